package pelmelix.clean;

import java.util.ArrayList;

/** An app's folder on storage: the packages that own it, their names, and its kinds of content. */
public class CacheRoot {
	public String rootPath;
	public ArrayList<String> packages;
	public ArrayList<String> appNames;
	public ArrayList<CacheCategory> categories;
}
