package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class MxConfigTask_CheckKernelParams extends MxConfigurableTask {

	private static final MxTracer DEBUG = new MxTracer(MxConfigTask_CheckKernelParams.class);

	public static final String DESCRIPTION = rb.getString("checkKernelParam");

	public MxConfigTask_CheckKernelParams() {
		super();
	}

	/**
	 * Returns true when the checkkernelparams script is absent, so a missing script never blocks
	 * configuration.
	 */
	public boolean checkConfig() throws MxConfigException {
		boolean retval = true;
		boolean kernelParmErr = false;
		try {
			File lbinPath = MxPathProperty.getExpandedPath("LBIN");
			File checkKCParmsFile = new File(lbinPath, "checkkernelparams");
			if (checkKCParmsFile.exists()) {
				Runtime rt = Runtime.getRuntime();
				String command = checkKCParmsFile.getAbsolutePath();
				DEBUG.log("Executing : " + command);
				// The exit status is read before the output is drained; a script writing more than
				// the pipe buffer holds could stall in waitFor.
				Process process = rt.exec(command);
				process.waitFor();
				int exitval = process.exitValue();

				// Exit 0 passes, 2 fails quietly, 1 fails and also raises checkKernelParamErr
				// after output is logged, any other code fails with a warning.
				switch (exitval) {
				case 0:
					retval = true;
					break;
				case 1:
					kernelParmErr = true;
					// falls through
				case 2:
					retval = false;
					break;
				default:
					myLogger
							.warn(rb.getString("unexpectedCode") + exitval);
					retval = false;
					break;
				}
				// Standard output is logged fully before standard error, so lines from the two
				// streams are not interleaved in the log.
				BufferedReader[] stdin = {
						new BufferedReader(new InputStreamReader(process
								.getInputStream())),
						new BufferedReader(new InputStreamReader(process
								.getErrorStream())) };
				for (int i = 0; i < stdin.length; i++) {
					String stdinLine = null;
					while ((stdinLine = stdin[i].readLine()) != null) {
						myLogger.info(stdinLine);
					}
				}
			} else {
				myLogger.info(rb.getString("kernelParamNotCheck"));
			}
		} catch (Exception e) {
			throw new MxConfigException(e);
		}
		// Thrown only after the script output has been logged, so the details precede the error in
		// the log.
		if(kernelParmErr) {
			throw new MxConfigException(rb.getString("checkKernelParamErr"));
		}
		return retval;
	}

	public boolean configure() throws MxConfigException {
		return true;
	}

	public boolean unconfigure() throws MxConfigException {
		return true;
	}

	public boolean update() throws MxConfigException {
		return configure();
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	public boolean isConfigured() {
		final String METHOD_NAME = "isConfigured()";
		DEBUG.enter(METHOD_NAME);
		MxConfigTask_SetupPropertyFile setupProp = new MxConfigTask_SetupPropertyFile();
		DEBUG.exit(METHOD_NAME);
		// Reports the property file setup state rather than anything about kernel parameters.
		return setupProp.isConfigured();
	}

}
