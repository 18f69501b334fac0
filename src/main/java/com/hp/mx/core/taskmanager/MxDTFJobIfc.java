package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEventListener;

/**
 * Remote interface of the job that runs a command task through the DTF. The DTF sends the job
 * the status events of the running tool, as the job and of each target, through processEvent.
 */
public interface MxDTFJobIfc extends MxJobIfc, MxEventListener
{
}
