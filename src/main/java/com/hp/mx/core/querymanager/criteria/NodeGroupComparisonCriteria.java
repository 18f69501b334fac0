package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.utilities.MxCMS;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * This criteria selects nodes based on the membership in an
 * arbitrary node group.
 */
public class NodeGroupComparisonCriteria extends CriteriaDataObject {

    protected ComparisonModel scmData;

    /**
     * Constructor for NodeGroupComparisonCriteria.
     */
    public NodeGroupComparisonCriteria() {
        super();
        myInputType = CriteriaInputType.TEXT;
    }

    /**
     * Initializes ColumnDataObjects and JoinDataObjects that are used on the server side when
     * the query is executed.
     */
    public void setServerSideQueryData() {
        // Both joins are outer, so devices in no group still appear. A device in several groups
        // gives one row per group.
        addJoinDataObject(
            new JoinDataObject(
                "LEFT OUTER JOIN",
                "hpmxNodeGroupObjects",
                "hpmxNodeGroupObjects.NodeID = devices.MxGUID"));
        addJoinDataObject(
            new JoinDataObject(
                "LEFT OUTER JOIN",
                "hpmxNodeGroup",
                "hpmxNodeGroup.LUID = hpmxNodeGroupObjects.NodeGroupLUID"));
    }

    /**
    * Generates the "where" string for the include list
    * @param localeToUse
    * @return A "where" string for this criteria
    */
    public String getIncludeWhereString(Locale localeToUse) {
        String theFieldQuery;
        String searchText;
        int option;
        String okText = null;
        ComparisonDataModel sc;
        StringBuffer sb = new StringBuffer(256);
        boolean isFirst = true;

        // The list is wrapped in parentheses. With an empty list the result is " ( )".
        sb.append(" (");
        //iterate through the criteria
        for (Iterator e = myCriteriaDataValueList.iterator();
            e.hasNext();
            ) {
            //if we already weren't the first one through, add an or
            if (!isFirst)
                sb.append(" OR ");

            // used to add ors from now on
            isFirst = false;
            //pull out this criteria value
            sc = (ComparisonDataModel) e.next();

            //get the operater option
            option = sc.getSelectedDataMode();

            //get the string we want to match
            searchText = sc.getDBInputText();

            // PostgreSQL and Oracle compare against the lowered name. Other databases trim
            // trailing spaces instead and depend on lower() of the literal and on the database's
            // own collation.
            if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) {
                searchText = searchText.toLowerCase();
                theFieldQuery = " lower(hpmxNodeGroup.PersistedName)";
            } else {
                theFieldQuery = " rtrim(hpmxNodeGroup.PersistedName)";
            }

            //what kind of actual where WILL we use
            if (MxCMS.isOracle() && (option == OperationMode.IS_EQUAL_TO)) {
                okText = searchText;
            } else {
                okText = fixUnderscoreWildcarding(searchText);
            }
            // Lowering happens before quoting. Doubling quotes keeps "o'x" inside the literal as
            // 'o''x'.
            okText = quoteLiteral(okText.toLowerCase());

            // Only the include modes 2, 4, 6 and 8 write a condition; any other mode writes
            // nothing, which can leave a dangling " OR ".
            switch (option) {
                // in contents case
                case OperationMode.CONTAINS :
                    sb.append(theFieldQuery);
                    sb.append(" LIKE lower('%");
                    sb.append(okText);
                    sb.append("%')");
                    // The LIKE forms append the escape clause matching the escaping done by
                    // fixUnderscoreWildcarding.
                    sb.append(escapeString());
                    break;
                // starts with contents case
                case OperationMode.STARTS_WITH :
                    sb.append(theFieldQuery);
                    sb.append(" LIKE lower('");
                    sb.append(okText);
                    sb.append("%')");
                    sb.append(escapeString());
                    break;
                // ends with contents case
                case OperationMode.ENDS_WITH :
                    sb.append(theFieldQuery);
                    sb.append(" LIKE lower('%");
                    sb.append(okText);
                    sb.append("')");
                    sb.append(escapeString());
                    break;
                // equals case
                case OperationMode.IS_EQUAL_TO :
                    sb.append(theFieldQuery);
                    sb.append(" = lower('");
                    sb.append(okText);
                    sb.append("')");
                    break;
                default :
            }
        }
        // finish up the where string
        sb.append(" )");

