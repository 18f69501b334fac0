package com.hp.mx.core.querymanager.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The labels of the levels of a hierarchical criteria value tree, level 0 being the top level
 * below the root (for example "operating system", then "version").
 */
public class CriteriaLevelLabelModel implements Serializable
{
    private List myLevelLabelList = new ArrayList();

    public CriteriaLevelLabelModel()
    {
    }

    /**
     * Sets the number of levels; levels without a label read as null.
     */
    public void setNumLevels(int numLevels)
    {
        // Shrinking drops the labels past the new count, and growing pads with null. For example,
        // [a, b, c] with 2 levels becomes [a, b]. A negative count throws
        // IllegalArgumentException.
        List list = new ArrayList(numLevels);
        for (int i = 0; i < numLevels; i++)
        {
            list.add(i < myLevelLabelList.size() ? myLevelLabelList.get(i) : null);
        }
        myLevelLabelList = list;
    }

    public int getNumLevels()
    {
        return myLevelLabelList.size();
    }

    /**
     * Sets the label of a level, adding levels if the index is past the last one.
     */
    public void setLevelLabelListEntry(int level, String label)
    {
        // Setting level 3 on an empty list gives four entries, the first three null. A negative
        // level throws IndexOutOfBoundsException.
        while (myLevelLabelList.size() <= level)
        {
            myLevelLabelList.add(null);
        }
        myLevelLabelList.set(level, label);
    }

    /**
     * @return the level labels, level 0 first
     */
    public List getLevelLabelList()
    {
        // The returned list is the live one, so changes by the caller change the model.
        return myLevelLabelList;
    }

    static final long serialVersionUID = 1620953384213370926L;
}
