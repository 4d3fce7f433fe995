/*
 * Stand-in for PERotation of Huawei's PE video player SDK (a native player, which can't run here): the picture's rotation.
 */
package com.huawei.PEPlayerInterface;

public class PERotation {
    public double rotZ;
}
