package com.hp.mx.soap.v5_0.server;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.XeDateAndTime;
import java.io.File;
import java.io.IOException;
import org.apache.commons.codec.base64.Base64;

public class MxpiMain
{
	public static boolean PE_G_Debug = false;

	private static String pathInDir(String dirPath, String fileName) throws IOException {
		String fullPath = dirPath + File.separator + fileName;
		String base = new File(dirPath).getCanonicalPath();
		String target = new File(fullPath).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Error, Mxpi file name is outside its directory: " + fileName);
		}
		return fullPath;
	}


	public String [] hpsimExec (String logonToken, String command) throws Exception {

	// command		command string for hpsimExec method

    // validate the session token
    MxUser current_mxuser = validateLogonToken(logonToken).getMxUser();

    // make sure we have sufficient rights to execute
    checkPrivilege(
        logonToken,
        MxSubjectPrivilege.FULL_RIGHTS,
        "Error, Mxpi hpsimExec user has insufficient privileges for operation\r\n");

 String UserName = current_mxuser.getNameString();
  String Action = "MX_RUN";
  String Message =  "HP SIM SOAP API Request hpsimExec command=" + command;
  // the log action is looked up by its field name
  MxLog logEntry = new MxLog(UserName,(MxLogAction_t) MxLogAction_t.class.getField(Action).get(null),MxLogType_t.MX_APPLICATION,Message);
  MxLogSessionClient mysession = new MxLogSessionClientImpl(false, 3);
  mysession.addLogEntry(logEntry);
  mysession.finishLogThread();

		String error_ret = "Error, Mxpi hpsimExec request failed\r\n";
		String [] ret = {null,null,null};
		String [] commands = {command,""};
		String [] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
		outlist = RunCommandObject.PEexecCommand(commands);
		String Good_Return_Value = new String("Error Port  =  \r\n");
		if( outlist[2].equals(Good_Return_Value) ) {
			ret = outlist;
			return (ret );
		} else {
			throw new Exception(error_ret +"\r\n" +
				"<stdout>" + outlist[1] + "</stdout>" +"\r\n" +
				"<stderr>" + outlist[2] + "</stderr>" +"\r\n" +
				"<exitcode>" + outlist[0] + "</exitcode>" +"\r\n"
				);
		}
	}

	public String registerTool (String logonToken,
		String ToolFileName,
		String ToolCLISwitches,
		String [] ToolDefBuffer,
		String [] ToolPropsFileNames,
		String [] ToolPropsFileBuffers
		) throws Exception
	{
	// ToolFileName						name of tool file
	// ToolCLISwitches					CL switches for registering the tool
	// ToolDefBuffer						String[] if CDATA in XML data
	// ToolPropsFileNames			String []	if CDATA in XML data
	// ToolPropsFileBuffers		String []	if CDATA in XML data

		if (PE_G_Debug) {
			System.out.println( "Entering registerTool");
			System.out.println( "ToolFileName.length=" + ToolFileName.length());
			if ( ToolFileName != null ) {
			System.out.println( "ToolFileName=" + ToolFileName );
			} else {
			System.out.println( "ToolFileName=null" );
			}
			System.out.println( "ToolCLISwitches=" + ToolCLISwitches);
			if ( ToolDefBuffer != null && ToolDefBuffer[0] != null ) {
			System.out.println( "ToolDefBuffer[0]=" + ToolDefBuffer[0]);
			}
			if ( ToolPropsFileNames != null  ) {
				if ( ToolPropsFileNames[0] != null ) {
				System.out.println( "ToolPropsFileNames[0]=" + ToolPropsFileNames[0]);
				} else {
				System.out.println( "ToolPropsFileNames[0]=null" );
				}
			} else {
				System.out.println( "ToolPropsFileNames=null" );
			}
			if ( ToolPropsFileBuffers != null ) {
				if ( ToolPropsFileBuffers[0] != null ) {
				System.out.println( "ToolPropsFileBuffers[0]=" + ToolPropsFileBuffers[0]);
				} else {
				System.out.println( "ToolPropsFileBuffers[0]=null" );
				}
			} else {
				System.out.println( "ToolPropsFileBuffers=null" );
			}
		}
		// validate the session token
		validateLogonToken(logonToken);

		// make sure we have sufficient rights to execute
		checkPrivilege(
			logonToken,
			MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE,
			"Error, Mxpi registerTool user has insufficient privileges for operation\r\n");

		String [] return_strings = {
		"registerTool Completed Successfully\r\n",	// [0]
		"    Logon Token = "	+ logonToken	 + "\r\n",		// [1]
		"    Tool Filename = "	+ ToolFileName	 + "\r\n",		// [2]
		"    Tool CLI Switches = "	+ ToolCLISwitches + "\r\n",		// [3]
		"    Tool def array Buffer = \n"												// [4]
		};

		String error_ret = "Error, Mxpi registerTool request failed\r\n";
		String ret = null;

		// Get the tool file area
		File myPath = MxPathProperty.getExpandedPath("TOOL");
		String ToolDefFullDirPath = myPath.getCanonicalPath();
		File myPath2 = MxPathProperty.getExpandedPath("BIN");
		String LbinFullPath = myPath2.getCanonicalPath();
		String ToolFullFilePath = pathInDir(ToolDefFullDirPath, ToolFileName);
		String MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtool";

		// Check for a query
		if (ToolCLISwitches.indexOf("-aq") != -1) { MxtoolLbinFilePath = LbinFullPath + File.separator + "mxquery"; }
		if (ToolCLISwitches.indexOf("-atask") != -1) { MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtask"; }

		// Check for an action
		if (ToolCLISwitches.indexOf("-aa") != -1) {

			// Get the action file area
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = pathInDir(ActionDefFullDirPath, ToolFileName);
			// write the action file and return error messages
			ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer( ActionFullFilePath,	ToolDefBuffer );
			if ( ret != null) {
				throw new Exception( ret);
			}

			// write the props and return error messages
			if (ToolPropsFileNames != null && ToolPropsFileBuffers != null && ToolPropsFileNames.length == ToolPropsFileBuffers.length)
			{
				for (
					int props_index = 0;
					ToolPropsFileNames.length > props_index;
					props_index++
				) {
					if ( ToolPropsFileNames[props_index] != null && ToolPropsFileBuffers[props_index] != null ) {
						String FullPropsFilePath = pathInDir(ActionDefFullDirPath, ToolPropsFileNames[props_index]);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(
							FullPropsFilePath,
							ToolPropsFileBuffers[props_index]
						);
						if ( ret != null) {
							throw new Exception( ret);
						}
					}
				}
			}

			return(null);
		}

		// Check for a help text file
		else if (ToolCLISwitches.indexOf("-ahtm") != -1) {

			// Get the help text file area  MX_BASE_WEBADMIN_DIR
			File myActionPath = MxPathProperty.getExpandedFilePath( "MX_BASE_WEBADMIN_DIR", "/webapps/ROOT/mxportal/home/");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = pathInDir(ActionDefFullDirPath, ToolFileName);

			// write the help text file and return error messages
			Base64 B64Obj = new Base64();
			if (ToolCLISwitches.indexOf("-abin") != -1) {
				byte [] EncodedToolDefBuffer = ToolDefBuffer[0].getBytes();
				byte [] DecodeToolDefBuffer = B64Obj.decode( EncodedToolDefBuffer );
				ret =  MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer( ActionFullFilePath,	DecodeToolDefBuffer, DecodeToolDefBuffer.length);
			} else {
				ret =  MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer( ActionFullFilePath,	ToolDefBuffer );
			}
			if ( ret != null) {
				throw new Exception( ret);
			}

			// write the props and return error messages
			if (ToolPropsFileNames != null && ToolPropsFileBuffers != null && ToolPropsFileNames.length == ToolPropsFileBuffers.length)
			{
				for (
					int props_index = 0;
					ToolPropsFileNames.length > props_index;
					props_index++
				) {
					if ( ToolPropsFileNames[props_index] != null && ToolPropsFileBuffers[props_index] != null ) {
						String FullPropsFilePath = pathInDir(ActionDefFullDirPath, ToolPropsFileNames[props_index]);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(
							FullPropsFilePath,
							ToolPropsFileBuffers[props_index]
						);
						if ( ret != null) {
							throw new Exception( ret);
						}
					}
				}
			}

			return(ret);
		}

		// Check for an action removal
		else if (ToolCLISwitches.indexOf("-ar") != -1) {
			// Get the action file area
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = pathInDir(ActionDefFullDirPath, ToolFileName);
			// remove the action file and return error messages
			ret = MxpiPEUtil.PEwriteBufferUtils.PEremoveActionDefBuffer( ActionFullFilePath	);
			if ( ret != null) {
				throw new Exception( ret);
			}
			return(ret);
		}

		// else this is a tool registration so just proceed

		// write the file and return error messages
		ret =  MxpiPEUtil.PEwriteBufferUtils.PEwriteToolDefBuffer(
			ToolFullFilePath,
			ToolDefBuffer
		);
		if ( ret != null && ToolCLISwitches.indexOf("-f") != -1 ) {
			throw new Exception( ret);
		}

		// write the props and return error messages
		if (ToolPropsFileNames != null && ToolPropsFileBuffers != null && ToolPropsFileNames.length == ToolPropsFileBuffers.length)
		{
			for (
				int props_index = 0;
				ToolPropsFileNames.length > props_index;
				props_index++
			) {
				if ( ToolPropsFileNames[props_index] != null && ToolPropsFileBuffers[props_index] != null ) {
					String FullPropsFilePath = pathInDir(ToolDefFullDirPath, ToolPropsFileNames[props_index]);
					ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(
						FullPropsFilePath,
						ToolPropsFileBuffers[props_index]
					);
					if ( ret != null) {
						throw new Exception( ret);
					}
				}
			}
		}



		// Call mxtool to register tool
		if ( ToolCLISwitches == null ) { ToolCLISwitches = ""; }
		String osName = System.getProperty("os.name");
		if(osName.startsWith("Windows")){
			if (ToolCLISwitches.indexOf("-aq") != -1) { MxtoolLbinFilePath = ".\\bin\\mxquery.exe"; }
			else if (ToolCLISwitches.indexOf("-atask") != -1) { MxtoolLbinFilePath = ".\\bin\\mxtask.exe"; }
			else {MxtoolLbinFilePath = ".\\bin\\mxtool.exe"; }
			ToolFullFilePath = "\"tools\\" + ToolFileName + "\"";
		}

		// Strip out -aq and -atask
		if (ToolCLISwitches.indexOf("-aq") != -1) { ToolCLISwitches = ToolCLISwitches.replaceAll("-aq","   "); }
		if (ToolCLISwitches.indexOf("-atask") != -1) { ToolCLISwitches = ToolCLISwitches.replaceAll("-atask","   "); }

		if ( PE_G_Debug) {
			System.out.println( "ToolFileName.length=" + ToolFileName.length());
			if ( ToolFileName != null ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-" );
			} else {
			System.out.println( "ToolFileName=null" );
			}
			if ( ToolFileName.equals(" ") ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-, a space" );
			}
			if ( ToolFileName.equals(null) ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-, .equals a null" );
			}
			if ( ToolFileName.equals("") ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-, a empty String" );
			}
		}

		// This takes care of a general data query case, we do not want to
		// pass an empty string to execCommand as an argument
		if (
			ToolFileName == null || ToolFileName.equals("") || ToolFileName.equals(" ") || ToolFileName.length()<1
		) { ToolFileName = ""; ToolFullFilePath = "";}

		String [] commands = {MxtoolLbinFilePath +" "+ToolCLISwitches+" "+ToolFullFilePath,""};
		String [] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
		outlist = RunCommandObject.PEexecCommand(commands);

		// outlist[0] = exit value
		// outlist[1] = stdout
		// outlist[2] = stderr

		String Good_Return_Value = new String("Error Port  =  \r\n");
		if( outlist[2].equals(Good_Return_Value) ) {
			ret = null;
			return (ret );
		} else {
			throw new Exception(error_ret + outlist[2]);
		}
	}

	public String[] compileMIB(
		String logonToken,
		String MIB_FileName,
		String MIB_CompileSwitches,
		String CFG_FileName,
		String CFG_ImportSwitches,
		String [] MIBBuffer
	) throws Exception {
    // MIB_FileName							name of MIB file to write
    // MIB_CompileSwitches			CL switches for compiling the MIB
		// CFG_FileName							name of CFG to import into mxmib
		// CFG_ImportSwitches				mxmib switches for importing the CFG file
    // MIBBuffer									MIB file contents

    // validate the session token
    validateLogonToken(logonToken);

    // make sure we have sufficient rights to execute
    checkPrivilege(
        logonToken,
        MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE,
        "Error, Mxpi compileMIB insufficient privileges for operation\r\n");

		String [] ret = {
      "MIB Compilation Completed Successfully",	// [0]
      "CFG Import Completed Successfully",				// [1]
      MIB_FileName,															// [2]
      MIB_CompileSwitches,											// [3]
      CFG_FileName,															// [4]
      CFG_ImportSwitches,												// [5]
      "",
      "", "", "", "", ""};

    int while_index = 0;

	// Get mibs directory
  String MIBFullDirPath = MibCompilerShell.getMibDir();

  File myPath2 = MxPathProperty.getExpandedPath("BIN");
  String LbinFullPath = myPath2.getCanonicalPath();
  String MxcompileLbinFullFilePath = LbinFullPath + File.separator
  	+ "mcompile";

	File myPath = MxPathProperty.getExpandedPath("BIN");
  String BinFullPath = myPath.getCanonicalPath();
  String MxmibBinFullFilePath = BinFullPath + File.separator
  	+ "mxmib";

  // write the MIB if it is valid
  if (
  	MIB_FileName != null
  	&& MIBBuffer != null
  	&& MIB_CompileSwitches != null
  ) {

		String[] ret_output = null;
    String FullPathtoMIB = pathInDir(MIBFullDirPath, MIB_FileName);

    ret_output = MxpiPEUtil.PEwriteBufferUtils.PEwriteMIBBuffer(
      FullPathtoMIB,
      MIBBuffer);

	 // If results, throw exception
    if ( ret_output != null )
    {
      throw new Exception( ret_output[0]);
    }

		// Execute the compile command

		String [] outlist = null;

		MxpiPEUtil RunCommandObject = new MxpiPEUtil();

		String osName = System.getProperty("os.name");
		if(osName.startsWith("Windows")){
			MxcompileLbinFullFilePath = ".\\bin\\mcompile.exe";
  		MIBFullDirPath = "\"" + MIBFullDirPath + "\"";
		}

  	String [] commands ={ MxcompileLbinFullFilePath
  		+ " "
  		+ MIB_CompileSwitches
  		+ " -d "
  		+ MIBFullDirPath
  		+ " "
  		+ MIB_FileName
  	};

		outlist = RunCommandObject.PEexecCommand(commands);

		// outlist[0] = exit value
		// outlist[1] = stdout
		// outlist[2] = stderr

		String Good_Return_Value = new String("Exit Value = 0\r\n");

		if( outlist[0].equals(Good_Return_Value) ) {
		} else {
			ret[0] = "Error, Mxpi compileMIB operation did not compile ";
			ret[1] = "mxmib import operation skipped";
			throw new Exception( ret[0] + ret[1] );
		}
	}

	// handle the cfg file data

	if (
		CFG_FileName != null
		&& CFG_ImportSwitches != null
	) {

		String [] outlist2 = null;
		MxpiPEUtil RunCommandObject2 = new MxpiPEUtil();

  	String FullPathtoCFG = MIBFullDirPath
      	+ File.separator + CFG_FileName;

		String osName = System.getProperty("os.name");
		if(osName.startsWith("Windows")){
			MxmibBinFullFilePath = ".\\bin\\mxmib.exe";
		}

    String [] commands2 = { MxmibBinFullFilePath
    	+ " "
    	+ CFG_ImportSwitches
    	+ " "
    	+ CFG_FileName,""
    };

		outlist2 = RunCommandObject2.PEexecCommand(commands2);

		// outlist[0] = exit value
		// outlist[1] = stdout
		// outlist[2] = stderr

		String Good_Return_Value2 = new String("Error Port  =  \r\n");

		if( outlist2[2].equals(Good_Return_Value2) ) {
		} else {
			ret[1] = "Error, Mxpi compileMIB mxmib operation Failed";
			throw new Exception( ret[1]);
		}

	}

	return null;
	}

	public int addEvent( String logonToken,		// passed logonTokenfor session validation
		String EventNodename,											// nodename specified for alert
		String EventType,													// event type
		String EventSeverity,											// severity of the event
		String EventState,												// state of the event
		String [] EventExtendedData,							// extended data XML string passed
		int EventId																// currently not used
	) throws Exception {

    int returnAlertId = 0;

    // validate the session token
    validateLogonToken(logonToken);

		// Check for a nodename to work with
		if ( EventNodename == null ) {
		  throw new Exception("Error, Mxpi addEvent has no Nodename to associate event");
		}

		if (PE_G_Debug) { System.out.println("add Event for Node Lookup for " + EventNodename + "\r\n"); }

		try {

			AlertController myAlertManager = AlertController.getDefaultController();
			AlertObject myAlertObject = new AlertObject();
			AlertTypeObject myAlertTypeObject = new AlertTypeObject();

			// lets create the AlertTypes object
			try {
				myAlertTypeObject = myAlertManager.getAlertType(EventType);
			}
			catch (UndefinedAlertTypeException e) {
				throw new Exception("Error, Mxpi addEvent invalid Event Type");
			}


			int myAlertType = 0;
			myAlertType = myAlertTypeObject.getEventTypeId();

			myAlertObject.setType( myAlertType );

			myAlertObject.setExtendedData(EventExtendedData);

			// Get MxNodeController
			MxNodeController myMxNodeController = MxNodeController.getDefaultController();

			// create MxNode
			MxNode myMxNode = new MxNode();

			try {
				myMxNode = myMxNodeController.getNodeByNodeOrHostName(EventNodename);
			} catch (Exception all_errors) {
				if (PE_G_Debug) { System.out.println(all_errors.getMessage());  all_errors.printStackTrace(); }
				DEBUG.exception(all_errors);
				throw new Exception("Error, Nodename not valid as an alert source");
			}

			// Find the nodename and get the device id
			int mydeviceID = 0;
			mydeviceID = myMxNode.getDeviceKey();

			// set the device key
			myAlertObject.setDeviceKey(mydeviceID);

			// Set the state
			if (EventState.equalsIgnoreCase("CLEARED"))    { myAlertObject.setState(AlertState.CLEARED.getEventStateId()); }
			else if ( EventState.equalsIgnoreCase("INPROGRESS"))  { myAlertObject.setState(AlertState.INPROGRESS.getEventStateId()); }
			else if ( EventState.equalsIgnoreCase("ACTIVE"))  { myAlertObject.setState(AlertState.ACTIVE.getEventStateId()); }
			else {
			  throw new Exception("Error, Mxpi addEvent invalid State");
			}

			// Set the severity
			if (EventSeverity.equalsIgnoreCase("CRITICAL"))    { myAlertObject.setSeverity(AlertSeverity.CRITICAL); }
			else if ( EventSeverity.equalsIgnoreCase("INFORMATIONAL"))  { myAlertObject.setSeverity(AlertSeverity.INFORMATIONAL); }
			else if ( EventSeverity.equalsIgnoreCase("MAJOR"))  { myAlertObject.setSeverity(AlertSeverity.MAJOR); }
			else if ( EventSeverity.equalsIgnoreCase("MINOR"))  { myAlertObject.setSeverity(AlertSeverity.MINOR); }
			else if ( EventSeverity.equalsIgnoreCase("OK"))  { myAlertObject.setSeverity(AlertSeverity.OK); }
			else if ( EventSeverity.equalsIgnoreCase("UNKNOWN"))  { myAlertObject.setSeverity(AlertSeverity.UNKNOWN); }
			else if ( EventSeverity.equalsIgnoreCase("WARNING"))  { myAlertObject.setSeverity(AlertSeverity.WARNING); }
			else {
			  throw new Exception("Error, Mxpi addEvent invalid Severity");
			}

			int noticeId = myAlertManager.addAlert(myAlertObject);
			returnAlertId = noticeId;

			//  The extended data records for the selected alert object
			// Check for a valid array and members

			if (
				EventExtendedData != null
				&& EventExtendedData.length > 0
				&& EventExtendedData[0] != null
				&& EventExtendedData[0].length() > 0
			) {

				String LongString = "";
				String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(myAlertObject.getGenerated().getTime(), true );

				// Loop if you get a buffer string array
				for(int s_index=0;s_index<EventExtendedData.length;s_index++) {
					LongString = LongString + EventExtendedData[s_index];
				}

				processExtendedEventData(
					LongString,
					EventType,
					EventNodename,
					receivedDateAndTime,
					logonToken
				);

				CpqEvent.storeEventXMLData (noticeId, LongString);

			}

			return(returnAlertId);
			}
			    	catch (Exception all_errors) {
				if (PE_G_Debug) { System.out.println(all_errors.getMessage());  all_errors.printStackTrace(); }
				DEBUG.finest("Error, Mxpi addEvent error on adding Alert");
				DEBUG.exception(all_errors);
				throw new Exception("Error, Mxpi addEvent error on adding Alert");
			}

	}
}
