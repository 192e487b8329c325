/*
 * Static front end over a DecodeManager that sends commands as audio and returns the driver's
 * reply result. An initSDK overload creates the manager and starts it for a baud mode and sample
 * rate. After that, transCommand sends through it. The shared status code gates every send: only 1
 * allows it, and uninitAudio, initAudio and changeSampleRate switch it between 1 and -4. The baud
 * mode, 0 or 3, sets how WaveEncoder preamble and trailer frame counts scale. For that reason
 * setPreLength, setEndLength and changeBaudrate recompute those counts from the stored baudRate.
 */
package com.cylalix.audio.driver.core.I;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.device2.AudioUtils;
import com.cylalix.audio.driver.core.decode.WaveEncoder;
import com.cylalix.audio.driver.core.decode.DecodeManager;
import com.cylalix.audio.driver.core.III.source.FileSource;
import com.cylalix.audio.driver.core.engine.common.FrameCodec;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;
import com.cylalix.audio.driver.core.media.DebugLog;
import com.cylalix.audio.driver.core.bridge.FileUtilsBridge;

public class DovilaApi {
  /**
   * Starts at -9 and then takes whatever driver.start returns. It is 1 when sending is allowed and
   * -4 after uninitAudio or a failed sample-rate change, and transCommand returns it while not
   * ready.
   */
  private static int status = -9;
  /**
   * Set on the first call of initSDK(rate, period, baud), so that overload tries to start only
   * once even if starting fails.
   */
  private static boolean initAttempted = false;
  private static boolean initialized = false;
  private static int baudRate = 0;
  /**
   * Used by initSDK(baud), which takes no rate; the other overloads overwrite it.
   */
  private static int sampleRate = 44100;
  private static DecodeManager driver = null;

  public static String getSdkVersion() {
    return "V3.00.00.R3430";
  }

  /**
   * True only when status is exactly 1; any other code, including the initial -9, blocks
   * transCommand.
   */
  private static boolean isReady() {
    if(status == 1)
      return true;
    else
      return false;
  }

