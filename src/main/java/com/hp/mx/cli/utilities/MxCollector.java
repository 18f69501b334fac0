package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxCollectorIllegalAccessException;
import com.hp.mx.cli.exceptions.MxCollectorInstantiationException;
import com.hp.mx.cli.exceptions.MxMissingCollectorException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedList;
import java.util.List;

/**
 * Class MxCollector<br/>
 *
 */
public class MxCollector
{
    /** TRACER_NAME for debugging */
    private static final String TRACER_NAME = "MxCollector";
    
    /** DEBUG the debugging tracer object
     * <pre>
     * MxTracer DEBUG = new MxTracer( MxCollector.class );
     * </pre>
     */
    private static final MxTracer DEBUG = new MxTracer( MxCollector.class );
    
    /** Name of this collector */
    private String myName = null;
    /** Classname of the MxIdentify implementation for this collector */
    private String myClassName = null;
    /** URL of the JAR file containing my class file */
    private URL myJarURL = null;
    /** 
     * list (java.util.List) of names (java.lang.String) of collectors to 
     * sort after. myName shall not be a duplicate of any names on this list.
     */
    private List mySortAfter = new LinkedList();
    /** 
     * reference to the MxIdentifyCallback implementation which will 
     * receive the results of these identify collector calls.
     */
    private MxIdentifyCallback myCallback = null;
    
    /**
     * URLClassLoader used to load the collector into the VM
     */
    private URLClassLoader myClassLoader = null;

    /**
     * MxCollector() Default constructor
     */
    public MxCollector()
    {
        // All fields stay null until set; identify cannot work until the class loader and class
        // name are set.
        super();
    }

    /**
     * setName() Set this collection name.
     *
     * @param name Collector name
     */
    public void setName (String name)
    {
        myName = name;
    }

    /**
     * getName() get this collection name.
     *
     * @return name Collector name
     */
    public String getName()
    {
        return myName;
    }

    /**
     * setClassName() set this collector class name
     *
     * @param className name of the collector's MxIdentify class
     */
    public void setClassName (String className)
    {
        myClassName = className;
    }

    /**
     * getClassName() get the collector's class name
     *
     * @return String
     */
    public String getClassName()
    {
        return myClassName;
    }

    /**
     * setJarURL() set the URL for this collector's JAR file.
     *
     * @param jarURL URL for the JAR file containing the class file for this collector.
     */
    public void setJarURL (URL jarURL)
    {
        myJarURL = jarURL;
    }

    /**
     * getJarURL() get the URL for this collector's JAR file.
     *
     * @return URL for the JAR file containing the class file for this collector.
     */
    public URL getJarURL()
    {
        return myJarURL;
    }

    /**
     * Stores the caller's list itself, not a copy; MxCollectors.sort reads it, so changes made by
     * the caller show up there.
     */
    public void setSortAfter (List sortAfter)
    {
        // Set the sort after list directly
        mySortAfter = sortAfter;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it affect sorting. Its entries
     * must be Strings naming other collectors.
     */
    public List getSortAfter()
    {
        // Get the sort after list directly
        return mySortAfter;
    }

    /**
     * setClassLoader() set the classloader used to load the collector class.
     *
     * @param classLoader classloader used to load the collector class
     */
    public void setClassLoader (URLClassLoader classLoader)
    {
        myClassLoader = classLoader;
    }

    /**
     * identify() create an Identify collector plugin. Have it identify the given queue node.
     *
     * @param qn queue node to identify
     * @throws MxMissingCollectorException missing collector
     * @throws MxCollectorIllegalAccessException illegal access
     * @throws MxCollectorInstantiationException unable to instantiate class
     */
    public void identify (MxQueueNode qn)
                throws MxMissingCollectorException, MxCollectorIllegalAccessException, MxCollectorInstantiationException
    {
        String METHOD_NAME = "identify()";
        DEBUG.enter( METHOD_NAME );
        // A new plugin is made on every call, so no state carries over between identified nodes.
        MxIdentify plugin = this.getCollector();
        // The callback is set before identifyNode so that results have somewhere to go; a null
        // callback is passed through as is.
        plugin.setCallback( myCallback );
        plugin.identifyNode( qn );
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * setCallback() set the callback implementation to use for this collector.
     *
     * @param callback callback implementation to use for this collector
     */
    public void setCallback( MxIdentifyCallback callback )
    {
        String METHOD_NAME = "setCallback()";
        DEBUG.enter( METHOD_NAME );
        myCallback = callback;
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * getCollector() create an Identify collector plugin. Return the new instance.
     *
     * @return Identify plugin instance.
     * @throws MxMissingCollectorException missing collector
     * @throws MxCollectorIllegalAccessException illegal access
     * @throws MxCollectorInstantiationException unable to instantiate class
     */
    protected MxIdentify getCollector()
                throws MxMissingCollectorException, MxCollectorIllegalAccessException, MxCollectorInstantiationException
    {
        String METHOD_NAME = "getCollector()";
        DEBUG.enter( METHOD_NAME );
        MxIdentify collector = null;
        try 
        {
            // This check only runs when assertions are enabled; otherwise a missing loader gives a
            // NullPointerException here.
            assert myClassLoader != null;
            // Loads the class through the collector's own loader so its JAR is searched. A class
            // that is not an MxIdentify gives a ClassCastException, which is not wrapped.
            collector = (MxIdentify) myClassLoader.loadClass(myClassName).newInstance();
        }
        catch (ClassNotFoundException cnfe)
        {
            MxMissingCollectorException e1 = new MxMissingCollectorException( myName );
            DEBUG.exception( e1 );
            DEBUG.exit( METHOD_NAME );
            throw (e1); // there's no class for this name in the JAR/Directories
        }
        catch (IllegalAccessException ia)
        {
            MxCollectorIllegalAccessException e1 = new MxCollectorIllegalAccessException( myName );
            DEBUG.exception( e1 );
            DEBUG.exit( METHOD_NAME );
            throw (e1); // we don't have the rights to get at the class
        }
        catch (InstantiationException ie)
        {
            MxCollectorInstantiationException e1 = new MxCollectorInstantiationException( myName );
            DEBUG.exception( e1 );
            DEBUG.exit( METHOD_NAME );
            // Raised for an abstract class or an interface, among other cases where no instance
            // can be made.
            throw (e1);
        }

        DEBUG.exit( METHOD_NAME );
        return collector;
    }

} // end of class MxCollector
