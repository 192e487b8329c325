/*
 * Chooses, loads and pushes audio driver settings for two device types, 0 and 3, each backed by
 * its own XML asset under VI/. XML is parsed by MobileConfigHandler into MobileConfig objects,
 * which are cached in static fields. autoConfigure, autoApplyConfig and autoCheckConfig pass a
 * config to doConfig or verifyConfig, which call the private apply methods one setting at a time.
 * Each apply method calls DovilaApi directly, or, after setDelegate, a same-named static method on
 * the delegate class by reflection, and reports any failure as false. Return codes are SUCCESS
 * (1), -1 for a failed apply chain, 2 when nothing was applied and -2 for an unknown device type;
 * configState keeps the last outcome and gates getCurrentSettings.
 */
package com.cylalix.audio.config.VI;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.cylalix.audio.driver.core.VI.DovilaApi;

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

/**
 * Every field and method here is static, so none of this code depends on an Activity instance or
 * its lifecycle.
 */
public class DovilaConfig extends Activity {
    /**
     * When true, each apply method calls the method of the same name on delegateClass by
     * reflection instead of DovilaApi; only setDelegate sets it and only reset clears it.
     */
    private static boolean useDelegate = false;
    private static Class delegateClass = null;

    /**
     * Caches of the first config parsed for device types 3 and 0, filled by loadConfig and
     * loadConfigFromXml; autoApplyConfig and autoCheckConfig reuse them and parse the asset only
     * when the cache is null.
     */
    private static MobileConfig mobileConfig14700;
    private static MobileConfig mobileConfig3675;

    // 0 = 3675, 3 = 14700
    private static int currentDeviceType = 0;

    /**
     * Return code for a fully applied config; the other codes used here are -1 (an apply step
     * failed), 2 (no config applied) and -2 (unknown device type).
     */
    public static final int SUCCESS = 1;
    /**
     * Holds -1 or SUCCESS from the last configure or check call; it starts at -1, so
     * getCurrentSettings returns null until one of those calls succeeds.
     */
    private static int configState = -1;

    /**
     * Sends each setting through the same apply methods as doConfig, so calling it changes driver
     * state rather than only reading it. It leaves out ResponseDelayFir and both response
     * commands. A value of "n" skips its setting; any other value must parse as an int or
     * Integer.valueOf throws NumberFormatException, and a missing element (null getter) throws
     * NullPointerException.
     */
    protected static int verifyConfig(MobileConfig aMobileConfig)
    {
        // The && chain stops at the first apply that returns false, so the settings after it are
        // not sent and -1 is returned.
        return (aMobileConfig.getMinAmplitude().equals("n") || applyMinAmplitude(Integer.valueOf(aMobileConfig.getMinAmplitude())))
                && (aMobileConfig.getPCMBuffer().equals("n") || applyPcmBuffer(Integer.valueOf(aMobileConfig.getPCMBuffer())))
                && (aMobileConfig.getSampleRate().equals("n") || applySampleRate(Integer.valueOf(aMobileConfig.getSampleRate())))
                && (aMobileConfig.getTimeout().equals("n") || applyTimeout(Integer.valueOf(aMobileConfig.getTimeout())))
                && (aMobileConfig.getPlayDelay().equals("n") || applyPlayDelay(Integer.valueOf(aMobileConfig.getPlayDelay())))
                && (aMobileConfig.getInitTrackArgs().equals("n") || applyInitTrackArgs(Integer.valueOf(aMobileConfig.getInitTrackArgs())))
                && (aMobileConfig.getMaxAmplitude().equals("n") || applyMaxAmplitude(Integer.valueOf(aMobileConfig.getMaxAmplitude())))
                && (aMobileConfig.getPreLength().equals("n") || applyPreLength(Integer.valueOf(aMobileConfig.getPreLength())))
                && (aMobileConfig.getEndLength().equals("n") || applyEndLength(Integer.valueOf(aMobileConfig.getEndLength())))
                ? SUCCESS : -1;
    }

