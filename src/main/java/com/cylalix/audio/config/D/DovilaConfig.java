/*
 * Loads per-device audio tuning values from XML, either bundled assets for types 0 and 3 or a
 * caller-supplied string, and pushes each value into the DovilaApi audio driver. The loading
 * methods parse with MobileConfigParser and cache the first config of each type in static fields.
 * checkConfigForType, applyConfigForType and applyBestConfig pick a cached or freshly loaded
 * config and run it through validateConfig or doConfig, storing the outcome in configStatus and
 * the chosen type in currentType. doConfig walks the parameters in a fixed order, skips any whose
 * value is "n", and stops at the first apply step that fails. Each apply step calls DovilaApi
 * directly or, after setReflectTarget, the same-named static method on another class by
 * reflection. All state is static, so every caller shares it.
 */
package com.cylalix.audio.config.D;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.cylalix.audio.driver.core.III.DovilaApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

// 处理最佳参数配置相关
public class DovilaConfig extends Activity {

    /**
     * The 1 that doConfig and validateConfig return when every step succeeded. Failures
     * return -1, an unknown type -2 and a missing config 2.
     */
    public static final int CONFIG_OK = 1;

    /**
     * Cached first <config> of type 0, parsed from D/mobileConfig3675.xml or from a string given
     * to loadConfigFromString. Each loadConfig(0, ...) call replaces it. checkConfigForType and
     * applyConfigForType reuse it when it is non-null instead of reading the asset again.
     */
    private static MobileConfig config3675;
    /**
     * Same cache for type 3, filled from D/mobileConfig14700.xml or by loadConfigFromString.
     */
    private static MobileConfig config14700;

    /**
     * When true, every apply step calls methods on reflectTarget instead of DovilaApi.
     * setReflectTarget sets it together with reflectTarget, and clearReflectTarget clears it.
     */
    private static boolean useReflection = false;
    private static Class reflectTarget = null;

    /**
     * Result of the last selection: CONFIG_OK or -1 from doConfig or validateConfig, or -1 when no
     * config could be chosen. It starts at -1, and getConfigSummary returns null while it is -1.
     */
    private static int configStatus = -1;

    /**
     * Type chosen last, 0 or 3 from the selection methods. getConfigSummary reads type 0 when this
     * is 0 and type 3 for any other value. loadConfigFromString stores whatever type it is given.
     */
    private static int currentType = 0;

    public static String getVersion(){
        return "V1.00.00.B1172";
    }

