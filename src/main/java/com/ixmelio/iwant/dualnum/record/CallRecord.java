/*
 * Plain holder for one call-log row, filled by CallLogQueryHandler and read by RecordAdapter. The
 * id is stored but has no getter here. The tag stays null unless the number matched a special
 * number, and RecordAdapter treats any non-null tag as the marker.
 */
package com.ixmelio.iwant.dualnum.record;

public final class CallRecord {

    private int id;
    private String name;
    private String number;
    private String date;
    private String tag;
    private int type;

    public final String getName() {
        return this.name;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }
}
