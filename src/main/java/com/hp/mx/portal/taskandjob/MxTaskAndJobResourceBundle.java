package com.hp.mx.portal.taskandjob;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The localized strings of the task and job pages and formatters.
 */
public class MxTaskAndJobResourceBundle
{
    //NOTE: this has to match the filename for the .properties file which
    // follow the usual naming scheme of English = base and
    // ,_FR, etc appended for other languages.  However no extensions of
    // .properties allowed in the name.
    private static final String OUR_BUNDLE_FILE = "com.hp.mx.portal.res.MxTaskAndJob";

    private ResourceBundle ourRB = null;

    /**
     * A missing bundle is not thrown here; getString then answers with the fixed text below.
     */
    public MxTaskAndJobResourceBundle(Locale locale)
    {
        try
        {
            // getBundle falls back to a parent locale or the base file; if no file exists at all,
            // the MissingResourceException is caught below.
            ourRB = ResourceBundle.getBundle(OUR_BUNDLE_FILE, locale);
        }
        catch (Throwable e)
        {
            ourRB = null;
        }
    }

    /**
     * A missing key or a missing bundle both return the same fixed text instead of throwing.
     */
    public synchronized String getString(String ID)
    {
        String theString = null;

        try
        {
            // With no bundle, ourRB is null, so the NullPointerException lands in the same catch
            // as a missing key.
            theString = ourRB.getString(ID);
        }
        catch (Throwable e)
        {
            theString = "[MxTaskAndJobResourceBundle] Resource Bundle not initialized.";
        }
        return theString;
    }
}
