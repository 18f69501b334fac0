package com.hp.mx.utilities.version;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Information about the current HP SMx version.
 */

public class MxVersion {

  public static final String WHAT         = "@(#)Hewlett-Packard Development Company, L.P. HP Systems Insight Manager C.05.00.01.00 ( 2006-01-05 16:27 )";
  public static final String REVISION     = "C.05.00.01.00";
  public static final String DISPLAY      = "Systems Insight Manager 5.0 with Update 1 - Linux";
  public static final String PRODUCT      = "HP Systems Insight Manager";
  public static final String DISTRIBUTION = "Hewlett-Packard Development Company, L.P.";
	public static final String TIMESTAMP    = "2006-01-05 16:27";
  public static final String OWNER        = "buildowner";

  /**
   * mxVersionSettings are loaded at startup from MxVersion.props
   */
	static Properties mxVersionSettings;

	static {
		// System properties act as defaults, so a key absent from MxVersion.props still resolves
		// through getProperty to a same-named system property.
		mxVersionSettings = new Properties(System.getProperties());
		// Runs once when the class loads; getSettings and getProperty never reload, so edits to
		// the file need a restart to show.
		load();
	}

  /**
   * return the MxVersion settings Properties
   */
  public static Properties getSettings() {
    return mxVersionSettings;
  }

  /**
   * retrieve the value for key in the MxVersion settings properties or use defaultValue if the
   * property is not found
   */
  public static String getProperty (String key, String defaultValue)
  {
    String value = mxVersionSettings.getProperty(key);
    if (value == null)
    {
      value = defaultValue;
    }
    return value;
  }

  /**
   * load the MxVersion.props file from the CONFIG directory, ignoring any failure
   */
  static private void load () {
    try {
      File path     = MxPathProperty.getExpandedPath("CONFIG");
      File propfile = new File(path, "MxVersion.props");
			// A missing or unreadable file is swallowed below and leaves only the system-property
			// defaults, and the main entry point then falls back to the compiled constants.
			mxVersionSettings.load(new FileInputStream(propfile));
    }
    catch (Exception exception) 
    {
    }
  }

	public static void main (String[] args) {
		// File values override the constants: SimExternalName, SimInternalRevision and
		// SimBuildDate win over PRODUCT, REVISION and TIMESTAMP.
		String externalName  = getProperty( "SimExternalName" , PRODUCT );
    String revision = getProperty( "SimInternalRevision", REVISION );
    String timestamp   	 = getProperty( "SimBuildDate"   , TIMESTAMP );

		// Only the first argument is checked: "-r" prints the revision alone, "-d" adds OWNER
		// after the timestamp, and anything else prints the plain line.
		if  ( args.length > 0 && args[0].equals("-r") ) {
			System.out.println(revision);
		}
		else
    if  ( args.length > 0 && args[0].equals("-d") ) {
  		System.out.println( externalName + " " + revision + " ( " + timestamp + ":" + OWNER + " )" );
    }
    else {
      System.out.println( externalName + " " + revision + " ( " + timestamp + " )" );
    }

	}
}
