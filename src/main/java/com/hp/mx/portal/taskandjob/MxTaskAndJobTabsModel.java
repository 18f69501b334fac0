package com.hp.mx.portal.taskandjob;

import com.hp.mx.html.core.MxTabs2;
import com.hp.mx.html.core.MxTag;

import java.util.List;

// MxTaskAndJobTabsModel ---------------------------------------------------
/**
 * Model to convert between List of task and job specific MxTag objects and
 * generic MxTabs compatible Vector of MxTags.
 *
 */
// -----------------------------------------------------------------------------
public class MxTaskAndJobTabsModel extends MxTabs2
{
   // constructor -------------------------------------------------------------
   /**
    * Constructor.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobTabsModel()
   {
      super();
   }



   // constructor -------------------------------------------------------------
   /**
    * Loads a List of task and job specific MxTag objects.
    *
    * @param tabs List of MxTag objects.
    */
   // -------------------------------------------------------------------------
   public MxTaskAndJobTabsModel(List tabs)
   {
      super();
      // Removes any tags the superclass constructor set, so only the given tabs appear, in list
      // order. Every element must be an MxTag.
      clearMxTags();

      for (int i = 0; i < tabs.size(); i++)
      {
         addMxTag((MxTag)tabs.get(i));
      }
   }
}
