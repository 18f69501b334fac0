package com.hp.mx.soap.v4_2.server.extendedAttribute;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.soap.v4_2.server.MxpiAttribute;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 
 * This class is used for extracting information from various
 * tables in JE.
 * 
 *
 */
public class DataExtractor
{
	private static final String TRACER_NAME = "DataExtractor";
	private static final MxTracer debug = new MxTracer( DataExtractor.dataExtractorClass == null ? (dataExtractorClass = classForName( "com.hp.mx.soap.v4_2.server.extendedAttribute.DataExtractor" ) ) : DataExtractor.dataExtractorClass );
	

	/**
	 * Table names from the retrieval list are appended to this to get DataBean class names.
	 */
	public final String dataBeanPath ="com.hp.mx.core.persistence.databean.";

	//---------------------------------------------
	// extractData
	//--------------------------------------------- 
	/**
	 * This function controls the flow of extraction process.
	 * 
	 * @param devKey
	 * @param currentList
	 * @param collectionList
	 * @throws Exception
	 */

	public  void extractData(int devKey, List currentList, String[] collectionList) throws Exception
	{

		final String METHOD_NAME = "extractData";
		debug.enter( METHOD_NAME );
		Object cimObject = null;
		// A null list is treated as empty.
		if (collectionList == null) {
			collectionList = new String[0];
		}

		int beginSize = currentList.size();   
		Object[] results = null;
		String targetTableName = null;


		// contruct the retrieval list for the retrieval process.
		// i.e combine the columns from the same tables together into a list

		ArrayList listofTables = DataRetriever.constructRetrievalList( collectionList);
		debug.log( 40, " The Total List of tables is " + listofTables );

		for ( Iterator it = listofTables.iterator(); it.hasNext(); )
		{
			targetTableName = (String) it.next();
			try 
			{
				// A table with no matching DataBean class is logged and skipped, and is not
				// treated as an error.
				cimObject = (DataBean) Class.forName(dataBeanPath + targetTableName).newInstance();
			} 
			catch (Exception ex) 
			{
				debug.log( 10, "Cannot create a new cimObject during wbem data population for  " + dataBeanPath + targetTableName );
				continue;
			}

			((DataBean)cimObject).populateBean("nodeID", Integer.toString(devKey));
			((DataBean)cimObject).populateBean("snapshotID", "-1");
			DataOperations dataOperations = new DataOperations();
			results=null;
			List populated = null;
			try {
				results = dataOperations.readArray((DataBean) cimObject);

				// Tables with no rows add nothing here, which shows up later as a count mismatch.
				if (results.length == 0) 
				{
					continue;
				}    
				else{
					populated = (List)populateMxpiAttributes(results , targetTableName,collectionList);
					if(populated!=null)
					currentList.addAll(populated);
				}

			} catch (Exception ex) 
			{
				debug.log( 10,  "Exception occurred while retrieving from " + targetTableName );
				debug.log( 10,"Exception is " + ex.getMessage() );             
				// Read errors end the whole extraction and are rethrown to the caller; attributes
				// already added stay in currentList.
				debug.exit( METHOD_NAME );
				throw ex;
			}
			cimObject = null;
			results = null;
		}
		
		int results2Size = currentList.size() - beginSize;

		// This is a count check only: a table with several rows can add more than requested and so
		// also trigger the fill-in.
		if (results2Size != collectionList.length)
		{
			List missingList = DataRetriever.constructMissingList(collectionList);
			currentList.addAll(constructMxpiAttributesForMissing(missingList));
		}
		debug.exit( METHOD_NAME );
	}
	//---------------------------------------------
	// populateMxpiAttributes
	//--------------------------------------------- 
	/**
	 * This function  populates the MxpiAttribute objects with values and names.
	 * 
	 * @param results
	 * @param targetTableName
	 * @param collectionList[]
	 * @return Collection
	 */
	
