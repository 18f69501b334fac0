/*
 * Holds the state of one SNMP trap record read from the database and parses query results into it.
 * Each loader passes performQuery a query name, parameters and one of the public handler codes.
 * retrieveResults switches on those same codes to pick a retrieve method, which copies columns
 * into instance fields or into objList. A static severityTable, filled by the first constructor,
 * maps remapped severity ids to names for every instance. Dirty flags record which attributes a
 * setter touched, and four of them are exposed by the *Changed methods.
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class MibTrapCore extends DbSql
{
/**
 * Handler codes for retrieveResults; NO_ACTION and the codes that have no case in that switch,
 * such as TRAP_DESC, TRAP_TYPE or TRAP_TRAPID, leave every field untouched.
 */
public static final int NO_ACTION = 0;
public static final int TRAP_INFO = 1;
public static final int TRAP_DESC = 2;
public static final int TRAP_DESC_LARGE = 3;
public static final int TRAP_TYPE = 4;
public static final int TRAP_TYPE_LARGE = 5;
public static final int TRAP_SEVERITY = 6;
public static final int TRAP_SEVERITY_ID = 7;
public static final int TRAP_VARBINDS = 8;
public static final int TRAP_NOTICETYPE   = 9;
public static final int TRAP_TRAPID       =10;
public static final int  TRAP_SEVERITY_TABLE = 11;
public static final int TRAPIDS_BY_FILEID = 12	;
public static final int VBINDS_BY_TRAPID = 13;
public static final int NOTICES_BY_TRAPID = 14;

static final int NO_STRING                = 0;


/**
 * Shared by all instances and keyed by the remapped id built in retrieveSeverityTypes, not the raw
 * severity_id from the database.
 */
