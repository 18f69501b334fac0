package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Generate the Job Table columns.  Each row of the table represents one job.
 * The columns are the job end time, the status and the base job ID.
 */
public class MxBasicJobTableEntry extends MxTableEntry {

    //=================================================================================
    //The following  are used in formatJobTableLine()

    /** Used to get the base job ID from the job ID. */
    protected MxJobIDUtil myJobIDUtil  = new MxJobIDUtil ();

    /**
     * The base job ID. For example, If you had a parent job with an ID of 1000 and a
     * child job with an ID of 1001, then both parent and child have a base job ID of 1000.
     */
    protected Integer myBaseJobID      = null;

    /**
     * A reference to the job.
     */    
    protected MxJob   myJob            = null;

    /**
     * The ID of the job.
     */    
    protected String  myJobID          = null;

    /**
     * A single row of the table.
     */
    protected List myTableEntry        = null;

    /**
     * Formats the job status. Created when the bean is created.
     */
    protected MxStatus myStatus        = null;
    //=================================================================================

    /**
     * If false, status text is shown instead of images.
     */    
    protected boolean myUseImages = true;
    

    //=================================================================================

    //Number of columns displayed by this table. 
    private static final int NUM_TABLE_COLUMNS = 3;


    /**
     * Constructor method saves a reference to the user information.
     *
     * @param loginBean Information about the user logged into this session.
     */
    public MxBasicJobTableEntry ( MxLoginBean loginBean) {
        // The base constructor must run first, because it provides myLoginBean, which MxStatus
        // needs for the locale.
        super( loginBean );
          
        myStatus  = new MxStatus ( myLoginBean.getLocale() );
        // This is not HTML (table). This will be put in a vector to display in our own JSP.
        // There we will substitute actual icon pictures for the minor, major, etc. indicators.
        myStatus.surroundInHtmlTags(false);
    }

    /**
     * Choose whether hardware status is shown as images or as text.
     * @param on If false, hardware status images will not be shown. Text will be in their place.
     */
     public void setUseImages( boolean on) {
         myUseImages = on;
     }


    /**
     *  Formulates a new job table entry row.
     *
     * @param jobID Unique identifying string for this job such as
     *              2423-1 (Job 2423 is the parent job. 1 is the task
     *              doing the work.)
     * @return a List containing the columns in this table. If jobID is null,
     *         the list will be empty.
     *         
     */
    public List formatJobTableLine(String jobID) {

        // A new list is created on every call, so a result from an earlier call is never changed
        // afterwards.
        myTableEntry = new Vector( NUM_TABLE_COLUMNS /* size */);
        
        if (jobID != null) {
            myJobID     = jobID;
            myBaseJobID = getBaseJobID(myJobID);
            try {
                // this gives me a little stripped down object
                myJob = myJobClient.getJobSmall(jobID);
            } catch (Throwable e) {
                // Assume that the user can't view the job.
                myJob = null;
                //Clear fields.
                myJobID = null;
                // Cleared together with myJob so the getters never mix an old base ID with a
                // failed lookup.
                myBaseJobID = null;
            }    
            // Column order is end time, status, base job ID. Callers index by position.
            if (myJob != null) {
                myTableEntry.add( getJobEndTime() );
                myTableEntry.add( getJobStatus(false));
                myTableEntry.add( myBaseJobID );
            }
        }
        return myTableEntry;
    }
    
    /**
     * Returns the row from the last formatJobTableLine call, or null if it was never called.
     */
    public List getJobTableLine() {
        return myTableEntry;
    }

    /**
     * Takes the base ID from the ID string. For example, "2423-1" gives 2423.
     */
    protected Integer getBaseJobID(String jobID) {
        return new Integer ( MxJobIDUtil.getBaseJobID(jobID));
    }

    /**
     * Get status sorting string for this job.
     *
     * @param addPercentInfo if true, text will be added if the job is running.
     * @return A string describing the current state of the job. This will be used for sorting the entries for this column.
     */    
    protected String getJobStatus(boolean addPercentInfo) {
        MxJobState_t tState = null;
        String status = "";
 
        // All failures leave status as "". An invalid job ID is silent, while other errors are
        // printed.
        try {
             tState = myJobClient.getJobState(myJobID);
             if (addPercentInfo && isJobRunning(myJobID)) { 
                 // Get the job info, so I can get the percent done.
                 MxJob job = myJobClient.getJobSmall(myJobID);                 
                 // For example, with RUNNING and 40 percent this builds "RUNNING: 40%", as
                 // localized.
                 StringBuffer buf = new StringBuffer(50);
                 buf.append( myRB.getString("RUNNING"));
                 buf.append(": ");                 
                 buf.append(job.getPercentComplete());                 
                 buf.append("%");				 
                 status = buf.toString();
             } else {
                 status = myStatus.getJobStatus(tState, myUseImages);
             }
        } catch (MxInvalidJobIDException ex) {
            // Don't show error for job not found.
        } catch (Throwable e) {
            System.out.println("getJobState() failed: " + e );
        }
        // A sort tag is always added, even to an empty status. This needs myBaseJobID to be
        // non-null, which formatJobTableLine ensures before calling.
        status = getUniqueSortingTag(status, myBaseJobID.toString(), tState == null ? null : tState.toString());
        return status;
    }
    
   
    /**
     * Get a string describing the job end time.
     * If the job has not ended (is still running) return the blank string (nothing).
     * @return A string describing the job end time.
     */
    protected String getJobEndTime() {
        String jobEndTime = "";
        
        // A running job returns a bare "" with no sort tag, unlike the other cases.
        if (isJobRunning(myJobID)) {
            // Blank out this column if the job is running.
            return jobEndTime;
        }
         
        // get the job end time
        long endTime = myJob.getEndTime();
        // An end time of 0 means it was never set, so "not applicable" is shown.
        if (endTime == 0) {
            // End time not set, not applicable
            jobEndTime = myRB.getString("NOT_APPLICABLE");
        }
        else {
            // get a date string for the end time
            jobEndTime = buildDateTimeString(new Date(endTime));
        }
        // Adds the base job ID to the tag so rows with equal times still sort uniquely.
        jobEndTime = getUniqueSortingTag(jobEndTime, myBaseJobID.toString(), null);

        return jobEndTime;
    }
        
}//end class MxBasicJobTableEntry
