package com.hp.mx.portal.help;

import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/*=============================================================
 * Title:         MxCreateMasterHelp
 *
 * Description:   This class runs the Ant help build targets on the Master Help.
 *
 *=============================================================
 */
public class MxCreateMasterHelp {

	/**
	 * This is the main Ant Project object.
	 */
	private Project 				project			= null;

	/**
	 * This ant target.
	 */
	private String 					targetName		= "";

	/**
	 * Locale string passed to the Ant build.
	 */
	private String					locale			= "";

	/**
	 * Debug subsystem.
	 */
	private static final DebugSubsystem		myDebug		= new DebugSubsystem(MxCreateMasterHelp.class);

	/**
	 * Empty constuctor.
	 */
	public MxCreateMasterHelp() {
		// Empty constuctor.
	}

	/**
	 * Initializes ant's <code>Project</code> object.
	 *
	 * @param	locale	The locale passed to the build as zd.lang.
	 */
	public void initialize( String locale ) {

		// When parsing fails, the error is only logged and the project keeps whatever state it
		// reached. Later target runs then fail on the unparsed project.
		String METHOD_NAME	= "initialize()";
		myDebug.enter( METHOD_NAME );

		// Set the locale.
		this.setLocale( locale );

		// Create a project.
		project = new Project();
		// init() must run before properties or build files are used on a new Project.
		project.init();

		// Add logging.
		project.addBuildListener( new DefaultLogger() );

		try {
			// Get the build.xml file.
			File buildFile = MxPathProperty.getExpandedFilePath( "WEBAPP", "mxhelp" +
														        File.separator + "mxportal" +
														        File.separator + "build.xml" );
			// The locale has to be set as a property before the build file is parsed so that it is
			// available to the build.
			project.setProperty( "zd.lang", locale );

			// Parse the build.xml file.
		    ProjectHelper helper = ProjectHelper.getProjectHelper();
		    helper.parse( project, buildFile );

	    	myDebug.exit( METHOD_NAME );

		}
		catch ( Throwable e ) {
	    	myDebug.log( 10, "Failing in " + METHOD_NAME + " with this exception: " + e );
	    	myDebug.exit( METHOD_NAME );
		}

	}

	/**
	 * Call Ant to run the makesite, mergeindex and xform targets on the Master Help.
	 */
	public void createMergedHtml() {

		// This requires initialize to have run first, since project is null until then.
		String METHOD_NAME	= "createMergedHtml()";
		myDebug.enter( METHOD_NAME );

		myDebug.log( 10, "Now running " + METHOD_NAME + " for " + this.getLocale() );

	    // Run makesite.
	   	this.executeMakesite();

	    // Run mergeindex.
	   	this.executeMergeIndex();

	    // Run xform.
	   	this.executeXform();

		myDebug.exit( METHOD_NAME );

	}

	/**
	 * Run makesite target.
	 */
	private void executeMakesite() {

		String METHOD_NAME	= "executeMakesite()";
		myDebug.enter( METHOD_NAME );

		// Run makesite target.
		this.targetName = "makesite";
  		// The success message is logged only when executeTarget returns without throwing.
  		project.executeTarget( this.targetName );
		myDebug.log( 10, "Successfully ran " + METHOD_NAME + " for " + this.getLocale() );

		myDebug.exit( METHOD_NAME );

	}

	/**
	 * Run merge index target.
	 */
	private void executeMergeIndex() {

		String METHOD_NAME	= "executeMergeIndex()";
		myDebug.enter( METHOD_NAME );

		// Run mergeindex target.
		this.targetName = "mergeindex";
  		project.executeTarget( this.targetName );
		myDebug.log( 10, "Successfully ran " + METHOD_NAME + " for " + this.getLocale() );
		myDebug.exit( METHOD_NAME );

	}

	/**
	 * Run xform target.
	 */
	private void executeXform() {

		String METHOD_NAME	= "executeXform()";
		myDebug.enter( METHOD_NAME );

		// Run xform target.
		this.targetName = "xform";
	  	project.executeTarget( this.targetName );
		myDebug.log( 10, "Successfully ran " + METHOD_NAME + " for " + this.getLocale() );
		myDebug.exit( METHOD_NAME );

	}

	/**
	 * Get the locale.
	 *
	 * @return String With the locale.
	 */
	private String getLocale() {
		return this.locale;
	}

	/**
	 * Set the locale.
	 *
	 * @param	szLocale	A string with the locale.
	 */
	private void setLocale( String szLocale ) {
		this.locale = szLocale;
	}

}
