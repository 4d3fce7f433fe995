/*
 * Stand-in for PETranslation of Huawei's PE video player SDK (a native player, which can't run here): the picture's offset.
 */
package com.huawei.PEPlayerInterface;

public class PETranslation {
    public double transX;
    public double transY;
}
