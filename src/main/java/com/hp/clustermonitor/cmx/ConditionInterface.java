package com.hp.clustermonitor.cmx;

/**
 * An object of the cluster monitor that has a condition, given as a status number
 * (DeviceStatusType numbers, or 0 to 3 for unknown, normal, degraded and failed items of a
 * cluster).
 */
public interface ConditionInterface
{
    /**
     * Which of the two number sets applies depends on the implementing object.
     */
    public int getIntCondition();
}
