package com.hp.mx.core.tools.reporting;

import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.core.client.MxReportClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.reportmanager.MxDuplicateReportException;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportManager;
import com.hp.mx.core.reportmanager.MxUndefinedReportException;
import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes the report list (the report manager's, through the report client: a report's
 * item list holds the item ids as a comma-separated string, for example "4,5"), and the report
 * categories and the report items in the reporting tables of the database:
 * <ul>
 * <li>ReportCategories (cId, cName, DBViewName, DispName, DispLocale);</li>
 * <li>ReportItems (iId, cId, iName, DBViewName, DBViewColName, DispName, DispLocale,
 *     Privilege).</li>
 * </ul>
 * Locales are stored in the form of ReportUtil.localeToString, for example "en,US". New ids are
 * the largest id of the table plus one, so the add methods are synchronized. Every failure
 * throws MxReportException with a REPORT_* code of reportConstant: REPORT_ERR_SQL for a database
 * error, and for example REPORT_ERR_INVALID_ITEMNAME when a looked-up item does not exist.
 */
public class ReportAPIs {
	public static DebugSubsystem Reports =
		DebugOutput.getDebugSubsystem("Reports");

	private static ReportAPIs _instance = null;

	private ReportUtil rUtil;

	/**
	 * Lazy singleton without synchronization, like ReportUtil.instance(); the class keeps no
	 * state but its ReportUtil, so a second instance built by a race is harmless.
	 */
	public static ReportAPIs instance() {
		if (_instance == null) {
			_instance = new ReportAPIs();
		}
		return _instance;
	}

	public ReportAPIs() {
		rUtil = ReportUtil.instance();
	}

	//==============================================================================
	// Reports: the report list of the report manager, which the report client lists and runs
	// and the portal keeps its reports in. A report is added through the report client of a
	// session of the user running this (mxreport -a runs in a JVM of its own); the other
	// callers run in the daemon and read its report manager.
	//==============================================================================

	/**
	 * Adds a user-defined report with its query, view option and item list.
	 * @return the id of the new report
	 * @throws MxReportException REPORT_REPORTNAME_EMPTY for an empty name,
	 *         REPORT_ERR_DUPLICATE_REPORT when the name is taken, REPORT_ERR_MISC when the report
	 *         manager refuses it (an undefined query or item)
	 */
	public synchronized int addReport(ReportConfigObj rObj) throws MxReportException {
		String name = rObj.getReportName();
		if (name == null || name.length() <= 0) {
			throw new MxReportException(reportConstant.REPORT_REPORTNAME_EMPTY);
		}
		MxReport report = new MxReport();
		try {
			report.setName(name);
			report.setReportName(name);
			report.setDisplayName(name);
			// Reports added here always go to the user-defined group, and the one name is used as
			// name, report name and display name.
			report.setGroupName(reportConstant.REPORTGROUP[reportConstant.USERDEFINEDREPORT]);
			report.setQueryName(rObj.getQueryName());
			report.setItemList(itemListString(rObj.getItemList()));
			report.setViewOption(rObj.getViewOption());
			MxReportClient client = new MxCLIServiceFacade().fetchSessionClient().getReportClient();
			client.addReport(report);
			// The id is read back by name once the report has been added.
			int id = client.getReportByName(name).getReportId();
			DebugOutput.log(Reports, 15, "ReportAPIs addReport: name = " + name + " id = " + id);
			return id;
		} catch (MxDuplicateReportException e) {
			DebugOutput.log(Reports, 15, "ReportAPIs addReport: duplicate report name = " + name);
			throw new MxReportException(reportConstant.REPORT_ERR_DUPLICATE_REPORT);
		} catch (Exception e) {
			throw reportError("addReport", e);
		}
	}

	/**
	 * @return the report of that name, with its query id, view option and item list (the ids as
	 *         Strings), or null when no report has that name
	 */
	public ReportConfigObj getReportInfo(String reportName) throws MxReportException {
		MxReport report = getReport(reportName);
		if (report == null) {
			return null;
		}
		ReportConfigObj rObj = new ReportConfigObj();
		rObj.setReportName(reportName);
		rObj.setQueryName(report.getQueryName());
		rObj.setQueryId(queryId(report));
		String itemList = report.getItemList();
		// A report without an item list gets an empty list, not null.
		rObj.setItemList(itemList == null ? new ArrayList() : rUtil.stringToList(itemList));
		rObj.setViewOption(report.getViewOption());
		return rObj;
	}

