package com.hp.mx.core.tools.comparison;

import com.hp.mx.core.repository.MxResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * purpose - data digester and holder. Holds records that need to be compared and explains the counts of all fields and
 * records. Also, maintains information on extra records in second snapshot. Responsible for instantiate the query and
 * turning the snapshot into a mxresultset.
 * 
 */

public class DataForCompare
{

	/**
	 * a compare lists of rows of data contained in result sets
	 */
	List snapshotList;

	String tableName;

	String sortedColumn;

	/**
	 * list of string names of COLUMNS/fields that do not yield compare results
	 */
	private List noCompareFields = new ArrayList();

	/**
	 * list of string names of fields that do not appear in extra record results
	 */
	private List noExtraDisplayFields = new ArrayList();

	/**
	 * field compare results
	 */
	public MxDiffRecObj[] differences;

	/**
	 * extra records results
	 */
	public MxDiffExtraRecObj extraRecords;

	/**
	 * NO-ARG constructor. Usefull only when developer sets all known fields to non-default values or uses a seperate
	 * read process
	 */
	DataForCompare()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param l list of sql statements upon which to get the result sets
	 * @param s table name used in statements
	 */
	public DataForCompare(List l, String s)
	{

		// validate

		if (l == null)
		{
			RuntimeException re = new RuntimeException("Null list for constructor");
			re.printStackTrace(System.err);
			throw re;
		}

		if (l.size() == 0)
		{
			RuntimeException re = new RuntimeException("list has 0 size");
			re.printStackTrace(System.err);
			throw re;
		}

		// new String(s) throws when s is null, so the null check below never triggers.
		tableName = new String(s);

		if (tableName == null)
		{
			RuntimeException re = new RuntimeException("null string for table name");
			re.printStackTrace(System.err);
			throw re;
		}

		if (tableName.length() == 0)
		{
			RuntimeException re = new RuntimeException("table name has zero size");
			re.printStackTrace(System.err);
			throw re;
		}

		snapshotList = new ArrayList();
		/*
		 * run the queries
		 */
		runSqlQueries(l.iterator());

		sortedColumn = FieldParser.getUniqueFields(tableName);

		// a snapshot has a single table query in the result set

		int rowsInBase = ((MxResultSet) snapshotList.get(0)).numberOfRows();

		// An empty base still gets one slot, which BaselineCompare uses for its "no data" record.
		if (rowsInBase == 0)
		{
			rowsInBase = 1;
		}

		differences = new MxDiffRecObj[rowsInBase];
		extraRecords = new MxDiffExtraRecObj(snapshotList.size());

		/*
		 * setup all of the other default values
		 */
		initialize();

	}// end of constructor

	/**
	 * method that addresses the issue of having a no-arg constructor. This is the common function for all of them
	 */
	void initialize()
	{

		// touched by everybody
		sortedColumn = FieldParser.getUniqueFields(tableName);

		int rowsInBase = ((MxResultSet) snapshotList.get(0)).numberOfRows();

		if (rowsInBase == 0)
		{
			rowsInBase = 1;
		}

		differences = new MxDiffRecObj[rowsInBase];
		extraRecords = new MxDiffExtraRecObj(snapshotList.size());
		noCompareFields = new ArrayList();
		// These names are lowercase because compareFields lowercases the column name before
		// checking this list.
		noCompareFields.add("devicekey");
		noCompareFields.add("snapshotid");

		noExtraDisplayFields = new ArrayList();
		noExtraDisplayFields.add("devicekey");
		noExtraDisplayFields.add("snapshotid");
	} // end of the common ctor stuff

	/**
	 * @return array of difference objects converted to a list
	 */
	public List getDifferences()
	{

		List l = new Vector();
		for (int i = 0; i < differences.length; i++)
		{
			l.add(differences[i]);
		}
		return 	l;
	}

	/**
	 * Add representation of field in table that we WILL NOT use in this compare
	 * 
	 * @param s name of the field
	 */
	public void addNoCompareField(String s)
	{
		String copy = new String(s);
		// The copy can never be null; a null argument already throws on the line above.
		if (copy == null)
		{
			RuntimeException re = new RuntimeException("string for field is null");
			re.printStackTrace(System.err);
			throw re;
		}

		// data members
		noCompareFields.add(s);
		return;
	}

	/**
	 * set representations of fields NOT compared in this table
	 * 
	 * @param l list of strings - names of columns
	 */
	public void setNoCompareFields(List l)
	{

		// data members
		noCompareFields = new ArrayList(l);

		if (noCompareFields == null)
		{
			RuntimeException re = new RuntimeException("null value for no compare fieldsl");
			re.printStackTrace(System.err);
			throw re;
		}

	}

	/**
	 * 
	 * @return list of fully qualified string names
	 */
	public List getNoCompareFields()
	{
		// Callers receive a copy, so changing it does not change this object.
		return new ArrayList(noCompareFields);
	}

	public int getNumberOfSnapshots()
	{
		return snapshotList.size();
	}

	public String getTableName()
	{
		return new String(tableName);
	}

	/**
	 * 
	 * @return list of snapshots as mxresultset array
	 */
	public List getSnapshots()
	{
		return new ArrayList(snapshotList);
	}

	public String getSortedColumnName()
	{
		if (sortedColumn == null)
		{
			return new String("");
		}
		return new String(sortedColumn);
	}// end of getSortedColumnName()

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\n\ncontents of Data for compare of table " + tableName);
		sb.append("\nnumber of snapshots " + snapshotList.size());
		sb.append("\n number of fields not compared " + noCompareFields.size());

		if (differences == null)
		{
			sb.append("\nthere are no difference objects");
		}
		else
		{
			sb.append("\narray size for diff objects " + differences.length);
		}
		sb.append("\ntable is sorted on column named " + sortedColumn);

		return sb.toString();
	}

	/**
	 * given a list of quries run them against the database
	 * 
	 * @param querie contains the queries
	 * 
	 */
	private void runSqlQueries(Iterator querie)
	{

		// create database wrapper once. No need to recreate

		MxDBWrapper DbWrapper = new MxDBWrapper();

		while (querie.hasNext())
		{

			ResultSet resultSet = null;
			MxResultSet snapshot = null;

			// Queries run one after another on the same wrapper, and the connection is released
			// once all of them have run.
			synchronized (DbWrapper)
			{

				String sqlStatement = (String) querie.next();

				try
				{
					resultSet = DbWrapper.read(sqlStatement);
					snapshot = new MxResultSet(resultSet, tableName);
					// The MxResultSet is built before close, so it has to hold the data itself
					// rather than rely on the open set.
					resultSet.close();
				}
				catch (SQLException sqlex)
				{
					sqlex.printStackTrace(System.err);
					DbWrapper.releaseConnection();
					throw new RuntimeException("snapshot query failed for table " + tableName, sqlex);
				}
				catch (Exception ex)
				{
					ex.printStackTrace(System.err);
					DbWrapper.releaseConnection();
					throw new RuntimeException("snapshot query failed for table " + tableName, ex);
				}

				if (snapshot != null)
				{
					snapshotList.add(snapshot);
				}
			} // end of sync

		}// end of while for another query

		DbWrapper.releaseConnection();
	} // end of runSqlQueries()

}// end of class
