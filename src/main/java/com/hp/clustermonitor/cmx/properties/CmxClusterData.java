package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.portal.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

// Class used by the Properties mechanism to hold the persitent data required to hold
// properties for an instance of a particular type of CMX which monitors a Cluster
// This is a class defined in the properties file (An instance of this class to be persisted by the persistence manager)
public class CmxClusterData implements Serializable
{
    static final long serialVersionUID = 1641047338104286221L;
    /**
     * Maps node name to CmxNodeData; "All" is never a key, since that name goes to nodeDefault
     * instead.
     */
    private Hashtable nodelist;
    private CmxThresholds nodeDefault;

    // Date-time stamp of last change made to the default properties
    private GregorianCalendar defaultDate = new GregorianCalendar();

    // constructor
    public CmxClusterData()
    {
        nodelist = new Hashtable();
    }

    // This method sets the default properties for this cluster
    public void setClusterDefault(CmxThresholds defaults, GregorianCalendar date)
    {
        nodeDefault = defaults;
        defaultDate = date;
    }

    // This method stores the specified properties for persistent storage
    // It overwrites existing values
    public void setResThresholds(String nodeName, Vector thresholds, GregorianCalendar date)
    {
        if (nodeName == null)
            throw new InvalidParameterException("nodeName is null");
        if (date == null)
            throw new InvalidParameterException("date is null");

        // "All" replaces the cluster default and drops every node-specific entry, so afterwards
        // each node falls back to the new default.
        if (nodeName.equals("All")) // clear all node specific data (it is replaced by the new default)
        {
            try
            {
                // Only the first element is read; an empty vector throws NoSuchElementException,
                // which is caught, so the default and date stay unchanged while nodelist is still
                // cleared.
                ThresholdData theData = (ThresholdData) thresholds.firstElement();
                nodeDefault = theData.getCmxThresholds(); //assumes one
                //keep only the first element
                defaultDate = date;
            }
            catch (NoSuchElementException e)
            {
                e.printStackTrace();
            }
            nodelist.clear();
        }
        else
        {
            // Node entries are created lazily on the first set for that node name.
            CmxNodeData node = (CmxNodeData) nodelist.get(nodeName);

            // if the node-specific data for this node has not been created, create it
            if (node == null)
            {
                node = new CmxNodeData();
                try
                {
                    nodelist.put(nodeName, node);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }

            // The vector is stored by reference in the node, so the caller's later changes to it
            // show up here.
            node.setResThresholds(thresholds, date);
        }
    }


    // This method returns the Thresholds for the specified resource of the specified node
    // The order of preference is resource specific, then the default
    public ThresholdData getThresholdsFor(String nodeName, String resName)
    {
        if (nodeName == null)
            throw new InvalidParameterException("nodeName is null");

        // get cluster thresholds
        if (nodeName.equals("All"))
            if (nodeDefault == null)
                return null;
            else
                return new ThresholdData("All", nodeDefault);

        // get the node specific data
        CmxNodeData node = (CmxNodeData) nodelist.get(nodeName);

        // if the node specific data does not exist, return a temp struct with the default data, otherwise return the data
        if (node == null)
            if (nodeDefault == null)
                return null;
            else
                return new ThresholdData(resName, nodeDefault);
        else // node specific info exists, so get resource thresholds
        {
            // Lookup order is resource entry of the node, then cluster default; null only when
            // neither exists.
            ThresholdData temp = node.getThresholdsFor(resName);
            // if the resource data doesn't exist, return the default data
            if (temp == null)
                if (nodeDefault == null)
                    return null;
                else
                    return new ThresholdData(resName, nodeDefault);
            else
                return temp;
        }
    }


    /**
     * Returns null for "All" and for a node with no specific data, so callers cannot tell these
     * two cases apart.
     */
    public CmxNodeData getThresholdsFor(String nodeName)
    {
        if (nodeName == null)
            throw new InvalidParameterException("nodeName is null");

        if (nodeName.equals("All"))
            return null;
        return (CmxNodeData) nodelist.get(nodeName);
    }

    // Returns the default thresholds
    public CmxThresholds getDefaults()
    {
        return nodeDefault;
    }

    // get the date and time that this data set was last updated
    public GregorianCalendar getDate(String nodeName)
    {
        if (nodeName == null)
            throw new InvalidParameterException("nodeName is null");

        if (nodeName.equals("All"))
            return defaultDate;
        CmxNodeData node = (CmxNodeData) nodelist.get(nodeName);
        // A node without its own data reports the cluster default date, matching the fallback used
        // for its thresholds.
        if (node == null)
            return defaultDate;
        return node.getDate();
    }


}
