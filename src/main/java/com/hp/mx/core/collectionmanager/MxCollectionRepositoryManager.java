package com.hp.mx.core.collectionmanager;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class MxCollectionRepositoryManager {

  private static final DebugSubsystem DEBUG =
    new DebugSubsystem(MxCollectionRepositoryManager.class);

  protected MxCollectionRepositoryManager() {
  }
  
  // loadAllCollectionsFromDB
  protected HashMap loadAllCollectionsFromDB() {
	  
	  HashMap collections = new HashMap();

	  // Declare a Connection object to use in the try block
	  Connection coll_con = null;
	  try {
		  // If getting the connection fails, coll_con stays null and the finally block releases
		  // null.
		  coll_con = DatabaseManager.getDefaultDatabase().getConnection(
		    "MxCollectionRepositoryManager.loadAllCollectionsFromDb()");

		  // Get a Statement object from the connection
		  Statement coll_stmt = coll_con.createStatement();
		  
		  ResultSet rs = coll_stmt.executeQuery(
		    "select * from collections");
          			if(rs!=null){
				while(rs.next()){
					// The column values are read but not kept
					rs.getString("objectId");
					rs.getString("collectionId");
					rs.getString("associationType");
				} 
				}		
			  	// The statement is closed only on success; an exception thrown earlier skips this
			  	// line.
			  	coll_stmt.close();

	  } catch (SQLException sqle) {
		DEBUG.error("in MxCollectionRepositoryManager.loadAllCollections - SQL exception: " + sqle);
	        DEBUG.exception(sqle);
	  } finally {
	    // Close the Connection in a finally block,
	    // but catch
	    // exception from close method
	    try {
	      // The connection is always returned to the pool, even after an SQL error.
	      DatabaseManager.getDefaultDatabase().releaseConnection(coll_con);
	    } catch (SQLException sqle) {
	  	DEBUG.error("in MxCollectionRepositoryManager.loadAllCollections - SQL exception: " + sqle);
	        DEBUG.exception(sqle);
	    } // end try
	  }
	  
	    return collections; 
	}
  
  // addCollection
  protected void addCollection(MxCollection coll) {
    
  }
  
   static Class class$(String className) {
      try {
	 return Class.forName(className);
      } catch( ClassNotFoundException exCnf ) {
	 throw new NoClassDefFoundError( exCnf.getMessage() );
      } // end try-catch
   } // end class$
	

}
