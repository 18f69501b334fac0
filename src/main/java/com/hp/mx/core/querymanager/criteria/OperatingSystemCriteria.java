/*
 * Builds an operating-system query criterion over DB_DeviceInfoEx, joined to devices by deviceKey.
 * setServerSideQueryData registers the join and three display columns. The include and exclude
 * methods turn the selected values in myCriteriaDataValueList into SQL WHERE fragments, with
 * separate branches for Oracle and MS SQL. A selected value is either an OperatingSystemObject or
 * a "name|description" string. setCriteriaValueSelectionTree queries the distinct name, version
 * and description triples, and buildCriteriaValueSelectionTree shapes them into a two-level tree
 * of CriteriaTag nodes, indexed through osNodeHash. The selection-map, selection-list and
 * findObjectInTree methods cast node user objects to CriteriaTag, so they expect that tree to be
 * built first.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class OperatingSystemCriteria extends CriteriaDataObject
													implements ListCriteriaDataObject {
	static DebugSubsystem viewDebug = new DebugSubsystem(OperatingSystemCriteria.class,"for details on the queries that are created ");

	/**
	 * Maps an upper-cased parent key to its tree node. It is replaced by a new Hashtable each time
	 * a tree is built, and being transient it is not serialized.
	 */
	transient Hashtable osNodeHash;
	static final long serialVersionUID      = 5439803093101924268L;
	/**
	 * One label level for the OS name and one for the version, matching the tree depth below the
	 * root.
	 */
	private static final int NUM_LABEL_LEVELS = 2; 

	public OperatingSystemCriteria() {
		super();
		myHierarchical = true;
	}

	public void setServerSideQueryData() {
	
		// The outer join keeps devices that have no DB_DeviceInfoEx row, so their OS columns read
		// as NULL; the exclude clause adds IS NULL tests to keep such rows.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN",
			"DB_DeviceInfoEx",
			"devices.deviceKey = DB_DeviceInfoEx.deviceKey"));

		// add columns
		addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.OSName",
										"com.hp.mx.portal.applet.view.tableview.StringRenderer",
										ColumnDataObject.COL_POSITION_LAST,
										110, true,
										null,
										"OSName"));
	
		addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.OSVersion",
										"com.hp.mx.portal.applet.view.tableview.StringRenderer",
										ColumnDataObject.COL_POSITION_LAST,
										100, true,
										null,
										"OSVersion"));

		addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.OSDescription",
										"com.hp.mx.portal.applet.view.tableview.StringRenderer",
										ColumnDataObject.COL_POSITION_LAST,
										110, true,
										null,
										"OSDescription"));
	}

	/**
	* Return a string representation of this object.
	*
	*@return  comma-separated full strings of the selected values.
	*/
	public String toString() {
		// OperatingSystemObject entries give their full string; String entries are used as they are.
		StringBuffer toStringText = new StringBuffer(250);
		for ( int i=0 ; i < myCriteriaDataValueList.size() ; i++ ) {
			Object valueObj = myCriteriaDataValueList.elementAt(i);
			// The separator goes only before the second and later entries, so one value gives no
			// comma and an empty list gives "".
			if (i > 0) {
				toStringText.append(", ");
			}
			if (valueObj instanceof OperatingSystemObject) {
				toStringText.append(((OperatingSystemObject)valueObj).toFullString());
			} else {
				toStringText.append(valueObj);
			}
		}
		
		return toStringText.toString();
	}

	/**
	 * ORs one parenthesised clause per value inside " ( ... )". Example: a leaf
	 * OperatingSystemObject for Linux, version 2.4, description Red Hat gives
	 * (DB_DeviceInfoEx.OSName = 'Linux'  AND DB_DeviceInfoEx.OSVersion = '2.4' AND
	 * DB_DeviceInfoEx.OSDescription = 'Red Hat'). An empty list gives only the outer parentheses.
	 */
	public String getIncludeWhereString(Locale localeToUse) {
		StringBuffer sb = new StringBuffer(256);

		sb.append(" (");
		// create include query
		for (int i=0; i < myCriteriaDataValueList.size(); i++) {
			Object valueObject = myCriteriaDataValueList.elementAt(i);
			if (i > 0) {
					sb.append(" OR ");
			}

			if (valueObject instanceof String) {
				// the object is not and individual OS/Version...it is an OS and Description combination...
				// split it into its component parts and address those directly
				String queryCriteria = (String)valueObject;
				// Splits at the first '|', so "Linux|Red Hat" gives the name "Linux" and the
				// description "Red Hat", and any later '|' stays in the description. A string with
				// no '|' makes index -1, and substring then throws
				// StringIndexOutOfBoundsException.
				int index		= queryCriteria.indexOf("|");
				String osName	   = queryCriteria.substring(0, index);
				String description = queryCriteria.substring(index + 1);
				sb.append("(DB_DeviceInfoEx.OSName = '");
				sb.append(InvalidCharCheck.sqlSafeThis(osName));
				sb.append("'");
				// check for oracle and length of string is zero.
				if (!MxCMS.isOracle() || (MxCMS.isOracle() && description.length() != 0)) {
					sb.append(" AND DB_DeviceInfoEx.OSDescription = '");
					sb.append(InvalidCharCheck.sqlSafeThis(description));
					sb.append("'");
				}
				sb.append(")");
			} else {
				OperatingSystemObject osObj = (OperatingSystemObject)valueObject;
				sb.append("(DB_DeviceInfoEx.OSName = '");
				sb.append(InvalidCharCheck.sqlSafeThis(osObj.getOperatingSystem()));
				sb.append("' ");
	
				// A parent object stands for every version of a name and description, so only a
				// leaf adds the version test.
				if ((osObj.getIsParent() == false) ){
					// check for oracle and length of string is zero.
					if (!MxCMS.isOracle() || (MxCMS.isOracle() && osObj.getVersionNumber().length() != 0)) {
						sb.append(" AND DB_DeviceInfoEx.OSVersion = '");
						sb.append(InvalidCharCheck.sqlSafeThis(osObj.getVersionNumber()));
						sb.append("' ");
					}
				}			

				
				// check for oracle and length of string is zero.
				if (!MxCMS.isOracle() || (MxCMS.isOracle() && osObj.getDescription().length() != 0)) {
					sb.append("AND DB_DeviceInfoEx.OSDescription = '");
					sb.append(InvalidCharCheck.sqlSafeThis(osObj.getDescription()));
					sb.append("'");
				}
				sb.append(")");
			}
			
		}
		sb.append(" )");

		return sb.toString();
	}

	/**
	 * ANDs one negated clause per value. Each clause also admits NULL columns, because in SQL a !=
	 * test against NULL is unknown and would drop the row.
	 */
	public String getExcludeWhereString(Locale localeToUse) {

		StringBuffer sb = new StringBuffer(256);
		StringBuffer nullCheck	  = new StringBuffer(256);
		// These flags make sure each IS NULL test is added to nullCheck at most once, however many
		// values are processed.
		boolean OSNameDone		= false;
		boolean OSDescriptionDone = false;
		boolean OSVersionDone	 = false;

		sb.append(" (");

		for (int i=0; i < myCriteriaDataValueList.size(); i++) {
			Object valueObject = myCriteriaDataValueList.elementAt(i);

			if (i > 0) {
					sb.append(" AND ");
			}

			if (valueObject instanceof String) {
				// A String value is "name|description"; the clause is parenthesised so it binds
				// as one unit with the neighbouring ANDs.
				String queryCriteria = (String)valueObject;
				int index		= queryCriteria.indexOf("|");
				String osName	   = queryCriteria.substring(0, index);
				String description = queryCriteria.substring(index + 1);
				sb.append("(DB_DeviceInfoEx.OSName != '");
				sb.append(InvalidCharCheck.sqlSafeThis(osName));
				// here is where we are checking for nulls and doing second test if they don't equal
				sb.append("' OR DB_DeviceInfoEx.OSName IS NULL");
				// check for oracle and length of string is zero.
				if (!MxCMS.isOracle() || description.length() != 0) {
					sb.append(" OR DB_DeviceInfoEx.OSDescription != '");
					sb.append(InvalidCharCheck.sqlSafeThis(description));
					sb.append("' OR DB_DeviceInfoEx.OSDescription IS NULL");
				}
				sb.append(")");
			} else {
				// Outside MS SQL and Oracle, each column is compared on its own, and a NULL test
				// sits next to every != test.
				if (!MxCMS.isMsSQL() && !MxCMS.isOracle()) {
					// standard SQL
					// (DB_DeviceInfoEx.OSName != 'Linux' OR DB_DeviceInfoEx.OSName IS NULL OR DB_DeviceInfoEx.OSVersion != '2.0' OR DB_DeviceInfoEx.OSVersion is NULL)
					OperatingSystemObject osObj = (OperatingSystemObject)valueObject;
					sb.append(" (DB_DeviceInfoEx.OSName != '");
					sb.append(InvalidCharCheck.sqlSafeThis(osObj.getOperatingSystem()));
					// this is where we are testing for nulls
					sb.append("' OR DB_DeviceInfoEx.OSName IS NULL");
	
					if ((osObj.getIsParent() == false)) {
						// here we are taking care of not equal causing null results
						// check for oracle and length of string is zero.
						if (!MxCMS.isOracle() || (MxCMS.isOracle() && osObj.getDescription().length() != 0)) {
							sb.append(" OR DB_DeviceInfoEx.OSVersion != '");
							sb.append(InvalidCharCheck.sqlSafeThis(osObj.getVersionNumber()));
							// testing for nulls
							sb.append("' OR DB_DeviceInfoEx.OSVersion IS NULL");
						}
					}
					sb.append(")");
				} else {  // MS SQL or Oracle
					// here the compare from char(50) fields is failing because MS systems systems come through
					// with extra blanks...here I have to use a compound not equal, first combining the two fields and stripping
					// right blanks
		
					StringBuffer nameExpr = new StringBuffer(256);
					StringBuffer valueExpr = new StringBuffer(256);
				
					OperatingSystemObject osObj = (OperatingSystemObject)valueObject;
		
					nameExpr.append("RTRIM(DB_DeviceInfoEx.OSName)");
					valueExpr.append(new StringBuffer().append(" '").append(InvalidCharCheck.sqlSafeThis(osObj.getOperatingSystem())).append("' ").toString());
				
					// The OSName test is always the first entry in nullCheck, so it needs no
					// leading OR, and each later test starts with " OR".
					if (!OSNameDone){
						nullCheck.append(" DB_DeviceInfoEx.OSName IS NULL");
						OSNameDone = true;
					}
					
					// check for oracle and length of string is zero.
					if (!MxCMS.isOracle() || (MxCMS.isOracle() && osObj.getDescription().length() != 0)) {
						if (MxCMS.isMsSQL()){
							nameExpr.append(" + RTRIM(DB_DeviceInfoEx.OSDescription)");
							valueExpr.append(new StringBuffer().append(" + '").append(InvalidCharCheck.sqlSafeThis(osObj.getDescription())).append("' ").toString());
						} else { // assume oracle
							nameExpr.append(" || RTRIM(DB_DeviceInfoEx.OSDescription)");
							valueExpr.append(new StringBuffer().append(" || '").append(InvalidCharCheck.sqlSafeThis(osObj.getDescription())).append("' ").toString());
						}
						if (!OSDescriptionDone) {
							nullCheck.append(" OR DB_DeviceInfoEx.OSDescription IS NULL");
							OSDescriptionDone = true;
						}
					}
		
					if ((osObj.getIsParent() == false)) {
						// check for oracle and length of string is zero.
						if (!MxCMS.isOracle() || (MxCMS.isOracle() && osObj.getVersionNumber().length() != 0)) {
							if(MxCMS.isMsSQL()){
								nameExpr.append( " + RTRIM(DB_DeviceInfoEx.OSVersion)");
								valueExpr.append(new StringBuffer().append(" + '").append(InvalidCharCheck.sqlSafeThis(osObj.getVersionNumber())).append("' ").toString());
							} else { // assume oracle
								nameExpr.append(" || RTRIM(DB_DeviceInfoEx.OSVersion)");
								valueExpr.append(new StringBuffer().append(" || '").append(InvalidCharCheck.sqlSafeThis(osObj.getVersionNumber())).append("' ").toString());
							}
		
							if (!OSVersionDone){
								nullCheck.append(" OR DB_DeviceInfoEx.OSVersion IS NULL");
								OSVersionDone = true;
							}
						}
					}
		
		
					// One != test covers the whole combination, so a device is excluded only when
					// its trimmed, concatenated fields match exactly.
					sb.append(new StringBuffer().append(" ( ").append(nameExpr).append(" != ").append(valueExpr).append(" ) ").toString());
				}
			} 
		}
		// nullCheck is appended after the loop only for Oracle. It is ORed once against the whole
		// ANDed list, inside the outer parentheses.
		if (MxCMS.isOracle()) {
			sb.append(new StringBuffer().append(" OR ( ").append(nullCheck).append(" ) ").toString());
		}

		sb.append(" )");

		return sb.toString();
	}
	
	/**
	 * Check to see if all values exist in the tree. If not, add them.
	 * Otherwise the sub-selections may not match the parent selection
	 * @param savedObjs
	 */
	private void checkSavedObjects(Vector savedObjs) {
		// For each saved OperatingSystemObject that is not found among the tree's leaves, the
		// object is added under a node keyed by its upper-cased OS name, and that node is created
		// when osNodeHash has none. DefaultMutableTreeNode.add removes a child from its old parent
		// first, so adding an existing parent again to the root moves it rather than duplicating
		// it.
		String osName;
		boolean found;
		DefaultMutableTreeNode childNode;
		DefaultMutableTreeNode parentNode;
		
		
		for(int i=0; i<savedObjs.size();i++){
			Object obj = savedObjs.elementAt(i);
		
			if (obj instanceof OperatingSystemObject) {
				OperatingSystemObject osObj = (OperatingSystemObject) obj;
				// check to see if this node is in the tree
				found = false;
				for (Enumeration dItem = myCriteriaValueSelectionTree.depthFirstEnumeration();
				dItem.hasMoreElements();) {
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
					if (tempTree.isLeaf()){
						if (osObj.equals((OperatingSystemObject)tempTree.getUserObject())) {
							found = true;
							break;
						}
					}
				}// for loop
				if (!found){ // add value to the tree
					osName = osObj.getOperatingSystem();
					// A blank OS name is skipped, the same as in the tree builders.
					if (!osName.equals(""))
					{
						childNode = new DefaultMutableTreeNode(osObj);
						parentNode = (DefaultMutableTreeNode) osNodeHash
								.get(osName.toUpperCase());
						if (parentNode == null) {
							DefaultMutableTreeNode osNode = new DefaultMutableTreeNode(
									osName);
							osNodeHash.put(osName.toUpperCase(), osNode);
							parentNode = (DefaultMutableTreeNode) osNodeHash
									.get(osName.toUpperCase());
						}
						if (parentNode != null) {
							myCriteriaValueSelectionTree.add(parentNode);
							parentNode.add(childNode);
						}
					}
				}
			}
		}
	}

	public void setCriteriaValueSelectionTree(Locale locale) {
		// The superclass runs first, and then the distinct OS triples are read. On SQLException
		// the message is logged at level 5 and no tree is built from the query.
		super.setCriteriaValueSelectionTree(locale);		

		String queryString = "SELECT DISTINCT DB_DeviceInfoEx.OSName, DB_DeviceInfoEx.OSVersion, DB_DeviceInfoEx.OSDescription " +
							"From DB_DeviceInfoEx";
		
		BrowserResultSet rs;
		try {
			rs = DatabaseQueryExecutor.execute(queryString);
			buildCriteriaValueSelectionTree(rs,locale);
		}catch(SQLException ex){
			DebugOutput.log(viewDebug, 5, new StringBuffer().append("setCriteriaValueSelectionTree.setCriteriaValueSelectionTree exception: ").append(ex.getMessage()).toString());
			return;
		}
		
		if ( rs == null ) {
			DebugOutput.log(viewDebug, 5, "OperatingSystemCriteria.setCriteriaValueSelectionTree: result set = null.");
			return;
		}
	}


	/**
	 * Groups the rows under parent nodes whose String user object is "name|description", with
	 * OperatingSystemObject leaves. A new parent is made only when the tag differs, ignoring case,
	 * from the previous row's tag. Parents are attached to the root after the loop in Hashtable
	 * key order, so sibling order does not follow row order.
	 */
	public void buildRoot(BrowserResultSet rs){
		String osName;
		String version;
		String description;
		OperatingSystemObject tempOSObject;

		osNodeHash = new Hashtable();

		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");
		String prevNodeTag = new String("");

		while ( rs.next() ) {
			// Each column is cast to String and trimmed, so a NULL column value throws
			// NullPointerException here.
			osName = ((String) rs.getObject(1)).trim(); // OSName
			version = ((String) rs.getObject(2)).trim(); // OSVersion
			description = ((String) rs.getObject(3)).trim(); // OSDescription

			if (!osName.equals("")) {
				tempOSObject = new OperatingSystemObject(osName, version, description);
				DefaultMutableTreeNode tempNode;
				tempNode = new DefaultMutableTreeNode(tempOSObject);

				StringBuffer tagBuffer = new StringBuffer(osName);
				tagBuffer.append("|");
				tagBuffer.append(description);
				String nodeTag = tagBuffer.toString();                    

				if (!nodeTag.equalsIgnoreCase(prevNodeTag)) {
					DefaultMutableTreeNode tempNode2 = new DefaultMutableTreeNode(nodeTag);
					osNodeHash.put(nodeTag.toUpperCase(), tempNode2);
					prevNodeTag = nodeTag; // so I don't try to build another node for this tag
				}
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) osNodeHash.get(nodeTag.toUpperCase());
				parentNode.add(tempNode);
			}
		}

		Enumeration keyEnum = osNodeHash.keys();

		while (keyEnum.hasMoreElements()){
			Object keyObject = keyEnum.nextElement();
			DefaultMutableTreeNode tempNode2 = (DefaultMutableTreeNode)osNodeHash.get(keyObject);
			myCriteriaValueSelectionTree.add(tempNode2);
		}
	}
	
	/**
	 * Builds a root CriteriaTag with ID "Root". Below it, each parent node stands for one name
	 * plus description and carries a name-level label, and each child stands for a version and
	 * carries a version-level label. Parents are found through osNodeHash by their upper-cased
	 * value string.
	 */
	public void buildCriteriaValueSelectionTree(BrowserResultSet rs, Locale locale){
		String osName;
		String version;
		String description;
		OperatingSystemObject tempOSObject;
		OperatingSystemObject parentOSObject;
		String osNameLabel = null;
		String osVersionLabel = null;

		osNodeHash = new Hashtable();
		
		//Get the name and version label text
		try {
			// If the bundle or either key is missing, getBundle or getString throws
			// MissingResourceException, and the English labels "name" and "version" are used
			// instead.
			ResourceBundle bundle = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources", locale);

			osNameLabel = bundle.getString("DEVICE_OS_NAME_LABEL");
			osVersionLabel = bundle.getString("DEVICE_OS_VERSION_LABEL");
		}
		catch (MissingResourceException mre){
			osNameLabel = "name";
			osVersionLabel = "version";
		}

		CriteriaTag rootObject = new CriteriaTag();
		rootObject.setID("Root");
		rootObject.setLabel("Root");
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode(rootObject);

		while ( rs.next() ) {
			osName = ((String) rs.getObject(1)).trim(); // OSName
			version = ((String) rs.getObject(2)).trim(); // OSVersion
			description = ((String) rs.getObject(3)).trim(); // OSDescription

			if (!osName.equals("")) {
				tempOSObject = new OperatingSystemObject(osName, version, description);
				// The two-argument constructor gives the parent-level object, which has a name and
				// description but no version.
				parentOSObject = new OperatingSystemObject(osName, description);
				//Now create the tree object. Start with the version object
				CriteriaTag userObject = new CriteriaTag();
				userObject.setValueObject(tempOSObject);
				userObject.setLevelLabel(osVersionLabel);
				userObject.setLabel(tempOSObject.versionNumber);
				userObject.setID(tempOSObject.getValueString());
				DefaultMutableTreeNode versionNode = new DefaultMutableTreeNode(userObject);
				
				//Now see if the version parent node is in the tree.
				DefaultMutableTreeNode osNode = (DefaultMutableTreeNode) osNodeHash.get(parentOSObject.getValueString().toUpperCase());
				
				//If the parent is not part of the tree, create the node and add it.
				if (null == osNode){
					CriteriaTag parentObject = new CriteriaTag();
					parentObject.setValueObject(parentOSObject);
					parentObject.setID(parentOSObject.getValueString());
					parentObject.setLevelLabel(osNameLabel);
					parentObject.setLabel(parentOSObject.getValueString());
					osNode = new DefaultMutableTreeNode(parentObject);
					osNodeHash.put(parentOSObject.getValueString().toUpperCase(), osNode);
					// Each parent is attached when it is first created, so the order of the root's
					// children follows first appearance in the result set.
					myCriteriaValueSelectionTree.add(osNode);
				}
				//Add the version node to the parent node
				osNode.add(versionNode);
			}
		}
	}

	/**
	 * Automation events are ignored.
	 */
	public void eventOccurred(AutomationEvent ae){}

	public Class getSibling() {
		return OSNameComparisonCriteria.class;
	}

	public CriteriaWrapper getWrapper() {
		return new OperatingSystemCriteriaWrapper(this);
	}
	
	/**
	 * Returns an empty map when no tree exists. Otherwise it returns the root's direct children
	 * keyed by their "id" attribute, in TreeMap natural order, so those IDs must be mutually
	 * Comparable.
	 */
	public Map getSelectionMap(){
		Map selectionMap = new TreeMap();

		if (myCriteriaValueSelectionTree != null){
			selectionMap = buildSelectionMap(myCriteriaValueSelectionTree);
		}
		return selectionMap;
	}

	public Map getSelectionMap(Object parentID){
		Map selectionMap = new TreeMap();
		DefaultMutableTreeNode parentTree = null;
		
		// The tree is not checked for null here. The breadth-first search stops at the first node
		// whose "id" attribute equals parentID, and an unmatched ID returns an empty map.
		Enumeration theEnum =
			myCriteriaValueSelectionTree.breadthFirstEnumeration();
		while (theEnum.hasMoreElements()) {
			DefaultMutableTreeNode dataNode =
				(DefaultMutableTreeNode) theEnum.nextElement();
			CriteriaTag tagObject = (CriteriaTag) dataNode.getUserObject();
			Object tagID = tagObject.getAttrObject("id");
			if (tagID.equals(parentID)) {
				parentTree = dataNode;
				break;
			}
		}
		
		if (parentTree != null){
			selectionMap = buildSelectionMap(parentTree);
		}
		return selectionMap;

	}

	public List getSelectionList(){
		List selectionList = new ArrayList();
		if (myCriteriaValueSelectionTree != null){
			// The breadth-first order lists parent values before version values. The root has no
			// value object, so hasValueObject filters it out.
			Enumeration nodeEnum = myCriteriaValueSelectionTree.breadthFirstEnumeration();
			while (nodeEnum.hasMoreElements()){
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
				CriteriaTag tag = (CriteriaTag) treeNode.getUserObject();
				if (tag.hasValueObject()){
					selectionList.add(tag.getValueObject());
				}
			}
		}
		else{
			return selectionList;
		}
		return selectionList;

	}

	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
		// Postorder visits children before their parent, so a version tag with a matching ID is
		// found before its parent. A matching tag without a value object gets a new
		// OperatingSystemObject built from the name. With no match, force also fabricates one;
		// otherwise INVALID_CRITERIA_VALUE is thrown.
		Enumeration theEnum = myCriteriaValueSelectionTree.postorderEnumeration();
		while ( theEnum.hasMoreElements() ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) theEnum.nextElement();
			CriteriaTag tag = (CriteriaTag) node.getUserObject();
			if (name.equals(tag.getID())){
				Object valueObject = tag.getValueObject();
				if (valueObject != null){
					return valueObject;
				}else {
					return new OperatingSystemObject(name);
				}
			}
		}
		if(force){
			return new OperatingSystemObject(name);
		}else {
			InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
			throw e;
		}
	}

	/**
	 * Only direct children are included, and a later child with an equal ID replaces an earlier
	 * one.
	 */
	private Map buildSelectionMap(DefaultMutableTreeNode parent){
		Map selectionMap = new TreeMap();

		Enumeration childEnum = parent.children();
		while (childEnum.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum.nextElement();
			CriteriaTag object = (CriteriaTag) node.getUserObject();
			selectionMap.put(object.getAttrObject("id"),object);
		}
		return selectionMap;
	}

	/**
	 * Returns the tag IDs on the path from the top level to the value. A leaf
	 * OperatingSystemObject gives its parent ID and its own ID, and a parent gives one ID. Any
	 * other CriteriaValue fails the cast to OperatingSystemObject.
	 */
	public List getTagIDListForValue(Object value){
		String[] tagIDArray;
		if (value instanceof CriteriaValue){
			OperatingSystemObject valueObject = (OperatingSystemObject) value;
			if (!valueObject.getIsParent()){
				//Need to add 2 IDs
				String[] tmpIDArray = {valueObject.getParentValueString(),valueObject.getValueString()};
				tagIDArray = tmpIDArray;
			}
			else{
				//Need only the top node id
				String[] tmpIDArray = {valueObject.getValueString()};
				tagIDArray = tmpIDArray;
			}
			return Arrays.asList(tagIDArray);
		}
		else{
			// build the cumulative "a", "a|b", ... IDs from the '|'-separated value
			String valueString = (String)value;
			// StringTokenizer skips empty tokens, so "Linux||2.4" yields only "Linux" and "2.4".
			// "Linux|Red Hat|2.4" becomes "Linux", "Linux|Red Hat", "Linux|Red Hat|2.4".
			StringTokenizer tokenizer = new StringTokenizer(valueString,"|");
			tagIDArray = new String[tokenizer.countTokens()];
			int i = 0;
			while (tokenizer.hasMoreTokens()){
				tagIDArray[i] = tokenizer.nextToken();
				i++;
			}

			List tagIDList = new ArrayList(tagIDArray.length);
			StringBuffer currentTagID = new StringBuffer();
			for (int j = 0; j<tagIDArray.length;j++){
				currentTagID.append(tagIDArray[j]);
				tagIDList.add(currentTagID.toString());
				currentTagID.append("|");
			}	
			return tagIDList;
		}
	}
	
	public CriteriaLevelLabelModel getLevelLabelInfo(Locale locale) {
		ResourceBundle rbTranslatedText = null; 	
		
		try 
		{   			
			rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources", 
						   										   	   	 		locale);	 		 
		}
		catch (MissingResourceException mre)
		{
			System.out.println("\nERROR In OperatingSystemCriteria - Could not get ResourceBundle containing translated text! \n" + mre);
		}	
	
		CriteriaLevelLabelModel levelLabelInfo = new CriteriaLevelLabelModel();
		// Level 0 holds the name label and level 1 the version label, read from the same bundle
		// keys the tree builder uses.
		levelLabelInfo.setNumLevels(NUM_LABEL_LEVELS);
		levelLabelInfo.setLevelLabelListEntry(0, rbTranslatedText.getString("DEVICE_OS_NAME_LABEL"));		
		levelLabelInfo.setLevelLabelListEntry(1, rbTranslatedText.getString("DEVICE_OS_VERSION_LABEL"));
		return levelLabelInfo;
	}
}
