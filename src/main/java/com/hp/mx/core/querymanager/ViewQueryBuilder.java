package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.datamodel.ServerQueryViewHandler;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxCMS;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * ViewQueryBuilder is the asynchronous job
 *  handler for a view. It runs the view's
 *  SQL query on its own thread and passes
 *  each row read to the ServerQueryViewHandler,
 *  informing it when the job has completed.
 */
public final class ViewQueryBuilder implements Runnable , TimerListener {
	// Constants

    /** Current build was aborted and is now invalid*/
	public static final int PROCESS_ARBORTED = 1000;
    /** Error: unable to execute the given SQL statement*/
	public static final int INVALID_QUERY = 1001;

	// Data members.
	private int viewId = 0;
	private ServerQueryViewHandler processHandler = null;
	private boolean abort = false;  // set to stop processing
	private boolean processInprogress = false;
	private int operationStatus = 0;		// Success or Fail
	/**
	 * Only a positive interval re-arms the timer after a run.
	 */
	private int refreshInterval = 0;	// set to 0 to stop updating view
	private MxQueryController queryController = null;									
	/**
	 * Static, so preProcess() and query execution are serialized across all view builders in the
	 * process.
	 */
	private static Integer associatedDeviceDataTableLock = new Integer(0);

	/**
	 * Constructor to create the view query builder.
	 *
	 * Parameters:
	 *      dataHandler:  the handler that receives the query results
	 *      viewId:       the id of the view being built
	 *      vc:           the view context (not used)
	 */
	public ViewQueryBuilder( ServerQueryViewHandler dataHandler, int viewId, ViewContext vc ) {
		this.viewId = viewId;
		processHandler = dataHandler;
		try {
			queryController = MxQueryController.getDefaultController();
		} catch ( MxObjectPersistenceException e ) {
			if (viewDebug.check(10)) DebugOutput.log(viewDebug, 5, "VQBuilder - error retrieving query controller - " + e );
		}
	}

	/**
	 * Stop all processing on this object.
	 */

