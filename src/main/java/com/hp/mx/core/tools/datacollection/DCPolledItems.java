/*
 * Keeps an in-memory registry of polled data items that mirrors the DC_polledData table. When the
 * class loads, the static block fills three lookup tables from the table's rows: one keyed by poll
 * id, one by description and one by SNMP OID. It also fills a list of distinct handler class
 * names. The main constructor either updates the row and cache entries for an existing poll id or
 * inserts a new row and caches it, holding the lock on the id table the whole time.
 * removePolledItem drops an item from the caches and deletes its rows, and getAllMiffIdsInUse
 * reads the MIFF id lists straight from the table.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DCPolledItems
{
    private static int MaxId = 0;
    /**
     * Guards the static block so initialize runs at most once per class load.
     */
    private static boolean initialized = false;

    /**
     * Cache keyed by Integer poll id; it is the table consulted by getPolledItem and the one whose
     * monitor serializes the constructor.
     */
    private static Hashtable allPolledItems;
    /**
     * Cache keyed by description text; a later item with the same description replaces the earlier
     * entry.
     */
    private static Hashtable allPolledItemsDesc;
    /**
     * Cache keyed by SNMP OID; items with an empty OID are never put here.
     */
    private static Hashtable allPolledItemsByOID;
    /**
     * Distinct handler class names in first-seen order, filled only through setHandlerClass.
     */
    private static Vector allUniqueHandlers;
    
    /**
     * Written to the HistoricalFlag column as 1 for true and 0 for false.
     */
    private boolean historicalState = false;

    public static int
        DC_PROTO_SNMP = 1,
        DC_PROTO_DMI = 2,
        DC_PROTO_HPUXDMI = 3,
        DC_PROTO_WMI = 4,
		DC_PROTO_HPUXWBEM = 5,
		DC_PROTO_LINUXWBEM = 6,
        DC_PROTO_WBEM = 8;

    public static int
        DC_INDEX_NONE = 1,
        DC_INDEX_ONEINT = 2,
        DC_INDEX_OTHER = 99;

    private String description;
    private String SNMPOid;
    private String  MIFFids;
    private String handlerClass;
    /**
     * handlerInfo holds the full text; the other two hold its parts before and after the first
     * ';', split in setHandlerInfo.
     */
    private String handlerInfo, classicHandlerInfo, cimHandlerInfo;

    private int pollId;
    private int dataType;
    private int preferredProto;
    private int indexInfo =0;

    private boolean isKeyDataObject = false;
    private int keyDataId = 0;

    private boolean someChangeOccured = false;

    /**
     * Used by initialize to build items from table rows through the protected setters, with no
     * database write.
     */
    public DCPolledItems() {}

    public DCPolledItems( String Description, int prefPollId, int dataType,
                    String SNMPID, String MIFFs,
                    int IndexInfo, String handler, String handlerInfo, int preferredProto,
                    boolean HistFlag, boolean keyData, int keyId) throws ExceptionInInitializerError
    {
        // Builds or refreshes the item for prefPollId. An unknown MIB variable name throws
        // ExceptionInInitializerError before any database work. Any other failure is logged and
        // swallowed, so the object can be left with only some fields set and no cache entry.
        TopLevelDataCollector.dataCollectionDebug.fine("Create New Polled Item "+Description);

        // Figure out the Snmp OId, either from the supplied string or
        // a variable name
        String SnmpOid = "";
        String MiffIds = "";

        // A value starting with "1.3.6" is taken as a dotted OID and kept verbatim. Any other
        // non-empty value is treated as a MIB variable name and resolved through MibVariable. A
        // null or empty value leaves the OID as "".
        if ((SNMPID != null) && (SNMPID.startsWith("1.3.6")) )
            SnmpOid = SNMPID;
        else if ((SNMPID != null) && (SNMPID.length() > 0) )
        {
            MibVariable myObject = new MibVariable();
            myObject.getObjectInfoByName(SNMPID);
            if ( myObject.getSnmpOid() != null)
                SnmpOid = myObject.getSnmpOid();
            else
            {
                myObject = null;
                // Thrown before a connection is taken, so no database cleanup is needed on this
                // path.
                throw new ExceptionInInitializerError("Unknown Mib variable " +
                            SNMPID);
            }

            myObject = null;
        }

        // same deal for the MIFF ids
        if ( MIFFs != null && MIFFs.length() > 0 )
            MiffIds = MIFFs;

        // Connect the necessary resources
        Connection myConnection = null;
        PreparedStatement stmt = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCPolledItems");

            // Holding this lock across the lookup, the SQL write and the cache updates keeps two
            // constructors for the same id from both taking the insert branch.
            synchronized( allPolledItems )
            {
                //first attempt to see if this is a new or existing poll ID for categorization
                // via the values from the database
                // if this entry exists, we should overwrite all of this old stuff, but require
                // the user not to alter the bookkeeping information

                int histIntFlag = 0;
                if (HistFlag)
                    histIntFlag = 1;

                int keyDataIntFlag = 0;
                if ( keyData )
                    keyDataIntFlag = 1;

                DCPolledItems oldPi = null;
                // An id already in the cache means an update. The new object replaces the cached
                // one instead of modifying it.
                if ( (oldPi = getPolledItem(new Integer(prefPollId))) != null)
                {
                    // previous existing item, when we overwrite the old info
                    // mark it so we'll check for polling children

                    pollId = prefPollId; // the existing id is kept for the updated item
                    // Only logs. The update below still goes ahead, and no warning is given when
                    // the old OID was empty.
                    if ( !oldPi.getSNMPOid().equalsIgnoreCase(SnmpOid) &&
                         (oldPi.getSNMPOid().length() > 0) )
                    {

                        TopLevelDataCollector.dataCollectionDebug.panic("\n\nWARNING !! " +
                                    "Attempt to add duplicate pollIDs to polled data " +
                                    prefPollId + " desc " + Description + " OK if OID redo \n\n");

                    }

                    /*
                     * Not correct hdr for category list if this changes we don't
                     * do anything to the category entry
                     */
                    if ( !oldPi.getMIFFids().equals(MiffIds) )
                        {}


                    // Only the OID and handler (both compared case-insensitively) and the index
                    // info mark a change. New description, data type, MIFF ids or historical flag
                    // alone leave getChangedOrNew false.
                    if ( (! oldPi.getSNMPOid().equalsIgnoreCase(SnmpOid)) ||
                         (! oldPi.getHandlerClass().equalsIgnoreCase(handler)) ||
                         (oldPi.getIndexInfo() != IndexInfo) )
                        {
                            someChangeOccured = true;
                        }

                    // preferredProto, KeyData and KeyDataId are not in this statement, so the
                    // keyData, keyId and preferredProto arguments are ignored on update.
                    stmt = myConnection.prepareStatement("update DC_polledData set Description = ?" +
                        ", PollOID = ?, HandlerClass = ?" +
                        ", handlerInfo = ?" +
                        ", indexInfo = ?, DataType = ?" +
                        ", MIFFIDs = ?, HistoricalFlag = ?" +
                        " where PollId = ?");
                    // String.valueOf turns a null Description into the four-letter text null in
                    // the row, while the field below keeps the null.
                    stmt.setString(1, String.valueOf(Description));
                    stmt.setString(2, SnmpOid);
                    stmt.setString(3, String.valueOf(handler));
                    stmt.setString(4, String.valueOf(handlerInfo));
                    stmt.setInt(5, IndexInfo);
                    stmt.setInt(6, dataType);
                    stmt.setString(7, MiffIds);
                    stmt.setInt(8, histIntFlag);
                    stmt.setInt(9, prefPollId);
                    stmt.executeUpdate();

                    this.description = Description;
                    this.dataType = dataType;
                    this.SNMPOid = SnmpOid;
                    this.MIFFids = MiffIds;
                    this.historicalState = HistFlag;
                    // Protocol and key-data settings are carried over from the old item so the
                    // cache matches the row, which still holds its old values for these.
                    this.preferredProto = oldPi.getPreferredProto();
                    this.indexInfo = IndexInfo;
                    this.setHandlerClass(handler);
                    this.setHandlerInfo(handlerInfo);
                    this.isKeyDataObject = oldPi.getKeyDataFlag();
                    this.keyDataId = oldPi.getKeyDataId();

                    // replace the cached item so the caches match the updated row
                    if (allPolledItemsDesc.get(oldPi.getDescription()) == oldPi)
                        allPolledItemsDesc.remove(oldPi.getDescription());
                    // Each old key is removed only if it still maps to oldPi itself. That way a
                    // different item that took the same description or OID keeps its entry.
                    if (allPolledItemsByOID.get(oldPi.getSNMPOid()) == oldPi)
                        allPolledItemsByOID.remove(oldPi.getSNMPOid());
                    // Putting under the same Integer key replaces oldPi, so getPolledItem returns
                    // this object from now on.
                    allPolledItems.put(new Integer(this.getPollId()), this );
                    allPolledItemsDesc.put(Description, this );
                    if ( SnmpOid != null && SnmpOid.length() > 0 )
                        allPolledItemsByOID.put(SnmpOid, this);

                }
                else
                {
                    // first time for new construct, do a new one
                    pollId = prefPollId;
                    // A brand-new item always counts as changed.
                    someChangeOccured = true;

                    // We need to do something different here, we need to verify that this
                    // object isn't a duplicate.

                    stmt = myConnection.prepareStatement("insert into DC_polledData " +
                        " (PollId, Description, DataType, PollOID, MIFFIDs, IndexInfo, " +
                        "HandlerClass, HandlerInfo, preferredProto, HistoricalFlag, " +
                        "KeyData, KeyDataId) " +
                        "  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                    // The caller's id is stored as given; no check against MaxId or other rows is
                    // made here. A duplicate key in the table surfaces as the SQLException caught
                    // below.
                    stmt.setInt(1, pollId);
                    stmt.setString(2, String.valueOf(Description));
                    stmt.setInt(3, dataType);
                    stmt.setString(4, SnmpOid);
                    stmt.setString(5, MiffIds);
                    stmt.setInt(6, IndexInfo);
                    stmt.setString(7, String.valueOf(handler));
                    stmt.setString(8, String.valueOf(handlerInfo));
                    stmt.setInt(9, preferredProto);
                    stmt.setInt(10, histIntFlag);
                    stmt.setInt(11, keyDataIntFlag);
                    stmt.setInt(12, keyId);
                    stmt.executeUpdate();



                    // Set all the protected value here

                    this.description = Description;
                    // The fields are set only after executeUpdate succeeds, so a failed insert
                    // leaves them unset and the item out of the caches.
                    this.dataType = dataType;
                    this.SNMPOid = SnmpOid;
                    this.MIFFids = MiffIds;
                    this.historicalState = HistFlag;
                    this.preferredProto = preferredProto;
                    this.indexInfo = IndexInfo;
                    // setHandlerClass also records the name in allUniqueHandlers.
                    this.setHandlerClass(handler);
                    this.setHandlerInfo(handlerInfo);
                    this.isKeyDataObject = keyData;
                    this.keyDataId = keyId;

                    // add to poll Items hashtables
                    allPolledItems.put(new Integer(this.getPollId()), this );
                    allPolledItemsDesc.put(Description, this );
                    if ( SnmpOid != null && SnmpOid.length() > 0 )
                        allPolledItemsByOID.put(SnmpOid, this);
                }
            }
        }
        catch ( SQLException sqle )
        {
            // The exception is not rethrown; a caller cannot tell a failed save from a successful
            // one except by the unset fields or a missing cache entry.
            TopLevelDataCollector.dataCollectionDebug.log(4, "DC:PIC: SQL Exception " + sqle);
        }
        catch (Exception sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4, "DC:PIC: Exception " +sqle);
        }
        finally
        {
            // The statement is closed and the connection released on every path, including after a
            // logged exception.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException sqle )
            {
                TopLevelDataCollector.dataCollectionDebug.severe( "DatabaseError:Data Collection polled items() create  " + sqle);
            }

            try
            {
                // A failure to release the connection is ignored.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle) { }
        }
    }

    /** True if this item is new or its definition has changed
    */
    public boolean getChangedOrNew()
    { return someChangeOccured; }

    /**
     * The protected setters change only this object; they write nothing to the database and do not
     * update the caches.
     */
    protected void setPollId(int pollId){ this.pollId = pollId; }
    public int getPollId() { return pollId; }

    protected void setDescription(String description){ this.description = description; }
    public String getDescription() { return description; }

    protected void setDataType(int dataType){ this.dataType = dataType; }
    public int getDataType() { return dataType; }

    protected void setSNMPOid(String SNMPOid){ this.SNMPOid = SNMPOid; }
    public String getSNMPOid() { return SNMPOid; }

    protected void setMIFFids(String MIFFids){ this.MIFFids = MIFFids; }
    public String getMIFFids() { return MIFFids; }

    protected void setHistState(boolean historicalState){ this.historicalState = historicalState; }
    public boolean getHistState() { return historicalState; }

    protected void setPreferredProto(int preferredProto){ this.preferredProto = preferredProto; }
    public int getPreferredProto() { return preferredProto; }

    protected void setIndexInfo(int indexInfo){ this.indexInfo = indexInfo; }
    public int getIndexInfo() { return indexInfo; }

    /**
     * Vector.contains uses equals, so the same name differing only in case is stored twice.
     */
    protected void setHandlerClass(String handlerClass)
    {
        if ( !allUniqueHandlers.contains(handlerClass) )
            allUniqueHandlers.addElement(handlerClass);
        this.handlerClass = handlerClass;
    }
    public String getHandlerClass() { return handlerClass; }

    /**
     * Example: "abc;def" gives classic "abc" and cim "def". "abc" gives classic "abc" and cim "".
     * A null argument updates handlerInfo but leaves both parts at their previous values.
     */
    protected void setHandlerInfo(String handlerInfo){
		this.handlerInfo = handlerInfo;
		if (handlerInfo!=null) {
			// Split cim info from classic info
			int k=handlerInfo.indexOf(';');
			if (k!=-1) {
				classicHandlerInfo = handlerInfo.substring(0,k);
				cimHandlerInfo = handlerInfo.substring(k+1);
			} else {
				classicHandlerInfo = handlerInfo;
				cimHandlerInfo="";
			}
		}
	}
    /**
     * Returns only the part before the first ';', not the full stored text.
     */
    public String getHandlerInfo() { return classicHandlerInfo; }
	public String getCimHandlerInfo() { return cimHandlerInfo; }

    protected void setKeyDataId(int keyDataId) { this.keyDataId = keyDataId;}
    public int getKeyDataId() { return keyDataId; }

    protected void setKeyDataFlag(boolean KeyDataFlag){ this.isKeyDataObject = KeyDataFlag; }
    public boolean getKeyDataFlag() {return isKeyDataObject; }

    /** Return a Vector of Strings, not Integers
    */
    public static Vector getAllMiffIdsInUse()
    {
        // Reads the table directly rather than the cache, so rows added by other means are
        // included.
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;

        Vector v = new Vector(100);
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCPolledItems");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select  MIFFIDs from DC_polledData");

            String wrkIds, s2;

            while ( rSet.next() )
            {
                // A null MIFFIDs value throws here. The generic catch logs it, and the ids
                // gathered so far are still returned.
                wrkIds = rSet.getString("MIFFIDs").trim();
                // StringTokenizer treats each of '&', 'R', 'J' and ',' as a separate delimiter.
                // For example "12&34,56" yields "12", "34" and "56". Repeated ids across rows are
                // all added, so the result can hold duplicates.
                StringTokenizer strtk = new StringTokenizer(wrkIds, "&RJ,");
                while (strtk.hasMoreTokens() )
                {
                    s2 = strtk.nextToken();
                    if (s2.length() > 0)
                        v.addElement(s2);
                }
            }
        }
        catch ( SQLException sqle )
        {
            TopLevelDataCollector.dataCollectionDebug.log(4, "DC:PI: SQL Exception " + sqle);
        }
        catch (Exception sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4, "DC:PI: Exception " +sqle);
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
            catch (SQLException sqle )
            {
                TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection polled items()  " + sqle);
            }

            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle) { }
        }

        // Never null; on any failure it holds whatever was collected before the error, possibly
        // nothing.
        return v;
    }

    /**
     * The caches are created before any database access, so they are non-null even when the load
     * fails.
     */
    private static void initialize()
    {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;

        allPolledItems = new Hashtable();
        allPolledItemsDesc = new Hashtable();
        allPolledItemsByOID = new Hashtable();
        allUniqueHandlers = new Vector();

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCPolledItems");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select max(PollId) from DC_polledData");
            // we Get the Maximum Poll Id Currently used
            if (rSet != null && rSet.next()) MaxId = rSet.getInt(1) + 1;

            // overrides the value read above
            MaxId = 1;
            
            // The first result set and statement are closed before the second query runs on the
            // same connection.
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select PollId, Description, DataType, " +
                "PollOID, MIFFIDs, IndexInfo, HandlerClass, HandlerInfo, " +
                "preferredProto, HistoricalFlag, KeyData, KeyDataId from DC_polledData");

            DCPolledItems piEntry;
            while ( rSet.next() )
            {
                piEntry = new DCPolledItems();
                piEntry.setPollId(rSet.getInt("PollId"));
                // trim on a null column value throws. Loading stops at that row and the earlier
                // rows stay cached.
                piEntry.setDescription(rSet.getString("Description").trim());
                piEntry.setDataType(rSet.getInt("DataType"));
                piEntry.setSNMPOid(rSet.getString("PollOID").trim());
                piEntry.setMIFFids(rSet.getString("MIFFIDs").trim());
                piEntry.setIndexInfo(rSet.getInt("IndexInfo"));
                // Passing through setHandlerClass fills allUniqueHandlers from the stored rows.
                piEntry.setHandlerClass(rSet.getString("HandlerClass").trim());
                piEntry.setHandlerInfo(rSet.getString("HandlerInfo").trim());
                piEntry.setPreferredProto(rSet.getInt("preferredProto"));
                piEntry.setHistState(rSet.getBoolean("HistoricalFlag"));
                piEntry.setKeyDataFlag(rSet.getBoolean("KeyData"));
                piEntry.setKeyDataId(rSet.getInt("KeyDataId"));

                // Unlike the constructor, duplicate descriptions or OIDs across rows leave the
                // last row read in those caches.
                allPolledItems.put(new Integer(piEntry.getPollId()), piEntry );
                allPolledItemsDesc.put(piEntry.getDescription(), piEntry );
                if (piEntry.getSNMPOid() != null && piEntry.getSNMPOid().length() > 0)
                    allPolledItemsByOID.put(piEntry.getSNMPOid(), piEntry);
            }
        }
        catch ( SQLException sqle )
        {
            TopLevelDataCollector.dataCollectionDebug.log(4, "DC:PI: SQL Exception " + sqle);
        }
        catch (Exception sqle)
        {
            TopLevelDataCollector.dataCollectionDebug.log(4, "DC:PI: Exception " +sqle);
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
            catch (SQLException sqle )
            {
                TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection polled items()  " + sqle);
            }

            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle) { }
        }

    }

    static {
        // Static blocks run once per class load, so the flag and this block together call
        // initialize a single time.
        if (!initialized)
        {
            initialized = true;
            initialize();
        }
    }
    /**
     * An overload that identity-free collections do not call; equality here and below depends only
     * on pollId.
     */
    public boolean equals(DCPolledItems cmp)
    {
        if ( cmp.getPollId() == this.pollId )
            return true;
        return false;
    }

    /**
     * Matches hashCode, which is the poll id itself, so Hashtable and Vector lookups treat items
     * with equal ids as the same.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof DCPolledItems) {
            DCPolledItems cmp = (DCPolledItems) obj;
            if ( cmp.getPollId() == this.pollId )
                return true;
        }
        return false;
    }

    public int hashCode()
    { return pollId; }

    public String toString()
    {
        return  " ID " + this.pollId +
                " OID " + this.SNMPOid +
                " handler " + this.handlerClass;
    }

    /** Routine to get a vector (no duplicates) of all the handler classes
    */
    public static Vector getListUniqueHandlers()
    { return allUniqueHandlers; }

    /**
     * Returns null for an id not loaded at startup or added by the constructor since.
     */
    public static DCPolledItems getPolledItem(Integer pollId)
    { return (DCPolledItems) allPolledItems.get(pollId); }

    public static DCPolledItems findPolledItemByDesc(String desc)
    { return  (DCPolledItems) allPolledItemsDesc.get(desc); }

    public static DCPolledItems findPolledItemByOID(String theOid)
    { return  (DCPolledItems) allPolledItemsByOID.get(theOid); }


    /** remove Polled item methods
     * remove the objects from the local lists first,
     * then remove them from the database tables
     */
    public static void removePolledItem(Integer pollId)
    {
        String description = null;
        String oid = null;

        try {
            // An id missing from the cache returns at once, and its database rows are left
            // untouched.
            DCPolledItems item = (DCPolledItems) allPolledItems.get(pollId);
            if (item==null) return;

            description = item.getDescription();
            oid = item.getSNMPOid();

            allPolledItems.remove(pollId);
            allPolledItemsDesc.remove(description);
            // A null OID makes Hashtable.remove throw; the catch logs it and the database delete
            // below still runs.
            allPolledItemsByOID.remove(oid);

        } catch (Exception e) {
            TopLevelDataCollector.dataCollectionDebug.severe(new StringBuffer("Failure removing PollId ").append(pollId).append(e).toString());
        }

        Connection c = null;

        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("RemovePollIds_41()");

            Statement s;
            s = c.createStatement();
            // The id is appended to the SQL text; rows in DC_CategoryChildren with the same id are
            // deleted too.
            s.executeUpdate("delete from DC_PolledData where PollId=" + pollId.toString());
            s.executeUpdate("delete from DC_CategoryChildren where PollId=" + pollId.toString());
            s.close();
        } catch (SQLException sqle) {
            // Failures are printed to standard output, not the data collection log, and the cache
            // removal above is not undone.
            System.out.println("** Error, Problem removing DC database entry: " + sqle);
        } finally {
            try {DatabaseManager.getDefaultDatabase().releaseConnection(c);}
            catch (SQLException s) {}
        }
    }
}
