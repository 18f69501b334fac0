package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.MxCMS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CriteriaDataObject is the abstract base class for a generic representation of all
 * criteria
 */


public abstract class CriteriaDataObject implements Serializable, Cloneable
{
    /**
     * Created lazily by addJoinDataObject, so this stays null until the first join is added and
     * callers of getJoinDataObjects must allow for null.
     */
    private Vector joinData;
    /**
     * Created lazily by addColumnDataObject, so null until the first column is added;
     * removeAllColumnDataObjects leaves an empty Vector rather than null.
     */
    private Vector columnData;
    private QueryType myQueryType;
    private int   myId;
    private String myName;
    private boolean isInclude = true; // used in Filter mode to indicate the Filter is an "Include"

    protected Vector    myCriteriaDataValueList = new Vector();
    protected DefaultMutableTreeNode myCriteriaValueSelectionTree;
    protected Boolean   myDoOnce;
    /**
     * True means there are no pending string values; addCriteriaValue and
     * setUnresolvedCriteriaValueList clear it, and resolveCriteriaValueList sets it again.
     */
    protected boolean   myResolved = true;
    protected boolean   myForceCriteriaValue;
    protected List      myUnresolvedCriteriaValueList;
    protected Map       myOperationModeMap = new HashMap();
    protected CriteriaInputType myInputType = CriteriaInputType.SELECTION;
    private boolean myActive = true;
    protected boolean myHierarchical;
    protected boolean myAnyValue;
    /**
     * Set by fixUnderscoreWildcarding and read by escapeString, so the escape clause follows the
     * last string that was fixed.
     */
    protected boolean underscoreWildcard;    // see - fixUnderscoreWildcarding()
    public static int CRITERIA_SOURCE_SYSTEM = 1;
    public static int CRITERIA_SOURCE_USER = 2;

    public static int ANY_VALUE_SELECTED = 1;
    /**
     * A single backslash; fixUnderscoreWildcarding puts it before '_' on Oracle, and escapeString
     * names it in the ESCAPE clause, so both must use this same value.
     */
    private String oracleEscape = new String("\\");



    public CriteriaDataObject()
    {
    }

    public Vector getJoinDataObjects()
    {
        return joinData;
    }

    public void addJoinDataObject(JoinDataObject jdo)
    {
        if(joinData == null)
            joinData = new Vector(5);

        joinData.addElement(jdo);
    }

    public Vector getColumnDataObjects()
    {
        return columnData;
    }

    public void addColumnDataObject(ColumnDataObject colDo)
    {
        if(columnData == null)
            columnData = new Vector(2);

        columnData.addElement(colDo);
    }

    public void removeAllColumnDataObjects()
    {
        columnData = new Vector(2);
    }


    public abstract String getIncludeWhereString(Locale locale);

