package com.hp.mx.visualtoolbuilder;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxDuplicateFilePairException;
import com.hp.mx.core.toolmanager.MxInvalidFileCopyPairException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxFilterType_t;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;

import java.awt.HeadlessException;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class is used to create valid SIM Tool objects from a GUI description
 */
public class SIMDataInterface
{
	
	public static final int 		MAX_NUM_PARAMS = 9;
	/**
	 * Kept equal to the SSA tool's own file limit so the GUI and the tool agree on it.
	 */
	public static final int 		MAX_NUM_FILES = MxSSACommandTool.MAX_NUM_FILES;
	
	public static final String DEFAULT_TOOL_GROUP = "Local Tools";
	public static final int 		MAX_DESCRIPTION_LENGTH = 1024;
	
	/**
	 * Each PST_ value is the character that follows this token in a command line; PST_PERCENT
	 * makes "%%" stand for a literal percent sign.
	 */
	public static final char INITIAL_TOKEN = '%';
	public static final String PST_IP_ADDRESS = "a";
	public static final String PST_TYPE = "b";
	public static final String PST_SUBTYPE = "c";
	public static final String PST_EXEC_USER = "e";
	public static final String PST_TARGET_NAME = "f";
	public static final String PST_TARGET_GUID= "g";
	public static final String PST_TARGET_INDEX = "i";
	public static final String PST_HOSTNAME = "n";
	public static final String PST_CURR_USER = "u";
	public static final String PST_CMS_HOSTNAME = "s";
	public static final String PST_TASK_ID = "t";
	public static final String PST_USE_RAW_TARGETS = "x";
	public static final String PST_NEXT_TARGET = "z";
	public static final String PST_PERCENT = "%";
	public static final String PST_TOOL_NAME = "0";
	
	public static final String SSA_TOOL_TYPE = "SSA";
	public static final String MSA_TOOL_TYPE = "MSA";
	public static final String WEB_TOOL_TYPE = "WEB";
	
	/**
	 * Account the tool runs as when the panel does not name an execute user.
	 */
	private static final String THE_BIG_CHEESE	= "root";
	/**
	 * Triplet names sorted into the OS filter; any name in neither set is reported to the user and
	 * skipped.
	 */
	private static final HashSet	OSFilterTypes;
	private static final HashSet HardwareFilterTypes;
		static 
		{
			OSFilterTypes = new HashSet();
			OSFilterTypes.add("OSName");
			OSFilterTypes.add("OSVendor");
			OSFilterTypes.add("OSRevision");
			
			HardwareFilterTypes = new HashSet();
			HardwareFilterTypes.add("DeviceType");
			HardwareFilterTypes.add("DeviceSubType");
			HardwareFilterTypes.add("Model");
			HardwareFilterTypes.add("ProcessorFamily");
		}
	
	/**
	 * gets a list of command tool types for use in the GUI
	 * @return a list of command tool types
	 */
 	public static String[]	getCommandToolTypes()
 	{
 		// A new array is built on each call, so callers can change it without affecting later
 		// calls.
 		String[] commandToolTypes = new String[4];
 		
 		commandToolTypes[0] = "stdout";
 		commandToolTypes[1] = "launch";
 		commandToolTypes[2] = "restart";
 		commandToolTypes[3] = "x-window";
 		
 		return commandToolTypes;
 	}
 	
 	/**
 	 * getToolTypes
 	 *  gets the list of internal tool types as they appear in the GUI
 	 * @return a list of tool types
 	 */
 	public static String[]	getToolTypes()
 	{
 		String[] toolTypes = new String[3];
 		
 		toolTypes[0] = SSA_TOOL_TYPE;
 		toolTypes[1] = MSA_TOOL_TYPE;
 		toolTypes[2] = WEB_TOOL_TYPE;
 		
 		return toolTypes;
 	}
	
