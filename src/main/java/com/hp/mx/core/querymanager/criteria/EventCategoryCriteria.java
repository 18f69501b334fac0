package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Criteria on the category of an event's notice type.
 */
public class EventCategoryCriteria extends CriteriaDataObject {
	
	static DebugSubsystem viewDebug = new DebugSubsystem(EventCategoryCriteria.class, "for details on the queries that are created ");

	protected ComparisonModel	scmData;
	static final long serialVersionUID = 8675880879141728974L;
    
    public void setServerSideQueryData() {
       	// The join makes noticeType.category reachable by the WHERE clauses; a LEFT OUTER join
       	// keeps notices with no matching type row.
       	addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType", "notices.noticeType = NoticeType.noticeType"));
    }

    /**
     * abstract method, nothing to do here
     */
    public void getData()
    {
    }
    
	/**
	 * Creates a string representation of all the values for this
	 * criteria.
	 * @return String representation of this criteria data object
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(250);
		if ( myCriteriaDataValueList.isEmpty() == false )
		{
			int count = myCriteriaDataValueList.size();
			for (int i=0; i<count; i++)
			{
				ComparisonDataModel sc = (ComparisonDataModel)myCriteriaDataValueList.elementAt(i);
				sb.append(sc.toString());

				if ( i < count - 1 )
					sb.append("; ");
			} // end for
		} // end if myCriteriaDataValueList
		return sb.toString();
	} // end toString()


	/**
	 * Creates a "Sql_Where" string used by the query in execute
     * who's boolean 'dbInclude' is true 
	 * @return String WHERE clause for Include
	 */
	@Override
	public String getIncludeWhereString(Locale localeToUse) 
	{
        String okText = null;
        
		StringBuffer sb = new StringBuffer(256); // make string large enough for most queries
        
		//	Go through every comparison in the myCriteriaDataValueList and get the option selected
		Iterator e = myCriteriaDataValueList.iterator();
		boolean isFirst = true;
		while(e.hasNext())
		{	
            if (!isFirst) {
                sb.append(" OR ");
            }
            isFirst = false;
            ComparisonDataModel sc = (ComparisonDataModel)e.next();
            
            //check the operation mode selected...
            int option = sc.getSelectedDataMode();
            
            // Exact match (mode 8) on Oracle keeps the text unchanged; every other mode escapes
            // underscores so they are not treated as single-character wildcards.
            if(MxCMS.isOracle() && option==OperationMode.IS_EQUAL_TO) {
                okText = sc.getDBInputText();   //just get the text as is
            }
            else {
                okText = fixUnderscoreWildcarding(sc.getDBInputText());
            }
                    
            // Modes 2, 4, 6, 8 are contains, starts with, ends with and equals; any other mode
            // writes nothing, yet the preceding " OR " has already been appended.
            switch (option)
            {
                case OperationMode.CONTAINS:
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" LIKE lower('%");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    // Each LIKE form is followed by escapeString() so the escaped underscores are
                    // honoured; the equality form uses no pattern and needs none.
                    sb.append(escapeString()); // adds extra string if oracle is being used
                    break;
                case OperationMode.STARTS_WITH:
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" LIKE lower('");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    sb.append(escapeString()); // adds extra string if oracle is being used
                    break;
                case OperationMode.ENDS_WITH:
                    sb.append("(");
                    // rtrim drops trailing padding so an "ends with" pattern is not defeated by
                    // stored trailing spaces.
                    sb.append("rtrim(lower(noticeType.category))");
                    sb.append(" LIKE lower('%");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    sb.append(escapeString()); // adds extra string if oracle is being used
                    break;
                case OperationMode.IS_EQUAL_TO:
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" = lower('");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    // DO NOT NEED ESCAPE STRING WITH EXACT MATCHING...
			} // end switch
		} // end while iterator
        
		return sb.toString();
	} // end getIncludeWhereString

	/**
	 * Creates a "Sql_Where" string used by the query in execute.
     * who's boolean 'dbInclude' is false
	 * @return String WHERE clause for Exclude
	 */
	@Override
	public String getExcludeWhereString(Locale localeToUse) 
	{
        String okText = null;
        
		StringBuffer sb = new StringBuffer(256); // make string large enough for most queries
        
		//	Go through every comparison in the myCriteriaDataValueList and get the option selected
		Iterator e = myCriteriaDataValueList.iterator();
		boolean isFirst = true;
		while(e.hasNext())
		{	
            if (!isFirst) {
                // Exclusions combine with AND so a row must avoid every pattern, e.g. NOT LIKE
                // '%a%' AND NOT LIKE 'b%'.
                sb.append(" AND ");
            }
            isFirst = false;
            ComparisonDataModel sc = (ComparisonDataModel)e.next();
            
            //check the operation mode selected...
            int option = sc.getSelectedDataMode();
            
            // Mirrors the include form: mode 9 is the exact not-equal case, and 3, 5, 7 are the
            // negated contains, starts-with and ends-with patterns.
            if(MxCMS.isOracle() && option==OperationMode.IS_NOT_EQUAL_TO) {
                okText = sc.getDBInputText();   //just get the text as is
            }
            else {
                okText = fixUnderscoreWildcarding(sc.getDBInputText());
            }
            
            switch (option)
            {
                case OperationMode.DOES_NOT_CONTAIN:
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" NOT LIKE lower('%");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    sb.append(escapeString()); // adds extra string if oracle is being used
                    break;
                case OperationMode.DOES_NOT_START_WITH:
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" NOT LIKE lower('");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    sb.append(escapeString()); // adds extra string if oracle is being used
                    break;
                case OperationMode.DOES_NOT_END_WITH:
                    sb.append("(");
                    sb.append("rtrim(lower(noticeType.category))");
                    sb.append(" NOT LIKE lower('%");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    sb.append(escapeString()); // adds extra string if oracle is being used
                    break;
                case OperationMode.IS_NOT_EQUAL_TO:
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" != lower('");
                    sb.append(InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    // DO NOT NEED ESCAPE STRING WITH EXACT MATCHING...

			} // end switch
		} // end while iterator
        
		return sb.length() == 0 ? "" : " (noticeType.category IS NULL OR (" + sb.toString() + ")) ";
	} // end getExcludeWhereString

    @Override
    public void setCriteriaDataValues(Object criteriaData) {
        if(scmData == null) {
            scmData = new ComparisonModel();
        }
        // The list and the comparison model share the same Vector, so later edits through either
        // are seen by both.
        myCriteriaDataValueList = (Vector)criteriaData;
        scmData.setSCList( myCriteriaDataValueList );
    }


    /**
	 * Sets the myCriteriaDataValues Vector to the Vector passed in.
	 * @param criteriaDataValueList A Data object to set
	 */
    @Override
	public void setCriteriaDataValueList(Vector criteriaDataValueList)
	{
		setCriteriaDataValues( criteriaDataValueList );
	}


	//This method replaces setCriteriaDataValues in the unwrapping of the scmData object.
	public void addData(ComparisonModel scm)
	{
		scmData = scm;
		myCriteriaDataValueList = scmData.getSCList(); // get list of ScDataModels
	}


    @Override
    public void setOperationModeMap(Locale locale) {
        myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
    }
    
    @Override
    public void addCriteriaValue(String value)
    {
        // A value with no mode given defaults to mode 2, contains.
        addCriteriaValue(value, 2); 
    }
    
    @Override
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
        addCriteriaValue(value, dataMode.getID());
    }
    
    public void addCriteriaValue(String value, int dataMode) {
    
        // Null values are ignored; others are queued as unresolved and clear myResolved so they
        // are resolved before use.
        if(value != null) {
          ComparisonDataModel dataModel = new ComparisonDataModel(value, dataMode);
          if(null == myUnresolvedCriteriaValueList) {
            myUnresolvedCriteriaValueList = new Vector();
          }  
          myUnresolvedCriteriaValueList.add(dataModel);
          myResolved = false;
        }
    }
    
    @Override
    public Class getSibling() {
        // The sibling is the event type criteria, which this category criteria is paired with.
        return EventTypeCriteriaWrapped.class;
    }
    
    @Override
	public CriteriaWrapper getWrapper() {
		return new EventCategoryCriteriaWrapper(this);
	}
}
