/*
 * Reads per-port device parameter sets from XML, either bundled assets or a supplied string, and
 * pushes them to the audio driver. The driver is the static DovilaApi, or a class registered with
 * setCustomDriver and called by reflection. Ports 0 and 3 each have an asset file and a cached
 * MobileConfig: loadConfig and loadConfigXml fill the caches, and autoConfig and autoCheck use a
 * cached entry before loading one. doConfig and checkParams walk the fields in a fixed order
 * through the apply* helpers, stopping at the first failure, and their result lands in
 * configState, which getConfigValues checks. All state is static, so every caller shares one cache
 * pair, one driver choice, currentMode and configState.
 */
package com.cylalix.audio.config.II;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.cylalix.audio.driver.core.II.DovilaApi;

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
 * Extends Activity, but every member shown is static, so callers use the class directly and need
 * no instance.
 */
public class DovilaConfig extends Activity
{

    /**
     * First config entry of the port-0 asset or of a mode-0 XML string. autoConfig and autoCheck
     * use it before falling back to loadConfig. Every loadConfig(0) call overwrites it, with null
     * when the XML has no config element.
     */
    private static MobileConfig cachedConfig3675 = null;
    /**
     * Port-3 counterpart of cachedConfig3675, written by loadConfig(3) and by loadConfigXml with
     * mode 3.
     */
    private static MobileConfig cachedConfig14700 = null;
    /**
     * While true, every apply* helper calls customDriver by reflection instead of DovilaApi.
     */
    private static boolean useCustomDriver = false;
    /**
     * The class must declare, not inherit, each method the helpers look up, because
     * getDeclaredMethod is used. Examples are changeSampleRate(int), uninitAudio(), initAudio()
     * and transCommand(byte[], int, byte[]). A missing method makes that helper return false.
     */
    private static Class customDriver = null;
    public static final int SUCCESS = 1;
    /**
     * Every assignment stores -1 or a doConfig/checkParams result, which are only SUCCESS or -1.
     * It is therefore SUCCESS only when the last attempt applied all fields, and getConfigValues
     * returns null otherwise.
     */
    private static int configState = -1;
    /**
     * Port of the last load or configuration attempt. getConfigValues reads the port-0 asset when
     * it is 0 and the port-3 asset for any other value.
     */
    private static int currentMode = 0;

    public static void main(String args[])
    {
        System.out.print(0);
    }

    /**
     * Sends the apply* helpers back to DovilaApi by clearing both the flag and the registered
     * class.
     */
    public static void reset()
    {
        useCustomDriver = false;
        customDriver = null;
    }

    /**
     * Every later apply* call goes to this class until reset. Passing null makes each helper hit
     * an exception and return false.
     */
    public static void setCustomDriver(Class clazz)
    {
        useCustomDriver = true;
        customDriver = clazz;
    }

    /**
     * Parses an XML string instead of an asset and caches its first config entry for mode 0 or 3.
     * If that entry's immediate value is exactly "true", it configures at once through autoConfig,
     * which then finds the new cache entry. Any other mode is parsed and recorded in currentMode
     * but not cached. A later loadConfig for the same port replaces the cached entry with the
     * asset's.
     */
    public static void loadConfigXml(String configContent, int mode, Context context) throws IOException, ParserConfigurationException, SAXException
    {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        XMLReader reader = parser.getXMLReader();
        MobileConfigHandler configHandler = new MobileConfigHandler();
        reader.setContentHandler(configHandler);
        StringReader sReader = new StringReader(configContent);
        InputSource source = new InputSource(sReader);
        reader.parse(source);
        // Set before the mode check, so even an unsupported mode changes which asset
        // getConfigValues reads.
        currentMode = mode;
        if (mode == 0)
        {
            cachedConfig3675 = configHandler.getConfig();
            // The entry is null when the string has no config element, and then nothing is
            // configured.
            if (cachedConfig3675 != null && cachedConfig3675.getImmediate().equals("true"))
            {
                autoConfig(mode, context);
            }
        }
        else if (mode == 3)
        {
            cachedConfig14700 = configHandler.getConfig();
            if (cachedConfig14700 != null && cachedConfig14700.getImmediate().equals("true"))
            {
                autoConfig(mode, context);
            }
        }
    }


