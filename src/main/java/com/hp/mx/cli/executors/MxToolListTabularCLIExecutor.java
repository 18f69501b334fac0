package com.hp.mx.cli.executors;

import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This executor outputs the list of tools in a formated tabular form
 *
 */
public class MxToolListTabularCLIExecutor extends MxToolListCLIExecutor
{
	private static final String TRACER_NAME = "MxToolListTabularCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxToolListTabularCLIExecutor.class);
    
    /** DEFAULT VALUE: Heading for each column */
    private static final String CATEGORY_HEADING = "CATEGORY";
    private static final String TOOL_NAME_HEADING = "TOOL NAME";
    private static final String TOOL_TYPE_HEADING = "TYPE";
    private static final String DESCRIPTION_HEADING = "DESCRIPTION";

    /**
	 * Overides method in the parent class to format and output 
	 * table data to std out
	 * @param toolList List of tool objects
	 */
    protected void formatAndOutputList(Collection toolList)
    {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // Get column headers
    	MxResourceBean myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
    	// The second argument is the fallback used when the bundle has no entry for the key, so
    	// headings are never missing.
    	String categoryLabel = myResBean.getString("MXTOOL_CATEGORY_HEADING", CATEGORY_HEADING);
    	String toolNameLabel = myResBean.getString("MXTOOL_TOOL_NAME_HEADING", TOOL_NAME_HEADING);
    	String toolTypeLabel = myResBean.getString("MXTOOL_TOOL_TYPE_HEADING", TOOL_TYPE_HEADING);
    	String descriptionLabel = myResBean.getString("MXTOOL_DESCRIPTION_HEADING", DESCRIPTION_HEADING);
        
        // Prepare column header and data  
        int maxCatNameLength = categoryLabel.length();
        int maxToolNameLength = toolNameLabel.length();
        int maxToolTypeLength = toolTypeLabel.length();
        
        // Create a sorted set of toolMap
        SortedMap sortedToolMap = new TreeMap();
        Iterator toolIter = toolList.iterator();
        
	    while (toolIter.hasNext())
	    {
	        MxTool aTool = (MxTool)toolIter.next();
	        MxToolName toolName = aTool.getName();
	        
	        maxToolNameLength = Math.max(maxToolNameLength, toolName.toString().length());

		    String catName = aTool.getToolGroup();
	        // getToolGroup and getToolType must return non-null here; a null would fail on
	        // length().
	        maxCatNameLength = Math.max(maxCatNameLength, catName.length());

		    String toolType = aTool.getToolType();
	        maxToolTypeLength = Math.max(maxToolTypeLength, toolType.length());

	        // template: category + Tool Name
	        String mapKey = new StringBuffer().append(catName).append(toolName.toString()).toString();
	        sortedToolMap.put(mapKey, aTool);
	    }
	    
        // Set the maxCharPadArrayLength to be the maximum of the maxToolNameLength & maxCatNameLength
        int maxCharPadArrayLength =  Math.max(maxToolNameLength, maxCatNameLength);

        // Check the max value for the type column
        maxCharPadArrayLength =  Math.max(maxCharPadArrayLength, maxToolTypeLength);

        // The char array initialized to space
        char maxCharPadArray[] = new char[maxCharPadArrayLength + 1];
        for (int i=0; i<maxCharPadArray.length; i++)
        {
            maxCharPadArray[i] = ' ';
        }

        // Display Title and setup width for the columns in the table
        StringBuffer outBuffer = new StringBuffer(categoryLabel);
		        
        // Headings and rows use the same widths, so columns line up; the description column is
        // last and is never padded.
        int padSize = maxCatNameLength  - categoryLabel.length() + 1; 
        outBuffer.append(maxCharPadArray, 0, padSize); 
        outBuffer.append(toolNameLabel);
        padSize = maxToolNameLength - toolNameLabel.length() + 1; 
        outBuffer.append(maxCharPadArray, 0, padSize);
        outBuffer.append(toolTypeLabel);
        padSize = maxToolTypeLength - toolTypeLabel.length() + 1; 
        outBuffer.append(maxCharPadArray, 0, padSize);
        outBuffer.append(descriptionLabel);
        myOutPrintWriter.println(outBuffer.toString());
       
        // Get the list of sorted tool ObjectNames.
        Set toolKeySet = sortedToolMap.keySet();
        Iterator iter = toolKeySet.iterator();
        
	    while (iter.hasNext())
	    {
	        // One buffer is reused for every row and is cleared first so the previous row is not
	        // carried over.
	        outBuffer.setLength(0);
	            
	        MxTool toolObject = (MxTool)sortedToolMap.get(iter.next());
	        String toolName = toolObject.getName().toString();
	                
		    DEBUG.log("Listing table data of tool: " + toolName);
	
		    String category = toolObject.getToolGroup();
	        outBuffer.append(category);
	        padSize = maxCatNameLength - category.length() + 1;
	        outBuffer.append(maxCharPadArray, 0, padSize);
	       
	        outBuffer.append(toolName);
	        padSize = maxToolNameLength - toolName.length() + 1; 
	        outBuffer.append(maxCharPadArray, 0, padSize);
	        
	        String toolType = toolObject.getToolType();
	        outBuffer.append(toolType);
	        padSize = maxToolTypeLength - toolType.length() + 1; 
	        outBuffer.append(maxCharPadArray, 0, padSize);
   
	        String description = toolObject.getDescription();
	        outBuffer.append(description);
	        
	        // Display the row
	        myOutPrintWriter.println(outBuffer.toString());
	    }
        DEBUG.exit(METHOD_NAME);
    }
    
}
