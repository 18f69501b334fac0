package com.hp.mx.portal.taskandjob;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Base of the lists of tasks and jobs shown on the task and job pages: the items of the list,
 * the index of the selected item and the strings for the user's locale.
 */
public abstract class MxList {

    // the items of the list (MxTaskData or MxJobData)
    protected List myItems = new Vector();

    // index of the selected item; -1 until an item is selected
    protected int myIndex = -1;

    // resource bundle for the user's locale
    protected MxTaskAndJobResourceBundle myRB = null;

    /**
     * The strings follow the locale given here; a list made for one locale keeps it.
     */
    public MxList(Locale locale) {
        myRB = new MxTaskAndJobResourceBundle(locale);
    }
}
