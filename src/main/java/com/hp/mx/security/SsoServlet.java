/*
 * Reads a device id or GUID, a third-party application key, an SSO format and a target URL from
 * the query string. It takes the user from the session's XE utility object and redirects the
 * browser. doGet may log the caller and then hands off to handle. handle looks the device up
 * through the default node controller and asks SsoManager for an SSO URL when a node, a user and a
 * positive format are all present; otherwise it redirects to the URL as given. Both methods are
 * synchronized on the servlet instance, so requests are served one at a time.
 */
package com.hp.mx.security;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.utilities.XeJspUtil;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
* Class SsoServlet - redirects the session's user to a device URL,
* adding SSO to the URL where possible.
*/ 
public class SsoServlet extends HttpServlet
{
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
  {    
    if (request != null){
      if (SsoSteSupport.supportDebug.check(30)) {
        // The host lookup runs only when level-30 debugging is on.
        InetAddress whoFrom = InetAddress.getByName(request.getRemoteHost());
        DebugOutput.log(SsoSteSupport.supportDebug, 30, new StringBuffer().append("[SsoServlet] get(): ").append(request.getQueryString()).append(" from ").append(whoFrom).toString());
      }
    }
    handle(request, response);
  }

  public synchronized void handle(HttpServletRequest request, HttpServletResponse response) 
    throws IOException, ServletException
  {
    //******
    // Usage:
    //    ?DID=123&APP=456&FRM=789&URL=abcdefghij
    //     where 123 is the node device id or GUID
    //     where 456 is the SSO.props app key of a 3rd-party tool (0 for none)
    //     where 789 is the SSO format
    //     where abcdefghij is the URL in need of SSO launching
    //******

    String dId = null;
    String key = null;
    String frm = null;
    String url = null;
    MxUser user = null;
    String ssoQueryString = null;


    HttpSession curHttpSession = request.getSession();
    if (curHttpSession != null){
      XeJspUtil jspUtil=null;
      // The user comes from the XeJspUtil stored under "XEUtil". A break anywhere in that chain
      // leaves the user null and the query unparsed, so url stays null and the request ends in a
      // 400.
      jspUtil = (XeJspUtil)curHttpSession.getAttribute("XEUtil");
      if (jspUtil !=null){
        UserSession session = jspUtil.getUserSession();
        if (session != null){
          user = session.getUser();
          if (user != null){
            try {
              ssoQueryString = request.getQueryString();
              dId = ssoQueryString.substring(ssoQueryString.indexOf("?DID=")+"?DID=".length(), ssoQueryString.indexOf("&APP="));
              key = ssoQueryString.substring(ssoQueryString.indexOf("&APP=")+"&APP=".length(), ssoQueryString.indexOf("&FRM="));
              frm = ssoQueryString.substring(ssoQueryString.indexOf("&FRM=")+"&FRM=".length(), ssoQueryString.lastIndexOf("&URL="));
              url = ssoQueryString.substring(ssoQueryString.lastIndexOf("&URL=")+"&URL=".length());
            } catch (IndexOutOfBoundsException ioobe){
              // bad url
              DebugOutput.log(SsoManager.ssoDebug, 5, new StringBuffer().append("[SsoServlet] XE SSO URL parameters invalid ").append(ioobe).toString());
            }
          }else{
            DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] No user in session");
          }
        }else{
          DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] no session");
        }
      }else{
        DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] no jsputil");
      }
    }else{
      DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] no http session");
    }     

    // -1 also marks a dId that is not an integer, and such a value is looked up as a GUID below.
    int deviceId = -1;
    if (dId != null) {
      try{
        deviceId = Integer.parseInt(dId);
      } catch (NumberFormatException nfe) {
        DebugOutput.log(SsoManager.ssoDebug, 5, new StringBuffer().append("[SsoServlet] Error parsing device id ").append(nfe).toString());
      }
    }

    String appKey = null;
    // An empty key or "0" means no third-party tool, so appKey stays null.
    if (((key != null) && key.length() > 0) && (!key.equalsIgnoreCase("0"))) {
      appKey = key;
    }

    // The format stays -1 when it is absent or unparsable, which fails the format > 0 check and
    // leads to the plain redirect.
    int format = -1;
    if (frm != null){
      try{
        format = Integer.parseInt(frm);
      } catch(NumberFormatException nfe){
        DebugOutput.log(SsoManager.ssoDebug, 5, new StringBuffer().append("[SsoServlet] Error parsing SSO format ").append(nfe).toString());
      }
    }

    // only a URL of a managed system (or of this server) is followed
    if (url != null && new SsoUrlNodeResolver(url).getNode() != null){
      String ssoUrl = null;
      MxNode node = null;
      // Ids of -1 or less, including the parse-failure value, select lookup by GUID string; any
      // other id selects lookup by integer key.
      if (deviceId <= -1) {
        try {
          node = MxNodeController.getDefaultControllerNoEx().getNode(new MxObjectID(new MxGUID(dId)));
        } catch (Exception any) {
          DebugOutput.log(SsoManager.ssoDebug, 5, new StringBuffer().append("[SsoServlet] error getting device by guid: ").append(any).toString());
          node = null;
        }
      } else {
        try {
          node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));
        } catch (Exception any) {
          DebugOutput.log(SsoManager.ssoDebug, 5, new StringBuffer().append("[SsoServlet] error getting device by id: ").append(any).toString());
          node = null;
          // Build a node from the device's name and SSO support and store it
          try {
            MxNode target = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));
            node = new MxNode(new MxNodeName(target.getDeviceName()));
            node.setSsoSupport(new StringBuffer().append("").append(target.getSsoSupport()).toString());
          } catch (Exception ex) {
            DebugOutput.log(SsoManager.ssoDebug, 5, new StringBuffer().append("[SsoServlet] error 2 getting device by id: ").append(ex).toString());
            node = null;
          }
          // The node is saved in a new core transaction with false as the last argument. An
          // MxException here is only logged, and node keeps what the rebuild produced.
          try {
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
          } catch (MxException ex1) {
            SsoManager.ssoDebug.exception(ex1);
          }
        }
      }
      // All three conditions must hold before an SSO URL is built. The null argument and appKey
      // are passed to createDeviceSsoUrl as they are.
      if (node != null && user != null && format > 0) {
        DebugOutput.log(SsoManager.ssoDebug, 15, new StringBuffer().append("[SsoServlet] processing DID=").append(dId).append(", URL=").append(url).toString());
        ssoUrl = SsoManager.createDeviceSsoUrl(url, node, user, null, format, appKey);
      }
      // Both a null result from SsoManager and a skipped call fall back to the URL exactly as
      // received.
      if (ssoUrl != null) {
        response.sendRedirect(ssoUrl);
      } else {
        response.sendRedirect(url);
      }
    }else{
      // This branch runs when no URL was parsed or when SsoUrlNodeResolver found no node for it.
      // The error is sent before it is logged.
      response.sendError(HttpServletResponse.SC_BAD_REQUEST);
      DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] Got a bad SSO request");
    }
  }
}
