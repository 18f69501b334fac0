package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.IPData;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * This is used to store the IP addresses and ranges of IP addresses provided by the user to
 * select systems (or clusters) by any of their IP addresses.
 */
public class IPRangeListDataObject extends CriteriaDataObject
{

	/** for toString textual output, will format the "from" and "to" IP address range */
    private String toStringText = "IP Address Range Filter";
    
    /** for serialization */
	static final long serialVersionUID = 2660512863389910385L;
    
    /** c'tor.  sets CriteriaInputType to IP_ADDRESS */
	public IPRangeListDataObject()
    {
    	super();
    	// The input type makes the criteria take IP addresses and ranges rather than names.
    	myInputType = CriteriaInputType.IP_ADDRESS;
    }
    

    /**
     * set server side data.
     */
	public void setServerSideQueryData() {
		// Every address of a system is compared, not only its first one.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "IPAddress",
				"devices.deviceKey = IPAddress.deviceKey"));
	}

	/**
	 * Convert the object to String.
	 * @return String
	 */
	public String toString()
	{
		// With an empty list, the last text built is returned, or the default label if none was
		// ever built.
		if (!myCriteriaDataValueList.isEmpty())
		{
			// The built text is kept in toStringText, so later calls with an empty list return it.
			// For example, entries a and b give "a; b".
			int count = myCriteriaDataValueList.size();
			StringBuffer sb = new StringBuffer();
				
			for (int i = 0; i < count; i++)
			{
				// Every value must be an IPData, or the cast throws ClassCastException.
				IPData sr = (IPData) myCriteriaDataValueList.elementAt(i);
					
				sb.append(sr.toString());
				if (i < count - 1) {
					sb.append("; ");
				}
			}
			
			toStringText = sb.toString();
		}
		
		return toStringText;
	}
	
	/**
     * Convenience method to get the Elements of the member Vector.
     */
    public Enumeration getNameEnum()
	{
		return myCriteriaDataValueList.elements();
	}
	
	
	/**
     * Returns a String containing the "Where" clause information for the IP address range
     * criteria, that can be "added" to a SQL query, to perform the Query Wizard List 
     * Criteria check.
     * <p>
     *
     * Note: This should not return "Where", as that is added elsewhere.
     * 
     * @param localeToUse - Locale - will be used for i18n.
     * @return String
     */
    public String getIncludeWhereString(Locale localeToUse)
	{
		Enumeration nE = getNameEnum();
       

        // Terms are joined with OR and are not bracketed; SQL binds AND tighter, so each range
        // stays intact. One range from 10 to 20 gives "( IPAddress.IPAddressNumber >= 10 AND
        // IPAddress.IPAddressNumber <= 20) ".
        StringBuffer sb = new StringBuffer(256); 
        IPData d = null;
        int option = 0;
        boolean firstItem = true;
        
        // If no values are given, this produces "( ) ", which is empty parentheses.
        sb.append("( ");
        
        while (nE.hasMoreElements())
        {
        	if (!firstItem)
            {
                sb.append(" OR ");
            }
            
             firstItem = false;

        	
             d = (IPData)nE.nextElement();
        	 option = d.getSelectedDataMode(); 
        	 if (option == OperationMode.IS_BETWEEN) // between
        	 {
        		 // The numeric addresses are compared, so a range whose start equals its end
        		 // becomes a single equality test.
        		 if (d.getFromIPNumber() == d.getToIPNumber())
        		 {
        			    sb.append("IPAddress.IPAddressNumber = ");
        			    sb.append(d.getFromIPNumber());
        		 }
        		 else if (d.getFromIPNumber() < d.getToIPNumber())
        		 {
        			    sb.append("IPAddress.IPAddressNumber >= ");
        			    sb.append(d.getFromIPNumber());
     			    	sb.append(" AND ");
     			    	sb.append("IPAddress.IPAddressNumber <= ");
     			    	sb.append(d.getToIPNumber());
        		 }
        		 else // can support reverse selection
        		 {
        			    // A reversed range from 20 to 10 selects the same addresses as 10 to 20.
        			    sb.append("IPAddress.IPAddressNumber <= ");
        			    sb.append(d.getFromIPNumber());
     			    	sb.append(" AND ");
     			    	sb.append("IPAddress.IPAddressNumber >= ");
     			    	sb.append(d.getToIPNumber());
        		 }
        	 }
        	 else if (option == OperationMode.EQUALS) // equal to
  			    {
  			    	sb.append("IPAddress.IPAddressNumber = ");
  			    	sb.append(d.getIPNumber());
  			    }
  			    else if (option == OperationMode.GREATER_THAN) // greater than
  			    {
  			    	sb.append("IPAddress.IPAddressNumber > ");
  			    	sb.append(d.getIPNumber());
  			    }
  			    else if (option == OperationMode.GREATER_THAN_OR_EQUAL_TO) // greater than or equal to
  			    {
  			    	sb.append("IPAddress.IPAddressNumber >= ");
  			    	sb.append(d.getIPNumber());
  			    }
  			    else if (option == OperationMode.LESS_THAN_OR_EQUAL_TO) // less than or equal to
  			    {
  			    	sb.append("IPAddress.IPAddressNumber <= ");
  			    	sb.append(d.getIPNumber());
  			    }
  			    else 
  			    {
  			    	// Any mode not matched above, including one that is not a comparison, becomes
  			    	// a less-than test.
  			    	sb.append("IPAddress.IPAddressNumber < ");
  			    	sb.append(d.getIPNumber());
  			    }
        }
        
        sb.append(") ");
        
		return sb.toString();
	}
	
	/**
     * Returns a String containing the "Where" clause information for the IP address range
     * criteria, that can be "added" to a SQL query, to perform the Query Wizard List 
     * Criteria exclusion check.
     * <p>
     
     * Note: This should not return "Where", as that is added elsewhere.
     * 
     * @param localeToUse - Locale - will be used for i18n.
     * @return String
     */
    public String getExcludeWhereString(Locale localeToUse) {
       Enumeration nE = getNameEnum();
       
   
       // Terms are joined with AND, so a device is kept only when none of the excluded addresses
       // match. One value 5 gives "( (IPAddress.IPAddressNumber <> 5 OR IPAddress.IPAddressNumber
       // IS NULL)) ".
       StringBuffer sb = new StringBuffer(256); 
   
   	   IPData d = null;
       int option =0;
       boolean firstItem = true;
       
       sb.append("( ");
       while (nE.hasMoreElements())
       {
       	if (!firstItem)
           {
               // Each exclusion term "(X <> n OR X IS NULL)" has its own parentheses.
               sb.append(" AND ");
           }
       
            firstItem = false;
            
            d = (IPData)nE.nextElement();
                       
            option = d.getSelectedDataMode();
            
            // Only mode 11 writes a condition. Any other mode writes nothing, but the AND
            // separator before it is still appended.
            if (option == OperationMode.NOT_EQUALS) // not equal to
            {
       		 	sb.append("(IPAddress.IPAddressNumber <> ");
       		 	sb.append(d.getIPNumber());
       		 	// IS NULL keeps the rows that the LEFT OUTER JOIN gives to devices with no address
       		 	// at all.
       		 	sb.append(" OR IPAddress.IPAddressNumber IS NULL)");
            }
       }
       
       sb.append(") ");
       
       return sb.toString();
   }
   
   /**
    * setCriteriaDataValues
    * 
    * @param value - set the Criteria Data with the value (in this case a Vector)
    */
  public void setCriteriaDataValues(Object value)
  {    
      super.setCriteriaDataValues(value);
  }
  
	/**
 	* Get the data from back end.
 	*/
	public void getData() {
	}
	
	/**
     * This adds the chosen value that was entered into the textbox. Defaults to the
     * "between" data mode.
     *
     * @param value - the entered IP Range Address to Address
     */
    public void addCriteriaValue(String value)
    {
    	addCriteriaValue(value, 16);
    }
    
	/**
     * This adds the chosen value that was entered into the textbox and 
     * the selected operation mode (i.e. equal to or not equal to ) 
     *
     * @param value - the entered IP Range Address to Address.  If it is
     * 			an IP Address Range, the mode is set to "between".
     * 
     * @param dataMode - {@link OperationMode}; when null, "between" is used.
     */
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
    	// If the caller gives no mode, 16 ("between") is used, the same default as the
    	// one-argument overload.
    	int dataModeOption = 16;
    	if (dataMode != null)
    	{
    		// A mode that is given replaces the default with its numeric ID.
    		dataModeOption = dataMode.getID();
    	}
    	
    	addCriteriaValue(value, dataModeOption);
    }
    
	/**
     * This adds the chosen value that was entered.
     *
     * @param value - the entered IP Range Address to Address.  If it is
     * 			an IP Address Range, the mode is set to "between".
     * 
     * @param dataMode - {@link OperationMode}.
     */
    public void addCriteriaValue(String value, int dataMode)
    {
        if (value != null)
        {
        	IPData ipData = new IPData(value);
        	
        	// a range value always uses the "between" mode
        	if (value.indexOf("-") >=0) 
        	{
        		ipData.setSelectedDataMode(OperationMode.IS_BETWEEN);
        	}
        	else
        	{
        		ipData.setSelectedDataMode(dataMode);
        	}
            
        	if (null == myUnresolvedCriteriaValueList)
            {
                // The unresolved list is created on first use. Clearing myResolved makes the new
                // values be resolved before the next query.
                myUnresolvedCriteriaValueList = new Vector<>();
            }

            myUnresolvedCriteriaValueList.add(ipData);
            myResolved = false;
        }
    }
    
	/**
   	 * setOperationModeMap
     *
     * @param locale - Locale
     */
    public void setOperationModeMap(Locale locale)
    {
    	// The range operation map replaces any map set earlier.
    	myOperationModeMap = OperationMode.getRangeOperationMap(locale);
    }
   
   
  
}
