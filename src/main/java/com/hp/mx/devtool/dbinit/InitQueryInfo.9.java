package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class InitQueryInfo
{
   
   int devTypeCrit=0;
   int eventSevCrit = 0;
   private static MxCollectionController collectionController = null;
   private static MxQueryController queryController = null;
   private static MxGroupController groupController = null;
   private static MxCoreTransaction coreTran = null;

    public static void duplicateDeviceEventQueries()
     {  
     
        // LOAD ALL OF THE Queries
        String readStr= null;
        int lineCount = 0;
        // get an administrator user object
        MxUser adminuser = InitUsers.getAdminUser();  
        if (adminuser != null)
        {
             BufferedReader dis=null;
            try{ 

                        System.out.println("Loading DubQueries.props file");
                    
                         // The file is read from the config folder under the working directory,
                         // not from the classpath, so the tool must be started from the
                         // installation root.
                         File propfile  = new  File(System.getProperty("user.dir")+"/config/genQueries.props");
                        
                         FileInputStream fis = new FileInputStream(propfile);
                         dis = new BufferedReader(new InputStreamReader(fis));
                         
                        // each line: <query type>,<category>,<count>; stops at the first empty line
                        while((readStr = dis.readLine())!= null && readStr.length() != 0 )
                        { 
                            lineCount++; 
                            
                            readStr = readStr.trim();
                            
                            if(readStr.startsWith("#"))
                                continue;
                            
                            
                            StringTokenizer sToken = new StringTokenizer(readStr, ",");
                            // A line needs exactly three comma-separated fields. Lines with more
                            // or fewer fields are reported and skipped, and reading goes on.
                            if(sToken != null && sToken.countTokens() == 3)
                            {
                                String type = sToken.nextToken().trim();
                                String cat = sToken.nextToken().trim();
                                String cnt = sToken.nextToken().trim();
                                
                                if(type != null && cat != null && cnt != null)
                                { 
                                   String queryType = null;
                                   InstanceDefinitionObject filterObj = null;
                                   Vector critVector = new Vector(1);
                                   Integer typeCriteria = null;                              
                                   String queryName = null;
                                   type = type.toLowerCase();
                                   // The type is matched by substring after lowercasing, so
                                   // "EventView" and "events" both qualify. "event" is checked
                                   // before "device", so a type containing both words makes an
                                   // event query.
                                   if(type.indexOf("event") != -1)
                                   {
                                       queryType = "EventViews";
                                       queryName = "Major Events";
                                       ESCriteria myCritObj = new ESCriteria();
                                       FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(), myCritObj);
                                       // This local shadows the field of the same name. The
                                       // criteria row is inserted once per input line, and every
                                       // query generated from that line shares it.
                                       int eventSevCrit = FilterApi.insertCriteria("CriteriaByEventSeverity", "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer", "com.hp.mx.core.querymanager.criteria.ESCriteria", 2);
                                       typeCriteria = new Integer(eventSevCrit);
                                       filterObj = new InstanceDefinitionObject(queryName, typeCriteria.toString(), true, myCritObj);
                                       
                                   }
                                   else if(type.indexOf("device") != -1)
                                   {
                                       queryType = "DeviceViews";
                                       queryName = "All Servers";
                                        ProductTypeCriteria myCritObj = new ProductTypeCriteria();
                                        // Product type 1 is what the generated "All Servers"
                                        // queries filter on.
                                        FilterApi.addProdType(1, myCritObj);
                                        int devTypeCrit = FilterApi.insertCriteria("CriteriaByProductType", "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer", "com.hp.mx.core.querymanager.criteria.ProductTypeCriteria", 1);
                                        typeCriteria = new Integer(devTypeCrit);   
                                        filterObj = new InstanceDefinitionObject(queryName, typeCriteria.toString(), true, myCritObj);
                                        
                                   }
                                   else
                                   {
                                       System.out.println("Line "+lineCount+" invalid query type :" + readStr);
                                       continue;
                                   }
                                   // The count must be a plain integer. A bad value throws
                                   // NumberFormatException, which the outer catch handles, so
                                   // loading stops and all later lines are skipped. A count of
                                   // zero or less still creates the category but no queries.
                                   int dupCount = new Integer(cnt).intValue();
                                    UserSession tmpAdminSession = new UserSession(adminuser, null, null);
                                    tmpAdminSession.setLanguage("en");
                                    String name =null;
                                    // The category is created under the admin user's public views,
                                    // e.g. "DeviceViews|<adminKey>|PublicViews", with the name
                                    // taken from the line.
                                    View.addNewCategory( queryType+"|"+adminuser.getKey()+"|PublicViews", cat, 1,adminuser);

                                    // This must be the full path of the category just added, so
                                    // the queries land in it rather than at the top level.
                                    String category1 = queryType+"|"+adminuser.getKey()+"|PublicViews|"+adminuser.getKey()+"|"+cat;

                                   
                                    for(int i =1; i <= dupCount; i++)
                                    {
                                        // With cat "Lab", an event type and a count of 2, this
                                        // gives "Lab-Major Events 1" and "Lab-Major Events 2".
                                        // Rerunning the same file asks for the same names again.
                                        name = cat + "-" +queryName +" "+i;
                                        
                                        System.out.println("Generate query :" + name);
                                        
                                        // The vector is reused, so it is cleared each time to hold
                                        // exactly one filter object per query.
                                        critVector.removeAllElements();
                                        critVector.addElement(filterObj);
                                        // created by the admin user
                                         FilterApi.addNewQuery(tmpAdminSession , name, category1, critVector, queryType);                 
                                     }
                                
                                }  
                                else
                                {
                                    System.out.println("Line "+lineCount+" invalid :" + readStr);
                                }
                            
                            }
                            else
                            {
                                 System.out.println("Line "+lineCount+" invalid :" + readStr);
                            }
                        } 
                        
                        
        
            } catch (Exception ioe) 
            {
                    
                    // Any failure, I/O or parsing, ends processing of the whole file at that
                    // point.
                    System.out.println("Problem loading DubQueries.props file "+ ioe);
                    ioe.printStackTrace();
            }
            
            
     }
     else
         System.out.println("administrator user is Invalid ");         
    }

    /**
     * Relies on the static controllers and coreTran being set beforehand. Only queries that belong
     * to no collection are handled; those already in one are left alone.
     */
    public static void assignNonStandardQueriesToCollections()
    {
        // go through all of the queries; a query that is not yet in any
        // collection is added to the collection matching its category
        
        Enumeration views = View.allViews();
        
        while(views.hasMoreElements())
        {
            // Each view has its own try, so a failure on one query is logged and the loop moves on
            // to the next view.
            try {
                Set collections = null;
                
                View view = (View)views.nextElement();
                Query query = queryController.getQuery(coreTran, view.getViewId());
                System.out.println("assigning query to collection - " + query.getNameString());
                if(query != null)
                {    
                    collections = collectionController.getCollectionsForObject(coreTran, query.getObjectID());
                    if((collections == null) || (collections.size() == 0))
                    {
                        ViewCategory category = view.getViewsCategory();
                        category.toString();
                        MxCollection collection = null;
                        boolean stop = false;
                        String catName = category.getCategoryName();
                        String tmpCatName = catName;
                        int i = 1;
                        MxUser categoryUser = category.getUser();
                                            
                        // Candidate names are tried in order: catName, then "catName HP SIM
                        // Upgrade 1", "... 2", and so on. The loop ends with stop false when an
                        // existing collection matches the category. It ends with stop true when
                        // the name is free as a new group, or when any MxException occurs. A
                        // collection that exists but doesn't match, or a name taken by a group,
                        // moves on to the next suffix.
                        while(true)
                        {
                        try {
                            System.out.println("attempting to get collection "+ tmpCatName);
                                try {
                                    // A missing collection is not an error here; collection stays
                                    // null and the name is then checked as a possible new group.
                                    collection = collectionController.getCollection(coreTran, tmpCatName);
                                }
                                catch (MxUndefinedCollectionException e){
                                    System.out.println("there is no collection with this name - " + tmpCatName);
                                }
                                if (collection != null)
                                {

                                    
                                    if( doesCollectionMatchCategory( collection, category ))
                                    {  System.out.println("collection is right user - break.");
                                        break;
                                    }
                                    
                                }
                                else
                                {
                                    try{
                                       if ( groupController.isNewGroupValid(coreTran, tmpCatName) )
                                       { 
                                        
                                        stop = true;
                                       }
                                      
                                     }
                                     catch (MxDuplicateGroupException e)
                        {
                            System.out.println("there is already a group with this name - " + tmpCatName);
                                }
                            }
                         }
                         catch(MxException e)
                         {
                             stop = true;
                            System.out.println("exception occurred getting collection - " + e);
                         }
                         
                                 //collection with this name exists, name it something different
                            StringBuffer strBuf = new StringBuffer(catName);
                            strBuf.append(" HP SIM Upgrade ");
                            strBuf.append((new Integer(i++)).toString());
                            tmpCatName = strBuf.toString();
                            
                            // This is cleared so a collection that was found but didn't match is
                            // never used after the loop ends. The matching case breaks out before
                            // reaching this line.
                            collection=null;
                            
                         if(!stop)
                         {
                            continue;
                         }
                         else
                         {
                             break;
                         }
        
                        }
                        
                // When stop is set, no usable collection exists and the query stays unassigned.
                if(stop)
                {
                    System.out.println("  ???? correct parent collection not found, we should add collection first");
                }
                 else if(collection != null)// we have found the right collection
                 {
                    //add query to collection now
                    System.out.println("adding query to collection - " + collection.getNameString());
                    String viewType = "tableview";
                    // The member is added in a transaction owned by the category's user rather
                    // than the shared coreTran.
                    MxCoreTransaction trans = new MxCoreTransaction(categoryUser.getObjectID());
                    collectionController.addMemberToCollection(trans, collection.getObjectID(), query.getObjectID(), "QUERY", 
                      query.isHidden(), 0, 0, viewType);
                 }
            }
         }
         }
         catch(MxException e)
                {
                    System.out.println("In assignNonStandardQueriesToCollections -  " + e);
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    System.out.println("In assignNonStandardQueriesToCollections -  " + e);
                    e.printStackTrace();
                }
            
            
        }
        
        
    }

    /**
     * Never returns catName itself; the first candidate already carries suffix 1. An exception
     * counts as an invalid name, so the loop keeps trying higher suffixes until the group
     * controller accepts one.
     */
    private static String createUniqueCategoryName(String catName)
    {
        System.out.println(" In createUniqueCategoryName catName=" + catName);
        String newName = null;
        int i = 1;
        boolean isNameValid = true;
        do
        {
            StringBuffer strBuf = new StringBuffer(catName);
            strBuf.append(" HP SIM Upgrade ");
            strBuf.append((new Integer(i)).toString());
            newName = strBuf.toString();
            System.out.println("    --->create newName=" + newName);
            try{
                  isNameValid = groupController.isNewGroupValid(coreTran, newName);
            }
            catch(MxException e)
            {
                isNameValid = false;
                System.out.println("    <<<....>>>  got an exception exception=" + e.getMessage());
            }
            i++;
        }while(isNameValid==false);
            
            System.out.println(" In createUniqueCategoryName newName=" + newName + " is returned");
        return newName;
    }
    
    /**
     * Returns null when the lookup throws; callers must check for null.
     */
    private static Query getQueryObj(MxObjectID qID)
    {
        Query aQuery = null;
       
        try{
           aQuery = queryController.getQuery(coreTran, qID);
        }
        catch (MxException e){}

                
        return aQuery;
    }
    
    
    /**
     * Returns null when the lookup throws, just like getQueryObj.
     */
    private static MxCollection getCollectionObj(MxObjectID collID)
    {
         MxCollection aColl = null;
        
         try{
           aColl = collectionController.getCollection(coreTran, collID);
         }
         catch (MxException e) {}
        
               
         return aColl;          
    }


     /**
      * Rewrites DefaultView, EditFlags and Type on every row of the collections table, then
      * renumbers that collection's members on the same connection.
      */
     public static void updateExistingCollections()
    {
            String collDefView = null;
            int collType = 1;
            long collLUID = 0L;
            int collEditFlags = 0;
            String collName = null;
        
            Statement queryStmt= null;
            Connection con = null;
            PreparedStatement updateStmt = null;
            ResultSet resultSet = null;
            
            try
            {
                con  = DatabaseManager.getDefaultDatabase().getConnection("insight.InitQueryInfo.updateExistingCollections");
                queryStmt = con.createStatement();
                updateStmt = con.prepareStatement("update collections set DefaultView=?, EditFLags=?, Type=? where LUID=?");
                resultSet = queryStmt.executeQuery("select LUID, Name from collections");
                while (resultSet.next())
                {
                        System.out.println("  updatecollections: in resultSet.next");
                        collLUID = resultSet.getLong("LUID");
                        collName = resultSet.getString("Name");
                        collName = collName.trim();

                        // root collections get no default view and are not editable
                        if (collName.equals(MxCollectionConstants_t.OLD_ROOT_COLLECTION))
                        {
                            collDefView =  "none";
                            collType = -1;
                            collEditFlags  = 15;
                        }
                        else if(collName.equals(MxCollectionConstants_t.ROOT_COLLECTION))
                        {
                            collDefView =  "none";
                            collType = -1;
                            collEditFlags  = 15;
                        }
                        else if(collName.equals(MxCollectionConstants_t.HP_BLADESYSTEM))
                        {
                            // The blade system collection keeps a tree view but gets flags 7. All
                            // other collections get flags 0.
                            collDefView = "treeview";
                            collType = 1;
                            collEditFlags = 7;
                        }
                        else
                        {
                           collDefView = "treeview";
                           collType = 1;
                           collEditFlags = 0;           
                        }

                        updateStmt.setString(1, collDefView);
                        updateStmt.setInt(2, collEditFlags);
                        updateStmt.setInt(3, collType);
                        updateStmt.setLong(4, collLUID);
                        updateStmt.execute();
                        
                        //update members
                        updateExistingCollectionMembers(collLUID, con);
                    
                }
                
                
            }
            catch (SQLException e)
            {
                 e.printStackTrace();
                 System.out.println("updatecollections:    Error=" + e.getMessage());
            }
            finally
            {
                try
                {
                    if (resultSet != null)
                        resultSet.close();
                   
                    if (queryStmt != null)
                         queryStmt.close();

                    if (updateStmt != null)
                        updateStmt.close();
            
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
                catch( SQLException e )
                {
                     e.printStackTrace(); 
                     System.out.println("updatecollections, in finally,     Error=" + e.getMessage());
                }     
              }
            
    }

    
    
  /**
   * Members are numbered in the order the select returns them, since no ordering is requested.
   */
  private static void updateExistingCollectionMembers(long collLUID, Connection con)
    {
        
        //load all members of this collection
         ResultSet resultSet = null;
         Statement queryStmt= null;
         PreparedStatement updateStmt = null;
         int numOfRows=0;
                            
        String memObjType=null; 
        String memObjGUIDStr = null;
        String memDefView = null;
        int position = 1;
        int memDispStatus = 0;
        try
        {
            queryStmt = con.createStatement();
            updateStmt = con.prepareStatement("update collectionMembers set Position=?, DisplayStatusFlag=?, DefaultView=? where CollectionLUID=? and MemberObjectID=?");
            
            // collLUID is a long, so the concatenated text is only digits.
            resultSet = queryStmt.executeQuery("select memberObjectID, objectType from collectionMembers where CollectionLUID=" + collLUID );
            
            while (resultSet.next())
            {
                //update this member
                System.out.println(" In updateExistingCollectionMembers, resultSet.next() + position=" + position);
                
                memObjGUIDStr = resultSet.getString("memberObjectID");
                memObjGUIDStr = memObjGUIDStr.trim();
                
                memObjType = resultSet.getString("objectType");
                memObjType = memObjType.trim();
                // Only COLLECTION and NODE are expected. Any other type falls back to a tree view
                // with display status 0.
                if (memObjType.equals("COLLECTION"))
                {
                    memDefView = "treeview";
                    memDispStatus = -1;
                }
                else if (memObjType.equals("NODE"))
                {
                    memDefView = "nodedrilldown";
                    memDispStatus = 0;
                }
                else
                {
                    System.out.println(" ????>>>> We should never get here");
                    memDefView = "treeview";
                    memDispStatus = 0; //default
                }
                
                updateStmt.setInt(1, position);
                updateStmt.setInt(2, memDispStatus);
                updateStmt.setString(3, memDefView);
                updateStmt.setLong(4, collLUID);
                updateStmt.setString(5, memObjGUIDStr);
                
                updateStmt.execute();
                
                // Positions go 1, 3, 5 and so on, leaving a gap between neighbours.
                position = position+2;
            }
            
            
            
            if (resultSet != null)
                resultSet.close();
            
            if (queryStmt != null)
                queryStmt.close();
        
            if (updateStmt != null)
                updateStmt.close();
        }
        catch (SQLException sqle)
        {
            sqle.printStackTrace();
            
            System.out.println("updateCollectionMembers:     Error=" + sqle.getMessage());
        }
        
        
    }
  
}
