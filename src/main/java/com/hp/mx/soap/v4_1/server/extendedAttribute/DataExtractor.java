package com.hp.mx.soap.v4_1.server.extendedAttribute;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.soap.v4_1.server.MxpiAttribute;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class extracts and populates the attribute list with
 * the database values. This class makes use of the
 * interfaces exposed by the persistence and databeans. 
 * It populates either the specified attributes or,
 * if none are specified, all attributes for the devKey.
 */

public class DataExtractor {
	
	/**
	 * To trace various log messages
	 */
	private static final String TRACER_NAME = "DataExtractor";

	  /**
	   * Our tracer instance
	   */
	  private static final MxTracer debug =
	    new MxTracer(DataExtractor.class);

	/**
	 * The path to the data beans
	 */
	public final String dataBeanPath = "com.hp.mx.core.persistence.databean.";
	/**
	 * This Method retrieves the flattened data for one 
	 * device and adds the values to the current list.
	 * Requested attributes without a definition are added with a null value.
	 *  
	 * @param devKey
	 * @param currentList
	 * @param attrListToRetrieve
	 * @throws Exception
	 */
	 
	public void extractData(int devKey, List currentList, String attrListToRetrieve[])
				throws Exception{
		String METHOD_NAME = "extractData";
		debug.enter(METHOD_NAME);
		DataBean cimObject = null;

		// A null request is treated as empty, which makes the table list below cover every known
		// table.
		if (attrListToRetrieve == null) {
			String[] emptyString = {};
			attrListToRetrieve = emptyString;
		}

		int beginSize = currentList.size();
		// Construct the retrieval list for the tables
		ArrayList listofTables = DataRetriever.constructRetrievalList(attrListToRetrieve);
		
		debug.log(40, " The Total List of tables is "+listofTables);
		Iterator it = listofTables.iterator();
		while(it.hasNext()) {
			String targetTableName = (String)it.next();
			
		   //Construct a java bean equivalent of the table name
			try {
		   cimObject = 
		   (DataBean) Class.forName(new StringBuffer().append(dataBeanPath).append( targetTableName).toString()).newInstance();
		   } catch (Exception ex) {
			// unable to load the bean class, skip this table
			 debug.log(10,"Cannot create a new cimObject during wbem data population for  "+dataBeanPath + targetTableName);
			 continue;
			}
			
			
			// The bean is used as a query template: rows for this node key with snapshot ID -1.
			cimObject.populateBean("nodeID", Integer.toString(devKey));

			cimObject.populateBean("snapshotID","-1");
			DataOperations dataOperations = new DataOperations();
			try {
				//Fetch an array of data beans that corresponds to the query criteria
				Object[] results = dataOperations.readArray(cimObject);
				if (results.length ==0) {
//					  there are no rows in this table, try the next one.
					continue;
				}
				//Collection returned object from the database read
				Collection flatPairs = populateMxpiAttributes(results,targetTableName, attrListToRetrieve);
				if (flatPairs != null){
					currentList.addAll(flatPairs);
				}
			} catch (Exception ex) {
				// log and rethrow
				debug.log(10,"Exception occurred while retrieving from "+targetTableName);
				debug.log(10,"Exception is "+ex.getMessage());
				debug.exit(METHOD_NAME);
				// The trace is closed before rethrowing so enter and exit stay balanced.
				throw ex;
			}
			//resets to null as the cimObject is still in scope
			cimObject = null;
		}
		// Missing names are added only when the count of added attributes differs from the number
		// requested. With an empty request the missing list is empty anyway.
		if((currentList.size()-beginSize) != attrListToRetrieve.length) {
			currentList.addAll(constructMxpiAttributesForMissing(DataRetriever.constructMissingList(attrListToRetrieve)));
		}
						
		debug.exit(METHOD_NAME);
	}
	/**
	 * Builds the attributes for the requested columns of
	 * the given table from the results obtained.
	 * @param results data beans read from the table
	 * @param targetTableName the table that was read
	 * @param attrListToRetrieve the requested attribute names
	 * @return the list of attributes
	 */

