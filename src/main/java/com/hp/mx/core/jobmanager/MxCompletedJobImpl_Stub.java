/*
 * Client-side proxy for a remote MxJobIfc object: every interface method packs its arguments into
 * an Object array and forwards them through the RemoteRef held by RemoteStub, then casts or
 * unboxes the reply. A static initializer looks up, by reflection, one java.lang.reflect.Method
 * per interface method before any call can run, and each call hands its Method and a fixed long
 * hash to ref.invoke. Every method uses the same exception pattern: runtime and declared
 * exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxCompletedJobImpl_Stub
        extends RemoteStub implements MxJobIfc
{
    /**
     * Fixed serialization version, so a serialized proxy only reads back into a class that
     * declares the same value.
     */
    private static final long serialVersionUID = 2;
    /**
     * Filled once by the static initializer and shared by every instance; each field is passed as
     * the method identity to ref.invoke.
     */
    private static Method $method_cancel_0;
    private static Method $method_execute_1;
    private static Method $method_getJob_2;
    private static Method $method_getJobID_3;
    private static Method $method_getTargetStatus_4;
    private static Method $method_getTargetStatus_5;
    private static Method $method_hasPermission_6;
    private static Method $method_listTargetStatuses_7;
    private static Method $method_setJobID_8;
    /**
     * Lazily filled Class caches: the conditional expressions below load a class only while its
     * field is still null, so each class name is resolved at most once.
     */
    static Class class$com$hp$mx$core$taskmanager$MxJobIfc;
    static Class class$com$hp$mx$core$objectmodel$MxObjectID;
    static Class class$java$lang$String;

    /**
     * If MxJobIfc lacks any of these nine signatures, getMethod throws NoSuchMethodException,
     * which becomes NoSuchMethodError, so the class fails to initialize instead of failing later
     * on one call.
     */
    static
    {
        try
        {
            // cancel takes a primitive boolean, so Boolean.TYPE is the parameter type rather than
            // Boolean.class.
            $method_cancel_0 = (
                    class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                            classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("cancel",
                    new Class[]{Boolean.TYPE});
            $method_execute_1 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("execute",
                    new Class[0]);
            $method_getJob_2 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJob",
                    new Class[0]);
            $method_getJobID_3 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJobID",
                    new Class[0]);
            // The two getTargetStatus overloads are told apart only by their parameter type,
            // MxObjectID here and String in the next lookup.
            $method_getTargetStatus_4 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus",
                    new Class[]{class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID =
                            classForName("com.hp.mx.core.objectmodel.MxObjectID"))});
            $method_getTargetStatus_5 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus",
                    new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                            classForName("java.lang.String"))});
            $method_hasPermission_6 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("hasPermission",
                    new Class[0]);
            $method_listTargetStatuses_7 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("listTargetStatuses",
                    new Class[0]);
            $method_setJobID_8 = (class$com$hp$mx$core$taskmanager$MxJobIfc != null ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc =
                    classForName("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("setJobID",
                    new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                            classForName("java.lang.String"))});
        } catch (NoSuchMethodException e)
        {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RemoteRef kept by RemoteStub becomes the protected field ref that every method below
     * invokes through.
     */
    public MxCompletedJobImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public void cancel(boolean flag) throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException
    {
        try
        {
            // The primitive flag is boxed into a Boolean because invoke takes an Object array; the
            // long constant is the method hash passed along with the call.
            ref.invoke(this, $method_cancel_0, new Object[]{new Boolean(flag)}, 2881294572453065962l);
        } catch (RuntimeException e)
        {
            // RuntimeException must be caught before the final Exception clause, otherwise it
            // would be wrapped in UnexpectedException instead of reaching the caller unchanged.
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (MxInvalidJobIDException e)
        {
            throw e;
        } catch (MxFailedAuthenticationException e)
        {
            throw e;
        } catch (Exception e)
        {
            // UnexpectedException extends RemoteException, so a checked exception the interface
            // does not declare still reaches the caller as a declared type.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ClassNotFoundException becomes the unchecked NoClassDefFoundError, so this helper can be
     * called inside the field expressions of the static initializer without a try block.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void execute() throws MxFailedWebLaunchException, MxInvalidTargetException, MxFailedAuthenticationException, RemoteException
    {
        try
        {
            // Methods without parameters pass null instead of an empty argument array.
            ref.invoke(this, $method_execute_1, null, -8626869959499102794l);
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (MxFailedWebLaunchException e)
        {
            throw e;
        } catch (MxInvalidTargetException e)
        {
            throw e;
        } catch (MxFailedAuthenticationException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxJob getJob() throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getJob_2, null, 8217949414641846440l);
            // The reply arrives as Object; a reply of another type throws ClassCastException
            // inside the try, which the RuntimeException clause rethrows as is.
            return (MxJob) result;
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getJobID() throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getJobID_3, null, -800568240198621848l);
            return (String) result;
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTargetStatus getTargetStatus(MxObjectID id) throws MxInvalidTargetException, RemoteException
    {
        try
        {
            // The id is sent as the single element of the argument array, matching the
            // one-parameter Method found for the MxObjectID overload.
            Object result = ref.invoke(this, $method_getTargetStatus_4, new Object[]{id}, 1494753151633095044l);
            return (MxTargetStatus) result;
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (MxInvalidTargetException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTargetStatus getTargetStatus(String name) throws MxInvalidTargetException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getTargetStatus_5, new Object[]{name}, 950750700715117084l);
            return (MxTargetStatus) result;
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (MxInvalidTargetException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean hasPermission() throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_hasPermission_6, null, -6619334900806035355l);
            // Primitive results come back boxed, so the Boolean is unwrapped before returning.
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTargetStatus[] listTargetStatuses() throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_listTargetStatuses_7, null, 4570340033651832322l);
            // The whole array travels as one Object and is cast back to MxTargetStatus[] here.
            return (MxTargetStatus[]) result;
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setJobID(String jobID) throws RemoteException
    {
        try
        {
            // No result is read for this void method; only exceptions from the remote side reach
            // the caller.
            ref.invoke(this, $method_setJobID_8, new Object[]{jobID}, -1340784837604864518l);
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