	/**
	 * Writes the view option and item list of the report named by rObj.
	 * @throws MxReportException REPORT_ERR_INVALID_REPORTNAME when no report has that name
	 */
	public void setReportInfo(ReportConfigObj rObj) throws MxReportException {
		MxReport report = getReport(rObj.getReportName());
		if (report == null) {
			throw new MxReportException(reportConstant.REPORT_ERR_INVALID_REPORTNAME);
		}
		// Only the item list and view option change. A null or empty list is stored as an empty
		// string.
		report.setItemList(itemListString(rObj.getItemList()));
		report.setViewOption(rObj.getViewOption());
		try {
			manager().modify(report);
		} catch (Exception e) {
			throw reportError("setReportInfo", e);
		}
	}

	/**
	 * @throws MxReportException REPORT_ERR_INVALID_REPORTID when no report has that id
	 */
	public String getReportName(int id) throws MxReportException {
		// Reports are scanned in the manager's list order, and the first with that id is returned.
		for (Iterator it = manager().listObjects().iterator(); it.hasNext();) {
			MxReport report = (MxReport) it.next();
			if (report.getReportId() == id) {
				return report.getReportName();
			}
		}
		throw new MxReportException(reportConstant.REPORT_ERR_INVALID_REPORTID);
	}

	/**
	 * @return true when some report runs on the query
	 */
	public boolean IsQueryinReport(int queryId) throws MxReportException {
		for (Iterator it = manager().listObjects().iterator(); it.hasNext();) {
			if (queryId((MxReport) it.next()) == queryId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true when the named report runs on the query
	 */
	public boolean IsQueryinReport(int queryId, String reportName) throws MxReportException {
		MxReport report = getReport(reportName);
		// A report that does not exist counts as not running on the query.
		return report != null && queryId(report) == queryId;
	}

	//==============================================================================
	// Categories
	//==============================================================================

	/**
	 * Adds a category with its view name, display name and display locale.
	 * @return the id of the new category
	 * @throws MxReportException REPORT_CATEGORYNAME_EMPTY, CATEGORY_DBVIEWNAME_EMPTY,
	 *         REPORT_ERR_DUPLICATE_CATEGORY when the name is taken, REPORT_ERR_SQL
	 */
	public synchronized int addReportCategory(ReportCategoryObj cObj) throws MxReportException {
		String name = cObj.getCategoryName();
		if (name == null || name.length() <= 0) {
			throw new MxReportException(reportConstant.REPORT_CATEGORYNAME_EMPTY);
		}
		if (cObj.getDbViewName() == null || cObj.getDbViewName().length() <= 0) {
			throw new MxReportException(reportConstant.CATEGORY_DBVIEWNAME_EMPTY);
		}
		// queryInt returns 0 when no row matches, so only a positive id counts as a duplicate.
		if (queryInt("ReportAPIs.addReportCategory",
				"select cId from ReportCategories where cName=?", new Object[] { name }, 0) > 0) {
			DebugOutput.log(Reports, 15, "ReportAPIs addReportCategory: duplicate category = " + name);
			throw new MxReportException(reportConstant.REPORT_ERR_DUPLICATE_CATEGORY);
		}
		// max on an empty table returns one NULL row, which getInt reads as 0, so the first
		// category gets id 1. The duplicate check, this lookup and the insert run on separate
		// connections; the synchronized method only keeps callers of this object from interleaving
		// them.
		int id = getMaxId("select max(cId) from ReportCategories") + 1;
		executeUpdate("ReportAPIs.addReportCategory",
			"insert into ReportCategories (cId, cName, DBViewName, DispName, DispLocale) values (?, ?, ?, ?, ?)",
			new Object[] { new Integer(id), name, cObj.getDbViewName(),
				cObj.getCategoryDisplayName(), localeString(cObj.getCategoryDisplayNameLocale()) });
		return id;
	}

	/**
	 * @throws MxReportException REPORT_ERR_INVALID_CATEGORYNAME when no category has that name
	 */
	public int getReportCategoryId(String categoryName) throws MxReportException {
		int id = queryInt("ReportAPIs.getReportCategoryId",
			"select cId from ReportCategories where cName=?", new Object[] { categoryName }, 0);
		// queryInt returns 0 when no row matches, so 0 means no category has that name.
		if (id <= 0) {
			throw new MxReportException(reportConstant.REPORT_ERR_INVALID_CATEGORYNAME);
		}
		return id;
	}

	/**
	 * @return all categories as ReportCategoryObj, in ascending id order, so the last one has the
	 *         largest id
	 */
	public List getReportCategoryList() throws MxReportException {
		List cList = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("ReportAPIs.getReportCategoryList");
			stmt = con.prepareStatement(
				"select cId, cName, DBViewName, DispName, DispLocale from ReportCategories order by cId");
			rs = stmt.executeQuery();
			while (rs.next()) {
				ReportCategoryObj cObj = new ReportCategoryObj();
				cObj.setCategoryId(rs.getInt(1));
				cObj.setCategoryName(rs.getString(2));
				cObj.setDbViewName(rs.getString(3));
				cObj.setCategoryDisplayName(rs.getString(4));
				String locale = rs.getString(5);
				// A null or empty stored locale leaves the display locale unset.
				if (locale != null && locale.length() > 0) {
					cObj.setCategoryDisplayNameLocale(rUtil.stringToLocale(locale));
				}
				cList.add(cObj);
			}
		} catch (SQLException e) {
			throw sqlError("getReportCategoryList", e);
		} finally {
			release(rs, stmt, con);
		}
		return cList;
	}

	/**
	 * @return the number of devices that have data in the view of a category
	 */
	public int getReportCategoryDevInfo(String viewName) throws MxReportException {
		return new ReportCategoryRepository().dmGetDeviceCount(viewName);
	}

	//==============================================================================
	// Items
	//==============================================================================

	/**
	 * Adds an item to its category. An item that carries no category id is added to the category
	 * named by its category name.
	 * @return the id of the new item
	 * @throws MxReportException REPORT_ITEMNAME_EMPTY, CATEGORY_DBVIEWNAME_EMPTY,
	 *         ITEM_DBVIEWCOLNAME_EMPTY, REPORT_ERR_INVALID_CATEGORYNAME for an unknown category,
	 *         REPORT_ERR_DUPLICATE_ITEM when the category has an item of that name, REPORT_ERR_SQL
	 */
	public synchronized int addReportItem(ReportItemObj iObj) throws MxReportException {
		String name = iObj.getItemName();
		if (name == null || name.length() <= 0) {
			throw new MxReportException(reportConstant.REPORT_ITEMNAME_EMPTY);
		}
		if (iObj.getDbViewName() == null || iObj.getDbViewName().length() <= 0) {
			// The item's view name is checked with the category error code,
			// CATEGORY_DBVIEWNAME_EMPTY.
			throw new MxReportException(reportConstant.CATEGORY_DBVIEWNAME_EMPTY);
		}
		if (iObj.getDbViewColumnName() == null || iObj.getDbViewColumnName().length() <= 0) {
			throw new MxReportException(reportConstant.ITEM_DBVIEWCOLNAME_EMPTY);
		}
		int catId = iObj.getCategoryId();
		// A category id of 0 or below means none was set. The name lookup throws
		// REPORT_ERR_INVALID_CATEGORYNAME for an unknown name.
		if (catId <= 0) {
			catId = getReportCategoryId(iObj.getCategoryName());
		}
		// Item names need only be unique within their category; the same name may exist in another
		// category.
		if (queryInt("ReportAPIs.addReportItem",
				"select iId from ReportItems where iName=? and cId=?",
				new Object[] { name, new Integer(catId) }, 0) > 0) {
			DebugOutput.log(Reports, 15, "ReportAPIs addReportItem: duplicate item = " + name);
			throw new MxReportException(reportConstant.REPORT_ERR_DUPLICATE_ITEM);
		}
		// New ids follow the same rule as for categories: the largest iId plus one, or 1 for an
		// empty table.
		int id = getMaxId("select max(iId) from ReportItems") + 1;
		executeUpdate("ReportAPIs.addReportItem",
			"insert into ReportItems (iId, cId, iName, DBViewName, DBViewColName, DispName, DispLocale, Privilege)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)",
			new Object[] { new Integer(id), new Integer(catId), name, iObj.getDbViewName(),
				iObj.getDbViewColumnName(), iObj.getItemDisplayName(),
				localeString(iObj.getItemDisplayNameLocale()), new Integer(iObj.getAccessPrivilege()) });
		return id;
	}

	/**
	 * @throws MxReportException REPORT_ERR_INVALID_ITEMNAME when the category has no item of that
	 *         name
	 */
	public int getReportItemId(String itemName, String categoryName) throws MxReportException {
		int id = queryInt("ReportAPIs.getReportItemId",
			"select i.iId from ReportItems i, ReportCategories c where i.cId=c.cId and i.iName=? and c.cName=?",
			new Object[] { itemName, categoryName }, 0);
		// Both names must match; the join ties the item to its category through cId.
		if (id <= 0) {
			throw new MxReportException(reportConstant.REPORT_ERR_INVALID_ITEMNAME);
		}
		return id;
	}

	/**
	 * @return the items whose access privilege is at most the given privilege, as ReportItemObj
	 *         with their category name, in ascending id order
	 */
	public List getAllReportItemList(int privilege) throws MxReportException {
		List iList = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("ReportAPIs.getAllReportItemList");
			stmt = con.prepareStatement(
				"select i.iId, i.cId, c.cName, i.iName, i.DBViewName, i.DBViewColName, i.DispName, i.DispLocale, i.Privilege"
					+ " from ReportItems i left outer join ReportCategories c on i.cId=c.cId"
					+ " where i.Privilege<=? order by i.iId");
			stmt.setInt(1, privilege);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ReportItemObj iObj = new ReportItemObj();
				iObj.setItemId(rs.getInt(1));
				iObj.setCategoryId(rs.getInt(2));
				iObj.setCategoryName(rs.getString(3));
				iObj.setItemName(rs.getString(4));
				iObj.setDbViewName(rs.getString(5));
				iObj.setDbViewColumnName(rs.getString(6));
				iObj.setItemDisplayName(rs.getString(7));
				String locale = rs.getString(8);
				if (locale != null && locale.length() > 0) {
					iObj.setItemDisplayNameLocale(rUtil.stringToLocale(locale));
				}
				iObj.setAccessPrivilege(rs.getInt(9));
				iList.add(iObj);
			}
		} catch (SQLException e) {
			throw sqlError("getAllReportItemList", e);
		} finally {
			release(rs, stmt, con);
		}
		return iList;
	}

