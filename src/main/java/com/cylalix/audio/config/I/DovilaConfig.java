/*
 * Reads device tuning profiles from XML, either from bundled assets or from a supplied string, and
 * pushes their values into the audio driver. loadConfig and parseConfig parse through
 * MobileCfgHandler and cache the first profile for mode 0 or mode 3 in static fields. autoConfig,
 * autoFix and parseConfig then hand a profile to doConfig or applyConfig, which call the apply*
 * setters in a fixed order and stop at the first failure. Each setter calls DovilaApi directly or,
 * after setReflectTarget, a same-named static method on another class. Outcomes land in the shared
 * configStatus and configType fields, so getConfigArgs returns data only after a configuration
 * call has succeeded.
 */
package com.cylalix.audio.config.I;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.cylalix.audio.driver.core.I.DovilaApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DovilaConfig extends Activity {
	public static final int SUCCESS = 1;
	/**
	 * Cached first profile for mode 0, written by loadConfig and parseConfig; autoConfig and
	 * autoFix read the asset only while this is null.
	 */
	private static MobileConfig config3675 = null;
	/**
	 * Same cache for mode 3, backed by the 14700 asset.
	 */
	private static MobileConfig config14700 = null;

	/**
	 * When true, every apply* setter invokes the same-named static method on reflectTarget instead
	 * of DovilaApi; setReflectTarget and resetReflection change both fields together.
	 */
	private static boolean reflectEnabled = false;
	private static Class reflectTarget = null;
	/**
	 * -1 means nothing has been configured yet or the last attempt failed, and getConfigArgs then
	 * returns null; otherwise it holds SUCCESS from doConfig or applyConfig.
	 */
	private static int configStatus = -1;
	/**
	 * Mode of the last attempt: 0 or 3 from the auto methods, or any int from parseConfig.
	 * getConfigArgs treats 0 as the 3675 asset and every other value as the 14700 asset.
	 */
	private static int configType = 0;

	protected static int applyConfig(MobileConfig config)
	{
		// Same chain as doConfig, minus ResponseDelayFir and the trailing response commands. A
		// field equal to "n" is skipped, and any other value must parse as an int, or
		// NumberFormatException reaches the caller. Each field must be non-null, since .equals is
		// called on it. The && chain stops at the first false, so with MinAmplitude "n", PCMBuffer
		// "4096" and a failing sample-rate setter, the result is -1 and the time-out and later
		// values are never applied.
		return ((config.getMinAmplitude().equals("n")) || (applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()) )) )&&
				((config.getPCMBuffer().equals("n")) || (applyPcmBuffer(Integer.valueOf(config.getPCMBuffer()))))&&
				((config.getSampleRate().equals("n")) || (applySampleRate(Integer.valueOf(config.getSampleRate()))))&&
				((config.getTimeout().equals("n")) || (applyTimeout(Integer.valueOf(config.getTimeout()))))&&
				((config.getPlayDelay().equals("n")) || (applyPlayDelay(Integer.valueOf(config.getPlayDelay()))))&&
				((config.getInitTrackArgs().equals("n")) || (applyInitTrackArgs(Integer.valueOf(config.getInitTrackArgs()))))&&
				((config.getMaxAmplitude().equals("n")) || (applyMaxAmplitude(Integer.valueOf(config.getMaxAmplitude()))))&&
				((config.getPreLength().equals("n")) || (applyPreLength(Integer.valueOf(config.getPreLength()))))&&
				((config.getEndLength().equals("n")) || (applyEndLength(Integer.valueOf(config.getEndLength()))))
				?
				SUCCESS:-1;
	}
	/**
	 *
	 * @Title: loadConfig
	 *
	 * @Description: 从配置文件load配置，这是通过加载配置文件的一个全局配置的过程。
	 *
	 */
	public static MobileConfig loadConfig(int mode,Context context) throws IOException,
	ParserConfigurationException, SAXException {
		AssetManager assetMngr = context.getAssets();
		MobileConfig config = null;

		// Mode 0 reads I/mobileConfig3675.xml and mode 3 reads I/mobileConfig14700.xml; any other
		// mode only logs and returns null, leaving both caches untouched.
		if (mode == 0) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			MobileCfgHandler handler = new MobileCfgHandler();
			reader.setContentHandler(handler);
			try (InputStream in = assetMngr.open("I/mobileConfig3675.xml")) {
				// try-with-resources closes the asset stream even when parsing throws; that
				// exception propagates before the cache assignment, so the cache keeps its old
				// value. On success only the handler's first entry is cached, replacing the
				// previous one, or null when the asset holds no <config>.
				reader.parse(new InputSource(in));
			}
			// 得到最终结果
			config3675 = handler.getConfig();
			config = config3675;
		} else if (mode == 3) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			MobileCfgHandler handler = new MobileCfgHandler();
			reader.setContentHandler(handler);
			try (InputStream in = assetMngr.open("I/mobileConfig14700.xml")) {
				reader.parse(new InputSource(in));
			}
			// 得到最终结果
			config14700 = handler.getConfig();
			config = config14700;
		} else {
			Log.d("DovilaConfig", "getConfigInfo finish...");
		}

		return config;
	}
	/**
	 *
	 * @Title: loadConfigText
	 *
	 * @Description: 从配置文件load配置文件信息，这是通过加载配置文件的一个全局配置的过程。
	 *
	 */
	public static String loadConfigText(Context context) throws IOException, ParserConfigurationException, SAXException {
		AssetManager assetMngr = context.getAssets();
		String text = null;

		// Always reads the mode-0 asset, whatever configType says; the text covers every entry in
		// the file, and nothing is cached.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		MobileCfgHandler handler = new MobileCfgHandler();
		reader.setContentHandler(handler);
		try (InputStream in = assetMngr.open("I/mobileConfig3675.xml")) {
			reader.parse(new InputSource(in));
		}
		// 得到最终结果
		text = "" + handler.getConfigText();

		return text;
	}
	/**
	 *
	 * @Title: resetReflection
	 *
	 * @Description: 关闭反射调用，直接调用DovilaApi。
	 *
	 */
	public static void resetReflection() {
		reflectEnabled = false;
		reflectTarget = null;
	}

	/**
	 *
	 * @Title: setReflectTarget
	 *
	 * @Description: 通过反射调用指定类的同名静态方法。
	 *
	 */
	public static void setReflectTarget(Class target) {
		// Lookups use getDeclaredMethod with the Class object as receiver, so target must itself
		// declare static methods with the DovilaApi names and int or byte[] parameters. A missing
		// one makes the matching setter return false.
		reflectEnabled = true;
		reflectTarget = target;
	}

	/**
	 *
	 * @Title: parseConfig
	 *
	 * @Description:  解析XML配置字符串，immediate为true时立即进行配置。
	 *
	 */
	public static void parseConfig(String config, int type, Context context) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		MobileCfgHandler handler = new MobileCfgHandler();
		reader.setContentHandler(handler);
		// 不解析外部实体
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		StringReader input = new StringReader(config);
		reader.parse(new InputSource(input));

		// configType changes before the type check, so an unsupported type still alters what
		// getConfigArgs reads while the parsed profile is dropped.
		configType = type;
		if ( type == 0 ) {
			config3675 = handler.getConfig();
			// Only the exact string "true" triggers autoConfig. autoConfig then finds this cache
			// non-null and applies the parsed profile instead of the asset; its return code is
			// kept only in configStatus.
			if ((config3675 != null) && config3675.getImmediate().equals("true")) {
				autoConfig(type, context);
			}
		} else if ( type == 3 ){
			config14700 = handler.getConfig();
			if ((config14700 != null) && config14700.getImmediate().equals("true")) {
				autoConfig(type, context);
			}
		}
	}

	/**
	 * Writes the 7-byte frame F0 C6 00 offset 02 hi lo into cmdBuf, which must hold at least 7
	 * bytes. offset keeps its low 8 bits and arg its low 16: 300 gives 01 2C, and 70000 gives 11
	 * 70.
	 */
	private static void fillSetCommand(byte[] cmdBuf, int offset, int arg) {
		cmdBuf[0] = -16;
		cmdBuf[1] = -58;
		cmdBuf[2] = 0;
		cmdBuf[3] = (byte) offset;
		cmdBuf[4] = 2;

		if (arg < 255) {
			cmdBuf[5] = 0;
			cmdBuf[6] = (byte) arg;
		} else {
			cmdBuf[5] = (byte) (arg >> 8 & 0xFF);
			cmdBuf[6] = (byte) (arg & 0xFF);
		}
	}

	public static void main(String[] args) {
		System.out.print(0);
	}

	/**
	 *
	 * @Title: buildCommand
	 *
	 * @Description:  构造F0 C7命令，参数为两字节的值。
	 *
	 */
	public static byte[] buildCommand(int value) {
		// Same layout with opcode C7 and offset 0, in a new array; for example 100 gives F0 C7 00
		// 00 02 00 64.
		byte[] buffer = new byte[7];
		buffer[0] = -16;
		buffer[1] = -57;
		buffer[2] = 0;
		buffer[3] = 0;
		buffer[4] = 2;

		if (value < 255) {
			buffer[5] = 0;
			buffer[6] = (byte) value;
		} else {
			buffer[5] = (byte) (value >> 8 & 0xFF);
			buffer[6] = (byte) (value & 0xFF);
		}
		return buffer;
	}

	/**
	 *
	 * @Title: wrapCommand
	 *
	 * @Description: 包装数据。
	 *
	 */
	public static byte[] wrapCommand(byte[] buf) {
		// Output is the header F0 C3 00 00 len followed by a copy of buf. A 3-byte buf gives 8
		// bytes with len 3, and an empty one gives only the header. len is a byte cast, so lengths
		// above 127 read back negative and lengths above 255 wrap.
		byte[] outBuf = new byte[buf.length + 5];
		outBuf[0] = -16;
		outBuf[1] = -61;
		outBuf[2] = 0;
		outBuf[3] = 0;
		outBuf[4] = (byte) buf.length;

		for (int i = 0; i < buf.length; i++) {
			outBuf[(i + 5)] = buf[i];
		}
		return outBuf;
	}

	/**
	 *
	 * @Title: autoConfig
	 *
	 * @Description: 按指定模式加载并应用配置。
	 *
	 */
	public static int autoConfig(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
		MobileConfig config = null;
		// Reuses the cached profile for the mode or loads the asset; modes other than 0 and 3
		// return -2 with the status reset.
		if (mode == 0) {
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config3675;
			}
		} else if (mode == 3) {
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config14700;
			}
		} else {
			configStatus = -1;
			return -2;
		}
		configType = mode;

		//在autoConfig过程中，将超时设置为一秒，结束后恢复为三秒。
		DovilaApi.setTimeOut(1000);
		if (config != null) {
			try {
				// Returns SUCCESS or -1 from doConfig, or 2 when no profile was loaded or doConfig
				// threw, for example on a non-numeric value. The finally block runs after
				// doConfig, so a Timeout from the profile is replaced by 3000 on DovilaApi.
				return configStatus = doConfig(config);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DovilaApi.setTimeOut(3000);
			}
		} else {
			DovilaApi.setTimeOut(3000);
		}
		configStatus = -1;
		return 2;
	}
	/**
	 *
	 * @Title: autoConfig
	 *
	 * @Description:  依次尝试14700和3675模式并进行配置。
	 *
	 */
	public static int autoConfig(Context context) throws IOException, ParserConfigurationException, SAXException {
		String model = Build.MODEL;
		boolean support3675 = false;
		// Mode 3 is probed first. loadConfig also refreshes the static cache, which these locals
		// only shadow.
		MobileConfig config14700 = loadConfig(3, context);
		if (config14700 != null) {
			// Mode 0 is probed later only if this flag equals "s", ignoring case; the flag must be
			// non-null.
			support3675 = "s".equals(config14700.get_support_3675_only().toLowerCase());
			if (!"n".equals(config14700.getSampleRate())) {
				// A non-numeric SampleRate throws NumberFormatException out of this method, since
				// nothing here catches it; "n" falls back to 44100.
				DovilaApi.initSDK(3, Integer.valueOf(config14700.getSampleRate()));
			} else {
				DovilaApi.initSDK(3, 44100);
			}
			// A true result from changeBaudrate selects mode 3 and applies its profile; false
			// moves on to mode 0.
			boolean found = DovilaApi.changeBaudrate(3);
			if (found) {
				configType = 3;
				return configStatus = doConfig(config14700);
			}
		}
		MobileConfig config3675 = loadConfig(0, context);
		// Mode 0 also needs a numeric SampleRate, because this branch has no 44100 default.
		if ((support3675) && (config3675 != null) && (!"n".equals(config3675.getSampleRate()))) {
			DovilaApi.initSDK(0, Integer.valueOf(config3675.getSampleRate()));
			boolean found = DovilaApi.changeBaudrate(0);
			if (found) {
				configType = 0;
				return configStatus = doConfig(config3675);
			}
		}
		// When neither mode answers, the SDK is left initialised for mode 3 at 44100, the status
		// is reset, and 2 is returned.
		DovilaApi.initSDK(3, 44100);
		configStatus = -1;
		return 2;
	}

	/**
	 *
	 * @Title: autoFix
	 *
	 * @Description: 自动调整。
	 *
	 */
	public static int autoFix(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
		MobileConfig config = null;
		if (mode == 0) {
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config3675;
			}
		} else if (mode == 3) {
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config14700;
			}
		} else {
			configStatus = -1;
			return -2;
		}
		configType = mode;

		DovilaApi.setTimeOut(1000);
		if (config != null) {
			try {
				// Same lookup, time-out handling and return codes as autoConfig(int, Context), but
				// the profile goes through applyConfig, which skips ResponseDelayFir and the
				// response commands.
				return configStatus = applyConfig(config);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DovilaApi.setTimeOut(3000);
			}
		} else {
			DovilaApi.setTimeOut(3000);
		}
		configStatus = -1;
		return 2;
	}
	/**
	 *
	 * @Title: buildAltCommand
	 *
	 * @Description:  构造F0 C6命令，参数为两字节的值。
	 *
	 */
	public static byte[] buildAltCommand(int value) {
		// The same F0 C6 frame as fillSetCommand with offset 0, in a new array; 255 gives F0 C6 00
		// 00 02 00 FF.
		byte[] buffer = new byte[7];
		buffer[0] = -16;
		buffer[1] = -58;
		buffer[2] = 0;
		buffer[3] = 0;
		buffer[4] = 2;

		if (value < 255) {
			buffer[5] = 0;
			buffer[6] = (byte) value;
		} else {
			buffer[5] = (byte) (value >> 8 & 0xFF);
			buffer[6] = (byte) (value & 0xFF);
		}
		return buffer;
	}
	private static boolean applyMinAmplitude(int value) {
		boolean result = true;
		// Every apply* setter follows this pattern. It calls DovilaApi or the reflected method,
		// and any exception, including a method that can't be found or invoked, becomes false,
		// which halts the chains in doConfig and applyConfig.
		try {
			if ( !reflectEnabled ) {
				DovilaApi.setMinAvailableAmplitude(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setMinAvailableAmplitude",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private static boolean applyPcmBuffer(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				// The argument is stored before the uninitAudio/initAudio cycle, so the restart
				// happens after the change; applyInitTrackArgs repeats this order.
				DovilaApi.setInitBufferArgs(value);
				DovilaApi.uninitAudio();
				DovilaApi.initAudio();
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setInitBufferArgs",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
					reflectTarget.getDeclaredMethod("uninitAudio",  new Class[0]).invoke(reflectTarget, new Object[0]);
					reflectTarget.getDeclaredMethod("initAudio",  new Class[0]).invoke(reflectTarget, new Object[0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	protected static int doConfig(MobileConfig config) {
		// Order: MinAmplitude, PCMBuffer, SampleRate, ResponseDelayFir, Timeout, PlayDelay,
		// InitTrackArgs, MaxAmplitude, PreLength, EndLength. "n" skips one, and the first false
		// returns -1. ResponseDelayFir is sent as a device command through applyResponseDelay
		// rather than a DovilaApi setter.
		if (((config.getMinAmplitude().equals("n")) || (applyMinAmplitude(Integer
				.valueOf(config.getMinAmplitude())))) &&
				((config.getPCMBuffer().equals("n")) || (applyPcmBuffer(Integer
						.valueOf(config.getPCMBuffer())))) &&
						((config.getSampleRate().equals("n")) || (applySampleRate(Integer
								.valueOf(config.getSampleRate())))) &&
								((config.getResponseDelayFir().equals("n")) || (applyResponseDelay(Integer
										.valueOf(config.getResponseDelayFir())))) &&
										((config.getTimeout().equals("n")) || (applyTimeout(Integer
												.valueOf(config.getTimeout())))) &&
												((config.getPlayDelay().equals("n")) || (applyPlayDelay(Integer
														.valueOf(config.getPlayDelay())))) &&
														((config.getInitTrackArgs().equals("n")) || (applyInitTrackArgs(Integer
																.valueOf(config.getInitTrackArgs())))) &&
																((config.getMaxAmplitude().equals("n")) || (applyMaxAmplitude(Integer
																		.valueOf(config.getMaxAmplitude())))) &&	
																		((config.getPreLength().equals("n")) || (applyPreLength(Integer
																				.valueOf(config.getPreLength())))) &&	
																				((config.getEndLength().equals("n")) || (applyEndLength(Integer
																						.valueOf(config.getEndLength()))))) {
			wrapCommand(new byte[0]);
			// ResponseDelay and ResponsePreLength are sent alternately, twice each. Their results
			// are not checked, so SUCCESS follows once the chain above has passed.
			for (int i = 0; i < 2; i++) {
				if (!config.getResponseDelay().equals("n")) {
					if (applyResponseDelay(Integer.valueOf(config
							.getResponseDelay()))) {
					}
				}

				if (!config.getResponsePreLength().equals("n")) {
					if (applyResponsePreLength(Integer.valueOf(config
							.getResponsePreLength()))) {
					}
				}
			}
			return SUCCESS;
		}
		return -1;
	}

	private static boolean applySampleRate(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				DovilaApi.changeSampleRate(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("changeSampleRate",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private static boolean applyResponsePreLength(int value) {
		System.out.println("call setResponsePreLength(" + value + ")");
		// Success means transCommand reported a positive count; 0 or a negative count gives false.
		byte[] res = new byte[260];
		byte[] cmd = buildCommand(value);
		boolean result = true;
		try {
			int cnt = 0;
			if ( !reflectEnabled ) {
				cnt = DovilaApi.transCommand(cmd, cmd.length, res);
			} else {
				if (reflectEnabled) {
					// The reflective result is cast to Integer; a target transCommand returning
					// another type throws ClassCastException, caught below as false.
					cnt = ((Integer) reflectTarget.getDeclaredMethod("transCommand",  new Class[] {byte[].class, int.class, byte[].class}).invoke(reflectTarget, new Object[] {cmd, cmd.length, res})).intValue();
				}
			}

			if (cnt > 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private static boolean applyResponseDelay(int value) {
		byte[] buf;
		byte[] res;
		System.out.println("call setResponseDelay(" + value + ")");
		boolean result = true;
		try {
			buf = new byte[7];
			res = new byte[7];

			// Offset 0 yields F0 C6 00 00 02 hi lo; the reply buffer matches the 7-byte frame.
			fillSetCommand(buf, 0, value);
			int cnt = 0;
			if ( !reflectEnabled ) {
				cnt = DovilaApi.transCommand(buf, buf.length, res);
			} else {
				if (reflectEnabled) {
					cnt = ((Integer) reflectTarget.getDeclaredMethod("transCommand",  new Class[] {byte[].class, int.class, byte[].class}).invoke(reflectTarget, new Object[] {buf, buf.length, res})).intValue();
				}
			}
			if (cnt > 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 *
	 * @Title: applyTimeout
	 *
	 * @Description: 设置超时时间。
	 *
	 */
	private static boolean applyTimeout(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				// autoConfig and autoFix also call DovilaApi.setTimeOut directly with 1000 and
				// 3000, ignoring the reflection switch.
				DovilaApi.setTimeOut(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setTimeOut",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 *
	 * @Title: getAllConfigInfo
	 *
	 * @Description: 遍历配置。
	 *
	 */
	public static List           getAllConfigInfo(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
		AssetManager assetMngr = context.getAssets();
		List configInfo = null;

		// Returns every entry for mode 0 or 3, which is an empty list when the asset has none, and
		// null for other modes; unlike loadConfig it leaves the caches alone.
		if (mode == 0) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			MobileCfgHandler handler = new MobileCfgHandler();
			reader.setContentHandler(handler);
			try (InputStream in = assetMngr.open("I/mobileConfig3675.xml")) {
				reader.parse(new InputSource(in));
			}

			configInfo = handler.getConfigList();
		} else if (mode == 3) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			MobileCfgHandler handler = new MobileCfgHandler();
			reader.setContentHandler(handler);
			try (InputStream in = assetMngr.open("I/mobileConfig14700.xml")) {
				reader.parse(new InputSource(in));
			}
			configInfo = handler.getConfigList();
		} else {
			Log.d("DovilaConfig", "getConfigInfo finish...");
		}

		return configInfo;
	}

	/**
	 *
	 * @Title: getConfigArgs
	 *
	 * @Description: 获取当前模式的配置参数，未配置时返回null。
	 *
	 */
	public static String[] getConfigArgs(Context context) throws IOException, ParserConfigurationException, SAXException {
		String[] sa = null;
		if (configStatus != -1) {
			if (configType == 0) {
				// Values are reread from the bundled asset, not taken from a profile given to
				// parseConfig, and loadConfig replaces the cache as a side effect. The array holds
				// eight values in the chain order and leaves out PreLength and EndLength.
				MobileConfig config3675 = loadConfig(0, context);
				sa = new String[] { config3675.getMinAmplitude(),
						config3675.getPCMBuffer(), config3675.getSampleRate(),
						config3675.getResponseDelayFir(),
						config3675.getTimeout(), 
						config3675.getPlayDelay(),
						config3675.getInitTrackArgs(),
						config3675.getMaxAmplitude()
				};
			} else {
				MobileConfig config14700 = loadConfig(3, context);
				sa = new String[] { config14700.getMinAmplitude(),
						config14700.getPCMBuffer(), config14700.getSampleRate(),
						config14700.getResponseDelayFir(),
						config14700.getTimeout() ,
						config14700.getPlayDelay(),
						config14700.getInitTrackArgs(),
						config14700.getMaxAmplitude()
				};
			}
		}
		return sa;
	}

	/**
	 *
	 * @Title: getVersion
	 *
	 * @Description: 配置SDK的版本。
	 *
	 */
	public static String getVersion() {
		return "V1.00.00.B1172";
	}
	
	/**
	 *
	 * @Title: applyPlayDelay
	 *
	 * @Description: 设置播放延时。
	 *
	 */
	private static boolean applyPlayDelay(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				DovilaApi.setPlayDelay(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setPlayDelay",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	/**
	 * @Title: applyInitTrackArgs
	 * @Description: 设置Track buffer。*/
	private static boolean applyInitTrackArgs(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				// Same store-then-restart order as applyPcmBuffer, with the track buffer argument.
				DovilaApi.setInitTrackBufferArgs(value);
				DovilaApi.uninitAudio();
				DovilaApi.initAudio();
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setInitTrackBufferArgs",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
					reflectTarget.getDeclaredMethod("uninitAudio",  new Class[] {}).invoke(reflectTarget, new Object[] {});
					reflectTarget.getDeclaredMethod("initAudio",  new Class[] {}).invoke(reflectTarget, new Object[] {});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * @Title: applyMaxAmplitude
	 *
	 * @Description: 设置最大振幅。*/
	private static boolean applyMaxAmplitude(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				DovilaApi.setMaxAmplitude(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setMaxAmplitude",  new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	private static boolean applyPreLength(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				// Runs after MaxAmplitude in both chains; applyEndLength below is the last setter
				// in each.
				DovilaApi.setPreLength(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setPreLength",	new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	private static boolean applyEndLength(int value) {
		boolean result = true;
		try {
			if ( !reflectEnabled ) {
				DovilaApi.setEndLength(value);
			} else {
				if (reflectEnabled) {
					reflectTarget.getDeclaredMethod("setEndLength",	new Class[] {int.class}).invoke(reflectTarget, new Object[] {value});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
