package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.core.MxCollectionSelectionBoxListener;
import com.hp.mx.portal.monitor.MxMonitorCommon;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * The class is a facade for all home page settings.  It is able to retrieve all current settings, set any setting
 * and provide useful information used on the home page settings UI.
 */
public class HomePageBean extends MxBean {


    // Values identifying the page the user has selected as the home page.
    public final String HOME_PAGE_TARGET_INTRO = "introductory";
    public final String HOME_PAGE_TARGET_OVERVIEW = "overview";
    public final String HOME_PAGE_TARGET_LIST = "favorite";

    // These are public constants for the UI
    public static final String LIST = "list";
    public static final String COLLECTION = "collection";

    // Debug
    private static final DebugSubsystem myDebug = new DebugSubsystem(HomePageBean.class, "Debug setting for the Home Page");

    // Internals
    private static final String CHECKED = "checked";
    private static final String UNCHECKED = "";
    private int numdykImages = 1;

    private List dykImages = new ArrayList();
    //
    // These are the user preferences we store for the home page:
    //   (a) View/List/Collection we want to see
    //   (b) Preference to see the First Time Admin tool tip icon
    //   (c) Preference to see the Did You Know tips
    //
    private final String HOME_PAGE_PROP_TARGET = "HomePage.Target";
    private final String HOME_PAGE_PROP_LIST = "HomePage.List";
    private final String HOME_PAGE_PROP_SHOW_DYK = "HomePage.ShowDidYouKnow";
    private final String HOME_PAGE_PROP_SHOW_FTA = "HomePage.ShowFirstTimeAdmin";

    // These attributes define the pages from which we select the startup page
    private final String URL_OVERVIEW = "/mxportal/monitor/overview.jsp";

    // These attributes define the default settings for the portal home page.
    private final String DEFAULT_HOME_PAGE_TARGET = HOME_PAGE_TARGET_INTRO;
    private final String DEFAULT_HOME_PAGE_SHOW_FTA = CHECKED;
    private final String DEFAULT_HOME_PAGE_SHOW_DYK = CHECKED;
    public final String DEFAULT_HOME_PAGE_SHOW_LIST_NONE = "-999";

    // Clients used to look up the lists and collections the user can pick.
    private MxQueryClient queryClient = null;
    private MxCollectionClient collectionClient = null;
    private MxMonitorCommon m_monitorCommon = null;

    /**
     * Initialize must be called before anything else that uses this class.
     *
     * @param loginBean - the mxloginbean for the connection
     */
    public void initialize(MxLoginBean loginBean)
    {
        // Passing the page name "HomePage" to the inherited initialize sets up the login bean and
        // resource bean used below; showDyk, processPost and the rest read myLoginBean and
        // myResourceBean, so this call must come first.
        final String METHOD_NAME = "[HomePageBean] initialize()";
        myDebug.enter(METHOD_NAME);


        initialize(loginBean, "HomePage");

        // Helper used to build the startup URLs for lists and collections.
        m_monitorCommon = new MxMonitorCommon(loginBean);

        // For any preferences not yet set, store the default value.
        MxUser myUser = myLoginBean.getMxUser();

        // Only preferences that are still null are collected here, so a value the user already
        // saved is never overwritten with a default. When all four are set, the map stays empty
        // and nothing is written.
        Map userSettingsMap = new Hashtable();      // stores any settings we need to reset

        // Check the target  value, and if not set, set it to the default
        String hptarget = myUser.getUserPreference(HOME_PAGE_PROP_TARGET);
        myDebug.log(5,"[HomePagebean]     hptarget = " + hptarget);
        if( hptarget == null ) {
            // A missing target defaults to the introductory page, the same value
            // DEFAULT_HOME_PAGE_TARGET holds.
            userSettingsMap.put(HOME_PAGE_PROP_TARGET, HOME_PAGE_TARGET_INTRO);
        }

        // Check the FTA value, and if not set, set it to the default
        String ftaSettings = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_FTA);
        myDebug.log(5,"[HomePagebean]     ftaSettings = " + ftaSettings);
        if( ftaSettings == null ) {
            userSettingsMap.put(HOME_PAGE_PROP_SHOW_FTA, DEFAULT_HOME_PAGE_SHOW_FTA);
        }

