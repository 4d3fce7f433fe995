/*
 * Stand-in for PEOscilloscopeConfig of Huawei's PE video player SDK (a native player, which can't run here): oscilloscope settings.
 */
package com.huawei.PEPlayerInterface;

public class PEOscilloscopeConfig {
}
