package pelmelix.clean;

/** A record that reads itself from and writes itself to tagged fields (ScanRecord). */
public abstract class Message {
	public abstract Message newInstance();

	public abstract void readFrom(MessageReader reader);

	public abstract void writeTo(MessageWriter writer);
}
