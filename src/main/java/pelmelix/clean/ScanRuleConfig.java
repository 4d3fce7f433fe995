package pelmelix.clean;

import java.util.ArrayList;

/** The rules of one rule file, in file order. */
public class ScanRuleConfig {
	public ArrayList<RuleEntry> rules;
}
