package com.hp.mx.core.nodemanager;

/**
 *   <dl class="HP-Javasource-class">
 *     <dt>
 *       <b>Summary:</b>
 *     </dt>
 *     <dd>
 *       Builds the preferred management URL that a device reports about itself.
 *       <p>
 *       The device URL of this type holds the whole URL, as the device gave it, in its
 *       node specific info; the URL type itself has no path info. That URL is returned
 *       as it is: it names its own scheme, host and port, so no SSL port mapping or Sso
 *       wrapping is applied.
 *     </dd>
 *   </dl>
 */
public class DeviceUrlBuilderPreferredUrl implements DeviceUrlBuilder
{
  /**
   *     @param  node the node the URL belongs to
   *     @param  targetInfo the configured URL path info of the type, used when the node has no URL of its own
   *     @param  deviceInfo the preferred URL reported by the device
   *     @param  force_ssl_for_sso not used, the URL names its own scheme
   *     @param  includeSsoParams not used, the URL is not one of the management server's pages
   *     @return The preferred URL, or "" when none is known
   */
  public String getUrlString(MxNode node, String targetInfo, String deviceInfo, boolean force_ssl_for_sso, boolean includeSsoParams)
  {
    // The URL the device reports comes first; null, empty or the text "null" all count as none.
    if ( (deviceInfo != null) && (deviceInfo.length() > 0) && !deviceInfo.equals("null") )
      return deviceInfo;

    // The configured path is returned even when empty, which gives the same "" as having none.
    if ( (targetInfo != null) && !targetInfo.equals("null") )
      return targetInfo;

    // Every path returns a string, never null, so callers can use the result without a null check.
    return "";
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
