package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Execute an action that lists the details for node groups.
 */
public class MxNodeGroupListDetailCLIExecutor
	extends MxNodeGroupListCLIExecutor
	implements MxCLIMsgBundleKeys
{
	private static final String TRACER_NAME = "MxNodeGroupListDetailCLIExecutor";
	
	/**
	 * Debug tracer for logging. 
	 */
	private static final MxTracer DEBUG = new MxTracer( 
				( MxNodeGroupListDetailCLIExecutor.executorClass == null ) ? 
		( executorClass = classForName("com.hp.mx.cli.executors.MxNodeGroupListDetailCLIExecutor" )) : MxNodeGroupListDetailCLIExecutor.executorClass );
		

				
	/**
	 * The labels to be used for printing details.
	 */
	private static final String NAME_LABEL                  = "Node group name:        ";
	/**
	 * Labels are padded to the same width as the longest one, so values line up in a column;
	 * EMPTY_LABEL is that width in blanks for continuation lines.
	 */
	private static final String DESCRIPTION_LABEL           = "Description:            ";
	private static final String MEMBER_NODES_LABEL          = "Member nodes:           ";	
	private static final String MEMBER_GROUPS_LABEL	        = "Member groups:          ";
	private static final String EMPTY_LABEL                 = "                        ";
	private static final String CREATEDTIME_LABEL           = "Creation time:          ";
	private static final String CREATEDBY_LABEL	            = "Created by user:        ";	
	private static final String MODIFIEDTIME_LABEL          = "Last modification time: ";
	private static final String MODIFIEDBY_LABEL            = "Last modified by user:  ";	
	private static final String VALUE_NONE_LABEL            = "<none>";	
	private static final String VALUE_UNKNOWN_LABEL         = "<unknown>";	


	/**
	 * Resource bundle that keeps the label string.
	 */
	private MxResourceBean    	     myResBean  	 	 = null;
	
	
	/**
	 * Prints out the details of the passed in node groups.
	 * @param nodeGroupList  The list of node groups.
	 */
	protected void formatAndOutputList( Collection nodeGroupList )
	{
		String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter( METHOD_NAME );
		//Get the string labels from the resource bundle bean.
		//If any value is missing
		//from the bundle, use the labels specified here as default.
		myResBean = new MxResourceBean( myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
		// The resource bundle is looked up again on each call; a missing key falls back to the
		// English constant beside it.
		String name_Label         = myResBean.getString("MXNGROUP_NAME_LABEL",NAME_LABEL);
		String description_Label  = myResBean.getString("MXNGROUP_DESCRIPTION_LABEL",DESCRIPTION_LABEL);
		String member_nodes_Label = myResBean.getString("MXNGROUP_MEMBER_NODES_LABEL",MEMBER_NODES_LABEL);
		String member_groups_Label= myResBean.getString("MXNGROUP_MEMBER_GROUPS_LABEL",MEMBER_GROUPS_LABEL);
		String empty_Label        = myResBean.getString("MXNGROUP_EMPTY_LABEL",EMPTY_LABEL);
		String createdtime_Label  = myResBean.getString("MXNGROUP_CREATEDTIME_LABEL",CREATEDTIME_LABEL);
		String createdby_Label     = myResBean.getString("MXNGROUP_CREATEDBY_LABEL",CREATEDBY_LABEL);
		String modifiedtime_Label  = myResBean.getString("MXNGROUP_MODIFIEDTIME_LABEL",MODIFIEDTIME_LABEL);
		String modifiedby_Label     = myResBean.getString("MXNGROUP_MODIFIEDBY_LABEL",MODIFIEDBY_LABEL);
		String value_None_Label     = myResBean.getString("MXNGROUP_VALUE_NONE_LABEL",VALUE_NONE_LABEL);
		String value_Unknown_Label = myResBean.getString("MXNGROUP_VALUE_UNKNOWN_LABEL",VALUE_UNKNOWN_LABEL);
		
		MxNodeGroup  nextGroup       = null;
		Iterator	 listIter        = null;
		MxObjectID   objectID		    = null;
		long		     createdTime;
		long		     modifiedTime;
		String       createdByName;
		String       modifiedByName;
			
		// Uses the default locale's date-time style, not myLocale, so dates may be formatted
		// differently from the translated labels.
		DateFormat   dateFormat      = DateFormat.getDateTimeInstance();		
		Collection   memberList      = null;
		Iterator     itr;
		
		
		assert nodeGroupList != null;		
		listIter = nodeGroupList.iterator();
		while( listIter.hasNext() ) 
		{
			nextGroup = (MxNodeGroup) listIter.next();
			myOutPrintWriter.print( name_Label);
			myOutPrintWriter.println( nextGroup.getName() );
			myOutPrintWriter.print( description_Label );
			myOutPrintWriter.println( nextGroup.getDescription() );
			myOutPrintWriter.print( member_nodes_Label );
			memberList = nextGroup.getMemberObjectList();
			assert memberList != null;
			// The first member shares the label's line and each further member is indented by
			// empty_Label; an empty group prints the "none" value instead.
			if( 0 != memberList.size() )
			{
				itr   = memberList.iterator();
				objectID = (MxObjectID) itr.next();
				myOutPrintWriter.println( objectID.getObjectName());
				while( itr.hasNext() )
				{
					objectID = (MxObjectID) itr.next();
					myOutPrintWriter.print( empty_Label);
					myOutPrintWriter.println( objectID.getObjectName());
				}
			}
			else
			{
                myOutPrintWriter.println( value_None_Label );
			}
			myOutPrintWriter.print(createdtime_Label);
			createdTime = nextGroup.getCreatedTime();
			// Times are epoch milliseconds; for example, 0 formats as the epoch start in the local
			// time zone.
			assert createdTime >= 0;
			myOutPrintWriter.println( dateFormat.format( new Date(createdTime) ) );
			myOutPrintWriter.print(createdby_Label);
			createdByName = nextGroup.getCreatedBy();
			// The user names print as returned, so a null name shows as "null";
			// value_Unknown_Label is never printed.
			myOutPrintWriter.println( createdByName );
			myOutPrintWriter.print(modifiedtime_Label);
			modifiedTime = nextGroup.getModifiedTime();
			assert modifiedTime >= 0;
			myOutPrintWriter.println( dateFormat.format( new Date(modifiedTime) ) );
			myOutPrintWriter.print(modifiedby_Label);
			modifiedByName = nextGroup.getModifiedBy();
			myOutPrintWriter.println( modifiedByName );
			// A blank line separates one group's block from the next.
			myOutPrintWriter.println();
		}
		DEBUG.exit( METHOD_NAME );
	}
	/**
	 * Class object for this class.
	 */
	static Class executorClass;

	
	/**
	 * JDK-independent evaluation expression for Class.forName(x) calls.
	 * This may need to be modified to suit systems where there are multiple
	 * classloader instances.
	 * @param className  Name of the class for which to return a Class object.
	 * @exception java.lang.NoClassDefFoundError thrown if the class
	 * could not be found, or the argument was invalid (e.g. null).
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
