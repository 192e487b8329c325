/*
 * Configures a device link driven through the DovilaApi audio driver, using XML profiles that are
 * bundled as assets or passed in as a string. A SAX parse through MobileConfigHandler yields
 * MobileConfig objects, and doConfig or validateConfig push each numeric field into the driver in
 * a fixed order, skipping any field whose text is "n". Static state is shared by every entry
 * point: a per-device cache of the last parsed profile, the selected device type, and configState,
 * which getConfigSummary checks. Device type 0 reads mobileConfig3675.xml and type 3 reads
 * mobileConfig14700.xml. The apply helpers call DovilaApi directly or, after setDelegate,
 * same-named static methods of another class by reflection.
 */
package com.cylalix.audio.config.IV;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.cylalix.audio.driver.core.V.DovilaApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Although it extends Activity, every member is static, so callers use the class without an
 * instance and pass a Context wherever assets are read.
 */
public class DovilaConfig extends Activity{
	/**
	 * Success code returned by doConfig and validateConfig, which return -1 on failure; the auto
	 * methods can also return 2 or -2.
	 */
	public static final int RESULT_OK = 1;
	/**
	 * Last profile parsed for device type 0 by loadConfig or parseConfig; autoConfigDevice and
	 * autoValidateDevice reuse it instead of reading the asset again.
	 */
	private static MobileConfig config3675 = null;
	/**
	 * Same cache for device type 3.
	 */
	private static MobileConfig config14700 = null;
	/**
	 * When true, every apply helper reaches the driver by reflection on DovilaApiObj instead of
	 * calling DovilaApi; only setDelegate sets it and resetDelegate clears it.
	 */
	private static boolean useReflection = false;
	private static Class DovilaApiObj = null;
	/**
	 * Holds 1 after the last configure or validate run returned RESULT_OK, and -1 otherwise,
	 * including before any run; getConfigSummary returns null while it is -1.
	 */
	private static int configState = -1;

	/**
	 * Device whose asset getConfigSummary reads: 0 picks the 3675 file and anything else the 14700
	 * file. autoConfig sets it on success, the two device methods set it for types 0 and 3, and
	 * parseConfig sets it for any type.
	 */
	private static int selectedConfig = 0;
	
	/**
	 * Methods are later looked up with getDeclaredMethod and invoked with the Class object as
	 * receiver, so they must be static and declared in that class itself. The SDK setup and
	 * timeout calls in the auto methods still go straight to DovilaApi.
	 */
	public static void setDelegate(Class DovilaApiObj)
	{
		useReflection = true;
		DovilaConfig.DovilaApiObj = DovilaApiObj;
	}
	
	public static void resetDelegate()
	{
		useReflection = false;
		DovilaApiObj = null;
	}