    /**
     * Applies every numeric setting of a config in a fixed order, then sends the response delay
     * and response pre-length commands, returning SUCCESS or -1.
     */
    protected static int doConfig(MobileConfig aMobileConfig)
    {
        int n = -1;
        // Example: with MinAmplitude "n" and PCMBuffer "2048", applyMinAmplitude is skipped and
        // applyPcmBuffer(2048) runs; if it returns false, SampleRate and every later setting are
        // never sent and n stays -1. ResponseDelayFir goes through applyResponseDelay, so here a
        // transfer that reports no response bytes fails the whole config.
        boolean isSuccess = 
                (aMobileConfig.getMinAmplitude().equals("n") || applyMinAmplitude(Integer.valueOf(aMobileConfig.getMinAmplitude())))
                && (aMobileConfig.getPCMBuffer().equals("n") || applyPcmBuffer(Integer.valueOf(aMobileConfig.getPCMBuffer())))
                && (aMobileConfig.getSampleRate().equals("n") || applySampleRate(Integer.valueOf(aMobileConfig.getSampleRate())))
                && (aMobileConfig.getResponseDelayFir().equals("n") || applyResponseDelay(Integer.valueOf(aMobileConfig.getResponseDelayFir())))
                && (aMobileConfig.getTimeout().equals("n") || applyTimeout(Integer.valueOf(aMobileConfig.getTimeout())))
                && (aMobileConfig.getPlayDelay().equals("n") || applyPlayDelay(Integer.valueOf(aMobileConfig.getPlayDelay())))
                && (aMobileConfig.getInitTrackArgs().equals("n") || applyInitTrackArgs(Integer.valueOf(aMobileConfig.getInitTrackArgs())))
                && (aMobileConfig.getMaxAmplitude().equals("n") || applyMaxAmplitude(Integer.valueOf(aMobileConfig.getMaxAmplitude())))
                && (aMobileConfig.getPreLength().equals("n") || applyPreLength(Integer.valueOf(aMobileConfig.getPreLength())))
                && (aMobileConfig.getEndLength().equals("n") || applyEndLength(Integer.valueOf(aMobileConfig.getEndLength())));
        if(isSuccess){
            wrapPayload(new byte[]{});
            // The two response commands are sent twice each, interleaved. Their boolean results
            // are not checked, so SUCCESS is returned even when these transfers fail.
            for (int i = 0; i < 2; i++) {
                if(!aMobileConfig.getResponseDelay().equals("n")){
                    applyResponseDelay(Integer.valueOf(aMobileConfig.getResponseDelay()));
                }
                if (!aMobileConfig.getResponsePreLength().equals("n")) {
                    applyResponsePreLength(Integer.valueOf(aMobileConfig.getResponsePreLength()));
                }
            }
            n = SUCCESS;
        }

        return n;
    }

    /**
     * 重置功能：恢复使用默认DovilaApi
     * **/
    public static void reset(){
        // Later apply calls take the DovilaApi path again; cached configs and configState are left
        // as they are.
        useDelegate = false;
        delegateClass = null;
    }
    /**
     * 设置Delegate类，之后通过反射调用该类的同名方法
     * **/
    public static void setDelegate(Class delegate){
        // Delegate methods are found with getDeclaredMethod, so they must be declared on this
        // exact class with matching parameter types. They are invoked with the Class object as the
        // receiver, which works only for static methods. A null delegate makes every apply call
        // fail with false.
        useDelegate = true;
        delegateClass = delegate;
    }
    /**
     * Probes device type 3 first, then device type 0, and runs doConfig for the first type whose
     * baud rate change succeeds. Parse and I/O exceptions from loadConfig reach the caller, as do
     * NumberFormatExceptions from Integer.valueOf.
     */
    public static int autoConfigure(Context context) throws IOException, ParserConfigurationException, SAXException {
        String model = Build.MODEL;
        MobileConfig aMobileConfig = null;
        boolean supported3675Only = false;
        //try use 14700
        aMobileConfig = loadConfig(3, context);
        if(aMobileConfig != null){
            // The flag is true only when _support_3675_only equals "s" ignoring case, and a
            // missing element makes toLowerCase throw NullPointerException. This flag alone allows
            // the type 0 attempt below, so when the type 3 config is null or the flag is not "s",
            // type 0 is never tried.
            supported3675Only = "s".equals(aMobileConfig.get_support_3675_only().toLowerCase());
            // The SDK is initialised for type 3 before the baud rate probe, using the config's
            // sample rate or 44100 when it is "n"; for example, SampleRate "48000" gives
            // initSDK(3, 48000).
            DovilaApi.initSDK(3, "n".equals(aMobileConfig.getSampleRate()) ? 44100 : Integer.valueOf(aMobileConfig.getSampleRate()));
            if(DovilaApi.changeBaudrate(3)){
                currentDeviceType = 3;
                // Stores doConfig's result (1 or -1) in configState and returns that same value.
                return configState = doConfig(aMobileConfig);
            }
        }

        //try use 3675
        aMobileConfig = loadConfig(0, context);
        // Type 0 is tried only with an explicit sample rate, because this path has no 44100
        // default.
        if(supported3675Only && aMobileConfig != null && !"n".equals(aMobileConfig.getSampleRate())){
            DovilaApi.initSDK(0, Integer.valueOf(aMobileConfig.getSampleRate()));
            if(DovilaApi.changeBaudrate(0)){
                currentDeviceType = 0;
                return configState = doConfig(aMobileConfig);
            }
        }

        // When neither type was configured, the SDK is left initialised for type 3 at 44100,
        // configState is reset to -1 and 2 is returned.
        DovilaApi.initSDK(3, 44100);
        configState = -1;
        return 2;
    }

