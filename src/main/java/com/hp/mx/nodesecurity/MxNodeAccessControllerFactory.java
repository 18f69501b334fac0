/*
 * Lazily builds one MxNodeAccessController and keeps it in a static field shared by all callers;
 * the factory constructor fills that field when it is empty, and getNodeAccessController builds a
 * factory on first use and returns the field.
 */
package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This class is responsible for instantiating the MxNodeAccessController instance.
 */
public class MxNodeAccessControllerFactory
{
    private static MxNodeAccessController nac = null;
        
    private static final MxTracer DEBUG;
    static {
      DEBUG = new MxTracer(MxNodeAccessControllerFactory.class);
    };
    

    
    public MxNodeAccessControllerFactory() throws com.hp.mx.exceptions.MxException
    {
    
        String METHOD_NAME = "MxNodeAccessControllerFactory()";
        DEBUG.enter(METHOD_NAME);
        
        if( nac == null )
        {
            nac = new MxNodeAccessController();
        }
        
        DEBUG.exit(METHOD_NAME);
        return;
    }

    /**
    * Returns an instance of the MxNodeAccessController object.
    * 
    */
    public synchronized static MxNodeAccessController getNodeAccessController() throws com.hp.mx.exceptions.MxException
    {
        // Once the field is set, later calls return the same instance without building a factory.
        if( nac == null )
        {
            // The new factory object is discarded; only its constructor's side effect of setting
            // nac is needed.
            new MxNodeAccessControllerFactory();
        }
        return nac;
    }

      
}