    /**
     * Builds a seven-byte frame: bytes 0-4 are fixed and bytes 5-6 hold the length's high and low
     * byte. Below 255 the high byte is 0. Otherwise the length is split, e.g. 300 gives 300>>8 = 1
     * and 300&255 = 44. Exactly 255 takes the else branch and still yields 0, 255. Bits above 16
     * are dropped, so 65536 encodes as 0, 0.
     */
    public static byte[] buildCommand(int length)
    {
        byte bs[] = new byte[7];
        bs[0] = -16;
        bs[1] = -57;
        bs[2] = 0;
        bs[3] = 0;
        bs[4] = 2;
        if (length < 255)
        {
            bs[5] = 0;
            bs[6] = (byte) length;
        }
        else
        {
            bs[5] = (byte) (255 & (length >> 8));
            bs[6] = (byte) (255 & length);
        }
        return bs;
    }

    /**
     * Uses the same layout as buildRequest, but writes into the caller's array, which needs at
     * least 7 bytes, and puts address in byte 3. The (byte) cast keeps only the low 8 bits of
     * address, so 256 becomes 0.
     */
    private static void fillCommand(byte[] command, int address, int length)
    {
        command[0] = -16;
        command[1] = -58;
        command[2] = 0;
        command[3] = (byte) address;
        command[4] = 2;
        if (length < 255)
        {
            command[5] = 0;
            command[6] = (byte) length;
        }
        else
        {
            command[5] = (byte) (255 & (length >> 8));
            command[6] = (byte) (255 & length);
        }
    }

    /**
     * Differs from buildCommand only in byte 1 (-58 instead of -57) and matches fillCommand with
     * address 0. For example, 500 gives bytes 5-6 = 1, 244.
     */
    public static byte[] buildRequest(int length)
    {
        byte bs[] = new byte[7];
        bs[0] = -16;
        bs[1] = -58;
        bs[2] = 0;
        bs[3] = 0;
        bs[4] = 2;
        if (length < 255)
        {
            bs[5] = 0;
            bs[6] = (byte) length;
        }
        else
        {
            bs[5] = (byte) (255 & (length >> 8));
            bs[6] = (byte) (255 & length);
        }
        return bs;
    }

    /**
     * Prefixes srcData with a five-byte header whose byte 4 is the payload length after a (byte)
     * cast. Only the low 8 bits survive, so 200 is stored as -56 and 300 as 44. An empty array
     * yields just the header.
     */
    public static byte[] wrapCommand(byte[] srcData)
    {
        byte bs[] = new byte[5 + srcData.length];
        bs[0] = -16;
        bs[1] = -61;
        bs[2] = 0;
        bs[3] = 0;
        bs[4] = (byte) srcData.length;
        for (int i = 0; i < srcData.length; i++)
        {
            bs[i + 5] = srcData[i];
        }
        return bs;
    }

    /**
     * Tries port 3 first. Port 0 is tried only when the port-3 entry marks _support_3675_only as
     * "s" (in any case) and the port-0 entry gives a numeric sample rate. A port is used only when
     * DovilaApi.changeBaudrate returns true, and then doConfig runs and its result is returned.
     * When neither port works, the SDK is reinitialised on port 3 at 44100 and 2 is returned.
     * Without a port-3 entry isOld stays false, so port 0 is never tried. Parse and asset errors
     * propagate to the caller.
     */
    public static int configureDevice(Context context) throws IOException, ParserConfigurationException, SAXException
    {
        String model = Build.MODEL;
        boolean isOld = false;
        MobileConfig config = loadConfig(3, context);
        if (config != null)
        {
            isOld = config.get_support_3675_only().toLowerCase().equals("s");
            // A SampleRate of "n" means no value, so the SDK starts at 44100 instead.
            DovilaApi.initSDK(3, "n".equals(config.getSampleRate()) ? 44100 : Integer.valueOf(config.getSampleRate()));
            if (DovilaApi.changeBaudrate(3))
            {
                // Recorded before doConfig so that getConfigValues later rereads the port-3 asset.
                currentMode = 3;
                return configState = doConfig(config);
            }
        }
        config = loadConfig(0, context);
        if (isOld && config != null && !"n".equals(config.getSampleRate()))
        {
            DovilaApi.initSDK(0, Integer.valueOf(config.getSampleRate()));
            if (DovilaApi.changeBaudrate(0))
            {
                currentMode = 0;
                return configState = doConfig(config);
            }
        }
        DovilaApi.initSDK(3, 44100);
        configState = -1;
        return 2;
    }

