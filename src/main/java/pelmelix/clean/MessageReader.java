package pelmelix.clean;

/** Reads a Message's fields by tag; an absent field gives the default. */
public interface MessageReader {
	int readInt(int defaultValue, int tag, boolean required);

	Object readObject(Object defaultValue, int tag, boolean required);
}
