package com.hp.mx.config;

import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.utilities.MxUndefinedPropertyException;

/** 
 * The <code>MxUpgradeIndex</code> class is responsible for determining the Upgrading path
 * for the installed MX. It also identifies if MX is being installed freshly or is already 
 * present. In case where MX is already present, it tries to identify the version from which 
 * it should be upgraded.
 */

public class MxUpgradeIndex
{   
    /**
     * TRACER_NAME is the class name of the <code>MxUpgradeIndex</code> class.
     * It is used when creating a <code>MxTracer</code> instance
     */
    public static final String TRACER_NAME = "MxUpgradeIndex";
    
    /**
     * The install state of the MX. It gives the version which was configured 
     * for MX during installation.
     */
    public static final String MX_CONFIGURED_VERSION = "MX_CONFIGURED_VERSION";

    /**
     * The current version of the MX to which it needs to be upgraded.
     */
    public static final String MX_CURRENT_VERSION = "MxVersionNumber";
    
    /**
     * An indication that no older version the MX is installed and this installation is fresh.
     */
    public static final int MX_NEW_INSTALLATION = 0;
    
    /**
     * An indication that the MX installed is of version "C.04.00".
     */
    public static final int MX_UPGRADE_FROM_40 = 1;
    
    /**
     * An indication that the MX installed is of version "C.04.01".
     */
    public static final int MX_UPGRADE_FROM_41 = 2;
    
    /**
     * An indication that the MX installed is of version "C.04.02".
     */
    public static final int MX_UPGRADE_FROM_42 = 3;
    
    /**
     * An indication that the MX installed is of version "C.05.00".
     */
    public static final int MX_UPGRADE_FROM_50 = 4;
    
    /**
     * An indication that the version of MX which is getting installed is same as the one which  
     * is already installed.
     */
    public static final int MX_REINSTALLATION = -1;
    
    /**
     * An indication that a version lower to the installed MX is being installed.
     */
    public static final int MX_DOWNGRADE = -2;
    
    /**
     * An indicator that the version which has been passed is not valid.
     */
    public static final int MX_ILLEGAL_VERSION = -3;
    
    /**
     * This static index will be used during the initialization. When the upgrade 
     * logic is invoked, this index will be set the suitable value.
     */
    public static final int MX_INIT_UNDEFINED = -99;
    
    /**
     * Variable holding the version of 4.0 upgraded to MX version 5.0.
     */
    public static final String MX_V40 = "C.04.00";
    
    /**
     * Variable holding the version of 4.1 upgraded to MX version 5.0.
     */
    public static final String MX_V41 = "C.04.01";
    
    /**
     * Variable holding the version of 4.2 upgraded to MX version 5.0.
     */
    public static final String MX_V42 = "C.04.02";
    
    /**
     * MX_UPG_EQ is the delimiter separating the application version number and
     * the upgrade index.
     */
    private final static String MX_UPG_EQ = "=";
    
    /**
     * Each table entry has the form version=index, for example "C.04.00=1"; setUpgradeIndex splits
     * on "=" and parses the right-hand side back to an int, so a version string must never contain
     * "=".
     */
    private final static StringBuffer upg40 = new StringBuffer(MX_V40).append(MX_UPG_EQ).append(MX_UPGRADE_FROM_40);
    
    private final static StringBuffer upg41 = new StringBuffer(MX_V41).append(MX_UPG_EQ).append(MX_UPGRADE_FROM_41);
       
    private final static StringBuffer upg42 = new StringBuffer(MX_V42).append(MX_UPG_EQ).append(MX_UPGRADE_FROM_42);
    
    /**
     * Only the 4.x versions are listed, so an older version that is below the current one but
     * absent here leaves the result at MX_ILLEGAL_VERSION, and MX_UPGRADE_FROM_50 is never
     * produced by the lookup.
     */
    private final static String[] upgradeTable = {upg40.toString(),
                                                        upg41.toString(), 
                                                        upg42.toString()  
                                                       };
    
    /**
     *  The Mx version that has already been installed. Or the version which
     *  has been configured during a manual install.
     */
    private String configuredVersion = null;
    
    /**
     * The value to which the product should be upgraded.
     */
    private int upgradeIndex = MX_INIT_UNDEFINED;
    
    /**
     * The value denoting the state which would be used for Upgrading the Tables
     */
    private int DBUpgradeIndex = MX_INIT_UNDEFINED;

  
    /**
     * Variable holding the initialization status
     */
    private final static MxInitStatus ourStatus = MxInitStatus.getInstance();

    /**
     * Lazily created with no synchronization, so two threads calling getInstance at the same time
     * could each build an instance.
     */
    private static MxUpgradeIndex theUpgradeIndex;
    /**
     * Returns the single upgrade index object.
     *
     * @return the MxUpgradeIndex object.
     *
     */
    public static MxUpgradeIndex getInstance()
    {
        /**
         * Making use of the Singleton pattern, since there could be only one instance
         * for the installed MX version and one instance for currrent version number to 
         * which the configured version needs to be upgraded.
         */
        if(null == theUpgradeIndex)
        {
            theUpgradeIndex = new MxUpgradeIndex();
        }
        return theUpgradeIndex;
    }
    
