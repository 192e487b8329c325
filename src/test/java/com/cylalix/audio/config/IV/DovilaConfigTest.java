/*
 * Checks the IV package's DovilaConfig on the app's assets and on the reader. It also checks that
 * an indented profile parses to the same single call as a compact one. RecordingApi is set as the
 * delegate in one test, so tearDown resets the delegate before the reader is uninstalled.
 */
package com.cylalix.audio.config.IV;

import static com.cylalix.audio.config.ConfigTestSupport.profile;
import static com.cylalix.audio.config.ConfigTestSupport.withClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cylalix.audio.config.NamespaceAwareSaxFactory;
import com.cylalix.audio.config.RecordingApi;
import com.cylalix.stubs.audio.ReaderStandIn;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Variant IV: its handler on its own assets, and its auto-configure on the reader. */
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
		// Clears the delegate so a later test here reaches the reader instead of RecordingApi.
		DovilaConfig.resetDelegate();
		ReaderStandIn.uninstall();
	}

	@Test
	public void readsItsAssetsAndConfiguresTheReader() throws Exception {
		assertEquals("3675", DovilaConfig.loadConfig(0, context).getDeviceType());
		assertEquals("14700", ((MobileConfig) DovilaConfig.getAllConfigInfo(3, context).get(0)).getDeviceType());
		// The file info holds a deviceType:3675 line.
		assertTrue(DovilaConfig.getConfigFileInfo(context).contains("deviceType:3675\n"));

		// autoConfig waits on SystemClock, so withClock moves the clock while it runs.
		assertEquals(1, withClock(() -> DovilaConfig.autoConfig(context)));
		assertEquals(Arrays.asList("n", "n", "n", "100", "n", "n", "n", "n"),
				Arrays.asList(DovilaConfig.getConfigSummary(context)));
	}

	@Test
	public void readsAnIndentedProfile() throws Exception {
		DovilaConfig.setDelegate(RecordingApi.class);
		RecordingApi.calls.clear();
		// Each "><" becomes ">\n\t<", so every tag sits on its own indented line. With immediate
		// true, the parsed profile is applied at once.
		DovilaConfig.parseConfig(profile("immediate", "true", "MinAmplitude", "7").replace("><", ">\n\t<"), 0, context);
		// The whitespace between tags changes nothing: exactly one call is recorded, with the
		// value 7.
		assertEquals(Arrays.asList("setMinAvailableAmplitude 7"), RecordingApi.calls);
	}
}
