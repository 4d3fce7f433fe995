/*
 * Stand-in for PEAspectRatio of Huawei's PE video player SDK (a native player, which can't run here): the picture's aspect ratio.
 */
package com.huawei.PEPlayerInterface;

public class PEAspectRatio {
    public int mode;
    public int widthRatio;
    public int heightRatio;
}
