/*
 * Holds a serializable description of a collection: a name, a default view, a hidden flag and an
 * int of edit flags, each read and written through plain getter and setter pairs. A static tracer
 * is built during class initialization from a Class object that classForName looks up and caches
 * in a static field.
 */
package com.hp.mx.soap.v4_2.server;

import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

public class MxpiCollection implements Serializable 
{
    /**
     * Caches the Class object for the tracer; it stays null until the DEBUG initializer below
     * fills it in through classForName.
     */
    static Class mxpiCollectionClass;

    //-------------------------------
    // Tracing
    //-------------------------------
    private static final DebugSubsystem DEBUG =
        new DebugSubsystem( mxpiCollectionClass == null ?
                        (mxpiCollectionClass = classForName( "com.hp.mx.soap.v4_2.server.MxpiCollection" ) ) :
                         mxpiCollectionClass );
    
    //-------------------------------
    // Member variables
    //-------------------------------
    private String name;
    private String defaultView;
    private boolean isHidden = false;
    private int editFlags;

    //---------------------------------
    // Construction
    //---------------------------------
    public MxpiCollection()
    {
        // Yields a bean with a null name and view, not hidden, and edit flags of 0.
        this( null, null, false, 0);
    }

    public MxpiCollection( String name, String defaultView, boolean isHidden, int editFlags)
    {
        this.name = name;
        this.defaultView = defaultView;
        this.isHidden = isHidden;
        this.editFlags = editFlags;
    }

    //---------------------------------
    // Accessor methods
    //---------------------------------
    public void setName( String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setDefaultView( String defaultView)
    {
        this.defaultView = defaultView;
    }

    public String getDefaultView()
    {
        return defaultView;
    }

    public int getEditFlags() { return editFlags; }
    public void setEditFlags( int editFlags) { this.editFlags = editFlags; }
    
    public boolean getIsHidden() { return isHidden; }
    public void setIsHidden( boolean isHidden) { this.isHidden = isHidden; }

    static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an unchecked Error, so the static tracer initializer can call this
            // without handling a checked exception.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
