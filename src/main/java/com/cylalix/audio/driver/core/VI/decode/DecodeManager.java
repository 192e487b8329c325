/*
 * Runs one request and reply exchange over the audio link. sendCommand frames the bytes with an
 * optional send id and a CRC, encodes them with SignalEncoder and hands the samples to the
 * playback thread, then blocks in waitResponse. onReceive takes a decoded reply and checks its CRC
 * and send id, then either stores it and sets STATUS_OK or goes through retryOrFail. The reply
 * timeout is measured from AudioUtils.lastActiveTime, and leads either to replaying the cached
 * samples or to giving up. startDecode and switchSampleRate prepare the audio objects and replace
 * the decoder thread through changeBaudrate.
 */
package com.cylalix.audio.driver.core.VI.decode;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.VI.device.AudioUtils;
import com.cylalix.audio.driver.core.VI.reflect.FileUtilsReflector;
import com.cylalix.audio.driver.core.VI.util.ProtocolConfig;
import com.cylalix.audio.driver.core.VI.util.Protocol;
import com.cylalix.audio.driver.core.VI.util.ReflectLogger;

import java.util.LinkedList;

/**
 * Sends a command as audio, then blocks until a decoded reply arrives. commandState drives
 * waitResponse and holds the reply's outcome, while the retry and timeout paths set decodeState.
 */
public class DecodeManager {
    public int retryCount = 0;
    /**
     * Retries left for the current exchange. sendCommand sets it to 5, and each CRC, send id or
     * timeout retry uses one until it reaches 0, after which the exchange is given up.
     */
    public int resendCount = 0;
    /**
     * Read at the end of each waitResponse pass. STATUS_NONE marks a reply timeout, and
     * STATUS_BUSY asks for a NAK once the record thread's read ends with -1.
     */
    public volatile int decodeState = 0;
    /**
     * Volatile so the spinning waitResponse loop sees values written by other threads.
     */
    public volatile int commandState = 0;
    public int errorState = 0;

    private int     replyLength;
    /**
     * Holds the last reply accepted by onReceive; a reply longer than 2048 bytes makes that copy
     * throw.
     */
    private byte[]  buffer = new byte[2048];
    /**
     * Shared by all instances. It goes to Protocol.addSendId and checkSendId, and as a byte it
     * wraps from 127 to -128 when incremented.
     */
    private static volatile byte sendIdCounter = 0;
    /**
     * False while changeBaudrate waits for the old decoder to end, and true again once it has
     * ended.
     */
    public boolean changing = true;
    public Object lock = new Object();
    public static final int STATUS_OK            = 1;
    public static final int STATUS_BUSY          = 2;
    public static final int STATUS_RESEND        = 3;
    public static final int STATUS_FAILED        = 4;
    public static final int STATUS_IDLE          = 0;
    public static final int STATUS_NONE          = -1;
    public static final int STATUS_ERROR_CRC     = -3;

    /**
     * Sample blocks for the decoder thread, which DecoderFactory receives this list for.
     * changeBaudrate adds to it while holding the list's own monitor.
     */
    public LinkedList<short[]> sampleQueue = new LinkedList<short[]>();

    /**
     * Null until the first changeBaudrate, and replaced only after the previous decoder has
     * terminated.
     */
    private DecodeThread decoderThread =  null;

    private PlaybackThread playbackThread = new PlaybackThread(this);

    private RecordThread recordThread = new RecordThread(this);

    private  SignalEncoder encoder = new SignalEncoder();

    private int sampleRate;

    private int lastMode = 0;

    /**
     * lastMode, lastSamples and lastCommand are cached by sendCommand, so that timeout resends
     * replay the same samples and NAKs use the same mode.
     */
    private short[] lastSamples = null;

    private byte[] lastCommand = null;

    public DecodeManager(int samplesPerSecond) {
        ReflectLogger.logError("DecodeManager", "create DM!" + this);
        sampleRate = samplesPerSecond;
    }

    /**
     * Restarting the activity clock and clearing decodeState before playing makes the waitResponse
     * timeout count afresh from this send.
     */
    private void sendSamples(short[] samples) {
        AudioUtils.updateActiveTime();
        setDecodeState(0);
        playbackThread.play(samples);
    }

