/*
 * Stand-in for PELocalCache of Huawei's PE video player SDK (a native player, which can't run here): the download cache: seconds to keep and folder.
 */
package com.huawei.PEPlayerInterface;

public class PELocalCache {
    public int cacheTime;
    public String cacheDir;
}
