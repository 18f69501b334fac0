/*
 * Holds the definition of one alert type: its numeric id is the key kept by the MxObject
 * superclass, and its string id is the object name, checked by AlertTypeName. Alongside these it
 * keeps display texts, a category, a default severity, a privilege level, a locale, provider and
 * service values, and the name of a notice handler class that getHandlerClass loads and
 * instantiates on demand. The handler class name falls back to a generic notice handler whenever
 * none is given. That class is loaded once and cached in a static field that every instance
 * shares.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;

import java.util.Locale;

public class AlertTypeObject extends MxObject {

    /**
     * Returns the shared event-type class id constant, so every instance gives the same value
     * regardless of its key.
     */
    public int getClassID () {
	return EVENT_TYPE_CLASS_ID;
    }

    public String getClassIndexId () {
	return EVENT_TYPE_CLASS_ID_STR;
    }

    /**
     * The numeric alert type id is the superclass key, not a separate field.
     */
    public int getEventTypeId () {
		return super.getKey();
	}

	public String getTypeIdStr () {
		return (super.getNameString() );
	}


	/**
	 * The name is wrapped in AlertTypeName before it is stored; if that constructor throws
	 * InvalidAlertTypeNameException, setObjectName is never reached and the old name stays.
	 */
	public void setTypeIdStr (String typeIdStr)
	throws InvalidAlertTypeNameException {
	     AlertTypeName alertName = new AlertTypeName (typeIdStr);
   	     super.setObjectName (alertName);
	}

	public AlertSeverity getDefaultSeverity () {
		return myDefaultSeverity;
	}

	public void setDefaultSeverity (AlertSeverity defaultSeverity) {
		myDefaultSeverity = defaultSeverity;
	}



	public String getHandlerClassName () {
		return myHandlerClassName;
	}


	/**
	 * Every call loads the named class and builds a fresh instance with its no-argument
	 * constructor, so no handler is cached; a class that does not implement NoticeHandlerInterface
	 * fails the cast with ClassCastException.
	 */
	public NoticeHandlerInterface getHandlerClass () throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
	  try
	  {
	     Class t = Class.forName (myHandlerClassName);
	     return (NoticeHandlerInterface)(t.newInstance());
	  }
	  catch (ClassNotFoundException ee) { throw ee; }
	  catch (InstantiationException ie) { throw ie; }
	  catch (IllegalAccessException iae) { throw iae; }
	}

	/**
	 * A non-null name is trimmed, so " a.B " becomes "a.B", while an empty string stays empty;
	 * only null falls back to the generic handler's class name.
	 */
	public void setHandlerClassName (String handlerClassName) {
		if (handlerClassName != null)
			myHandlerClassName = handlerClassName.trim();
		else
			myHandlerClassName =
                                (genericNoticeHandlerClass == null ? (genericNoticeHandlerClass = loadClass("com.hp.mx.portal.alerts.handlers.GenericNoticeHandler")) : genericNoticeHandlerClass).getName(); //assign generic handler class
	}

	public String getAlertCategory () {
		return myAlertCategory;
	}

	public void setAlertCategory (String category) {
		myAlertCategory = category;
	}

	/**
	 * Text shown in the UI, kept apart from the category value, which defaults to "Unassigned".
	 */
	public String getAlertCategoryForUI () {
		return myCategoryDescription;
	}

	public void setAlertCategoryForUI (String category) {
		myCategoryDescription = category;
	}


	public String getShortDescription () {
		return myShortDescription;
	}

	public void setShortDescription (String shortDescription) {
		myShortDescription = shortDescription;
	}

	public String getLongDescription () {
		return myLongDescription;
	}

	public void setLongDescription (String longDescription) {
		myLongDescription = longDescription;
	}


	public String getFormattingString()
        {
                return myFormattingString;
        }

	public void setFormattingString( String formattingString )
        {
               myFormattingString = formattingString;
    	}


	public String getCorrectiveAction() {
		return myCorrectiveAction;
	}

	public void setCorrectiveAction( String correctiveAction ) {
		myCorrectiveAction = correctiveAction;
	}


	public MxSubjectPrivilege getPrivilegeLevel () {
		return myPrivilegeLevel;
	}

	public void setPrivilegeLevel (MxSubjectPrivilege privilegeLevel) {
		myPrivilegeLevel = privilegeLevel;
	}

	public void setServiceEnable(int serviceEnable) {
		myServiceEnable = serviceEnable;
	 }

    	public int getServiceEnable() {
		return myServiceEnable;
    	}


    	public void setProviderId(int ProviderId) {
		myProviderId = ProviderId;
	}

	public int getProviderId() {
		return myProviderId;
	}


	public Locale getLocale()
	{
	   return myLocale;
	}

	public void setLocale(Locale locale)
	{
	  myLocale= locale;
	}

        public String toString() {
            return getTypeIdStr();
        }

    public String getRxRuleHandlerClassName() {
        return myRxRuleHandlerClassName;
    }

    public void setRxRuleHandlerClassName(String rxRuleHandlerClassName) {
        myRxRuleHandlerClassName = rxRuleHandlerClassName;
    }

    /**
     * After super.clone each field is assigned across by reference, so the copy shares the same
     * Locale, severity and privilege objects with this instance.
     */
    public Object clone(){
        AlertTypeObject copy = this;
        copy = (AlertTypeObject) super.clone();
        copy.myAlertCategory = this.myAlertCategory;
        copy.myShortDescription = this.myShortDescription;
        copy.myLongDescription = this.myLongDescription;
        copy.myFormattingString = this.myFormattingString;
        copy.myCorrectiveAction = this.myCorrectiveAction;
        copy.myRxRuleHandlerClassName = this.myRxRuleHandlerClassName;
        copy.myHandlerClassName = this.myHandlerClassName;
        copy.myLocale = this.myLocale;
        copy.myDefaultSeverity = this.myDefaultSeverity;
        copy.myPrivilegeLevel  = this.myPrivilegeLevel;
        copy.myProviderId = this.myProviderId;
        copy.myServiceEnable = this.myServiceEnable;
        copy.myCategoryDescription = this.myCategoryDescription;
        return copy;
    }


    private AlertSeverity		myDefaultSeverity;
	/**
	 * Each new instance starts with the generic handler's class name, so building an instance
	 * triggers loading that class; if it is absent, loadClass throws NoClassDefFoundError.
	 */
	private String				myHandlerClassName = (genericNoticeHandlerClass == null ? (genericNoticeHandlerClass = loadClass("com.hp.mx.portal.alerts.handlers.GenericNoticeHandler")) : genericNoticeHandlerClass).getName();
        private String                 myRxRuleHandlerClassName = null;
	private String				myAlertCategory = "Unassigned";
	private String				myShortDescription = "";
	private String				myLongDescription = "";
	private String              myFormattingString = "";
	private String				myCorrectiveAction = "";
	private String              myCategoryDescription = "";
	private Locale 				myLocale;
	private MxSubjectPrivilege   		myPrivilegeLevel  = null;
	private int 				myProviderId = 0;
	private int 				myServiceEnable = 0;
        /**
         * Shared across all instances and set on first use by either the field initializer or
         * setHandlerClassName(null).
         */
        static Class genericNoticeHandlerClass;

        /**
         * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
         * method can be called inside field initializers and expressions.
         */
        static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }

}
