/*
 * Wraps standard output and standard error in auto-flushing PrintWriters created once per instance
 * and shared through the getters. shutdown closes both and drops the references, so the getters
 * return null afterwards.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

/** A facade holding the standard output and error writers
 */
public class MxServiceFacade {
	private static final String
		TRACER_NAME	= "MxServiceFacade";

	static Class cachedClass;

	private static final MxTracer DEBUG = new MxTracer( cachedClass != null ? cachedClass :
			(cachedClass = classForName("com.hp.mx.cli.utilities.MxServiceFacade")));

	protected PrintWriter myOutPrintWriter;
	protected PrintWriter myErrPrintWriter;

	public MxServiceFacade() {
		super();

		myOutPrintWriter = new PrintWriter(System.out, true);
		myErrPrintWriter = new PrintWriter(System.err, true);
	}

	public PrintWriter getOutPrintWriter() {
		return myOutPrintWriter;
	}

	public PrintWriter getErrPrintWriter() {
		return myErrPrintWriter;
	}

	public void shutdown() {
		final String METHOD_NAME = "shutdown()";

		DEBUG.enter(METHOD_NAME);
		// Closing these writers also closes System.out and System.err, so nothing else in the
		// process can print to them after shutdown.
		myOutPrintWriter.close();
		myErrPrintWriter.close();
		myOutPrintWriter = null;
		myErrPrintWriter = null;
		DEBUG.exit(METHOD_NAME);
	}


	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			//Rethrow as NoClassDefFoundError
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
