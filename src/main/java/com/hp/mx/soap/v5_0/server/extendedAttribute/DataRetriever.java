package com.hp.mx.soap.v5_0.server.extendedAttribute;

import java.util.ArrayList;
import java.util.Iterator;

public class DataRetriever 
{
	/**
	 * Every method of this class is static, so this instance holds no state.
	 */
	private static DataRetriever dataRetriever = null;
	
	public static synchronized DataRetriever getInstance()
	{
                if(dataRetriever == null)
                {
                        dataRetriever = new DataRetriever();
                }
                return dataRetriever;
	}
	
	private DataRetriever()
	{
	}
	
	/**
         * constructRetrievalList --- Look at the object repository, and construct the list of
         * tables from which the requested attributes can be retrieved, each table listed once.
         * @param retrievalList string array of all the attributes that need to be retrieved.
         * @return ArrayList of tableNames
         */
	public static ArrayList constructRetrievalList(String[] retrievalList)
        {
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		
		//This arraylist is the list of AttributeDefinition to be used for all this.
		//This is the list of attributes to be considered.
		ArrayList listofAttributeDefn = new ArrayList();
		
		//This is the list of table names to be applied..
		ArrayList listofTableNames = new ArrayList();
		
		if(retrievalList != null && retrievalList.length > 0)
		{
			for(int i=0;i<retrievalList.length;i++)
			{
				AttributeDefinition ad = adl.getAttributeDefinition(retrievalList[i]);
				if(ad != null)
				{
					listofAttributeDefn.add(ad);
					if(!listofTableNames.contains(ad.getTableName()))
						listofTableNames.add(ad.getTableName());
				}
			}
		}
		else
		{
			// This returns the loader's own list rather than a copy, so a caller that changes it
			// changes the shared table list.
			listofTableNames  = adl.getAllTables();
		}
		// Each table appears once, in the order of its first requested attribute; names without a
		// definition add no table.
		return listofTableNames;
        }
	
	/**
         * constructMissingList --- Look at the object repository, and construct the list of
         * requested attributes that have no AttributeDefinition.
         * @param retrievalList string array of all the attributes that need to be retrieved.
         * @return ArrayList of attribute names
         */
	public static ArrayList constructMissingList(String[] retrievalList)
        {
              AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
               //This arraylist is the list of attributes that have no AttributeDefinitons
                ArrayList listofMissingNames = new ArrayList();
               if(retrievalList != null && retrievalList.length > 0)
                {
                        for(int i=0;i<retrievalList.length;i++)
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
	
	
	/**
         * constructListOfAttributeDefinitions --- Look at the object repository, and construct the list of
         * AttributeDefinitions.
         * @param retrievalList string array of all the attributes names that need to be retrieved.
         * @return ArrayList of AttributeDefinitions
         */
	public static ArrayList constructListOfAttributeDefinitons(String[] retrievalList)
        {
		AttributeDefinitionLoader adl = AttributeDefinitionLoader.getInstance();
		//This is the list of attributes that have AttributeDefinitons
		ArrayList listofAttributeDefn = new ArrayList();
		
		if(retrievalList != null && retrievalList.length > 0)
		{
			for(int i=0;i<retrievalList.length;i++)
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
	
	/**
	 * Table names are matched ignoring case. A null definition list gives null, and a table with
	 * no match gives an empty list.
	 */
	public static ArrayList getColumnNamesForTableName(String tableName, ArrayList listofAttributeDefn)
	{
		if(listofAttributeDefn == null)
			return null;
		
		ArrayList columnNames = new ArrayList();
			
		for(Iterator it = listofAttributeDefn.iterator();it.hasNext();)
		{
			//What are the attributes that need to be retrieved from this table.
			AttributeDefinition ad = (AttributeDefinition)it.next();
			if(tableName.equalsIgnoreCase(ad.getTableName()))
				columnNames.add(ad);
		}	
		return columnNames;
	}
	
}
