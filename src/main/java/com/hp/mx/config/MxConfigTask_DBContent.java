/*
 * Prepares the database and the tool definition files during setup. When the class loads, it reads
 * a list of obsolete tool definition paths from the CONFIG directory's "unusedtdef" file into two
 * parallel vectors. configure and update use these vectors to move the listed files into the
 * REMOVE directory, and to skip same-named XML files when copying the TOOL directory into SETUP.
 * They then copy resource XML and property files and two partner launcher property files.
 * configure also adds users through the default database before any file is touched.
 */
package com.hp.mx.config;

import com.hp.mx.core.tools.datacollection.plugin.DcPluginSupport;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.devtool.dbinit.InitUsers;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxSuffixFilter;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public class MxConfigTask_DBContent
  extends MxConfigurableTask
{
  static Class class$com$hp$mx$config$MxConfigTask_DBContent;
  /**
   * The tracer's class is looked up by name through class$ on first use and cached in the static
   * field above.
   */
  private static final MxTracer DEBUG = new MxTracer(class$com$hp$mx$config$MxConfigTask_DBContent == null ? (class$com$hp$mx$config$MxConfigTask_DBContent = class$("com.hp.mx.config.MxConfigTask_DBContent")) : class$com$hp$mx$config$MxConfigTask_DBContent);
  private static final String WINDIR_DELIMITER = "\\";
  private static final String NONWINDIR_DELIMITER = "/";
  /**
   * Holds each listed path exactly as written in the file. The vector below holds the same entries
   * reduced to their base names, at matching indexes, so the two must always grow together.
   */
  private static Vector oldTDEFFullNames = new Vector();
  private static Vector oldTDEFNames = new Vector();
  public static final String DESCRIPTION = MxConfigurableTask.rb.getString("dbContent");
  public static final String REMOVE_FILENAME = "unusedtdef";
  public static final File REMOVE_PATH = MxPathProperty.getExpandedPath("CONFIG");
  /**
   * The list file is the "unusedtdef" file in the expanded CONFIG directory. If it is absent, the
   * loader catches the exception and both vectors stay empty.
   */
  public static final File removeTDEF = new File(REMOVE_PATH, "unusedtdef");
  
  // Load the list of obsolete tool definition files; comment and blank lines are skipped.
  static
  {
    FileReader fread = null;
    BufferedReader buf = null;
    try
    {
      fread = new FileReader(removeTDEF);
      buf = new BufferedReader(fread);
      String fileName = null;
      while ((fileName = buf.readLine()) != null)
      {
        fileName = fileName.trim();
        
        DEBUG.log("Got an old TDEF file name: " + fileName);
        // Lines beginning with "#" or "//" and blank lines are ignored. Every other line adds one
        // entry to each vector.
        if ((fileName.trim().startsWith("#")) || (fileName.trim().startsWith("//")) || (fileName.trim().equals("")))
        {
          DEBUG.log("Comment.");
        }
        else
        {
          oldTDEFFullNames.addElement(fileName);
          
          // The separator follows the platform. On Windows, a path written with "/" yields no
          // separator match, so the whole string is kept as its name.
          String dirDelimiter = "/";
          if (MxCMS.isWindows()) {
            dirDelimiter = "\\";
          }
          // Everything after the last separator is the base name. For example,
          // "/opt/tools/foo.xml" gives start 11, advanced by 1 to 12, and yields "foo.xml". A line
          // with no separator is kept whole.
          int start = fileName.lastIndexOf(dirDelimiter);
          if (-1 == start) {
            start = 0;
          } else {
            start += dirDelimiter.length();
          }
          fileName = fileName.substring(start);
          oldTDEFNames.addElement(fileName);
        }
      }
    }
    catch (NullPointerException e)
    {
      DEBUG.exception(e);
    }
    catch (SecurityException e)
    {
      DEBUG.exception(e);
    }
    catch (Exception e)
    {
      DEBUG.exception(e);
    }
    finally
    {
      // Both readers are closed even when reading failed. A close failure is only traced, so class
      // loading still succeeds.
      try
      {
        if (null != buf) {
          buf.close();
        }
        if (null != fread) {
          fread.close();
        }
      }
      catch (IOException e)
      {
        DEBUG.log("IGNORED exception:");
        DEBUG.exception(e);
      }
    }
  }
  
  public boolean checkConfig()
    throws MxConfigException
  {
    return true;
  }
  
  public boolean configure()
    throws MxConfigException
  {
    String METHOD_NAME = "configure";
    DEBUG.enter("configure");
    try
    {
      // Any SQL failure while adding users aborts configure with MxConfigException before any file
      // is moved or copied.
      Connection c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.init:344");
      InitUsers.addUsers(c, true);
    }
    catch (SQLException sqle)
    {
      System.out.println("Error on DB init");
      throw new MxConfigException(sqle);
    }
    try
    {
      // Obsolete tool files are moved out before copyXML runs, so copyXML never picks them up from
      // their old locations.
      if (!removeOldToolFiles(true)) {
        return false;
      }
    }
    catch (MxConfigException e)
    {
      throw e;
    }
    DEBUG.exit("configure");
    if (copyXML()) {
      return true;
    }
    // A false result from copyXML is turned into an exception rather than returned, unlike a false
    // result from removeOldToolFiles.
    throw new MxConfigException(MxConfigurableTask.rb.getString("cantCopyAll"));
  }
  
  public boolean unconfigure()
    throws MxConfigException
  {
    File setupDir = MxPathProperty.getExpandedPath("SETUP");
    // Every XML file in the SETUP directory is deleted. The result of each delete is ignored, so
    // this always reports true.
    File[] xmlFiles = MxFile.getFilesByExt(setupDir, MxSuffixFilter.XMLFILEFILTER);
    int fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++)
    {
      DEBUG.log("Deleting file : " + xmlFiles[i].getName());
      xmlFiles[i].delete();
    }
    return true;
  }
  
  public boolean update()
    throws MxConfigException
  {
    String METHOD_NAME = "update()";
    DEBUG.enter("update()");
    boolean ret = true;
    try
    {
      // The ACTION file "lm_mkActions.xml", then every .pdf and .txt file in DOC, is deleted
      // before the move and copy steps shared with configure.
      File delPath = MxPathProperty.getExpandedPath("ACTION");
      File delFile = new File(delPath, "lm_mkActions.xml");
      if (delFile.exists()) {
        delFile.delete();
      }
      delPath = MxPathProperty.getExpandedPath("DOC");
      if (delPath.isDirectory()) {
        try
        {
          File[] delFiles = delPath.listFiles(new MxSuffixFilter(".pdf"));
          int len = delFiles.length;
          for (int i = 0; i < len; i++)
          {
            delFile = new File(delPath, delFiles[i].getName());
            if (delFile.exists()) {
              delFile.delete();
            }
          }
          delFiles = delPath.listFiles(new MxSuffixFilter(".txt"));
          len = delFiles.length;
          for (int i = 0; i < len; i++)
          {
            delFile = new File(delPath, delFiles[i].getName());
            if (delFile.exists()) {
              delFile.delete();
            }
          }
        }
        catch (SecurityException e)
        {
          myLogger.error(MxConfigurableTask.rb.getString("cannotRemoveFile") + delFile.getAbsolutePath());
          // A SecurityException stops the DOC cleanup and marks the result false, but the update
          // continues. update can therefore return false even when copying succeeds.
          ret = false;
        }
      }
      if (!removeOldToolFiles(true)) {
        return false;
      }
    }
    catch (MxConfigException e)
    {
      throw e;
    }
    if (copyXML()) {
      return ret;
    }
    throw new MxConfigException(MxConfigurableTask.rb.getString("cantCopyAll"));
  }
  
  public String getDescription()
  {
    return DESCRIPTION;
  }
  
  public boolean isConfigured()
  {
    // Only the new-installation upgrade index counts as unconfigured. Every other index reports
    // true.
    int initState = MxUpgradeIndex.getInstance().getUpgradeIndex();
    boolean ret = true;
    if (MxUpgradeIndex.MX_NEW_INSTALLATION == initState) {
      ret = false;
    }
    return ret;
  }
  
  private boolean removeOldToolFiles(boolean copyFiles)
    throws MxConfigException
  {
    String METHOD_NAME = "removeXML()";
    DEBUG.enter("removeXML()");
    
    File removeDir = MxPathProperty.getExpandedPath("REMOVE");
    // A REMOVE path that exists but is not a directory stops the move with false. A missing one is
    // created.
    if (!removeDir.isDirectory()) {
      if (removeDir.exists())
      {
        myLogger.error(MxConfigurableTask.rb.getString("dirIncorrect") + removeDir.getAbsolutePath());
        DEBUG.exit("removeXML()");
        return false;
      }
      removeDir.mkdir();
    }
    String fileName = null;
    // Index i reads both vectors, so the full path and its base name refer to the same list line.
    // Paths that do not exist are skipped silently.
    for (int i = 0; i < oldTDEFFullNames.size(); i++)
    {
      fileName = (String)oldTDEFFullNames.elementAt(i);
      
      fileName = fileName.trim();
      
      File delFile = new File(fileName);
      if (delFile.exists()) {
        if (copyFiles)
        {
          // When copyFiles is true, the file is copied into REMOVE under its base name before the
          // original is deleted. When it is false, the file is only deleted.
          File remFile = new File(removeDir, (String)oldTDEFNames.elementAt(i));
          
          MxFileUtil.copy(delFile, remFile, true);
          System.out.println(MxConfigurableTask.rb.getString("cpRemoveDir") + remFile.getAbsolutePath());
          DEBUG.log("Move the file to the 'remove' directory");
        }
        delFile.delete();
      }
    }
    return true;
  }
  
  private boolean copyXML()
  {
    String METHOD_NAME = "copyXML";
    DEBUG.enter("copyXML");
    
    File setupDir = MxPathProperty.getExpandedPath("SETUP");
    // SETUP is created when missing. A SETUP path that exists as a plain file aborts the copy.
    if (!setupDir.isDirectory()) {
      if (setupDir.exists())
      {
        myLogger.error(MxConfigurableTask.rb.getString("dirIncorrect") + setupDir.getAbsolutePath());
        DEBUG.exit("copyXML");
        return false;
      }
      setupDir.mkdir();
    }
    File toolDir = MxPathProperty.getExpandedPath("TOOL");
    if (!toolDir.isDirectory())
    {
      myLogger.error(MxConfigurableTask.rb.getString("noToolsDir") + toolDir.getAbsolutePath());
      DEBUG.exit("copyXML");
      return false;
    }
    File[] xmlFiles = toolDir.listFiles(MxSuffixFilter.XMLFILEFILTER);
    int fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++)
    {
      String fileName = xmlFiles[i].getName();
      
      File destFile = new File(setupDir, fileName);
      boolean copyIt = true;
      int j = 0;
      for (int n = oldTDEFNames.size(); j < n; j++) {
        // The name match ignores case. For example, a tool file "Foo.XML" is not copied when
        // "foo.xml" is listed as obsolete.
        if (fileName.equalsIgnoreCase((String)oldTDEFNames.elementAt(j)))
        {
          copyIt = false;
          break;
        }
      }
      if (copyIt)
      {
        try
        {
          MxFileUtil.copy(xmlFiles[i], destFile, true);
          System.out.println(MxConfigurableTask.rb.getString("cpToolsDir") + destFile.getAbsolutePath());
        }
        catch (SecurityException e)
        {
          // A security failure on any one tool file ends copyXML with false. The resource copies
          // below do not stop on such failures.
          System.out.println(MxConfigurableTask.rb.getString("noCpToolsDir") + xmlFiles[i].getAbsolutePath());
          return false;
        }
      }
    }
    File resXmlDir = MxPathProperty.getExpandedPath("XMLRES");
    if (!resXmlDir.isDirectory())
    {
      myLogger.error(MxConfigurableTask.rb.getString("noXMLDir") + resXmlDir.getAbsolutePath());
      DEBUG.exit("copyXML");
      return false;
    }
    xmlFiles = resXmlDir.listFiles(MxSuffixFilter.XMLFILEFILTER);
    fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++)
    {
      File destFile = new File(setupDir, xmlFiles[i].getName());
      try
      {
        MxFileUtil.copy(xmlFiles[i], destFile, true);
        System.out.println(MxConfigurableTask.rb.getString("cpXMLFiles") + destFile.getAbsolutePath());
      }
      catch (SecurityException e) {}
    }
    xmlFiles = resXmlDir.listFiles(MxSuffixFilter.PROPERTYFILEFILTER);
    fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++)
    {
      File destFile = new File(setupDir, xmlFiles[i].getName());
      try
      {
        MxFileUtil.copy(xmlFiles[i], destFile, true);
        System.out.println(MxConfigurableTask.rb.getString("cpXMLFiles") + destFile.getAbsolutePath());
      }
      catch (SecurityException e) {}
    }
    // Base plugin files are reset only after all XML and property files have reached SETUP.
    DcPluginSupport.resetBaseFiles();
    
    File pluginDir = MxPathProperty.getExpandedPath("plugin");
    if (!pluginDir.isDirectory()) {
      if (pluginDir.exists())
      {
        myLogger.error(MxConfigurableTask.rb.getString("pluginDirIncorrect") + pluginDir.getAbsolutePath());
        DEBUG.exit("copyXML");
        return false;
      }
      pluginDir.mkdir();
    }
    File datacol = new File(pluginDir, "dcplugin");
    if (!datacol.exists()) {
      datacol.mkdir();
    }
    // The overall result is decided last, by the partner file copy.
    return processPartnerFiles();
  }
  
  private boolean processPartnerFiles()
  {
    boolean ret = true;
    
    // Each file is copied from the "lib" directory under the web admin base to "webapps/ROOT".
    // Separators are chosen by platform.
    String[] sgFileNames = { "sgmgrLauncher.properties", "sgmgrLauncher_ja.properties" };
    String sgSrcPath = MxPathProperty.DEFAULT_MX_BASE_WEBADMIN_DIR;
    String sgDestPath = MxPathProperty.DEFAULT_MX_BASE_WEBADMIN_DIR;
    if (MxCMS.isWindows())
    {
      sgSrcPath = sgSrcPath.concat("\\lib\\");
      sgDestPath = sgDestPath.concat("\\webapps\\ROOT\\");
    }
    else
    {
      sgSrcPath = sgSrcPath.concat("/lib/");
      sgDestPath = sgDestPath.concat("/webapps/ROOT/");
    }
    for (int i = 0; i < sgFileNames.length; i++)
    {
      File srcFile = new File(sgSrcPath.concat(sgFileNames[i]));
      
      File destFile = new File(sgDestPath.concat(sgFileNames[i]));
      // An existing destination is never overwritten, and a missing source is skipped. A copy
      // failure sets the result false but the other file is still tried.
      if ((!destFile.exists()) && (srcFile.exists())) {
        try
        {
          MxFileUtil.copy(srcFile, destFile, true);
          System.out.println(MxConfigurableTask.rb.getString("cpSG") + destFile.getAbsolutePath());
        }
        catch (SecurityException e)
        {
          System.out.println(MxConfigurableTask.rb.getString("noCpSG") + srcFile.getAbsolutePath());
          ret = false;
        }
      }
    }
    return ret;
  }
  
  /**
   * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
