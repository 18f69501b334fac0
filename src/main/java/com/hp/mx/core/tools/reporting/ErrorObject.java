/*
 * Holds one reporting error: a category's internal and display names, the exception raised for it
 * and the locale to report in. Both message getters pass through to the stored exception.
 */
package com.hp.mx.core.tools.reporting;

import java.util.Locale;

public class ErrorObject {

    private String catName = "undefined";

    private String catDispName;

    private Exception catException = null;

    private Locale locale;

    public ErrorObject(String name, String dispName,
                       Exception e, Locale l) {

        // Every field is overwritten here, even with null, so the "undefined" default for catName
        // is never seen.
        catName = name;
        catDispName = dispName;
        catException = e;
        locale = l;
    }
    public String getCatName() {
        return catName;
    }
    public String getCatDispName() {
        return catDispName;
    }
    public Exception getCatException() {
        return catException;
    }
    /**
     * No null check is made, so a null exception makes this and getLocalizedMessage throw
     * NullPointerException.
     */
    public String getErrMessage() {
        return catException.getMessage();
    }
    public String getLocalizedMessage() {
        return catException.getLocalizedMessage();
    }
    public Locale getLocale() {
        return locale;
    }

}
