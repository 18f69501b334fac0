package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Status Source is the name of an indicator that contributes
 * to a device's status.
 */
public class DeviceStatusSource implements StatusSourcesIfc, Serializable, MxIdentifiable{

	/**
	 * Constant to implement Serializable for this Class
	 */
	static final long serialVersionUID = 4245211084957939948L;
    private static final int THE_STATUS_SOURCE_ID_FOR_GUID = 314;
    public static final String  THE_STATUS_SOURCE_ID_STRING_FOR_GUID = "NodeStatusSources";

    private String Name = null;
	private Integer SourceId = null;
	private String ClassName = null;
	private boolean isInOverall = false;
	private String eventTypeToSend = null;
	private MxGUID statusSrcGuid = null;


	/**
	 * A null handler class name is stored as "", so getHandlerClassName never returns null when
	 * set through here.
	 */
	public DeviceStatusSource(Integer sourceid, String name, String handlerClassName) {
		this.Name		= name;
		this.SourceId	= sourceid;

		if(handlerClassName == null) {
			handlerClassName = "";
		}
		
		// Goes through the setter so that the overall-status flag and event type are derived from
		// the handler name.
		this.setHandlerClassName(handlerClassName);
	}


    /**
     * These two methods identify this class as part of its GUID.
     */
    public int getClassID(){
	return THE_STATUS_SOURCE_ID_FOR_GUID;
    }

      public String getClassIndexId(){
	return THE_STATUS_SOURCE_ID_STRING_FOR_GUID;
    }
    

	// -----------------------------------------------------------------
    //  method: getDisplayName() 
    // -----------------------------------------------------------------
    
    public String getDisplayName(Locale locale) {

	String desc = null;

		// If the resource bundle or the key is missing, revert
		// to the Name used to construct the object. 
		ResourceBundle rbTranslatedText = null;
		try {
			rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.StatusSources", locale);
		}
		catch ( MissingResourceException mre ) {
			System.out.println("\nERROR IN DeviceStatusSource " +
					   " - Could not get ResourceBundle containing translated text! \n" +
					   mre
			);
		}

        if (rbTranslatedText != null) {
			try {
				// Name is used as the bundle key; a null Name would throw NullPointerException
				// here, not MissingResourceException.
				desc = rbTranslatedText.getString(Name);
			}
			catch ( MissingResourceException mre ) {
				desc = null;
			}
        }
        if (desc == null) {
			desc = Name;
        }
        
        return(desc);
    }


	// ---- gettersAndSetters ----
		 
    public String getName() {
		return this.Name;
    }

    public void setName(String statusSourceName) {
		this.Name = statusSourceName;
    }

    /**
     * Throws NullPointerException if no id was ever set, since SourceId starts null.
     */
    public int getStatusSourceId() {
		return this.SourceId.intValue();
    }
    
    public void setStatusSourceId(int statusSourceId) {
		this.SourceId = new Integer(statusSourceId);
    }
	

	// ---- HashCode Methods ----
	

    public int hashCode() {
		// The name is the unique value of a status source.
		return this.getName().hashCode();
    }

	public boolean equals (Object o) {

		if(!(o instanceof DeviceStatusSource)) {

			return false;
		}
		DeviceStatusSource d = (DeviceStatusSource )o;

	   if(d.getName().equals(getName()))
			return true;
		else
			return false;
		
	    }

	    // ---- toString Methods ----
	
    public String toString() {

		return getName();
    }

	public boolean includedInOverallStatus() {
	
		return isInOverall;
	}

	public String eventTypeToSend() {
	
		return eventTypeToSend;
	}

	public String getHandlerClassName() {
	
		return ClassName;
	}
	
	
	/**
	 * Sets the handler class name; the compaq.devStatus.overall handler
	 * marks this source as part of the overall status.
	 */
	public void setHandlerClassName(String theHandlerClass) {
	
		if (theHandlerClass == null) {
			theHandlerClass = "";
		}
		
		// isInOverall is only ever set to true here; setting a different handler later does not
		// clear it or the event type.
		ClassName = theHandlerClass;
		// The match ignores case, but the event type sent is always the lower-case
		// "compaq.devstatus.overall".
		if(ClassName.equalsIgnoreCase("compaq.devStatus.overall")){
			isInOverall = true;
			eventTypeToSend = "compaq.devstatus.overall";
		}
	}
    
    /**
     * Gets the guid of this status source
     *
     * @return The GUID of the status source
     */
    public MxGUID getGUID() {
	return statusSrcGuid;
    }
    
    /**
     * Sets the guid of this status source and takes its key as the id
     *
     * @param guid of the status source
     */
    public void setGUID(MxGUID guid) {
	// Also overwrites the numeric id with the GUID key, so the two stay in step; a null guid
	// throws before the id changes.
	statusSrcGuid = guid;
	setStatusSourceId(guid.getKey());
    }
}
