/*
 * Holds one browser user's login to the management server for the portal's JSP pages, and is
 * stored in the HTTP session, which notifies it when it is bound or unbound. portalInit or login
 * takes the user the container authenticated, opens a core session through MxSessionClientImpl,
 * registers an XE UserSession in SessionList, and starts two threads. One is a keep-alive that
 * renews the session lease every three minutes; the other is an inactivity timer that calls
 * logoff. The many client getters fetch service clients lazily from the session manager, and each
 * first calls isLoggedIn, which renews the lease. stopCoreSession undoes all of this and is
 * reached from a failed renewal, a new login and valueUnbound.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MpoClient;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxInventoryClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxReportClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.client.MxWMIProxyClient;
import com.hp.mx.core.client.NodeAssociationsClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.utilities.XeJspUtil;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.taskandjob.MxTaskWizard;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.soap.v5_0.ejb.SoapBeanClient;
import com.hp.mx.utilities.MxCMS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The methods that open, renew or end the session are synchronized on this bean. The keep-alive
 * thread calls validateMxAndXeSessions and the timer thread calls logoff, so both worker threads
 * share this lock with page requests.
 */
public class MxLoginBean implements HttpSessionBindingListener {
    /**
     * Public instance limits for callers; nothing in this class checks input against them.
     */
    public final int MAXLENGTH_USERNAME = 128;
    public final int MAXLENGTH_PASSWORD = 255;
    public final int MAXLENGTH_DOMAIN = 128;

    /**
     * Keep-alive period in milliseconds: 3 * 60 * 1000 = 180000, so the lease is renewed every
     * three minutes while a core session is open.
     */
    protected static final int DELAY_KEEP_ALIVE = 3 * 60 * 1000;

    /**
     * Name of the logged-in user. It is set only after the server session starts and cleared by
     * stopCoreSession, so a non-null value is exactly what isLoggedIn tests.
     */
    protected String                     m_szUser                = null;
    protected MxSessionClient            m_mxSessionManager      = null;
    protected UserSession                m_xeUserSession         = null;
    /**
     * Cause of the last failed login or lease renewal. It survives stopCoreSession so a page can
     * still report it, and startCoreSession clears it at each new attempt.
     */
    protected Throwable                  m_eLoginException       = null;
    /**
     * Chosen once by setLocale and not null afterwards; while it is null, getLocale reports en_US.
     */
    protected Locale                     m_locale                = null;
    protected TimeZone                   m_timeZone              = TimeZone.getDefault();
    /**
     * The session this bean is bound to, set by valueBound and cleared by valueUnbound. The
     * session timer reads its inactivity interval, and handleUserEvent invalidates it.
     */
    protected HttpSession                m_httpSession           = null;
    protected String                     m_szCMSBrowserHostname  = null;
    protected MxUser                     m_mxUser                = null;
    protected MxEventListener            m_userListener          = null;
    /**
     * Whether the login form shows the domain and pager fields; both are fixed once, at
     * construction, by setupShowFieldsFlags.
     */
    protected boolean                    m_bShowDomain           = false;
    protected boolean                    m_bShowPagerInfo        = false;
    /**
     * Worker threads and their run flags. A thread keeps working while its flag is true; the stop
     * methods clear the flag, interrupt the thread and drop the reference.
     */
    protected java.lang.Thread           m_coreKeepAlive         = null;
    protected boolean                    m_bCoreKeepAlive        = true;
    protected java.lang.Thread           m_sessionTimer          = null;
    protected boolean                    m_bSessionTimer         = true;
    // Display facade beans
    protected MxPortalBean               m_portalBean            = null;
    protected MxObjSelections            m_selectionBean         = null;
    protected MxContextLaunch            m_contextLaunchBean     = null;
    protected MxTaskWizard               m_taskWizardBean        = null;
    // service facade clients
    protected MxAuthClient               m_mxAuthClient          = null;
    protected MxDynamicStatusClient      m_mxDynamicStatusClient = null;
    protected MxNodeClient               m_mxNodeClient          = null;
    protected AlertClient                m_AlertClient           = null;
    protected MxNodeGroupClient          m_mxNodeGroupClient     = null;
    protected MxToolBoxClient            m_mxToolBoxClient       = null;
    protected MxJobClient                m_mxJobClient           = null;
    protected MxToolClient               m_mxToolClient          = null;
    protected TaskClient                 m_TaskClient            = null;
    protected MxUserClient               m_mxUserClient          = null;
    protected MxInventoryClient          m_mxInventoryClient     = null;
    protected MxQueryClient              myQueryClient           = null;
    protected DiscoveryClient            m_DiscoveryClient       = null;
    protected MxWMIProxyClient           m_mxWmiProxyClient      = null;
    protected MxReportClient             m_mxReportClient        = null;
    protected MxCollectionClient         m_mxCollectionClient    = null;
    protected MxGroupClient              m_mxGroupClient         = null;
    protected MpoClient                  m_MpoClient             = null;
    protected NodeAssociationsClient     m_nodeAssocClient       = null;
    // web launcher
    protected MxWebLauncher              m_mxWebLauncher         = null;
    
    
    /**
     * The display flags are read here, once per bean, and not at each login.
     */
    public MxLoginBean() {
        super();
        setupShowFieldsFlags();
    }

