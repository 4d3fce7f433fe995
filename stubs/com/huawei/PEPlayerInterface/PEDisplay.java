/*
 * Stand-in for PEDisplay of Huawei's PE video player SDK (a native player, which can't run here): where and how large the picture is drawn.
 */
package com.huawei.PEPlayerInterface;

public class PEDisplay {
    public int pixFormat;
    public int x;
    public int y;
    public int width;
    public int height;
    public int horDPI;
    public int verDPI;
}
