/*
 * Holds the expanded URLs and target list for one run of a web launch tool, and returns the main
 * URL either unchanged or rewritten into a single sign-on URL. expandStrings, or previewStrings
 * for a preview, must run first. It expands each URL template of the MxWebLaunchTool through an
 * MxParamStringFacade and stores the results in the instance fields. The getters then return those
 * fields after validate has checked the task. getMainURL(int) chooses a conversion in this order:
 * the two fixed ports, then the partner ports from the SSO property file, then the tool's "sso"
 * client attribute, which the inner SsoToolParser reads. SsoManager builds the final URL, and when
 * no conversion produces one, the plain expanded main URL is returned.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.net.URL;

public class MxRunnableWebLaunchTask extends MxRunnableTask 
                                   implements Serializable
{
    public static final String TRACER_NAME = "MxRunnableWebLaunchTask";
    static Class taskClass;
    /**
     * taskClass is still null while the class initializes, so this first evaluation loads the
     * class by name through classForName and caches it in taskClass for the tracer.
     */
    private static final MxTracer DEBUG =
        new MxTracer ( ( taskClass == null ?
              ( taskClass = classForName("com.hp.mx.core.taskmanager"
                                        + ".MxRunnableWebLaunchTask")) :
                taskClass ) );
    
    /**
     * Fixed serialization id; changing it makes instances serialized earlier unreadable.
     */
    static final long serialVersionUID = 3353452374619371838L;
    
    /* SSO conversion flags */
    public static final int URL_SSO_CONVERT_NONE = 0;

    public static final int URL_SSO_CONVERT_EXECUTE = 1; 

    public static final int URL_SSO_CONVERT_LINK = 2; 

    /**
     * Results of the last expandStrings or previewStrings call; each stays null until one of them
     * runs, and becomes null again when the tool has no template for it.
     */
    private String myExpandedMainURL;
    private String myExpandedCurrentURL;
    private String myExpandedSmallURL;
    private String myExpandedStatusURL;
    private String myFormattedTargetList;
    /**
     * Optional host name that expandStrings pushes into the facade before expanding the main URL;
     * null or empty leaves the facade's own CMS host name in place.
     */
    private String myCMSBrowserHostname;

    public MxRunnableWebLaunchTask (MxWebLaunchTool runTool)
    {
        // The tool is kept by the superclass; validate and both expansion methods cast getMxTool()
        // back to MxWebLaunchTool.
        super (runTool);
    }  // ctor

    /**
     * Return the MainURL
     * Need to use this method if MainURL needs to be displayed/used
     * 
     * @exception com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException
     * @exception com.hp.mx.core.toolmanager.MxInvalidToolException
     */
    public String getMainURL() throws MxInvalidRunnableTaskException,
        MxInvalidToolException
    {
        DEBUG.finer("getMainURL()");
        // Defaults to link-style conversion, so callers that display the URL get a CMS page SSO
        // URL whenever a conversion applies.
        return getMainURL(URL_SSO_CONVERT_LINK);
    }
    
    /**
     * Return the MainURL as an SSO URL.
     * 
     * @param ssoConversion - URL_SSO_CONVERT_EXECUTE (for executing)
     *                      - URL_SSO_CONVERT_LINK (for links)
     *                      - URL_SSO_CONVERT_NONE (no sso at all)
     * @exception com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException
     * @exception com.hp.mx.core.toolmanager.MxInvalidToolException
     */
    public String getMainURL(int ssoConversion) throws MxInvalidRunnableTaskException,
            MxInvalidToolException
    {
        final String METHOD_NAME = "getMainURL(int)";
        DEBUG.enter(METHOD_NAME);
        // Full task validation runs on every call, so a task that fails validation throws here
        // before any URL is built.
        validate(false);
        // ssoConverted records that a port matched; it suppresses the tool-attribute fallback
        // below even when the conversion itself failed and left ssoURL null.
        boolean ssoConverted = false;
        String ssoURL = null;
        if (ssoConversion != URL_SSO_CONVERT_NONE && myExpandedMainURL != null) {            
            // Partner ports come from the default SSO property file and are only consulted when
            // neither fixed port text appears in the URL.
            int[] partnerSsoPorts = SsoProperty.getDefaultPropertyFile()
                    .getPorts();
            if ((myExpandedMainURL.indexOf(":2381") > 0)
                    || (myExpandedMainURL.indexOf(":2301") > 0)) {
                // convert this URL to a SSO URL
                try {
                    // Defensive against exceptions
                    URL url = new URL(myExpandedMainURL);
                    // getPort() is -1 when the URL has no explicit port, so only a real :2301 or
                    // :2381 port sets ssoConverted.
                    int port = url.getPort();
                    if (port == 2301 || port == 2381) {
                        ssoConverted = true;
                        // EXECUTE builds a device SSO URL tied to this task and LINK builds a CMS
                        // page SSO URL; any other value leaves ssoURL null and only logs.
                        if (ssoConversion == URL_SSO_CONVERT_EXECUTE)
                            ssoURL = SsoManager.createDeviceSsoUrl(
                                    myExpandedMainURL, this,URL_SSO_CONVERT_EXECUTE, null);
                        else if (ssoConversion == URL_SSO_CONVERT_LINK)
                            ssoURL = SsoManager.createCmsPageSsoUrl(
                                    myExpandedMainURL, URL_SSO_CONVERT_EXECUTE);
                        else
                            DEBUG
                                    .severe("Invalid ssoConversion parameter in getMainURL() for Elm port");
                    }
                } catch (Exception ex) {
                    // A malformed URL or a failing SsoManager call falls back to the unconverted
                    // main URL; ssoConverted may already be true, so the tool attribute is not
                    // tried.
                    ssoURL = null;
                }
            } else if (partnerSsoPorts.length > 0) {
                for (int i = 0; i < partnerSsoPorts.length; i++) {
                    if (myExpandedMainURL.indexOf(":" + partnerSsoPorts[i]) > 0) {
                        try {
                            URL url = new URL(myExpandedMainURL);
                            int port = url.getPort();
                            if (port == partnerSsoPorts[i]) {
                                ssoConverted = true;
                                // A fresh parser reads the tool's sso attribute on each match; a
                                // valid appKey=format pair supplies the format and key, otherwise
                                // the LINK constant is passed as the format with no app key.
                                SsoToolParser stp = 
                                   new SsoToolParser(
                                      getMxTool());
                                if (stp.isValid()) {
                                    if (ssoConversion == URL_SSO_CONVERT_EXECUTE)
                                        ssoURL = SsoManager.createDeviceSsoUrl(
                                                myExpandedMainURL, this,
                                                stp.getSsoFormat(), 
                                                stp.getSsoAppKey());
                                    else if (ssoConversion == URL_SSO_CONVERT_LINK)
                                        ssoURL = SsoManager.createCmsPageSsoUrl(
                                                myExpandedMainURL, 
                                                stp.getSsoFormat(), 
                                                stp.getSsoAppKey());
                                    else
                                        DEBUG
                                                .severe("Invalid ssoConversion parameter in getMainURL() for overridden partner port");
                                } else {
                                    if (ssoConversion == URL_SSO_CONVERT_EXECUTE)
                                        ssoURL = SsoManager.createDeviceSsoUrl(
                                                myExpandedMainURL, this,
                                                URL_SSO_CONVERT_LINK, null);
                                    else if (ssoConversion == URL_SSO_CONVERT_LINK)
                                        ssoURL = SsoManager.createCmsPageSsoUrl(
                                                myExpandedMainURL, URL_SSO_CONVERT_LINK);
                                    else
                                        DEBUG
                                                .severe("Invalid ssoConversion parameter in getMainURL() for partner port");
                                }
                            } // if port matches
                        } catch (Exception ex) {
                            // The failure is logged and the loop moves on to the next partner
                            // port.
                            ssoURL = null;
                            DEBUG.error("Failure determining SSO partner port"
                                    + " or URL conversion for "
                                    + partnerSsoPorts[i] + "; "
                                    + ex.getMessage());
                        }
                    }
                } // for each partner port
            } // if no Elm port and partner ports
            // Reached when no port matched; the tool definition's sso attribute alone can still
            // request a conversion, and a missing or invalid attribute leaves ssoURL null.
            if (!ssoConverted) {
                // check tool def sso= attribute
                SsoToolParser stp = new SsoToolParser(getMxTool());
                if (stp.isValid()) {
                    if (ssoConversion == URL_SSO_CONVERT_EXECUTE)
                        ssoURL = SsoManager.createDeviceSsoUrl(myExpandedMainURL, this,
                                stp.getSsoFormat(), stp.getSsoAppKey());
                    else if (ssoConversion == URL_SSO_CONVERT_LINK)
                        ssoURL = SsoManager.createCmsPageSsoUrl(myExpandedMainURL, 
                                stp.getSsoFormat(), stp.getSsoAppKey());
                    else
                        DEBUG
                            .severe("Invalid ssoConversion parameter in getMainURL() for tool-specified sso");
                }
            }
        }
        
        DEBUG.exit(METHOD_NAME);
        // A failed or skipped conversion falls back to the expanded main URL, which is itself null
        // when the tool has no main URL template.
        return (ssoURL != null) ? ssoURL : myExpandedMainURL;
    }

    public String getCurrentURL() throws MxInvalidRunnableTaskException,
        MxInvalidToolException
    {
        final String METHOD_NAME = "getCurrentURL()";
        DEBUG.enter(METHOD_NAME);
        // Like the other plain getters, this validates first and then returns the stored expanded
        // value without any SSO conversion.
        validate(false);
        DEBUG.exit(METHOD_NAME);
        return myExpandedCurrentURL;
    }

    public String getSmallURL() throws MxInvalidRunnableTaskException,
        MxInvalidToolException
    {
        final String METHOD_NAME = "getSmallURL()";
        DEBUG.enter(METHOD_NAME);
        validate(false);
        DEBUG.exit(METHOD_NAME);
        return myExpandedSmallURL;
    }

    public String getStatusURL() throws MxInvalidRunnableTaskException,
        MxInvalidToolException
    {
        final String METHOD_NAME = "getStatusURL()";
        DEBUG.enter(METHOD_NAME);
        validate(false);
        DEBUG.exit(METHOD_NAME);
        return myExpandedStatusURL;
    }

    public String getFormattedTargetList() throws MxInvalidRunnableTaskException,
        MxInvalidToolException
    {
        final String METHOD_NAME = "getFormattedTargetList()";
        DEBUG.enter(METHOD_NAME);

        validate(false);
                       
        DEBUG.exit(METHOD_NAME);
        return myFormattedTargetList;
    }

    /**
     * @see com.hp.mx.core.taskmanager.MxRunnableTask#validate
     */
    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException,
        MxInvalidToolException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        // Superclass checks run first; a tool that accepts targets must then also pass
        // validateHasTargets.
        super.validate(isPreview);
        // The cast relies on the task having been built from an MxWebLaunchTool, which the
        // constructor's parameter type ensures.
        MxWebLaunchTool tool = (MxWebLaunchTool) getMxTool();
        if (tool.getAcceptsTargets()) validateHasTargets();
        DEBUG.exit(METHOD_NAME);
    }

    public String toString()
    {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        final String MAIN_URL_LABEL = "\nMain    URL:  ";
        final String CURRENT_URL_LABEL = "\nCurrent URL:  ";
        final String SMALL_URL_LABEL = "\nSmall   URL:  ";
        final String STATUS_URL_LABEL = "\nStatus  URL:  ";

        StringBuffer s = new StringBuffer();
        s.append(super.toString());
        String url;
        // Each label is appended before its getter runs, so a validation failure leaves that label
        // followed by the exception message and skips the remaining URLs.
        try
        {
            s.append(MAIN_URL_LABEL);
            // NONE keeps toString free of SSO URL creation and prints the raw expanded main URL.
            url = getMainURL(MxRunnableWebLaunchTask.URL_SSO_CONVERT_NONE);
            if (null != url) s.append(url);

            s.append(CURRENT_URL_LABEL);
            url = getCurrentURL();
            if (null != url) s.append(url);

            s.append(SMALL_URL_LABEL);
            url = getSmallURL();
            if (null != url) s.append(url);

            s.append(STATUS_URL_LABEL);
            url = getStatusURL();
            if (null != url) s.append(url);
        }
        catch (MxInvalidToolException e)
        {
            s.append(e.getMessage());
        } catch (MxInvalidRunnableTaskException e) {
            s.append(e.getMessage());
        }

        DEBUG.exit(METHOD_NAME);
        return s.toString();
    }  // toString

    public void expandStrings (MxParamStringFacade facade)
        throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "expandStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        String temp = null;
        MxParameterizedString paramString = null;

        try
        {
            // Required parameters are checked before any field changes, so a failure here leaves
            // the previous expanded values intact.
            validateRequiredParameters();
            MxWebLaunchTool tool = (MxWebLaunchTool) getMxTool();
            // One MxParameterizedString is reused; setString replaces its template before each
            // expansion.
            paramString = new MxParameterizedString();

            temp = tool.getMainURL();
            if (null != temp)
            {
                // in case of CMS, reset the facade to the browser hostname
                if (myCMSBrowserHostname != null &&  myCMSBrowserHostname.length() > 0) {
                	facade.setCMSHostname(myCMSBrowserHostname);
                }
            	paramString.setString(temp);
                // URLs use the encoded expansion, while the target format below uses plain
                // expansion.
                myExpandedMainURL =
                    paramString.getExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedMainURL = null;
            }

            temp = tool.getCurrentURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedCurrentURL =
                    paramString.getExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedCurrentURL = null;
            }

            temp = tool.getSmallURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedSmallURL =
                    paramString.getExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedSmallURL = null;
            }

            temp = tool.getStatusURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedStatusURL =
                    paramString.getExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedStatusURL = null;
            }

            temp = tool.getTargetFormat();
            if (null != temp)
            {
                paramString.setString(temp);
                // Unlike the URLs, the target list is expanded without encoding.
                myFormattedTargetList =
                    paramString.getExpandedValue(facade);
            }
            else
            {
                myFormattedTargetList = null;
            }
        }
        catch (MxInvalidRunnableTaskException e)
        {
            // Traced and rethrown unchanged, with the trace exit recorded first.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidParamStringException e)
        {
            // Parameter string errors are wrapped with code 9, so callers only handle
            // MxInvalidRunnableTaskException; a failure partway through leaves earlier fields
            // updated and later ones holding their old values.
            MxInvalidRunnableTaskException e1 =
                new MxInvalidRunnableTaskException
                    (9, e);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }  // expandStrings

    /**
     * Updates the same fields as expandStrings but through the preview expansion; it does not
     * apply myCMSBrowserHostname, and here the target list is encoded, unlike in expandStrings.
     */
    public void previewStrings (MxParamStringFacade facade)
        throws MxInvalidRunnableTaskException
    {
        final String METHOD_NAME = "previewStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        String temp = null;
        MxParameterizedString paramString = null;

        try
        {
            validateRequiredParameters();
            MxWebLaunchTool tool = (MxWebLaunchTool) getMxTool();
            paramString = new MxParameterizedString();

            temp = tool.getMainURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedMainURL =
                    paramString.previewExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedMainURL = null;
            }

            temp = tool.getCurrentURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedCurrentURL =
                    paramString.previewExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedCurrentURL = null;
            }

            temp = tool.getSmallURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedSmallURL =
                    paramString.previewExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedSmallURL = null;
            }

            temp = tool.getStatusURL();
            if (null != temp)
            {
                paramString.setString(temp);
                myExpandedStatusURL =
                    paramString.previewExpandedAndEncodedValue(facade);
            }
            else
            {
                myExpandedStatusURL = null;
            }

            temp = tool.getTargetFormat();
            if (null != temp)
            {
                paramString.setString(temp);
                myFormattedTargetList =
                    paramString.previewExpandedAndEncodedValue(facade);
            }
            else
            {
                myFormattedTargetList = null;
            }
        }
        catch (MxInvalidRunnableTaskException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidParamStringException e)
        {
            MxInvalidRunnableTaskException e1 =
                new MxInvalidRunnableTaskException
                    (9, e);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }  // previewStrings
    
    /**
     * Takes effect only for expandStrings calls made after it.
     */
    public void setCMSBrowserHostname(String name) {
    	myCMSBrowserHostname = name;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so the static tracer initializers need
     * no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
      }
    
    /**
     * Class for containing and parsing the appKey and SSO format parsed from
     * the tool def sso= attribute value, given in the form appKey=format.
     */
    class SsoToolParser {
        private String appKey = null;

        /**
         * Stays 0 unless the text after '=' parses as an integer.
         */
        private int format = 0;

        /**
         * True only when the attribute splits into exactly two parts and the second part is an
         * integer.
         */
        private boolean valid = false;

        SsoToolParser(MxTool myTool) {
            final String METHOD_NAME = "SsoToolParser(MxTool)";
            DEBUG.enter(METHOD_NAME);
            // Get the client attributes
            String ssoAttribute = myTool.getClientAttribute("sso");
            if ((ssoAttribute != null) && (ssoAttribute.length() > 0)) {
                // split drops trailing empty strings, so "key=" yields one part and "a=b=c" yields
                // three, and both are invalid. Example: "myapp=2" gives appKey myapp, format 2 and
                // valid true.
                String[] ssoAtts = ssoAttribute.split("=");
                if (ssoAtts.length == 2) {
                    format = 0;
                    try {
                        format = Integer.parseInt(ssoAtts[1]);
                        // appKey is assigned only after the format parses, so an invalid attribute
                        // never leaves a key behind.
                        appKey = ssoAtts[0];
                        valid = true;
                    } catch (NumberFormatException nfx) {
                        format = 0;
                        DEBUG
                                .error("Invalid sso format specified in tool def sso attribute: "
                                        + ssoAtts[1]);
                    }
                }
            }
            // The summary string is only built when the tracer's check passes, so the work is
            // skipped otherwise.
            if (DEBUG.check(15)) {
                StringBuffer sb = new StringBuffer(100);
                sb.append(myTool.getNameString());
                sb.append(" SSO parsed: ");
                if (valid) {
                    sb.append(appKey);
                    sb.append("=");
                    sb.append(format);
                } else {
                    sb.append("invalid");
                }
                DEBUG.fine(sb.toString());
            }
        }

        boolean isValid() {
            return valid;
        }

        String getSsoAppKey() {
            return appKey;
        }

        int getSsoFormat() {
            return format;
        }
    }
}