public static Hashtable severityTable = null;

  //
  // to know which attributes are affected by a setter method
  //
  boolean dirty_msgFormatString    = false;
  boolean dirty_noticehandler      = false;
  boolean dirty_rulehandler        = false;
  boolean dirty_description        = false;
  boolean dirty_category           = false;
  boolean dirty_severity           = false;
  boolean dirty_type               = false;
  boolean dirty_enable             = false;
  boolean dirty_eventURL           = false;
  boolean dirty_provider           = false;
  boolean dirty_providerURL        = false;
  boolean dirty_serviceEnable      = false;

  String msgFormatString;
  String noticehandler;
  String rulehandler;
  String trapName;
  String noticeDescription;
  String noticeType;
  String category;
  String severity;
  String enable;

  String svcProviderUrl;
  String svcEventUrl;
  String svcProvider;
  String svcEventEnable;

  Vector varbinds;
  int varbindCount = 1;
  /**
   * Stays -1 until retrieveTrapItemsInfo or retrieveTrapId assigns it.
   */
  int trapId = -1;
  int severityId;
  int categoryId;
  int noticeTypeInd;
  String trapEnterprise;
  int genericId;
  int specificId;

  public boolean descriptionChanged(){
    return dirty_description;
  }

  public boolean severityChanged(){
    return dirty_severity;
  }

  public boolean typeChanged(){
    return dirty_type;
  }

  public boolean enableChanged(){
    return dirty_enable;
  }

  /**
   * The table is assigned before it is filled, so only the first construction runs the query; if
   * that query returns no rows the table stays empty and is not loaded again.
   */
  public MibTrapCore(){
      // the severity table is shared and loaded from the db only once
      if (severityTable == null) {
         severityTable = new Hashtable();
         loadSeverityTable();
      }
  }

  private void loadSeverityTable(){
    performQuery ("sqltrapSeverityTypes_allSeverityIds", null, TRAP_SEVERITY_TABLE);
  }

  public Vector objList = null;
  public Vector strList = null;

  int description_table = NO_STRING;
  int type_table        = NO_STRING;


  /**
   * With several rows the last one wins, and each row triggers a separate getEnableStatus query on
   * its own connection; trap_enterprise must be non-null because it is trimmed.
   */
  void retrieveTrapItemsInfo (ResultSet rs){
    try{
      while (rs.next()) {
        trapId = rs.getInt("trap_id");
        severityId = rs.getInt("trap_severity_id");
        trapEnterprise = rs.getString("trap_enterprise").trim();
        genericId = rs.getInt("trap_generic_id");
        specificId = rs.getInt("trap_specific_id");
        varbindCount = rs.getInt("trap_varbind_count");
        enable = getEnableStatus (trapId);
      }
    } catch (SQLException se) {}
  }

   /**
    * mark all attributes as clean.
    */
   void clearAllDirty(){
      dirty_msgFormatString    = false;
      dirty_noticehandler      = false;
      dirty_rulehandler        = false;
      dirty_description        = false;
      dirty_category           = false;
      dirty_severity           = false;
      dirty_type               = false;
      dirty_enable             = false;
      dirty_eventURL           = false;
      dirty_provider           = false;
      dirty_providerURL        = false;
      dirty_serviceEnable      = false;
   }

   /**
    * initialize the service attributes to "NONE" and clear their dirty flags.
    */
   public void  initDefaults(){
      // Unlike clearAllDirty, this clears only the msgFormatString flag and the four service
      // flags, so the other seven dirty flags keep their values.
      dirty_msgFormatString    = false;
      svcProviderUrl           = "NONE";
      dirty_providerURL        = false;
      svcEventUrl              = "NONE";
      dirty_eventURL           = false;
      svcProvider              = "NONE";
      dirty_provider           = false;
      svcEventEnable           = "NONE";
      dirty_serviceEnable      = false;
   }

   String getEnableStatus ( int thisTrapId){
      Connection con = null;
      ResultSet rs = null;
      Statement stmt = null;
      String qString = null;
      // "true" survives only if an SQLException occurs before the flag test, including a failure
      // to get the connection.
      String returnString = "true";

      try {
        con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.mibTrapCore:112");
        try {
          stmt = con.createStatement();
          qString = new StringBuffer().append("SELECT enabled_flag FROM trapItemsEx WHERE trap_id= ").append ( thisTrapId ).toString();
          rs = stmt.executeQuery(qString);
          String enabled_flag = "";

          // With no rows enabled_flag stays empty and the method returns "false"; only Y or y
          // gives "true".
          while (rs.next()) {
            enabled_flag =  rs.getString("enabled_flag");
          }
          if (enabled_flag.equalsIgnoreCase("Y")) {
            returnString = "true";
          } else {
            returnString = "false";
          }
        } catch (SQLException se) {}
        finally {
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
          }
        // Returning here still runs the outer finally, so the connection is released on this path
        // too.
        return returnString;
      } catch (SQLException se) {}
        finally {try{ DatabaseManager.getDefaultDatabase().releaseConnection(con);
                } catch (SQLException se) {}
      }
    return returnString;
    }

  void retrieveSeverity (ResultSet rs){
    try{
      while (rs.next()) {
        // Keeps the last row's value; an empty result leaves the previous severity in place.
        severity = rs.getString("severity_type").trim();
      }
    } catch (SQLException se) {}
  }

  void retrieveSeverityId (ResultSet rs){
    try{
      while (rs.next()) {
        severityId = rs.getInt("severity_id");
      }
    } catch (SQLException se) {}
  }

  void retrieveVarbinds (ResultSet rs){
    try{
      while (rs.next()) {
        // varbinds must already hold a Vector, and rows are appended to whatever it contains,
        // since nothing here clears it.
        varbinds.addElement(rs.getString("mib_name").trim());
      }
    } catch (SQLException se) {}
  }

  void retrieveTrapId (ResultSet rs){
    try{
      if (rs.next()) {
          trapId = rs.getInt("trap_id");
      }
      else {
        // An empty result sets trapId to 1, not back to -1.
        trapId = 1;
      }
    } catch (SQLException se) {}
  }

  //
  // builds a Hashtable of integer severity ids and string severity
  // types
  //
  void retrieveSeverityTypes (ResultSet rs){
    int intId;
    String stringType;
    Integer intAsInteger;
    try{
      while (rs.next()) {
        intId = rs.getInt("severity_id");
        // Database ids are remapped before they become keys: 1 becomes 5, 2 becomes 4, 3 stays 3,
        // 5 becomes 2, and any other id, such as 4, becomes 100, so several unmapped rows share
        // key 100 and the last one read wins.
        switch (intId) {
            case 1: intId = 5; break;
            case 2: intId = 4; break;
            case 3: intId = 3; break;
            case 5: intId = 2; break;
            default: intId = 100; break;
        }
         intAsInteger = new Integer (intId);
        stringType = rs.getString("severity_type").trim();
        stringType = stringType.trim();
        severityTable.put(intAsInteger, stringType);
      }
    } catch (SQLException se) {}
  }

  void retrieveNoticeType (ResultSet rs){
      // Reset first so an empty result yields 0 rather than the previous notice type.
      noticeTypeInd = 0;
    try{
      while (rs.next()) {
        noticeTypeInd = rs.getInt("NoticeType");
      }
    } catch (SQLException se) {}
  }

  //
  // Loads a vector of varbind ids
  //
  void retrieveVbinds (ResultSet rs){
     // objList is set to null and created only on the first row, so an empty result leaves it
     // null, not empty; retrieveTraps shares objList, so whichever of the two ran last owns its
     // contents.
     objList = null;
    try{
      while (rs.next()) {
      if (objList == null){
         objList = new Vector(10, 10);
      }
      objList.addElement (new Integer((rs.getInt("rec_id"))));
      }
    } catch (SQLException se) {}
  }
 //
  // loads the trap ids into a vector
  //
  void retrieveTraps (ResultSet rs){
    // Same null-on-empty rule as retrieveVbinds, but holding trap_id values.
    objList = null;
    try{
      while (rs.next()) {
      if (objList == null){
         objList = new Vector(10, 10);
      }
      objList.addElement (new Integer((rs.getInt("trap_id"))));
      }
    } catch (SQLException se) {}
  }


  /**
   * Returns true in every case, whether or not a case matched and whether the chosen parser
   * swallowed an SQLException.
   */
  public boolean retrieveResults(ResultSet rs, int handlerCode){

   switch (handlerCode) {

      case TRAP_INFO:
        retrieveTrapItemsInfo (rs);
        break;

      case TRAP_SEVERITY:
        retrieveSeverity (rs);
        break;

      case TRAP_SEVERITY_ID:
        retrieveSeverityId (rs);
        break;

      case TRAP_NOTICETYPE:
        retrieveNoticeType (rs);
        break;

      case TRAPIDS_BY_FILEID:
        retrieveTraps (rs);
        break;

      case VBINDS_BY_TRAPID:
        retrieveVbinds (rs);
        break;

      case TRAP_SEVERITY_TABLE:
        retrieveSeverityTypes (rs);
        break;


      case TRAP_VARBINDS:
        retrieveVarbinds (rs);
        break;
    } // end switch

    return true;
  } // end retrieveResults

  public static void main(String[] argsp) {

    // Standalone entry that builds a MibTrap, marks it as standalone and calls it with fixed
    // arguments.
    MibTrap vMibTrap = new MibTrap();
    vMibTrap.invokedStandalone = true;
    Vector trapList = vMibTrap.getTrapsInCategory("UNKNOWN", 0);
    trapList = vMibTrap.getTrapsInCategory("UNKNOWN", 50);
    vMibTrap.getCategoryList();

    vMibTrap.deleteTrap ("cpqHo2GenericTrap");
  }

  boolean invokedStandalone = false;

}
