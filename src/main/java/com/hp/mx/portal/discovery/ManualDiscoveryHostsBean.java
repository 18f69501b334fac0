/*
 * Backs the manual discovery pages that manage hosts-format files kept in the "hosts" folder under
 * the DISCOVERY path. initialize wires up the login bean's clients, a selection model and a
 * one-column table of file names, which setFileList fills from that folder. The selected indices
 * then pick the file that readFileData shows, deleteFile removes and addSystemsFromHostsFile feeds
 * to discovery. On a form post, processDetailsPost first copies the multipart fields into request
 * attributes, which the save path and getFileName read; it then checks the name and content,
 * parsing a per-user temporary copy, before writing the file. getFileContents chooses the editor
 * text from a template, the session user's nodes, an uploaded file, the posted text or the stored
 * file, and the failures handled here are queued as error messages rather than thrown.
 */
package com.hp.mx.portal.discovery;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.components.HostsFormattedFile;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

/**
 * This class is an MxBean for a Manual Discovery input panel.
 */

public class ManualDiscoveryHostsBean extends MxBean {

    /**
     * Debug channel for this bean. Most messages log at level 10 and discovery failures at level
     * 5, and the parsed hosts dump is produced only when check(20) passes.
     */
    static final private DebugSubsystem myDebug = new DebugSubsystem(ManualDiscoveryHostsBean.class);

    /** Resource File Properties Name! */
    static public final String RES_FILE = "ManualDiscovery";

    /** MxToolClient */
    private MxToolClient myToolClient;
            
    /** MxNodeClient */
    private MxNodeClient myNodeClient;
            
    /** MxAuthClient */
    private MxAuthClient myAuthClient;
    
    /**
     * One-column table whose rows are the hosts file names from setFileList. Its row indices are
     * the indices mySelModel reports, so column 0 of a selected row is the file name under
     * "hosts/". initialize builds it once; after that it is only cleared and refilled.
     */
    private ManaulDiscoveryHostsFilesTableModel myTableModel = null;
    
    /**
     * Selection over myTableModel rows, replaced on every initialize call. readFileData and
     * addSystemsFromHostsFile need exactly one selected index, a GET to getFileName uses a row
     * only when exactly one is selected, and deleteFile accepts any number.
     */
    private MxDefaultTableSelectionModel mySelModel = null;
    
    public AbstractTableModel getTableModel() {
        return myTableModel;
    }
    
    /**
     * Leaves every field null, so initialize must run before any method that touches the table or
     * selection model; otherwise those calls fail with a NullPointerException.
     */
    public ManualDiscoveryHostsBean() {
    }
    
    /**
     * Can be called on every request. Clients and the table model are created only while still
     * null, so a repeated call keeps the first ones, while the selection model is replaced each
     * time. Any Throwable while fetching them is logged and swallowed, and retval is never
     * reassigned, so the method returns false on every path.
     */
    public boolean initialize(MxLoginBean loginBean, MxDefaultTableSelectionModel selModel) {
        final String METHOD_NAME = "[ManualDiscoveryHostsBean] initialize()";
        myDebug.enter(METHOD_NAME);
        boolean retval = false;
        
        // Runs the inherited setup with the login bean and RES_FILE before the clients below are
        // read from myLoginBean.
        initialize(loginBean, RES_FILE);
        
        try {

            if (myToolClient == null) 
                myToolClient = myLoginBean.getToolClient();
            
            if (myNodeClient == null) 
                myNodeClient = myLoginBean.getNodeClient();
            
            if (myAuthClient == null) 
                myAuthClient = myLoginBean.getAuthClient();
            
            mySelModel = selModel;
            
            // The column header is set only when the model is first built here; setColumnNames
            // clears and re-adds it if it must change later.
            if (myTableModel == null) {
                myTableModel = new ManaulDiscoveryHostsFilesTableModel();
                setColumnNames();
            }
            
        } catch (Throwable e) {
            myDebug.log(10, "Failed to get all Controllers/Clients: "+e);
            myDebug.exception(e);
        }
        
        myDebug.exit(METHOD_NAME);
        return retval;
    }
    
    /**
     * method to display an error message on the page
     */
    public void displayErrorMessages(JspWriter out) {
        // if there is at least one error...
        if (hasErrorMessages()) {

            try {
                // display the note
                out.print("<div class=\"errorTextBold\">");
                // One message gets the single-item label inline; several get the plural label
                // followed by a line break. The list that displayErrorMessagesInHtml writes comes
                // after either heading.
                if (errorMessageList.size() == 1) 
                    out.print(getResourceString("mdHosts.error.label.single"));
                else 
                    out.println(getResourceString("mdHosts.error.label.multiple")+":<BR>");
                out.println(":</div>");
            } 
            catch (IOException ex) { // Error writing to JSP out
            }

            // Runs even when the heading could not be written, because the IOException above is
            // swallowed.
            displayErrorMessagesInHtml(out);
        } // end if there are errors
    }

    
    /**
     * Clears before adding, so a repeated call leaves exactly one column, labelled from the
     * mdHosts.list.hfName resource.
     */
    public void setColumnNames() {
        myTableModel.getCols().clear();
        myTableModel.addCol(getResourceString("mdHosts.list.hfName"));
    }

    
    
    /**
     * Rebuilds the table on each call: old rows are dropped, each name becomes a one-cell row, and
     * fireTableDataChanged notifies listeners once at the end. Row order follows File.listFiles,
     * which guarantees none, so a rebuild can change which file a remembered index points to.
     */
    public void setFileList() {
        myTableModel.clearData();

        List curFileList = loadIdentifiers();

        Iterator iter = curFileList.iterator();

        while (iter.hasNext()) {
            String fileName = (String)iter.next();
            List curRow = new ArrayList();
            curRow.add(fileName);
            myTableModel.addRow(curRow);
        }
        myTableModel.fireTableDataChanged();

    }
    
