/*
 * Writes a block of PCM audio to a new file in the record temp directory as soon as an instance is
 * created. The instance keeps the sample rate, channel count, bit depth and label next to that
 * file. readPcmBuffer later loads the bytes into a new heap buffer sized by the stored byte count,
 * so filePath and byteSize must stay in step.
 */
package com.lordavia.audiofitplus.utils;

import androidx.annotation.Nullable;

import com.lordavia.common.AppDirs;
import com.lordavia.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将 PCM 数据保存到文件，并可从文件读回
 *
 */
public class PcmRecord {

	private static final String RECORDER_DIR = "recorderDir";

	/**
	 * The entity filePath;
	 */
	private String filePath;


	private int sampleRate;

	private int channelCount;

	private int bitDepth;

	private String label;

	/**
	 * Number of bytes written at creation; readPcmBuffer allocates exactly this many.
	 */
	private int byteSize;

	private PcmRecord(int sampleRate, int channelCount, int bitDepth, ByteBuffer buffer, int byteSize, String label) {
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.bitDepth = bitDepth;
		this.label = label;
		this.byteSize = byteSize;
		// The file is written inside the constructor, so create() does blocking disk I/O on the
		// calling thread. An instance is returned even when the write failed and the error was
		// only logged.
		saveToFile(buffer, byteSize);

	}

	public static PcmRecord create(int sampleRate, int channelCount, int bitDepth, ByteBuffer buffer, int size, String label) {
		return new PcmRecord(sampleRate, channelCount, bitDepth, buffer, size, label);
	}

	/**
	 * save buffer to a pcm file
	 */
	private void saveToFile(ByteBuffer buffer, int byteSize) {
		File file = null;
		//生成文件
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		String baseName = df.format(new Date());
		String fileName = baseName + ".pcm";
		file = new File(AppDirs.getRecordTempDir(), fileName);
		// Picks the first unused name: the timestamp name, then timestamp_1.pcm, timestamp_2.pcm
		// and so on, so two records made in the same second do not overwrite each other.
		for (int n = 1; file.exists(); n++) {
			file = new File(AppDirs.getRecordTempDir(), baseName + "_" + n + ".pcm");
		}
		filePath = file.toString();
		//流
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Writing starts from position 0 whatever the caller's position was. For byteSize 5000
			// the loop writes two 2048-byte chunks and the tail writes the last 904 bytes.
			buffer.rewind();
			byte[] data = new byte[2048];
			int sum = byteSize;
			while (sum >= data.length) {
				buffer.get(data);
				fos.write(data);
				sum -= data.length;
			}
			if (sum > 0) {
				byte[] padding = new byte[sum];
				buffer.get(padding);
				fos.write(padding, 0, padding.length);
			}

		} catch (IOException e) {
			Logger.errorWithTagThrowable("HistoryStep", "saveFile error ", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.errorWithTagThrowable("HistoryStep", "saveFile error ", e);
				}
			}
		}

	}


	public int getBitDepth() {
		return bitDepth;
	}

	@Nullable
	public ByteBuffer readPcmBuffer() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(filePath));
			// The file is read in 2048-byte chunks. A chunk that would overflow the buffer is cut
			// to the space left, and end of file stops the loop early with the rest left zero.
			ByteBuffer buffer = ByteBuffer.allocate(byteSize);
			byte[] tempBuffer = new byte[2048];

			while (buffer.hasRemaining()) {
				int result = fis.read(tempBuffer);
				if (result == -1) {
					//结束
					break;
				} else {
					int remaining = buffer.remaining();
					if (remaining >= result) {
						buffer.put(tempBuffer, 0, result);
					} else {
						buffer.put(tempBuffer, 0, remaining);
					}
				}
			}
			// The buffer is returned without a flip, so its position equals the number of bytes
			// read; a reader must rewind or flip it first. On IOException the method logs and
			// returns null.
			return buffer;
		} catch (IOException e) {
			Logger.errorWithTagThrowable("HistoryStep", "getDecodeByteBuffer error ", e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.errorWithTagThrowable("HistoryStep", "getDecodeByteBuffer error ", e);
			}
		}
		return null;
	}


	public String getLabel() {
		return label;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * The setters change only the stored metadata; the bytes already in the file stay as they are.
	 */
	public void setBitDepth(int bitDepth) {
		this.bitDepth = bitDepth;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
}