  public static void registerFileUtils(Class fileUtils)
  {
	  DebugLog.info("DovilaApi", " call registerFileUtils("+fileUtils+")");
	  FileUtilsBridge.register(fileUtils);
  }
  /**
   * After a failed start, initAttempted stays true and later calls to this overload do nothing.
   * After a successful start, only a change of baud is acted on.
   */
  public static void initSDK(int rate, int period, int baud)
  {
	  DebugLog.info("DovilaApi", " call initSDK("+rate+","+period+", "+baud+") ");
	  if(!initialized)
	  {
		  if(!initAttempted)
		  {
			  initAttempted = true;
				sampleRate = rate;
				baudRate = baud;
				if (driver == null)
					driver = new DecodeManager(sampleRate);
				// frame counts derived from the period argument for the chosen baud mode
				switch(baud){
				// With period 40, preamble and silence are 184 - 20 + 18 = 182 frames, and gap is
				// 182 * 14700 / 3675 = 182 * 4 = 728.
				case 0:
					WaveEncoder.preambleLength = WaveEncoder.silenceLength = (184-period/2+18);
					WaveEncoder.gapLength = WaveEncoder.silenceLength*14700/3675;
					WaveEncoder.trailerLength = 184;
					break;
				// With period 40, preamble and gap are 735 - 20 + 73 = 788, and silence is 788 *
				// 3675 / 14700 = 197. Baud values other than 0 and 3 leave all four lengths
				// unchanged.
				case 3:
					WaveEncoder.preambleLength = WaveEncoder.gapLength = (735-period/2+73);
					WaveEncoder.silenceLength = WaveEncoder.gapLength*3675/14700;
					WaveEncoder.trailerLength = 735;
					break;
				}
				// Whatever code start returns is stored as is, so a failure code reaches
				// transCommand callers unchanged.
				status = driver.start(baud, rate);
				if (status == 1) {
					initialized = true;
				}
				DebugLog.info("DovilaApi", "init:" + initialized);
		  }
	  }else{
			// Once initialized, a different baud is switched in place without reopening, and rate
			// and period are ignored.
			if (baudRate != baud) {
				changeBaudrate(baud);
			}
		}
	  
  }
  /**
   * Waits 100 ms first; an interrupt only prints its stack trace. On a repeat call, the baud and
   * sample rate are switched in place when they differ.
   */
  public static void initSDK(int baud, int rate) {
	  DebugLog.info("DovilaApi", " call initSDK("+baud+","+rate+") ");
	    try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	  
	  if(!initialized){
	    baudRate = baud;
	    // baudRate must already be set here, because applyEncodeLengths scales by the stored baud
	    // mode and not by its argument.
	    applyEncodeLengths(baud);
	    sampleRate = rate;
	    if (driver == null)
	      driver = new DecodeManager(sampleRate);
	    status = driver.start(baud, rate);
	    if (status == 1) {
	      initialized = true;
	    }
	    DebugLog.info("DovilaApi", "init:" + initialized);
	  }
	  else{
		if (baudRate != baud) {
			changeBaudrate(baud);
		}
		if(sampleRate != rate)
			changeSampleRate(rate);
	  }
  }
  /**
   * Same as the two-argument form but keeps the stored sampleRate, which is 44100 unless an
   * earlier call changed it.
   */
  public static void initSDK(int baud)
  {
	  DebugLog.info("DovilaApi", " call initSDK("+baud+") ");
	if (!initialized) {
		baudRate = baud;
		applyEncodeLengths(baud);
		if (driver == null)
			driver = new DecodeManager(sampleRate);
		status = driver.start(baud, sampleRate);
		if (status == 1) {
			initialized = true;
		}
		DebugLog.info("DovilaApi", "init:" + initialized);
	}
	else{
		if (baudRate != baud) {
			changeBaudrate(baud);
		}
	}
  }
/**
 * The argument is only logged. Passing the stored syncLength and endLength back through the
 * setters recomputes preambleLength and trailerLength for the current baudRate.
 */
private static void applyEncodeLengths(int baud) {
	DebugLog.info("DovilaApi", " call setEncodePreLength("+baud+") ");
    setPreLength(WaveEncoder.syncLength);
    setEndLength(WaveEncoder.endLength);
}

  /**
   * If there is no driver or the driver rejects the switch, it returns false and changes no state.
   * On success it records the baud and rescales the encoder lengths.
   */
  public static synchronized boolean changeBaudrate(int baud) {
    DebugLog.info("DovilaApi", " call changeBaudrate("+baud+")");
    if (driver == null)
      return false;
    if (!driver.changeBaudrate(baud, sampleRate)) {
      return false;
    }
    baudRate = baud;
    applyEncodeLengths(baud);

    return true;
  }

  /**
   * uninitAudio runs first, so status is -4 while the driver reconfigures. A driver result of 1
   * restores status to 1, and any other result leaves -4. With no driver it returns false.
   */
  public static synchronized boolean changeSampleRate(int rate) {
    DebugLog.info("DovilaApi", " call changeSampleRate("+rate+")");
    boolean result = false;
    uninitAudio();
    if (driver != null) {
      sampleRate = rate;
      result = 1 == driver.changeSampleRate(DovilaApi.baudRate, sampleRate);
      if (result)
        status = 1;
      else
        status = -4;
    }
    return result;
  }

   public static int transCommand(byte[] cmdBuffer, int cmdLen, byte[] resBuffer) {
     DebugLog.info("DovilaApi", " call transCommand(byte[] cmd, int cmdLen, byte[] resBuf)");
       // Uses baud 0 for the validity check and a 3000 ms limit.
       return transCommand(cmdBuffer, cmdLen, resBuffer, 0, 3000);
   }

   public static int transCommand(byte[] cmdBuffer, int cmdLen, byte[] resBuffer, int baudrate) {
     return transCommand(cmdBuffer, cmdLen, resBuffer, baudrate, 3000);
   }

