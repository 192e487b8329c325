/*
 * Robolectric test showing that AudioAgent drives the driver variant named by the class names on
 * its MobileConfig. The profile is parsed from the IV/mobileConfig14700.xml asset, and its config,
 * target and mobile-config class names are then overwritten. The ReaderStandIn.Track shadow
 * answers the engine, and tearDown uninstalls it. The test goes from initSDK to doConfig, which
 * succeeds, then uninitAudio, after which doConfig fails, then initAudio, after which it succeeds
 * again, and ends with a loop-back transCommand.
 */
package com.cylalix.audio.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylalix.audio.config.NamespaceAwareSaxFactory;
import com.cylalix.audio.manage.model.MobileConfig;
import com.cylalix.audio.manage.util.IOUtils;
import com.cylalix.audio.manage.util.MobileCfgHandler;
import com.cylalix.stubs.audio.ReaderStandIn;

import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReaderStandIn.Track.class,
		instrumentedPackages = "com.cylalix.audio.config") // own sandbox: the facades keep static state
public class AudioAgentTest {

	/** The debug file tool, told of each command's length. */
	public static class FileTool {
		/**
		 * -1 until the engine reports a command; the test then expects the 5-byte command's
		 * length.
		 */
		static int commandLength = -1;

		public static Object createInstance(int length, int tone) {
			commandLength = length;
			return null;
		}
	}

	@After
	public void tearDown() {
		ReaderStandIn.uninstall();
	}

	@Test
	public void drivesTheVariantNamedByItsClasses() throws Exception {
		NamespaceAwareSaxFactory.install();
		ReaderStandIn.install();
		MobileCfgHandler handler = new MobileCfgHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(IOUtils.getAssetsFileInputStream(
				RuntimeEnvironment.getApplication().getAssets(), "IV/mobileConfig14700.xml")), handler);
		MobileConfig config = handler.getmCfg();
		// These three names pick the classes AudioAgent loads, whatever the parsed profile held.
		config.setConfigClass("com.cylalix.audio.config.IV.DovilaConfig");
		config.setTargetClass("com.cylalix.audio.driver.core.V.DovilaApi");
		config.setMobileConfigClass("com.cylalix.audio.config.IV.MobileConfig");
		AudioAgent agent = new AudioAgent(config);

		agent.initSDK(3, 44100);
		assertTrue(agent.doConfig()); // the profile's response delay, answered by the reader
		agent.uninitAudio();
		assertFalse(agent.doConfig());
		agent.initAudio();
		assertTrue(agent.doConfig());
		agent.registerFileUtils(FileTool.class);
		byte[] cmd = {(byte) 0x80, (byte) 0xCA, (byte) 0x9F, 0x7F, 0x08};
		byte[] res = new byte[260];
		// 100L is passed as the fourth argument; the reply must be as long as the command.
		assertEquals(cmd.length, agent.transCommand(cmd, cmd.length, res, 100L));
		assertArrayEquals(cmd, Arrays.copyOf(res, cmd.length)); // the reader's loop-back reply
		assertEquals(cmd.length, FileTool.commandLength); // the engine's per-command call reached it
	}
}