        // Check the DYK value, and if not set, set it to the default
        String dykSetting = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_DYK);
        myDebug.log(5,"[HomePagebean]     dykSetting = " + dykSetting);
        if( dykSetting == null ) {
            userSettingsMap.put(HOME_PAGE_PROP_SHOW_DYK, DEFAULT_HOME_PAGE_SHOW_DYK);
        }

        // Check the LIST value, and if not set, set it to the default
        String listSetting = myUser.getUserPreference(HOME_PAGE_PROP_LIST);
        myDebug.log(5,"[HomePagebean]     listSetting = " + listSetting);
        if( listSetting == null ) {
            // "-999" means no list or collection is chosen. getAllSystemsId and parseForListChoice
            // return the same sentinel when they fail.
            userSettingsMap.put(HOME_PAGE_PROP_LIST, DEFAULT_HOME_PAGE_SHOW_LIST_NONE);
        }

        // If we have settings to change in the database, fix them here
        if( !userSettingsMap.isEmpty() ) {
            MxUserSettings settings = new MxUserSettings(loginBean);
            settings.setClientAttributes(userSettingsMap);
        }

        // initialize the billboard information
        initializeBillboards();

        // These clients are fetched only after the billboards are loaded. getAllSystemsId,
        // getListUrl and processPost all call through them, so none of those may run before
        // initialize.
        queryClient = myLoginBean.getQueryClient();
        collectionClient = myLoginBean.getCollectionClient();

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Returns true if dyk header html briefs should be displayed, or false if not.
     */
    public boolean showDyk() {
        MxUser myUser = myLoginBean.getMxUser();                                 // gets the MxUser object
        String showDyk = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_DYK);      // find the setting for that MxUser

        // An unset preference counts as shown, matching the CHECKED default that initialize
        // stores. Any value other than "checked", including the empty UNCHECKED string, hides the
        // tips.
        if( showDyk == null )
            return true;
        else {
            return showDyk.equals(CHECKED);                                          // returns true or false
        }
    }

    /**
     * Returns true if the first time admin html breif should be displayed, or false if not.
     */
    public boolean showFta() {
        MxUser myUser = myLoginBean.getMxUser();
        String showFta = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_FTA);

        // Same rule as showDyk: null means shown, and only the exact string "checked" keeps the
        // brief visible.
        if( showFta == null )
            return true;
        else {
            return showFta.equals(CHECKED);                
        }
    }

    /**
     * Sets the flag that determines whether or not to show the First Time Admin briefs.
     * @param value - the new setting value.
     */
    public void setShowFta(String value) {
        // The value is stored as given, with no check against CHECKED or UNCHECKED. showFta treats
        // anything other than "checked" as off.
        Map userSettingsMap = new Hashtable();              // stores any settings we need to reset
        userSettingsMap.put(HOME_PAGE_PROP_SHOW_FTA, value);
        MxUserSettings userSettings = new MxUserSettings(myLoginBean);
        userSettings.setClientAttributes(userSettingsMap);
    }

    public String getHpStartPage() {
        MxUser myUser = myLoginBean.getMxUser();
        return myUser.getUserPreference(HOME_PAGE_PROP_TARGET);
    }

    /**
     * Returns the the current users setting for the list name.  Might be null or DEFAULT_HOME_PAGE_SHOW_LIST_NONE
     */
    public String getListChoice() {
        MxUser myUser = myLoginBean.getMxUser();
        return myUser.getUserPreference(HOME_PAGE_PROP_LIST);
    }

    /**
     * Returns the query id for the "All Systems" query or returns -999 if the query cannot be retrieved.
     */
    public String getAllSystemsId() {

        // If the lookup throws MxException, the caller gets the "-999" sentinel, so callers cannot
        // tell a failed lookup from "no list chosen".
        String allSystemsId = DEFAULT_HOME_PAGE_SHOW_LIST_NONE;

            try {
                Query query = queryClient.getQuery("All Systems");
                allSystemsId = Integer.toString(query.getQueryId());
            } catch (MxException e) {
                // Do nothing
            }
        return allSystemsId;
    }

    /**
     * Writes out the option tags for the select list box
     */
    public void displayListOptionTags(JspWriter out) {

        MxCollectionSelectionBoxListener collListener = new MxCollectionSelectionBoxListener(myLoginBean, out);
        // The saved list is selected: processPost stores a collection's GUID or a query's id.
        String listChoice = getListChoice();
        if (listChoice != null && listChoice.length() == MxGUID.MAX_GUID_HEX_DIGITS) {
            collListener.setSelectedOption(new MxObjectID(new MxGUID(listChoice)));
        } else if (listChoice != null) {
            collListener.setSelectedOption(Integer.parseInt(listChoice));
        }

        MxCollectionEnumerator collEnum = new MxCollectionEnumerator(myLoginBean, MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION);
        collEnum.enumerate(collListener);

    } // end displayListOptionTags()

    /**
     * The principal method for this class.  The method:
     *
     *  1) loads the user preferences into the user properties,
     *  2) sets the portal start up page using the user preference (or, for the introductory
     *     page, resets it to the default).
     *  3) if an error occurs, appends it to the errorMessageList.
     * 
     * @param request
     * @param out
     */
    public void processPost(HttpServletRequest request, JspWriter out) {

        // Order matters here: the preference map is written after the start page is handled, and
        // the script telling the portal to reload runs only if no error message was recorded along
        // the way.
        final String METHOD_NAME = "[HomePageBean] processPost()";
        myDebug.enter(METHOD_NAME);

        clearAllErrorMessages();
        MxUserSettings userSettings = new MxUserSettings(myLoginBean);
        Map userSettingsMap = new Hashtable();              // stores any settings we need to reset

        // First look for the start page setting.
        String hpStartPage = request.getParameter("hpStartPage");
        myDebug.log(15,"[HomePagebean]     hpStartPage = " + hpStartPage);
        userSettingsMap.put(HOME_PAGE_PROP_TARGET, hpStartPage);

        String ftaSetting = request.getParameter("showFta");
        myDebug.log(15,"[HomePagebean]     ftaSetting = " + ftaSetting);
        // An HTML checkbox posts its parameter only when it is ticked, so a missing parameter
        // means off (""), and any present value, whatever it is, means "checked".
        userSettingsMap.put(HOME_PAGE_PROP_SHOW_FTA,(ftaSetting == null) ? UNCHECKED : CHECKED);

        String dykSetting = request.getParameter("showDyk");
        myDebug.log(15,"[HomePagebean]     dykSetting = " + dykSetting);
        userSettingsMap.put(HOME_PAGE_PROP_SHOW_DYK, (dykSetting == null) ? UNCHECKED : CHECKED);


        // If they have selected Overview Page, then the system sets the start up page to this.
        if (hpStartPage.equalsIgnoreCase(HOME_PAGE_TARGET_OVERVIEW)) {
            myDebug.log(15,"[HomePagebean]     Setting portal's startup page to " + URL_OVERVIEW );

            // The overview page is a fixed URL. Its title comes from the resource bundle, and the
            // list preference is reset to "-999".
            userSettings.setStartupPage(myResourceBean.getString("homePageSettings.showPage.overview.pageTitle"),URL_OVERVIEW);
            userSettingsMap.put(HOME_PAGE_PROP_LIST, DEFAULT_HOME_PAGE_SHOW_LIST_NONE);
        }

        // If they have selected Introductory Page, or "None" for a List
        // then the system sets the start up page to the Introductory
        // page and removes the persistence preference for this feature
        else if (hpStartPage.equalsIgnoreCase(HOME_PAGE_TARGET_INTRO)) {
            myDebug.log(15,"[HomePagebean]     Setting portal's startup page to default" );
            // Passing nulls clears the stored startup page so the portal falls back to its default
            // introductory page.
            userSettings.setStartupPage(null, null);
            userSettingsMap.put(HOME_PAGE_PROP_LIST, DEFAULT_HOME_PAGE_SHOW_LIST_NONE);
        }

        // ... and if they pick a List, then we calculate it URL and
        // store it in the Start Up Page
        else if (hpStartPage.equalsIgnoreCase(HOME_PAGE_TARGET_LIST)) {

            // Get the list choice selected by the user
            String listChoiceValue = request.getParameter("listChoice");

            try {

                String listOrColName = "";
                // The id starts as the "All Systems" query id. If listChoice names neither a query
                // nor a collection, that id is saved while the name and URL stay empty.
                String listOrColIdString = getAllSystemsId();
                String hpUrl = "";
                String defaultView = "";

                // listChoice is a ";"-separated string of name=value pairs. An example is
                // "queryID=5;queryName=All Systems;defaultView=table". Whether it names a query or
                // a collection decides which client resolves the name.
                if (listChoiceValue.indexOf("queryID") >= 0) {
                    listOrColName = parseForListChoice(listChoiceValue, ";", "queryName");
                    Query query = queryClient.getQuery(listOrColName);
                    defaultView  = parseForListChoice(listChoiceValue, ";", "defaultView");
                    hpUrl = buildQueryStartupUrl(query, defaultView);
                    // If getQuery returns null, buildQueryStartupUrl records an error and returns
                    // "", and the query id is not read.
                    if (query != null) {
                        listOrColIdString = Integer.toString(query.getQueryId());
                    }

                }
                else if (listChoiceValue.indexOf("collectionID") >= 0) {

                    listOrColName = parseForListChoice(listChoiceValue, ";", "collectionName");
                    MxCollection coll = collectionClient.getCollection(listOrColName);
                    defaultView  = parseForListChoice(listChoiceValue, ";", "defaultView");
                    // buildCollectionStartupUrl returns "" for a null collection without recording
                    // an error, so the error is recorded here instead.
                    hpUrl = buildCollectionStartupUrl(coll, defaultView);
                    if (coll != null) {
                        listOrColIdString = coll.getGUID().toString();
                    } else {
                        addErrorMessage(getResourceString("homePageSettings.error.couldNotGetList") );
                    }


                }
                userSettingsMap.put(HOME_PAGE_PROP_LIST, listOrColIdString);
                // The startup page is changed only if no earlier step, such as a null query in
                // buildQueryStartupUrl, recorded an error. The list id above is stored either way.
                if (errorMessageList.isEmpty()) {
                    myDebug.log(15,"[HomePageBean]     Setting portal's startup page to: " + hpUrl );
                    userSettings.setStartupPage(listOrColName, hpUrl);
                }
            }
            catch (MxException ex) {
                addErrorMessage(getResourceString("homePageSettings.error.postProcessing") );
                System.out.println("[HomePageBean.processPost()] " + getResourceString("homePageSettings.error.postProcessing") + "\n" + ex);
                ex.printStackTrace();
            }
        }

        // Now write back all of the settings we've set in this routine.

        userSettings.setClientAttributes(userSettingsMap);

        if( errorMessageList.isEmpty() ) {
            // Write some javascript out to tell the portal the start up page has changed.
            try {
                // This script tells the surrounding portal frame that the startup page changed. It
                // is written only when every step succeeded.
                out.println("<script>MxPortalActionStart(\"STARTUP_PAGE\", \"\");</script>");
            } catch (IOException e) {
                addErrorMessage(getResourceString("homePageSettings.error.setHpUrl") );
                System.out.println("[HomePageBean] " + getResourceString("homePageSettings.error.setHpUrl") + "\n" + e);
                e.printStackTrace();
            }
        }

        myDebug.exit(METHOD_NAME);
    }

    public String getListUrl(String listName)
    {
        String listUrl = "";

        try {
			// Returns "" when the query is not found or the lookup fails. A failure also adds an
			// error message to errorMessageList.
			Query query = queryClient.getQuery(listName);
			if (query != null) {
				// Device views and every other query type go to different XeHdr pages. Any type
				// other than "DeviceViews" is treated as an event view.
				if (query.getQueryType().equalsIgnoreCase("DeviceViews")) {
					listUrl = "../../ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&ViewType=DeviceViews&viewid=" + query.getQueryId();
				} else {
					listUrl = "../../ui/jsp/XeHdr.jsp?PageName=viewContentsEvents&ViewType=EventViews&viewid=" + query.getQueryId();
				}
			}
		}
		catch ( MxException e ) {
			addErrorMessage(getResourceString("homePageSettings.error.queryRetrieval") );
			System.out.println("[HomePageBean] " + getResourceString("homePageSettings.error.queryRetrieval") + "\n" + e);
			e.printStackTrace();
		}
		return listUrl;
    }

    public void displayBeanPropsHtml(JspWriter out) throws IOException
    {

        StringBuffer sb = new StringBuffer();

        Iterator i = errorMessageList.iterator();
        while (i.hasNext()) {
            sb.append("<LI>" + (String)i.next() + "<BR>");
        }

        debugTableStart(out, "BEAN PROPERTIES FOR HomePageBean");
        displayDebugTableRow(out, "errorMessageList", fixBlankHtmlString(sb.toString()));
        debugTableFinish(out);
    }

    /**
     * A tool counts as authorized only if its name exactly matches, case-sensitive, a tool in the
     * session user's list. Any exception is logged and the method returns false.
     */
    public boolean isUserAuthorizedForTool(String toolName)
    {
        boolean isAuthorized = false;

        // Get a list of tools, which the the user is authorized to
        try 
        {
            MxToolClient myToolClient = myLoginBean.getToolClient();
            List authorizedTools = myToolClient.getToolsForSessionUser();

            Iterator i = authorizedTools.iterator();
            while (i.hasNext()) {
                MxTool tool = (MxTool)i.next();

                // If we find the requested tool, then we know we are authorized
                if (tool.getName().toString().equals(toolName)) {
                    isAuthorized = true;
                    break;
                }

            } // end while()
        }
        catch (Exception ex) {
            System.out.println("[HomePagebean] Could not determine if user is authorized for the tool: '" + toolName + "': " + ex);
            ex.printStackTrace();		
        }

        return isAuthorized;
    } // end isUserAuthorizedForTool()

    public String displayRandomDykImage() {
        // The RNG is seeded with the current time on each call, so two calls within the same
        // millisecond pick the same image.
        Random r = new Random( System.currentTimeMillis() );
        // If the billboard count failed to parse, numdykImages is reset to 1 but no images were
        // added, so get(0) throws IndexOutOfBoundsException. A count of 0 makes nextInt throw
        // IllegalArgumentException.
        dykImage imgeInfo = (dykImage) dykImages.get(r.nextInt(numdykImages));         // pick a random index from 0 to numdykImages - 1

        StringBuffer sb = new StringBuffer();
        sb.append("<img style=\"cursor:pointer;\"");
        sb.append(" src=\"");
        // Images are resolved under a folder named after the user's locale language. For example,
        // "en/" is prefixed to the image path.
        sb.append(myLoginBean.getLocale().getLanguage());
        sb.append("/");
        sb.append(imgeInfo.getImg());
        sb.append("\"");
        sb.append(" alt=\"\" width=\"350\" height=\"140\" border=\"0\"");
        sb.append(" onclick=\"openBillboardWindow('");
        sb.append(imgeInfo.getUrl());
        sb.append("', ");
        sb.append(imgeInfo.getPopupWidth());
        sb.append(", ");
        sb.append(imgeInfo.getPopupHeight());
        sb.append(")\">");
        return sb.toString();
    }

    /**
     * Utility method for setting the user's preference to the database.
     *
     * @param propName - name of the preference
     * @param propValue - new value for the preference.
     */
    private void setUserPreference(String propName, String propValue) {

        try {

            MxUser myUser = myLoginBean.getMxUser();

            // A preference that does not exist yet must be added, not updated. The user object
            // then has to be pushed back through modifySessionUser for the change to be persisted.
            if (myUser.getUserPreference(propName) == null) {
                myUser.addUserPreference(propName, propValue);
            }
            else {
                myUser.updateUserPreference(propName, propValue);
            }

            MxUserClient userCtlr = myLoginBean.getUserClient();
            userCtlr.modifySessionUser(myUser);

        }
        catch (Exception ex) {
            addErrorMessage(getResourceString("homePageSettings.error.cantSetProperty"));
            System.out.println("[HomePageBean] Could not set the user property '" + propName + "': " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * This method takes the current list choice and builds a URL for the
     * URI to access this list.
     * @param query
     * @return the startup URL, or "" if the query is null
     */
    private String buildQueryStartupUrl(Query query, String defaultView) {

        StringBuffer listURLBuf = new StringBuffer("");
        String paramListPageName = "";
        String paramListType = "";

        if( null == query ){
            myDebug.fine("<---> query is null");
            addErrorMessage(getResourceString("homePageSettings.error.couldNotGetList") );
            return "";
        }

        listURLBuf = new StringBuffer();
        String listURL = null;

        String queryDispName = query.getDisplayName(myLoginBean.getLocale());
        // The key and GUID are read from the query's ObjectID, which is separate from getQueryId
        // used elsewhere in this class.
        String queryIdStr = Integer.toString(query.getObjectID().getKey());
        String queryGUIDStr = query.getObjectID().getGUID().toString();
        listURL = m_monitorCommon.getQueryUrl(queryIdStr, query.getQueryType(), defaultView, queryDispName, myLoginBean.getMxUser().getNameString(), queryGUIDStr);
        myDebug.fine("<------> collection URL from HomePage =" + listURL);

        // The monitor URL is made relative to the settings page by going up two levels, for
        // example "../.." followed by "/mxportal/...".
        listURLBuf.append("../..");
        listURLBuf.append(listURL);
        return listURLBuf.toString();
    }

    /**
     * This method takes the current list choice and builds a URL for the
     * URI to access this list.
     * @param collection
     * @return the startup URL, or "" if the collection is null
     */
    private String buildCollectionStartupUrl(MxCollection collection, String defaultView) {

        if( null == collection ){
            myDebug.fine("<---> colleciton is null");
            return "";
        }

        StringBuffer listURLBuf = new StringBuffer();
        String listURL = null;

        String collDispName = collection.getDisplayName(myLoginBean.getLocale());

        listURL = m_monitorCommon.getCollectionUrl(collection.getObjectID(), defaultView, collDispName, myLoginBean.getMxUser().getNameString());
        myDebug.fine("<------> collection URL from HomePage =" + listURL);

        listURLBuf.append("../..");
        listURLBuf.append(listURL);
        return listURLBuf.toString();
    }


    /**
     * This method is used to parse the unparsed string sent in by the user selecting a List
     * @param unparsedString = the value returned from the select drop-down listChoice item.
     * @param delimiter = what we use to parse the string (normally a ;)
     * @param paramName = the Parameter who's value we want to parse out.
     * @return the string on the right of the "=" after the paramName
     */
    private String parseForListChoice(String unparsedString, String delimiter, String paramName)
    {

        // The result is "-999" when the input is null, when the named pair has no value, or when
        // the pair has more than one "=".
        String returnId = DEFAULT_HOME_PAGE_SHOW_LIST_NONE;

        final String METHOD_NAME = "[HomePageBean] parseForListChoice()";
        myDebug.log(20,METHOD_NAME + ":");
        myDebug.log(20,"               unparsedString = " + unparsedString);
        myDebug.log(20,"               delimiter      = " + delimiter);
        myDebug.log(20,"               paramName      = " + paramName);

        if (unparsedString != null) {
            StringTokenizer st = new StringTokenizer(unparsedString, delimiter);

            String token = "";

            while ( st.hasMoreTokens() ) {
                token = st.nextToken();
                // The match is a substring match, so a paramName like "queryName" also matches a
                // token such as "xqueryName=...". If no token matches, the last token is used.
                if ( token.indexOf(paramName) != -1 ) {
                    break;
                }
            }

            if ( !token.equals("") ) {
                StringTokenizer st2 = new StringTokenizer(token, "=");
                // Only exact name=value tokens are accepted. "a=b=c" and "a=" both give a count
                // other than 2 and return the default.
                if (st2.countTokens() == 2) {
                    st2.nextToken();        // skip the parameter name
                    returnId = st2.nextToken();
                    myDebug.log(20,"               returnId          = " + returnId);
                }
            }
        }
        return returnId;

    }  // end parseForListChoice()

    /**
     * Read the list of images from the Portal resource, and initialize the billboard list.
     */
    private void initializeBillboards() {
        try {
            // If the count or any image entry fails to parse, the count falls back to 1, but the
            // list keeps only the images added before the failure. Bad popup sizes fall back to
            // 800x600 per image instead.
            numdykImages = Integer.parseInt(myResourceBean.getString("billboard.img.count"));
            for (int idx = 0; idx < numdykImages; idx++) {

                String dykImg = myResourceBean.getString("billboard.img." + idx);
                String dykUrl = myResourceBean.getString("billboard.url." + idx);

                int dykpuWidth = 800;
                try {
                    dykpuWidth = Integer.parseInt(myResourceBean.getString("billboard.popup.width." + idx));
                } catch (Exception ex) {
                    myDebug.log(1,"[HomePagebean]     Exception reading popup Width " + idx +"...using default");
                }

                int dykpuHeight = 600;
                try {
                    dykpuHeight = Integer.parseInt(myResourceBean.getString("billboard.popup.height." + idx));
                } catch (Exception ex) {
                    myDebug.log(1,"[HomePagebean]     Exception reading popup Height " + idx +"...using default");
                }

                dykImage bbInfo = new dykImage(dykImg, dykUrl, dykpuWidth, dykpuHeight);

                dykImages.add(bbInfo);

                myDebug.log(5,"[HomePagebean]     Found billboard image: " + bbInfo);
            }
        } catch (NumberFormatException ex) {
            numdykImages = 1;
        }
    }

    /**
     * This is an inner class that is used to hold information about each of the DYK
     * images listed in the portal resources.
     */
    private class dykImage {
        private String myImg = "";
        private String myUrl;
        private int myPopupWidth = 800;
        private int myPopupHeight = 600;

        dykImage(String img, String url, int puWidth, int puHeight) {
            myImg = img;
            myUrl = url;
            myPopupWidth = puWidth;
            myPopupHeight = puHeight;
        }

        public String getImg() {
            return myImg;
        }

        public int getPopupWidth() {
            return myPopupWidth;
        }

        public int getPopupHeight() {
            return myPopupHeight;
        }

        public String getUrl() {
            return myUrl;
        }

        public String toString() {
            StringBuffer s = new StringBuffer();
            s.append( "[myImg = " + myImg);
            s.append( ", myUrl = " + myUrl);
            s.append( ", myPopupWidth = " + myPopupWidth);
            s.append( ", myPopupHeight = " + myPopupHeight + "]");
            return s.toString();
        }
    }
}
