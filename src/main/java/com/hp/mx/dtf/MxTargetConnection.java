package com.hp.mx.dtf;

import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.dtf.sshClient.MxSshClientImpl;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Hashtable;

/**
 * @exclude
 * Class defined to wrap data agents remote reference and hostname,
 * together with a flag telling whether the host is active.
 */

public class MxTargetConnection {
  private final String myHostname;
  private boolean myHostActive;
  private final MxSshClientIfc mySshClientIfc;
    
  /**
   * Hashtable of connections indexed by hostname.
   * @see MxTargetConnection
   */

  private static Hashtable ourConnections = new Hashtable();
  /**
   * The tracer name for this class.
   */
  public static final String TRACER_NAME = "MxTargetConnection";

  /**
   * Set the first time DEBUG is initialised so the tracer gets this class.
   */
  static Class mxTargetConnectionClass;

  /** tracer **/
  private static MxTracer DEBUG =
    new MxTracer(mxTargetConnectionClass == null
                 ? (mxTargetConnectionClass =
                    classForName("com.hp.mx.dtf.MxTargetConnection"))
                 : mxTargetConnectionClass);

  /** Creates a new instance of MxTargetConnection */
  public MxTargetConnection(String hostname, MxSshClientIfc remoteRef) {
    myHostname = hostname;
    mySshClientIfc = remoteRef;
    myHostActive = true;
  }

  /**
   * Uses the shared SSH client instance rather than a remote reference passed in; any lookup
   * failure is passed on to the caller.
   */
  public MxTargetConnection(String hostname) throws MxDTFAgentLookupException {
    myHostname = hostname;
    mySshClientIfc = MxSshClientImpl.getInstance();
    myHostActive = true;

  }

  /**
   * Getter method for hostname.
   */
  public String getHostname() {
    return myHostname;
  }

  /**
   * Marks the host as inactive.
   */
  public void setInactive() {
    myHostActive = false;
  }

  /**
   * Marks the host as active.
   */
  public void setActive() {
    myHostActive = true;
  }

  /**
   * Getter method for isAlive.
   */
  public boolean isActive() {
    return myHostActive;
  }

  /**
   * Getter method for remote reference.
   */
  public MxSshClientIfc getSshClientIfc() {
    return mySshClientIfc;
  }
    
  /**
   * toString method.
   */
  public String toString() {
    DEBUG.enter("toString()");
    // The hostname and the flag are joined with no separator, for example "host1true".
    String result = new StringBuffer().append(myHostname).append(myHostActive).toString();
    DEBUG.exit("toString()");
    return result;
  }
    
  /**
   * equals methods.
   */
  public boolean equals(MxTargetConnection otherConnection) {
    DEBUG.enter("equals(MxTargetConnection)");
    boolean result = myHostname.equals(otherConnection.getHostname());
    DEBUG.exit("equals(MxTargetConnection)");
    return result;
  }

  /**
   * Adds a connection to the connection table ourConnections
   */
  public static void addConnection(MxTargetConnection connection) {
    DEBUG.enter("addConnection(MxTargetConnection)");
    String hostname = connection.getHostname();
    // Hashtable.put already replaces an existing entry; the explicit remove has no further effect
    // on the result.
    ourConnections.remove(hostname);
    ourConnections.put(hostname, connection);
    DEBUG.exit("addConnection(MxTargetConnection)");
  }

  /**
   * Finds and returns a connection in the connection table
   */
  public static MxTargetConnection retrieveConnection(String hostname) throws MxDTFAgentLookupException {
    DEBUG.enter("retrieveConnection(String)");

    MxTargetConnection tempConnection = (MxTargetConnection)ourConnections.get(hostname);
    // The get and the add below are two separate steps, so two threads asking for the same new
    // host can each build a connection, and the one added last is kept. A null hostname makes
    // Hashtable throw a NullPointerException.
    if (null == tempConnection) {
      tempConnection = new MxTargetConnection(hostname);
      addConnection(tempConnection);
    }

    DEBUG.exit("retrieveConnection(String)");
    return tempConnection;
  }


  /**
   * Loads a class by name, rethrowing a missing class as an error.
   * @param className the class name.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
