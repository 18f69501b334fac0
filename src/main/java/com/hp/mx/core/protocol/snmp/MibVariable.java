/*
 * Represents one MIB variable by loading its OID or name, access, status, syntax and enum text
 * from the database and its description from the mib resource bundle. It can also write a changed
 * description back. Three static tables, filled by the first constructor, translate access, status
 * and syntax ids to names for every instance; getAccessType, getStatusType and getSyntaxType
 * translate names back to ids. Each loader passes performQuery a query name, parameters and a
 * handler code, and retrieveResults switches on those codes to fill fields. Lookups by OID go
 * through the static MibItemByOID cache.
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

    public class MibVariable extends DbSql
    {
    /**
     * Handler codes for retrieveResults; codes with no case there, such as NO_ACTION or
     * STRING_TABLE, leave every field untouched.
     */
    static final int NO_ACTION                = 0;

    static final int VAR_DESC                 = 2;
    static final int VAR_DESC_LARGE           = 3;
    static final int NO_STRING                = 0;
    static final int STRING_TABLE             = 1;
    static final int STRING_TABLE_LARGE       = 4;
    static final int SNMP_VAR_OID             = 5;
    static final int SNMP_VAR_NAME            = 6;
    static final int SNMP_ENUM                = 7;
    public static final int VAR_ACCESSTYPES          = 8;
    public static final int VAR_STATUSTYPES          = 9;
    public static final int VAR_SYNTAXTYPES          = 10;
    public static final int VARIDS_BY_FILEID      = 11;

    /**
     * Static cache keyed by OID string; getObjectInfoByOid reads it and casts the item to
     * MibVariable.
     */
    private static ItemCacher MibItemByOID = new ItemCacher ("MibItemsbyOID", new MibItemLoaderByOID(), new CacheAll() );

    public static Hashtable accessTable = null;
    public static Hashtable statusTable = null;
    public static Hashtable syntaxTable = null;

    /**
     * retrieveVarIds refills this Vector in place and getVarIDsInMib returns it directly, so a
     * caller holding the result sees it change on the next id query.
     */
    public Vector objList = new Vector(50,10);

    //
    // to know which attributes are affected by a setter method
    //
    boolean dirty_description = false;
    boolean dirty_access      = false;
    boolean dirty_type        = false;
    boolean dirty_status      = false;

    //
    // instance vars
    //
    String description;
    String varName = null;
    String access;
    String type;
    String status;

    int description_table = NO_STRING;
    private String snmpOidStr = null;
    private int mibDbRecNo = 0;
    private int tableIndexCount = 0;
    private int varEnumCount = 0;
    private int varSyntaxId = 0;
    private String enumStr = null;
    private Hashtable myEnumCache = null;
    private boolean invokedStandalone = false;

    /**
     * Only accessTable is tested, so all three tables load together on the first construction;
     * each is assigned before its query runs.
     */
    public MibVariable(){
      if (accessTable == null) {
         accessTable = new Hashtable();
         statusTable = new Hashtable();
         syntaxTable = new Hashtable();
         loadAccessTable();
         loadStatusTable();
         loadSyntaxTable();
      }
    }

    public void setDescription(String value){
      description = value;
      dirty_description=true;
    }

    public String getDescription(){
      // Fetched lazily from the resource bundle; varName must be set first because it is trimmed,
      // and a missing entry leaves description null, so the lookup repeats on every call.
      if ( description == null){
       getVarDescription (varName.trim());
      }
      return description;
    }
    public boolean descriptionChanged(){
      return dirty_description;
    }

    public void setAccess(String value){
      access = value;
      dirty_access = true;
    }
    public String getAccess(){
      return access;
    }
    public boolean accessChanged(){
      return dirty_access;
    }

    public void setType(String value){
      type = value;
      dirty_type = true;
    }
    public String getType(){
      return type;
    }
    public boolean typeChanged(){
      return dirty_type;
    }

    public void setStatus(String value){
      status = value;
      dirty_status = true;
    }
    public String getStatus(){
      return status;
    }
    public boolean statusChanged(){
      return dirty_status;
    }

    public void setVarname(String value){
      varName = value;
    }

    public String getVarname(){
      return varName;
    }

    public int getNumberOfIndexes(){
      return tableIndexCount;
    }
    public int getEnumCount(){
      return varEnumCount;
    }
    public int getSyntaxInfo(){
      return varSyntaxId;
    }

    public String getSnmpOid(){
      return snmpOidStr;
    }
    public void setSnmpOid(String oidStr){
      snmpOidStr = oidStr;
      // Also raises dirty_description, so a later writeDatabase writes the current description
      // under varName.
      dirty_description = true;
    }

    private void loadAccessTable(){
      performQuery ("sqlTrapAccessTypes_allAccessTypes", null, VAR_ACCESSTYPES);
    }
        private void loadStatusTable(){
      performQuery ("sqlTrapStatusTypes_allStatustypes", null, VAR_STATUSTYPES);
    }
        private void loadSyntaxTable(){
      performQuery ("sqlTrapSyntaxTypes_allSyntaxTypes", null, VAR_SYNTAXTYPES);
    }

    void retrieveVarDesc (ResultSet rs){
        Object rsObject = null;
        try{
          // Reset first so an empty result gives null, whereas retrieveVarDescLarge keeps the
          // previous description when no row arrives.
          description = null;
          while (rs.next()) {
            description = rs.getString("value").trim();
          }
        } catch (SQLException se) {}
    }

       void retrieveVarDescLarge (ResultSet rs){
        Object rsObject = null;
        try{
          while (rs.next()) {
            description = rs.getString("largeValue").trim();
          }
        } catch (SQLException se) {}
    }


   public void retrieveVarEnum (ResultSet rs){
      try{
         // Reads only the first row; with none, enumStr keeps its value, which getEnumMapping has
         // already set to null.
         if (rs.next()) {
             enumStr = rs.getString("enum_text").trim();
         }
      } catch (SQLException se) {
          System.out.println("Exception on get enum " + se);
      }
    }
   //
   //  LOAD varInfo
   //
   private void retrieveVarInfo (ResultSet rs, int parseType){
     int statId;
     int accessId;

     try{
        if (rs.next()) {
           mibDbRecNo = rs.getInt("mib_id"); // internal record no.
           varSyntaxId = rs.getInt("syntax_id");
           // A lookup by name fills in the OID and a lookup by OID fills in the name; the other
           // field keeps what the caller set.
           if (parseType == SNMP_VAR_NAME){
              snmpOidStr = rs.getString("mib_oid").trim();
           } else {
              varName = rs.getString("mib_name").trim();
           }
           accessId = rs.getInt("access_id");
           // An id missing from the static tables gives null for access, status or type.
           access = (String)accessTable.get(new Integer (accessId));
           statId = rs.getInt("status_id");
           status = (String)statusTable.get(new Integer (statId));
           type = (String)syntaxTable.get(new Integer (varSyntaxId));
           varEnumCount = rs.getInt("enum_count");
           tableIndexCount = rs.getInt("instance_count");
        }
       } catch (SQLException se) { System.out.println("Exception on get mibvar " + se); }
   }

    private void retrieveVarAccessTypes (ResultSet rs){
      int intId;
      String stringType;
      Integer intAsInteger;
      try{
        while (rs.next()) {
          intId = rs.getInt("access_id");
          intAsInteger = new Integer (intId);
          stringType = rs.getString("access_type").trim();
          stringType = stringType.trim();
          // The underscore spelling from the database is stored as NOT-ACCESSIBLE, which is the
          // text getAccessType compares against.
          if (stringType.equalsIgnoreCase("NOT_ACCESSIBLE")){ stringType = "NOT-ACCESSIBLE"; }
          accessTable.put(intAsInteger, stringType);
       }
     } catch (SQLException se) {}
    }

    private void retrieveVarStatusTypes (ResultSet rs){
      int intId;
      String stringType;
      Integer intAsInteger;
      try{
        while (rs.next()) {
          intId = rs.getInt("status_id");
          intAsInteger = new Integer (intId);
          stringType = rs.getString("status_type").trim();
          statusTable.put(intAsInteger, stringType);
        }
      } catch (SQLException se) {}
    }

    private void retrieveVarIds (ResultSet rs){
      try{
      // Cleared before reading, so an empty result leaves an empty Vector, not the previous ids.
      objList.removeAllElements();
      while (rs.next()) {
         objList.addElement(new Integer(rs.getInt("mib_id")));
      }
     } catch (SQLException se) {}
    }

    private void retrieveVarSyntaxTypes (ResultSet rs){
      int intId;
      String stringType;
      Integer intAsInteger;
      try{
            while (rs.next()) {
              intId = rs.getInt("syntax_id");
              intAsInteger = new Integer (intId);
              stringType = rs.getString("syntax_type").trim();
              stringType = stringType.trim();
              // Stored as OBJECT IDENTIFIER, the text getSyntaxType must be given to find this id.
              if (stringType.equalsIgnoreCase("OBJECT_IDENTIFIER")){ stringType = "OBJECT IDENTIFIER";}
              syntaxTable.put(intAsInteger, stringType);
              }
          } catch (SQLException se) {}
    }



   public boolean retrieveResults(ResultSet rs, int handlerCode){

   switch (handlerCode) {

      case VAR_DESC:
        retrieveVarDesc (rs);
        break;

      case VAR_DESC_LARGE:
        retrieveVarDescLarge (rs);
        break;

      case VAR_ACCESSTYPES:
        retrieveVarAccessTypes (rs);
        break;
    case VAR_STATUSTYPES:
        retrieveVarStatusTypes (rs);
        break;
    case VAR_SYNTAXTYPES:
        retrieveVarSyntaxTypes (rs);
        break;

    case VARIDS_BY_FILEID:
      retrieveVarIds (rs);
      break;

    // Both codes share retrieveVarInfo, which uses the code to choose whether to read the OID or
    // the name column; every path returns true.
    case SNMP_VAR_NAME:
    case SNMP_VAR_OID:
        retrieveVarInfo (rs, handlerCode);
        break;

    case SNMP_ENUM:
        retrieveVarEnum (rs);
        break;

     }

     return true;
   }


   /**
    * Reads the mibDesc entry for varname from the mib class in English; any exception, such as a
    * missing entry, gives null. The result overwrites description, which discards any value set by
    * setDescription and not yet written.
    */
   public String getVarDescription ( String varname){
      UIBundle statusBundle = ApiUtility.getResourceClassBundle( "mib", "en");
      try {
        description = statusBundle.getString ( "mib", varname, "mibDesc" );
      } catch (Exception e) {
        description = null;
      }
      return description;
   }

   public String getVarAccess ( String varname){
      Vector myParms = new Vector (1);
      myParms.addElement (varname);
      // The id is mapped through accessTable, so an unknown id gives null; the result also
      // overwrites the access field.
      int accessId = performIntQuery ("sqlMibItems_accessIdFromMibName", myParms, "access_id");
      Integer key = new Integer (accessId);
      access = (String) accessTable.get(key);
      return access;
   }

   public String getVarType ( String varname){
      Vector myParms = new Vector (1);
      myParms.addElement (varname);
      // Same pattern as getVarAccess against syntaxTable, overwriting the type field.
      int typeId = performIntQuery ("sqlMibItems_syntaxIdFromMibName", myParms, "syntax_id");
      Integer key = new Integer (typeId);
      type = (String) syntaxTable.get(key);
      return type;
   }

   public String getVarStatus ( String varname){
      Vector myParms = new Vector (1);
      myParms.addElement (varname);
      // Same pattern as getVarAccess against statusTable, overwriting the status field.
      int statusId = performIntQuery ("sqlMibItems_statusIdFromMibName", myParms, "status_id");
      Integer key = new Integer (statusId);
      status = (String) statusTable.get(key);
      return status;
   }


   public void getObjectInfoByName (String varName){

      Vector myParms = null;
      this.varName = varName;
      // Clears the enum cache, description and enumStr so nothing from a previously loaded
      // variable remains; the description is fetched later by getDescription, not here.
      myEnumCache = null;
      description = null;
      enumStr = null;
      myParms = new Vector (1);
      myParms.addElement (varName);
      performQuery ("sqlMibItems_mibVarName", myParms, SNMP_VAR_NAME);

   }

   public static MibVariable getObjectInfoByOid (String varOid){
      return (MibVariable) MibItemByOID.getItem (varOid);
   }

