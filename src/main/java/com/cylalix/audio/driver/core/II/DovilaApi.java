/*
 * Keeps the audio SDK's shared state in static fields: the initialized flag, status, sample rate,
 * baudrate and one DecodeManager, which the initSDK overloads create and start. Calls must go in
 * order: initSDK must make sdk.start return 1 before transCommand sends anything, and after
 * uninitAudio, initAudio is needed before sending resumes. transCommand goes through one
 * synchronized overload that returns the status, -5 or the DecodeManager's reply length. The other
 * setters write static fields in ProtocolConfig and WaveEncoder that other code reads.
 */
package com.cylalix.audio.driver.core.II;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.device2.AudioUtils;
import com.cylalix.audio.driver.core.decode.DecodeManager;
import com.cylalix.audio.driver.core.decode.WaveEncoder;
import com.cylalix.audio.driver.core.III.source.FileSource;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;
import com.cylalix.audio.driver.core.engine.common.FrameCodec;
import com.cylalix.audio.driver.core.device.Logger;
import com.cylalix.audio.driver.core.bridge.FileUtilsBridge;

/**
 * Static facade over DecodeManager. status 1 means ready. Any other status is returned unchanged by
 * transCommand as an error code: -9 before init, -4 after uninitAudio.
 */
public class DovilaApi {
	/**
	 * Set to true only when sdk.start returns 1, and nothing here sets it back to false. After
	 * that, every initSDK call takes the else branch, and uninitAudio/initAudio can stop and
	 * restart audio repeatedly.
	 */
	private static boolean initialized = false;
	private static int status = -9;
	/**
	 * Only the three-argument initSDK reads this. It lets that overload try sdk.start once, even
	 * if the start fails; the other overloads do not check it.
	 */
	private static boolean initRequested = false;
	/**
	 * Used by initSDK(int) and changeBaudrate when the caller gives no rate.
	 */
	private static int sampleRate = 44100;
	private static int baudrate = 0;
	/**
	 * Created on first use by an initSDK overload and then reused. status can only become 1 once
	 * this is non-null, so transCommand's isReady check also means sdk exists.
	 */
	private static DecodeManager sdk = null;

	/**
	 * Other baudrates leave the WaveEncoder lengths untouched. With period 100 and baudrate 0: short =
	 * 184-50+18 = 152 and long = 152*4 = 608. With baudrate 3: long = 735-50+73 = 758 and short =
	 * 758*3675/14700 = 189, since integer division truncates.
	 */
	private static void configureFrameSizes(int period, int baudrate) {
		if (baudrate == 0) {
			WaveEncoder.silenceLength = 184 - period / 2 + 18;
			WaveEncoder.gapLength = WaveEncoder.silenceLength * 14700
					/ 3675;
			WaveEncoder.preambleLength = WaveEncoder.silenceLength;
			// Equals setEndLength(100) at this baudrate, since 100*184/100 = 184.
			WaveEncoder.trailerLength = 184;
		} else if (baudrate == 3) {
			WaveEncoder.gapLength = 735 - period / 2 + 73;
			WaveEncoder.silenceLength = WaveEncoder.gapLength * 3675
					/ 14700;
			WaveEncoder.preambleLength = WaveEncoder.gapLength;
			// Equals setEndLength(100) at this baudrate, since 100*735/100 = 735.
			WaveEncoder.trailerLength = 735;
		}
	}

	private static boolean isReady() {
		return status == 1;
	}

	/**
	 * Accepts baudrate 0 at 44100, 22050 or 11025, and baudrate 3 only at 44100. For example,
	 * (22050, 3) passes the first two clauses but fails the third, so transCommand returns -5.
	 */
	private static boolean isValidConfig(int sampleRate, int baudrate) {
		return (baudrate == 3 || baudrate == 0)
				&& (sampleRate == 44100 || sampleRate == 22050 || sampleRate == 11025)
				&& (sampleRate == 44100 || baudrate != 3);
	}

	/**
	 * The baudrate is stored only if sdk exists and accepts the change. It must be stored before
	 * setEncodePreLength, because setPreLength and setEndLength scale by the stored baudrate.
	 */
	public synchronized static boolean changeBaudrate(int baudrate) {
		Logger.info("DovilaApi", " call changeBaudrate(" + baudrate + ")");
		if (sdk != null && sdk.changeBaudrate(baudrate, sampleRate)) {
			DovilaApi.baudrate = baudrate;
			setEncodePreLength(baudrate);
			return true;
		}
		return false;
	}

