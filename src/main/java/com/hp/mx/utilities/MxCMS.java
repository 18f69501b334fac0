package com.hp.mx.utilities;

import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.GlobalSettings;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Check some CMS details like OS Level and DB
 *
 */
public class MxCMS {
    private static final int WINDOWS = 1;
    private static final int LINUX = 2;
    private static final int HPUX = 3;

    private static final int MSSQL = 1;
    private static final int POSTGRESQL = 2;
    private static final int ORACLE = 3;

    /**
     * Zero means not yet detected; getOS and getDb fill these in on first use.
     */
    private static int os = 0;
    private static int db = 0;
  private static boolean cmsLocaleDetermined = false;
  private static Locale cmsLocale = java.util.Locale.getDefault();

    /**
     * Check whether running on Windows.
     *
     * @return <code>boolean</code>
     */
    public static boolean isWindows(){
        return (getOS() == WINDOWS);
    }

    /**
     * Check whether running on Linux.
     *
     * @return <code>boolean</code>
     */

    public static boolean isLinux(){
        return (getOS() == LINUX);
    }

    /**
     * Check whether running on HP-UX.
     *
     * @return <code>boolean</code>
     */
    public static boolean isHPUX(){
        return (getOS() == HPUX);
    }
    
    /**
     * Check whether using PostgreSQL
     *
     * @return <code>boolean</code>
     */
    public static boolean isPostgreSQL(){
        return (getDb() == POSTGRESQL);
    }
    
    /**
     * Check whether using Microsoft SQL
     *
     * @return <code>boolean</code>
     */
    public static boolean isMsSQL(){
        return (getDb() == MSSQL);
    }

    /**
     * Check whether using Oracle SQL
     *
     * @return <code>boolean</code>
     */
    public static boolean isOracle(){
        return (getDb() == ORACLE);
    }
    
/**
     * Get the OS of the platform
     *
     */
    private static synchronized int getOS(){
        if (os == 0){
            
            String osString = System.getProperty("os.name").toUpperCase();

            if(osString.startsWith("WINDOWS")) {
                os = WINDOWS;
            }
            else if(osString.startsWith("LINUX")) {
                os = LINUX;
            }
            else {
                // Any operating system that is neither Windows nor Linux is reported as HP-UX.
                os = HPUX;
            }
        }
        return os;
    }
    
    /**
     * Get db of the platform
     *
     */
    private static synchronized int getDb(){
        if (db == 0){
        try {
            DatabaseManagerInfo dBInfo = new DatabaseManagerInfo("database.props", false, false);
            String dbJDBCDriver = dBInfo.getJDBCDriver();
            // "> 0" never matches a driver string that begins with "postgresql"; Oracle is matched
            // case-insensitively at any position.
            if (dbJDBCDriver.indexOf("postgresql") > 0) {
                db = POSTGRESQL;
            }
            else if (dbJDBCDriver.toLowerCase().indexOf("oracle") >= 0) {
                db = ORACLE;
            }
            else {
                db =  MSSQL;
            }
        }
        catch (Exception e) {
            System.out.println("ERROR:   Unable to load database properties file. " + e);
            db =  MSSQL;
        }
        }
        return db;
    }

 /**
  * Sources in priority order: the CMSLocale global setting, then the platform language files;
  * otherwise the JVM default locale is kept. This method is not synchronized, unlike getOS and
  * getDb.
  */
 public static Locale getCMSLocale()
  {

   String myLocalPlatform = "Unknown";
   Locale tmpCmsLocale;

   if (cmsLocaleDetermined == false ) {
      // Try to extract it from the global settings first. If it's not there, continue with
      // platform specific logic.
      String defaultLocaleString = GlobalSettings.getProperty("CMSLocale", "");
      if (defaultLocaleString.length() != 0){
         cmsLocale = getLocaleInfo( "CMSLocale=" + defaultLocaleString, "CMSLocale=");
      }
      else {
         // Figure out the local platform
         if ( getOS() == HPUX ) {
            //Check the variable LANG in /etc/rc.config.d/LANG
            tmpCmsLocale = getLocaleFromFile("/etc/rc.config.d/LANG", "LANG=");
            if ( tmpCmsLocale != null) cmsLocale = tmpCmsLocale;
         } else if ( getOS() == LINUX ) {
             //  Locate the locale setting for Linux
             tmpCmsLocale = getLocaleFromFile("/etc/sysconfig/i18n", "LANG=");
             if ( tmpCmsLocale != null ) {
                cmsLocale = tmpCmsLocale;
             } else {
                //  Fall back to the alternative language file
                tmpCmsLocale = getLocaleFromFile("/etc/sysconfig/language", "RC_LANG=");
                if ( tmpCmsLocale != null) cmsLocale = tmpCmsLocale;
             }
         }
      }
   }
   // Set whether or not a file matched, so later calls return the cached locale without looking
   // again.
   cmsLocaleDetermined = true;

   return cmsLocale;

  }

