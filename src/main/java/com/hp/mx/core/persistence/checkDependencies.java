/*
 * Ant condition that tells whether Hibernate mapping files need regenerating. eval requires all
 * four directory and extension settings, then lists regular .java files in the source directory
 * that contain "@hibernate". It maps each of those names from the source glob to the target glob
 * and asks SourceFileScanner which of them are newer than their targets, or have none. The
 * condition is true if at least one such file is found. A source directory that cannot be listed
 * yields false.
 */
package com.hp.mx.core.persistence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.condition.Condition;
import org.apache.tools.ant.util.GlobPatternMapper;
import org.apache.tools.ant.util.SourceFileScanner;

/**
 * A task that sets a flag when the build is necessary based on source file changes
 * 
 *
 */
public class checkDependencies extends Task implements Condition {

	private String targetDirectory = null;
	private String sourceDirectory = null;
	private String sourceExtension = null;
	private String targetExtension = null;
	private boolean rebuild = false;
	private boolean debug = false;

	public void setDebug(String bool) {
		// Only "true" in any letter case enables it; a null argument throws.
		debug = bool.equalsIgnoreCase("true");
	}
	
	public void setTargetDir(String tDir) {
		this.targetDirectory = tDir;
	}
	
	public void setSourceDir(String sDir) {
		this.sourceDirectory = sDir;
	}
	
	public void setSourceExt(String srcSuffix) {
		this.sourceExtension = srcSuffix;
	}
	
	public void setTargetExt(String tgtSuffix) {
		this.targetExtension = tgtSuffix;
	}

	/* (non-Javadoc)
	 * @see org.apache.tools.ant.taskdefs.condition.Condition#eval()
	 */
	public boolean eval() throws BuildException {
		if (targetDirectory == null || sourceDirectory == null || 
				sourceExtension == null || targetExtension == null) {
			throw new BuildException("All of the following must be set: source directory\n" +
					"target directory\nsource extension\ntarget extension");
		}
		// The result is kept in the rebuild field as well as being returned.
		this.rebuild = checkTimes(sourceDirectory,targetDirectory);
		return rebuild;
	}

	private boolean checkTimes(String sourceDirectory, String targetDirectory) 
		throws BuildException {
		// For each source file in directory find the target file
		File f = new File(sourceDirectory);
		FilenameFilter fnf = new HibernateFileFilter();
		// list returns null when the directory does not exist or cannot be read.
		String fileList[] = f.list(fnf);
		if (fileList == null) {
			// Returning false, because there must be something wrong with the build
			// so we don't want to take any action
			return false;
		}
		System.err.println("Files found: " + fileList.length);
		File src = new File(sourceDirectory);
		File dest = new File(targetDirectory);
		return scanDir(src,dest,fileList);
	}
	
	protected boolean scanDir(File srcDir, File destDir, String files[]) {
		GlobPatternMapper m = new GlobPatternMapper();
		// With "*.java" and "*.hbm.xml", Foo.java maps to Foo.hbm.xml in the target directory.
		m.setFrom(this.sourceExtension);
		m.setTo(this.targetExtension);
		SourceFileScanner sfs = new SourceFileScanner(this);
		// Keeps only the sources whose mapped target is missing or older than the source.
		File newFiles[] = sfs.restrictAsFiles(files, srcDir, destDir, m);
		System.err.println("Files changed: " + newFiles.length);
		return newFiles.length > 0;
	}
	
	/**
	 * Runs the condition once with fixed directories and extensions and prints the result; a
	 * Project is attached first because the scanner is built from this task.
	 */
	public static void main(String [] args) {
		checkDependencies pr = new checkDependencies();
		pr.setSourceDir("C:/develop/nimbus2/src/com/hp/mx/core/persistence/databean");
		pr.setTargetDir("C:/develop/nimbus2/target/classes/com/hp/mx/core/persistence/databean");
		pr.setDebug("true");
		pr.setSourceExt("*.java");
		pr.setTargetExt("*.hbm.xml");
		pr.setProject(new Project());
		boolean test = pr.eval();
		System.err.println("Build: " + test);
		System.exit(0);
	}
	
	private static class HibernateFileFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return check(new File(dir,name));
		}
		/**
		 * Searches through a .java file to find hibernate metadata.
		 * 
		 * @param in - The file to search
		 * @return - True if the file contains the string "@hibernate".
		 */
		private boolean check(File in) {
			boolean hibernateFile = false;
			BufferedReader bfr = null;
			try {
				// The name is checked first, so no other file is opened.
				if (in.getName().endsWith(".java") && in.isFile()) {
					bfr = new BufferedReader(new FileReader(in));
					String line = null;
					do {
						line = bfr.readLine();
						// Stops at the first line containing the marker; a read error prints a
						// trace and leaves the file rejected.
						if (line != null && line.indexOf("@hibernate") > -1) {
							bfr.close();
							hibernateFile = true;
							break;
						}
					} while (line != null);
					bfr.close();
				}
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (java.io.IOException ioe) {
				ioe.printStackTrace();
			}
			finally {
				if (bfr != null) {
					try {
						bfr.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return hibernateFile;
		}		
	}
}
