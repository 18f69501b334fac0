package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.mibmgr.MibLogFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class takes in a MIB file, finds all of its IMPORTS (which are other mib files), and recurses
 * itself until all IMPORTS are found and files for them read.
 * Output: getImports returns the list of MIB files to compile, in compile order
 *         m_importsMissing = imports whose module could not be found
 *         getImportcount = number of imported files found for the mibfile passed in
 *
 */
public class ImportsFinder extends MibFiles {

	boolean debugEnabled = false;
	MibLogFile logfile = null;	// only if user enables


	int m_level;
	int m_mibCount = 0;
	int m_missingImports = 0;
	int m_totalImports;		// the total number of distinct imports
	Vector m_importsOneMib = new Vector(20);    // imports for the mib currently being seeked
	Vector m_importsMibLvl = new Vector(20);    // imports for all mibs at current level
	/**
	 * There are only 20 slots, so an import chain deeper than 19 levels overflows the array.
	 */
	Vector[] m_importsGrid = new Vector[20];	// 1st dimension is array # level.
												// 2nd dimension is flat lists of imports at that level.
	Vector m_importsMissing = new Vector(20);


	//**********************************************************************
	/** Creates the finder with the given debug flag and log file. */
	public ImportsFinder (boolean debug, MibLogFile log) {
		super(debug, log);

 		debugEnabled = debug;
		logfile = log;

	}

	//**********************************************************************
	private void recurseImports() {
			// recursively process each lower level

		String mib ="*.mib";
		int i, j;
		int oldImpCount;
		// Works level by level rather than by method recursion. It stops when a level yields no
		// imports that are not already in the grid, or when the next grid slot is null.
		m_level = 0;
		m_totalImports = 0;

			// go until out of things to do
		while(m_importsGrid[m_level] != null) {
				// get imports for all MIBs at current Level.
			oldImpCount = m_importsGrid[m_level].size();		// number of MIBs at current level
			m_importsMibLvl.removeAllElements();				// clear Imports Lvl array
			for(i=0; i< oldImpCount; i++) {						// for each MIB at current level
				mib = (String) m_importsGrid[m_level].elementAt(i);  // get name of the mib
				m_importsOneMib.removeAllElements();				// clear 1-mib array
				if((j = getImportsForMib(mib)) > 0) {					// does this MIB have imports?
					if((j = minMibsAtLevel(m_importsOneMib)) > 0) {		// peel any dups out of local array
						for(j=0; j< m_importsOneMib.size(); j++) {		// copy 1-mib array to Level array
							mib = (String) m_importsOneMib.elementAt(j);
							if(mib != null) {							// for all elements
								m_importsMibLvl.addElement(mib);
							}
						}
					}
				}
			}
				// for all MIBs at current Level:  drop any duplicate imports
			minMibsAtLevel(m_importsMibLvl);


				// for any import at level n, see if it appeared in the previous level
				//  if yes, drop it from the previous level.
			advDuplicateImports(m_importsGrid[m_level], m_importsMibLvl);

	//		Recursion only while imports are new.
			if( !isImportNew(m_level, m_importsMibLvl) ) 	// if no new imports
				break;

			fillInGrid(m_level+1);	// save current Level in stack
			m_level++;
		}
		// Leaves each file only at its deepest level and counts the distinct imports found at
		// levels 1 and above.
		minMibsGlobably(m_level);		// last level


		minMibsAtLevel(m_importsMissing);		// remove multiple messages about missing import
		m_missingImports = m_importsMissing.size();

		removeBuiltInImports();		// RFC-1212 is built-in, do not complain about missing.

		showImports();

	}