    /**
     * Parses the asset for device type 0 or 3, stores the first config entry in that type's cache
     * and returns it; any other type only logs and returns null. The cache is overwritten on every
     * call, even with null when the asset has no config element, which replaces a config set by
     * loadConfigFromXml.
     */
    public static MobileConfig loadConfig(int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException {

        AssetManager am = context.getAssets();

        if(deviceType == 0) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            MobileConfigHandler mobileConfigHandler = new MobileConfigHandler();
            xmlReader.setContentHandler(mobileConfigHandler);
            // try-with-resources closes the asset stream even when parsing throws.
            try (InputStream in = am.open("VI/mobileConfig3675.xml")) {
                xmlReader.parse(new InputSource(in));
            }
            mobileConfig3675 = mobileConfigHandler.getConfig();
            return mobileConfig3675;
        } else if(deviceType == 3) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            MobileConfigHandler mobileConfigHandler = new MobileConfigHandler();
            xmlReader.setContentHandler(mobileConfigHandler);
            try (InputStream in = am.open("VI/mobileConfig14700.xml")) {
                xmlReader.parse(new InputSource(in));
            }
            mobileConfig14700 = mobileConfigHandler.getConfig();
            return mobileConfig14700;
        } else{
            Log.d("DovilaConfig", "getConfigInfo finish...");
        }

