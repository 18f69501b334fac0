/*
 * Backs the SSH known-hosts administration page: it reads and writes the MX_SSH_ADD_UNKNOWN_HOSTS
 * server property, and lists, adds, deletes and exports host keys through the remote MX_DTFServer
 * interface looked up over RMI. Callers run initBean first, which stores the JSP writer, login
 * bean and selection model and loads the locale's resource bundle. delete and export then take
 * selected row indices from that selection model and host values from the shared
 * SshKeysTableModel, which refreshTableModel fills from the server's key listing. Each server key
 * call passes the current time and an MxDTFJobImpl.sign signature over the data sent. The other
 * methods print localized strings or small script blocks to a JSP writer.
 */
package com.hp.mx.portal.security;

import com.hp.mx.core.taskmanager.MxDTFJobImpl;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

/**
 * Request-scoped helper for the SSH known-hosts page; the table model and width
 * are static, so they are shared by every instance and every user session.
 */
public class SshKeysBean 
{
    /**
     * Status codes; delete and export return only NO_ERROR or LOAD_ERROR from this set.
     */
    public static final int NO_ERROR                  = 0;
    public static final int LOAD_ERROR                = 1;
    public static final int DELETE_ERROR              = 2;
    public static final int WRONG_PASSWORD            = 3;
    public static final int STORE_PASSWORD_ERROR      = 4;
    public static final int STORE_PASS_ERROR          = 5;
    public static final int ERROR_COMMAND_LINE        = 6;
    public static final int CHANGE_ERROR              = 7;
    public static final int EXPORT_ERROR              = 8;
    public static final int IMPORT_ERROR              = 9;
    public static final int CSR_ERROR                 = 10;
    public static final int UNKNOWN_ERROR             = 15;
   
 
    private static final String TRUSTED_RES_FILE = "com/hp/mx/portal/res/TrustedCertificate";

    /**
     * Created once in the static initializer and used by every instance for property reads and
     * writes.
     */
    private static MxServerProperty     ourMxProps;
    
    private MxDefaultTableSelectionModel mySelModel    = null;
    private static SshKeysTableModel              myTableModel  = null;
 
    private static DebugSubsystem       DebugSetting            = 
        new DebugSubsystem(SshKeysBean.class, "Truststore");
    private ResourceBundle       resBundle               = null;
    /**
     * Starts at 700 and is only raised by refreshTableModel, never lowered, so it holds the
     * largest host-plus-key length seen since class load, or 700 if none is larger.
     */
    private static int                  tableWidth       = 700;


    private JspWriter                   out;
    private MxLoginBean                 loginBean;
    
    static
    {
        ourMxProps       = new MxServerProperty(); 
    }
    
    /**
     * Reads the property, defaulting to "always" when it is unset or the read throws, and returns
     * the page's option code, case-insensitively: "always" gives "0", "firstuse" "1", "never" "2",
     * and any other stored word also gives "0".
     */
    public String getSshKeysBehavior()
    {
        String sshBehavior = "always";
        try
        {
            sshBehavior = ourMxProps.getProperty("MX_SSH_ADD_UNKNOWN_HOSTS", "always");
        }
        catch (Exception ex)
        {
            DebugOutput.log(DebugSetting, 10,
                            "Exception in read of mxproperties file:" + ex);
        }

        DebugOutput.log(DebugSetting, 10,
                        "get SSH add to known hosts: " + sshBehavior);

        if (sshBehavior.equalsIgnoreCase("always"))
            sshBehavior = "0";
        else if (sshBehavior.equalsIgnoreCase("firstuse"))
            sshBehavior = "1";
        else if (sshBehavior.equalsIgnoreCase("never"))
            sshBehavior = "2";
        else
            sshBehavior = "0";
       
        return sshBehavior;
    }
        
    /**
     * Inverse of getSshKeysBehavior: "1" stores "firstuse", "2" stores "never", and "0" or
     * anything else stores "always"; value must be non-null. A failed write is only logged, and
     * the server is still asked to reload the property.
     */
    public void setSshKeysBehavior(String value)
    {
        if (value.equalsIgnoreCase("0"))
            value = "always";
        else if (value.equalsIgnoreCase("1"))
            value = "firstuse";
        else if (value.equalsIgnoreCase("2"))
            value = "never";
        else
            value = "always";

        try
        {
            ourMxProps.setProperty("MX_SSH_ADD_UNKNOWN_HOSTS",
                                                     value);
        }
        catch (Exception ex)
        {
            DebugOutput.log(DebugSetting, 10,
                            "Exception in write to mxproperties file:" + ex);
        }

        DebugOutput.log(DebugSetting, 10,
                        "set SSH add to known hosts value to: " + value);

        MxDTFIfc dtfClient = null;
        // getSshClientIfc returns null when the lookup fails; the exception the refresh call then
        // raises is caught below and only logged.
        dtfClient = getSshClientIfc();
        try
        {
            dtfClient.refreshSshProperty();
        }
        catch (Exception ex)
        {
            DebugOutput.log(DebugSetting, 10,
        "Exception in refresh of SSH keys behavior property: " + ex);
        }
    }
        