	private void showImports() {

		int i=0, j;
		String mib;
		String fileName;
		String moduleName;
		Integer index;

	//**********************************************************************
	// Displays the information collected
		if((debugEnabled != true) &&
		   (logfile == null))
			return;

		if(debugEnabled ) System.out.println("Modulename to Filename Mappings");
		if(logfile != null) logfile.writeLogEntry( "Modulename to Filename Mappings");
			// get the modulesKeys
		Enumeration e = MibFiles.moduleMap.keys();
		while(e.hasMoreElements()) {
			moduleName = (String)e.nextElement();
			index =  (Integer) MibFiles.moduleMap.get(moduleName);
			MibFile mibNode = (MibFile)MibFiles.mibList.elementAt(index);
			fileName = mibNode.fileName;
			if(debugEnabled ) System.out.println(moduleName + "   " + fileName);
			if(logfile != null) logfile.writeLogEntry( moduleName + "   " + fileName);
		}
		if(debugEnabled ) System.out.println("IMPORT tree for MIB");
		if(logfile != null) logfile.writeLogEntry( "IMPORT tree for MIB");

		while(m_importsGrid[i] != null) {
			int len = m_importsGrid[i].size();
			if(debugEnabled )  System.out.println("\n Level:  " + i);
			if(logfile != null) logfile.writeLogEntry( "Level:  " + i);
			for(j=0; j< len; j++) {
				mib = (String) m_importsGrid[i].elementAt(j);
				if(mib != null) {
					if(debugEnabled )  System.out.println(mib);
					if(logfile != null) logfile.writeLogEntry( mib);
				}
			}
			i++;
		}
		if(debugEnabled )  System.out.println("\n Missing Dependency MIBs:  ");
		if(logfile != null) logfile.writeLogEntry( "Missing Dependency MIBs:  ");
		for(j=0; j< m_importsMissing.size(); j++) {
			if(debugEnabled )  System.out.println((String) m_importsMissing.elementAt(j));
			if(logfile != null) logfile.writeLogEntry( (String) m_importsMissing.elementAt(j));
		}


	}





	/**
	 * Removes later repeats of each entry with exact, case-sensitive matching and keeps the first
	 * occurrence. Returns the size that is left. The list is changed in place.
	 */
	private int minMibsAtLevel(Vector theArray) {
		//**********************************************************************
		/** This method prunes duplicate files from the list.*/

		int i;
		int j;
		String mib;
		String mib2;

		int reducedCount = theArray.size();

			// walk backwards, removing later duplicates of each entry
		for(i= theArray.size()-1;i>=0; i--) {
			mib = (String) theArray.elementAt(i);
			if(mib == null)		// null elements exist in multiple inheritance level
			     continue;
			// reducedCount is lowered as elements are removed, so j never reaches past the
			// shrunken end.
			for(j= reducedCount - 1; j >= i+1; j--) {		// for all elements greater than mib
				mib2 = (String) theArray.elementAt(j);
				if( mib.equals(mib2)) {						// if duplicate
					theArray.removeElementAt(j);			// remove from arrray
					reducedCount--;
				}
			}
		}
		return(reducedCount);


	}



	/**
	 * Matching here is case-insensitive, unlike minMibsAtLevel. At most one old copy is removed
	 * per new entry. The first null stops a scan.
	 */
	private boolean advDuplicateImports(Vector lastLevel, Vector thisLevel) {
		//**********************************************************************
		/** This method sees if any of the imports at this level existed at the previous level.
			If they did, they are removed from the previous level.
			Returns true if anything was removed.
		*/
		int i, j;
		String oldMib;
		String newMib;
		boolean exitCode = false;
		int newCount;

		newCount = thisLevel.size();
		for(i=0; i< newCount; i++) {
			newMib = (String) thisLevel.elementAt(i);
			if(newMib == null)
			   break;
			for(j= lastLevel.size() - 1; j >=0; j--) {
				oldMib = (String) lastLevel.elementAt(j);
				if(oldMib == null) 	// nulls are byprduct of multiple inheritance, ignore
					break;
				if( newMib.equalsIgnoreCase(oldMib)) {
					lastLevel.removeElementAt(j);
					exitCode = true;
					break;
				}
			}
		}
		return exitCode;
	}






	/**
	 * Looks only at levels 1..level, not level 0, so a cycle back to the root file still counts as
	 * new once. Matching entries are removed from importList, so the caller's list loses every
	 * entry that is already known.
	 */
	private boolean isImportNew(int level, Vector importList) {
		//**********************************************************************
		/** This method compares the imports for the current level to all
			imports at levels 1 and up in the table (by file name).
			If the current import is not in the table, then we have to
		 	recurse again.  If all imports are in the table in one or
			higher levels, than we are done.
			The importList of new imports is consumed in this process.
		*/
		int i, j, k;
		int newCount;

		String newMib;
		String oldMib;


		newCount = importList.size();

		for(i= newCount -1; i>=0; i--) {
			newMib = (String) importList.elementAt(i);

			for(j= 1; j <= level; j++) {
				if(newMib == null)
					break;
				int oldCount = m_importsGrid[j].size();
				for(k= 0; k< oldCount; k++) {
					oldMib = (String) m_importsGrid[j].elementAt(k);
					if( newMib.equalsIgnoreCase(oldMib)) {
						newMib = null;  // dont seek anymore
						importList.removeElementAt(i);
						break;
					}
				}
			}
		}
		if(importList.size() == 0) return false;  // list all consumed as dups

		return true;

	}


