/*
 * Writes one service-notice status record to the ServiceNotices table, choosing insert,
 * conditional update or delete from the database status code carried by the stored
 * ServStatusObject. setServiceEvent must be called before determineOutputState, because
 * determineOutputState reads that object directly. A connection is taken from the default database
 * and always released in the finally block. SQL errors are only logged, so the method returns true
 * whenever the task was not cancelled.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
*	This class implements the ManagementAutomatableAdapter.
*	It is responsible for updating database according to the
*	network response to an HTTP transaction.
 */

public class SADbUpdater extends ManagementAutomatableAdapter
{
	/**
	*	Returns the component name.
	*/

	public String ComponentName()
	{
		return new String ("Service DB Update");
	}


	private ServStatusObject		ServStatus;
  	public static DebugSubsystem Services = new DebugSubsystem(SADbUpdater.class, "Services"); 
	public int		ServiceDBStatus;
	/**
	*
	*	Checks if a Service notice object is in the database
	*	if it updates the status, if not inserts a new 
	*	DB record
	*/
	public boolean determineOutputState (boolean comingFromPath)
	{
		// A cancelled task returns false without opening a connection or touching the table.
		if (!comingFromPath)
		{
			DebugOutput.log(Services, 15, "DBUpadter:Service Notification task was cancelled..");
			return false;
		}
		ResultSet ResSet = null;
		PreparedStatement Stmt = null;
		Connection con = null;
		long lseqnum;
		String seqnum = null;
		String		sSQL;

		// Kept in a public field, so after a call it holds the code of the last object processed.
		ServiceDBStatus = ServStatus.getServiceDBStatus();
		try 
		{
			con = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.SADbUpdater:98");

			if(ServiceDBStatus == Service.SERVICENOTICEINIT){
  				  // The insert maps the provider name to its numeric ID and stores the service ID
  				  // and event URL as strings through String.valueOf.
  				  sSQL = "INSERT INTO ServiceNotices (NoticeID,ProviderID,ServiceID,SequenceNumber,EventStatus,EventURL) VALUES (?, ?, ?, ?, ?, ?);";
				Stmt = con.prepareStatement(sSQL);
				Stmt.setInt(1, ServStatus.getNoticeID());
				Stmt.setInt(2, ServStatus.getnProviderID(ServStatus.getProviderName()));
				Stmt.setString(3, String.valueOf(ServStatus.getServiceID()));
				Stmt.setLong(4, ServStatus.getSeqNumber());
				Stmt.setInt(5, ServStatus.getServiceStatus());
				Stmt.setString(6, String.valueOf(ServStatus.getEventURL()));
				Stmt.executeUpdate();
				DebugOutput.log(Services, 15, "DBUpadter:Insert ServiceNotices NoticeID="+ServStatus.getNoticeID());
			}else if(ServiceDBStatus == Service.SERVICENOTICEUPDATE){
				// The stored sequence number is read as text and trimmed before parsing, so a
				// stored " 5" becomes 5. An incoming 6 rewrites the row, while 5 or 4 leaves it as
				// it is. If there is no row, or the stored value is null or empty, nothing is
				// written.
				sSQL = "select SequenceNumber from ServiceNotices where NoticeID = ? ;";
				Stmt = con.prepareStatement(sSQL);
				Stmt.setInt(1, ServStatus.getNoticeID());
				ResSet = Stmt.executeQuery(); 
				lseqnum = 0;
				if(ResSet.next()){
					seqnum = ResSet.getString(1);
					if(seqnum != null && seqnum.length() > 0){
						seqnum = seqnum.trim();
						lseqnum = Long.parseLong(seqnum);
						// only a newer sequence number replaces the stored status
						if(lseqnum < ServStatus.getSeqNumber()) {
				  			sSQL = "UPDATE ServiceNotices SET EventStatus = ?, "+
								"EventURL = ?, "+
								"ServiceID = ?, "+
								"SequenceNumber = ? "+
								"WHERE NoticeID = ?;";
							// The update uses its own statement, closed in its own finally, so the
							// select statement stays open until after the result set is closed.
							PreparedStatement UpdStmt = con.prepareStatement(sSQL);
							try {
								UpdStmt.setInt(1, ServStatus.getServiceStatus());
								UpdStmt.setString(2, String.valueOf(ServStatus.getEventURL()));
								UpdStmt.setString(3, String.valueOf(ServStatus.getServiceID()));
								UpdStmt.setLong(4, ServStatus.getSeqNumber());
								UpdStmt.setInt(5, ServStatus.getNoticeID());
								UpdStmt.executeUpdate();
							} finally {
								UpdStmt.close();
							}
							DebugOutput.log(Services, 15, "DBUpadter:UpDate ServiceNotices NoticeID="+
							ServStatus.getNoticeID()+"Status="+ServStatus.getServiceStatus());
						}
					}
				}
				// Nulled after closing so the finally block does not close it a second time.
				ResSet.close();
				ResSet = null;
			}else if(ServiceDBStatus == Service.SERVICENOTICEDELETE){
				sSQL = "DELETE FROM ServiceNotices WHERE NoticeID = ?;";
				Stmt = con.prepareStatement(sSQL);
				Stmt.setInt(1, ServStatus.getNoticeID());
				Stmt.executeUpdate();
				DebugOutput.log(Services, 15, "DBUpadter:Delete ServiceNotices NoticeID="+ServStatus.getNoticeID());
			}

			Stmt.close();
			// Nulled for the same reason, leaving the finally block only resources that a thrown
			// exception left open.
			Stmt = null;
		}catch ( SQLException  e) {
			// An SQL failure is only logged at level 15, and the caller still receives true.
			DebugOutput.log(Services, 15, "***** DBUpadter:Excception in SADbUpdater 1.\n");
		}finally{
			try{
				if(ResSet != null)
					ResSet.close();

				if(Stmt != null)
					Stmt.close();
			}catch(Exception e){
				DebugOutput.log(Services, 15, "***** DBUpadter:Excception in SADbUpdater close stmt.\n");
			}
			try{
				if(con != null ){
					// The connection goes back to the default database whichever branch ran, and
					// errors during release are ignored.
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				}
			}catch(Exception e){}
		}

		return true;

	}

	public void destroy() 
	{
	}

	public void start() 
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
	}


	/**
	 * Stores the status object that the next determineOutputState call writes.
	 */
	public void setServiceEvent(ServStatusObject	sEvent)
	{
		ServStatus = sEvent;
	}


    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class class$com$hp$mx$partner$services$SADbUpdater;
}
