/*
 * Keeps the audio objects as static state shared by the whole process. prepare builds a new
 * AudioConfig, AudioPlayer and AudioRecorder for a sample rate, and the player and recorder call
 * back into createTrack and createRecord for their platform objects. stopAll releases both and
 * startAll rebuilds them from the same config, which DecodeManager does while holding recordLock.
 * lastActiveTime is the clock DecodeManager reads for its reply timeout and renews before each
 * send.
 */
package com.cylalix.audio.driver.core.VI.device;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.cylalix.audio.driver.core.VI.util.ProtocolConfig;
import com.cylalix.audio.driver.core.VI.util.ReflectLogger;

public class AudioUtils {
    private static String TAG = "AudioUtils";
    /**
     * elapsedRealtime milliseconds, which DecodeManager compares with ProtocolConfig.timeout.
     */
    public static long lastActiveTime;
    private static int minBufferSize = 0;
    /**
     * Kilobytes shifted left by 10 give bytes, so 4 becomes 4096; createRecord recomputes the
     * value on each call.
     */
    private static int recordBufferSize = ProtocolConfig.recordBufferKb << 10;

    private static Player player = null;
    private static AudioTrack audioTrack = null;
    private static boolean running = false;
    public static Object trackLock = new Object();

    public static Object recordLock = new Object();

    private static AudioConfig config = null;
    private static Recorder recorder = null;
    private static AudioRecord audioRecord = null;

    /**
     * 设置采样率
     * @param sampleRate       拟设置采样率
     * @return                  返回标志位
     */
    public static synchronized int prepare(int sampleRate) {
        ReflectLogger.logInfo(TAG, "AudioUtils prepare " + sampleRate);
        config = new AudioConfig(sampleRate);
        try {
            player = new AudioPlayer(config);
            recorder = new AudioRecorder(config);
            recorder.startRecording();
            long starttime = SystemClock.elapsedRealtime();
            boolean recording = false;
            // Spins without sleeping, checking the record state until it reads
            // RECORDSTATE_RECORDING or 2000 ms have passed.
            do {
                if (recorder.getRecordState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recording = true;
                    break;
                }

            } while (SystemClock.elapsedRealtime() - starttime <= 2000);

            if (!recording) {
                ReflectLogger.logInfo(TAG, "wait for startRecordState too long!");
                return -5;
            }
            ReflectLogger.logInfo(TAG, "AudioUtils create Track AND Record Objects!");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            ReflectLogger.logError(TAG, "create AudioTrack or AudioRecord err! samplerates:" + sampleRate);
            return -6;
        }
    }

    /**
     * Returns null when the minimum buffer query fails, when the constructor rejects the
     * arguments, or when the track does not reach STATE_INITIALIZED, in which case it is released
     * first. audioConfig.bufferSize keeps the minimum, not the size given to the track.
     */
    static AudioTrack createTrack(AudioConfig audioConfig) {
        minBufferSize = AudioTrack.getMinBufferSize(
                audioConfig.sampleRate,
                audioConfig.channelConfig,
                audioConfig.audioFormat);
        audioConfig.bufferSize = minBufferSize;
        if (audioConfig.bufferSize == AudioTrack.ERROR
                || audioConfig.bufferSize == AudioTrack.ERROR_BAD_VALUE) {
            audioConfig.bufferSize = 0;
            return null;
        }
        try {
            // The track buffer is ProtocolConfig.trackBufferMultiple times the platform minimum, for
            // example 3 × 1024 = 3072 bytes.
            audioTrack = new AudioTrack(
                    audioConfig.streamType,
                    audioConfig.sampleRate,
                    audioConfig.channelConfig,
                    audioConfig.audioFormat,
                    ProtocolConfig.trackBufferMultiple * minBufferSize,
                    audioConfig.mode);
        } catch (IllegalArgumentException e) {
            audioTrack = null;
        }
        // True exactly for a non-null track whose state is not STATE_INITIALIZED.
        if ((audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) && audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        return audioTrack;
    }

    public static void setRunning(boolean flag) {
        running = flag;
    }

    public static boolean isRunning() {
        return running;
    }

    public static int getMinBufferSize() {
        return minBufferSize;
    }

    /**
     * The record buffer is the platform minimum, raised to at least ProtocolConfig.recordBufferKb
     * kilobytes.
     */
    static AudioRecord createRecord(AudioConfig audioConfig) {
        recordBufferSize = ProtocolConfig.recordBufferKb << 10;
        audioConfig.recordBufferSize = AudioRecord.getMinBufferSize(
                audioConfig.recordSampleRate,
                audioConfig.recordChannelConfig,
                audioConfig.recordFormat);
        // On a failed query it returns null at once, and the static audioRecord keeps its earlier
        // value.
        if (audioConfig.recordBufferSize == AudioRecord.ERROR
                || audioConfig.recordBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return null;
        }
        // Example: a platform minimum of 3584 bytes with recordBufferKb 8 is raised to 8192, while
        // a minimum above the floor is kept.
        if (audioConfig.recordBufferSize < recordBufferSize) {
            audioConfig.recordBufferSize = recordBufferSize;
        }
        try {
            audioRecord = new AudioRecord(
                    audioConfig.recordSource,
                    audioConfig.recordSampleRate,
                    audioConfig.recordChannelConfig,
                    audioConfig.recordFormat,
                    audioConfig.recordBufferSize);
            // A record object that is not in state 1 (AudioRecord.STATE_INITIALIZED) is released
            // and yields null.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return null;
            }
        } catch (IllegalArgumentException e) {
            audioRecord = null;
        }

        return audioRecord;
    }

    public synchronized static Player getPlayer() {
        return player;
    }

    public static Recorder getRecorder() {
        return recorder;
    }


    public static void updateActiveTime() {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    /**
     * Rebuilds the track and record objects from the config captured by prepare. It returns true
     * even when initialize reports failure, and false only when one of them throws.
     */
    public synchronized static boolean startAll() {
        try {
            if (player != null)
                player.initialize();

            if (recorder != null)
                recorder.initialize();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Stops and releases both platform objects. The wrappers stay in place so startAll can rebuild
     * them, and it returns false only when a release throws.
     */
    public synchronized static boolean stopAll() {
        try {
            if (player != null)
                player.release();

            if (recorder != null)
                recorder.release();
            ReflectLogger.logInfo(TAG, "mAudioTrackAccess:" + player);
            ReflectLogger.logInfo(TAG, "mAudioRecordAccess:" + recorder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