   /**
    * Returns status when not ready, for example -9 before any init or -4 after uninitAudio, and -5
    * when isValidConfig fails. Otherwise it returns the driver's result, which is also the count
    * of resBuffer bytes logged. It shares the class lock with the baud and sample-rate changers,
    * so a send never overlaps a reconfiguration.
    */
   private static synchronized int transCommand(byte[] cmdBuffer, int cmdLen, byte[] resBuffer, int baudrate, long tranTime) {
     DebugLog.info("DovilaApi", " call transCommand(byte[] cmd, int cmdLen,byte[] resBuf, int baudrate, long timeout)");
     int frameBytes = 0;
     if (!isReady())
       return status;
     if (!isValidConfig(sampleRate, baudrate)) {
       return -5;
     }
     DebugLog.info("DovilaApi", "send->" + FrameCodec.toHex(cmdBuffer, cmdBuffer.length));
     frameBytes = driver.sendCommand(cmdBuffer, cmdLen, resBuffer, baudRate, 3000);
      DebugLog.info("DovilaApi", "receive->" + FrameCodec.toHex(resBuffer, frameBytes));
     return frameBytes;
   }

  public static int decodeFromFile(String filePath, byte[] retBuffer) {
	// A one-byte command is sent while FileSource is in mode 1 with the given path.
	byte[] cmdBuffer = new byte[1];
	// cmdPrefix is cleared for this send and restored afterwards only if it had been on, so the
	// caller's setting survives the call.
	int currentCmdPrefix = 0;
    if(ProtocolConfig.cmdPrefix)
    {
    	currentCmdPrefix = 1;
    	ProtocolConfig.cmdPrefix = false;
    }
    FileSource.setPath(filePath);
    FileSource.setMode(1);
    int bytesResult = transCommand(cmdBuffer, cmdBuffer.length, retBuffer);
    if(currentCmdPrefix == 1)
    {
    	ProtocolConfig.cmdPrefix = true;
    }
    // Mode is set to 0 after the send, whatever it was before the call.
    FileSource.setMode(0);
    return bytesResult;
  }

  /**
   * Does nothing unless an init succeeded. Afterwards transCommand returns -4 until initAudio sets
   * status back to 1.
   */
  public static void uninitAudio() {
    DebugLog.info("DovilaApi", " call uninitAudio()");
    if (initialized) {
      DebugLog.info("DovilaApi", "Do uninitSDK!");
      AudioUtils.stopAudio();
      driver.retriesLeft = 0;
      // lastActivityTime is placed timeOut ms in the past, so the elapsed time already equals timeOut.
      AudioUtils.lastActivityTime = SystemClock.elapsedRealtime() - ProtocolConfig.timeOut;
      status = -4;
    }
  }

  /**
   * Restarts audio and marks status ready without asking the driver, and only after a successful
   * init.
   */
  public static void initAudio() {
    DebugLog.info("DovilaApi", " call initAudio()");
    if (initialized) {
      DebugLog.info("DovilaApi", "Do initSDK!");
      AudioUtils.startAudio();
      status = 1;
    }
  }

  /**
   * Baud 0 accepts 44100, 22050 and 11025, while baud 3 accepts only 44100. For example, (22050,
   * 3) fails the innermost test, and any other baud is rejected.
   */
  private static boolean isValidConfig(int rate, int baudrate) {
    boolean result = false;
    if (baudrate == 3 || baudrate == 0) {
      if (rate == 44100 || rate == 22050 || rate == 11025) {
        if (rate == 44100 || baudrate != 3) {
          result = true;
        }
      }
    }
    return result;
  }

  public static void debugModel(boolean modelOn, boolean isFileMode, boolean isLogMode) {
    DebugLog.info("DovilaApi", " call debugModel("+modelOn+","+isFileMode+","+isLogMode+") ");
    ProtocolConfig.debugEnabled = modelOn;
    // If both flags are false, fileSaveMode is left as it was; if both are true, MODE_BOTH wins.
    if ((isFileMode) && (isLogMode))
      ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
    else if (isFileMode)
      ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
    else if (isLogMode)
    	ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
  }

  public static void debugModel(boolean modelOn) {
	  ProtocolConfig.debugEnabled = modelOn;
  }

