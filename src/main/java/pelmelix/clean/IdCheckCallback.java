package pelmelix.clean;

/** Status and sizes of one deep-clean task, kept by the DeepcleanManager. */
public class IdCheckCallback {
	public int index;
	public int status;
	public int type;
	public long totalSize;
	public long selectedSize;
	public long cleanedSize;
	public Object result;
}
