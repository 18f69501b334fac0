/*
 * Keeps an in-memory registry of data collection categories, loaded once from the
 * DC_polledDataCategory and DC_CategoryChildren tables when the class is first used and keyed by
 * Integer class id. Each category holds the ids of the polled items assigned to it and the ids of
 * its child categories; recomputeCategoryTree turns the stored parent ids into those child lists.
 * The constructor with arguments either inserts a new category under the next id from MaxCat or
 * updates an existing category of the same name, writing to the database first and registering
 * itself only after the write succeeds. Static lookups walk the registry and the child lists,
 * recursively, to find categories by name or id and to gather polled item entries for a set of
 * categories.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds the operations with the data collection categories
 *
 * Each DCCategory is likely to have:
 * 0 or more polled items in it
 * and 0 or more child categories
 *
 * Operations:
 *      Create Category with all details, including the list of Polled Items in the cat
 */

public class DCCategories {
	/**
	 * Map from Integer class id to category, shared by every instance and static method; it is
	 * created in initialize, so all other members depend on the static block having run first.
	 */
	private static Hashtable allCategories;
	private static boolean initialized = false;
	/**
	 * Next id for a new category: one more than the largest ClassId found at startup, raised by
	 * one after each successful insert. For example, stored ids 1 to 7 give 8.
	 */
	private static int MaxCat = 0;
	private int classId;
	/**
	 * A value of 0 marks a top-level category with no parent.
	 */
	private int parentClassId;
	/**
	 * Integer poll ids of the items assigned to this category.
	 */
	private List pollIdList = new ArrayList(20);
	/**
	 * Integer class ids of the child categories.
	 */
	private List childIdList = new ArrayList(4);
	private String className;
	private boolean hideState;
	private boolean histState;

	 /**
     * Default Constructor for Data Collection Categories
     *
     */
	public DCCategories() {
	}

