/*
 * Gathers what an about dialog shows: version strings, an HTML table of patch jars, host and OS
 * details, localized texts, and a table model with one plugin name and version per tool.
 * initialize is the entry point and fixes the order: it stores the login bean, builds the patch
 * table, loads the resource texts, builds the table model, reads host and OS, then adds a row for
 * each tool. The model's column headers come from the resource texts, so loadAboutFile must run
 * before initializeTable. readVersionTxt works on its own, turning a patch jar's version.txt into
 * HTML for the links in the patch table.
 */
package com.hp.mx.portal.help;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxSuffixFilter;
import com.hp.mx.utilities.version.MxVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Title: MxAboutBox</p>
 * <p>Description: This holds information regarding versioning and contains a table of plugins.
 * </p>
 * The patch jar files found in the patch directory are listed together with their dates.
 * A Plugins table holds the Plugin Name and Version for each tool known to the tool client
 * that provides a product name attribute.
 * </p>
 *
 */
public class MxAboutBox {
    private MxTableController myTableController = null;
    private MxToolClient myToolClient = null;
    private MxLoginBean myUser = null;
    /**
     * Stays null until initializeTable runs, so getMxAboutBoxModel, clearTable and isEmpty need
     * initialize first.
     */
    private MxAboutBoxModel myAboutBoxModel = null;
    private String szUserName = "";
    private String szBuildVersion = "";
    private String szDisplayVersion = "";
    private String szBuildDate = "";
    private String szProduct = "";
    private String szDistribution = "";
    private String szTitle = "";
    private String szCopyright = "";
    private String szRights = "";
    private String szHostname = "";
    private String szOsname = "";
    private String szOsversion = "";
    private String szProductName = "";
    private String szVersionNumber = "";
    /**
     * Holds a complete HTML table, rebuilt from scratch by loadVersionInfo on each initialize.
     */
    private String szPatches = "";
    /**
     * Keeps this default only if a resource lookup in loadAboutFile throws before the Ok text is
     * read.
     */
    private String szOK = "OK";

    /*****************************************************************
     *                        *** SETUP ***
     *****************************************************************/

    /**
     * Returns the about box table model.
     */
    public AbstractTableModel getMxAboutBoxModel() {
        return myAboutBoxModel;
    }

    public MxTableController getTableController() {
        return myTableController;
    }

    public String getUserName() {
        // Re-reads the user from the login bean on every call, so myUser must already be set by
        // initialize.
        szUserName = myUser.getUser();
        return szUserName;
    }

    public String getBuildVersion() {
        return szBuildVersion;
    }

    public String getDisplayVersion() {
        return szDisplayVersion;
    }

    public String getBuildDate() {
        return szBuildDate;
    }

    public String getPatches() {
        return szPatches;
    }

    public String getHostname() {
        return szHostname;
    }

    public String getOSname() {
        return szOsname;
    }

    public String getOsversion() {
        return szOsversion;
    }

    public String getProduct() {
        return szProduct;
    }

    public String getDistribution() {
        return szDistribution;
    }

    public String getTitle() {
        return szTitle;
    }

    public String getCopyright() {
        return szCopyright;
    }

    public String getRights() {
        return szRights;
    }

    public String getOK() {
        return szOK;
    }

    public String getProductName() {
        return szProductName;
    }

    public String getVersionNumber() {
        return szVersionNumber;
    }

    public void clearTable() {
        myAboutBoxModel.clearData();
    }