 private static java.util.Locale getLocaleFromFile( String langFile, String keyStr)
  {
   Locale specifiedCmsLocale = null;
   BufferedReader infile = null;

    try {
    infile = new BufferedReader(new FileReader(langFile));
    // Get the locale
    if (infile != null) {
      int index = -1;
      do {
         // readLine returns null at end of file, which throws NullPointerException; the return in
         // the finally block below swallows it, and the method returns null.
         String myString = infile.readLine();
         index = myString.indexOf(keyStr);
         if ( index >= 0 )   {
            specifiedCmsLocale = getLocaleInfo(myString, keyStr);
            break;
            }

      } while (true);
    }
  } catch (FileNotFoundException ef) {
           System.out.println("MxCMS/getLocaleFromFile - Could not find file '" + langFile + "'");
           specifiedCmsLocale = null;
  } catch (EOFException e) {
          System.out.println("MxCMS/getLocaleFromFile - get Locale Error= " + e.getMessage());
          specifiedCmsLocale = null;
          } catch (IOException ex) {
                  System.out.println("MxCMS/getLocaleFromFile - get Locale Error= " + ex.getMessage());
                  specifiedCmsLocale = null;
                  } finally {
                     try {
                        if (infile != null) infile.close();
                     } catch (Exception e) {};
                     // Any other failure (e.g. end of file reached without the key) is swallowed here
                     return specifiedCmsLocale;
                  }

  }

 /**
  * Parses the text after keyStr as xx or xx_XX. "C", "POSIX", unknown formats and empty values
  * give Locale.US, e.g. "LANG=\"de_DE.UTF-8\"" gives de_DE, because the leading quote is stripped
  * and everything after the fifth character is ignored.
  */
 private static java.util.Locale getLocaleInfo( String lString, String keyStr )
  {
   Locale tmpCmsLocale = Locale.US;
   int index;
   int commentIndex;
   String myTrimString;

   lString = lString.trim();
   index = lString.indexOf(keyStr);
   if ( index >= 0 )   {
      commentIndex = lString.indexOf("#");
      // Check for comment
      if( (commentIndex == -1) || (commentIndex > index) ) {
         String tmpCmsLocaleString = lString.substring(index+keyStr.length());
         tmpCmsLocaleString = tmpCmsLocaleString.trim();
         // Check for a leading quote
         if (tmpCmsLocaleString.length() == 0) return tmpCmsLocale;
         if (tmpCmsLocaleString.charAt(0) == '\"') {
            myTrimString = tmpCmsLocaleString.substring(1, tmpCmsLocaleString.length());
            tmpCmsLocaleString = myTrimString.trim();
            }
         // Check for "C" and "POSIX" which are equivalent to US
         if( (tmpCmsLocaleString.charAt(0) == 'C') || (tmpCmsLocaleString.compareTo("POSIX") == 0) ) {
            tmpCmsLocale = Locale.US;
         } else  {
            int dindex = 0;
            // The string should be in the format xx_XX or just xx
            // Find underscore
            dindex = tmpCmsLocaleString.indexOf('_');
            if ( dindex < 0 ) {
              if( tmpCmsLocaleString.length() == 2) {
                 //Just a language was specified
                 tmpCmsLocale = new Locale(tmpCmsLocaleString);
              }
            } else if( (dindex == 2) && (tmpCmsLocaleString.length() >= 5) ) {
              // it's in the proper format - split out the two letter country part
              tmpCmsLocale = new Locale(tmpCmsLocaleString.substring(0,2), tmpCmsLocaleString.substring(3,5));
            }

         }

      }
   }


    return tmpCmsLocale;
  }


}