    /**
     * Drops every cached service client so that the getters fetch new ones from the next session
     * manager. Without this, a getter would go on returning a client from a session that has
     * already ended.
     */
    protected void resetClients() {
        m_mxAuthClient          = null;
        m_mxDynamicStatusClient = null;
        m_mxNodeClient          = null;
        m_AlertClient           = null;
        m_mxNodeGroupClient     = null;
        m_mxToolBoxClient       = null;
        m_mxJobClient           = null;
        m_mxToolClient          = null;
        m_TaskClient            = null;
        m_mxUserClient          = null;
        m_mxInventoryClient     = null;
        myQueryClient           = null;
        m_DiscoveryClient       = null;
        m_mxWmiProxyClient      = null;
        m_mxReportClient        = null;
        m_mxCollectionClient    = null;
        m_mxGroupClient         = null;
        m_MpoClient             = null;
        m_nodeAssocClient       = null;
    }

    /**
     * getJobClient returns null unless isLoggedIn is true, so this only registers the launcher
     * once m_szUser is set. startCoreSession calls it right after that assignment.
     */
    protected void setUpWebLaunchHandler() throws MxException {
        m_mxWebLauncher = new MxWebLauncher(this);
        MxJobClient jobClient = getJobClient();
        if (null !=jobClient) {
            jobClient.setWebLaunchHandler(m_mxWebLauncher);
        } 
    }
    
    /**
     * Returns true only when this call performs the login. If the user is already logged in, or
     * login fails, none of the beans are wired and false is returned. setLocale runs first because
     * login passes getLocale to the server session and to the XE session language. initXeUtil then
     * relies on the XE session and user that login just created.
     */
    public synchronized boolean portalInit(HttpServletRequest request, HttpSession session, ServletContext application,
                                           MxPortalBean portalBean, MxObjSelections selectionBean, MxActionList actionList, 
                                           MxActionMgr actionMgr, XeJspUtil XEUtil) {
        setLocale(request);
        MxPortalJobManager.portalInit();
        if (!isLoggedIn() && login(request)) {
            // Portal Bean login successes
            // Initialize Portal Bean Simple properties
            setPortalBean(portalBean);
            setSelectionBean(selectionBean);
            
            // Initialize Portal Bean complex properties
            // Transfer shared info from login bean to the XE Util bean.
            initXeUtil(XEUtil);
            // Publishes the chosen locale under XELocale for the other pages of this HTTP session.
            session.setAttribute("XELocale",getLocale());

            // These all use the Portal Bean as a repository of shared resources.
            portalBean.setContext(application);
            portalBean.setLoginBean(this);
            portalBean.setActionList(actionList);
            portalBean.setActionMgr(actionMgr);
            // pass this login bean through to the action manager
            actionMgr.init(this);
            // Selection listening starts last, once the portal bean and action manager are wired;
            // valueUnbound stops this listener again.
            selectionBean.startEventListening(this);
            return true;
        }
        // Already logged in, or the login failed
        return false;
    }
    
    /**
     * On Windows both optional login fields are shown. On other platforms each flag is true only
     * if the mxglobal bundle sets its key to true, in any letter case. A missing bundle leaves
     * both flags false. A missing key makes getString throw MissingResourceException, which is
     * caught and leaves that flag false.
     */
    protected void setupShowFieldsFlags() {
        if( MxCMS.isWindows() ) {
            m_bShowDomain = true;
            m_bShowPagerInfo = true;
        } else {
            ResourceBundle globalRB = null;
            
            try {
                globalRB = ResourceBundle.getBundle("mxglobal");
            } catch (Throwable e) {
                System.out.println("Auth User UI: Failed to open 'mxglobal' properties file.");
            }
            
            if( globalRB != null ) {
                String value = null;
                
                try {
                    value = globalRB.getString("auth.user.ui.input.domainname");
                    if( value != null  &&  value.compareToIgnoreCase("true") == 0 )
                        m_bShowDomain = true;
                } catch (Throwable e) {
                    m_bShowDomain = false;
                }
                
                try {
                    value = globalRB.getString("auth.user.ui.input.pagerinfo");
                    if( value != null  &&  value.compareToIgnoreCase("true") == 0 )
                        m_bShowPagerInfo = true;
                } catch (Throwable e) {
                    m_bShowPagerInfo = false;
                }
            }
        }
    }
    
    /**
     * Each call starts a new thread. Callers stop the previous one first, as startCoreSession does
     * through stopCoreSession.
     */
    protected synchronized void setUpKeepAliveThread() {
        m_bCoreKeepAlive = true;
        m_coreKeepAlive = new Thread(new Runnable(){
            public void run() {
                while (m_bCoreKeepAlive) {
                    try {
                        // An interrupt from stopKeepAliveThread ends the sleep early; the flag
                        // test below then keeps a stopped thread from renewing.
                        Thread.sleep(DELAY_KEEP_ALIVE);
                    } catch (Throwable e) {  // catch InterruptedException
                        // noop
                    }
                    
                    if( m_bCoreKeepAlive ) {
                        // If renewal fails, validateMxAndXeSessions calls stopCoreSession, which
                        // clears m_bCoreKeepAlive, so this loop ends after the current pass.
                        validateMxAndXeSessions();
                    }
                }
            }
        }, "MxLoginBeanKeepAlive");
        
        m_coreKeepAlive.start();
    }
    
    /**
     * The thread is not joined. A thread that had already passed its flag test can still call
     * validateMxAndXeSessions once more after this returns.
     */
    protected synchronized void stopKeepAliveThread() {
        m_bCoreKeepAlive = false;
        if( m_coreKeepAlive != null ) {
            m_coreKeepAlive.interrupt();
        }
        
        m_coreKeepAlive = null;
    }
    
