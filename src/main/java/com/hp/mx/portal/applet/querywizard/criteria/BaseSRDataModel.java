package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;

import java.io.Serializable;

/**
 * Base of the criteria values that select a range (from-to) or compare against a single value
 * with a range operation mode (equals, greater than, ... is between).
 */
public abstract class BaseSRDataModel implements CriteriaValue, Serializable
{
    /** the id of the operation mode */
    protected int mySelectedDataMode;

    /** the operation mode object of the caller's locale, when one was set */
    protected OperationMode myModeObject;

    protected BaseSRDataModel(int dataMode)
    {
        mySelectedDataMode = dataMode;
    }

    public int getSelectedDataMode()
    {
        return mySelectedDataMode;
    }

    public void setSelectedDataMode(int dataMode)
    {
        mySelectedDataMode = dataMode;
        // Drops a mode object whose id no longer matches. Without this, getModeString would keep
        // showing the label of the old mode.
        if (myModeObject != null && myModeObject.getID() != dataMode)
        {
            myModeObject = null;
        }
    }

    public int getMode()
    {
        return mySelectedDataMode;
    }

    /**
     * Keeps the given mode object for its label; a null mode drops the object and keeps the id.
     */
    public void setMode(OperationMode mode)
    {
        myModeObject = mode;
        if (mode != null)
        {
            mySelectedDataMode = mode.getID();
        }
    }

    /**
     * @return the label of the operation mode: from the mode object when one was set, else in
     *         the default locale
     */
    public String getModeString()
    {
        if (myModeObject != null)
        {
            return myModeObject.getLabel();
        }
        return OperationMode.getStringForOption(mySelectedDataMode);
    }

    /**
     * @return true when the value is a from-to range ("is between")
     */
    public boolean isRange()
    {
        // Only the is-between mode counts as a range. Every other mode compares a single value.
        return mySelectedDataMode == OperationMode.IS_BETWEEN;
    }

    /**
     * The value text that toString puts after the mode label. It may be "from-to" or a single
     * value.
     */
    public abstract String getValueString();

    /**
     * @return the operation mode label followed by the value, e.g. "greater than 512"
     */
    public String toString()
    {
        // Example: mode label "greater than" and value "512" give "greater than 512".
        return getModeString() + " " + getValueString();
    }

    static final long serialVersionUID = -6178810457209941157L;
}