    /**
     * This method will set the equivalent upgradation index for the provided version number.
     * This method would be generic and could be used to identify the upgradation index for
     * the MX version installed or the DB tables version.
     */ 
    private int setUpgradeIndex( String versionString )
    {
        // Stays MX_ILLEGAL_VERSION for null input, for a string shorter than seven characters, and
        // for an older version with no upgradeTable entry.
        int upgIdx = MX_ILLEGAL_VERSION;
        
        if ( null != versionString )
        {
           // "0" is checked before trimming because trimVersionNumber returns "0" unchanged rather
           // than cutting it to seven characters.
           if ( versionString.equals( "0" ) )
           {
               upgIdx = MX_NEW_INSTALLATION;
           }


           // For an Unknown version, treat it as a new installation unless
           // initialization has already progressed or completed
           else if ( versionString.equals( "Unknown" ) )
           {
              // "Unknown" counts as a fresh install only while initialization shows zero percent
              // and is not done; once either has moved on, the oldest supported upgrade path is
              // assumed.
              if (ourStatus.getPercentComplete() == 0 && !ourStatus.isInitCompleted())
              {
                 upgIdx =  MX_NEW_INSTALLATION;
              }
              else 
              {
                 upgIdx =  MX_UPGRADE_FROM_40;
              }
           }
           else
           {
               /**
                * Retrieve the version string to check where this installation falls in.
                */
               versionString = trimVersionNumber( versionString );

               /**
                * Retrieve the version one is installing.
                */
               String currentVersion = "C.05.00.01.00";
               
               // Trimming to the first seven characters gives "C.05.00", so only major and minor
               // take part in the comparison; "C.05.00.02.00" installed over this build would
               // count as a reinstallation.
               currentVersion = trimVersionNumber( currentVersion );

               try
               {
                    MxVersionComparator verComp = new MxVersionComparator();
                    
                    // A positive result means the installed version is newer than the one being
                    // installed. If the trimmed versionString is null, the outcome depends on how
                    // MxVersionComparator treats null.
                    int compResult = verComp.compare( versionString, currentVersion );
                    if ( compResult == 0 )
                    {
                        upgIdx = MX_REINSTALLATION;
                    }
                    else if ( compResult > 0 )
                    {
                        upgIdx = MX_DOWNGRADE;
                    }
                    else
                    {
                        for ( int i = 0; i < upgradeTable.length; i++ )
                        {
                            String[] parts = upgradeTable[i].split( "=" );

                            // Versions are matched by the comparator rather than String.equals, so
                            // any form the comparator treats as equal will hit the entry.
                            compResult = verComp.compare( parts[0], versionString );
                            if ( compResult == 0 )
                            {
                                upgIdx = Integer.parseInt( parts[1] );
                                break;
                            }
                        }
                    }
               }
               catch ( ClassCastException e )
               {
                   /**
                    * Inconsitent type casting during comparing. Indicates wrong
                    * version format.
                    */
                   upgIdx = MX_ILLEGAL_VERSION;
               }
               
           } 
        }
        return upgIdx;
    }

    /**
     * This method sets the MX version number which is associated with the installation.
     * Whenever the product version number is needed, this method would be explicitly 
     * used to set the version number.
     */
    public void setConfiguredVersion(String versionString)
    {
        // A string shorter than seven characters is stored as null here, and the "0" marker is
        // kept as is.
        this.configuredVersion = trimVersionNumber(versionString);
        
        // upgradeIndex is recomputed only while it is still MX_INIT_UNDEFINED; after it has been
        // resolved once, a newly set version does not change the returned index.
        this.upgradeIndex = getUpgradeIndex();

        return;
    }

    /**
     * This method gets the MX version number which is associated with the installation.
     * This would be the version configured when the product would have been installed.
     *      
     * @return Version number of the MX for which product has to be installed
     */
    public String getConfiguredVersion()
    {
        return this.configuredVersion;
    }
    
    /**
     * Gets the appropriate upgradation index for the installed MX version.
     *    
     * @return the upgrade index for products MX version number
     */
    public int getUpgradeIndex()
    {
        // The result is cached, so the configured version is read from the init status at most
        // once per instance.
        if(MX_INIT_UNDEFINED == upgradeIndex)
        {
            /**
             * Check whether the product version is configured properly or not.
             */
            if(null == this.configuredVersion)
            {
                try
                {
                    this.configuredVersion = ourStatus.getConfiguredVersion();
                }
                catch(MxUndefinedPropertyException ex)
                {
                    // A missing property leaves the version null, which setUpgradeIndex maps to
                    // MX_ILLEGAL_VERSION.
                    this.configuredVersion = null;
                }
            }
            
            /**
             * Try to determine the index if version is configured.
             */
            this.upgradeIndex = setUpgradeIndex(this.configuredVersion);
        }

        return this.upgradeIndex;
    }
    
    /**
     * Gets the upgradation index for the installed DB version.
     *    
     * @param DBSchemaString DB version
     * @return the upgrade index for the DB version number
     */
    
    public int getDBTableUpgradeIndex( String DBSchemaString )
    {
        // Only the first schema string passed in is evaluated; later calls return the cached index
        // whatever argument they pass.
        if(MX_INIT_UNDEFINED == DBUpgradeIndex)
        {
            this.DBUpgradeIndex = setUpgradeIndex(DBSchemaString);
        }

        return this.DBUpgradeIndex;
    }

    /**
     * Parse the provided String to return the version number in the major.minor format.
     *
     * @param versionNumberString Version string that has the version in format major.minor.defect
     * @return Trimmed version with zeroeth and subdefects trimmed, or null if the string is too short
     */
    private String trimVersionNumber( String versionNumberString )
    {
        // Keeps the first seven characters, for example "C.04.01.00.05" becomes "C.04.01"; "0" and
        // null pass through unchanged.
        if ( (null != versionNumberString) && !(  versionNumberString.equals( "0" ) ) ) 
        {
            try 
            {
                versionNumberString = versionNumberString.substring( 0, 7 );
            }
            catch( IndexOutOfBoundsException e )
            {
                versionNumberString = null;
            }
        }
        return versionNumberString;
    }
}
