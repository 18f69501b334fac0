/*
 * Holds the two checkbox states for status change event settings and saves them as global
 * properties. initialize clears both flags. On a submitted form, setPostSent marks the post and
 * the setters set a flag for each checked box. getPropertyStatusMsg then writes "enabled" or
 * "disabled" for each flag and always returns an empty string. The getters read the stored values
 * back, return "checked" or an empty string, and reload the flags.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * This class is the bean for use with the 
 * Status Change Events settings.
 */
public class StatusChangeSettingsBean
	implements Serializable
{
    private boolean statChangeEnabledState = false;
    private boolean statClearEnabledState = false;
    /**
     * Set only by setPostSent and never cleared by initialize.
     */
    boolean postCalled = false;

    private final static DebugSubsystem myDebug = new DebugSubsystem(
			StatusChangeSettingsBean.class,
			"This debug level is for the status change events Settings UI");
    
    private MxLoginBean myUser = null;

	public void initialize(
			MxLoginBean loginBean,
			MxResourceBean resourceBean)
	{
	  final String METHOD_NAME = "initialize()";
      myDebug.enter(METHOD_NAME);
      myUser = loginBean;
      statChangeEnabledState  = false;
      statClearEnabledState = false;
      myDebug.exit(METHOD_NAME);
	}

    public boolean wasPost(){
        return postCalled;
    }
	
    /**
     * Any non-null value, even an empty string, counts as a post.
     */
    public void setPostSent(String postSent){
        if (postSent != null) postCalled = true;
    }

	public boolean isValid()
	{
		return true;
	}

    /**
     * Writes the settings as a side effect, and only after a post. If a getter runs first, it
     * replaces the submitted flags with the stored values.
     */
    public String getPropertyStatusMsg(){
        if (wasPost() && isValid()) {
            if (statChangeEnabledState == true)
                        GlobalSettings.setProperty("SendStatusChangeEvents", "enabled");
            else if (statChangeEnabledState == false)
                        GlobalSettings.setProperty("SendStatusChangeEvents", "disabled");
            if (statClearEnabledState == true)
                        GlobalSettings.setProperty("ClearStatusChangeEvents", "enabled");
            else if (statClearEnabledState == false)
                        GlobalSettings.setProperty("ClearStatusChangeEvents", "disabled");

        }
        return "";
    }

    public String getStatChangeEnabledState() {
        String strVal;
        // A missing property defaults to "enabled", so the box shows as checked.
        if ((GlobalSettings.getProperty("SendStatusChangeEvents", "enabled")).equals("enabled")){
            strVal = "checked";
            statChangeEnabledState=true;
            }
        else {
            strVal = "";
            statChangeEnabledState=false;
            }
        return strVal;
    }

    /**
     * Ignores its argument; any call sets the flag, so an unchecked box is expressed by the setter
     * not being called after initialize.
     */
    public void setStatChangeEnabledState(String statChangeEnabledState) {
    this.statChangeEnabledState=true;
    }

    public String getStatClearEnabledState() {
        String strVal;
        if ((GlobalSettings.getProperty("ClearStatusChangeEvents", "enabled")).equals("enabled")){
            strVal = "checked";
            statClearEnabledState=true;
            }
        else {
            statClearEnabledState=false;
            strVal = "";
        }
        return strVal;
    }

	public void setStatClearEnabledState(String statClearEnabledState) {
		this.statClearEnabledState=true;
	}
}