    /**
     * On POST the name comes from the "fileName" attribute that processMultiPartFormData copies
     * from the form. On GET, newTemplate yields an empty name for a new file and exactly one
     * selected row yields that row's name. Zero or several selections yield the placeholder
     * "setFileName".
     */
    public String getFileName(HttpServletRequest request) {
        if (request.getMethod().equals("POST")) {
            // Use the filename passed to us
            return (String)request.getAttribute("fileName");
        } else {
            // If it is a GET, then we'll check by the parameter
            if (request.getParameter("newTemplate") != null) {
                return "";
            } else {      
                int[] selRows = mySelModel.getSelectedIndices();
                
                if (selRows.length != 1) { 
                    return "setFileName"; // just return something to start us off
                } else {
                    int rowPos = selRows[0];
                    return (String)myTableModel.getValueAt(rowPos, 0);
                }
            }
        }
    }
    
    /**
     * Picks the editor text by request parameter in this order: newTemplate, loadFromCMS,
     * uploadFile, saveIt, then the selected stored file. Only the first match is used, so a
     * request carrying both newTemplate and loadFromCMS gets the template. The template is fixed
     * text with none of the five HTML-special characters, so it is written unescaped; every other
     * branch escapes its text.
     */
    public void getFileContents(HttpServletRequest request, HttpServletResponse reply, JspWriter out) {
        if (request.getParameter("newTemplate") != null) {
            try {
                out.println("# Title:\t[title here]");
                out.println("# Author:\t[author here]");
                out.println("");
                out.println("# Example:");
                out.println("##$IMXE_DEFAULT: Type = server");
                out.println("# 1.1.1.1    myServer1.mysite.com     myServer1");
                out.println("# 1.1.1.2    myServer2.mysite.com     myServer2");
                out.println("#");
                out.println("##$IMXE_DEFAULT: Type = desktop");
                out.println("# 1.1.1.3    myClient1.mysite.com     myClient1");
                out.println("# 1.1.1.4    myClient2.mysite.com     myClient2");
            } 
            catch (IOException ex) { // Error writing to JSP out
                addErrorMessage(getResourceString("mdHosts.error.loadNew"));
                myDebug.log(10, "[ManualDiscoveryHostsBean] "+
                            getResourceString("mdHosts.error.loadNew")+"\n"+ex);
                myDebug.exception(ex);                    
            }
        } else {
            if (request.getParameter("loadFromCMS") != null) {
                generateHostsContentFromCms(request, out); 
            } else if (request.getParameter("uploadFile") != null) {
                generateHostsContentFromClient(request, out); 
            } else if (request.getParameter("saveIt") != null) {
                // saveIt redisplays the posted fileContents attribute instead of rereading the
                // stored file.
                GetFileContentsFromRequest(request, out); 
            } else {
                readFileData(request, reply, out);
                // We're getting the filecontents from the file and 
                // displaying on the page
            }
        }
    }
    
