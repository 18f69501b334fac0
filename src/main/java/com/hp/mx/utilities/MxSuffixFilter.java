/*
 * Accepts file names that end with a fixed suffix, for use with File.list or listFiles. Shared
 * instances cover the XML, properties, dat and jar extensions.
 */
package com.hp.mx.utilities;

import java.io.File;
import java.io.FilenameFilter;

public class MxSuffixFilter implements FilenameFilter
{
    public static final MxSuffixFilter XMLFILEFILTER =
        new MxSuffixFilter(".xml");
    public static final MxSuffixFilter PROPERTYFILEFILTER =
        new MxSuffixFilter(".properties");
    public static final MxSuffixFilter DATFILEFILTER =
        new MxSuffixFilter(".dat");
    public static final MxSuffixFilter JARFILEFILTER =
    	new MxSuffixFilter(".jar");
      
    private String mySuffix;

    public MxSuffixFilter(String suffix)
    {
        mySuffix = suffix;
    }

    public boolean accept(File dir, String name)
    {
        // The test is case-sensitive and ignores dir, so "A.XML" fails XMLFILEFILTER.
        return name.endsWith(mySuffix);
    }
}
