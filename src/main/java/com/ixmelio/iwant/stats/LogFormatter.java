/*
 * Formats each log record as the time from Logger.getTime in brackets, a space, the message and a
 * CR LF line end, e.g. "[time] message".
 */
package com.ixmelio.iwant.stats;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {

	public LogFormatter() {
	}

	@Override
	public final String format(final LogRecord record) {
		return new StringBuilder().append('[').append(Logger.getTime())
				.append("] ").append(record.getMessage()).append("\r\n")
				.toString();
	}
}
