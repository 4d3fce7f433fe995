/*
 * A record of five tagged fields read and written through MessageReader and MessageWriter. hash
 * sits under tag 0, which readFrom requires, and interval, items, subItems and flags are optional
 * under tags 1 to 4. writeTo always writes hash and skips optional fields that are zero or null.
 */
package pelmelix.clean;

import java.util.ArrayList;

public final class ScanRecord extends Message {

    public int hash = 0;

    public int interval = 0;

    static ArrayList defaultItems = new ArrayList();
    static {
        defaultItems.add(0);
    }
    public ArrayList items = null;

    static ArrayList defaultSubItems = new ArrayList();

    static {
        TabSwitcher cache = new TabSwitcher();
        defaultSubItems.add(cache);
    }
    public ArrayList subItems = null;

    public int flags = 0;

    @Override
    public final Message newInstance() {
        return new ScanRecord();
    }

    @Override
    public final void readFrom(MessageReader _os) {
        hash = _os.readInt(hash, 0, true);
        interval = _os.readInt(interval, 1, false);
        // The static one-element sample lists are passed to readObject as the default for each
        // list field.
        items = (ArrayList) _os.readObject(defaultItems, 2, false);
        subItems = (ArrayList) _os.readObject(defaultSubItems, 3, false);
        flags = _os.readInt(flags, 4, false);
    }

    @Override
    public final void writeTo(MessageWriter _os) {
        _os.write(hash, 0);
        if (0 != interval)
            _os.write(interval, 1);
        if (null != items)
            _os.writeList(items, 2);
        if (null != subItems)
            _os.writeList(subItems, 3);
        if (0 != flags)
            _os.write(flags, 4);
    }

}
