package com.hp.mx.soap.v4_1.server.extendedAttribute;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *This is a singleton class for helping in the retrieval of the flattened
 * data from the database.
 */
public class DataRetriever {

	/**
	 * Singleton instance
	 */
	private static DataRetriever dataRetriever;

	/**
	 * Public Method to return the singleton object
	 */
	public static synchronized DataRetriever
		getInstance() {
			if (dataRetriever == null) {
				dataRetriever = new DataRetriever();
			}
			return dataRetriever;
			
		}

	/**
	 * Private constructor.
	 */
	private DataRetriever(){
		
	}
			
	/**
	 * This function takes a list of attribute names and returns
	 * the list of distinct table names holding them. If the list
	 * is null or empty, all tables are returned.
	 * 
	 */
	
	public static ArrayList constructRetrievalList
				(String retrievalList[]) {
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofAttributeDefn = new ArrayList();
		ArrayList listofTableNames= new ArrayList();
		// Unknown names are skipped, so a request made only of unknown names gives an empty table
		// list, not all tables.
		if (retrievalList != null && retrievalList.length > 0) {
			for ( int i = 0; i < retrievalList.length; i++) {
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if (ad != null) {
//					add the attribute to the list
					listofAttributeDefn.add(ad);
//					get the table name and create a separate list
					if ( !listofTableNames.contains(ad.getTableName())) {
						listofTableNames.add(ad.getTableName());
					}
				}							
			}
			return listofTableNames;
		} else {
			//return complete list of tables
			listofTableNames = adl.getAllTables();
			return listofTableNames;
		}
		
		
	}// end of construct retrieval List
	/**
	 * Returns the list of missing attributes
	 * as an ArrayList
	 */
	
		public static ArrayList constructMissingList
					(String retrievalList[]) {
			AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
			ArrayList listofMissingNames = new ArrayList();
		
			
			// Only names without a definition are listed; an empty or null request gives an empty
			// list.
			if (retrievalList != null && retrievalList.length > 0) {
				for ( int i = 0; i < retrievalList.length; i++) {
					AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
					if (ad == null) {
	//					add the attribute to the list
						listofMissingNames.add(retrievalList[i]);
	
					}							
				}
				return listofMissingNames;
			} else {
				//return the empty list
				return listofMissingNames;
			}
			
		}// end of construct missing List
		
		/**
		 * This function takes a list of attribute names and constructs
		 * a ArrayList of attribute definitions
		 */
		public static ArrayList constructListOfAttributeDefinitons(
					String[] retrievalList) {
			AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
			ArrayList listofAttributeDefn = new ArrayList();
		
			
			if (retrievalList != null && retrievalList.length > 0) {
				for ( int i = 0; i < retrievalList.length; i++) {
					AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
					if (ad != null) {
		//					add the attribute to the list
						listofAttributeDefn.add(ad);
		
					}							
				}
				return listofAttributeDefn;
			} else {
				//return all the attributes
				listofAttributeDefn = adl.getAllAttributeDefinitions();
				return listofAttributeDefn;
			}
		}
		/** This method returns the attribute definitions of the given
		 * list that belong to the table
		 * @param tableName
		 */
		 
		 public static ArrayList getColumnNamesForTableName(String tableName,
		 ArrayList listofAttributeDefn) {
			
			if ( listofAttributeDefn == null) {
			  return null;
			}
			ArrayList columnNames = new ArrayList();

			Iterator it = listofAttributeDefn.iterator();
			while(it.hasNext()) {
			  AttributeDefinition ad = (AttributeDefinition)it.next();
			  // Table names are compared without regard to case; a null tableName throws here.
			  if (tableName.equalsIgnoreCase(ad.getTableName())) {
				columnNames.add(ad);
			  }
			}
			return columnNames;
		 }
				
 } // end of data Retriever Class
