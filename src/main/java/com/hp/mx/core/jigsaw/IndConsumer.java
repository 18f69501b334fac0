/*
 * Starts a CIM indication listener: receiveIt first calls setupCim, which sets JVM-wide system
 * properties for the CIM client properties file and the SSL key and trust stores. It then opens a
 * CIMHTTPListener, registers one NimbusIndicationConsumer and starts it.
 */
package com.hp.mx.core.jigsaw;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;

import org.snia.wbem.listener.CIMHTTPListener;

public class IndConsumer {

	/**
	 * Read once per instance; the default is 50004 when the setting is absent.
	 */
	int listenerPortNo = GlobalSettings.getPropertyAsInt("WBEM_Indications_Listener_Port",50004);

	String sysCreationName = "primary";
	
    IndConsumer() {
    }
    
	void receiveIt(String name,boolean isSSL) {
		
				setupCim();
	    		CIMHTTPListener myCIML = null;
		        
		        try {
					CIMHTTPListener ccl;
					NimbusIndicationConsumer consumer1;
					
					ccl = new CIMHTTPListener(listenerPortNo, isSSL);
									
					consumer1 = new NimbusIndicationConsumer("1");
					ccl.addConsumer(consumer1);
					
					ccl.start();
									
		        } catch (Exception e) {
		            // Failures while building or starting the listener are only printed, so
		            // receiveIt returns normally either way.
		            System.out.println(e);
		            e.printStackTrace();
		        }


	}

	// Points the CIM client properties and the SSL key/trust stores at the installed files,
	// falling back to the working directory.
	private void setupCim() {
		String TRUST_STORE_NAME = "hp.keystore";
		String CIM_PROPERTIES_NAME = "cimclient.properties";
		String cimpropertyFN = "." + File.separator + CIM_PROPERTIES_NAME;
		String truststoreFN = "." + File.separator + TRUST_STORE_NAME;
		
		try {
			File cimpropertyFile = MxPathProperty.getExpandedFilePath ("IDENTIFICATION", CIM_PROPERTIES_NAME);
			// A missing installed properties file falls back to the working-directory path.
			if( !cimpropertyFile.exists())
				cimpropertyFN = "." + File.separator + CIM_PROPERTIES_NAME;					
			else
				cimpropertyFN = cimpropertyFile.getCanonicalPath();
			File truststorefile = MxPathProperty.getExpandedFilePath ("CERTSTOR", TRUST_STORE_NAME);
			try {
				truststoreFN	= truststorefile.getCanonicalPath();
			} catch (IOException ex) {
				truststoreFN	= truststorefile.getAbsolutePath();
			}
		} catch (IOException io) {
			// An IOException from either path lookup or from canonicalizing the properties file
			// resets both paths to the working-directory defaults.
			cimpropertyFN = "." + File.separator + CIM_PROPERTIES_NAME;
			truststoreFN = "." + File.separator + TRUST_STORE_NAME;
		}
		
		System.setProperty("org.snia.wbem.cimom.properties", cimpropertyFN);
		System.setProperty("javax.net.ssl.trustStore", truststoreFN);
		// One file serves as both trust store and key store.
		System.setProperty("javax.net.ssl.keyStore",truststoreFN);
		String ksPass = new String(MxKeystore.getDefaultKeyStore().getKeystorePassword());
		System.setProperty("javax.net.ssl.keyStorePassword",ksPass);
	}
}
