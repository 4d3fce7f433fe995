/*
 * Process-wide wrapper over a java.util.logging logger named "iwant". It writes nothing until init
 * attaches the file handler, and its methods map to info, fine, warning and severe.
 */
package com.ixmelio.iwant.stats;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;

/**
 * 本地日志：写入 StorageUtil.logDir 下的日志文件，每行由 LogFormatter 格式化
 */
public final class Logger {

	private static final Logger instance = new Logger();

	private final java.util.logging.Logger log = java.util.logging.Logger.getLogger("iwant");

	private Logger() {
		// Without parent handlers, messages skip the root console handler.
		log.setUseParentHandlers(false);
		log.setLevel(Level.ALL);
	}

	public static Logger getInstance() {
		return instance;
	}

	/**
	 * 打开日志文件
	 */
	public static void init() {
		try {
			new File(StorageUtil.logDir).mkdirs();
			// Uses one file of at most 1 << 20 = 1048576 bytes, appended to across runs instead of
			// truncated.
			FileHandler handler = new FileHandler(StorageUtil.logDir + "iwant.log", 1 << 20, 1, true);
			handler.setFormatter(new LogFormatter());
			handler.setLevel(Level.ALL);
			instance.log.addHandler(handler);
		} catch (IOException e) {
			// A failure only leaves a warning in the platform log, and logging continues with no
			// file.
			android.util.Log.w("Logger", "no log file: " + e);
		}
	}

	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public void log(String msg) {
		log.info(msg);
	}

	public void info(String msg) {
		log.info(msg);
	}

	public void debug(String msg) {
		log.fine(msg);
	}

	public void warn(String msg) {
		log.warning(msg);
	}

	public void error(String msg) {
		log.severe(msg);
	}
}
