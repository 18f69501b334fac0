package com.hp.mx.security;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.URI;

/**
 *
 * This class performs SteManager tasks.
 *
 */
public class SteManager {
  /**
   * Debug channel for this class, registered under the label "STE"; the log levels passed below
   * (1, 10, 25, 30) are levels on this channel.
   */
  public static DebugSubsystem steDebug = new DebugSubsystem(class$("com.hp.mx.security.SteManager"), "STE");
  
  /**
   * Execute an HTTP method with an accessLevel through the STE proxy.
   * @param meth an HTTP method call
   * @param user The user that is running the method
   * @param accessLevel The necessary access level to execute this on the node
   * @throws IOException if there is a problem running the method
   * @throws HttpsException if there is a problem in HTTPS
   */
  public static void executeMethod(HttpMethodBase meth, MxUser user, int accessLevel) throws IOException, HttpsException {
    DebugOutput.log(steDebug, 30,"[STE] executeMethod( " + meth.getURI() + ", " + (user != null ? user.getNameString() : "null") + ", " + accessLevel + ")");
    String url = meth.getURI().toString();
    // Any access level of zero or below is refused with 401 and the method is never sent.
    if (accessLevel > 0) {
      String methodName = meth.getName();
      // Only GET and POST go through the proxy, compared without regard to case; anything else
      // gets 405 and is not executed.
      if (!methodName.equalsIgnoreCase("get") && !methodName.equalsIgnoreCase("post")) {
        DebugOutput.log(steDebug, 10,"[STE] executeMethod: invalid method " + url);
        setStatusCode(meth, HttpStatus.SC_METHOD_NOT_ALLOWED);
      } else {
        // user is dereferenced here and on the refusal path, so a null user reaches the debug line
        // above but then fails with a NullPointerException.
        URL steUrl = SsoSteSupport.convertUrl(url, "/Proxy/STE", user.getNameString(), accessLevel, null);
        // convertUrl hands back the input URL unchanged when it could not rewrite it; sending that
        // would bypass the proxy, so it is answered with 500 instead.
        if (url.equals(steUrl.toString())) {
          DebugOutput.log(steDebug, 1,"[STE] executeMethod: did not convert URL " + url);
          setStatusCode(meth, HttpStatus.SC_INTERNAL_SERVER_ERROR);
        } else {
          // The URI is replaced before execution, so after a successful call the method holds the
          // proxy URL, not the caller's URL.
          meth.setURI(new URI(steUrl.toString().replace("\\", "%5C"), true));    
          MxHttpClientManager.executeMethod(meth);
        }
      }
    } else {
      DebugOutput.log(steDebug, 10,"[STE] 401: " + user.getNameString() + " does not have STE rights. Not running " + url);
      setStatusCode(meth, HttpStatus.SC_UNAUTHORIZED);
    }

    // Every path ends here, so the logged status is either the real response or the status set
    // locally above.
    DebugOutput.log(steDebug, 25,"[STE] Response = " + meth.getStatusCode());
  }

  /**
   * Execute an HTTP method with user authorization on a particular node.
   * Fail with 404 if the node has no STE support.
   * @param meth an HTTP method call
   * @param user The user that is running the method
   * @param node the target node
   * @param accessLevel The necessary access level to execute this on the node
   * @throws IOException if there is a problem running the method
   * @throws HttpsException if there is a problem in HTTPS
   */
  public static void executeMethod(HttpMethodBase meth, MxUser user, MxNode node, int accessLevel) throws IOException, HttpsException {
    DebugOutput.log(steDebug, 30,"[STE] executeMethod( " + meth.getURI() + ", " + user.getNameString() + ", " + node.getNameString() + ", " + accessLevel + ")");
    int steSupportLevel = node.getSteSupport();
    // A node STE support level of 1 or more counts as supported; 0 or below is answered with 404
    // without looking at the access level.
    if (steSupportLevel >= 1) {
      DebugOutput.log(steDebug, 30,"[SSO] STE attribute on target " + node.getNameString() + ": " + steSupportLevel);
      executeMethod(meth, user, accessLevel);
    } else {
      DebugOutput.log(steDebug, 10,"[STE] 404: No STE on device. Not running " + meth.getURI());
      setStatusCode(meth, HttpStatus.SC_NOT_FOUND);
    }
  }

  /**
   * Execute a test GET request on "/" through the STE proxy.
   * Fail with 405 for other methods or paths, and with 500 if the URL
   * could not be converted.
   * @param testMeth an HTTP method call
   * @throws IOException if there is a problem running the method
   * @throws HttpsException if there is a problem in HTTPS
   */
  public static void executeTestMethod(HttpMethodBase testMeth) throws IOException, HttpsException {
    DebugOutput.log(steDebug, 30,"[STE] executeTestMethod()");
    String methodName = testMeth.getName();
    if (methodName.equalsIgnoreCase("get")) {
      String url = testMeth.getURI().toString();
      if (testMeth.getPath().equals("/")) {
       // Test requests run under a fixed user name and access level 2, so no real user is needed.
       URL steUrl = SsoSteSupport.convertUrl(url, "/Proxy/STE", "IM7_SYSTEM_TEST_REQUEST", 2, null);
       // An unconverted URL gets 500 here, as in executeMethod, so the test request never goes out
       // directly.
       if (url.equals(steUrl.toString())) {
        DebugOutput.log(steDebug, 1,"[STE] executeTestMethod: did not convert URL " + url);
         setStatusCode(testMeth, HttpStatus.SC_INTERNAL_SERVER_ERROR);
       } else {
        testMeth.setURI(new URI(steUrl.toString().replace("\\", "%5C"), true));
        MxHttpClientManager.executeMethod(testMeth);
       }
      } else {
       DebugOutput.log(steDebug, 10,"[STE] executeTestMethod: invalid URL " + url);
        // A path other than "/" is answered with 405, not 404.
        setStatusCode(testMeth, HttpStatus.SC_METHOD_NOT_ALLOWED);
      }
    } else {
      DebugOutput.log(steDebug, 10,"[STE] executeTestMethod: invalid method: " + methodName);
      setStatusCode(testMeth, HttpStatus.SC_METHOD_NOT_ALLOWED);
    }

    DebugOutput.log(steDebug, 25,"[STE] Response = " + testMeth.getStatusCode());
  }

  /**
   * Sets the status that a method not sent answers with: the HTTP client has no setter for it, so
   * its status line is replaced.
   */
  private static void setStatusCode(HttpMethodBase meth, int statusCode) throws IOException {
    try {
      java.lang.reflect.Field statusLine = HttpMethodBase.class.getDeclaredField("statusLine");
      statusLine.setAccessible(true);
      statusLine.set(meth, new StatusLine("HTTP/1.1 " + statusCode + " " + HttpStatus.getStatusText(statusCode)));
    } catch (ReflectiveOperationException e) {
      throw new IOException(e.toString());
    }
  }

  /**
   * Get the class that corresponds to "name"
   * @param name the name of a class
   * @return the Class that matches "name"
   */
  static Class class$(String name) {
    // Turns a missing class into an Error, so the static debug field initializer fails class
    // loading instead of holding a null class.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
