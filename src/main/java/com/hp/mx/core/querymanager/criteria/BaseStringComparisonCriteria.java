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
 *  This class is a string comparison object that performs comparisons on a string value,
 *  such as "Contains", "Begins With", "Ends With" and their negations.
 *
 *  The discreet comparison types are embodied within the comparison data object. 
 *  This criteria object uses the data objects to build the where clause of the query. 
 */
public abstract class BaseStringComparisonCriteria extends CriteriaDataObject {

    protected abstract String getFieldName();

    protected abstract String getTableName();
    
    protected String getFieldDeviceKeyFieldName() {
        return "deviceKey";
    }

    protected String theFieldQuery = null;
    protected ComparisonModel scmData;

    public BaseStringComparisonCriteria() {
        initJoins();
    }

    protected void initJoins() {
        //build the field expression used in the where clauses
        myInputType = CriteriaInputType.TEXT;
        // Runs from the constructor, so subclass overrides of getTableName and getFieldName must
        // not rely on the subclass's own instance fields. For table "t" and field "f" this yields
        // "rtrim(lower(t.f))" on PostgreSQL and Oracle, else "rtrim(t.f)".
        StringBuffer sb = new StringBuffer(32); 
        sb.append("rtrim("); 
        // adding lower function for oracle also
        if( MxCMS.isPostgreSQL() || MxCMS.isOracle() ) {
            sb.append("lower(");
        }
        sb.append(getTableName());sb.append(".");sb.append(getFieldName());
        if( MxCMS.isPostgreSQL() || MxCMS.isOracle() ) {
            sb.append(")");
        }
        sb.append(")");            
        theFieldQuery = sb.toString(); 
        
    }
    
