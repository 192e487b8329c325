/*
 * Static entry point that sends commands over audio through a shared DecodeManager and reads the
 * response. One initSDK overload must succeed first: it stores the baud and sample rates, creates
 * the codec and calls start, and a result of 1 marks the SDK initialized and ready. transCommand
 * sends only while status is 1, so after uninitAudio sets -4, initAudio or a successful
 * changeSampleRate is needed before commands work again. The setters write static ProtocolConfig
 * and WaveEncoder fields; preamble and trailer lengths scale by the stored baud rate, so set the
 * baud first.
 */
package com.cylalix.audio.driver.core.V;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.device2.AudioUtils;
import com.cylalix.audio.driver.core.decode.DecodeManager;
import com.cylalix.audio.driver.core.decode.WaveEncoder;
import com.cylalix.audio.driver.core.III.source.FileSource;
import com.cylalix.audio.driver.core.bridge.FileUtilsBridge;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;
import com.cylalix.audio.driver.core.engine.common.FrameCodec;
import com.cylalix.audio.driver.core.IV.util.Logger;

/**
 * 音频设备通信接口
 */
public class DovilaApi {
    /**
     * Set only when codec.start returns 1; nothing in this class sets it back to false, so
     * uninitAudio leaves it true and initAudio can restart audio.
     */
    private static boolean initialized = false;
    /**
     * Lets the three-argument initSDK run its setup only once, even when start fails; the other
     * overloads ignore it.
     */
    private static boolean initOnce = false;
    private static int baudrate = 0;           //波特率
    private static int sampleRate = 44100;     //采样率


    private static final String LOG_TAG = "DovilaApi";
    /**
     * -9 before any init, 1 when ready, -4 after uninitAudio or a rejected sample rate, otherwise
     * the value codec.start returned; transCommand returns it unchanged while not ready.
     */
    private static int status = -9;
    /**
     * Created by the first initSDK that runs and never cleared, so later starts reuse it with its
     * original constructor sample rate.
     */
    private static DecodeManager codec;

    private static boolean isReady() {
        return status == 1;
    }

    /**
     * 
     * <pre class="prettyprint">
     * 功能：判断配置是否在支持范围内
     * </pre>
     * @param sampleRate 采样率 可选 11025 22050 44100
     * @param baudrate 波特率 可选 0 或 3，3 只支持 44100 采样率
     * @return
     */
    private static boolean isSupportedConfig(int sampleRate, int baudrate) {
        // Accepts baud 0 at any of the three rates but baud 3 only at 44100: (22050, 3) fails the
        // last clause, while (11025, 0) passes.
        return (baudrate == 3 || baudrate == 0)
                && (sampleRate == 44100 || sampleRate == 22050 || sampleRate == 11025)
                && (!(sampleRate != 44100 && baudrate == 3));
    }

    /**
     * 
     * <pre class="prettyprint">
     * 功能：改变采样率
     * </pre>
     * @param sampleRate 
     * @return
     */
    public synchronized static boolean changeSampleRate(int sampleRate) {
        // Returns false, with status untouched by the codec, when no codec exists.
        Logger.info(LOG_TAG, " call changeSampleRate(" + sampleRate + ")");
        boolean res = false;
        // When initialized, this stops audio and sets status to -4, so commands stay blocked
        // unless the codec accepts the new rate below.
        uninitAudio();
        if (codec != null) {
            // Stored before the codec call, so it stays even when the change fails.
            DovilaApi.sampleRate = sampleRate;
            if (codec.changeSampleRate(baudrate, DovilaApi.sampleRate) == 1) {
                status = 1;
                res = true;
            } else {
                status = -4;
            }
        }
        return res;
    }

