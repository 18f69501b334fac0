package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Comparator;

/**
 * Compare two MxItem objects according to their displayOrder.
 *
 */
public class MxItemComparator implements Comparator 
{
    private static DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem("MxItemManager");
    
    /**
     * The compare method of Comparator interface.
     * Compare two MxItem objects according to the display order of their
     * category groups, categories and the items themselves.
     *
     * @param group1 the MxItem object to be compared.
     * @param group2 the MxItem object to be compared.
     * @return -1 if the first item comes before the second, otherwise 1.
     */
    public int compare(Object group1, Object group2)
    {
       // When any lookup fails, the exception is logged and 1 is returned, which can make the
       // order inconsistent while sorting.
       int iRet = 1;

       MxItem item1 = (MxItem)group1;
       MxItem item2 = (MxItem)group2;

       // Ordering is decided in steps: first by item within the same category, then by category
       // within the same group, then by group display order.
       long item1CatLuid = item1.getCategoryLUID();
       long item2CatLuid = item2.getCategoryLUID();
       DEBUG.finest("item1CatLuid="+item1CatLuid + "; item2CatLuid"+item2CatLuid);
       try
       {
           if (item1CatLuid == item2CatLuid ) {
        	   //both items belong to the same category
        	   iRet = checkItemDisplayOrder(item1,item2);
           } else {
        	   // Items in different categories cost two category reads on every comparison.
        	   MxCategoryManager catMgr = MxCategoryManager.getDefaultManager();
        	   MxCategory cat1 = catMgr.read(item1CatLuid);
        	   MxCategory cat2 = catMgr.read(item2CatLuid);
        	   long grp1Luid = cat1.getGroupLUID();
        	   long grp2Luid = cat2.getGroupLUID();
        	   if (grp1Luid == grp2Luid) {
        		   //both categories belong to the same group
             	   iRet = checkCatDisplayOrder(cat1,cat2);        		   
        	   } else {
        	       DEBUG.finest("grp1Luid="+grp1Luid + "; grp2Luid"+grp2Luid);
        		   //items belong to different group
        		   MxCategoryGroupManager grpMgr = MxCategoryGroupManager.getDefaultManager();
        		   // Both groups are read here, and the lookup can throw
        		   // MxUndefinedCategoryGroupException.
        		   MxCategoryGroup grp1 = grpMgr.read(grp1Luid);
        		   MxCategoryGroup grp2 = grpMgr.read(grp2Luid);
        		   int disp1 = grp1.getDisplayOrder();
        		   int disp2 = grp2.getDisplayOrder();
        		   if (disp1 > disp2) {
        			   //item1 comes in the list after item2
        		       iRet = 1;
        		   } else if (disp1 < disp2) {
        			   //item2 comes in the list after item1
        		       iRet = -1;
        		   } else {
        			   //both groups have the same display order, compare them
        			   //according to their name
        			   iRet = checkCatGrpDisplayOrder(grp1, grp2);
        		   }
        	   }
           }
       }
       catch(MxUndefinedCategoryGroupException ex) {
           DEBUG.error("MxItemComparator: CategoryGroup " + ex.getMessage());
       }
       catch(MxUndefinedCategoryException ex) {
           DEBUG.error("MxItemComparator: Category " + ex.getMessage());
       }
       catch(MxObjectPersistenceException ex) {
    	   DEBUG.error("MxItemComparator: persistent " + ex.getMessage());
       }
       catch(Exception ex) {
    	   DEBUG.error("MxItemComparator: exception " + ex.getMessage());
       }
       
       return iRet;
    }
    
    /**
     * Check displayOrder for two MxItem objects and return their relative order.
     *
     * @param item1 the first item.
     * @param item2 the second item.
     * @return 1 if item1 should be displayed after item2.<br>
     *         -1 if item1 should be displayed before item2.<br>
     *         With the same displayOrder, the names decide (0 for the same name).<br>
     */
    public int checkItemDisplayOrder(MxItem item1, MxItem item2)
    {
       int iRet = 1;

       int disp1 = item1.getDisplayOrder();
       int disp2 = item2.getDisplayOrder();

       if (disp1 > disp2)
       {
	       iRet = 1;
       }
       else if (disp1 == disp2)
       {

	       // A null name string throws NullPointerException; equal names give 0.
	       if (item1.getNameString().compareTo(item2.getNameString()) > 0)  {
	           iRet = 1;
	       }
	       else if (item1.getNameString().equals(item2.getNameString())) {
	           iRet = 0;
	       }
	       else {
	           iRet = -1;
	       }
	   }
       else  {
           iRet = -1;
       }

       return iRet;
    }

    /**
     * check displayOrder for two MxCategory objects and return their relative order.
     *
     * @param cat1 the first category.
     * @param cat2 the second category.
     * @return 1 if cat1 should be displayed after cat2.<br>
     *         -1 if cat1 should be displayed before cat2.<br>
     *         With the same displayOrder, the names decide.<br>
     */
    public int checkCatDisplayOrder(MxCategory cat1, MxCategory cat2)
    {
       // Same rules as checkItemDisplayOrder: ties on display order go to the name.
       int iRet = 1;

       int disp1 = cat1.getDisplayOrder();
       int disp2 = cat2.getDisplayOrder();

       if (disp1 > disp2)
       {
	       iRet = 1;
       }
       else if (disp1 == disp2)
       {

	       if (cat1.getNameString().compareTo(cat2.getNameString()) > 0)  {
	           iRet = 1;
	       }
	       else if (cat1.getNameString().equals(cat2.getNameString())) {
	           iRet = 0;
	       }
	       else {
	           iRet = -1;
	       }
	   }
       else  {
           iRet = -1;
       }

       return iRet;
    }

    
    /**
     * check displayOrder for two MxCategoryGroup objects and return their relative order.
     *
     * @param catGrp1 the first group.
     * @param catGrp2 the second group.
     * @return 1 if catGrp1 should be displayed after catGrp2.<br>
     *         -1 if catGrp1 should be displayed before catGrp2.<br>
     *         With the same displayOrder, the names decide.<br>
     */
    public int checkCatGrpDisplayOrder(MxCategoryGroup catGrp1, MxCategoryGroup catGrp2)
    {
       // Same rules as checkItemDisplayOrder, applied to category groups.
       int iRet = 1;

       int disp1 = catGrp1.getDisplayOrder();
       int disp2 = catGrp2.getDisplayOrder();

       if (disp1 > disp2)
       {
	       iRet = 1;
       }
       else if (disp1 == disp2)
       {

	       if (catGrp1.getNameString().compareTo(catGrp2.getNameString()) > 0)  {
	           iRet = 1;
	       }
	       else if (catGrp1.getNameString().equals(catGrp2.getNameString())) {
	           iRet = 0;
	       }
	       else {
	           iRet = -1;
	       }
	   }
       else  {
           iRet = -1;
       }

       return iRet;
    }

    /**
     * Determine whether the given object is this comparator.
     *
     * @param obj the input object
     * @return true only for this same instance.
     */
    public boolean equals(Object obj)
    {
       return obj == this;
    }

}