        // return it
        return sb.toString();
    }

    /**
    * Generates the "where" string for the exclude list
    * @param localeToUse Needed for consistency sake.
    * @return A "where" string for this criteria
    */
    public String getExcludeWhereString(Locale localeToUse) {
        String theFieldQuery;
        String searchText;
        int option;
        String okText = null;
        ComparisonDataModel sc;
        StringBuffer sb = new StringBuffer(256);
        boolean isFirst = true;
        // Exclusions are joined with AND so a name must avoid every pattern. Only modes 3, 5, 7
        // and 9 write a condition.
        sb.append(" (");
        //iterate through the criteria
        for (Iterator e = myCriteriaDataValueList.iterator();
            e.hasNext();
            ) {
            //if we already weren't the first one through, add an and
            if (!isFirst)
                sb.append(" AND ");

            // used to add ands from now on
            isFirst = false;
            //pull out this criteria value
            sc = (ComparisonDataModel) e.next();

            //get the operater option
            option = sc.getSelectedDataMode();

            //get the string we want to match
            searchText = sc.getDBInputText();

            if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) {
                searchText = searchText.toLowerCase();
                theFieldQuery = " lower(hpmxNodeGroup.PersistedName)";
            } else {
                theFieldQuery = " rtrim(hpmxNodeGroup.PersistedName)";
            }

            //what kind of actual where WILL we use
            if (MxCMS.isOracle() && (option == OperationMode.IS_NOT_EQUAL_TO)) {
                okText = searchText;
            } else {
                okText = fixUnderscoreWildcarding(searchText);
            }
            okText = quoteLiteral(okText.toLowerCase());

            switch (option) {
                //not in contents case
                case OperationMode.DOES_NOT_CONTAIN :
                    sb.append(theFieldQuery);
                    sb.append(" NOT LIKE lower('%");
                    sb.append(okText);
                    sb.append("%')");
                    sb.append(escapeString());
                    break;
                //not starts with contents case
                case OperationMode.DOES_NOT_START_WITH :
                    sb.append(theFieldQuery);
                    sb.append(" NOT LIKE lower('");
                    sb.append(okText);
                    sb.append("%')");
                    sb.append(escapeString());
                    break;
                //not ends with contents case
                case OperationMode.DOES_NOT_END_WITH :
                    sb.append(theFieldQuery);
                    sb.append(" NOT LIKE lower('%");
                    sb.append(okText);
                    sb.append("')");
                    sb.append(escapeString());
                    break;
                //not equals case
                case OperationMode.IS_NOT_EQUAL_TO :
                    sb.append(theFieldQuery);
                    sb.append(" != lower('");
                    sb.append(okText);
                    sb.append("')");
                    break;
                default :
            }
        }
        //finish up
        sb.append(" )");

        //return it
        return sb.toString();
    }

    /**
     * Sets the value of myCriteriaDataValueList.
     * @param criteriaData A Vector containing the Objects to set.
     */
    public void setCriteriaDataValues(Object criteriaData) {
        // The model is created lazily and shares the same Vector as myCriteriaDataValueList, so
        // changes to one show in the other.
        if (scmData == null) {
            scmData = new ComparisonModel();
        }
        myCriteriaDataValueList = (Vector)criteriaData;
        scmData.setSCList(myCriteriaDataValueList);
    }

    /**
     * Sets the value of myCriteriaDataValueList.
     * @param criteriaDataValueList A Vector containing the Objects to set.
     */
    public void setCriteriaDataValueList(Vector criteriaDataValueList) {
        setCriteriaDataValues(criteriaDataValueList);
    }
    
    /**
     * Sets the this criteria's OperationModeMap.
     */
    public void setOperationModeMap(Locale locale) {
        myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
    }

    /**
     * Adds an unresolved criteria value with the "contains" mode.
     * @param value
     */
    public void addCriteriaValue(String value) {
        // Mode 2 is the "contains" mode handled by getIncludeWhereString.
        addCriteriaValue(value, 2);
    }

    /**
     * Adds an unresolved criteria value with the given operation mode.
     * @param value
     * @param dataMode
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        addCriteriaValue(value, dataMode.getID());
    }

    /**
     * Copies the criteria values of another string comparison criteria.
     * @param criteriaData
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
        // The cast requires a BaseStringComparisonCriteria; any other criteria type throws
        // ClassCastException.
        setCriteriaDataValues(
            ((BaseStringComparisonCriteria) criteriaData)
                .getCriteriaDataValues());
    }

    /**
    * Uses the given model and its list as the criteria values.
    * @param scm
    */
    public void addData(ComparisonModel scm) {
        // Adopts the caller's model and its list without copying them.
        scmData = scm;
        myCriteriaDataValueList = scm.getSCList();
    }

    /**
    * Replaces the criteria values with the given list in a new model.
    * @param osVect
    */
    public void addNewCriteria(Vector osVect) {
        myCriteriaDataValueList = osVect;
        scmData = new ComparisonModel();
        scmData.setSCList(osVect);
    }

    /**
    * Adds an unresolved criteria value with the given mode id.
    * @param value
    * @param dataMode
    */
    public void addCriteriaValue(String value, int dataMode) {
        if (value != null) {

            String value2 = null;
            // value2 is computed but never used; the stored value is the original string.
            try {
                value2 =
                    new String(value.getBytes("8859_1"),
                        "UTF-8");
            } catch (UnsupportedEncodingException ex) {
            }
            ComparisonDataModel dataModel =
                new ComparisonDataModel(value, dataMode);
            // Values wait in the unresolved list, and clearing myResolved marks that they still
            // need resolving.
            if (null == myUnresolvedCriteriaValueList) {
                myUnresolvedCriteriaValueList =
                    new Vector<>();
            }
            myUnresolvedCriteriaValueList.add(dataModel);

            myResolved = false;
        }
    }

    public Class getSibling() {
        return null;
    }

    // Doubles single quotes so the text stays inside its SQL string literal
    private static String quoteLiteral(String text) {
        // A single quote becomes two, e.g. it's becomes it''s.
        return text.replace("'", "''");
    }

    public CriteriaWrapper getWrapper() {
        return null;
    }

}