    /**
     * Returns true if the about box model contains no records, false otherwise.
     */
    public boolean isEmpty() {
        // use the row count
        if (myAboutBoxModel.getRowCount() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the version info that the client needs to display in the dialog.
     * The jar files located in the patch directory are listed as an HTML table;
     * if a jar contains a version.txt, its entry links to that version info.
     */
    private void loadVersionInfo() {
        // Each lookup passes a fallback string alongside the property key.
        szDisplayVersion = MxVersion.getProperty("SimExternalName","C.05.00.01.00");
        szBuildVersion = MxVersion.getProperty("SimInternalRevision","C.05.00.01.00");
        szBuildDate = MxVersion.getProperty("SimBuildDate", "2006-01-05 16:27");
        szPatches = "";
        File patchDir = MxPathProperty.getExpandedPath("PATCH");
        File[] jarFiles =
            MxFile.getFilesByExt(patchDir, MxSuffixFilter.JARFILEFILTER);
        int fileCount = jarFiles.length;
        szPatches = szPatches + "<table>";
        for (int i = 0; i < fileCount; i++) {
            // Null slots in the returned array are skipped and produce no row.
            if (jarFiles[i] != null) {
                long jarDateLong = jarFiles[i].lastModified();
                MxDateAndTime dt =
                    new MxDateAndTime(MxCMS.getCMSLocale(), jarDateLong);
                // The last-modified time is formatted with the CMS locale, so the same jar shows
                // differently per locale.
                String jarDate = dt.getDateTimeStringSIMFormat();
                JarEntry jarEntry = null;
                // The cell tag is left open here so each branch below can finish it, either plain
                // or with a link.
                StringBuffer tempSzPatches = new StringBuffer();
                tempSzPatches.append("<tr><td");
                // The jar is opened only to test for version.txt and closed at once; any failure
                // is printed and treated as having no version.txt, giving a plain row.
                try {
                    JarFile jarFile = new JarFile(jarFiles[i]);
                    jarEntry = jarFile.getJarEntry("version.txt");
                    jarFile.close();
                } catch (Exception ioException) {
                    System.out.println(ioException);
                }
                if (jarEntry != null) {
                    String jarFileName = null;
                    String jarFileFullPath = null;
                    try {
                        // Path and name are URL-encoded as UTF-8 to embed them as JavaScript
                        // string arguments; if encoding throws they stay null and are appended as
                        // the text "null".
                        jarFileFullPath =
                                URLEncoder.encode(jarFiles[i].getAbsolutePath(),
                                                  "UTF-8");
                        jarFileName =
                                URLEncoder.encode(jarFiles[i].getName(), "UTF-8");
                    } catch (Exception e) {
                    }

                    // For a jar named p1.jar this yields a cell starting with an anchor whose
                    // click calls loadVersionInfoPage with the encoded full path and "p1.jar",
                    // followed by the name and a date cell.
                    tempSzPatches.append("> <a href='#' onClick='loadVersionInfoPage(\"");
                    tempSzPatches.append(jarFileFullPath);
                    tempSzPatches.append("\", \"");
                    tempSzPatches.append(jarFileName);
                    tempSzPatches.append("\")' >");

                    szPatches =
                            szPatches + tempSzPatches.toString() + jarFiles[i].getName() +
                            "</td><td>" + jarDate + "</td></tr>";
                } else {

                    // Without version.txt the row is just the name cell and the date cell, e.g.
                    // p1.jar and its formatted date.
                    tempSzPatches.append(">");

                    szPatches =
                            szPatches + tempSzPatches.toString() + jarFiles[i].getName() +
                            "</td><td>" + jarDate + "</td></tr>";

                }
            }
        }
        // An empty patch directory still yields an empty table element.
        szPatches = szPatches + "</table>";
    }

    /**
     * Returns null when the path resolves outside the patch directory; any other failure, such as
     * an unreadable jar or no version.txt entry, is swallowed and also gives null.
     */
    public String readVersionTxt(String jarFileName) {
        String versionTxt = null;
        try {
            File jarFileReader = new File(jarFileName);
            File patchDir = MxPathProperty.getExpandedPath("PATCH");
            if (!isInsideDirectory(jarFileReader, patchDir)) {
                return null;
            }
            JarFile jarFile = new JarFile(jarFileReader);
            JarEntry entry = jarFile.getJarEntry("version.txt");
            InputStream input = jarFile.getInputStream(entry);
            versionTxt = processJar(input);
            jarFile.close();
        } catch (Exception e) {

        }
        return versionTxt;
    }

    /**
     * Both paths are made canonical, so ".." segments and links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDirectory(File file, File dir) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as /opt/patch2 from passing as inside
            // /opt/patch.
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * The first line becomes a bold "Fixes in" heading and every line, heading included, ends with
     * a break; lines "X" and "a" become a bold "Fixes in X" followed by two breaks, then "a" and a
     * break.
     */
    private String processJar(InputStream input) throws IOException {
        // Reads with the platform default charset.
        InputStreamReader isr = new InputStreamReader(input);
        BufferedReader reader = new BufferedReader(isr);
        StringBuffer versionTxt = new StringBuffer();

        String s;
        boolean isHeading = true;
        while ((s = reader.readLine()) != null) {
            if (isHeading) {
                versionTxt.append("<b>Fixes in ");
                versionTxt.append(s);
                versionTxt.append("</b><br>");
                isHeading = false;
            } else {
                versionTxt.append(s);
            }
            versionTxt.append("<br>");
        }

        reader.close();
        return versionTxt.toString();
    }

    private void loadHostNameAndOs() {
        try {
            // If the local host lookup throws, the OS fields below are not read either and all
            // three keep their earlier values, empty at first.
            InetAddress address = InetAddress.getLocalHost();
            // use the canonical host name for display
            szHostname = address.getCanonicalHostName();

            // get the os name and version
            szOsname = System.getProperty("os.name");
            szOsversion = System.getProperty("os.version");

        } catch (Throwable e) {
            System.out.println("LoadHostNameAndOs error: " + e);
        }
    }

    /**
     * Load the about box texts from the resource bean.
     */
    private void loadAboutFile(MxResourceBean resBean) {

        try {

            // Lookups run in order; if one throws, the remaining fields keep their previous
            // values.
            szProduct = resBean.getString("myAboutBox.CMS");
            szDistribution = resBean.getString("myAboutBox.Distribution");
            szTitle = resBean.getString("myAboutBox.Title");
            szCopyright = resBean.getString("myAboutBox.Copyright");
            szOK = resBean.getString("myAboutBox.Ok");
            szRights = resBean.getString("myAboutBox.Rights");


            szProductName = resBean.getString("myAboutBox.ProductName");
            szVersionNumber = resBean.getString("myAboutBox.VersionNumber");

        } catch (Throwable e) {
        }
    }

    /**
     * Initialize the table controller and the plugins table model.
     */
    public void initializeTable() {

        // create the table controller and the model
        myTableController = new MxTableController();
        // Column headers are the localized product name and version texts, empty if loadAboutFile
        // has not filled them.
        List cols = new Vector();
        cols.add(szProductName);
        cols.add(szVersionNumber);
        // A new model is made on each call, so a repeated initialize does not accumulate plugin
        // rows.
        myAboutBoxModel = new MxAboutBoxModel(cols);

        // clear out the model before loading
        myAboutBoxModel.clearData();

    }

    /*****************************************************************
     *                        *** ACTION ***
     *****************************************************************/

    public void initialize(MxLoginBean loginBean, MxResourceBean resBean) {

        // save off user info
        myUser = loginBean;

        // load up version info needed along with dialog display
        loadVersionInfo();

        // load up the messages from the resource bean
        loadAboutFile(resBean);

        // make a new table model and initialize
        initializeTable();

        // load up the host name and os info
        loadHostNameAndOs();


        // save off the tool client for downstream use
        if (myToolClient == null) {
            // The tool client is taken from the login bean only once; later initialize calls reuse
            // it even with a different login bean.
            myToolClient = myUser.getToolClient();
        }

        try {

            List toolsForCat = myToolClient.getTools();
            String _productName = null;
            String _versionName = null;
            // Attribute keys used to read each tool's product name and version come from the
            // resource bundle.
            String _tdefProductName = resBean.getString("myAboutBox.tdef.ProductName");
            String _tdefProductVersion = resBean.getString("myAboutBox.tdef.ProductVersion");

            for (Iterator iter = toolsForCat.iterator(); iter.hasNext(); ) {

                MxObject currentTool = (MxObject)iter.next();
                _productName = currentTool.getClientAttribute(_tdefProductName);
                _versionName = currentTool.getClientAttribute(_tdefProductVersion);

                // construct a new Vector and populate it with the product name and version
                List row = new Vector();
                // Tools without a product name are left out; a missing version becomes an empty
                // string so every row has two cells.
                if (_productName != null) {
                    row.add(_productName);

                    if (_versionName != null) {
                        row.add(_versionName);
                    } else {
                        row.add("");
                    }

                    // add the row to my model
                    myAboutBoxModel.addRow(row);

                }

            }

        } catch (Throwable e) {
            // Any failure stops the loop, and rows added before it stay in the model.
            System.out.println("Plug-in List Failure : " + e);
        }

    }
}
