/*
 * Removes stored node credentials from the command line. assignArgumentValue fills the inherited
 * node name, protocol and file name fields from the n, p and f options, and execute reads them to
 * pick one of three paths. With a file, the file is validated and then all of its credentials are
 * deleted together. Without a file, either one node's credential or, if no node is given, the
 * protocol's default credential is deleted. A single node name is first resolved to a fully
 * qualified host name, and the result is reported on the output writer.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>
 * This is a MxNodeSecurityRemoveCLIExecutor class responsible for deleting
 * Node Credentials, either for a specific node, from an XML file, or the
 * default credential for a protocol.
 * </p>
 *
 */
public class MxNodeSecurityRemoveCLIExecutor extends MxNodeSecurityCLIExecutor {

	private static final String TRACER_NAME = "MxNodeSecurityRemoveCLIExecutor";
	private static final MxTracer DEBUG =
							new MxTracer(MxNodeSecurityRemoveCLIExecutor.class);

	/**
	 * The factory and controller are created anew in each execute call, and both delete helpers
	 * use myMxNAC, so they rely on execute having set it first.
	 */
	private MxNodeAccessControllerFactory myMxNACF;
	private MxNodeAccessController myMxNAC;

	/**
	 * Method execute--
	 * Acts as a control structure: removes the credentials listed in the
	 * file given with -f, otherwise removes the credential of the node given
	 * with -n, or the default credential if no node name was given.
	 */
	public void execute()
		throws MxException {

		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		myMxNACF = new MxNodeAccessControllerFactory();
		myMxNAC = myMxNACF.getNodeAccessController();

		if (myFileName != null)	{
			// Only a status of 0 leads to deletion; any other status prints a generic error and
			// nothing is removed.
			int iStatus = validateXML(myFileName, iREMOVE_MODE);
			if (iStatus == 0) {
				myMxNAC.deleteNodeCredentials(myFileName);
				myOutPrintWriter.println(
					"Node credentials have been removed");
			}
			else {
				myOutPrintWriter.println(
					"Error - Could not remove node credentials");
			}
		}
		else {
			// Without a file, a missing node name means the default credential for the chosen
			// protocol is removed.
			if (myNodeName == null)	{
				deleteDefaultCredential();
			}
			else {
				deleteCredential();
			}
		}
		DEBUG.exit(METHOD_NAME);
	}
	/**
	 * Method deleteCredential
	 * Used to delete a credential for a node.
	 */
	private void deleteCredential() throws MxException
	{
		String sFullHostName = "";
		String METHOD_NAME = "deleteCredential";
		DEBUG.enter(METHOD_NAME);
		MxCredential cred = new MxCredential();
		DEBUG.log("Setting credential protocol: " + myProtocolValue);
		cred.setProtocol(myProtocolValue);
		if (myNodeName != null)
		{
			DEBUG.log("Node Name passed in is: \"" + myNodeName + "\"");
			DEBUG.log("Checking if \"" + myNodeName + "\" contains any period chars...");
			// A name without a period is treated as a short name and always goes through host name
			// lookup.
			if (myNodeName.indexOf(".") != -1)
			{
				DEBUG.log("\"" + myNodeName + "\" is a Fully Qualified Name OR an IP address...");
				DEBUG.log("Now determining which...");
				int iTotChars = myNodeName.length();
				char[] cChar = {'x'};
				boolean bAlphaCharFound = false;
				for (int iNdx = 0; iNdx < iTotChars; iNdx++)
				{
					cChar[0] = (myNodeName.charAt(iNdx));
					if ((cChar[0] >= 'a' && cChar[0] <= 'z') ||
						(cChar[0] >= 'A' && cChar[0] <= 'Z'))
					{
						bAlphaCharFound = true;
						break;
					}
				}
				if (bAlphaCharFound)
				{
					sFullHostName = myNodeName;
				}
				else
				{
					DEBUG.log("\"" + myNodeName + "\" is an IP address!");
					DEBUG.log("Getting Fully Qualified Node Name now...");
					sFullHostName = MxGetHostName.getHostname(myNodeName);
				}
			}
			else
			{
				DEBUG.log("\"" + myNodeName + "\" is a short node name.");
				DEBUG.log("Getting Fully Qualified Node Name now...");
				sFullHostName = MxGetHostName.getHostname(myNodeName);
			}
			// A null result from the lookup means the name could not be resolved, so nothing is
			// deleted and the user is told the node may be invalid.
			if (sFullHostName != null)
			{
				DEBUG.log("Fully Qualified Host Name is: \"" + sFullHostName + "\"");
				DEBUG.log("Setting credentials target node: \"" + sFullHostName + "\"");
				cred.setTargetNode(sFullHostName);
				DEBUG.log("Removing credentials for node: \""+ sFullHostName +"\"");
				// A false result is only reported to the user; it does not raise an exception.
				boolean bSuccess = myMxNAC.deleteNodeCredential(cred);
				if (bSuccess)
				{
					myOutPrintWriter.println("Credentials removed for node: \"" +
											 sFullHostName + "\"");
				}
				else
				{
					myOutPrintWriter.println("Credentials not removed for node: \"" +
											 sFullHostName + "\"");
				}
			}
			else
			{
				DEBUG.log("Could not get Full Host Name for: \"" + myNodeName + "\"");
				myOutPrintWriter.println("Specified node name may not be valid node in system.");
				myOutPrintWriter.println("Credentials not removed.");
			}
		}
		else
		{
			DEBUG.log("No Node Name has been specified.");
			myOutPrintWriter.println("Credentials not removed.");
		}
		DEBUG.exit(METHOD_NAME);
	}

	private void deleteDefaultCredential() throws MxException
	{
		String METHOD_NAME = "deleteDefaultCredential()";
		DEBUG.enter(METHOD_NAME);

		MxDefaultCredential defcred = new MxDefaultCredential();
		defcred.setProtocol(myProtocolValue);
		// The result of the delete is not checked, and no message is printed either way.
		myMxNAC.deleteNodeCredential(defcred);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Method validate
	 * This method validates required parameters are present.
	 */
	public void validate() throws MxException {
		String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		// File mode and single-node mode pass opposite flags when checking -p, so the protocol
		// rule differs between them.
		if (myFileName != null)	{
			checkVariableSet(myProtocolValue, false, 'p');
			checkVariableSet(myNodeName, false, 'c');
		}
		else {
			checkVariableSet(myProtocolValue, true, 'p');
		}

		DEBUG.exit(METHOD_NAME);
	}

	public void assignArgumentValue(int option, String value)
		throws MxException {

		String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {
			case 'n':
				setNodeName(value);
				break;

			case 'p':
				setProtocolValue(value);
				break;

			case 'f':
				// The file name is stored only after it has been run through translateFileName.
				myFileName = translateFileName(value);
				break;

			default:
				// Unknown option codes are cast back to a char for the exception, and the trace
				// exit is logged before the throw.
				MxInvalidOptionException e =
					new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

}//end class MxNodeSecurityRemoveCLIExecutor