    /**
     * 
     * <pre class="prettyprint">
     * 功能：改变波特率
     * 
     * </pre>
     * @param baudrate
     * @return
     */
    public synchronized static boolean changeBaudrate(int baudrate) {
        // Leaves status unchanged and stores the new baud only when the codec accepts it.
        boolean res = false;
        Logger.info(LOG_TAG, " call changeBaudrate(" + baudrate + ")");
        if (codec != null) {
            if (codec.changeBaudrate(baudrate, sampleRate)) {
                DovilaApi.baudrate = baudrate;
                res = true;
                // Runs after the field is updated because setPreLength and setEndLength scale by
                // the stored baud rate.
                applyEncodeLength(baudrate);
            }
        }
        return res;
    }

    /**
     * The argument is only logged; the current syncLength and endLength are reapplied so
     * preambleLength and trailerLength match the stored baud, e.g. syncLength 100 at baud 3 gives
     * 735.
     */
    private static void applyEncodeLength(int baudrate) {
        Logger.info(LOG_TAG, " call setEncodePreLength(" + baudrate + ") ");
        setPreLength(WaveEncoder.syncLength);
        setEndLength(WaveEncoder.endLength);
    }

    /**
     * 
     * <pre class="prettyprint">
     * 功能：释放音频设备
     * </pre>
     */
    public static void uninitAudio() {
        Logger.info(LOG_TAG, " call uninitAudio()");

        // Does nothing before a successful initSDK.
        if (initialized) {
            Logger.info(LOG_TAG, "Do uninitSDK!");

            AudioUtils.stopAudio();
            codec.retriesLeft = 0;
            // Records the stop time as if ProtocolConfig.timeOut had already passed.
            AudioUtils.lastActivityTime = SystemClock.elapsedRealtime() - ProtocolConfig.timeOut;
            status = -4;
        }
    }
    /**
     * 发送命令并接收响应
     *
     * @param cmd    发送的命令
     * @param cmdLen 命令长度
     * @param revBuf 接收备用数组
     */
    public static int transCommand(byte[] cmd, int cmdLen, byte[] revBuf) {
        Logger.info(LOG_TAG, " call transCommand(byte[] cmd, int cmdLen, byte[] resBuf)");

        // Uses index 0, so the call returns -5 when sampleRate is not 11025, 22050 or 44100.
        return transCommand(cmd, cmdLen, revBuf, 0, 3000L);
    }

    /**
     * 按指定波特率发送命令并接收响应
     */
    public static int transCommand(byte[] cmd, int cmdLen, byte[] revBuf, int index) {
        // index is only checked against the stored sample rate; the command itself goes out with
        // the stored baud rate.
        return transCommand(cmd, cmdLen, revBuf, index, 3000L);
    }

    /**
     * Returns the status when not ready, -5 for an unsupported sampleRate and index pair, and
     * otherwise the codec's result, which also serves as the byte count for the response log.
     */
    private synchronized static int transCommand(byte[] cmd, int cmdLen, byte[] revBuf, int index, long timeOut) {
        Logger.info(LOG_TAG, " call transCommand(byte[] cmd, int cmdLen,byte[] resBuf, int baudrate, long timeout)");
        if (!isReady()) {
            return status;
        }
        if (!isSupportedConfig(sampleRate, index)) {
            return -5;
        }

        // The hex string is built even though Logger discards it, and a null cmd throws here.
        Logger.info(LOG_TAG, "send->" + FrameCodec.toHex(cmd, cmd.length));

        int rst = codec.sendCommand(cmd, cmdLen, revBuf, baudrate, 3000);

        Logger.info(LOG_TAG, "receive->" + FrameCodec.toHex(revBuf, rst));

        return rst;
    }

    /**
     * 初始化设备
     */
    public static void initAudio() {

        Logger.info(LOG_TAG, " call initAudio()");
        // Only has effect after a successful initSDK, and sets status to 1 without asking the
        // codec, which restores readiness after uninitAudio.
        if (initialized) {
            Logger.info(LOG_TAG, "Do initSDK!");

            AudioUtils.startAudio();
            status = 1;
        }
    }

