package com.hp.mx.soap.v5_0.server.extendedAttribute;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.soap.v5_0.server.MxpiAttribute;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DataExtractor 
{
	private static final String TRACER_NAME = "DataExtractor";
	private static final MxTracer debug      = 
		new MxTracer(
			DataExtractor.dataExtractorClass == null ?
			(DataExtractor.dataExtractorClass = classForName("com.hp.mx.soap.v5_0.server.extendedAttribute.DataExtractor"))
			: 
			DataExtractor.dataExtractorClass);

	//The current rule is to assume that everything under this path is a bean class, so it is important to make 
	//sure that there are no other classes other than DataBeans here.
	public final String dataBeanPath = "com.hp.mx.core.persistence.databean.";
	
	/**
	 * extractData --- takes in a devKey and a list of attribute names,
	 * and retrieves values from the db for the tables holding those attributes.
	 * @param devKey deviceKey
	 * @param currentList the list to which the retrieved attributes are added.
	 * @param collectionList the names of the attributes to be retrieved.
	 */
	public void extractData(int devKey, List currentList, String[] collectionList) 
	throws Exception
	{
		String METHOD_NAME = "extractData";
		debug.enter(METHOD_NAME);
		DataBean cimObject = null;

		if(collectionList == null)
			collectionList = new String[0];

		int beginSize = currentList.size();

		// An empty request yields every known table, so a call without names returns all
		// attributes of the device.
		ArrayList listofTables = DataRetriever.constructRetrievalList(collectionList);

		debug.log(40," The Total List of tables is "+listofTables);

		for(Iterator it = listofTables.iterator();it.hasNext();) {
			String targetTableName = (String)it.next(); 

			try {
				// The DataBean class name is the table name taken from the attribute XML, appended
				// to the package prefix; a table without a matching class is skipped.
				cimObject = (DataBean) Class.forName("com.hp.mx.core.persistence.databean."+targetTableName).newInstance();
			} catch (Exception ex) {
				debug.log(10, "Cannot create a new cimObject during wbem data population for  " + "com.hp.mx.core.persistence.databean." + targetTableName);
				continue;
			}

			cimObject.populateBean("nodeID",Integer.toString(devKey));
			// Together with nodeID, this is set on the new bean as its key fields before
			// readArray.
			cimObject.populateBean("snapshotID","-1");
			DataOperations dataOperations = new DataOperations();
			try	{
				//Retrieves data into the array. 
				Object results[] = dataOperations.readArray(cimObject);

				if(results.length == 0)
					continue;

				Collection flatPairs = populateMxpiAttributes(results,targetTableName,collectionList);

				if (flatPairs != null)
					currentList.addAll(flatPairs);
			} catch (Exception ex) {
				debug.log(10,"Exception occurred while retrieving from " + targetTableName);
				debug.log(10,"Exception is " + ex.getMessage());
				debug.exit(METHOD_NAME);
				// Unlike a failed bean creation, a read failure stops the whole extraction;
				// attributes already added to currentList stay there.
				throw ex;
			} 

			cimObject = null;
		}

		// This is a count check only. A table with several rows adds several values per attribute,
		// which can make the counts differ even when nothing is missing, and this can also hide
		// real gaps. When the check fires, only names with no definition get a null placeholder.
		if(currentList.size()-beginSize != collectionList.length)
			currentList.addAll(constructMxpiAttributesForMissing(DataRetriever.constructMissingList(collectionList)));

		debug.exit(METHOD_NAME);
	}


	/**
	 * populateMxpiAttributes --- Builds, for every retrieved DataBean, the MxpiAttributes
	 * of the requested columns of the given table, containing values to be populated in the WBEM objects.
	 * returns a list of MxpiAttributes.
	 * @param results the DataBeans retrieved from the database
	 * @param targetTableName tableName of the current DataBeans it is constructing based on.
	 * @param collectionList the names of the attributes to be retrieved
	 */
	private Collection populateMxpiAttributes(Object[] results, String targetTableName, String[] collectionList)
	{
		String METHOD_NAME = "populateMxpiAttributes";
		debug.enter(METHOD_NAME);
		DataBean cimObject = null;
		ArrayList mxpiAttributeList = new ArrayList();
	
		ArrayList attributeDefinitonList = DataRetriever.constructListOfAttributeDefinitons(collectionList);
		ArrayList columnsToBePopulated = DataRetriever.getColumnNamesForTableName(targetTableName,attributeDefinitonList);
		
		int resultSize = results.length;
		
		// One MxpiAttribute is produced per row and per requested column, so 3 rows and 2 columns
		// give 6 attributes that share only 2 names.
		for(int outer=0; outer<resultSize; outer++)
		{
			//This is the DataBean thats actually been retrieved.
			cimObject = (DataBean)results[outer];
			
			for(Iterator i = columnsToBePopulated.iterator(); i.hasNext(); ) 
			{
				MxpiAttribute mxpiAttribute = new MxpiAttribute();
			
				AttributeDefinition columnInfo = (AttributeDefinition)i.next();
				mxpiAttribute.setName(columnInfo.getAttributeID());
				mxpiAttribute.setValue(cimObject.getValueFromBean(columnInfo.getColumnName()));
				escapeXMLReservedChars(mxpiAttribute);
				debug.log(50,"setName is " + mxpiAttribute.getName());
				debug.log(50,"setValue is " + mxpiAttribute.getValue());
				mxpiAttributeList.add(mxpiAttribute);
			}
		}

		debug.exit(METHOD_NAME);	
		return mxpiAttributeList; 
	}

	/**
	 * constructMxpiAttributesForMissing --- takes a list of list of attributeIds,
	 * for which you cannot find a column in the DB. returns a vector of MxpiAttributes
	 * for the list of attributes that are missing with null values.
	 * @param missingAttributes string List of attributes that don't have column values
	 * @return ArrayList of MxpiAttributes
	 */
	private Collection constructMxpiAttributesForMissing(List missingAttributes)
	{
		String METHOD_NAME = "constructMxpiAttributesForMissing";
		debug.enter(METHOD_NAME);
		ArrayList mxpiAttributeMissingList = new ArrayList();

		for(Iterator it = missingAttributes.iterator();it.hasNext();)
		{
			MxpiAttribute mxpiAttribute = new MxpiAttribute();
			mxpiAttribute.setName((String)it.next());
			mxpiAttribute.setValue(null);
			mxpiAttributeMissingList.add(mxpiAttribute);
		}

		debug.exit(METHOD_NAME);	
		return mxpiAttributeMissingList;
	}
	
	
	private void escapeXMLReservedChars(MxpiAttribute[] attrs) {
        if(attrs != null) {
            for (int attrnum = 0; attrnum < attrs.length; attrnum++) {
                escapeXMLReservedChars(attrs[attrnum]);
            }
        }
    }

    private void escapeXMLReservedChars(MxpiAttribute attr) {
        if(attr == null) return;
        if(attr.value == null) return;

        // Each backspace character is replaced by the literal text "0x08", because a raw backspace
        // cannot appear in XML 1.0.
        escapeXMLReservedChar(attr, (char)8, "\\x08", "0x08");  // backspace character 
    }

	    private void escapeXMLReservedChar(MxpiAttribute attr, char c, String regex, String replacement) {
       if (attr.value.indexOf(c) < 0) return;
       // A limit of -1 keeps trailing empty parts, so a value that ends in the character still
       // gets its final replacement. For example, "a\bb\b" splits into "a", "b", "" and is rebuilt
       // as "a0x08b0x08".
       String[] parts = attr.value.split(regex, -1);
       StringBuffer sb = new StringBuffer();
       for (int i = 0; i < parts.length; i++) {
           if (i > 0) {
               sb.append(replacement);
           }
           sb.append(parts[i]);
       }
       attr.value = sb.toString();
    }

	static Class classForName(String className) {
    	try {
        	return Class.forName(className);
    	} catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
    	}
	}
	static Class dataExtractorClass;
	
}