	/**
	 * createToolObject
	 *  takes tool data provided from the interface classes and converts them into a valid SIM Tool of whatever
	 *  type is indicated.  A more in depth description of the Tool Types is available in the javadoc for:
	 *  - MxCommandTool
	 *  - MxSSACommandTool
	 *  - MxMSACommandTool
	 *  - MxWebLaunchTool
	 * @param toolPanel the interface describing the tool
	 * @return a valid SIM Tool of type :
	 *  - MxSSACommandTool
	 *  - MxMSACommandTool 
	 *  - MxWebLaunchTool
	 *  depending on what type the interface indicates
	 * @throws MxInvalidToolNameException if the tool object construction is invalid
	 * @throws MxInvalidGroupNameException if the group name specified is invalid
	 * @throws MxInvalidFileCopyPairException if an invalid file copy pair is found
	 * @throws MxDuplicateFilePairException if a duplicate file copy pair is found
	 * @throws MxInvalidFilterException if one of the filters is invalid
	 */
	public static MxTool	createToolObject(ToolPanel toolPanel)
		throws MxInvalidToolNameException, MxInvalidGroupNameException, MxInvalidFileCopyPairException,
		MxDuplicateFilePairException, MxInvalidFilterException
	{
		// toolType is compared with the three type constants; an unmatched type returns a plain
		// MxTool with none of the panel's data set. A null toolType makes compareTo throw
		// NullPointerException.
		String		toolType = toolPanel.getToolType();
		MxTool	theTool = new MxTool();
		// These defaults are replaced by whichever branch matches; only theTool is returned.
		MxSSACommandTool	theSSATool = new MxSSACommandTool();
		MxMSACommandTool	theMSATool = new MxMSACommandTool();
		MxWebLaunchTool	theWebTool = new MxWebLaunchTool();
		
		//create the requested tool type with all of it's information
		if ( SSA_TOOL_TYPE.compareTo( toolType ) == 0 )
		{
			theSSATool = createSSATool( toolPanel );
			theTool = theSSATool;
		}
		else if ( MSA_TOOL_TYPE.compareTo( toolType ) == 0 )
		{
			theMSATool = createMSATool( toolPanel );
			theTool = theMSATool;
		}
		else if ( WEB_TOOL_TYPE.compareTo( toolType ) == 0 )
		{
			theWebTool = createWebTool( toolPanel );
			theTool = theWebTool;
		}
		
		return theTool;
	}
	
	/**
	 * createSSATool
	 *  creates an MxSSACommandTool based on the information in the toolPanel
	 * @param toolPanel the interface object that holds the data for the new tool
	 * @return a valid MxSSACommandTool
	 * @throws MxInvalidFileCopyPairException if an invalid pair of file copies is found
	 * @throws MxDuplicateFilePairException if a duplicate filecopy is found
	 * @throws MxInvalidToolNameException if the tool had invalid creation information
	 * @throws MxInvalidFilterException if an invalid filter was found
	 * @throws MxInvalidGroupNameException if an invalid group name was specified
	 */
	private static MxSSACommandTool	createSSATool(ToolPanel toolPanel)
	throws MxInvalidFileCopyPairException, MxDuplicateFilePairException,
			MxInvalidToolNameException, MxInvalidGroupNameException, MxInvalidFilterException
	{
		MxSSACommandTool	theTool = new MxSSACommandTool();
		
		// Shared fields are set first, then the command fields, and only SSA tools get the file
		// copy pairs.
		setBasicToolInformation(toolPanel, theTool);
		setCommandToolInformation( toolPanel, theTool );
		setSSAToolInformation( toolPanel, theTool );
		
		return theTool;
	}
	
	/**
	 * createMSATool
	 *  creates an MxMSACommandTool based on the information in the toolPanel
	 * @param toolPanel the interface object that holds the data for the new tool
	 * @return a valid MxMSACommandTool
	 * @throws MxInvalidToolNameException if the tool had invalid creation information
	 * @throws MxInvalidGroupNameException if an invalid group name was specified
	 * @throws MxInvalidFilterException if an invalid filter was found
	 */
	private static MxMSACommandTool	createMSATool(ToolPanel toolPanel)
	throws MxInvalidToolNameException, MxInvalidGroupNameException, MxInvalidFilterException
	{
		MxMSACommandTool	theTool = new MxMSACommandTool();
		
		setBasicToolInformation(toolPanel, theTool);
		setCommandToolInformation( toolPanel, theTool );
		
		return theTool;
	}
	