    /**
     * Loads the bundle only on the first call for this instance, so a later call with another
     * locale keeps the first one.
     */
    public void getResBundles(MxLoginBean loginBean)
    {
        if (resBundle == null) 
        {
            resBundle = ResourceBundle.getBundle(TRUSTED_RES_FILE, loginBean.getLocale());
        }
    }
  
    /**
     * A missing key yields the text "string not found: " plus the key instead of throwing, so the
     * page still renders.
     */
    public String getResString(String strID)
    {
        String str = null;
        try
        {
            str = resBundle.getString(strID);
        }
        catch (MissingResourceException e)
        {
            str = "string not found: " + strID;
        }

        return str;
    }
  
    public void printResString(String strID, JspWriter out)
    {
        String str = getResString(strID);
        try 
        {
            out.print(str);
        } 
        catch (Throwable e) 
        {
            DebugOutput.log(DebugSetting, 0, 
                            getClass().getName() + ".printResString error: " + e);
        }
    }

    /**
     * Must run before delete, export, getResString or getTableModel, since it sets the selection
     * model and bundle they read and creates the shared table model on first use.
     */
    public void initBean(JspWriter out, MxLoginBean loginBean, MxDefaultTableSelectionModel selModel)
    {
        this.loginBean = loginBean;
        this.out = out;
        
        // Stores this instance's selection model; delete and export read the model that initBean
        // set on this instance.
        mySelModel = selModel;

        getResBundles(loginBean);
        
        if (myTableModel == null)
        {
            myTableModel = new SshKeysTableModel();
        }
    }
    
    public SshKeysTableModel getTableModel()
    {
        return myTableModel;
    }	
	
    /**
     * Parses a multipart upload: form fields become request attributes under their field names,
     * and each uploaded file is read as text lines sent to the server as host keys. The result is
     * the count of keys addSshKey accepted (1 per success, 0 per failure), not an error constant,
     * or 21 if parsing or processing throws.
     */
    public int processDetailsPost(HttpServletRequest request, JspWriter out)
    {
        // Create the upload handler
        DiskFileUpload upload = new DiskFileUpload();
        int status = NO_ERROR;
        
        try 
        {
            // Parse the request
            List items = upload.parseRequest(request);
     
            // Process the uploaded items
            Iterator i = items.iterator();
            while (i.hasNext()) 
            {
                FileItem item = (FileItem) i.next();
       
                // Process a regular form field
                if (item.isFormField()) 
                {
                    String name = item.getFieldName();
                    String value = item.getString();

                    DebugOutput.log(DebugSetting, 10, 
                    		"MULTI-PART FORM DATA ( FORM ): " + "name=" + name);
                    request.setAttribute(name, value);
                }
                else 
                {
                    String fieldName = item.getFieldName();
                    String fileContents = item.getString();
                    String fileName = item.getName();
                    
                    DebugOutput.log(DebugSetting, 10,
                                    "MULTI-PART FORM DATA (UPLOAD): fieldName=" + fieldName
                                    + "\tfileName=" + fileName);
                    
                    // Lines may end in "\n" or "\r\n"; the line ending is not kept in the key part.
                    String[] lines = fileContents.split("\r?\n");
                    int firstSpace = 0;
                    
                    // each line is "<host> <key>"; only lines with a long enough key part are added
                    for (int j = 0; j < lines.length; j++)
                    {
                    	firstSpace = lines[j].indexOf(" ");
                    	int linelen = lines[j].length();
                    	// A line qualifies when its first space follows at least one host
                    	// character and at least 550 characters follow that space; e.g. a
                    	// 600-character line with its first space at index 10 passes (10 < 50),
                    	// one with its first space at 60 does not.
                    	if ((firstSpace > 0) && (firstSpace < (linelen - 550)))
                    	{
                    	    // Everything after the first space is sent as the key, so a line
                    	    // written by export, "host dss key", sends the dss token as part of
                    	    // the key.
                    	    status += addSshKey(lines[j].substring(0, firstSpace), 
                    	    		            lines[j].substring(firstSpace + 1));
                    	}
                    }
                }          
            }
            
            return status;
        } 
        catch (Exception ex) 
        {
            DebugOutput.log(DebugSetting, 0, 
            		        "[SshKeysBean] Error uploading file\n" + ex);
        }
        
        return 21;	
    }