public static MibVariable getObjectInfoByMibAndVarname (String mib, String varname) {

      // Resolves in two steps: the MIB file name to its mib_file_id, then the variable name plus
      // that id, passed as a string, to mib_oid. The OID then goes through the cache.
      DbSql mySql = new DbSql();
      Vector myParms = new Vector (2);
      myParms.addElement (mib);
      int mibId = mySql.performIntQuery ("sqlMibFileToId", myParms, "mib_file_id");
      myParms.removeAllElements();
      myParms.addElement (varname);
      myParms.addElement (new Integer (mibId).toString());
      String varOid = mySql.performStrQuery ("SqlGetMibOidFromMibNameAndVarName", myParms, "mib_oid");
      return MibVariable.getObjectInfoByOid(varOid);

   }


   public void loadObjectInfoByOid (String varOid){

      myEnumCache = null;
      Vector myParms = null;
      snmpOidStr = varOid;
      enumStr = null;
      myParms = new Vector (1);
      myParms.addElement (varOid);
      performQuery ("sqlMibItems_mibVarOid", myParms, SNMP_VAR_OID);
      // Runs after the query so it uses the varName read from the row; if no row matched, it
      // fetches the description for whatever varName already held.
      getVarDescription(varName);
   }

   public String getEnumMapping (int enumVal) {
      // Requires a prior getObjectInfoByName or loadObjectInfoByOid so that mibDbRecNo is
      // non-zero, and returns null at once when the variable has no enums.
      enumStr = null;
      if (mibDbRecNo == 0) {
         System.out.println ("ENUM Var was not loaded first");
         return null;
      }
      if (varEnumCount == 0){
         return null;
      }
      if ( myEnumCache == null){
         myEnumCache = new Hashtable();
      }
      // Hits are cached per instance: the first call with enumVal 2 queries with (mibDbRecNo, 2)
      // and stores the text under 2, and a second call returns it from the map. Misses are not
      // stored, so an unknown value queries again on each call.
      enumStr = (String)myEnumCache.get(new Integer(enumVal));
      if (enumStr == null ){   // not cached yet, look it up
         Vector myParms = new Vector (2);   // var_id, enum_int value
         myParms.addElement (new Integer(mibDbRecNo));
         myParms.addElement (new Integer (enumVal));
         performQuery ("sqlMibItems_mibVarEnum", myParms, SNMP_ENUM);
         if (enumStr != null ){ myEnumCache.put(new Integer(enumVal), enumStr);}
      }
      return (enumStr);
   }

  /**
   * Reverse lookup by linear scan. The argument is upper-cased and must equal a stored value
   * exactly, so "read-only" matches a stored READ-ONLY, but a stored value in mixed case never
   * matches; null or no match gives -1.
   */
  public int getAccessType (String value){
      int retInteger= -1;
      if (value != null){
          String searchStr = value.toUpperCase();
          Enumeration e = accessTable.keys();
          Integer key;
          String accessValue;
          while (e.hasMoreElements()){
          key = (Integer)e.nextElement();
          accessValue = (String)accessTable.get(key);
          if ( accessValue.compareTo(searchStr) == 0) {
            retInteger = key.intValue();
            break;
            }
          }
      }
      return retInteger;
    }

    /**
     * Same upper-cased exact-match scan as getAccessType, over statusTable.
     */
    public int getStatusType (String value){
      int retInteger= -1;
      if (value != null) {
          String searchStr = value.toUpperCase();
          Enumeration e = statusTable.keys();
          Integer key;
          String accessValue;
          while (e.hasMoreElements()){
            key = (Integer)e.nextElement();
            accessValue = (String)statusTable.get(key);
            if ( accessValue.compareTo(searchStr) == 0) {
              retInteger = key.intValue();
              break;
            }
          }
      }
     return retInteger;
    }

    /**
     * Same scan over syntaxTable but without the null check, so value must be non-null.
     */
    public int getSyntaxType (String value){
      String searchStr = value.toUpperCase();
      int retInteger= -1;
      Enumeration e = syntaxTable.keys();
      while (e.hasMoreElements()){
      Integer key = (Integer)e.nextElement();
      String syntaxValue = (String)syntaxTable.get(key);
      if ( syntaxValue.compareTo(searchStr) == 0) {
        retInteger = key.intValue();
        break;
        }
      }
      return retInteger;
    }

