package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxDefaultUser;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class handles the db loading of the criteria for
 * user groups.  The criteria are instances of the criteria objects.
 * They are saved as xml in the db.  This is the criteria itself, which
 * includes the value from the criteria value control. 
 */

public class FilterCriteriaLoader
{
    private static DebugSubsystem myDebug = new DebugSubsystem(FilterCriteriaLoader.class,
    "for details on the queries that are created " );
    private MxQueryController myQueryController = null;

    /**
     * This functioncreates an instance of this class with default values.
     */
    public FilterCriteriaLoader()
    {
        try
        {
            myQueryController = MxQueryController.getDefaultController();
        }
        catch (MxObjectPersistenceException ex)
        {
            myDebug.log(5, "error getting query controller");
        }

    }
    
    
    /**
     * Deletes rows from the filterInstanceDefinition table for the given view id
     * @param viewId the id of the object of the database table to be deleted
     */
    public static void removeAllCriteria(int viewId)
    {      
        Connection myConnection = null;
        Statement stmt = null;
        
        try
        {
            // The view id is put straight into the SQL text. Because it is an int, only digits and
            // a sign can appear.
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("compaq.operationalGroup." + "FilterCriteriaLoader.remove()" );
            stmt = myConnection.createStatement();
            
            // delete past entry
            stmt.executeUpdate("DELETE FROM filterInstanceDefinition WHERE " + 
                                            "view_id = " + viewId + ";" );
                
            // If executeUpdate throws, this close is skipped, and only the connection is released
            // in finally.
            stmt.close();
            
        }
        catch ( Exception e )
        {
            // just print debug messages of any exceptions
            myDebug.exception(e);
        }
        finally
        {
            // make sure all are closed
            try { DatabaseManager.getDefaultDatabase().releaseConnection( myConnection ); } catch (SQLException s) {}
        }
    }    
    
    /** 
     * This function loads the FilterBuilder with the criteria objects
     * assoc with the group.
     * @param groupId 1 or a positive integer for group ID.
     * @param fb A builder whose user criteria set will be modified.
     * @return always true
     */
    public boolean loadUsersCriteriaForGroup( int groupId, 
                                                FilterBuilder fb )
    {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;

        DatabaseManagerInfo dBInfo = null;
        String charSet = null;
        try
        {
             // The charset comes from database.props. If that cannot be read, UTF-8 is assumed,
             // and that choice enables the MS SQL re-decode below.
             dBInfo = new DatabaseManagerInfo("database.props", false, false);
             charSet = dBInfo.getCharSet();
        }
        catch (Exception e) 
        {
             charSet = "UTF-8"; // or any other charSet that the db is set with.
        }

        
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "FilterCriteriaLoader.load()" );
            
            stmt = myConnection.createStatement();
            
            rs = stmt.executeQuery(
            "SELECT criteria_id, inclusion, data_model, view_id FROM filterInstanceDefinition " +
            "WHERE FilterInstanceDefinition.group_id = "+ groupId );
            
