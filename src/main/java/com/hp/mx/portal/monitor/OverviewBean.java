/*
 * Renders two HTML overview tables to a JspWriter: device counts by hardware status, and
 * active-event counts by severity. Each table splits its counts into six device-category columns
 * plus a row total. initialize must run before either display method, since it fills
 * hwStatusesToDisplay (row order of the device table) and overviewLinkCode (the grouping codes for
 * the totals row), and both display methods read them. Each display method runs one grouped SQL
 * count, folds the rows into a status-by-category int matrix using NodeTypeMapper's category sets,
 * then prints one table row per status and a closing totals row. Every count cell is a link built
 * by buildListUrl that calls a page-side loadList function.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

/**
 * This class executes the queries which build the contents of the
 * device status and event overview tables.
 *
 */
public class OverviewBean extends MxBean {

	/**
	 * Column indexes into both count matrices and overviewLinkCode. The display loops also index
	 * columns with the literals 0 through 5, so these values and those literals must stay in
	 * agreement.
	 */
	private final int IDX_SERVERS = 0;
	private final int IDX_CLUSTERS = 1;
	private final int IDX_CLIENTS = 2;
	private final int IDX_NETWORKING = 3;
	private final int IDX_PRINTERS = 4;
	private final int IDX_OTHER = 5;
	
	/**
	 * Statuses shown as rows of the device table, top to bottom. A status's position in this list
	 * is also its row index in the device count matrix, so this order decides both the layout and
	 * where counts are stored.
	 */
	private List<DeviceStatusType> hwStatusesToDisplay = new ArrayList<DeviceStatusType>();
	/**
	 * Row count of the event matrix. Event rows are indexed by position in the sorted severity
	 * list, so that list has to fit within this many rows.
	 */
	private final int NUM_STATUSES = 6;
	/**
	 * Number of device-category columns (servers, clusters, clients, networking, printers, other),
	 * which sizes the matrices, the column-total arrays and the label arrays.
	 */
	public static final int NUM_OVERVIEW_TYPES = 6;
	
	/**
	 * Grouping code for each column, indexed by the IDX_ constants. Only the totals row of each
	 * table reads it, where a column index must be turned into a link code inside a loop.
	 */
	private int[] overviewLinkCode;
	 
	/**
	 * Sets up the shared state the display methods depend on; it appends to hwStatusesToDisplay
	 * rather than replacing it, so the list holds six entries after one call.
	 */
	public void initialize(MxLoginBean loginBean) {
		// call parent initialization
		initialize(loginBean, "Overview");
		// Build a List of DeviceStatusTypes to use when building the table
		hwStatusesToDisplay.add(DeviceStatusType.CRITICAL); 
		// The order of these adds is the top-to-bottom row order of the device table, starting
		// with CRITICAL at row index 0.
		hwStatusesToDisplay.add(DeviceStatusType.MAJOR); 
		hwStatusesToDisplay.add(DeviceStatusType.MINOR); 
		hwStatusesToDisplay.add(DeviceStatusType.NORMAL); 
		hwStatusesToDisplay.add(DeviceStatusType.DISABLED); 
		hwStatusesToDisplay.add(DeviceStatusType.UNKNOWN); 
		
		// array to hold the overview grouping codes used in the list links
		overviewLinkCode = new int[NUM_OVERVIEW_TYPES];
		// Each code matches the grouping code passed to buildListUrl for the same column in the display
		// methods: servers 50 through other 55. Keep both places in step when changing one.
		overviewLinkCode[IDX_SERVERS] = MxQueryController.OVERVIEW_SERVER_STATUS_RESULTS;  
		overviewLinkCode[IDX_CLUSTERS] = MxQueryController.OVERVIEW_CLUSTER_STATUS_RESULTS; 
		overviewLinkCode[IDX_CLIENTS] = MxQueryController.OVERVIEW_CLIENT_STATUS_RESULTS; 
		overviewLinkCode[IDX_NETWORKING] = MxQueryController.OVERVIEW_NETWORKING_STATUS_RESULTS; 
		overviewLinkCode[IDX_PRINTERS] = MxQueryController.OVERVIEW_PRINTER_STATUS_RESULTS;
		overviewLinkCode[IDX_OTHER] = MxQueryController.OVERVIEW_OTHER_STATUS_RESULTS;
	}
	

