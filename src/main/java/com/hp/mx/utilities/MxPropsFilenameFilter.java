package com.hp.mx.utilities;

/**
 * Accepts the names of property files, which end with ".props" (such as the debug setting
 * files).
 */
public class MxPropsFilenameFilter extends MxSuffixFilter
{
    public MxPropsFilenameFilter()
    {
        // The dot is part of the suffix, so "debug.props" matches and "myprops" does not.
        super(".props");
    }
}
