/*
 * Defines a security provider named HPTrustAllX509 whose only registered service maps the
 * TrustManagerFactory algorithm "TrustAllX509" to TrustAllImpl. A single instance is built in the
 * static initializer, and getDefaultProvider returns it.
 */
package com.hp.mx.security.provider;

import java.security.Provider;

public class TrustAllProvider extends Provider {
	
	private static final String providerName = "HPTrustAllX509";
	private static final String providerInfo = "Conditionally trust all X509 certs";
	private static final double providerVersion = 1.0;

	private static TrustAllProvider defaultProvider = null;
	
	static
	{
		defaultProvider = new TrustAllProvider(providerName, providerVersion, providerInfo);
	}

	// the shared instance is obtained through getDefaultProvider()
	protected TrustAllProvider( String providerName,
								double providerVersion,
								String providerInfo) {

		super(providerName, providerVersion, providerInfo);

		// Empties the provider's property table so that the single service mapping added next is
		// its entry.
		this.clear();

		this.put("TrustManagerFactory.TrustAllX509", TrustAllImpl.class.getName());
	}

	public static TrustAllProvider getDefaultProvider() {
		return defaultProvider;
	}

	public String getName() {
		return providerName;
	}

	public double getVersion() {
		return providerVersion;
	}

	public String getInfo() {
		return providerInfo;
	}

	public String toString() {
		return providerName + " version " + providerVersion;
	}
}
