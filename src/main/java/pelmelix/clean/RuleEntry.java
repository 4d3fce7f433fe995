package pelmelix.clean;

/** One line of a rule file; CleanRuleLoader and SoftScanRuleLoader say what the fields mean. */
public class RuleEntry {
	public String type;
	public String level;
	public String path;
	public String subPath;
	public String subValue;
}
