package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.core.utilities.PasswordString;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class that prints the encoded form of the secret key
 */
public class MxPasswordEncryptCLIExecutor extends MxPasswordCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordEncrpytCLIExecutor"; //$NON-NLS-1$

	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordEncryptCLIExecutor.class);

	/**
	 * Executes the output of the Password String Encryption
	 */
	public void execute() throws MxException {
		
		DEBUG.enter("execute");
		MxServiceFacade serviceFacade = new MxServiceFacade();
		DEBUG.log("Get the output print writer");
		myOutPrintWriter = serviceFacade.getOutPrintWriter();
		
		// The key is lowercased before encoding, as checkKeyStringWithHost does for the host name.
		// So given this host's name, this prints the value it compares -k against.
		String encodedHostname = 
			PasswordString.toEncodedString (secretKey.toLowerCase());
		myOutPrintWriter.println(encodedHostname);
	}
}
