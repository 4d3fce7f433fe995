/*
 * Stand-in for PEPicture of Huawei's PE video player SDK (a native player, which can't run here): picture settings.
 */
package com.huawei.PEPlayerInterface;

public class PEPicture {
}
