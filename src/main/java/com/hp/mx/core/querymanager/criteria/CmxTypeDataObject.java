package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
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
 * Criteria on the cluster management software type. The selected values are NodeObjects that pair
 * a query name with a display name.
 */
public class CmxTypeDataObject extends CriteriaDataObject implements ListCriteriaDataObject {
  transient int statusResponseId;
  transient boolean listenForEvent = true;

  static DebugSubsystem viewDebug = new DebugSubsystem(CmxTypeDataObject.class, "for details on the queries that are created ");

  /**
   * Not static, so this field is an instance field rather than the serialization version key.
   */
  final long serialVersionUID = -2200620796957585201L;

  public void setServerSideQueryData(){
    // A LEFT OUTER JOIN keeps device rows that have no clusterInfo row. Those rows then fail the
    // IN test in the include clause.
    addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "clusterInfo", "devices.devicekey = clusterInfo.ClusterDeviceKey"));
  }

  public String toString(){
    StringBuffer toStringText = new StringBuffer(250);
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      // The display text comes from NodeObject.toString, while the SQL uses getQueryName.
      String displayName = (((NodeObject)myCriteriaDataValueList.elementAt(i)).toString());
      if(i > 0){
        toStringText.append(", ");
      }
      toStringText.append(displayName);
    }
    return toStringText.toString();
  }


/** Get the sql part of a query string that will retrieve all of the
  * records for a given select criteria with the included clause.
  * Here is an example:<br>
  * The clause will limit devices to only those with CMX 'MSCS' running.<br>
  * <code>
  * (clusterInfo.ClusterDeviceKey IN ( SELECT clusterDeviceCmx.DeviceKey FROM clusterDeviceCmx , cmxType WHERE clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND  (cmxType.CMX_Name = 'MSCS' ) ) )
  * </code>
  *
  * <p>The individual CMX name clauses are 
  * logically OR'd together.<br><br>
  *
  * @param localeToUse the Locale to be used in the callout menus associated with the criteria.
  *
  * @return the 'where' clause.
  */
  public String getIncludeWhereString(Locale localeToUse){
    StringBuffer sb = new StringBuffer(256);
    // There are three levels of nesting: the outer group, the IN subquery, and the OR group of
    // names. They are closed in reverse by the three " )" appends.
    sb.append(" (");
    sb.append("clusterInfo.ClusterDeviceKey IN ");
    sb.append("( SELECT clusterDeviceCmx.DeviceKey ");
    sb.append("FROM clusterDeviceCmx , cmxType ");
    sb.append("WHERE clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND ");

    String cmxName = "";
    sb.append(" (");
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      if(i > 0)
        sb.append(" OR ");
      // The query name, not the display label, is what is matched against cmxType.CMX_Name.
      cmxName = ((NodeObject)myCriteriaDataValueList.elementAt(i)).getQueryName();
      sb.append("cmxType.CMX_Name = '");
      sb.append(InvalidCharCheck.sqlSafeThis(cmxName));
      sb.append("'");
    }
    sb.append(" )");
    sb.append(" )");
    sb.append(" )");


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

/** Get the sql part of a query string that will retrieve all of the 
  * records for a given select criteria with the excluded clause.<br>
  * It is the included clause preceded by NOT.
  *
  * @param localeToUse the Locale to be used in the callout menus associated with the criteria.
  *
  * @return the 'where' clause.
  */
  public String getExcludeWhereString(Locale localeToUse){
    StringBuffer sb = new StringBuffer(256);
    // The result is NOT applied to the whole include string. When Oracle is used, that string also
    // contains the sub-type clause, so the negation covers it too.
    sb.append(" NOT ");
    sb.append(getIncludeWhereString(localeToUse));
    return sb.toString();
  }

  public void getData(){
  }



  public void setCriteriaValueSelectionTree(Locale locale){
    super.setCriteriaValueSelectionTree(locale);
    // Only cmxType rows with DeviceType 6 are listed.
    String queryString = "SELECT DISTINCT CMX_Name FROM cmxType WHERE DeviceType = 6";

    BrowserResultSet rs=null;
    try{
      rs = DatabaseQueryExecutor.execute(queryString);
    }
    catch(SQLException ex){
      DebugOutput.log(viewDebug, 5,
          "ClusterNameDataObject.setCriteriaValueSelectionTree exception: "
          + ex.getMessage());
      return;
    }

    if(rs != null){
      myCriteriaValueSelectionTree = new DefaultMutableTreeNode("clusters");

    }
    else{
      DebugOutput.log(viewDebug, 5,
                    "ClusterNameDataObject.setCriteriaValueSelectionTree: result set = null.");
      return;
    }

    while(rs.next()){
      String cmxName = ((String)rs.getObject(1)).trim();


      NodeObject cmxNode;
      // Two known names get a longer display label. Any other name is shown as it is.
      if (cmxName.equalsIgnoreCase("Cluster Admin")) {	
	  cmxNode = new NodeObject(cmxName, "Compaq Intelligent Cluster Administrator");
      }
      else if (cmxName.equalsIgnoreCase("MSCS")) {
	cmxNode = new NodeObject(cmxName, "Microsoft Cluster Service");		
      }
      else {
	cmxNode = new NodeObject(cmxName, cmxName);
      }

      
      DefaultMutableTreeNode cmxNameNode = new DefaultMutableTreeNode(cmxNode);
      myCriteriaValueSelectionTree.add(cmxNameNode);
    }
  }


  /**
   * The match is made against NodeObject.toString, the same text shown by toString above.
   */
  protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
    Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
    while( enumr.hasMoreElements() ){
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
      if (node.isLeaf() && (node.getParent() != null)){
        Object obj = node.getUserObject();
        if(name.equals(obj.toString())) {
          return obj;
        }
      }
    }
    // With force set, this builds a NodeObject using the same labelling rules as the tree, so a
    // forced value displays like a listed one.
    if(force == true) {
      NodeObject cmxNode;
      if (name.equalsIgnoreCase("Cluster Admin")) {	
	  cmxNode = new NodeObject(name, "Compaq Intelligent Cluster Administrator");
      }
      else if (name.equalsIgnoreCase("MSCS")) {
	cmxNode = new NodeObject(name, "Microsoft Cluster Service");		
      }
      else {
	cmxNode = new NodeObject(name, name);
      }
      return cmxNode;
    }
    // Code 2 is raised for an unmatched name when force is false.
    InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
    throw e;
  }
}
