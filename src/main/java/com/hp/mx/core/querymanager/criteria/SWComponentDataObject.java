/*
 * Supplies software-component criteria for a device query: the user picks components or specific
 * versions from a repository tree, and those picks become SQL where-clause text over the devices,
 * CIM_SoftwareIdentity and mibostovcos tables. setCriteriaValueSelectionTree(MxUser, Locale) loads
 * the repository tree into eventData, and the tree lookups (addCriteriaValue, setDeliverableType,
 * getTagIDListForValue, the selection maps) search its nodes by their "id" and "SWTREE_OBJ" tag
 * attributes. Picked SWComponentObject instances collect in myCriteriaDataValueList.
 * getIncludeWhereString ORs one clause per pick, building bundles through createBundleQueryString
 * and single components through createWhereString and addVersionString, and getExcludeWhereString
 * wraps that clause in a NOT IN. getLevelLabelInfo fills the static resource bundle that toString
 * needs, so toString yields an empty string until it has run.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.swmaintenance.DivisionXlate;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWComponentDataObject extends CriteriaDataObject implements ListCriteriaDataObject{
    /**
     * Shared by every instance; messages are written only when the check for level 5 passes,
     * except the failure log in createWhereString, which logs without checking.
     */
    private static DebugSubsystem swDeploymentDebug;
    private static final int NUM_LABEL_LEVELS = 5;
    /**
     * Repository data for the current user; set only by setCriteriaValueSelectionTree(MxUser,
     * Locale). While it is null, the accessors below return their fallback values and the tree
     * searches do nothing.
     */
    private SWTreeEventData eventData = null;
    /**
     * Repository tree loaded under the "mxadmin" user name by createWhereString; addVersionString
     * reads it to find version weights for extra key names.
     */
    private SWTreeEventData fullTreeEventData = null;
    /**
     * Starts as a single package; setDeliverableType may change it to the bundle type, and
     * getOperationModeMap then offers only the "equal to" operation.
     */
    private int myDeliverableType  = SWComponentObject.PACKAGE;

    static final long serialVersionUID = -321652418173734744L;

    // Translated text, loaded in getLevelLabelInfo
    private static ResourceBundle rbTranslatedText = null;

    /**
     * Filled lazily by the static block below, which assigns it only while it is still null.
     */
    static Class componentDataObjectClass;

    static {
        // Registers this class's debug subsystem under the name "SoftwareDeployment"; classForName
        // converts a failed lookup into NoClassDefFoundError, so class initialisation fails rather
        // than continuing with a null class.
        swDeploymentDebug = new DebugSubsystem(componentDataObjectClass == null ?
                (componentDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.SWComponentDataObject")) : componentDataObjectClass,
                "SoftwareDeployment");
    }

    public SWComponentDataObject() {
        super();
        // Marks the criteria values as chosen from a tree rather than from a flat list.
        myHierarchical = true;
    }

    /**
     * The where clauses built below refer to CIM_SoftwareIdentity.TargetType, VersionString and
     * mibostovcos.packageos, and these two joins make those tables reachable from devices. LEFT
     * OUTER keeps devices that have no software rows.
     */
    public void setServerSideQueryData() {
        this.addJoinDataObject(new JoinDataObject(
                                    "LEFT OUTER JOIN",
                                    "CIM_SoftwareIdentity",
                                    "devices.deviceKey = CIM_SoftwareIdentity.NodeID"));

        this.addJoinDataObject(new JoinDataObject(
                                    "LEFT OUTER JOIN",
                                    "mibOSToVCOS",
                                    "CIM_SoftwareIdentity.TargetOperatingSystem = mibostovcos.cimos"));

        // Adds the software description and version string as result columns, each appended at the
        // last column position.
        addColumnDataObject(new ColumnDataObject(
                                    "CIM_SoftwareIdentity.Description",
                                    "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                    ColumnDataObject.COL_POSITION_LAST,
                                    110,
                                    true,
                                    null,
                                    "SWDescription"));

        addColumnDataObject(new ColumnDataObject(
                                    "CIM_SoftwareIdentity.VersionString",
                                    "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                    ColumnDataObject.COL_POSITION_LAST,
                                    110,
                                    true,
                                    null,
                                    "SWVersion"));
    }

    public String getSelectedRepository() {
        // Returns an empty string, not null, when no repository data has been loaded.
        return (eventData == null ? "" : eventData.getDefaultRepository());
    }

    public Hashtable getLeafHash() {
        return (eventData == null ? null : eventData.getHashTable());
    }

    public int getOpStat() {
        // Returns -1 as the status when no repository data has been loaded.
        return (eventData == null ? -1 : eventData.getOpStat());
    }

    public DefaultMutableTreeNode getTreeData() {
        return (eventData == null ? null : eventData.getRoot());
    }

    public String toString() {
        // Produces text such as "Agent - <equal-to label> <Version label> 2.1; Tool - <any
        // label>", where the labels come from OperationMode and the resource bundle. It returns ""
        // when no values are picked or getLevelLabelInfo has not yet loaded the bundle.
        StringBuffer toStringText = new StringBuffer("");
        int selComp;
        int selVer;

        if ((!this.myCriteriaDataValueList.isEmpty()) && (rbTranslatedText != null) ) {
            int count = this.myCriteriaDataValueList.size();
            SWComponentObject swComponent;
            SWComponentObject.WeightedVersion wVersion = null;
            for(int i=0; i < count; i++) {
                swComponent = (SWComponentObject)this.myCriteriaDataValueList.elementAt(i);
                // add component name
                toStringText.append(swComponent.getSWName());
                toStringText.append(" - ");

                // add selected comparison, such as "equal to", "less than", "greater than or equal to"
                selComp = swComponent.getSelectedComparison();
                toStringText.append(OperationMode.getStringForOption(selComp));

                // A component picked with "any value" shows only its name and comparison, with no
                // version part.
                if (selComp == CriteriaDataObject.ANY_VALUE_SELECTED) {
                    // no version was picked
                }
                else {
                    // get selected version point to right version
                    toStringText.append(" ");
                    toStringText.append(rbTranslatedText.getString("Version"));

                    toStringText.append(" ");
                    selVer = swComponent.getSelectedVersion();
                    wVersion = null;
                    // With no selected version (a negative index), "Version" is still appended,
                    // followed by nothing.
                    if (selVer >= 0) {
                        wVersion = swComponent.getVersion(selVer);
                        toStringText.append(wVersion.getVersion());
                    }
                }

                // A separator goes only between entries, so the last entry has no trailing "; ".
                if (i < count - 1)
                    toStringText.append("; ");
            }
        }
        return toStringText.toString();
    }

    // Builds the query for a bundle version: every package of the bundle has to be present.
    private StringBuffer createBundleQueryString(int selVer, SWComponentObject swCompObj, String osKey, String divisionKey, StringBuffer sb) {
        // Clause shape for a bundle version with packages A and B: "((devices.devicekey in (select
        // ... where <A>))) and (devices.devicekey in (select ... where <B>))))". Each device must
        // appear in the subquery for every package. The "(" is added before the first package, and
        // a ")" replaces " and " after the last.
        SWComponentObject.WeightedVersion wVersion = swCompObj.getVersion(selVer);
        Vector bundlePkgs = wVersion.getBundleComponents();
        for (int j=0; j<bundlePkgs.size(); j++) {
            SWComponentObject.BundlePkgObject bundlePkg = (SWComponentObject.BundlePkgObject)bundlePkgs.get(j);
            String keyName = InvalidCharCheck.sqlSafeThis(bundlePkg.getPkgKeyName());
            String version = InvalidCharCheck.sqlSafeThis(bundlePkg.getPkgVersion());
            // each bundle sub pkg performs an "equal to" operation
            int selComp = OperationMode.EQUALS;
            // Weight 0 is passed on without being read, because addVersionString compares weights
            // only for the ordering operations, never for "equal to".
            int weight = 0;
            if (j==0) {
                sb.append("(");
            }
            sb.append("(devices.devicekey in (select NodeID from CIM_SoftwareIdentity where ");
            // extra key names are not used for a bundle
            createWhereString(sb,keyName,version,weight,osKey,divisionKey, null, selComp);
            // These three parentheses close the outer group that createWhereString leaves open,
            // the "in (select" and the "(devices.devicekey" opened above.
            sb.append(")))");
            if (j==bundlePkgs.size()-1) {
                sb.append(")");
            } else {
                sb.append(" and ");
            }
        }
        return sb;
    }

    // CAUTION: osKey and divisionKey are provided in the SWComponentObject. Read carefully when revising.
    public String getIncludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
        String keyName = null;
        String version = null;
        String osKey = null;
        String divisionKey = null;
        Vector extraKeyNames = null;
        int selVer = 0;
        int weight = 0;
        int selComp = 0;
        SWComponentObject.WeightedVersion wVersion = null;
        boolean startParen = false;
        boolean endParen = false;

        // Every pick adds an alternative joined by " OR ", so a device matches if it satisfies any
        // one of the picked components.
        for (int i=0; i<myCriteriaDataValueList.size(); i++) {
            SWComponentObject swCompObj = (SWComponentObject)myCriteriaDataValueList.elementAt(i);
            divisionKey = swCompObj.getDivisionKey();
            osKey = swCompObj.getOsKey();
            selVer = swCompObj.getSelectedVersion();
            extraKeyNames = swCompObj.getExtraKeynames();
            wVersion = null;
            if (i>0) {
                sb.append(" OR ");
            }
            if (swCompObj.getDeliverableType() == SWComponentObject.BUNDLE) {
                // A bundle ignores the user's comparison: each of its packages is always matched
                // at an exact version.
                selComp = OperationMode.EQUALS; //either version was NULL (eq to 'latest') or non-null (eq to version string).
                // special case: build the query from all possible versions of a bundle, "any"
                if (selVer == SWComponentObject.NO_SELECTED_VERSION ) {
                    // For "any" bundle version, one package-set clause is built per known version
                    // and they are ORed inside one pair of parentheses, e.g. "(<v0 clause> or <v1
                    // clause>)".
                    Vector versions= swCompObj.getVersions();
                    sb.append("(");
                    for (int k=0; k<versions.size(); k++) {
                        sb = createBundleQueryString(k, swCompObj, osKey, divisionKey, sb);
                        //put in an or between the versions
                        if (k==versions.size()-1) {
                            sb.append(")");
                        } else {
                            sb.append(" or ");
                        }
                    }
                } else {
                    // A specific bundle version produces a single package-set clause, built from
                    // the bundle components of that version index.
                    sb = createBundleQueryString(selVer, swCompObj, osKey, divisionKey, sb);
               }
            }
            else {
                // The key name is escaped here because createWhereString writes it into the SQL as
                // is; the version string is escaped the same way below.
                keyName = sqlSafe(swCompObj.getKeyName());
                selComp = swCompObj.getSelectedComparison();

                // Either no version or the "any value" comparison makes addVersionString add no
                // version test, so version and weight are cleared to null and 0.
                if ((selVer == SWComponentObject.NO_SELECTED_VERSION) || (selComp == CriteriaDataObject.ANY_VALUE_SELECTED)) {
                    // no version was picked
                    version = null;
                    weight = 0;
                } else {
                    // Get selected version point to right version
                    wVersion = swCompObj.getVersion(selVer);
                    // The weight is the value compared against swd_VersionWeight for the
                    // greater-than and less-than operations; "equal to" compares the version
                    // string instead.
                    weight = wVersion.getWeight();
                    version = sqlSafe(wVersion.getVersion());
                }
                // Extra key names are passed through only here; bundle packages pass null for
                // them.
                createWhereString(sb,keyName,version,weight,osKey,divisionKey, extraKeyNames, selComp);
            }
        }
        return(sb.toString());
    }

    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);

        // Excludes every device that has a software element with state other than 2 matching the
        // include clause, so the result is the devices lacking the picked software.
        sb.append(" devices.devicekey not in (select CIM_SoftwareElement.NodeID from CIM_SoftwareElement, mibostovcos, devices where ");
        sb.append("(devices.devicekey = CIM_SoftwareElement.NodeID and CIM_SoftwareElement.SoftwareElementState != 2 and (");
        sb.append(getIncludeWhereString(localeToUse));
        sb.append(")))");

        return sb.toString();
    }

    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
        // Throws ClassCastException unless the argument is another SWComponentDataObject; the
        // other object's Vector itself is stored, so both objects then share one list.
        setCriteriaDataValues(((SWComponentDataObject)criteriaData).getCriteriaDataValues());
    }

    public void setCriteriaDataValues(Object criteriaData) {
        // The argument must be a Vector of SWComponentObject, because the where-clause builders
        // and toString cast each element to that type.
        myCriteriaDataValueList = (Vector)criteriaData;
    }

    public Object getCriteriaDataValues() {
        return (Object)myCriteriaDataValueList;
    }

    // Not supported; use setCriteriaValueSelectionTree(MxUser, Locale).
    public void setCriteriaValueSelectionTree(Locale localeToUse)
    {
        // With assertions disabled this call returns without doing anything.
        assert false;
    }

    public void setCriteriaValueSelectionTree(MxUser mo, Locale locale)
    {
        // The base class runs first; its tree is kept if the repository call below throws or
        // returns null.
        super.setCriteriaValueSelectionTree(locale);

        // retrieve the default repository data for the user
        try {
            MxCoreTransaction transaction = new MxCoreTransaction(mo.getObjectID());

            // The boolean and the number 13 are passed to the repository controller as given; the
            // returned root becomes the tree that all later lookups search.
            eventData = VCRepositoryController.getDefaultController().getDefaultRepositoryDataForUser(transaction, true, 13, locale);
            // the selection tree is only replaced when data was returned
            if (eventData != null) {
                myCriteriaValueSelectionTree = eventData.getRoot();
            }
        }
        catch (MxInvalidTransactionException mxite) {
            // A failed transaction leaves eventData as it was, so the methods that read it go on
            // using earlier data or their null fallbacks.
            if (swDeploymentDebug.check(5)) {
                swDeploymentDebug.log(5, "in SWComponentDataObject.setCriteriaValueSelectionTree - invalid transaction: "+mxite);
            }
            mxite.printStackTrace();
        }
        catch (MxObjectPersistenceException pe) {
            if (swDeploymentDebug.check(5)) {
                swDeploymentDebug.log(5, "in SWComponentDataObject.setCriteriaValueSelectionTree - error retrieving VCRepositoryController: "+pe);
            }
            pe.printStackTrace();
        }
    }

    public void setOperationModeMap(Locale localeToUse) {
        // Replaces the generic map with the software-specific operation map for this locale.
        myOperationModeMap = OperationMode.getSWOperationMap(localeToUse);
    }

    public Map getSelectionMap() {
        // An empty map is returned when no repository data is loaded.
        Map selectionMap = new TreeMap();
        if (eventData != null) {
            DefaultMutableTreeNode dataTree = eventData.getRoot();
            selectionMap = buildSelectionMap(dataTree);
        }
        return selectionMap;
    }

    public Map getSelectionMap(Object parentID) {
        Map selectionMap = new TreeMap();
        DefaultMutableTreeNode dataNode = null;
        DefaultMutableTreeNode parentTree = null;
        MxDefaultTag tagObject = null;
        // The breadth-first search returns the children of the first node whose id equals
        // parentID. Because String.equals is used, a parentID that is not a String never matches
        // and the map stays empty.
        DefaultMutableTreeNode dataTree = eventData.getRoot();
        Enumeration enumr = dataTree.breadthFirstEnumeration();
        while(enumr.hasMoreElements()) {
            dataNode = (DefaultMutableTreeNode)enumr.nextElement();
            tagObject = (MxDefaultTag)dataNode.getUserObject();
            String tagID = tagObject.getAttr("id");
            if (tagID.equals(parentID)) {
                parentTree = dataNode;
                break;
            }
        }
        if (parentTree != null) {
            selectionMap = buildSelectionMap(parentTree);
        }
        return selectionMap;
    }

    public List getSelectionList() {
        List selectionList = new ArrayList();
        DefaultMutableTreeNode treeNode = null;
        MxDefaultTag tag = null;
        Enumeration nodeEnum;
        Object valueObject = null;

        // A null tree or a root with no children yields an empty list.
        if (myCriteriaValueSelectionTree == null || myCriteriaValueSelectionTree.getChildCount() < 1) {
            // empty tree, nothing to list
        } else {
            // Walks the whole tree, root included, and keeps only nodes holding a component
            // object; version nodes hold a version string and are skipped.
            nodeEnum = myCriteriaValueSelectionTree.breadthFirstEnumeration();
            while (nodeEnum.hasMoreElements()) {
                treeNode = (DefaultMutableTreeNode)nodeEnum.nextElement();
                tag = (MxDefaultTag)treeNode.getUserObject();
                valueObject = tag.getAttrObject("SWTREE_OBJ");
                if (valueObject != null && valueObject instanceof SWComponentObject) {
                    selectionList.add(valueObject);
                }
            }
        }
        return selectionList;
    }

    public CriteriaLevelLabelModel getLevelLabelInfo(Locale localeToUse) {

        try {
            // The bundle goes into a static field shared by all instances, so the locale of the
            // most recent call decides the text toString uses.
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.SWComponentDataObject",
                                                            localeToUse);
        }
        catch (MissingResourceException mre) {
            System.out.println("\nERROR In SWComponentDataObject - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        CriteriaLevelLabelModel levelLabelInfo = new CriteriaLevelLabelModel();
        // Fills five label entries, read from the keys "LevelLabel0" through "LevelLabel4".
        levelLabelInfo.setNumLevels(NUM_LABEL_LEVELS);
        for (int i = 0; i < NUM_LABEL_LEVELS; i++) {
            levelLabelInfo.setLevelLabelListEntry(i, rbTranslatedText.getString("LevelLabel" + i));
        }
        return(levelLabelInfo);
    }

    // This will return a string which is part of a where clause used for exact version searches
    // or version weight comparisons.
    private String addVersionString(int selComp, int weight, String version, String keyName, String osKey, String divisionKey, boolean extraKeyName) {
        // Every branch ends with one ")" that closes the key-name group opened just before this
        // text, so createWhereString can append it without tracking which operation was chosen.
        StringBuffer sb = new StringBuffer("");
        if (selComp == CriteriaDataObject.ANY_VALUE_SELECTED) {
            sb.append(")"); // matching parenthesis
        }
        else {
            // The flag is true only for extra key names. For an ordering operation, the weight is
            // replaced by the weight of the same version string under the extra key's component in
            // the full tree. Example: "2.0" with weight 20 under the main key but 35 under the
            // extra key gives "swd_VersionWeight > 35". When no match is found, the caller's
            // weight stays.
            if ((extraKeyName) && (selComp != OperationMode.EQUALS)) {
                // for extra key names, look up the weight of the version in the full repository tree
                SWComponentObject swObj = fullTreeEventData.findSWObjFromKeyName(keyName, osKey, divisionKey);
                if (swObj != null) {
                    SWComponentObject.WeightedVersion wVer = swObj.getVersion(version);
                    if (wVer != null) {
                        weight = wVer.getWeight();
                    }
                }
            }
            switch (selComp) {
                case OperationMode.EQUALS:
                    // The stored version is trimmed on the left only and both sides are
                    // lowercased, so "1.0a" matches a stored " 1.0A". The two closing parentheses
                    // end lower( and the key-name group.
                    sb.append(" and ltrim(lower(VersionString)) = lower(");
                    sb.append("\'");
                    sb.append(version);
                    sb.append("\'");
                    sb.append("))");
                    break;
                case OperationMode.GREATER_THAN:
                    sb.append(" and swd_VersionWeight > ");
                    sb.append(weight);
                    sb.append(")");
                    break;
                case OperationMode.LESS_THAN:
                    sb.append(" and swd_VersionWeight < ");
                    sb.append(weight);
                    sb.append(")");
                    break;
                case OperationMode.GREATER_THAN_OR_EQUAL_TO:
                    sb.append(" and swd_VersionWeight >= ");
                    sb.append(weight);
                    sb.append(")");
                    break;
                case OperationMode.LESS_THAN_OR_EQUAL_TO:
                    sb.append(" and swd_VersionWeight <= ");
                    sb.append(weight);
                    sb.append(")");
                    break;
                default:
                    // An unrecognised operation adds no version test and only closes the group.
                    sb.append(")");
                    break;
            }
        }
        return sb.toString();
    }

    private void createWhereString(StringBuffer sb,String keyName, String version, int weight, String osKey, String divisionKey, Vector extraKeyNames, int selComp) {
        // The division key is turned into a number that is written unquoted into the product-type
        // test below.
        int unityDivision = DivisionXlate.getUnityDivisionKey(divisionKey);

        // When there are extra key names, reload the full repository tree as the admin user;
        // addVersionString looks up version weights in it.
        if (extraKeyNames != null && extraKeyNames.size() > 0) {
            // Every call with extra key names reloads the whole repository tree. A failure is
            // logged and swallowed, so fullTreeEventData keeps its earlier value.
            try {
                MxObjectID adminID = new MxObjectID(new MxUserName("mxadmin"));
                MxCoreTransaction coreTransaction = new MxCoreTransaction(adminID);
                fullTreeEventData = VCRepositoryController.getDefaultController().getDefaultRepositoryDataForUser(
                                        coreTransaction,
                                        true,
                                        0,
                                        null);
            } catch (Throwable ex) {
                swDeploymentDebug.log(5, "VCRepositoryController.initialize() - error retrieving user: "+ex);
            }
        }

        // Opens two groups: the inner one holds the key-name test and is closed by
        // addVersionString. The outer one gathers the alternatives and is closed after the extra
        // key loop when extra key names are given, otherwise by the caller, as in
        // createBundleQueryString.
        sb.append(" ((lower(CIM_SoftwareIdentity.TargetType) = lower(\'");
        sb.append(keyName);
        sb.append("\')");

        sb.append(" ");
        sb.append(addVersionString(selComp, weight, version, keyName, osKey, divisionKey, false));

        if (extraKeyNames != null) {
            // Each extra key name adds an OR alternative with the same comparison and version; its
            // weight may differ, because the flag passed is true.
            for (int i=0; i<extraKeyNames.size(); i++) {
                String tmpKeyName = (String)extraKeyNames.get(i);
                sb.append(" ");
                sb.append("or");
                sb.append(" ");
                sb.append("(lower(CIM_SoftwareIdentity.TargetType) = lower(\'");
                sb.append(sqlSafe(tmpKeyName));
                sb.append("\')");

                sb.append(" ");
                sb.append(addVersionString(selComp, weight, version, tmpKeyName, osKey, divisionKey, true));
            }
            sb.append(")");
        }

        // The OS and product-type tests follow the key-name alternatives, so every alternative
        // must also match the component's OS and division.
        sb.append(" and (mibostovcos.packageos = \'");
        sb.append(sqlSafe(osKey));
        sb.append("\')");

        sb.append(" and (devices.producttype = ");
        sb.append(unityDivision);
        sb.append(")");

        // Only software element states 0 and 3 count as installed for an include match.
        sb.append(" and (SoftwareElementState = 0 or SoftwareElementState = 3)");
    }

    // Escapes a value for use in a SQL string literal; null stays null.
    private static String sqlSafe(String value) {
        return value == null ? null : InvalidCharCheck.sqlSafeThis(value);
    }

    private static Map buildSelectionMap(DefaultMutableTreeNode parent) {
        // A TreeMap keyed by each direct child's "id", so entries come back sorted by id. A child
        // sharing an id with an earlier one replaces it, and a null parent gives an empty map.
        Map selectionMap = new TreeMap();
        DefaultMutableTreeNode node;
        MxDefaultTag object;
        if (parent != null) {
            for (Enumeration childEnum = parent.children(); childEnum.hasMoreElements(); ) {
                node = (DefaultMutableTreeNode)(childEnum.nextElement());
                object = (MxDefaultTag)(node.getUserObject());
                selectionMap.put(object.getAttr("id"), object);
            }
            return selectionMap;
        }
        else {
            return selectionMap;
        }
    }

    /**
     * Picks a component with no version and the "any value" comparison, so its include clause has
     * no version test and matches any installed version.
     */
    public void addCriteriaValue( String  value) {
        if (value != null) {
            if (eventData != null) {
                DefaultMutableTreeNode root = null;
                DefaultMutableTreeNode node = null;
                MxDefaultTag object = null;
                root = eventData.getRoot();
                // depthFirstEnumeration visits nodes in postorder, and the loop does not stop at a
                // match, so every node with this id adds its component. A version node holds a
                // string, not a component, and adds nothing here.
                Enumeration childEnum = root.depthFirstEnumeration();
                while(childEnum.hasMoreElements()) {
                    node = (DefaultMutableTreeNode)childEnum.nextElement();
                    object = (MxDefaultTag)node.getUserObject();
                    String tagID = object.getAttr("id");
                    if (tagID.equals(value)) {
                        Object valueObject = object.getAttrObject("SWTREE_OBJ");
                        if (valueObject != null && valueObject instanceof SWComponentObject) {
                            SWComponentObject  component = (SWComponentObject)valueObject;
                            component.setSelectedVersion(SWComponentObject.NO_SELECTED_VERSION);
                            component.setSelectedComparison(CriteriaDataObject.ANY_VALUE_SELECTED);
                            // The component object from the repository tree itself is changed and
                            // added, so its selection state is the same object the tree holds.
                            myCriteriaDataValueList.add(component);
                            myResolved = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clicking a component node selects it with no version but leaves its current comparison
     * unchanged. Clicking a version node selects the parent component at that version with the
     * comparison of dataMode.
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        if (value != null) {
            if (eventData != null) {
                DefaultMutableTreeNode root = null;
                DefaultMutableTreeNode node = null;
                Object valueObject = null;
                MxDefaultTag object = null;
                root = eventData.getRoot();
                Enumeration childEnum = root.depthFirstEnumeration();

                while(childEnum.hasMoreElements()) {
                    node = (DefaultMutableTreeNode)childEnum.nextElement();
                    object = (MxDefaultTag)node.getUserObject();
                    String tagID = object.getAttr("id");
                    if (tagID.equals(value)) {
                        // On a version node this attribute holds the version string, on a
                        // component node the component itself.
                        valueObject = object.getAttrObject("SWTREE_OBJ");
                        if (valueObject instanceof SWComponentObject) {
                            SWComponentObject  component = (SWComponentObject)valueObject;
                            component.setSelectedVersion(SWComponentObject.NO_SELECTED_VERSION);
                            myCriteriaDataValueList.add(component);
                            myResolved = true;
                        } else {
                            // on a version node the attribute holds the version string
                            String versionString = object.getAttr("SWTREE_OBJ");
                            if (versionString != null) {
                                // Climb up tree to select component
                                node = (DefaultMutableTreeNode)node.getParent();
                                object = (MxDefaultTag)node.getUserObject();
                                valueObject = object.getAttrObject("SWTREE_OBJ");
                                if (valueObject != null && valueObject instanceof SWComponentObject) {
                                    SWComponentObject  component = (SWComponentObject)valueObject;
                                    component.setSelectedVersionFromVersionString(versionString);
                                    component.setSelectedComparison(dataMode.getID());
                                    myCriteriaDataValueList.add(component);
                                    myResolved = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public List getTagIDListForValue(Object value) {
        SWComponentObject swObj = null;
        // Order of the returned ids: the version node's id first when one is found, then the
        // component node's id, then its ancestors up to but not including the root. Example:
        // version under component C under node P under root R gives [version, C, P].
        List tagIDList = new ArrayList(5);  //This list should only grow to be about five elements
        if (value instanceof SWComponentObject) {
            swObj = (SWComponentObject)value;
            DefaultMutableTreeNode node = null;
            MxDefaultTag tag = null;
            DefaultMutableTreeNode verNode = null;
            SWComponentObject.WeightedVersion wVer = null;
            int selVer;
            selVer = swObj.getSelectedVersion();
            if (selVer >= 0) {
                wVer = swObj.getVersion(selVer);
            }
            // If a version exists, find the node used for exactly this version.
            // If not, find the node of the component itself.
            if (wVer != null) {
                // An empty package name means the version belongs to the component itself, so the
                // component is found by key name. Otherwise the node whose component contains that
                // package is searched for.
                if (wVer.getPkgName().equals("")) {
                    node = getNodeInTagIdTreeFromPkgOrSWObjName(swObj.getKeyName(), false, swObj);
                } else {
                    node = getNodeInTagIdTreeFromPkgOrSWObjName(wVer.getPkgName(), true, swObj);
                }
                if (node != null) {
                    MxDefaultTag verTag = null;
                    verLookup: {
                    if (!wVer.getPkgName().equals("")) {
                        tag = (MxDefaultTag)node.getUserObject();
                        // From here swObj is the component of the found node, which may differ
                        // from the value passed in. Its version for the package is matched against
                        // each child's version string.
                        swObj = (SWComponentObject)tag.getAttrObject("SWTREE_OBJ");
                        String ver = swObj.getVersionFromComponentName(wVer.getPkgName()).getVersion();
                        // search for the specific version tag
                        for (Enumeration enumr = node.children(); enumr.hasMoreElements();) {
                            MxDefaultTag tmpVerTag;
                            verNode = (DefaultMutableTreeNode)enumr.nextElement();
                            tmpVerTag = (MxDefaultTag)verNode.getUserObject();
                            String tagVersion = tmpVerTag.getAttr("SWTREE_OBJ");
                            if (tagVersion.equals(ver)) {
                                verTag = tmpVerTag;
                                // Leaves the labelled block at the first matching child; without a
                                // match, verTag stays null and no version id is added.
                                break verLookup;
                            }
                        }
                    } else {
                        // must choose node by index
                        if (selVer < node.getChildCount()) {
                            verNode = (DefaultMutableTreeNode) node.getChildAt(selVer);
                            verTag = (MxDefaultTag)verNode.getUserObject();
                        }
                    }
                } // verLookup
                    if (verTag != null) {
                        tagIDList.add(verTag.getAttr("id"));
                    }
                } //node != null
            } else {
                // match anything basically at or below the current component
                node = getNodeInTagIdTreeFromPkgOrSWObjName(swObj.getKeyName(), false, swObj);
                if (node != null) {
                    tag = (MxDefaultTag)node.getUserObject();
                }
            }

            // add the ids of the node and its ancestors, excluding the root
            if (node != null) {
                // Stops at the root, which has no parent, so the root's id is never added.
                while (node.getParent() != null) {
                    tag = (MxDefaultTag)node.getUserObject();
                    tagIDList.add(tag.getAttr("id"));
                    node = (DefaultMutableTreeNode)node.getParent();
                }
            }
        }
        return tagIDList;
    }

    // Takes the deliverable type from the first component at or below the node with the given tag id.
    public void setDeliverableType(String value) {
        DefaultMutableTreeNode node;
        DefaultMutableTreeNode child;
        MxDefaultTag tagObj;
        Object obj;

        // With assertions disabled, a null value reaches tagID.equals(null), which is false for
        // every node, so nothing changes.
        assert (value != null);
        if (eventData != null) {

            DefaultMutableTreeNode root = eventData.getRoot();
            Enumeration childEnum = root.breadthFirstEnumeration();
            while(childEnum.hasMoreElements()) {
                node = (DefaultMutableTreeNode)childEnum.nextElement();
                tagObj = (MxDefaultTag)node.getUserObject();
                String tagID = tagObj.getAttr("id");
                if (tagID.equals(value)) {
                    // The subtree is walked in postorder, so descendants are checked before the
                    // node itself. If no component is found, the type stays unchanged.
                    Enumeration subEnum = node.depthFirstEnumeration();
                    while(subEnum.hasMoreElements()) {
                        child = (DefaultMutableTreeNode)subEnum.nextElement();
                        tagObj = (MxDefaultTag)child.getUserObject();
                        obj = tagObj.getAttrObject("SWTREE_OBJ");
                        if (obj instanceof SWComponentObject) {
                            SWComponentObject component = (SWComponentObject)obj;
                            myDeliverableType = component.getDeliverableType();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    public Map getOperationModeMap() {
        Map opModeMap = super.getOperationModeMap();
        Map returnMap;

        // Figuring out what options to allow depends on whether we have single components or a bundle component.
        // A bundle only allows the "equal to" operation.

        returnMap = opModeMap;
        if (myDeliverableType == SWComponentObject.BUNDLE) {
            Collection values = opModeMap.values();
            for (Iterator iter = values.iterator(); iter.hasNext();) {
                OperationMode mode = (OperationMode)iter.next();
                // For a bundle, a new map holding only the "equal to" entry, keyed by its label,
                // is returned. If the map has no such entry, the full map from the base class is
                // returned unchanged.
                if (mode.getID() == OperationMode.EQUALS) {
                    returnMap = new HashMap();
                    returnMap.put(mode.getLabel(), mode);
                    break;
                }
            }
        }
        return returnMap;
    }

    // Finds the node whose component matches the package or key name and the OS and division of inSWObj.
    private DefaultMutableTreeNode getNodeInTagIdTreeFromPkgOrSWObjName(String name, boolean searchPkgName, SWComponentObject inSWObj) {
        DefaultMutableTreeNode retNode = null;

        if (eventData != null) {
            // A node matches only when its name test passes and its component's OS name and
            // division equal those of inSWObj, ignoring case. A name match with a different OS or
            // division is reset and the search goes on, so the final return is always null.
            Enumeration enumr = eventData.getRoot().depthFirstEnumeration();
            while (enumr.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
                Object userObj = node.getUserObject();
                if (userObj instanceof MxDefaultTag) {
                    MxDefaultTag tag = (MxDefaultTag)userObj;
                    Object obj = tag.getAttrObject("SWTREE_OBJ");
                    if (obj instanceof SWComponentObject) {
                        SWComponentObject swObj = (SWComponentObject)obj;
                        if (searchPkgName) {
                            // For a package search, findPkgName returning a non-negative index
                            // means the component contains that package.
                            if (swObj.findPkgName(name) >= 0) {
                                retNode = node;
                            }
                        } else {
                            if (swObj.getKeyName().equals(name)) {
                                retNode = node;
                            }
                        }
                        if (retNode != null && !swObj.getOSName().equalsIgnoreCase(inSWObj.getOSName())) {
                            retNode = null;
                        }
                        if (retNode != null) {
                            if (swObj.getDivision().equalsIgnoreCase(inSWObj.getDivision())) {
                                return retNode;
                            } else {
                                retNode = null;
                            }
                        }
                    }
                }
            }
        }
        return retNode;
    }

    // Loads a class by name, rethrowing a lookup failure as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            // Used only by the static initialiser above to obtain this class's own Class object.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