	/**
	 * @param viewCol the item's column as "view.column", for example "R_Inventory.ProductId"
	 * @throws MxReportException REPORT_ERR_INVALID_ITEMNAME when no item is that column
	 */
	public int GetReportItemIdbyDBViewCol(String viewCol) throws MxReportException {
		// The text is split at the first dot, so "R_Inventory.ProductId" gives view R_Inventory
		// and column ProductId, and any later dots stay in the column name. A text without a dot
		// is refused before any query.
		int index = viewCol.indexOf('.');
		if (index < 0) {
			throw new MxReportException(reportConstant.REPORT_ERR_INVALID_ITEMNAME);
		}
		int id = queryInt("ReportAPIs.GetReportItemIdbyDBViewCol",
			"select iId from ReportItems where DBViewName=? and DBViewColName=?",
			new Object[] { viewCol.substring(0, index), viewCol.substring(index + 1) }, 0);
		if (id <= 0) {
			throw new MxReportException(reportConstant.REPORT_ERR_INVALID_ITEMNAME);
		}
		return id;
	}

	//==============================================================================
	// Helpers
	//==============================================================================

	private static MxReportManager manager() throws MxReportException {
		try {
			return MxReportManager.getDefaultManager();
		} catch (Exception e) {
			throw reportError("manager", e);
		}
	}