            // Each row becomes one criterion in the builder. Rows that fail to build or parse are
            // logged and dropped, so the builder can end up with fewer criteria than there are
            // rows.
            while (rs.next())
            {
                // get the magic data
                int criteriaId = rs.getInt(1);
                int inclusionFlag = rs.getInt(2);
                String criteriaXml = rs.getString(3);
                if (MxCMS.isMsSQL() && charSet.equals("UTF-8"))
                {
                     // On MS SQL with a UTF-8 database charset, the text is re-encoded with the
                     // platform default charset and decoded again as UTF-8. The result depends on
                     // the JVM default encoding, and ensureCorrect applies the same step so its
                     // check reads the data the way this load does.
                     criteriaXml = new String(criteriaXml.getBytes(),"UTF-8");
                }
                StringReader theXmlReader = new StringReader(criteriaXml);
                // The view_id column is read, but its value is not used.
                rs.getString(4);

                // create it using the factory (hides details)
                String cdoName = FilterApi.getCriteriaDataObjectName(criteriaId);
                CriteriaDataObject theCdo = null;
                try  
                {
                     CriteriaDataObjectManager manager = CriteriaDataObjectManager.getInstance();
                     CriteriaDataObjectFactory factory = manager.getObjectFactory();
                     theCdo = factory.getObject(cdoName);
                     theCdo.setCriteriaId(criteriaId);
                }
                catch (Exception ex)
                {
                     DebugOutput.log(myDebug, 1, "################# error creating class " + ex + " name "+ cdoName + " ID "+ criteriaId);
                     // A row whose criteria id cannot be turned into an object is skipped, and
                     // loading goes on with the next row.
                     continue;
                }
                
                
                try      
                {          
                     SAXBuilder saxBuilder = new SAXBuilder();
                     // do not resolve external entities
                     saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                     saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                     // minimal work around in case we cannot get the xml and the parse command blows up
                     Document jdomDocument = new Document(); 
                     try 
                     {
                         jdomDocument = saxBuilder.build(theXmlReader);
                     }
                     catch (org.jdom.JDOMException jex) 
                     {
                         myDebug.exception(jex);
                     }
                     catch (Exception jex) 
                     {
                         myDebug.exception(jex);
                     }
                     // When parsing failed, the empty Document from above is still used here.
                     // getRootElement on it has no root, so the unmarshal below throws and the
                     // outer catch skips this criterion.
                     Element bElement = jdomDocument.getRootElement();

                     MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
                
                     MxXMLQueryBinder theXmlQueryBinder = new MxXMLQueryBinder(myQueryController, defaultAdminUser.getObjectID(), Locale.getDefault());
                     // The object built by the factory above is replaced by the unmarshalled one.
                     // The factory step works as a check that the criteria id maps to a known
                     // class, and rows that fail it are skipped before parsing.
                     theCdo = theXmlQueryBinder.unmarshalCriteriaObject(bElement);
                     theCdo.setForceCriteriaValue( true);
                     theCdo.resolveCriteriaValueList(defaultAdminUser, Locale.getDefault());
                     
                }
                catch (Exception ex)       
                {
                    // fail to load the data
                    myDebug.log(1, "Error loading criteria: "+ex);
                    myDebug.exception(ex);
                    continue;
                }

                // Runs for every criterion that unmarshalled, whatever its inclusion value. Only
                // -1 marks an include; 0 and any other stored value make it an exclude, matching
                // the -1/0 encoding written by saveUsersCriteriaForGroup.
                theCdo.setServerSideQueryData();
                if (inclusionFlag == -1)
                {
                    /* include */
                    theCdo.setIncludeCriteriaFlag( );
                }
                else
                {
                    /* exclude */
                    theCdo.setExcludeCriteriaFlag( );
                }
                // add it to the fb.
                fb.addUserCriteriaDataObjects( theCdo);
            }       
       }
       catch (Exception e)
       {
           DebugOutput.log(myDebug, 1, e.getMessage());
           myDebug.exception( e );
       }
       finally
       {
           // make sure all are closed
           try { if (rs != null) rs.close(); } catch (SQLException sql) {} ;
           try { if (stmt != null) stmt.close(); } catch (SQLException sql) {} ;
           // release connection
           try { DatabaseManager.getDefaultDatabase().releaseConnection( myConnection ); } catch (SQLException s) {}
       }

       // Always true, even when the query or every row failed. Callers cannot use this value to
       // detect an error.
       return true;
    }


    /**
     * Saves all user criteria to the db.  The criteria are instances of the
     * criteria objects.  They are saved as xml in the db.
     * The database fields in filterInstanceDefinition that are filled in here are:
     *     group_id - int to associate with a user group or set such that one can load them later,    
     
     *     view_id - int to associate with a particular view (set to the group id here)        
     *        
     *     criteria_id - index of the criteria type,    check the FilterApi to map to the actual class type     
     
     *     inclusion - flag for include or exclude filter,  standard is 0 for exclude, -1 for include
     
     * @param groupId 1 or a positive integer for group ID.
     * @param fb A builder whose user criteria are saved.
     * @return true if an error occurred, false otherwise.
     */
    public boolean saveUsersCriteriaForGroup( int groupId, 
                                            FilterBuilder fb )
    {
        Connection myConnection = null;
        Statement stmt = null;
        boolean errorOccured = false;
    
        try
        {
            int inclusionint;

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("ui.FilterDisplayer.components.FilterSaverGenerator:288");

            // Insert the commands into the DB that will delete the past configuration

            stmt = myConnection.createStatement();
                
            // delete past entry
            stmt.executeUpdate("DELETE FROM filterInstanceDefinition WHERE " + 
                                            "group_id = "  + groupId + ";" );
                
                
            stmt.close();
            // Set to null so the outer finally does not close this statement a second time. The
            // same is done after each insert.
            stmt = null; // might get closed all ready by exception condition

            // The delete above and these inserts run on one connection, with no explicit
            // transaction shown. A failure part way through can leave the group with only some of
            // its criteria.
            Enumeration cdoEnum = fb.getUserCriteriaDataObjects().elements();
            while (cdoEnum != null)
            {
                boolean isIt = cdoEnum.hasMoreElements();
                if (!isIt) break;
                CriteriaDataObject cdo = (CriteriaDataObject)cdoEnum.nextElement();

                /* convert the boolean to -1 or 0 as the flag for include vs exclude */
                inclusionint = 0;  //0 is for an exclude criteria
                if (cdo.getIsIncludeCriteria())
                {
                    // The include/exclude flag is stored as -1 for include and 0 for exclude.
                    // loadUsersCriteriaForGroup tests for -1 exactly.
                    inclusionint = -1;
                }
                
                MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
                MxXMLQueryBinder queryBinder = new MxXMLQueryBinder(myQueryController, defaultAdminUser.getObjectID(), Locale.getDefault());
                Element aElement= queryBinder.createObjectElement(cdo);
                XMLOutputter outputter = new XMLOutputter();
                BufferedOutputStream bfo = null;

                try
                {

                    org.jdom.Document jdomDocument = new org.jdom.Document(aElement);

                    ByteArrayOutputStream bas = new ByteArrayOutputStream();
                    bfo = new BufferedOutputStream(bas);
                    outputter.output(jdomDocument, bfo);
                    // The XML is produced as bytes and decoded as UTF-8. XMLOutputter writes UTF-8
                    // by default, and the byte stream is flushed into bas by close only; this call
                    // comes before bfo is closed.
                    String theXmlStr = bas.toString("UTF-8");

                    StringBuffer sb = new StringBuffer(256);
                    sb.append("INSERT INTO filterInstanceDefinition (group_id, view_id, criteria_id, inclusion) ");
                    sb.append("VALUES (");
                    sb.append(groupId); 
                    sb.append(", ");
                    // view_id is stored with the same value as group_id. removeAllCriteria deletes
                    // by view_id, so it reaches rows saved here.
                    sb.append(groupId);  //assuming viewid in the groupid
                    sb.append(", ");
                    sb.append(cdo.getCriteriaId());
                    sb.append(", ");
                    sb.append(inclusionint);
                    sb.append(")");

                    stmt = myConnection.createStatement();
                    // The row is first inserted without data_model. writeCriteriaValue then fills
                    // that column through a bound parameter, so the XML never becomes part of the
                    // SQL text.
                    stmt.executeUpdate(sb.toString());
                    stmt.close(); 
                    stmt = null; // might get closed all ready by exception condition

                    if (myDebug.check(15))
                    myDebug.log(15, "XML from criteria="+theXmlStr);
                    // and write the data out.
            writeCriteriaValue(myConnection, theXmlStr, groupId, cdo.getCriteriaId(),  inclusionint);
                    if (myDebug.check(5))
                        ensureCorrect(myConnection, theXmlStr, groupId, cdo.getCriteriaId(),  inclusionint, defaultAdminUser.getObjectID() );
                    
                    
                }
                catch (IOException ex)
                {
                    myDebug.exception(ex);
                }
                catch (Exception ex)
                {
                    // A failure on one criterion is logged and the loop goes on, but errorOccured
                    // is not set. Only failures outside the per-criterion block make the method
                    // return true.
                    myDebug.exception(ex);
                }
                finally
                {
                    try
                    {
                        if (bfo != null) bfo.close();
                    }
                    catch (IOException ex) 
                    {
                        myDebug.exception(ex);
                    } 
                }

            }
        }
        catch (Exception e)
        {
            DebugOutput.log(myDebug, 1, e.getMessage());
            myDebug.exception(e);
            errorOccured = true;
        }
        finally
        {
            // make sure all are closed
            try { if (stmt != null) stmt.close(); } catch (SQLException e1) {} ;
            // release connection
            try { DatabaseManager.getDefaultDatabase().releaseConnection( myConnection ); } catch (SQLException e) {}
        }

        // True means an error, which is the opposite sense from the load method's return value.
        return errorOccured;
    }
    
    private void writeCriteriaValue(Connection c, String dataToWrite, int groupId, int criteriaIdNumber, int inclusion) throws SQLException
    {
        PreparedStatement prepStatement = c.prepareStatement(
                      "update filterInstanceDefinition set data_model=? where group_id=" + groupId + " and criteria_id=" + criteriaIdNumber + " and inclusion=" + inclusion + " and data_model is null");

        try
        {
        DebugOutput.log(myDebug, 30, "FilterSaverGenerator - write criteria value " + System.currentTimeMillis());
                    prepStatement.setString(1,dataToWrite);
                    prepStatement.executeUpdate();
                    prepStatement.clearParameters();
                    prepStatement.close();
         DebugOutput.log(myDebug, 30, "FilterSaverGenerator - done write criteria value " + System.currentTimeMillis());
        }
        catch (SQLException sqle)
        {
                    // The SQL error is logged and swallowed, so callers, including the retry loop
                    // in ensureCorrect, cannot tell whether the write succeeded.
                    DebugOutput.log(myDebug, 1, "FilterSaverGenerator - write criteria value sql error - " + sqle);
        }
    }
    
    /**
     * Reads data_model back, compares it character by character with what was written (logging
     * differences only), and tries to parse and unmarshal it. It returns on the first success.
     * Otherwise it calls writeCriteriaValue again, which fills only a still empty value, and
     * tries again, up to 10 times.
     */
    private void ensureCorrect(Connection c, String dataToWrite, int groupId, int criteriaIdNumber, int inclusion, MxObjectID userObjId) throws SQLException
    {
        Statement  s = null;
        ResultSet rs = null;
        
        String command = "select data_model from filterInstanceDefinition where group_id=" + groupId + 
        " and criteria_id="+ criteriaIdNumber + " and inclusion=" + inclusion;
        DebugOutput.log(myDebug, 30, "FilterSaverGenerator - verify binary "+ command);
        
        int cnt = 0;
        // With nothing written there is nothing to verify.
        if (dataToWrite == null) return;

        DatabaseManagerInfo dBInfo = null;
        String charSet = null;
        try
        {
             dBInfo = new DatabaseManagerInfo("database.props", false, false);
             charSet = dBInfo.getCharSet();
        }
        catch (Exception e) 
        {
             charSet = "UTF-8"; // or any other charSet that the db is set with.
        }
        
        while ( cnt < 10)
        { 

            
            try 
            {
                  s = c.createStatement();
                  rs = s.executeQuery(command);
                  // The result of next() is not checked. With no matching row, getString throws
                  // SQLException, which is rethrown after logging.
                  rs.next();

                  
                    DebugOutput.log(myDebug, 30, "FilterSaverGenerator - verify binary "+ System.currentTimeMillis());
                    // compare wtih original
                    String dataReadBackIn = rs.getString(1);
                    if ( rs.wasNull())
                    {
                      dataReadBackIn = null;
                    }
                    else
                    {
                       dataReadBackIn = dataReadBackIn.trim(); 
                    }
                  // If data_model was SQL NULL, dataReadBackIn is null here and length() throws
                  // NullPointerException, which the SQLException handler does not catch.
                  int lim =  dataReadBackIn.length();
                      char[] writtenChars = dataToWrite.toCharArray();
                      char[] readChars = dataReadBackIn.toCharArray();
                      // The loop runs over the length of the read-back text. For example, with 12
                      // characters written and 14 read back, positions 12 and 13 are logged as
                      // extra. A shorter read-back is not reported past its own end.
                      for (int k=0; k< lim; k++)
                      {
                        if (k < dataToWrite.length())
                        {
                          char c1 =  writtenChars[k];
                          char c2 = readChars[k];  
                          if (c1 != c2)
                          {
                           int i1 = (int)c1;
                           int i2 = (int)c2;
                           myDebug.log(10, " Have difference at pos "+k+" orig = "+c1+
                            "("+i1+")"+" as read "+c2+"("+i2+")");
                          }

                        }
                        else 
                        {
                           char c2 = readChars[k]; 
                           int i2 = (int)c2;
                           myDebug.log(10, " Have difference at pos "+k+" orig = na "+
                            "  as read "+c2+"("+i2+")");
                        }

                      }
                      if ( MxCMS.isMsSQL() && charSet.equals("UTF-8"))
                      {
                       try
                       {
                       dataReadBackIn = new String(dataReadBackIn.getBytes(),"UTF-8");
                       }
                       catch (UnsupportedEncodingException ex) {}
                      }

                    // parse the data read back; if it cannot be unmarshalled it is written again
                      StringReader bfi = new StringReader(dataReadBackIn);
                      SAXBuilder saxBuilder = new SAXBuilder();
                      // do not resolve external entities
                      saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                      saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                      Document jdomDocument = null;
                      try
                      {
                          jdomDocument = saxBuilder.build(bfi);
                          Element bElement = jdomDocument.getRootElement();
                          MxXMLQueryBinder queryBinder = null;
                          try 
                          {
                            queryBinder = new MxXMLQueryBinder(myQueryController, userObjId, Locale.getDefault());    
                            queryBinder.unmarshalCriteriaObject(bElement);
                            return;
                          }
                          catch (MxException ex) 
                          {}
                      }
                      catch (JDOMException jex) 
                      {
                          myDebug.exception(jex);
                      }
                      catch (IOException jex) 
                      {
                          myDebug.exception(jex);
                      }

                   // not readable, we need to redo it.
                   DebugOutput.log(myDebug, 1, "Save filter criteria was not correct, retrying write");
                   rs.close();
                   rs = null;
                   s.close();
                   s = null;
                   // The counter grows only on the rewrite path. After 10 failed checks the method
                   // returns normally, without reporting the failure.
                   cnt++;
                   writeCriteriaValue(c, dataToWrite, groupId, criteriaIdNumber, inclusion);
                
            }
            catch (SQLException e)
            {
              DebugOutput.log(myDebug, 1, "FilterSaverGenerator error in ensurecorrect - "+e);
              // SQL errors while reading back end the retries and go to the caller. In
              // saveUsersCriteriaForGroup they are caught by the per-criterion handler.
              throw e;
            }
            finally
            {
              try 
              {
                if (rs != null)
                   rs.close();

                if (s!= null)
                   s.close();
              }
              catch (SQLException e) {}
            }

        }

    }

}
