package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxDefaultUser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * This class takes care of Event Type criteria
 *
 */
public class EventTypeCriteria extends CriteriaDataObject implements ListCriteriaDataObject
{
   // Debug subsystem for details on the generated queries
   static DebugSubsystem viewDebug =
      new DebugSubsystem(EventTypeCriteria.class,
      "for details on the queries that are created ");

  /**
   * AlertController shared by all instances.
   */
   static AlertController ourAlertController     = null;

   // Local Hashtable
   transient Hashtable eventTypeNodeHash;

   // Unique Java class ID (indicates serialization version)
   static final long serialVersionUID = -8483265431389854435L;

   private static final int NUM_LABEL_LEVELS = 2;

   public EventTypeCriteria()
   {
      super();
      // Marks this criteria as a two-level tree, with categories above event types.
      myHierarchical = true;

      // Locking on this instance does not stop two separate constructors from setting the shared
      // static field at the same time.
      synchronized( this )
      {
         if ( ourAlertController == null )
         {
            try
            {
               // If this call fails, the field stays null and the next constructor tries again.
               ourAlertController = AlertController.getDefaultController();
            }
            catch ( MxObjectPersistenceException ex )
            {
               viewDebug.exception(ex);
            }
         }
      }
   }

   /**
    * Set the server side query data for this criteria
    */

   public void setServerSideQueryData()
   {
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType",
                                           "notices.noticeType = NoticeType.noticeType"));
   }

   /**
    * Set the Criteria Value Selection Tree
    *
    * @param locale - The locale.
    *
    */
   public void setCriteriaValueSelectionTree(Locale locale)
   {
      super.setCriteriaValueSelectionTree(locale);

      // Category nodes are cached here by category ID so that all types in the same category share
      // one parent node.
      eventTypeNodeHash = new Hashtable(250);

      buildRoot(locale);
   }

   /**
    * Populate the Criteria Value Selection Tree
    *
    * @param locale The locale used for the labels and the transaction
    */
  public void buildRoot(Locale locale)
  {
     DefaultMutableTreeNode root;
     CriteriaTag rootTag = new CriteriaTag();
     rootTag.setLabel("Root");
     rootTag.setID("0");
     rootTag.setLevelLabel("Root");
     root = new DefaultMutableTreeNode(rootTag);
     myCriteriaValueSelectionTree = root;
     String typeLabel = null;
     String categoryLabel = null;

     try
     {
        ResourceBundle bundle =
         ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources",
                                              locale);
        typeLabel = bundle.getString("EVENT_TYPE_LABEL");
        categoryLabel = bundle.getString("EVENT_CATEGORY_LABEL");
     }
     catch (MissingResourceException mre)
     {
        // English labels are used when the resource bundle or a key cannot be found.
        typeLabel = "type name";
        categoryLabel = "name";
     }


     MxUser defaultAdminUser = null;
     MxCoreTransaction transaction = null;
     List allAlertTypes;

      // The alert types are read in a transaction run as the default full-rights user, with the
      // caller's locale set on it.
      defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
      transaction = new MxCoreTransaction(defaultAdminUser.getObjectID());
      transaction.setLocale(locale);

      // If the transaction is rejected, log it and leave the tree with only the root.
      try
      {
         allAlertTypes = ourAlertController.getAllAlertTypes(transaction);
      }
      catch(MxInvalidTransactionException ex)
      {
         viewDebug.exception(ex);
         // Because the category nodes are attached to the root only after this point, returning
         // here leaves a tree that holds just the root.
         return;
      }


     // Add each alert type under the node of its category.
     Iterator iter = allAlertTypes.iterator();
     while ( iter.hasNext() )
     {
        AlertTypeObject curAlertType = (AlertTypeObject)iter.next();

        AlertTypeCriteriaData valueObject =
           new AlertTypeCriteriaData(curAlertType.getShortDescription(), curAlertType.getTypeIdStr(),
                                     curAlertType.getAlertCategory());

        CriteriaTag leafTag = new CriteriaTag();

        leafTag.setValueObject(valueObject);

        leafTag.setLabel(curAlertType.getShortDescription());
        leafTag.setLevelLabel(typeLabel);

        DefaultMutableTreeNode eventTypeNode = new DefaultMutableTreeNode(leafTag);

        // The event category becomes the parent node
        String categoryID = curAlertType.getAlertCategory();

        // A null value, an empty string or the literal text "NULL" all fall into the "Unassigned"
        // category.
        if (( categoryID == null) || categoryID.equals("NULL") || categoryID.length() == 0)
        {
           categoryID = "Unassigned";
        }

        // A leaf ID has the form category|typeIdStr, for example "Unassigned|1234".
        // findObjectInTree splits the ID at the first '|'.
        leafTag.setID(categoryID + "|" + curAlertType.getTypeIdStr());

        DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode)eventTypeNodeHash.get(categoryID);

        if (categoryNode == null)
        {
           categoryNode = new DefaultMutableTreeNode (categoryID);
           eventTypeNodeHash.put(categoryID, categoryNode);

           CriteriaTag catTag = new CriteriaTag();
           catTag.setLevelLabel(categoryLabel);
           catTag.setID(categoryID);
           // The ID stays the raw category value, while the label shown to the user is taken from
           // the first alert type seen in that category.
           catTag.setLabel(curAlertType.getAlertCategoryForUI());

           categoryNode.setUserObject(catTag);
        }

        // Now add the event type as one of the child nodes of the category
        categoryNode.add(eventTypeNode);
     } // End while hasNext

     // Hashtable key order is not defined, so the order of the categories under the root is not
     // fixed.
     Enumeration keyEnum = eventTypeNodeHash.keys();
     Object keyObject;
     DefaultMutableTreeNode tempNode2 = null;

     // Add only the category nodes that have children to the root.
     while (keyEnum.hasMoreElements())
     {
        keyObject = keyEnum.nextElement();
        tempNode2 = (DefaultMutableTreeNode)eventTypeNodeHash.get(keyObject);
        // Every node in the cache got a child when it was created, so this check always passes in
        // the code shown here.
        if (tempNode2.getChildCount() != 0)
        {
           root.add(tempNode2);
        }
     }
  }