	/**
	 * Reapplies the current syncLength and endLength so the scaled preamble and trailer lengths
	 * match the stored baudrate. The argument is only logged.
	 */
	private static void setEncodePreLength(int baudrate) {
		Logger.info("DovilaApi", " call setEncodePreLength(" + baudrate + ") ");
		setPreLength(WaveEncoder.syncLength);
		setEndLength(WaveEncoder.endLength);
	}

	/**
	 * uninitAudio runs first, so if the SDK was initialized the audio is stopped and status is -4
	 * before the change. The new rate is stored even when the change fails. If sdk is null, the
	 * method returns false and leaves status as it was.
	 */
	public synchronized static boolean changeSampleRate(int sampleRate) {
		Logger.info("DovilaApi", " call changeSampleRate(" + sampleRate + ")");
		boolean result = false;
		uninitAudio();
		if (sdk != null) {
			DovilaApi.sampleRate = sampleRate;
			int state = sdk.changeSampleRate(baudrate, DovilaApi.sampleRate);
			if (state == 1) {
				status = 1;
				result = true;
			} else {
				status = -4;
				result = false;
			}
		}
		return result;
	}

	/**
	 * 
	 * @param pathAddress
	 *            writing to file
	 */
	public static void debugFile(boolean debugModel, boolean saveFirst,
			boolean saveSecond, boolean saveOnePort, String pathAddress) {
		Logger.info("DovilaApi", " call debugModel(" + debugModel + ","
				+ saveFirst + "," + saveSecond + "," + saveOnePort + ","
				+ pathAddress + ") ");
		ProtocolConfig.debugEnabled = debugModel;
		// The save mode changes only when at least one flag is true. With both false, the previous
		// mode stays. saveOnePort is only logged.
		if (saveFirst && saveSecond) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
		} else if (saveFirst) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
		} else if (saveSecond) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
		}
		FrameCodec.debugFilePath = pathAddress;
	}

	public static void debugModel(boolean debugModel) {
		ProtocolConfig.debugEnabled = debugModel;
	}

	public static void debugModel(boolean debugModel, boolean saveFirst,
			boolean saveSecond) {
		Logger.info("DovilaApi", " call debugModel(" + debugModel + ","
				+ saveFirst + "," + saveSecond + ") ");
		ProtocolConfig.debugEnabled = debugModel;
		// The same mode choice as in debugFile: both false keeps the current fileSaveMode.
		if (saveFirst && saveSecond) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
		} else if (saveFirst) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
		} else if (saveSecond) {
			ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
		}
	}

	/**
	 * The return value is transCommand's: the status if not ready, -5 for an invalid config,
	 * otherwise sendCommand's length. The default baudrate 0 passes validation at all three
	 * accepted sample rates.
	 */
	public static int decodeFromFile(String fileAddress, byte[] decodeStr) {
		int decodeLength = 0;
		byte[] command = new byte[1];
		// Records whether the prefix was on, so only a prefix that was set gets restored after the
		// file decode.
		boolean cmdPrefix = false;
		if (ProtocolConfig.cmdPrefix) {
			cmdPrefix = true;
			ProtocolConfig.cmdPrefix = false;
		}
		FileSource.setPath(fileAddress);
		FileSource.setMode(1);
		// A one-element zero byte is sent while FileSource is in mode 1. Mode 0 is set again
		// afterwards.
		decodeLength = transCommand(command, 1, decodeStr);
		if (cmdPrefix) {
			ProtocolConfig.cmdPrefix = true;
		}
		FileSource.setMode(0);
		return decodeLength;
	}

	public static void fixWave(boolean fixWave) {
		Logger.info("DovilaApi", " call fixWave(" + fixWave + ") ");
		ProtocolConfig.waveFixed = fixWave;
	}

	public static String getSdkVersion() {
		return "V3.00.00.R3430";
	}

	/**
	 * Does nothing until an initSDK start has succeeded. After that it always sets status to 1,
	 * undoing uninitAudio's -4.
	 */
	public static void initAudio() {
		Logger.info("DovilaApi", " call initAudio()");
		if (initialized) {
			Logger.info("DovilaApi", "Do initSDK!");
			AudioUtils.startAudio();
			status = 1;
		}
	}

	/**
	 * Uses the stored sampleRate, which is 44100 unless it was set earlier. Once initialized, only
	 * a different baudrate has an effect, and that goes through changeBaudrate.
	 */
	public static void initSDK(int baudrate) {
		Logger.info("DovilaApi", " call initSDK(" + baudrate + ") ");
		if (!initialized) {
			DovilaApi.baudrate = baudrate;
			// Runs before start so the WaveEncoder preamble and trailer lengths are already scaled
			// for the new baudrate.
			setEncodePreLength(baudrate);
			if (sdk == null) {
				sdk = new DecodeManager(sampleRate);
			}
			status = sdk.start(baudrate, sampleRate);
			if (status == 1) {
				initialized = true;
			}
			Logger.info("DovilaApi", "init:" + initialized);
		} else {
			if (DovilaApi.baudrate != baudrate) {
				changeBaudrate(baudrate);
			}
		}
	}

	public static void initSDK(int baudrate, int sampleRate) {
		Logger.info("DovilaApi", " call initSDK(" + baudrate + ","
				+ sampleRate + ") ");
		try {
			// The 100 ms pause comes before any state is touched. If it is interrupted, the stack
			// trace is printed and initialization goes on.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!initialized) {
			DovilaApi.baudrate = baudrate;
			setEncodePreLength(baudrate);
			DovilaApi.sampleRate = sampleRate;
			if (sdk == null) {
				sdk = new DecodeManager(DovilaApi.sampleRate);
			}
			status = sdk.start(baudrate, sampleRate);
			if (status == 1) {
				initialized = true;
			}
			Logger.info("DovilaApi", "init:" + initialized);
		} else {
			if (DovilaApi.baudrate != baudrate) {
				changeBaudrate(baudrate);
			}
			// A different rate goes through changeSampleRate, which first stops the audio through
			// uninitAudio.
			if (DovilaApi.sampleRate != sampleRate) {
				changeSampleRate(sampleRate);
			}
		}
	}

	/**
	 * Sizes the frames with configureFrameSizes from period instead of setEncodePreLength. Because
	 * of initRequested, a failed start is not tried again by this overload.
	 */
	public static void initSDK(int sampleRate, int period, int baudrate) {
		Logger.info("DovilaApi", " call initSDK(" + sampleRate + ","
				+ period + ", " + baudrate + ") ");
		if (!initialized) {
			if (!initRequested) {
				initRequested = true;
				DovilaApi.sampleRate = sampleRate;
				DovilaApi.baudrate = baudrate;
				if (sdk == null) {
					sdk = new DecodeManager(DovilaApi.sampleRate);
				}
				configureFrameSizes(period, baudrate);
				status = sdk.start(baudrate, sampleRate);
				if (status == 1) {
					initialized = true;
				}
				Logger.info("DovilaApi", "init:" + initialized);
			}
		} else {
			if (DovilaApi.baudrate != baudrate) {
				changeBaudrate(baudrate);
			}
		}
	}

	public static void registerFileUtils(Class clazz) {
		Logger.info("DovilaApi", " call registerFileUtils(" + clazz + ")");
		FileUtilsBridge.register(clazz);
	}

	public static void setAbsZero(boolean absZero) {
		Logger.info("DovilaApi", " call setAbsZero(" + absZero + ") ");
		ProtocolConfig.absZero = absZero;
	}

	public static void setCmdPrefix(boolean cmdPrefix) {
		Logger.info("DovilaApi", " call setCmdPrefix(" + cmdPrefix + ") ");
		ProtocolConfig.cmdPrefix = cmdPrefix;
	}

	/**
	 * Scaling uses the stored baudrate, so call this after the baudrate is set. Example: endLength
	 * 50 gives 50*184/100 = 92 at baudrate 0, and 36750/100 = 367 at baudrate 3. Other baudrates
	 * only store endLength.
	 */
	public static void setEndLength(int endLength) {
		Logger.info("DovilaApi", " call setEndLength(" + endLength + ") ");
		WaveEncoder.endLength = endLength;
		if (baudrate == 0) {
			WaveEncoder.trailerLength = endLength * 184 / 100;
		} else if (baudrate == 3) {
			WaveEncoder.trailerLength = endLength * 735 / 100;
		}
	}

	public static void setFileSaveMode(int fileSaveType) {
		Logger.info("DovilaApi", " call setFileSaveMode(" + fileSaveType + ")");
		ProtocolConfig.fileSaveMode = fileSaveType;
	}

	public static void setInitBufferArgs(int initBufferArgs) {
		Logger.info("DovilaApi", " call setInitBufferArgs(" + initBufferArgs
				+ ") ");
		ProtocolConfig.initBufferArgs = initBufferArgs;
	}

	public static void setInitTrackBufferArgs(int initTrackBufferArgs) {
		Logger.info("DovilaApi", " call setInitTrackBufferArgs("
				+ initTrackBufferArgs + ") ");
		ProtocolConfig.initTrackBufferArgs = initTrackBufferArgs;
	}

	public static void setMaxAmplitude(int maxAmplitude) {
		Logger.info("DovilaApi", " call setMaxAmplitude(" + maxAmplitude
				+ ") ");
		// The cast to short wraps values outside -32768..32767. Example: 20000 gives a high level
		// of 20000 and a low level of -20000.
		WaveEncoder.setHighLevel((short) maxAmplitude);
		WaveEncoder.setLowLevel((short) (-maxAmplitude));
	}

	public static void setMinAvailableAmplitude(int minAvailableAmplitude) {
		Logger.info("DovilaApi", " call setMinAvailableAmplitude("
				+ minAvailableAmplitude + ") ");
		ProtocolConfig.minAvailableAmplitude = minAvailableAmplitude;
	}

	public static void setPlayDelay(int playDelay) {
		ProtocolConfig.playDelay = playDelay;
	}

	/**
	 * Example: preLength 100 at baudrate 3 gives preambleLength 100*735/100 = 735. At baudrate 0
	 * it gives 184.
	 */
	public static void setPreLength(int preLength) {
		Logger.info("DovilaApi", " call setPreLength(" + preLength + ") ");
		WaveEncoder.syncLength = preLength;
		if (baudrate == 0) {
			WaveEncoder.preambleLength = preLength * 184 / 100;
		} else if (baudrate == 3) {
			WaveEncoder.preambleLength = preLength * 735 / 100;
		}
	}

	public static void setTimeOut(int timeOut) {
		Logger.info("DovilaApi", " call setTimeOut(" + timeOut + ")");
		ProtocolConfig.timeOut = timeOut;
	}

	public static int transCommand(byte[] sdu, int sdu_len, byte[] rdu) {
		Logger.info("DovilaApi",
				" call transCommand(byte[] cmd, int cmdLen, byte[] resBuf)");
		// Passes baudrate 0, which is only used to validate the configuration.
		return transCommand(sdu, sdu_len, rdu, 0, 3000L);
	}
	public static int transCommand(byte[] sdu, int sdu_len, byte[] rdu,
			int baudrate) {
		return transCommand(sdu, sdu_len, rdu, baudrate, 3000L);
	}

	/**
	 * There are three outcomes: the current status (for example -9 or -4) when not ready, -5 when
	 * the sampleRate and baudrate pair is rejected, otherwise the reply length from sendCommand.
	 */
	private synchronized static int transCommand(byte[] cmd, int cmdLen,
			byte[] resBuf, int baudrate, long timeout) {
		Logger.info(
				"DovilaApi",
				" call transCommand(byte[] cmd, int cmdLen,byte[] resBuf, int baudrate, long timeout)");
		int rdu_len;
		if (!isReady()) {
			rdu_len = status;
		} else if (!isValidConfig(sampleRate, baudrate)) {
			rdu_len = -5;
		} else {
			Logger.info("DovilaApi", "send->" + FrameCodec.toHex(cmd, cmd.length));
			// sendCommand gets the stored DovilaApi.baudrate and 3000, not this method's baudrate
			// and timeout arguments.
			rdu_len = sdk.sendCommand(cmd, cmdLen, resBuf, DovilaApi.baudrate,
					3000);
			Logger.info("DovilaApi", "receive->" + FrameCodec.toHex(resBuf, rdu_len));
		}
		return rdu_len;
	}

	public static void uninitAudio() {
		Logger.info("DovilaApi", " call uninitAudio()");
		if (initialized) {
			Logger.info("DovilaApi", "Do uninitSDK!");
			AudioUtils.stopAudio();
			// initialized stays true, so a later initAudio can restart audio without calling
			// initSDK again.
			sdk.retriesLeft = 0;
			// lastActivityTime is set timeOut ms before now. Example: 50000 elapsed with timeOut 3000
			// gives 47000.
			AudioUtils.lastActivityTime = SystemClock.elapsedRealtime()
					- ProtocolConfig.timeOut;
			status = -4;
		}
	}
}
