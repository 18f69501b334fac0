/*
 * Contract for identification plugins, which are created by class name and run in turn against
 * each node.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MxNode;

public interface IdentifierIfc
{
	public void setThreadIdentifier(String myThreadIdentifier);
	
	/**
	 * Results are recorded in the shared identification data, from which the highest-scoring guess
	 * is later chosen.
	 */
	public void identifyNode(MxNode inputObj, DeviceIdentificationData idStateInfoObj);
	
	/**
	 * Null or blank returns are ignored when unique identifiers are collected.
	 */
	public String  getUniqueIdentifierFromSystem(MxNode inputObj, DeviceIdentificationData idStateInfoObj);

	public void gatherBasicDataFromSystem(MxNode inputObj);
	
}
