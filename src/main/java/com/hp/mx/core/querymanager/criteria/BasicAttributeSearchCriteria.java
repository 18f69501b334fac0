package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Criteria that matches the entered text against a set of basic device attribute columns.
 **/
public class BasicAttributeSearchCriteria extends CriteriaDataObject {
	
	/** Used in the database query wizard to display the operators between the fields */
	public static final String POSITIVE_SENSE_OPERATOR = " OR ";

	/** Used in the database query wizard to display the **negative** sense of the operators between the fields */
	public static final String NEGATIVE_SENSE_OPERATOR = " AND ";
	

	/** holds the {@link Vector} of {@link ComparisonDataModel} entries */
	protected ComparisonModel scmData;
	
	/** for serialization */
	static final long serialVersionUID = 8675880879141728974L;
	
	
	/** cast type suffix used to turn the searched columns into strings, e.g. " as VARCHAR2(3000)" */
	static StringBuffer clobToStringStr = null;

	/**
	 * List of columns which needs to be searched.
	 */
	static String[] ourFieldList = { "devices.name", "devices.fullDnsName", "db_deviceInfoEx.SerialNumber", 
        	                         "db_deviceInfoEx.OSType", "db_deviceInfoEx.OSVersion", "db_deviceInfoEx.OSDescription", 
        	                         "db_deviceInfoEx.OSName", "devices.productName", "deviceTypesEnum.displayString","ipaddress.ipaddress"
	                                
	                           };

	/**
	 * c'tor
	 */
 	public BasicAttributeSearchCriteria() {
		super();
		myInputType = CriteriaInputType.TEXT;
		// The static cast suffix is rebuilt on every construction, so it always follows the
		// current database type; all instances share the one buffer.
		getClobToStringQueryStr();
	}

    /**
     * set server side data.
     */
    public void setServerSideQueryData() {
    	// The outer joins keep devices that have no IP address or extended info rows, and those
    	// columns then read as NULL. The inner join to deviceTypesEnum drops any device whose
    	// productTypeStr has no enum entry.
    	addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPAddress",      "devices.deviceKey = IPAddress.deviceKey"));
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceInfoEx","devices.deviceKey = DB_DeviceInfoEx.deviceKey"));
        addJoinDataObject(new JoinDataObject("JOIN",            "deviceTypesEnum","devices.productTypeStr = deviceTypesEnum.enumStr "));
	}
	
	/**
	 * Get the data from back end.
	 */
	public void getData() {
	}

	/**
	 * Convert the object to String.
	 * @return String
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(250);
		
		if (!myCriteriaDataValueList.isEmpty()) {
			int count = myCriteriaDataValueList.size();
			for (int i = 0; i < count; i++) {
				ComparisonDataModel sc = (ComparisonDataModel) myCriteriaDataValueList.elementAt(i);
				sb.append(sc.toString());
				if (i < count - 1) {
					sb.append("; ");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Builds the cast type suffix for the current database: VARCHAR2 on Oracle,
	 * VARCHAR otherwise, with a length of 3000.
	 */
	private static void getClobToStringQueryStr() {
			// The suffix goes after the column name inside cast(...), giving for example
			// "cast(devices.name as VARCHAR2(3000))" on Oracle and "as VARCHAR(3000)" elsewhere.
			String typeSpecifier = " as VARCHAR";
			
			clobToStringStr = new StringBuffer(typeSpecifier);
				
			if (MxCMS.isOracle())
			{
				// ex. " AS VARCHAR2(3000)"
				clobToStringStr.append("2");
			}
					
			clobToStringStr.append("(");
			clobToStringStr.append("3000");
				
			clobToStringStr.append(")");
	}
	

