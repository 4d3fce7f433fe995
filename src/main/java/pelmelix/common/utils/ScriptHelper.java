package pelmelix.common.utils;

import android.os.Process;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import pelmelix.clean.ScriptProvider;

/**
 * Runs shell commands, with root through the device's `su` where there is one. A device without
 * `su`, or whose `su` refuses, has no root.
 */
public final class ScriptHelper {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

	private static String suPath() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return path;
			}
		}
		return null;
	}

	/** Runs the command and returns its exit code, or -1 if it can't run; timeout in ms, -1 for none. */
	private static int run(int timeout, StringBuilder output, String... command) {
		try {
			java.lang.Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			if (timeout > 0 && !process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
				process.destroy();
				return -1;
			}
			Scanner scanner = new Scanner(in).useDelimiter("\\A");
			String text = scanner.hasNext() ? scanner.next() : "";
			if (output != null) {
				output.append(text);
			}
			return process.waitFor();
		} catch (Exception e) {
			return -1;
		}
	}

	/** 0 when root is granted. */
	public static int acquireRoot() {
		String su = suPath();
		if (su == null) {
			return -1;
		}
		StringBuilder output = new StringBuilder();
		int code = run(10000, output, su, "-c", "id");
		return code == 0 && output.indexOf("uid=0") >= 0 ? 0 : -1;
	}

	public static boolean isSystemUid() {
		return Process.myUid() == Process.SYSTEM_UID;
	}

	public static int runScript(int timeout, String cmd) {
		return run(timeout, null, "sh", "-c", cmd);
	}

	/** Runs the command as root; -1 without root. The output goes to out when it is a StringBuilder. */
	public static int acquireRootAndRunScript(int timeout, Object out, String cmd) {
		if (acquireRoot() != 0) {
			return -1;
		}
		return run(timeout, out instanceof StringBuilder ? (StringBuilder) out : null, suPath(), "-c", cmd);
	}

	/** A privileged helper process that kills for the app; there is none here. */
	public static ScriptProvider provider() {
		return null;
	}
}