        return null;
    }

    /**
     * Sends the minimum amplitude to DovilaApi or the delegate. Any exception, including a failed
     * reflective lookup, is printed and turned into false, which stops the doConfig and
     * verifyConfig chains.
     */
    private static boolean applyMinAmplitude(int minAvailableAmplitude){
        boolean r = true;
        try {
            if(!useDelegate){
                DovilaApi.setMinAvailableAmplitude(minAvailableAmplitude);
            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("setMinAvailableAmplitude",new Class[]{int.class});
                m.invoke(delegateClass, minAvailableAmplitude);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * Same pattern as applyMinAmplitude, forwarding the rate to changeSampleRate.
     */
    private static boolean applySampleRate(int audioSampleRate) {
        boolean r = true;
        try {
            if(!useDelegate){
                DovilaApi.changeSampleRate(audioSampleRate);
            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("changeSampleRate",new Class[]{int.class});
                m.invoke(delegateClass, audioSampleRate);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * Fills the first 7 bytes of aSequence and throws ArrayIndexOutOfBoundsException if it is
     * shorter. The layout is two fixed leading bytes, the low 8 bits of DTL in byte 3, and DL
     * big-endian in bytes 5 and 6, so only the low 16 bits of DL survive. For example, DL 300
     * (0x12C) gives 0x01, 0x2C and DL 70000 (0x11170) gives 0x11, 0x70.
     */
    private static void fillResponseDelayHeader(byte []aSequence, int DTL, int DL) {
        aSequence[0] = (byte)0xF0;
        aSequence[1] = (byte)0XC6;
        //DTL:3byte + DL:3byte
        aSequence[2] = (byte)0x00;
        aSequence[3] = (byte)DTL;
        aSequence[4] = (byte)0x02;
        // For 0 to 254 both branches give the same bytes, since the high byte is then zero; for
        // example, 200 gives 0x00, 0xC8. For a negative DL this branch writes 0 and the low byte.
        if(DL < 0xFF) {
            aSequence[5] = (byte)0x00;
            aSequence[6] = (byte)(DL&0xFF);
        } else {
            aSequence[5] = (byte)((DL>>8)&0xFF);
            aSequence[6] = (byte)(DL&0xFF);
        }
    }

    public static byte[] buildResponseDelayCommand(int responseDelay) {
        // A new array on each call, with DTL 0 and the delay as DL.
        byte[] sequence = new byte[0x07];
        fillResponseDelayHeader(sequence, 0, responseDelay);
        return sequence;
    }

    public static byte[] buildResponsePreLengthCommand(int responsePreLength){
        // Same 7-byte layout as the response delay command with a different second byte. The
        // length goes big-endian into bytes 5 and 6; for example, 1024 (0x400) gives 0x04, 0x00.
        byte[] sequence = new byte[0x07];
        sequence[0] = (byte)0xF0;
        sequence[1] = (byte)0XC7;
        sequence[2] = (byte)0X00;
        sequence[3] = (byte)0X00;
        sequence[4] = (byte)0X02;
        if(responsePreLength < 0xFF){
            sequence[5] = (byte)0X00;
            sequence[6] = (byte)(responsePreLength&0xFF);
        }else{
            sequence[5] = (byte)((responsePreLength>>8)&0xFF);
            sequence[6] = (byte)(responsePreLength&0xFF);
        }
        return sequence;
    }

    public static void main(String[] args) {
        System.out.print(0);
    }

    /**
     * Returns a new array of payload.length + 5 bytes: a fixed header whose fifth byte is the
     * payload length, followed by a copy of the payload. The length byte keeps only the low 8
     * bits, so a 256-byte payload is marked 0. An empty payload gives a 5-byte array with length
     * byte 0, and null throws NullPointerException.
     */
    public static byte[] wrapPayload(byte[] payload) {
        byte[] result = new byte[payload.length + 5];
        result[0] = (byte)0xF0;
        result[1] = (byte)0XC3;
        result[2] = (byte)0;
        result[3] = (byte)0;
        result[4] = (byte)payload.length;
        for (int i = 0; i < payload.length; i++) {
            result[5+i] = payload[i];
        }
        return result;
    }

    /**
     * 重新收发配置
     */
    public static int autoApplyConfig(int deviceType, Context context) throws IOException, ParserConfigurationException,SAXException {
        // Uses the cached config for the type when there is one, so a config set by
        // loadConfigFromXml is applied instead of the asset. currentDeviceType is updated even
        // when no config is found. An unknown type returns -2 and sets configState to -1 without
        // touching the driver timeout.
        MobileConfig aMobileConfig = null;
        if (deviceType == 0) {
            Log.d("DovilaConfig", "autoConfig 3675!");
            if(mobileConfig3675 == null){
                aMobileConfig =	loadConfig(deviceType, context);
            }else{
                aMobileConfig =	mobileConfig3675;
            }
            currentDeviceType = deviceType;
        } else if (deviceType == 3) {
            Log.d("DovilaConfig", "autoConfig 14700!");
            if(mobileConfig14700 == null){
                aMobileConfig =	loadConfig(deviceType, context);
            }else{
                aMobileConfig =	mobileConfig14700;
            }
            currentDeviceType = deviceType;
        } else {
            configState = -1;
            return -2;
        }

        // The timeout is held at 1000 ms while settings are sent and then set to 3000 ms on every
        // path, by the finally block or the else branch. Without a delegate, this also replaces
        // any Timeout value that doConfig applied.
        DovilaApi.setTimeOut(1000);
        if(aMobileConfig != null) {
            try {
                // The finally block runs before this return. If doConfig throws, for instance on a
                // non-numeric value, the exception is printed and control falls through to return
                // 2 with configState -1.
                return configState = doConfig(aMobileConfig);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DovilaApi.setTimeOut(3000);
            }
        } else {
            DovilaApi.setTimeOut(3000);
        }

        configState = -1;

        return 2;
    }

    /**
     * Mirrors autoApplyConfig, including the caching, return codes and timeout handling, but runs
     * verifyConfig, which skips ResponseDelayFir and the response commands.
     */
    public static int autoCheckConfig(int deviceType, Context context) throws IOException, ParserConfigurationException,SAXException {
        // 检查配置
        MobileConfig aMobileConfig = null;
        if (deviceType == 0) {
            Log.d("DovilaConfig", "autoConfig 3675!");
            if(mobileConfig3675 == null){
                aMobileConfig =	loadConfig(deviceType, context);
            }else{
                aMobileConfig =	mobileConfig3675;
            }
            currentDeviceType = deviceType;
        } else if (deviceType == 3) {
            Log.d("DovilaConfig", "autoConfig 14700!");
            if(mobileConfig14700 == null){
                aMobileConfig =	loadConfig(deviceType, context);
            }else{
                aMobileConfig =	mobileConfig14700;
            }
            currentDeviceType = deviceType;
        } else {
            configState = -1;
            return -2;
        }

        DovilaApi.setTimeOut(1000);
        if(aMobileConfig != null) {
            try {
                return configState = verifyConfig(aMobileConfig);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DovilaApi.setTimeOut(3000);
            }
        } else {
            DovilaApi.setTimeOut(3000);
        }

        configState = -1;

        return 2;
    }

    /**
     * Sets the buffer value, then restarts audio with uninitAudio followed by initAudio. A failure
     * in any of the three calls returns false, and the buffer value may already be set by then.
     */
    private static boolean applyPcmBuffer(int pcmBuffer) {
        boolean r = true;
        try {
            if (!useDelegate) {
                DovilaApi.setInitBufferArgs(pcmBuffer);
                DovilaApi.uninitAudio();
                DovilaApi.initAudio();
            }
            else if(useDelegate) {
                Method initBufferArgsM = delegateClass.getDeclaredMethod("setInitBufferArgs",new Class[]{int.class});
                initBufferArgsM.invoke(delegateClass, pcmBuffer);
                Method uninitAudio = delegateClass.getDeclaredMethod("uninitAudio");
                uninitAudio.invoke(delegateClass);
                Method initAudio = delegateClass.getDeclaredMethod("initAudio");
                initAudio.invoke(delegateClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * Same pattern as applyMinAmplitude, passing the value in milliseconds to setTimeOut.
     */
    private static boolean applyTimeout(int timeOutMS) {
        boolean r = true;
        try {
            if(!useDelegate){
                DovilaApi.setTimeOut(timeOutMS);
            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("setTimeOut",new Class[]{int.class});
                m.invoke(delegateClass, timeOutMS);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * Returns eight values of the active type's config in this order: MinAmplitude, PCMBuffer,
     * SampleRate, ResponseDelayFir, Timeout, PlayDelay, InitTrackArgs, MaxAmplitude. It returns
     * null while configState is -1, and "n" entries are returned unchanged.
     */
    public static String[] getCurrentSettings(Context context) throws IOException, ParserConfigurationException, SAXException {
        if (configState == -1) {
            return null;
        }
        String[] settings;
        // Values come from parsing the asset again through loadConfig, which also replaces that
        // type's cache. Any currentDeviceType other than 0 reads the type 3 asset. An asset with
        // no config element makes loadConfig return null, and the getters then throw
        // NullPointerException.
        if (currentDeviceType == 0) {
            MobileConfig aMobileConfig = loadConfig(0, context);
            settings = new String[]{ aMobileConfig.getMinAmplitude(), aMobileConfig.getPCMBuffer(),
                                      aMobileConfig.getSampleRate(), aMobileConfig.getResponseDelayFir(), aMobileConfig.getTimeout(),
                                      aMobileConfig.getPlayDelay(), aMobileConfig.getInitTrackArgs(), aMobileConfig.getMaxAmplitude() };
        } else {
            MobileConfig aMobileConfig = loadConfig(3, context);
            settings = new String[]{ aMobileConfig.getMinAmplitude(), aMobileConfig.getPCMBuffer(),
                                      aMobileConfig.getSampleRate(), aMobileConfig.getResponseDelayFir(), aMobileConfig.getTimeout(),
                                      aMobileConfig.getPlayDelay(), aMobileConfig.getInitTrackArgs(), aMobileConfig.getMaxAmplitude() };

        }

        return settings;
    }

    /**
     * A fixed string, independent of the version element that getRawConfig reads from the XML.
     */
    public static String getVersion() {
        return "V1.00.00.B1172";
    }

    /**
     * Same pattern as applyMinAmplitude; any exception is printed and returns false.
     */
    private static boolean applyPlayDelay(int PlayDelay) {
        boolean r = true;
        try {
            if(!useDelegate){
                DovilaApi.setPlayDelay(PlayDelay);
            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("setPlayDelay",new Class[]{int.class});
                m.invoke(delegateClass, PlayDelay);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }

    /**
     * Like applyPcmBuffer, it sets its value and then restarts audio, so a config with both values
     * set restarts audio twice during doConfig.
     */
    private static boolean applyInitTrackArgs(int InitTrackArgs) {
        boolean r = true;
        try {
            if(!useDelegate){
                DovilaApi.setInitTrackBufferArgs(InitTrackArgs);
                DovilaApi.uninitAudio();
                DovilaApi.initAudio();
            }
            else if(useDelegate) {
                Method initTrackBufferArgsM = delegateClass.getDeclaredMethod("setInitTrackBufferArgs",new Class[]{int.class});
                initTrackBufferArgsM.invoke(delegateClass, InitTrackArgs);
                Method uninitAudio = delegateClass.getDeclaredMethod("uninitAudio");
                uninitAudio.invoke(delegateClass);
                Method initAudio = delegateClass.getDeclaredMethod("initAudio");
                initAudio.invoke(delegateClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }
    /**
     * Same reflection-or-DovilaApi pattern, returning false on any exception.
     */
    private static boolean applyMaxAmplitude(int maxAmplitude) {
        boolean r = true;
        try
        {
            if(!useDelegate){
                DovilaApi.setMaxAmplitude(maxAmplitude);

            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("setMaxAmplitude",new Class[]{int.class});
                m.invoke(delegateClass, maxAmplitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }
    /**
     * Same pattern; a false result here stops the chain before EndLength is sent.
     */
    private static boolean applyPreLength(int PreLength)
    {
        boolean r = true;
        try
        {
            if(!useDelegate){
                DovilaApi.setPreLength(PreLength);
            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("setPreLength",new Class[]{int.class});
                m.invoke(delegateClass, PreLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }
    /**
     * Last setting in both apply chains, using the same pattern and failure handling.
     */
    private static boolean applyEndLength(int EndLength)
    {
        boolean r = true;
        try
        {
            if(!useDelegate){
                DovilaApi.setEndLength(EndLength);
            }
            else if(useDelegate){
                Method  m = delegateClass.getDeclaredMethod("setEndLength",new Class[]{int.class});
                m.invoke(delegateClass, EndLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }
    /**
     * Sends the response delay command through transCommand and returns true only when the
     * reported response length is positive. A call that completes but returns 0 or less therefore
     * counts as a failure. The response buffer is 7 bytes, the command's length, and its contents
     * are not read.
     */
    private static boolean applyResponseDelay(int responseDelay) {
        boolean r = false;
        System.out.println("call setResponseDelay(" + responseDelay + ")");
        try {
            final byte[] aSequence = buildResponseDelayCommand(responseDelay);
            byte[] responseData = new byte[aSequence.length];
            int dataLength = -1;
            if (!useDelegate) {
                dataLength = DovilaApi.transCommand(aSequence,
                        aSequence.length, responseData);
            } else if (useDelegate) {
                Method m = delegateClass.getDeclaredMethod("transCommand",
                        new Class[]{byte[].class, int.class, byte[].class});
                // The (Integer) cast unboxes the reflective result; a null or non-Integer result
                // throws, and the catch then leaves r false.
                dataLength = (Integer)m.invoke(delegateClass, aSequence, aSequence.length, responseData);
            }
            if(dataLength > 0) {
                r = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Same exchange and success rule as applyResponseDelay, but with a 260-byte response buffer.
     */
    private static boolean applyResponsePreLength(int responsePreLength){
        boolean r = false;
        System.out.println("call setResponsePreLength("+responsePreLength+")");
        byte[] responseData = new byte[260];
        int dataLength = -1;
        final byte []aSequence = buildResponsePreLengthCommand(responsePreLength);
        try {
            if(!useDelegate) {
                dataLength = DovilaApi.transCommand(aSequence, aSequence.length,responseData);
            } else if(useDelegate) {
                Method m = delegateClass.getDeclaredMethod("transCommand",
                        new Class[]{byte[].class, int.class, byte[].class});
                dataLength = (Integer)m.invoke(delegateClass, aSequence, aSequence.length, responseData);
            }
            if(dataLength > 0) r = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /***
     * 获取xml中的配置信息
     */
    public static List getAllConfigInfo(int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException
    {
        // Returns every config parsed from the type's asset, in document order, as a raw List of
        // MobileConfig, or null for types other than 0 and 3. Unlike loadConfig, it does not
        // update the static caches.
        AssetManager am = context.getAssets();
        List configList = null;
            if(deviceType == 0) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxParser = factory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                MobileConfigHandler mobileConfigHandler = new MobileConfigHandler();
                xmlReader.setContentHandler(mobileConfigHandler);
                try (InputStream in = am.open("VI/mobileConfig3675.xml")) {
                    xmlReader.parse(new InputSource(in));
                }
                configList = mobileConfigHandler.getConfigList();
            } else if(deviceType == 3) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxParser = factory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                MobileConfigHandler mobileConfigHandler = new MobileConfigHandler();
                xmlReader.setContentHandler(mobileConfigHandler);
                try (InputStream in = am.open("VI/mobileConfig14700.xml")) {
                    xmlReader.parse(new InputSource(in));
                }
                configList = mobileConfigHandler.getConfigList();
            }else{
                Log.d("DovilaConfig", "getConfigInfo finish...");
            }
        return configList;
    }

    /***
     * 解析VI/mobileConfig3675.xml，返回解析得到的文本
     *
     */
    public static String getRawConfig(Context context) throws IOException, ParserConfigurationException, SAXException
    {
        AssetManager am = context.getAssets();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        XMLReader xmlReader = saxParser.getXMLReader();
        MobileConfigHandler mobileConfigHandler = new MobileConfigHandler();
        xmlReader.setContentHandler(mobileConfigHandler);
        try (InputStream in = am.open("VI/mobileConfig3675.xml")) {
            xmlReader.parse(new InputSource(in));
        }
        // Concatenating with "" turns a missing version element into the string "null" instead of
        // a null reference. The text is kept untrimmed.
        return ""+mobileConfigHandler.getVersionText();
    }

    /***
     *加载xml字符串中的配置信息
     *
     */
    public static void loadConfigFromXml(String xmlString, int deviceType, Context context) throws IOException, ParserConfigurationException, SAXException {

        // Parses the string with a new handler, so nothing from earlier parses leaks into the
        // result.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        XMLReader xmlReader = saxParser.getXMLReader();
        MobileConfigHandler mobileConfigHandler = new MobileConfigHandler();
        xmlReader.setContentHandler(mobileConfigHandler);
        StringReader stringReader = new StringReader(xmlString);
        xmlReader.parse(new InputSource(stringReader));
        // Set before the type is checked, so an unknown type still changes it while caching
        // nothing.
        currentDeviceType = deviceType;
        if (deviceType == 0) {
            // The parsed config replaces the cache even when it is null, which happens when the
            // string has no config element. immediate must be exactly "true" to trigger
            // autoApplyConfig, which then applies this just-cached config. A config with no
            // immediate element throws NullPointerException on equals.
            mobileConfig3675 = mobileConfigHandler.getConfig();
            if(mobileConfig3675 != null && mobileConfig3675.getImmediate().equals("true")){ // 立即将新的配置重新配置一次
                autoApplyConfig(deviceType, context);
            }
        } else if(deviceType == 3) {
            mobileConfig14700 = mobileConfigHandler.getConfig();
            if(mobileConfig14700 != null && mobileConfig14700.getImmediate().equals("true")){
                autoApplyConfig(deviceType, context);
            }
        }
    }
}
