package com.hp.mx.portal.discovery;

import java.util.Locale;
import java.util.ResourceBundle;

public class AutoDiscoveryResourceBundle
{
    //NOTE: this has to match the filename for the .properties file which
    // follow the usual naming scheme of English = base and
    // ,_FR, etc appended for other languages.  However no extensions of
    // .properties allowed in the name.
    private static final String OUR_BUNDLE_FILE = "com.hp.mx.portal.res.Discovery";

    private ResourceBundle ourRB = null;

    public AutoDiscoveryResourceBundle(Locale locale)
    {
        ourRB = ResourceBundle.getBundle(OUR_BUNDLE_FILE, locale);
    }

    /**
     * A missing key or a missing bundle both return the same fixed text instead of throwing.
     */
    public synchronized String getString(String ID)
    {
        String theString = null;

        try
        {
            theString = ourRB.getString(ID);
        }
        catch (Throwable e)
        {
            theString = "[AutoDiscoveryResourceBundle] Resource Bundle not initialized.";
        }
        return theString;
    }

}
