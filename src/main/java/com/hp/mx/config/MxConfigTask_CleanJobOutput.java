/*
 * Clears the job output directory, the expanded OUTPUT path, when the task is unconfigured.
 * isConfigured is true only if that directory exists and has at least one entry, that is, while
 * there is output to clean. unconfigure deletes each entry with a recursive depth-first delete and
 * returns false if any entry could not be removed. configure, update and checkConfig do nothing
 * and return true. The output directory itself is never removed here, only its contents.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Delete the content of the output directory
 */
public class MxConfigTask_CleanJobOutput extends MxConfigurableTask {

	private static final MxTracer DEBUG = new MxTracer(MxConfigTask_CleanJobOutput.class);

	public static final String DESCRIPTION = rb.getString("outpCleanUp");

	public MxConfigTask_CleanJobOutput() {
		super();
	}

	private static File getOutputDirectory() {
		// The path is looked up through MxPathProperty on every call rather than kept in a field.
		String outputDirName = MxPathProperty.getExpandedPath("OUTPUT").getPath();
		return new File(outputDirName);
	}

	/** 
	 * @see com.hp.mx.config.MxConfigurableTask#update()
	 */
	public boolean update() throws MxConfigException {
		return true;
	}

	/** 
	 * @see com.hp.mx.config.MxConfigurableTask#isConfigured()
	 */
	public boolean isConfigured() {
		final String METHOD_NAME = "isConfigured";
		DEBUG.enter(METHOD_NAME);
		boolean result = true;
		File outDir = getOutputDirectory();
		if (!outDir.exists()) {
			result = false;
		} else {
			File[] contents = outDir.listFiles();
			// An existing but empty directory counts as not configured, because there is nothing
			// to clean.
			result = contents.length > 0;
		}
		DEBUG.exit(METHOD_NAME);
		return result;
	}

	/** 
	 * @see com.hp.mx.config.MxConfigurableTask#checkConfig()
	 */
	public boolean checkConfig() throws MxConfigException {
		return true;
	}

	/** 
	 * @see com.hp.mx.config.MxConfigurableTask#unconfigure()
	 */
	public boolean unconfigure() throws MxConfigException {
		final String METHOD_NAME = "unconfigure";
		DEBUG.enter(METHOD_NAME);
		File outDir = getOutputDirectory();
		boolean success = true;
		if (outDir.exists()) {
			File[] contents = outDir.listFiles();
			// Deletion continues after a failure so that as many entries as possible are removed,
			// but any single failure makes the result false.
			for (int i=0;i<contents.length;i++) {
				File dir = contents[i];
				if (!delete(dir))
					success = false;
			}
		}
		DEBUG.exit(METHOD_NAME);
		return success;
	}

	/** 
	 * @see com.hp.mx.config.MxConfigurableTask#getDescription()
	 */
	public String getDescription() {
		return DESCRIPTION;
	}

	/** 
	 * @see com.hp.mx.config.MxConfigurableTask#configure()
	 */
	public boolean configure() throws MxConfigException {
		return true;
	}

	/**
	 * Children are deleted before their directory because File.delete fails on a non-empty
	 * directory. A path that does not exist counts as success. Example: directory a holds files x
	 * and y, and x cannot be deleted. A warning is logged for x, y is removed, a is left in place,
	 * and false is returned.
	 */
	private boolean delete(File fileOrDir) {
		final String METHOD_NAME = "delete(File)";
		DEBUG.enter(METHOD_NAME);
		boolean success = true;
		if (fileOrDir.exists()) {
			if (!fileOrDir.isFile()) {
				File[] contents = fileOrDir.listFiles();
				for (int i=0;i<contents.length;i++) {
					File dir = contents[i];
					if (!delete(dir))
						success = false;
				}
				// Skipped when any child failed, since the directory would still not be empty and
				// its delete could only fail.
				if (success) {
					boolean result = fileOrDir.delete();
					if (!result) {
						StringBuffer msg = new StringBuffer();
						msg.append(rb.getString("cannotRemoveDir"));
						msg.append(fileOrDir.getAbsolutePath());
						myLogger.warn(msg.toString());
						success = false;
					}
				}
			} else {
				boolean result = fileOrDir.delete();
				if (!result) {
					StringBuffer msg = new StringBuffer();
					msg.append(rb.getString("cannotRemoveFile"));
					msg.append(fileOrDir.getAbsolutePath());
					myLogger.warn(msg.toString());
					success = false;
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		return success;
	}

}
