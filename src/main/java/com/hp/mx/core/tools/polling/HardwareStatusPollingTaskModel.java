package com.hp.mx.core.tools.polling;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Task parameters for hardware status polling: retry and timeout values, flags to use the global
 * defaults instead, and the selected protocols. An empty protocol list makes the worker run every
 * loaded plugin.
 */
public class HardwareStatusPollingTaskModel extends TaskUserParameters{
	
	/* number of retries for polling a device. */
	private int pollingRetries = 1;
	
	/* polling timeout setting. */
	private int pollingTimeout = 4;
	
	/*Default option to use global retries*/
	private boolean retriesDefault = true;
	
	/*Default option to use global timeout*/
	private boolean timeoutDefault = true;
	
	/* the list of polling protocols. */
	private Vector pollingProtocols = new Vector();
	
	public HardwareStatusPollingTaskModel() {
		super();
	}
	
	/**
	 * Nothing to set up; the field initializers supply the defaults of 1 retry and timeout 4.
	 */
	public void initialize (){}

    public void setPollingProtocols(Vector pP){
          // The vector is stored as given, not copied, so later changes by the caller show up
          // here; null is also accepted, and the worker then runs every plugin.
          pollingProtocols = pP;
    }

    public Vector getPollingProtocols(){
          return pollingProtocols;
    }
    
    public void setPollingRetries(int numOfRetries){
          pollingRetries = numOfRetries;
    }

    public int getPollingRetries(){
          return pollingRetries;
    }
    
    public void setRetriesDefaultEnabled(boolean rde){
          retriesDefault = rde;
    }

    public boolean isRetriesDefaultEnabled(){
          return retriesDefault;
    }
    
    public void setPollingTimeout(int timeout){
          pollingTimeout = timeout;
    }

    public int getPollingTimeout(){
          return pollingTimeout;
    }
    
    public void setTimeoutDefaultEnabled(boolean value){
          timeoutDefault = value;
    }

    public boolean isTimeoutDefaultEnabled(){
          return timeoutDefault;
    }


	
	/**
	   * Free up any data that may be linked to this class.
	   */
	public void destroy() {
	}

	/**
	 * Persistance code that should be implemented by all XeXmlSerialized objects.
	 * 
	 * @return the string information to be persisted for this object.
	 */
	public String writeXeXmlDataString() {
		StringBuffer sb = new StringBuffer("");
		// Written as class version "2.0"; readXeXmlData reads the same property names, so a
		// renamed property on one side must be renamed on the other.
		sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));
		sb.append(XeXmlHelper.simpleIntProperty("pollingTimeout", 	this.pollingTimeout));
		sb.append(XeXmlHelper.simpleIntProperty("pollingRetries", 	this.pollingRetries));
		sb.append(XeXmlHelper.simpleBooleanProperty("timeoutDefault", 	this.timeoutDefault));
		sb.append(XeXmlHelper.simpleBooleanProperty("retriesDefault", this.retriesDefault));
		sb.append(XeXmlHelper.objectVectorProperty("pollingProtocols", this.pollingProtocols));
		sb.append(XeXmlHelper.classTrailer());
		return sb.toString();
	}
	
	/**
	 * Reads the persisted fields of this object back from XeXml data.
	 * 
	 * @param parent
	 *            The node holding the persisted data of this object.
	 */
	public void readXeXmlData(Node parent) throws XeXmlException {
		// The class version is read but its value is not used, so every version is parsed the same
		// way.
		XeXmlHelper.getAttribute("classVersion", parent);
		this.pollingTimeout = XeXmlHelper.getSimpleIntPropertyByName("pollingTimeout",parent);
		this.pollingRetries = XeXmlHelper.getSimpleIntPropertyByName("pollingRetries",parent);
		this.timeoutDefault = XeXmlHelper.getSimplebooleanPropertyByName("timeoutDefault",parent);
		this.retriesDefault = XeXmlHelper.getSimplebooleanPropertyByName("retriesDefault",parent);
		// Every element is read as a PollingProtocols, which matches how the worker casts the list
		// entries.
		this.pollingProtocols = XeXmlHelper.getObjectVectorByName("pollingProtocols","com.hp.mx.core.tools.polling.PollingProtocols",parent);

	}
}
