package com.cylalix.audio.config;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Shared by the profile tests: a profile string, a context with other assets, a running clock. */
public class ConfigTestSupport {

	/** A profile with every value "n" but the given element/value pairs. */
	public static String profile(String... pairs) {
		String xml = "<mobileConfig><config><summary><deviceType>t</deviceType></summary><value>";
		String[] names = {"MinAmplitude", "PCMBuffer", "SampleRate", "ResponseDelayFir", "ResponseDelay",
				"ResponsePreLength", "Timeout", "PlayDelay", "InitTrackArgs", "MaxAmplitude", "PreLength",
				"EndLength", "_support_3675_only", "immediate"};
		for (String name : names) {
			String value = "n";
			for (int i = 0; i < pairs.length; i += 2) {
				value = pairs[i].equals(name) ? pairs[i + 1] : value;
			}
			xml += "<" + name + ">" + value + "</" + name + ">";
		}
		return xml + "</value></config></mobileConfig>";
	}

	/** The application, but its assets are only the given path/content pairs. */
	public static Context withAssets(String... files) throws Exception {
		File apk = File.createTempFile("assets", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		for (int i = 0; i < files.length; i += 2) {
			zip.putNextEntry(new ZipEntry("assets/" + files[i]));
			zip.write(files[i + 1].getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}

	/**
	 * Runs call on another thread while the clock moves on in step with real time: the engine's
	 * waits and time-outs use SystemClock, so a lost reply times out and is sent again, as on a phone.
	 */
	public static int withClock(Callable<Integer> call) throws Exception {
		FutureTask<Integer> task = new FutureTask<Integer>(call);
		new Thread(task).start();
		while (!task.isDone()) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		return task.get();
	}
}