	private void minMibsGlobably(int level) {
		//**********************************************************************
		//** This method removes each import found at a level from all lower levels,
		//** cascading the removal throughout the matrix, and counts the imports.
		//**

		int i, j, k;
		int count;
		String mib;

		// Goes from the deepest level up. Each import is removed from all shallower levels,
		// including level 0.
		for(i=level; i>0; i--) {		// for all levels, ignore level 0

			if(m_importsGrid[i] != null) {
				count = m_importsGrid[i].size();
				for(j=0; j<count; j++) {
					mib = (String) m_importsGrid[i].elementAt(j);
					if(mib != null)
					     m_totalImports++;
					for(k=0; k<i; k++) {  // for all lower levels
						removeMibFromLevel(k, mib);
					}
				}
			}
		}

	}



	void removeMibFromLevel(int level, String mib) {


		int j, count;
		String myMib;

		if(mib == null) return;


		count = m_importsGrid[level].size();

		for(j=count - 1; j>=0; j--) {	//for all members
			myMib = (String) m_importsGrid[level].elementAt(j);
			if( mib.equals(myMib)) {	// if duplicate
				m_importsGrid[level].removeElementAt(j);
			}
		}

	}





	private void fillInGrid(int level) {
		//**********************************************************************
		/** This method copies the imports collected in m_importsMibLvl
		 	into m_importsGrid[level], or clears that level if there are none
		*/

		int i;
		int count;

		count = m_importsMibLvl.size();
		if(count != 0) {
			String mib;
			m_importsGrid[level] = new Vector(count);   		// new vector of that size

			for(i=0; i< count; i++) {
				mib = (String) m_importsMibLvl.elementAt(i);
				m_importsGrid[level].addElement(mib);
			}
		}
		else {
			m_importsGrid[level] = null;
		}

	}




	private int getImportsForMib(String file) {
		//**********************************************************************
		/** This method reads the IMPORTS section of the input mib file into
		m_importsOneMib; modules with no known file go to m_importsMissing.
		 */
		final int findImports = 0;
		final int findFrom = 1;
		final int findMib = 2;
		final int searchDone = 3;


		int importCount = 0;
		int index;
		String s;
		String thisLine;
		String thisMib;
		int seqStep = 0;



		// The path is built before the null check, so a null file still reaches openFile as the
		// text "null".
		openFile(MibFiles.m_dirPath + java.io.File.separator +file); 		// set up for reading

		if(file == null) return 0;

        try {
			// A small state machine: first find IMPORTS, then each FROM, then a module name up to
			// ';'. Lines are upper-cased first, so module names are looked up in upper case. Only
			// the first FROM on a line is taken; if a line holds several, the others are lost.
			while(seqStep != searchDone && (s = m_openFile.readLine()) != null) {

				thisLine =  s.toUpperCase();

					// comments are not handled right here....

				switch (seqStep) {

					case findImports:
						if( (index = thisLine.indexOf("IMPORTS")) != -1) {
							thisLine = thisLine.substring(index + "IMPORTS".length()).trim();
								// fall into next case
						}   else {
							break; // nex line
						}
					case findFrom:
						if( (index = thisLine.indexOf("FROM")) != -1) {
							thisLine = thisLine.substring(index + "FROM".length());
								// fall into next case
						}   else {
							// Once IMPORTS has been seen, the state waits for FROM so that
							// multi-line IMPORTS lists go on being read.
							seqStep=findFrom;  // hit break: will lose part of the string
							break; // nex line
						}
					case findMib:
						if( (index = thisLine.indexOf(";")) != -1) {
							thisLine = thisLine.substring(0, index);
							seqStep = searchDone;  // get out
						}
						else {			// mib name continues to next line
							seqStep=findFrom;
						}
						// Modules with no known file are added to the missing list, except names
						// that contain both "RFC" and "1212".
						if((thisMib = getMib(thisLine)) == null) {
							if(needThisMib(thisLine))
								m_importsMissing.addElement(thisLine);
							break; // next line
						}
						m_importsOneMib.addElement(thisMib);	// to all imports this file
						importCount++;
						break;

					default:		// main loop will read next line
						break;
				}  // switch
			}
        }
		catch (IOException e) { }

		return importCount;
	}