    /**
     * Returns a String containing the "Where" clause information for the basic attribute
     * search criteria, that can be "added" to a SQL query, to perform the Query Wizard
     * criteria check.
     * <p>
     *
     * Note: This should not return "Where", as that is added elsewhere.
     * 
     * @param localeToUse - Locale - will be used for i18n.
     * @return String
     */
    public String getIncludeWhereString(Locale localeToUse) {

	   String okText = null;
       StringBuffer sb = new StringBuffer(256);
      
       Iterator e = myCriteriaDataValueList.iterator();
       ComparisonDataModel sc = null;
       boolean isFirst = true;
      
       while (e.hasNext()) {
           if (!isFirst)
           {
              sb.append(" ");
              sb.append(POSITIVE_SENSE_OPERATOR);
              sb.append(" ");
           }
          
           isFirst = false;
          
           sc = (ComparisonDataModel) e.next();
           int option = sc.getSelectedDataMode();
           
           // exact match on Oracle: the underscores are not escaped
           if (MxCMS.isOracle() && option == OperationMode.IS_EQUAL_TO)
           {
        	   okText = sc.getDBInputText();
           }
           else
           {
        	   okText = fixUnderscoreWildcarding(sc.getDBInputText());
           }

           // The text is lowered once here, and each field is also wrapped in lower(), so matching
           // never depends on case.
           okText = okText.toLowerCase(); // make search String all lower case to be used in every case below
           
           // Every entered value is tried against all ten columns, and any one column matching is
           // enough. With two values the output is ten ORed terms, then " OR ", then ten more.
           for (int i = 0; i < ourFieldList.length; i++) {
             String fieldName =  ourFieldList[i].toLowerCase();
          	 if (i > 0) {
       		   sb.append(" OR ");   
          	 }

          	 // Modes other than 2, 4, 6 and 8 append nothing for the field, though the " OR "
          	 // before it is still written.
          	 switch (option) {
          	 case OperationMode.CONTAINS: // contains
          		 sb.append("( lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append(")) LIKE lower('%");
            	 sb.append(InvalidCharCheck.sqlSafeThis(okText));
            	 sb.append("%'))");
            	 // The escape clause follows each LIKE so that the underscores escaped by
            	 // fixUnderscoreWildcarding are read as literal characters and not as
            	 // one-character wildcards.
            	 sb.append(escapeString());
            	 break;
          	 case OperationMode.STARTS_WITH: // begins with
          		 sb.append("( lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append(")) LIKE lower('");
            	 sb.append(InvalidCharCheck.sqlSafeThis(okText));
            	 sb.append("%'))");
            	 sb.append(escapeString());
            	 break;
          	 case OperationMode.ENDS_WITH: // ends with
          		 // For ends with, trailing blanks are trimmed from the cast column first, so
          		 // padded values still match on their last real characters.
          		 sb.append("( rtrim(lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append("))) LIKE lower('%");
            	 sb.append(InvalidCharCheck.sqlSafeThis(okText));
            	 sb.append("'))");
            	 sb.append(escapeString());
            	 break;
          	 case OperationMode.IS_EQUAL_TO: // exact match
               	 sb.append("( lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append(")) = lower('");
            	 sb.append(InvalidCharCheck.sqlSafeThis(okText));
            	 sb.append("'))");
            	 break;
          	 }

         }
     }    
    return sb.toString();
}	
	
	/**
     * Returns a String containing the "Where" clause information for the basic attribute
     * search criteria, that can be "added" to a SQL query, to perform the Query Wizard
     * criteria exclusion check.
     * <p>
     
     * Note: This should not return "Where", as that is added elsewhere.
     * 
     * @param localeToUse - Locale - will be used for i18n.
     * @return String
     */
    public String getExcludeWhereString(Locale localeToUse) {

     String okText = null;
     StringBuffer sb = new StringBuffer(256);
     
     Iterator e = myCriteriaDataValueList.iterator();
     ComparisonDataModel sc = null;
     boolean isFirst = true;
    
     while (e.hasNext()) {
         if (!isFirst)
         {
            sb.append(" ");
            sb.append(NEGATIVE_SENSE_OPERATOR);
            sb.append(" ");
         }
        
         isFirst = false;
        
         sc = (ComparisonDataModel) e.next();
         int option = sc.getSelectedDataMode();
         // not exact match on Oracle: the underscores are not escaped
         if (MxCMS.isOracle() && option == OperationMode.IS_NOT_EQUAL_TO)
         {
      	     okText = sc.getDBInputText();
         }
         else
         {
      	     okText = fixUnderscoreWildcarding(sc.getDBInputText());
         }
        
         // Exclusion needs every column to miss. Each column also passes when it IS NULL, because
         // NOT LIKE on NULL is never true and would otherwise drop rows that come from the outer
         // joins.
         for (int i = 0; i < ourFieldList.length; i++) {
  	       String fieldName =  ourFieldList[i].toLowerCase();
        	if (i > 0) {
     		  sb.append(" AND ");
        	}
        	
        	// The two opening parentheses close together in each case's "')))" ending, which keeps
        	// the IS NULL alternative grouped with its own column.
        	sb.append("((");
        	sb.append(fieldName);
        	sb.append(" IS NULL) OR ");

        	switch (option) {
        	case OperationMode.DOES_NOT_CONTAIN: // does not contain
          		 sb.append("( lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append(")) NOT LIKE lower('%");
          	     sb.append(InvalidCharCheck.sqlSafeThis(okText));
          	     sb.append("%')))");
          	     sb.append(escapeString());
          	     break;
        	case OperationMode.DOES_NOT_START_WITH: // does not begin with
          		 sb.append("( lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append(")) NOT LIKE lower('");
          	     sb.append(InvalidCharCheck.sqlSafeThis(okText));
          	     sb.append("%')))");
          	     sb.append(escapeString());
          	     break;
        	case OperationMode.DOES_NOT_END_WITH: // does not end with
          		 sb.append("( rtrim(lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
                 sb.append("))) NOT LIKE lower('%");
         	     sb.append(InvalidCharCheck.sqlSafeThis(okText));
         	     sb.append("')))");
         	     sb.append(escapeString());
         	     break;
        	case OperationMode.IS_NOT_EQUAL_TO: // not exact match
         		 sb.append("( lower(cast(");
                 sb.append(fieldName);
                 sb.append(clobToStringStr.toString());
           	     sb.append(")) != lower('");
           	     sb.append(InvalidCharCheck.sqlSafeThis(okText));
           	     sb.append("')))");
           	     break;
        	}
         }
     }   	
       return sb.toString();
	}
	
	
	/**
	 * setCriteriaDataValues
	 * 
	 * @param criteriaData - set the Criteria Data (in this case { a sc as a Vector })
	 */
	public void setCriteriaDataValues(Object criteriaData)
	{
		if (scmData == null)
		{
			scmData = new ComparisonModel();
		}
		
		// The incoming object must be a Vector, or the cast throws ClassCastException. The list is
		// shared with scmData, not copied.
		myCriteriaDataValueList = (Vector)criteriaData;
		scmData.setSCList(myCriteriaDataValueList);
	}
	
	/**
	 * setCriteriaDataValueList
	 * 
	 * @param criteriaDataValueList - set the CriteriaDataValueList
	 */
	public void setCriteriaDataValueList(Vector criteriaDataValueList)
	{
		setCriteriaDataValues(criteriaDataValueList);
	}
	
	/**
	 * addData
	 * 
	 * @param scm {@link ComparisonModel}
	 */
	public void addData(ComparisonModel scm)
	{
		scmData = scm;
		myCriteriaDataValueList = scm.getSCList();
	}
	
	/**
   	 * setOperationModeMap
     *
     * @param locale - Locale
     */
    public void setOperationModeMap(Locale locale)
    {
    	myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
    }
	
	/**
     * This adds the chosen value that was entered into the textbox. Defaults to the
     * "contains" data mode.
     *
     * @param value - the entered Name
     */
    public void addCriteriaValue(String value)
    {
    	addCriteriaValue(value, 2);
    }
    
	/**
     * This adds the chosen value that was entered into the textbox and 
     * the selected operation mode (i.e. equal to or not equal to ) 
     *
     * @param value - the Name
     * @param dataMode - {@link OperationMode}
     */
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
    	addCriteriaValue(value, dataMode.getID());
    }
    
	/**
     * This adds the chosen value that was entered.
     *
     * @param value - the entered Name
     * @param dataMode - {@link OperationMode}.
     */
    public void addCriteriaValue(String value, int dataMode)
    {
        // A null value is ignored. Anything else is queued as unresolved, and the resolved flag is
        // cleared so the value gets resolved again later.
        if (value != null)
        {
        	ComparisonDataModel dataModel= new ComparisonDataModel(value, dataMode);
            
        	if (null == myUnresolvedCriteriaValueList)
            {
                myUnresolvedCriteriaValueList = new Vector<>();
            }

            myUnresolvedCriteriaValueList.add(dataModel);
            myResolved = false;
        }
    }
   
   /**
    * @return com.hp.mx.core.querymanager.criteria.DeviceNameDataObject
    */
    public Class getSibling() {
	   // The class is looked up only once and then cached in the static field.
	   return deviceNameDataObjectClass == null ?
		deviceNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject"):
		deviceNameDataObjectClass;
    }
     /**
      * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
      * @param className class to find
      */
    static Class classForName(String className) {
	   try {
	       return Class.forName(className);
	   } catch (ClassNotFoundException e) {
	       // A missing class becomes an Error, so callers never have to handle a checked
	       // exception.
	       throw new NoClassDefFoundError(e.getMessage());
	   }
    }
    /** Used in getSibling(). */
    static Class deviceNameDataObjectClass;

} // end of class