	/**
	 * This method uses the database DEVICES table to retrieve system device status counts.
	 * @param out the JspWriter stream
	 */
	public void displayDvcOverviewTable(JspWriter out) throws ServletException, IOException {
		// Declared outside the try so the finally block can close whatever was opened, even when a
		// later step throws.
		java.sql.Connection   myConnection   = null;
		java.sql.Statement    statement      = null;
		java.sql.ResultSet    rSet           = null;

		try {
			myConnection = 
					DatabaseManager.getDefaultDatabase().getConnection("OverviewBean.SystemStatusTable");

			statement = myConnection.createStatement();

			StringBuffer sb = new StringBuffer();
			// Produces one result row per (status, product type) pair that has at least one
			// device, holding the device count for that pair; combinations with no devices produce
			// no row.
			sb.append("SELECT OverallStatus,ProductType,count(ProductType) FROM devices  ");
			// With scoping on, the join keeps only devices that have an authorization row for the
			// current user's GUID, so the counts cover just that user's devices.
			if(MxQueryController.getDefaultController().getIsQueryScopingEnabled()){
				sb.append("JOIN consolidatedNodeAuths ON devices.mxGuid = consolidatedNodeAuths.NodeId and consolidatedNodeAuths.userID = '");
				sb.append(myLoginBean.getMxUser().getObjectID().getGUID().toString());
				sb.append("' ");
			}
			// The ORDER BY does not affect the output, because each row is added to the matrix by
			// its index rather than printed in arrival order.
			sb.append(" GROUP BY OverallStatus,ProductType ORDER BY OverallStatus ASC");
			// run the query and get the results
			rSet = MxQueryController.getDefaultController().runQueryWithResults(statement, sb.toString());
			
			// An array to hold the counts of device types.  Each device type has a corresponding index in the array
			int systemStatusCounts[][] = new int[hwStatusesToDisplay.size()][NUM_OVERVIEW_TYPES];
			
			// step through the result set
			while(rSet.next()){
				// A try around each row means one bad row is logged and skipped while the
				// remaining rows are still counted.
				try{
					int idxStatus = rSet.getInt(1);
					int idxSysType = rSet.getInt(2);
					int numSystems = rSet.getInt(3);

					// indexOf gives -1 when the status is not in the display list. The array
					// access below then throws ArrayIndexOutOfBoundsException, which the catch
					// logs, and that row is dropped from every count.
					int systemStatusCountsIdx = hwStatusesToDisplay.indexOf(DeviceStatusType.getStatusTypeByNumVal(idxStatus));

					// add the return values to the corresponding device type counts in the array
					if(NodeTypeMapper.getServerOverviewTypes().contains(new Integer(idxSysType))){
						systemStatusCounts[systemStatusCountsIdx][IDX_SERVERS]+= numSystems;
					} else if(NodeTypeMapper.getClusterOverviewTypes().contains(new Integer(idxSysType))){
						systemStatusCounts[systemStatusCountsIdx][IDX_CLUSTERS]+= numSystems;
					} else if(NodeTypeMapper.getClientOverviewTypes().contains(new Integer(idxSysType))) {
						systemStatusCounts[systemStatusCountsIdx][IDX_CLIENTS]+= numSystems;
					} else if(NodeTypeMapper.getNetworkingOverviewTypes().contains(new Integer(idxSysType))){
						systemStatusCounts[systemStatusCountsIdx][IDX_NETWORKING]+= numSystems;
					} else if(NodeTypeMapper.getPrinterOverviewTypes().contains(new Integer(idxSysType))){
						systemStatusCounts[systemStatusCountsIdx][IDX_PRINTERS]+= numSystems;
					} else {
						systemStatusCounts[systemStatusCountsIdx][IDX_OTHER]+= numSystems;
					}
				} catch(ArrayIndexOutOfBoundsException e){
					MxBean.printExceptionInfo(e, getClass());
				} catch(Exception ex){
					MxBean.printExceptionInfo(ex, getClass());
				}
			}

			// x keeps track of the device counts in the vertical axis of the table
			// y keeps track of the device counts in the horizontal axis of the table
			int totalCntByStatus = 0, totalDevices = 0;
			// totalCntByStatus restarts for each row to give the right-hand row total, while
			// totalCntByDvcType keeps adding across all rows to give the column totals in the last
			// row.
			int[] totalCntByDvcType = new int[NUM_OVERVIEW_TYPES];

			String listName = "",
			statusString = "",
			nameOfDvcTypeList[],
			listType = "DeviceViews",
			listLoadUrl = "";
			
			// tooltip preface from the resource properties for overview
			String tooltipPreface = (new StringBuffer()).append(getResourceString("table.link.tooltip.preface")).append(" ").toString();

			// x is vertical axis , y is horizontal axis
			for(int x=0; x<systemStatusCounts.length; x++) {
				DeviceStatusType currentStatus = hwStatusesToDisplay.get(x);
				// The numeric status value becomes the suffix of each resource key and the status
				// argument of each link.
				int currentStatusCode = currentStatus.getStatusValue();

				if (hwStatusesToDisplay.contains(currentStatus)){
					statusString = currentStatus.getLabel(myLoginBean.getLocale());

					out.println("<tr class=\"mxtable-sel-0\">");
					out.println((new StringBuffer()).append("    <td align=\"left\" class='mxtable-content'><img src='").append(currentStatus.getIcon()).append("'> ").append(statusString).append("</td>").toString());

					// build a link for Servers by status
					int numServers = systemStatusCounts[x][0];
					// A plain assignment restarts the row sum at the server cell, and every later
					// cell adds to it. The server cell must therefore stay first, or the previous
					// row's sum would leak into this one.
					totalCntByStatus = numServers;
					totalCntByDvcType[0] += numServers;
					// The resource key is the category prefix plus the status code. The resulting
					// text serves as both the tooltip suffix and the list name passed to loadList.
					listName = getResourceString((new StringBuffer()).append("systemTable.servers.status.").append(currentStatusCode).toString());
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_SERVER_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numServers).append("</a></td>").toString());

					// build a link for clusters by status
					int numClusters = systemStatusCounts[x][1];
					totalCntByStatus += numClusters;
					totalCntByDvcType[1] += numClusters;
					listName = getResourceString((new StringBuffer()).append("systemTable.clusters.status.").append(currentStatusCode).toString());
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_CLUSTER_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numClusters).append("</a></td>").toString());