	/**
	 * Tries the type-3 profile first: it initialises the SDK for type 3 at that profile's sample
	 * rate, or at 44100 when the rate is "n", and applies the profile only if changeBaudrate(3)
	 * succeeds. It returns the doConfig result (1 or -1) from that path or from the type-0
	 * fallback, and 2 when neither path applies. For example, SampleRate "48000" gives initSDK(3,
	 * 48000).
	 */
	public static int autoConfig(Context context) throws IOException, ParserConfigurationException, SAXException {

		String phoneModel = Build.MODEL;
		MobileConfig config = loadConfig(3, context);
		boolean isOnly3675Model = false;
		if (config != null)
		{
			// Lowercasing makes both "S" and "s" set the flag; the element must be present,
			// because a null value throws on toLowerCase.
			String only3675ModelFlag = config.get_support_3675_only().toLowerCase();
			if ("s".equals(only3675ModelFlag))
			{
				isOnly3675Model = true;
			}
			else
			{
				isOnly3675Model = false;
			}
			String sampleRate = config.getSampleRate();
			int intSampleRate = 44100;
			if(!"n".equals(sampleRate)) {
				// Any value other than "n" that is not a plain integer makes Integer.valueOf throw
				// NumberFormatException, which leaves this method uncaught.
				intSampleRate = Integer.valueOf(sampleRate).intValue();
			}

			DovilaApi.initSDK(3, intSampleRate);		
			// Only a successful baud-rate change commits to type 3; otherwise control falls
			// through to the type-0 attempt.
			if (DovilaApi.changeBaudrate(3))
			{
				selectedConfig = 3;
				return configState = doConfig(config);
			}
		}
		// On every fall-through the type-0 profile is loaded and cached, but it is applied only
		// when the type-3 profile set the flag and the type-0 sample rate is not "n".
		config = loadConfig(0, context);
		if (isOnly3675Model &&  config!= null)
		{
			if ("n".equals(config.getSampleRate()) == false)
			{
				DovilaApi.initSDK(0, Integer.valueOf(config.getSampleRate()).intValue());
				if (DovilaApi.changeBaudrate(0))
				{
					selectedConfig = 0;
					return configState = doConfig(config);
				}
			}
		}
		
		// Neither profile took effect, so the SDK is left initialised for type 3 at 44100 and 2 is
		// returned.
		DovilaApi.initSDK(3,44100);
		configState = -1;
		return 2;
		
	}
	/**
	 * Applies the cached profile for type 0 or 3 and loads it from assets only when nothing is
	 * cached, so a profile set by parseConfig takes precedence over the asset. Returns -2 for
	 * other types, 2 when no profile is found or applying it throws, and otherwise the doConfig
	 * result. Exceptions from loadConfig are thrown to the caller.
	 */
	public static int autoConfigDevice(int deviceType ,Context context) throws IOException, ParserConfigurationException, SAXException {
		
		MobileConfig config = null;
		if (deviceType == 0)
		{
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null)
			{
				config = loadConfig(deviceType, context);
			}
			else
			{
				config = config3675;
			}
		}
		else if (deviceType == 3)
		{
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null)
			{
				config = loadConfig(deviceType, context);
			}
			else
			{
				config = config14700;
			}
		}
		else
		{
			configState = -1;
			return -2;
		}
		selectedConfig = deviceType;
		// The timeout is 1000 while the profile is applied and is set back to 3000 on every later
		// path, in the finally block or the else branch. A Timeout value applied by doConfig
		// therefore does not outlast this call.
		DovilaApi.setTimeOut(1000);
		if (config != null)
		{
			try
			{
				return configState = doConfig(config);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				DovilaApi.setTimeOut(3000);
			}
		}
		else
		{
			DovilaApi.setTimeOut(3000);
		}

		configState = -1;
		return 2;
	}
	
	/**
	 * Returns null unless the last run succeeded. Otherwise it re-reads the asset for
	 * selectedConfig and returns eight raw strings in this order: MinAmplitude, PCMBuffer,
	 * SampleRate, ResponseDelayFir, Timeout, PlayDelay, InitTrackArgs, MaxAmplitude. Because it
	 * goes through loadConfig, it replaces the cached profile with the asset's, so values given to
	 * parseConfig are not the ones reported.
	 */
	public static String[] getConfigSummary(Context context) throws IOException, ParserConfigurationException, SAXException {


		if (configState == -1)
		{
			return null;
		}
		MobileConfig config =null;

		if (selectedConfig == 0)
		{
			config = loadConfig(0, context);
			return new String[] {
					config.getMinAmplitude(),
					config.getPCMBuffer(),
					config.getSampleRate(),
					config.getResponseDelayFir(),
					config.getTimeout(),
					config.getPlayDelay(),
					config.getInitTrackArgs(),
					config.getMaxAmplitude()

			};
		}
		else
		{
			config = loadConfig(3, context);
			return new String[] {
					config.getMinAmplitude(),
					config.getPCMBuffer(),
					config.getSampleRate(),
					config.getResponseDelayFir(),
					config.getTimeout(),
					config.getPlayDelay(),
					config.getInitTrackArgs(),
					config.getMaxAmplitude()

			};
		}
		
	}

	/**
	 * Follows autoConfigDevice step for step, with the same return codes and timeout handling, but
	 * runs validateConfig, which sends no response-delay frames.
	 */
	public static int autoValidateDevice(int deviceType ,Context context) throws IOException, ParserConfigurationException, SAXException {
		
		MobileConfig config = null;
		if (deviceType == 0)
		{
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null)
			{
				config = loadConfig(deviceType, context);
			}
			else
			{
				config = config3675;
			}
		}
		else if (deviceType == 3)
		{
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null)
			{
				config = loadConfig(deviceType, context);
			}
			else
			{
				config = config14700;
			}
		}
		else
		{
			configState = -1;
			return -2;
		}
		selectedConfig = deviceType;
		DovilaApi.setTimeOut(1000);
		if (config != null)
		{
			try
			{
				return configState = validateConfig(config);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				DovilaApi.setTimeOut(3000);
			}
		}
		else
		{
			DovilaApi.setTimeOut(3000);
		}

		configState = -1;
		return 2;
	}
	
	/**
	 * Reads only the type-0 asset, whatever device is selected, and returns getSummary's text for
	 * every config element in it without touching the caches.
	 */
	public static String getConfigFileInfo(Context context)
			throws IOException, ParserConfigurationException, SAXException {
		AssetManager assetManager = context.getAssets();

		String rst = "";

		
		InputStream is = assetManager.open("IV/mobileConfig3675.xml");
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		MobileConfigHandler configHandler = new MobileConfigHandler();
		xr.setContentHandler(configHandler);
		try
		{
			// The stream is closed even when parsing throws, and the exception still reaches the
			// caller.
			xr.parse(new InputSource(is));
		}
		finally
		{
			is.close();
		}
		
		rst += configHandler.getSummary();
		return rst;
		
	}
	
	/**
	 * Returns the first config element of the asset for the given type and also stores it in that
	 * type's cache, so each call overwrites a profile set earlier by parseConfig. A file with no
	 * config element sets the cache to null. Any other type returns null and leaves both caches
	 * unchanged.
	 */
	public static MobileConfig loadConfig(int deviceType, Context context)
			throws IOException, ParserConfigurationException, SAXException {
		AssetManager assetManager = context.getAssets();
		
		MobileConfig config = null;
		InputStream is = null;
		
		if (deviceType == 0)
		{
			
			is = assetManager.open("IV/mobileConfig3675.xml");
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			MobileConfigHandler configHandler = new MobileConfigHandler();
			xr.setContentHandler(configHandler);
			try
			{
				xr.parse(new InputSource(is));
			}
			finally
			{
				is.close();
			}
			config3675 = configHandler.getMobileConfig();
			config = config3675;
		}
		else if (deviceType == 3)
		{
			is = assetManager.open("IV/mobileConfig14700.xml");
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			MobileConfigHandler configHandler = new MobileConfigHandler();
			xr.setContentHandler(configHandler);
			try
			{
				xr.parse(new InputSource(is));
			}
			finally
			{
				is.close();
			}
			config14700 = configHandler.getMobileConfig();
			config = config14700;
			
		}
		else
		{
			Log.d("DovilaConfig", "getConfigInfo finish...");
		}
		return config;
	}
	
	
	
	/**
	 * Unlike loadConfig, it returns every parsed config element in document order and leaves the
	 * caches unchanged; types other than 0 and 3 return null.
	 */
	public static List getAllConfigInfo(int deviceType ,Context context)
			throws IOException, ParserConfigurationException, SAXException {
		AssetManager assetManager = context.getAssets();
		
		InputStream is = null;
		if (deviceType == 0)
		{
			
			is = assetManager.open("IV/mobileConfig3675.xml");
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			MobileConfigHandler configHandler = new MobileConfigHandler();
			xr.setContentHandler(configHandler);
			try
			{
				xr.parse(new InputSource(is));
			}
			finally
			{
				is.close();
			}
			return  configHandler.getConfigList();
		}
		else if (deviceType == 3)
		{
			is = assetManager.open("IV/mobileConfig14700.xml");
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			MobileConfigHandler configHandler = new MobileConfigHandler();
			xr.setContentHandler(configHandler);
			try
			{
				xr.parse(new InputSource(is));
			}
			finally
			{
				is.close();
			}
			return configHandler.getConfigList();			
		}
		else
		{
			Log.d("DovilaConfig", "getConfigInfo finish...");
			return null;
		}
		
	}
	
	/**
	 * Caches the first config element of the caller's XML as the profile for type 0 or 3. If that
	 * profile's immediate value is exactly "true", it applies the profile at once through
	 * autoConfigDevice, which finds it in the cache. A parse error throws before selectedConfig or
	 * a cache changes. For any other type the text is parsed and selectedConfig is set, but
	 * nothing is cached.
	 */
	public static void parseConfig(String configString, int deviceType ,Context context)
	throws IOException, ParserConfigurationException, SAXException {
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// caller-supplied XML: never resolve external entities
		xr.setEntityResolver(new EntityResolver()
		{
			@Override
			public InputSource resolveEntity(String publicId, String systemId)
			{
				// Every external entity resolves to empty text, so the parse opens nothing that
				// the document names.
				return new InputSource(new StringReader(""));
			}
		});
		MobileConfigHandler configHandler = new MobileConfigHandler();
		xr.setContentHandler(configHandler);
		StringReader sr = new StringReader(configString);
		xr.parse(new InputSource(sr));
		selectedConfig = deviceType;
		if (deviceType == 0)
		{
			config3675 = configHandler.getMobileConfig();
			// A parsed config needs an immediate element, since a null value throws
			// NullPointerException here. The result of autoConfigDevice is discarded.
			if (config3675 != null && config3675.getImmediate().equals("true"))
			{
				autoConfigDevice(deviceType ,context);
			}
		}
		else if (deviceType == 3)
		{
			config14700 = configHandler.getMobileConfig();
			if (config14700 != null && config14700.getImmediate().equals("true"))
			{
				autoConfigDevice(deviceType ,context);
			}
		}

	}
	
	// Fills a 7-byte 0xF0 0xC6 command frame addressed to devAddr
	private static void writeHeader(byte[] buffer, int devAddr, int length)
	{
		buffer[0] = (byte)0xf0;
		buffer[1] = (byte)0xc6;
		buffer[2] = 0;
		buffer[3] = (byte)devAddr;
		buffer[4] = 2;
		// Bytes 5 and 6 hold the length big-endian, keeping only bits 0–15. For lengths 0 to 65535
		// both branches give the same bytes: 300 gives 0x01 0x2C and 254 gives 0x00 0xFE.
		if (length < 255)
		{
			buffer[5] = 0;
			buffer[6] = (byte)(length & 0xff);
		}
		else
		{
			buffer[5] = (byte)((length >> 8) & 0xff);
			buffer[6] = (byte)(length & 0xff);
		}
	}
	
	public static void main(String[] args) {

		System.out.print(0);

	}
	
	
	/**
	 * Builds the same 7-byte layout as writeHeader, with command byte 0xC7 and address 0;
	 * applyResponsePreLength sends this frame.
	 */
	public static byte[] buildFrame(int length)
	{
		byte[] result = new byte[7];
		result[0] = (byte)0xf0;
		result[1] = (byte)0xc7;
		result[2] = 0;
		result[3] = 0;
		result[4] = 2;
		if (length < 255)
		{
			result[5] = 0;
			result[6] = (byte)(length & 0xff);
		}
		else
		{
			result[5] = (byte)((length >> 8) & 0xff);
			result[6] = (byte)(length & 0xff);
		}
		return result;
	}
	/**
	 * Uses command byte 0xC6 and address 0, so its bytes equal what writeHeader(buffer, 0, length)
	 * writes.
	 */
	public static byte[] buildSetFrame(int length)
	{
		byte[] result = new byte[7];
		result[0] = (byte)0xf0;
		result[1] = (byte)0xc6;
		result[2] = 0;
		result[3] = 0;
		result[4] = 2;
		if (length < 255)
		{
			result[5] = 0;
			result[6] = (byte)(length & 0xff);
		}
		else
		{
			result[5] = (byte)((length >> 8) & 0xff);
			result[6] = (byte)(length & 0xff);
		}
		return result;
	}
	
	/**
	 * Prefixes the payload with 0xF0 0xC3 0 0 and one length byte, so only the low 8 bits of the
	 * length survive. A 300-byte payload gets length byte 44 in a 305-byte result, and an empty
	 * payload yields just the five header bytes.
	 */
	public static byte[] wrapPayload(byte pPayload[])
	{
		
		byte[] result = new byte[5 + pPayload.length];
		result[0] = (byte)0xf0;
		result[1] = (byte)0xc3;
		result[2] = 0;
		result[3] = 0;
		result[4] = (byte)(pPayload.length & 0xff);
		for (int i = 0; i < pPayload.length; i++)
		{
			result[5+i] = pPayload[i];
		}
		return result;
	}
	
	

	/**
	 * Each apply helper returns false instead of throwing when the driver call or reflective call
	 * fails, which lets doConfig stop at the first failing setting. A delegate without the method
	 * gives NoSuchMethodException and also false.
	 */
	private static boolean applySampleRate(int sampleRate)
	{
		
		boolean rst = true;
		try
		{
			if (!useReflection)
			{
				DovilaApi.changeSampleRate(sampleRate);
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("changeSampleRate", new Class[] {int.class});
					// invoke ignores the receiver only for static methods; an instance method
					// would throw IllegalArgumentException, which the catch turns into false.
					method.invoke(DovilaApiObj, new Object[] {sampleRate});
				}
			}			
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	/**
	 * Sets the argument first, then uninitialises and re-initialises audio, in the same order on
	 * both paths. If a later step throws, the earlier steps stay in effect and false is returned.
	 */
	private static boolean applyInitTrackBuffer(int initTrackArgs)
	{
		
		boolean rst = true;
		try
		{
			if (!useReflection)
			{
				DovilaApi.setInitTrackBufferArgs(initTrackArgs);
				DovilaApi.uninitAudio();
				DovilaApi.initAudio();
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setInitTrackBufferArgs", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {initTrackArgs});
					method = DovilaApiObj.getDeclaredMethod("uninitAudio", new Class[] {});
					method.invoke(DovilaApiObj, new Object[] {});
					method = DovilaApiObj.getDeclaredMethod("initAudio", new Class[] {});
					method.invoke(DovilaApiObj, new Object[] {});
				}
			}
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	private static boolean applyMaxAmplitude(int maxAmplitude)
	{
		boolean rst = true;
		try
		{
			if (!useReflection)
			{
				DovilaApi.setMaxAmplitude(maxAmplitude);
				
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setMaxAmplitude", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {maxAmplitude});
				}
			}
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	/**
	 * Same set-then-restart order as applyInitTrackBuffer, here for the PCMBuffer value.
	 */
	private static boolean applyInitBuffer(int initBufferArgs)
	{
		
		boolean rst = true;
		try
		{
			if (!useReflection)
			{
				DovilaApi.setInitBufferArgs(initBufferArgs);
				DovilaApi.uninitAudio();
				DovilaApi.initAudio();
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setInitBufferArgs", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {initBufferArgs});
					method = DovilaApiObj.getDeclaredMethod("uninitAudio", new Class[] {});
					method.invoke(DovilaApiObj, new Object[] {});
					method = DovilaApiObj.getDeclaredMethod("initAudio", new Class[] {});
					method.invoke(DovilaApiObj, new Object[] {});
				}
			}
			
			
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	/**
	 * Sends a 7-byte 0xC6 frame with the delay in the length bytes, so delay 300 gives 0x01 0x2C,
	 * and reads the reply into 7 bytes. A zero or negative count from transCommand gives false, as
	 * an exception does. The reflective result is unboxed, so the delegate's transCommand must
	 * return int.
	 */
	private static boolean applyResponseDelay(int delay)
	{
		System.out.println("call setResponseDelay(" + delay + ")");
		boolean rst = true;
		try
		{
			
			byte[] frame = new byte[7];
			byte[] response = new byte[7];
			writeHeader(frame, 0, delay);
			
			int length = -1;
			if (!useReflection)
			{
				length = DovilaApi.transCommand(frame, frame.length, response);
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("transCommand", new Class[] {byte[].class, int.class, byte[].class});
					length = (Integer)method.invoke(DovilaApiObj, new Object[] {frame, frame.length, response});
				}
			}
			
			if (length > 0)
			{
				rst = true;
			}
			else
			{
				rst = false;
			}

		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	/**
	 * Same exchange as applyResponseDelay but with the 0xC7 frame from buildFrame and a 260-byte
	 * reply buffer; true only for a positive reply count.
	 */
	private static boolean applyResponsePreLength(int preLength)
	{
		System.out.println("call setResponsePreLength(" + preLength + ")");
		boolean rst = true;
		try
		{

			
			byte[] response = new byte[256 + 4];
			byte[] frame = buildFrame(preLength);
			int length = -1;
			
			if (!useReflection)
			{
				length = DovilaApi.transCommand(frame, frame.length, response);
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("transCommand", new Class[] {byte[].class, int.class, byte[].class});
					length = (Integer)method.invoke(DovilaApiObj, new Object[] {frame, frame.length, response});
				}
			}
			
			if (length > 0)
			{
				rst = true;
			}
			else
			{
				rst = false;
			}

		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	/**
	 * The driver method is setMinAvailableAmplitude, not the field's name, and a delegate class
	 * must declare that exact name.
	 */
	private static boolean applyMinAmplitude(int minAmplitude)
	{
		
		boolean rst = true;
		try
		{

			if (!useReflection)
			{
				DovilaApi.setMinAvailableAmplitude(minAmplitude);
				
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setMinAvailableAmplitude", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {minAmplitude});
				}
			}
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	private static boolean applyPreLength(int preLength)
	{
		
		boolean rst = true;
		try
		{

			if (!useReflection)
			{
				DovilaApi.setPreLength(preLength);
				
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setPreLength", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {preLength});
				}
			}
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	private static boolean applyEndLength(int endLength)
	{
		
		boolean rst = true;
		try
		{

			if (!useReflection)
			{
				DovilaApi.setEndLength(endLength);
				
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setEndLength", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {endLength});
				}
			}
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	/**
	 * Sets the same driver timeout that autoConfigDevice and autoValidateDevice overwrite with
	 * 3000 when they return.
	 */
	private static boolean applyTimeout(int timeOut)
	{
		boolean rst = true;
		try
		{
			if (!useReflection)
			{
				DovilaApi.setTimeOut(timeOut);
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setTimeOut", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {timeOut});
				}
			}
			
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}
	
	private static boolean applyPlayDelay(int playDelay)
	{
		
		boolean rst = true;
		try
		{

			if (!useReflection)
			{
				DovilaApi.setPlayDelay(playDelay);
				
			}
			else
			{
				if (useReflection)
				{
					Method method = DovilaApiObj.getDeclaredMethod("setPlayDelay", new Class[] {int.class});
					method.invoke(DovilaApiObj, new Object[] {playDelay});
				}
			}
		} 
		catch (Exception e)
		{
			rst = false;
			e.printStackTrace();
		} 
		return rst;
	}	

	
	/**
	 * Applies fields in a fixed order: MinAmplitude, PCMBuffer, SampleRate, ResponseDelayFir,
	 * Timeout, PlayDelay, InitTrackArgs, MaxAmplitude, PreLength, EndLength. Any field equal to
	 * "n" is skipped. The && chain stops at the first helper returning false and returns -1,
	 * leaving earlier settings applied. A null field throws NullPointerException and a non-numeric
	 * one NumberFormatException.
	 */
	protected static int doConfig(MobileConfig config) {
		int rst = -1;
		if (
			(config.getMinAmplitude().equals("n") 
				|| (applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()).intValue())))
			&& (config.getPCMBuffer().equals("n") 
				|| (applyInitBuffer(Integer.valueOf(config.getPCMBuffer()).intValue())))
			&& (config.getSampleRate().equals("n") 
				|| (applySampleRate(Integer.valueOf(config.getSampleRate()).intValue())))
			&& (config.getResponseDelayFir().equals("n")
					|| (applyResponseDelay(Integer.valueOf(config.getResponseDelayFir()).intValue())))
			&& (config.getTimeout().equals("n") 
				||applyTimeout(Integer.valueOf(config.getTimeout()).intValue())) !=false
			&& (config.getPlayDelay().equals("n") 
				||applyPlayDelay(Integer.valueOf(config.getPlayDelay()).intValue())) !=false
			&& (config.getInitTrackArgs().equals("n") 
				||applyInitTrackBuffer(Integer.valueOf(config.getInitTrackArgs()).intValue())) !=false
			&& (config.getMaxAmplitude().equals("n") 
				||applyMaxAmplitude(Integer.valueOf(config.getMaxAmplitude()).intValue())) !=false
			&& (config.getPreLength().equals("n") 
				||applyPreLength(Integer.valueOf(config.getPreLength()).intValue())) !=false
			&& (config.getEndLength().equals("n") 
				||applyEndLength(Integer.valueOf(config.getEndLength()).intValue())) !=false
			)
		{
			wrapPayload(new byte[] {});

			// After every setting succeeds, ResponseDelay and then ResponsePreLength are sent on
			// each of two passes. Their results are ignored, so a failed send still yields
			// RESULT_OK.
			for (int i = 0; i < 2; i++)
			{
				if (!config.getResponseDelay().equals("n"))
				{
					applyResponseDelay(Integer.valueOf(config.getResponseDelay()).intValue());	
				}
				if (!config.getResponsePreLength().equals("n"))
				{
					applyResponsePreLength(Integer.valueOf(config.getResponsePreLength()).intValue());	
				}
			}

			rst = RESULT_OK;

		}

		return rst;		
	}
	
	/**
	 * Runs the doConfig chain without ResponseDelayFir and sends no transCommand frames. It
	 * returns RESULT_OK or -1 and has the same exception behaviour as doConfig.
	 */
	protected static int validateConfig(MobileConfig config) {
		int rst = -1;
		if (
			(config.getMinAmplitude().equals("n") 
				|| (applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()).intValue())))
			&& (config.getPCMBuffer().equals("n") 
				|| (applyInitBuffer(Integer.valueOf(config.getPCMBuffer()).intValue())))
			&& (config.getSampleRate().equals("n") 
				|| (applySampleRate(Integer.valueOf(config.getSampleRate()).intValue())))
				
			&& (config.getTimeout().equals("n") 
				||applyTimeout(Integer.valueOf(config.getTimeout()).intValue())) !=false
			&& (config.getPlayDelay().equals("n") 
				||applyPlayDelay(Integer.valueOf(config.getPlayDelay()).intValue())) !=false
			&& (config.getInitTrackArgs().equals("n") 
				||applyInitTrackBuffer(Integer.valueOf(config.getInitTrackArgs()).intValue())) !=false
			&& (config.getMaxAmplitude().equals("n") 
				||applyMaxAmplitude(Integer.valueOf(config.getMaxAmplitude()).intValue())) !=false
			&& (config.getPreLength().equals("n") 
				||applyPreLength(Integer.valueOf(config.getPreLength()).intValue())) !=false
			&& (config.getEndLength().equals("n") 
				||applyEndLength(Integer.valueOf(config.getEndLength()).intValue())) !=false
			)
		{
			rst = RESULT_OK;

		}

		return rst;		
	}
	
	public static String getVersion()
	{
		return "V1.00.00.B1172";
	}
}
