/*
 * Query criterion that turns selected racks and enclosures into SQL conditions on device keys.
 * Each RackEnclosureObject in myCriteriaDataValueList becomes a subquery, built by buildSQLQuery,
 * that walks the device_associations table outward from the container's device key. The subqueries
 * are joined with OR, and the exclude form wraps them in NOT. The container data is loaded in two
 * steps that must run in order: stickContainersIntoHash fills containerHash, then
 * stickREAssociationsIntoHash links containers to their parent racks.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class AssociationCriteriaBaseDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{

	public static final String NAME = "Device By Rack Data";
	
  static DebugSubsystem viewDebug = new DebugSubsystem(AssociationCriteriaBaseDataObject.class, "for details on the queries that are created ");

  /**
   * Maps each container key (Integer) to a tree node whose user object is that container's
   * RackEnclosureObject; it is rebuilt on every stickContainersIntoHash call.
   */
  protected Hashtable containerHash;
  
  /**
   * Transient, so a deserialized object has no bundle until setRBTranslatedText runs again. If the
   * bundle is missing, the error is printed and the field keeps its previous value.
   */
  transient ResourceBundle rbTranslatedText = null;
  
	static final long serialVersionUID = -2319390176733438273L;

  public static final String DEVICES_DK_IN_STR=" devices.devicekey in\n";
  public static final String DEVICEKEY_IN_STR=" devicekey in\n";
	public static final String devkey1String = "(select devicekey1 from device_associations where devicekey2 in\n" ;
	public static final String DEV_KEY_STRING = "(select devicekey from devices where ";
  public static final int UNKNOWN_RACK_DEVKEY = -1;  
  protected static final String RACK_ENCL_TAG_OBJ_ID = "RackEnclTagObjID";



  public AssociationCriteriaBaseDataObject()
  {
    super();
    setRBTranslatedText();
  }


    
    public void setServerSideQueryData()
    {
        // The left outer join keeps devices that have no devContainerAndRole row.
        addJoinDataObject( new JoinDataObject( "LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey" ));
    } 

  protected void setRBTranslatedText()
  {
      try
      {
          rbTranslatedText = ResourceBundle.getBundle( "com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.DeviceByRackPanel", Locale.getDefault() );
      }
      catch(MissingResourceException mre)
      {
          System.out.println("\nERROR In AssociationCriteriaBaseDataObject - Could not get ResourceBundle containing translated text! \n" + mre );
      }

      
  }

   protected void setRBTranslatedText(Locale locale)
  {
      try
      {
          rbTranslatedText = ResourceBundle.getBundle( "com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.DeviceByRackPanel", locale );
      }
      catch(MissingResourceException mre)
      {
          System.out.println("\nERROR In AssociationCriteriaBaseDataObject - Could not get ResourceBundle containing translated text! \n" + mre );
      }

      
  }
   


  public String toString()
  {
    return new String( "" );
  }


    public static void buildSQLQuery (StringBuffer sb, RackEnclosureObject reObj, int index, boolean useDevicesTableName) {

	// Each level is one hop through device_associations, from devicekey2 to devicekey1. With key 5
	// and two levels, the output starts with "( devices.devicekey in\n(". It then nests two
	// device_associations selects around the devices select for deviceKey =5, closes them with
	// three parentheses and adds " UNION ". Next comes one nested select closed by two
	// parentheses, and finally "))". Devices two hops and one hop away are matched, but not the
	// container itself.
	int numLevels = 2;

	sb.append("(");
	if (useDevicesTableName) {
	    sb.append(DEVICES_DK_IN_STR);
	} else { 
	    sb.append(DEVICEKEY_IN_STR);
	}
	sb.append("(");

	
	if (reObj.getContainerType().intValue() == 13) {
	    // Containers of type 13 need one more level of association nesting.
	    numLevels += 1;
	}

	for (int i = 0; i < numLevels; i++) {
	    for (int j = 0; j < (numLevels-i); j++) {
		sb.append(devkey1String);
	    }
	    sb.append(DEV_KEY_STRING);
            sb.append(" devices.deviceKey =");
	    sb.append(reObj.getContainerKey());
	    // One closing parenthesis for each devkey1String opened in this branch, plus one for
	    // DEV_KEY_STRING.
	    for (int j = 0; j < (numLevels-i+1); j++) {
		sb.append(")");
	    }
	    sb.append("\n");
	    if (i < (numLevels-1)) {
		sb.append(" UNION ");
	    }
	}

	sb.append("))");

    }

  private boolean isRackSelected(RackEnclosureObject tmpREObj) {
      boolean found = false;

      Integer parentKey = tmpREObj.getParentKey();

      // Only type 14 containers that have a parent key can be covered by another selected entry;
      // every other case returns false.
      if ((tmpREObj.getContainerType().intValue() != 14) || (parentKey == null)) {
	  return found;
      }      

      for (int j=0; j < myCriteriaDataValueList.size(); j++) {
	  Object obj = myCriteriaDataValueList.elementAt(j);
	  if (obj instanceof RackEnclosureObject) {
	      RackEnclosureObject tmpREObj2 = (RackEnclosureObject)obj;
	      Integer tmpContainerKey = tmpREObj2.getContainerKey();
	      if (tmpContainerKey != null) {
		  // has this rack been selected as well??
		  if (parentKey.intValue() == tmpContainerKey.intValue()) {
		      found = true;
		      break;
		  }
	      }
	  }
      }      
      return found;
  }

    public String getIncludeWhereString( Locale localeToUse )
    { 
	StringBuffer sb = new StringBuffer(256);
	boolean haveOneClause = false;

	// Every list element is cast to RackEnclosureObject, so the list must hold only those. An
	// empty list, or one where every entry is skipped, gives an empty string.
	for ( int i = 0; i < myCriteriaDataValueList.size(); i++ )
	{
	    RackEnclosureObject tmpREObj = (RackEnclosureObject) myCriteriaDataValueList.elementAt(i);
	    if (tmpREObj.getContainerType().intValue()==14) {
		// skip this container when its parent rack is also selected
		if (isRackSelected(tmpREObj)) continue;
		if (haveOneClause) {
		    sb.append(" OR ");
		}
		haveOneClause = true;
		buildSQLQuery(sb, tmpREObj, i, true);
	    }
	    else
	    {
		// Entries whose key equals UNKNOWN_RACK_DEVKEY (-1) add no clause.
		if (tmpREObj.getContainerKey().intValue() == UNKNOWN_RACK_DEVKEY)
		    continue;
		if (haveOneClause)
		{
		    sb.append(" OR ");
		}
		haveOneClause = true;
		buildSQLQuery(sb, tmpREObj, i, true);
	    }
	
	}
	return sb.toString();
    }

    
    /**
     * With an empty include string this gives an empty string, as getIncludeWhereString does.
     */
    public String getExcludeWhereString( Locale localeToUse )
    {
	StringBuffer sb = new StringBuffer(256);

	String includeString = getIncludeWhereString(localeToUse);
	if (includeString.length() == 0) {
	    return includeString;
	}
	sb.append(" NOT (");
	sb.append(includeString);
	sb.append(" )");
	return sb.toString();
    }
    
   protected void checkSavedObjects(Vector savedObjs) 
   {
   }
  
  

  
  public void getData() 
  {   
  }

	public void setCriteriaValueSelectionTree (Locale locale) {
			super.setCriteriaValueSelectionTree(locale);
	
	}


	public void stickContainersIntoHash(BrowserResultSet rs)
	{
		// Creates a fresh table on each call, so earlier containers are dropped, and a repeated
		// key keeps only the last row. Columns are key, name, id and type. Name and id are
		// trimmed, and the parent key and name start as null.
		containerHash = new Hashtable();
		while (rs.next())
		{
			Integer containerKey = (Integer)rs.getObject(1);
			String containerName = ((String)rs.getObject(2)).trim();
			String containerId = ((String)rs.getObject(3)).trim();
			Integer containerType = (Integer)rs.getObject(4);
			RackEnclosureObject rackEnclosureObject = new RackEnclosureObject(containerKey, containerName, containerId, containerType, null, null);
			DefaultMutableTreeNode containerNode = new DefaultMutableTreeNode(rackEnclosureObject);
			containerHash.put(containerKey, containerNode);
		}
	}
	
	public void stickREAssociationsIntoHash(BrowserResultSet rs)
	{
		// Requires stickContainersIntoHash to have run first. Column 1 is the rack key and column
		// 2 the enclosure key. Rows with no rack key are skipped, and an enclosure missing from
		// containerHash is logged at level 2 and skipped.
		while (rs.next())
		{
			Integer rackKey = (Integer)rs.getObject(1);
			Integer enclosureKey = (Integer)rs.getObject(2);
			if (rackKey != null)
			{
				DefaultMutableTreeNode containerNode = (DefaultMutableTreeNode)containerHash.get(enclosureKey);
				if (containerNode == null)
				{
					viewDebug.log(2, "Did not find container object for " + enclosureKey);
					continue;
				}
				RackEnclosureObject tmpREObj = (RackEnclosureObject)containerNode.getUserObject();
				tmpREObj.setParentKey(rackKey);
				DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)containerHash.get(rackKey);
				// The parent name is set only when the rack itself was loaded into containerHash;
				// otherwise just the parent key is recorded.
				if (tmpNode != null) {
					RackEnclosureObject tmpREObj2 = (RackEnclosureObject)tmpNode.getUserObject();
					if (tmpREObj2 != null) {
						tmpREObj.setParentName(tmpREObj2.getContainerName());
					}
				}
			}
		}
	}
	
	public void buildRoot()
	{
	}

}
