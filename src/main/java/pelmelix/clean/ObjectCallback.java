/*
 * Callback that takes one untyped object through accept.
 */
package pelmelix.clean;

public interface ObjectCallback {

    void accept(Object obj);
}
