/*
 * Prints password properties, either for the pairs collected in myKVPair or, when none were given,
 * for every property MxPassword holds. The two database password keys are left out unless the
 * configured JDBC URL prefix names PostgreSQL or the secret key equals the encoded local host
 * name. Listings go to myOutPrintWriter and failures to myErrPrintWriter.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.core.utilities.PasswordString;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Concrete implementation object for the CLIExecutor class handling the 
 * mxpassword  with the -l parameter
 */
public class MxPasswordListCLIExecutor extends MxPasswordCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordListCLIExecutor"; //$NON-NLS-1$

	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordGUICLIExecutor.class);

	/**
	 * Resource Message Bundle
	 */
	private MxResourceBean myResBean = null;
	
	/**
	 * Executes the output of the KeyStore.
	 */
	public void execute()
	throws MxException {
		final String METHOD_NAME =
			"execute()";
		DEBUG.enter(METHOD_NAME);

		// Built first because both the undefined-key message and formatAndOutputList read strings
		// from it.
		myResBean = new MxResourceBean (myLocale, "com.hp.mx.cli.MxCLIMsgBundle"); 
		MxServiceFacade serviceFacade = new MxServiceFacade();
		DEBUG.log("Get the output print writer");
		myOutPrintWriter = serviceFacade.getOutPrintWriter();

		String[] pair = (String[])myKVPair.toArray(new String[0]);
		int len = pair.length;
		
		// Both guards are computed once before the loop; magicKey stays false when no -e or -k key
		// was given.
		boolean isPostgreSQL = checkForDatabase("postgres");
		boolean magicKey = false;
		if (secretKey != null) {
		  magicKey = checkKeyStringWithHost( secretKey );
		}
		
		try {
			Map map;
			if (len >= 1) {
				map = new HashMap();
				for (int i = 0; i < len; i++) {
					try {
						String key = getKey (pair[i]);
						// An unknown key makes this throw MxUndefinedPropertyException, handled at
						// the end of the loop body.
						String propVal = myPassWord.getProperty (key);
						DEBUG.finest( "isPostgres: " + isPostgreSQL + " hasKey:" + magicKey);
						// database passwords are only listed for PostgreSQL or with a matching key
						if ( (key.equals("MxDBUserPassword") || key.equals("DBAdminPassword")) && !isPostgreSQL && !magicKey) {
							continue;
						}						
						// For "Name=abc" the key is listed only if its stored value is "abc"; a
						// pair with no '=' or a leading '=' gets a null value and is listed
						// unconditionally.
						String value = getValue (pair[i]);
						if (null == value) 
							map.put (key, propVal);
						else 
							if (value.equals (propVal))
								map.put (key, propVal);
					} catch (MxUndefinedPropertyException e) {
						// The first undefined key ends the whole command: the localized message,
						// with its word for Property swapped for Password Key, goes to the error
						// writer and nothing is listed. If the bundle lookup fails the message is
						// printed unchanged.
						e.setLocale(myLocale);
						String s = e.getLocalizedMessage();
						String s1;
						try{
							s1 = s.replaceFirst (myResBean.getString("MXPASSWORD_MSG_PROPERTY", "Property"), myResBean.getString("MXPASSWORD_MSG_PWKEY", "Password Key"));
						} catch(Exception ee) {
							s1 = s;
						}
						myErrPrintWriter.println(s1);
						DEBUG.exit(METHOD_NAME);
						return;
					}
				}
			} else { // len == 0..  Load Everything
				// With no keys requested every property is loaded, then the two database passwords
				// are dropped unless a guard allows them.
				map = myPassWord.getProperty();
				DEBUG.finest( "isPostgres: " + isPostgreSQL + " hasKey:" + magicKey + " hasDbPass" + map.keySet().contains("MxDBUserPassword"));
				
				if (!isPostgreSQL && !magicKey) {
					map.remove("MxDBUserPassword");
					map.remove("DBAdminPassword");
				}
			}
			formatAndOutputList (map);
		} catch (Exception e) {
			if(e instanceof MxException)
				((MxException)e).setLocale(myLocale);
			myErrPrintWriter.println(e.getLocalizedMessage());
		}

		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Checks whether the key matches the encoded local host name.
	 */
    private boolean checkKeyStringWithHost(String secretKey) {
        boolean magicKey = false;
        try {
            try {
                // The lower-cased local host name is encoded with PasswordString and must equal
                // the secret key exactly; a lookup or encoding failure yields false.
                String local = InetAddress.getLocalHost().getHostName();
                String encodedHostname = PasswordString.toEncodedString(local.toLowerCase());
                if(encodedHostname.compareTo(secretKey) == 0) {
                    magicKey = true;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                magicKey = false;
                return magicKey;
            }
        }
        catch(Throwable e) {
            return magicKey;
        }
        return magicKey;
    }

	/**
	 * Checks whether the configured JDBC URL prefix names the given vendor.
	 */
	public static boolean checkForDatabase(String vendor){
	  Properties props = new Properties();
      FileInputStream fis;
      boolean pg = false;

      try {
        try {
          // Reads databaseadminupd.tpl from the CONFIG directory; if it cannot be opened the
          // vendor test is false.
          File path = MxPathProperty.getExpandedPath("CONFIG");
          File propfile = new File(path, "databaseadminupd.tpl");
          fis = new FileInputStream(propfile);
          props.load(fis);
          fis.close();
        }
        catch (IOException e) {
          DEBUG.error("File, databaseadminupd.tpl could not be found.");
          return false;
        }

        String urlPrefix = props.getProperty("hp.Database.jdbcUrlPrefix");
        // Case-insensitive substring test: a prefix of jdbc:postgresql: contains postgres, so the
        // result is true. A missing property fails on null and the Throwable catch returns false.
        pg =  urlPrefix.toLowerCase().indexOf(vendor.toLowerCase()) != -1;
        return pg;
      }
      catch (Throwable e) {
        return pg;
      }
	}

	
	/**
	 * Prints the entries of the map.
	 *
	 * @param map
	 */
	protected void formatAndOutputList (Map map) throws MxException {
		final String METHOD_NAME = "formatAndOutputList(List)";
		DEBUG.enter(METHOD_NAME);
		map.size();
		
		// run through the list outputting the appropriate objects...
		Set set = map.entrySet();
		Iterator iter = set.iterator();

		String[] pair = (String[])myKVPair.toArray(new String[0]);
		int len = pair.length;

		// Branches on the number of requested pairs, not the map size: one pair prints just its
		// value, or nothing if that key was filtered out.
		if (1 == len) {
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				myOutPrintWriter.println(entry.getValue().toString());
			}
			
		} else{
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				myOutPrintWriter.println(entry.getKey().toString()+" = "+entry.getValue().toString());
			}
			// The closing notice appears only in the multi-line branch, which includes the full
			// listing.
			myOutPrintWriter.println(myResBean.getString(
						"MXPASSWORD_MSG_SECURITY_STATEMENT", "\n\n Please close this command window immediately to prevent any clear text passwords from being exposed to unintended eyes."));
		}	
		DEBUG.exit(METHOD_NAME);
	}
}
