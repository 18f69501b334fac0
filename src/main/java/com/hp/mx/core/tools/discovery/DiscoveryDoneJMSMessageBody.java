/*
 * Carries the result of one discovery job as a serializable value: the node ids that succeeded and
 * failed, whether the job was cancelled, and the id of the source job.
 */
package com.hp.mx.core.tools.discovery;

import java.io.Serializable;
import java.util.List;

public class DiscoveryDoneJMSMessageBody implements Serializable {
    private List successfullNodeIdList;
    private List failedNodeIdList;
    boolean wasCancelled;
    String jobId;

    /**
     * Keeps the given lists by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public DiscoveryDoneJMSMessageBody(List successList, List failList, boolean cancelled, String jobId) {
        successfullNodeIdList = successList;
        failedNodeIdList = failList;
        wasCancelled = cancelled;
        this.jobId = jobId;
    }

    public List getSuccessfullNodeIds() {
        return successfullNodeIdList;
    }

    public List getFailedNodeIds() {
        return failedNodeIdList;
    }

    public boolean getDiscoveryCancelledState() {
        return wasCancelled;
    }

    public String getSourceJobId() {
        return jobId;
    }
}