	/**
	 * createWebTool
	 *  creates an MxWebLaunchTool based on the information in the toolPanel
	 * @param toolPanel the interface object that holds the data for the new tool
	 * @return a valid MxWebLaunchTool
	 * @throws MxInvalidToolNameException if the tool had invalid creation information
	 * @throws MxInvalidGroupNameException if an invalid group name was specified
	 * @throws MxInvalidFilterException if an invalid filter was found
	 */
	private static MxWebLaunchTool	createWebTool(ToolPanel toolPanel)
	throws MxInvalidToolNameException, MxInvalidGroupNameException, MxInvalidFilterException
	{
		MxWebLaunchTool	theTool = new MxWebLaunchTool();
		
		setBasicToolInformation(toolPanel, theTool);
		// A web tool takes the panel's command line as its main URL and gets no command-line,
		// parameter or file settings.
		theTool.setMainURL(toolPanel.getCommandLine());
		
		return theTool;
	}

	/**
	 * setBasicToolInformation
	 *  populates the basic information of SIM tools based on the toolPanel information
	 * @param toolPanel the panel holding the tool information
	 * @param theTool the tool to be populated by this procedure
	 * @throws MxInvalidGroupNameException if an invalid group name was found
	 * @throws MxInvalidToolNameException if an invalid Tool name was found
	 * @throws MxInvalidFilterException if an invalid filter was specified
	 */
	private static void setBasicToolInformation(ToolPanel toolPanel, MxTool theTool)
		throws MxInvalidGroupNameException, MxInvalidToolNameException, MxInvalidFilterException
	{
		//set basic information
		theTool.setName( toolPanel.getToolName() );
		theTool.setToolGroup( toolPanel.getToolCategory() );
		theTool.setDescription( toolPanel.getDescription() );
		theTool.setComment_( toolPanel.getComment() );
		theTool.setMaxTargets( toolPanel.getMaxTargets() );
		
		//set executed by information
		if ( true == toolPanel.isExecuteUserSpecified() )
			theTool.setExecutedBy( toolPanel.getExecuteAsUser() );
		else
			theTool.setExecutedBy( THE_BIG_CHEESE );
			
		// Filters are built before the menu path is set, so an invalid filter throws before the
		// client attribute is added.
		createFilters( toolPanel, theTool );		
		
		//set the menu path
		if ( toolPanel.getToolCategory().equals("") )
			theTool.addClientAttribute("menu-path", "Tools|My Tools");
		else
			theTool.addClientAttribute("menu-path", "Tools|My Tools|"+toolPanel.getToolCategory());
	}
	
	/**
	 * setSSAToolInformation
	 *  populate the unique information for an SSA Command tool from the Tool Panel
	 * @param toolPanel the panel holding the tool information
	 * @param theTool the SSA Tool to populate 
	 */
	private static void setSSAToolInformation(ToolPanel toolPanel, MxSSACommandTool theTool)
		throws MxInvalidFileCopyPairException, MxDuplicateFilePairException
	{
		Vector	fCpyFilePairs = toolPanel.getFileCopyPairs();
		
		for ( int j = 0; j < fCpyFilePairs.size(); ++j )
		{	
			// Each pair is a Vector with the source at index 0 and the destination at index 1;
			// addFile can throw on an invalid or duplicate pair, stopping the remaining pairs.
			Vector	aPair = (Vector) fCpyFilePairs.get(j);
			
			theTool.addFile( (String) aPair.get( 0 ) , (String) aPair.get( 1 ) );			
		}
	}
	
