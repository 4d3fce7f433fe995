package pelmelix.clean;

/** An element of ScanRecord.subItems. */
public class TabSwitcher {
}
