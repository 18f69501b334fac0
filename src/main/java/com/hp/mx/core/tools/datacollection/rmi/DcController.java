/*
 * Singleton that starts detached collections and keeps two name lists matched ignoring case:
 * devices reported deleted, and devices whose collection was abandoned. Remote calls add names
 * through setNodeDeleted and sendMessageToCollector. startDataCollection records the collect time,
 * removes the target device's name from both lists, then starts a CollectionInitiator with the
 * parameters, the session id and this controller. isNodeDeleted and isDcAbandonned let other code
 * test a name against the lists. sendEvent wraps results in a data collection event and passes it
 * to the dispatcher inherited from DxController.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.CollectionInitiator;
import com.hp.mx.core.tools.datacollection.detached.DcMessage;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

public class DcController extends DxController {

  private static final String TRACER_NAME = "DcController"; //$NON-NLS-1$
  /**
   * Created on first use by getDefaultController. The constructor is private, so all access goes
   * through that method.
   */
  private static DcController ourController; // singleton!
  private DcResults dcResults = null;
/**
 * @modifies this.nodeDeleted
 * @effects nodeDeleted is set to true once pending deleted/abandoned node entries have been handled
 */
  boolean nodeDeleted = false;
/**
 * @modifies this.timeOfLastCollect
 * @effects timeOfLastCollect is time in milliseconds of most recent collection
 */
  public static long timeOfLastCollect = 0L;
  /**
   * Names added by setNodeDeleted, matched ignoring case, and removed when a collection for that
   * name starts. The capacity of 100 is only a starting size; the Vector grows as needed.
   */
  private Vector deletedNodes = new Vector(100);
  /**
   * Holds the message texts passed to sendMessageToCollector, treated as device names and handled
   * like deletedNodes.
   */
  private Vector abandonnedNodes = new Vector(100);
  
  private static final String DBG = "DcROManager";
  public static DebugSubsystem dbg = DcGlobals.roDebug;
  
  private DcController() {
    final String METHOD_NAME = "DcController()"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);  
    dbg.exit(METHOD_NAME);  
    return;
  }  

  /**
   * Returns the singleton instance (of course, lazily initializes it.)
   * 
   * @return singleton
   */
  public static synchronized DcController getDefaultController() {
    // The method is synchronized, so two first callers cannot each create an instance.
    if(null == ourController) {
      ourController = new DcController();
    }
    
    return ourController;
  }

   // * startDataCollection
   // * @param transaction transaction ID for the request
   // * @param dcp data Collection parameters

  public  void startDataCollection(DcTransaction transaction, DcParameters dcp) throws 
    DcInvalidTransactionException {
    final String METHOD_NAME = "DcController.startDataCollection()"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);
    // Stamps the time before the initiator starts, so getCollectTime reflects this request.
    timeOfLastCollect = System.currentTimeMillis();
    String devName = dcp.getDevName();
    // Clears entries for this device before collecting, so a device collected again after being
    // reported deleted or abandoned no longer matches isNodeDeleted or isDcAbandonned.
    setDeletedNodeHandled(devName);
    setAbandonnedNodeHandled(devName);
    
    // The initiator receives only the session id from the transaction, together with this
    // controller.
    CollectionInitiator ci = new CollectionInitiator(dcp, transaction.getSessionID(), this);
    ci.start();
        
    dbg.exit(METHOD_NAME);
    return;
  }
  
  public void sendEvent(DcResults DcRes){
	  // The results travel as the event payload, with this class's name as source and the data
	  // collection event type.
	  MxEvent dce = new MxEvent(this.getClass().getName(),MxEventType_t.Values.DATA_COLLECTION_EVENT,DcRes);
	  
	  dbg.fine("DcController.startDataCollection() -- dispatching event " + dce.getEventType());
	      myEventDispatcher.dispatchEvent(dce);
      
  }
  
  public void setNodeDeleted(DcTransaction transaction, String devName){
	  final String METHOD_NAME = "DcController.setNodeDeleted"; //$NON-NLS-1$
	  dbg.enter(METHOD_NAME);
	        
      // Duplicates are kept because each call appends another entry. setDeletedNodeHandled later
      // removes every entry that matches.
      synchronized (deletedNodes) {
    	  deletedNodes.addElement(devName);
	}
	 	    
      dbg.exit(METHOD_NAME);
  }
  
  public void sendMessageToCollector(DcTransaction transaction, DcMessage message){
	  final String METHOD_NAME = "DcController.sendMessageToCollector"; //$NON-NLS-1$
	  dbg.enter(METHOD_NAME);
	        
      synchronized (abandonnedNodes) {
    	  // The message text is taken as the device name.
    	  String devName = message.getMessageText();
      	  dbg.fine(("DcController.setNodeDeleted addElement" + devName));
    	  abandonnedNodes.addElement(devName);
	}
	 	    
      dbg.exit(METHOD_NAME);
  }
  /**
   * Returns true at the first entry equal to devName ignoring case; for example, "Host1" matches a
   * stored "HOST1". An empty list gives false.
   */
  public boolean isNodeDeleted(String devName){
	  final String METHOD_NAME = "DcController.isNodeDeleted()"; 
	  dbg.enter(METHOD_NAME);
	  
	  // Vector's Enumeration is not fail-fast, so additions made meanwhile do not throw here.
	  Enumeration e = deletedNodes.elements();
	      while (e.hasMoreElements()){
	    	  String curNode = (String)e.nextElement();
	    	  dbg.exit(METHOD_NAME);
	    	  if (curNode.equalsIgnoreCase(devName)){
	    		  dbg.exit(METHOD_NAME);
		    	  return true;
		      }
	      }
	      dbg.exit(METHOD_NAME);
	      return false;

  }
  
  /**
   * Same case-insensitive scan as isNodeDeleted, run over the abandoned list.
   */
  public boolean isDcAbandonned(String devName){
	  final String METHOD_NAME = "DcController.isNodeAbandonned()"; 
	  dbg.enter(METHOD_NAME);
	  
	  Enumeration e = abandonnedNodes.elements();
	      while (e.hasMoreElements()){
	    	  String curNode = (String)e.nextElement();
	    	  dbg.exit(METHOD_NAME);
	    	  if (curNode.equalsIgnoreCase(devName)){
	    		  dbg.fine(METHOD_NAME + " found node in abandoned $$$ " + devName);
	    		  dbg.exit(METHOD_NAME);
		    	  return true;
		      }
	      }
	      dbg.exit(METHOD_NAME);
	      return false;

}
  /**
   * Method getCollectTime returns the time in milliseconds that the last collect was issued.
   * @return long timeOfLastCollect
   */
  public static long getCollectTime() {
	  final String METHOD_NAME = "getCollectTime()";
	  dbg.enter(METHOD_NAME);
      dbg.exit(METHOD_NAME);
	  return timeOfLastCollect;
  }

  /**
   * setCollectTime sets member variable timeOfLastCollect.
   * @param time
   */
  public static void setCollectTime(long time) {
	  final String METHOD_NAME = "setCollectTime()";
	  dbg.enter(METHOD_NAME);
	  // Lets other code overwrite the stamp that startDataCollection sets.
	  timeOfLastCollect = time;
      dbg.exit(METHOD_NAME);
  }
  public void setDeletedNodeHandled(String devName){
	  final String METHOD_NAME = "DcController.setDeletedNodeHandled()"; //$NON-NLS-1$
	  dbg.enter(METHOD_NAME);
	  
	      // Iterates over a clone, because removing from the Vector while enumerating it would
	      // skip elements.
	      Enumeration e = ((Vector) deletedNodes.clone()).elements();
	      while (e.hasMoreElements()){
	    	  String curNode = (String)e.nextElement();
	    	  dbg.exit(METHOD_NAME);
	    	  if (curNode.equalsIgnoreCase(devName)){
	    		  // remove(Object) compares with case-sensitive equals, so it gets the stored
	    		  // string rather than devName. It drops the first equal entry, and each equal
	    		  // duplicate in the clone triggers its own removal, so stored "A" and "a" are
	    		  // both removed for devName "a".
	    		  deletedNodes.remove(curNode);
		      }
	      }
	      // Set whether or not a match was found.
	      nodeDeleted = true;
	      dbg.exit(METHOD_NAME);

  }

  public void setAbandonnedNodeHandled(String devName){
    final String METHOD_NAME = "DcController.setAbandonnedNodeHandled()"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);
    
        // Same clone-and-remove approach as setDeletedNodeHandled, applied to the abandoned list.
        Enumeration e = ((Vector) abandonnedNodes.clone()).elements();
        while (e.hasMoreElements()){
          String curNode = (String)e.nextElement();
          if (curNode.equalsIgnoreCase(devName)){
            abandonnedNodes.remove(curNode);
            dbg.fine(METHOD_NAME + " remove node from AbandonedNodes");
          }
        }
        nodeDeleted = true;
        dbg.exit(METHOD_NAME);

}  
}
