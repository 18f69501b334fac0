/*
 * Client-side RMI proxy for the DTF service: each public method packs its arguments into an Object
 * array, boxing primitives, and passes them to the inherited RemoteRef together with a cached
 * reflective Method and a fixed long method hash. The RemoteRef performs the remote call. The
 * static initializer must succeed before any call, because it fills the Method fields that every
 * invoke uses, along with Class fields shared with classForName's lazy lookup. Results come back
 * as Object and are cast or unboxed to the declared return type. Runtime exceptions and the
 * declared checked exceptions escape unchanged; any other exception is wrapped.
 */
package com.hp.mx.dtf;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.dtf.sshClient.MxSshFailedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final and built only from a RemoteRef; apart from the static reflection caches it has no fields
 * of its own, so every call depends on the ref inherited from RemoteStub.
 */
public final class MxDTFImpl_Stub extends RemoteStub implements MxDTFIfc, Remote {
    /**
     * Stubs travel between JVMs by serialization, so both ends must agree on this value or
     * deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * One Method per remote operation, resolved once in the static block and handed to every
     * matching ref.invoke call.
     */
    private static Method addHostKeyMethod;

    private static Method cancelJobMethod;

    private static Method encodePWMethod;

    private static Method getDebugIfcMethod;

    private static Method getPWMethod;

    private static Method getPWExMethod;

    private static Method getServerIdStringMethod;

    private static Method hasPermissionMethod;

    private static Method killJobMethod;

    private static Method listHostKeyMethod;

    private static Method pingMethod;

    private static Method refreshSshPropertyMethod;

    private static Method removeHostKeyMethod;

    private static Method removePWMethod;

    private static Method runAToolMethod;

    private static Method serverRegisterMethod;

    /**
     * Cached Class objects, filled by the null-check-then-assign expressions in the static block
     * so that each name is resolved through classForName only the first time it is needed.
     */
    static java.lang.Class mxDTFIfcClass;

    static java.lang.Class stringClass;

    /**
     * Holds the Class for byte[], looked up by its JVM descriptor name, which Class.forName
     * accepts for array types.
     */
    static java.lang.Class byteArrayClass;

    static java.lang.Class remotableServiceIfcClass;

    /**
     * Parameter types for runATool, resolved by name like the others so no class literal is
     * needed.
     */
    static java.lang.Class runnableCommandTaskClass;

    static java.lang.Class dtfJobIfcClass;

