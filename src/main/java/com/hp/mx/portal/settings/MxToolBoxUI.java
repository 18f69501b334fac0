/*
 * Holds the form fields for one toolbox and acts on them. It loads those fields from the toolbox
 * client that the login bean supplies, writes toolbox lists as HTML, and applies add, edit and
 * delete requests. Most methods catch every error themselves. They store its localized text in
 * m_errorMessage and report the outcome as an integer code, which the getAddErrorMessageByCode and
 * getEditErrorMessageByCode methods turn into resource strings. LoadToolBox must run before
 * DoEditToolBox, because editing reads m_id and the earlier tool list in m_toolsAddList to decide
 * which tools to add or remove. Tool lists travel between server and page as "*"-separated
 * "name|guid:group" entries.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxDescriptionException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxNameException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxToolBoxUI {

    /**
     * Last failure text. Most public operations clear it when they start and fill it when they
     * fail; getErrorMessage reads it.
     */
    protected String m_errorMessage = null;

    /**
     * Passed as listMode to ListToolBoxes; any value other than LIST_MODE_OPTIONS produces the
     * checkbox markup.
     */
    public static int LIST_MODE_OPTIONS = 1;
    public static int LIST_MODE_CHECKBOX = 2;

    // object id for the all tools toolbox
    protected MxObjectID m_allToolsId = null;
    
    // object id for the monitor tools
    protected MxObjectID m_monitorToolsId = null;
    // name field
    protected String m_name = null;
    // id field
    protected String m_id = null;
    // description field
    protected String m_description = null;
    // enabled field
    protected String m_enabled = null;
    // copy_toolbox field
    protected String m_copy_toolbox = null;
    // toolsAddList field
    protected String m_toolsAddList = null;
    // toolsCategory field
    protected String m_toolsCategory = null;
    // selectedToolbox field
    protected String m_selectedToolBox = null;

    // Last modified field
    protected String m_lastModified = null;

    /**
     * Replace newline strings with HTML
     * @param sb
     * @return the string with newlines replaced by line breaks
     */
    public String newlinesToHTML(String sb) {
        // A null argument is returned unchanged.
        if(null != sb)
            if(sb.indexOf("\\n") >= 0)
                return sb.replaceAll("\\n", "<br>");
        return sb;
    }

    /**
     * Get the error message
     * @return error message
     */
    public String getErrorMessage() {
        if(null != m_errorMessage) {
            // Entities are encoded first and newlines converted second, so the inserted <br> tags
            // are not escaped themselves.
            return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
        }
        // Reached only when the message is null, so callers get null rather than an empty string.
        return m_errorMessage;
    }

    // Util function .. (this should be moved to other common util pkg).
    private String spacesToHtml(String str) {
        // Replaces every space with &nbsp;, so "My Box" becomes "My&nbsp;Box"; null passes through
        // unchanged.
        if (null != str)
            if (str.indexOf(' ') >= 0)
                return str.replaceAll(" ", "&nbsp;");
        return str;
    }

    private String htmlToSpaces(String str) {
        // Inverse of spacesToHtml: every &nbsp; becomes a plain space; null passes through
        // unchanged.
        if (null != str)
            if (str.indexOf("&nbsp;") >= 0)
                return str.replaceAll("&nbsp;", " ");
        return str;
    }

    /**
     * Reset bean, resetting the bean resets all fields
     * @param reset 
     */
    public void setReset(String reset) {
        // The argument is ignored; setting this property to any value clears the form fields
        // through resetBean.
        resetBean();
    }


    /**
     * Get name field
     * @return name
     */
    public String getName() {
        return m_name;
    }
    
    /**
     * Set name field
     * @param name field
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * Get id field
     * @return id field
     */
    public String getID() {
        return m_id;
    }
    
    /**
     * Set id field
     * @param id 
     */
    public void setID(String id) {
        m_id = id;
    }

    /**
     * Get description
     * @return description
     */
    public String getDescription() {
        return m_description;
    }

    /**
     * Set description
     * @param description 
     */
    public void setDescription(String description) {
        m_description = description;
    }

    /**
     * Get enabled status
     * @return enabled status
     */
    public String getEnabled() {
        return m_enabled;
    }
    
    /**
     * Set enabled status
     * @param enabled 
     */
    public void setEnabled(String enabled) {
        m_enabled = enabled;
    }
    /**
     * Get copy_toolbox
     * @return copy_toolbox
     */
    public String getCopy_toolbox() {
        return m_copy_toolbox;
    }

    /**
     * Set copy toolbox
     * @param Copy_toolbox
     */
    public void setCopy_toolbox(String Copy_toolbox) {
        m_copy_toolbox = Copy_toolbox;
    }
    /**
     * Return toolAddList
     * @return toolAddList
     */
    public String getToolsAddList() {
        return m_toolsAddList;
    }
    
    /** Set toolsAddList field
     * 
     * @param toolsAddList
     */
    public void setToolsAddList(String toolsAddList) {
        m_toolsAddList = toolsAddList;
    }
    /**
     * Get toolsCategory field
     */
    public String getToolsCategory() {
        return m_toolsCategory;
    }
    
    /**
     * Set toolsCategory field
     * @param toolsCategory
     */
    public void setToolsCategory(String toolsCategory) {
        m_toolsCategory = toolsCategory;
    }
    
    /**
     * Return selectedToolBox
     * @return selectedToolBox
     */
    public String getSelectedToolBox() {
        return m_selectedToolBox;
    }
    
    /**
     * Set selectedToolBox field
     * @param selectedToolBox
     */
    public void setSelectedToolBox(String selectedToolBox) {
        m_selectedToolBox = selectedToolBox;
    }

    /**
     * Get last modified date/time
     * @return last modified date/time
     */
    public String getLastModified() {
        return m_lastModified;
    }
    
    /**
     * Set last modified date/time
     * @param lastModified 
     */
    public void setLastModified(String lastModified) {
        m_lastModified = lastModified;
    }
    
    /**
     * Returns add toolbox error message
     * @param errorCodeStr
     * @param rbsettings
     * @return add error message
     */
    public String getAddErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings) {
        // Zero is the fallback: a null or non-numeric string leaves the code at 0, which matches
        // no branch below and yields a null message.
        int errorCode = 0;
        if (null != errorCodeStr){
        	try {
        		errorCode = Integer.parseInt(errorCodeStr);
            }
        	catch (Throwable e){   			
            }
        }  
        // Example: "2" parses to 2 and selects toolbox.addduperr, while "abc" stays 0 and returns
        // null.
        return getAddErrorMessageByCode(errorCode, rbsettings);
    }
    
    /**
     * Returns add toolbox error message
     * @param errorCode
     * @param rbsettings
     * @return add error message
     */
    public String getAddErrorMessageByCode(int errorCode, MxResourceBean rbsettings) {
        String errorMessage = null;
        // Codes 1, 2 and 3 match the failure codes returned by DoAddToolBox: general error,
        // duplicate, invalid name. Any other code returns null.
        if (errorCode == 1)
            errorMessage = rbsettings.getString("toolbox.adderr");
        else if (errorCode == 2) 
            errorMessage = rbsettings.getString("toolbox.addduperr");
        else if (errorCode == 3) 
            errorMessage = rbsettings.getString("toolbox.addnameerr");
        return errorMessage;
    }
    
    /**
     * Returns edit toolbox error message
     * @param errorCodeStr
     * @param rbsettings
     * @return edit error message
     */
    public String getEditErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings) {
        // Same parsing rule as the add variant: a null or unparsable string falls back to 0.
        int errorCode = 0;
        if (null != errorCodeStr){
        	try {
        		errorCode = Integer.parseInt(errorCodeStr);
            }
        	catch (Throwable e){   			
            }
        }  
        return getEditErrorMessageByCode(errorCode, rbsettings);
    }
    
    /**
     * Returns edit toolbox error message
     * @param errorCode
     * @param rbsettings
     * @return edit error message
     */
    public String getEditErrorMessageByCode(int errorCode, MxResourceBean rbsettings) {
        String errorMessage = null;
        // Codes follow the return values of DoEditToolBox: 1 general error, 2 duplicate, 3 invalid
        // name; anything else gives null.
        if (errorCode == 1)
            errorMessage = rbsettings.getString("toolbox.editerr");
        else if (errorCode == 2) 
            errorMessage = rbsettings.getString("toolbox.editduperr");
        else if (errorCode == 3) 
            errorMessage = rbsettings.getString("toolbox.editnameerr");
        return errorMessage;
    }

    /**
     * Reset all fields
     */
    public void resetBean() {
        // Only the form fields are cleared; the cached master and monitor ids and m_errorMessage
        // keep their values.
        m_name = null;
        m_id = null;
        m_description = null;
        m_enabled = null;
        m_copy_toolbox = null;
        m_toolsAddList = null;
        m_toolsCategory = null;
        m_selectedToolBox = null;
        m_lastModified = null;
    }
    /**
     * Get all tools toolbox
     * @param loginBean
     * @return all tools toolbox ID
     */
    public String getMasterToolBoxID(MxLoginBean loginBean) {
        // The id is cached after the first successful lookup. A failed lookup leaves it null, so
        // the next call tries again.
        if (null == m_allToolsId){
            try {
                MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
                m_allToolsId = toolboxCtrlr.getMasterToolBoxID();
            }
            catch (MxException e){
                // The exception is given the user's locale before its message is read, so the
                // stored text is in that user's language.
                e.setLocale(loginBean.getLocale());
                m_errorMessage = e.getLocalizedMessage();
            }
            catch (Throwable e){
                m_errorMessage = e.getLocalizedMessage();
            }            
        }
        // On failure callers get an empty string and the cause is left in m_errorMessage; this
        // method does not clear an older message first.
        if (null == m_allToolsId) {
            return "";
        }
        return m_allToolsId.getGUID().toString();
    }
    
    /**
     * Get the monitor tools toolbox
     * @param loginBean
     * @return monitor tool's toolbox id
     */
    public String getMonitorToolBoxID(MxLoginBean loginBean) {
        // Cached like the master id; DoEditToolBox calls this method and compares its result with
        // the toolbox being edited.
        if (null == m_monitorToolsId){
            try {
                MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
                m_monitorToolsId = toolboxCtrlr.getMonitorToolBoxID();
            }
            catch (MxException e){
                e.setLocale(loginBean.getLocale());
                m_errorMessage = e.getLocalizedMessage();
            }
            catch (Throwable e){
                m_errorMessage = e.getLocalizedMessage();
            }            
        }
        // An empty string signals that no id could be fetched.
        if (null == m_monitorToolsId) {
            return "";
        }
        return m_monitorToolsId.getGUID().toString();
    }
    

    /**
     * Get the number of toolboxes
     * @param loginBean
     * @return number of toolboxes
     */
    public int getNumberOfToolBoxes(MxLoginBean loginBean) {
        // Returns -1 on any failure, so a real count of 0 can be told apart from an error.
        m_errorMessage = null;
        int noOfToolBoxes = 0;
        try {
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            List toolboxList = toolboxCtrlr.getToolBoxList();
            noOfToolBoxes = toolboxList.size();
        }
        catch (MxException e){
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            noOfToolBoxes = -1;
        }
        catch (Throwable e){
            m_errorMessage = e.getLocalizedMessage();
            noOfToolBoxes = -1;
        }            
        return noOfToolBoxes;
    }

    /**
     * Get the name of the toolbox for its id
     * @param loginBean
     * @param toolboxID for which the name is required
     * @return toolbox name
     */
    public String nameForID(MxLoginBean loginBean, String toolboxID) {
        // The GUID string is parsed inside the try block, so a malformed id ends up as an error
        // message and an empty name rather than an exception.
        m_errorMessage = null;
        String toolboxName = "";
        try {
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            MxToolBox toolboxToGet = 
                toolboxCtrlr.getToolBox(new MxObjectID(new MxGUID(toolboxID)));
            toolboxName = toolboxToGet.getNameString().toString();
        }
        catch (MxException e){
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e){
            m_errorMessage = e.getLocalizedMessage();
        }            
        return toolboxName;
    }
    
    /**
     * Load toolbox
     * @param loginBean
     * @param toolboxIDStr
     * @return 0 successful, 1 for error with message
     */
    public int LoadToolBox(MxLoginBean loginBean, String toolboxIDStr) {
        // The string is parsed before the other overload's try block runs, so anything the parse
        // throws is not turned into a return of 1.
        return LoadToolBox(loginBean, new MxObjectID(new MxGUID(toolboxIDStr)));
    }

    /**
     * Load toolbox
     * @param loginBean
     * @param toolboxID
     * @return 0 successful, 1 for error with message
     */
    public int LoadToolBox(MxLoginBean loginBean, MxObjectID toolboxID) {
        // returnToolsForToolBox clears m_errorMessage, so the earlier message is saved here and
        // put back only when the load succeeds.
        String saved_Error = m_errorMessage;
        try {
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            MxToolBox toolboxToLoad = 
                toolboxCtrlr.getToolBox(toolboxID);
            m_name = toolboxToLoad.getNameString();
            // m_id must be set before returnToolsForToolBox runs, because that method reads the
            // toolbox id from this field.
            m_id = toolboxToLoad.getGUID().toString();
            m_description = toolboxToLoad.getDescription();
            // The flag is stored as the text "YES" or "NO", not as a boolean.
            m_enabled = 
                (toolboxToLoad.getIsEnabled()) ? "YES" : "NO";
            // This string becomes the "before" list that DoEditToolBox later compares with the
            // submitted list.
            m_toolsAddList = returnToolsForToolBox(loginBean);
            MxDateAndTime lastModified = 
                new MxDateAndTime(loginBean.getLocale(), loginBean.getTimeZone(),
                        toolboxToLoad.getModifiedTime());
            // The modification time is formatted in the user's locale and time zone.
            m_lastModified = 
                lastModified.getDateAndTimeFormatString(MxDateAndTime.DATE_TIME_FULL_FORMAT);
            // Copy and category fields are emptied so that nothing from a previously loaded
            // toolbox remains.
            m_copy_toolbox = "";
            m_toolsCategory = "";
        } catch (MxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            // On failure the fields set so far keep their new values and the others keep their old
            // ones; the returned 1 tells the caller to show m_errorMessage.
            return 1;
        } catch (Throwable e) {
            m_errorMessage = e.getLocalizedMessage();
            return 1;
        }
        m_errorMessage = saved_Error;
        return 0;
    }
    
    /**
     * Return a list of tools for a toolbox
     * @param loginBean
     * @return tools as "name|guid:group" entries separated by "*"
     */
    public String returnToolsForToolBox(MxLoginBean loginBean) {
        // Reads the toolbox id from m_id, so m_id must hold a GUID string before this is called.
        m_errorMessage = null;
        String toolListString = "";
        try {
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            List toolList = toolboxCtrlr.getToolsForToolBox(new MxObjectID(new MxGUID(m_id)));
            // The list is sorted with MxToolComparator so the entries appear in a stable order on
            // the page.
            Collections.sort(toolList, new MxToolComparator());
            StringBuffer toolListPairs = new StringBuffer();
            Iterator iter = toolList.iterator();
            boolean isNotFirst = false;
            while (iter.hasNext()) {
                MxTool currentTool = (MxTool) iter.next();
                MxTool_i18n tool_i18n = 
                    new MxTool_i18n(currentTool, loginBean.getLocale());
                // The "*" separator goes before every entry except the first, so there is no
                // trailing separator.
                if (isNotFirst) {
                    toolListPairs.append("*");
                }
                // Example: two tools produce "Ping|g1:grpA*Trace|g2:grpB". The add and edit code
                // later takes the text between the first "|" and the first ":" as the GUID.
                toolListPairs.append(tool_i18n.getName());
                toolListPairs.append("|");
                toolListPairs.append(currentTool.getGUID().toString());
                toolListPairs.append(":");
                toolListPairs.append(currentTool.getToolGroup());
                isNotFirst = true;
            }
            toolListString = toolListPairs.toString();
            toolListPairs = null;
         
        } catch (MxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        } catch (Throwable e) {
            m_errorMessage = e.getLocalizedMessage();
        }
        // On failure this returns whatever was built before the error: an empty string if the
        // error came before the join finished.
        return toolListString;
    }
    
    /**
     * Generate an HTML list of toolboxes
     * @param loginBean
     * @param out JSP writer
     * @param selection
     * @param includeNone if "yes" then show the "None" entry
     * @param rbsettings
     * @param listMode OPTIONS or CHECKBOX, where OPTIONS is a popup and 
     *  CHECKBOX is a list of checkboxes with matching ids
     * @return 0 Success 1 failure
     */
    public int ListToolBoxes(MxLoginBean loginBean, 
            JspWriter out, 
            String selection, 
            String includeNone, 
            ResourceBundle rbsettings,
            int listMode) {
        // A null selection is stored as "", which the loop below treats as "no selection yet".
        m_errorMessage = null;
        
        if (selection != null) {
            m_selectedToolBox = selection;
        } else {
            m_selectedToolBox = "";
        }

        int hret = 0;
        // Running index for each row written. It fills the selectToolbox argument and the
        // cbToolBoxLabel id, so the None row takes index 0 and shifts every toolbox up by one.
        int numToolboxes = 0;
        try {
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            List toolboxes = toolboxCtrlr.getToolBoxList();
            // The toolboxes are sorted with MxToolBoxComparator so rows appear in a stable order.
            Collections.sort(toolboxes, new MxToolBoxComparator());
            if (toolboxes.isEmpty() == false) {
                Iterator iter = toolboxes.iterator();
                boolean b_first = true;
                // includeNone must be non-null: a null value throws inside the try block and the
                // method returns 1.
                if (includeNone.equals("yes")) {
                    // Show the none entry
                    if(listMode == LIST_MODE_OPTIONS) {
                        // The None option carries the literal value 'none' instead of a GUID.
                        out.print("<option value='none'>");
                        out.print(rbsettings.getString("none"));
                        out.println("</option>");
                    } else { // listMode == LIST_MODE_CHECKBOX
                        // In checkbox mode the value attribute is empty; rows are identified only
                        // by the index passed to selectToolbox and the label span id.
                        out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectToolbox('");
                        out.print(numToolboxes);
                        out.print("', this);\"><span id=\"cbToolBoxLabel");
                        out.print(numToolboxes);
                        out.print("\" class=\"\">");
                        out.print(rbsettings.getString("none"));
                        out.println("</span><br>");
                    }
                    numToolboxes++;
                }
                while (iter.hasNext()) {
                    MxToolBox currentToolBox = (MxToolBox) iter.next();
                    String currToolboxID = currentToolBox.getGUID().toString();
                    
                    if(listMode == LIST_MODE_OPTIONS) {
                        out.print("<option value='");
                        out.print(currToolboxID);
                        out.print("' ");
                    } else { // listMode == LIST_MODE_CHECKBOX
                        out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectToolbox('");
                        out.print(numToolboxes);
                        out.print("', this);\" ");
                    }

                    // Exact string match against the GUID marks the matching row SELECTED for
                    // options or CHECKED for checkboxes.
                    if (m_selectedToolBox.equals(currToolboxID)) {
                        if(listMode == LIST_MODE_OPTIONS) {
                            out.print("SELECTED");
                        } else { // listMode == LIST_MODE_CHECKBOX
                            out.print("CHECKED");
                        }
                    } 
                    // With an empty selection, the first sorted toolbox's id is stored as the
                    // remembered selection. The check runs after the marker test, so that row is
                    // not marked on this pass.
                    if (b_first && m_selectedToolBox.equals("")) {
                        m_selectedToolBox = currToolboxID;
                    } 
                    
                    if(listMode == LIST_MODE_OPTIONS) {
                        out.print(">");
                        // Toolbox names are HTML-encoded before output, while the None label from
                        // the resource bundle is written as it is.
                        out.print(MxHtmlUtil.encodeHtmlEntities(currentToolBox.getNameString()));
                        out.println("</option>");
                    } else { // listMode == LIST_MODE_CHECKBOX
                        out.print("><span id=\"cbToolBoxLabel");
                        out.print(numToolboxes);
                        out.print("\" class=\"\">");
                        out.print(MxHtmlUtil.encodeHtmlEntities(currentToolBox.getNameString()));
                        out.println("</span><br>");
                    }
                    numToolboxes++;
                }                
                b_first = false;
            } else if (includeNone.equals("yes")) {
                if(listMode == LIST_MODE_OPTIONS) {
                    out.print("<option value='none'>");
                    out.print(rbsettings.getString("none"));
                    out.println("</option>");
                } else { // listMode == LIST_MODE_CHECKBOX
                    out.print("<input type=\"checkbox\" value=\"\" onclick=\"selectToolbox('");
                    out.print(numToolboxes);
                    out.print("', this);\"><span id=\"cbToolBoxLabel");
                    out.print(numToolboxes);
                    out.print("\" class=\"\">");
                    out.print(rbsettings.getString("none"));
                    out.println("</span><br>");
                }
                numToolboxes++;
            }
        } catch (MxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        } catch (Throwable e) {
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        return hret;
    }
    
    /**
     * Add a new toolbox
     * @param loginBean
     * @param request
     * @param rbsettings
     * @return 0 successful
     *         1 need to show message
     *         2 duplicate
     *         3 invalid name
     */
    public int DoAddToolBox(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings) {
        // The submitted form values are copied into the bean first, so the page can show them
        // again if the add fails.
        m_errorMessage = null;
        m_name = request.getParameter("name");
        m_description = request.getParameter("description");
        m_enabled = request.getParameter("enabled");
        m_toolsAddList = request.getParameter("toolsAddList");
        int hret = 0;
        MxToolBox newToolBox = new MxToolBox();
        try {
            MxToolBoxName newToolBoxName = new MxToolBoxName(m_name);
            newToolBox.setName(newToolBoxName);
            newToolBox.setDescription(m_description);
            // any value of m_enabled means enabled
            boolean b_enabled = true;
            if (m_enabled == null) 
                b_enabled = false;
            newToolBox.setIsEnabled(b_enabled);
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            loginBean.getToolClient();
            // The toolbox is created before any tools are attached. If a later step fails, the
            // toolbox stays created with only the tools added so far.
            toolboxCtrlr.addToolBox(newToolBox);
            if (m_toolsAddList != null) {
                // The toolbox is fetched again after the add, and its object id is taken from the
                // returned copy before tools are attached.
                MxToolBox toolboxAdded = toolboxCtrlr.getToolBox(newToolBox.getObjectID());
                MxObjectID newToolboxID = toolboxAdded.getObjectID();
                StringTokenizer t = 
                    new StringTokenizer(m_toolsAddList, "*");
                // Example: "Ping|g1:grpA*Trace|g2:grpB" gives 2 tokens. Each is split at "|", and
                // the part after it is cut at ":" to get the GUIDs g1 and g2. The display name and
                // group are ignored.
                int noOfTools = t.countTokens();
                for (int i = 0; i < noOfTools; i++) {
                    String toolToAddStr = t.nextToken();
                    StringTokenizer t1 = new StringTokenizer(toolToAddStr, "|");
                    // Each entry must contain a "|"; otherwise nextToken throws, the Throwable
                    // handler runs and 1 is returned.
                    t1.nextToken();
                    String toolToAddValue = t1.nextToken();
                    StringTokenizer t2 = 
                        new StringTokenizer(toolToAddValue, ":");
                    String toolToAddGuidStr = t2.nextToken();
                    MxGUID toolToAddGuid = new MxGUID(toolToAddGuidStr);
                    MxObjectID toolToAddID = new MxObjectID(toolToAddGuid);
                    toolboxCtrlr.addToolToToolBox(toolToAddID, newToolboxID);
                }                
            }
        } catch (MxInvalidToolBoxNameException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 3;       
        } catch (MxDuplicateToolBoxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 2;
        } catch (MxInvalidToolBoxDescriptionException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxInvalidToolBoxOperationException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxUndefinedToolBoxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxInvalidToolException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxUndefinedObjectException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        }
        catch (Throwable e) {
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        return hret;
    }
    
    /**
     * Edit an existing toolbox
     * @param loginBean
     * @param request
     * @return 0 successful,
     *         1 need to show message
     *         2 duplicate
     *         3 invalid name
     */
    public int DoEditToolBox(MxLoginBean loginBean, HttpServletRequest request) {
        // Relies on LoadToolBox having set m_id and m_toolsAddList. The toolbox id and the
        // "before" tool list come from those fields, not from the request.
        m_errorMessage = null;
        int hret = 0;
        try {
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            MxObjectID toolboxToEditID = new MxObjectID(new MxGUID(m_id));
            MxToolBox toolboxToEdit = 
                toolboxCtrlr.getToolBox(toolboxToEditID);
            // From here on the id from the server's copy of the toolbox is used for the comparison
            // and for every tool change.
            toolboxToEditID = toolboxToEdit.getObjectID();
            // Called for its side effect of filling m_monitorToolsId, which the next line compares
            // against.
            getMonitorToolBoxID(loginBean);
            // The monitor toolbox keeps its name, description and enabled flag; only its tool
            // membership can change below.
            if (!m_monitorToolsId.equals(toolboxToEditID)) {
                String name = request.getParameter("name");
                String description = request.getParameter("description");
                String enabled = request.getParameter("enabled");
                request.getParameter("copy_toolbox");
                MxToolBoxName newToolBoxName = new MxToolBoxName(name);
                toolboxToEdit.setName(newToolBoxName);
                toolboxToEdit.setDescription(description);
                // any value of enabled means enabled
                boolean b_enabled = true;
                if (enabled == null) 
                    b_enabled = false;
                toolboxToEdit.setIsEnabled(b_enabled);
                // The toolbox properties are saved before the tool lists are compared, so a
                // failure in the tool changes leaves the new properties saved.
                toolboxCtrlr.modifyToolBox(toolboxToEdit);
            }
            // now add and delete tools as required
            // delete any tools from the toolbox not in the list
            String toolsToAdd = request.getParameter("toolsAddList");
            // Before list: the tools this bean loaded earlier. After list: the tools the form
            // submitted. Tools are removed for entries only in before and added for entries only
            // in after.
            String beforeToolList = m_toolsAddList;

            String afterToolList = toolsToAdd;
            if (beforeToolList != null) {
                StringTokenizer t = 
                    new StringTokenizer(afterToolList, "*");
                // Set of submitted tool GUIDs, stored as keys; only membership is checked.
                HashMap afterMap = new HashMap();
                String afterValue;
                while (t.hasMoreTokens()) {
                    String afterToolEntry = t.nextToken();
                    StringTokenizer t1 = new StringTokenizer(afterToolEntry, "|");
                    t1.nextToken();
                    afterValue = t1.nextToken();
                    StringTokenizer t2 = 
                        new StringTokenizer(afterValue, ":");
                    String afterGuidStr = t2.nextToken();
                    afterMap.put(afterGuidStr, afterGuidStr);
                }                
                t = new StringTokenizer(beforeToolList, "*");
                while (t.hasMoreTokens()) {
                    String toolToCheckStr = t.nextToken();
                    StringTokenizer t1 = new StringTokenizer(toolToCheckStr, "|");
                    t1.nextToken();
                    String checkValue = t1.nextToken();
                    StringTokenizer t2 = 
                        new StringTokenizer(checkValue, ":");
                    String guidStrToCheck = t2.nextToken();
                    // An empty after set removes every earlier tool, which gives the same result
                    // as a failed containsKey check for each one.
                    if (!afterMap.isEmpty()) {
                        if (!afterMap.containsKey(guidStrToCheck)) {
                            MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
                            MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
                            // Example: before "A|g1:x*B|g2:x" and after "B|g2:x*C|g3:x" give
                            // afterMap {g2, g3}. Only g1 is missing from it, so only g1 is
                            // removed.
                            toolboxCtrlr.removeToolFromToolBox(toolToCheckID, toolboxToEditID);
                        }
                    } else {
                        MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
                        MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
                        toolboxCtrlr.removeToolFromToolBox(toolToCheckID, toolboxToEditID);
                    }
                } 
            }
            // The removal pass runs first, then this add pass, so a tool in both lists is neither
            // removed nor added again.
            if (afterToolList != null) {
                StringTokenizer t = 
                    new StringTokenizer(beforeToolList, "*");
                // Set of GUIDs that were in the toolbox when it was loaded.
                HashMap beforeMap = new HashMap();
                String beforeValue;
                while (t.hasMoreTokens()) {
                    String beforeEntry = t.nextToken();
                    StringTokenizer t1 = new StringTokenizer(beforeEntry, "|");
                    t1.nextToken();
                    beforeValue = t1.nextToken();
                    StringTokenizer t2 = 
                        new StringTokenizer(beforeValue, ":");
                    String beforeGuidStr = t2.nextToken();
                    beforeMap.put(beforeGuidStr, beforeGuidStr);
                }                
                t = new StringTokenizer(afterToolList, "*");
                while (t.hasMoreTokens()) {
                    String toolToCheckStr = t.nextToken();
                    StringTokenizer t1 = new StringTokenizer(toolToCheckStr, "|");
                    t1.nextToken();
                    String checkValue = t1.nextToken();
                    StringTokenizer t2 = 
                        new StringTokenizer(checkValue, ":");
                    String guidStrToCheck = t2.nextToken();
                    if (!beforeMap.isEmpty()) {
                        if (!beforeMap.containsKey(guidStrToCheck)) {
                            MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
                            MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
                            // Continuing the example, beforeMap is {g1, g2}. Only g3 is absent
                            // from it, so only g3 is added.
                            toolboxCtrlr.addToolToToolBox(toolToCheckID, toolboxToEditID);
                        }
                    } else {
                        MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
                        MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
                        toolboxCtrlr.addToolToToolBox(toolToCheckID, toolboxToEditID);
                    }
                } 
            }            
        } catch (MxInvalidToolBoxNameException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 3;       
        } catch (MxDuplicateToolBoxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 2;
        } catch (MxInvalidToolBoxDescriptionException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxInvalidToolBoxOperationException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxUndefinedToolBoxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxInvalidToolBoxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxInvalidToolException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxUndefinedObjectException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        } catch (MxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;       
        }
        catch (Throwable e) {
            m_errorMessage = e.getLocalizedMessage();
            hret = 1;
        }
        return hret;
    }
    
    /**
     * Delete one or more toolboxes specified by selection model
     * @param loginBean
     * @param tableSelectionModel model specifying which toolboxes to delete
     * @param tableModel table model containing toolboxes
     * @return int 0 Success, 1 deletion failure, 2 attempt to delete the master or monitor toolbox which cannot be deleted
     */
    public int DoDeleteToolBoxes(MxLoginBean loginBean, MxTableSelectionModel tableSelectionModel, MxToolboxTableModel tableModel) {
        m_errorMessage = null;
        int returnValue = 0;
        try {
            // The selected indices refer to rows of tableModel; each is turned into an object id
            // below.
            int[] toolboxSelections = tableSelectionModel.getSelectedIndices();
            MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
            // The master and monitor ids are fetched on every call here, not taken from the cached
            // fields.
            MxObjectID masterID = toolboxCtrlr.getMasterToolBoxID();
            MxObjectID monitorID = toolboxCtrlr.getMonitorToolBoxID();
            // must build list of all objectIDs because as a toolbox is deleted, the indices will change
            List toolboxIDs = new ArrayList();
            // A null id gives code 1 but the scan goes on; a master or monitor id stops the scan
            // at once with code 2.
            for(int i = 0; i < toolboxSelections.length; ++i) {
                MxObjectID toolboxID = tableModel.getObjectID(toolboxSelections[i]);
                if(null != toolboxID) { // if not deleted previously
                    // Example: selections {0, 3}, where row 3 is the master toolbox, return 2 and
                    // delete nothing, even though row 0 was valid.
                    if(masterID.equals(toolboxID) || monitorID.equals(toolboxID)) {
                        returnValue = 2; // user attempt to delete a toolbox (master or monitor)
                        break;
                    }
                    toolboxIDs.add(toolboxID);
                } else {
                    returnValue = 1; // internal error 
                }
            }
            // Deletion starts only after every selected row has been checked. If a deleteToolBox
            // call fails partway, the toolboxes already deleted stay deleted and 1 is returned.
            if(returnValue == 0 && toolboxIDs.size() > 0) {
                //only delete if no errors found; can't partially delete because we don't know which ones to delete
                Iterator iter = toolboxIDs.iterator();
                while(iter.hasNext()) {
                    MxObjectID toolboxID = (MxObjectID)iter.next();
                    toolboxCtrlr.deleteToolBox(toolboxID);
                }
            }
        } catch (MxException e) {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 1;       
        }
        catch (Throwable e) {
            m_errorMessage = e.getLocalizedMessage();
            returnValue = 1;
        }
        return returnValue;
    }

}
