package com.hp.mx.core.nodemanager;

/**
 *   <dl class="HP-Javasource-class">
 *     <dt>
 *       <b>Summary:</b>
 *     </dt>
 *     <dd>
 *       Builds the URL string of a DeviceUrlType for a node. The class implementing it
 *       is named by the URL type and loaded by name.
 *     </dd>
 *   </dl>
 */
public interface DeviceUrlBuilder
{
  /**
   *     Build a URL request string for the node.
   *
   *     @param  node the node to build the URL for
   *     @param  targetInfo the configured URL path info, may be null
   *     @param  deviceInfo the node specific path info, may be empty
   *     @param  force_ssl_for_sso if true build an https URL
   *     @param  includeSsoParams if true and the node supports Sso, build an Sso URL
   *     @return The URL string
   */
  public String getUrlString(MxNode node, String targetInfo, String deviceInfo, boolean force_ssl_for_sso, boolean includeSsoParams);

  /**
   *  Returns the type of target page to open in the user's browser
   *
   *  @return a target html page to use when building links to this URL
   */
  public String getUrlTarget();
}