  /**
   * Chooses the mode the same way as debugModel and also stores the path for FrameCodec;
   * isErroFile is only logged.
   */
  public static void debugFile(boolean modelOn, boolean isFileMode, boolean isLogMode, boolean isErroFile, String filePath) {
    DebugLog.info("DovilaApi", " call debugModel("+modelOn+","+isFileMode+","+isLogMode+","+isErroFile+","+filePath+") ");
    ProtocolConfig.debugEnabled = modelOn;
    if ((isFileMode) && (isLogMode))
    	ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_BOTH;
    else if (isFileMode)
    	ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_WRITE;
    else if (isLogMode)
    	ProtocolConfig.fileSaveMode = ProtocolConfig.MODE_READ;
    	
    FrameCodec.debugFilePath = filePath;
  }

  public static void setPreLength(int preLength) {
    DebugLog.info("DovilaApi", " call setPreLength("+preLength+") ");
    WaveEncoder.syncLength = preLength;
	// At baud 0 the value is scaled by 184/100 and at baud 3 by 735/100. For example, 50 at baud 3
	// gives 36750 / 100 = 367. With any other baudRate, only syncLength is stored.
	if(baudRate == 0)
		WaveEncoder.preambleLength = preLength * 184 / 100;
	else if(baudRate == 3)
		WaveEncoder.preambleLength = preLength * 735 / 100;
  }

  public static void setEndLength(int endLength) {
    DebugLog.info("DovilaApi", " call setEndLength("+endLength+") ");
    WaveEncoder.endLength = endLength;
	// Scales like setPreLength: endLength 100 gives 184 trailer frames at baud 0 and 735 at baud
	// 3.
	if(baudRate == 0)
		WaveEncoder.trailerLength = endLength * 184 / 100;
	else if(baudRate == 3)
		WaveEncoder.trailerLength = endLength * 735 / 100;
  }

  public static void setMinAvailableAmplitude(int min) {
    DebugLog.info("DovilaApi", " call setMinAvailableAmplitude("+min+") ");
    ProtocolConfig.minAvailableAmplitude = min;
  }

  public static void setPlayDelay(int playDelay) {
	  ProtocolConfig.playDelay = playDelay;
  }

  public static void setAbsZero(boolean absZero) {
    DebugLog.info("DovilaApi", " call setAbsZero("+absZero+") ");
    ProtocolConfig.absZero = absZero;
  }

  public static void setInitBufferArgs(int initBufferArgs) {
    DebugLog.info("DovilaApi", " call setInitBufferArgs("+initBufferArgs+") ");
    ProtocolConfig.initBufferArgs = initBufferArgs;
  }

  public static void setInitTrackBufferArgs(int initTrackBufferArgs) {
    DebugLog.info("DovilaApi", " call setInitTrackBufferArgs("+initTrackBufferArgs+") ");
    ProtocolConfig.initTrackBufferArgs = initTrackBufferArgs;
  }

  public static void setCmdPrefix(boolean cmdPrefix) {
    DebugLog.info("DovilaApi", " call setCmdPrefix("+cmdPrefix+") ");
    ProtocolConfig.cmdPrefix = cmdPrefix;
  }

  public static void setMaxAmplitude(int max) {
    DebugLog.info("DovilaApi", " call setMaxAmplitude("+max+") ");
    // Sets symmetric levels, for example 20000 gives +20000 and -20000. The short cast wraps
    // values outside the 16-bit range.
    WaveEncoder.setHighLevel((short)max);
    WaveEncoder.setLowLevel((short)(-max));
  }

  public static void setTimeOut(int maxTimeout) {
    DebugLog.info("DovilaApi", " call setTimeOut("+maxTimeout+")");
    // uninitAudio also reads this when it back-dates lastActivityTime.
    ProtocolConfig.timeOut = maxTimeout;
  }

  public static void setFileSaveMode(int saveMode) {
    DebugLog.info("DovilaApi", " call setFileSaveMode("+saveMode+")");

    ProtocolConfig.fileSaveMode = saveMode;
  }

  public static void fixWave(boolean enabled) {
    DebugLog.info("DovilaApi", " call fixWave("+enabled+") ");
    ProtocolConfig.waveFixed = enabled;
  }
}
