/*
 * Turns a request for a device-list link into a URL. The request's data is a UrlObject.
 * determineOutputState looks up the alert named by the object's associatedNoticeId and takes that
 * alert's device. Based on the object's linkType, one helper fills in its url, displayMode and
 * sometimes urlTitle. The finished object is then sent back in a reply event. Two checks steer
 * every link choice: whether HTTP is enabled both globally and for the device, and whether the
 * device supports SSO, which selects https links wrapped by SsoManager. setEvent must be called
 * before determineOutputState, and the fields device and uo are overwritten on each run.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.applet.view.tableview.UrlObject;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class DeviceListUrlGenerator extends ManagementAutomatableAdapter {

   private String httpGloballyEnabled = "checked";
   private MxNode device;  // the node we are generating a URL for
   /**
    * The UrlObject taken from the current request's data; each helper writes its result into it,
    * and it is the payload of the reply event.
    */
   private UrlObject uo;
   /**
    * Read once when the class loads, from the PerformanceModuleURL setting; getPerfStatusUrl
    * appends this path after the station's host and SSL port.
    */
   private static String PerfUrlStr = GlobalSettings.getProperty("PerformanceModuleURL", "/pmp/impf.htm");

   /**
    * Debug channel named DeviceListStatusIconLinks, created in the constructor; check(n) gates
    * each log or error call at level n.
    */
   DebugSubsystem wapDebugLevel = null;
   /**
    * determineOutputState reads this request's session, uses its data and names it as the request
    * the reply answers, so it must be set first.
    */
   NetAutomationEventRequest event; // the request we're fulfilling    

   public String ComponentName() {
      return new String("DeviceListUrlGenerator");
   }

   public void destroy() {
   }

   public void start() {
      super.start();
   }

   public void stop() {
      super.stop();
   }

   /**
    * Stores the request that the next determineOutputState call will answer.
    */
   public void setEvent(NetAutomationEventRequest nae) {
      event = nae;
   }


   /**
    * Any nonzero SSO support value, negative ones included, yields true, which makes callers build
    * https links wrapped by SsoManager.createXePageSsoUrl.
    */
   public static boolean getUseSecureLinks(MxNode device) {
      boolean retval = true;

      // an SSO support value of 0 means single sign-on is not supported
      if (device.getSsoSupport() == 0) {
         retval = false;
      }

      return retval;
   }

   /**
    * Reads http_check_state on every call instead of using the instance field. It is true only
    * when that setting equals "checked" in any case and the device supports HTTP_PROTO. For
    * example, "CHECKED" with HTTP supported gives true, while "unchecked" gives false whatever the
    * device supports.
    */
   public static boolean getIsHttpEnabled(MxNode device) {
      boolean retval = false;
      String httpGloballyEnabled = GlobalSettings.getProperty("http_check_state", "checked");

      if ((httpGloballyEnabled.equalsIgnoreCase("checked")) &&
            (device.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO))) {
         retval = true;
      }
      return retval;
   }

   /**
    * Returns true and fires the reply on every path, including a missing alert, a missing device
    * or a caught exception, so the requester always gets an answer; on those paths uo carries
    * whatever it already held. The boolean parameter is ignored.
    */
   public boolean determineOutputState(boolean comingFromPath/*not used*/) {
      DebugOutput.log(wapDebugLevel, 10, "\n");
      DebugOutput.log(wapDebugLevel, 10, "\t============================================");
      DebugOutput.log(wapDebugLevel, 10, "\tCONSTRUCTION BuildDeviceListUrlGenerator");
      DebugOutput.log(wapDebugLevel, 10, "\t============================================");

      try {
         // retrieve the device through the alert associated with the requesting url object
         MxUser user = event.getSession().getUser();
         GenericEvent ge = event;
         // The request's data must be a UrlObject; any other type raises a ClassCastException,
         // which the catch below absorbs.
         uo = (UrlObject) ge.getData();


         AlertObject n;
         // A null alert leaves device untouched here, so no URL is computed for it below.
         n = AlertController.getDefaultController().getAlert(uo.associatedNoticeId);

         if (n != null) {
            device = n.getDevice();
         }

         if (device != null) {

            boolean useSecureLinks = getUseSecureLinks(device);
            boolean isHttpEnabled = getIsHttpEnabled(device);
            if (wapDebugLevel.check(15)) {
               DebugOutput.log(wapDebugLevel, 15, "\tSSO Support : " + device.getSsoSupport());
            }
            if (wapDebugLevel.check(15)) {
               DebugOutput.log(wapDebugLevel, 15, "\tHTTP is enable: " + isHttpEnabled);
               DebugOutput.log(wapDebugLevel, 15, "\tuseSecureLInks : " + useSecureLinks);
            }


            // link types: 2 software, 3 performance, 4 lockdown, 5 VMM, otherwise device status
            if (uo.linkType == UrlObject.SOFTWARE_STATUS_RENDERER) {
               getSoftwareStatusUrl(device, isHttpEnabled, useSecureLinks, uo, user);

            } else if (uo.linkType == UrlObject.PERFORMANCE_STATUS_RENDERER) {
               getPerfStatusUrl(device, isHttpEnabled, useSecureLinks, uo, user);

            } else if (uo.linkType == UrlObject.LOCKDOWN_STATUS_RENDERER) {
               getLockdownStatusUrl(device, isHttpEnabled, useSecureLinks, uo, user);
            } else if (uo.linkType == UrlObject.VMM_STATUS_RENDERER) {
               getVmmStatusUrl(device, uo, user);
            } else {
               getDeviceStatusUrl(device, isHttpEnabled, useSecureLinks, uo);
            }

            if (wapDebugLevel.check(15)) {
               DebugOutput.log(wapDebugLevel, 10, "\tBuildDeviceListUrlGenerator. deviceUrl:" + uo.url);
            }
         }
      } catch (Exception e) {
         if (wapDebugLevel.check(5)) {
            wapDebugLevel.error(("Exception in BuildDeviceListUrlGenerator determineOutputState() - 2 - " + e));
            wapDebugLevel.exception(e);
         }
      }

      // The reply carries the filled UrlObject and the original request and is fired through the
      // shared automation engine.
      NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.BuildDeviceListUrl.reply", uo, event, null);
      InterconnectEngine.maEngine.fireEvent(nae);

      DebugOutput.log(wapDebugLevel, 10, "\n");
      DebugOutput.log(wapDebugLevel, 10, "\t============================================");
      DebugOutput.log(wapDebugLevel, 10, "\tEND CONSTRUCTION BuildDeviceListUrlGenerator");
      DebugOutput.log(wapDebugLevel, 10, "\t============================================");
      return true;
   }

   public void getDeviceStatusUrl(MxNode device, boolean isHttpEnabled, boolean secureLinks, UrlObject uo) {
      boolean hasCpqHmmo = false;
      boolean hasHpHmmo = false;
      String tempUrl = null;
      boolean hasPreferredUrl = false;

      List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());

      // If several urls match, the last one in the list sets tempUrl. A later "hp.preferredUrl"
      // entry replaces a web server's url info, but a web server entry never replaces a preferred url.
      for (Iterator iter = durls.iterator(); iter.hasNext();) {
         DeviceUrl deviceUrl = (DeviceUrl) iter.next();
         // The name checks use startsWith, so they are case-sensitive prefixes, while the
         // description check below ignores case.
         if (deviceUrl.getUrlName().startsWith("compaq.hmmo")) {
            hasCpqHmmo = true;
         }
         if (deviceUrl.getUrlName().startsWith("compaq.webserver") &&
               (deviceUrl.getUrlDescription().
               toLowerCase().indexOf("instant toptools") != -1)) {
            hasHpHmmo = true;
            if (!hasPreferredUrl) {
               tempUrl = deviceUrl.getUrlInfo();
            }
         }
         if (deviceUrl.getUrlName().startsWith("hp.preferredUrl")) {
            hasPreferredUrl = true;
            tempUrl = deviceUrl.getUrl();
         }
      }

      if (wapDebugLevel.check(15)) {
         DebugOutput.log(wapDebugLevel, 15, "\thasCpqHmmo : " + hasCpqHmmo);
         DebugOutput.log(wapDebugLevel, 15, "\thasHpHmmo : " + hasHpHmmo);
         DebugOutput.log(wapDebugLevel, 15, "\thasPreferredUrl : " + hasPreferredUrl);
         DebugOutput.log(wapDebugLevel, 15, "\tHTTP enabled : " + isHttpEnabled);
         DebugOutput.log(wapDebugLevel, 15, "\tuseSecureLInks : " + secureLinks);
      }

      // display modes: 2 shows the url as a link, 1 shows it without a link
      if ((isHttpEnabled) && (hasCpqHmmo) && !hasPreferredUrl) {

         // Only the attribute value "true", in any case, selects the common home page at the port
         // 2301 root; a null or any other value takes the agent-url path.
         String commonHome = device.getSWAttribute("compaq.commonHomePageSupported");
         if ((commonHome != null) && (commonHome.equalsIgnoreCase("true"))) {
            String linkName = device.getDeviceLinkName();
            if (secureLinks) {
               // mapSslPort(2301) supplies the port part of the https URL, which is then wrapped
               // into an SSO URL keyed on this device.
               String url = new String("https://" + linkName + SsoSteSupport.mapSslPort(2301));
               uo.url = SsoManager.createXePageSsoUrl(url, device.getDeviceKey());
               DebugOutput.log(wapDebugLevel, 15, "\tCommon Home Page - Secure Link : URL : " + uo.url);
            } else {
               uo.url = new String("http://" + linkName + ":2301");
               DebugOutput.log(wapDebugLevel, 15, "\tCommon Home Page UNSECURE Link : URL : " + uo.url);
            }
            uo.displayMode = UrlObject.SEPARATE_BROWSER;
         } else {
            // The WEBAGENT type is tried first, and DMIAGENT only when that type itself is
            // unknown. If WEBAGENT exists but the device has no url of that type, the result is
            // the device page and DMIAGENT is not tried.
            DeviceUrlType dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.WEBAGENT");
            if (dut == null) {
               dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.DMIAGENT");
            }
            if (dut != null) {
               DeviceUrl dUrl = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), dut);
               if (dUrl != null) {
                  if (secureLinks) {
                     uo.url = SsoManager.createXePageSsoUrl(dUrl.getUrl(), device.getDeviceKey());
                     DebugOutput.log(wapDebugLevel, 15, "\tNo Common Home Page but the Secure web agent Link URL is: " + uo.url);
                  } else {
                     uo.url = dUrl.getUrl();
                     DebugOutput.log(wapDebugLevel, 15, "\tNo Common Home Page but the NON-Secure web agent link URL is: " + uo.url);
                  }
                  uo.displayMode = UrlObject.SEPARATE_BROWSER;
               } else {
                  DebugOutput.log(wapDebugLevel, 15, "\tDevice Url for " + device.getDeviceName() + " is null -- Setting to device page");
                  setUrlToDevicePage(device, uo);
                  uo.displayMode = UrlObject.SAME_BROWSER;
                  uo.urlTitle = "System Page";
               }
            } else {
               DebugOutput.log(wapDebugLevel, 15, "\tDevice Url Type " + device.getDeviceName() + " was null -- Setting to device page");
               setUrlToDevicePage(device, uo);
               uo.displayMode = UrlObject.SAME_BROWSER;
               uo.urlTitle = "System Page";
            }
         }
      } else if (hasHpHmmo && !hasPreferredUrl) {
         // This link is always plain http, whatever secureLinks and isHttpEnabled say.
         StringBuffer urlLink = new StringBuffer("http://");
         urlLink.append(device.getDeviceLinkName());
         // fall back to the default port when no url info is available
         if(tempUrl != null) {
            urlLink.append(tempUrl);
         } else {
            urlLink.append(":280/");
         }
         uo.url = urlLink.toString();
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else if (hasPreferredUrl) {
         // The preferred url comes from getUrl rather than getUrlInfo and wins over both hmmo
         // branches.
         uo.url = tempUrl.toString();
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else {
         setUrlToDevicePage(device, uo);
         uo.displayMode = UrlObject.SAME_BROWSER;
         uo.urlTitle = "System Page";
      }
   }

   /**
    * Only the exact, case-sensitive types "Enclosure" and "Rack" go to MxBPV.jsp keyed by
    * target=GUID; every other type goes to devicepage.jsp keyed by nodeId=GUID.
    */
   private void setUrlToDevicePage(MxNode d, UrlObject uo) {
      if (d.getDeviceType().equals("Enclosure") || d.getDeviceType().equals("Rack")) {
         uo.url = "/mxportal/home/MxBPV.jsp?target=" + d.getGUID();
      } else {
         uo.url = "/mxportal/DevicePage/devicepage.jsp?nodeId=" + d.getGUID();
      }
   }

   /**
    * Static. It clears uo.url first, so a status in the healthy-to-major range without a usable
    * agent link leaves url null. statusValue stays -1 when there is no status or the read fails.
    * It then fails the range test and is compared with the listed statuses, ending at
    * swStatusVCANotFound.jsp when none matches.
    */
   public static void getSoftwareStatusUrl(MxNode device, boolean isHttpEnabled, boolean secureLinks, UrlObject uo, MxUser user) {
      // first check with the software agent component to determine the status

      uo.url = null;

      int statusValue = -1;

      try {
         // a node without a software status has no NodeStatus for the source
         NodeStatus swStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), SWDeploymentDcComp.SWStatusSource);
         // this should be the status type
         DeviceStatusType swStatusType = swStatus == null ? null : (DeviceStatusType) swStatus.getStatusValues().get(SWDeploymentDcComp.SWStatusSource);
         if (swStatusType != null) {
            statusValue = swStatusType.getStatusValue();
         }
      } catch (NodeStatusPersistenceException e) {
         // The error goes to standard output and statusValue stays -1.
         System.out.println("in DeviceListURLGenerator.getSoftwareStatusURL - error retrieving software status: " + e);
      }

      // The range runs inclusively from 0 to MAJOR's value, so MAJOR itself still links to the
      // agent and any value above it does not.
      if ((statusValue >= 0) && (statusValue <= DeviceStatusType.MAJOR.getStatusValue())) {
         if (isHttpEnabled) {
            DeviceUrl agentUrl = null;
            DeviceUrlType deviceUrl = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.vcagent");
            if (deviceUrl != null) {
               agentUrl = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), deviceUrl);
            }
            // The stored vcagent url only has to exist and be non-empty; the link itself is
            // rebuilt from the link name and port 2301 with /vcagent appended.
            if ((agentUrl != null) && (!agentUrl.getUrl().equals(""))) {
               String linkName = device.getDeviceLinkName();
               if (secureLinks) {
                  String url = new String("https://" + linkName + SsoSteSupport.mapSslPort(2301) + "/vcagent");
                  uo.url = SsoManager.createXePageSsoUrl(url, device.getDeviceKey());
               } else {
                  uo.url = new String("http://" + linkName + ":2301/vcagent");
               }
               uo.displayMode = UrlObject.SEPARATE_BROWSER;
            }
         }
      } else if (statusValue == DeviceStatusType.SW_NOVCA.getStatusValue()) {
         uo.url = new String("/mxportal/home/swStatusVCANotFound.jsp");
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else if (statusValue == DeviceStatusType.SW_NOPOLLDATA.getStatusValue()) {
         uo.url = new String("/mxportal/home/swStatusVCANotFound.jsp");
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else if (statusValue == DeviceStatusType.SW_NOTRUST.getStatusValue()) {
         uo.url = new String("/mxportal/home/swStatusNoTrust.jsp");
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else if (statusValue == DeviceStatusType.SW_SWITCH.getStatusValue()) {
         uo.url = new String("/mxportal/home/swStatusNoSwitchStatus.jsp");
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else if (statusValue == DeviceStatusType.DISABLED.getStatusValue()) {
         uo.url = new String("/mxportal/home/swStatusDisabled.jsp");
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      } else {
         uo.url = new String("/mxportal/home/swStatusVCANotFound.jsp");
         uo.displayMode = UrlObject.SEPARATE_BROWSER;
      }

   }

   /**
    * Finds the device related through the MgmtProcToServer association, or MgmtProcToDesktop_Ia
    * when the first lookup gives 0. It then fetches that key's MANAGEMENTPROCESSOR url via
    * getDeviceUrlByBase. Any Throwable is logged and leaves uo.url null.
    */
   public void getMPStatusURL(MxNode device, UrlObject uo) {

      NodeAssociationsManager nodeAssociationManager = null;

      try {
         nodeAssociationManager = NodeAssociationsManager.getDefaultManager();
         NodeUrlManager nodeUrlManager = NodeUrlManager.getDefaultManager();

         int mpKey = nodeAssociationManager.getAssociatedDeviceKey(device.getDeviceKey(), "MgmtProcToServer");
         // a key of 0 means no server association was found
         if (mpKey == 0) {
            mpKey = nodeAssociationManager.getAssociatedDeviceKey(device.getDeviceKey(), "MgmtProcToDesktop_Ia");
         }

         // get the iLO URL from the NodeUrlManager class
         NodeUrlTypeManager nodeUrlTypeManager = NodeUrlTypeManager.getDefaultManager();

         DeviceUrlType urlType = nodeUrlTypeManager.getUrlTypeByName("compaq.hmmd.MANAGEMENTPROCESSOR");

         DeviceUrl dUrl = nodeUrlManager.getDeviceUrlByBase(mpKey, urlType);
         if (dUrl == null) {
            uo.url = null;
         } else {
            // The url is trimmed and passed through MxHtmlUtil.encodeHtmlEntities before it is
            // stored.
            String tempUrl = dUrl.getUrl().trim();
            String urlString = MxHtmlUtil.encodeHtmlEntities(tempUrl);
            uo.url = urlString;
            uo.displayMode = UrlObject.SEPARATE_BROWSER;
         }
      } catch (Throwable e) {
         wapDebugLevel.exception(e);
         uo.url = null;
      }

   }

   public void getPerfStatusUrl(MxNode device, boolean isHttpEnabled, boolean secureLinks, UrlObject uo, MxUser user) {

      // the performance page is served by the management station itself, reached through SSO
      StringBuffer sb;


      MxNode im7ServerNode = DiscoverTheCMSLocalHost.getTheXeDevice();
      String im7ServerLinkName = im7ServerNode.getDeviceLinkName();
      sb = new StringBuffer(250);

      sb.append("https://");
      sb.append(im7ServerLinkName);
      sb.append(SsoSteSupport.mapSslPort(2301));
      sb.append(PerfUrlStr);
      sb.append("?deviceKey=");
      sb.append(device.getDeviceKey());
      sb.append("&deviceName=");
      sb.append(device.getDeviceName());
      sb.append("&deviceSerialNumber=");
      sb.append(device.getSerialNumber());
      uo.url = SsoManager.createXePageSsoUrl(sb.toString(), im7ServerNode.getDeviceKey());

      DebugOutput.log(wapDebugLevel, 15, "\tPerf Status Link is  : " + uo.url);
      uo.displayMode = UrlObject.SEPARATE_BROWSER;
   }

   /**
    * Delegates to LockdownStatusURLGenerator; the HTTP and secure-link flags are not passed on.
    */
   public void getLockdownStatusUrl(MxNode device, boolean isHttpEnabled, boolean secureLinks, UrlObject uo, MxUser user) {
      LockdownStatusURLGenerator.getLockdownStatusURL(device, uo, user);
   }

   public void getVmmStatusUrl(MxNode device, UrlObject uo, MxUser user) {
      try {
         // The VMM generator is loaded by name at run time and called through
         // DeviceListUrlGeneratorIfc. A failure to load or instantiate it is logged and leaves uo
         // unchanged. A ClassCastException is not caught here and reaches determineOutputState's
         // catch.
         Class statusUrlGeneratorClass = Class.forName("com.hp.mx.vmm.hpsim.statusurlgenerator.VmmStatusURLGenerator");
         DeviceListUrlGeneratorIfc dlugi = (DeviceListUrlGeneratorIfc) statusUrlGeneratorClass.newInstance();
         UrlObject tmpUrlObject = dlugi.getStatusUrl(device, user);
         // A null result falls back to the device page in the same browser, titled System Page.
         if (tmpUrlObject == null) {
            setUrlToDevicePage(device, uo);
            uo.displayMode = UrlObject.SAME_BROWSER;
            uo.urlTitle = "System Page";
         } else {
            uo.url = tmpUrlObject.url;
            uo.displayMode = tmpUrlObject.displayMode;
         }
      } catch (IllegalAccessException ex) {
         wapDebugLevel.exception(ex);
      } catch (InstantiationException ex) {
         wapDebugLevel.exception(ex);
      } catch (ClassNotFoundException ex) {
         wapDebugLevel.exception(ex);
      }
   }

   /**
    * Holds this class's Class object, looked up on the first construction and reused by later ones
    * as the DebugSubsystem owner.
    */
   static Class cachedDeviceListUrlGeneratorClass;

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
    * block.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Builds the debug channel before any other method runs, and refreshes httpGloballyEnabled from
    * http_check_state, which defaults to "checked".
    */
   public DeviceListUrlGenerator() {
      wapDebugLevel = new DebugSubsystem(
            cachedDeviceListUrlGeneratorClass == null ? (cachedDeviceListUrlGeneratorClass = classForName("com.hp.mx.core.nodemanager.components.DeviceListUrlGenerator")) : cachedDeviceListUrlGeneratorClass
            ,
            "DeviceListStatusIconLinks");
      httpGloballyEnabled = GlobalSettings.getProperty("http_check_state", "checked");
   }
}