    /**
     * Configures one port from its cached entry and loads the asset only if the cache is empty.
     * Returns -2 for ports other than 0 and 3. Returns 2 when there is no entry or doConfig
     * throws, e.g. when Integer.valueOf meets non-numeric text. Otherwise it returns doConfig's
     * SUCCESS or -1. configState takes the same value, except that -2 and 2 store -1.
     */
    public static int autoConfig(int port, Context context) throws IOException, ParserConfigurationException, SAXException
    {
        MobileConfig config = null;
        if (port == 0)
        {
            Log.d("DovilaConfig", "autoConfig 3675!");
            if (cachedConfig3675 != null)
            {
                config = cachedConfig3675;
            }
            else
            {
                config = loadConfig(port, context);
            }
        }
        else if (port == 3)
        {
            Log.d("DovilaConfig", "autoConfig 14700!");
            if (cachedConfig14700 != null)
            {
                config = cachedConfig14700;
            }
            else
            {
                config = loadConfig(port, context);
            }
        }
        else
        {
            // No port matched: configState is reset and the driver timeout is left untouched.
            configState = -1;
            return -2;
        }
        currentMode = port;
        // A timeout of 1000 is set while applying. The finally block restores 3000 after doConfig
        // returns or throws, so it also replaces any Timeout value doConfig applied.
        DovilaApi.setTimeOut(1000);
        if (config != null)
        {
            try
            {
                return configState = doConfig(config);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                DovilaApi.setTimeOut(3000);
            }
        }
        else
        {
            // With no entry to apply, the timeout goes straight back to 3000.
            DovilaApi.setTimeOut(3000);
        }
        configState = -1;
        return 2;
    }

    /**
     * Applies the parameters of the given config, without the response delay settings.
     *
     * @param config
     * @return SUCCESS if every parameter was applied, otherwise -1
     */
    protected static int checkParams(MobileConfig config)
    {
        // Each step runs only while ret is true, so the first failing helper skips every later
        // field, while "n" skips a field without touching ret. The order is MinAmplitude,
        // PCMBuffer, SampleRate, Timeout, PlayDelay, InitTrackArgs, MaxAmplitude, PreLength,
        // EndLength. A null field or non-numeric text throws out of this method instead of giving
        // -1.
        boolean ret = true;
        if (ret && (!config.getMinAmplitude().equals("n")))
        {
            ret = applyMinAmplitude(Integer.valueOf(config.getMinAmplitude()));
        }

        if (ret && (!config.getPCMBuffer().equals("n")))
        {
            ret = applyInitBuffer(Integer.valueOf(config.getPCMBuffer()));
        }
        if (ret && (!config.getSampleRate().equals("n")))
        {
            ret = applySampleRate(Integer.valueOf(config.getSampleRate()));
        }
        if (ret && (!config.getTimeout().equals("n")))
        {
            ret = applyTimeout(Integer.valueOf(config.getTimeout()));
        }
        if (ret && (!config.getPlayDelay().equals("n")))
        {
            ret = applyPlayDelay(Integer.valueOf(config.getPlayDelay()));
        }
        if (ret && (!config.getInitTrackArgs().equals("n")))
        {
            ret = applyInitTrackArgs(Integer.valueOf(config.getInitTrackArgs()));
        }
        if (ret && (!config.getMaxAmplitude().equals("n")))
        {
            ret = applyMaxAmplitude(Integer.valueOf(config.getMaxAmplitude()));
        }
        if (ret && (!config.getPreLength().equals("n")))
        {
            ret = applyPreLength(Integer.valueOf(config.getPreLength()));
        }
        if (ret && (!config.getEndLength().equals("n")))
        {
            ret = applyEndLength(Integer.valueOf(config.getEndLength()));
        }
        return ret ? SUCCESS : -1;
    }

