package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.utilities.DebugOutput;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DeviceByClusterAssocCriteria - Device association criteria which associates
 * single system instance containers with their component systems for criteria
 * purposes
 */
 
public class DeviceByClusterAssocCriteria
  extends AssociationCriteriaBaseDataObject
{
  public final static String NAME = "Device By Cluster Association Data";

  public void setServerSideQueryData()
  {
	  super.setServerSideQueryData(); //just a pass-through for now
  }

  /**
   * <p>This method overrides the toString() method in the parent
   * criteria to return a better string.
   *
   */

  public String toString()
  {
    String toStringText = "";
    RackEnclosureObject  reObj  = null;
    boolean includeString = false;

    // Get the resource bundle
    if(rbTranslatedText == null)
      setRBTranslatedText();

    // Process the Criteria values
    if (myCriteriaDataValueList != null)  {

      // Removing a non-enclosure entry shifts the following entry into index i, and the loop then
      // skips it.
      for (int i = 0; i < myCriteriaDataValueList.size(); i++) {

        // Reset this flag.
    	includeString = true;
        
        Object obj =  myCriteriaDataValueList.get(i);

        if (obj instanceof RackEnclosureObject ) {
        	
          	reObj = (RackEnclosureObject)myCriteriaDataValueList.get(i);
          	
          	
          	// <devices in enclosure>:
          	toStringText = toStringText + rbTranslatedText.getString("DevsInEnclosure");
          	
          	
          	// <Enclosure name><parent name in parenthesis>
          	toStringText = toStringText + " " + reObj.toString();
          	Integer parentKey = reObj.getParentKey();
          	// The parent name is shown in parentheses only when a parent key is present.
          	if (parentKey != null) {
          		toStringText = toStringText + " (" + reObj.getParentName() + ")";
          	}

	          // if not the last obj in the list add a semicolon to seperate.
	
	          if (i < myCriteriaDataValueList.size()-1 && includeString)
	            toStringText = toStringText + "; ";
          }
          else {

	          // If the object in the list is not a RackEnclosure object then remove it.
	
	          myCriteriaDataValueList.remove(i);
          }
        }
      }
    else {
      return toStringText;
      }
    return toStringText;
  } // end toString

  /**
   * index is not used. With numLevels fixed at 1 this builds: (devicekey in (select devicekey1
   * from device_associations where devicekey2 in (select devicekey from devices where
   * devices.deviceKey = <key>)))
   */
  public static void buildSQLQuery(StringBuffer sb,RackEnclosureObject reObj, int index, boolean useDevicesTableName)
  {
	  int numLevels = 1;		//a single association level; the loop stays general
      
      sb.append("(");
      if(useDevicesTableName)
      {
      	sb.append(" devices.devicekey in\n");
      }
      else
      {
      	sb.append(" devicekey in\n");
      }
		for (int i=0; i<numLevels; i++) {
		    for (int j=0; j<numLevels-i; j++) {
		    	sb.append("(select devicekey1 from device_associations where devicekey2 in\n");
		    }
		    sb.append("(select devicekey from devices where ");
		    // The container key is concatenated as a number; a null key yields the literal text
		    // null.
		    sb.append(" devices.deviceKey =");
		    sb.append(reObj.getContainerKey());
		    for (int j=0; j<numLevels-i+1; j++) {
		    	sb.append(")");
		    }
		    sb.append("\n");
		    if (i < numLevels-1) {
		    	sb.append(" OR ");
		   		 if(useDevicesTableName)
		   		 {
		   		 	sb.append(" devices.devicekey in\n");
		   		 }
		   		 else
		   		 {
		   		 	sb.append(" devicekey in\n");
		   		 }
			}
		}
      sb.append(")");
  }
  
  
  /**
   * True only for a type 6 entry whose parent key equals the container key of another selected
   * entry in the list.
   */
  private boolean isClusterSelected(RackEnclosureObject tmpREObj)
  {
	  boolean found = false;
	  Integer parentKey = tmpREObj.getParentKey();
	  if((tmpREObj.getContainerType().intValue() == 6) && parentKey != null)
	  {
		  for (int j = 0; j < myCriteriaDataValueList.size(); j++) {

              Object obj =  myCriteriaDataValueList.elementAt(j);
	    	  if(obj instanceof RackEnclosureObject)
	    	  {
	    		  RackEnclosureObject tmpREObj2 = (RackEnclosureObject) obj;
	    		  Integer tmpContainerKey = tmpREObj2.getContainerKey();
	    		  if(tmpContainerKey != null && parentKey.intValue() == tmpContainerKey.intValue())
	    		  {
	    			  found = true;
	    			  return found;
	    		  }
	    	  }
	      }
		  
	  }
	  return found;
  }

  public String getIncludeWhereString (Locale localeToUse) {

    RackEnclosureObject  tmpREObj  = null;
    StringBuffer           sb        = new StringBuffer(256);
    boolean haveOneClause = false;


    // Every entry must be a RackEnclosureObject; any other type causes a ClassCastException.
    for (int i = 0; i < myCriteriaDataValueList.size(); i++) {

      tmpREObj =  (RackEnclosureObject) myCriteriaDataValueList.elementAt(i);

      //determine what type of container we're dealing with
      if (tmpREObj.getContainerType().intValue() == 6) {
    	  
    	  // Clusters whose parent is also selected are skipped, since the parent's clause already
    	  // covers them.
    	  if(!isClusterSelected(tmpREObj))
    	  {
    	      if (haveOneClause)
    	          sb.append(" OR ");
    	      haveOneClause = true;
    	      
    	      buildSQLQuery(sb,tmpREObj,i, true);
    	  }
      }
	  else {
		// Only container type 6 produces SQL; other types are printed and dropped from the clause.
		System.out.println("Error -> "+tmpREObj.getContainerType());
      }
    }
    // Returns an empty string when no entry produced a clause.
    return sb.toString();
  } // end getIncludeWhereString

  public String getExcludeWhereString (Locale localeToUse) {
    
	StringBuffer           sb        = new StringBuffer(256);

    // Wraps the include clause in NOT; an empty include string gives an empty string.
    String includeString = getIncludeWhereString(localeToUse);
    if (includeString.length() == 0) {
      return includeString;
    }
    sb.append(" NOT (");
    sb.append(includeString);
    sb.append(" )");
   
    return sb.toString();
  } // end getExcludeWhereString

  public void setCriteriaValueSelectionTree (Locale locale)
  {
    super.setCriteriaValueSelectionTree(locale);
      
    BrowserResultSet rs = null;
    try {
	//execute the query
      String queryString = "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices WHERE productType = 6";
      // Loads every product type 6 device as a container, then their associations, before the tree
      // is rebuilt.
      rs = DatabaseQueryExecutor.execute(queryString);

      // And now stick them into the container hashe.
      stickContainersIntoHash(rs);
      
    	    // association query
    	    queryString = "select distinct device_associations.devicekey2 as \"rack_devkey\", devices.devicekey  as \"encl_devkey\" from device_associations FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1 where devices.devicekey in (select devicekey from devices where producttype = 6)";
    	    rs = DatabaseQueryExecutor.execute(queryString);
    	    // build the association relationships hashtable.
    	    stickREAssociationsIntoHash(rs);

      // put the cluster containers under a new root node
      
      buildRoot();

      // mark the previously saved objects in the tree

      checkSavedObjects(getCriteriaDataValueList());
    } // end try
    catch (SQLException ex) {
      // Failures are only logged; the tree is left in whatever state the calls above reached.
      DebugOutput.log(viewDebug, 5,
                      "DeviceByClusterAssoc.setCriteriaValueSelectionTree exception: " +
                      ex.getMessage());
    }
    catch (Exception ex) {
      DebugOutput.log(viewDebug, 5,
                      "DeviceByClusterAssoc.setCriteriaValueSelectionTree exception: " +
                      ex.getMessage());
      viewDebug.exception(ex);
    }
  } // end setCriteriaValueSelectionTree


  public void buildRoot()
  {
    DefaultMutableTreeNode  tmpNode   = null;
    RackEnclosureObject     tmpREObj  = null;
    DefaultMutableTreeNode  unknownRackNode = null;

    // set up new root
    myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");
    // Only containers of type 6 go under the new root, and they are added as name-only nodes with
    // no children.
    Enumeration keyEnum = containerHash.elements();

    while (keyEnum.hasMoreElements()) {
      tmpNode = (DefaultMutableTreeNode)keyEnum.nextElement();
      tmpREObj =  (RackEnclosureObject)tmpNode.getUserObject();

      if (tmpREObj.getContainerType().intValue() ==  6) {

    		// Push them all on the root.
    		myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(tmpREObj.getContainerName()));

      }
    } // end while have elements

  } // end buildRoot
  
  public java.lang.Class getSibling()
  {
  	return (deviceByClusterAssocComparisonCriteriaClass==null ? (deviceByClusterAssocComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByClusterAssocComparisonCriteria")) :
  		deviceByClusterAssocComparisonCriteriaClass);
  }
  
  public CriteriaWrapper getWrapper()
  {
    return new DeviceByClusterCriteriaWrapper(this);
  }
  
  public void addCriteriaValue (String criteriaValue, OperationMode criteriaDataMode)
  {

    if (criteriaValue != null) {

    
	    if (null == myUnresolvedCriteriaValueList) {
		      myUnresolvedCriteriaValueList = new ArrayList();
		 }

    // Stores the raw name; findObjectInTree resolves it later.
    myUnresolvedCriteriaValueList.add(criteriaValue);

    myResolved = false;
    }
  } // end addCriteriaValue
  
  protected Object findObjectInTree (String containerName, boolean forceResolution)
      throws InvalidQueryException {
	  // A known device without an entry in containerHash is handled like an unknown name.
	  MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(containerName);
	  DefaultMutableTreeNode tmpNode = (cluster == null) ? null :
			(DefaultMutableTreeNode) containerHash.get(new Integer(cluster.getDeviceKey()));
	  if(tmpNode != null)
	  {
	    RackEnclosureObject tmpREObj =  
	    		(RackEnclosureObject) tmpNode.getUserObject();
	    return tmpREObj;
	  }
	  else if(forceResolution)
	  {
		  // With forced resolution an unknown name becomes a placeholder object with key -1 and
		  // type 6.
		  return new RackEnclosureObject(
		    new Integer(-1), containerName, containerName, new Integer(6), null, null);
	  }
	  else
	  {
		InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, containerName);

	    throw e;
	  }
	}
  
  static Class deviceByClusterAssocComparisonCriteriaClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

} // end DeviceByClusterAssocCriteria
