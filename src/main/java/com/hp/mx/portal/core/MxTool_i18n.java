package com.hp.mx.portal.core;

import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.utilities.MxPathProperty;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * An wrapper class that looks up for an attribute associated with an input tool.
 */


public class MxTool_i18n
{
    /**
     * Construct an MxTool_i18n object.
     *
     * @param szName name of the input tool
     * @param i18n internationalization attribute of the tool
     * @param locale a given Java locale
     */

    public MxTool_i18n(String szName, String i18n, Locale locale)
    {
        // Spaces in the tool name become hyphens so the name can serve as a key prefix in the
        // resource bundle, e.g. "Run Tool" gives keys like "Run-Tool.name".
        StringBuffer sbName = new StringBuffer(szName);

        for (int i = 0; i < sbName.length();  i++)
            if (sbName.charAt(i) == ' ')
                sbName.setCharAt(i, '-');

        m_szName = sbName.toString();
        initProperties(i18n, locale);
    }


    /**
     * Construct an MxTool_i18n object.
     *
     * @param tool an input tool
     * @param locale a given Java locale
     */

    public MxTool_i18n(MxTool tool, Locale locale)
    {
        // The i18n attribute is read from the tool's client attribute "i18n-attrs"; it may be
        // null, in which case no bundle is loaded.
        this(tool.getNameString(), tool.getClientAttribute("i18n-attrs"), locale);
        // Only this constructor sets m_tool; after the string-based constructor the getters that
        // fall back to tool values would dereference null.
        m_tool = tool;
    }


    /**
     * With a null i18n the locale is still recorded but m_rb stays null, so every lookup returns
     * its default.
     */
    protected void initProperties(String i18n, Locale locale)
    {
        m_locale = locale;
        
        if (i18n == null)
            return;

        try {
            // A comma means "path,basename": the first token is expanded together with the second
            // into a canonical file path before loading. Only the first two tokens are used.
            if (i18n.indexOf(',') >= 0) {
                //  i18n is the format of the path of the properties file + , + the base name of the file

                StringTokenizer st = new StringTokenizer(i18n, ",");
                String szBase = st.nextToken().trim(), szExt = st.nextToken().trim();

		i18n = MxPathProperty.getExpandedFilePath(szBase, szExt).
		    getCanonicalFile().toString();
            }
	    // Any failure while loading, including a missing second token, is logged and leaves m_rb
	    // null rather than failing construction.
	    m_rb = new MxResourceBean(locale, i18n);            
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, getClass());
        }
    }



    /**
     * Look up for an attribute's int18n string associated with the input tool.
     *
     * @param szAttr name of the attribute
     * @param szDef default string
     *
     * @return the internationalized string
     */

    public String lookUpString(String szAttr, String szDef)
    {
        String sz = szDef;

        if (m_rb != null) {

            // Keys are "<name>.<attr>", e.g. "Run-Tool.description"; a missing key yields null
            // here so the default is kept.
            String szNew = m_rb.get(new StringBuffer().append(m_szName).append(".").append(szAttr).toString(), (String)null);
            
            if (szNew != null)
                sz = szNew;
        }

        return sz;
    }
    

    /**
     * Get the internationalized string of the name of the tool.
     *
     * @return an internationalized string of the name of the tool
     */

    public String getName()
    {
        return lookUpString("name", m_tool.getNameString());
    }


    /**
     * Get the internationalized string of the toolgroup of the tool.
     *
     * @return an internationalized string of the toolgroup of the tool
     */

    public String getToolGroup()
    {
        return lookUpString("category", m_tool.getToolGroup());
    }


    /**
     * Get the internationalized string of the description of the tool.
     *
     * @return an internationalized string of the description of the tool
     */

    public String getDescription()
    {
        return lookUpString("description", m_tool.getDescription());
    }


    /**
     * Get the internationalized string of the comment of the tool.
     *
     * @return an internationalized string of the comment of the tool
     */

    public String getComment()
    {
        return lookUpString("comment", m_tool.getComment_());
    }


    /**
     * Get the internationalized string of the Help URL of the tool.
     *
     * @return an internationalized string of the Help URL of the tool
     */

    public String getHelpUrl()
    {
        return lookUpString("help-url", m_tool.getClientAttribute("help-url"));
    }


    /**
     * Get the internationalized string of the MenuPath of the tool.
     *
     * @return an internationalized string of the MenuPath of the tool
     */

    public String getMenuPath()
    {
        // The raw menu path is converted before it is used as the default; a translated value from
        // the bundle is returned as stored.
        return lookUpString("menu-path", MxAction.convertMenuPath(m_tool.getClientAttribute("menu-path")));
    }


    /**
     * Get the internationalized string of the Title of the tool.
     *
     * @return an internationalized string of the Title of the tool
     */

    public String getTitle()
    {
        return lookUpString("title", m_tool.getClientAttribute("title"));
    }


    /**
     * Get the internationalized string of the Tooltip of the tool.
     *
     * @return an internationalized string of the Tooltip of the tool
     */

    public String getTooltip()
    {
        return lookUpString("tooltip", m_tool.getClientAttribute("tooltip"));
    }


    /**
     * Get the internationalized string of the Title of the groups that the tool belongs to.
     *
     * @return an internationalized string of the Title of the groups that the tool belongs to
     */

    public String getSystemPageLinkGroupTitle()
    {
        return lookUpString("system-page-link-group-title", m_tool.getClientAttribute("system-page-link-group-title"));
    }


    /**
     * Get the internationalized string of the prompt of a parameter of the tool.
     *
     * @param i the parameter index (0-based)
     *
     * @return an internationalized string of the prompt of the parameter
     */

    public String getPrompt(int i)
    {
        /*
         * try to get the prompt from the resource bundle
         */

        String sz = lookUpString(new StringBuffer().append("prompt.").append(i + 1).toString(), null);

        if (sz != null)
            return sz;

        /*
         * get the prompt from the tool
         */

        MxParameter[]  params = m_tool.getParameters();

        // The index is not range-checked against the parameter array.
        if (params != null)
            return params[i].getPrompt();

        return null;
    }


protected MxTool m_tool = null;
protected MxResourceBean m_rb = null;
protected Locale m_locale = null;
protected String m_szName = null;

}
