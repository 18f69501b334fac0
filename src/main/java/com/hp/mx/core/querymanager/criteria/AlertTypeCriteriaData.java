package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * A value of the event type criteria: one event (alert) type, by its description, its type id
 * (the trap name) and its category. Its value string, "category|typeId", is the id of its node
 * in the selection tree; a type without a category is under "Unassigned".
 */
public class AlertTypeCriteriaData implements CriteriaValue, Serializable
{
    private String myDescription;
    private String myTrapName;
    private String myCategory;

    /**
     * @param description the description of the event type
     * @param trapName the type id of the event type
     * @param category the event category; null, empty or "NULL" for none
     */
    public AlertTypeCriteriaData(String description, String trapName, String category)
    {
        myDescription = description;
        myTrapName = trapName;
        myCategory = category;
    }

    /**
     * @return the type id of the event type
     */
    public String getTrapName()
    {
        return myTrapName;
    }

    public String getLongDescription()
    {
        return myDescription;
    }

    public String getCategory()
    {
        return myCategory;
    }

    /**
     * @return "category|typeId", the category being "Unassigned" when there is none
     */
    public String getValueString()
    {
        String category = myCategory;
        // The null test must come first so equals and length are never called on null. The literal
        // text "NULL" also counts as no category.
        if ((category == null) || category.equals("NULL") || category.length() == 0)
        {
            category = "Unassigned";
        }
        // Category null and type id "t1" give "Unassigned|t1". The type id is not checked, so null
        // gives "Unassigned|null".
        return category + "|" + myTrapName;
    }

    /**
     * An event type value has no operation mode of its own; the include flag of its criteria
     * applies.
     * @return -1
     */
    public int getMode()
    {
        // -1 stands for no mode of its own.
        return -1;
    }

    public String getModeString()
    {
        return null;
    }

    /**
     * Ignored: an event type value has no operation mode of its own.
     */
    public void setMode(OperationMode mode)
    {
    }

    public String toString()
    {
        // The description, not the value string, is what is displayed.
        return myDescription;
    }

    static final long serialVersionUID = 1184471965127390822L;
}