    /**
     * 功能：设置底层Dcodec的波特率，采样率还有与底层的连接等等一系列初始化工作
     *
     * @param baudrate   波特率
     * @param sampleRate 采样率
     * @param period     用于计算帧大小
     */
    public static void initSDK(int sampleRate, int period, int baudrate) {
        // Unlike the other overloads, this one skips applyEncodeLength and sets the WaveEncoder
        // lengths from period instead.
        Logger.info(LOG_TAG, " call initSDK(" + sampleRate + "," + period + ", " + baudrate + ") ");
        if (!initialized) {
            if (!initOnce) {
                initOnce = true;
                DovilaApi.sampleRate = sampleRate;    //采样率
                DovilaApi.baudrate = baudrate;
                if (codec == null)
                    codec = new DecodeManager(DovilaApi.sampleRate);

                // Runs before start so the lengths are in place when the codec starts.
                computeFrameSizes(period, baudrate);       //计算帧大小

                status = codec.start(baudrate, sampleRate);//底层初始化入口
                if (status == 1)
                    initialized = true;
                Logger.info(LOG_TAG, "init:" + initialized);
            }
        } else {
            // After init, only a baud change is applied. sampleRate and period are ignored.
            if (DovilaApi.baudrate != baudrate) {
                changeBaudrate(baudrate);
            }
        }
    }

    /**
     * Keeps the current sample rate, 44100 unless changed, and retries start on each call until it
     * returns 1, because initOnce is not checked here.
     */
    public static void initSDK(int baudrate) {
        Logger.info(LOG_TAG, " call initSDK(" + baudrate + ") ");

        if (!initialized) {
            DovilaApi.baudrate = baudrate;
            // Called after the baud is stored so the lengths are scaled for it.
            applyEncodeLength(baudrate);

            if (codec == null)
                codec = new DecodeManager(sampleRate);

            status = codec.start(baudrate, sampleRate);
            if (status == 1)
                initialized = true;
            Logger.info(LOG_TAG, "init:" + initialized);
        } else {
            if (DovilaApi.baudrate != baudrate) {
                changeBaudrate(baudrate);
            }
        }
    }