    public abstract String getExcludeWhereString(Locale locale);

    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
        setCriteriaDataValueList( criteriaData.getCriteriaDataValueList() );
    }

    public void setCriteriaDataValues(Object criteriaData) {
        // The cast throws ClassCastException if the argument is not a Vector.
        setCriteriaDataValueList( (Vector)criteriaData );
    }

    public Object getCriteriaDataValues() { return getCriteriaDataValueList(); }

    public void setServerSideQueryData() { }

    public void setIncludeCriteriaFlag()
    {
        isInclude = true;
    }

    public void setExcludeCriteriaFlag()
    {
        isInclude = false;
    }

    public boolean getIsIncludeCriteria()
    {
        return isInclude;
    }

    final public void setCriteriaId(int critId)
    {
        myId = critId;
    }

    final public int getCriteriaId()
    {
        return myId;
    }

    final public void setName(String name)
    {
        myName = name;
    }

    final public String getName()
    {
        return myName;
    }


    /**
     * An ordinal that QueryType rejects with a runtime exception leaves the type null, and
     * getQueryType and getQueryTypeName will then throw NullPointerException.
     */
    final public void setQueryType(int queryType) {
        try {
            myQueryType = QueryType.getByOrdinal(queryType);
        } catch(RuntimeException e) {
            myQueryType = null;
        }
    }

    final public int getQueryType() {
        return myQueryType.getOrdinal();
    }

    final public String getQueryTypeName() {
        return myQueryType.toString();
    }

    /**
     * set all core information for the criteria object based on the given
     * savedObjects.
     */
    public void setSavedObjects(Vector savedObjects) { setCriteriaDataValueList(savedObjects); }

    /**
     * set CriteriaDataVector to the one given
     */
    public void setCriteriaDataValueList(Vector criteriaDataValueList) {
        // Stores the caller's Vector itself, so later changes by either side are shared.
        myCriteriaDataValueList = criteriaDataValueList;
    }

    /**
     * get a vector of the data objects that represent the data objects
     * that was created from the nodes of the tree.  The tree cannot be
     * stored to the database so the data objects must be stored.  These
     * data objects were determined at design time and should be stored
     * to the repository.
     */
    public Vector getSavedObjects() { return getCriteriaDataValueList(); }


    /**
     * return the list of values for this criteria
     */
    public Vector getCriteriaDataValueList() {
        return myCriteriaDataValueList;
    }

    /**
     * determine the emptiness of the criteria data value list.
     */
    public boolean isCriteriaDataValueListEmpty() {
        return myCriteriaDataValueList.isEmpty();
    }

    /**
     * does the criteria data value list contain any values?
     */
    public boolean isEmpty() {
        return isCriteriaDataValueListEmpty();
    }

    public void clearCriteriaDataValueList() {
        myCriteriaDataValueList.clear();
    }

    public void reset() {
        clearCriteriaDataValueList();
    }

    public void setDoOnce(Boolean doOnce) {
        myDoOnce = doOnce;
    }

    public Boolean getDoOnce() {
        return myDoOnce;
    }

    /**
     * return the current criteria value selection tree.
     */
    public DefaultMutableTreeNode getRoot() {
        return getCriteriaValueSelectionTree();
    }

    /**
     * return the current criteria value selection tree.
     */
    public DefaultMutableTreeNode getCriteriaValueSelectionTree() {
        return myCriteriaValueSelectionTree;
    }

    /**
     * am i a listable object?  used in place of instanceof in many cases where
     * listable and other criteria types are processed in one pass.
     */
    public boolean isListable() {
        return this instanceof ListCriteriaDataObject;
    }

    /**
     * is all criteria value resolution done?
     */
    public boolean isResolved() {
        return myResolved;
    }

    /**
     * are there more than one level in my criteria value tree?
     */
    public boolean isHierarchical() {
        return myHierarchical;
    }

    public void setAnyValue(boolean anyValue) {
        myAnyValue = anyValue;
    }

    public boolean isAnyValue() {
        return myAnyValue;
    }

    /**
     * add a criteria value to the list of criteria values for later resolution.
     */
    public void addCriteriaValue(String value) {
        if(value != null) {
            if(null == myUnresolvedCriteriaValueList) {
                myUnresolvedCriteriaValueList =  new Vector();
            }
            myUnresolvedCriteriaValueList.add(value);
            myResolved = false;
        }
    }

    /**
     * The operation mode is not stored; this behaves exactly like the one-argument form.
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        if(value != null) {
            if(null == myUnresolvedCriteriaValueList) {
                myUnresolvedCriteriaValueList =  new Vector();
            }
            myUnresolvedCriteriaValueList.add(value);
            myResolved = false;
        }
    }

    /**
     * set the list of unresolved criteria values.
     */
    public void setUnresolvedCriteriaValueList(List unresolvedCriteriaValueList) {
        // Any non-null list, even an empty one, marks the criteria unresolved; only null marks it
        // resolved.
        if(unresolvedCriteriaValueList != null)
            myResolved = false;
        else
            myResolved = true;

        myUnresolvedCriteriaValueList = unresolvedCriteriaValueList;
    }

    /**
     * get the list of unresolved criteria values.
     *
     */
    public List getUnresolvedCriteriaValueList() {
        return myUnresolvedCriteriaValueList;
    }

    /**
     * resolve the current list of criteria value strings.
     *
     * @throws InvalidQueryException if this criteria and/or its value(s) is
     *  invalid.
     */
    public void resolveCriteriaValueList(MxUser user, Locale locale)
        throws InvalidQueryException {
        // The selection tree is rebuilt only when there are values to resolve; a resolved object
        // keeps whatever tree it had.
        if(isResolved()) {
            return;
        } else {
            setCriteriaValueSelectionTree(user, locale);
        }

        List unresolvedCriteriaValueList = getUnresolvedCriteriaValueList();
        if(unresolvedCriteriaValueList != null) {

            // With no tree to look values up in, the raw strings themselves become the data
            // values.
            if(null != myCriteriaValueSelectionTree) {
                // get the number of values in the criteria list.
                int listSize = unresolvedCriteriaValueList.size();

                // create an interim list for the resolved criteria values.
                List criteriaDataValueList = new Vector();

                // find values
                String unresolvedValue;
                Object resolvedObject;
                for(int i = 0; i < listSize ; i++) {
                    unresolvedValue = (String)unresolvedCriteriaValueList.get(i);
                    // findObjectInTree throws InvalidQueryException on the first unknown value, so
                    // this method does not finish and the object stays unresolved with its pending
                    // list unchanged.
                    resolvedObject = findObjectInTree(unresolvedValue, myForceCriteriaValue);
                    if(resolvedObject != null) {
                        criteriaDataValueList.add(resolvedObject);
                    }
                }
                // replace the string value list with the resolved list of value objects
                setCriteriaDataValueList((Vector)criteriaDataValueList);
            } else {
                // create a Vector from the given List
                setCriteriaDataValueList(new Vector(unresolvedCriteriaValueList));
            }

            // finally set the resolved flag to true
            myResolved = true;
            // Dropping the pending list means a second call is a no-op until new values are added.
            myUnresolvedCriteriaValueList = null;
        }
    }


    /**
     * Set the criteria value selection tree for this criterion.
     */
    public void setCriteriaValueSelectionTree(Locale locale)
    {
        setOperationModeMap(locale);
    }


    public void setCriteriaValueSelectionTree(MxUser sessionUser, Locale locale)
    {
        // The locale overload already sets the operation mode map, so it is set twice; a subclass
        // that builds its tree there must not rely on this map being set only after the tree.
        setCriteriaValueSelectionTree(locale);
        setOperationModeMap(locale);
    }

    public void setOperationModeMap(Locale locale) {
        myOperationModeMap = OperationMode.getDefaultOperationMap(locale);
    }

    public Map getOperationModeMap() {
        return myOperationModeMap;
    }

    /**
     * Get the current value selection tree as a map.
     *
     * IMPORTANT: the tree must be defined before this call is made.  see
     * the method setCriteriaValueSelectionTree.
     */
    public Map getSelectionMap()
    {
        Map selectionMap = new TreeMap();
        // An empty map is returned rather than null when there is no tree or it has no children,
        // so callers can iterate without a check.
        if(myCriteriaValueSelectionTree == null || myCriteriaValueSelectionTree.getChildCount() == 0)
            return selectionMap;

        // Postorder visits children before parents; only leaves are kept, so inner nodes never
        // appear in the map.
        Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
        while(enumr.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();

            // single selection is a depth-first leaf selection
            if(node.isLeaf())
            {
                Object obj = node.getUserObject();
                // Keys come from getValueString for CriteriaValue and from toString otherwise;
                // leaves with equal keys collapse, and the last one visited wins.
                if(obj instanceof CriteriaValue)
                {
                    CriteriaValue valueObject = (CriteriaValue)obj;

                    // the string is the key and the object is the value
                    selectionMap.put(valueObject.getValueString(), valueObject);
                }
                else
                {
                    // the string is the key and the object is the value
                    selectionMap.put(obj.toString(), obj);
                }
            }
        }
        return selectionMap;
    }

    public Map getSelectionMap(Object parentID)
    {
        // not expected to be called on this class
        assert(false);
        return null;
    }

    /**
     *  Get the current value selection tree as a list.
     *
     * IMPORTANT: the tree must be defined before this call is made.  see
     * the method setCriteriaValueSelectionTree.
     */
    public List getSelectionList()
    {
        // use the selection map to do the work.
        Map selectionMap = getSelectionMap();

        // create and return the list.
        return new ArrayList(selectionMap.values());
    }

    public CriteriaInputType getInputType(String opMode)
    {
        return myInputType;
    }

    public CriteriaDataObject getWorkingObject()
    {
        return this;
    }

    public CriteriaDataObject getPrimitiveObject()
    {
        return this;
    }

    public void setActive(boolean active)
    {
        myActive = active;
    }

    public boolean isActive()
    {
        return myActive;
    }

    public Class getSibling()
    {
        return null; // Criteria with no querymanager primitive sibling do not use wrappers
    }

    public CriteriaWrapper getWrapper()
    {
        return null; // Criteria with no querymanager primitive sibling do not use wrappers
    }

    public void setActiveObject(String modeLabel)
    {
        setActive(true);
    }

    public Object clone()
    {
        Object object = null;
        try {
            object = super.clone();
            CriteriaDataObject newCriteriaDataObject = (CriteriaDataObject)object;

            // create a new Vector for myCriteriaDataValueList
            newCriteriaDataObject.myCriteriaDataValueList = new Vector();
            // Every other field, including joinData and columnData, is copied by reference through
            // super.clone, so the clone shares those Vectors.
            int listSize = myCriteriaDataValueList.size();
            for(int i = 0; i < listSize ; i++) {
                newCriteriaDataObject.myCriteriaDataValueList.add(myCriteriaDataValueList.get(i));
            }

            // add others to clone as necessary...

            // myCriteriaDataValueList
            // - note that what make this work at all is the fact that a stored state
            //   can never have the same criteria appear more than once.  if this is ever
            //   changed then this code must change, i.e., the Vector elements are clones
            //   and not just references.
            newCriteriaDataObject.myCriteriaValueSelectionTree = myCriteriaValueSelectionTree;

        } catch (CloneNotSupportedException e) {
            // no-op
        }
        // Returns null if cloning fails; Cloneable is implemented here, so that should not happen
        // for a subclass.
        return object;
    }

    ///////////////////
    // protected methods
    ///////////////////

    /**
     * find an object from the current criteria value tree.
     *
     * @param name name of the criteria to find.
     * @return the found object.
     * @throws InvalidQueryException if no matching object is found.
     */
    protected Object findObjectInTree(String name, boolean force)
        throws InvalidQueryException {
        // Throws NullPointerException if the tree is null; resolveCriteriaValueList only calls
        // this after checking for a tree.
        Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
        while(enumr.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
            // The parent check skips a root that has no children, so a bare root is never matched.
            if(node.isLeaf() && node.getParent() != null) {
                Object obj = node.getUserObject();
                // Matches on toString; this can differ from the getValueString keys used by
                // getSelectionMap.
                if(name.equals(obj.toString())) {
                    return obj;
                }
            }
        }
        String invalidValue = name;

        // The force flag is ignored here, so an unmatched name always throws.
        InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, invalidValue);
        throw e;
    }

    /**
     * Expand an AttributeCriteriaValue into a list of tag ids.
     * Note that the object type doesn't matter - the code assumes that it's a CriteriaValue because that's easy (and the primary case)
     * @param value is the AttributeCriteriaValue object object.
     * @return List of String, each being the "|"-separated path key up to that level.
     */
    public List getTagIDListForValue(Object value)
    {
        String valueString;
        if (value instanceof CriteriaValue)
            valueString = ((CriteriaValue)value).getValueString();
        else
            valueString = (String)value;

        // StringTokenizer drops empty tokens, so "a||b" gives the same result as "a|b".
        StringTokenizer tokenizer = new StringTokenizer(valueString, "|");
        String[] tagIDArray = new String[tokenizer.countTokens()];
        int i = 0;
        while(tokenizer.hasMoreTokens())
        {
            tagIDArray[i] = tokenizer.nextToken();
            i++;
        }

        // loop through the tagID array adding them to the list
        // note that this cumulative addition is complex since
        // the key must be the path string up that point only
        List tagIDList = new ArrayList(tagIDArray.length);
        StringBuffer currentTagID = new StringBuffer();
        // Each entry is the path up to that level: "a|b|c" gives "a", "a|b", "a|b|c".
        for(int j = 0; j < tagIDArray.length; j++)
        {
            currentTagID.append(tagIDArray[j]);
            tagIDList.add(currentTagID.toString());
            currentTagID.append("|");
        }

        return tagIDList;
    }

    /**
     * set force incorrect criteria value support.
     */
    public void setForceCriteriaValue( boolean forceFlag ) {
        myForceCriteriaValue = forceFlag;
    }

    //-----------------------------------------
    /**
     * This method principle function is to pick out and repair criteria
     * values that contain underscore ('_') wildcard characters.  The reason is
     * that underscore wildcarding come with differing syntax depending
     * upon the RDBMS the criteria object finds itself running against.
     * In this particular replacement, the wildcard character '_', is given
     * the proper RDBMS synatx as needed to properly process the wildcard for
     * underscore ('_') inside the SQL text.
     */
    //-----------------------------------------
    protected String fixUnderscoreWildcarding(final String s)
    {
        boolean found = false;
        // Cleared at the start so null, empty or underscore-free input leaves escapeString
        // returning an empty string.
        underscoreWildcard = false;
        if (s == null)
        {
            return (s);
        }
        int length = s.length();
        if (length == 0)
        {
            return (s);
        }
        StringBuffer wrkStr = new StringBuffer();

        String token = "";
        // Each '_' is escaped in the database's own way: "\_" on PostgreSQL, the oracleEscape
        // character then '_' on Oracle, and "[_]" on any other database. For example, "a_b"
        // becomes "a[_]b" on the last of these.
        if (MxCMS.isPostgreSQL())
        {
            token = "\\_";
        }
        else
            if(MxCMS.isOracle())
            {
                token = new StringBuffer().append(oracleEscape).append("_").toString();
            }
            else
            {
                token = "[_]";
            }

        for (int i = 0; i < length; i++)
        {
            if (s.charAt(i) == '_')
            {
                wrkStr.append(token);
                underscoreWildcard = true;
                found = true;
            }
            else
            {
                wrkStr.append(s.charAt(i));
            }
        }
        return (wrkStr.toString());
    }

    //-----------------------------------------
    /**
     * Returns the Oracle ESCAPE clause needed when underscore wildcards
     * were escaped by fixUnderscoreWildcarding, otherwise an empty string.
     */
    //-----------------------------------------
    public String escapeString()
    {
        // Only Oracle needs an explicit ESCAPE clause, and only after an underscore was escaped.
        if(MxCMS.isOracle() && underscoreWildcard)
        {
            return new String(new StringBuffer().append(" ESCAPE '").append(oracleEscape).append("' ").toString());
        }
        return new String("");
    }

    static final long serialVersionUID = -687985519751052663L;
}
