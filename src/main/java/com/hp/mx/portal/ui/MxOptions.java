package com.hp.mx.portal.ui;

/**
 * Portal-wide options.
 */
public class MxOptions
{
    /**
     * Path that is put before context-relative page paths ("/home/MxLogout.jsp") when pages are
     * included or forwarded to. Empty when the portal is its own web application; MxLoginBean
     * sets it to "/mxportal" when the portal is deployed at the server root, where its pages
     * live in that folder.
     */
    public static String JSP_BASE = "";
}
