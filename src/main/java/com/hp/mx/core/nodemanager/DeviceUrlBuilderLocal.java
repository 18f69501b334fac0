package com.hp.mx.core.nodemanager;


/**
 *   <dl class="HP-Javasource-class">
 *     <dt>
 *       <b>Summary:</b>
 *     </dt>
 *     <dd>
 *       Builds the URL of a page of the server's own portal for a node: the configured
 *       path, which ends in a parameter, followed by the node's name.
 *       <p>
 *     </dd>
 *   </dl>
 */
public class DeviceUrlBuilderLocal implements DeviceUrlBuilder
{
  /**
   *     Builds a URL of the form:
   *        UrlPath[deviceInfo, or else the node's name]
   *
   *     The URL has no host: the page is served by the server the user is logged in to.
   *
   *     @param  node the node to build the URL for
   *     @param  targetInfo the configured URL path info, may be null
   *     @param  deviceInfo the node specific path info, may be empty
   *     @param  force_ssl_for_sso not used: the URL keeps the scheme of the portal
   *     @param  includeSsoParams not used: the user is logged in to the portal already
   *     @return The URL string
   */
  public String getUrlString(MxNode node, String targetInfo, String deviceInfo, boolean force_ssl_for_sso, boolean includeSsoParams)
  {
    // The text "null" counts as no path, as in the other builders.
    if ( (targetInfo == null) || (targetInfo.equals("null")) )
      targetInfo = "";

    // A non-empty deviceInfo replaces the node's name rather than being appended to it; a null or
    // empty one falls back to the name.
    if (deviceInfo != null && deviceInfo.length() > 0)
      return targetInfo + deviceInfo;

    return targetInfo + node.getDeviceName();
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
