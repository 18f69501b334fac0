package com.hp.mx.portal.applet.querywizard.criteria;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the list of comparisons (ComparisonDataModel entries) of a comparison criteria.
 */
public class ComparisonModel implements Serializable
{
    /**
     * Starts as an empty list, so getSCList returns null only after setSCList was given null.
     */
    private Vector mySCList = new Vector();

    public ComparisonModel()
    {
    }

    /**
     * @return the list of comparisons; the list itself, not a copy
     */
    public Vector getSCList()
    {
        return mySCList;
    }

    /**
     * Keeps the given list itself, so later changes by either side are shared.
     */
    public void setSCList(Vector scList)
    {
        mySCList = scList;
    }

    static final long serialVersionUID = 5246710883517140036L;
}
