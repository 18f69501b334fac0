package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Process-wide singleton. The handler list and the type table are static and are filled once from
 * the XML plug-in files.
 */
public class RelationshipsPlugInParser {
	public DebugSubsystem myDebug = new DebugSubsystem( RelationshipsPlugInParser.class );
	private static ArrayList ourListOfHandlers = new ArrayList();
	private static Hashtable ourNodeRelationshipTypes = new Hashtable();
	private static RelationshipsPlugInParser ourRelationshipTypes = null;

	private RelationshipsPlugInParser () {
		// Loads only when the list is empty. If no handlers were found, a later construction would
		// try again, but getDefaultManager constructs only once.
		if ( ourListOfHandlers.isEmpty() )
			loadPlugInFiles();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance and load the files only
	 * once.
	 */
	public synchronized static RelationshipsPlugInParser getDefaultManager() {
		if ( null == ourRelationshipTypes )
			ourRelationshipTypes = new RelationshipsPlugInParser();

		return ourRelationshipTypes;
	}

/*******************************************************************************************
 * This assumes that ourListOfHandlers is empty
 * and the types table is also empty
 ******************************************************************************************* */
	private synchronized void loadPlugInFiles() {
	   	ResourceBundle ksTranslatedText = null;

	    try {
	    	if (DebugOutput.debugEnabled )
	    		myDebug.log( 10, "Loading Association/node relationship plug in files." );

	    	File mxPollingFilesDir      = MxPathProperty.getExpandedPath( "NODERELATIONSHIP" );
	    	FilenameFilter filter  = new MxXMLFilenameFilter();
	        DebugOutput.log( myDebug, 10, "Filter : " + mxPollingFilesDir.toString() );
	        File[] xmlFiles = mxPollingFilesDir.listFiles( filter );
	        Element root = null;

			if ( xmlFiles != null ) {
				Document doc = null;

				for ( int i = 0; i < xmlFiles.length; i++ ) {
					DebugOutput.log( myDebug, 10, "File Name : " + xmlFiles[i].toString() );

					SAXBuilder saxBuilder  = new SAXBuilder();
					try {
						// Build the jdom tree for the specified file and retrieve the root element
						root = ( saxBuilder.build( xmlFiles[i] ) ).getRootElement();
						List nodes = root.getChildren( "associationHandler" );
						myDebug.log( 10,"Size of nodes retrieved : " + nodes.size() );

						//Lets process the associationHandler elements
						try {
							Iterator j = nodes.iterator();

							while ( j.hasNext() ) {
					    		DeviceAssociationObject dao = new DeviceAssociationObject();
					    		Element handlerEl = (Element) j.next();
								String nameOfHandlers = handlerEl.getChildText( "name" );
					    		myDebug.log( 10,  "Value of associationHandler Name "+ nameOfHandlers );
					    		if ( nameOfHandlers != null )
					    			dao.setAssociationType( nameOfHandlers );

					    		String predecessor = handlerEl.getChildText( "predecessor" );
						    	myDebug.log( 10,  "Value of associationHandler predecessor "+ predecessor );
						    	if ( predecessor != null )
						    		dao.setPredecessor( predecessor );

						    	String attributeName = handlerEl.getChildText( "devicetype" );
				    			myDebug.log( 10,  "Value of associationHandler devicetype "+ attributeName );
				    			if ( attributeName != null )
				    				dao.setProductType( attributeName );

								attributeName = handlerEl.getChildText( "devicesubtype" );
					    		myDebug.log( 10,  "Value of associationHandler devicesubtype "+ attributeName );
					    		if ( attributeName != null )
					    			dao.setProductSubType( attributeName );

								attributeName = handlerEl.getChildText( "productname" );
					    		myDebug.log( 10,  "Value of associationHandler productname "+ attributeName );
					    		if ( attributeName != null )
					    			dao.setProductModel( attributeName );

								attributeName = handlerEl.getChildText( "associationdatahandler" );
					    		myDebug.log( 10,  "Value of associationHandler datahandlerName "+ attributeName );
					    		if ( attributeName != null )
					    			dao.setHandlerName( attributeName );

								// Now add this item to the list for later sorting
								ourListOfHandlers.add( dao );

								// now process all of the types and add these to the hash table for types
								List associationTypeList = handlerEl.getChildren( "associationtypelist" );
								Iterator k = associationTypeList.iterator();
								while ( k.hasNext() ) {
				    		    	Element associationAttribute = (Element) k.next();

									attributeName = associationAttribute.getChildText( "associationtype" );
						    		// Used as a set: the key equals the value, so duplicates
						    		// collapse. A missing associationtype gives a null key, which
						    		// Hashtable rejects with an exception. The catch below then
						    		// stops processing the rest of this file.
						    		ourNodeRelationshipTypes.put( attributeName, attributeName );
					    		}
							}
						}
						catch (Throwable ex) {
					    	myDebug.log( 10, "Exception while processing DMICollectionAttributes" );
					    	myDebug.log( 10, "Exception while processing DMICollectionAttributes" + ex.getMessage() );
						}
					}
					catch ( JDOMException e ) {
						// handle JDOMException
						myDebug.log( 10, " " + xmlFiles[i] + " is not a well formed XML document." );
					}
					catch ( IOException e ) {
						// handle IOException
						myDebug.log( 10, " " + xmlFiles[i] + " IO Exception. " + e );
					}
				}

				// lets sort the list so that predecessors come first
				sortHandlers( ourListOfHandlers );
			}
			else {
				DebugOutput.log( myDebug, 10, "XML Files LIst is null" );
			}
	    } catch ( Exception ioe ) {
	    	   DebugOutput.log( myDebug, 10, "Error loading Polling Plugins" + ioe );
	       }
	}

/*******************************************************************************************
 * This sort will make sure that all of the predecessors of an entry are before that entry.
 * If there is no predecessor we will move this to the top (there may be several entries
 * that have no predecessor, and their order cannot be determined). When the predecessor of
 * the current entry is found further down the list it is moved in front of that entry and
 * the scan steps back to check the moved ones again.
 * If this runs more than the square of the size of the list we assume we have a circular
 * case, log an error and stop sorting.
 ******************************************************************************************* */
	private void sortHandlers( List identifierList ) {
		boolean haveAStarter = false;
		int iterCount = 0;
		// The product of the sizes bounds the outer steps, for example 4 handlers give 16. A
		// predecessor cycle stops at this bound, leaving the list partly ordered.
		int maxCount = identifierList.size() * identifierList.size();

		for ( int pos = 0; pos < identifierList.size(); pos++ )  {
			if ( ++iterCount > maxCount ) {
				myDebug.log( 1, "Error Likely Loop detected " );
				break;
			}
			if ( pos >= 0 ) {
				DeviceAssociationObject curPlugin = (DeviceAssociationObject) identifierList.get( pos );

				// Put the no-predecesor items up into the top block
				if ( (curPlugin.getPredecessor() == null) || ( curPlugin.getPredecessor().length() == 0 ) ) {
					haveAStarter = true; // note we have at least one starter found
					if ( pos != 0 )
						identifierList.add( 0, identifierList.remove( pos ) );
				}

				// lets look for the predecessor of this entry further down
				int cntMoved = 0;
				for ( int searchPred = pos + 1; searchPred < identifierList.size(); searchPred++ ) {
					myDebug.log( 55, "Sort inner loop start pos = " + pos );
					DeviceAssociationObject searchPlugin = (DeviceAssociationObject) identifierList.get( searchPred );

					if ( (curPlugin.getPredecessor() != null) && ( curPlugin.getPredecessor().equalsIgnoreCase( searchPlugin.getAssociationType() ) ) ) {
						myDebug.log( 55, "Sort move up the search item at " + searchPred + " to " + pos ) ;
						// Each match is inserted at pos, pushing the current entry further down,
						// so several matching predecessors all end up in front of it.
						identifierList.add( pos, identifierList.remove( searchPred ) );  // lets move the predecessor in front of this entry
						cntMoved++;
					}
				}
				// Stepping back by the number moved makes the loop revisit the moved predecessors,
				// so their own predecessors are pulled forward too. This can lower pos to -1; the
				// loop increment brings it back to 0.
				pos = pos - cntMoved;    // this is a quick way to reset to check previous ones for next change //
			}
			else
				myDebug.log( 1, "Error on sort predicessors, pos < 0! " );
		}

		if ( !haveAStarter )
			myDebug.log( 1, "Error there is no starting node relationship handler found " );
	}

	/**
	 * Returns the live shared table, not a copy.
	 */
	public Hashtable getRelationshipTypes() {
		return ourNodeRelationshipTypes;
	}

	/**
	 * The shared list is returned in sorted order, predecessors first. Callers should not modify
	 * it.
	 */
	public List getRelationshipTypeDataHandlers() {
		return ourListOfHandlers;
	}
}
