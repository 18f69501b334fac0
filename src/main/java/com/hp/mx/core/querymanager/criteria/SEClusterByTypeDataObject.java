/*
 * Builds SQL where-clause fragments that pick clusters having a Storage Essentials node, narrowed
 * by the cluster product values the user chose, and fills the list of values the user can choose
 * from. The chosen values live in the inherited myCriteriaDataValueList, which toString,
 * getIncludeWhereString and getExcludeWhereString all read. setCriteriaValueSelectionTree loads
 * candidate values from the clusterType table into the inherited myCriteriaValueSelectionTree.
 * findObjectInTree resolves a typed name against that tree, so a name only matches once the tree
 * has been filled.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class SEClusterByTypeDataObject extends CriteriaDataObject implements
      ListCriteriaDataObject {

   /**
    * Marked transient, so this field and listenForEvent are left out when the object is
    * serialized.
    */
   transient int statusResponseId;

   transient boolean listenForEvent = true;

   /**
    * Caches the Class object so the initializer below looks the class up by name only once.
    */
   static Class seClusterByTypeDataObjectClass;

   /**
    * Created when the class is initialized; loadClass throws NoClassDefFoundError if the name
    * cannot be resolved, which fails that initialization.
    */
   static DebugSubsystem viewDebug = new DebugSubsystem( seClusterByTypeDataObjectClass == null ? ( seClusterByTypeDataObjectClass =
                                                                                                                                    loadClass( "com.hp.mx.core.querymanager.criteria.SEClusterByTypeDataObject" ) )
                                                                                                                                                                                                                  : seClusterByTypeDataObjectClass,
                                                               "for details on the queries that are created " );

   static final long serialVersionUID = 2375756490291935829L;

   /**
    * Does no work for this criterion and returns at once.
    */
   public void setServerSideQueryData() {
   		return;
   }

   public String toString() {

      StringBuffer toStringText = new StringBuffer( 250 );

      // Joins the chosen values with ", ": a list of A and B gives "A, B", and an empty list gives
      // an empty string.
      for ( int i = 0; i < myCriteriaDataValueList.size(); i++ ) {

         String clusterProdName = ( String ) myCriteriaDataValueList.elementAt( i );

         if ( i > 0 ) {
            toStringText.append( ", " );
         }

         toStringText.append( clusterProdName );

      }

      return toStringText.toString();

   }

   /**
    * This method return a where clause expression for the db
    * handler to use in a query.
    */
   public String getIncludeWhereString( Locale localeToUse ) {

      // The fixed part keeps only devices that are the second key of a NodeToCluster association
      // whose first key is a device with producttype 1 carrying StorageEssentials in any of its
      // eight subtype columns.
      StringBuffer sb = new StringBuffer( 256 );

      // Clusters that have a Storage Essentials node
      sb.append( "devices.devicekey in " );
      sb
            .append( "(select distinct device_associations.devicekey2 from device_associations " );
      sb.append( "where device_associations.associationtypenumber='NodeToCluster' and " );
      sb.append( "device_associations.devicekey1 in " );
      sb
            .append( "(select devices.devicekey from devices where devices.producttype=1 " );
      sb.append( "and " );
      sb.append( "(devices.productsubtype='StorageEssentials' or " );
      sb
            .append( "devices.subtype2='StorageEssentials' or devices.subtype3='StorageEssentials' or " );
      sb
            .append( "devices.subtype4='StorageEssentials' or devices.subtype5='StorageEssentials' or " );
      sb
            .append( "devices.subtype6='StorageEssentials' or devices.subtype7='StorageEssentials' or " );
      sb.append( "devices.subtype8='StorageEssentials')" + "))" );

      // Append include criteria
      int criteriaListSize = myCriteriaDataValueList.size();

      // With no chosen values only the fixed part is returned, so every such cluster matches.
      if ( criteriaListSize > 0 ) {
         sb.append( "AND (" );

         int numSubTypes = 8;
         // Tests each chosen value against each of the eight subtype columns and ORs every term,
         // so a device matches if any column holds any value; values A and B give 16 terms,
         // starting (productsubtype='A') OR (productsubtype='B') OR (subType2='A').
         for ( int subCount = 1; subCount <= numSubTypes; subCount++ ) {

            if ( subCount > 1 ) {
               sb.append( " OR " );
            }

            String subBase = "subType";

            // The first column is named productsubtype; the other seven are subType2 to subType8.
            if( subCount == 1 ) {
               subBase = "productsubtype";
            }

            else {
               subBase = subBase + subCount;
            }


            for ( int i = 0; i < myCriteriaDataValueList.size(); i++ ) {

               if ( i > 0 ) {
                  sb.append( " OR " );
               }

               String clusterProdName = ( String ) myCriteriaDataValueList
                     .elementAt( i );

               sb.append( "(" );
               sb.append( subBase );
               sb.append( "=" );
               sb.append( "'" );
               // The value is built into the SQL text rather than bound as a parameter, so it goes
               // through InvalidCharCheck.sqlSafeThis before it is placed between the quotes.
               sb.append( InvalidCharCheck.sqlSafeThis( clusterProdName ) );
               sb.append( "'" );
               sb.append( ")" );
            }
         }

         sb.append( ")" );
      }

      return sb.toString();
   }

   /**
    * This method returns a where clause or subquery that can be
    * used in the where clause of a host query.
    */
   public String getExcludeWhereString( Locale localeToUse ) {

      StringBuffer sb = new StringBuffer( 256 );

      // Clusters that have a Storage Essentials node
      sb.append( "devices.devicekey in " );
      sb
            .append( "(select distinct device_associations.devicekey2 from device_associations " );
      sb.append( "where device_associations.associationtypenumber='NodeToCluster' and " );
      sb.append( "device_associations.devicekey1 in " );
      sb
            .append( "(select devices.devicekey from devices where devices.producttype=1 " );
      sb.append( "and " );
      sb.append( "(devices.productsubtype='StorageEssentials' or " );
      sb
            .append( "devices.subtype2='StorageEssentials' or devices.subtype3='StorageEssentials' or " );
      sb
            .append( "devices.subtype4='StorageEssentials' or devices.subtype5='StorageEssentials' or " );
      sb
            .append( "devices.subtype6='StorageEssentials' or devices.subtype7='StorageEssentials' or " );
      sb.append( "devices.subtype8='StorageEssentials')" + "))" );

      // Append exclude criteria
      int criteriaListSize = myCriteriaDataValueList.size();

      // The terms are ANDed, so a device is kept only if none of its eight subtype columns holds
      // any chosen value; a single value A gives 8 terms such as (productsubtype!='A' or
      // productsubtype is null).
      if ( criteriaListSize > 0 ) {

         sb.append( "AND (" );

         int numSubTypes = 8;

         for ( int subCount = 1; subCount <= numSubTypes; subCount++ ) {

            if ( subCount > 1 ) {
               sb.append( " AND " );
            }

            String subBase = "subType";

            if( subCount == 1 ) {
               subBase = "productsubtype";
            }

            else {
               subBase = subBase + subCount;
            }

            for ( int i = 0; i < myCriteriaDataValueList.size(); i++ ) {

               if ( i > 0 ) {
                  sb.append( " AND " );
               }

               String clusterProdName = ( String ) myCriteriaDataValueList
                     .elementAt( i );

               sb.append( "(" );
               sb.append( subBase );
               sb.append( "!=" );
               sb.append( "'" );
               sb.append( InvalidCharCheck.sqlSafeThis( clusterProdName ) );
               sb.append( "'" );
               // In SQL a != test is not true for NULL, so without the is-null branch devices with
               // an empty subtype column would drop out.
               sb.append( " or " + subBase + " is null)" );
            }
         }
         sb.append( ")" );
      }

      return sb.toString();

   }

   /**
    * This method fills a Tree with all possible clusterProdId values
    * from the clusterType table.
    */
   public void setCriteriaValueSelectionTree( Locale localeToUse ) {

      // The superclass runs first; its tree stays in place if the query below fails before the new
      // root is assigned.
      super.setCriteriaValueSelectionTree( localeToUse );

      StringBuffer sb = new StringBuffer()

      .append( "SELECT DISTINCT clusterProdId " )
            .append( "FROM clusterType " )
            .append(
                  "WHERE NOT (clusterProdId = ' ' OR clusterProdId IS NULL)" );

      String queryString = sb.toString();

      Connection con = null;

      try {

         con = DatabaseManager.getDefaultDatabase().getConnection(
               "SEClusterByTypeDataObject.setCriteriaValueSelectionTree()" );

         Statement st = con.createStatement();
         ResultSet rs = null;
         rs = st.executeQuery( queryString );

         // The root is only a label and each row becomes a direct leaf under it; findObjectInTree
         // depends on values being leaves that have a parent.
         myCriteriaValueSelectionTree = new DefaultMutableTreeNode(
               "seclusters" );

         while ( rs.next() ) {

            String clusterProdName = rs.getString( 1 ).trim();

            DefaultMutableTreeNode clusterProdNameNode = new DefaultMutableTreeNode(
                  clusterProdName );

            // Add the leaf to the root node
            myCriteriaValueSelectionTree.add( clusterProdNameNode );
         }

         rs.close();
         st.close();
      }
      catch ( Exception ex ) {
         // Any failure, SQL errors included, is only logged and the method does not throw.
         viewDebug.exception( ex );
      }
      finally {
         try {
            // Runs on both the success and failure paths so the connection is handed back; con is
            // still null if getConnection itself failed.
            DatabaseManager.getDefaultDatabase().releaseConnection( con );
         }
         catch ( Exception sqle ) {
            viewDebug.exception( sqle );
         }
      }
   }

   /**
    * This method tries to find the input value among the leaves of the
    * tree of candidate values. When force is set, an unknown name is
    * returned as is.
    */
   protected Object findObjectInTree( String name, boolean force )
         throws InvalidQueryException {

      // Postorder walk; only leaves with a parent count, so the root is never matched, even when
      // the tree holds no values.
      Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();

      while ( enumr.hasMoreElements() ) {

         DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) enumr
               .nextElement();
         if ( node.isLeaf() && node.getParent() != null ) {

            Object obj = node.getUserObject();

            // The match is exact and case-sensitive against the leaf's text, and the first match
            // in postorder wins.
            if ( name.equals( obj.toString() ) ) {
               return obj;
            }
         }
      }

      // With force, an unknown name comes back as the plain String rather than a tree value;
      // without it, InvalidQueryException with INVALID_CRITERIA_VALUE is thrown.
      if ( force == true )
         return name;
      else {
         InvalidQueryException e = new InvalidQueryException(
               InvalidQueryException.INVALID_CRITERIA_VALUE, name );
         throw e;
      }
   }
   /**
    * Turns the checked ClassNotFoundException into an unchecked error so it can be called from a
    * static field initializer.
    */
   static Class loadClass( String className ) {
      try {
         return Class.forName( className );
      }
      catch ( ClassNotFoundException e ) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
