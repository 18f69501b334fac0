/*
 * Reads the tool configuration XML file named with -f, the only option this command accepts.
 * execute runs the base execute and then updateToolsFromXMLFile.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
* MxToolScanCLIExecutor scans the tool configuration XML file and updates the MXP
* with the tools
**/
public class MxToolScanCLIExecutor extends MxToolCLIExecutor
{
	private static final String TRACER_NAME = "MxToolScanCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(MxToolScanCLIExecutor.class);

	// ----------------------------------------------------------------------------
  	/**
	Updates the tools from the XML file
	**/
	public void execute () throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		super.execute();
		// Runs after the base execute. The returned tool collection is not used here, unlike the
		// remove command, which turns it into tool names.
		updateToolsFromXMLFile();

		DEBUG.exit(METHOD_NAME);
	}


	// ----------------------------------------------------------------------------
	/**
	Validates if arguments are present and valid
	**/
	public void validate() throws MxMissingOptionException,
								  MxUnexpectedOptionException
	{
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		// The XML file is the only option checked, since it is the only input assignArgumentValue
		// accepts.
		checkVariableSet( myXMLFileStream, true, 'f' );

		DEBUG.exit(METHOD_NAME);
	}

	// ----------------------------------------------------------------------------
	/**
	Assigns the argument value
	**/
	public void assignArgumentValue(int option, String value) throws MxException
	{
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		// Only 'f' is accepted; any other option code throws MxInvalidOptionException with the
		// code cast to char.
		switch(option)
		{
			case 'f':
				setXMLFileReader(value);
				break;

			default:
				MxInvalidOptionException e =
				new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

}