    /**
     *  Adds the SQL fragment used to join the field's table with the devices table,
     *  unless the field is in the devices table itself.
     */    
    public void setServerSideQueryData() {
        // The devices table is already in the query, so it is never joined to itself. The name
        // check ignores case.
        if(!getTableName().equalsIgnoreCase("devices")) {
            // An outer join keeps devices that have no row in this table. Their field is NULL,
            // which the exclude clauses accept through IS NULL.
            this.addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN",
                                                      getTableName(),
                                                      getTableName() + "." +
                                                      getFieldDeviceKeyFieldName() +
                                                      " = devices.DeviceKey"));
        }        
    }
      
     
    /**
     * This method assembles the where clause part of the SQL query based on the user entry and
     * option(CONTAINS, BEGINS WITH, etc.) and returns it.  
     */
    public String getIncludeWhereString(Locale localeToUse) {
        String okText = null;        
        StringBuffer sb = new StringBuffer(256);
        boolean isFirst = true;
        // An empty value list still yields " ( )".
        sb.append(" (");
        //for any search comparison
        for(Iterator e = myCriteriaDataValueList.iterator(); e.hasNext();) { 
            // Include entries are ORed, so a device matching any one entry qualifies.
            if(!isFirst) sb.append(" OR ");
            isFirst = false;
            ComparisonDataModel sc = (ComparisonDataModel)e.next();
            int option = sc.getSelectedDataMode();
            
            String searchText = sc.getDBInputText();           
            //if using postgre database convert the string to lowercase as the database is case-sensitive
            if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) {
               // This matches the lower() wrapped around the field on these databases, so both
               // sides compare in lower case.
               searchText = searchText.toLowerCase();
            }
                        
            //has to be fixed so that special characters don't corrupt the query
            if (MxCMS.isOracle() && option == OperationMode.IS_EQUAL_TO) {
                okText = escapeQuotes(searchText);
            } else {
                okText = fixUnderscoreWildcarding(searchText);                
            }
                       
            switch(option) {
            case OperationMode.CONTAINS:
                // escapeString is appended only after LIKE patterns, never after = or !=
                // comparisons.
                sb.append(theFieldQuery);sb.append(" LIKE lower('%");sb.append(okText);sb.append("%')");sb.append(escapeString());
                break;
            case OperationMode.STARTS_WITH:
                sb.append(theFieldQuery);sb.append(" LIKE lower('");sb.append(okText);sb.append("%')");sb.append(escapeString());
                break;
            case OperationMode.ENDS_WITH:
                sb.append(theFieldQuery);sb.append(" LIKE lower('%");sb.append(okText);sb.append("')");sb.append(escapeString());
                break;
            case OperationMode.IS_EQUAL_TO:
                sb.append(theFieldQuery);sb.append(" = lower('");sb.append(okText);sb.append("')");
                break;
            default:
                break;
            }
        }
        sb.append(" )");
        return sb.toString();
    }
    
    /**
     * This method assembles the where clause part of the SQL query based on the user entry and
     * option(DOES NOT CONTAIN, DOES NOT BEGIN WITH, etc.) and returns it.  
     */
    public String getExcludeWhereString(Locale localeToUse) {
        String okText = null;        
        StringBuffer sb = new StringBuffer(256);
        boolean isFirst = true;
        sb.append(" (");
        //for any search comparison
        for(Iterator e = myCriteriaDataValueList.iterator(); e.hasNext();) { 
            // Exclude entries are ANDed, so a device must avoid every entry.
            if(!isFirst) sb.append(" AND ");
            isFirst = false;
            ComparisonDataModel sc = (ComparisonDataModel)e.next();
            int option = sc.getSelectedDataMode();           
            
            String searchText =  sc.getDBInputText();
            //if using postgre database convert the string to lowercase as the database is case-sensitive
            if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) {
               searchText = searchText.toLowerCase();
            }
           //has to be fixed so that special characters don't corrupt the query
            if (MxCMS.isOracle() && option == OperationMode.IS_NOT_EQUAL_TO) {
                okText = escapeQuotes(searchText);
            } else {
                okText = fixUnderscoreWildcarding(searchText);
            }            
            
            switch(option) {
            case OperationMode.DOES_NOT_CONTAIN:
                //if user searched for not included, it should return true if Value is null
                sb.append("(");
                sb.append(theFieldQuery);sb.append(" NOT LIKE lower('%");sb.append(okText);sb.append("%')");
                sb.append(" OR ");
                sb.append(theFieldQuery);sb.append(" IS NULL)");sb.append(escapeString());
                break;
            case OperationMode.DOES_NOT_START_WITH:
                sb.append("(");
                sb.append(theFieldQuery);sb.append(" NOT LIKE lower('");sb.append(okText);sb.append("%')");
                sb.append(" OR ");
                sb.append(theFieldQuery);sb.append(" IS NULL)");sb.append(escapeString());
                break;
            case OperationMode.DOES_NOT_END_WITH:
                sb.append("(");
                sb.append(theFieldQuery);sb.append(" NOT LIKE lower('%");sb.append(okText);sb.append("')");
                sb.append(" OR ");
                sb.append(theFieldQuery);sb.append(" IS NULL)");sb.append(escapeString());
                break;
            case OperationMode.IS_NOT_EQUAL_TO:
                sb.append("(");
                sb.append(theFieldQuery);sb.append(" != lower('");sb.append(okText);sb.append("')");
                sb.append(" OR ");
                sb.append(theFieldQuery);sb.append(" IS NULL)");
                break;
            default:
                break;
            }
        }
        sb.append(" )");
        return sb.toString();
    }
    
    private static String escapeQuotes(String text) {
        StringBuffer sb = new StringBuffer(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Doubles each quote, so "o'k" becomes "o''k".
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** This sets the value of the stored data object.  The criteriaData param in this case is a list of comparison data models.
    * Each entry has a comparison code and search value */
    public void setCriteriaDataValues(Object criteriaData)
    {
        // The model is created once and reused. Later calls only swap its list.
        if (scmData == null) {
            scmData = new ComparisonModel();            
        }
        // The vector is stored by reference, not copied, so later changes by the caller show up
        // here. Any other type throws ClassCastException.
        myCriteriaDataValueList = (Vector)criteriaData;
        scmData.setSCList(myCriteriaDataValueList);
    }
    
    //Sets list of data to be stored in object, it sets the current data object
    public void setCriteriaDataValueList(Vector criteriaDataValueList) {
       setCriteriaDataValues (criteriaDataValueList);
   }

    public void setOperationModeMap(Locale locale) {
        myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
    }
    
    public void addCriteriaValue(String value) {
        addCriteriaValue(value, 2);
    }
    
    public void addCriteriaValue(String value, OperationMode dataMode) {
        addCriteriaValue(value, dataMode.getID());
    }

   public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
       // The argument must be a BaseStringComparisonCriteria, or the cast throws.
       setCriteriaDataValues(((BaseStringComparisonCriteria)criteriaData).getCriteriaDataValues());
   }
   
   
   public void addData(ComparisonModel scm) {
       scmData = scm;
       myCriteriaDataValueList = scm.getSCList();
   }
   
    //This can be used to set a clean vector into the model which can then be added to
    public void addNewCriteria(Vector osVect) {
        // Held by reference, so entries added to osVect later become part of the criteria.
        myCriteriaDataValueList = osVect;
    
        scmData = new ComparisonModel();
        scmData.setSCList(osVect);
    }
    
    public void addCriteriaValue(String value, int dataMode) 
    {
        // Null values are dropped without effect.
        if( value != null ) {
            String value2 = null;
            try {
                value2 = new String(value.getBytes("8859_1"), "UTF-8");
            }
            catch(UnsupportedEncodingException ex){}
            ComparisonDataModel dataModel = new ComparisonDataModel( value, dataMode );
            // The unresolved list is created on first use. Marking the object unresolved signals
            // that these values still have to be resolved.
            if( null == myUnresolvedCriteriaValueList ) {
                myUnresolvedCriteriaValueList = new Vector();
            }
            myUnresolvedCriteriaValueList.add(dataModel);
            myResolved = false;
        }
    }

    public CriteriaWrapper getWrapper() {
        return null;
    }

    public Class getSibling() {
        //No sibling criteria class
        return null;
    }
}
