package com.hp.mx.config;

import com.hp.mx.utilities.MxPropertyFile;

import java.io.File;

/** 
 * Each of the logger configurators that extend this class is to include a property
 * which would store the Locale specific strings.
 * 
 * @see com.hp.mx.utilities.MxPropertyFile
 */

public class StringResourceProperty extends MxPropertyFile
{
    /**
     * Reserved for subclasses that load their properties some other way than from a file.
     */
    protected StringResourceProperty()
    {
    }
    
    /**
     * Creates the string resource property from the given file.
     *
     * @param  propFile file that contains the string resource
     */
    protected StringResourceProperty(File propFile)
    {
        super(propFile);
    }
    
}
