/*
 * Stores and looks up localized resource strings in two tables: stringResource maps a class,
 * subclass and name to a numeric id, and stringTableLarge holds the text for each id and language.
 * Lookups go through two lazily filled bundle caches and fall back to English. Each add or remove
 * writes to the database first and then drops the cache entries it affected. Several static fields
 * are shared: one connection that openRepository obtains and closeRepository releases, a counter
 * for new ids seeded in the static initializer, and a pending-SQL buffer with a counter for batch
 * mode. setSQLBatch turns batch mode on, and turning it off flushes any pending text and releases
 * the connection.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import oracle.sql.CLOB;

/**
 * <h3>Description:</h3>
 * 
 * Common utility for handling resource strings. Resource ids are kept in the
 * stringResource table and the per-language values in the stringTableLarge
 * table. Loaded resource bundles are kept in caches so that the database does
 * not have to be queried every time a string is needed.
 * 
 * <h3>Details:</h3>
 * 
 * This API handles adding, looking up and removing resource strings. SQL
 * statements can optionally be collected and executed as a batch.
 * 
 */

public class ApiUtility {

  /**
   * Cache of class-level bundles, keyed "class_lang". A miss is filled by
   * ResourceClassBundleLoader.
   */
  static ItemCacher ResourceClassCache = new ItemCacher("ResourceClassCache",
    new ResourceClassBundleLoader(), new CacheAll());

  /**
   * Cache of subclass-level bundles, keyed "class_subclass_lang". Additions and single removals
   * drop one key from it; removeAllStringsByClass clears all of it.
   */
  static ItemCacher ResourceSubClassCache = new ItemCacher(
    "ResourceSubClassCache", new ResourceSubClassBundleLoader(),
    new CacheAll());

  /**
   * Joins the parts of both cache keys; for example class "alarm", subclass "ui" and language "en"
   * give "alarm_ui_en".
   */
  public static final String RES_KEY_SEPARATOR = "_";

  /**
   * Holds max(id)+1 after static init, and addResourceString increments it before each new insert.
   * With a largest stored id of 41 this field becomes 42, and the first new row gets 43.
   */
  static int maxResourceId = 0;

  /**
   * Created in the static initializer before anything that can log through it.
   */
  public static DebugSubsystem myDebug = null;

  /**
   * Shared by all methods that call openRepository; null while no connection is held.
   */
  private static Connection ourConnection = null;

  /**
   * Number of statements counted as pending in ourString; 0 means the buffer may hold stale text
   * and is cleared before reuse.
   */
  private static int ourSQLNumber = 0;

  // Pending SQL text, accumulated while in batch mode
  private static StringBuffer ourString = new StringBuffer();

  /**
   * While true, addResourceString keeps the shared connection open across calls and ends its
   * inserts with ";\n" so they can be joined.
   */
  private static boolean ifCommitBatch = false;