					// build a link for clients by status
					int numClients = systemStatusCounts[x][2];
					totalCntByStatus += numClients;
					totalCntByDvcType[2] += numClients;
					listName = getResourceString((new StringBuffer()).append("systemTable.clients.status.").append(currentStatusCode).toString());
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_CLIENT_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numClients).append("</a></td>").toString());

					// Column 3 is IDX_NETWORKING; the same literal-index rule applies to printers
					// (4) and other (5) below.
					int networkingSum = systemStatusCounts[x][3];
					totalCntByStatus += networkingSum;
					totalCntByDvcType[3] += networkingSum;
					listName = getResourceString((new StringBuffer()).append("systemTable.networking.status.").append(currentStatusCode).toString());
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_NETWORKING_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(networkingSum).append("</a></td>").toString());

					int numPrinters = systemStatusCounts[x][4];
					totalCntByStatus += numPrinters;
					totalCntByDvcType[4] += numPrinters;
					listName = getResourceString((new StringBuffer()).append("systemTable.printers.status.").append(currentStatusCode).toString());
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_PRINTER_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numPrinters).append("</a></td>").toString());
					
					int numOther = systemStatusCounts[x][5];
					totalCntByStatus += numOther;
					totalCntByDvcType[5] += numOther;
					listName = getResourceString((new StringBuffer()).append("systemTable.other.status.").append(currentStatusCode).toString());
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_OTHER_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numOther).append("</a></td>").toString());

					// build total by status link
					listName = getResourceString((new StringBuffer()).append("systemTable.byStatus.").append(currentStatusCode).toString());
					// The row-total cell pairs the total grouping code with this row's status. It
					// shows the sum of the six cells just printed; for the example above that is
					// 5.
					listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_TOTAL_STATUS_RESULTS, currentStatusCode );
					out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(totalCntByStatus).append("</a></td>").toString());
				}
			}

   // Totals-row labels, in the same column order as overviewLinkCode, so nameOfDvcTypeList[y] and
   // overviewLinkCode[y] describe the same column.
   nameOfDvcTypeList = new String[]{getResourceString("systemTable.servers.status.all"),
		   				 getResourceString("systemTable.clusters.status.all"),
		   				 getResourceString("systemTable.clients.status.all"),
		   				 getResourceString("systemTable.networking.status.all"),
		   				 getResourceString("systemTable.printers.status.all"),
		   				 getResourceString("systemTable.other.status.all")};

			// The totals row is printed after all status rows, because it needs the column sums
			// those rows accumulated.
			out.println("<tr>");
			out.println((new StringBuffer()).append("    <td class=\"mxtable-total\">").append(getResourceString("table.label.total")).append("</td>").toString());
			
			// Each column total is the sum of that column over every status row. totalDevices adds
			// up the six column totals, so it equals the sum of all counted cells. Rows dropped by
			// the index lookup appear in no total.
			for (int y=0; y<NUM_OVERVIEW_TYPES; y++) {
				listName = nameOfDvcTypeList[y];
				listLoadUrl = buildListUrl(listName, listType, overviewLinkCode[y], MxQueryController.OVERVIEW_STATUS_DONT_CARE );
				out.println((new StringBuffer()).append("    <td class='mxtable-total mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(totalCntByDvcType[y]).append("</a></td>").toString());
				totalDevices += totalCntByDvcType[y];
			}
			// build by status URL link
			listName = getResourceString("systemTable.total");
			// The grand-total link pairs the total grouping code with OVERVIEW_STATUS_DONT_CARE,
			// so it is not tied to a single status.
			listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_TOTAL_STATUS_RESULTS, MxQueryController.OVERVIEW_STATUS_DONT_CARE );
			out.println((new StringBuffer()).append("    <td class='mxtable-total mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(totalDevices).append("</a></td>").toString());
			out.println("</tr>");

		}
		catch (SQLException ex) {
			// Errors are logged and not rethrown, so the page keeps whatever HTML was printed
			// before the failure.
			MxBean.printExceptionInfo(ex, getClass());
		}
		catch (Exception ex) {
			MxBean.printExceptionInfo(ex, getClass());
		}
		// Close the connection, statement, and result set
		finally{
			try{
				// The result set and statement are closed in their own try, so a failure while
				// closing them still lets the connection release below run.
				if(rSet != null)rSet.close();
				if(statement != null){
					statement.close();
				}
			}catch(SQLException sqle){
				MxBean.printExceptionInfo(sqle, getClass());
			}
			try {
				// Returns the connection to the default database, the same source getConnection
				// drew it from.
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle){
				MxBean.printExceptionInfo(sqle, getClass());
			}
		}

	}
	
	/**
	 * This method uses the NOTICES database table to retrieve events.
	 * @param out the JspWriter stream
	 */
	public void displayEvntOverviewTable(JspWriter out) throws ServletException, IOException {
		Connection myConnection = null;
		Statement statement     = null;
		ResultSet rSet          = null;

		
		try{
			// A copy of every severity, sorted by its natural order and then reversed into
			// descending order. A severity's position in this list is both its display row and its
			// matrix row index.
			ArrayList<AlertSeverity> statusStringCodes = new ArrayList<AlertSeverity>(AlertSeverity.getAllEntries());
			Collections.sort(statusStringCodes);
			Collections.reverse(statusStringCodes);
			// An array to hold the counts of device types.  Each device type has a corresponding index in the array
			int[][] eventStatusCounts = new int[NUM_STATUSES][NUM_OVERVIEW_TYPES];
			
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("OverviewBean.EventStatusTable");
			statement = myConnection.createStatement();
			
			// Collect the number of all stored active events.
			StringBuffer sb = new StringBuffer(150);
			// Joins each device to its notices, drops notices whose state is CLEARED, and counts
			// the remaining notices per (severity, product type) pair.
			sb.append(" SELECT NoticeSeverity, ProductType, count(ProductType) FROM devices ");
			sb.append("JOIN notices ON devices.deviceKey = notices.deviceKey and state!=");
			sb.append(AlertState.CLEARED.getEventStateId());
			// Same user scoping as the device query: only devices with an authorization row for
			// this user's GUID are counted.
			if(MxQueryController.getDefaultController().getIsQueryScopingEnabled()){
				sb.append(" JOIN consolidatedNodeAuths ON devices.mxGuid = consolidatedNodeAuths.NodeId and consolidatedNodeAuths.userID = '");
				sb.append(myLoginBean.getMxUser().getObjectID().getGUID().toString());
				sb.append("' ");
			}
			// The ORDER BY does not affect the output, for the same reason as in the device table:
			// rows are placed by index.
			sb.append(" GROUP BY NoticeSeverity, ProductType ORDER BY NoticeSeverity DESC");
			
			// run the query and get the results
			rSet = MxQueryController.getDefaultController().runQueryWithResults(statement, sb.toString());

			// step through the result set
			while(rSet.next()){
				// Only ArrayIndexOutOfBoundsException is caught per row. Any other exception
				// leaves the loop for the outer catch, which ends the method before any table row
				// is printed.
				try{
					int severityCode = rSet.getInt(1);
					int idxSysType = rSet.getInt(2);
					int numEvents = rSet.getInt(3);
					// When the code maps to no severity, foundSev is null, indexOf gives -1, and
					// the null check below skips the row instead of indexing with -1.
					AlertSeverity foundSev = AlertSeverity.getSeverity(severityCode);
					int idxStatus = statusStringCodes.indexOf(foundSev);

					// add the return values to the corresponding device type counts in the array
					if (foundSev != null) {
						// Same first-match category order as the device table, with unmatched
						// product types counted as Other.
						if(NodeTypeMapper.getServerOverviewTypes().contains(new Integer(idxSysType))){
							eventStatusCounts[idxStatus][IDX_SERVERS]+= numEvents;
						} else if(NodeTypeMapper.getClusterOverviewTypes().contains(new Integer(idxSysType))){
							eventStatusCounts[idxStatus][IDX_CLUSTERS]+= numEvents;
						} else if(NodeTypeMapper.getClientOverviewTypes().contains(new Integer(idxSysType))){
							eventStatusCounts[idxStatus][IDX_CLIENTS]+= numEvents;
						} else if(NodeTypeMapper.getNetworkingOverviewTypes().contains(new Integer(idxSysType))){
							eventStatusCounts[idxStatus][IDX_NETWORKING]+= numEvents;
						} else if(NodeTypeMapper.getPrinterOverviewTypes().contains(new Integer(idxSysType))){
							eventStatusCounts[idxStatus][IDX_PRINTERS]+= numEvents;
						} else {
							eventStatusCounts[idxStatus][IDX_OTHER]+= numEvents;
						}
					}
				} catch(ArrayIndexOutOfBoundsException e) { 
					MxBean.printExceptionInfo(e, getClass());
				}
			}
			
			// x keeps track of the event severity counts on the vertical axis of the table
			// y keeps track of the device type counts on the horizontal axis of the table
			int totalCntByStatus = 0;
			// As in the device table, the row sum restarts for each severity and the column sums
			// add up across all severities.
			int[] totalCntByDvcType = new int[NUM_OVERVIEW_TYPES];

			String listName = "",
			       statusString = "",
			       nameOfEventType[],
			       listType = "EventViews",
			       listLoadUrl = "";

			// tooltip preface from the resource properties for overview
			String tooltipPreface = (new StringBuffer()).append(getResourceString("table.link.tooltip.preface")).append(" ").toString();

			// x is vertical axis , y is horizontal axis
			for(int x=0; x<statusStringCodes.size(); x++){
				AlertSeverity currentSeverity = statusStringCodes.get(x);
				// Looks up the row position of the current severity; with distinct list entries
				// this is x itself.
				int idxStatus = statusStringCodes.indexOf(currentSeverity);
				
				statusString = currentSeverity.getLabel(myLoginBean.getLocale());
					
				out.println("<tr class=\"mxtable-sel-0\">");
				out.println((new StringBuffer()).append("    <td align=\"left\" class='mxtable-content'><img src='").append(currentSeverity.getIcon()).append("'> ").append(statusString).append(" </td>").toString());

				// build a link for Servers by status
				int numServers = eventStatusCounts[idxStatus][IDX_SERVERS];
				// A plain assignment restarts the row sum, so the server cell has to stay the
				// first one added.
				totalCntByStatus = numServers;
				totalCntByDvcType[0] += numServers;
				
				// The resource keys and link status use the severity's getNoticeSeverity value,
				// not its list position. This value is the same kind of code that the query
				// grouped on and getSeverity mapped back.
				listName = getResourceString((new StringBuffer()).append("eventTable.servers.status.").append(currentSeverity.getNoticeSeverity()).toString());
				listLoadUrl = buildListUrl(listName, listType,  MxQueryController.OVERVIEW_SERVER_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numServers).append("</a></td>").toString());


				// build a link for Clusters by status
				int numClusters = eventStatusCounts[idxStatus][IDX_CLUSTERS];
				totalCntByStatus += numClusters;
				totalCntByDvcType[1] += numClusters;
				listName = getResourceString((new StringBuffer()).append("eventTable.clusters.status.").append(currentSeverity.getNoticeSeverity()).toString());
				listLoadUrl = buildListUrl(listName, listType,  MxQueryController.OVERVIEW_CLUSTER_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numClusters).append("</a></td>").toString());

				int numClients = eventStatusCounts[idxStatus][IDX_CLIENTS];
				totalCntByStatus += numClients;
				totalCntByDvcType[2] += numClients;
				listName = getResourceString((new StringBuffer()).append("eventTable.clients.status.").append(currentSeverity.getNoticeSeverity()).toString());
				listLoadUrl = buildListUrl(listName, listType,  MxQueryController.OVERVIEW_CLIENT_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numClients).append("</a></td>").toString());

				// Literal indexes 3 and 4 here stand for IDX_NETWORKING and IDX_PRINTERS.
				int networkingSum = eventStatusCounts[idxStatus][3];
				totalCntByStatus += networkingSum;
				totalCntByDvcType[3] += networkingSum;
				listName = getResourceString((new StringBuffer()).append("eventTable.networking.status.").append(currentSeverity.getNoticeSeverity()).toString());
				listLoadUrl = buildListUrl(listName, listType,  MxQueryController.OVERVIEW_NETWORKING_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(networkingSum).append("</a></td>").toString());

				
				int numPrinters = eventStatusCounts[idxStatus][4];
				totalCntByStatus += numPrinters;
				totalCntByDvcType[4] += numPrinters;
				listName = getResourceString((new StringBuffer()).append("eventTable.printers.status.").append(currentSeverity.getNoticeSeverity()).toString());
				listLoadUrl = buildListUrl(listName, listType,  MxQueryController.OVERVIEW_PRINTER_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numPrinters).append("</a></td>").toString());

				
				int numOther = eventStatusCounts[idxStatus][IDX_OTHER];
				totalCntByStatus += numOther;
				totalCntByDvcType[IDX_OTHER] += numOther;
				listName = getResourceString((new StringBuffer()).append("eventTable.other.status.").append(currentSeverity.getNoticeSeverity()).toString());
				listLoadUrl = buildListUrl(listName, listType,  MxQueryController.OVERVIEW_OTHER_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(numOther).append("</a></td>").toString());

				
				// build by status link
				listName = getResourceString((new StringBuffer()).append("eventTable.byStatus.").append(currentSeverity.getNoticeSeverity()).toString());
				// The row total is the sum of the six cells above, linked with the total grouping
				// code and this severity.
				listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_TOTAL_STATUS_RESULTS, currentSeverity.getNoticeSeverity());
				out.println((new StringBuffer()).append("    <td class='mxtable-content mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(totalCntByStatus).append("</a></td>").toString());
			}
			
			// Column labels in overviewLinkCode order, so each totals cell gets the matching
			// grouping code.
			nameOfEventType = new String[]{getResourceString("eventTable.servers.status.all"),
					getResourceString("eventTable.clusters.status.all"),
					getResourceString("eventTable.clients.status.all"),
					getResourceString("eventTable.networking.status.all"),
					getResourceString("eventTable.printers.status.all"),
					getResourceString("eventTable.other.status.all")};
			// The grand total is the sum of the six column totals, which equals every counted
			// active notice.
			int totalEvents=0;

			out.println("<tr>");
			out.println((new StringBuffer()).append("    <td class=\"mxtable-total\">").append(getResourceString("table.label.total")).append("</td>").toString());


			for (int y=0; y<NUM_OVERVIEW_TYPES; y++) {
				listName = nameOfEventType[y];
				// Column totals link with OVERVIEW_STATUS_DONT_CARE, so each covers all severities
				// in that category.
				listLoadUrl = buildListUrl(listName, listType, overviewLinkCode[y], MxQueryController.OVERVIEW_STATUS_DONT_CARE );
				out.println((new StringBuffer()).append("    <td class='mxtable-total mxtable-number'><A href=\"").append(listLoadUrl).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(totalCntByDvcType[y]).append("</a></td>").toString());
				totalEvents += totalCntByDvcType[y];
			}
			// build by status URL link
			listName = getResourceString("eventTable.total");
			// The grand-total link pairs the total grouping code with OVERVIEW_STATUS_DONT_CARE,
			// covering every category and severity.
			listLoadUrl = buildListUrl(listName, listType, MxQueryController.OVERVIEW_TOTAL_STATUS_RESULTS, MxQueryController.OVERVIEW_STATUS_DONT_CARE );
			out.println((new StringBuffer()).append("    <td class='mxtable-total mxtable-number'><A href=\"").append(listLoadUrl.toString()).append("\" TITLE='").append(tooltipPreface).append(listName).append("'>").append(totalEvents).append("</a></td>").toString());
			out.println("</tr>");

		} catch (SQLException e) {
			// Failures are logged and swallowed, leaving partial HTML on the page.
			MxBean.printExceptionInfo(e, getClass());
		} catch (Exception e) {
			MxBean.printExceptionInfo(e, getClass());
		} finally {
			try{
				// Same cleanup order as the device table: result set, then statement, then
				// connection, with the release kept in its own try.
				if(rSet != null)rSet.close();
				if(statement != null){
					statement.close();
				}
			}catch(SQLException sqle){
				MxBean.printExceptionInfo(sqle, getClass());
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException sqle){
				MxBean.printExceptionInfo(sqle, getClass());
			}
		}
	}
	
	/**
	 * Builds a javascript: href that calls loadList with the list type, the grouping code as a
	 * bare number, and the status code and list name in single quotes. For example ("All",
	 * "DeviceViews", 7, 2) gives javascript:loadList('DeviceViews', 7, '2', 'All'); the list name
	 * is inserted exactly as the resource string gives it.
	 */
	private String buildListUrl(String listName, String listType, int ovwGroupingCode, int currentStatusCode ) {
		StringBuffer listLoadUrl = new StringBuffer();
		listLoadUrl.append("javascript:loadList('");
		listLoadUrl.append(listType);
		listLoadUrl.append("'");
		listLoadUrl.append(", ");
		listLoadUrl.append(ovwGroupingCode);
		listLoadUrl.append(", '");
		listLoadUrl.append(currentStatusCode);
		listLoadUrl.append("'");
		listLoadUrl.append(", '");
		listLoadUrl.append(listName);
		listLoadUrl.append("');");
		return listLoadUrl.toString();
	}
	
}
