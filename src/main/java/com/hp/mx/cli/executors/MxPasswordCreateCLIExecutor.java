/*
 * Checks whether the keystore file exists and reports the answer only through the exception
 * execute throws. It throws MxKeystoreExistsException when MxKeystore.xeKey finds the file. It
 * throws MxKeystoreExistsNotException when the file is absent or loading fails. No path returns
 * normally, so callers must read the result from the exception type.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxKeystoreExistsException;
import com.hp.mx.exceptions.MxKeystoreExistsNotException;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class that reports whether the KeyStore exists
 */
public class MxPasswordCreateCLIExecutor extends MxPasswordCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordCreateCLIExecutor"; //$NON-NLS-1$

	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordCreateCLIExecutor.class);

	/**
	 * Keystore operations
	 * @throws MxException
	 */
	public void execute()
	throws MxException {
		final String METHOD_NAME =
			"execute()";

		DEBUG.enter(METHOD_NAME);
		//Check if the keystore exists 
		try	{	
			//Load keystore
			MxKeystore.init();
			if (MxKeystore.xeKey.existsFile()) {
				DEBUG.log("keystore exists");
				DEBUG.exit(METHOD_NAME);
				throw new MxKeystoreExistsException("Exiting Keystore Exists","Exiting Keystore Exists", "Exiting Keystore Exists");
			}else{
				DEBUG.log("keystore does not exist");
				DEBUG.exit(METHOD_NAME);
				throw new MxKeystoreExistsNotException(" "," "," ");
			}
		}catch(MxKeystoreExistsException e){
			// Rethrown as is so the broad catch below cannot turn an existing keystore into a
			// not-exists answer.
			throw e;
		}catch(Exception e){
			// Any other failure, including one from init, is treated as no keystore.
			DEBUG.log("keystore does not exist");
			DEBUG.exit(METHOD_NAME);
			throw new MxKeystoreExistsNotException(" "," "," ");
		}
	}
}