	private Collection populateMxpiAttributes(Object[] results, String targetTableName,String[] collectionList) 
	{
		final String METHOD_NAME = "populateMxpiAttributes";
		debug.enter( METHOD_NAME );
		MxpiAttribute mxpiAttribute=null;
		AttributeDefinition columnInfo=null;
		List mxpiAttributeList = new ArrayList();
		ArrayList attributeDefinitonList  = DataRetriever.constructListOfAttributeDefinitons(collectionList);
		ArrayList columnsToBePopulated = DataRetriever.getColumnNamesForTableName(targetTableName,attributeDefinitonList);

		Iterator inner = null;
		DataBean cimObject = null;
		
		// got to go through all the results 
		// for each result individual columns from that table has to be filled in the mx_attribute_object

		int resultSize = results.length;

		// Every row gives one attribute per column, so two rows with three columns give six
		// entries.
		for (int outer = 0; outer < resultSize; outer ++){

			
			cimObject = (DataBean) results[outer];
			
			
			// for each attribute populated in the object.
			
			inner = columnsToBePopulated.iterator();
								
			while (inner.hasNext())
			{

				mxpiAttribute = new MxpiAttribute();
				columnInfo = (AttributeDefinition)inner.next();
			
				mxpiAttribute.setName( columnInfo.getAttributeID() );
				
				// The value is escaped after it is set, so the escaping works on the value stored
				// in the attribute.
				mxpiAttribute.setValue(cimObject.getValueFromBean(columnInfo.getColumnName()));
				
				//Escape XML reserved chars so that XML does not
				//have characters which cause a problem when
				//reading into XmlDocument.
				
				escapeXMLReservedChars(mxpiAttribute);
				
				debug.log( 50, "setName is " + mxpiAttribute.getName()	);	
				debug.log( 50,"setValue is " + mxpiAttribute.getValue());       
				mxpiAttributeList.add(mxpiAttribute); 

			}
		}
		debug.exit( METHOD_NAME);
		return mxpiAttributeList;
	}

	//---------------------------------------------
	// constructMxpiAttributesForMissing
	//--------------------------------------------- 
	/**
	 * This function constructs mxpiAttributes for missing attributes.
	 * 
	 * @param missingAttributes
	 * @return Collection.
	 */

	private Collection constructMxpiAttributesForMissing(List missingAttributes) {
		final String METHOD_NAME = "constructMxpiAttributesForMissing";
		debug.enter( METHOD_NAME);
		MxpiAttribute mxpiAttribute=null;
		mxpiAttribute = null;
		Iterator it = null;
		List mxpiAttributeMissingList = new ArrayList();
		it = missingAttributes.iterator();
		while (it.hasNext())
		{
			mxpiAttribute = new MxpiAttribute();
			mxpiAttribute.setName((String)it.next());
			mxpiAttribute.setValue(null);
			mxpiAttributeMissingList.add(mxpiAttribute);

		}
		debug.exit( METHOD_NAME );
		return mxpiAttributeMissingList;
	}
	
	
	private void escapeXMLReservedChars(final MxpiAttribute[] attrs)
    {
        if (attrs != null) {
            for (int attrnum=0; attrnum < attrs.length; attrnum++) {
                escapeXMLReservedChars(attrs[attrnum]);
            }
        }
    }
	
	
	
	private void escapeXMLReservedChars(final MxpiAttribute attr) {
        if (attr!=null && attr.value != null) {
            // Only backspace is escaped; a value with no backspace is left unchanged.
            escapeXMLReservedChar(attr,(char)0x08, "\\x08", "0x08");
        } //:?if this attribute has a non-null value?
    } //:?escapeXMLReservedChars?
    
	
	private void escapeXMLReservedChar(final MxpiAttribute attr,
            final char charToReplace,
            final String regExpToMatch,
            final String escapeReplacement)
    {
        // The -1 limit keeps trailing empty pieces, so a backspace at the end still gives a
        // replacement; for example, "a\bb\b" becomes "a0x08b0x08".
        if (attr.value.indexOf(charToReplace) >= 0) {
            //we'll have to do some replacing, split the string on the character
            final String[] substrings = attr.value.split(regExpToMatch, -1);
            final StringBuffer sb = new StringBuffer();
            for (int i=0; i < substrings.length; i++) {
                if (i > 0) {
                    //if this isn't the first one, we need to insert the
                    //character we're looking for - it's absence is what caused
                    //the split
                    sb.append(escapeReplacement);
                } //:?not the first r.e.?
                sb.append(substrings[i]);
            } //:for each substring?
            attr.value = sb.toString();
        } //:?charToReplace appears in this value?
    } //:?escapeXMLReservedChar?


	static Class dataExtractorClass;

	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	} //:?classForName?
	
} //:?DataExtractor?
