package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.nodemanager.MxNode;

/**
 * Implemented by the class named as device support class of a CMX type: tells whether the CMX can
 * watch a device of a cluster.
 */
public interface CmxApi
{
    /**
     * ClusterCmx answers by polling the device once, so a call can take as long as a poll.
     */
    public boolean isDeviceSupported(ClusterTypeProfile clusterType, CMXProfile cmx, MxNode device);
}
