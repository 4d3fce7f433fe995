/*
 * Exposes two public integer arrays of attribute ids, one holding a single default entry and one
 * holding three.
 */
package com.ixmelio.iwant;

public final class AttrIds {

    public static final int[] defaultAttributeIds = new int[] {
        0x7f010000
    };
    
    public static final int[] attributeIds = new int[] {
        0x7f010001, 0x7f010002, 0x7f010003
    };
}