  static {
    // Must come first in the initializer, because the catch block below logs through myDebug.
    myDebug = new DebugSubsystem(ApiUtility.class,
      "These deal with the string tables, can be handy for some mib compiles and lookups or missing text on some screens");

    Statement stmt = null;
    ResultSet rs = null;

    try {
      // Obtains the shared connection. The initializer does not release it, so it stays held until
      // some later closeRepository call.
      openRepository();
      stmt = ourConnection.createStatement();
      rs = stmt.executeQuery("select max(id) from stringResource");

      if (rs != null) {
        rs.next();
        // On an empty table max(id) is SQL NULL, which getInt reads as 0, so the counter starts at
        // 1.
        maxResourceId = rs.getInt(1) + 1;
      } else {
        maxResourceId = 1;
      }
      myDebug.log(DebugSubsystem.DEBUG_LEVEL_FINE, "maxReousrceId (100) = " + maxResourceId);
      if (ifCommitBatch == true) {
        stmt.executeUpdate("delete from stringTableLarge where id>="
          + maxResourceId);
        myDebug.log(DebugSubsystem.DEBUG_LEVEL_FINE, "ifCommitBatch=true (104) id= " + maxResourceId
          + " is deleted from stringTableLarge");
      }
      
    } catch (SQLException sqle) {
      // If the query fails, maxResourceId keeps its initial value of 0.
      myDebug.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "Exception - maxresourceId " + sqle);
      myDebug.exception(sqle);
    } finally {
      // Errors while closing are ignored so they cannot abort class initialization.
      try {
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
      } catch (SQLException s) {
      }
    }
  }

  /**
   * Private so the class is used only through its static members.
   */
  private ApiUtility() {

  }

  /**
   * This method will get the resource Bundle for a certain resource
   * Class and a certain language (local) from the resource Class Cache.
   * If there is none for the language, the english bundle is returned.
   *
   */
  public static final UIBundle getResourceClassBundle(
      String resourceClass, String lang) {
      
    // Looks up "class_lang" first; on a miss, retries "class_en". The result is still null if
    // neither bundle exists.
    UIBundle retVal = (UIBundle)ResourceClassCache
        .getItem(resourceClass + ApiUtility.RES_KEY_SEPARATOR + lang);

    if(retVal== null){
       DebugOutput.log(myDebug,DebugSubsystem.DEBUG_LEVEL_WARNING,"defaulting to english for uibundle ");
       retVal = (UIBundle)ResourceClassCache
       .getItem(resourceClass + ApiUtility.RES_KEY_SEPARATOR + "en");
    }

    return retVal;
  }// end of UIBundle

  /**
   * 
   * This method is intended to get the UIBundle for a certain Resource Class,
   * Subclass and Language (Locale), falling back to english.
   * 
   */
  private static final UIBundle getResourceSubClassBundle(
      String resourceClass, String subClass, String lang) {

      // Same fallback as the class-level lookup, but the key includes the subclass, for example
      // "alarm_ui_de" and then "alarm_ui_en".
      UIBundle retVal = (UIBundle)ResourceSubClassCache
        .getItem(resourceClass + ApiUtility.RES_KEY_SEPARATOR + subClass
          + ApiUtility.RES_KEY_SEPARATOR + lang);

      if(retVal== null){
        DebugOutput.log(myDebug,DebugSubsystem.DEBUG_LEVEL_WARNING,"defaulting to english for uibundle ");
        retVal = (UIBundle)ResourceSubClassCache
        .getItem(resourceClass + ApiUtility.RES_KEY_SEPARATOR + subClass
          + ApiUtility.RES_KEY_SEPARATOR + "en");

     }

    return retVal;
  }

  /**
   * 
   * Looks up the id of a resource in the stringResource table. Returns 0 if
   * the resource is not found or the query fails.
   * 
   */
  private static final int getResourceId(String resourceClass,
      String subClass, String resourceName) {
    // 0 stands for "not found". addResourceString treats any id above 0 as an existing resource.
    int retVal = 0;
      
    StringBuffer sb = new StringBuffer(255);
      
    // On PostgreSQL and Oracle both the column and the argument are lowercased, so "Alarm" matches
    // "alarm". Other databases compare exactly.
    if(MxCMS.isPostgreSQL() || MxCMS.isOracle()){
      
      // on PostgreSQL and Oracle the lookup is case insensitive
      sb.append("select id from stringResource where  LOWER(resourceName)='");
      sb.append(escapeSql(resourceName.toLowerCase()));
      sb.append("' and LOWER(subClass)='");
      sb.append(escapeSql(subClass.toLowerCase()));
      sb.append("' and LOWER(resourceClassName)='");
      sb.append(escapeSql(resourceClass.toLowerCase()));
      sb.append("'");
      
    }
    else{
      
      sb.append("select id from stringResource where  resourceName='");
      sb.append(escapeSql(resourceName));
      sb.append("' and subClass='");
      sb.append(escapeSql(subClass));
      sb.append("' and resourceClassName='");
      sb.append(escapeSql(resourceClass));
      sb.append("'");
      
    }
    
    ResultSet rs = null;
    Statement stmt = null;
    try {
      openRepository();
      stmt = ourConnection.createStatement();
      rs = stmt.executeQuery(sb.toString());
      // Only the first matching row is read if several rows match.
      if (rs.next()) {
        retVal = rs.getInt(1);
      }
    } catch (SQLException ex) {
      // a failed lookup is treated as not found
    }finally{
      try{
        if(rs!=null){
          rs.close();
          rs=null;
        }
        if(stmt!=null){
          stmt.close();
          stmt=null;
        }
      }catch(SQLException sex){}
    }

    return retVal;

  }

  /**
   * Uses only the language code of the locale, for example "en" from en_US. Passes null for the
   * connection argument.
   */
  public final static synchronized boolean addResourceString(
      String resourceClass, String subClass, String identifier,
      Locale locale, String value) {
        return addResourceString(resourceClass, subClass, identifier, locale.getLanguage(), value,null);
  }

  /**
   * Adds or replaces a resource string for the given language.
   * 
   */
  public final static synchronized boolean addResourceString(
      String resourceClass, String subClass, String identifier,
      String language, String value, Connection dbConn) {

    
    // Flow: if the cached bundle already holds the same text, it returns true at once. Otherwise
    // it finds the resource id, then either deletes the old value for this language or inserts a
    // new stringResource row, then inserts the value, and finally releases the connection unless
    // in batch mode.
    Statement stmt = null;
    Statement stmt2 = null;
    PreparedStatement ps = null;
    int thisId;
    // Becomes the subclass cache key, the same key that getResourceSubClassBundle builds for this
    // class, subclass and language.
    StringBuffer keyBuff = new StringBuffer(64);

    keyBuff.append(resourceClass);
    keyBuff.append(ApiUtility.RES_KEY_SEPARATOR);
    keyBuff.append(subClass);
    keyBuff.append(ApiUtility.RES_KEY_SEPARATOR);
    keyBuff.append(language);
    String fullKey = keyBuff.toString();
    
    myDebug.fine("Adding resource String  {0} ",fullKey);
    
    try {
      
        // Only a bundle already in the cache is checked; a miss does not load one here, and the
        // method goes on to the database.
        UIBundle bundle = (UIBundle) ResourceSubClassCache.testInCache(fullKey);
        if (bundle != null) {
          String retValue = bundle.getString(resourceClass, subClass, identifier);
          if (retValue!=null && retValue.equals(value)) {
            // this string has already been added we can safely ignore this.
            return true;
          }
        }

      openRepository();
      // getResourceId runs on the same shared connection, which openRepository has just ensured.
      thisId = getResourceId(resourceClass, subClass, identifier);

        myDebug.finer("ifCommitBatch is false thisId=" + thisId);
        
        try {
          StringBuffer sb = new StringBuffer();
          if (thisId > 0) {

              // The resource id already exists. Then we have to
              // delete the old value for this language from stringTableLarge.
              try{
                // Matches the language case-insensitively on PostgreSQL and Oracle, so "EN" and
                // "en" rows are both removed.
                if(MxCMS.isPostgreSQL() || MxCMS.isOracle()){
                    sb.append("delete from stringTableLarge where id=");
                    sb.append(thisId);
                    sb.append(" and LOWER(Language)='");
                    sb.append(escapeSql(language.toLowerCase()));
                    sb.append("'");
                }
                else{
                    sb.append("delete from stringTableLarge where id=");
                    sb.append(thisId);
                   sb.append(" and Language='");
                   sb.append(escapeSql(language));
                   sb.append("'");
                }
    
                stmt = ourConnection.createStatement();
                stmt.executeUpdate(sb.toString());
    
                myDebug.finer(" thisId=" + thisId + " is deleted from stringTableLarge");

              }catch(SQLException ex){}finally{
                try{
                    if(stmt!=null){
                        stmt.close();
                        stmt=null;
                    }
                }catch(SQLException ex){
                    stmt=null;
                }
              }
              // Both bundles that may hold the old text are dropped, so the next lookup reloads
              // them from the database.
              ResourceSubClassCache.uncacheItem(fullKey);
              ResourceClassCache.uncacheItem(resourceClass
                  + ApiUtility.RES_KEY_SEPARATOR + language);

              myDebug.fine("uncached resource String {0}",fullKey);
          } else {

            // The resource id does not exist in stringResource table.
            // then we have to add it.
            maxResourceId++;

            // A zero counter means nothing is pending, so any leftover text is cleared before this
            // insert is appended.
            if (ourSQLNumber == 0)
              ourString.setLength(0);

            ourString
                .append("insert into stringResource (id, resourceClassName, subClass, resourceName) values (");
            ourString.append(maxResourceId);
            ourString.append(", '");
            ourString.append(escapeSql(resourceClass));
            ourString.append("', '");
            ourString.append(escapeSql(subClass));
            ourString.append("', '");
            ourString.append(escapeSql(identifier));
            // In batch mode statements end in ";\n" so that several can go to the database in one
            // executeUpdate text.
            if (ifCommitBatch)
              ourString.append("');\n");
            else
              ourString.append("');");
            ourSQLNumber++;

            // Outside batch mode the id insert runs at once. On failure the buffer is emptied and
            // false is returned, and maxResourceId keeps its incremented value.
            if (ifCommitBatch == false) {
              ourSQLNumber = 0;

              stmt = ourConnection.createStatement();

              try {
                stmt.executeUpdate(ourString.toString());
                ourString.setLength(0);
              } catch (SQLException ex) {
                myDebug.error("Apiutility error " + ex);
                myDebug.exception(ex);
                
                try{
                    if(stmt!=null){
                        stmt.close();
                        stmt=null;
                    }
                }catch(SQLException subex){
                    stmt=null;
                }
                ourString.setLength(0);
                return false;
              }
            }

            ResourceSubClassCache.uncacheItem(fullKey);
            ResourceClassCache.uncacheItem(resourceClass
                + ApiUtility.RES_KEY_SEPARATOR + language);

            // The new row's id is used for the value insert that follows.
            thisId = maxResourceId;
          }
          // Single quotes are replaced by backquotes before storing, so "don't" is saved as
          // "don`t".
          value = value.replace('\'', '`');


          // Text longer than 4000 characters is cut to its first 3999; a 5000-character value
          // keeps characters 0 to 3998.
          if (value.length() > 4000) {
            value = value.substring(0, 3999);
          }

          // stringTableLarge.

          if (ourSQLNumber == 0)
            ourString.setLength(0);

          // The counter was just incremented, so it is at least 1 and the block below runs in
          // batch mode too. It resets the counter and executes any pending text together with the
          // value insert.
          ourSQLNumber++;

          if (ifCommitBatch == false || ourSQLNumber >= 1) {
            ourSQLNumber = 0;

            // The statement may still be open from the stringResource insert; otherwise a new one
            // is created.
            if (stmt == null){
              stmt = ourConnection.createStatement();
            }
            try {
                // Turning autocommit off on Oracle lets the row insert and the CLOB write commit
                // together, or roll back together in the handler below.
                if(MxCMS.isOracle()){
                    ourConnection.setAutoCommit(false);
                }   

                // Pending text, such as the stringResource insert, runs before the value row so
                // that the id row is written first.
                if (ourString.length() > 0) {
                    stmt.executeUpdate(ourString.toString());
                    ourString.setLength(0);
                }

                ps = ourConnection.prepareStatement(
                    "insert into stringTableLarge (id,Language,largeValue) values (?,?,?)");
                ps.setInt(1, thisId);
                ps.setString(2, language);
                // On Oracle the real text is not bound here. The row is written first and then
                // filled through its CLOB.
                if(MxCMS.isOracle()){
                    // placeholder, the value is written into the CLOB below
                    ps.setString(3, " c ");
                }else{
                    ps.setString(3, value);
                }
                ps.executeUpdate();
                
                if(MxCMS.isOracle()){
                    
                    try{
                        stmt2 = ourConnection.createStatement();
                        // FOR UPDATE locks the just-inserted row so its CLOB can be written within
                        // the same transaction.
                        ResultSet rs = stmt.executeQuery("select largeValue from stringTableLarge where id = "+thisId+" AND language = '"+escapeSql(language)+"' for update");
                        if (rs.next()){
                            Clob largeValueClob = rs.getClob(1);
                            
                            Writer largeValueOutputStream = ((CLOB)largeValueClob).getCharacterOutputStream();
                            char[] chars = value.toCharArray();
                            largeValueOutputStream.write(chars);
                            
                            largeValueOutputStream.flush();
                            largeValueOutputStream.close();
                            // Commits the insert and the CLOB content together, then restores
                            // autocommit for later callers of the shared connection.
                            ourConnection.commit();
                            ourConnection.setAutoCommit(true);
                            
                            stmt2.close();stmt2=null;
                            rs.close();rs=null;
                        }
                    }catch(SQLException ex){
                        myDebug.exception(ex);
                        // Rethrown so the enclosing handler rolls back the Oracle transaction and
                        // returns false.
                        throw ex;
                    }finally{
                        try{
                            if(stmt2!=null){
                                stmt2.close();
                                stmt2=null;
                            }
                        }catch(SQLException ssex){
                            stmt2=null;
                        }catch(Exception ex){
                            myDebug.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "Problem loading LargeValue into stringTableLarge: " + value.toString());
                            myDebug.exception(ex);
                        }
                    }
                    
                }
        
            } catch (SQLException ex) {
              // Logs the pending batch text that was being executed, rolls back on Oracle, and
              // reports failure with false.
              myDebug.panic("ApiUtility insert error "+ex.getMessage());
              
              myDebug.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "Batch execution error: " + ourString.toString());
              myDebug.exception(ex);
              if(MxCMS.isOracle()){
                try{
                  ourConnection.rollback();
                  ourConnection.setAutoCommit(true);
                }catch(SQLException rex){
                  myDebug.exception(rex);
                }
              }
              return false;
            }
            
          }

        } catch (SQLException ex) {
          // Catches SQL errors that escape the inner blocks, for example from creating a
          // statement; they are logged and the method returns false.
          ErrorLogger.logError("APIUTILITY", "ADDINGSTRING", resourceClass
              + "," + language + "," + value + " Error:" + ex.toString());
          myDebug.severe("APIUTILITY ADDINGSTRING " + resourceClass + ", "
              + subClass + ", " + language + "," + value + " Error:"
              + ex.toString());
          myDebug.exception(ex);
          return false;

        }

        // Errors that reach the catch blocks above are logged and return false; otherwise true is
        // returned.
        return true;
    } catch (Exception exp) 
    {

      // Any other exception also gives false; for instance a null value makes value.replace throw
      // a NullPointerException, which ends here.
      ErrorLogger.logError("APIUTILITY", "ADDINGSTRING", resourceClass + ","
          + language + "," + value + " Error:" + exp.toString());
      myDebug.exception(exp);
      return false;
    } finally {
      try {
        if (stmt != null){
          stmt.close();
          stmt=null;
        }
        if(stmt2!=null){
            stmt2.close();
            stmt2=null;
        }
        if (ps != null){
          ps.close();
          ps=null;
        }
      } catch (SQLException s) {
      }
      
      // Outside batch mode the shared connection is released after every call. In batch mode it
      // stays open until setSQLBatch(false).
      if(!ifCommitBatch){
        closeRepository();
      }
    }
  }// end of add Resource String

  /**
   * Passes only the locale's language code to the String overload.
   */
  public final static String getAString(String resourceClass,
      String subClass, String identifier, Locale locale,
      String defaultValue) {
    
      return getAString(resourceClass, subClass, identifier, locale.getLanguage(), defaultValue);
  }


  /**
   * Returns defaultValue when neither the requested bundle nor the English bundle exists, or when
   * the bundle has no string for the identifier. For example, a missing "title" yields the given
   * default.
   */
  public final static String getAString(String resourceClass,
      String subClass, String identifier, String language,
      String defaultValue) {

    String retValue = null;
    UIBundle bundle = getResourceSubClassBundle(resourceClass, subClass,
        language);
    if (bundle != null) {
      retValue = bundle.getString(resourceClass, subClass, identifier);
    }
    if (retValue == null)
      return defaultValue;
    else
      return retValue;
  }

  /**
   * Deletes this language's values for every resource of the class, then deletes the class's
   * stringResource rows. The second delete has no language filter.
   */
  public static final boolean removeAllStringsByClass(String resourceClass,
   String lang,
    Connection c) {
      
    boolean createdOwnConnection = false;
    
    Statement stmt = null;
    
    DebugOutput.log(myDebug,DebugSubsystem.DEBUG_LEVEL_WARNING,"Remove resource String "+resourceClass
     +ApiUtility.RES_KEY_SEPARATOR+lang);
    
    // Lowercased before building the queries. On databases other than PostgreSQL and Oracle the
    // comparison is exact, so only class names stored in lowercase match.
    resourceClass = resourceClass.toLowerCase();
    
    try {

      // A connection passed by the caller is used and left open. If none is given, one is borrowed
      // from the default database and released in finally.
      if (c == null) {
          c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:542");
          createdOwnConnection = true;
      }

      // Values are deleted before ids, because the value delete selects its ids from
      // stringResource.
      stmt = c.createStatement();
      
      DebugOutput.log(myDebug,DebugSubsystem.DEBUG_LEVEL_WARNING,"Removing all strings for class  "
       +resourceClass);
      
      if(MxCMS.isPostgreSQL() || MxCMS.isOracle()){
        
        stmt.executeUpdate("delete from stringTableLarge where language='" 
          + escapeSql(lang) + "' and id in  (select id from stringResource where LOWER(resourceClassName) = '" 
          + escapeSql(resourceClass) + "' )");
        
        stmt.executeUpdate("delete from stringResource where LOWER(resourceClassName) = '" 
          + escapeSql(resourceClass) + "'");
      }
      else{
        stmt.executeUpdate("delete from stringTableLarge where language='" 
          + escapeSql(lang) + "' and id in  (select id from stringResource where resourceClassName = '" 
          + escapeSql(resourceClass) + "' )");
        
        stmt.executeUpdate("delete from stringResource where resourceClassName = '" 
          + escapeSql(resourceClass) + "'");
        
      }
      // Every subclass bundle and every class bundle is dropped from the caches.
      ResourceSubClassCache.uncacheAll();
      ResourceClassCache.uncacheAll();
      
      return true;
    } catch (SQLException sqle) {
      // A failure is logged and the method falls through to return false.
      ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING",
        resourceClass + ", Error:" + sqle.toString());
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException s) {
      }
      try {
        if(createdOwnConnection && c!=null)
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
      } catch (SQLException s) {
      }
    }

    return false;
  }

  /**
   * Removes one subclass of a class for a language: its values first, then its stringResource
   * rows, then the affected cache entries.
   */
  public static final boolean removeStringClass(String resourceClass,
  String subClass, String lang,
    Connection c) {
      
    boolean createdOwnConnection = false;
    
    Statement stmt = null;
    
    // Built before the lowercasing below, so it uses the caller's spelling, matching the keys that
    // lookups build.
    String cacheKey = resourceClass + ApiUtility.RES_KEY_SEPARATOR + subClass
      + ApiUtility.RES_KEY_SEPARATOR + lang;
    resourceClass = resourceClass.toLowerCase();
    subClass = subClass.toLowerCase();
    
    try {

      if (c == null) {
          c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:542");
          createdOwnConnection = true;
      }

      stmt = c.createStatement();
      
      DebugOutput.log(myDebug,DebugSubsystem.DEBUG_LEVEL_WARNING,"Removing string  "
       +resourceClass + " subclass "+subClass);
      
      if(MxCMS.isPostgreSQL() || MxCMS.isOracle()){
        
        stmt.executeUpdate("delete from stringTableLarge where language='" 
          + escapeSql(lang) + "' and id in  (select id from stringResource where LOWER(resourceClassName) = '" 
          + escapeSql(resourceClass) + "' AND LOWER(subClass)='" + escapeSql(subClass) + "')");
        
        stmt.executeUpdate("delete from stringResource where LOWER(resourceClassName) = '" 
          + escapeSql(resourceClass) + "' and LOWER(subClass)='" + escapeSql(subClass) + "'");
      }
      else{  
        stmt.executeUpdate("delete from stringTableLarge where language='" 
          + escapeSql(lang) + "' and id in  (select id from stringResource where resourceClassName = '" 
          + escapeSql(resourceClass) + "' AND subClass='" + escapeSql(subClass) + "')");
        
        stmt.executeUpdate("delete from stringResource where resourceClassName = '" 
          + escapeSql(resourceClass) + "' and subClass='" + escapeSql(subClass) + "'");
      }
        
      // Only this subclass bundle is dropped, but every class-level bundle is dropped too.
      ResourceSubClassCache.uncacheItem(cacheKey);
      ResourceClassCache.uncacheAll();

      return true;
    } catch (SQLException sqle) {
      ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING", 
       resourceClass + ","+subClass + " Error:" + sqle.toString());
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException s) {
      }
      try {
        if(createdOwnConnection && c!=null)
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
      } catch (SQLException s) {
      }
    }

    return false;
  }

  /**
   * The parameter order is class, name, subclass. Unlike the other removals, the value delete here
   * has no language filter, so rows for every language of the matching id are removed.
   */
  public static final boolean removeString(String resourceClass,
  String resourceName, String subClass, String lang,Connection c){
    
      boolean createdOwnConnection = false;
      
      Statement stmt = null;
      
      // Built from the unlowered arguments, so it matches the cache key used by lookups with the
      // same spelling.
      String cacheKey = resourceClass + ApiUtility.RES_KEY_SEPARATOR + subClass
        + ApiUtility.RES_KEY_SEPARATOR + lang;
      resourceClass = resourceClass.toLowerCase();
      resourceName = resourceName.toLowerCase();
      subClass = subClass.toLowerCase();
      
      try {
  
        if (c == null) {
            c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:542");
            createdOwnConnection = true;
        }
  
        stmt = c.createStatement();
        
        DebugOutput.log(myDebug,DebugSubsystem.DEBUG_LEVEL_WARNING,"Removing string for "
         +resourceClass + " subclass "+subClass+" and Name "+resourceName);
        
        if(MxCMS.isPostgreSQL() || MxCMS.isOracle()){
          stmt.executeUpdate("delete from stringTableLarge where id in (select id from stringResource where LOWER(resourceClassName) = '" + escapeSql(resourceClass) + 
            "' AND LOWER(resourceName) = '" + escapeSql(resourceName) + "'" + " AND LOWER(subClass)='" 
            + escapeSql(subClass) + "')");
  
          stmt.executeUpdate("delete from stringResource where LOWER(resourceClassName) = '" 
            + escapeSql(resourceClass) + "' AND LOWER(resourceName) = '" + escapeSql(resourceName) + "'" + 
            " and LOWER(subClass)='" + escapeSql(subClass) + "'");
        }
        else{
          stmt.executeUpdate("delete from stringTableLarge where id in (select id from stringResource where resourceClassName = '" + escapeSql(resourceClass) + 
            "' AND resourceName = '" + escapeSql(resourceName) + "'" + " AND subClass='" 
            + escapeSql(subClass) + "')");
  
          stmt.executeUpdate("delete from stringResource where resourceClassName = '" 
            + escapeSql(resourceClass) + "' AND resourceName = '" + escapeSql(resourceName) + "'" + 
            " and subClass='" + escapeSql(subClass) + "'");
        }
        
        // Only the bundle for the given language is dropped from the subclass cache.
        ResourceSubClassCache.uncacheItem(cacheKey);
        ResourceClassCache.uncacheAll();
  
        return true;
      } catch (SQLException sqle) {
        ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING", 
         resourceClass + ","+subClass + " Error:" + sqle.toString());
      } finally {
        try {
          if (stmt != null)
            stmt.close();
        } catch (SQLException s) {
        }
        try {
          if(createdOwnConnection && c!=null)
            DatabaseManager.getDefaultDatabase().releaseConnection(c);
        } catch (SQLException s) {
        }
      }
  
      return false;
    
  }

  // In batch mode up to 10 queries are collected before they are executed.
  public static synchronized void performSQLQuery(String query) {
    // The shared connection is opened if needed and is not released here.
    try {
      openRepository();

      ourString.append(query);
      // In batch mode each query gets a ";" and is counted while the counter is below 10. The call
      // that finds the counter at 10 appends its query and executes the whole text, so eleven
      // queries run together.
      if (ifCommitBatch == true && ourSQLNumber < 10) {
        ourString.append(";");
        ourSQLNumber++;
      } else {
        // Outside batch mode the query runs at once, together with anything already buffered.
        Statement stmt = ourConnection.createStatement();
        try {
          stmt.executeUpdate(ourString.toString());
        } finally {
          // Reset in finally, so the buffered text is discarded even when execution fails; the
          // SQLException is then logged by the outer catch.
          ourSQLNumber = 0;
          ourString = new StringBuffer();
          stmt.close();
        }
      }

    } catch (SQLException ex) {
      myDebug.exception(ex);
    }

  }

  /**
   * Turning batch mode on only sets the flag. Turning it off first flushes pending text and
   * releases the shared connection.
   */
  public static synchronized void setSQLBatch(boolean isBatch) {

    Statement stmt = null;
    myDebug.log(DebugSubsystem.DEBUG_LEVEL_FINE, "in setSQLBatch");

    // Flushes only when leaving batch mode with a non-zero pending count.
    if (isBatch == false && ifCommitBatch == true && ourSQLNumber > 0) {
      try {
        if (ourString.length() > 0) {
          openRepository();
          stmt = ourConnection.createStatement();
          ourSQLNumber = 0;
          stmt.executeUpdate(ourString.toString());
          stmt.close();
        }
      } catch (SQLException ex) {
        myDebug.log(DebugSubsystem.DEBUG_LEVEL_ERROR,"Apiutility error " + ex);
        myDebug.exception(ex);
      } finally {
        // The buffer is replaced even when execution failed, so failed statements are not retried.
        ourString = new StringBuffer();
      }

      // Releases the connection held across the batch, whether or not the flush succeeded.
      closeRepository();
    }

    ifCommitBatch = isBatch;
  }

  private static void closeRepository()
  {
    // Does nothing when no connection is held. If the release throws, ourConnection keeps its old
    // value.
    if (ourConnection != null) {
    try
      {
        DatabaseManager.getDefaultDatabase().releaseConnection
              (ourConnection);
      ourConnection = null;
      } catch (SQLException ex) {
        myDebug.exception(ex);
      }
    }
  }

  private static void openRepository() throws SQLException {
    // Reuses the held connection; a new one is requested only when none is held.
    if (ourConnection == null) {
        ourConnection = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:111");
    }
  }

  // Doubles single quotes so the text can be embedded in a SQL string literal.
  private static String escapeSql(String text) {
    // Doubles each single quote, so "it's" becomes "it''s"; null is returned unchanged.
    return text == null ? null : text.replace("'", "''");
  }

  /**
   * <h3>Description:</h3>
   * 
   * Drops the primary key constraints of the stringResource and
   * stringTableLarge tables, e.g. before a MIB compile, so that the same
   * identifier can be written more than once.
   * 
   *  
   */
  public static void dropMibIndex() {

    // Runs on the shared connection and does not release it. If the first drop fails, the second
    // is skipped because control jumps to the catch.
    Statement stmt = null;

    try {
      openRepository();

      stmt = ourConnection.createStatement();

      // These constraint names must match the ones addMibIndex recreates.
      String dropStringResource = "alter table stringResource drop constraint PK___4__17;";
      String dropStringLarge = "alter table stringTableLarge drop constraint PK___7__17;";

      stmt.executeUpdate(dropStringResource);
      stmt.executeUpdate(dropStringLarge);

    } catch (SQLException ex) {

      myDebug.exception(ex);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
          stmt = null;
        } catch (SQLException ex) {
        }
      }
    }

  }

  /**
   * <h3>Description:</h3>
   * 
   * Adds the primary key constraints of the stringResource and
   * stringTableLarge tables again.
   * 
   * <h3>Details:</h3>
   * 
   * This is meant to run after a MIB compile, in order to redo the integrity
   * constraints that were dropped by dropMibIndex().
   * 
   *  
   */
  public static void addMibIndex() {
    Statement stmt = null;

    try {
      openRepository();

      stmt = ourConnection.createStatement();

      // The stringTableLarge key covers (id, language), so one id can hold a value per language.
      String dropStringResource = "alter table stringResource add constraint PK___4__17 PRIMARY KEY (id);";
      String dropStringLarge = "alter table stringTableLarge add constraint PK___7__17 PRIMARY KEY (id,language);";

      stmt.executeUpdate(dropStringResource);
      stmt.executeUpdate(dropStringLarge);

    } catch (SQLException ex) {

      myDebug.exception(ex);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
          stmt = null;
        } catch (SQLException ex) {
          myDebug.exception(ex);
        }
      }

      // Releases the shared connection even if batch mode is still on.
      closeRepository();
    }

  }
}