    /**
     * Shows the selected stored file in the page, escaped for HTML. Exactly one row must be
     * selected; otherwise the noFileSelection text is printed where the content would go and
     * nothing is read.
     */
    public void readFileData(HttpServletRequest request, 
                             HttpServletResponse reply, JspWriter out) {
        try {
            int[] selRows = mySelModel.getSelectedIndices();
            
            if (selRows.length != 1) { 
                out.print(getResourceString("mdHosts.error.noFileSelection"));
                return;
            }
            
            int rowPos = selRows[0];
            out.flush();
            BufferedReader inreader = null;
            try {
                // The path is "hosts/" plus column 0 of the selected row, resolved under the
                // DISCOVERY location by MxPathProperty.
                File mdHostsFile = 
                MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/"+(String)myTableModel.getValueAt(rowPos, 0)); 

                
                inreader = 
                    new BufferedReader(
                        new FileReader(mdHostsFile)
                );

                // Reads in chunks of up to 4096 characters. Escaping each chunk on its own gives
                // the same text as escaping the whole file, because escapeHtml maps single
                // characters; a '<' ending one chunk still becomes "&lt;".
                char buf[] = new char[4096];
                int read;
                while ((read = inreader.read(buf)) != -1) {
                    out.write(escapeHtml(new String(buf, 0, read)));
                }
            } catch(Exception ex) {
                // The file could not be read
                myDebug.exception(ex);
            } finally {
                // A missing or unreadable file is only logged, which leaves the editor empty and
                // queues no user error. The reader is closed here, and a failure to close reaches
                // the outer catch, which does queue the readFileData error.
                if (inreader != null) {
                    inreader.close();
                }
            }
             
        } catch (IOException ex) { // Error writing to JSP out
            // This handler covers failures writing to the page and closing the reader.
            addErrorMessage(getResourceString("mdHosts.error.readFileData"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+
                        getResourceString("mdHosts.error.readFileData")+"\n"+ex);
            myDebug.exception(ex);
        }
    }
    
    /**
     * processMultiPartFormData must run first, because processSaveFile reads fileName and
     * fileContents as request attributes, which that step sets from the form fields.
     */
    public void processDetailsPost(HttpServletRequest request, 
                                   JspWriter  out) {
        // We need to grab any incoming form attributes that may not have
        // been set directly on the page
        processMultiPartFormData(request, out);
        // Nothing is saved for a loadNow request or once any error is queued, including an upload
        // parse failure from the line above.
        if (request.getParameter("loadNow") != null || hasErrorMessages()) {
            // Nothing to save when loading a new file or after errors
        } else {        
            // "edit" overwrites an existing file, and any other non-null value saves a new one.
            // With no newOrEdit the save is skipped, yet the redirect below still runs if no
            // errors are queued.
            String newOrEdit = request.getParameter("newOrEdit");
            if (newOrEdit != null) {
                if (newOrEdit.equals("edit")) {
                    processSaveFile(request, out, false);
                } else {
                    processSaveFile(request, out, true);
                }
            }

            
            // On success the script sends the parent browsing context to manualDiscoveryHost.jsp
            // so the list page reloads. When errors are queued the current page stays, so they can
            // be displayed.
            if (!hasErrorMessages()) {
                try {
                    out.print("<script language=\"JavaScript\" type=\"text/javascript\">");
                    out.print("parent.location.href=\"manualDiscoveryHost.jsp\"");
                    out.print("</script> ");          
                } catch (IOException ex) { 
                    // Error writing to JSP out
                    addErrorMessage(getResourceString("mdHosts.error.postProcessing"));
                    myDebug.log(10, "[ManualDiscoveryHostsBean] "+
                                getResourceString("mdHosts.error.postProcessing")+"\n"+ex);
                    myDebug.exception(ex);                    
                }
            }
        }
    }
    
       
    /**
     * Returns "checked" when the attribute equals test ignoring case, e.g. attribute "Client" with
     * test "client". A missing attribute yields an empty string, so the result can be placed in an
     * input tag as it is.
     */
    public String getCheckStateFromAttributes(HttpServletRequest request, String param, String test) {
        String val = (String)request.getAttribute(param);
        if (val != null && val.equalsIgnoreCase(test)) {
            return "checked";
        } else {
            return "";
        }
    }
    
    /**
     * Same test as getCheckStateFromAttributes, but yields "selected" for option tags.
     */
    public String getSelectedStateFromAttributes(HttpServletRequest request, String param, String test) {
        String val = (String)request.getAttribute(param);
        if (val != null && val.equalsIgnoreCase(test)) {
            return "selected";
        } else {
            return "";
        }
    }
    
    /**
     * Runs the save checks in order and stops at the first failing stage. A blank name queues
     * noFileName and missing contents queue noContents. Next, validateFile checks characters and
     * existence, isValidHostFile parses a temporary copy, and only then does saveFileData write.
     */
    private void processSaveFile(HttpServletRequest request, JspWriter out, boolean isNewFile) {
        String err = null;
        
        String fileName = (String)request.getAttribute("fileName");
        
        String contents = (String) request.getAttribute("fileContents");
        
        
        // e.g. a name of three spaces passes the length test but fails the trim test, so it counts
        // as no name.
        if (fileName == null || fileName.length() == 0 || fileName.trim().length() == 0) {
            addErrorMessage(getResourceString("mdHosts.error.noFileName"));
        } else {
            if (contents == null) {
                addErrorMessage(getResourceString("mdHosts.error.noContents"));
            } else {
                validateFile(fileName, isNewFile); // If the file has issues, it will stop here
                // hasErrorMessages counts every queued message, so an error from an earlier step
                // of the same request also blocks the save.
                if (!hasErrorMessages()) { // No errors yet, continue
                    if (isValidHostFile(contents))
                        saveFileData(request, out, isNewFile, fileName, contents);
                }
            }                
        }
    }

    /**
     * Deletes the file for every selected row; with no selection it queues noFileSelection and the
     * loop does nothing. The result of delete is not checked, and the first exception ends the
     * loop and queues cannotDelete. The table keeps the removed names until setFileList runs
     * again.
     */
    public void deleteFile(HttpServletRequest request, JspWriter out)  {

        int[] selRows = mySelModel.getSelectedIndices();
        
        if (selRows.length < 1) { 
            addErrorMessage(getResourceString("mdHosts.error.noFileSelection"));
        } 
        
        try { 
            for (int i = 0; i < selRows.length; i++) {
                File mdHostsFile = 
                    MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/"+(String)myTableModel.getValueAt(selRows[i], 0)); 
                if (mdHostsFile.exists())
                    mdHostsFile.delete();
            }
        }
        catch (Exception ex) {
            addErrorMessage(getResourceString("mdHosts.error.cannotDelete"));
        }
    }
    
    /**
     * Writes contents to hosts/curFileName after repeating the new-or-edit existence checks of
     * validateFile, since the folder can change between that check and this write.
     */
    private void saveFileData(HttpServletRequest request, 
                              JspWriter out, boolean newFile,
                              String curFileName, String contents) {
        try {
            BufferedWriter outwriter= null;
            try {
                File mdHostsFile = 
                    MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/"+curFileName); 

                

                try {
                    if (mdHostsFile.exists()) { 
                        if (newFile) {
                            addErrorMessage(getResourceString("mdHosts.error.alreadyExists"));
                        }
                    } else {
                        if (!newFile) // File was removed while editing
                            addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
                        else
                            mdHostsFile.createNewFile();
                    }
                } catch(Exception ex) {
                    myDebug.exception(ex);
                }
                

                 

                // FileWriter creates the file or truncates an existing one, so the new contents
                // replace whatever was stored.
                outwriter= new BufferedWriter(new
                    FileWriter(mdHostsFile)
                );

                outwriter.write(contents);
                
            } catch(Exception ex) {
                // The file could not be written
                addErrorMessage(getResourceString("mdHosts.error.saveFileData"));
                myDebug.exception(ex);
            } finally {
                // Closing flushes the buffered text; an IOException at this point also reports
                // the save error to the user.
                if (outwriter != null) {
                    outwriter.close();
                }
            }
        
        } catch (IOException ex) { 
            // Error closing the file
            addErrorMessage(getResourceString("mdHosts.error.saveFileData"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+
                        getResourceString("mdHosts.error.saveFileData")+"\n"+ex);
            myDebug.exception(ex);                 
        }
    }

    /**
     * Discovers every system listed in the one selected hosts file. It first clears all queued
     * errors, so only this run's messages remain, and zero or several selections each queue their
     * own error. Each parsed entry goes through addSingleSystemFromHostsFile, whose failures are
     * queued without stopping the loop; its boolean result is ignored here.
     */
    public void addSystemsFromHostsFile() {

        clearAllErrorMessages();

        int [] selectedFiles = mySelModel.getSelectedIndices();

        if (selectedFiles.length == 1) {
            // Any exception in this block, whether from path lookup, parsing or discovery setup,
            // is reported as fileRemoved, the same message as a missing file.
            try {
                File mdHostsFile = 
                    MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/"+(String)myTableModel.getValueAt(selectedFiles[0], 0)); 
                if (mdHostsFile.exists()) {
                    // File exists, parse it and discover each listed system
                    HostsFormattedFile hff = new HostsFormattedFile(myLoginBean.getLocale());
                    // importFile returns whether the file parsed. On false, getErrorString
                    // supplies the detail appended in brackets to the parsing error.
                    boolean validHostsFile = hff.importFile(mdHostsFile.getAbsolutePath());
                    
                    if (myDebug.check(20)) {
                        hff.dump();
                    }

                    if (validHostsFile) {
                        // getFirst and getNext are used as a cursor over the parsed entries.
                        // addSingleSystemFromHostsFile reads the current entry from the same hff
                        // object, so it must be called between these steps.
                        boolean anotherDevice = hff.getFirst();
                        while (anotherDevice) {
                            addSingleSystemFromHostsFile(hff);
                            anotherDevice = hff.getNext();
                        }

                    } else {
                        // Error in the hosts file
                        addErrorMessage(getResourceString("mdHosts.error.parsing") + " [" + hff.getErrorString() + "]");
                        myDebug.log(10, "[ManualDiscoveryHostsBean] "+getResourceString("mdHosts.error.parsing"));
                        myDebug.log(10, "[ManualDiscoveryHostsBean] Problem/Content: "+ hff.getErrorString());
                    }
        
                    hff = null;

                } else {
                    // File does not exist
                    addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
                    myDebug.log(10, "[ManualDiscoveryHostsBean] "+getResourceString("mdHosts.error.fileRemoved"));
                }
            } catch (Exception ex) {
                // File does not exist
                addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
                myDebug.log(10, "[ManualDiscoveryHostsBean] "+getResourceString("mdHosts.error.fileRemoved"));
            }
        } else if (selectedFiles.length > 1) {
            // Multiple files selected
            addErrorMessage(getResourceString("mdHosts.error.addSystems.multipleFilesSelected"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+getResourceString("mdHosts.error.addSystems.multipleFilesSelected"));
        } else if (selectedFiles.length == 0) {
            // No files selected
            addErrorMessage(getResourceString("mdHosts.error.addSystems.noFilesSelected"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+getResourceString("mdHosts.error.addSystems.noFilesSelected"));
        }
        
        return;
    }
    
    /**
     * Writes contents to a per-user scratch file, hosts/tempHostsFile4 followed by the user id, so
     * each user gets a separate copy. Because it sits in the hosts folder, setFileList would list
     * it while it exists; isValidHostFile deletes it afterwards. The File is returned even when
     * the write failed, and null only when no path was assigned.
     */
    private File saveTempFileData(String contents) {
        File mdHostsFile = null;
        try {
            BufferedWriter outwriter = null;
            try {
                
                MxUser myUser = myLoginBean.getMxUser();
                
                mdHostsFile = 
                    MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/tempHostsFile4" + myUser.getUserId()); 

                try {
                    if (mdHostsFile.exists()) { 
                        mdHostsFile.delete();
                    } else {
                        mdHostsFile.createNewFile();
                    }
                } catch(Exception ex) {
                    myDebug.exception(ex);
                }

                // BufferedWriter is a faster file write.
                outwriter= new BufferedWriter(new
                    FileWriter(mdHostsFile)
                );

                outwriter.write(contents);
                
            } catch(Exception ex) {
                // The file could not be written
                myDebug.exception(ex);
            } finally {
                if (outwriter != null) {
                    outwriter.close();
                }
            }
        
        } catch (IOException ex) { 
            // Error closing the file
            addErrorMessage(getResourceString("mdHosts.error.saveFileData"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+
                        getResourceString("mdHosts.error.saveFileData")+"\n"+ex);
            myDebug.exception(ex);                 
        }
        
        return mdHostsFile;
    }

    private void GetFileContentsFromRequest(HttpServletRequest request, JspWriter out) {
        try {
            out.println(escapeHtml((String)request.getAttribute("fileContents")));
        } catch (IOException ex) {
            addErrorMessage(getResourceString("mdHosts.error.loadFromRequest"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+ 
                        getResourceString("mdHosts.error.loadFromRequest")+"\n"+ex);
            myDebug.exception(ex);  
        }
    }

    /**
     * Escapes the five HTML-special characters, for example a<b becomes a&lt;b. A null input
     * returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null)
            return null;
        // Sizing the buffer to the input length fits text with nothing to escape; each escape
        // grows it, e.g. one '&' adds four characters.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    


    
    /**
     * Returns the name, not the path, of every entry in the hosts folder. The folder is created
     * first when missing, so the listing is empty rather than failing. Any exception is logged and
     * returns whatever names were gathered, possibly none.
     */
    private List loadIdentifiers() {
        ArrayList hostsFileList = new ArrayList();

        try {
            File hostsFilesDir = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts"); 
    
            if (hostsFilesDir != null && !hostsFilesDir.exists()) 
                hostsFilesDir.mkdirs();

            myDebug.log(10,
                        "Loading hosts file list from "+hostsFilesDir.getAbsolutePath());

            File xmlFiles[] = hostsFilesDir.listFiles();
            // listFiles returns null when the path is not a readable directory, which leaves the
            // list empty.
            if (xmlFiles != null) {
                for (int i = 0; i < xmlFiles.length; i++) {
                    hostsFileList.add(xmlFiles[i].getName());
                }
                    
            }
        } catch (Exception ioe) {
            myDebug.log(10,
                        "Error loading hosts file list"+ioe);
            myDebug.exception(ioe);
        }
        return hostsFileList;
    }

    
    /**
     * validateFile makes sure that the file contains only
     * valid characters.  Allowed characters are:<br>
     * <LI>a-z (lower case)
     * <LI>A-Z (upper case)
     * <LI>0-9
     * <LI>- (Dash)
     * <LI>_(Underscore)<BR>
     * <LI>space
     * <BR><BR>
     * A dot (.) is not allowed in the name.
     * @param fileName	this is the name of the file to check
     */
    private void validateFile(String fileName, boolean isNewFile) {
        // matches needs the whole name to fit the class, so "hosts_1" passes and "hosts.txt" fails
        // on the dot. A failing name returns here without the existence check.
        if (fileName == null || !fileName.matches("[A-Za-z0-9-_ ]+?")) {
            addErrorMessage(getResourceString("mdHosts.error.invFileName"));
            return;
        } 

        // For a new file an existing name queues alreadyExists; for an edit a missing file queues
        // fileRemoved. Failures during path lookup are only logged.
        try {
            File hostsFile = 
                MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/" + fileName);
                if (hostsFile.exists()) {
                    if (isNewFile) {
                        addErrorMessage(getResourceString("mdHosts.error.alreadyExists"));
                    }
                } else {
                    if (!isNewFile) // File should exist
                        addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
                }
            } catch (Exception ex) {
                myDebug.exception(ex);
            }        
    }
    
    /**
     * Builds hosts-format text from the nodes visible to the session user and writes it, escaped,
     * into the editor. Header lines record the sort order, current date and user name, and every
     * line ends in CRLF. Each node is reloaded through the default node controller by its GUID
     * key.
     */
    private void generateHostsContentFromCms(HttpServletRequest request, JspWriter out) {
        List cmsSystems = null;

        MxUser myUser = myLoginBean.getMxUser();
        String sortOrder = "";

        try {
            // Fetching and sorting share one handler, so a failure in either, including a missing
            // cmsSort attribute, queues the retrieve error and writes nothing.
            cmsSystems = myNodeClient.getNodesForSessionUser();
        
            sortOrder = sortNodeList(request, cmsSystems);
            
        } catch (Throwable e) {
            addErrorMessage(getResourceString("mdHosts.error.loadFromCms.retrieve"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] Error!  Failed to get the list of systems from CMS\n"+e);
            e.printStackTrace();
            return;
        }

        StringBuffer hostsFileText = new StringBuffer();
        
        hostsFileText.append("# Title:\tDevices in database\r\n");
        hostsFileText.append("# Sorted by:\t");
        hostsFileText.append(sortOrder);
        hostsFileText.append("\r\n");
        hostsFileText.append("# Date:\t\t");
        hostsFileText.append(new Date());
        hostsFileText.append("\r\n");
        hostsFileText.append("# Author:\t");
        hostsFileText.append(myUser.getName().toString());
        hostsFileText.append("\r\n");
        hostsFileText.append("\r\n");


        Iterator i = cmsSystems.iterator();
        while ( i.hasNext() ) {
            MxNode nodeInList = (MxNode)i.next();
            MxNode deviceInList = null;
            try {
                // A node that cannot be reloaded aborts the whole build: the conversion error is
                // queued, and since the text is written only at the end, the editor receives
                // nothing.
                deviceInList = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nodeInList.getGUID().getKey());
            } catch (Exception ex1) {
                addErrorMessage(getResourceString("mdHosts.error.loadFromCms.conversion"));
                myDebug.log(10, getResourceString("mdHosts.error.loadFromCms.conversion")+
                            nodeInList.getNameString());
                return;
            }
            
            String aliasName = deviceInList.getDeviceName();

            // Each protocol flag is written as 1 or 0; a device of type "server" with SNMP and
            // HTTP support gives TYPE="server" DMI=0 HTTP=1 SNMP=1.
            int nSnmpEnabled = 0;
            if (deviceInList.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
                nSnmpEnabled = 1;

            int nDmiEnabled = 0;
            if (deviceInList.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO))
                nDmiEnabled = 1;

            int nHttpEnabled = 0;
            if (deviceInList.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO))
                nHttpEnabled = 1;
            
            String prodType = deviceInList.getDeviceType();

            String dnsName = deviceInList.getHostName();

            int numIps = deviceInList.getIPAddressCount();

            // Every IP address gets its own entry: a protocol directive, an SNMP settings line
            // when SNMP is supported, then "address    host    alias" and a blank line. A node
            // with two addresses yields two entries with the same host and alias; a node with none
            // yields no entry.
            for (int ipIndex=0; ipIndex < numIps; ipIndex++) {
                String address = deviceInList.getIPAddress(ipIndex);


                hostsFileText.append("#$IMXE: TYPE=\"");
                hostsFileText.append(prodType);
                hostsFileText.append("\" DMI=");
                hostsFileText.append(nDmiEnabled);
                hostsFileText.append(" HTTP=");
                hostsFileText.append(nHttpEnabled);
                hostsFileText.append(" SNMP=");
                hostsFileText.append(nSnmpEnabled);
                hostsFileText.append("\r\n");

                if (nSnmpEnabled == 1) {
                    int nSnmpTimeout = 0;
                    nSnmpTimeout = deviceInList.getSnmpTimeOut();

                    int nSnmpRetries = 0;
                    nSnmpRetries = deviceInList.getSnmpRetry();

                    String monitor = null;
                    String control = null;

                    monitor = MxNodeSecurityHandler.getSnmpMonitorCommunityString(deviceInList);
                    control = MxNodeSecurityHandler.getSnmpControlCommunityString(deviceInList);


                    hostsFileText.append("#$IMXE: SNMP_TIM=");
                    hostsFileText.append(nSnmpTimeout);
                    hostsFileText.append(" SNMP_RET=");
                    hostsFileText.append(nSnmpRetries);
                    hostsFileText.append(" SNMP_MON=");
                    hostsFileText.append(monitor);
                    hostsFileText.append(" SNMP_CON=");
                    hostsFileText.append(control);
                    hostsFileText.append("\r\n");

                }

                hostsFileText.append(address);
                hostsFileText.append("    ");
                hostsFileText.append(dnsName);
                hostsFileText.append("    ");
                hostsFileText.append(aliasName);
                hostsFileText.append("\r\n\r\n");
            }
        }   // end of 'for each' loop

        // Write the generated hosts file text to the page
        try {
            // The whole text is escaped in one pass, so the quotes around the type reach the page
            // as &quot;.
            out.println(escapeHtml(hostsFileText.toString()));
        } catch (IOException ex) {
            addErrorMessage(getResourceString("mdHosts.error.loadFromCms.generate"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+ 
                        getResourceString("mdHosts.error.loadFromCms.generate")+"\n"+ex);
            myDebug.exception(ex);  
        }
    }

    
    /**
     * Sorts cmsSystems in place by the cmsSort attribute, compared ignoring case, and returns the
     * label written into the header. An unrecognised value leaves the order unchanged and returns
     * an empty label. The attribute must be present, because it is cast and dereferenced with no
     * null check.
     */
    private String sortNodeList(HttpServletRequest request, List cmsSystems) {
        String sortOrder = "";
                    // Display them, sorting them according to what the user wanted
        if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByName")) {
            Collections.sort(cmsSystems, new nodeNameComparator());
            sortOrder = "Name";
        } else if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByIp")) {
            Collections.sort(cmsSystems, new nodeIpComparator());
            sortOrder = "IP address";
            
        } else if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByTypeAndName")) {
            Collections.sort(cmsSystems, new nodeTypeNameComparator());
            sortOrder = "System type then name";
        } else if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByTypeAndIp")) {
            Collections.sort(cmsSystems, new nodeTypeIpComparator());
            sortOrder = "System type then IP address";
        }

        return sortOrder;
    }
    
    /**
     * Shows the uploaded text that processMultiPartFormData stored as uploadContents. When none
     * was stored, the unknownFileData resource text fills the editor instead.
     */
    private void generateHostsContentFromClient(HttpServletRequest request, JspWriter out) {
        try {
            String contents = (String)request.getAttribute("uploadContents");
            if (contents == null)
                contents = getResourceString("mdHosts.error.unknownFileData");
            out.println(escapeHtml(contents));
        } catch (IOException ex) {
            addErrorMessage(getResourceString("mdHosts.error.displayFileData"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+ 
                        getResourceString("mdHosts.error.displayFileData")+"\n"+ex);
            myDebug.exception(ex);  
        }
    }
    

    /** Un-marshall the HTML form data into Java parameters
    */
    private void processMultiPartFormData(HttpServletRequest request, JspWriter out) {
        // parseRequest reads the request body, which can be read only once, so this must run
        // before anything else consumes it. Each form field is copied into a request attribute of
        // the same name, and a repeated name keeps only its last value.
        DiskFileUpload upload = new DiskFileUpload();
        try {
            List items = upload.parseRequest(request);
            Iterator i = items.iterator();
            while ( i.hasNext() ) {
                FileItem item = (FileItem)i.next();
                if (item.isFormField())  {
                    // This is a regular form data element
                    String name = item.getFieldName();
                    String value = item.getString();
                    myDebug.log(10, "MULTI-PART FORM DATA ( FORM ): " +
                                "name=" +  name +
                                "\tvalue=" + value); 
                    request.setAttribute(name, value);
                } else {
                    // This is a file upload element
                    if (isChecked(request, "radioSource", "client").equals("checked")) {

                        String fieldName = item.getFieldName();
                        String fileContents = item.getString();
                        String fileName = item.getName();
                        myDebug.log(10, "MULTI-PART FORM DATA (UPLOAD): " +
                                    "fieldName=" + fieldName +
                                    "\tfileName=" + fileName +
                                    "\nfileContents=" + fileContents); 

                        request.setAttribute("uploadContents", fileContents);
                    }
                }
            }
        } catch (FileUploadException ex) {
            // A parse failure queues this error, which processDetailsPost then treats as a reason
            // not to save.
            addErrorMessage(getResourceString("mdHosts.error.loadFromclient.getError"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] Error uploading file\n"+ex);
        }
    }


    /**
     * Checks contents by writing them to the per-user temporary file and parsing it with
     * HostsFormattedFile. A parse error or any exception queues a message and returns false. The
     * finally block deletes the temporary file whatever the outcome, so it does not remain in the
     * folder listing.
     */
    private boolean isValidHostFile(String fileContents) {
        boolean fileValid = true;
        File mdHostsFile = null;
        
        try {
            mdHostsFile = saveTempFileData(fileContents);
            
            if (mdHostsFile != null) {
                mdHostsFile.getName();
                
                // let's validate this file to make sure it is a valid HostsFormattedFile
                
                HostsFormattedFile hff = new HostsFormattedFile(myLoginBean.getLocale());
                
                hff.importFile(mdHostsFile.getAbsolutePath());
                
                // isError decides the result rather than importFile's return value, and the
                // bracketed getErrorString text tells the user what failed.
                if (hff.isError()) {
                    addErrorMessage(getResourceString("mdHosts.error.parsing") + " [" + hff.getErrorString() + "]");
                    fileValid = false;
                }
            
                hff = null;
                
            }
            
        } catch (Exception ex) {
            addErrorMessage(getResourceString("mdHosts.error.parsing.tempFile"));
            myDebug.log(10, "[ManualDiscoveryHostsBean] "+
                        getResourceString("mdHosts.error.parsing.tempFile")+"\n"+ex);
            myDebug.exception(ex);  
            fileValid = false;
        } finally {
            if (mdHostsFile != null) {
                mdHostsFile.delete();
            }
        }
            
        return fileValid;
    }
    
    /**
     * Builds one MxNode from the entry hff currently points at and hands it to discovery,
     * returning true only when discoverASystem returns normally. The node starts from the entry's
     * device type, its single IP address and supported protocols. Each later override of SNMP
     * timing or a community string calls setDefaultsMask(false, 511).
     */
    private boolean addSingleSystemFromHostsFile(HostsFormattedFile hff) {
        boolean systemAdded = false;

        try {
            MxNode theNewNode = new MxNode();
            
            boolean wasResolveNameCalled = false;

            theNewNode.setDeviceType(hff.getDeviceTypeID());
    
            List ipAddresses = new ArrayList();
            ipAddresses.add(hff.getIpAddress());

            theNewNode.setIPAddressList(ipAddresses);

            // Both masks start as true; later overrides switch only the 511 mask back to false and
            // leave the Integer.MIN_VALUE one set.
            theNewNode.setDefaultsMask(true, 511);
            theNewNode.setDefaultsMask(true, Integer.MIN_VALUE);

            // Setting supported protocols
            setSupportedProtocolsForNode(hff, theNewNode);

            // Timing is copied when either value is non-zero, and then both are set together.
            // Retries 2 with timeout 0 copies 2 and 0, while 0 and 0 keep the defaults.
            if ((hff.getSnmpRetries() != 0) || (hff.getSnmpTimeout() != 0)) {
                theNewNode.setSnmpRetry(hff.getSnmpRetries());
                theNewNode.setSnmpTimeOut(hff.getSnmpTimeout());
                theNewNode.setDefaultsMask(false, 511);
            }


            // Override the community strings only when they differ from the defaults
            if ((hff.getSnmpMonitor() != null) && (hff.getSnmpMonitor().length() > 0)) {
                // MxIdentifyUtility.normalize runs at most once per node, before the first
                // community string is handled. A community equal to the default read or write
                // community is not stored and leaves the mask unchanged.
                MxIdentifyUtility.normalize(theNewNode);
                wasResolveNameCalled = true;
                if (!hff.getSnmpMonitor().equals(MxNodeSecurityHandler.getDefaultSnmpReadCommunity())) {
                    MxNodeSecurityHandler.setSnmpMonitorCommunityString(theNewNode, hff.getSnmpMonitor());
                    theNewNode.setDefaultsMask(false, 511);
                }
            }
                        
            if ((hff.getSnmpControl() != null) && (hff.getSnmpControl().length() > 0)) {
                if (!wasResolveNameCalled) {
                    MxIdentifyUtility.normalize(theNewNode);
                    wasResolveNameCalled = true;
                }
                if (!hff.getSnmpControl().equals(MxNodeSecurityHandler.getDefaultSnmpWriteCommunity())) {
                    MxNodeSecurityHandler.setSnmpControlCommunityString(theNewNode, hff.getSnmpControl());
                    theNewNode.setDefaultsMask(false, 511);
                }
            }


            // When neither community string was given, normalize never ran, and the entry's IP
            // address becomes the host name.
            if (!wasResolveNameCalled) {
                // Use the IP address as host name when the node was not normalized
                theNewNode.setHostName(hff.getIpAddress());
            }

            DiscoveryClient dc = myLoginBean.getDiscoveryClient();
            
            try {    

                // Discovery is requested with the source "Manual". Each of the four caught
                // discovery exceptions queues its own message and leaves systemAdded false.
                dc.discoverASystem(theNewNode, true, "Manual", false);
                systemAdded = true;
            } catch (MxInvalidNodeNameException ex1) {
                addErrorMessage(getResourceString("mdAdd.error.discovery.invalidNodeName"));
                myDebug.log(5, 
                        "[ManualDiscoveryHostsBean] ERROR! MxInvalidNodeNameException when attempting to discover system");
                
            } catch (MxUndefinedUserException ex1) {
                addErrorMessage(getResourceString("mdAdd.error.discovery.undefinedUserException"));
                myDebug.log(5, 
                        "[ManualDiscoveryHostsBean] ERROR! MxUndefinedUserException when attempting to discover system");
                
            } catch (MxInvalidTransactionException ex1) {
                addErrorMessage(getResourceString("mdAdd.error.discovery.invalidTransaction"));
                myDebug.log(5, 
                        "[ManualDiscoveryHostsBean] ERROR! MxInvalidTransactionException when attempting to discover system");
            } catch (MxFailedAuthenticationException ex1) {
                addErrorMessage(getResourceString("mdAdd.error.discovery.authFailed"));
                myDebug.log(5, 
                        "[ManualDiscoveryHostsBean] ERROR! MxFailedAuthenticationException when attempting to discover system");

            }

        } catch (Exception ex) {
            // Any other exception while building or submitting the node queues cantCreateNode
            // followed by the entry's host name.
            addErrorMessage(getResourceString("mdAdd.error.cantCreateNode") + " " + hff.getHostName());
            myDebug.log(5, "[ManualDiscoveryHostsBean] ERROR! "+getResourceString("mdAdd.error.cantCreateNode")+"\n"+ex);
        }

        return systemAdded;
    
    }
 
    
    /**
     * Builds the protocol list in the fixed order SNMP, DMI, HTTP, each as its name plus ":0". An
     * entry with SNMP and HTTP enabled gives ["SNMP:0", "HTTP:0"], and one with none gives an
     * empty list.
     */
    private void setSupportedProtocolsForNode(HostsFormattedFile hff, MxNode theNewNode) {
        // Now handle supported protocols
        List supportedProtocols = new ArrayList();
        if (hff.getSnmpEnabled()) {
            StringBuffer sb = new StringBuffer("SNMP");
            sb.append(":");
            sb.append("0");
            supportedProtocols.add(sb.toString());
        }
        if (hff.getDmiEnabled()) {
            StringBuffer sb = new StringBuffer("DMI");
            sb.append(":");
            sb.append("0");
            supportedProtocols.add(sb.toString());
        }
        if (hff.getHttpEnabled()) {
            StringBuffer sb = new StringBuffer("HTTP");
            sb.append(":");
            sb.append("0");
            supportedProtocols.add(sb.toString());
        }
        theNewNode.setProtocolSupportList(supportedProtocols);
    }
    
    /**
     * Orders nodes by device type ignoring case, then by first IP address through
     * nodeIpComparator.
     */
    public class nodeTypeIpComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            if (o1 instanceof MxNode && o2 instanceof MxNode) {
                String nodeType1 =  ((MxNode)o1).getDeviceType().toLowerCase();
                String nodeType2 =  ((MxNode)o2).getDeviceType().toLowerCase();

                if (nodeType1.compareTo(nodeType2) == 0) {
                    // Within one type the systems are in the order of nodeIpComparator.
                    return new nodeIpComparator().compare(o1, o2);
                }
                else
                    return nodeType1.compareTo(nodeType2);
            }
            else
                return -1;
        }
    }

    /**
     * Orders by device type, then by name, both lower-cased, so "Server" and "server" tie on type
     * and "alpha" sorts before "Beta".
     */
    public class nodeTypeNameComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            if (o1 instanceof MxNode && o2 instanceof MxNode) {
                String nodeType1 =  ((MxNode)o1).getDeviceType().toLowerCase();
                String nodeType2 =  ((MxNode)o2).getDeviceType().toLowerCase();

                if (nodeType1.compareTo(nodeType2) == 0) {
                    String nodeName1 =  ((MxNode)o1).getNameString().toLowerCase();
                    String nodeName2 =  ((MxNode)o2).getNameString().toLowerCase();
                    return nodeName1.compareTo(nodeName2);
                }
                else
                    return nodeType1.compareTo(nodeType2);
            }
            else
                return -1;
        }
    }