public Vector getVarIDsInMib (String mib){

      Vector myParms = new Vector (1);
      myParms.addElement (mib);
      int fileId = performIntQuery ("sqlMibFileToId", myParms, "mib_file_id");
      // A negative fileId skips the query and returns objList as left by any earlier call;
      // otherwise retrieveVarIds refills it.
      if ( fileId > -1 ){
         myParms.removeAllElements();
         myParms.addElement (new Integer(fileId).toString());
         performQuery ("sqlMibItems_mibIdsFromFileId", myParms, VARIDS_BY_FILEID );
      }
      return objList;
}


public void deleteVar(int varId){
    Vector myParms = new Vector (1);
    myParms.addElement (new Integer(varId));
    // The name is read before the item row is deleted because it keys the resource string removed
    // next; the later deletes clear the enum, index and syntax range rows for the same id.
    String mibName = performStrQuery("sqlMibItems_mibNameFromMibId", myParms, "mib_name");
    ApiUtility.removeStringClass( "mib", mibName, "en", null);
    performQuery ("sqlMibItems_deleteRecordByMibId", myParms, NO_ACTION);
    performQuery ("sqlMibEnumXrefs_deleteRecordByMibId", myParms, NO_ACTION);
    performQuery ("sqlMibIndexes_deleteRecordByMibId", myParms, NO_ACTION);
    performQuery ("sqltrapSyntaxRanges_deleteRecordByMibId", myParms, NO_ACTION);
}


  public void writeDatabase(){
    Vector myParms = null;
    // Only the description is persisted, and only when dirty, as the mibDesc resource under
    // varName that getVarDescription reads back; the dirty flag stays set afterwards.
    if (dirty_description) {
          ApiUtility.addResourceString( "mib", varName, "mibDesc", "en", description, null );
    }
    return;
  }


public static void main(String[] argsp) {

  MibVariable myMibVar = new MibVariable();
  myMibVar.invokedStandalone = true;

  // Standalone entry that resolves one fixed MIB file and variable name through
  // getObjectInfoByMibAndVarname.
  getObjectInfoByMibAndVarname("rfc1213.mib", "sysDescr");

}

}