    /**
     * Name lookups here go through findCategoryByName, so they ignore case. If a category with
     * this name already exists and its hidden flag, historical flag and parent id all match the
     * arguments, the constructor logs and returns, leaving this object unregistered with default
     * fields.
     */
    public DCCategories( String catName, String parCatName, boolean hidden, boolean histFlag) {
        boolean updateFlag = false;
        int parCatInt;
        DCCategories parCategory = null;
  		TopLevelDataCollector.dataCollectionDebug.fine("Create New DC Category " + catName);

        // Stays -1 unless a category with this name is found.
        int updateClassId = -1;
        if ( findCategoryByName ( catName) != null ) {
            // the category is already there!
            DCCategories oldCat = findCategoryByName ( catName);
            updateClassId = oldCat.getClassId();
            int oldParId = oldCat.getParentClassId();

            DCCategories parCat = (findCategoryByName ( parCatName));
            // A missing or unknown parent name counts as parent 0 for the comparison with the old
            // parent.
            int newParId = (parCat == null) ? 0 : parCat.getClassId();


            // check to see if we need to do anything at all!
            if ( (histFlag != oldCat.getHistState()) || (hidden != oldCat.getHideState()) || (newParId != oldParId) ) {
	    		TopLevelDataCollector.dataCollectionDebug.fine("Updating DC category " + catName);
                updateFlag = true;
            } else {
               TopLevelDataCollector.dataCollectionDebug.error("Note: the category " + catName + " already exists, will not add again");
               return;
            }

        }

        // A null or empty parent name makes the category top-level. A parent name that is not
        // registered ends the constructor before any database write.
        if  ( ( parCatName != null) && ( parCatName.length() != 0) ) {
            parCategory = findCategoryByName ( parCatName);
            if ( parCategory == null) {
                TopLevelDataCollector.dataCollectionDebug.error("Error the parent category " + parCatName + " does not exist");
                return;
            }
            parCatInt = parCategory.getClassId();
        } else {
            parCatInt = 0;
        }
  		Connection myConnection = null;
        Statement stmt = null;
        try {
            myConnection =  DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.DCCategories:newCategory");
            stmt = myConnection.createStatement();

            // The flags are stored as 0 or 1 integers; initialize reads them back with getBoolean.
            int histIntFlag = 0;
            if ( histFlag)
                histIntFlag = 1;

            int hiddenIntFlag = 0;
            if (hidden)
                hiddenIntFlag = 1;
            synchronized (allCategories) {
                if ( updateFlag ) {
                    stmt.executeUpdate
                        ("update DC_polledDataCategory SET ParentClassId='" + parCatInt +
                            "', HistoricalFlag='" + histIntFlag + "', hiddenFlag='"  + hiddenIntFlag +
                            "' WHERE ClassId='" + updateClassId +  "'");
                    // On update, the id is removed from the old parent's child list, and this
                    // object takes over the old object's poll and child lists so existing
                    // assignments carry over. The old registry entry is replaced by this object at
                    // the put below, because the key is the same class id.
                    DCCategories prevCat = (DCCategories) allCategories.get(new Integer(updateClassId));
                    if (prevCat != null) {
                        DCCategories prevPar = (DCCategories) allCategories.get(new Integer(prevCat.getParentClassId()));
                        if (prevPar != null)
                            prevPar.getChildCatList().remove(new Integer(updateClassId));
                        this.pollIdList = prevCat.getPolledItemList();
                        this.childIdList = prevCat.getChildCatList();
                    }
                    this.classId = updateClassId;
                    this.parentClassId = parCatInt;
                    this.className = catName;
                    this.histState = histFlag;
                    this.hideState = hidden;

                } else {
                    // the category name is bound as a parameter rather than concatenated
                    PreparedStatement insertStmt = myConnection.prepareStatement
                        ("insert into DC_polledDataCategory (ClassId, ParentClassId, Name, HistoricalFlag, hiddenFlag)" +
                            "  values (?, ?, ?, ?, ?) ");
                    // The plain statement is closed and stmt is pointed at the prepared one, so
                    // the finally block closes whichever statement is current.
                    stmt.close();
                    stmt = insertStmt;
                    // The new id is MaxCat, which is raised only after executeUpdate returns, so
                    // an insert that throws does not use up an id.
                    insertStmt.setInt(1, MaxCat);
                    insertStmt.setInt(2, parCatInt);
                    insertStmt.setString(3, catName);
                    insertStmt.setInt(4, histIntFlag);
                    insertStmt.setInt(5, hiddenIntFlag);
                    insertStmt.executeUpdate();
                    this.classId = MaxCat;
                    this.parentClassId = parCatInt;
                    this.className = catName;
                    this.histState = histFlag;
                    this.hideState = hidden;
                    MaxCat ++;
                }
            }
        } catch ( SQLException sqle ) {
    		// On any exception the constructor returns here, so the child link, the registry put
    		// and the tree rebuild below are skipped.
    		TopLevelDataCollector.dataCollectionDebug.error("DCCategories:AC SQL Exception " + sqle);
            return;

        } catch ( Exception sqle ) {
    		TopLevelDataCollector.dataCollectionDebug.error("DCCategories:AC Exception " + sqle);
            return;

        }  finally {
            try {
	            if (stmt != null) {
                    stmt.close();
			        stmt = null;
				} 
			}
            catch (SQLException sqle)
		    {
			    TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection Categories()  " +  sqle);
		    }
		    // The connection is released on every path; an error while releasing it is ignored.
		    try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);} catch ( SQLException sqle) {}
        }
       // A parent id above 0 means parCategory was found by the lookup above, so it is set here.
       if ( parCatInt > 0)
           parCategory.addChildCat ( this.classId);

        // This runs only if the SQL above succeeded; on failure the constructor returns early and
        // the object is not registered.
        allCategories.put ( new Integer (getClassId()), this);
        // Rebuilds child links from the parent ids of every registered category, not only this
        // one.
        recomputeCategoryTree();

    }


    // assign the polled item to this category, replacing any earlier category assignment

    public boolean CreateNewCategoryChild( int pollId ) {
        boolean retVal = true;
  		Connection myConnection = null;
        Statement stmt = null;
        if ( pollIdList.contains( new Integer(pollId))) {
            return true;
        }
        try {

            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.DCCategories:newCategoryChild");
            stmt = myConnection.createStatement();

            // well first get rid of it if it is here
    		stmt.executeUpdate
                ("delete from DC_CategoryChildren where PollId = " + pollId);
            stmt.close();

            stmt = myConnection.createStatement();
    		stmt.executeUpdate
                ("insert into DC_CategoryChildren (ClassId, PollId)" +
                 "  values (" +   this.getClassId() + ", " + pollId + ") ");
            // The removal loop covers this category too; addPolledItem below puts the id back, so
            // the item ends up in this category's list only.
            Enumeration cats = allCategories.elements();
            while (cats.hasMoreElements())
                ((DCCategories) cats.nextElement()).getPolledItemList().remove(new Integer(pollId));
            addPolledItem ( pollId);
        } catch ( SQLException sqle ) {

    		TopLevelDataCollector.dataCollectionDebug.error("DCCategories:AC2 SQL Exception " + sqle);
            retVal = false;
        } catch ( Exception sqle ) {
    		TopLevelDataCollector.dataCollectionDebug.error("DCCategories:AC2 Exception " + sqle);
            retVal = false;
        }  finally {
            try {
	            if (stmt != null) {
                    stmt.close();
			        stmt = null;
				} 
			}
            catch (SQLException sqle)
		    {
			    TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection Categories()  " +  sqle);
		    }
		    try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);} catch ( SQLException sqle) {}
        }

        return retVal;
    }

    public void setClassId(int classId) {
        this.classId = classId;
        return;
    }

    public int getClassId() {
        return ( this.classId);
    }

    public void setParentClassId(int parentClassId) {
        this.parentClassId = parentClassId;
        return;
    }

    public int getParentClassId() {
        return ( this.parentClassId);
    }

    public void setClassName(String className) {
        this.className = className;
        return;
    }

    public String getClassName() {
        return ( this.className);
    }


    public void setHideState(boolean hideState) {
        this.hideState = hideState;
        return;
    }

    public boolean getHideState() {
        return ( this.hideState);
    }

    public void setHistState(boolean histState) {
        this.histState = histState;
        return;
    }

    public boolean getHistState() {
        return ( this.histState);
    }

    // add this item to the list if it is not already there
    public void addPolledItem ( int pollItem) {
        // Integer equality is by value, so a repeated poll id is not added twice.
        Integer pid = new Integer(pollItem);
        if ( ! pollIdList.contains( pid))
            pollIdList.add ( pid);
    }
    /**
     * Returns the live list; the constructor and CreateNewCategoryChild change categories' item
     * lists through it.
     */
    public List getPolledItemList() {
        return pollIdList;
    }

    // add this item to the children list if it not already there
    public void addChildCat ( int pollItem) {

        if ( ! childIdList.contains( new Integer(pollItem)))
            childIdList.add ( new Integer( pollItem));
    }
    public List getChildCatList() {
        return childIdList;
    }


	/**
	 * Builds a fresh registry in two steps. First MaxCat is set: on an empty table max() yields
	 * SQL NULL, which getInt reads as 0, so MaxCat becomes 1. Then each category row is loaded
	 * together with its polled item ids, and the tree is rebuilt even if loading stopped partway.
	 */
	private static void initialize () {
  		Connection myConnection = null;
  		Statement stmt = null;
        ResultSet rSet = null;
  		allCategories = new Hashtable();
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection(
                    "dataCollection.DCCategories");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select max(ClassId) from DC_polledDataCategory");
            if ( (rSet != null) && (rSet.next())) {
                MaxCat = rSet.getInt(1) + 1;
            } else {
                MaxCat = 1;
            }
	        rSet.close();
		    rSet = null;
            stmt.close();
            stmt = null;

            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery( "select ClassId, ParentClassId, Name, HistoricalFlag, hiddenFlag from DC_polledDataCategory");
            while ( rSet.next()) {
                DCCategories dcEntry = new DCCategories();
                dcEntry.setClassId ( rSet.getInt("ClassId"));
                dcEntry.setParentClassId( rSet.getInt("ParentClassId"));
                // Names are trimmed before storing so findCategoryByName compares them without
                // surrounding spaces.
                dcEntry.setClassName( (rSet.getString("Name")).trim());
                dcEntry.setHistState( rSet.getBoolean("HistoricalFlag"));
                dcEntry.setHideState( rSet.getBoolean("hiddenFlag"));

                // Each category reads its items over its own connection; a failure here is logged
                // and the category is still registered with whatever items were read.
                Connection childConnection = null;
                Statement childstmt = null;
                ResultSet childrSet = null;
                try {
                    childConnection = DatabaseManager.getDefaultDatabase().getConnection(
                            "dataCollection.DCCategoryies - children");
                    childstmt = childConnection.createStatement();

                    // now for the children
                    childrSet = childstmt.executeQuery
                        ("select PollId from DC_CategoryChildren where ClassId = " + dcEntry.getClassId());

                    while ( childrSet.next()) {
                        dcEntry.addPolledItem( childrSet.getInt("PollId"));
                    }

                } catch ( SQLException sqle ) {

    		        TopLevelDataCollector.dataCollectionDebug.error("DCCategories SQL Exception " + sqle);
                } catch ( Exception sqle ) {
    		        TopLevelDataCollector.dataCollectionDebug.error("DCCategories Exception " + sqle);
                }  finally {
                    try {
	                    if (childrSet != null) {
                            childrSet.close();
			                childrSet = null;
						}
	                    if (childstmt != null) {
                            childstmt.close();
			                childstmt = null;
						}

					} 
					catch (SQLException sqle)
					{
						TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection Categories()  " +  sqle);
					}
					try {DatabaseManager.getDefaultDatabase().releaseConnection( childConnection );} catch (SQLException sqle) {}
            	}
                // Registration happens after the child query, whether or not that query succeeded.
                allCategories.put ( new Integer (dcEntry.getClassId()), dcEntry);
            }

        } catch ( SQLException sqle ) {
    		TopLevelDataCollector.dataCollectionDebug.error("SQL Exception DCCategories:CAT1 " + sqle);
        } catch ( Exception sqle ) {
    		TopLevelDataCollector.dataCollectionDebug.error("Exception DCCategories:CAT1 " + sqle);
        }  finally {
            try {
	                if (rSet != null) {
                        rSet.close();
			            rSet = null;
					}
	                if (stmt != null) {
                        stmt.close();
			            stmt = null;
					}
			} 
			catch (SQLException sqle)
			{
				TopLevelDataCollector.dataCollectionDebug.severe("DatabaseError:Data Collection Categories()  " +  sqle);
			}
			try {DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );} catch (SQLException sqle) {}
        }
        recomputeCategoryTree();

    }

    static {
        // The flag is set before initialize runs, and initialize builds the registry when the
        // class is first loaded.
        if ( !initialized) {
            initialized = true;
            initialize ();
        }
    }

    // this method will run through the collected categories and help build the
    // category tree with children and parents etc.
    private static synchronized void recomputeCategoryTree () {
        Enumeration e = allCategories.elements();
        while ( e.hasMoreElements()) {
            DCCategories curCat = (DCCategories)e.nextElement();

            // does this have a parent class Id other than 0?
            int pc = curCat.getParentClassId();
            DCCategories parCat = null;
            if ( pc != 0 ) {
                Integer pcObj = new Integer(pc);
                parCat = (DCCategories) allCategories.get ( pcObj);
                if ( (parCat != null) && (! parCat.getChildCatList().contains( pcObj)))
                    parCat.addChildCat ( curCat.getClassId());
            }

        }
        // The per-category dump is written only when this debug level check passes.
        if (TopLevelDataCollector.dataCollectionDebug.check(10)) {
             e = allCategories.elements();
             while ( e.hasMoreElements()) {
                DCCategories curCat = (DCCategories)e.nextElement();
    			TopLevelDataCollector.dataCollectionDebug.finest("done computing cat tree " + curCat);
             }
        }
    }

    public String toString() {
        return (" ID " + this.classId + " Par " + this.parentClassId + " name " + this.className + " mibItems " + pollIdList.size() +
            " chld " + childIdList.size());
    }


    /**
     * Depth-first search over a list of class ids: for each id, returns that category if its item
     * list holds pollId, otherwise searches its children before moving to the next id. For
     * example, with cats [3], category 3 having child 5, and the item only in 5, the check on 3
     * fails, the recursion on [5] succeeds, and category 5 is returned.
     */
    public static DCCategories findACategoryWithId( List cats, int pollId) {
        DCCategories tmpDc = null;
        Iterator e = cats.iterator();
        Integer srchInt = new Integer (pollId);
        while (e.hasNext()) {
            Integer curCatInt = (Integer) e.next();
            DCCategories curCat = (DCCategories)allCategories.get( curCatInt);
            if ( (curCat != null) && cats.contains( curCatInt) && curCat.getPolledItemList().contains( srchInt))
                return curCat;
            else {
                tmpDc = findACategoryWithId(curCat.getChildCatList(), pollId);
                if (tmpDc != null)
                    return tmpDc;
            }
        }
        return null;
    }

    /**
     * Linear, case-insensitive scan of the registry; a null name matches nothing because
     * equalsIgnoreCase returns false for null, so null is returned.
     */
    public static DCCategories findCategoryByName ( String searchName) {
            Enumeration e = allCategories.elements();
            while ( e.hasMoreElements()) {
                DCCategories curCat = (DCCategories)e.nextElement();
                if ( (curCat.getClassName()).equalsIgnoreCase( searchName))
                    return ( curCat);
            }
            return null;

    }

    // get a list of DCPolledEntryInfo that match the values in the ClassId list
    // the list of returns is unique... so categories can cover different categories at
    // the same time.
    public static List getListOfDCItems( List classIdList) {
        // The same list is passed through each call, so every category's entries are appended
        // after those of the ids before it.
        List theList = new ArrayList(20);
        Iterator e = classIdList.iterator();
        while (e.hasNext()) {
            Integer item = (Integer) e.next();
            TopLevelDataCollector.dataCollectionDebug.finer("Adding poll list for cat " + item);
            theList = getListOfDCItems(item, theList);
        }
        return theList;
    }

    // get a complete list of all the non-hidden Categories with ParentClassid=0
    public static List getListOfTopLevelNonHiddenCats( ) {
        DCCategories curCat;
        List theList = new ArrayList(20);
        Enumeration e = allCategories.elements();
        while (e.hasMoreElements()) {
            curCat = (DCCategories) e.nextElement();
            if ( curCat.getParentClassId() == 0) {
                if ( !curCat.getHideState())
                    theList.add( new Integer(curCat.getClassId()));
            }
        }
        return theList;
    }
    // given the ClassId  return an string of the Category name.
    public static String getCategoryNameById( Integer classId) {
        // Returns null when the id is not registered.
        DCCategories curCat = (DCCategories)allCategories.get( classId);
        if (curCat != null) {
            return (curCat.getClassName());
        }

        return null;
    }


    /**
     * The class id must be registered, since its category is used without a check. One
     * DCPolledEntryInfo is built per polled item, paired with this category, and appended unless
     * contains reports it present; then each child is processed the same way, so descendants'
     * items follow the category's own. For example, category 2 with items 10 and 11 and child 4
     * holding item 12 yields entries for 10, 11, then 12.
     */
    private static List getListOfDCItems( Integer classId, List thePollIdList) {

        DCCategories curCat = (DCCategories)allCategories.get( classId);
        DCPolledEntryInfo pInfo;

        TopLevelDataCollector.dataCollectionDebug.finer("working on category " + classId + " it has " +(curCat.getPolledItemList()).size());

        // Now the polled items
        Iterator e = (curCat.getPolledItemList()).iterator();
        while (e.hasNext()) {
            Integer polledItem = (Integer) e.next();
            pInfo = new DCPolledEntryInfo(DCPolledItems.getPolledItem(polledItem), curCat);

            if ( !thePollIdList.contains( pInfo)) {
                TopLevelDataCollector.dataCollectionDebug.finer("Polled Item " + polledItem + " has category of " + curCat.getClassId() + " expected " + classId);
                thePollIdList.add ( pInfo);
            }
        }

        // and then the Children
        e = (curCat.getChildCatList()).iterator();
        while (e.hasNext()) {
            Integer childCat = (Integer) e.next();
            // The recursive call returns the list it appended to, so the result keeps growing
            // across siblings.
            thePollIdList = getListOfDCItems ( childCat, thePollIdList);
        }
        return thePollIdList;
    }

}
