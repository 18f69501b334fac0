package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is a simple wrapper class holding the data necessary for
 * a profile's collection.
 * 
 *
 */
public class DcWbemProfilePod implements Serializable
{
    /**
     * The Dc profile for which data will be collected.
     */
    private String profile = null;
    
    /**
     * List of DcItems to collect for this profile.
     */
    private ArrayList dcItemList = null;

    
    /**
     * Constructor/initializer.
     * 
     */
    public DcWbemProfilePod() 
    {
    }
    
    
    /**
     * Constructor/initializer.
     * 
     * @param profile The Dc profile for which data will be collected.
     * @param dcItemList List of DcItems to collect.
     */
    public DcWbemProfilePod(String profile, ArrayList dcItemList)
    {
        // The list is stored as given, so later changes made through the caller's reference show
        // up here.
        this.profile = profile;
        this.dcItemList = dcItemList;
    }
    
    
    /**
     * Clear the local variables.
     * 
     */
    public void clear()
    {
        profile = null;
        // Drops the references only; the item list itself is not emptied.
        dcItemList = null;
    }

    
    /**
     * @return the profile
     */
    public String getProfile()
    {
        return profile;
    }

    
    /**
     * @param profile the profile to set
     */
    public void setProfile(String profile)
    {
        this.profile = profile;
    }

    
    /**
     * @return the dcItemList
     */
    public ArrayList getDcItemList()
    {
        return dcItemList;
    }

    
    /**
     * @param dcItemList the dcItemList to set
     */
    public void setDcItemList(ArrayList dcItemList)
    {
        this.dcItemList = dcItemList;
    }
}
