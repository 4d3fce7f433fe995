package pelmelix.clean;

import java.util.Collection;

/** Writes a Message's fields by tag. */
public interface MessageWriter {
	void write(int value, int tag);

	void writeList(Collection list, int tag);
}
