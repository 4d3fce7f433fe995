package pelmelix.clean;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.module.update.UpdateConfig;

public class CleanRuleLoader {

	/**
	 * pathString is '$'-separated; '0' marks a size-only keyword and '1' a path keyword. Example
	 * "0/a$1/b" gives size-only [/a] and path [/b]. Entries of one char or another lead char are
	 * skipped. The lists stay null until needed.
	 */
	private static void parsePathRules(CleanRule rule, String pathString) {
		if (rule == null || pathString == null) {
			return;
		}
		// split takes a regex, so '$' must be escaped.
		String[] pathRules = pathString.split("\\$");
		if (pathRules == null) {
			return;
		}
		for (String pathRule : pathRules) {
			if (pathRule.length() > 1) {
				if (pathRule.startsWith("0")) {
					if (rule.sizeOnlyKeywords == null) {
						rule.sizeOnlyKeywords = new ArrayList<String>();
					}
					rule.sizeOnlyKeywords.add(pathRule.substring(1));
				} else if (pathRule.startsWith("1")) {
					if (rule.pathKeywords == null) {
						rule.pathKeywords = new ArrayList<String>();
					}
					rule.pathKeywords.add(pathRule.substring(1));
				}
			}
		}
	}

	/**
	 * Same format as parsePathRules for extensions ('0' excluded, '1' included), stored lowercased.
	 */
	private static void parseLowerPathRules(CleanRule rule, String pathString) {
		if (rule == null || pathString == null) {
			return;
		}
		String[] pathRules = pathString.split("\\$");
		if (pathRules == null) {
			return;
		}
		for (String pathRule : pathRules) {
			if (pathRule.length() > 1) {
				if (pathRule.startsWith("0")) {
					if (rule.excludeExtensions == null) {
						rule.excludeExtensions = new ArrayList<String>();
					}
					rule.excludeExtensions.add(pathRule.substring(1).toLowerCase());
				} else if (pathRule.startsWith("1")) {
					if (rule.includeExtensions == null) {
						rule.includeExtensions = new ArrayList<String>();
					}
					rule.includeExtensions.add(pathRule.substring(1).toLowerCase());
				}
			}
		}
	}

	//size是形如<2000 >123这样的字符串
	//<后面表示小于某个值, >表示大于某个值
	//用<=或者>=表示等于
	private static void parseSizeRange(CleanRule rule, String size) {
		if (rule == null) {
			return;
		}
		// -1024 means no bound. It is set before the null check, so every rule gets both defaults.
		rule.minSize = -1024;
		rule.maxSize = -1024;
		if (size == null) {
			return;
		}
		int lessIdx = size.indexOf("<");
		int gtIdx = size.indexOf(">");
		try {
			int lessEnd = lessIdx;
			// An operator as the last character throws here. The catch below keeps whatever bounds
			// were already set.
			if (lessIdx != -1 && size.charAt(lessIdx + 1) == '=') {
				lessEnd = lessIdx + 1;
			}
			int gtEnd = gtIdx;
			if (gtIdx != -1 && size.charAt(gtIdx + 1) == '=') {
				gtEnd = gtIdx + 1;
			}
			// Example ">=123": gtIdx 0, gtEnd 1, minSize 123. The '=' only moves where the number
			// starts; whether the bound is inclusive is not stored.
			if (lessIdx == -1 && gtIdx != -1) {
				rule.minSize = Long.valueOf(size.substring(gtEnd + 1));
			}
			if (gtIdx == -1 && lessIdx != -1) {
				rule.maxSize = Long.valueOf(size.substring(lessEnd + 1));
			}
			if (gtIdx != -1 && lessIdx != -1) {
				// the first value ends one character before the second operator
				if (gtIdx < lessIdx) {
					// Example ">100 <2000": minSize is substring(1,4) "100", maxSize "2000". A
					// non-numeric value throws NumberFormatException, which buildCleanRules catches to
					// skip the entry.
					rule.minSize = Long.valueOf(size.substring(gtEnd + 1, lessIdx - 1));
					rule.maxSize = Long.valueOf(size.substring(lessEnd + 1));
				} else {
					rule.maxSize = Long.valueOf(size.substring(lessEnd + 1, gtIdx - 1));
					rule.minSize = Long.valueOf(size.substring(gtEnd + 1));
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("xx", "error");
		}
	}

	/**
	 * Returns null when the config or its rules are missing. Entries without type or level, or
	 * with a non-numeric level or size, are skipped. Levels other than 1-3 keep CleanRule's default
	 * isCarefulDel.
	 */
	private static List<CleanRule> buildCleanRules(Context context) {
		List<CleanRule> rules = null;
		ScanRuleConfig config = (ScanRuleConfig) ConfigLoader.load(
				PELMELIXContext.getApplicaionContext(),
				UpdateConfig.DEEPCLEAN_SDCARD_SCAN_RULE_NAME, UpdateConfig.intToString(40004),
				new ScanRuleConfig(),
				"UTF-8");
		if (config == null || config.rules == null) {
			return rules;
		}

		rules = new ArrayList<CleanRule>();
		for (RuleEntry entry : config.rules) {
			if (entry.type == null || entry.level == null) {
				Log.e("wwj_test", "info5 null");
				continue;
			}
			CleanRule rule = new CleanRule();
			try {
				switch (Integer.valueOf(entry.level)) {
					case 1:
						rule.isCarefulDel = false;
						break;
					case 2:
					case 3:
						rule.isCarefulDel = true;
						break;
				}
			} catch (Exception e) {
				Log.e("wwj_test", "info5 wrong");
				continue;
			}
			rule.mType = entry.type;
			parsePathRules(rule, entry.path);
			parseLowerPathRules(rule, entry.subPath);

			try {
				parseSizeRange(rule, entry.subValue);
			} catch (NumberFormatException e) {
				Log.e("wwj_test", "info5 wrong");
				continue;
			}
			rules.add(rule);
			Log.e("wwj_test", "type is " + rule.mType + " iscarf " + rule.isCarefulDel);
		}
		return rules;
	}

	public static List<CleanRule> loadCleanRules(Context context) {
		List<CleanRule> rules = null;
		rules = buildCleanRules(context);

		return rules;
	}
}
