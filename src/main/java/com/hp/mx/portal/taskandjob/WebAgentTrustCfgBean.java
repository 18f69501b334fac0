/*
 * Produces a single sign-on URL for a managed device's configuration page. initialize must run
 * first to cache the node client. getSsoLink then builds an https address from the device's link
 * name and hands it, with the node, to SsoManager.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.DebugSubsystem;

public class WebAgentTrustCfgBean extends MxBean
{
  private static final DebugSubsystem myDebug = new DebugSubsystem(
    WebAgentTrustCfgBean.class,
    "Debug setting for the " + "WebAgentTrustCfgBean" + " JavaBean");

  private MxNodeClient myNodeClient;

  public void initialize(MxLoginBean loginBean)
  {
    super.initialize(loginBean, "WebAgentTrustCfgBean");

    //
    // Track the client we use to access Node objects.
    //
    if(myNodeClient == null)
    {
      myNodeClient = loginBean.getNodeClient();
    } // if
  } // initialize(MxLoginBean)

  public String getSsoLink(int deviceId) 
  {
    // Returned as "" whenever the node lookup or the SSO call throws.
    String systemCfgUrl = "";
    MxNode theNode = null;
  //  Need to get to the device url

     MxNode theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));

     String systemUrl = "https://" + theDevice.getDeviceLinkName() + ":2381/cpqopts.htm";

    try
    { 
      // If initialize was not called, myNodeClient is null and the exception here is caught, so ""
      // is returned.
      theNode = myNodeClient.getNodeByKey(deviceId, false);
   

      systemCfgUrl = SsoManager.createCmsPageSsoUrl(systemUrl, theNode);
    } // try
    catch(Exception ex)
    {
      System.out.println("[WebAgentTrustCfgBean] FAILURE getting SSO link for device with ID: " + deviceId);
      ex.printStackTrace();
    }

    myDebug.log(15, "[WebAgentTrustCfgBean] systemCfgUrl= " + systemCfgUrl);
    return(systemCfgUrl);
  } // getSsoLink(int)
} // WebAgentTrustCfgBean
