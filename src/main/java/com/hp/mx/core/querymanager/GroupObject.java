/*
 * Represents operational groups held in a shared cache and stored in the groups table. The static
 * addGroup(String, ...) hands out ids from one of two counters and builds the object; the
 * constructor then inserts a row, but only for non-dynamic groups. Rows already stored come back
 * through loadGroup from a ResultSet. setName marks a group modified and update writes it back,
 * while deleteGroup fires an event, uncaches the group and deletes its row. Callers must put new
 * groups into the cache themselves with addGroup(GroupObject).
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

public class GroupObject
{
  static Class groupObjectClass;
  /**
   * Next id for static groups, taken from the table's maximum plus one.
   */
  private static int maxGroupId = 1;
  /**
   * Next id for dynamic groups, which are never stored, so this counter restarts at 50000 each
   * time the class loads.
   */
  private static int maxDynamicGroupId = 50000;
  /**
   * Set only after the maximum is read without error, so that addGroup retries the query after a
   * failure.
   */
  private static boolean maxGroupIdLoaded = false;
  public static DebugSubsystem operationalGroup = new DebugSubsystem((groupObjectClass == null ? (groupObjectClass = classForName("com.hp.mx.core.querymanager.GroupObject")) : groupObjectClass));
  private static ItemCacher cachedGroups = new ItemCacher("OperationalGroup.Groups", new GroupCacheLoader(), new CacheAll());
  private FilterBuilder filterBuilder;
  private int id;
  private String name;
  private boolean staticGroup;
  private boolean modified = false;

  // Continue numbering static groups after the highest stored group id.
  static
  {
    loadMaxGroupId();
  }

  private static void loadMaxGroupId()
  {
    Connection connection = null;
    Statement statement = null;
    ResultSet rs = null;
    try
    {
      // For an empty table, max(GroupId) is SQL NULL, which getInt reads as 0, so numbering starts
      // at 1. A stored maximum of 7 gives 8.
      connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:110");
      statement = connection.createStatement();
      rs = statement.executeQuery("select max(GroupId) from groups");
      if (rs != null) {
        rs.next();
        maxGroupId = rs.getInt(1) + 1;
      }
      else {
        maxGroupId = 1;
      }
      maxGroupIdLoaded = true;
    }
    catch (SQLException sqle)
    {
      // On failure numbering starts at 1 until the next static group add reloads the maximum.
      maxGroupId = 1;
    } finally {
      try {
        if (rs != null) rs.close();
        if (statement != null) statement.close();
      }
      catch (SQLException s) {}
      try {DatabaseManager.getDefaultDatabase().releaseConnection(connection);}
      catch (SQLException s) {}
    }
  }

  protected GroupObject(int groupId, String name, FilterBuilder filterBuilder, MxUser user, boolean dynamicQuery, String viewType)
  {
    // Uses getDate() by default and current_timestamp on PostgreSQL or Oracle. The chosen text is
    // pasted into the SQL unquoted.
    String dateStr="getDate()";
		
		if (MxCMS.isPostgreSQL() || MxCMS.isOracle())
			dateStr="current_timestamp";

    this.id = groupId;
    this.name = name;

    if (filterBuilder == null)
      setFilterBuilder(new FilterBuilder());
    
    else {
      setFilterBuilder(filterBuilder);
    }

    // Must follow the assignment of id, because the criteria loader looks up the group by getId().
    loadFilterBuilderCdoData(getFilterBuilder(), viewType);

    if (!dynamicQuery) {
      Connection connection = null;
      PreparedStatement up = null;
      try
      {
        connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:171");
        int is = 1;
        // Inserted rows always get Static=1 with aclId and filterId set to 0. The id and creator
        // user id are concatenated into the SQL, and only the name is bound, so user cannot be
        // null here.
        up = connection.prepareStatement("insert into groups (GroupId, Name, Static,Created,LastModified,aclId,creatorUserId,filterId) values (" + this.id + ",?," + is + "," + dateStr + "," + dateStr + ", 0, " + user.getUserId() + ", 0" + ")");
        up.setString(1, name);
        up.executeUpdate();
      }
      catch (SQLException sqle)
      {
        // A failed insert is only logged, and the object is still returned to the caller.
        ErrorLogger.logError("GROUPOBJECT", "PERFORMING_INSERT", sqle.toString());
      } finally { 
        try{if (up != null) up.close();}
		catch(SQLException s){}
        try {DatabaseManager.getDefaultDatabase().releaseConnection(connection);}
		catch (SQLException s){}
	  }
    }
  }

  private void loadFilterBuilderCdoData(FilterBuilder fb, String viewType) {
    // Maps the view name to filter view type 1, 2 or 3. Any other name leaves the view type
    // unchanged but still loads the criteria.
    if (viewType.equalsIgnoreCase("DeviceViews"))
      fb.setViewType(1);
    else if (viewType.equalsIgnoreCase("EventViews"))
      fb.setViewType(2);
    else if (viewType.equalsIgnoreCase("ClusterViews")) {
      fb.setViewType(3);
    }
    FilterCriteriaLoader aLoader = new FilterCriteriaLoader();
    aLoader.loadUsersCriteriaForGroup(getId(), fb);
  }

  /**
   * Reads the name from column 2, trimmed, and the static flag from column 3, where any nonzero
   * value means static.
   */
  public GroupObject(Integer id, ResultSet rs)
  {
    try
    {
      this.id = id.intValue();
      this.name = rs.getString(2).trim();
      int stat = rs.getInt(3);

      rs.getInt("GroupEstablished");

      setFilterBuilder(new FilterBuilder());

      View theView = View.getViewFromGroupId(this.id);
      if (theView == null) {
        // Returning here skips the static flag, so the group stays non-static and its filter
        // criteria are never loaded.
        System.out.println("ERROR COULD NOT FIND VIEW FOR GROUP " + id); return;
      }
      loadFilterBuilderCdoData(getFilterBuilder(), theView.getViewType());

      if (stat == 0)
        setStaticGroup(false);
      else
        setStaticGroup(true);
    }
    catch (SQLException sqle) {
      ErrorLogger.logError("GROUPOBJECT", "LOADINGGROUP", sqle.toString());
    }
  }

  public void destroy() {
    this.name = null;
  }

  public final int getId()
  {
    return this.id;
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * Compares with the current name so that an unchanged name fires no event and does not mark the
   * group modified.
   */
  public synchronized void setName(String n)
  {
    if (this.name.equals(n)) {
      return;
    }
    setModified(true);

    this.name = n;
    InterconnectEngine.maEngine.fireEvent(new GroupEvent(this, this, 52));
  }

  public boolean getStatic()
  {
    return getStaticGroup();
  }

  public String toString()
  {
    return "Group " + this.name;
  }

  public synchronized void update()
  {
    String dateStr="getDate()";
		
		if (MxCMS.isPostgreSQL() || MxCMS.isOracle())
			dateStr="current_timestamp";
	// The modified flag is cleared only after a successful executeUpdate, so a failed write is
	// tried again on the next call.
	if (!getModified())
      return;
    Connection connection = null;
    PreparedStatement up = null;
    try {
      connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:398");

      int s = 0;
      if (getStaticGroup()) {
        s = 1;
      }
      up = connection.prepareStatement("update groups set Name=?,Static=" + s + ",LastModified=" + dateStr + " where GroupId=" + this.id);
      up.setString(1, this.name);
      up.executeUpdate();
	  setModified(false);
    }
    catch (SQLException sqle) {
      ErrorLogger.logError("GROUPOBJECT", "PERFORMING_UPDATE", sqle.toString());
    } finally { 
      try{if (up != null) up.close();}
	  catch(SQLException s){}
      try {
		DatabaseManager.getDefaultDatabase().releaseConnection(connection);
		} catch (SQLException s){}
	}
  }

  public void closeConnections()
  {
  }

  public static GroupObject getGroup(int groupId) {
    return (GroupObject)cachedGroups.getItem(new Integer(groupId));
  }

  public static Enumeration getGroups() {
    return cachedGroups.getAllItems().elements();
  }

  public static void addGroup(GroupObject group) {
    cachedGroups.addItem(new Integer(group.getId()), group);
  }

  public static void removeGroupFromCache(Integer groupId) {
    cachedGroups.uncacheItem(groupId);
  }

  /**
   * Synchronized so two callers never get the same id from either counter. For example, with
   * maxGroupId at 8 the group gets 8 and the counter moves to 9.
   */
  public static synchronized GroupObject addGroup(String name, FilterBuilder filterBuilder, MxUser creator, boolean dynamicQuery, String viewType)
  {
    int grId = 0;
    if (dynamicQuery) {
      grId = maxDynamicGroupId;
      maxDynamicGroupId += 1;
    }
    else {
      if (!maxGroupIdLoaded)
        loadMaxGroupId();
      grId = maxGroupId;
      maxGroupId += 1;
    }

    return new GroupObject(grId, name, filterBuilder, creator, dynamicQuery, viewType);
  }

  public static synchronized GroupObject loadGroup(Integer groupId, ResultSet rs)
  {
    GroupObject go = new GroupObject(groupId, rs);

    return go;
  }

  public static void deleteGroup(GroupObject go)
  {
    // The event fires before destroy clears the name, so listeners still see the group intact.
    InterconnectEngine.maEngine.fireEvent(new GroupEvent(go, go, 51));
    go.destroy();
    removeGroupFromCache(new Integer(go.getId()));
    Connection connection = null;
    Statement s = null;
    try {
      connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:568");
      s = connection.createStatement();
      s.executeUpdate("delete from groups where groupid=" + go.getId());
    }
    catch (SQLException sqle) {
    } finally { 
      try{if (s != null) s.close();}
	  catch(SQLException sql){}
      try {
		DatabaseManager.getDefaultDatabase().releaseConnection(connection);
		} catch (SQLException sql){}
	}
  }

  public FilterBuilder getFilterBuilder()
  {
    return this.filterBuilder;
  }

  void setFilterBuilder(FilterBuilder filterBuilder)
  {
    this.filterBuilder = filterBuilder;
  }

  boolean getModified()
  {
    return this.modified;
  }

  void setModified(boolean modified)
  {
    this.modified = modified;
  }

  boolean getStaticGroup()
  {
    return this.staticGroup;
  }

  void setStaticGroup(boolean staticGroup)
  {
    this.staticGroup = staticGroup;
  }

  /**
   * Turns the checked ClassNotFoundException into an error so the class can be resolved inside a
   * static field initializer.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
