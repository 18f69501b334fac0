/*
 * Mirrors the DC_DMIVars table in a static Hashtable of polled DMI items keyed by Integer MIF id.
 * The static initializer runs initialize once at class load, which sets the MaxId counter from the
 * table's highest MifId and caches one item per row. The argument constructor takes an id from
 * getNextMaxId, inserts a row and caches itself, all under the lock on allDMIItems. getDMIItem
 * reads the cache. clearUnusedMifItems compares the table against the ids DCPolledItems reports as
 * in use and deletes the rest. Database errors are logged, and only the constructor rethrows them.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DCPolledDMIItem {

    /**
     * Create a new DMI polled item in the database and in the internal data structure 
     */
    public DCPolledDMIItem (String prefName, String definingBody, String group, String sameGroup,
        String attributeStr, int attributeId, String attributeValue, int indexInfo) 
        throws java.lang.ExceptionInInitializerError
    {

       TopLevelDataCollector.dataCollectionDebug.log(10,"Create New DMI Polled Item");

        Connection myConnection = null;
        PreparedStatement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection ("dataCollection.DCPolledDMIItem:new");
            // The statement fixes Version to '*' and binds nine parameters. This constructor never
            // sets the Version field, so getVersion returns null on a new item, while the same row
            // reloaded by initialize reads back "*".
            stmt = myConnection.prepareStatement(
                    "insert into DC_DMIVars " 
                    +" (MifId, PrefMifName, DefiningBody, GroupName, SameGroupName, Version, AttributeId, AttributeStr, AttributeVal, IndexInfo) " +
                     "  values (?, ?, ?, ?, ?, '*', ?, ?, ?, ? )");

            // initialize creates the map before any constructor can run, so this branch only
            // supplies one if the field is still null.
            if (allDMIItems == null)
                allDMIItems = new Hashtable();


            // The id is taken under the lock on allDMIItems, together with the insert and the
            // cache put.
            synchronized (allDMIItems)
            {
                // If the insert fails after the counter has advanced, MaxId stays advanced and
                // that id is never cached. The next call moves past it, or, once at 999 or above,
                // the scan may hand the id out again.
                int nextId = getNextMaxId();
                // String.valueOf keeps a null value stored as the text "null"
                stmt.setInt(1, nextId);
                stmt.setString(2, String.valueOf(prefName));
                stmt.setString(3, String.valueOf(definingBody));
                stmt.setString(4, String.valueOf(group));
                stmt.setString(5, String.valueOf(sameGroup));
                stmt.setInt(6, attributeId);
                stmt.setString(7, String.valueOf(attributeStr));
                stmt.setString(8, String.valueOf(attributeValue));
                stmt.setInt(9, indexInfo);
                // The fields and the cache entry are set only after the insert succeeds. If it
                // fails, the exception is logged and rethrown as ExceptionInInitializerError.
                stmt.executeUpdate();

                MIFid = nextId;
                PrefMifName = prefName;
                DefiningBody = definingBody;
		GroupName = group;
		SameGroupName = sameGroup;
                AttributeId = attributeId;
                AttributeStr = attributeStr;
                IndexInfo = indexInfo;
		AttributeValue = attributeValue;
		
		this.allDMIItems.put(new Integer(MIFid), this);
            }
        }
        catch (SQLException sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4,"DC:PIC: SQL Exception " + sqle);
            throw new ExceptionInInitializerError(sqle);
        }
        catch (Exception sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4,"DC:PIC: Exception " + sqle);
            throw new ExceptionInInitializerError(sqle);
        }
        finally
        {
            try 
            {
                if (stmt != null)
                {   
                    stmt.close();    
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection polled items() create  " + sqle);
            }

            try
            {
                // The connection is released whether or not the insert succeeded. A failure to
                // release is ignored.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            }


        }
    }

    /**
     * Reads every MifId first and deletes only after the query is closed. Only the table changes,
     * and allDMIItems keeps its entries. Errors are logged, not thrown, so a caller cannot tell
     * whether all rows went.
     */
    public static void clearUnusedMifItems()
    {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;
	// The in-use list is fetched before a connection is taken. Vector.contains compares with
	// equals, so an entry matches only if it is a String of the decimal id.
	Vector itemsInUse = DCPolledItems.getAllMiffIdsInUse();
	Vector itemsToDelete = new Vector(100);


        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection ("dataCollection.DCPolledItems");
            stmt = myConnection.createStatement();


            rSet = stmt.executeQuery("select MifId  from DC_DMIVars");
            while (rSet.next())
            {
               int mifId = rSet.getInt("MifId"); 
	       // Example: MifId 42 becomes "42", which matches the String "42" in itemsInUse but not
	       // an Integer 42.
	       String tmpLookup = "" + mifId;
	       if (!itemsInUse.contains(tmpLookup))
		       itemsToDelete.addElement(tmpLookup);

            }
            // The query's result set and statement are closed before any delete is issued on the
            // same connection.
            rSet.close(); rSet = null;
            stmt.close(); stmt = null;

	    Enumeration e = itemsToDelete.elements();
            while (e.hasMoreElements())
            {
		  String delItem = (String)e.nextElement();
		  // Each delete gets its own statement. The text comes from an int, so the SQL holds only
		  // digits and perhaps a minus sign. If one delete throws, the ids after it in
		  // itemsToDelete are left in the table.
		  stmt = myConnection.createStatement();
		  stmt.executeUpdate ("delete from DC_DMIVars where MifId =" + delItem);
		  stmt.close(); stmt = null;
            }
	   


        }
        catch (SQLException sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4,"DC:DMI: SQL Exception " + sqle);
        }
        catch (Exception sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4,"DC:DMI: Exception " + sqle);
        }
        finally
        {
            try 
            {
                if (rSet != null)
                {
                    rSet.close();      
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();      
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection dmi items()  " + sqle);
            }

            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            }


        }




    }

    /**
     * Used by initialize to build items from rows. It touches neither the database nor the cache.
     */
    public DCPolledDMIItem()
    {

    }

    public void setMIFId(int mifid)
    {
        MIFid = mifid;
    }

    public int getMIFId()
    {
        return MIFid;
    }

    public void setAttributeId(int AttributeId)
    {
        this.AttributeId = AttributeId;
    }

    public int getAttributeId()
    {
        return AttributeId;
    }

    public void setAttributeStr(String AttributeStr)
    {
        this.AttributeStr = AttributeStr;
    }

    public String getAttributeStr()
    {
        return AttributeStr;
    }

    public void setAttributeValue(String StrVal)
    {
        this.AttributeValue = StrVal;
    }

    public String getAttributeValue()
    {
        return AttributeValue;
    }


    public void setIndexInfo(int IndexInfo)
    {
        this.IndexInfo = IndexInfo;
    }

    public int getIndexInfo()
    {
        return IndexInfo;
    }

    public void setPrefMifName(String PrefMifName)
    {
        this.PrefMifName = PrefMifName;
    }

    public String getPrefMifName()
    {
        return PrefMifName;

    }

    public void setDefiningBody(String DefiningBody)
    {
        this.DefiningBody = DefiningBody;
    }

    public String getDefiningBody()
    {
        return DefiningBody;

    }

    public void setGroupName(String GroupName)
    {
        this.GroupName = GroupName;
    }

    public String getGroupName()
    {
        return GroupName;

    }

    public void setSameGroupName(String GroupName)
    {
        this.SameGroupName = GroupName;
    }

    public String getSameGroupName()
    {
        return SameGroupName;

    }


    public void setVersion(String Version)
    {
        this.Version = Version;
    }

    public String getVersion()
    {
        return Version;

    }




    /**
     * Hands out the next MIF id. While MaxId is below 999 it just increments, so ids count up from
     * the value loaded at class init. At 999 or above it scans 1..999 for the first id with no
     * cached item and returns that without touching MaxId. If all 999 are taken it logs a panic
     * and keeps counting past 999. The caller holds the lock on allDMIItems, which serializes
     * all callers.
     */
    private synchronized int getNextMaxId()
    {
        // Example: with a table maximum MifId of 5, initialize sets MaxId to 6, so the first call
        // returns 7 and the next returns 8.
        if (MaxId < 999)
        {
            MaxId ++;
            return MaxId;
        }


        // past 999, reuse any MIF id below 1000 that is not in use

        for (int i = 1; i < 1000; i++)
        {
            // The check is against the cache only. An id whose row exists in DC_DMIVars but did
            // not load into allDMIItems counts as free here.
            if (getDMIItem(new Integer(i)) == null)
                return i;
        } 

        TopLevelDataCollector.dataCollectionDebug.panic("DCPolledDMIItem: Warning - got past max MIF ID allowed!!!!! ");

        MaxId++;
        return MaxId;

    }

    /**
     * Replaces allDMIItems with a new map before reading anything. Any exception is logged and
     * ends the load, leaving the items put so far in the cache and MaxId as already set.
     */
    private static void initialize()
    {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;

        allDMIItems = new Hashtable();


        try 
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection ("dataCollection.DCPolledItems");
            stmt = myConnection.createStatement();

            rSet = stmt.executeQuery("select max(MifId) from DC_DMIVars");
            // max() on an empty table gives one row holding NULL, which getInt reads as 0, so
            // MaxId becomes 1. The else branch runs only if no row comes back.
            if (rSet != null && rSet.next())
            {
                MaxId = rSet.getInt(1) + 1;
            }
            else
            {   
                MaxId = 1;
            }

            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;


            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select MifId, PrefMifName, DefiningBody, GroupName, " + 
	                              "SameGroupName, Version, AttributeId, AttributeStr, AttributeVal, IndexInfo  from DC_DMIVars");


            while (rSet.next())
            {
                DCPolledDMIItem dmiEntry = new DCPolledDMIItem();

                dmiEntry.setMIFId  (rSet.getInt("MifId"));
                // trim on a NULL column throws NullPointerException, which the Exception catch
                // logs, ending the load at that row. Rows written by the constructor hold the text
                // "null" rather than NULL.
                dmiEntry.setPrefMifName (rSet.getString("PrefMifName").trim());
                dmiEntry.setDefiningBody (rSet.getString("DefiningBody").trim());
                dmiEntry.setGroupName (rSet.getString("GroupName").trim());
                dmiEntry.setSameGroupName (rSet.getString("SameGroupName").trim());
                dmiEntry.setVersion (rSet.getString("Version").trim());
                dmiEntry.setAttributeId (rSet.getInt("AttributeId"));
                dmiEntry.setAttributeStr (rSet.getString("AttributeStr").trim());
		dmiEntry.setAttributeValue (rSet.getString("AttributeVal").trim());
                dmiEntry.setIndexInfo (rSet.getInt("IndexInfo"));


                // Uses the same Integer key as the constructor and getDMIItem. A later row with
                // the same MifId replaces an earlier one.
                allDMIItems.put(new Integer(dmiEntry.getMIFId()), dmiEntry);
            }
        }
        catch (SQLException sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4,"DC:DMI: SQL Exception " + sqle);
        }
        catch (Exception sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4,"DC:DMI: Exception " + sqle);
        }
        finally
        {
            try 
            {
                if (rSet != null)
                {
                    rSet.close();      
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();      
                    stmt = null;
                }
            }
            catch (SQLException sqle)
            {
                TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection dmi items()  " + sqle);
            }

            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            }


        }
    }

    /**
     * Equality rests on MIFid alone, matching hashCode. Two items with the same id but different
     * attributes are therefore equal.
     */
    public boolean equals(Object obj) 
    {
        /* test for content equality */
        if (obj instanceof DCPolledDMIItem)
        {
            DCPolledDMIItem cmp = (DCPolledDMIItem)obj;

            if (cmp.getMIFId() == MIFid)
            {
                return true;
            }
        }

        return false;
    }

    public int hashCode() 
    {
        /* used to check if only one entry for a given key is in a
         * hashtable, lookup on the key is just the MIFID
         */

        return MIFid;
    }

    public String toString()
    {
        // Example: MIFid 7, DefiningBody "b", GroupName "g", SameGroupName "s" and AttributeId 3
        // give " ID 7  b|g,s|*.3". The version part is always printed as "*".
        return " ID "+ MIFid +"  " + DefiningBody + "|" + GroupName + "," + SameGroupName + "|*." + AttributeId;
    }

    /**
     * Returns null for an id that is not cached. Hashtable rejects a null key with
     * NullPointerException.
     */
    public static DCPolledDMIItem getDMIItem (Integer mifID)
    {
	return (DCPolledDMIItem)allDMIItems.get(mifID);
    	
    }

    private int dataType;

    private int MIFid;

    private String PrefMifName;
    private String DefiningBody;
    private String GroupName;
    private String SameGroupName;
    private int AttributeId;
    private String AttributeStr;
    private String AttributeValue;

    private int IndexInfo;
    private String Version;





    /**
     * Set from the table by initialize and advanced by getNextMaxId while it is below 999, and
     * again once every id below 1000 is cached.
     */
    private static int MaxId = 0;



    // hashtable of Integer id of the mif item to the DCPolledDMIItem
    private static Hashtable allDMIItems;

    /**
     * Load the DMI polled items from the database
     */
    static
    {
        // Runs once at class load, before any constructor or static method of this class executes,
        // so the cache and MaxId are ready for them.
        initialize();
    }

}
