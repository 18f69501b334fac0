package com.hp.mx.core.taskmanager;

/**
 * Remote interface of the job that runs a web-launch task through the web launch handler of the
 * client session.
 */
public interface MxWLAJobIfc extends MxJobIfc
{
}