	// the report of that name, null when there is none
	private static MxReport getReport(String reportName) throws MxReportException {
		try {
			return manager().getReportByName(reportName);
		} catch (MxUndefinedReportException e) {
			return null;
		} catch (Exception e) {
			throw reportError("getReport", e);
		}
	}

	// the key of the report's query, which the report manager keeps by its GUID (query type 3)
	private static int queryId(MxReport report) {
		return report.getQueryType() == MxReport.QUERYTYPE_MXQUERY_GUID ? new MxGUID(report.getQueryName()).getKey() : report.getQueryId();
	}

	// largest id of a table, 0 for an empty table
	private int getMaxId(String command) throws MxReportException {
		return queryInt("ReportAPIs.getMaxId", command, new Object[0], 0);
	}

	private String itemListString(List itemList) {
		if (itemList == null || itemList.size() <= 0) {
			return "";
		}
		return rUtil.listToString(itemList);
	}

	private String localeString(java.util.Locale locale) {
		return locale == null ? null : rUtil.localeToString(locale);
	}

	private static void setParameters(PreparedStatement stmt, Object[] params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			// Only Integer is bound as a number, and only null as a VARCHAR NULL. Every other
			// value, a Long included, is bound as its toString.
			if (params[i] instanceof Integer) {
				stmt.setInt(i + 1, ((Integer) params[i]).intValue());
			} else if (params[i] == null) {
				stmt.setNull(i + 1, java.sql.Types.VARCHAR);
			} else {
				stmt.setString(i + 1, params[i].toString());
			}
		}
	}

	// first column of the first row as an int, or nullValue when there is no row
	private int queryInt(String requestor, String command, Object[] params, int nullValue)
		throws MxReportException {
		int nRet = nullValue;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection(requestor);
			stmt = con.prepareStatement(command);
			setParameters(stmt, params);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Only the first row is read. getInt reads a SQL NULL as 0, so a NULL result looks
				// the same as the nullValue 0 given by the callers here.
				nRet = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw sqlError(requestor, e);
		} finally {
			release(rs, stmt, con);
		}
		DebugOutput.log(Reports, 25, requestor + " = " + nRet);
		return nRet;
	}

	// first column of the first row as a String, or null when there is no row
	private String queryString(String requestor, String command, Object[] params)
		throws MxReportException {
		String sRet = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection(requestor);
			stmt = con.prepareStatement(command);
			setParameters(stmt, params);
			rs = stmt.executeQuery();
			if (rs.next()) {
				sRet = rs.getString(1);
			}
		} catch (SQLException e) {
			throw sqlError(requestor, e);
		} finally {
			release(rs, stmt, con);
		}
		return sRet;
	}

	// runs an insert or update and returns the number of rows it changed
	private int executeUpdate(String requestor, String command, Object[] params)
		throws MxReportException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection(requestor);
			stmt = con.prepareStatement(command);
			setParameters(stmt, params);
			return stmt.executeUpdate();
		} catch (SQLException e) {
			throw sqlError(requestor, e);
		} finally {
			release(null, stmt, con);
		}
	}

	private static MxReportException reportError(String where, Exception e) {
		// The cause is logged at level 5 only; callers see just REPORT_ERR_MISC.
		DebugOutput.log(Reports, 5, "ReportAPIs " + where + ": " + e);
		return new MxReportException(reportConstant.REPORT_ERR_MISC);
	}

	private static MxReportException sqlError(String where, SQLException e) {
		DebugOutput.log(Reports, 5, "ReportAPIs " + where + ": SQL error = " + e.getMessage());
		return new MxReportException(reportConstant.REPORT_ERR_SQL);
	}

	private static void release(ResultSet rs, PreparedStatement stmt, Connection con) {
		try {
			if (rs != null) { rs.close(); }
			if (stmt != null) { stmt.close(); }
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5, "ReportAPIs: close error = " + e.getMessage());
		}
		// The connection is released in its own try, so a close error above cannot keep it from
		// being returned.
		try {
			if (con != null) { DatabaseManager.getDefaultDatabase().releaseConnection(con); }
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5, "ReportAPIs: release error = " + e.getMessage());
		}
	}
}
