package com.hp.mx.portal.actiononevents;

/**
 * This is the interface that defines common datastructures used by other portal
 * UI code.  Most of these elements deal with the request URL parameters.
 */
public interface ActionOnEventsUI_t {

    /* request types that are used by the jsp's.  These are the values that
     * should be used in request parameters. */
    String REQUEST_TYPE_COPY =              "copy";
    /**
     * Request parameter values must match these strings exactly, because the JSP pages compare
     * against them.
     */
    String REQUEST_TYPE_NEW =               "new";
    String REQUEST_TYPE_EDIT =              "edit";
    String REQUEST_TYPE_DELETE =            "delete";
    String REQUEST_TYPE_MANAGE =            "manage";
    /**
     * The hyphen is part of the value, so URLs must contain enable-disable exactly.
     */
    String REQUEST_TYPE_ENABLE_DISABLE =    "enable-disable";
    String REQUEST_TYPE_SHOW_SUMMARY =      "show-summary";


}
