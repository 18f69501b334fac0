package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.utilities.MxCMS;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * ClusterStatusValueCriteria extends CriteriaDataObject
 * and manages the criteria that relate to device status values.
 */


public class ClusterStatusValueCriteria extends CriteriaDataObject implements ListCriteriaDataObject {
  /**
   * Transient, so it is not serialized with the criteria; after deserialization it is null rather
   * than true.
   */
  transient Boolean firstTime = new Boolean(true);

  /**
   * Default caption returned by toString until setToString replaces it.
   */
  protected String toStringText = new String("Status selection");

  final static long serialVersionUID = 1302789106849973566L;

  /**
   * Adds no join data, so the query relies on tables joined elsewhere, such as devices and
   * clusterType for the Oracle clause.
   */
  public void setServerSideQueryData(){
    
  }

  
  
  public String toString(){
    return toStringText;
  }


  public void setToString(String text){
    toStringText = text;
  }


  /**
   * Takes the saved vector as the selected values without copying it. Each element must be an
   * IndexedCheckDataObject, or the where-string builders fail with a ClassCastException.
   */
  public void setSavedObjects(Vector savedObjs){
    myCriteriaDataValueList = savedObjs;
  }




/** Get the sql part of a query string that will retrieve all of the
  * records for a given select criteria with the included clause.
  * Here is an example:<br>
  * <code>
  * ( DeviceStatusValue.StatusValue = 2 OR DeviceStatusValue.StatusValue = 3) 
  * </code>
  *
  * <p>The individual clauses are logically OR'd
  * together within a 'where' clause.<br>
  *
  * @param localeToUse the Locale to be used in the callout menus associated with the criteria.
  *
  * @return the 'where' clause.
  */
  public String getIncludeWhereString(Locale localeToUse){
    StringBuffer sb = new StringBuffer(256);
    //the overall begin parenthesis
    sb.append("( ");

    // Each selected status adds one equality test, OR'd with the rest. With indexes 1 and 4 this
    // gives "( DeviceStatusValue.StatusValue = 1 OR DeviceStatusValue.StatusValue = 4) ". An empty
    // list gives "( ) ".
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      if(i > 0)
        sb.append(" OR ");
          
      IndexedCheckDataObject statusType = 
        (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);

      sb=sb.append("DeviceStatusValue.StatusValue = ");
      // The index is numeric, so it is appended unquoted and with no character checking.
      sb.append(statusType.getIndex());
    }
    //the final parenthesis
    sb.append(") ");



    /*
     * On Oracle, also match the device's product sub-types against the cluster product id
     */
    
    if (MxCMS.isOracle())  {
      
      // The Oracle clause is ANDed after the closing parenthesis, so it narrows the whole OR group
      // rather than a single status test.
      sb.append(" AND ");
      
      // A device matches when any of its eight product sub-type columns equals the cluster product
      // id.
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
  * ( DeviceStatusValue.StatusValue != 2 AND DeviceStatusValue.StatusValue != 3) 
  * </code>
  *
  * <p>The individual clauses are logically AND'd
  * together within a 'where' clause.<br>
  *
  * @param localeToUse the Locale to be used in the callout menus associated with the criteria.
  *
  * @return the 'where' clause.
  */
  public String getExcludeWhereString(Locale localeToUse){


    StringBuffer sb = new StringBuffer(256);
    sb.append("( ");

    // Exclusion is the negation of the include form, so each != test is ANDed. With indexes 1 and
    // 4 this gives "( DeviceStatusValue.StatusValue != 1 AND DeviceStatusValue.StatusValue != 4)
    // ".
    for(int i=0; i<myCriteriaDataValueList.size(); i++){
      if(i > 0)
          sb.append(" AND ");
      IndexedCheckDataObject statusType = 
        (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
      sb=sb.append("DeviceStatusValue.StatusValue != ");
      sb.append(statusType.getIndex());
    }

    sb.append(") ");


    // The sub-type match is still required when excluding; only the status tests are negated.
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

  /**
   * Builds a fixed list of five statuses, UNKNOWN through CRITICAL, under an unnamed root. The
   * order of insertion is the order shown in the selection tree.
   */
  public void setCriteriaValueSelectionTree(Locale locale){

    super.setCriteriaValueSelectionTree(locale);

    DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode()); 
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m.getRoot(); 

    IndexedCheckDataObject idco = new IndexedCheckDataObject(DeviceStatusType.UNKNOWN.getStatusValue(), 
                                                             DeviceStatusType.UNKNOWN.toString(), 
                                                             DeviceStatusType.UNKNOWN.getLabel(locale));
    // Inserting at getChildCount() appends, which keeps the statuses in the order listed here.
    m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount()); 

    idco = new IndexedCheckDataObject(DeviceStatusType.NORMAL.getStatusValue(), 
                                      DeviceStatusType.NORMAL.toString(),
                                      DeviceStatusType.NORMAL.getLabel(locale));
    m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount()); 

    idco = new IndexedCheckDataObject(DeviceStatusType.MINOR.getStatusValue(), 
                                      DeviceStatusType.MINOR.toString(),
                                      DeviceStatusType.MINOR.getLabel(locale));
    m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount()); 

    idco = new IndexedCheckDataObject(DeviceStatusType.MAJOR.getStatusValue(), 
                                      DeviceStatusType.MAJOR.toString(),
                                      DeviceStatusType.MAJOR.getLabel(locale));
    m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount()); 

    idco = new IndexedCheckDataObject(DeviceStatusType.CRITICAL.getStatusValue(), 
                                      DeviceStatusType.CRITICAL.toString(),
                                      DeviceStatusType.CRITICAL.getLabel(locale));
    m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount()); 
    // Only the root node is kept; the tree model is discarded once the children are attached.
    myCriteriaValueSelectionTree = rootNode; 
    
  }



  protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
    Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
    
    while( enumr.hasMoreElements() ){
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
      // The root is skipped because it has no parent and holds no IndexedCheckDataObject; only the
      // status leaves are compared.
      if (node.isLeaf() && (node.getParent() != null)){
      
        IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
        
        // match by index string first, then by name ignoring case
        if(name.equals(obj.getIndexStr()))
          return obj;
        else if(name.equalsIgnoreCase(obj.toString()))
          return obj;
      }
    }

    // With force set, an unknown name still yields an object, with index -1 and the name used as
    // both key and label, instead of an exception.
    if(force == true)
      return new IndexedCheckDataObject(-1, name, name);
    
    // Code 2 is raised when the name matches no status and force is false.
    InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
    throw e;
  }

}

/* End ClusterStatusValueCriteria.java */