    /**
     * Returns the reply length after the prefix on STATUS_OK, and -3 on every other ending,
     * whether a null reply or an exchange that was given up. The loop has no time limit of its own
     * and ends only through the ERROR_CRC, OK or NONE states.
     */
    private int waitResponse(byte[] outBuf, int offset) {
        int length = -3;
        while (true) {
            if (commandState == STATUS_IDLE) {
                // After ProtocolConfig.timeout ms with no activity, the exchange is marked
                // STATUS_NONE, which the resend logic below handles.
                if (SystemClock.elapsedRealtime() - AudioUtils.lastActiveTime > ProtocolConfig.timeout)
                    setDecodeState(-1);
                try {
                    // Only the idle state sleeps; the FAILED and RESEND states spin until the
                    // record thread has ended its read cycle.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (commandState == STATUS_FAILED) {
                // FAILED follows a timeout resend. Once the record thread waits, the loop goes
                // back to idle, and the clock reset by sendSamples runs again.
                if (isRecordWaiting()) {
                    setCommandState(STATUS_IDLE);
                }
            } else if (commandState == STATUS_RESEND) {
                // After the last retry, RESEND moves on to NONE only when the record thread is in
                // the WAITING state. The next pass then clears the queue and returns -3.
                if (isRecordWaiting()) {
                    setCommandState(STATUS_NONE);
                }
            } else if (commandState == STATUS_NONE) {
                synchronized (decoderThread.queue) { // the record thread adds to it
                    decoderThread.queue.clear();
                }
                // The decoder is aborted only when the record thread is waiting, but the exchange
                // ends either way.
                if (isRecordWaiting()) {
                    decoderThread.abort(STATUS_NONE);  //中断接收线程进而进入命令超时逻辑
                    ReflectLogger.logError("DecodeManager", "Transcommand TimeOut!\r\n*************************************");
                }
                // Every ending path advances the counter, so the next sendCommand frames its bytes
                // with a new id.
                sendIdCounter++;
                break;
            } else {
                switch (commandState) {
                    default:
                        break;
                    case STATUS_ERROR_CRC:
                        length = -3;
                        sendIdCounter++;
                        return length;
                    case STATUS_OK:
                        // Example: a 10-byte reply leaves replyLength at 8; with offset 2, six
                        // bytes starting at buffer[2] go to outBuf.
                        replyLength -= offset;
                        System.arraycopy(buffer, offset, outBuf, 0, replyLength);
                        length = replyLength;
                        sendIdCounter++;
                        return length;
                }
            }
            if (decodeState == DecodeManager.STATUS_NONE) {   //命令超时，需要重发的情况
                // Timeout resends happen only when send ids are on. Starting from 5, up to five
                // replays go out, and resetDevice restarts audio on the third.
                if (ProtocolConfig.useSendId && resendCount > 0) {
                    resetDevice();
                    ReflectLogger.logError("DecodeManager", "通信超时   剩余重发次数:" + resendCount);
                    resendCount--;
                    sendSamples(lastSamples);
                    setCommandState(STATUS_FAILED);
                } else {
                    // Without send ids, or with no retries left, the exchange is given up through
                    // RESEND and then NONE.
                    setCommandState(STATUS_RESEND);
                    setDecodeState(STATUS_IDLE);
                    ReflectLogger.logError("DecodeManager", "通讯超时");
                }
            } else if (decodeState == DecodeManager.STATUS_BUSY) {
                // A NAK goes out only once the record thread's last read returned -1 and the
                // thread is waiting. Dropping decodeState to idle means one NAK is sent per BUSY
                // request.
                if (isRecordTimedOut()) {
                    //未收到回音时主动发送NAK催收
                    setDecodeState(DecodeManager.STATUS_IDLE);
                    sendNak();
                }
            }
        }
        return length;
    }

    /**
     * A missing decoder counts as terminated, so the first changeBaudrate creates one without
     * waiting.
     */
    private boolean isDecoderTerminated()
    {
        return  decoderThread == null || decoderThread.getState() == Thread.State.TERMINATED;
    }

    private boolean isRecordWaiting()
    {
        return  recordThread.getState() == Thread.State.WAITING;
    }

    private boolean isRecordTimedOut()
    {
        return  recordThread.getReadResult() == -1 && recordThread.getState() == Thread.State.WAITING;
    }

    /**
     * Taken for a bad CRC or send id, and commandState is left alone. While retries remain it sets
     * decodeState to BUSY, which makes waitResponse send a NAK when the record read times out;
     * with none left it gives the exchange up as a timeout does.
     */
    private void retryOrFail() {
            resetDevice();
            if (resendCount > 0) {
                ReflectLogger.logError("DecodeManager", " 剩余重发次数:" + resendCount);
                resendCount--;
                setDecodeState(DecodeManager.STATUS_BUSY);
            } else {
                setCommandState(STATUS_RESEND);
                setDecodeState(STATUS_IDLE);
                ReflectLogger.logError("DecodeManager", "通讯失败");
            }
    }

    /**
     * Restarts playback and recording under AudioUtils.recordLock only when resendCount is exactly
     * 3. Callers decrement after calling, so starting from 5 this happens on the third retry (5,
     * 4, 3).
     */
    private void resetDevice() {
        if (resendCount == 3) {
            synchronized (AudioUtils.recordLock) {
                ReflectLogger.logError("DecodeManager", "重启音频.....");
                try {
                    AudioUtils.stopAll();
                    ReflectLogger.logError("DecodeManager", "卸载完毕.....");
                    Thread.sleep(10);
                    ReflectLogger.logError("DecodeManager", "准备启动.....");
                    AudioUtils.startAll();
                    ReflectLogger.logError("DecodeManager", "启动完毕.....");
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Changes as each exchange ends: a read cycle ends with the exchange it was started for. */
    static byte getSendIdCounter() {
        return sendIdCounter;
    }

    RecordThread getRecordThread() {
        return recordThread;
    }

    public int getDecodeState() {
        return decodeState;
    }

    /**
     * Returns the AudioUtils.prepare status, which is 1 on success, whether or not changeBaudrate
     * succeeds; it returns -4 if interrupted. Threads are started only while NEW, so repeated
     * calls reuse them.
     */
    public int startDecode(int mode, int samplesPerSecond) {
        int audioState = AudioUtils.prepare(samplesPerSecond);

        if (playbackThread.getState() == Thread.State.NEW)
            playbackThread.start();
        playbackThread.wake(); //唤醒发送线程
        if (recordThread.getState() == Thread.State.NEW)
            recordThread.start();
        changeBaudrate(mode, samplesPerSecond);
        // Waits up to 10 ms per check, 30 ms at most, for the playback thread to reach
        // TIMED_WAITING and the record thread BLOCKED. wait releases this monitor, which onReceive
        // and getCommandState also use.
        synchronized (this) {
            try {
                if (playbackThread.getState() != Thread.State.TIMED_WAITING) {
                    this.wait(10);
                }
                if (recordThread.getState() != Thread.State.BLOCKED) {
                    this.wait(10);
                }
                if (recordThread.getState() != Thread.State.BLOCKED) {
                    this.wait(10);
                }
                return  audioState;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return -4;
    }


    /**
     * Runs on this object's monitor. A null or empty reply ends the exchange with
     * STATUS_ERROR_CRC, and a failed CRC or send id check calls retryOrFail. Otherwise the reply
     * is kept and STATUS_OK is set, and the return value is always 0.
     */
    public synchronized int onReceive(byte[] outBuf, int length) {
        if (outBuf != null && length > 0) {
            new StringBuffer().append(outBuf);
            ReflectLogger.logInfo("DecodeManager", "接收到数据: length = " + length + ",data = " + Protocol.toHexString(outBuf, length));
            if (!Protocol.checkCrc(outBuf, length)) {
                ReflectLogger.logInfo("DecodeManager", "crc check false");
                retryOrFail();
            } else if (ProtocolConfig.useSendId && !Protocol.checkSendId(sendIdCounter, outBuf)) {
                ReflectLogger.logInfo("DecodeManager", "sendId check false");
                retryOrFail();
            } else {
                System.arraycopy(outBuf, 0, buffer, 0, length);
                replyLength = length - 2;
                setCommandState(DecodeManager.STATUS_OK);
            }
        } else {
            ReflectLogger.logInfo("DecodeManager", "outBuf is null");
            setCommandState(DecodeManager.STATUS_ERROR_CRC);
        }
        return 0;
    }

    /**
     * Resets both states, the retry budget and the caches, so calls must not overlap: the states,
     * caches and reply buffer belong to one exchange at a time. The call blocks until waitResponse
     * returns.
     */
    public int sendCommand(byte[] in, int inLen, byte[] outBuf, int mode, int timeout) {
        retryCount = 0;
        setCommandState(STATUS_IDLE);
        setDecodeState(STATUS_IDLE);

        resendCount = 5;
        lastMode = mode;

        byte[] command = null;
        int preLength = 0;
        // With send ids, preLength 2 becomes the offset that waitResponse skips at the front of
        // the reply.
        if (ProtocolConfig.useSendId) {
            preLength = 2;
            command = Protocol.addSendId(in, inLen, sendIdCounter);
        } else {
            command =  new byte[inLen];
            System.arraycopy(in, 0, command, 0, inLen);
        }
        byte[] realCommand = Protocol.appendCrc(command, command.length);
        ReflectLogger.logInfo("DecodeManager", "sendCommand:" + Protocol.toHexString(realCommand, realCommand.length));
        // Caching both the framed bytes and their samples lets a timeout resend replay the samples
        // without encoding them again.
        lastCommand = realCommand;
        short[] samples = encoder.encode(realCommand, sampleRate, mode);
        lastSamples = samples;
        ReflectLogger.logInfo("DecodeManager", " transcommand : resetTime");
        AudioUtils.updateActiveTime();
        FileUtilsReflector.createInstance(inLen, mode);
        playbackThread.play(samples);

        return waitResponse(outBuf, preLength);
    }

    public void setDecodeState(int state) {
        decodeState = state;
    }

    public synchronized int getCommandState() {
        return commandState;
    }

    public void setCommandState(int state) {
        commandState = state;
    }

    /**
     * Every 100 ms it adds the same zero-filled 300-sample block to sampleQueue and notifies,
     * until the current decoder has terminated; then the factory's decoder is started. It returns
     * true only when a new decoder starts. An unsupported pair, or 3000 ms without termination,
     * returns false and leaves decoderThread as it was.
     */
    public boolean changeBaudrate(int mode, int samplesPerSecond) {
        boolean targetChanged = false;
        changing = false;
        long starttime = SystemClock.elapsedRealtime();
        short[] end = new short[300];
        while (true) {
            synchronized (sampleQueue) {
                sampleQueue.add(end);
                sampleQueue.notify();
            }
            if (isDecoderTerminated()) {
                changing = true;
                DecodeThread newDecoder = DecoderFactory.createDecoder(samplesPerSecond, mode, sampleQueue, this);
                if (newDecoder != null) {
                    decoderThread = newDecoder;
                    decoderThread.start();
                    targetChanged = true;
                } else {
                    ReflectLogger.logInfo("DecodeManager", "不支持当前波特率和采样率组合!");
                }
                break;
            } else if (SystemClock.elapsedRealtime() - starttime > 3000) {
                ReflectLogger.logInfo("DecodeManager", "waiting to long to changeBaudrate!");
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return targetChanged;
    }

    /**
     * 切换采样率
     * @param mode 波特率
     * @param samplesPerSecond  采样率
     * @return  返回调用状态
     */
    public int switchSampleRate(int mode, int samplesPerSecond) {
        int audioStatus = AudioUtils.prepare(samplesPerSecond);
        // The decoder is swapped only when the audio objects were created (status 1). The returned
        // status does not show whether changeBaudrate succeeded.
        if (audioStatus == 1) {
            if (playbackThread != null)
                playbackThread.wake(); //唤醒发送线程
            if (recordThread != null && recordThread.getReader() != null)
                recordThread.getReader().wake(); //唤醒采样获取线程
            // sampleRate changes before the new decoder starts, so later encodes and NAKs use the
            // new rate.
            sampleRate = samplesPerSecond;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean changed = changeBaudrate(mode, samplesPerSecond);
            if (changed) {
                ReflectLogger.logInfo("DecodeManager", "切换采样率成功!");
            } else {
                ReflectLogger.logInfo("DecodeManager", "切换采样率失败!");
            }
        } else {
            ReflectLogger.logInfo("DecodeManager", "切换采样率失败!");
        }
        return audioStatus;
    }

    /**
     * Like sendSamples, this restarts the activity clock, but it leaves decodeState alone.
     */
    public void sendNak() {
        if (encoder != null) {
            // The NAK uses the mode of the last command, so it has its timing.
            short[] samples = encoder.encodeNak(lastMode, sampleRate);
            AudioUtils.updateActiveTime();
            playbackThread.play(samples);
        }
    }

    /**
     * Encodes and plays only when no samples are cached but a framed command is; while cached
     * samples exist, it does nothing.
     */
    public void resendLastCommand() {
        if (lastSamples == null && encoder != null && lastCommand != null) {
            lastSamples = encoder.encode(lastCommand, sampleRate, lastMode);
            sendSamples(lastSamples);
        }
    }

}