    /**
     * Pushes the minimum amplitude to the driver and returns false if the call throws. Examples
     * are NoSuchMethodException when reflectTarget does not itself declare
     * setMinAvailableAmplitude(int), since getDeclaredMethod ignores inherited methods, or
     * NullPointerException after setReflectTarget(null). The single-value apply methods below
     * follow the same pattern.
     */
    private static boolean applyMinAmplitude(int minAmplitude) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setMinAvailableAmplitude(minAmplitude);
            } else if (useReflection) {
                // invoke passes the Class object as the receiver, which Java ignores for a static
                // method. An instance method or an inaccessible one makes invoke throw, and the
                // step reports false.
                Method m = reflectTarget.getDeclaredMethod("setMinAvailableAmplitude", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(minAmplitude)});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    private static boolean applySampleRate(int sampleRate) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.changeSampleRate(sampleRate);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("changeSampleRate", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(sampleRate)});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    private static boolean applyPlayDelay(int playDelay) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setPlayDelay(playDelay);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setPlayDelay", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(playDelay)});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    private static boolean applyMaxAmplitude(int maxAmplitude) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setMaxAmplitude(maxAmplitude);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setMaxAmplitude", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(maxAmplitude)});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    private static boolean applyTimeout(int Timeout) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setTimeOut(Timeout);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setTimeOut", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(Timeout)});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    /**
     * Besides storing the value, restarts audio: the setter runs first, then uninitAudio, then
     * initAudio, so initAudio runs with the new value already set. An exception in any of the
     * three calls returns false, and calls that already ran are not undone.
     */
    private static boolean applyInitTrackArgs(int initTrackArgs) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setInitTrackBufferArgs(initTrackArgs);
                DovilaApi.uninitAudio();
                DovilaApi.initAudio();
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setInitTrackBufferArgs", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(initTrackArgs)});
                m = reflectTarget.getDeclaredMethod("uninitAudio", new Class[]{});
                m.invoke(reflectTarget, new Object[]{});
                m = reflectTarget.getDeclaredMethod("initAudio", new Class[]{});
                m.invoke(reflectTarget, new Object[]{});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    private static boolean applyPreLength(int preLength) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setPreLength(preLength);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setPreLength", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(preLength)});
            }
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    private static boolean applyEndLength(int endLength) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setEndLength(endLength);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setEndLength", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(endLength)});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    /**
     * Same setter-then-restart sequence as applyInitTrackArgs, applied to the PCM buffer value.
     */
    private static boolean applyPcmBuffer(int pcmBuffer) {
        boolean bRet = true;
        try {
            if (!useReflection) {
                DovilaApi.setInitBufferArgs(pcmBuffer);
                DovilaApi.uninitAudio();
                DovilaApi.initAudio();
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("setInitBufferArgs", new Class[]{Integer.TYPE});
                m.invoke(reflectTarget, new Object[]{Integer.valueOf(pcmBuffer)});
                m = reflectTarget.getDeclaredMethod("uninitAudio", new Class[]{});
                m.invoke(reflectTarget, new Object[]{});
                m = reflectTarget.getDeclaredMethod("initAudio", new Class[]{});
                m.invoke(reflectTarget, new Object[]{});
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;

    }

    /**
     * Prefixes a payload with a 5-byte header whose fifth byte is the payload length. For example,
     * a 2-byte payload gives a 7-byte array with byte 4 = 2 and the payload at indexes 5 and 6. An
     * empty payload yields just the header, and a null payload throws NullPointerException.
     */
    public static byte[] wrapCommand(byte[] command) {
        byte[] commandOut = new byte[command.length + 5];
        commandOut[0] = (byte) 0xf0;
        commandOut[1] = (byte) 0xc3;
        commandOut[2] = (byte) (0x00 & 0xff);
        commandOut[3] = (byte) 0x00;
        // Only the low 8 bits of the length fit, so 256 payload bytes would be recorded as 0.
        commandOut[4] = (byte) command.length;

        for (int i = 0; i < command.length; i++) {
            commandOut[i + 5] = command[i];
        }

        return commandOut;
    }

    /**
     * Builds the 7-byte response pre-length frame: header bytes 0-4 with data length 2, then the
     * value as a big-endian 16-bit number in bytes 5-6. For example, 300 gives 0x01, 0x2C and 100
     * gives 0x00, 0x64. Bits above the lowest 16 are dropped.
     */
    public static byte[] buildResponsePreLengthCommand(int preResLength) {
        // 设置前缀头
        byte[] cmd = new byte[7];
        cmd[0] = (byte) 0xf0;   // 指令帧头
        cmd[1] = (byte) 0xc7;
        cmd[2] = (byte) (0x00 & 0xff);
        cmd[3] = (byte) 0x00;
        cmd[4] = (byte) 0x02;
        // Both branches give the same two bytes for 0..254. The else branch covers 255 and up, so
        // 255 gives 0x00, 0xFF and 1000 gives 0x03, 0xE8.
        if (preResLength < 255) {
            cmd[5] = (byte) 0x00;
            cmd[6] = (byte) preResLength;
        } else {
            cmd[5] = (byte) ((preResLength >> 8) & 0xff);
            cmd[6] = (byte) (preResLength & 0xff);
        }
        return cmd;
    }

    /**
     * Same frame layout as buildResponsePreLengthCommand but with 0xc6 as the second byte. It is
     * byte-for-byte what fillSetCommand writes with para 0.
     */
    public static byte[] buildResponseDelayCommand(int responseDelay) {
        // 设置但前后延时的字节码字符串
        byte[] cmd = new byte[7];
        cmd[0] = (byte) 0xf0;   // 指令帧头
        cmd[1] = (byte) 0xc6;
        cmd[2] = (byte) (0x00 & 0xff);
        cmd[3] = (byte) 0x00;
        cmd[4] = (byte) 0x02;
        if (responseDelay < 255) {
            cmd[5] = (byte) 0x00;
            cmd[6] = (byte) responseDelay;
        } else {
            cmd[5] = (byte) ((responseDelay >> 8) & 0xff);
            cmd[6] = (byte) (responseDelay & 0xff);
        }

        return cmd;
    }

    /**
     * Sends one delay frame through transCommand and succeeds only when transCommand returns a
     * positive count. A result of 0 or below, or any exception, gives false.
     */
    private static boolean applyResponseDelay(int responseDelay) {
        // 设置但前后延时
        System.out.println("call setResponseDelay(" + responseDelay + ")");
        boolean bRet = true;
        try {
            int nRet = 0;
            byte SendBuffer[] = new byte[7];
            byte RecvBuffer[] = new byte[7];
            // para 0 leaves byte 3 at zero, so SendBuffer matches
            // buildResponseDelayCommand(responseDelay).
            fillSetCommand(SendBuffer, 0, responseDelay);
            if (!useReflection) {
                nRet = DovilaApi.transCommand(SendBuffer, SendBuffer.length, RecvBuffer);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("transCommand", new Class[]{byte[].class, int.class, byte[].class});
                // The reflective result is cast to Integer and unboxed. A target that returns
                // another type throws ClassCastException, which is caught below as a failure.
                nRet = (Integer) m.invoke(reflectTarget, new Object[]{SendBuffer, SendBuffer.length, RecvBuffer});
            }

            if (nRet > 0) {
                bRet = true;
            } else {
                bRet = false;
            }
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Sends the frame from buildResponsePreLengthCommand with a 260-byte receive buffer. Success
     * follows the same positive-return rule as applyResponseDelay.
     */
    private static boolean applyResponsePreLength(int preResLength) {
        // 设置前缀头
        System.out.println("call setResponsePreLength(" + preResLength + ")");
        boolean bRet = true;
        try {
            // 指令返回结果缓存区
            byte[] RecvBuffer = new byte[260];
            int nRet = 0;
            byte[] cmd = buildResponsePreLengthCommand(preResLength);
            if (!useReflection) {
                nRet = DovilaApi.transCommand(cmd, cmd.length, RecvBuffer);
            } else if (useReflection) {
                Method m = reflectTarget.getDeclaredMethod("transCommand", new Class[]{byte[].class, int.class, byte[].class});
                nRet = (Integer) m.invoke(reflectTarget, new Object[]{cmd, cmd.length, RecvBuffer});
            }
            if (nRet > 0) {
                bRet = true;
            } else {
                bRet = false;
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Switches every apply step back to direct DovilaApi calls.
     */
    public static void clearReflectTarget() {
        useReflection = false;
        reflectTarget = null;
    }

    /**
     * Routes every later apply step to methods of clazz with the same names and parameter types as
     * the DovilaApi calls. Only the apply methods use this; initSDK, changeBaudrate and the
     * setTimeOut(1000) in checkConfigForType still go straight to DovilaApi.
     */
    public static void setReflectTarget(Class clazz) {
        useReflection = true;
        reflectTarget = clazz;
    }

    /**
     * Re-parses the asset for type 0 or 3 on every call and stores the file's first <config> in
     * that type's cache, overwriting it. It returns that config, or null when the file has no
     * <config>. Any other type logs and returns null without touching the caches. Open and parse
     * errors propagate, and try-with-resources closes the stream either way.
     */
    public static MobileConfig loadConfig(int type, Context context)
            throws IOException, ParserConfigurationException, SAXException {
        XMLReader xr = null;
        MobileConfig retConfig = null;
        AssetManager am = context.getAssets();
        MobileConfigParser mobileConfigHandler;
        if (0 == type) {
            // 对 xml 进行解析
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // 设置 XML 文档内容处理器对象。同 DefaultHandler() 一样
            mobileConfigHandler = new MobileConfigParser();
            xr.setContentHandler(mobileConfigHandler);
            try (InputStream in = am.open("D/mobileConfig3675.xml")) {
                xr.parse(new InputSource(in));
            }
            config3675 = mobileConfigHandler.getConfig();
            retConfig = config3675;
        } else if (3 == type) {
            // 对 xml 进行解析
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // 设置 XML 文档内容处理器对象。同 DefaultHandler() 一样
            mobileConfigHandler = new MobileConfigParser();
            xr.setContentHandler(mobileConfigHandler);
            try (InputStream in = am.open("D/mobileConfig14700.xml")) {
                xr.parse(new InputSource(in));
            }
            config14700 = mobileConfigHandler.getConfig();
            retConfig = config14700;
        } else {
            Log.d("DovilaConfig", "getConfigInfo finish...");
        }

        return retConfig;
    }


    /**
     * Parses like loadConfig and refreshes the same cache, but returns every parsed <config> in
     * file order instead of just the first. Returns null for an unknown type.
     */
    public static List getAllConfigInfo(int type, Context context) throws IOException,
            ParserConfigurationException, SAXException {

        XMLReader xr = null;
        List retConfig = null;
        AssetManager am = context.getAssets();
        MobileConfigParser mobileConfigHandler;
        if (0 == type) {
            // 对 xml 进行解析
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // 设置 XML 文档内容处理器对象。同 DefaultHandler() 一样
            mobileConfigHandler = new MobileConfigParser();
            xr.setContentHandler(mobileConfigHandler);
            try (InputStream in = am.open("D/mobileConfig3675.xml")) {
                xr.parse(new InputSource(in));
            }
            config3675 = mobileConfigHandler.getConfig();
            retConfig = mobileConfigHandler.getConfigList();
        } else if (3 == type) {
            // 对 xml 进行解析
            xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // 设置 XML 文档内容处理器对象。同 DefaultHandler() 一样
            mobileConfigHandler = new MobileConfigParser();
            xr.setContentHandler(mobileConfigHandler);
            try (InputStream in = am.open("D/mobileConfig14700.xml")) {
                xr.parse(new InputSource(in));
            }
            config14700 = mobileConfigHandler.getConfig();
            retConfig = mobileConfigHandler.getConfigList();
        } else {
            Log.d("DovilaConfig", "getConfigInfo finish...");
        }

        return retConfig;
    }

    /**
     * Parses caller-supplied XML and caches its first <config> under type 0 or 3. It applies that
     * config at once when its immediate element is exactly "true". The apply result is not
     * returned, but configStatus and currentType are updated. Any other type is still parsed and
     * recorded in currentType, but nothing is cached.
     */
    public static void loadConfigFromString(String xml, int type,
                                            Context context) throws IOException,
            ParserConfigurationException, SAXException {

        XMLReader xr = null;
        MobileConfigParser mobileConfigHandler;
        // 对 xml 进行解析
        xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // 外部实体一律解析为空内容
        xr.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // External entities referenced by the string resolve to empty text instead of
                // being fetched.
                return new InputSource(new StringReader(""));
            }
        });
        // 设置 XML 文档内容处理器对象。同 DefaultHandler() 一样
        mobileConfigHandler = new MobileConfigParser();
        xr.setContentHandler(mobileConfigHandler);
        StringReader stringReader = new StringReader(xml);
        xr.parse(new InputSource(stringReader));
        // Set before the type check, so a type other than 0 or 3 is stored too, and
        // getConfigSummary then reads type 3.
        currentType = type;
        if (0 == type) {
            config3675 = mobileConfigHandler.getConfig();
            if (config3675 != null) {
                // getImmediate() must be non-null here, so a <config> without an immediate element
                // throws NullPointerException. Because the cache was just filled,
                // applyConfigForType uses this config and does not read the asset.
                if (config3675.getImmediate().equals("true")) {
                    applyConfigForType(type, context);
                }
            }

        } else if (3 == type) {
            config14700 = mobileConfigHandler.getConfig();
            if (config14700 != null) {
                if (config14700.getImmediate().equals("true")) {
                    applyConfigForType(type, context);
                }
            }
        }
    }

    /**
     * Same ordered walk as doConfig, but without ResponseDelayFir and the response frames, so it
     * only sets driver values. Returns CONFIG_OK or -1.
     */
    protected static int validateConfig(MobileConfig config) {
        boolean bRet = true;

        // "n" skips a parameter. Because each later step is joined with &&, the first false stops
        // every later apply call: a failing applyPcmBuffer means SampleRate through EndLength are
        // never sent. A value that is neither "n" nor an integer string makes Integer.valueOf
        // throw NumberFormatException out of this method, and a null field throws
        // NullPointerException.
        bRet = (config.getMinAmplitude().equals("n"))
                || applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()));
        bRet = bRet
                && (config.getPCMBuffer().equals("n") || applyPcmBuffer(Integer
                .valueOf(config.getPCMBuffer())));
        bRet = bRet
                && (config.getSampleRate().equals("n") || applySampleRate(Integer
                .valueOf(config.getSampleRate())));
        bRet = bRet
                && (config.getTimeout().equals("n") || applyTimeout(Integer
                .valueOf(config.getTimeout())));
        bRet = bRet
                && (config.getPlayDelay().equals("n") || applyPlayDelay(Integer
                .valueOf(config.getPlayDelay())));
        bRet = bRet
                && (config.getInitTrackArgs().equals("n") || applyInitTrackArgs(Integer
                .valueOf(config.getInitTrackArgs())));
        bRet = bRet
                && (config.getMaxAmplitude().equals("n") || applyMaxAmplitude(Integer
                .valueOf(config.getMaxAmplitude())));
        bRet = bRet
                && (config.getPreLength().equals("n") || applyPreLength(Integer
                .valueOf(config.getPreLength())));
        bRet = bRet
                && (config.getEndLength().equals("n") || applyEndLength(Integer
                .valueOf(config.getEndLength())));

        if (bRet) {
            return CONFIG_OK;
        }
        return -1;
    }

    /**
     * Writes the 7-byte delay frame into cmd, which must hold at least 7 bytes. para goes into
     * byte 3, and the delay goes into bytes 5-6 as a big-endian 16-bit value.
     */
    private static void fillSetCommand(byte[] cmd, int para, int nDelayConfig) {
        // 设置但前后延时的字节码字符串
        cmd[0] = (byte) 0xf0;   // 指令帧头
        cmd[1] = (byte) 0xc6;   // 设置延时的指令
        cmd[2] = (byte) (0x00 & 0xff);
        cmd[3] = (byte) para;
        cmd[4] = (byte) 0x02;   // 数据长度
        if (nDelayConfig < 255) {
            cmd[5] = (byte) 0x00;   // 高八位
            cmd[6] = (byte) nDelayConfig;   // 低八位
        } else { // 大于等于一个字节
            // 支持大于0xff的延时数值（目前大于255的指令都将其当做两个字节来处理）
            cmd[5] = (byte) ((nDelayConfig >> 8) & 0xff);   // 高八位
            cmd[6] = (byte) (nDelayConfig & 0xff);  // 低八位
        }
    }

    public static void main(String[] args) {
        System.out.print(0);
    }

    /**
     * Returns the eight values as strings in the order MinAmplitude, PCMBuffer, SampleRate,
     * ResponseDelayFir, Timeout, PlayDelay, InitTrackArgs, MaxAmplitude, or null while
     * configStatus is -1. The values come from re-reading the bundled asset through loadConfig,
     * which also replaces that type's cache with the file's config.
     */
    public static String[] getConfigSummary(Context context) throws IOException,
            ParserConfigurationException, SAXException {
        String[] retReslut = null;

        if (configStatus == -1) {
            // 参数配置异常，不理采用哪种参数配置
            retReslut = null;
        } else if (currentType == 0) {
            MobileConfig config = loadConfig(0, context);
            retReslut = new String[]{config.getMinAmplitude(),
                    config.getPCMBuffer(), config.getSampleRate(),
                    config.getResponseDelayFir(), config.getTimeout(),
                    config.getPlayDelay(), config.getInitTrackArgs(),
                    config.getMaxAmplitude()};
        } else {
            MobileConfig config = loadConfig(3, context);
            retReslut = new String[]{config.getMinAmplitude(),
                    config.getPCMBuffer(), config.getSampleRate(),
                    config.getResponseDelayFir(), config.getTimeout(),
                    config.getPlayDelay(), config.getInitTrackArgs(),
                    config.getMaxAmplitude()};
        }

        return retReslut;
    }

    /**
     * Parses the type-0 asset only to read its <version> text. The parser starts with "", so a
     * file without that element yields "" rather than null, and with several <version> elements
     * the last one wins.
     */
    public static String readConfigVersion(Context context) throws IOException,
            ParserConfigurationException, SAXException {
        String retVersion = null;

        AssetManager am = context.getAssets();
        XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
                .getXMLReader();
        // 设置 XML 文档内容处理器对象。同 DefaultHandler() 一样
        MobileConfigParser mobileConfigHandler = new MobileConfigParser();
        xr.setContentHandler(mobileConfigHandler);
        try (InputStream in = am.open("D/mobileConfig3675.xml")) {
            xr.parse(new InputSource(in));
        }
        retVersion = mobileConfigHandler.getText() + "";

        return retVersion;
    }

    /**
     * Selects the cached or freshly loaded config for type 0 or 3 and runs validateConfig on it.
     * Returns -2 for an unknown type (currentType unchanged), 2 when no config was found,
     * otherwise CONFIG_OK or -1. configStatus follows the outcome and is -1 for both -2 and 2.
     */
    public static int checkConfigForType(int configType, Context context)
            throws IOException, ParserConfigurationException, SAXException {

        MobileConfig config = null;
        if (configType == 0) {
            Log.d("DovilaConfig", "autoConfig 3675!");
            if (config3675 == null) {
                config = loadConfig(configType, context);
            } else {
                config = config3675;
            }

        } else if (configType == 3) {
            Log.d("DovilaConfig", "autoConfig 14700!");
            if (config14700 == null) {
                config = loadConfig(configType, context);
            } else {
                config = config14700;
            }

        } else {
            // 参数配置异常，不理采用哪种参数配置
            configStatus = -1;
            return -2;
        }

        currentType = configType;
        // A fixed 1000 is sent before validation. validateConfig's Timeout step replaces it when
        // that value is not "n" and the chain gets that far. This call is direct and ignores
        // setReflectTarget.
        DovilaApi.setTimeOut(1000);
        int nRet = -1;
        if (config != null) {
            nRet = configStatus = validateConfig(config);
        } else {
            // 参数配置异常，不理采用哪种参数配置
            configStatus = -1;
            nRet = 2;
        }

        return nRet;
    }

    /**
     * Same selection and return codes as checkConfigForType, but without the fixed timeout. It
     * runs the full doConfig, including the response frames.
     */
    public static int applyConfigForType(int configType, Context context)
            throws IOException, ParserConfigurationException, SAXException {

        MobileConfig config = null;
        if (configType == 0) {
            Log.d("DovilaConfig", "autoConfig 3675!");
            if (config3675 == null) {
                config = loadConfig(configType, context);
            } else {
                config = config3675;
            }

        } else if (configType == 3) {
            Log.d("DovilaConfig", "autoConfig 14700!");
            if (config14700 == null) {
                config = loadConfig(configType, context);
            } else {
                config = config14700;
            }

        } else {
            // 参数配置异常，不理采用哪种参数配置
            configStatus = -1;
            return -2;
        }

        currentType = configType;
        int nRet = -1;
        if (config != null) {
            nRet = configStatus = doConfig(config);
        } else {
            // 参数配置异常，不理采用哪种参数配置
            configStatus = -1;
            nRet = 2;
        }

        return nRet;
    }

    /**
     * Tries type 3 first, then type 0. Each attempt initialises the SDK with that config's sample
     * rate and asks changeBaudrate to switch. The first success applies that config through
     * doConfig and sets currentType. Both assets are re-read here, refreshing both caches. If
     * neither works, the SDK is initialised for type 3 at 44100, configStatus becomes -1 and 2 is
     * returned.
     */
    public static int applyBestConfig(Context context) throws IOException,
            ParserConfigurationException, SAXException {

        String model = Build.MODEL;
        boolean bSupport3675Only = false;
        MobileConfig config3 = DovilaConfig.loadConfig(3, context);

        if (config3 != null) {
            // Type 0 is considered only when this flag equals "s" in any letter case. If config3
            // is null the flag stays false, so the type-0 branch below cannot run.
            bSupport3675Only = config3.get_support_3675_only().toLowerCase()
                    .equals("s") ? true : false;

            // An "n" sample rate falls back to 44100; a value of "48000" leads to initSDK(3,
            // 48000).
            int sampleRate = 44100;
            if ("n".equals(config3.getSampleRate())) {
                sampleRate = 44100;
            } else {
                sampleRate = Integer.valueOf(config3.getSampleRate());
            }

            DovilaApi.initSDK(3, sampleRate);
            if (DovilaApi.changeBaudrate(3)) {
                currentType = 3;
                return configStatus = doConfig(config3);
            }
        }

        MobileConfig config0 = DovilaConfig.loadConfig(0, context);
        // All three conditions must hold, and type 0 has no 44100 fallback, so its sample rate
        // must be a number. For example, flag "S", changeBaudrate(3) returning false and a config0
        // sample rate of "44100" lead to initSDK(0, 44100) and a changeBaudrate(0) attempt.
        if (bSupport3675Only && config0 != null && !"n".equals(config0.getSampleRate())) {
            DovilaApi.initSDK(0, Integer.valueOf(config0.getSampleRate()));
            if (DovilaApi.changeBaudrate(0)) {
                currentType = 0;
                return configStatus = doConfig(config0);
            }
        }

        DovilaApi.initSDK(3, 44100);
        configStatus = -1;
        return 2;
    }

    /**
     * Applies a config in a fixed order: MinAmplitude, PCMBuffer, SampleRate, ResponseDelayFir,
     * Timeout, PlayDelay, InitTrackArgs, MaxAmplitude, PreLength, EndLength. It uses the same "n"
     * skipping, short-circuit stop and parsing rules as validateConfig. Returns CONFIG_OK only
     * when every attempted step succeeded, else -1.
     */
    protected static int doConfig(MobileConfig config) {
        boolean bRet = true;
        bRet = (config.getMinAmplitude().equals("n"))
                || applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()));

        bRet = bRet
                && (config.getPCMBuffer().equals("n") || applyPcmBuffer(Integer
                .valueOf(config.getPCMBuffer())));
        bRet = bRet
                && (config.getSampleRate().equals("n") || applySampleRate(Integer
                .valueOf(config.getSampleRate())));

        // ResponseDelayFir goes through applyResponseDelay, so it is sent as a delay frame, and a
        // non-positive transCommand result fails the whole config.
        bRet = bRet
                && (config.getResponseDelayFir().equals("n") || applyResponseDelay(Integer
                .valueOf(config.getResponseDelayFir())));
        bRet = bRet
                && (config.getTimeout().equals("n") || applyTimeout(Integer
                .valueOf(config.getTimeout())));
        bRet = bRet
                && (config.getPlayDelay().equals("n") || applyPlayDelay(Integer
                .valueOf(config.getPlayDelay())));
        bRet = bRet
                && (config.getInitTrackArgs().equals("n") || applyInitTrackArgs(Integer
                .valueOf(config.getInitTrackArgs())));
        bRet = bRet
                && (config.getMaxAmplitude().equals("n") || applyMaxAmplitude(Integer
                .valueOf(config.getMaxAmplitude())));
        bRet = bRet
                && (config.getPreLength().equals("n") || applyPreLength(Integer
                .valueOf(config.getPreLength())));
        bRet = bRet
                && (config.getEndLength().equals("n") || applyEndLength(Integer
                .valueOf(config.getEndLength())));
        if (bRet) {
            wrapCommand(new byte[]{});
            // After the chain succeeds, ResponseDelay and ResponsePreLength frames are each sent
            // twice, in that order within each pass. Their results do not change the return value,
            // which is CONFIG_OK from here.
            for (int i = 0; i < 2; i++) {
                if (!config.getResponseDelay().equals("n")) {
                    applyResponseDelay(Integer.valueOf(config.getResponseDelay()));
                }
                if (!config.getResponsePreLength().equals("n")) {
                    applyResponsePreLength(Integer.valueOf(config
                            .getResponsePreLength()));
                }
            }

            bRet = true;
        } else {
            bRet = false;
        }

        if (bRet) {
            return CONFIG_OK;
        }
        return -1;
    }

}