    static {
        // getMethod matches public methods by name and exact parameter types, with long.class and
        // boolean.class for primitive parameters; any mismatch with the interface raises
        // NoSuchMethodException.
        try {
            MxDTFImpl_Stub.addHostKeyMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("addHostKey", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
            MxDTFImpl_Stub.cancelJobMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("cancelJob", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
            MxDTFImpl_Stub.encodePWMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("encodePW", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            MxDTFImpl_Stub.getDebugIfcMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("getDebugIfc", new java.lang.Class[] {});
            MxDTFImpl_Stub.getPWMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("getPW", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            MxDTFImpl_Stub.getPWExMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("getPWEx", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            MxDTFImpl_Stub.getServerIdStringMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("getServerIdString", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            MxDTFImpl_Stub.hasPermissionMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("hasPermission", new java.lang.Class[] {});
            MxDTFImpl_Stub.killJobMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("killJob", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
            MxDTFImpl_Stub.listHostKeyMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("listHostKey", new java.lang.Class[] { long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
            // ping is resolved on MxRemotableServiceIfc rather than MxDTFIfc, so this lookup
            // depends on that interface declaring a public no-argument ping.
            MxDTFImpl_Stub.pingMethod = (remotableServiceIfcClass != null ? remotableServiceIfcClass : (remotableServiceIfcClass = classForName("com.hp.mx.utilities.rmi.MxRemotableServiceIfc"))).getMethod("ping", new java.lang.Class[] {});
            MxDTFImpl_Stub.refreshSshPropertyMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("refreshSshProperty", new java.lang.Class[] {});
            MxDTFImpl_Stub.removeHostKeyMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("removeHostKey", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
            MxDTFImpl_Stub.removePWMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("removePW", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            MxDTFImpl_Stub.runAToolMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("runATool", new java.lang.Class[] { runnableCommandTaskClass != null ? runnableCommandTaskClass : (runnableCommandTaskClass = classForName("com.hp.mx.core.taskmanager.MxRunnableCommandTask")),dtfJobIfcClass != null ? dtfJobIfcClass : (dtfJobIfcClass = classForName("com.hp.mx.core.taskmanager.MxDTFJobIfc")),long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
            // Six parameter types in declared order: three Strings, a boolean, a long and a byte
            // array; serverRegister's argument array must follow the same order.
            MxDTFImpl_Stub.serverRegisterMethod = (mxDTFIfcClass != null ? mxDTFIfcClass : (mxDTFIfcClass = classForName("com.hp.mx.dtf.MxDTFIfc"))).getMethod("serverRegister", new java.lang.Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),boolean.class,long.class,byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) });
        } catch (java.lang.NoSuchMethodException e) {
            // Turning the checked exception into an Error makes class initialization itself fail,
            // so the stub cannot be loaded with a null Method field.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    public MxDTFImpl_Stub(RemoteRef ref) {
        // RemoteStub keeps the reference in its protected field ref, which every method below
        // calls.
        super(ref);
    }

    public void addHostKey(String arg0, String arg1, long arg2, byte[] arg3) throws MxSshFailedException, MxFailedAuthenticationException, IOException, java.rmi.RemoteException {
        try {
            // The long is boxed to Long because invoke takes Object[]; the final constant is the
            // method hash RMI uses to identify addHostKey on the server, so it must stay paired
            // with this Method.
            ref.invoke(this, MxDTFImpl_Stub.addHostKeyMethod, new java.lang.Object[] { arg0, arg1, new Long(arg2), arg3 }, 8798441326215333266L);
        } catch (RuntimeException e) {
            throw e;
        } catch (MxSshFailedException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Any other checked exception is not allowed by the throws clause, so it is wrapped in
            // UnexpectedException, itself a RemoteException, with the original kept as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void cancelJob(String arg0, long arg1, byte[] arg2) throws MxInvalidJobIDException, MxFailedAuthenticationException, java.rmi.RemoteException {
        try {
            ref.invoke(this, MxDTFImpl_Stub.cancelJobMethod, new java.lang.Object[] { arg0, new Long(arg1), arg2 }, 7809616595635085315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidJobIDException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so that it can be used in static
     * initializers and field initializers, which cannot throw checked exceptions; the original
     * message is kept.
     */
    static java.lang.Class classForName(java.lang.String arg0) {
        try {
            return java.lang.Class.forName(arg0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public String encodePW(String arg0) throws java.rmi.RemoteException {
        try {
            // The result arrives as Object and is cast to String; a result of another type throws
            // ClassCastException, which the RuntimeException clause passes through.
            return (String) ref.invoke(this, MxDTFImpl_Stub.encodePWMethod, new java.lang.Object[] { arg0 }, -1242379502499107554L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxDaemonDebugIfc getDebugIfc() throws java.rmi.RemoteException {
        try {
            // A null argument array stands for a method with no parameters.
            return (MxDaemonDebugIfc) ref.invoke(this, MxDTFImpl_Stub.getDebugIfcMethod, null, 5096789827214834096L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getPW(String arg0) throws java.rmi.RemoteException {
        try {
            // Same shape as encodePW: one String goes out and one String comes back, with only the
            // Method and hash different.
            return (String) ref.invoke(this, MxDTFImpl_Stub.getPWMethod, new java.lang.Object[] { arg0 }, 5232431455848922282L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getPWEx(String arg0) throws java.rmi.RemoteException {
        try {
            return (String) ref.invoke(this, MxDTFImpl_Stub.getPWExMethod, new java.lang.Object[] { arg0 }, -1930512431562568451L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getServerIdString(String arg0) throws java.rmi.RemoteException {
        try {
            // A single String argument and a String result, sent under this method's own hash.
            return (String) ref.invoke(this, MxDTFImpl_Stub.getServerIdStringMethod, new java.lang.Object[] { arg0 }, -143937635836761933L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean hasPermission() throws java.rmi.RemoteException {
        try {
            // The boolean comes back boxed as Boolean and is turned back into a primitive with
            // booleanValue().
            return ((Boolean) ref.invoke(this, MxDTFImpl_Stub.hasPermissionMethod, null, -6619334900806035355L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void killJob(String arg0, long arg1, byte[] arg2) throws MxInvalidJobIDException, MxFailedAuthenticationException, java.rmi.RemoteException {
        try {
            // Same argument layout as cancelJob, a String, a boxed long and a byte array; only the
            // Method and hash differ.
            ref.invoke(this, MxDTFImpl_Stub.killJobMethod, new java.lang.Object[] { arg0, new Long(arg1), arg2 }, 2502674484277453492L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidJobIDException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String listHostKey(long arg0, byte[] arg1) throws MxFailedAuthenticationException, java.rmi.RemoteException {
        try {
            // Only the boxed long and the byte array are sent; the whole answer comes back as one
            // String.
            return (String) ref.invoke(this, MxDTFImpl_Stub.listHostKeyMethod, new java.lang.Object[] { new Long(arg0), arg1 }, 2666360767391031226L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String ping() throws java.rmi.RemoteException {
        try {
            // Returns whatever String the remote ping produces; failure to reach the server
            // surfaces as a RemoteException.
            return (String) ref.invoke(this, MxDTFImpl_Stub.pingMethod, null, -5977121354941433790L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void refreshSshProperty() throws java.rmi.RemoteException {
        try {
            // No arguments and no result; RMI calls are synchronous, so this returns only after
            // the remote side finishes or throws.
            ref.invoke(this, MxDTFImpl_Stub.refreshSshPropertyMethod, null, 5586921291972596922L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeHostKey(String arg0, long arg1, byte[] arg2) throws MxFailedAuthenticationException, IOException, java.rmi.RemoteException {
        try {
            // As in addHostKey, no RemoteException clause is needed, because the IOException
            // clause below already covers it as a superclass.
            ref.invoke(this, MxDTFImpl_Stub.removeHostKeyMethod, new java.lang.Object[] { arg0, new Long(arg1), arg2 }, -1054303123212260449L);
        } catch (RuntimeException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removePW(String arg0) throws java.rmi.RemoteException {
        try {
            ref.invoke(this, MxDTFImpl_Stub.removePWMethod, new java.lang.Object[] { arg0 }, -4511302795082630915L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The task and job objects are marshalled as arguments, so they must be serializable or remote
     * objects; a marshalling failure surfaces as a RemoteException.
     */
    public void runATool(MxRunnableCommandTask arg0, MxDTFJobIfc arg1, long arg2, byte[] arg3) throws MxInvalidTargetException, MxFailedAuthenticationException, java.rmi.RemoteException {
        try {
            ref.invoke(this, MxDTFImpl_Stub.runAToolMethod, new java.lang.Object[] { arg0, arg1, new Long(arg2), arg3 }, 8521494775207744847L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTargetException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean serverRegister(String arg0, String arg1, String arg2, boolean arg3, long arg4, byte[] arg5) throws MxInvalidObjectNameException, MxSshFailedException, MxFailedAuthenticationException, IOException, java.rmi.RemoteException {
        try {
            // Two primitives are boxed here, the boolean to Boolean and the long to Long, and the
            // array order must match the Class array used to resolve serverRegisterMethod.
            return ((Boolean) ref.invoke(this, MxDTFImpl_Stub.serverRegisterMethod, new java.lang.Object[] { arg0, arg1, arg2, new Boolean(arg3), new Long(arg4), arg5 }, 9045509526520699533L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (MxInvalidObjectNameException e) {
            throw e;
        } catch (MxSshFailedException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
