/*
 * Runs the checkkernelparams script from the LBIN directory, when it exists, as a precondition
 * check and maps the script's exit status onto the task result. The script's standard output and
 * standard error are copied to the task logger, and standard error is read on a separate thread.
 * configure, unconfigure and update change nothing and return true, and isConfigured delegates to
 * MxConfigTask_SetupPropertyFile.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MxConfigTask_CheckKernelParams extends MxConfigurableTask {

	private static final MxTracer DEBUG = new MxTracer(MxConfigTask_CheckKernelParams.class);

	public static final String DESCRIPTION = rb.getString("checkKernelParam");

	public MxConfigTask_CheckKernelParams() {
		super();
	}

	public boolean checkConfig() throws MxConfigException {
		boolean retval = true;
		// Set only for exit status 1, so that case throws after the try block with the
		// kernel-parameter message instead of returning false.
		boolean kernelParmErr = false;
		try {
			File lbinPath = MxPathProperty.getExpandedPath("LBIN");
			File checkKCParmsFile = new File(lbinPath, "checkkernelparams");
			// When the script is absent, the check is skipped with an info message and retval
			// stays true.
			if (checkKCParmsFile.exists()) {
				Runtime rt = Runtime.getRuntime();
				String command = checkKCParmsFile.getAbsolutePath();
				DEBUG.log("Executing : " + command);
				// The output is drained before the exit status is read, so a script writing more
				// than the pipe buffer holds does not stall in waitFor.
				Process process = rt.exec(command);
				// Standard output is logged fully before standard error, so lines from the two
				// streams are not interleaved in the log; standard error is collected meanwhile.
				final BufferedReader[] stdin = {
						new BufferedReader(new InputStreamReader(process
								.getInputStream())),
						new BufferedReader(new InputStreamReader(process
								.getErrorStream())) };
				// Filled only by the drain thread. The main thread reads it only after join, which
				// makes the added lines visible to it.
				final List<String> errLines = new ArrayList<String>();
				Thread errDrain = new Thread() {
					public void run() {
						try {
							String errLine = null;
							while ((errLine = stdin[1].readLine()) != null) {
								errLines.add(errLine);
							}
						} catch (IOException e) {
							DEBUG.log("Error reading standard error : " + e);
						}
					}
				};
				errDrain.start();
				String stdinLine = null;
				while ((stdinLine = stdin[0].readLine()) != null) {
					myLogger.info(stdinLine);
				}
				errDrain.join();
				for (int i = 0; i < errLines.size(); i++) {
					myLogger.info(errLines.get(i));
				}
				process.waitFor();
				int exitval = process.exitValue();

				// Exit 0 passes, and 2 simply fails. 1 marks a kernel parameter error and falls
				// through to 2's failure. Any other code is logged as unexpected and fails.
				// Example: exit 1 sets kernelParmErr and retval to false, so checkConfig then
				// throws rather than returning.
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
			} else {
				myLogger.info(rb.getString("kernelParamNotCheck"));
			}
		} catch (Exception e) {
			throw new MxConfigException(e);
		}
		// Thrown outside the try block, so the generic catch does not wrap it a second time.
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
		// The kernel check counts as configured whenever the property-file setup task reports that
		// it is configured.
		return setupProp.isConfigured();
	}

}
