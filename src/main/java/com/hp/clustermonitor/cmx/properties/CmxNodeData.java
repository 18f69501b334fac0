package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.portal.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Vector;

// Class used by the Properties mechanism to hold the persitent data required to hold
// properties for a single node of a Cluster
// This is a class defined in the properties file (An instance of this class to be persisted by the persistence manager)
public class CmxNodeData implements Serializable
{
    static final long serialVersionUID = -2376073122874743527L;
    /**
     * Null until setResThresholds is first called; callers of getThresholdsFor get null in that
     * case.
     */
    private Vector reslist;

    /**
     * Transient, so after deserialization this is null and getDate substitutes the current time.
     */
    private transient GregorianCalendar date = new GregorianCalendar();

    // constructor
    public CmxNodeData()
    {
    }


    // This method stores the specified properties for persistent storage
    // It overwrites existing values
    public void setResThresholds(Vector thresholds, GregorianCalendar date)
    {
        if (date == null)
            throw new InvalidParameterException("date is null");

        reslist = thresholds;
        this.date = date;
    }


    // This method returns the ThresholdData for the specified resource,
    // or null if no resource specific data exists
    public ThresholdData getThresholdsFor(String resName)
    {
        if (resName == null)
            throw new InvalidParameterException("resName is null");

        if (reslist == null) return null;
        // Locks the vector during lookup because the same vector object is held by the request
        // that supplied it.
        synchronized (reslist)
        {
            // Lookup relies on ThresholdData.equals matching a Res with the same resource name;
            // the first match wins.
            int index = reslist.indexOf(new Res(resName));

            if (index == -1)
                return null;
            else
                return (ThresholdData) reslist.elementAt(index);
        }
    }

    public GregorianCalendar getDate()
    {
        // A null date (after deserialization) yields a fresh calendar, so the reported time is the
        // read time, not the save time.
        if (date == null)
            return new GregorianCalendar();
        return date;
    }
}
