package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria on the cluster product name. The selected values are plain Strings taken from the
 * clusterType table.
 */
public class ClusterTypeDataObject extends CriteriaDataObject implements ListCriteriaDataObject {
  transient int statusResponseId;
  transient boolean listenForEvent = true;

  static DebugSubsystem viewDebug = new DebugSubsystem(ClusterTypeDataObject.class, "for details on the queries that are created ");
  final static long serialVersionUID = -6115058290397282974L;


  public ClusterTypeDataObject(){
  }

  public void setServerSideQueryData(){
  }

  
  
  /**
   * Joins the selected names with ", ". For example, "A" and "B" give "A, B", and an empty
   * selection gives "".
   */
  public String toString(){
    StringBuffer toStringText = new StringBuffer(250);
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      String clusterProdName = (String)myCriteriaDataValueList.elementAt(i);
      if(i > 0){
        toStringText.append(", ");
      }
      toStringText.append(clusterProdName);
    }
    return toStringText.toString();
  }


/** Get the sql part of a query string that will retrieve all of the
  * records for a given select criteria with the included clause.
  * Here is an example:<br>
  * <code>
  * clusterType.clusterProdName = 'MSCS' OR clusterType.clusterProdName = 'PDS'
  * </code>
  *
  * <p>In this example, we are querying only Cluster Names matching up to
  * up to one of two Cluster Name strings.  The individual clauses are 
  * logically OR'd together within a 'where' clause.<br>
  *
  * @param localeToUse the Locale to be used in the callout menus associated with the criteria.
  *
  * @return the 'where' clause.
  */
  public String getIncludeWhereString(Locale localeToUse){
    StringBuffer sb = new StringBuffer(256);
    sb.append("( ");

    // Names are quoted, so each one is passed through InvalidCharCheck.sqlSafeThis before it is
    // placed between the single quotes.
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      if(i > 0)
        sb.append(" OR ");
      String clusterProdName = (String)myCriteriaDataValueList.elementAt(i);

      sb.append("clusterType.clusterProdName = '");
      sb.append(InvalidCharCheck.sqlSafeThis(clusterProdName));
      sb.append("'");
    }

    sb.append(") ");


    /*
     * On Oracle, also match the device's product sub-types against the cluster product id
     */
    
    if (MxCMS.isOracle())  {
      
      // This is the same sub-type join condition as in the status criteria, ANDed after the name
      // group when the database is Oracle.
      sb.append(" AND ");
      
      sb.append("(devices.ProductSubType = clusterType.ClusterProdId OR "+
	    "devices.subType2 = clusterType.ClusterProdId OR "+
	    "devices.subType3 = clusterType.ClusterProdId OR "+
	    "devices.subType4 = clusterType.ClusterProdId OR "+
	    "devices.subType5 = clusterType.ClusterProdId OR "+
	    "devices.subType6 = clusterType.ClusterProdId OR "+
	    "devices.subType7 = clusterType.ClusterProdId OR "+
	    "devices.subType8 = clusterType.ClusterProdId)  ");
    }
  

    return sb.toString();
  }






/** Get the sql part of a query string that will retrieve all of the 
  * records for a given select criteria with the excluded clause.
  * Here is an example:<br>
  * <code>
  * clusterType.clusterProdName != 'MSCS'  AND clusterType.clusterProdName != 'PDS'
  * </code>
  *
  * <p>In this example, we are querying only Cluster Names not matching up to
  * up to one of two Cluster Name strings.  The individual clauses are 
  * logically AND'd together within a 'where' clause.<br>
  *
  * @param localeToUse the Locale to be used in the callout menus associated with the criteria.
  *
  * @return the 'where' clause.
  */
  public String getExcludeWhereString(Locale localeToUse){

    StringBuffer sb = new StringBuffer(256);
    sb.append("( ");

    // Each inequality test is ANDed, so a row is kept only when its name differs from every
    // selected name.
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      if(i > 0)
          sb.append(" AND ");
      String clusterProdName = (String)myCriteriaDataValueList.elementAt(i);

      sb.append("clusterType.clusterProdName != '");
      sb.append(InvalidCharCheck.sqlSafeThis(clusterProdName));
      sb.append("'");
    }
    sb.append(") ");

    if (MxCMS.isOracle())  {
      
      sb.append(" AND ");
      
      sb.append("(devices.ProductSubType = clusterType.ClusterProdId OR "+
	    "devices.subType2 = clusterType.ClusterProdId OR "+
	    "devices.subType3 = clusterType.ClusterProdId OR "+
	    "devices.subType4 = clusterType.ClusterProdId OR "+
	    "devices.subType5 = clusterType.ClusterProdId OR "+
	    "devices.subType6 = clusterType.ClusterProdId OR "+
	    "devices.subType7 = clusterType.ClusterProdId OR "+
	    "devices.subType8 = clusterType.ClusterProdId)  ");
    }
  
    return sb.toString();
  }





  public void setCriteriaValueSelectionTree(Locale locale){
    super.setCriteriaValueSelectionTree(locale);
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT DISTINCT clusterProdName ");
    sb.append("FROM clusterType ");
    // Names that are blank or null are excluded, so every row read below is expected to hold a
    // string.
    sb.append("WHERE NOT (clusterProdname = ' ' OR clusterProdname IS NULL)");
    String queryString = sb.toString();

    BrowserResultSet rs=null;
    try{
      rs = DatabaseQueryExecutor.execute(queryString);
    }
    catch(SQLException ex){
      DebugOutput.log(viewDebug, 5,
          "ClusterNameDataObject.setCriteriaValueSelectionTree exception: "
          + ex.getMessage());
      // On an SQL error the tree is left as the superclass set it, and the failure is only logged.
      return;
    }

    if(rs != null){
      // The tree is replaced only when a result set exists. Each distinct name becomes a leaf
      // under the "clusters" root.
      myCriteriaValueSelectionTree = new DefaultMutableTreeNode("clusters");

    }
    else{
      DebugOutput.log(viewDebug, 5,
                    "ClusterNameDataObject.setCriteriaValueSelectionTree: result set = null.");
      return;
    }

    while(rs.next()){
      // Trimmed, so the leaf text matches names compared exactly in findObjectInTree.
      String clusterProdName = ((String)rs.getObject(1)).trim();

      DefaultMutableTreeNode clusterProdNameNode = new DefaultMutableTreeNode(clusterProdName);
      myCriteriaValueSelectionTree.add(clusterProdNameNode);
    }
  }




  protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
    Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
    while( enumr.hasMoreElements() ){
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
      if (node.isLeaf() && (node.getParent() != null)){
        Object obj = node.getUserObject();
        // The comparison is exact and case-sensitive, unlike the status criteria, which also
        // accept a name in any case.
        if(name.equals(obj.toString()))
          return obj;
      }
    }
    // With force set, the raw name is returned as the value even when no tree leaf matches.
    if(force == true)
      return name;

    InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
    throw e;
  }
}
