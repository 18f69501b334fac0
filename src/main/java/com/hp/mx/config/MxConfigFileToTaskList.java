package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * * This class takes a file and builds a MxConfigTaskList out of it.
 *
 */
public class MxConfigFileToTaskList extends MxConfigTaskListBuilder {
	
	/**
	 * Debug tracer.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxConfigFileToTaskList.class);	
	
    /**
     * File to read and build task list out of
     */
    private File myFile = DEFAULT_FILE;
    
    /** Default properties filename */
    public static final String DEFAULT_FILENAME = "initconfig.properties";
    
    /** Default path */
    public static final File DEFAULT_PATH = MxPathProperty.getExpandedPath("CONFIG");
    
    /** Default file */
    public static final File DEFAULT_FILE = new File(DEFAULT_PATH, DEFAULT_FILENAME);
    
    
    /** Regex for splitting on equals, space, or colon */
    public final static String EQUALS = "[:= ]";
    
    /** Comment prefix **/
    public final static String COMMENT1 = "#";
    
    /** Comment prefix **/
    public final static String COMMENT2 = "//";
    
    
    /**
     * Builds the task list.
     * @exception MxConfigException configuration exception
     */
    public void buildTaskList() throws MxConfigException {
		final String METHOD_NAME = "buildTaskList()";
		DEBUG.enter(METHOD_NAME);
		
		DEBUG.log("Input file is : " + myFile);
		
		FileReader fread  = null;
		BufferedReader buf = null;
		try {
		    fread = new FileReader(myFile);
		    buf = new BufferedReader(fread);
		    
		    String line = null;
		    while((line = buf.readLine()) != null) {
			DEBUG.log("Parsing line: " + line);
			
			if (line.trim().startsWith(COMMENT1)) {
			    DEBUG.log("Comment.");
			} else if (line.trim().startsWith(COMMENT2)) {
			    DEBUG.log("Comment.");
			} else if (line.trim().equals("")) {
			    DEBUG.log("Comment.");
			} else {
			    // The line is split at the first ':', '=' or space, together with any spaces around
			    // it, so "a.B = 3" gives class "a.B" and right side "3".
			    // A class name must not contain any of these separators.
			    String[] token = line.trim().split("\\s*" + EQUALS + "\\s*", 2);
			    String className  = token[0];
			    // 4 is the level used when no value is given or the value does not parse.
			    int configLevel = 4;
			    if (2 == token.length) { // we found 'something' on right hand side
				try {
				    configLevel = Integer.parseInt(token[1]);
				} catch (Exception e) {
				    // ignore.
				    configLevel = 4;
				}
			    }
			    
			    DEBUG.log("Class name : " + className);
			    DEBUG.log("Task level : " + configLevel);
			    
			    // The class must have a public no-argument constructor and be a
			    // MxConfigurableTask; otherwise this throws and the whole build fails.
			    Class clazz = Class.forName(className);
			    MxConfigurableTask task = (MxConfigurableTask) clazz.newInstance();
			    task.setLevel(configLevel);
			    // myTaskList is read directly rather than through getTaskList(), so it must
			    // already be set or this throws NullPointerException.
			    this.myTaskList.add(task);
			    DEBUG.log("Added the task");
			}
		    }
		} catch (ClassNotFoundException e) {
		    DEBUG.exception(e);
		    DEBUG.exit(METHOD_NAME);
		    // This is wrapped by the String constructor, so the message text becomes the
		    // substitution parameter.
		    throw new MxConfigException(e.getLocalizedMessage());
		} catch (Exception e) {
		    DEBUG.exception(e);
		    DEBUG.exit(METHOD_NAME);
		    throw new MxConfigException(e);
		} finally {
		    try {
			if (null != buf) {
			    // Closing buf also closes fread; the second close is harmless.
			    buf.close();
			}
			if (null != fread) {
			    fread.close();
			}
		    } catch (IOException e) {
			DEBUG.log("IGNORED exception:");
			DEBUG.exception(e);
		    }
		}
		DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Set the file
     * @param file file to set
     **/
    public void setFile(File file) {
    	this.myFile = file;
    }
    
    /**
     * Set the file
     * @param file file to set
     **/
    public void setFile(String file) {
    	this.myFile = new File(file);
    }
    
    /*
     * getFile
     * @return input file for this instance 
     **/
    public File getFile() {
    	return this.myFile;
    }
}
