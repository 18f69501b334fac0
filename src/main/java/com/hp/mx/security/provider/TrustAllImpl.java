package com.hp.mx.security.provider;

import java.security.KeyStore;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;

/**
 * The TrustManagerFactory service "TrustAllX509" of the TrustAllProvider.
 * The factory hands out the shared TrustAllManager, which takes its default
 * trust managers from the server keystore: init reloads them from there, and
 * the key store or parameters given to init are not used.
 */
public class TrustAllImpl extends TrustManagerFactorySpi
{
	/**
	 * The key store is not used; every init reloads the default trust managers from the server
	 * keystore.
	 */
	protected void engineInit(KeyStore ks)
	{
		TrustAllManager.initTrustManagerFactory();
	}

	protected void engineInit(ManagerFactoryParameters spec)
	{
		TrustAllManager.initTrustManagerFactory();
	}

	protected TrustManager[] engineGetTrustManagers()
	{
		// Returns a new array on each call, holding only TrustAllManager.getInstance().
		return new TrustManager[] { TrustAllManager.getInstance() };
	}
}
