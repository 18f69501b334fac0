package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.Collection;
import java.util.List;

/**
 * Executor for the action that lists node groups in XML format.
 */
public class MxNodeGroupListXMLCLIExecutor
	extends MxNodeGroupListCLIExecutor
{
	private static final String TRACER_NAME = "MxNodeGroupListXMLCLIExecutor";
	
	/**
	 * Debug tracer for logging. 
	 */
	private static final MxTracer DEBUG = new MxTracer( 
							( MxNodeGroupListXMLCLIExecutor.executorClass == null ) ? 
		( executorClass = classForName("com.hp.mx.cli.executors.MxNodeGroupListXMLCLIExecutor" )) : MxNodeGroupListXMLCLIExecutor.executorClass );
		

	
	/**
	 * Output node groups in the list in XML format.
	 * @param nodeGroupList  The list of node groups to be output.
	 * @throws MxException  If any exceptions occured during the conversion of 
	 * 						the node groups into XML format or when the writing
	 * 						out the  XML stream to stdout.
	 */
	protected void formatAndOutputList( Collection nodeGroupList )
		throws MxException 
	{
		String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter( METHOD_NAME );
		
		assert nodeGroupList != null;
		MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();
		// The cast needs the collection to be a List; the ArrayList from getNodeGroups meets this,
		// but a collection from the node group client must be a List too or a ClassCastException
		// follows.
		convertAndWriteObjectListToXMLFile(
						(List)nodeGroupList, myOutPrintStream, binder );
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Assign a value to the parameter designated by the option.
	 * @param option  The option for the parameter.
	 * @param value  The value for the parameter.
	 * @throws MxException  If any errors occurred.
	 */
	public void assignArgumentValue( int option, String value ) 
		throws MxException 
	{
		String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter( METHOD_NAME );
		
		switch( option )
		{
			case 'g': 
				setNodeGroupNameList( value );
				break;
				
			case 'n':
				addMember( value ); 
				break;
			
			// -b is accepted only by the XML listing; the plain list rejects it as an invalid
			// option.
			case 'b':
				myCharEncoding = value; 
				break;

			default: 
			{
				MxInvalidOptionException e = 
					new MxInvalidOptionException((char) option);
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
				throw e;
			}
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