    /**
     * Removes the host of each selected row from the server, reading the host from visible column
     * 0. Any exception, including from a null server interface, ends the loop and returns
     * LOAD_ERROR, with earlier rows already removed.
     */
    public int delete(HttpServletRequest request, JspWriter out) 
    {		
        int[] selRows = mySelModel.getSelectedIndices();
    	
        try
        {
            MxDTFIfc dtfClient = getSshClientIfc();
            for (int i = 0; i < selRows.length; i++)
            {
            	DebugOutput.log(DebugSetting, 10, 
            		            "deleting ssh key = " + (String)myTableModel.getValueAt(selRows[i], 0));
                String hostName = (String)myTableModel.getValueAt(selRows[i], 0);
                long now = System.currentTimeMillis();
                // The signature covers the host name and this timestamp.
                dtfClient.removeHostKey(hostName, now, MxDTFJobImpl.sign(hostName, now));
            }
            return NO_ERROR;				
        }
        catch (Exception ex) 
        {
            DebugOutput.log(DebugSetting, 0,
            		        "[sshKeysBean] Error removing host key \n" + ex);
        }

        return LOAD_ERROR;	
    }

    
    /**
     * Writes the selected rows as text to sshkeys.txt under the web application's
     * ROOT/mxportal/security directory, replacing any earlier file; any exception returns
     * LOAD_ERROR.
     */
    public int export(HttpServletRequest request, JspWriter out) 
    {		
        int[] selRows = mySelModel.getSelectedIndices();

        try
        {
            StringBuffer outputPath = new StringBuffer(300);
            outputPath.append(MxPathProperty.getExpandedPath("WEBAPP").toString());
            outputPath.append(File.separator);
            outputPath.append("ROOT");
            outputPath.append(File.separator);
            outputPath.append("mxportal");
            outputPath.append(File.separator);
            outputPath.append("security");
            outputPath.append(File.separator);
            outputPath.append("sshkeys.txt");
            
            PrintWriter exportfile = new PrintWriter (
                    new BufferedWriter (new FileWriter(outputPath.toString())));
            
            for (int i = 0; i < selRows.length; i++)
            {
            	DebugOutput.log(DebugSetting, 10, 
                                "exporting ssh key = " + (String)myTableModel.getValueAt(selRows[i], 0));
            	// getHiddenValueAt reads raw columns 0, 1 and 2 (host, dss, key), including the
            	// dss column the table hides; the key already ends with a space from
            	// refreshTableModel, so each line ends in three spaces.
            	exportfile.print((String)myTableModel.getHiddenValueAt(selRows[i], 0));
            	exportfile.print(" ");
            	exportfile.print((String)myTableModel.getHiddenValueAt(selRows[i], 1));
                exportfile.print(" ");
            	exportfile.print((String)myTableModel.getHiddenValueAt(selRows[i], 2));
            	exportfile.println("  ");
            }   
       
            // checkError flushes the buffered output before the writer is closed.
            exportfile.checkError();
            exportfile.close();
            return NO_ERROR;				
        }
        catch (Exception ex) 
        {
            DebugOutput.log(DebugSetting, 0,
        		            "[sshKeysBean] Error exporting SSH keys \n" + ex);
        }

        return LOAD_ERROR;	
    }

    
    /**
     * Replaces the header list with three names in raw data-column order; the fixed "DSS" name
     * belongs to the middle column, which the model hides by default.
     */
    public void getColumnNames(SshKeysTableModel tableModel)
    {
    	
        tableModel.myCols.clear();
        tableModel.myCols.add(getResString("ssh.table.column1"));
        tableModel.myCols.add("DSS");
        tableModel.myCols.add(getResString("ssh.table.column2"));
    }

    public static int getTableWidth()
    {
        return tableWidth;
    }
    
