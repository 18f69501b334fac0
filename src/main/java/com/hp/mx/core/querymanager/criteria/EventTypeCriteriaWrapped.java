/*
 * Offers event categories as query criteria. It reads the distinct categories from noticeType into
 * a selection tree and keeps previously saved selections visible in that tree. It turns the chosen
 * categories into SQL where fragments on noticeType.Category, which rely on the NoticeType join
 * that setServerSideQueryData adds. The include fragment ORs equality tests, while the exclude
 * fragment ANDs inequality tests and also lets through notices with no category. The Class objects
 * for this class and its sibling criteria class are looked up by name once and cached in static
 * fields.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class EventTypeCriteriaWrapped extends CriteriaDataObject implements ListCriteriaDataObject
{
   /**
    * Built during class initialization while the cache field is still null, so the class is looked
    * up by name through classForName.
    */
   static DebugSubsystem viewDebug = new DebugSubsystem(EventTypeCriteriaWrapped.eventTypeCriteriaWrappedClass == null?(EventTypeCriteriaWrapped.eventTypeCriteriaWrappedClass = classForName("com.hp.mx.core.querymanager.criteria.EventTypeCriteriaWrapped")):EventTypeCriteriaWrapped.eventTypeCriteriaWrappedClass, "for details on the event category selection queries that are created ");
   static Class  eventTypeCriteriaWrappedClass;
   static Class eventCategoryCriteriaClass;

   public void setCriteriaValueSelectionTree(Locale locale)
   {
      super.setCriteriaValueSelectionTree(locale);
      String queryString;
      queryString = "SELECT distinct noticeType.Category FROM noticeType";

      BrowserResultSet rs = null;
      try
      {
         rs = DatabaseQueryExecutor.execute(queryString);
         //if successful, fill the tree
         if ( null != rs )
         {
            // The tree is replaced rather than added to, so a second call discards earlier nodes;
            // blank categories are skipped and a null category adds no node.
            myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");
            while ( rs.next() )
            {
               String s = (String) rs.getObject(1);
               if ( s == null )
               {
                  s = "Event Category";
               }
               else if ( !s.trim().equals("") )
               {
                  DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(s.trim());
                  myCriteriaValueSelectionTree.add(curNode);
               }
            }
         }
         else
         {
            DebugOutput.log(viewDebug, 5, "EventTypeCriteriaWrapped.setCriteriaValueSelectionTree: result set = null." );
         }
         // Saved values that the query did not return are added as extra nodes, so an earlier
         // selection stays visible and selectable.
         checkSavedObjects(getCriteriaDataValueList());
      }
      catch ( SQLException ex )
      {
         DebugOutput.log(viewDebug, 5, "EventTypeCriteriaWrapped.setCriteriaValueSelectionTree exception: " + ex.getMessage());
      }
   }

   public void setServerSideQueryData()
   {
      // The where fragments test noticeType.Category, so this join must be part of the query;
      // being an outer join, notices without a matching type row stay in the result with a null
      // category.
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN","NoticeType","notices.noticeType = NoticeType.noticeType"));
   }

   public String getIncludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer(256);
      String o;
      // Each selected value becomes one equality test joined by OR, so A and B give
      // noticeType.Category = 'A' OR noticeType.Category = 'B', and an empty list gives an empty
      // string; a value such as it's is written as 'it''s'.
      for (int x=0; x<myCriteriaDataValueList.size(); x++)
      {
         if ( x > 0 )
            sb.append( " OR " );
         o = (String)myCriteriaDataValueList.elementAt(x);
         sb.append( " noticeType.Category = '" );
         // quotes are doubled so the value stays inside the SQL literal
         sb.append( o == null ? o : o.replace("'", "''") );
         sb.append( "'" );
      }
      return sb.toString();
   }


   public String getExcludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer(256);
      String o;
      // For A and B this builds (noticeType.Category != 'A') AND (noticeType.Category != 'B') OR
      // noticeType.Category is null; since SQL binds AND tighter than OR, a notice passes when its
      // category is neither value or is null.
      for (int x=0; x<myCriteriaDataValueList.size(); x++)
      {
         if ( x > 0 )
         {
            sb.append( " AND " );
         }
         o = (String)myCriteriaDataValueList.elementAt(x);
         sb.append( " (noticeType.Category != '" );
         // quotes are doubled so the value stays inside the SQL literal
         sb.append( o == null ? o : o.replace("'", "''") );
         sb.append( "')" );
      }
      //include unknowns
      sb.append( " OR noticeType.Category is null");
      return sb.toString();
   }

   /**
    * Compares each saved value with the text of the tree's direct children and appends a node only
    * when nothing matches, so no duplicates are added; myCriteriaValueSelectionTree must already
    * be set.
    */
   private void checkSavedObjects(Vector savedObjs)
   {
      for ( int i = 0 ; i < savedObjs.size() ; i++ )
      {
         String savedPN = (String) savedObjs.elementAt(i);

         boolean found = false;
         for ( Enumeration treeNodes = myCriteriaValueSelectionTree.children() ; treeNodes.hasMoreElements() ; )
         {
            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) treeNodes.nextElement();
            if ( curNode.toString().equals(savedPN) )
            {
               found = true;
               break;
            }
         }

         if ( !found )
         {
            DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(savedPN);
            myCriteriaValueSelectionTree.add(curNode);
         }
      }
   }

   public Class getSibling()
   {
      // Looks the class up on the first call and reuses the cached value afterward.
      return eventCategoryCriteriaClass == null?(eventCategoryCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.EventCategoryCriteria")):eventCategoryCriteriaClass;
   }

   public CriteriaWrapper getWrapper()
   {
      return new EventCategoryCriteriaWrapper(this);
   }

   /**
    * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
    * lookup can be used in field initializers and expressions without a try block.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
