package com.hp.mx.security.provider;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A custom trust manager for client-side SSL cert validation.
 * Conditionally trusts all certs based on a server property.
 * If enabled, the default trust manager is also called, but 
 * only in addition to any other rules specified by this class.
 * If the default-initialized trust manager is not available
 * or if it is not able to validate any certs, then, with the
 * property enabled, this implementation will trust nothing.
 *
 */
public class TrustAllManager implements X509TrustManager
{
	private static TrustManager[] tms = null; ///< The default trust manager(s) (if any)
	private static TrustAllManager tam = null; ///< Singleton-like behavior so we don't initialize the same trust manager again and again.

	private static Object tamLock = new Object(); ///< To prevent duplicate calls to init() during first-time initialization
	
	private boolean haveDefault = false;          ///< Do we have at least one valid default trust manager?

	private static DebugSubsystem DebugSetting = null; ///< Debugging data

	static
	{
		DebugSetting = new DebugSubsystem(TrustAllManager.class, "Custom trust manager for client-side SSL cert validation");
	}
	
	/**
	 * Only the first instance runs init() and becomes tam; later instances never initialize their
	 * own state, so every check delegates to getInstance().
	 */
	public TrustAllManager()
	{
		synchronized(tamLock)
		{
			if(tam == null)
			{
				init();
				tam = this;
			}
		}
	}

	/**
	 * Only ever sets haveDefault to true; if a later re-init throws, the earlier tms and flag stay
	 * in place.
	 */
	private void init()
	{
		DebugOutput.log(DebugSetting, 30, "[TAM] initializing");

		try
		{
			// Init default trust manager
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			// Trust anchors come from the product keystore, not the JVM default cacerts.
			tmf.init(MxKeystore.getDefaultKeyStore().getKeyStore());
		
			tms = tmf.getTrustManagers();

			if(tms != null && tms.length > 0)
				haveDefault = true;
			else
				DebugOutput.log(DebugSetting, 1, "[TAM] No default trust manager, will trust none if RTC enabled.");
		}
		catch(NoSuchAlgorithmException nosuch)
		{
			DebugOutput.log(DebugSetting, 1, "[TAM] no such alg: " + nosuch);
		}
		catch(KeyStoreException ksx)
		{
			DebugOutput.log(DebugSetting, 1, "[TAM] ksx: " + ksx);
		}
	}

	public static TrustAllManager getInstance()
	{
		// The unlocked check can let two threads both construct; the constructor's lock still
		// keeps init() to one run.
		if (tam == null)
			new TrustAllManager();

		return tam;
	}

	/**
	 * Re-runs init() on the shared instance, replacing tms.
	 */
	public static void initTrustManagerFactory()
	{
		getInstance().init();
	}

	public void checkClientTrusted(X509Certificate[] chain,
									String authType) throws CertificateException
	{
		// Uses the singleton's haveDefault and tms, since this instance may never have run init().
		getInstance().check_client_trusted(chain, authType);
	}	

	private void check_client_trusted(X509Certificate[] chain,
									String authType) throws CertificateException
	{
		if(DebugSetting.check(30))
			DebugOutput.log(DebugSetting, 30, "[TAM] checking client cert: " +
				( ( (chain.length > 0) && (chain[0] != null) ) ? chain[0].getSubjectDN().getName() : "unavailable") );

		// The property must be exactly "true" (case-sensitive); any other value accepts the chain
		// with no checks at all.
		if(GlobalSettings.getProperty("RequireCertificates", "false").equals("true"))
		{
			if(! haveDefault)
			{
				DebugOutput.log(DebugSetting, 1, "[TAM] No default trust manager, rejecting client cert: " +
					( ( (chain.length > 0) && (chain[0] != null) ) ? chain[0].getSubjectDN().getName() : "unavailable") );
				throw new CertificateException("RTC enabled with no default trust manager.");
			}

			// Every default manager must accept the chain; the first one that throws rejects it.
			for(int i = 0; i < tms.length; i++)
			{
				((X509TrustManager)tms[i]).checkClientTrusted(chain, authType);
			}
		}

		if(DebugSetting.check(30))
			DebugOutput.log(DebugSetting, 30, "[TAM] TRUSTing client cert: " +
				( ( (chain.length > 0) && (chain[0] != null) ) ?  chain[0].getSubjectDN().getName() : "unavailable") );
	}

	public void checkServerTrusted(X509Certificate[] chain,
									String authType) throws CertificateException
	{
		getInstance().check_server_trusted(chain, authType);
	}

	private void check_server_trusted(X509Certificate[] chain,
									String authType) throws CertificateException
	{
		if(DebugSetting.check(30))
			DebugOutput.log(DebugSetting, 30, "[TAM] checking server cert: " +
				( ( (chain.length > 0) && (chain[0] != null) ) ? chain[0].getSubjectDN().getName() : "unavailable") );

		if(GlobalSettings.getProperty("RequireCertificates", "false").equals("true")) // require certs option enabled?
		{
			if(! haveDefault)
			{
				if(DebugSetting.check(1))
					DebugOutput.log(DebugSetting, 1, "[TAM] No default trust manager, rejecting server cert: " + 
						( ( (chain.length > 0) && (chain[0] != null) ) ? chain[0].getSubjectDN().getName() : "unavailable"));
				throw new CertificateException("RTC enabled with no default trust manager.");
			}

			for(int i = 0; i < tms.length; i ++)
			{
				((X509TrustManager)tms[i]).checkServerTrusted(chain, authType);
			}
		}

		if(DebugSetting.check(30))
			DebugOutput.log(DebugSetting, 30, "[TAM] TRUSTing server cert: " +
				( ( (chain.length > 0) && (chain[0] != null) ) ? chain[0].getSubjectDN().getName() : "unavailable" ));
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return getInstance().get_accepted_issuers();
	}

	private X509Certificate[] get_accepted_issuers()
	{
		DebugOutput.log(DebugSetting, 30, "[TAM] getAcceptedIssuers");
		// Returns an empty array, never null.
		return new X509Certificate[0];
	}
}