    /**
     * The timer sleeps for the HTTP session's inactivity interval times 1000; for example, 1800 s
     * gives 1,800,000 ms. A full, uninterrupted sleep means no page kicked the timer, so logoff
     * runs and the wait begins again. An interrupt counts as a kick only if the timer is still
     * enabled and this thread is still the registered timer. Otherwise the loop breaks, which is
     * its only exit.
     */
    protected synchronized void startSessionTimer() {
        m_bSessionTimer = true;
        m_sessionTimer = new Thread(new Runnable(){
            public void run() {
                while( true ) {
                    boolean bKicked = false;
                    try {
                        Thread.sleep(m_httpSession.getMaxInactiveInterval() * 1000);
                    } catch (Throwable e) {  // catch InterruptedException
                        boolean bCurrent;
                        // The lock is taken because startSessionTimer and stopSessionTimer replace
                        // m_sessionTimer under it. An older thread that finds it is no longer
                        // current stops.
                        synchronized( MxLoginBean.this ) {
                            bCurrent = m_sessionTimer == Thread.currentThread();
                        }
                        if( m_bSessionTimer == false  ||  bCurrent == false )
                            break;
                        else
                            bKicked = true;
                    }
                    
                    if( bKicked == false )
                        logoff(m_httpSession);
                }
            }
        }, "MxLoginBeanSessionTimer");
        
        m_sessionTimer.start();
    }
    
    /**
     * Called for each page the user loads. Interrupting the sleep makes the timer thread start a
     * full inactivity wait again instead of logging off.
     */
    public synchronized void kickSessionTimer() {
        if( m_sessionTimer != null ) {
            m_sessionTimer.interrupt();
        }
    }
    
    /**
     * Clearing the field as well as the flag makes the interrupted thread fail both tests and
     * exit.
     */
    public synchronized void stopSessionTimer() {
        m_bSessionTimer = false;
        if( m_sessionTimer != null ) {
            m_sessionTimer.interrupt();
        }
        
        m_sessionTimer = null;
    }
    
    /**
     * A failed lease renewal ends the whole core session, so m_szUser becomes null and the next
     * isLoggedIn returns false. The XE session is touched only if it still exists; after a failure
     * stopCoreSession has already set it to null.
     */
    public synchronized void validateMxAndXeSessions() {
        if( m_mxSessionManager != null ) {
            try {
                m_mxSessionManager.renewLease();
            } catch (Throwable e) {
                stopCoreSession();
                
                // If the lease renewal fails, end the session
                // and remember the failure.
                m_eLoginException = e;
            }
        }
 
        // Mark the XE user session as used.
        if (m_xeUserSession != null)
            m_xeUserSession.touched();
    }
    
    /**
     * Every call renews the lease. All client getters call this method, so fetching a client also
     * keeps the session alive.
     */
    public synchronized boolean isLoggedIn() {
        // Renew the session leases first, so that a lost server
        // is noticed here.
        validateMxAndXeSessions();
        
        return m_szUser != null;
    }
    
    /**
     * True when the container has authenticated the request; this bean does not check credentials
     * itself.
     */
    public boolean isAuthenticated(HttpServletRequest request) {
        return request.getRemoteUser() != null;
    }
    
