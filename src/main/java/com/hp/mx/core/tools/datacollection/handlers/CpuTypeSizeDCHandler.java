/*
 * Turns SNMP CPU readings into text and stores them, first through the inherited string handler
 * and then as one column of a per-processor row in DB_DeviceCpu. parseRetrievedSNMPData builds the
 * response, turning the table index from the OID into an index string and, for the CpuSpeed item,
 * the value into an integer string. writeData then calls the parent writer and, when the item
 * names a handler field, hands the parsed text and index to updateCpuInfo. updateCpuInfo updates
 * the row for the device and CPU index if it exists, or inserts one otherwise, and then tells the
 * node controller that the node's stored data changed.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CpuTypeSizeDCHandler extends GenericStringHandler
{
  public PolledDataResponse parseRetrievedSNMPData(
                                     SnmpResponseVarBind vb, 
                                     DCPolledItems dcObject) {
     String indexStr="";
     try {
       // The index is whatever follows the item's OID plus its dot, e.g. OID "1.3.6.1.5.2" for
       // item OID "1.3.6.1.5" gives "2"; an OID with nothing after the base makes substring throw,
       // which the catch turns into an empty index.
       indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+1);
     } catch (StringIndexOutOfBoundsException e) {
       indexStr = ""; // no index present
     }
     // Items configured as unindexed drop any suffix, so all their responses share the empty
     // index.
     if (dcObject.getIndexInfo()==DCPolledItems.DC_INDEX_NONE)
       indexStr = "";

     String fieldName = dcObject.getHandlerInfo();
     PolledDataResponse thisResp = null;
     // Only the CpuSpeed field swaps the displayed value for the integer form, so updateCpuInfo
     // can later parse it as a long; every other case keeps the raw value for both strings.
     if ((fieldName == null)||(fieldName.length()<=0))
         thisResp = new PolledDataResponse(vb.getValue(),
                                           vb.getValue(),
                                           indexStr,
                                           dcObject);
     else if (fieldName.equals("CpuSpeed"))
         thisResp = new PolledDataResponse(vb.getValue(),
                                           vb.getIntValue()+"",
                                           indexStr,
                                           dcObject);
     else 
         thisResp = new PolledDataResponse(vb.getValue(),
                                           vb.getValue(),
                                           indexStr,
                                           dcObject);

    thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
    return thisResp;
  }
/**
 * Write generic collected data, and then update the CPU table if necessary.
 *
 * @param device The device whose data you're writting
 * @Param DeviceKey The DeviceKey for this node
 * @param parsedResponse Response with the info you want to write
 * @param dcObject The data collection object that this data collection
 *              was set to get.
 * @param optStorage Optional storage required by this DC class
 * @Param myTask a reference to a running task thread ... used to
 *               see if this thread is canceled.
 * @returns success of writting the data.
 */
    public boolean writeData(MxNode device, int DeviceKey, 
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject,
                             List optStorage,
                             MxRunnableTask myTask)
    {
        boolean retVal = true;
        String fieldName = null;

        // The parent write always runs first, but when a handler field is set, its result is
        // replaced by updateCpuInfo's result.
        retVal = super.writeData(device, DeviceKey, parsedResponse, dcObject, optStorage, myTask);

        fieldName = dcObject.getHandlerInfo();
        if ((fieldName!=null)&&(fieldName.length()!=0)) {
          String textToWrite = parsedResponse.getParsedResponseString();
          String indexStr = parsedResponse.getIndexString();
          return updateCpuInfo(device, DeviceKey, textToWrite, indexStr, fieldName);
        }
        return retVal;
    }

    public static boolean updateCpuInfo(MxNode device, int DeviceKey,
                                        String valueToWrite,
                                        String indexStr,
                                        String fieldName)
    {
      Connection myConnection = null;
      ResultSet rSet = null;
      PreparedStatement stmt = null;

      boolean retVal = true;
      String InsBlanksFieldName = null;
      String AllFields = "CpuName CpuSpeed";
      // Matching is a substring search on this space-separated list; a field not found leaves the
      // table untouched and still reports success.
      int pos1 = AllFields.indexOf(fieldName);
      if (pos1==-1) 
          return retVal;   // nothing in there for us
        // fill in the missing values with blanks
      StringBuffer temp= new StringBuffer(AllFields.substring(0,pos1)).append(AllFields.substring(pos1+fieldName.length()));
      // Holds the list minus the written field, i.e. the other column, which an insert fills with
      // a blank: "CpuName" leaves " CpuSpeed", and "CpuSpeed" leaves "CpuName ".
      InsBlanksFieldName = temp.toString();
      int CpuIndex = 0;
      try {
          // A missing or non-numeric index, such as the empty one from an unindexed item, maps to
          // CPU 0.
          CpuIndex = Integer.parseInt(indexStr);
      } catch (NumberFormatException ex) {
            CpuIndex=0; // assume only one
      }
      try {
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCSysInfoWriteHandler");
        stmt = myConnection.prepareStatement("select DeviceKey from DB_DeviceCpu where DeviceKey=? and CpuIndex=?");
        stmt.setInt(1, DeviceKey);
        stmt.setInt(2, CpuIndex);
        rSet = stmt.executeQuery();
        // MS-SQL default
        String dateStr="getDate()";
        // The timestamp is spliced into the SQL as an expression, chosen by database: getDate() by
        // default, current_timestamp for PostgreSQL, and for Oracle a literal built from this
        // machine's clock in a 12-hour format with AM/PM and zone offset.
        if( MxCMS.isPostgreSQL() ){
           dateStr="current_timestamp";
        } else if (MxCMS.isOracle() ) {
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z", Locale.ENGLISH);
          String tsStr = sdf.format(new Date());
          dateStr = "TO_TIMESTAMP_TZ('"+tsStr+"','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')";
        }
        if ( rSet.next() == true) {
          rSet.close();
          rSet = null;
          // The lookup statement is closed before stmt is reassigned, so the finally block only
          // has to close whichever statement was prepared last.
          stmt.close();
          stmt = null;
          String textToWrite = valueToWrite;
          // Values longer than 255 characters are cut to their first 254.
          if(textToWrite.length()>255)
               textToWrite = textToWrite.substring(0,254);
          stmt = myConnection.prepareStatement("update DB_DeviceCpu set "+
                               fieldName+"=?"+
                               ", UpdateTime = "+dateStr+
                               " where DeviceKey=? and CpuIndex=?"
                               );
          // CpuSpeed is bound as a long after trimming; a non-numeric value throws
          // NumberFormatException, which the general catch below logs and turns into a false
          // return.
          if (fieldName.equals("CpuSpeed")) 
            stmt.setLong(1, Long.parseLong(textToWrite.trim()));
          else 
            stmt.setString(1, textToWrite);
          stmt.setInt(2, DeviceKey);
          stmt.setInt(3, CpuIndex);
          stmt.executeUpdate();
        }  else {
          rSet.close();
          rSet = null;
          stmt.close();
          stmt = null;
          String textToWrite = valueToWrite;
          if(textToWrite.length()>255)
               textToWrite = textToWrite.substring(0,254);
          // Each insert sets both columns: CpuSpeed gets the value and CpuName gets an empty
          // string, or the reverse with CpuSpeed set to 0.
          if (fieldName.equals("CpuSpeed")) {
            stmt = myConnection.prepareStatement("insert into DB_DeviceCpu (DeviceKey, UpdateTime, CpuIndex, "+
                                fieldName+","+InsBlanksFieldName +") "+
                                " values (?, "+
                                dateStr+", ?"+
                                ", ?, ''"+
                                ")");
            stmt.setLong(3, Long.parseLong(textToWrite.trim()));
          } else {
            stmt = myConnection.prepareStatement("insert into DB_DeviceCpu (DeviceKey, UpdateTime, CpuIndex, "+
                                fieldName+","+InsBlanksFieldName +") "+
                                " values (?, "+
                                dateStr+", ?"+
                                ", ?, 0"+
                                ")");
            stmt.setString(3, textToWrite);
          }
          // In both insert forms, parameter 1 is the device key, 2 the CPU index and 3 the value,
          // following the placeholder order in the values list.
          stmt.setInt(1, DeviceKey);
          stmt.setInt(2, CpuIndex);
          stmt.executeUpdate();
        }

        try{
          // Runs only after a successful update or insert; a node that the controller does not
          // know is ignored.
          MxNodeController controller = MxNodeController.getDefaultControllerNoEx();
          controller.informNodeDbDataChanged(new MxCoreTransaction(), device );
        } catch (MxUndefinedNodeException ex){
          // if there isn't a node of this type, not the end of the world
        }

      } catch (SQLException sqle) {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:CPUH: SQL Exception "+sqle);
        retVal = false;
      } catch (Exception sqle) {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:CPUH: Exception "+sqle);
        retVal = false;
      } finally {
        // Closes whatever result set or statement is still open on any path; a failure here is
        // only logged and does not change the result.
        try{
          if (rSet != null) {
            rSet.close();
            rSet = null;
          };
          if (stmt != null) {
            stmt.close();
            stmt = null;
          };
        } catch (SQLException sqle) {
          DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"DatabaseError:Data Collection gen handler  "+sqle);
        }
        try{
          // Returns the connection to the default database on every path, including after a failed
          // query.
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }catch (java.sql.SQLException sqle){}
      }
     
      return retVal;
    }

    
}
