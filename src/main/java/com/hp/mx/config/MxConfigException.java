package com.hp.mx.config;

import com.hp.mx.exceptions.MxException;

/** 
 * Indicates a problem configuring the agents in the grid.
 *
 */
public class MxConfigException extends MxException {
    
    /** 
     * Default message if none is provided.
     */
    private static final String DEFAULT_MESSAGE = 
        "Configuration failed to complete due to an error.";

    /**
     * Default warning message if none is provided
     */
    public static final String WARNING_MESSAGE = 
        "Configuration completed with warning.";
    
    /**
     * Constructor that takes a Message, a message key and a context value.
     *
     * @param message the default message.
     * @param messageKey the key of the message.
     * @param context the value substituted into the message.
     */
    public MxConfigException(String message,
    						 String messageKey,
    						 String context) {
    	// The message key passed in is used as is, while every other constructor uses
    	// CONFIGURATION_OPERATION_MESSAGE. The third argument, 123, is passed through unchanged.
    	super(message,
    		  messageKey,
    		  123); 
    	
    	// The context becomes the single substitution parameter for the message.
    	String[] lParam = new String[1];
    	lParam[0] = context;
    	
    	this.setMessageParameterList(lParam); 
    }
    
    /**
     * Constructor that takes a Throwable.
     * The localized message of the throwable is used as message parameter.
     */
    public MxConfigException(Throwable aThrow){
    	super( MxConfigException.DEFAULT_MESSAGE,
   		  "CONFIGURATION_OPERATION_MESSAGE",
   		  123); 
    	
    	String[] lParam = new String[1];
    	// use the LocalizedMessage from the passed in throwable for substitution.
    	lParam[0] = aThrow.getLocalizedMessage();
    	this.setMessageParameterList( lParam );
    }

    /**
     * Constructor that uses the default error message.
     */
    public MxConfigException(String aProperty) {
    	super( MxConfigException.DEFAULT_MESSAGE,
    		   "CONFIGURATION_OPERATION_MESSAGE",
    		   123); 
      
    	String[] lParam = new String[1];
    	// The argument is a substitution parameter, not the message text; DEFAULT_MESSAGE is
    	// always used as the message.
    	lParam[0] = aProperty; 
    	this.setMessageParameterList( lParam ); 
    }
    
    /**
     * Constructor that takes a Message and the name of a Configuration Property.
     *
     * @param message indicates an error occurred while working with a Configuration Property.
     * @param property the name of the property causing the error.
     * @param aExitNumber the exit code of the exception.
     */
    public MxConfigException(String message,
    						 String property,
    						 int aExitNumber) {
    	super(message,
    		  "CONFIGURATION_OPERATION_MESSAGE",
    		  aExitNumber); 
    	
    	// Only this constructor lets the caller choose the exit number.
    	String[] lParam = new String[1];
    	lParam[0] = property;
    	
    	this.setMessageParameterList(lParam); 
    }
}
