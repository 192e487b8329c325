/*
 * Robolectric test of the audio management helpers. It parses the IV/mobileConfig14700.xml asset
 * with MobileCfgHandler and checks the first profile's fields and the file version, then checks
 * IOUtils reading another asset as text and returning null for a missing one. Last, it round-trips
 * the profile through the ConfigUtils cache under the key "mobileConfigs": cache, read back,
 * clear, and read again as null.
 */
package com.cylalix.audio.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.cylalix.audio.config.NamespaceAwareSaxFactory;
import com.cylalix.audio.manage.model.MobileConfig;
import com.cylalix.audio.manage.util.ConfigUtils;
import com.cylalix.audio.manage.util.IOUtils;
import com.cylalix.audio.manage.util.MobileCfgHandler;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManageUtilTest {

	@Test
	public void assetProfileIsReadAndCached() throws Exception {
		NamespaceAwareSaxFactory.install();
		Context context = RuntimeEnvironment.getApplication();
		AssetManager am = context.getAssets();
		MobileCfgHandler handler = new MobileCfgHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new InputSource(IOUtils.getAssetsFileInputStream(am, "IV/mobileConfig14700.xml")), handler);
		// Takes the first profile from the handler's list; the checks below assume it is the 14700
		// entry.
		MobileConfig config = handler.getConfigList().get(0);
		assertEquals("14700", config.getDeviceType());
		assertEquals("s", config.get_support_3675_only());
		assertEquals("1.0", handler.getVersion());
		assertTrue(IOUtils.getAssetsFileContent(am, "IV", "mobileConfig3675.xml").toString()
				.contains("<SampleRate>44100</SampleRate>"));
		// A missing asset yields null instead of an exception.
		assertNull(IOUtils.getAssetsFileInputStream(am, "IV/missing.xml"));

		// The cache directory check must pass before caching is tried.
		assertTrue(ConfigUtils.isCheckedDir(context));
		ConfigUtils.cacheConfig(context, config, "mobileConfigs");
		// Compared by toString, so the read-back copy must render every field the same as the
		// original.
		assertEquals(config.toString(), ConfigUtils.readConfig(context, "mobileConfigs").toString());
		ConfigUtils.clearCache(context, "mobileConfigs");
		assertNull(ConfigUtils.readConfig(context, "mobileConfigs"));
	}
}
