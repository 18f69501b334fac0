package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;

import java.rmi.RemoteException;

/**
 * Remote interface of the job that runs a command task through the DTF. The DTF sends the job
 * the status events of the running tool, as the job and of each target, through processEvent.
 */
public interface MxDTFJobIfc extends MxJobIfc, MxEventListener
{
    /**
     * Declared here as well, in a remote interface, so that the DTF can call it on a job that is
     * exported without a pre-made stub.
     */
    public void processEvent(MxEvent event) throws RemoteException;
}
