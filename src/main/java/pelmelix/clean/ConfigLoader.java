package pelmelix.clean;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Loads a rule file shipped in the app's assets into a ScanRuleConfig. The file is text: one rule a
 * line, the fields type|level|path|subPath|subValue (an empty field is absent), '#' starts a comment
 * line.
 */
public final class ConfigLoader {
	/** fileId is the file's id for updates; the shipped asset is read. Null when it can't be read. */
	public static Object load(Context context, String fileName, String fileId, ScanRuleConfig config, String charset) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), charset));
			config.rules = new ArrayList<RuleEntry>();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\\|", -1);
				RuleEntry rule = new RuleEntry();
				rule.type = field(fields, 0);
				rule.level = field(fields, 1);
				rule.path = field(fields, 2);
				rule.subPath = field(fields, 3);
				rule.subValue = field(fields, 4);
				config.rules.add(rule);
			}
			return config;
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String field(String[] fields, int index) {
		return index < fields.length && !fields[index].trim().isEmpty() ? fields[index].trim() : null;
	}
}