	public void stop() {
		if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 10, "VQBuilder. Current view " + viewId + " is closed");
		try {
			IntervalTimer.removeTimerListener(this);
			if ( processInprogress)  {
				// Blocks the caller for up to 10 x 500 ms = 5 s while the run loop notices the
				// abort flag.
				abort();
			}
			// A run still in progress after stop() can hit NullPointerException in its finally
			// block when it calls endProcess.
			processHandler = null;
		} catch (Exception e ) {
			viewDebug.error("\nVQBuilder.stop:" + e);
            viewDebug.exception(e);
		}
	}

	/**
	 * Start doing the processing on a new thread.
	 */

	public synchronized void start() {
		if ( processHandler != null ) {
			if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 10, "	VQBuilder: Start new view builder thread for View " + viewId + " id " + this);
			processInprogress=true;
			Runnable2.runThis(this);
		} else if ( DebugOutput.debugEnabled ) {
			DebugOutput.log(viewDebug, 10, "VQBuilder: id " + this + ". Start Invalid view handler");
		}
	}

	public void abort() {
		if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 10, "VQBuilder. Current view " + viewId + " is aborted");
		operationStatus = PROCESS_ARBORTED;
		abort = true;
		int count=0;
		// Waits at most 5 s, then clears processInprogress even if the worker has not finished, so
		// a later start() can overlap it.
		while ( count < 10 && processInprogress ) {
			try {
				Thread.sleep(500);
			} catch ( Exception ex) {}
			count++;
		}
		processInprogress = false;
	}


	public boolean IsBuildInProgress(){
		return processInprogress;
	}

	// Interval timer processing
	public void setRefreshInterval(int interval ) {
		setInterval(interval);
	}

	public int getRefreshInterval () {
		return getInterval();
	}

	public ServerQueryViewHandler getViewHandler() { return processHandler; }

	public void run() {
		long stTime = System.currentTimeMillis();
		if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 10, "VQBuilder: " + this + " . Start     	" + stTime);
		synchronized (associatedDeviceDataTableLock) {
			processHandler.preProcess();
		}
		if (viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "VQBuilder: id " + this + ". before GetQuery  	" + (System.currentTimeMillis()-stTime));
		// Get the SQL query to fill the data set
		String query = processHandler.getQueryStatement();
		// An empty statement ends the job as INVALID_QUERY and never arms the refresh timer.
		if (query.length()==0) {
			operationStatus = INVALID_QUERY;
			processHandler.endProcess( operationStatus );
			processInprogress = false;
			if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 5, "VQBuilder. id " + this + ". *** Error Empty query statement ***");
			return;
		}
		if ( viewDebug.check(15) ) DebugOutput.log(viewDebug, 15, "VQBuilder: Have Query " + (System.currentTimeMillis()-stTime) + " Query= " + query );

		if ( !abort ) operationStatus = 0;
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		int readRecords = 0;

		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.ViewQueryBuilder:119");
			s = c.createStatement();

			if (viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "VQBuilder: id " + this + ". GotConnect	" + (System.currentTimeMillis()-stTime));
			synchronized (associatedDeviceDataTableLock) {
				rs = queryController.runQueryWithResults(s, query);
			}

			if (viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "VQBuilder: id " + this + ". Execution 	" + (System.currentTimeMillis()-stTime));
			// Null on a metadata error, which makes colTypes.length throw and lands in the generic
			// catch.
			int colTypes[] = getColumnTypes(rs);
			Vector newRow = new Vector(colTypes.length);
			// abort is checked per row, so an abort stops reading at the next row without
			// discarding rows already passed on.
			while (rs.next() && !abort) {
				readRecords++;
				newRow.removeAllElements();

				// Read the next record
				for(int pos=1; pos <= colTypes.length; pos++) {
					// Read the next value
					Object value = null;
					// Each column type maps to one Java class so the handler sees consistent row
					// values.
					switch(colTypes[pos - 1]) {
					case Types.SMALLINT:
					case Types.TINYINT:
					case Types.INTEGER:
					case Types.NUMERIC:
						// NUMERIC can exceed int range, so on Oracle a failed int read falls back
						// to a long.
						if ( MxCMS.isOracle()) {
							// On Oracle, fall back to a long when the value cannot be read as an int.
							try {
								value = new Integer(rs.getInt(pos));
							} catch ( SQLException sqle ) {
								value = new Long(rs.getLong(pos));
							} 
						} else {
							value = new Integer(rs.getInt(pos));								
						}
					
						break;

					case Types.BIGINT:
						value = new Long(rs.getLong(pos));
						break;

					case Types.BINARY:
						value = rs.getBytes(pos);						
						break; 					

					case Types.NVARCHAR:
					case Types.CHAR:
					case Types.VARCHAR:
						String tmpS = rs.getString(pos);
						if ( tmpS != null ) {
							int orSz = tmpS.length();
							value = tmpS.trim();
							int trSz = ((String)value).length();

							if (trSz < orSz) {
								// Copying the trimmed string detaches it from the larger original
								// buffer.
								value = new String((String)value);
							}
						} else {
							// SQL NULL becomes "" here, but the wasNull check below sets it back
							// to null.
							value = "";
						}
						
						break;

					case Types.TIME:
						java.sql.Time tmpTime = rs.getTime(pos);
						value = tmpTime == null ? null : new Timestamp(tmpTime.getTime());

						break;

					case Types.TIMESTAMP:
						String tmpTimeStr = rs.getString(pos);
						// Expects the JDBC escape format yyyy-mm-dd hh:mm:ss[.f...]; any other
						// form throws IllegalArgumentException.
						value = tmpTimeStr == null ? null : Timestamp.valueOf(tmpTimeStr);
						
						break;

					case Types.CLOB:
						Clob  cl = rs.getClob(pos);
						if ( cl != null ) {
							// CLOB positions are 1-based; casting the length to int assumes the
							// text is under 2^31 characters.
							value = cl.getSubString ( (long)1, (int) cl.length()).trim();
							if ( value == null ) value = new String();
						} else {
							 value  = "";
						}
					break;
					
					default:
						value = rs.getString(pos);
						viewDebug.warning( "NO MAPPING for sql data type " + colTypes[pos - 1] + " At " + pos );
					}

				   // The WasNull => get last read was a null
					if(rs.wasNull()) {
						value = null;
					}
					// Add the item to the row
					newRow.addElement(value);

					if ( viewDebug.check( 35 ) ) DebugOutput.log(viewDebug, 35, "IN VIEWQUERYBUILDER, column " + pos + " is " + value);
				}

				processHandler.processData( newRow );
			/* End reading and processing results set */
			}
		/* End of try */
		} catch(SQLException sqle) {
			viewDebug.error("VQBuilder: SQL Exception in Table Model Build\n" + sqle);
            viewDebug.exception(sqle);
			operationStatus = INVALID_QUERY;
			// These returns still run the finally block, so endProcess is called and
			// processInprogress cleared even on error.
			return;
		} catch(Exception exc) {
			viewDebug.error("VQBuilder: Exception in Table Model Build\n" + exc);
            viewDebug.exception(exc);
			operationStatus = INVALID_QUERY;
			return;
		} finally {
			if (viewDebug.check(10)) DebugOutput.log(viewDebug, 15, "VQBuilder. id " + this + ". Processed 	"+ readRecords + " records");
			if (viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "VQBuilder: id " + this + ". Processed 	" + (System.currentTimeMillis()-stTime));
			try {
				if ( rs != null ) {
					rs.close ();
				}
				if ( s != null ) {
					s.close ();
				}
			} catch(SQLException sql ) {
				if (viewDebug.check(5)) DebugOutput.log(viewDebug, 5, "VQBuilder.run - SQL error - " + sql );
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch(SQLException sql ) {
				if (viewDebug.check(5)) DebugOutput.log(viewDebug, 5, "VQBuilder.run - SQL error - " + sql );
			}
			// Notify that processing has ended on this
			// object. Also give the modeltable object a chance
			// to do its end processing tasks.
			processHandler.endProcess( operationStatus );

			processInprogress=false;
			if (viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "VQBuilder. id " + this + ". End       	" + (System.currentTimeMillis()-stTime));
			// Set timer to refresh sessions at set intervals.
			if (refreshInterval > 0 && !abort ) {
				refreshTimerStart();
			}
		}
	}

	/**
	 *  Return the names of the columns
	 *  of this resultset.
	 */
	String[] getColumns (ResultSet resultSet) {
		try {
            ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
			String[] columnNames = new String[columnCount];
			for(int column = 0; column < columnCount; column++) {
				columnNames[column] = metaData.getColumnLabel(column + 1);
			}
			return columnNames;
		}
		catch(SQLException sqle) {
			return null;
		}
	}

	/**
	 *  Return the SQL types of the columns
	 *  of this resultset.
	 */
	int[] getColumnTypes (ResultSet resultSet) {
		try {
            ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
			int[] columnTypes = new int[columnCount];
			for(int column = 0; column < columnCount; column++) {
				columnTypes[column] = metaData.getColumnType(column + 1);
			}
			return columnTypes;
		}
		catch(SQLException sqle) {
			return null;
		}
	}

    /**
     **  Start the refresh timer, or stop if aborted.
     **/
    public void refreshTimerStart() {
		if ( !abort ) {
		    if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 20, "VQBuilder: start ViewFreshTimer on view " + viewId + " id " + this);
			IntervalTimer.addTimerListener(this);
		} else {
			stop();
		}
    }

    /**
     **  Stop the refresh timer.
     **/
    public void refreshTimerStop() {
	    if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 20, "VQBuilder: stop ViewFreshTimer on view " + viewId );
        IntervalTimer.removeTimerListener(this);
    }

    /*
     **  Get the refresh interval.
     **/
    public int getInterval() {
        return refreshInterval;
    }

    /*
     **  Set the refresh interval.
     **/
    public void setInterval(int interval) {
        refreshInterval = interval;
    }

    /**
	 * Respond when the interval has lapsed.
	 */
    public void timerTriggered(TimerEvent e) {
		// The timer is one-shot per run: the listener is removed first and added back only when
		// the next run finishes.
		refreshTimerStop();
		if ( !abort ) {
			if (!processInprogress) {
				refreshTimerStop();
				// Assumes the handler is a TableModelHandler; any other ServerQueryViewHandler
				// throws ClassCastException.
				TableModelHandler handler = (TableModelHandler)processHandler;
				handler.setRefreshSession(true);
				if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 15, "VQBuilder: Timer starts refresh session.");
				start();
			}
		} else {
			stop();
		}
    }

	/**
	 * Ignored while a build is running or after an abort, so refresh requests are dropped rather
	 * than queued.
	 */
	public synchronized void refreshView() {
		if ( !processInprogress && !abort ) {
			refreshTimerStop();
			TableModelHandler handler = (TableModelHandler)processHandler;
			handler.setRefreshSession(true);
			if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 15, "VQBuilder: Update starts refresh session.");
			start();
		}
	}

	public static DebugSubsystem viewDebug = new DebugSubsystem(ViewQueryBuilder.class, "for details on the queries that are created " );
}