	private String getMib(String line) {
		String thisMib;
		int index;

		if(  (index = line.indexOf(";")) == -1)
		     thisMib = line.trim();
		else
		    thisMib = line.substring(0, index).trim();
		Integer mibNode =  (Integer) MibFiles.moduleMap.get(thisMib);
		if(mibNode == null)
		   return null;
		thisMib = ((MibFile)MibFiles.mibList.elementAt(mibNode)).fileName;
		return thisMib;
	}


	private boolean needThisMib(String mib) {
		// MIB files that do not need to be present

		if((mib.indexOf("RFC") != -1) &&
		   mib.indexOf("1212") != -1)
			return false;
		return true;

	}


	private void removeBuiltInImports() {

		int i;
		String missingImports = null;
		String[] knownImports = new String[1];
		int numMissing;

		knownImports[0] = "RFC-1212";

		if((numMissing = m_importsMissing.size()) == 0) return;

		int numKnowns = knownImports.length;

		for(i = numMissing-1; i>=0; i--) {

			missingImports= (String)m_importsMissing.elementAt(i);

				// see if it is a known import
			for(int j=0; j<numKnowns; j++) {
				if(missingImports.indexOf(knownImports[j]) != -1) {
					m_importsMissing.removeElementAt(i);
					// m_missingImports follows the size of m_importsMissing, so it is lowered
					// with each removal.
					m_missingImports--;
					break;
				}
			}
		}
	}




	/**
	 * Builds the compile order from the deepest level up to level 1. The root file is left out,
	 * and null entries are skipped.
	 */
	private Vector getImportsList() {

	//**********************************************************************
	/** this method aggregates the information in the importsGrid
	 * and returns it as a vector.  It traverses from the deepest level
	 * up to level 1, so the easiest mibs to compile come first.
	 * The top level mib is not returned in the vector
	 */

		int i, j;
		String thisImport;
		Vector importList = new Vector(20);

			// start at the deepest level, traverse up to 1 below the input mib file
		for(i=m_level; i>0; i--) {

				// copy this level's Mibs into the kitty
			if(m_importsGrid[i] != null) {   	// null if not imports at that level
				int len = m_importsGrid[i].size();
				for(j=0; j<len; j++) {
					thisImport = (String) m_importsGrid[i].elementAt(j);
					if(thisImport != null)	    // any lower levels had nulls from multiple inheritance
						importList.addElement(thisImport);
				}
			}
		}
		return importList;
	}



	public Vector getImports(String mibfile) {
		int totalImports = 0;
		int level=0;

		m_importsGrid[0] = new Vector(20);					// allocate this level
		m_importsGrid[0].addElement(mibfile);	// fill in with first mib in chain

		recurseImports();		// recursive call to  get imports

		return getImportsList();	// to get in order for compile
	}




	public boolean allImportsOK() {
	//**********************************************************************
	/** True when no imports are counted as missing.
	*/
		if(m_missingImports == 0)
		  return true;
		else return false;

	}

    public int getImportcount() {
    	return m_totalImports;
    }

    /**
     * Joins the missing module names with single spaces. Returns null, not "", when nothing is
     * missing.
     */
    public String getMissingImports() {

		int i=0;
		String missingImports = null;

		for(i=0; i<m_importsMissing.size(); i++) {
		  if(missingImports == null)
		    missingImports = (String)m_importsMissing.elementAt(i);
		  else
		    missingImports = missingImports + " " + (String)m_importsMissing.elementAt(i);
		}
		return missingImports;

    }



	public static void main(String[] args) {

		ImportsFinder thisClass = new ImportsFinder(true, null);
		thisClass.invokedStandalone = true;

		thisClass.getImports("cpqstsys.mib");
		thisClass.getImportsList();



	}

	private boolean invokedStandalone = false;

}
