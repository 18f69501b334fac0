package com.hp.mx.core.taskmanager;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlSecureSerializable;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Base class for the user parameters of a task.
 */ 
public abstract class TaskUserParameters implements XeXmlSecureSerializable, Serializable, Cloneable {

  /**  task key. */
  private int taskKey = 0;

  /**
   * Creates an XML representation of the unsecure parameters
   */    
 public String writeXeXmlDataString() {  
    return ""; 
 }

    /**
     * Reads unsecure user parameters from XML
     */    
    public void readXeXmlData(Node parent) throws XeXmlException {
        
    }

    /**
     * Creates a secure XML representation of this task
     */    
    public String writeSecureXeXmlDataString() {
        // A null secure string means there is no secure data to store.
        return null;
    }

    /**
     * Reads secure user parameters from XML
     */    
    public void readSecureXeXmlData(Node parent) throws XeXmlException {
        
    }

    /**
     * Removes secure user parameters, such as stored credentials.
     */    
    public void removeSecureXeXmlData(Node parent) throws XeXmlException {
        
    }

    /**
     * Performs any necessary cleanup for the type of Task prior to deletion.
     */
    public void cleanupForDeleteTask(TaskObject task) {
    }

    /**
     * Performs any necessary work prior to running the Task, based on 
     * the parameters...
     */
    public void prepareToRun() {
    }

  
  /**
   * returns a cloned copy of this parameters
   */
  public Object clone() {
    
    // Falls back to this same instance if the shallow copy fails. A successful clone is shallow,
    // so reference fields stay shared.
    TaskUserParameters copy = this;
    
    try { 
      copy = (TaskUserParameters)super.clone(); 
    } catch ( CloneNotSupportedException ex ) 
    {
    }
    
    return copy;
  }
  
  /**
   * gets the task key for these Parameters
   */
  protected int getTaskKey()
  {
    return taskKey;
  }
  
  /**
   * sets the task key for these parameters
   */
  public void setTaskKey( int taskKey )
  {
    this.taskKey = taskKey;

  }

}
