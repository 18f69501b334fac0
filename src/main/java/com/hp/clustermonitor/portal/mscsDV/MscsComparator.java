/*
 * Orders MxUser objects by their name strings, ignoring case, for sorting.
 */
package com.hp.clustermonitor.portal.mscsDV;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.Comparator;

class MscsComparator implements Comparator{
 

    public int compare(Object  user1,
        Object  user2) {
          
        // Never returns 0: names equal apart from case give -1, as does any smaller name.
        if (((MxUser) user1).getNameString().compareToIgnoreCase(((MxUser)user2).getNameString()) > 0)
        {
           return 1;
        }
        else
        {
           return -1;
        }
    }
    public boolean equals(Object object)
    {
        return this == object;
    }

}
