/*
 * Either creates a new server certificate or, when an old keystore location was supplied with the
 * u option, upgrades the keystore from there; both paths call MxKeystore.init first. A nonzero
 * status from xeKey or any exception becomes MxCreateNewCertificateException or
 * MxKeystoreUpgradeException respectively. Success returns without output.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxCreateNewCertificateException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxKeystoreUpgradeException;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class to create a new server certificate 
 */
public class MxPasswordNewCertCLIExecutor extends MxPasswordCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordNewCertCLIExecutor"; //$NON-NLS-1$

	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordNewCertCLIExecutor.class);

	public void execute()
	throws MxException {
		final String METHOD_NAME =
			"execute()";

		DEBUG.enter(METHOD_NAME);
		// myOldLocation is static, so the value set by assignArgumentValue is shared by every
		// instance of this class hierarchy.
		if(myOldLocation == null) {
			// Create a new server certificate
			try{	
				MxKeystore.init();
				int status = MxKeystore.xeKey.createServerCert();
				// Zero status means success; any other value is a failure.
				if (status != 0){
					DEBUG.log("failed to create new server certificate");
					DEBUG.exit(METHOD_NAME);
					throw new MxCreateNewCertificateException(" "," "," "); 
				}else{
					DEBUG.log("New server Certificate created");
					DEBUG.exit(METHOD_NAME);
					return;
				}
			}catch(Exception e){
				// This catch also covers init, so a failure loading the keystore gives the same
				// certificate exception.
				DEBUG.log("failed to create new server certificate");
				DEBUG.exit(METHOD_NAME);
				throw new MxCreateNewCertificateException(" "," "," "); }	
		} else {
			// upgrade the keystore from the old location
			try	{	
				MxKeystore.init();
				int status  = MxKeystore.xeKey.upgradeKeystore(myOldLocation);
				if (status != 0){
					DEBUG.log("Upgrade failed");
					DEBUG.exit(METHOD_NAME);
					throw new MxKeystoreUpgradeException(" "," "," ");
				}else
				{
					DEBUG.log("Upgrade succesful");
					DEBUG.exit(METHOD_NAME);
					return;
				}
			}catch(Exception e){
				DEBUG.log("Upgrade failed. Exception: "+e);
				DEBUG.exit(METHOD_NAME);
				throw new MxKeystoreUpgradeException(" "," "," "); }
		}
			
	}
}
