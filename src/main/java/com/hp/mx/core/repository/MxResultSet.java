/*
 * Copies a whole JDBC result set into memory as text, one Vector of column strings per row, then
 * serves it back through a cursor modelled on ResultSet but with 0-based column indexes. The
 * constructor reads every row and then calls first(), so a non-empty set starts on row 0. The row
 * getters, next() and recordAsString() all read myCurrentResultSet, the row at myIndex, which only
 * first(), last() and next() change. toColumnString() and toRowString() dump every row whatever
 * the cursor position.
 */
package com.hp.mx.core.repository;

import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class MxResultSet {

    /**
     * Set only after every row has been copied.
     */
    String tableName;
    /**
     * Position i holds the name of JDBC column i + 1.
     */
    ArrayList myColumnNames;
    /**
     * One Vector per row, in the order the query returned them, each holding one String or null
     * per column.
     */
    ArrayList myResultSetValues;
    /**
     * The row at myIndex; stays null while the set has no rows.
     */
    private Vector myCurrentResultSet;
    /**
     * Equals the number of rows once next() has run past the last row.
     */
    private int myIndex = 0;
    int colunmsInResult = 0;

    public String getTableName() { return tableName; }
    public int currentRow() { return myIndex; }
    /**
     * Debug subsystem that recordAsString() logs converted dates to, at level 25.
     */
    public static DebugSubsystem SnapReports = DebugOutput.getDebugSubsystem("SnapshotReport");

    /**
     * Leaves the column and row lists null; first(), next() and the other row methods read them,
     * so they need values first.
     */
    MxResultSet () {

    }
    public MxResultSet (ResultSet rs, String name) {
        if (rs == null) {
            RuntimeException re = new RuntimeException ("null parameter for ResultSet");
            re.printStackTrace (System.err);
        }
        if (name == null) {
            RuntimeException re = new RuntimeException ("null parameter for String");
            re.printStackTrace (System.err);
        }

        myColumnNames = new ArrayList ();
        myResultSetValues = new ArrayList ();

        try {
            ResultSetMetaData meteData = rs.getMetaData();
            colunmsInResult = meteData.getColumnCount();
            String columnName = null;

            // JDBC columns are numbered from 1, so column i is stored at list position i - 1.
            for (int i = 1; i <= colunmsInResult; i++)  {
                columnName = meteData.getColumnName(i);
                myColumnNames.add (columnName);
            } //for

            // Move through records and collect data.
            while (rs.next()) {
                // Get current row of data
                Vector currentRS = new Vector ();

                for (int i = 1; i <= colunmsInResult; i++) {
                    // Every column type is read with getString, so numbers are kept as text and
                    // SQL NULL stays null in the row.
                    currentRS.add (rs.getString(i));
                } // for

                // Add current row of data to the vector of data
                myResultSetValues.add (currentRS);
            } //while
        } //try
        catch (SQLException ex) {
            // An SQLException during the copy is printed and rethrown unchecked, so no object is
            // built from only part of the rows.
            ex.printStackTrace (System.err);
            throw new RuntimeException (ex);
        } // catch

        tableName = name;

        // Positions on row 0 when there is at least one row; on an empty set the current row stays
        // null.
        this.first();
    } // constructor


    public int getColumnNumber () {
        // Returns the column count taken from the metadata, not the number of rows.
        return new Integer (colunmsInResult);
    }


    /**
     * Matches names ignoring case and returns the first 0-based position, for example 1 for "name"
     * when the columns are ID, NAME; returns -1 when no column matches.
     */
    public int findColumn (String columnName) {
        if (myColumnNames.size() == 0) {
            RuntimeException re = new RuntimeException ("No data column name data to search in");
            re.printStackTrace (System.err);
        }


        if (columnName == null) {
            RuntimeException re = new RuntimeException ("null parameter for String");
            re.printStackTrace (System.err);
        }

        String currentColumn = null;

        for (int i = 0; i < myColumnNames.size(); i++) {
            currentColumn = (String)myColumnNames.get (i);
            if (currentColumn.equalsIgnoreCase (columnName) )
                return i;
        } //for
        return -1;
    } // findColumn


    /**
     * Index is 0-based, the same position findColumn() returns.
     */
    public String getColumnName (int index) {
        if (index < 0) {
            RuntimeException re = new RuntimeException ("index must be >= 0");
            re.printStackTrace (System.err);
        }

        if (myCurrentResultSet == null) {
            RuntimeException re = new RuntimeException
                                ("Must make a call to a method of this class" +
                                  " that sets the state!" +
                                  "For example first(), last()...");
            re.printStackTrace (System.err);
        }
        if (index > colunmsInResult) {
            RuntimeException re = new RuntimeException
            (
                "request for data in position " + index + " denied.\n" +
                "the last valid data position is " + colunmsInResult
            );
            re.printStackTrace (System.err);
        }
        if (myColumnNames.size() == 0) {
            RuntimeException re = new RuntimeException ("no columns to get data from");
            re.printStackTrace (System.err);
        }

        return new String ((String)myColumnNames.get (index));
    } // getColumnName

 /**
  * simulate the function in a JDBC result set object
  * need index >= 0
  * &&   index < ResultSet.column size
  */
    public String getString (int index) {
        if (index < 0) {
            RuntimeException re = new RuntimeException ("Must pass a argument value that >= 0");
            re.printStackTrace (System.err);
        }

        if (myCurrentResultSet == null) {
            RuntimeException re = new RuntimeException
                                ("Must make a call to a method of this class" +
                                  " that sets the state!" +
                                  "For example first(), last()...");
            re.printStackTrace (System.err);
        }
        if (index >= myCurrentResultSet.size()) {
            RuntimeException re = new RuntimeException
            (
                "request for data in position " + index + " denied.\n" +
                "the last valid data position is " + (myCurrentResultSet.size()-1)
            );
            re.printStackTrace (System.err);
        }

        // A SQL NULL comes back as an empty string, so callers cannot tell NULL from an empty
        // value.
        String data = (String)myCurrentResultSet.get (index);
        if (data != null)
            return new String (data);
        else
            return "";
    } // getString


    /**
     * Returns false and leaves the cursor unchanged when there are no rows.
     */
    public boolean first () {
        if (myResultSetValues.size () > 0) {
            myIndex = 0;
            myCurrentResultSet = (Vector)myResultSetValues.get (0);
            return true;
        }
        else
            return false;
    }

    /**
     * On 3 rows moves to index 2; returns false and changes nothing when there are no rows.
     */
    public boolean last () {
        if (myResultSetValues.size () > 0) {
            myIndex =  myResultSetValues.size() - 1;
            myCurrentResultSet = (Vector)myResultSetValues.get (myIndex);
            return true;
        }
        else
            return false;
    }

    /**
     * Increments before testing, so after the constructor's first() the first call moves to row 1;
     * a loop that calls next() before reading skips row 0. Past the end, myIndex keeps the row
     * count and the current row is left at the last row.
     */
    public boolean next () {
        myIndex ++;
        if (myIndex < myResultSetValues.size() ) {
            myCurrentResultSet = (Vector)myResultSetValues.get (myIndex);
            return true;
        } // if index in range
        else
            return false;

    } // next?

    /**
     * With 3 rows, true only at index 2; always false on an empty set, since 0 never equals -1.
     */
    public boolean isLast () {
        if (myIndex == (myResultSetValues.size() - 1))
            return true;
        else
            return false;
    }

    public int numberOfRows () {
        return myResultSetValues.size();
    }

    /**
     * True once next() has moved past the last row, and also for an empty set, where 0 > -1.
     */
    public boolean isAfterLast () {
        if (myIndex > (myResultSetValues.size() - 1))
            return true;
        else
            return false;
    }

    /**
     * Wraps s in angle brackets so every cell is finalLength + 1 characters wide; a null value is
     * shown as the text pad_data.
     */
    private String padIt (String s, int finalLength) {
        if (s == null)
            s = "pad_data";

        // Truncates to finalLength - 1 characters, for example "abcdef" with 4 gives "<abc>".
        if (s.length() >= finalLength)
            return ( "<" + s.substring (0, finalLength - 1) + ">");
        else {
            // Pads with spaces, for example "ab" with 5 gives "<ab  >", six characters like the
            // truncated form.
            StringBuffer sb = new StringBuffer ("<" + s);

            while (sb.length() < finalLength)
                sb.append(" ");


            sb.append (">");

            return sb.toString ();
        }
    }


/* -----------------------------------------------------------------------
 *   toString()
 *   Returns the column count and the current row index.
 * ----------------------------------------------------------------------- */
    public String toString () {
        // Shows no row data; use toColumnString() or toRowString() for that.
        StringBuffer sb = new StringBuffer ();

         sb.append ("\nNumber of Columns in result:" + colunmsInResult);
         sb.append ("\nIndex :" + myIndex);

         return sb.toString();
    }

/* -----------------------------------------------------------------------
 *   toColumnString()
 *   Returns the data with one line per column.
 * ----------------------------------------------------------------------- */
    public String toColumnString () {
        // Transposed table: a header of Vector0, Vector1, … for each row, then one line per column
        // with that column's value from every row, each cell 51 characters wide.
        int columnSize = 50;
        StringBuffer sb = new StringBuffer ();

        int resultSetSize = myResultSetValues.size();
        int columnNameSize = myColumnNames.size();

        //for this table -Name A|B|C|D
        /*
            PRDUCT_ID_ Vector1 Vector2 Vector3 ....
            A          Avalue1   Avalue2  Avalue3
            B          Bvalue1   Bvalue2  Bvalue3
            c          cvalue1   cvalue2  cvalue3
            D          Dvalue1   Dvalue2  Dvalue3

        */

        sb.append ("\n\n");
        sb.append (padIt ("Column Name", columnSize));

        // One header cell per row, numbered from 0.
        for (int index = 0; index < resultSetSize; index++) {
            sb.append (padIt ("Vector" + index, columnSize));
        }

        sb.append ("\n");

        for (int index = 0; index < columnNameSize; index++) {
            sb.append (padIt ((String)myColumnNames.get(index), columnSize));

            // Reads position index of each row, so every row must have one entry per column name.
            for (int vecNum = 0; vecNum < resultSetSize; vecNum++) {
                Vector v = (Vector) myResultSetValues.get (vecNum);
                sb.append (padIt ((String)v.get (index), columnSize));
            }
            sb.append ("\n");
        }
        sb.append ("\n\n");
        return sb.toString ();
    }


/* -----------------------------------------------------------------------
 *   toRowString()
 *   Returns the data with one line per row.
 * ----------------------------------------------------------------------- */
    public String toRowString () {
        // One header line of column names, then one line per row, each cell 21 characters wide.
        int columnSize = 20;
        StringBuffer sb = new StringBuffer ();

        int resultSetSize = myResultSetValues.size();
        int columnNameSize = myColumnNames.size();

        /*
            Vector1
            PID  PName PRDUCT_STATE_ PRDUCT_TYPE_ ...
            8619 ad    2             3
            Vector2
            PID  PName PRDUCT_STATE_ PRDUCT_TYPE_
            8619 ad    2             3
            Vector3

        */

        sb.append ("\n\n");

        for (int index = 0; index < columnNameSize; index++) {
            sb.append (padIt ((String)myColumnNames.get(index), columnSize));
        }

        sb.append ("\n");

        for (int vecNum = 0; vecNum < resultSetSize; vecNum++) {
            Vector v = (Vector) myResultSetValues.get (vecNum);
            // Prints the row's values in stored order, matching the header since both come from
            // the same column positions.
            Iterator i = v.iterator();

            while (i.hasNext() ) {
                sb.append (padIt ((String)i.next (), columnSize));
            }
            sb.append ("\n");
        }
        return sb.toString ();
    }

    /**
     * Builds "name:value " pairs for the current row only, for example columns ID and NAME holding
     * "7" and " ab " give "ID:7 NAME:ab ". Needs a current row, which exists only after first(),
     * last() or next() found one. A null value is written as a single space.
     */
    public String recordAsString () {
        StringBuffer sb = new StringBuffer ();
        int columnCount=0;
        String  colName=null;
        String data = null;
        //convert Date
        long lvalue = 0;
        MxDateAndTime dat = null;
        Date myDate = null;


        // Names are taken by position in step with the values, so columnCount must advance once
        // for each value.
        Iterator i = myCurrentResultSet.iterator();

        while (i.hasNext() ) {
            colName = (String)myColumnNames.get (columnCount);
            data = (String)i.next ();
            //if this is the snapshot Date convert it to the display format
            if (colName.compareToIgnoreCase("Date_")==0){
                // A column named Date_ in any case is shown under the label Date, whether or not
                // its value is converted.
                colName="Date";
                if (data!=null&&data.length()>0){
                      //convert time and use snapshot Format
                      //always display the same format
                      lvalue = DCDateTimeHelper.CIMdatetimeToEpochTime(data);

                      // The value is read as a CIM datetime string, turned into epoch
                      // milliseconds, then formatted in the CMS locale; empty or null dates skip
                      // this and are printed as they are.
                      myDate = new Date (lvalue);
                      dat = new MxDateAndTime(MxCMS.getCMSLocale(),myDate);

                      data=dat.getDateTimeStringSIMFormat();
                      DebugOutput.log(SnapReports,25,
                                  "Mxresultset/recordAsString after covert date="+data);
                }
            }
            sb.append (colName);

            sb.append (":");
          //handle string is null,use space replace
            if (data==null)
                sb.append (" ");
            else
                sb.append (data.trim());

            // Every pair, the last one included, ends with a space.
            sb.append (" ");

            columnCount ++;
        }
        return sb.toString ();
    }
}