/************************************************************************************************
 * Groups nodes whose descriptions differ only by a version suffix ("(Ver.", "(rev." or "(Rev")
 * under a new common node. Does nothing if the node passed in is null.
***************************************************************************************************/
   public void sortTrapDescriptions(DefaultMutableTreeNode cNode)
   {
      DefaultMutableTreeNode vNode = null;
      String vNodeDescription = null;
      Map verNodeMap = new HashMap();

     if(cNode == null)
     {
        return;
     }

      // A depth-first walk visits every node below cNode and also cNode itself.
      Enumeration child = cNode.depthFirstEnumeration();

      while(child.hasMoreElements())
      {
       vNode = (DefaultMutableTreeNode)child.nextElement();
       vNodeDescription = vNode.toString();
         String vString = null;
         List nodeList = new ArrayList();

         // Strip a "(Ver." suffix from the description
         int verIndex = vNodeDescription.toString().lastIndexOf("(Ver.");
         if(verIndex != -1)
         {
         try
            {
               vString = vNodeDescription.substring(0, verIndex);
         }
         catch(NoSuchElementException nse)
         {
            System.out.println("sortTrapDescriptions Exception: " + nse.toString());
         }
         }
      if(vString != null)
       vString += " ";

         // Strip a "(rev." suffix from the description
         int revIndex = vNodeDescription.toString().lastIndexOf("(rev.");
         if(revIndex != -1)
         {
         try
            {
         vString = vNodeDescription.substring(0, revIndex);
         }
         catch(NoSuchElementException nse)
         {
            System.out.println("sortTrapDescriptions Exception: " + nse.toString());
         }
         }
      if(vString != null)
       vString += " ";

         // Strip a "(Rev" suffix from the description
         int CapRevIndex = vNodeDescription.toString().lastIndexOf("(Rev");
         if(CapRevIndex != -1)
         {
         try
            {
         vString = vNodeDescription.substring(0, CapRevIndex);
      }
         catch(NoSuchElementException nse)
         {
            System.out.println("sortTrapDescriptions Exception: " + nse.toString());
         }
      }

      if(vString != null)
       vString += " ";

         if(vString != null)
         {
     // if it does not exist, create a new one, otherwise update to existing one
         if (verNodeMap.containsKey(vString))
         {
        nodeList = (List)verNodeMap.get(vString);
        nodeList.add(vNode);
     }
     else
     {
        // A new list is created on each pass through the loop, so clearing it here only affects
        // that fresh list.
        nodeList.clear();
        nodeList.add(vNode);
        verNodeMap.put(vString, nodeList);
     }
      }
      }

    DefaultMutableTreeNode theNewVersionNode = null;

    // Every node in a group is moved under one new node, and that new node is added to the parent
    // of each moved node.
    for (Iterator iter = verNodeMap.entrySet().iterator(); iter.hasNext(); )
    {
       Map.Entry e = (Map.Entry)iter.next();
       String newVersionNodeLabel = (String)e.getKey();
       List lst = (List)e.getValue();

       boolean createVersionNodeOnce = false;

       // go through the list, remove (unlink) the tree node from its parent and create new version node
       for (Iterator iter4 = lst.iterator(); iter4.hasNext(); )
       {
          DefaultMutableTreeNode tn = (DefaultMutableTreeNode)iter4.next();
          DefaultMutableTreeNode np = (DefaultMutableTreeNode)tn.getParent();
          // The node must be detached first, because the new version node takes over as its
          // parent.
          tn.removeFromParent();

        if (!createVersionNodeOnce)
        {
           CriteriaTag userObject = (CriteriaTag)tn.getUserObject();
           theNewVersionNode = new DefaultMutableTreeNode(newVersionNodeLabel);
           createVersionNodeOnce = true;

           theNewVersionNode.add(tn);
           np.add(theNewVersionNode);
        }
        else
        {
           theNewVersionNode.add(tn);
           np.add(theNewVersionNode);
        }
       }
    }
   }

   /**
    * Get a String representation of this object
    *
    */
   public String toString()
   {
      // The result is cut off once it passes 2048 characters, so it can be slightly longer than
      // that and then ends with "...".
      String toStringText = "";
      for ( int i = 0; i < myCriteriaDataValueList.size(); i++)
      {
         AlertTypeCriteriaData eventObj = (AlertTypeCriteriaData)myCriteriaDataValueList.elementAt(i);
         if (i > 0)
         {
            toStringText = toStringText + ", ";
         }
         toStringText = toStringText + eventObj.toString();
         // If the number of characters exceeds 2048 Char break
         // the loop and display "..." on the UI.
         if (toStringText.length() > 2048)
         {
           // Adding truncated marker where we reach 2048 characters
           toStringText = toStringText + "...";
           break;
         }
      }
      return toStringText;
   }

   /**
    * Same as toString, but with no length limit.
    */
   public String toString2()
   {
      String toStringText = "";
      for ( int i = 0; i < myCriteriaDataValueList.size(); i++)
      {
         AlertTypeCriteriaData eventObj = (AlertTypeCriteriaData)myCriteriaDataValueList.elementAt(i);
         if (i > 0)
         {
            toStringText = toStringText + ", ";
         }
         toStringText = toStringText + eventObj.toString();
      }
      return toStringText;
   }

   /**
    * Get the SQL where clause to be used to include objects that meet this criteria
    *
    * @param localeToUse locale of the user generating the query.
    */
   public String getIncludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer (256);

      for ( int x = 0; x < myCriteriaDataValueList.size(); x++)
      {
         Object valueObject = myCriteriaDataValueList.elementAt(x);

         if (x > 0)
         {
            sb.append(" OR ");
         }

         // A selection that is a String stands for a whole category; any other selection is cast
         // to AlertTypeCriteriaData and matched on its type ID.
         if(valueObject instanceof String)
         {
        String category = (String)valueObject;
            sb.append(" NoticeType.category = '");
            sb.append(InvalidCharCheck.sqlSafeThis(category));
            sb.append("' ");
         }
         else
         {
            AlertTypeCriteriaData alertTypeSel = (AlertTypeCriteriaData)valueObject;
            sb.append(" NoticeType.typeIdStr = '");
            // getTrapName holds the typeIdStr of the alert type, matching the second argument of
            // the constructor call in buildRoot.
            sb.append(InvalidCharCheck.sqlSafeThis(alertTypeSel.getTrapName()));
            sb.append("' ");
         }
      }
      return sb.toString();
   }

   /**
    * Get the SQL where clause to be used to exclude objects that meet this criteria
    *
    * @param localeToUse locale of the user generating the query.
    */
   public String getExcludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer (256);

      for ( int x = 0; x < myCriteriaDataValueList.size(); x++)
      {
         Object valueObject = myCriteriaDataValueList.elementAt(x);

         if (x > 0)
         {
            // Exclusions are joined with AND, so a row is dropped when it matches any selected
            // category or type.
            sb.append(" AND ");
         }

         if(valueObject instanceof String)
         {
        String category = (String)valueObject;
        sb.append(" NoticeType.category != '");
            sb.append(InvalidCharCheck.sqlSafeThis(category));
            sb.append("' ");
         }
         else
         {
            AlertTypeCriteriaData alertTypeSel = (AlertTypeCriteriaData)valueObject;

            sb.append(" NoticeType.typeIdStr != '");
            sb.append(InvalidCharCheck.sqlSafeThis(alertTypeSel.getTrapName()));
            sb.append("' ");
         }
      }
      return sb.toString();
   }

   /**
    * Get the selection map of the top-level nodes of the tree
    *
    */
   public Map getSelectionMap()
   {
      // A TreeMap keeps the map sorted by ID. If the tree has not been built, the map is empty.
      Map selectionMap = new TreeMap();
      if ( myCriteriaValueSelectionTree != null )
      {
         selectionMap = buildSelectionMap(myCriteriaValueSelectionTree);
      }
      return selectionMap;
   }

   /**
    * Get the selection map of the children of the node with the given ID
    *
    * @param parentID ID of the node whose children are mapped
    */

   public Map getSelectionMap(Object parentID)
   {
      Map selectionMap = new TreeMap();
      Object tagID;

      Enumeration enumr = myCriteriaValueSelectionTree.breadthFirstEnumeration();

      DefaultMutableTreeNode parentTree = null;

      while (enumr.hasMoreElements())
      {
         DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode)enumr.nextElement();

         CriteriaTag tagObject = (CriteriaTag)dataNode.getUserObject();

         tagID = tagObject.getAttrObject("id");

         // The search stops at the first node in breadth-first order whose ID matches. If no node
         // matches, an empty map is returned.
         if (tagID.equals(parentID) )
         {
            parentTree = dataNode;
            break;
         }
      }

      if (parentTree != null)
      {
         selectionMap = buildSelectionMap(parentTree);
      }
      return selectionMap;
   }

   /**
    * This method returns the label info for the various levels of the criteria based on the Locale.
    *
    * @param locale - The locale in use by the calling function.
    * @return - The Level Label Model for the Criteria
    */
    public CriteriaLevelLabelModel getLevelLabelInfo(Locale locale)
    {
       ResourceBundle rbTranslatedText = null;

      try
      {
         rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources", locale);
      }
      catch (MissingResourceException mre)
      {
         // If the bundle is missing, rbTranslatedText stays null and the getString calls below
         // will fail.
         System.out.println("\nERROR In OperatingSystemCriteria - Could not get ResourceBundle containing translated text! \n" + mre);
      }

      CriteriaLevelLabelModel levelLabelInfo = new CriteriaLevelLabelModel();
      levelLabelInfo.setNumLevels(NUM_LABEL_LEVELS);
      levelLabelInfo.setLevelLabelListEntry(0, rbTranslatedText.getString("EVENT_CATEGORY_LABEL"));
      levelLabelInfo.setLevelLabelListEntry(1, rbTranslatedText.getString("EVENT_TYPE_LABEL"));

      return levelLabelInfo;
    }

   /**
    * Method to Build a Selection Map
    *
    * @param parent node whose children are mapped by their ID
    */
   private Map buildSelectionMap(DefaultMutableTreeNode parent)
   {
      Map selectionMap = new TreeMap();
      CriteriaTag object;
      DefaultMutableTreeNode node;

      Enumeration childEnum = parent.children();
      while (childEnum.hasMoreElements())
      {
         node = (DefaultMutableTreeNode)childEnum.nextElement();
         object = (CriteriaTag)node.getUserObject();
         // Children with the same ID overwrite each other, so only the last one is kept.
         selectionMap.put(object.getAttrObject("id"), object);
      }

      return selectionMap;
   }

   /**
    * Get the value objects of all nodes in the tree
    *
    */
   public List getSelectionList()
   {
      List selectionList = new ArrayList();
      DefaultMutableTreeNode treeNode;
      CriteriaTag tag;

      if ( myCriteriaValueSelectionTree != null )
      {
         Enumeration nodeEnum = myCriteriaValueSelectionTree.breadthFirstEnumeration();

         while (nodeEnum.hasMoreElements())
         {
            treeNode = (DefaultMutableTreeNode)nodeEnum.nextElement();
            tag = (CriteriaTag)treeNode.getUserObject();

            // Only leaf event-type nodes carry a value object; the root and category nodes have
            // none.
            if ( tag.hasValueObject() )
            {
               selectionList.add(tag.getValueObject());
            }
         }
      }

      return selectionList;
   }

   /**
    * Find the object specified by the name that is passed in
    *
    * @param name name of the object to locate
    * @param force - whether to create an object when no match is found
    *
    */
   protected Object findObjectInTree(String name, boolean force)
   throws InvalidQueryException  {
      String eventType = null;
      String category = null;
      AlertTypeCriteriaData returnValue = null;

      // The name is either a category alone or the category combined
      // with the eventType: category|eventType

      int index = name.indexOf("|");
      // A name with no '|' is treated as a category and returned unchanged as a String.
      // getIncludeWhereString and getExcludeWhereString turn such a String into a category
      // condition.
      if (index == -1)
      {
         return name;
      }

      // get the trapname(eventType)
      eventType = name.substring(index+1);

      // get the category
      category = name.substring(0,index);

      // Loop through the tree and check each node's value object - it may be the one we're looking for.
      Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
      // Only the type ID is compared, not the category. If several nodes match, the last one
      // reached in postorder is returned.
      while (enumr.hasMoreElements())
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();

         CriteriaTag tag = (CriteriaTag)node.getUserObject();

         Object valueObject = tag.getValueObject();

         if (valueObject != null)
         {
            AlertTypeCriteriaData data = (AlertTypeCriteriaData)valueObject;
            if (eventType.equals(data.getTrapName()))
            {
               returnValue = data;
            }
         }
      } // End while loop to process each node in the tree

      // If we have no match, throw unless forced, otherwise create an AlertTypeCriteriaData object
      if(null == returnValue) {
         if(!force) {
            InvalidQueryException e =new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
            throw e;
        }
        else {
            // With force set, a missing type is filled in using its ID as both the description and
            // the type ID.
            returnValue = new AlertTypeCriteriaData(eventType, eventType, category);
        }
      } // End if have no match

      return (returnValue);
   }
   private void checkSavedObjects(Vector savedObjs) {
   }
}
