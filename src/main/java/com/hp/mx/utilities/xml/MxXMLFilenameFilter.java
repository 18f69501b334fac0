package com.hp.mx.utilities.xml;

import com.hp.mx.utilities.MxSuffixFilter;

/**
 * Accepts the names of XML files, which end with ".xml".
 */
public class MxXMLFilenameFilter extends MxSuffixFilter
{
    public MxXMLFilenameFilter()
    {
        // Only the suffix is given here; how names are matched is up to MxSuffixFilter.
        super(".xml");
    }
}
