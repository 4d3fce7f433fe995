/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package pelmelix.clean;

public interface Marker {
}
