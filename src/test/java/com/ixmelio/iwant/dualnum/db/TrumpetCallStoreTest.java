/*
 * Checks that TrumpetCallStore persists dialled numbers, so that a second store built on the same
 * context reads them back as ContactKey objects in reverse order of saving, whatever flag each was
 * saved with.
 */
package com.ixmelio.iwant.dualnum.db;

import static org.junit.Assert.assertEquals;

import com.ixmelio.iwant.dualnum.contact.ContactKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrumpetCallStoreTest {

    @Test
    public void dialledNumbersComeBackNewestFirst() {
        TrumpetCallStore store = new TrumpetCallStore(RuntimeEnvironment.getApplication());
        store.saveNumber("13800000001", "1");
        store.saveNumber("13800000002", "0");
        store.saveNumber("13800000003", "1");

        List<String> keys = new ArrayList<>();
        // Reading through a new instance shows the numbers come from storage rather than the first
        // object, and the flags 1, 0, 1 leave the order untouched.
        for (Object o : new TrumpetCallStore(RuntimeEnvironment.getApplication()).loadNumbers()) {
            keys.add(((ContactKey) o).getKey());
        }
        assertEquals(List.of("13800000003", "13800000002", "13800000001"), keys);
    }
}
