/*
 * Offers device URL types as query criteria. The selection tree lists the URL types in use whose
 * names start with compaq.hmmo, compaq.webserver or compaq.hmmd, except compaq.hmmo.proxy, and
 * wraps each one in an IndexedCheckDataObject with a localized description. Chosen values are
 * matched back to URL types by description, in the locale's language or in English, and turned
 * into where fragments on UrlName. The include fragment relies on the deviceUrls join that
 * setServerSideQueryData adds, while the exclude fragment uses its own subquery. findObjectInTree
 * resolves a stored name against the tree once that tree is built.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Type representing the criteria for HMMO name selection.
 */
public class HmmoNameDataObject
extends CriteriaDataObject
implements ListCriteriaDataObject
{
   /**
    * Transient, like the next field, so neither is part of the serialized form.
    */
   transient int m_iStatusResponseId;

   transient boolean m_bListenForEvent=true;

   static final long serialVersionUID = 4224312550784587651L;

   public void setServerSideQueryData()
   {
      // The outer join keeps devices that have no URL rows, and it gives each device one row per
      // URL, so the UrlName tests in the include fragment select devices that have a matching URL.
      addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN","deviceUrls",
                  "devices.deviceKey = deviceUrls.deviceKey"));
   }




   public String toString()
   {
      StringBuffer toStringText = new StringBuffer(250);
      IndexedCheckDataObject hmmoObj;
      String    hmmoName = "";

      // Entries are joined with a comma and a space, so two selections give first, second; an
      // empty list gives an empty string.
      for (int i = 0; i < myCriteriaDataValueList.size(); i++)
      {
         hmmoObj = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
         if ( i > 0 )
         {
            toStringText.append(", ");
         }

         toStringText.append(hmmoObj.toString());
      }
      return toStringText.toString();
   }

   //==============================================================================
   // getIncludeWhereString
   //==============================================================================
   public String getIncludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer(256);
      boolean foundOne = false;
      // Each selection is compared with every known URL type, not only those in use. A match on
      // the locale description or the English one, trimmed and ignoring case, adds a UrlName test.
      // One selection can match several types, and each match adds its own term joined by OR, for
      // example UrlName = 'a' OR UrlName = 'b'.
      for (int iSel = 0; iSel < myCriteriaDataValueList.size(); iSel++)
      {
         IndexedCheckDataObject hObjCurrent = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(iSel);
         // The type list is fetched again on every pass of the outer loop.
         List urlTypeList = NodeUrlTypeManager.getDefaultManager().getDeviceUrlTypes();
         Iterator iter = urlTypeList.iterator();
         for (; iter.hasNext();)
         {
             DeviceUrlType dt= (DeviceUrlType)iter.next();
             if ((dt.getUrlDescription(localeToUse.getLanguage()) != null
                  && hObjCurrent.toString().trim().equalsIgnoreCase(dt.getUrlDescription(localeToUse.getLanguage()).trim()))
                ||(dt.getUrlDescription("en") != null
                  && hObjCurrent.toString().trim().equalsIgnoreCase(dt.getUrlDescription("en").trim())))
             {
                if (foundOne)
                        sb.append(" OR ");
                sb.append(" UrlName = '");
                String urlName = dt.getUrlName();
                // Trimming only a non-null name keeps this step from throwing a
                // NullPointerException.
                if (null != urlName)
                {
                    urlName = urlName.trim();
                }
                sb.append(urlName);
                sb.append("' ");
                foundOne = true;
             }
         }

      }
      return sb.toString();
   }
   
   public String getExcludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer(256);
      boolean foundOne = false;
      // Each matching URL type adds a subquery that leaves out devices having a URL of that name.
      // Here the selection must equal a description ignoring case, with no trimming, in the
      // locale's language or in English.
      for (int iSel = 0; iSel < myCriteriaDataValueList.size(); iSel++)
      {
         IndexedCheckDataObject hObjCurrent = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(iSel);
         List urlTypeList = NodeUrlTypeManager.getDefaultManager().getDeviceUrlTypes();
         Iterator iter = urlTypeList.iterator();
         for (; iter.hasNext();)
         {
             DeviceUrlType dt= (DeviceUrlType)iter.next();
             // check if this is one of the ones explicitly selected
             if ((hObjCurrent.toString().equalsIgnoreCase(dt.getUrlDescription(localeToUse.getLanguage())))
                ||(hObjCurrent.toString().equalsIgnoreCase(dt.getUrlDescription("en"))))
             {
                // Exclusions are joined with AND, so a device passes only if it lacks every one
                // of the selected URL types.
                if (foundOne)
                    sb.append(" AND ");
                    
                sb.append(" devices.devicekey not in (select devicekey from deviceurls where UrlName = '");
                sb.append(dt.getUrlName());
                sb.append("') ");
                foundOne = true;
             }
         }
      }
      return sb.toString();
   }


   //==============================================================================
   // setCriteriaValueSelectionTree
   //==============================================================================
   public void setCriteriaValueSelectionTree(Locale l)
   {
      super.setCriteriaValueSelectionTree(l);
      try
      {
         // get all the HMMOs and then store them in the tree
         try         
         {
             // The tree is rebuilt from scratch on each call, and only URL types in use are
             // listed, whereas the where builders search all types.
             myCriteriaValueSelectionTree = new DefaultMutableTreeNode("hmmos");
            List urlTypeList = NodeUrlTypeManager.getDefaultManager().getDeviceUrlTypesInUse();
            
            Iterator iter = urlTypeList.iterator();
            for (; iter.hasNext();)
            {
                DeviceUrlType curType= (DeviceUrlType)iter.next();
                // The prefix tests run on the lower-cased name, so case is ignored;
                // compaq.hmmo.proxy is left out even though it has the compaq.hmmo prefix.
                if ((curType.getUrlName().toLowerCase().startsWith("compaq.hmmo")
                ||(curType.getUrlName().toLowerCase().startsWith("compaq.webserver")||(curType.getUrlName().toLowerCase().startsWith("compaq.hmmd"))))
                && !(curType.getUrlName().equalsIgnoreCase("compaq.hmmo.proxy")))
                {
                     DefaultMutableTreeNode node;
                     IndexedCheckDataObject hmmoObject;
                     // Falls back to the trimmed URL name when the locale's language has no
                     // description.
                     String desc = curType.getUrlDescription(l.getLanguage());
                     if (desc==null)
                     {
                         desc = curType.getUrlName().trim();
                     }
                     hmmoObject = new IndexedCheckDataObject(0, curType.getUrlName(), desc);
                     node = new DefaultMutableTreeNode(hmmoObject);
                     myCriteriaValueSelectionTree.add(node);
                }
            }
              
         
         }
         catch(Exception e)
         {
             // Any failure is only printed to standard output, and the tree keeps whatever nodes
             // were added before it.
             System.out.println(new StringBuffer().append("Query failure inside of HmmoNameDataObject.setCriteriaValueSelectionTree()").append(e).toString());
         }
      }
      finally
      {
      }
   }

   protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
   {
      // The post-order walk visits every node, but only leaves with a parent are checked, which
      // skips the root even when it has no children.
      Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
      DefaultMutableTreeNode node;
      IndexedCheckDataObject obj;

      while (enumr.hasMoreElements())
      {
         node = (DefaultMutableTreeNode) enumr.nextElement();
         if (node.isLeaf() && node.getParent() != null)
         {
                  obj = (IndexedCheckDataObject) node.getUserObject();
                   // compare with the query key field
            if (name.equals(obj.getIndexStr()))
                  {
               return obj;
            }
            else if (name.equalsIgnoreCase(obj.toString()))
                  {
               return obj;
            }
         }
      }
      // With force set, an unknown name still yields an object that uses the name as both index
      // and text; otherwise an InvalidQueryException with INVALID_CRITERIA_VALUE is thrown.
      if (force)
      {
         return new IndexedCheckDataObject(0, name, name);
      }
      InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
      throw e;
   }
}
