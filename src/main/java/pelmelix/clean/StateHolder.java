/*
 * Holds a package-private ready flag and an int state kept in an AtomicInteger.
 */
package pelmelix.clean;

import java.util.concurrent.atomic.AtomicInteger;

public class StateHolder {

    boolean ready = false;
    AtomicInteger state = new AtomicInteger();

    public boolean isReady() {
        return ready;
    }

    public void setState(int state) {
        this.state.set(state);
    }
}
