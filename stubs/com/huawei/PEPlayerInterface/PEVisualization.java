/*
 * Stand-in for PEVisualization of Huawei's PE video player SDK (a native player, which can't run here): audio visualisation settings.
 */
package com.huawei.PEPlayerInterface;

public class PEVisualization {
}
