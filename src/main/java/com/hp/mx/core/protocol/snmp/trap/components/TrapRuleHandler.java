/*
 * Finds and runs pluggable handler classes for received traps. The static state is two parallel
 * vectors of trap type ids and handler class names, loaded from the noticeType table.
 * getRuleHandler searches them, and callRuleHandler fills them on first use. callRuleHandler,
 * however, takes its handler class name from the alert type "Trap."+trapName. It instantiates that
 * class by reflection and returns the result of its filterTrap.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TrapRuleHandler {
  
  public static DebugSubsystem snmpTrapDebug = null;
    

  // the trap rule vector
  private static Vector trapRuleTypeIdVec = new Vector(1);
  /**
   * Parallel to trapRuleTypeIdVec: element i of each comes from the same table row.
   */
  private static Vector trapRuleHandlerVec = new Vector(1);
  

  // the trap handling result constants
  public static final int TRAP_NOT_HANDLED = 0;
  /**
   * callRuleHandler starts from 0, TRAP_NOT_HANDLED, and returns it whenever no handler runs.
   */
  public static final int TRAP_HANDLED_AND_LOGGED = 1;
  public static final int TRAP_HANDLED_NOT_LOGGED = 2;
  
  static {
    snmpTrapDebug = new DebugSubsystem(TrapRuleHandler.class,
                                     "SNMPTraps" ); 
  }
  
 /**
  * Initialize local trap rule vector
  *
  **/
  private static void initTrapRuleVectors(  ) {

    // Rows whose rxHandler is null or blank are skipped, and both columns are trimmed. On an
    // exception the stack trace is printed and rows read so far stay. If no row has a handler, the
    // vectors stay empty and callRuleHandler tries the load again on every call.
    ResultSet rs = null ; 
    Connection myConnection = null;
    Statement stmt = null;
    
    if ( snmpTrapDebug.check( 40 )) {
      DebugOutput.log( snmpTrapDebug, 40,
                       "in initTrapRuleVectors" );
    }
                                
    try {
      myConnection = 
		  DatabaseManager.getDefaultDatabase().getConnection(
				  "compaq.protocol.snmp.trap.components."+
				  "TrapRuleHandler.67");
      stmt = myConnection.createStatement();

      rs = stmt.executeQuery("SELECT typeIdStr, rxHandler From noticeType" );

      while( rs.next() ) {
        String trapId = rs.getString("typeIdStr").trim() ;
        String handler = rs.getString("rxHandler");
        if ( handler != null && !handler.trim().equals("")) {
          trapRuleTypeIdVec.add( trapId );
          trapRuleHandlerVec.add( handler.trim() );
        }
      } 

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeConnection( myConnection, stmt, rs );
    }
  }

	/**
	* Returns the rule handler class name registered for the given trap type id,
	* or null if there is none.
	**/
  public static String getRuleHandler(String trapId) 
  {
    String sReturn = null;
    String typeId = null;
    // A linear search where the first match wins, so a duplicate type id later in the table is
    // never returned. Null when nothing matches.
    for ( int i=0; i < trapRuleHandlerVec.size(); i++ ) {
      
      typeId = (String) trapRuleTypeIdVec.elementAt( i );
      if ( typeId != null && typeId.equals( trapId )) {
        sReturn = (String) trapRuleHandlerVec.elementAt( i );
        break;
      } 
    }
    return sReturn;
  }

  /**
   * Each trap gets a handler in exactly one of two passes. The pre-process pass handles only
   * cpqServiceInformation and cpqService2Information, and the normal pass handles every other
   * name. For example, "cpqServiceInformation" with bPreProcess false returns 0 at once.
   */
  public static int callRuleHandler(
	  boolean  bPreProcess,
    TrapInfo trap, 
    TrapProcessor.TrapDbData dbTrapData,
    AlertSeverity severityObj,
    boolean  bService,
    TrapProcessor trapProc,
	  TrapForwarding trapFwd) 
  {

    // the return flags tell if trap was handled and whether it
    // should be logged now
    int retval = 0;
    String handlerName = null;
    
    if ( TrapRuleHandler.trapRuleHandlerVec.size() == 0 ) {
      initTrapRuleVectors( );
    }
    
    String trapName = dbTrapData.getTrapName();


    if ( !bPreProcess && 
   		 ( trapName.equalsIgnoreCase("cpqServiceInformation") || 
      	 	trapName.equalsIgnoreCase("cpqService2Information") ) 
     ) {
      return retval;
    }

    if ( bPreProcess && 
		 !trapName.equalsIgnoreCase("cpqServiceInformation") 
         &&	 !trapName.equalsIgnoreCase("cpqService2Information") 
    ) {
      return retval;
    }
    

    try {

 // If the lookup throws, the failure is only logged. handlerName then stays null and the method
 // returns 0.
 AlertTypeObject ato
		 = AlertController.getDefaultController().getAlertType("Trap."+trapName);
      handlerName = ato.getRxRuleHandlerClassName();
    } catch(Throwable th) {
      DebugOutput.log( snmpTrapDebug, 5,
	  "TrapRuleHandler.callRuleHandler - exception retrieving alert type: " + th );
    }

    if ( handlerName != null && handlerName.length() > 0 ) {
      
        try {
          // The named class needs a public no-argument constructor and must be a
          // GenericTrapRuleHandler, or the cast fails. A new instance is made on every call, and
          // any failure is logged and leaves 0.
          Class c = Class.forName( handlerName );
          GenericTrapRuleHandler handler = 
            (GenericTrapRuleHandler )c.newInstance();
          if ( handler != null ) {
            retval = handler.filterTrap( trap, severityObj, bService, trapProc,
                              dbTrapData, trapFwd );
          }
        } catch( Exception ex ) {
          DebugOutput.log( snmpTrapDebug, 5,
          "No class def found for " + handlerName + " in TrapRuleHandler"); 
          ex.printStackTrace();
        }
    }
    return retval;
  } 
  
  /**
   * Closes the result set and then the statement. The connection is released to the default
   * database in a separate try, so a close failure does not prevent the release.
   */
  public static void closeConnection( 
          Connection myConnection, Statement stmt, ResultSet rSet )
  {
    try {
         if (rSet != null) {
             rSet.close();
             rSet = null;
         }
         if (stmt != null) {
             stmt.close();
             stmt = null;
         }
    } catch (SQLException sqle) {
      DebugOutput.log( snmpTrapDebug, 5,
        "TrapRuleHandler.Close connection error " + sqle );
    }
    
    try {
      DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    }

  }

}
