/*
 * Loads per-device MobileConfig settings from bundled XML assets or from a supplied XML string and
 * pushes them into the audio driver. Device type 0 reads V/mobileConfig3675.xml and type 3 reads
 * V/mobileConfig14700.xml. Parsed configs are cached in static fields, while currentDevice and
 * lastStatus record the last device and outcome. configure, autoConfig and autoConfigChecked pick
 * a config and call doConfig or applyBasicConfig, which run the apply methods in a fixed order.
 * Each apply method calls DovilaApi directly or, after setDelegate, the same-named static method
 * on the delegate class by reflection. All state is static and shared by every caller.
 */
package com.cylalix.audio.config.V;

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

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DovilaConfig extends Activity {
	/**
	 * Returned by doConfig and applyBasicConfig when every configured step succeeds; -1 means a
	 * step failed.
	 */
	public static final int SUCCESS_CODE = 1;
	/**
	 * Cached config for device type 0. It is filled by loadConfig or parseConfigString and reused
	 * by autoConfig and autoConfigChecked.
	 */
	private static MobileConfig config3675 = null;
	/**
	 * Cached config for device type 3, with the same lifecycle as config3675.
	 */
	private static MobileConfig config14700 = null;
	/**
	 * When true, every apply method calls delegateClass by reflection instead of DovilaApi.
	 * setDelegate and resetDelegate change it together with delegateClass.
	 */
	private static boolean useReflection = false;
	private static Class delegateClass = null;
	/**
	 * Stays -1 until a config run returns a status, and getConfigValues returns null while it is
	 * -1. It holds 1 or -1 after doConfig or applyBasicConfig, and is set back to -1 when
	 * configure or autoConfig return 2 or -2.
	 */
	private static int lastStatus = -1;
	public static String getVersion() {
		return "V1.00.00.B1172";
	}

	// 0 表示3675，3 表示14700
	private static int currentDevice = 0;

	/**
	 * Parses the asset for the given device type, caches its first config and returns it. A file
	 * without a config element caches and returns null. Types other than 0 and 3 return null and
	 * leave the cache alone. A missing asset or malformed XML throws to the caller.
	 */
	public static MobileConfig loadConfig(int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException {
		AssetManager am = context.getAssets();
		if(deviceType == 0){
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			ConfigXmlHandler cxh = new ConfigXmlHandler();

			reader.setContentHandler(cxh);
			try (InputStream in = am.open("V/mobileConfig3675.xml")) {
				reader.parse(new InputSource(in));
			}
			config3675 = cxh.getConfig();
			return config3675;
		}else if (deviceType == 3){
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			ConfigXmlHandler cxh = new ConfigXmlHandler();

			reader.setContentHandler(cxh);
			try (InputStream in = am.open("V/mobileConfig14700.xml")) {
				reader.parse(new InputSource(in));
			}
			config14700 = cxh.getConfig();
			return config14700;
		}else{
			Log.d("DovilaConfig", "getConfigInfo finish...");
		}
		return null;
	}
	/**
	 * Chooses the asset the same way as loadConfig but returns every parsed config and leaves the
	 * caches unchanged. Unknown types return null.
	 */
	public static List getAllConfigInfo(int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException{
		AssetManager am = context.getAssets();

		if(deviceType == 0){
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			ConfigXmlHandler cxh = new ConfigXmlHandler();

			reader.setContentHandler(cxh);
			try (InputStream in = am.open("V/mobileConfig3675.xml")) {
				reader.parse(new InputSource(in));
			}

			return cxh.getConfigs();
		}else if (deviceType == 3){

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			ConfigXmlHandler cxh = new ConfigXmlHandler();

			reader.setContentHandler(cxh);
			try (InputStream in = am.open("V/mobileConfig14700.xml")) {
				reader.parse(new InputSource(in));
			}
			return cxh.getConfigs();
		}else{
			Log.d("DovilaConfig", "getConfigInfo finish...");
		}

		return null;
	}

	public static void resetDelegate(){
		useReflection = false;
		delegateClass = null;
	}
	/**
	 * The delegate must declare the static methods itself with exactly these parameter types,
	 * because getDeclaredMethod ignores inherited methods. A failed lookup makes that apply method
	 * return false.
	 */
	public static void setDelegate(Class clazz){
		useReflection = true;
		delegateClass = clazz;
	}

	/**
	 * Parses configString and replaces the cache for device 0 or 3 with its first config, even
	 * when that is null. currentDevice is set before the type is checked, so other types change it
	 * without caching anything. When the new config's immediate field is exactly "true", it is
	 * applied at once through autoConfig, and that status is not returned.
	 */
	public static void parseConfigString(String configString, int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader reader = sp.getXMLReader();
		ConfigXmlHandler cxh = new ConfigXmlHandler();

		reader.setContentHandler(cxh);
		StringReader stringReader = new StringReader(configString);
		InputSource is = new InputSource(stringReader);
		reader.parse(is);
		currentDevice = deviceType;
		if(deviceType == 0){
			//把新解析的config写入内存
			config3675 = cxh.getConfig();

			if (config3675 != null && config3675.getImmediate().equals("true"))
				autoConfig(deviceType, context);
		}else if( deviceType == 3){
			config14700 = cxh.getConfig();

			if (config14700 != null && config14700.getImmediate().equals("true"))
				autoConfig(deviceType, context);
		}
	}

	public static int configure(Context context) throws IOException, ParserConfigurationException, SAXException{
		String model = Build.MODEL;
		
		//先尝试14700，失败则尝试3675
		boolean is3675 = false;
		// The 14700 config is tried first. Its _support_3675_only value decides below whether the
		// 3675 fallback is allowed.
		MobileConfig config = DovilaConfig.loadConfig(3, context);
		if(config != null){
			// The check ignores case: "S" or "s" enables the fallback, and anything else disables
			// it.
			is3675 = "s".equals(config.get_support_3675_only().toLowerCase());
			// "n" means the file sets no rate, so 44100 is used; for example, SampleRate "16000"
			// gives initSDK(3, 16000).
			int sampleRate = "n".equals(config.getSampleRate()) ? 44100 : Integer.valueOf(config.getSampleRate()).intValue();
			DovilaApi.initSDK(3, sampleRate);
			// The device 3 config is applied only when the baud rate change succeeds; otherwise
			// control falls through to the 3675 attempt.
			if(DovilaApi.changeBaudrate(3)){
				DovilaConfig.currentDevice = 3;
				return lastStatus = doConfig(config);
			}
		}
		//如果14700未找到，则尝试3675
		config = DovilaConfig.loadConfig(0, context);
		// The 3675 path needs both the flag from the 14700 config and an explicit sample rate. If
		// the 14700 config was null, is3675 stays false and this path is skipped.
		if(is3675 && config != null && !"n".equals(config.getSampleRate())){
			int sampleRate = Integer.valueOf(config.getSampleRate()).intValue();
			DovilaApi.initSDK(0, sampleRate);
			if(DovilaApi.changeBaudrate(0)){
				DovilaConfig.currentDevice = 0;
				return lastStatus = doConfig(config);	
			}
		}
		
		// Neither device was configured: the SDK is left initialised for device 3 at 44100, and 2
		// is returned, which differs from doConfig's 1 and -1.
		DovilaApi.initSDK(3, 44100);
		lastStatus = -1;
		return 2;
	}
	/**
	 * Runs the full doConfig sequence for device 0 or 3, using the cached config and loading the
	 * asset only when the cache is empty. Returns 1 or -1 from doConfig, 2 when no config exists
	 * or a step throws, and -2 for any other type.
	 */
	public static int autoConfig(int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException {
		MobileConfig config = null;
		if (deviceType == 0) {
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null) {
				config = loadConfig(deviceType,context);
			} else {
				config = config3675;
			}
		} else if (deviceType == 3) {
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null) {
				config = loadConfig(deviceType,context);
			} else {
				config = config14700;
			}
		}else {
			lastStatus = -1;
			return -2;
		}

		DovilaConfig.currentDevice = deviceType;
		// The driver timeout is 1000 during configuration and is set to 3000 in finally. That also
		// overwrites any Timeout that doConfig applied directly to DovilaApi.
		DovilaApi.setTimeOut(1000);
		try {
			if (config != null) {
				return lastStatus = doConfig(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DovilaApi.setTimeOut(3000);
		}

		lastStatus = -1;
		return 2;
	}

	/**
	 * Uses the same selection and return codes as autoConfig but runs only applyBasicConfig, so
	 * ResponseDelayFir and the response delay and pre-length commands are not sent.
	 */
	public static int autoConfigChecked(int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException {
		MobileConfig config = null;       
		if (deviceType == 0) {
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null) {
				config = loadConfig(deviceType,context);
			} else {
				config = config3675;
			}
		} else if (deviceType == 3) {
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null) {
				config = loadConfig(deviceType,context);
			} else {
				config = config14700;
			}
		}else {
			lastStatus = -1;
			return -2;
		}        
		DovilaConfig.currentDevice = deviceType;
		DovilaApi.setTimeOut(1000);
		try {
			if (config != null) {
				return lastStatus = applyBasicConfig(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DovilaApi.setTimeOut(3000);
		}

		lastStatus = -1;
		return 2;
	}




	/**
	 * Every apply method follows this pattern: it returns true when the call completes without
	 * throwing, and false after any exception, which is printed and not rethrown. The direct path
	 * does not inspect any driver result.
	 */
	private static boolean applyMinAmplitude(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setMinAvailableAmplitude(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setMinAvailableAmplitude", int.class);		
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	/**
	 * On whichever target is active, setting the buffer argument is followed by uninitAudio and
	 * then initAudio, in that order.
	 */
	private static boolean applyPcmBuffer(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setInitBufferArgs(value);
				DovilaApi.uninitAudio();
				DovilaApi.initAudio();
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setInitBufferArgs", int.class);	
					m.invoke(delegateClass, value);
					m = delegateClass.getDeclaredMethod("uninitAudio");	
					m.invoke(delegateClass);
					m = delegateClass.getDeclaredMethod("initAudio");	
					m.invoke(delegateClass);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	private static boolean applySampleRate(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.changeSampleRate(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("changeSampleRate", int.class);		
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	/**
	 * Sends a 7-byte C6 command carrying value and treats a positive transCommand result as
	 * success. The reply is written into a 7-byte buffer that is not read afterwards.
	 */
	private static boolean applyResponseDelayFir(int value){
		System.out.println("call setResponseDelay(" + value + ")");
		boolean isWriteOK = false;
		try{
			// The layout is two header bytes, a zero byte, the type byte, a length byte of 2 and
			// two value bytes.
			byte[] cmd = new byte[2 + 1 + 1+ 2 + 1];
			byte[] response = new byte[2 + 1 + 1+ 2 + 1];
			
			buildCommandHeader(cmd, 0, value);	
			
			if(!useReflection){
				if(DovilaApi.transCommand(cmd, cmd.length, response) > 0){
					isWriteOK = true;
				}
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("transCommand", byte[].class, int.class, byte[].class);	
					int ret = ((Integer)m.invoke(delegateClass, cmd, cmd.length, response)).intValue();
					if(ret > 0){
						isWriteOK = true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}

	/**
	 * Works like applyResponseDelayFir but sends the C7 command from buildQueryCommand and allows
	 * a 260-byte reply.
	 */
	private static boolean applyResponsePreLength(int value){
		System.out.println("call setResponsePreLength(" + value + ")");
		boolean isWriteOK = false;
		try{
			byte[] response = new byte[2 + 1 + 1+ 256];

			byte[] cmd = buildQueryCommand(value);	

			if(!useReflection){
				if(DovilaApi.transCommand(cmd, cmd.length, response) > 0){
					isWriteOK = true;
				}
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("transCommand", byte[].class, int.class, byte[].class);	
					int ret = ((Integer)m.invoke(delegateClass, cmd, cmd.length, response)).intValue();
					if(ret > 0){
						isWriteOK = true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;

	}

	private static boolean applyTimeout(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setTimeOut(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setTimeOut", int.class);		
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}

	private static boolean applyPlayDelay(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setPlayDelay(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setPlayDelay", int.class);		
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	/**
	 * As in applyPcmBuffer, setting the track buffer argument is followed by an audio uninit and
	 * init.
	 */
	private static boolean applyInitTrackArgs(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setInitTrackBufferArgs(value);
				DovilaApi.uninitAudio();
				DovilaApi.initAudio();
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setInitTrackBufferArgs", int.class);	
					m.invoke(delegateClass, value);
					m = delegateClass.getDeclaredMethod("uninitAudio");	
					m.invoke(delegateClass);
					m = delegateClass.getDeclaredMethod("initAudio");	
					m.invoke(delegateClass);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	private static boolean applyMaxAmplitude(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setMaxAmplitude(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setMaxAmplitude", int.class);	
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	private static boolean applyPreLength(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setPreLength(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setPreLength", int.class);	
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	private static boolean applyEndLength(int value){
		boolean isWriteOK = false;
		try{
			if(!useReflection){
				DovilaApi.setEndLength(value);
				isWriteOK = true;
			}else{
				if(useReflection){
					Method m = delegateClass.getDeclaredMethod("setEndLength", int.class);	
					m.invoke(delegateClass, value);
					isWriteOK = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isWriteOK;
	}
	/**
	 * Runs the steps left to right and stops at the first failure because && short-circuits, so
	 * later values stay unapplied. A field equal to "n" is skipped and counts as success. A null
	 * field throws NullPointerException and a non-numeric one NumberFormatException, and both
	 * reach the caller.
	 */
	protected static int applyBasicConfig(MobileConfig config){
		if( (config.getMinAmplitude().equals("n") || applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()).intValue()))
			&&(config.getPCMBuffer().equals("n") || applyPcmBuffer(Integer.valueOf(config.getPCMBuffer()).intValue()))
			&& (config.getSampleRate().equals("n") || applySampleRate(Integer.valueOf(config.getSampleRate()).intValue()))
			&& (config.getTimeout().equals("n") || applyTimeout(Integer.valueOf(config.getTimeout()).intValue()))
			&& (config.getPlayDelay().equals("n") || applyPlayDelay(Integer.valueOf(config.getPlayDelay()).intValue()))
			&& (config.getInitTrackArgs().equals("n") || applyInitTrackArgs(Integer.valueOf(config.getInitTrackArgs()).intValue()))
			&& (config.getMaxAmplitude().equals("n") || applyMaxAmplitude(Integer.valueOf(config.getMaxAmplitude()).intValue()))
			&& (config.getPreLength().equals("n") || applyPreLength(Integer.valueOf(config.getPreLength()).intValue()))
			&& (config.getEndLength().equals("n") || applyEndLength(Integer.valueOf(config.getEndLength()).intValue()))
				){
			return SUCCESS_CODE;
		}else
			return -1;
	}
	/**
	 * Runs the same chain as applyBasicConfig with ResponseDelayFir inserted after SampleRate.
	 * Once the chain succeeds, ResponseDelay and ResponsePreLength are each sent twice, and 1 is
	 * returned whatever those sends report.
	 */
	protected static int doConfig(MobileConfig config){
		if((config.getMinAmplitude().equals("n") || applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()).intValue()))
				&&(config.getPCMBuffer().equals("n") || applyPcmBuffer(Integer.valueOf(config.getPCMBuffer()).intValue()))
				&& (config.getSampleRate().equals("n") || applySampleRate(Integer.valueOf(config.getSampleRate()).intValue()))
				&& (config.getResponseDelayFir().equals("n") || applyResponseDelayFir(Integer.valueOf(config.getResponseDelayFir()).intValue()))
				&& (config.getTimeout().equals("n") || applyTimeout(Integer.valueOf(config.getTimeout()).intValue()))
				&& (config.getPlayDelay().equals("n") || applyPlayDelay(Integer.valueOf(config.getPlayDelay()).intValue()))
				&& (config.getInitTrackArgs().equals("n") || applyInitTrackArgs(Integer.valueOf(config.getInitTrackArgs()).intValue()))
				&& (config.getMaxAmplitude().equals("n") || applyMaxAmplitude(Integer.valueOf(config.getMaxAmplitude()).intValue()))
				&& (config.getPreLength().equals("n") || applyPreLength(Integer.valueOf(config.getPreLength()).intValue()))
				&& (config.getEndLength().equals("n") || applyEndLength(Integer.valueOf(config.getEndLength()).intValue()))
				){

			wrapCommand(new byte[] {});

			for(int i = 0;i < 2;i++){
				//对其他Response参数进行配置
				if(!config.getResponseDelay().equals("n")){
					if(applyResponseDelayFir(Integer.valueOf(config.getResponseDelay()).intValue())){
					}else{
					}
				}
				if(!config.getResponsePreLength().equals("n")){
					if(applyResponsePreLength(Integer.valueOf(config.getResponsePreLength()).intValue())){

					}else{

					}
				}
			}


			return SUCCESS_CODE;
		}else
			return -1;
	}
	/**
	 * Builds a 7-byte C6 command with type 0: F0 C6 00 00 02, then the code as high and low bytes.
	 * For example, 300 gives 01 2C and 100 gives 00 64. Codes above 65535 keep only their low 16
	 * bits.
	 */
	public static byte[] buildParamCommand(int instructionCode){
		byte[] request = new byte[2 + 1 + 1+ 2 + 1];
		request[0] = (byte) 0xF0;
		request[1] = (byte) 0xC6;
		request[2] = 0x00;
		request[3] = 0x00;
		request[4] = 0x02;
		// Codes below 255 get a zero high byte. 255 itself takes the other branch but still yields
		// 00 FF.
		if(instructionCode < 255){
			request[5] = 0x00;
			request[6] = (byte) (instructionCode & 0xFF);	
		}else{
			request[5] = (byte) ((instructionCode >> 8) & 0xFF);
			request[6] = (byte) (instructionCode & 0xFF);	
		}

		return request;
	}
	/**
	 * Writes the same layout as buildParamCommand into a caller-owned array of at least 7 bytes,
	 * with instructionType in byte 3.
	 */
	private static void buildCommandHeader(byte[] command, int instructionType, int instructionCode){
		command[0] = (byte) 0xF0;

		command[1] = (byte) 0xC6;
		command[2] = 0x00;
		command[3] = (byte) instructionType;

		command[4] = 0x02;

		if(instructionCode < 255){
			command[5] = 0x00;
			command[6] = (byte) (instructionCode & 0xFF);	
		}else{
			command[5] = (byte) ((instructionCode >> 8) & 0xFF);
			command[6] = (byte) (instructionCode & 0xFF);	
		}
	}
	/**
	 * Uses the same layout as buildParamCommand, with C7 as the second byte.
	 */
	public static byte[] buildQueryCommand(int instructionCode){
		byte[] command = new byte[2 + 1 + 1+ 2 + 1];
		command[0] = (byte) 0xF0;
		command[1] = (byte) 0xC7;
		command[2] = 0x00;
		command[3] = 0x00;

		command[4] = 0x02;

		if(instructionCode < 255){
			command[5] = 0x00;
			command[6] = (byte) (instructionCode & 0xFF);	
		}else{
			command[5] = (byte) ((instructionCode >> 8) & 0xFF);
			command[6] = (byte) (instructionCode & 0xFF);	
		}

		return command;
	}
	/**
	 * Builds F0 C3 00 00, a length byte, then the content, in an array content.length + 5 bytes
	 * long; empty content gives F0 C3 00 00 00. The length byte keeps only the low 8 bits, so 256
	 * bytes of content are marked 0.
	 */
	public static byte[] wrapCommand(byte[] content){
		byte[] command = new byte[2 + 1 + 1+ content.length + 1];
		command[0] = (byte) 0xF0;
		command[1] = (byte) 0xC3;
		command[2] = 0x00;
		command[3] = 0x00;

		command[4] = (byte) content.length;

		for(int i = 0;i < content.length;i++){
			command[5+i] = content[i];
		}

		return command;
	}

	public static void main(String[] args) {
		System.out.print(0);
	}
	/**
	 * 查询Fir及其他配置的码值
	 */
	public static String[] getConfigValues(Context context) throws IOException, ParserConfigurationException, SAXException {
		// Returns null until a config run has set lastStatus to something other than -1. Otherwise
		// it reloads the asset for currentDevice (0, else 3), which also replaces that device's
		// cache, including one set by parseConfigString. It then returns eight values in the
		// listed order.
		String[] strs = null ;
		if (lastStatus != -1) {
			if(currentDevice == 0){
				MobileConfig config = DovilaConfig.loadConfig(0, context);
				strs = new String[] {
						config.getMinAmplitude(),
						config.getPCMBuffer(),
						config.getSampleRate(),
						config.getResponseDelayFir(),
						config.getTimeout(),
						config.getPlayDelay(),
						config.getInitTrackArgs(),					
						config.getMaxAmplitude() };				
			}else{
				MobileConfig config = DovilaConfig.loadConfig(3, context);
				strs = new String[] {
						config.getMinAmplitude(),
						config.getPCMBuffer(),
						config.getSampleRate(),
						config.getResponseDelayFir(),
						config.getTimeout(),
						config.getPlayDelay(),
						config.getInitTrackArgs(),					
						config.getMaxAmplitude()};				
			}
		}
		return strs;
	}
	
	/**
	 * Always parses the 3675 asset, whatever currentDevice is, and returns getSummary for every
	 * config in it without touching the caches.
	 */
	public static String readBaseConfigString(Context context) throws IOException, ParserConfigurationException, SAXException {
		AssetManager am = context.getAssets();

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader reader = sp.getXMLReader();
		ConfigXmlHandler cxh = new ConfigXmlHandler();

		reader.setContentHandler(cxh);
		try (InputStream in = am.open("V/mobileConfig3675.xml")) {
			reader.parse(new InputSource(in));
		}

		return "" + cxh.getSummary();			
	}
}