	private Collection populateMxpiAttributes(Object[] results,
				String targetTableName,
				String attrListToRetrieve[]) {
		String METHOD_NAME = "populateMxpiAttributes";
		debug.enter(METHOD_NAME);

		ArrayList mxpiAttributeList = new ArrayList();
		  ArrayList attributeDefinitonList = DataRetriever.constructListOfAttributeDefinitons(attrListToRetrieve);
	
		  ArrayList columnsToBePopulated = DataRetriever.getColumnNamesForTableName(targetTableName,attributeDefinitonList);
		  int resultSize = results.length;
		  for (int outer =0;outer < resultSize;outer++) {
			  DataBean cimObject =(DataBean) results[outer];
			  Iterator inner = columnsToBePopulated.iterator();
			  while(inner.hasNext()) {
			  	MxpiAttribute mxpiAttribute = new MxpiAttribute();
			  	AttributeDefinition columnInfo = (AttributeDefinition) inner.next();
			  	mxpiAttribute.setName(columnInfo.getAttributeID()) ;
			  	// Values are read by column name from the bean, then escaped before being stored.
			  	mxpiAttribute.setValue(cimObject.getValueFromBean(columnInfo.getColumnName()));
				escapeXMLReservedChars(mxpiAttribute);
			  	debug.log(50,"setName is "+ mxpiAttribute.getName());
			  	debug.log(50,"setValue is "+ mxpiAttribute.getValue());
				mxpiAttributeList.add(mxpiAttribute);
			  }
		  }
		  debug.exit(METHOD_NAME);
		  return mxpiAttributeList;
	}
		
	private Collection constructMxpiAttributesForMissing
				(List missingAttributes) {
		String METHOD_NAME = "constructMxpiAttributesForMissing";
		debug.enter(METHOD_NAME);

		ArrayList mxpiAttributeMissingList = new ArrayList();
		Iterator it = missingAttributes.iterator();
		while(it.hasNext()) {
		    MxpiAttribute mxpiAttribute = new MxpiAttribute();
		    mxpiAttribute.setName((String)it.next());
		    // A requested name with no definition is returned with a null value, so callers still
		    // see every name they asked for.
		    mxpiAttribute.setValue(null);
		    mxpiAttributeMissingList.add(mxpiAttribute);
		}
		debug.exit(METHOD_NAME);
		return mxpiAttributeMissingList; 
		  	  	 
	}
	
	 /**
	  * Escapes reserved characters in the values of all attributes
	  * in this attribute array.
	  *
	  * If the attribute array is null, then nothing happens.
	  * If any attribute in the array is null, then that attribute is ignored.
	  * @param attrs the attribute array in which to replace reserved characters
	  */
	  private void escapeXMLReservedChars (MxpiAttribute[] attrs) {
	  	 if (attrs != null) {
	  	 	//valid
			for (int attrnum=0; attrnum<attrs.length; attrnum++) {
				escapeXMLReservedChars(attrs[attrnum]);
		     }				 
		  }
	  }

	  /**
	   * Replaces backspace characters in the value of an attribute
	   * with the text "0x08".
	   *
	   * If the attribute is null, then nothing happens.
	   * If the value of the attribute is null, then nothing happens.
	   * @param attr the attribute in which to replace reserved characters
	   */
	  private void escapeXMLReservedChars (MxpiAttribute attr) {
	  	 if (attr!=null && attr.value != null) {
			// The third argument is a regex for the backspace character; each backspace becomes
			// the text 0x08.
			escapeXMLReservedChar(attr,'\b',"\\x08","0x08");
		 } //endif null

	  }

	  /**
	   * For an XML attribute, replace some character with some escape sequence.
	   *
	   * Replaces every match of regex in attr.value with replacement, but
	   * prior to the replacement checks to see if the character occurs in
	   * the value at all.
	   * @param attr the XML attribute to which the replacement is 
	   *  to be applied
	   * @param c the character that will be checked to see if it is in the value
	   *  of attr
	   * @param regex the regular expression to be replaced  
	   *  (ex. "[0]" or "\\x00")
	   * @param replacement the string to be put in attr.value in place 
	   *  of the character (ex. "&#x00")
	   */
	   private void escapeXMLReservedChar (MxpiAttribute attr,
	  		char c, 
			String regex, 
			String replacement
			) {
	  	 // The indexOf check skips the regex split in the common case where the character is
	  	 // absent.
	  	 if (attr.value.indexOf(c) >= 0) {
		 	// does contain character c, so do the replace
			String[] parts = attr.value.split(regex, -1);
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<parts.length; i++) {
					if (i > 0) { sb.append(replacement); }
					sb.append(parts[i]);
			}
			attr.value = sb.toString();
	  	 }
	  }
}
