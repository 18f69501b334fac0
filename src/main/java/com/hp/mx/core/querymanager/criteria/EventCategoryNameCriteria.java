package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class takes care of event category name criteria
 **/
public class EventCategoryNameCriteria extends CriteriaDataObject implements ListCriteriaDataObject
{
   // Debug subsystem for details on the generated queries
   static DebugSubsystem viewDebug =
      new DebugSubsystem(EventCategoryNameCriteria.class,
         "for details on the queries that are created ");

   // Unique Java class ID (indicates serialization version)
   static final long serialVersionUID = 5367996877591720665L;

   // Hashtable of event type nodes
   transient Hashtable eventTypeNodeHash;

   /**
    * To string method
    *
    * @return the selected categories, separated by commas
    */
   public String toString()
   {
      // Builds a comma-separated list of the selected category names; an empty selection gives an
      // empty string.
      StringBuffer sb = new StringBuffer (250);
      for ( int i = 0; i < myCriteriaDataValueList.size(); i++)
      {
         String category = (String)myCriteriaDataValueList.elementAt(i);
         if (i > 0)
         {
            sb.append(", ");
         }
         sb.append(category);
      }
      return sb.toString();
   }

   /**
    * Set the server side query data for this criteria
    *
    */
   public void setServerSideQueryData()
   {
      // The left outer join keeps notices with no matching NoticeType row, so the category
      // conditions can be tested against those rows as well.
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType",
                                 "notices.noticeType = NoticeType.noticeType"));
   }

   /**
    * Set the Criteria Value Selection Tree
    *
    * @param locale Locale
    */
  public void setCriteriaValueSelectionTree(Locale locale)
  {
     super.setCriteriaValueSelectionTree(locale);

     // Rebuilt on every call so entries from an earlier tree are not carried over.
     eventTypeNodeHash = new Hashtable(250);

     // RTRIM strips trailing padding so each category appears once and matches the trimmed
     // comparison used in the where clauses.
     String queryString = "select Distinct RTRIM(category)" +
                          " from  noticeType ";

     BrowserResultSet resultSet =  null;
     try
     {
        resultSet =  DatabaseQueryExecutor.execute(queryString);
     }
     catch (SQLException ex)
     {
        DebugOutput.log(viewDebug, 5, "event category setCriteriaValueSelectionTree exception: " +
        ex.getMessage());
        System.out.println(ex.getMessage());
        // On a query failure the tree keeps whatever the superclass set up and no category nodes
        // are added.
        return;
     }

     if (null == resultSet)
     {
        DebugOutput.log(viewDebug, 5,
        "event  category setCriteriaValueSelectionTree: result set = null.");
     }
     else
     {
        boolean isApplet = false;
        // isApplet is passed along but buildRoot ignores it.
        buildRoot(resultSet, isApplet);
     }
  }

  /**
   * Populate the Criteria Value Selection Tree
   *
   * @param resultSet  BrowserResultSet — result set passed in.
   * @param isApplet  boolean — not used.
   */
  public void buildRoot(BrowserResultSet resultSet, boolean isApplet)
  {
     DefaultMutableTreeNode root;

     // The category name serves both as the node ID and as its label

     root = new DefaultMutableTreeNode("Root");
     // The new root replaces any previous tree before rows are read, so a result set with no rows
     // leaves only the root.
     myCriteriaValueSelectionTree = root;

     while ( resultSet.next() )
     {
        // Each category name is used directly as the node's user object, so its label and its ID
        // are the same string.
        String categoryID = (String)resultSet.getObject(1);
        String description = categoryID;

        if (description == null)
        {
           description = categoryID;
        }

        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(categoryID);
        root.add(categoryNode);
     }      // End of While Loop
  }

   /**
    * Get the SQL where clause to be used to include objects that meet this criteria
    *
    * @param localeToUse  Locale
    * @return the include where clause
    */
   public String getIncludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer (256);
      // Values are joined with OR, so a row matches if its category equals any selected name. For
      // "A" and "B" this gives rtrim(noticeType.category) = 'A' OR rtrim(noticeType.category) =
      // 'B'.
      for (int i = 0; i < myCriteriaDataValueList.size(); i++)
      {
        String catName = (String)myCriteriaDataValueList.elementAt(i);
        if (i > 0)
        {
          sb.append(" OR ");
        }

        sb.append(" rtrim(noticeType.category) = '");
        // Every value goes through sqlSafeThis before it is placed between the quotes.
        sb.append(InvalidCharCheck.sqlSafeThis(catName));
        sb.append("' ");
      }
      // With no selected values this returns an empty string.
      return sb.toString();
   }

   /**
    * Get the SQL where clause to be used to exclude objects that meet this criteria
    *
    * @param localeToUse  Locale
    * @return the exclude where clause
    */
   public String getExcludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer (256);
      // Values are joined with AND, so a row is excluded if its category equals any selected name.
      // The exclude clause is the logical negation of the include clause.
      for (int i = 0; i < myCriteriaDataValueList.size(); i++)
      {
         String catName = (String)myCriteriaDataValueList.elementAt(i);
         if (i > 0)
         {
            sb.append(" AND ");
         }
         sb.append(" rtrim(noticeType.category)  != '");
         sb.append(InvalidCharCheck.sqlSafeThis(catName));
         sb.append("' ");
      }
      return sb.length() == 0 ? "" : " (noticeType.category IS NULL OR (" + sb.toString() + ")) ";
   }

   /**
    * Does nothing for this criteria.
    */
   public void getData()
   {
   }
}
