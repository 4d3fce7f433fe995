/*
 * Stand-in for PEError of Huawei's PE video player SDK (a native player, which can't run here): the last error: its code and text.
 */
package com.huawei.PEPlayerInterface;

public class PEError {
    public int code;
    public String spec;
}
