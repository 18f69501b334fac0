package com.hp.mx.core.jigsaw;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMQualifier;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.listener.CIMIndication;
import org.snia.wbem.listener.CIMIndicationConsumer;
import org.snia.wbemcmd.xml.OperationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the CIM Indication Consumer which process
 * indications from Nimbus.
 */
public class NimbusIndicationConsumer implements CIMIndicationConsumer {

  public static DebugSubsystem myDebug = new DebugSubsystem(NimbusIndicationConsumer.class, "CPQHTTPEvent");
  // this url is used in HP-UX to maintain jigsaw backward compatibility
  public static String HPUX_LEGACY_JIGSAW_URL = "/cimom/listen1";
  public static String HPUX_LEGACY_JIGSAW_TYPE_PREFIX = "hp.wbem.";

  /**
   * Creates an Indications consumer.
   * @param address name of the consumer, printed on creation
   */
  NimbusIndicationConsumer(String address) {


    System.out.println("WBEM indications consumer " + address);
  }

  /**
   * Reads target, severity, alert type and description from the indication, then builds the event
   * category and passes everything on. All property reads share one try block, so an exception in
   * any of them leaves the later fields at their defaults (null, severity 100), and the event is
   * still handed on.
   */
  void handleIndication(CIMInstance ind, String indURL, OperationContext context) {
    String targetID = null;
    String wbemIP = null;
    String providerName = null;
    String alertType = null;
    String desc = null;
    // A missing PerceivedSeverity keeps 100, which translateSeverity passes straight to
    // getSeverity.
    int persev = 100;  // 100 is pretty much like saying unspecified severity

    myDebug.log(15, "--- Indication : " + ind.toString());
    myDebug.log(15, "--- IndicationURL : " + indURL);
    Vector quals = ind.getQualifiers();
    if (quals != null) {
      Iterator itr = quals.iterator();
      if (itr.hasNext())
        myDebug.log(15, "-- Qualifiers : ");

      while (itr.hasNext()) {
        CIMQualifier q = (CIMQualifier) itr.next();
        myDebug.log(15, "     " + q.toString());
        myDebug.log(15, "                 Name  = " + q.getName());
        myDebug.log(15, "                 Value = " + q.getValue());
      }
    }

    String classname = null;
    classname = ind.getClassName();

    try {

      // We need to find the name of the embedded class/instance such that we can create an Event Category
      // based on it.  The object below will end up being a either CIMInstance or a CIMClass
      Object o = null;
      myDebug.log(15, "ind.getClassName() = " + classname);
      // Class indications carry their subject in classdefinition and instance indications in
      // sourceinstance. For any other class name, o stays null and classname keeps the
      // indication's own class name.
      if (ind.getClassName().startsWith("CIM_Class"))
        o = ind.getProperty("classdefinition").getValue().getValue();
      if (ind.getClassName().startsWith("CIM_Inst"))
        o = ind.getProperty("sourceinstance").getValue().getValue();
      if (o instanceof CIMInstance) {
        CIMInstance eo = (CIMInstance) o;
        myDebug.log(15, "--- Embedded Instance: " + (eo == null ? "" : eo.toString()));
        // The embedded subject's name replaces the indication class name, so the event category
        // names what changed.
        classname = eo.getClassName();
      } else if (o instanceof CIMClass) {
        CIMClass eo = (CIMClass) o;
        myDebug.log(15, "--- Embedded Class: " + (eo == null ? "" : eo.toString()));
        classname = eo.getName();
      }
      myDebug.log(15, "--- Classname from indication is " + classname);

      CIMProperty cimip = ind.getProperty("NetworkAddresses");
      CIMValue cimipvalue = null;
      if (cimip != null) {
        cimipvalue = cimip.getValue();
      }
      if (cimipvalue == null || cimipvalue.getValue() == null) {
        myDebug.log(15, "IP Address not available in indication, looking in Indication URL...");

        // The legacy HP-UX jigsaw URL gives no target, so only other URLs are used
        if (!indURL.equals(HPUX_LEGACY_JIGSAW_URL)) {
          targetID = IndicationSubscriptionUtil.getTargetFromURL(indURL);
          // The URL is lowercased before the query is read, so "WBEMIP" also matches the key. The
          // value returned is lowercased too.
          wbemIP = IndicationSubscriptionUtil.getValueFromQueryFromURL(indURL.toLowerCase(), "wbemip");
          try {
            // If the name does not resolve, targetID keeps the host name taken from the URL.
            String tempName = InetAddress.getByName(targetID).getHostAddress();
            targetID = tempName;  // overwrite the targetID with the ip address of wbem.
          } catch (UnknownHostException uhe) {
          }
          // On the legacy URL targetID stays null, and hpCIMEventHandler then logs the event and
          // adds no alert.
          myDebug.log(10, "Using TargetID of " + targetID);
        }
      } else {  // NetworkAddresses is available
        String ipAddr = cimipvalue.toString();
  //
  //  The value comes formatted with brackets around the address,
  //  so we need to pull out the extra cruft inserted into the ipadrr
  //
        StringBuffer ipbuf = new StringBuffer(ipAddr);
        int i = ipbuf.indexOf("[");
        ipbuf.deleteCharAt(i);
        i = ipbuf.indexOf("]");
        ipbuf.deleteCharAt(i);
        targetID = ipbuf.toString();
      }

      CIMProperty cimvalvalue = ind.getProperty("ProviderName");
      CIMValue cimval = null;
      if (cimvalvalue != null)
        cimval = cimvalvalue.getValue();
      if (cimval != null && cimval.getValue() != null)
        providerName = cimval.toString().trim();

      cimvalvalue = ind.getProperty("PerceivedSeverity");
      cimval = null;
      if (cimvalvalue != null)
        cimval = cimvalvalue.getValue();
      if (cimval != null && cimval.getValue() != null)
        persev = Integer.parseInt(cimval.toString());

      cimvalvalue = ind.getProperty("AlertType");
      cimval = null;
      int aType = 0;
      if (cimvalvalue != null)
        cimval = cimvalvalue.getValue();
      if (cimval != null && cimval.getValue() != null)
        aType = Integer.parseInt(cimval.toString());
      // Code 1 takes its text from OtherAlertType and codes 2 to 8 have fixed names. Code 0 and
      // any other code leave alertType null, so the category gets no alert type segment.
      switch (aType) {
        case 0:
          alertType = null; // 0 is Unspecified;
          break;
        case 1:
          cimvalvalue = ind.getProperty("OtherAlertType");
          cimval = null;
          if (cimvalvalue != null)
            cimval = cimvalvalue.getValue();
          if (cimval != null && cimval.getValue() != null)
            alertType = cimval.toString();
          break;
        case 2:
          alertType = "Communications Alert";
          break;
        case 3:
          alertType = "Quality of Service Alert";
          break;
        case 4:
          alertType = "Processing Error";
          break;
        case 5:
          alertType = "Device Alert";
          break;
        case 6:
          alertType = "Environmental Alert";
          break;
        case 7:
          alertType = "Model Change";
          break;
        case 8:
          alertType = "Security Alert";
          break;
        default:
          alertType = null;
          break;
      }

      cimvalvalue = ind.getProperty("Description");
      cimval = null;
      if (cimvalvalue != null)
        cimval = cimvalvalue.getValue();
      if (cimval != null && cimval.getValue() != null)
        desc = cimval.toString().trim();

    } catch (Exception ee) {
      ee.printStackTrace();
    }

    // We hand the handlers the xml version of the CIMInstance;
    // it is stored with the notice and reused from there.

    byte[] respBuff = null;
    String indData = null;
    try {
      indData = ind.toXml();
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }
    myDebug.log(20, "Transforming this xml to bytes:");
    myDebug.log(20, indData);
    respBuff = indData.getBytes();

    ByteArrayInputStream tempStream = new ByteArrayInputStream(respBuff);
    myDebug.log(20, "respBuff = \n\n" + tempStream.toString());

    //If we are using the legacy HP-UX jigsaw, we want to maintain backward compatible.
    // For internal WBEM events, we are using event categories as follows:
    // wbem.ClassNameOfSourceIndication.ProviderName.AlertType.DescriptionHash
    String eventCategory = null;
    if (indURL.equalsIgnoreCase(HPUX_LEGACY_JIGSAW_URL)) {
      eventCategory = HPUX_LEGACY_JIGSAW_TYPE_PREFIX + providerName;
    } else {
      if (providerName != null)
        eventCategory = "wbem." + classname + "." + providerName;
      else
        eventCategory = "wbem." + classname;
      if (alertType != null)
        eventCategory += "." + alertType;
      if (desc != null)
        eventCategory += "." + desc.hashCode();
    }


    // The whole indication travels as XML bytes. The handler parses it again and stores it with
    // the notice.
    hpCIMEventHandler(targetID, wbemIP, eventCategory, persev, respBuff, ind);

  }