    /**
     * 功能：按波特率和采样率初始化
     *
     * @param baudrate   波特率
     * @param samplRate 采样率
     */
    public static void initSDK(int baudrate, int samplRate) {
        Logger.info(LOG_TAG, " call initSDK(" + baudrate + "," + samplRate + ") ");
        // Sleeps 100 ms first; an interruption is printed and the call continues.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!initialized) {
            DovilaApi.baudrate = baudrate;
            applyEncodeLength(baudrate);

            DovilaApi.sampleRate = samplRate;
            if (codec == null)
                codec = new DecodeManager(sampleRate);

            status = codec.start(baudrate, samplRate);
            if (status == 1)
                initialized = true;
            Logger.info(LOG_TAG, "init:" + initialized);
        } else {
            if (DovilaApi.baudrate != baudrate) {
                changeBaudrate(baudrate);
            }
            // Runs after any baud change; changeSampleRate stops audio, so the SDK is ready
            // afterwards only if the codec accepts the new rate.
            if (DovilaApi.sampleRate != samplRate) {
                changeSampleRate(samplRate);
            }
        }
    }

    /**
     * Other baud rates leave the WaveEncoder lengths untouched. period/2 truncates, so odd periods round down.
     */
    private static void computeFrameSizes(int period, int baudrate) {
        if (baudrate == 0) {
            // Example: period 4 gives 184-2+18 = 200, and extended 200*14700/3675 = 800.
            WaveEncoder.silenceLength = 184 - period / 2 + 18;
            WaveEncoder.gapLength = WaveEncoder.silenceLength * 14700 / 3675;
            WaveEncoder.preambleLength = WaveEncoder.silenceLength;
            WaveEncoder.trailerLength = 184;
        } else if (baudrate == 3) {
            // Example: period 4 gives 735-2+73 = 806, and silenceLength 806*3675/14700 = 201.
            WaveEncoder.gapLength = 735 - period / 2 + 73;
            WaveEncoder.silenceLength = WaveEncoder.gapLength * 3675 / 14700;
            WaveEncoder.preambleLength = WaveEncoder.gapLength;
            WaveEncoder.trailerLength = 735;
        }
    }

    /**
     * 功能：开启调试并设置文件保存方式和路径
     *
     * @param enable
     * @param enableZero
     * @param forceBigEnd
     * @param forceSmallEnd
     * @param filePath
     */
    public static void debugFile(boolean enable, boolean enableZero, boolean forceBigEnd, boolean forceSmallEnd,
                                 String filePath) {
        Logger.info(LOG_TAG, " call debugModel(" + enable + "," + enableZero + "," + forceBigEnd + "," + forceSmallEnd
                + "," + filePath + ") ");

        ProtocolConfig.debugEnabled = enable;

        // forceSmallEnd is only logged. The save mode changes only when enableZero or forceBigEnd
        // is true, so (true, false, false, ...) keeps the earlier mode, and forceBigEnd alone
        // gives MODE_READ.
        if (enableZero && forceBigEnd) {
            ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
        } else if (enableZero) {
            ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
        } else if (forceBigEnd) {
            ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
        }

        // Set even when debugging is being turned off.
        FrameCodec.debugFilePath = filePath;
    }
    /**
     * 功能：设置调试模式和文件保存方式
     *
     * @param enableZero
     * @param forceBigEnd
     */
    public static void debugModel(boolean enable, boolean enableZero, boolean forceBigEnd) {
        Logger.info(LOG_TAG, " call debugModel(" + enable + "," + enableZero + "," + forceBigEnd + ") ");
        ProtocolConfig.debugEnabled = enable;
        // Same mode mapping as debugFile, without touching the debug file path.
        if (enableZero && forceBigEnd) {
            ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
        } else if (enableZero) {
            ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
        } else if (forceBigEnd) {
            ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
        }

    }

    /**
     * 功能：开关调试模式
     *
     * @param isOpen true or false
     */
    public static void debugModel(boolean isOpen) {
        ProtocolConfig.debugEnabled = isOpen;
    }

    /**
     * 功能：获得SDK版本
     *
     * @return String
     */
    public static String getSdkVersion() {
        return "V3.00.00.R3430";
    }

    /**
     * 功能：从音频文件解码响应数据，用于测试
     *
     * @param filePath 音频文件路径
     * @param revBuf   字节数组
     */
    public static int decodeFromFile(String filePath, byte[] revBuf) {
        // Replays a recorded file: FileSource switches to mode 1 with the given path, a one-byte
        // zero command goes through transCommand, then mode 0 is restored; the SDK must be ready,
        // or the status comes back.
        boolean flag = false;
        if (ProtocolConfig.cmdPrefix == true) {
            flag = true;
            ProtocolConfig.cmdPrefix = false;
        }
        FileSource.setPath(filePath);
        FileSource.setMode(1);

        int result = transCommand(new byte[]{0}, 1, revBuf);

        // The prefix is turned back on only if it was on before the call.
        if (flag) {
            ProtocolConfig.cmdPrefix = true;
        }
        FileSource.setMode(0);//回放过后关闭flag标志位
        return result;
    }


    /**
     * 功能：设置波形修正开关
     *
     * @param flag boolean
     */
    public static void fixWave(boolean flag) {

        Logger.info(LOG_TAG, " call fixWave(" + flag + ") ");
        ProtocolConfig.waveFixed = flag;

    }


    /**
     * 设置超时时间。
     *
     * @param timeOut 超时时间
     */
    public static void setTimeOut(int timeOut) {
        Logger.info(LOG_TAG, " call setTimeOut(" + timeOut + ")");
        // uninitAudio also subtracts this value when it backdates the last activity time.
        ProtocolConfig.timeOut = timeOut;
    }

    /**
     * 设置是否启用命令前缀
     *
     * @param isSet true/false
     */
    public static void setCmdPrefix(boolean isSet) {
        Logger.info(LOG_TAG, " call setCmdPrefix(" + isSet + ") ");
        ProtocolConfig.cmdPrefix = isSet;
    }

    /**
     * 设置结束帧长度
     *
     * @param length 结束帧长度
     */
    public static void setEndLength(int length) {
        Logger.info(LOG_TAG, " call setEndLength(" + length + ") ");
        WaveEncoder.endLength = length;
        // Example: length 50 gives trailerLength 92 at baud 0 and 367 at baud 3 (36750/100
        // truncated); any other baud only stores endLength.
        if (baudrate == 0) {
            WaveEncoder.trailerLength = length * 184 / 100;
        } else if (baudrate == 3) {
            WaveEncoder.trailerLength = length * 735 / 100;
        }
    }

    /**
     * 设置开始帧长度
     *
     * @param length 开始帧长度
     */
    public static void setPreLength(int length) {
        Logger.info(LOG_TAG, " call setPreLength(" + length + ") ");
        WaveEncoder.syncLength = length;
        // Example: length 100 gives preambleLength 184 at baud 0 and 735 at baud 3; other bauds
        // change only syncLength.
        if (baudrate == 0) {
            WaveEncoder.preambleLength = length * 184 / 100;
        } else if (baudrate == 3) {
            WaveEncoder.preambleLength = length * 735 / 100;
        }
    }


    /**
     * 功能：
     * 设置最小有效幅值。
     *
     * @param min
     */
    public static void setMinAvailableAmplitude(int min) {
        Logger.info(LOG_TAG, " call setMinAvailableAmplitude(" + min + ") ");
        ProtocolConfig.minAvailableAmplitude = min;
    }

    /**
     * 设置合法的最大幅值，最小幅值取其相反数
     *
     * @param max 单位为short的最大幅值
     **/
    public static void setMaxAmplitude(int max) {
        Logger.info(LOG_TAG, " call setMaxAmplitude(" + max + ") ");
        // The short casts wrap values above 32767: max 40000 gives a high level of -25536 and a
        // low level of 25536.
        WaveEncoder.setHighLevel((short) max);
        WaveEncoder.setLowLevel((short) (-max));
    }

    public static void setPlayDelay(int delay) {
        ProtocolConfig.playDelay = delay;
    }

    public static void setAbsZero(boolean should) {
        Logger.info(LOG_TAG, " call setAbsZero(" + should + ") ");
        ProtocolConfig.absZero = should;
    }

    /**
     * 设置初始缓存大小
     *
     * @param bufferSize
     */
    public static void setInitBufferArgs(int bufferSize) {
        Logger.info(LOG_TAG, " call setInitBufferArgs(" + bufferSize + ") ");

        ProtocolConfig.initBufferArgs = bufferSize;
    }

    /**
     * 设置Track的缓存大小
     */
    public static void setInitTrackBufferArgs(int bufferSize) {
        Logger.info(LOG_TAG, " call setInitTrackBufferArgs(" + bufferSize + ") ");
        ProtocolConfig.initTrackBufferArgs = bufferSize;
    }

    public static void registerFileUtils(Class clz) {
        Logger.info(LOG_TAG, " call registerFileUtils(" + clz + ")");

        // Registers with the bridge that the engine calls at each command.
        FileUtilsBridge.register(clz);
    }

    /**
     * 设置文件保存方式
     */
    public static void setFileSaveMode(int mode) {
        Logger.info(LOG_TAG, " call setFileSaveMode(" + mode + ")");
        // Overwrites the mode chosen by debugFile or debugModel, with no range check.
        ProtocolConfig.fileSaveMode = mode;
    }
}