    /**
     * Empties the model, asks the server for its key listing, and adds one row [host, dss, key]
     * for each line with at least three whitespace-separated tokens. A failed call or a listing of
     * 50 characters or fewer leaves the table empty.
     */
    public void refreshTableModel(SshKeysTableModel tableModel) 
    {
    	tableModel.clearData();
    	tableModel.fireTableDataChanged();
    	String ht = null;
    	String nodeName = null;
    	String key = null;
    	String dss = null;
    	
        try
        {
            long now = System.currentTimeMillis();
            // The listing request signs an empty string together with the timestamp.
            ht = getSshClientIfc().listHostKey(now, MxDTFJobImpl.sign("", now));
        }
        catch (Exception e)
        {
            DebugOutput.log(DebugSetting, 0,
            		        "[sshKeysBean] Error getting key list\n" + e);
        }

        if ((ht != null) && (ht.length() > 50))
        {
            String[] lines = ht.split("\\n");
    	
            String[] tokens = null;
            int tempWidth = 0;

        	for (int i = 0; i < lines.length; i++)
        	{
        	    List rowData = new Vector();

                tokens = lines[i].trim().split("\\s+");

                if (tokens.length < 3)
                	continue;
        	
                nodeName = tokens[0];
                rowData.add(nodeName);
        	
                dss = tokens[1];
                rowData.add(dss);
        	    
        	    key = "";
                // Tokens from the third on are rejoined with single spaces plus a trailing space;
                // e.g. "h1 d1 AAA BBB" gives key "AAA BBB ".
                for (int j = 2; j < tokens.length; j++)
                {
                	key += tokens[j];
                	key +=" ";
                }    	    
                rowData.add(key);         

                tableModel.addRow(rowData);
                tableModel.fireTableRowsInserted(i, i); 
                
                // Width counts characters of host plus key; e.g. 20 + 800 = 820 raises tableWidth
                // from 700 to 820.
                tempWidth = nodeName.length() + key.length();
                if (tempWidth > tableWidth)
                    tableWidth = tempWidth;
        	}
        }	   
    }
    
    /**
     * Returns 1 on success and 0 on any failure so processDetailsPost can sum results into a
     * count; the signature covers host and key joined by one space.
     */
    public int addSshKey(String hostName, String hostKey)
    {
        try
        {
        long now = System.currentTimeMillis();
        getSshClientIfc().addHostKey(hostName, hostKey, now, MxDTFJobImpl.sign(hostName + " " + hostKey, now));
        
        return 1;
        }
        catch (Exception e)
        {
            DebugOutput.log(DebugSetting, 0,
                "[sshKeysBean] Error adding host key \n" + e);
            
          return 0;  
        }
    }
    
    /**
     * Looks up the MX_DTFServer interface through MxRMIUtil; a not-bound or remote failure returns
     * null, and callers' try blocks catch the exception a call on null then raises.
     */
    protected MxDTFIfc getSshClientIfc()
    {
        MxDTFIfc sshKeysServer = null;

        try 
        {
            sshKeysServer  = (MxDTFIfc)MxRMIUtil.getIfc("MX_DTFServer",
                                                               null, 5);
        }
        catch(NotBoundException e)
        {}
        catch(RemoteException e)
        {}
        return sshKeysServer;
    }

    // Escapes text for use inside a quoted JavaScript string within a script block
    private static String escapeScript(String value)
    {
        // Null passes through, and string concatenation in the callers then prints the word null.
        if (value == null)
            return null;

        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"':  sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Angle brackets become hex escapes so a value containing "</script>" cannot end
                // the enclosing script block.
                case '<':  sb.append("\\x3C"); break;
                case '>':  sb.append("\\x3E"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * This and the next three writers each print one script element with the escaped argument
     * inside a single-quoted string, returning false only if printing throws.
     */
    public boolean showDoc( JspWriter out, String url ) 
    {
        try 
        {
            out.print( "<script>window.navigate('" + escapeScript(url) + "');</script>" );
            
        } 
        catch (Exception e) 
        {
            return false;
        }
    
        return true;
    }
    
     public boolean replaceLocation( JspWriter out, String url ) 
    {
        try 
        {
            // location.replace swaps the current history entry rather than adding one.
            out.print( "<script>location.replace('" + escapeScript(url) + "');</script>" );
            
        } 
        catch (Exception e) 
        {
            return false;
        }
    
        return true;
    }
    
    public boolean showParentLocation( JspWriter out, String url ) 
    {
        try 
        {
            // Navigates the parent frame instead of the current one.
            out.print( "<script>parent.document.location='" + escapeScript(url) + "';</script>" );
            
        } 
        catch (Exception e) 
        {
            return false;
        }
    
        return true;
    }
    
    public boolean alert( JspWriter out, String message ) 
    {
        try 
        {
            out.print( "<script>alert('" + escapeScript(message) + "');</script>" );
            
        } 
        catch (Exception e) 
        {
            return false;
        }
    
        return true;
    }
    /**
     * True when any value of the parameter equals test exactly; a missing parameter gives false,
     * and test must be non-null.
     */
    public boolean requestContains( HttpServletRequest request, String param, String test ) 
    {
        String[] rp = request.getParameterValues( param );
        if ( rp == null ) return false;

        for ( int i = 0; i < rp.length; i++ )
            if ( test.equals( rp[ i ] ) )
                return true;
        
        return false;
    }
}