  public void consumeIndication(OperationContext context,
                                String URL,
                                CIMIndication cime) {
    handleIndication(cime.getIndication(), URL, context);
  }

  /**
   *******************************************************************
   * This routine adds a HP Served Event as an alert
   * @param nodeName String Node Name or TargetID of source system
   * @param wbemIP String IP Address of source system
   * @param eventCategory String Event Category
   * @param severityValue int Event's Severity
   * @param content byte[] Xml File data
   * @param ind CIMInstance original indication to be used for error reporting.
   *******************************************************************
   */
  public void hpCIMEventHandler(String nodeName, String wbemIP, String eventCategory,
                                int severityValue, byte[] content, CIMInstance ind) {
    String language = "en"; // USA English
    try {
      // Without a node name no source node can be looked up. The exception goes to the outer
      // catch, so the event is only logged.
      if (nodeName == null || nodeName.equals("")) {
        myDebug.error("The following received event had no IP Address to associate it to a source:   " + ind.toXml());
        throw new Exception("No ip address available from indication.  Will not be able to identify source mxNode.");
      }

      DocumentBuilderFactory docFactory =
        DocumentBuilderFactory.newInstance();

      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

      ByteArrayInputStream xmlStream = new ByteArrayInputStream(content);
      // Category, description and severity read from the XML are used only for logging. The
      // alert's severity comes from severityValue.
      Document doc = docBuilder.parse(xmlStream);
      Element eventElem = doc.getDocumentElement();
      String categoryStr = getKeyXlatedValue(eventElem, "category", language);
      String categoryDesStr = getKeyXlatedValue(eventElem, "category_description", language);
      String severityStr = getKeyValue(eventElem, "severity");

      myDebug.log(5, "hpEventHandler.hpCIMEventHandler. Received event\n"
        + "\tEventType " + eventCategory + "\n"
        + "\tCategory " + categoryStr + "\n"
        + "\tDescription " + categoryDesStr + "\n"
        + "\tSeverity " + severityStr);

      // Note the eventCategory is used for the alert type lookup
      AlertSeverity severity = translateSeverity(severityValue);

      String eventType = eventCategory;
      AlertTypeObject alertType;


      try {
        // eventCategory is the alert type key. The first event of a category registers a new type,
        // and later ones reuse it.
        alertType = AlertController.getDefaultController().getAlertType(eventType);
      } catch (UndefinedAlertTypeException udat) {
        // If the alert type isn't found create one
        myDebug.log(10, " *** caught exception trying to get alerttype of " + eventType);
        // The new type takes its descriptions and corrective action from the first indication seen
        // with this category.
        alertType = new AlertTypeObject();
        alertType.setLocale(Locale.ENGLISH);
        alertType.setHandlerClassName("com.hp.mx.portal.alerts.handlers.WbemEventDisplayHandler");
        alertType.setAlertCategory("WBEM-Alert");
        alertType.setAlertCategoryForUI("WBEM Events");
        alertType.setTypeIdStr(eventType);

        String desc = null;
        CIMProperty p = ind.getProperty("Description");
        CIMValue cimval = null;
        if (p != null)
          cimval = p.getValue();
        if (cimval != null && cimval.getValue() != null)
          desc = cimval.toString().trim();

        if (desc != null) {
          alertType.setLongDescription(desc);
          String shortDesc = desc;
          // Descriptions longer than 80 characters are cut. A 120 character description becomes 80
          // characters plus "...", 83 in all.
          if (shortDesc.length() > 80)
            shortDesc = shortDesc.substring(0, 80) + "...";
          alertType.setShortDescription(shortDesc);
        } else {
          alertType.setLongDescription(eventType);
          alertType.setShortDescription(eventType);
        }

        String action = null;
        CIMProperty prop = null;
        prop = ind.getProperty("RecommendedActions");
        if (prop != null && prop.getValue() != null) {
          cimval = prop.getValue();
          if (cimval != null && cimval.getValue() != null)
            action = cimval.toString().trim();

        }
        if (action != null)
          alertType.setCorrectiveAction(action);

        alertType.setFormattingString("None");
        // We need to add a new eventType into the database
        myDebug.log(10, " *** calling addAlertType of " + alertType.toString());
        AlertController.getDefaultController().addAlertType(alertType);
        myDebug.log(5, "NimbusIndicationConsumer.defaultEventHandler. created wbem event type " + eventCategory);
        myDebug.log(10, " *** finished calling addAlertType with " + alertType.toString());
      }

      MxNode dev = null;
      int noticeId = 0;

      // Let's see if we can map the nodename to a known mxnode.
      // Hopefully nodeName is non null, and it would just be the targetID
      // attribute from the discovered mxnode.
      // If it is just a targetID of a host that is discovered, we should
      // find it here.
      try {
        // If no node matches the name, the catch below discovers the source and attaches the alert
        // to the new node.
        dev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);

        noticeId = AlertController.getDefaultController().addNewAlert(
          eventType,
          AlertState.ACTIVE,
          severity,
          dev);

        myDebug.log(15, "hpEventHandler.hpCIMEventHandler. add new notice "
          + noticeId);
      }
      // If we get here, we did not find the corresponding mxNode for
      // this indication and so it looks like it is the first time we have
      // received an indication from the node.
      // In this case flow, we want to discover the system, and therefore create the mxnode for this source.
      catch (MxUndefinedNodeException ex1) {
        myDebug.log(15, "hpEventHandler.hpCIMEventHandler: "
          + "Received an event from unknown device  Node name="
          + nodeName
          + ", ip="
          + wbemIP);
        MxNode indNode = new MxNode();
        // wbemIP from the URL query is preferred as the new node's address. Otherwise the target
        // name is used, which may be a host name.
        if (wbemIP != null)
          indNode.setActiveIpAddress(wbemIP, true);
        else
          indNode.setActiveIpAddress(nodeName, true); // just stuff this in here. could be hostname

        DiscoveryController.getDefaultController().discoverASystem(new MxCoreTransaction(), indNode, true, "WBEM Event", true);

        // now add the event to the alert manager to be handled later

        noticeId = AlertController.getDefaultController().addNewAlert(
          eventType,
          AlertState.ACTIVE,
          severity,
          indNode);
      }

      // Reached only after an alert was added, so the XML is stored under that alert's id. A
      // failure before this point stores nothing.
      storeEventXMLData(noticeId, content);

    } catch (Exception e) {
      myDebug.log(5, "hpEventHandler.hpCIMEventHandler. Failed to add new notice " + e);
      myDebug.exception(e);
    }
  }

  /**
   * Translate severity from CIM used 7 scalar value to internal severity
   * @param severityValue cim severity
   * @return internal severity
   */
  public static AlertSeverity translateSeverity(int severityValue) {
    AlertSeverity severity = null;

    // Values 3 through 6 are offset by 1 compared to ours.
    if (severityValue == 3 ||
      severityValue == 4 ||
      severityValue == 5 ||
      severityValue == 6) {
      // CIM 3 to 6 shift down by one, so CIM 5 becomes 4 before the lookup.
      severityValue--;
    } else if (severityValue == 7) {
      // CIM 7 is folded onto 5, the same value CIM 6 ends up with.
      severityValue = 5;
    } else {
      // values 1 and 2 map to a non-existent severity at the end
      if (severityValue == 1 || severityValue == 2)
        severityValue = 100;
    }

    // Values other than 1 to 7, such as 0 or 100, reach getSeverity unchanged.
    severity = AlertSeverity.getSeverity(severityValue);

    // Any value getSeverity does not know ends as INFORMATIONAL.
    if (severity == null)
      severity = AlertSeverity.INFORMATIONAL;

    return severity;
  }

  /**
   * Add this WBEM Event XML file data into the database
   * @param noticeId id of the notice
   * @param content xml data
   */
  public static void storeEventXMLData(int noticeId, byte[] content) {

    Connection myConnection = null;
    PreparedStatement stmt = null;
    try {

      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      outStream.write(content);

      myConnection = (DatabaseManager.getDefaultDatabase()).getConnection("hpEventHandler.hpCIMEventHandler");
      // Since the xml data is big, we need to handle with the stream
      stmt = myConnection.prepareStatement("insert into noticeXMLData (noticeId, XMLData) "
        + " Values(" + noticeId + ",?)");
      // The data is streamed with its exact length, so the driver reads all content.length bytes.
      stmt.setBinaryStream(1, new ByteArrayInputStream(outStream.toByteArray()), outStream.size());

      stmt.executeUpdate();
      stmt.clearParameters();
    } catch (Exception e) {
      // exit gracefully, update failed;
      myDebug.log(15, "hpEventHandler.hpCIMEventHandler. add new notice into CPQHTTPEvent error"
        + e);
    }

    // Runs whether or not the insert succeeded. Insert failures are only logged at level 15 and
    // never reach the caller.
    closeConnection(myConnection, stmt, null);
  }


  /**
   ***************************************************************************
   * This routine gets the language specific data for the input key from the DOM tree
   * @param curElement The current element
   * @param key The key
   * @param language The preferred language
   * @return Value for that key from the DOM tree
   ***************************************************************************
   */
  public static String getKeyXlatedValue(Element curElement, String key, String language) {
    // First, go find all the values for the language specific description
    String returnValStr = null;

    // OK, now find all of them
    String languageTag = key + "_xlate";
    // Looks for "<key>_xlate" elements, for example "category_xlate".
    NodeList keyList = curElement.getElementsByTagName(languageTag);
    if (keyList != null && keyList.getLength() > 0) {
      Element eReturn = null;
      for (int i = 0; i < keyList.getLength(); i++) {
        Element eName = (Element) keyList.item(i);
        if (eName == null) break;
        String eLang = eName.getAttribute("lang");
        if (eLang == null) break;
        // An exact language match wins and stops the search. An "en" entry is kept as the
        // fallback. With neither, the result is null.
        if (eLang.equalsIgnoreCase(language)) {
          eReturn = eName;
          break;
        } else if (eLang.equalsIgnoreCase("en"))
          eReturn = eName;
      }
      if (eReturn != null) {
        Node valNode = eReturn.getFirstChild();
        if (valNode != null) {
          returnValStr = valNode.getNodeValue();
          if (returnValStr != null)
            returnValStr = returnValStr.trim();
        }
      }
    } else {
      // If not found, take the default
      returnValStr = getKeyValue(curElement, key);
      return returnValStr;
    }
    return returnValStr;
  }

  /**
   ***************************************************************************
   * This routine gets data for the input key from the DOM tree
   * @param curElement The current element
   * @param key The key
   * @return Value for that key from the DOM tree
   ***************************************************************************
   */
  protected static String getKeyValue(Element curElement, String key) {
    String keyValString = null;

    // use getElementsByTagName to locate the key if it exists
    NodeList keyValue = curElement.getElementsByTagName(key);
    if (keyValue != null && keyValue.getLength() > 0) {
      // Only the first element with this tag is read.
      Node valNode = (keyValue.item(0)).getFirstChild();
      if (valNode != null) {
        keyValString = valNode.getNodeValue();
        // When the first child carries no value, such as a nested element, the first child with a
        // value is taken instead.
        if (keyValString == null) {
          NodeList nodes = valNode.getParentNode().getChildNodes();
          if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
              keyValString = (nodes.item(i)).getNodeValue();
              if (keyValString != null) break;
            }
          }
        }
      }
    }

    if (keyValString != null)
      keyValString = keyValString.trim();
    myDebug.log(15, "httpEventDisplayHandler.getKeyValue. Key "
      + key
      + " Value "
      + keyValString
      + ".");
    return keyValString;

  }

  /**
   ***************************************************************************
   * This routine gets an attribute of an element from the DOM tree
   * @param curElement The current element
   * @param elemName The element name
   * @param occurrence Index of the element among those with that name
   * @param attribute The attribute name
   * @return Value for that element/attribute from the DOM tree
   ***************************************************************************
   */
  public static String getAttribute(Element curElement, String elemName,
                                    int occurrence, String attribute) {
    String attribString = null;
    Element tmpElement = null;

    // use getElementsByTagName to locate the key if it exists
    NodeList keyValue = curElement.getElementsByTagName(elemName);

    //now find the kind of element that needs attrib-value, qualified by its occurrence
    if (keyValue != null && keyValue.getLength() >= occurrence) {
      tmpElement = (Element) keyValue.item(occurrence);
      if (tmpElement != null) {
        attribString = tmpElement.getAttribute(attribute);
      }
    }

    if (attribString != null)
      attribString = attribString.trim();
    myDebug.log(15, "httpEventDisplayHandler.getKeyValue. Key "
      + elemName
      + " Attrib "
      + attribute
      + " Value "
      + attribString
      + ".");
    return attribString;

  }

  /**
   ***************************************************************************
   * This routine close the connection
   * @param myConnection The connection object
   * @param stmt The statement object
   * @param rSet The result set object
   ***************************************************************************
   */
  public static void closeConnection(Connection myConnection, Statement stmt,
                                     ResultSet rSet) {
    // A close failure skips the rest of this block. The connection is released in a separate try
    // so it is released even then.
    try {
      if (rSet != null) {
        rSet.close();
        rSet = null;
      }
      if (stmt != null) {
        stmt.close();
        stmt = null;
      }
    } catch (SQLException sqle) {
      myDebug.log(5, "httpEventDisplayHandler.removeHTTPEvents. Close connection error "
        + sqle);
    }

    try {
      (DatabaseManager.getDefaultDatabase()).releaseConnection(myConnection);
    } catch (SQLException sqle) {
    }
  }
}
