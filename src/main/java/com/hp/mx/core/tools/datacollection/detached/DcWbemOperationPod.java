package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.wmiproxymanager.CIMOMMRO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper class to hold data necessary for a single WBEM operation.
 * 
 *
 */
public class DcWbemOperationPod implements Serializable 
{
    /**
     * The managed resource object (MRO) for this operation.
     */
    private CIMOMMRO mro = null;
    
    /**
     * List of profiles to collect from the target MRO. Format will be
     * a DcWbemProfilePod.
     */
    private ArrayList profPodList = null;


    /**
     * Constructor/initializer.
     * 
     */
    public DcWbemOperationPod() 
    {
    }
    
    
    /**
     * Constructor/initializer.
     * 
     * @param mro The managed resource object for this operation.
     * @param profPodList The list of profiles to collect.
     */
    public DcWbemOperationPod(CIMOMMRO mro, ArrayList profPodList)
    {
        // The list is stored as given, so later changes made through the caller's reference show
        // up here.
        this.mro = mro;
        this.profPodList = profPodList;
    }
    
    
    /**
     * Clear the local variables.
     * 
     */
    public void clear()
    {
        mro = null;
        // Drops the references only; the list and the MRO themselves are not changed.
        profPodList = null;
    }
    
    
    /**
     * Returns the mro variable.
     * 
     * @return the mro
     */
    public CIMOMMRO getMro()
    {
        return mro;
    }
    
    
    /**
     * Set the mro variable.
     * 
     * @param mro the mro to set
     */
    public void setMro(CIMOMMRO mro)
    {
        this.mro = mro;
    }
    
    
    /**
     * Returns the profPodList variable.
     * 
     * @return the profPodList
     */
    public ArrayList getProfPodList()
    {
        // Returns the stored list itself, so callers can change it in place.
        return profPodList;
    }
    
    
    /**
     * Set the profPodList variable.
     * 
     * @param profPodList the profPodList to set
     */
    public void setProfPodList(ArrayList profPodList)
    {
        this.profPodList = profPodList;
    }
}
