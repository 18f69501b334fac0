/*
 * Checked exception carrying a message plus an integer error code.
 */
package com.hp.mx.core.utilities.wbem;

public class MxWBEMException extends Exception
{
	int err=0;
	public MxWBEMException(String error, int errcode)
	{
		super(error);
		err=errcode;
	}
	public int getErrCode(){ return (err);}
}
