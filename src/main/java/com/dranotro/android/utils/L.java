package com.dranotro.android.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Helper to log into a file in the app's private storage. Throwables are appended as stacktraces and the file is
 * trimmed once it grows too large.
 */
public final class L {

	private static final String TAG = "Dranotro";

	private L() {
		// Prevent instantiation
	}

	private static final SimpleDateFormat sDateFormatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
	private static final int sMaxLogSizeLogcat = 4000;

	private static final long sMaxLogSizeFile = 256 * 1024;  // Max 256kb
	private static final long sMaxLogSizeString = 32 * 1024; // Max 32kb
	private static final long sOverflowCheckInterval = 200;

	private static File sLogFile;
	private static File sLogFileTmp;
	@Nullable
	private static BufferedSink sLogStream;
	private static int sWriteCount;

	public static void init(Context context) {
		sLogFile = context.getFileStreamPath("dranotro_log.txt");
		sLogFileTmp = context.getFileStreamPath("dranotro_log.tmp");

		openLogFile(true);
	}

	private static void openLogFile(boolean appendLog) {
		if (sLogStream == null) {
			try {
				if (appendLog) {
					sLogStream = Okio.buffer(Okio.appendingSink(sLogFile));
				} else {
					sLogStream = Okio.buffer(Okio.sink(sLogFile));
				}
			} catch (IOException ex) {
				// Oh well, no logging. Should we fight for it?
			}
		}
	}

	public static synchronized void resetLogFile() {
		closeLogFile();
		openLogFile(false);
	}

	public static synchronized void closeLogFile() {
		if (sLogStream != null) {
			try {
				sLogStream.close();
			} catch (IOException ex) {
				// Oh well...
			}
			sLogStream = null;
		}
	}

	public static synchronized File getLogFile() {
		if (sLogStream != null) {
			try {
				// Be sure that we're done writing
				// It could be scheduled for checkForOverflow if it has reached the check-interval
				sLogStream.flush();
			} catch (IOException e) {
				// Just share what we have...
			}
		}
		return sLogFile;
	}

	public static synchronized String getLogContent() {
		if (sLogStream != null) {
			try {
				// Be sure that we're done writing
				// It could be scheduled for checkForOverflow if it has reached the check-interval
				sLogStream.flush();
			} catch (IOException e) {
				// Just share what we have...
			}
		}
		// TODO: Should we read the whole block at once and ignore further writes during this time?

		String log;
		try (BufferedSource logStream = Okio.buffer(Okio.source(sLogFile))) {
			long size = sLogFile.length();
			if (size > sMaxLogSizeString) {
				// Last logged message might be wrong here - does this matter?
				long bytesToSkip = size - sMaxLogSizeString;
				logStream.skip(bytesToSkip);

				log = "[" + bytesToSkip + " Bytes omitted]\n\n" + logStream.readUtf8();
			} else {
				log = logStream.readUtf8();
			}
		} catch (IOException e) {
			// Can't log this...
			log = "";
		}

		return log;
	}

	public static void v(String message) {
		writeEntry(Log.VERBOSE, 'V', message);
	}

	public static void v(String message, Throwable throwable) {
		writeEntry(Log.VERBOSE, 'V', message + "\n" + Log.getStackTraceString(throwable));
	}

	public static void d(String message) {
		writeEntry(Log.DEBUG, 'D', message);
	}

	public static void d(String message, Throwable throwable) {
		writeEntry(Log.DEBUG, 'D', message + "\n" + Log.getStackTraceString(throwable));
	}

	public static void i(String message) {
		writeEntry(Log.INFO, 'I', message);
	}

	public static void i(String message, Throwable throwable) {
		writeEntry(Log.INFO, 'I', message + "\n" + Log.getStackTraceString(throwable));
	}

	public static void w(String message) {
		writeEntry(Log.WARN, 'W', message);
	}

	public static void w(String message, Throwable throwable) {
		writeEntry(Log.WARN, 'W', message + "\n" + Log.getStackTraceString(throwable));
	}

	public static void e(String message) {
		writeEntry(Log.ERROR, 'E', message);
	}

	public static void e(String message, Throwable throwable) {
		writeEntry(Log.ERROR, 'E', message + "\n" + Log.getStackTraceString(throwable));
	}

	private static synchronized void writeEntry(int priority, char type, String message) {
		if (sLogStream == null) return;

		String entry = String.format("%s %c %s\n", sDateFormatter.format(System.currentTimeMillis()), type, message);
		try {
			sLogStream.write(entry.getBytes());
			checkForOverflow();
		} catch (IOException ex) {
			// Nope, can't log this...
		}
	}

	private static void checkForOverflow() throws IOException {
		long time = System.nanoTime();

		// Only check the size on every x'th write
		if (++sWriteCount < sOverflowCheckInterval) return;
		sWriteCount = 0;

		sLogStream.flush();
		long logSize = sLogFile.length();
		if (logSize < sMaxLogSizeFile * 1.25) {
			// We'll only start trimming the contents after 125% the allowed maximum size so we will not
			// ping-pong between the maximum allowed size and the size we will reset it to
			return;
		}

		// Close current stream and rename log-file so we can read and write at the same time
		closeLogFile();
		if (sLogFileTmp.exists()) sLogFileTmp.delete();
		sLogFile.renameTo(sLogFileTmp);

		try (BufferedSource logStream = Okio.buffer(Okio.source(sLogFileTmp))) {
			logStream.skip(logSize - sMaxLogSizeFile);

			try (BufferedSink newLogStream = Okio.buffer(Okio.sink(sLogFile))) {
				// Write starting from the last entry that occurred before sMaxLogSize
				newLogStream.writeAll(logStream);

				// We're done copying the log and can now delete it
				sLogFileTmp.delete();
			}
		} finally {
			openLogFile(true);
		}

		long end = System.nanoTime();
		d("Trimmed Log: From " + logSize + " to " + sLogFile.length() + " in " + TimeUnit.NANOSECONDS.toMillis(end - time) + "ms");
	}

}
