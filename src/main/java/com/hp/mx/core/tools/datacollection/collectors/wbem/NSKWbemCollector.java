package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * WBEM collector for NSK devices. It only sets the platform types and loads the NSK collection
 * values once.
 */
public class NSKWbemCollector extends WBEMCollector implements CollectorConstants{
	// the parser used to load the DataCollection table
	private WbemCollectorParser parser;

	/**
	 * name used for tracing
	 */
	private static final String TRACER_NAME = "NSKCollector";

	/**
	 * debug object
	 */
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	public  void determinePlatform( String prof ){
		dbg.enter( "NSKWbemCollector.determinePlatform()" );
		//get collector Table.
		collectionTable = CollectionTable.getInstance();

		// specifies the platform type of the specific collector
		platformType = 4;

		// specifies the platform type used by the data mapper. Data mapper doesn't need
		// to know a collector's subtypes, so sub types are consolidated into one platform
		// type.
		mapperPlatform = 7;

		// The NSK hash is loaded only while it is empty, so repeated collections reuse the table
		// that is already loaded.
		if ( collectionTable.isNskWbeMHashEmpty() ){
			// create a parser and load collection table
			parser = new WbemCollectorParser();

			// This uses platformType 4, which is set just above. Reordering these lines would load
			// the values for the wrong platform.
			parser.loadWBeMValues( prof, platformType );

			dbg.log( 10, " NSK WBEM values loaded" );

		}else{
			dbg.log( 10, " NSK  WBEM values has already been loaded (in a previous WBEM DC)" );
		}

		// The trace name here differs from the enter name used at line 480.
		dbg.exit( "WBEMCollector.determinePlatform()" );
	}

	public void cleanUp(){
	}
}
