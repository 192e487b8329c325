/*
 * Checks the V package's DovilaConfig: loading profiles by index from the app's assets, its base
 * config string, and configure on the reader while withClock moves the clock. The parser factory
 * and reader are installed before each test and the reader is uninstalled after it.
 */
package com.cylalix.audio.config.V;

import static com.cylalix.audio.config.ConfigTestSupport.withClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cylalix.audio.config.NamespaceAwareSaxFactory;
import com.cylalix.stubs.audio.ReaderStandIn;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Variant V: its handler on its own assets, and its auto-configure on the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReaderStandIn.Track.class,
		instrumentedPackages = "com.cylalix.audio.config") // own sandbox: the facades keep static state
public class DovilaConfigTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		NamespaceAwareSaxFactory.install();
		ReaderStandIn.install();
	}

	@After
	public void tearDown() {
		ReaderStandIn.uninstall();
	}

	@Test
	public void readsItsAssetsAndConfiguresTheReader() throws Exception {
		assertEquals("3675", DovilaConfig.loadConfig(0, context).getDeviceType());
		assertEquals("14700", ((MobileConfig) DovilaConfig.getAllConfigInfo(3, context).get(0)).getDeviceType());
		// The base config string includes a deviceType:3675 line.
		assertTrue(DovilaConfig.readBaseConfigString(context).contains("deviceType:3675\n"));

		// configure waits on SystemClock, so it runs through withClock. It returns 1, and the
		// values list then holds eight entries with "100" fourth.
		assertEquals(1, withClock(() -> DovilaConfig.configure(context)));
		assertEquals(Arrays.asList("n", "n", "n", "100", "n", "n", "n", "n"),
				Arrays.asList(DovilaConfig.getConfigValues(context)));
	}
}
