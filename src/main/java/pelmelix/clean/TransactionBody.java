package pelmelix.clean;

/** Work run inside one database transaction; db is the CacheDbHelper. */
public interface TransactionBody {
	void execute(Object db);
}
