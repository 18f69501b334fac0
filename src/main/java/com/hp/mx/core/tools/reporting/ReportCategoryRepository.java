package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads what the database view of a report category holds for the devices. Every category view
 * has a DeviceKey column (see reportGenerator); the view name is part of the SQL text, the device
 * key a parameter. A view that cannot be read (for example one that does not exist) throws
 * MxReportException with code REPORT_ERR_SQL.
 */
public class ReportCategoryRepository {
	/**
	 * The same subsystem name as ReportAPIs, so both log to one place.
	 */
	public static DebugSubsystem Reports =
		DebugOutput.getDebugSubsystem("Reports");

	/**
	 * @return true when the view holds at least one row for the device
	 */
	public boolean dmAnyDataForDevice(String viewName, int deviceKey) throws MxReportException {
		boolean bRet = false;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmAnyDataForDevice");
			// A view name cannot be a bind parameter, so it is put into the SQL text as given and
			// must name a view with a DeviceKey column; only the device key is bound.
			stmt = con.prepareStatement("select DeviceKey from " + viewName + " where DeviceKey=?");
			stmt.setInt(1, deviceKey);
			// Only whether a row exists matters, so at most one row is fetched.
			stmt.setMaxRows(1);
			rs = stmt.executeQuery();
			bRet = rs.next();
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5, "ReportCategoryRepository dmAnyDataForDevice: view = " + viewName
				+ " SQL error = " + e.getMessage());
			// Only the view and the message are logged; callers see just REPORT_ERR_SQL.
			throw new MxReportException(reportConstant.REPORT_ERR_SQL);
		} finally {
			release(rs, stmt, con);
		}
		DebugOutput.log(Reports, 25, "ReportCategoryRepository dmAnyDataForDevice: view = " + viewName
			+ " device = " + deviceKey + " ret = " + bRet);
		return bRet;
	}

	/**
	 * @return the number of distinct devices the view holds rows for
	 */
	public int dmGetDeviceCount(String viewName) throws MxReportException {
		int nRet = 0;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetDeviceCount");
			// count(distinct) returns one row even for an empty view, giving 0.
			stmt = con.prepareStatement("select count(distinct DeviceKey) from " + viewName);
			rs = stmt.executeQuery();
			if (rs.next()) {
				nRet = rs.getInt(1);
			}
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5, "ReportCategoryRepository dmGetDeviceCount: view = " + viewName
				+ " SQL error = " + e.getMessage());
			throw new MxReportException(reportConstant.REPORT_ERR_SQL);
		} finally {
			release(rs, stmt, con);
		}
		DebugOutput.log(Reports, 25, "ReportCategoryRepository dmGetDeviceCount: view = " + viewName
			+ " count = " + nRet);
		return nRet;
	}

	private static void release(ResultSet rs, PreparedStatement stmt, Connection con) {
		try {
			if (rs != null) { rs.close(); }
			if (stmt != null) { stmt.close(); }
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5, "ReportCategoryRepository: close error = " + e.getMessage());
		}
		try {
			if (con != null) { DatabaseManager.getDefaultDatabase().releaseConnection(con); }
		} catch (SQLException e) {
			DebugOutput.log(Reports, 5, "ReportCategoryRepository: release error = " + e.getMessage());
		}
	}
}
