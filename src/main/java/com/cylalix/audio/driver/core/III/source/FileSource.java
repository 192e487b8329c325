package com.cylalix.audio.driver.core.III.source;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Where the receive thread takes its samples: mode 0 the microphone, mode 1 a file of raw 16-bit
 * little-endian PCM at the current sample rate.
 */
public class FileSource {
	private static String path = null;
	private static int mode = 0;

	public static void setPath(String filePath) {
		path = filePath;
	}

	public static void setMode(int sourceMode) {
		mode = sourceMode;
	}

	public static int getMode() {
		return mode;
	}

	/** The file's samples, or none when it cannot be read. */
	public static short[] read() {
		try {
			ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
			short[] samples = new short[bytes.remaining() / 2];
			bytes.asShortBuffer().get(samples);
			return samples;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return new short[0];
		}
	}
}
