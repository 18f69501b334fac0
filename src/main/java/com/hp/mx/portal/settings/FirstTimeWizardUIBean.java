/*
 * Keeps the state of a first-run wizard across JSP requests: a "do not launch" checkbox state,
 * outgoing email settings read from GlobalSettings, and an in-memory working copy of the server's
 * users. initBean must run first; it sets the login bean and bundle, reads the settings, and
 * reloads the users, marking each one "original". Pages then add, remove and edit users only in
 * memory, recording the IDs to delete in a second list. updateUsersSetting then applies each
 * user's copy-auth-source marker through the user client and deletes the recorded IDs. Failures
 * are stored in m_errorMessage rather than thrown, and getErrorMessage returns that message
 * HTML-encoded.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class FirstTimeWizardUIBean {
    protected static final DebugSubsystem myDebug =
        new DebugSubsystem(FirstTimeWizardUIBean.class);

	/**
	 * Bundle base name in dotted form, resolved against the login bean's locale in getResBundles.
	 */
	private static final String AONE_RES_FILE =
	    "com.hp.mx.portal.res.FirstTimeWizardUI";

    /**
     * The only two values initBean stores in doNotLaunch.
     */
    private static String CHECKBOX_STATE_ON = "on";
    private static String CHECKBOX_STATE_OFF = "off";

    private ResourceBundle resBundle = null;

    private MxLoginBean loginBean;
    
    /**
     * Null until initBean or setDoNotLaunch runs; getDoNotLaunchStr throws NullPointerException
     * while it is null.
     */
    private String doNotLaunch;

    private String emailHostName;
    private String emailFromAddress;
    private String svrRequiresAuth;
    private String emailLogin;
    private String emailPassword;
    private String useSecurePwdAuth;
    
    /**
     * Working copy of MxUser objects; each must carry a copy-auth-source marker before
     * updateUsersSetting runs.
     */
    private List usersList = new Vector();
    
    /**
     * IDs to be deleted on the server by updateUsersSetting; deleteUser does not add to it.
     */
    private List deletedUserIDList = new Vector();
    
    /**
     * Only updateUsersSetting resets it to null, so a message from an earlier failure stays
     * visible until then.
     */
    protected String m_errorMessage; // error message of the last failed operation
    
    public String getErrorMessage() {
        // Stored raw and HTML-encoded on every read.
        return m_errorMessage == null ? null : MxHtmlUtil.encodeHtmlEntities(m_errorMessage);
    }

    public String getDoNotLaunchStr() {
        // Any value other than exactly "off" renders as "checked", including "on" or an unexpected
        // string.
        if (doNotLaunch.equals(CHECKBOX_STATE_OFF)) {
            return "";
        } else {
            return "checked";
        }
    }

    public String getDoNotLaunch() {
        return doNotLaunch;
    }

    public void setDoNotLaunch(String value) {
        this.doNotLaunch = value;
    }

    /*
     * get email host name 
     */
    public String getEmailHostName() {
        return this.emailHostName;
    }

    public void setEmailHostName(String emailHostName) {
        this.emailHostName = emailHostName;
    }

    /*
     * get email send from name 
     */
    public String getEmailFromAddress() {
        return this.emailFromAddress;
    }

    public void setEmailFromAddress(String emailFromAddress) {
        this.emailFromAddress = emailFromAddress;
    }

    /*
     * get the mail server required for authentication information.
     */
    public String getSvrRequiresAuth() {
        return this.svrRequiresAuth;
    }

    public void setSvrRequiresAuth(String requiresAuth) {
        this.svrRequiresAuth = requiresAuth;
    }

    /*
     * get the login name used to access the mail server .
     */
    public String getEmailLogin() {
        return this.emailLogin;
    }

    public void setEmailLogin(String login) {
        this.emailLogin = login;
    }

    /*
     * get the password used to access the mail server .
     */
    public String getEmailPassword() {
        return this.emailPassword;
    }

    public void setEmailPassword(String password) {
        this.emailPassword = password;
    }

    /*
     * get the useSecurePwdAuth of the configuration.
     */
    public String getUseSecurePwdAuth() {
        return this.useSecurePwdAuth;
    }

    public void setUseSecurePwdAuth(String securePwdAuth) {
        this.useSecurePwdAuth = securePwdAuth;
    }
    
	/**
	 * usersList list of users defined within the mx server
	 */
    public List getUsersList() {
        // Returns the bean's own list, so changes made through it change the bean's state.
        return this.usersList;
    }
    
	/**
	 * get a MxUser based on its MxUserID //FIXME:? return the MxUser or throw exception
	 */
    public MxUser getUser(MxObjectID userID) throws MxUndefinedUserException, MxInvalidUserException {
        // Scans the list in order and returns the first user whose object ID equals userID; a null
        // userID or no match returns null, as does any error, which is recorded in m_errorMessage.
        MxUser currentUser = null;
        MxUser requestedUser = null;

        try {

            Iterator usersIter = this.usersList.iterator();
            while(usersIter.hasNext()) {
                currentUser = (MxUser) usersIter.next();
                if(null != userID && userID.equals(currentUser.getObjectID())) {
                    requestedUser = currentUser;
                    break;
                }
            }
        }
        catch (Throwable e) {
            this.m_errorMessage = e.getLocalizedMessage();
        }

        return requestedUser;
    } //--- end of getUser(MXUserId)

    
    public void listUsers (JspWriter out, MxLoginBean loginBean)  throws MxUndefinedUserException, MxInvalidUserException {
    	MxUser currentUser = null;
        try {
            Iterator usersIter = this.usersList.iterator();
            while (usersIter.hasNext()) {
                currentUser = (MxUser) usersIter.next();
                // Names are HTML-encoded and joined with ", ", e.g. three users print as "a, b, c"
                // with no trailing separator.
                out.print(MxHtmlUtil.encodeHtmlEntities(currentUser.getNameString()));
                if(usersIter.hasNext()) out.print(", ");
            }
        } 
        catch (Throwable e) {
            this.m_errorMessage = e.getLocalizedMessage();
        }        
    }
    
	/**
	 * Add a new MXUser to the users list
	 */
    public void addUser(MxUser newUser) throws MxUndefinedUserException, MxInvalidUserException, MxDuplicateUserException {
        
        if(null == this.usersList) {
            this.usersList = new Vector();
        }
        
        // No duplicate check, so adding the same user twice produces two entries that
        // updateUsersSetting handles twice.
        this.usersList.add(newUser);
    }

	/**
	 * delete a MXUser from the users list based on its  MxObjectID
	 */
    public void deleteUser(MxObjectID userID) {
        MxUser currentUser = null;
        
        try {
            Iterator usersIter = this.usersList.iterator();
            while(usersIter.hasNext()) {
                currentUser = (MxUser) usersIter.next();
                if(null != userID && userID.equals(currentUser.getObjectID())) {
                    // Removing through the iterator avoids ConcurrentModificationException and
                    // removes every entry with a matching ID, not just the first.
                    usersIter.remove();
                }
            }
        }
        catch (Throwable e) {
            this.m_errorMessage = e.getLocalizedMessage();
        }
    }
    
    /*
     * list of MxObjectIDs for users which have been deleted from the original Nimbus
     */
    public List getDeletedUserIDList() {
        return this.deletedUserIDList;
    }
    
    public void addDeletedUserID(MxObjectID userID) {
        // No duplicate check, so an ID added twice is passed to deleteUser twice.
        this.deletedUserIDList.add(userID);
    }
    
    
    public void updateUsersSetting() {
        // Cleared first, so after the call a null error message means every change went through.
        this.m_errorMessage = null;
        try {
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            
            MxUser currentUser = null;
            String currentUserCopyAuthSrc = "";
            
            //loop through the entire list & doeactions based upon
            //each user's copyAuthSrc value
            Iterator usersIter = this.usersList.iterator();
            while(usersIter.hasNext()) {
                currentUser = (MxUser) usersIter.next();
                
                // Marker values: "original" is skipped, "modified" is updated, "none" is added as
                // a new user, and any other value is parsed as the GUID of a user to copy from; a
                // null marker throws NullPointerException and lands in the catch below.
                currentUserCopyAuthSrc = currentUser.getFtwCopyAuthSrc();
                if(!currentUserCopyAuthSrc.equals("original")) {
                    if(currentUserCopyAuthSrc.equals("modified")) {
                        userCtrlr.modifyUser(currentUser);                       
                    }
                    else if(currentUserCopyAuthSrc.equals("none")) {
                        userCtrlr.addUser(currentUser);
                    }
                    else {
                        // A marker holding another user's GUID string adds this user with that
                        // user's object ID as the copy source.
                        userCtrlr.addUser(currentUser, new MxObjectID(new MxGUID(currentUserCopyAuthSrc)));
                    }
                }
            }
            
            // Deletions run only after every add and modify succeeded; an exception earlier skips
            // them, while changes already made stay applied. Neither list is cleared, so calling
            // again repeats the adds.
            Iterator deletedUsersIter = this.deletedUserIDList.iterator();
            while(deletedUsersIter.hasNext()) {
                MxObjectID userID = (MxObjectID) deletedUsersIter.next();
                userCtrlr.deleteUser(userID);
            }
        }
        catch (Throwable e) {
            // Errors are only recorded, never rethrown, so callers must check getErrorMessage().
            this.m_errorMessage = e.getLocalizedMessage();
        }

    }
    //Strings Retrieval related stuff

    public void getResBundles(MxLoginBean loginBean) {
        // Loaded only once per bean; a later locale change does not reload it.
        if (resBundle == null) {
            resBundle =
                ResourceBundle.getBundle(
                    AONE_RES_FILE,
                    loginBean.getLocale());
        }
    }

    public String getResString(String ident) {
        String str = null;
        try {
            // A missing key, or a bundle never loaded, falls back to the "string not found" text
            // instead of throwing.
            str = resBundle.getString(ident);
        }
        catch (Exception e) {
            str = "string not found: " + ident;
        }
        return str;
    }

    public void initBean(JspWriter out, MxLoginBean loginBean, String reqType) {
        
        MxUser currentUser = null;
        
        this.loginBean = loginBean;

        getResBundles(loginBean);
        
        // The check is exact and case-sensitive: only "true", also the default when unset, leaves
        // the checkbox off, e.g. "TRUE" sets it on.
        String globalShowFtw = GlobalSettings.getProperty("showFtw", "true");
        if(globalShowFtw.equals("true")) {
            doNotLaunch = CHECKBOX_STATE_OFF;
        }
        else {
            doNotLaunch = CHECKBOX_STATE_ON;
        }

        //get email server default values from global properties file & save them so they don't have to be retrieved again
        emailHostName = GlobalSettings.getProperty("EmailHostName", ""); // SMTP Server hostname
        emailFromAddress = GlobalSettings.getProperty("EmailFromAddress", ""); // "From" email address
        svrRequiresAuth = GlobalSettings.getProperty("EmailRequiresAuth", "false");
        emailLogin = GlobalSettings.getProperty("EmailLogin", ""); // Secure SMTP Username
        useSecurePwdAuth = GlobalSettings.getProperty("EmailUseSecurePasswordAuthentication", ""); // True if using Windows SPA      
        
        // Cleared so that running initBean again discards unsaved edits and pending deletions
        // before reloading from the server.
        this.usersList.clear();
        this.deletedUserIDList.clear();
        try {
            MxUserClient userCtrlr = loginBean.getUserCtlr();
            
            List nimbusUsersList = userCtrlr.getUsers(false);
            Iterator usersIter = nimbusUsersList.iterator();
            while(usersIter.hasNext()) {
                currentUser = (MxUser) usersIter.next();
                // Marked "original" so updateUsersSetting skips these users unless a page changes
                // the marker.
                currentUser.setFtwCopyAuthSrc("original");
                usersList.add(currentUser);
            }
        }
        catch (MxException e) {
            // MxException is switched to the user's locale before its message is read; other
            // throwables use their own localized message.
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e) {
            this.m_errorMessage = e.getLocalizedMessage();
        }
    }

    
    
    public boolean alert(JspWriter out, String message) {
            try {
                // The message is escaped by toJsString so it cannot end the quoted literal or the
                // script; returns false only if writing fails.
                out.print("<script>alert('" + toJsString(message) + "');</script>");
            }
            catch (Exception e) {
                return false;
            }
            return true;
        }

    private static String toJsString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
