/*
 * Stand-in for PESpecAnalyzerConfig of Huawei's PE video player SDK (a native player, which can't run here): spectrum analyser settings.
 */
package com.huawei.PEPlayerInterface;

public class PESpecAnalyzerConfig {
}
