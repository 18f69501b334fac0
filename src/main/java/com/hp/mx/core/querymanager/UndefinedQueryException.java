/*
 * Signals that a query looked up by numeric id or by name does not exist, passing message and
 * object-type keys plus that id or name to the base exception; static helpers build fixed English
 * fallback messages.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class UndefinedQueryException extends MxUndefinedObjectException
{
    public UndefinedQueryException( int id )
    {
        // The id is converted to text so that both constructors pass a string argument.
        super( "QUERY_UNDEFINED_ID_MESSAGE",
               "QUERY_OBJECT_TYPE",
               Integer.toString( id ) );
    }

    public UndefinedQueryException( String name )
    {
        super( "OBJECT_UNDEFINED_MESSAGE",
               "QUERY_OBJECT_TYPE",
               name );
    }
    
    final static String DEFAULT_MESSAGE = "The specified query does not exist. (default)";
    
    public static String getDefaultMessage( String name )
    {
        return "The name \""  + name + "\" does not represent a query in this system. (default)";
    }
    
    public static String getDefaultMessage( int id )
    {
        return "The id \""  + id + "\" does not represent a query in this system. (default)";
    }
	
}
