package com.chinamobile.icloud.im.monitor.mode;

/**
 * One step of a sync run in the monitor log: its name, the user's behaviour, when it ran and what it cost (ms).
 */
public class MethodLogInfo {

    private String interfaceName;
    private String interfaceBehavior;
    private String interfaceStartTime;
    private String interfaceEndTime;
    private String interfaceCost;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setInterfaceBehavior(String interfaceBehavior) {
        this.interfaceBehavior = interfaceBehavior;
    }

    public void setInterfaceStartTime(String interfaceStartTime) {
        this.interfaceStartTime = interfaceStartTime;
    }

    public void setInterfaceEndTime(String interfaceEndTime) {
        this.interfaceEndTime = interfaceEndTime;
    }

    public void setInterfaceCost(String interfaceCost) {
        this.interfaceCost = interfaceCost;
    }

    @Override
    public String toString() {
        return interfaceName + " [" + interfaceBehavior + "] " + interfaceStartTime + " - " + interfaceEndTime + ", " + interfaceCost + " ms";
    }
}