    /**
     * Any previous session is ended first, so its threads, listener and clients do not outlive it.
     * The user name is stored before setUpWebLaunchHandler because that path needs isLoggedIn to
     * be true. A failure undoes the partial session, records the cause and returns false. The XE
     * session and both threads start only after success, and the result comes from isLoggedIn,
     * which renews the lease once more.
     */
    protected synchronized boolean startCoreSession(String szUser, String szAddr) {
        stopCoreSession();
        
        m_eLoginException = null;
        try {
            m_mxSessionManager = new MxSessionClientImpl();

            ((MxSessionClientImpl)m_mxSessionManager).setIsLocalJvm(true);
            
            m_mxSessionManager.startSession(new MxUserName(szUser), getLocale());
            m_szUser = szUser;
            setUpWebLaunchHandler();
        } catch (Throwable e) {
            stopCoreSession();
            m_eLoginException = e;
            return false;
        }

        startXeUserSession(szAddr);
        setUpKeepAliveThread();
        startSessionTimer();
        return isLoggedIn();
    }
    
    
    /**
     * Returns 0 when no core session is open.
     */
    public long getSessionId() {
        if (m_mxSessionManager != null) {
            return (m_mxSessionManager.getSession().getSessionID());
        }
        return 0;
    }
    
    
    /**
     * Both threads are stopped before the server session ends, so neither renews nor logs off a
     * session that is going away. Errors from removing the listener or ending the session are only
     * printed; the fields below are cleared in every case.
     */
    protected synchronized void stopCoreSession() {
        stopKeepAliveThread();
        stopSessionTimer();
        stopXeUserSession();

        try {
            if (m_userListener != null  &&  m_mxUserClient != null ) {
                m_mxUserClient.removeListener(m_userListener);
                m_userListener = null;
            }
            if( m_mxSessionManager != null ) {
                m_mxSessionManager.endSession();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
 
        m_szUser = null;
        m_mxSessionManager = null;
        // m_mxUser is cleared too, so the next login reads its user again and registers a new
        // listener.
        m_mxUser = null;
        resetClients();
    }
    
    /**
     * Null after a successful startCoreSession, until a later lease renewal fails.
     */
    public Throwable getLoginException() {
        return m_eLoginException;
    }
    
    // Reestablish an MX session from a servlet request.  Use this method first in your
    // page view if you want to assume that MX session data is intact.
    //
    public synchronized boolean login(HttpServletRequest request) {
        // An empty context path means the web application is mapped at the server root. JSP_BASE
        // is a static field, so this assignment applies to every bean in the JVM.
        if( request.getContextPath().equals(""))
            MxOptions.JSP_BASE = "/mxportal";
        // Remember the browser's hostname.
        try {
            // Keeps only the host part of the request URL, for getCmsBrowserHostname; a malformed
            // URL leaves it null.
            String urlString = request.getRequestURL().toString();
            URL cmsUrl = new URL(urlString);
            m_szCMSBrowserHostname = cmsUrl.getHost();
        } catch (Throwable t) {
            m_szCMSBrowserHostname = null;
        }
        
        if( isAuthenticated(request) ) {
            // If the container decoded the name as ISO-8859-1, turning those chars back into bytes
            // and decoding them as UTF-8 recovers multibyte names. For example, é sent as bytes C3
            // A9 arrives as the two chars Ã© and comes back as é. If the conversion fails, the
            // name is used as received.
            String szUser = request.getRemoteUser();

            try {
                // Re-decode the user name as UTF-8.
                szUser = new String(szUser.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Throwable t) {
            }
            
            // The remote address is passed on for the XE user session.
            return startCoreSession(szUser, request.getRemoteAddr());
        }

        return false;
    }
    
    /**
     * Only invalidates the session and drops the launcher and portal bean. Invalidation unbinds
     * session attributes, so if this bean is one, valueUnbound ends the core session. Both page
     * code and the session timer thread call this.
     */
    public synchronized void logoff(HttpSession session) {
        try {
            session.invalidate();
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        
        // Create a new web launcher next time around.
        m_mxWebLauncher = null;
        
        // Reset the portal bean.
        m_portalBean = null;
    }
    
    public String getUser() {
        return m_szUser;
    }
    
    // Gets control when the MX user changes or is removed.
    //
    protected void handleUserEvent(MxEvent e) {
        // The user is treated as deleted only when all four tests pass: a removal event, carrying
        // an MxUser, with a user cached here, whose name matches. Any other event just re-reads
        // the cached user.
        boolean bTerminate = e.getEventType().equals(
            MxEventType_t.Values.OBJECT_REMOVED_EVENT );
        if( bTerminate )
            bTerminate = e.getPayload() instanceof MxUser;
        if( bTerminate )
            bTerminate = m_mxUser != null;
        if( bTerminate )
            bTerminate = m_mxUser.getName().equals(((MxUser)e.getPayload()).getName());
            
        if( bTerminate ) {
            // This bean's user has been deleted: drop the listener
            // and invalidate the HTTP session.
            try {
                if( m_mxUserClient != null )
                    m_mxUserClient.removeListener(m_userListener);
            } catch (Throwable ex) {
                MxBean.printExceptionInfo(ex, this.getClass());
            }
            m_userListener = null;
            
            // The listener has been cleared just above, so when invalidation unbinds this bean,
            // valueUnbound takes its short branch and only ends the core session.
            if( m_httpSession != null )
                m_httpSession.invalidate();

        } else {
            // Normal case:  User changed somehow, re-read the user object.
            readMxUser();
        }
    }
    
    /**
     * Reads the user and registers the listener only while no user is cached. A failed read leaves
     * m_mxUser null, so the next call tries again. The listener passes each user event to
     * handleUserEvent.
     */
    protected void cacheMxUser() {
        if( m_mxUser != null )
            return;
        
        readMxUser();
        getUserClient();
        if( m_userListener == null  &&  m_mxUserClient != null ) {
            m_userListener = new MxEventListener() {
                // processEvent synchronizes on the listener object, not on the bean; readMxUser
                // takes the bean's lock itself.
                public synchronized void processEvent(MxEvent e) {
                    handleUserEvent(e);
                }
            };
            m_mxUserClient.addListener(m_userListener);
        }
    }
    
    /**
     * A failed read keeps the previous user and prints the error; with no session manager, nothing
     * changes.
     */
    protected synchronized void readMxUser() {
        try {
            if( m_mxSessionManager != null )
                m_mxUser = m_mxSessionManager.getSessionUser();
        } catch (Throwable e) {
System.out.println("readMxUser : " + e);
        }
    }
    
    public synchronized MxUser getMxUser() {
        cacheMxUser();
        
        return m_mxUser;
    }
    
    /**
     * Null or empty input is a successful no-op. Entries with null values are skipped, and a value
     * equal to MxUserSettings.REMOVE deletes that attribute instead of setting it. The edits are
     * made on the cached user object. Any failure, including one from the server update, returns
     * false, and edits already made stay on the cached object.
     */
    public boolean setMxUserClientAttributes(Map attrs) {
        if( attrs == null  ||  attrs.isEmpty() )
            return true;
        
        try {
            // When not logged in this is null; nothing is changed and true is still returned.
            MxUserClient userc = getUserClient();
            
            if( userc != null ) {
                MxUser user;
                synchronized( this ) {
                    Iterator i = attrs.keySet().iterator();
                    while(i.hasNext()) {
                        Object oKey = i.next();
                        Object oValue = attrs.get(oKey);
                        if( oValue == null )
                            continue;
                        
                        String szKey = oKey.toString();
                        String szValue = oValue.toString();
                        
                        if( szValue.equals(MxUserSettings.REMOVE))
                            m_mxUser.removeClientAttribute(szKey);
                        else
                            m_mxUser.setClientAttribute(szKey, szValue);
                    }
                    user = m_mxUser;
                }
                // All changes are sent in one modifySessionUser call after the loop, outside this
                // bean's lock: the user event of an earlier change, which the server delivers
                // before it takes this one, re-reads the user under that lock (readMxUser).
                userc.modifySessionUser(user);
            }
        } catch( Throwable e ) {
            MxBean.printExceptionInfo(e, this.getClass());
            return false;
        }
        
        return true;
    }
    
    public MxTaskWizard getTaskWizardBean() {
        return m_taskWizardBean;
    }

    public void setTaskWizardBean(MxTaskWizard taskWizardBean) {
        m_taskWizardBean = taskWizardBean;
    }
    
    public MxPortalBean getPortalBean() {
        return m_portalBean;
    }

    public void setPortalBean(MxPortalBean portalBean) {
        this.m_portalBean = portalBean;
    }
    
    public MxObjSelections getSelectionBean() {
        return m_selectionBean;
    }

    public void setSelectionBean(MxObjSelections selectionBean) {
        this.m_selectionBean = selectionBean;
    }

    public MxContextLaunch getContextLaunchBean() {
        return m_contextLaunchBean;
    }

    public void setContextLaunchBean(MxContextLaunch contextLaunchBean) {
        this.m_contextLaunchBean = contextLaunchBean;
    }
    
    public MxSessionClient getMxSessionManager() {
        return m_mxSessionManager;
    }
    
    public UserSession getXeUserSession() {
        return m_xeUserSession;
    }
    
    /**
     * Each client getter follows this pattern. While logged in, it fetches the client from the
     * session manager once and caches it until resetClients. When not logged in, it returns the
     * cached value, which is null after stopCoreSession. Fetch errors are printed and also yield
     * the cached value, which may be null.
     */
    public synchronized MxAuthClient  getAuthClient() {
        try {
            if (isLoggedIn() && (m_mxAuthClient==null)) {
                m_mxAuthClient =  m_mxSessionManager.getAuthClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxAuthClient;

    }

    public synchronized MxDynamicStatusClient getDynamicStatusClient() {
        try {
            if (isLoggedIn() && (m_mxDynamicStatusClient==null)) {
                m_mxDynamicStatusClient = m_mxSessionManager.getDynamicStatusClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxDynamicStatusClient;
    }

    public synchronized MxNodeClient getNodeClient() {
        try {
            if (isLoggedIn() && (m_mxNodeClient==null)) {
	    	  m_mxNodeClient = m_mxSessionManager.getNodeClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxNodeClient;
    }

    /**
     * Same lazy, cached fetch as getAuthClient.
     */
    public synchronized AlertClient getAlertClient() {
        try {
            if (isLoggedIn() && (m_AlertClient==null)) {
                m_AlertClient = m_mxSessionManager.getAlertClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_AlertClient;
    }
    
    public synchronized MpoClient getMpoClient() {
        try {
            if (isLoggedIn() && (m_MpoClient==null)) {
                m_MpoClient = m_mxSessionManager.getMpoClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_MpoClient;
    }
    
    public synchronized MxNodeGroupClient getNodeGroupClient() {
        try {
			if (isLoggedIn() && (m_mxNodeGroupClient==null)) {
				m_mxNodeGroupClient =  m_mxSessionManager.getNodeGroupClient();
			}
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxNodeGroupClient;
    }
 
    /**
     * The field name differs from the others, but resetClients clears it the same way.
     */
    public synchronized MxQueryClient getQueryClient() {
        try {
            if (isLoggedIn() && (myQueryClient==null)) {
				myQueryClient =  m_mxSessionManager.getQueryClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return this.myQueryClient;
    }
    
    public synchronized MxToolBoxClient getToolBoxClient() {
        try {
            if (isLoggedIn() && (m_mxToolBoxClient==null)) {
                m_mxToolBoxClient = m_mxSessionManager.getToolBoxClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxToolBoxClient;
    }

    public synchronized TaskClient getTaskClient() {
        try {
            if (isLoggedIn() && (m_TaskClient==null)) {
                m_TaskClient = m_mxSessionManager.getTaskClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_TaskClient;
    }
    
    /**
     * Also called by setUpWebLaunchHandler during login, which is why m_szUser must be set before
     * that call.
     */
    public synchronized MxJobClient getJobClient() {
        try {
            if (isLoggedIn() && (m_mxJobClient==null)) {
                m_mxJobClient = m_mxSessionManager.getJobClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxJobClient;
    }

    public synchronized MxToolClient getToolClient() {
        try {
            if (isLoggedIn() && (m_mxToolClient==null)) {
                m_mxToolClient = m_mxSessionManager.getToolClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxToolClient;
    }
    
    public synchronized MxInventoryClient getInventoryClient() {
        try {
            if (isLoggedIn() && (m_mxInventoryClient==null)) {
                m_mxInventoryClient = m_mxSessionManager.getInventoryClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxInventoryClient;
    }
    
    public synchronized DiscoveryClient getDiscoveryClient() {
        try {
            if (isLoggedIn() && (m_DiscoveryClient==null)) {
                m_DiscoveryClient = m_mxSessionManager.getDiscoveryClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_DiscoveryClient;
    }
    
    /**
     * Also fetched by cacheMxUser, which registers the user listener on this client.
     * stopCoreSession removes the listener from this same client before resetClients drops it.
     */
    public synchronized MxUserClient getUserClient() {
        try {
            if (isLoggedIn() && (m_mxUserClient==null)) {
                m_mxUserClient = m_mxSessionManager.getUserClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxUserClient;
    }
    
    public synchronized MxWMIProxyClient getWmiProxyClient() {
        try {
            if (isLoggedIn() && (m_mxWmiProxyClient==null)) {
                m_mxWmiProxyClient = m_mxSessionManager.getWmiProxyClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxWmiProxyClient;
    }
    
    public synchronized MxReportClient getReportClient() {
        try {
            if (isLoggedIn() && (m_mxReportClient==null)) {
                m_mxReportClient = m_mxSessionManager.getReportClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxReportClient;
    }
    
    
    public synchronized MxCollectionClient getCollectionClient() {
        try {
            if (isLoggedIn() && (m_mxCollectionClient==null)) {
                m_mxCollectionClient = m_mxSessionManager.getCollectionClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxCollectionClient;
    }

    
    public synchronized MxGroupClient getGroupClient() {
        try {
            if (isLoggedIn() && (m_mxGroupClient==null)) {
                m_mxGroupClient = m_mxSessionManager.getGroupClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_mxGroupClient;
    }
    
    public synchronized NodeAssociationsClient getNodeAssociationsClient() {
        try {
            if (isLoggedIn() && (m_nodeAssocClient==null)) {
                m_nodeAssocClient = m_mxSessionManager.getNodeAssociationsClient();
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return m_nodeAssocClient;
    }
    
    /**
     * Never null. Before setLocale has run this reports en_US, because dressUpLocale turns a
     * locale with an empty language into en_US.
     */
    public Locale getLocale() {
        return ( (m_locale != null) ? m_locale : dressUpLocale(new Locale("")) );
    }
    
    /**
     * Null restores the JVM's default zone.
     */
    public void setTimeZone(TimeZone timeZone) {
        if(timeZone==null)
            m_timeZone = TimeZone.getDefault();
        else
            m_timeZone = timeZone;
    }
    
    public TimeZone getTimeZone() {    
        return m_timeZone;  
    }    
    
    /**
     * Runs only once per bean; setLocaleForcibly clears the choice so it runs again. Each pass
     * walks the request's accepted locales in preference order. Pass one wants a bundle whose
     * locale equals the requested one, pass two only the same language, and the last falls back to
     * the bundle for the preferred locale. Example: if the bundle loaded for de_DE has locale de,
     * pass one rejects it, pass two accepts it, and m_locale becomes de.
     */
    public void setLocale(ServletRequest request) {
        if( m_locale != null )
            return;
            
        // First, try to find an exact match for a passed in locale
        // in the properties resources.
        //
        for(Enumeration ht = request.getLocales();ht.hasMoreElements();) {
            Locale L = (Locale)ht.nextElement();
            MxResourceBean rb = new MxResourceBean(L,"MxPortal");
            
            if( compareLocales(rb.getBundle().getLocale(), L, false) ) {
                m_locale = dressUpLocale(rb.getBundle().getLocale());
                return;
            }
        }
        
        // Next, accept a bundle whose language matches the language
        // of any passed in locale.
        //
        for(Enumeration ht = request.getLocales();ht.hasMoreElements();) {
            Locale L = (Locale)ht.nextElement();
            MxResourceBean rb = new MxResourceBean(L,"MxPortal");
            
            if( compareLocales(rb.getBundle().getLocale(), L, true) ) {
                m_locale = dressUpLocale(rb.getBundle().getLocale());
                return;
            }
        }
        
        // Finally, use the bundle found for the request's preferred locale.
        // A bundle without a language is treated as en_US.
        //
        {
            MxResourceBean rb = new MxResourceBean(request.getLocale(), "MxPortal");
            m_locale = dressUpLocale(rb.getBundle().getLocale());
        }
    }
    
    /**
     * Lets a later request choose a new locale; setLocale alone keeps the first choice.
     */
    public void setLocaleForcibly(ServletRequest request) {
        m_locale = null;
        setLocale(request);
    }
    
    /**
     * Both locales are dressed first, so a bundle with no language compares as en_US. With
     * bLangOnly, only the language codes are compared, so en_GB matches en_US.
     */
    protected static boolean compareLocales(Locale L1, Locale L2, boolean bLangOnly)
    {
        L1 = dressUpLocale(L1);
        L2 = dressUpLocale(L2);
        
        if( bLangOnly )
            return (L1.getLanguage().equals(L2.getLanguage()));

        return L1.equals(L2);
    }
    
    /**
     * Only an empty language is replaced; any other locale is returned unchanged, with its country
     * and variant.
     */
    protected static Locale dressUpLocale(Locale locale) {
        if (locale.getLanguage().equals("")) {
            return (new Locale("en", "US"));
        }
        return (locale);
    }
    
    /**
     * Writes a fixed banner of logo, title and status-area images with no navigation links. The
     * image paths are fixed under /mxportal and do not follow JSP_BASE.
     */
    public void dumpNoLinksBanner(JspWriter out)
    	throws IOException {
        out.println("<div id='ID_BANNER'>");
        
        // Banner table
        out.println("<table border='0' cellspacing='0' cellpadding='0'>");
        out.println("<tr>");
        // HP logo
        out.println("<!-- HP logo -->");
        out.println("<td id='ID_HP_LOGO' class='header-links' valign='top'>"+
                "<img src='/mxportal/images/hpInvent.jpg'>" +
                "</td>");
        // Banner logo:
        out.println("<!-- SIM logo -->");
        out.println("<td id='ID_BANNER_LOGO_TD' class='header-links' valign='middle'>");
        // Title table:
        out.println("<table id='ID_TITLE_TABLE' border='0' cellspacing='0' cellpadding='0'>");
        // Images:
        out.println("<tr>");
        out.println("<td colspan=11><img src='/mxportal/images/bannerTitle.jpg'></td>");
        out.println("</tr>");
        out.println("<!-- SIM links -->");
        out.println("</table>");
        out.println("</td>");
        out.println("<!-- status area -->");
        out.println("<td class='header-links' width='100%'>&nbsp;</td>");
        out.println("<td id='ID_BANNER_STATUS' class='header-links' valign='top'>");
        
        // Start Swoop Table
        out.println("<table id='ID_BANNER_STATUS_TABLE' width='360' height='83' border='0' cellspacing='0' cellpadding='0' background='/mxportal/images/swoop.gif'>");
        out.println("<tr><td>&nbsp;</td></tr>");
        out.println("</table>");
        
        out.println("</td>");
        out.println("</tr>");
        out.println("</table> <!-- entire banner -->");
        out.println("</div>");
    }

    public boolean showDomainName() {
        return( m_bShowDomain );
    }
    
    public boolean showPagerInfo() {
        return( m_bShowPagerInfo );
    }
    
    public MxWebLauncher getMxWebLauncher() {
        return m_mxWebLauncher;
    }
    
    /**
     * Resolves each target of the job to a node through MxObj, by the target's GUID, and skips
     * targets that yield no node. It never returns null. An error, including a null job client or
     * job, is printed and the nodes gathered so far are returned.
     */
    public List getNodesForJob(String jobid) {
        List list = new Vector();
        try {
            MxJob job = getJobClient().getJob(jobid);
            MxTargetStatus[] nodes = job.getTargetStatusArrayReadOnly();
           
            for (int i=0; i< nodes.length; i++) {
                MxObj obj = new MxObj();
                obj.initFromGuid(this, nodes[i].getNodeID().getGUID().toString());
                MxNode node =obj.getMxNode(); 
                if (null !=node) {
                    list.add(node);
                }
            } //end for
            return list;
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        return list;
    }
    
    /**
     * Returns true after forwarding to the logout page under JSP_BASE, so the caller should write
     * nothing more. The isLoggedIn test also renews the lease.
     */
    public boolean checkLogoutConditionForWebPage(PageContext context)
	throws IOException, ServletException {
		boolean bExpired = !isLoggedIn();
		
		if( bExpired ) {
			context.forward(MxOptions.JSP_BASE + "/home/MxLogout.jsp");
		} else {
			// a page of the user: the inactivity wait of the session timer starts again
			kickSessionTimer();
		}
		
		return bExpired;
	}
    
    /**
     * Always false in this class.
     */
    public synchronized boolean isSingleSystem()
    {
        return( false );
    }
    
    /**
     * Takes the first member of the CMS node group as the CMS node. It returns that node only if
     * it is among the session user's nodes, so a user without access to it gets null. Any failure
     * gives null as well, such as an empty group making nodes[0] throw, or a client that is null.
     */
    public MxNode getCmsNode()
    {
        MxNode nodeCms = null;
        
        try {   
            // Get CMS object ID
            MxObjectID oid = getNodeGroupClient().getCMSNodeGroupID();
            MxNodeGroup group = getNodeGroupClient().getNodeGroup(oid);
            MxMemberNode[] nodes = group.getMemberNodes();
            MxObjectID nodeId = nodes[0].getNodeID();
            nodeCms = getNodeClient().getNode(nodeId, false);

            List allNodes = getNodeClient().getNodesForSessionUser();
            if( allNodes == null  ||  allNodes.contains(nodeCms) == false )
                nodeCms = null;
        } catch (Throwable e) {
            nodeCms = null;
            MxBean.printExceptionInfo(e, this.getClass());
        }
        
        return nodeCms;
    }
    
    public String getCmsBrowserHostname()
    {
        return( m_szCMSBrowserHostname );
    }
    
    // Prints the session info and the JSESSION cookies of the request
    // for debugging.
    //
    public static void dumpSessionInfo(String szName, PageContext context)
    {
        // Only cookies whose names contain JSESSION are printed, since those carry the servlet
        // session id.
        HttpSession session = context.getSession();
        HttpServletRequest request = (HttpServletRequest)context.getRequest();
        System.out.println(szName + " -----------------------------");
        System.out.println("id : " + session.getId());
        System.out.println("session is " + (session.isNew() ? "new" : "old") );
        if( request.isRequestedSessionIdFromCookie() ) System.out.println("from cookie");
        if( request.isRequestedSessionIdFromURL() ) System.out.println("from URL");
        Cookie[] cookies = request.getCookies();
        if( cookies != null ) {
            for( int i = 0; i < cookies.length; i++ ) {
                if( cookies[i].getName().indexOf("JSESSION") >= 0 )
                    System.out.println(cookies[i].getName() + ", " + cookies[i].getValue());
            }
        }
    }
    
    /**
     * getMxUser here caches the user and registers the user listener, which later sends
     * valueUnbound down its full cleanup branch. Any failure, such as an address that cannot be
     * resolved, is printed and leaves no XE session. startCoreSession does not check for this, so
     * the core login still succeeds.
     */
    protected void startXeUserSession(String szAddr) {
        m_xeUserSession = null;
        try {
            InetAddress addr = InetAddress.getByName(szAddr);    
            m_xeUserSession = new UserSession(getMxUser(), addr, this);
            m_xeUserSession.setLanguage( getLocale().getLanguage() );
            // Other code holding the XE session can reach this bean under the name loginBean.
            m_xeUserSession.attachSessionVariable("loginBean",this);
            SessionList.addSession(m_xeUserSession);
            SessionList.getSessionList();
            // dispatch the event
            SessionList.fireEvent( new SessionListEvent(m_xeUserSession, 73) );
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
    }

    /**
     * Logout and removal are guarded separately, so the session still leaves the list if logging
     * it out fails. A second call does nothing, because the field is then null.
     */
    protected void stopXeUserSession() {
        if (m_xeUserSession != null) {
            try {
                SessionList.logOutSession(m_xeUserSession, SessionList.LOGOUT_SESSION_EXPIRED);
            } catch (Exception e) {
                MxBean.printExceptionInfo(e, this.getClass());
            }
            try {
                SessionList.removeSession(m_xeUserSession);
            } catch (Exception e) {
                MxBean.printExceptionInfo(e, this.getClass());
            }
            m_xeUserSession = null;
        }
    }

    /**
     * Meant to run after login. Before that, the XE session is null, and getMxUser finds no
     * session manager and returns null.
     */
    public void initXeUtil(XeJspUtil XeUtil) {
        XeUtil.setUserSession(getXeUserSession());
        XeUtil.setUser(getMxUser());
        XeUtil.setLanguage( getLocale().getLanguage() );
    }
    
    /**
     * The session timer reads this field's inactivity interval each time it starts a wait.
     */
    public void valueBound(HttpSessionBindingEvent e) {
        // Remember the HTTP session this bean is bound to.
        m_httpSession = e.getSession();
    }
    
    /**
     * The full cleanup runs only when a user listener exists, which is the case once
     * cacheMxUser has run for a logged-in user. Otherwise only the core session is ended,
     * which also stops both threads.
     */
    public void valueUnbound(HttpSessionBindingEvent e) {
        // No user listener?  Just end the core session.
        if (m_userListener == null) {
            stopCoreSession();
        } else {
            // Either the session is expiring or it is being logged off.
            // Either way, release the server resources
            // associated with this session.
            
            // Release the selections held for this session.
            try {
                // Must run before stopXeUserSession, which sets m_xeUserSession to null, because
                // the release needs that session's id.
                SoapBeanClient.getRemote().releaseSelections(m_xeUserSession.getId());
            }    catch (Throwable ex) {
                MxBean.printExceptionInfo(ex, this.getClass());        
            }
            
            // Stop listening for selection changes.
            try {
                getSelectionBean().stopEventListening(this);
            }    catch (Throwable ex) {
                MxBean.printExceptionInfo(ex, this.getClass());        
            }
            
            try {
                // Stop the XE User Session.  This logs it out and
                // removes it from the session list.
                stopXeUserSession();
            } catch (Throwable ex) {
                MxBean.printExceptionInfo(ex, this.getClass());
            }
            
            try {
                // stopCoreSession calls stopXeUserSession again, which now does nothing because
                // the field is already null.
                stopCoreSession();
            } catch (Throwable ex) {
                MxBean.printExceptionInfo(ex, this.getClass());
            }
        }

        // Cleared in both branches; a later valueBound sets it again.
        m_httpSession = null;
    }
    
    // Aliases of the client getter methods.
    //

    public synchronized MxAuthClient  getAuthCtlr() { return getAuthClient(); }

    /**
     * Each alias takes the bean's lock and delegates; Java locks are reentrant, so the getter's
     * own synchronized entry does not block. The group, alert, query and node-association getters
     * have no alias here.
     */
    public synchronized MxDynamicStatusClient getDynamicStatusCtlr() { return getDynamicStatusClient(); }

    public synchronized MxNodeClient getNodeCtlr() { return getNodeClient(); }
    
    public synchronized MxNodeGroupClient getNodeGroupCtlr() { return getNodeGroupClient(); }
    
    public synchronized MxToolBoxClient getToolBoxCtlr() { return getToolBoxClient(); }
    
    public synchronized TaskClient getTaskCtlr() { return getTaskClient(); }

    public synchronized MxJobClient getJobCtlr() { return getJobClient(); }

    public synchronized MxToolClient getToolCtlr() { return getToolClient(); }
    
    public synchronized MxInventoryClient getInventoryCtlr() { return getInventoryClient(); }
    
    public synchronized DiscoveryClient getDiscoveryCtlr() { return getDiscoveryClient(); }
    
    public synchronized MxUserClient getUserCtlr() { return getUserClient(); }
    
    public synchronized MxWMIProxyClient getWmiProxyCtlr() { return getWmiProxyClient(); }
    
    public synchronized MxReportClient getReportCtlr() { return getReportClient(); }
    
    public synchronized MxCollectionClient getCollectionCtlr() { return getCollectionClient(); }
    public synchronized MpoClient getMpoCtlr() { return getMpoClient(); }
}
