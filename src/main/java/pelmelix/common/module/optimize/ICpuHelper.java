package pelmelix.common.module.optimize;

/** CPU helper of the optimize manager; the app asks it nothing. */
public interface ICpuHelper {
}
