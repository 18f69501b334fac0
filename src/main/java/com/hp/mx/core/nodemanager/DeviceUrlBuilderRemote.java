package com.hp.mx.core.nodemanager;

import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;

/**
 *   <dl class="HP-Javasource-class">
 *     <dt>
 *       <b>Summary:</b>
 *     </dt>
 *     <dd>
 *       Builds a basic remote URL.
 *       <p>
 *     </dd>
 *   </dl>
 */
public class DeviceUrlBuilderRemote  implements DeviceUrlBuilder
{
  /**
   *     Build a URL request string that works for Redirect or Sso usage.
   *
   *     Builds a URL of the form:
   *        http[s]://[device link name]UrlPath[deviceInfo]
   *
   *     When Sso is requested and supported by the node, the URL is wrapped
   *     into an Sso URL.
   *
   *     @param  node ElementNode to build the URL for
   *     @param  targetInfo the configured URL path info, may be null
   *     @param  deviceInfo rarely used, if set the node specific path info, or a trailing https string
   *     @param  force_ssl_for_sso if true build an https URL
   *     @param  includeSsoParams if true and the node supports Sso, build an Sso URL
   *     @return The URL string built based on the info passed in
   *     @throws NullPointerException thrown if a null is passed in for required parameters
   */
  public  String getUrlString(MxNode node, String targetInfo, String deviceInfo, boolean force_ssl_for_sso, boolean includeSsoParams)
  {
    // we need to add something here that ensures that no rewriting or vhost redirects is in effect
    String hostName = node.getDeviceLinkName();

    // The literal text "null" is treated like a missing value, so a stored string form of null
    // never reaches the URL.
    if ( (targetInfo == null) || (targetInfo.equals("null")) )
       targetInfo = "";

     String prefix = "http://";
     String pathInfo = targetInfo;

     // A non-empty deviceInfo that does not start with "https" replaces the configured path and is
     // then emptied, so it is not appended a second time.
     if (deviceInfo != null && deviceInfo.length()>0 && !deviceInfo.toLowerCase().startsWith("https") )
     {
       // rather then the default (snum/xport/etc) given as UrlPath then
       // also check for a deviceInfo that is not part of the device url path string
       // but rather per node configured set of options and use it
       SsoSteSupport.supportDebug.fine("Using node specific url path info "+deviceInfo);
       targetInfo = deviceInfo;
       pathInfo = deviceInfo;
       deviceInfo = "";
     }

    // Either flag switches to https; the Sso branch also needs the node to report Sso support
    // above zero.
    if (force_ssl_for_sso || (includeSsoParams && (node.getSsoSupport() > 0) ))
    {
       prefix = "https://";

       // convert a leading plain text port number over to its ssl mapped value

      if ( (pathInfo != null) && (pathInfo.length()>0) && (pathInfo.startsWith(":")))
      {
          // A path such as ":2301/x" becomes the mapped port followed by "/x"; the substring start
          // of 1 drops the colon, and the mapped value is assumed to carry its own separator.
          try {
             // With no "/" after the port, indexOf gives -1 and substring throws, which falls
             // through to the catch below.
             int firstSep = pathInfo.indexOf("/",1);
             String portDb = pathInfo.substring(1,firstSep);
             int portdb = Integer.parseInt(portDb);
             portDb = SsoSteSupport.mapSslPort(portdb);
             pathInfo = portDb + pathInfo.substring(firstSep);
             DebugOutput.log( SsoSteSupport.supportDebug, 20,
                              "[dubr] Built secure URL- " + pathInfo);
           }
           catch(Exception e)
           {
              DebugOutput.log( SsoSteSupport.supportDebug, 5,
                               "[dubr] Error building secure URL " + e);
              // On any failure the path reverts to targetInfo, dropping the port mapping but
              // keeping a usable URL.
              if (targetInfo == null)
                 pathInfo = "";
              else
                 pathInfo = targetInfo;
           }
        }
    }

    if (deviceInfo == null)
       deviceInfo = "";

    // If we were given SSL then break off the "https" string (first five characters)
    if (deviceInfo.toLowerCase().startsWith("https"))
    {
       // A deviceInfo starting with "https" only forces the scheme; the five letters are removed
       // and the rest is appended after the path.
       prefix = "https://";
       deviceInfo = deviceInfo.substring(5);
    }

    // now lets construct it
    String urlString = new String( prefix + hostName + pathInfo + deviceInfo );

    if (includeSsoParams && (node.getSsoSupport() > 0) )
    {
       // The plain URL is built first because the Sso URL wraps it together with the node's device
       // key.
       String urlSsoString = SsoManager.createXePageSsoUrl(urlString, node.getDeviceKey() );
      return( urlSsoString );
    }
    else
      return( urlString );


  }

  /**
   *  Returns the type of target page to open in the user's browser
   *
   *  @return a target html page to use when building links to this URL
   */
  public String getUrlTarget()
   {
    return "workspace";
   }

}
