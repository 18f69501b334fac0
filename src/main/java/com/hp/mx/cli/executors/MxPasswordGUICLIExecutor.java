package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.gui.MxPasswordGui;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Concrete implementation object for the CLIExecutor class handling the 
 * mxpassword  with no parameters
 */
public class MxPasswordGUICLIExecutor extends MxPasswordCLIExecutor {

	/**
	 * Tracer information...
	 */
	private static final String TRACER_NAME = 
		"MxPasswordGUICLIExecutor"; //$NON-NLS-1$

	private static final MxTracer DEBUG =
		new MxTracer(MxPasswordGUICLIExecutor.class);

	/**
	 * Executes the GUI Utility for managing Passwords
	 */
	public void execute()
	throws MxException {
		final String METHOD_NAME =
			"execute()";
		DEBUG.enter(METHOD_NAME);
		
		// The GUI is started with a single empty argument.
		String[] args = {""}; //$NON-NLS-1$
		
		// Runs in this thread; the trace exit is logged once main returns.
		MxPasswordGui.main(args);

		DEBUG.exit(METHOD_NAME);
	}
}