    /**
     * Compares lower-cased getNameString values, so "alpha" sorts before "Beta"; plain compareTo
     * would reverse them, since uppercase letters come first.
     */
    public class nodeNameComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            if (o1 instanceof MxNode && o2 instanceof MxNode) {
                String nodeName1 =  ((MxNode)o1).getNameString().toLowerCase();
                String nodeName2 =  ((MxNode)o2).getNameString().toLowerCase();
                return nodeName1.compareTo(nodeName2);
            }
            else
                return -1;
        }
    }

    public class nodeIpComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            if (o1 instanceof MxNode && o2 instanceof MxNode) {
                String nodeIp1  =  ((MxNode)o1).getIPAddress(0);
                String nodeIp2  =  ((MxNode)o2).getIPAddress(0);
                Integer nOctet1 = null;
                Integer nOctet2 = null;
                
                if (nodeIp1 == null)
                    return -1;
                
                if (nodeIp2 == null)
                    return 1;

                String [] octets1 = nodeIp1.split("\\.");
                String [] octets2 = nodeIp2.split("\\.");
                boolean num1 = isNumeric(octets1);
                boolean num2 = isNumeric(octets2);
                if (num1 != num2)
                    return num1 ? -1 : 1;
                if (!num1)
                    return nodeIp1.compareTo(nodeIp2);
                if (octets1.length != octets2.length)
                    return octets1.length - octets2.length;

                for (int i = 0; i < octets1.length; i++) {
                    // These conversions cannot fail, because isNumeric has already parsed every
                    // part of both addresses the same way.
                    nOctet1 = new Integer(octets1[i]);
                    nOctet2 = new Integer(octets2[i]);

                    if (nOctet1.compareTo(nOctet2) != 0) {
                        return nOctet1.compareTo(nOctet2);
                    }
                }
                    
                return 0;   // All octets equal
            }
            else
                return -1;
        }

        /**
         * True only when every part parses as an int; an empty part, as in "1..2", fails. split
         * drops trailing empty strings, so "1.2.3." gives three parts and counts as numeric.
         */
        private boolean isNumeric(String [] parts) {
            try {
                for (int i = 0; i < parts.length; i++) {
                    Integer.parseInt(parts[i]);
                }
            } catch (NumberFormatException nfe) {
                return false;
            }
            return true;
        }
    }
}
