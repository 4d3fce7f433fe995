/*
 * Stand-in for PEScaling of Huawei's PE video player SDK (a native player, which can't run here): the picture's scale.
 */
package com.huawei.PEPlayerInterface;

public class PEScaling {
    public double scaleX;
    public double scaleY;
}
