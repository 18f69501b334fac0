package com.hp.mx.core.tools.datacollection;

/**
 * One entry of a data collection poll list: the polled item and the
 * category that holds it. Two entries are equal when they poll the same
 * item, so a poll list holds each item once even when several of the
 * requested categories cover it.
 */
public class DCPolledEntryInfo
{
    private DCPolledItems thePolledItem;
    private DCCategories thePolledCat;

    /**
     * @param polledItem the item to poll
     * @param polledCat the category that holds the item
     */
    public DCPolledEntryInfo( DCPolledItems polledItem, DCCategories polledCat )
    {
        thePolledItem = polledItem;
        thePolledCat = polledCat;
    }

    public DCPolledItems getThePolledItem() { return thePolledItem; }

    public DCCategories getThePolledCat() { return thePolledCat; }

    public boolean equals(Object obj)
    {
        if (obj instanceof DCPolledEntryInfo) {
            DCPolledItems cmp = ((DCPolledEntryInfo) obj).getThePolledItem();
            if (thePolledItem == null)
                return cmp == null;
            // The category plays no part, so entries for one item under different categories are
            // equal and a hash set keeps only the first one added.
            return thePolledItem.equals((Object) cmp);
        }
        return false;
    }

    public int hashCode()
    {
        // Hashes the item alone to match equals; a null item hashes to 0.
        return (thePolledItem == null) ? 0 : thePolledItem.hashCode();
    }

    public String toString()
    {
        return "DCPolledEntryInfo" + thePolledItem + " category " +
            ((thePolledCat == null) ? "none" : "" + thePolledCat.getClassId());
    }
}
