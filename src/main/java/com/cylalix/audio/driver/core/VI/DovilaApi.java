/*
 * Static entry point of the VI engine, keeping one DecodeManager plus the current baudrate, sample
 * rate and status in static fields, and writing the settings that ProtocolConfig and SignalEncoder
 * hold for the engine's threads. The usual order is an initSDK overload, which creates the manager
 * and starts decoding, then initAudio, which starts audio and sets status 1. transCommand sends
 * only while that status is 1. uninitAudio, which changeSampleRate also calls first, stops audio
 * and sets status -4, so initAudio must run again before the next command unless a successful
 * sample-rate switch sets status 1 itself.
 */
package com.cylalix.audio.driver.core.VI;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.VI.decode.DecodeManager;
import com.cylalix.audio.driver.core.VI.decode.SignalEncoder;
import com.cylalix.audio.driver.core.VI.device.AudioUtils;
import com.cylalix.audio.driver.core.VI.reflect.FileUtilsReflector;
import com.cylalix.audio.driver.core.VI.util.ProtocolConfig;
import com.cylalix.audio.driver.core.VI.util.Protocol;
import com.cylalix.audio.driver.core.VI.util.ReflectLogger;

/**
 * SDK Java大总管
 * 
 * 1. 上电初始化( initSDK -> initAudio -> setXXX(optional) )
 * 
 * 2. SDK生命周期管理( initSDK -> changeBaudrate -> getSdkVersion )
 * 
 * 3. 经典指令通信( transCommand -> transCommand )
 * 
 */
public class DovilaApi {

	/**
	 * Set only when startDecode returns 1; nothing in this class sets it back to false, so after
	 * that the initSDK overloads only change rates.
	 */
	private static boolean initialized = false; // 是否已初始化
	/**
	 * Set by the three-argument initSDK and never cleared, so that overload attempts to start
	 * decoding at most once, even when startDecode fails.
	 */
	private static boolean initGuard = false; // 是否正在初始化
	private static int baudrate = 0;
	private static int sampleRate = 44100;
	/**
	 * 1 means ready to send, -4 means audio was stopped or a sample-rate switch failed, and -9
	 * means no initSDK has run yet; other values come straight from startDecode. transCommand
	 * returns this value while it is not 1.
	 */
	private static int state = -9; // 库最近执行情况
	private static DecodeManager sdk = null; // SDK管理者

	/**
	 * 更改波特率。 Call after initSDK().
	 * 
	 * @param baudrate
	 *            波特率
	 */
	public static synchronized boolean changeBaudrate(int baudrate) {
		ReflectLogger.logInfo("DovilaApi", " call changeBaudrate(" + baudrate + ")");
		boolean flag;
		// With no manager, or when the manager rejects the rate, the stored baudrate and lengths
		// stay as they were.
		if (sdk != null && sdk.changeBaudrate(baudrate,sampleRate)) {
			DovilaApi.baudrate = baudrate;
			// The field is updated first because setPreLength and setEndLength pick their 184 or
			// 735 base from the stored baudrate.
			DovilaApi.applyLengths(baudrate);
			flag = true;
		} else {
			flag = false;
		}
		return flag;		
	}

