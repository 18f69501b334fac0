package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This is a object wrapper that contains 
 * the results of a detached data collection.  
 */
public class DcResults implements Serializable,Cloneable
{
    private String devName = null;

    private String devIpAddr = null;

    private int devKey = 0;

    private long sessionId = 0;

    private Collection userStorage = null;
    
    private Collection updateObjList = null;

    private boolean attemptedWbemDc = false;

    private boolean attemptedHpuxDmiDc = false;

    private int dcError = 0;
    
    private long totalTimeMs = 0;

    /* clear this class out in preparation for a new job */
    public void clear() {

	devName = null;
	devIpAddr = null;
	devKey = 0;
	userStorage = null;
    	updateObjList = null;
	attemptedWbemDc = false;
	attemptedHpuxDmiDc = false;
	dcError = 0;
	totalTimeMs = 0;
    sessionId = 0;
    }


    /**
     * Gets the User Storage component of the results object.
     * @return the user storage collection, or null if not set
     */
    public Collection getUserStorage() {
	return this.userStorage;
    }

    /**
     * Sets the User Storage component of the results object to a copy of
     * the given collection. A null collection is ignored.
     *@param userStg - the user storage data
     */
    public void setUserStorage(Collection userStg) {

        // A null collection leaves the current value in place rather than clearing it; only
        // clear() resets the field to null.
        if (null != userStg) {
            // Copying into a new list means later changes to the caller's collection do not show
            // up in these results, although the elements themselves are shared.
            this.userStorage = new ArrayList();
            this.userStorage.addAll(userStg);
        }
      
    }

    /**
     * Gets the updateObjList component of the results object.
     * @return the update object list, or null if not set
     */
    public Collection getUpdateObjList() {
        return this.updateObjList;
    }

    /**
     * Sets the updateObjList component of the results object to a copy of
     * the given collection. A null collection is ignored.
     *@param updateObjList - the objects to be used to update the DB
     */
    public void setUpdateObjList(Collection updateObjList) {

        // As with user storage, null is ignored and any other collection is copied into a new
        // ArrayList.
        if (null != updateObjList) {
            this.updateObjList = new ArrayList();
            this.updateObjList.addAll(updateObjList);
        }
      
    }
    
    /**
     * Gets the device name associated with these results.
     * @return the device name
     */
     public String getDevName() { return this.devName; } 
   
    /**
     * Sets the device name with these results.
     * @param devName The device name
     */
    public void setDevName(String devName) { this.devName = devName; }

    /**
     * Gets the device IP address associated with these results.
     * @return The device IP address
     */
    public String getDevIpAddr() { return this.devIpAddr; }

    /**
     * Sets the device IP address associated with these results.
     * @param devIpAddr The device IP address
     */
    public void setDevIpAddr(String devIpAddr) { this.devIpAddr = devIpAddr; }



    /**
     * Gets the device key from these results.
     * @return The device key
     */
    public int getDevKey() { return this.devKey; }

    /**
     * Sets the device Key associated with these results.
     * @param devKey The Device Key
     */
    public void setDevKey(int devKey) {
	 this.devKey = devKey;
     }


    /**
     * Returns whether the WBEM data collection protocol was attempted to
     * collect this data.
     * @return -- boolean indicating if WBEM was attempted to collected data
     */
    public boolean getAttemptedWbemDc() {
	return attemptedWbemDc;
    }

    /**
     * Sets whether the WBEM data collection protocol was attempted to
     * collect this data.
     * @param b -- a boolean indicating if WBEM was attempted to collected data
     */
    public void setAttemptedWbemDc(boolean b) {
	attemptedWbemDc = b;
    }

    /**
     * Returns whether the HP-UX DMI data collection protocol was attempted to
     * collect this data.
     * @return -- boolean indicating if HP-UX DMI was attempted to collected data
     */
    public boolean getAttemptedHpuxDmiDc() {
	return attemptedHpuxDmiDc;
    }

    /**
     * Sets whether the HP-UX DMI data collection protocol was attempted to
     * collect this data.
     * @param b -- a boolean indicating if HP-UX DMI was attempted to collected data
     */
    public void setAttemptedHpuxDmiDc(boolean b) {
	attemptedHpuxDmiDc = b;
    }

    /**
     * Returns the error code of this data collection.
     * @return -- an integer representing the error.
     */
    public int getError() {
	return dcError;
    }

    /**
     * Sets the error code of this data collection.
     * @param err -- an integer representing the error.
     */
    public void setError(int err) {
	dcError = err;
    }

    /**
     * Gets the total time in milliseconds that this data collection took.
     * @return -- total time in milliseconds
     */
    public long getTotalTime() {
	return totalTimeMs;
    }

    /**
     * Sets the total time in milliseconds that this data collected took.
     * @param ms -- total time in milliseconds
     */
    public void setTotalTime(long ms) {
	totalTimeMs = ms;
    }

    /**
     * Sets the sessionId that was used for this data collection.
     * @param sessId -- session id
     */
    public void setSessionId(long sessId){
        this.sessionId = sessId;
    }
    
    /**
     * Returns the sessionId that was used for this data collection.
     * @return -- a long representing data collection's sessionId
     */
    public long getSessionId() {
        return this.sessionId;
    }
    
    /**
     * Clones this instance into a new one.  This allows the original
     * caller to change or do anything with the original data without
     * interfering.
     */
     public Object clone() {

	DcResults dr = new DcResults();
	dr.setAttemptedHpuxDmiDc(this.attemptedHpuxDmiDc);
	dr.setAttemptedWbemDc(this.attemptedWbemDc);
	dr.setDevIpAddr(this.getDevIpAddr());
	dr.setDevKey(this.getDevKey());
	dr.setDevName(this.devName);
	dr.setError(this.dcError);
	dr.setSessionId(this.sessionId);
	dr.setTotalTime(this.totalTimeMs);
	// The setters copy both collections, so the clone gets its own lists but shares their elements
	// with this instance. If a collection is null, the setter ignores it and the clone keeps null.
	dr.setUpdateObjList(this.updateObjList);
	dr.setUserStorage(this.userStorage);
        
	return dr;
     }
}
