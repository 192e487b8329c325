/*
 * Exercises the D package's DovilaConfig. Profiles come from the app's assets, from profile
 * strings and from withAssets contexts, with RecordingApi as the reflect target that records each
 * call. The tests cover loading by index, applying the best profile while withClock moves
 * SystemClock, and applying a string profile at once or on a later check. They also check that the
 * 3675 profile is chosen only when the 14700 profile allows it, and the bytes of the command
 * frames. DovilaConfig and RecordingApi.calls keep static state, so setUp empties the call list
 * and tearDown clears the reflect target.
 */
package com.cylalix.audio.config.D;

import static com.cylalix.audio.config.ConfigTestSupport.profile;
import static com.cylalix.audio.config.ConfigTestSupport.withAssets;
import static com.cylalix.audio.config.ConfigTestSupport.withClock;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cylalix.audio.config.NamespaceAwareSaxFactory;
import com.cylalix.audio.config.RecordingApi;
import com.cylalix.stubs.audio.ReaderStandIn;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What one variant (D) does and the rules it keeps; the other variants' tests cover their own handler and assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReaderStandIn.Track.class,
		instrumentedPackages = "com.cylalix.audio.config") // own sandbox: the facades keep static state
public class DovilaConfigTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Must run before any profile is parsed, so the SAX handlers see localName filled in.
		NamespaceAwareSaxFactory.install();
		ReaderStandIn.install();
		// calls is static and shared, so entries left by another test would break the exact-list
		// assertions.
		RecordingApi.calls.clear();
	}

	@After
	public void tearDown() {
		// Without this, a reflect target set in one test would stay in place for the next.
		DovilaConfig.clearReflectTarget();
		ReaderStandIn.uninstall();
	}

	@Test
	public void readsItsAssetsAndConfiguresTheReader() throws Exception {
		assertEquals("3675", DovilaConfig.loadConfig(0, context).getDeviceType());
		assertEquals("14700", ((MobileConfig) DovilaConfig.getAllConfigInfo(3, context).get(0)).getDeviceType());
		assertNull(DovilaConfig.loadConfig(5, context));
		assertEquals("1.0", DovilaConfig.readConfigVersion(context));

		// applyBestConfig waits on SystemClock, so it runs on another thread while withClock moves
		// the clock forward.
		assertEquals(1, withClock(() -> DovilaConfig.applyBestConfig(context)));
		assertEquals(Arrays.asList("n", "n", "n", "100", "n", "n", "n", "n"),
				Arrays.asList(DovilaConfig.getConfigSummary(context)));
	}

	@Test
	public void stringProfileIsAppliedAtOnceWithItsFramesAndCheckedWithout() throws Exception {
		DovilaConfig.setReflectTarget(RecordingApi.class);
		// With immediate false the string is only loaded, and nothing reaches the target.
		DovilaConfig.loadConfigFromString(profile("immediate", "false", "MinAmplitude", "7"), 3, context);
		assertEquals(Collections.emptyList(), RecordingApi.calls);

		DovilaConfig.loadConfigFromString(profile("immediate", "true", "MinAmplitude", "7",
				"ResponseDelayFir", "200", "ResponseDelay", "300", "ResponsePreLength", "40"), 3, context);
		// MinAmplitude goes first, then the frames: C6 with 200 (00C8), then C6 with 300 (012C)
		// and C7 with 40 (0028), the last pair sent twice. Each value fills the last two bytes,
		// high byte first.
		assertEquals(Arrays.asList("setMinAvailableAmplitude 7", "F0C600000200C8",
				"F0C6000002012C", "F0C70000020028", "F0C6000002012C", "F0C70000020028"), RecordingApi.calls);
		RecordingApi.calls.clear();
		// A later check returns 1 and replays only the setter, without any frames.
		assertEquals(1, DovilaConfig.checkConfigForType(3, context));
		assertEquals(Arrays.asList("setMinAvailableAmplitude 7"), RecordingApi.calls);
		assertEquals("n", DovilaConfig.getConfigSummary(context)[0]);

		// Index 5 has no profile. The result is -2, and afterwards the summary is null.
		assertEquals(-2, DovilaConfig.applyConfigForType(5, context));
		assertNull(DovilaConfig.getConfigSummary(context));
		DovilaConfig.setReflectTarget(Object.class);
		// Object declares none of the methods a profile calls, and applying now returns -1.
		assertEquals(-1, DovilaConfig.applyConfigForType(3, context));
	}

	@Test
	public void falls3675OnlyWhereThe14700ProfileAllowsIt() throws Exception {
		String p3675 = profile("SampleRate", "22050");
		Context allowed = withAssets("D/mobileConfig14700.xml", profile("SampleRate", "11025", "_support_3675_only", "S"),
				"D/mobileConfig3675.xml", p3675);
		// With "S" the 3675 profile is applied: the result is 1, and summary slot 2 holds its
		// 22050 rather than 11025.
		assertEquals(1, withClock(() -> DovilaConfig.applyBestConfig(allowed)));
		assertEquals("22050", DovilaConfig.getConfigSummary(allowed)[2]);

		Context notAllowed = withAssets("D/mobileConfig14700.xml", profile("SampleRate", "11025", "_support_3675_only", "n"),
				"D/mobileConfig3675.xml", p3675);
		// With "n" in _support_3675_only the result is 2 and no summary is left.
		assertEquals(2, withClock(() -> DovilaConfig.applyBestConfig(notAllowed)));
		assertNull(DovilaConfig.getConfigSummary(notAllowed));

		try {
			// With no assets at all, loadConfig must throw FileNotFoundException. The
			// AssertionError is not caught here, so a normal return fails the test.
			DovilaConfig.loadConfig(0, withAssets());
			throw new AssertionError("no asset, no profile");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void buildsFramesAndTellsItsVersion() {
		assertArrayEquals(new byte[] {(byte) 0xF0, (byte) 0xC3, 0, 0, 2, 1, 2}, DovilaConfig.wrapCommand(new byte[] {1, 2}));
		// 300 is 0x012C, written as high byte 1 and low byte 0x2C after the header.
		assertArrayEquals(new byte[] {(byte) 0xF0, (byte) 0xC7, 0, 0, 2, 1, 0x2C}, DovilaConfig.buildResponsePreLengthCommand(300));
		assertArrayEquals(new byte[] {(byte) 0xF0, (byte) 0xC6, 0, 0, 2, 0, 40}, DovilaConfig.buildResponseDelayCommand(40));
		assertEquals("V1.00.00.B1172", DovilaConfig.getVersion());
	}
}
