package com.hp.mx.portal.menu;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Locale;

/**
 * One item in a portal menu: its id, type, owner, privilege and status shown beside it.
 */
public class WbemMenuItem implements Cloneable, Serializable {

    static Class wbemMenuItemClass;

    private static final DebugSubsystem DEBUG = new DebugSubsystem(
            (wbemMenuItemClass != null ? wbemMenuItemClass : (wbemMenuItemClass = classForName("com.hp.mx.portal.menu.WbemMenuItem"))),
            "for details on folders that are created ");

    private static final String FOLDER_BUNDLE_FILE = "com.hp.mx.core.res.Folder";

    public static final int separator = 1;

    public static final int item = 2;

    /**
     * Negative, unlike separator and item.
     */
    public static final int subMenu = -1;

    public static final int DEFAULT_ID = -1;

    private String myMenuId;

    private int myType;

    private MxSubjectPrivilege myUserPrivilege;

    private int myViewId = -1;

    private int myUserId = -1;
    
    private int myOverallStatus = DeviceStatusType.UNKNOWN.getStatusValue();

    private int myCriticalNumber = 0;

    private int myShowStatusFlag=1;

    /**
     * Constructor for the WbemMenuItem object
     *
     * @param menuId id given to the menu item
     */
    public WbemMenuItem(String menuId) {
        myMenuId = menuId;
    }

    /**
     * Gets the menuId attribute of the WbemMenuItem object
     *
     * @return The menuId value
     */
    public String getMenuId() {
        return myMenuId;
    }

    /**
     * Sets the menuId attribute of the WbemMenuItem object
     *
     * @param mId The new menuId value
     */
    public void setMenuId(String mId) {
        myMenuId = mId;
    }

    /**
     * Gets the type attribute of the WbemMenuItem object
     *
     * @return The type value
     */
    public int getType() {
        return myType;
    }

    /**
     * Sets the type attribute of the WbemMenuItem object
     *
     * @param type The new type value
     */
    public void setType(int type) {
        myType = type;
    }

    /**
     * Gets the label attribute of the WbemMenuItem object
     * 
     * @param curLocale
     *            give the current user's locale for the translated label
     *
     * @return The label value
     */
    public String getLabel(Locale curLocale) {
        String displayName = null;
        MxResourceBean theResourceBean = new MxResourceBean(curLocale, FOLDER_BUNDLE_FILE);
        // checking id and changing only for my favourites
        if (myMenuId.startsWith("MyFavorites")) {
            String[] favNames = myMenuId.split("/");
            if (favNames.length > 1) {
                displayName = favNames[favNames.length - 1];
            } else {
                displayName = theResourceBean.getDisplayName("MyFavorites");
            }
        } else {
            displayName = theResourceBean.getDisplayName(myMenuId);
        }
        DEBUG.log(15, "[menuApi:getLabel] = " + displayName);
        
        return displayName;
    }

    /**
     * Gets the url from a translatable resource file
     * 
     * @param menuObject
     *            the Apps folder we are drawing
     * 
     * @return The url
     */
    public String getUrl(UIMenu menuObject) {
        UIBundle bundle = menuObject.getBundle();
        // The URL is read from the menu bundle under the appmenu section, keyed by this menu id.
        return bundle.getString("appmenu", myMenuId, "url");
    }

    /**
     * Sets the privilegeLevel attribute of the WbemMenuItem object
     *
     * @param value The new privilegeLevel value
     */
    public void setPrivilegeLevel(MxSubjectPrivilege value) {
        myUserPrivilege = value;
    }

    /**
     * Gets the privilegeLevel attribute of the WbemMenuItem object
     *
     * @return The privilegeLevel value
     */
    public MxSubjectPrivilege getPrivilegeLevel() {
        return myUserPrivilege;
    }

    /**
     * Gets the viewId attribute of the WbemMenuItem object
     *
     * @return The viewId value
     */
    public int getViewId() {
        return myViewId;
    }

    /**
     * Sets the viewId attribute of the WbemMenuItem object
     *
     * @param vId The new viewId value
     */
    public void setViewId(int vId) {
        myViewId = vId;
    }

    /**
     * Gets the userId attribute of the WbemMenuItem object
     *
     * @return The userId value
     */
    public int getUserId() {
        return myUserId;
    }

    /**
     * Gets the overall status type of the menu
     *
     * @return The status value of the WbemMenuItem object
     */
    public int getStatusType(){
    	int nimbusStatus;
    	// Status shows only when the flag is exactly 1; any other value means no status.
    	if (myShowStatusFlag==1){
	    	// Any critical alerts override the stored overall status.
	    	if (myCriticalNumber>0){
	    		nimbusStatus = DeviceStatusType.CRITICAL.getStatusValue();
	    	} else {
	    		nimbusStatus = myOverallStatus;
	    	}
    	} else {
    		// This branch returns getStatusNumValue, while the others use getStatusValue.
    		nimbusStatus=DeviceStatusType.NOSTATUS.getStatusNumValue();
    	}

    	return nimbusStatus;
    }

    /**
     * Sets the status attribute of the WbemMenuItem object
     *
     * @param statusvalue The new status
     */
    public void setStatusType(int statusvalue){
    	myOverallStatus = statusvalue;
    }


    /**
     * Gets the number of critcal alerts of the WbemMenuItem object
     *
     *@return The number of critical alerts attribute of the WbemMenuItem object
     */
	public int getCriticalNumber() {
		return myCriticalNumber;
	}

    /**
     * Sets the number of critical alerts of the WbemMenuItem object
     *
     * @param critNum The new critNum value
     */
	public void setCriticalNumber(int critNum) {
		myCriticalNumber = critNum;
	}

    /**
     * Gets the ShowStatusFlag of the WbemMenuItem object
     *
     *@return the ShowStatusFlag of the WbemMenuItem object
     */
	public int getShowStatusFlag() {
		return myShowStatusFlag;
	}

	
    /**
     * Sets the ShowStatusFlag of the WbemMenuItem object
     *
     * @param statusFlag flag for wherther the status is shown or not
     */
	public void setShowStatusFlag(int statusFlag) {
		myShowStatusFlag = statusFlag;
	}

    /**
     * Sets the userId attribute of the WbemMenuItem object
     *
     * @param uId The new userId value
     */
    public void setUserId(int uId) {
        myUserId = uId;
    }
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } 
        catch ( ClassNotFoundException e ) {
            // Turns a missing class into an Error so it can be called from a static field
            // initializer.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
