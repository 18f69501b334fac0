package com.hp.mx.soap.v5_0.server;

/**
 * This represents the result of running a Job, (usually Queries in this case), in the form of only 
 * one job state for the job, and a map of targets mapped to their result lists. The targets in this 
 * list only include targets that produced a result during the lifetime of the job. It does not contain
 * those that are still Pending. 
 */
public class MxpiJobResults {

	//initial default value is pending
    public String jobState            =  "Pending";
    public MxpiTargetResults[] targetResults = null;
    
    public MxpiJobResults() {
    }

    public MxpiJobResults(String jobState) {
        this.jobState = jobState;
    }

    /**
     * This gets the status of the job
     * @return String jobState
     */    
    public String getJobState() {
		return this.jobState;
	}
	/**
	 * This sets the status of the job
	 */ 
	public void setJobState(String jobState){
		this.jobState = jobState;
	}
	
	/**
     * This gets the array of targets and result lists
     * @return MxpiTargetResults[] targetResults
     */    
	public MxpiTargetResults[] getTargetResults(){
		return this.targetResults;
	}
	
	/**
	 * This sets the array of targets and result lists
	 */	
	public void setTargetResults(MxpiTargetResults[] targetResults){
		this.targetResults = targetResults;
	}

}
