package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;

import java.io.Serializable;

/**
 * Base of the criteria values that compare a text entered by the user with a field, using a
 * comparison operation mode (contains, starts with, is equal to, ...).
 */
public abstract class BaseComparisonDataModel implements CriteriaValue, Serializable
{
    /** the text as the user entered it */
    protected String myInputText;

    /** the id of the operation mode */
    protected int mySelectedDataMode;

    /** the operation mode object of the caller's locale, when one was set */
    protected OperationMode myModeObject;

    protected BaseComparisonDataModel(String inputText, int dataMode)
    {
        myInputText = inputText;
        mySelectedDataMode = dataMode;
    }

    public String getInputText()
    {
        return myInputText;
    }

    /**
     * @return the entered text made safe for a quoted SQL string literal: each single quote is
     *         doubled.
     */
    public String getDBInputText()
    {
        // A null text gives an empty string, so callers building SQL need no null check of their
        // own.
        if (myInputText == null)
        {
            return "";
        }
        // The extra room covers a few doubled quotes. The buffer grows if the text holds more.
        StringBuffer sb = new StringBuffer(myInputText.length() + 8);
        for (int i = 0; i < myInputText.length(); i++)
        {
            char c = myInputText.charAt(i);
            // Example: O'Brien gives O''Brien, so the quote stays inside the literal instead of
            // ending it.
            if (c == '\'')
            {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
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

    /**
     * Returns the text as entered, with quotes not doubled. Use getDBInputText to build SQL.
     */
    public String getValueString()
    {
        return myInputText;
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
     * @return the operation mode label followed by the entered text, e.g. "contains abc"
     */
    public String toString()
    {
        // A null text shows here as "null".
        return getModeString() + " " + myInputText;
    }

    static final long serialVersionUID = 7718342619087312604L;
}
