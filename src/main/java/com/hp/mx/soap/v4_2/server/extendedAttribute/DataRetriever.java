package com.hp.mx.soap.v4_2.server.extendedAttribute;

import java.util.ArrayList;
import java.util.Iterator;

public class DataRetriever 
{					

	private static DataRetriever dataRetriever = null;
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two. All other methods are static and never use this instance.
	 */
	public static synchronized DataRetriever getInstance() 
	{
		if (dataRetriever == null) 
		{
			dataRetriever = new DataRetriever();
		}

		return dataRetriever;
	}

	private DataRetriever()
	{
	}
	
	/**
	 * Returns the distinct table names that hold the requested attributes, in first-seen order.
	 * Names with no definition are skipped. A null or empty list means all tables.
	 */
	public static ArrayList constructRetrievalList(String[] retrievalList)
	{
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		// Filled in the loop but never returned; only the table names leave this method.
		ArrayList listofAttributeDefn = new ArrayList();
		ArrayList listofTableNames = new ArrayList();

		//if not null get all the attributes The retrieval list should 
		//have atleast one attribute to start with.
		if(retrievalList != null && retrievalList.length > 0)
		{
			//Check all the table names in this list.
			for (int i = 0; i < retrievalList.length; i++)
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if(ad != null)
				{
					listofAttributeDefn.add(ad);
					// Keeps each table name once, e.g. three attributes from tables A, A, B give
					// [A, B].
					if(!listofTableNames.contains(ad.getTableName()))
					{
						listofTableNames.add(ad.getTableName());					
					}
				}
			}
			return listofTableNames;
		}
		else
		{
		
			listofTableNames = adl.getAllTables();
			return listofTableNames;
		}
	}


	//Construct a list of attribute names that are missing...
	public static ArrayList constructMissingList(String[] retrievalList)
	{
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofMissingNames = new ArrayList();		

		//if not null get all the attributes The retrieval list should 
		//have atleast one attribute to start with.
		if(retrievalList != null && retrievalList.length > 0)
		{
			//Check all the attribute names in this list.
			for (int i = 0; i < retrievalList.length; i++)
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if(ad == null)
				{
					listofMissingNames.add(retrievalList[i]);
				}
			}
			return listofMissingNames;
		}
		else
		{
			return listofMissingNames;
		}
	}



	//This will construct a list of Attribute Definitions needed.
	//Pass the attribute names for this package and get the list of 
	//Attribute definitions for these attribute names..
	public static ArrayList constructListOfAttributeDefinitons(String[] retrievalList)
	{
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		ArrayList listofAttributeDefn = new ArrayList();
        
		//if not null get all the attributes The retrieval list should 
		//have atleast one attribute to start with.
		if(retrievalList != null && retrievalList.length > 0)
		{

			for (int i = 0; i < retrievalList.length; i++)
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if(ad != null)
				{
					listofAttributeDefn.add(ad);
				}
			}
			return listofAttributeDefn;
		}
		else
		{
			listofAttributeDefn = adl.getAllAttributeDefinitions();
			return listofAttributeDefn;
		}
	}
	
	//This will get the all the columnnames for a particular given table name ...
	public static ArrayList getColumnNamesForTableName ( String tableName, ArrayList listofAttributeDefn )
	{
		if(listofAttributeDefn == null)
		{
			return null;
		}

		ArrayList columnNames = new ArrayList();

		for(Iterator it = listofAttributeDefn.iterator();it.hasNext();)
		{
			AttributeDefinition ad = (AttributeDefinition)it.next();
			if(tableName.equalsIgnoreCase(ad.getTableName()))
			{
				columnNames.add(ad);
			}
		}

		return columnNames;
	}
	
	
}