	/**
	 * 更改采样率
	 */
	public static synchronized boolean changeSampleRate(int sampleRate) {
		ReflectLogger.logInfo("DovilaApi", " call changeSampleRate(" + sampleRate + ")");
		boolean flag;
		// Audio is stopped before the switch, so after a failed switch state stays -4 and
		// transCommand refuses to send.
		uninitAudio();
		if (sdk != null) {
			// The new rate is stored even if the switch then fails, so later isSupportedConfig
			// checks use it.
			DovilaApi.sampleRate = sampleRate;
			if (sdk.switchSampleRate(DovilaApi.baudrate,sampleRate) == 1) {		
				DovilaApi.state = 1;
				flag = true;
			}else{
				DovilaApi.state = -4;
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/************************** 库生命周期管理 ********************************************************/

	public static void debugModel(boolean b) {
		ProtocolConfig.debugEnabled = b;
	}

	/**
	 * Both flags give MODE_BOTH, debugMode alone gives MODE_WRITE and recordMode alone gives
	 * MODE_READ; with neither flag, fileSaveMode keeps its previous value.
	 */
	public static void debugModel(boolean b, boolean debugMode, boolean recordMode) {
		ReflectLogger.logInfo("DovilaApi", " call debugModel(" + b + "," + debugMode + "," + recordMode + ") ");
		ProtocolConfig.debugEnabled = b;
		if (debugMode && recordMode) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
		} else {
			if (debugMode) {
				ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
			} else {
				if (recordMode) {
					ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
				}
			}
		}
	}

	public static void debugFile(boolean b, boolean debugMode, boolean recordMode, boolean fileGuard, String path) {
		ReflectLogger.logInfo("DovilaApi", " call debugModel(" + b + "," + debugMode + "," + recordMode + "," + fileGuard + ","
				+ path + ") ");
		ProtocolConfig.debugEnabled = b;
		if (debugMode && recordMode) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
		} else {
			if (debugMode) {
				ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
			} else {
				if (recordMode) {
					ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
				}
			}
		}
		// Same mode choice as debugModel, plus the path; fileGuard is only logged.
		Protocol.debugFilePath = path;
	}

	/**
	 * 初始化SDK(设定波特率)，可多次调用. Call before transCommand.
	 * 
	 * @param baudrate
	 *            波特率
	 */
	public static void initSDK(int baudrate) {
		ReflectLogger.logInfo("DovilaApi", " call initSDK(" + baudrate + ") ");
		// If startDecode does not return 1, initialized stays false and the next call retries with
		// the same manager.
		if (!DovilaApi.initialized) {
			DovilaApi.baudrate = baudrate;
			DovilaApi.applyLengths(baudrate);
			// The manager is built once with the sample rate of that moment (44100 unless changed)
			// and reused by every later overload.
			if (sdk == null) {
				sdk = new DecodeManager(sampleRate);
			}
			state = sdk.startDecode(baudrate,DovilaApi.sampleRate);
			if (state == 1) {
				DovilaApi.initialized = true;
			}
			ReflectLogger.logInfo("DovilaApi", "init:" + DovilaApi.initialized);
		} else if (DovilaApi.baudrate != baudrate) {
			DovilaApi.changeBaudrate(baudrate);
		}
	}

	/**
	 * 初始化SDK(设定波特率,采样率)，可多次调用. Call before transCommand.
	 * 
	 * @param baudrate
	 *            波特率
	 */
	public static void initSDK(int baudrate, int sampleRate) {
		ReflectLogger.logInfo("DovilaApi", " call initSDK(" + baudrate + "," + sampleRate + ") ");
		
		try {
			// The 100 ms pause comes before any state change; an interrupt only prints a stack
			// trace and the call continues.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (!DovilaApi.initialized) {
			DovilaApi.baudrate = baudrate;
			DovilaApi.applyLengths(baudrate);
			// The rate is stored before the manager is created so a new DecodeManager gets this
			// rate.
			DovilaApi.sampleRate = sampleRate;
			if (sdk == null) {
				sdk = new DecodeManager(DovilaApi.sampleRate);
			}
			state = sdk.startDecode(baudrate, sampleRate);
			if (state == 1) {
				DovilaApi.initialized = true;
			}
			ReflectLogger.logInfo("DovilaApi", "init:" + DovilaApi.initialized);
		} else {
			// Each rate that differs is changed by its own call, baudrate first; changeSampleRate
			// stops audio, so initAudio is needed afterwards unless the switch set state 1.
			if (DovilaApi.baudrate != baudrate) {
				DovilaApi.changeBaudrate(baudrate);
			}
			if (DovilaApi.sampleRate != sampleRate) {
				DovilaApi.changeSampleRate(sampleRate);
			}
		}
	}

	/**
	 * The parameter is unused. It reapplies the current percentages to the stored baudrate, e.g.
	 * baudrate 0 and leadInLength 50 give headerLength 184*50/100 = 92.
	 */
	private static void applyLengths(int baudrate) {
		ReflectLogger.logInfo("DovilaApi", " call setEncodePreLength(" + baudrate + ") ");
		DovilaApi.setPreLength(SignalEncoder.leadInLength);
		DovilaApi.setEndLength(SignalEncoder.leadOutLength);
        
	}

	/**
	 * 初始化SDK(设定波特率,采样率、前后导长度)，只初始化一次.
	 * 
	 * @param sampleRate
	 *            采样率
	 * @param period
	 *            同步帧长度
	 * @param baudrate
	 *            波特率
	 */
	public static void initSDK(int sampleRate, int period, int baudrate) {
		ReflectLogger.logInfo("DovilaApi", " call initSDK(" + sampleRate + "," + period + ", " + baudrate + ") ");
		if (!DovilaApi.initialized) {
			if (!initGuard) {
				initGuard = true;
				DovilaApi.baudrate = baudrate;
				DovilaApi.sampleRate = sampleRate;
				if (sdk == null) {
					sdk = new DecodeManager(DovilaApi.sampleRate);
				}
				// Unlike the other overloads, this sets all four lengths from period rather than
				// from the lead-in and lead-out percentages, and it runs before startDecode.
				applyFrameSize(period, baudrate);
				state = sdk.startDecode(baudrate, sampleRate);
				if (state == 1) {
					DovilaApi.initialized = true;
				}
				ReflectLogger.logInfo("DovilaApi", "init:" + DovilaApi.initialized);
			}
		} else {
			if (DovilaApi.baudrate != baudrate) {
				DovilaApi.changeBaudrate(baudrate);
			}
		}
	}

	/**
	 * Example, period 100. Baudrate 0: padLength = 184-50+18 = 152 and gapLength = 152*4 =
	 * 608. Baudrate 3: gapLength = 758 and padLength = 758*3675/14700 = 189. Any other
	 * baudrate leaves the lengths unchanged.
	 */
	private static void applyFrameSize(int period, int baudrate) {

		if (baudrate == 0) {
			SignalEncoder.padLength = (184 - period / 2 + 18);
			SignalEncoder.gapLength = SignalEncoder.padLength * 14700 / 3675;
			SignalEncoder.headerLength = SignalEncoder.padLength;
			// The trailer is the full 184 samples here, whatever leadOutLength holds.
			SignalEncoder.trailerLength = 184;
		} else if (baudrate == 3) {
			SignalEncoder.gapLength = (735 - period / 2 + 73);
			SignalEncoder.padLength = SignalEncoder.gapLength * 3675 / 14700;
			SignalEncoder.headerLength = SignalEncoder.gapLength;
			// The trailer is the full 735 samples here, whatever leadOutLength holds.
			SignalEncoder.trailerLength = 735;
		}

	}

	/**
	 * 收发报音量检测临界值。 Call before transcommand.
	 * 
	 * @param amplitude
	 *            临界值
	 */
	public static void setMinAvailableAmplitude(int amplitude) {
		ReflectLogger.logInfo("DovilaApi", " call setMinAvailableAmplitude(" + amplitude + ") ");
		// Samples within plus or minus this value are read as silence by the decode thread, which
		// resets any frame in progress.
		ProtocolConfig.minAvailableAmplitude = amplitude;
	}

	/**
	 * 指令延时。 Call before transcommand.
	 */
	public static void setPlayDelay(int delay) {
		ProtocolConfig.playDelay = delay;
	}

	/**
	 * 获取SDK版本。
	 */
	public static String getSdkVersion() {
		return "V3.00.00.R3430";
	}

	/************************** 经典指令通信 ********************************************************/
	/**
	 * 经典指令通信 Call after initSDK().
	 */
	public static int transCommand(byte[] cmd, int cmdLen, byte[] res) {
		ReflectLogger.logInfo("DovilaApi", " call transCommand(byte[] cmd, int cmdLen, byte[] resBuf)");
		// Passes baudrate 0 to the check, so at 44100, 22050 or 11025 Hz the check passes whatever
		// the stored baudrate is.
		return transCommand(cmd, cmdLen, res, 0, 3000);
	}

	/**
	 * 经典指令通信 Call after initSDK().
	 */
	public static int transCommand(byte[] cmd, int cmdLen, byte[] res, int baudrate) {
		return transCommand(cmd, cmdLen, res, baudrate, 3000);
	}

	/**
	 * 经典指令通信 Call after initSDK(). 参数baudrate只用于检查配置，发送使用当前波特率。
	 */
	synchronized private static int transCommand(byte[] cmd, int cmdLen, byte[] res, int baudrate, long timeout) {

		ReflectLogger.logInfo("DovilaApi", " call transCommand(byte[] cmd, int cmdLen,byte[] resBuf, int baudrate, long timeout)");
		int state = -1;
		// Before init this returns -9, and after uninitAudio it returns -4; the manager is not
		// touched in either case.
		if (!isReady()) {
			return DovilaApi.state;
		} else if (!isSupportedConfig(sampleRate, baudrate)) {
			// Example: sampleRate 22050 with baudrate 3 is rejected here with -5.
			return -5;
		}
		ReflectLogger.logInfo("DovilaApi", "send->" + Protocol.toHexString(cmd, cmd.length));
		// The stored baudrate is used, not the argument. The result doubles as the reply length
		// for the log line, so a negative status logs no bytes.
		state = sdk.sendCommand(cmd, cmdLen, res, DovilaApi.baudrate, 3000);
		ReflectLogger.logInfo("DovilaApi", "receive->" + Protocol.toHexString(res, state));
		return state;
	}

	/**
	 * 音频资源管理
	 */
	public static void initAudio() {
		ReflectLogger.logInfo("DovilaApi", " call initAudio()");
		// Before a successful initSDK nothing happens, and state keeps whatever startDecode left.
		if (DovilaApi.initialized) {

			ReflectLogger.logInfo("DovilaApi", "Do initSDK!");
			AudioUtils.startAll();
			DovilaApi.state = 1;
		}
	}

	public static void uninitAudio() {
		ReflectLogger.logInfo("DovilaApi", " call uninitAudio()");
		if (DovilaApi.initialized) {
			ReflectLogger.logInfo("DovilaApi", "Do uninitSDK!");
			AudioUtils.stopAll();
			// Setting lastActiveTime back by timeOut makes the timeout count as already elapsed.
			sdk.resendCount=0;
			AudioUtils.lastActiveTime = SystemClock.elapsedRealtime()-ProtocolConfig.timeout;
			// With state -4, transCommand returns -4 until initAudio sets it back to 1.
			DovilaApi.state = -4;
		}
	}

	/**
	 * 从文件获取指令返回值。 Call after initSDK().
	 */
	public static int decodeFromFile(String filePath, byte[] resBuf) {
		int state;
		// A one-byte placeholder command goes through the normal send path; the reply is decoded
		// from the file's samples.
		byte[] cmd = new byte[1];
		int cmdLen = 1;

		// The prefix is switched off for the file decode and restored afterwards, and the record
		// thread goes back to the mic.
		boolean prefix = false;
		if (ProtocolConfig.useSendId) {
			prefix = true;
			ProtocolConfig.useSendId = false;
		}

		// RecordThread checks sourcePath each time it is woken, so the path must be in place
		// before transCommand sends.
		ProtocolConfig.sourcePath = filePath;
		state = transCommand(cmd, cmdLen, resBuf);
		if (prefix) {
			ProtocolConfig.useSendId = true;
		}
		ProtocolConfig.sourcePath = null;
		return state;
	}

	private static boolean isReady() {
		// Only status 1 counts as ready; every other value, including the initial -9, blocks
		// sending.
		if (DovilaApi.state == 1) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isSupportedConfig(int sampleRate, int baudRate) {
		// Baudrate 0 works at 44100, 22050 or 11025 Hz, and baudrate 3 only at 44100; for example,
		// 11025 with 3 fails, as does any other baudrate or a rate such as 48000.
		if (baudRate != 3 && baudRate != 0) {
			return false;
		} else if (sampleRate != 44100 && sampleRate != 22050 && sampleRate != 11025) {
			return false;
		} else if (sampleRate != 44100 && baudRate == 3) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 是否修复错误波形。 Call anytime.
	 */
	public static void fixWave(boolean fix) {
		ReflectLogger.logInfo("DovilaApi", " call fixWave(" + fix + ") ");
		ProtocolConfig.waveFixed = fix;
	}

	/**
	 * 设置超时断线时间。 Call before transcommand.
	 */
	public static void setTimeOut(int timeOut) {
		ReflectLogger.logInfo("DovilaApi", " call setTimeOut(" + timeOut + ")");
		// RecordThread ends a read cycle once this many ms pass since AudioUtils.lastActiveTime,
		// and uninitAudio uses it to mark that time as already expired.
		ProtocolConfig.timeout = timeOut;
	}

	/**
	 * 指令绝对0点命令设置 Call before transcommand.
	 */
	public static void setAbsZero(boolean absZeroFlag) {
		ReflectLogger.logInfo("DovilaApi", " call setAbsZero(" + absZeroFlag + ") ");
		ProtocolConfig.absZero = absZeroFlag;
	}

	/**
	 * 指令file写入方式 Call befor transcommand.需要和debugModel链接使用 DovilaApi.setFileSaveMode(ProtocolConfig.MODE_WRITE);
	 * DovilaApi.setFileSaveMode(ProtocolConfig.MODE_READ); DovilaApi.setFileSaveMode(ProtocolConfig.MODE_BOTH);
	 */
	public static void setFileSaveMode(int mode) {
		ReflectLogger.logInfo("DovilaApi", " call setFileSaveMode(" + mode + ")");
		ProtocolConfig.fileSaveMode = mode;
	}

	/**
	 * 注册FileUtils
	 * 
	 * @param fileUtilsClass
	 */
	public static void registerFileUtils(Class fileUtilsClass) {
		ReflectLogger.logInfo("DovilaApi", " call registerFileUtils(" + fileUtilsClass + ")");
		FileUtilsReflector.register(fileUtilsClass);
	}

	/**
	 * 指令前缀 Call befor transcommand.
	 */
	public static void setCmdPrefix(boolean cmdPrefixFlg) {
		ReflectLogger.logInfo("DovilaApi", " call setCmdPrefix(" + cmdPrefixFlg + ") ");
		// decodeFromFile clears this flag for its own call and restores it afterwards.
		ProtocolConfig.useSendId = cmdPrefixFlg;
	}

	/**
	 * 修改分段录音缓冲区参数
	 * Call befor transcommand
	 */
	public static void setInitBufferArgs(int bufferArgs) {
		ReflectLogger.logInfo("DovilaApi", " call setInitBufferArgs(" + bufferArgs + ") ");
		// Read as the least record buffer size in KB.
		ProtocolConfig.recordBufferKb = bufferArgs;
	}

	/**
	 * 修改分段播放缓冲区参数
	 * Call befor transcommand
	 */
	public static void setInitTrackBufferArgs(int trackBufferArgs) {
		ReflectLogger.logInfo("DovilaApi", " call setInitTrackBufferArgs(" + trackBufferArgs + ") ");
		// Read as a multiple of the platform's minimum track buffer.
		ProtocolConfig.trackBufferMultiple = trackBufferArgs;
	}

	/**
	 * 修改指令同步头长度(百分比) Call befor transcommand
	 */
	public static void setPreLength(int length) {
		ReflectLogger.logInfo("DovilaApi", " call setPreLength(" + length + ") ");
		SignalEncoder.leadInLength = length;
		// The length is a percentage of 184 or 735 samples, e.g. 80 gives 184*80/100 = 147. Other
		// baudrates store the percentage but leave headerLength unchanged.
		if (baudrate == 0) {
			SignalEncoder.headerLength = 184 * length / 100;
		} else if (baudrate == 3) {
			SignalEncoder.headerLength = 735 * length / 100;
		}
	}

	/**
	 * 修改指令结束标识长度(百分比) Call befor transcommand
	 */
	public static void setEndLength(int length) {
		ReflectLogger.logInfo("DovilaApi", " call setEndLength(" + length + ") ");
		// Same bases as setPreLength; for example, 50 at baudrate 3 gives 735*50/100 = 367
		// samples.
		SignalEncoder.leadOutLength = length;
		if (baudrate == 0) {
			SignalEncoder.trailerLength = 184 * length / 100;
		} else if (baudrate == 3) {
			SignalEncoder.trailerLength = 735 * length / 100;
		}
	}

	/**
	 * 修改指令的最大最小波峰电压值 Call befor transcommand
	 */

	public static void setMaxAmplitude(int amplitude) {
		ReflectLogger.logInfo("DovilaApi", " call setMaxAmplitude(" + amplitude + ") ");
		// The low level mirrors the high one; for example, 20000 gives levels 20000 and -20000.
		SignalEncoder.setHighLevel((short) amplitude);
		SignalEncoder.setLowLevel((short) -amplitude);
	}

}