    /**
     * Loads the config for the given port and applies it with checkParams.
     *
     * @param port    0 表示3675，3 表示14700
     * @param context 应用上下文
     */
    public static int autoCheck(int port, Context context) throws IOException, ParserConfigurationException, SAXException
    {
        // Uses the same port selection, caching, timeout handling and return codes as autoConfig,
        // but applies the entry through checkParams, so no transCommand frame is sent.
        MobileConfig config = null;
        if (port == 0)
        {
            Log.d("DovilaConfig", "autoConfig 3675!");
            if (cachedConfig3675 != null)
            {
                config = cachedConfig3675;
            }
            else
            {
                config = loadConfig(port, context);
            }
        }
        else if (port == 3)
        {
            Log.d("DovilaConfig", "autoConfig 14700!");
            if (cachedConfig14700 != null)
            {
                config = cachedConfig14700;
            }
            else
            {
                config = loadConfig(port, context);
            }
        }
        else
        {
            configState = -1;
            return -2;
        }
        currentMode = port;
        DovilaApi.setTimeOut(1000);
        if (config != null)
        {
            try
            {
                return configState = checkParams(config);
            }
            catch (Exception e)
            {
                e.printStackTrace();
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
     * Returns a result only when the last configuration returned SUCCESS. The asset for
     * currentMode is parsed again instead of reading the cache, which also overwrites that cache.
     * An entry given through loadConfigXml is therefore replaced by the asset's here. The eight
     * values are MinAmplitude, PCMBuffer, SampleRate, ResponseDelayFir, Timeout, PlayDelay,
     * InitTrackArgs and MaxAmplitude, with "n" for unset ones.
     */
    public static String[] getConfigValues(Context context) throws IOException, ParserConfigurationException, SAXException
    {
        if (configState != -1)
        {
            MobileConfig config = null;
            if (currentMode == 0)
            {
                config = loadConfig(0, context);
                return new String[]{
                        config.getMinAmplitude(),
                        config.getPCMBuffer(),
                        config.getSampleRate(),
                        config.getResponseDelayFir(),
                        config.getTimeout(),
                        config.getPlayDelay(),
                        config.getInitTrackArgs(),
                        config.getMaxAmplitude(),};
            }
            else
            {
                config = loadConfig(3, context);
                return new String[]{
                        config.getMinAmplitude(),
                        config.getPCMBuffer(),
                        config.getSampleRate(),
                        config.getResponseDelayFir(),
                        config.getTimeout(),
                        config.getPlayDelay(),
                        config.getInitTrackArgs(),
                        config.getMaxAmplitude(),};
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Parses the bundled asset for port 0 or 3 with a fresh handler and stores its first entry in
     * that port's cache on every call. The stored entry is null when the file has no config
     * element. Try-with-resources closes the asset stream before the handler is read. Other ports
     * only log and return null, and a missing asset surfaces as IOException from
     * AssetManager.open.
     */
    public static MobileConfig loadConfig(int port, Context context) throws IOException, ParserConfigurationException, SAXException
    {
        MobileConfig config = null;
        AssetManager am = context.getAssets();
        if (port == 0)
        {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader = parser.getXMLReader();
            MobileConfigHandler configHandler = new MobileConfigHandler();
            reader.setContentHandler(configHandler);
            try (InputStream in = am.open("II/mobileConfig3675.xml"))
            {
                InputSource source = new InputSource(in);
                reader.parse(source);
            }
            cachedConfig3675 = configHandler.getConfig();
            config = cachedConfig3675;
        }
        else if (port == 3)
        {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader = parser.getXMLReader();
            MobileConfigHandler configHandler = new MobileConfigHandler();
            reader.setContentHandler(configHandler);
            try (InputStream in = am.open("II/mobileConfig14700.xml"))
            {
                InputSource source = new InputSource(in);
                reader.parse(source);
            }
            cachedConfig14700 = configHandler.getConfig();
            config = cachedConfig14700;
        }
        else
        {
            Log.d("DovilaConfig", "getConfigInfo finish...");
        }
        return config;
    }

    /**
     * to get the config info from file
     *
     * @param port    0 means 3675 and 3 means 14700
     * @param context the application context
     */
    public static List getAllConfigInfo(int port, Context context) throws IOException, ParserConfigurationException, SAXException
    {
        AssetManager am = context.getAssets();
        // Unlike loadConfig, this returns every entry in file order and leaves both caches
        // untouched. Ports other than 0 and 3 give null.
        List list = null;
        if (port == 0)
        {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader = parser.getXMLReader();
            MobileConfigHandler configHandler = new MobileConfigHandler();
            reader.setContentHandler(configHandler);
            try (InputStream in = am.open("II/mobileConfig3675.xml"))
            {
                InputSource source = new InputSource(in);
                reader.parse(source);
            }
            list = configHandler.getAllConfigs();
        }
        else if (port == 3)
        {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader = parser.getXMLReader();
            MobileConfigHandler configHandler = new MobileConfigHandler();
            reader.setContentHandler(configHandler);
            try (InputStream in = am.open("II/mobileConfig14700.xml"))
            {
                InputSource source = new InputSource(in);
                reader.parse(source);
            }
            list = configHandler.getAllConfigs();
        }
        else
        {
            Log.d("DovilaConfig", "getConfigInfo finish...");
        }
        return list;
    }

    /**
     * Always reads the port-0 asset, whatever currentMode is, and returns getText's listing of all
     * its entries. An asset without config elements yields an empty string.
     */
    public static String readConfigText(Context context) throws IOException, ParserConfigurationException, SAXException
    {
        AssetManager am = context.getAssets();
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        XMLReader reader = parser.getXMLReader();
        MobileConfigHandler configHandler = new MobileConfigHandler();
        reader.setContentHandler(configHandler);
        try (InputStream in = am.open("II/mobileConfig3675.xml"))
        {
            InputSource source = new InputSource(in);
            reader.parse(source);
        }
        return configHandler.getText() + "";
    }

    /**
     * Pattern shared by the apply* helpers: DovilaApi is called directly unless a custom driver is
     * set. Otherwise the same-named method is looked up and invoked with the Class object as
     * receiver, which works for static methods. Any exception, including a missing method or one
     * the driver throws, is printed and turned into false; otherwise the result is true.
     */
    private static boolean applySampleRate(int sampleRate)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.changeSampleRate(sampleRate);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("changeSampleRate",
                        int.class);
                method.invoke(customDriver, sampleRate);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    /**
     * The value is set first, then audio is torn down and brought up again, in that order, for
     * both driver kinds. A failure in any of the three calls returns false even if the setter
     * already ran.
     */
    private static boolean applyInitBuffer(int initBufferArgs)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setInitBufferArgs(initBufferArgs);
                DovilaApi.uninitAudio();
                DovilaApi.initAudio();
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setInitBufferArgs",
                        int.class);
                method.invoke(customDriver, initBufferArgs);
                method = customDriver.getDeclaredMethod("uninitAudio");
                method.invoke(customDriver);
                method = customDriver.getDeclaredMethod("initAudio");
                method.invoke(customDriver);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    /**
     * Same set-then-restart sequence as applyInitBuffer, applied to the track buffer value.
     */
    private static boolean applyInitTrackArgs(int initTrackArgs)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setInitTrackBufferArgs(initTrackArgs);
                DovilaApi.uninitAudio();
                DovilaApi.initAudio();
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setInitTrackBufferArgs",
                        int.class);
                method.invoke(customDriver, initTrackArgs);
                method = customDriver.getDeclaredMethod("uninitAudio");
                method.invoke(customDriver);
                method = customDriver.getDeclaredMethod("initAudio");
                method.invoke(customDriver);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    private static boolean applyMinAmplitude(int minAmplitude)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setMinAvailableAmplitude(minAmplitude);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver
                        .getDeclaredMethod("setMinAvailableAmplitude", int.class);
                method.invoke(customDriver, minAmplitude);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    private static boolean applyMaxAmplitude(int maxAmplitude)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setMaxAmplitude(maxAmplitude);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setMaxAmplitude",
                        int.class);
                method.invoke(customDriver, maxAmplitude);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    private static boolean applyPlayDelay(int playDelay)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setPlayDelay(playDelay);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setPlayDelay", int.class);
                method.invoke(customDriver, playDelay);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    private static boolean applyPreLength(int preLength)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setPreLength(preLength);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setPreLength",
                        int.class);
                method.invoke(customDriver, preLength);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    private static boolean applyEndLength(int endLength)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setEndLength(endLength);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setEndLength",
                        int.class);
                method.invoke(customDriver, endLength);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    /**
     * Changes the same driver timeout that autoConfig and autoCheck set to 1000 and 3000 around
     * each run.
     */
    private static boolean applyTimeout(int timeout)
    {
        boolean ret = true;
        try
        {
            if (!useCustomDriver)
            {
                DovilaApi.setTimeOut(timeout);
            }
            else if (useCustomDriver)
            {
                Method method = customDriver.getDeclaredMethod("setTimeOut", int.class);
                method.invoke(customDriver, timeout);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    /**
     * Sends a seven-byte frame from fillCommand with address 0 and the delay in bytes 5-6 (500
     * becomes 1, 244). It succeeds when transCommand returns a positive count. A custom
     * transCommand's result is cast to Integer before the check.
     */
    private static boolean applyResponseDelay(int responseDelay)
    {
        boolean ret = true;
        System.out.println("call setResponseDelay(" + responseDelay + ")");
        try
        {
            byte[] command = new byte[7];
            byte[] response = new byte[command.length];
            fillCommand(command, 0, responseDelay);
            int back = 0;

            if (!useCustomDriver)
            {
                back = DovilaApi.transCommand(command, command.length, response);
            }
            else if (useCustomDriver)
            {
                Method method;
                method = customDriver.getDeclaredMethod("transCommand", byte[].class, int.class, byte[].class);
                back = (Integer) method.invoke(customDriver, command, command.length, response);
            }
            ret = back > 0;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    private static boolean applyResponsePreLength(int len)
    {
        boolean ret=true;
        System.out.println("call setResponsePreLength(" + len + ")");
        // The reply buffer is 260 bytes, larger than the seven-byte command. Success again means
        // transCommand returned a positive count.
        byte[] response = new byte[260];
        byte[] command = buildCommand(len);
        try
        {
            int back = 0;
            if (!useCustomDriver)
            {
                back = DovilaApi.transCommand(command, command.length, response);
            }
            else if (useCustomDriver)
            {
                Method method;
                method = customDriver.getDeclaredMethod("transCommand", byte[].class, int.class, byte[].class);
                back = (Integer) method.invoke(customDriver, command, command.length, response);
            }
            ret = back > 0;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    /**
     * Applies all parameters of the given config; once they all succeed the
     * response delay settings are sent twice, whatever their outcome.
     * @param mcuConfig
     * @return SUCCESS if every parameter was applied, otherwise -1
     */
    protected static int doConfig(MobileConfig mcuConfig)
    {
        // Unlike checkParams, ResponseDelayFir is sent between SampleRate and Timeout through
        // applyResponseDelay, so a failed transCommand there skips all remaining fields.
        boolean ret = true;
        if (ret && (!mcuConfig.getMinAmplitude().equals("n")))
        {
            ret = applyMinAmplitude(Integer.valueOf(mcuConfig.getMinAmplitude()));
        }
        if (ret)
        {

            if (!mcuConfig.getPCMBuffer().equals("n"))
            {
                ret = applyInitBuffer(Integer.valueOf(mcuConfig.getPCMBuffer()));
            }
            if (ret && (!mcuConfig.getSampleRate().equals("n")))
            {
                ret = applySampleRate(Integer.valueOf(mcuConfig.getSampleRate()));
            }
            if (ret && (!mcuConfig.getResponseDelayFir().equals("n")))
            {
                ret = applyResponseDelay(Integer.valueOf(mcuConfig.getResponseDelayFir()));
            }
            if (ret && (!mcuConfig.getTimeout().equals("n")))
            {
                ret = applyTimeout(Integer.valueOf(mcuConfig.getTimeout()));
            }
            if (ret && (!mcuConfig.getPlayDelay().equals("n")))
            {
                ret = applyPlayDelay(Integer.valueOf(mcuConfig.getPlayDelay()));
            }
            if (ret && (!mcuConfig.getInitTrackArgs().equals("n")))
            {
                ret = applyInitTrackArgs(Integer.valueOf(mcuConfig.getInitTrackArgs()));
            }
            if (ret && (!mcuConfig.getMaxAmplitude().equals("n")))
            {
                ret = applyMaxAmplitude(Integer.valueOf(mcuConfig.getMaxAmplitude()));
            }
            if (ret && (!mcuConfig.getPreLength().equals("n")))
            {
                ret = applyPreLength(Integer.valueOf(mcuConfig.getPreLength()));
            }
            if (ret && (!mcuConfig.getEndLength().equals("n")))
            {
                ret = applyEndLength(Integer.valueOf(mcuConfig.getEndLength()));
            }
            if (ret)
            {
                wrapCommand(new byte[0]);
                // Each of the two passes sends ResponseDelay before ResponsePreLength, so up to
                // four frames go out. Fields set to "n" are skipped in both passes.
                for (int i = 0; i < 2; i++)
                {
                    if (!mcuConfig.getResponseDelay().equals("n"))
                    {
                        applyResponseDelay(Integer.valueOf(mcuConfig.getResponseDelay()));
                    }
                    if (!mcuConfig.getResponsePreLength().equals("n"))
                    {
                        applyResponsePreLength(Integer.valueOf(mcuConfig.getResponsePreLength()));
                    }
                }
            }
        }
        return ret ? SUCCESS : -1;
    }

    /**
     * to get the library version information
     *
     * @return version information
     */
    public static String getVersion()
    {
        return "V1.00.00.B1172";
    }
}