	/**
	 * setCommandToolInformation
	 *  populate the unique information for a MxCommandTool with the values from the toolPanel
	 * @param toolPanel the panel holding the tool information
	 * @param theTool the command tool to populate
	 */
	private static void	setCommandToolInformation(ToolPanel toolPanel, MxCommandTool theTool)
	{
		theTool.setCommandLine( toolPanel.getCommandLine() );
		theTool.setSaveOutputToLog( toolPanel.getLogOutput() );
		theTool.setCommandType( toolPanel.getCommandToolType() );
		
		Vector	toolParams = toolPanel.getToolParameters();
		
		for ( int j = 0; j < toolParams.size(); ++j )
		{
			// Each parameter entry is a Vector of (Integer index, String prompt, Boolean
			// required); other element types fail the cast with ClassCastException.
			Vector	aParam = (Vector) toolParams.get( j );
			MxParameter		mxParam = new MxParameter();
			
			mxParam.setIndex( (Integer)aParam.get( 0 ) );
			mxParam.setPrompt( (String)aParam.get( 1 ) );
			mxParam.setRequired( (Boolean) aParam.get( 2 ) );
			
			theTool.addParameter( mxParam );
		}
	}

	/**
	 * createFilters
	 *  takes the filters in the toolPanel and adds them to the filters in theTool
	 * @param toolPanel the panel holding the tool's information
	 * @param theTool	the tool to populate
	 * @throws HeadlessException
	 * @throws MxInvalidFilterException if an invalid filter is specified
	 */
	private static void createFilters(ToolPanel toolPanel, MxTool theTool) 
		throws HeadlessException, MxInvalidFilterException 
	{
		// Each triplet is (filter name, operator label, value). Triplets are grouped into one OS
		// filter and one hardware filter by name.
		Vector	nodeFilterTriplets = toolPanel.getNodeFilterTriplets();
		
		MxFilterType_t	fType = MxFilterType_t.getByLabel("os");
		MxFilterType_t	hardwareFType = MxFilterType_t.getByLabel("hardware");
		MxToolFilter	toolFilter = new MxToolFilter( fType );
		MxToolFilter	hardwareToolFilter = new MxToolFilter( hardwareFType );
		
		boolean	hasOsFilter = false;
		boolean	hasHardwareFilter = false;
		
		for ( int j = 0; j < nodeFilterTriplets.size(); ++j )
		{
			MxNameValueOperator		nameOp;
			Vector	aTriplet = (Vector) nodeFilterTriplets.get( j );
			
			// Order matters only if a name were in both sets, where the OS filter would win.
			if ( OSFilterTypes.contains( aTriplet.get( 0 ) ) )
			{
				MxFilterOperator_t	opType = MxFilterOperator_t.getByLabel( (String) aTriplet.get( 1 ) );
				nameOp = new MxNameValueOperator( (String) aTriplet.get( 0 ), opType, (String ) aTriplet.get( 2 ) );
				toolFilter.add( nameOp );
				hasOsFilter = true;
			}
			else if ( HardwareFilterTypes.contains( aTriplet.get( 0 ) ) )
			{
				MxFilterOperator_t	opType = MxFilterOperator_t.getByLabel( (String) aTriplet.get( 1 ) );
				nameOp = new MxNameValueOperator( (String) aTriplet.get( 0 ), opType, (String ) aTriplet.get( 2 ) );
				hardwareToolFilter.add( nameOp );
				hasHardwareFilter = true;
			}
			else
				JOptionPane.showMessageDialog(null, "Sorry the Filter Type specified is not currently implemented!", "Unimplemented Feature", JOptionPane.ERROR_MESSAGE);
		}
		// A filter is attached only when at least one triplet went into it, so a tool with no
		// matching triplets gets no include filter.
		if ( hasOsFilter )
			theTool.setIncludeOSFilter( toolFilter );
		if ( hasHardwareFilter )
			theTool.setIncludeHardwareFilter( hardwareToolFilter );
	}
}
