package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_Product;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class CIM_ProductComparator implements Comparator
{
    /** Lower-cased placeholder names that sort after real names. */
    private static final Set ODD_NAMES;

    static
    {
        Set set = new HashSet();
        set.add ("unavailable");
        set.add ("unknown");
        set.add ("notavailable");
        ODD_NAMES = Collections.unmodifiableSet (set);
    }

    /***********************************************************************
     * Comparing the names of CIM_Products is a bit complicated.
     *
     * In some cases the adapter name may just say unavailable,
     * notavailable, or unknown.  Put these towards the bottom of
     * the list.
     *
     * If both are odd, sort them by name anyway.
     */
    public int compare (Object o1,
                        Object o2)
    {
        int score = 0;
        CIM_Product c1 = (CIM_Product) o1;
        CIM_Product c2 = (CIM_Product) o2;

        // Null names sort after every non-null name, and two nulls compare equal.
        if (c1.getName() == null && c2.getName() == null)
        {
            return 0;
        }
        else if (c1.getName() == null)
        {
            return 1;
        }
        else if (c2.getName() == null)
        {
            return -1;
        }

        // The score is +1, -1 or 0; a nonzero score puts the placeholder name after the real one,
        // e.g. "Unknown" versus "NIC" gives 1.
        if (ODD_NAMES.contains(c1.getName().toLowerCase())) score += 1;
        if (ODD_NAMES.contains(c2.getName().toLowerCase())) score -= 1;

        // When both or neither are placeholders, the names are compared case-sensitively.
        if (score == 0)
        {
            return c1.getName().compareTo (c2.getName());
        }
        else
        {
            return score;
        }
    }
}
