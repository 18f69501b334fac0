/*
 * Client-side RMI proxy for a remote DTF job. Each interface method packs its arguments into an
 * Object array, forwards the call through the inherited RemoteRef, then casts or unboxes the
 * returned Object. The java.lang.reflect.Method objects that name each remote operation are looked
 * up once in the static initializer and shared by all stub instances, along with Class objects
 * cached in package-private fields. Every method follows the same exception rule: runtime, remote
 * and declared checked exceptions propagate unchanged, and any other checked exception is wrapped
 * in UnexpectedException.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxDTFJobImpl_Stub extends RemoteStub implements MxDTFJobIfc, Remote {
   private static final long serialVersionUID = 2L;
   /**
    * Method handles passed to RemoteRef.invoke. They are set once during class initialization and
    * read by every instance, so the static block must complete before any stub can be used.
    */
   private static Method cancelMethod;
   private static Method executeMethod;
   private static Method getJobMethod;
   private static Method getJobIDMethod;
   private static Method getTargetStatusByIdMethod;
   private static Method getTargetStatusByNameMethod;
   private static Method hasPermissionMethod;
   private static Method listTargetStatusesMethod;
   private static Method processEventMethod;
   private static Method setJobIDMethod;
   // Lazily resolved interface and parameter classes used to look up the remote methods
   static Class mxJobIfcClass;
   static Class mxObjectIDClass;
   static Class stringClass;
   static Class mxEventListenerClass;
   static Class mxEventClass;

   static {
      // Each ternary resolves a Class only while its cache field is null, so MxJobIfc is loaded by
      // the first lookup and reused by the rest. A failing lookup stops class initialization.
      try {
         cancelMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("cancel", new Class[]{Boolean.TYPE});
         executeMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("execute", new Class[0]);
         getJobMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJob", new Class[0]);
         getJobIDMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJobID", new Class[0]);
         // getTargetStatus is overloaded, so the parameter type array selects which Method is
         // bound to each field: MxObjectID here, String on the next line.
         getTargetStatusByIdMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus", new Class[]{mxObjectIDClass != null?mxObjectIDClass:(mxObjectIDClass = classForName("com.hp.mx.core.objectmodel.MxObjectID"))});
         getTargetStatusByNameMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus", new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))});
         hasPermissionMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("hasPermission", new Class[0]);
         listTargetStatusesMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("listTargetStatuses", new Class[0]);
         // processEvent is looked up on MxEventListener rather than MxJobIfc, with MxEvent as its
         // single parameter type.
         processEventMethod = (mxEventListenerClass != null?mxEventListenerClass:(mxEventListenerClass = classForName("com.hp.mx.core.event.MxEventListener"))).getMethod("processEvent", new Class[]{mxEventClass != null?mxEventClass:(mxEventClass = classForName("com.hp.mx.core.event.MxEvent"))});
         setJobIDMethod = (mxJobIfcClass != null?mxJobIfcClass:(mxJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("setJobID", new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))});
      } catch (NoSuchMethodException e) {
         // A missing method means the interface and this stub disagree. Converting it to an Error
         // makes loading the stub class fail, instead of leaving a Method field null.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Keeps the reference supplied by the RMI runtime; every remote call below goes through it.
    */
   public MxDTFJobImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   public void cancel(boolean mayInterruptIfRunning) throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException {
      try {
         // The boolean is boxed because invoke takes an Object array. The long argument is the
         // method hash that RemoteRef.invoke uses to identify the operation on the server.
         this.ref.invoke(this, cancelMethod, new Object[]{new Boolean(mayInterruptIfRunning)}, 2881294572453065962L);
      } catch (RuntimeException e) {
         // This clause must come before the catch of Exception, or runtime exceptions would be
         // wrapped in UnexpectedException; every method below keeps the same order.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidJobIDException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         throw e;
      } catch (Exception e) {
         // Only checked exceptions that cancel does not declare reach here. They are wrapped in
         // UnexpectedException, a RemoteException subtype, so the caller sees a declared type.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static
    * initializer, which only catches NoSuchMethodException, can call this without its own handler.
    * A missing class aborts initialization of the stub.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void execute() throws MxFailedWebLaunchException, MxInvalidTargetException, MxFailedAuthenticationException, RemoteException {
      try {
         // A null argument array is passed because execute takes no parameters.
         // MxFailedWebLaunchException, MxInvalidTargetException and
         // MxFailedAuthenticationException raised remotely are rethrown as themselves.
         this.ref.invoke(this, executeMethod, (Object[])null, -8626869959499102794L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxFailedWebLaunchException e) {
         throw e;
      } catch (MxInvalidTargetException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MxJob getJob() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, getJobMethod, (Object[])null, 8217949414641846440L);
         // The server's return value arrives as Object and is cast to the declared type. A value
         // of another type fails here with ClassCastException, which the RuntimeException clause
         // rethrows.
         return (MxJob)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getJobID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, getJobIDMethod, (Object[])null, -800568240198621848L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MxTargetStatus getTargetStatus(MxObjectID targetRef) throws MxInvalidTargetException, RemoteException {
      try {
         // Uses the MxObjectID overload's Method and hash. The String overload below differs only
         // in these two values and its argument.
         Object result = this.ref.invoke(this, getTargetStatusByIdMethod, new Object[]{targetRef}, 1494753151633095044L);
         return (MxTargetStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTargetException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MxTargetStatus getTargetStatus(String targetName) throws MxInvalidTargetException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getTargetStatusByNameMethod, new Object[]{targetName}, 950750700715117084L);
         return (MxTargetStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTargetException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean hasPermission() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, hasPermissionMethod, (Object[])null, -6619334900806035355L);
         // The remote boolean comes back boxed as a Boolean and is unboxed before returning.
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public MxTargetStatus[] listTargetStatuses() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, listTargetStatusesMethod, (Object[])null, 4570340033651832322L);
         // The returned array is cast as a whole to MxTargetStatus[].
         return (MxTargetStatus[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void processEvent(MxEvent event) throws RemoteException {
      try {
         // Forwards the event as the single argument; the call returns nothing.
         this.ref.invoke(this, processEventMethod, new Object[]{event}, -9090865652952364401L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setJobID(String jobID) throws RemoteException {
      try {
         // The stub keeps no state, so the ID is only sent to the remote job and not stored here.
         this.ref.invoke(this, setJobIDMethod, new Object[]{jobID}, -1340784837604864518L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
