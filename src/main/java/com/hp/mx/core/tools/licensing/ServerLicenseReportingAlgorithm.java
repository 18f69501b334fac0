/*
 * Queries a server over HTTP for its license key records and returns one LicenseReportingInfo per
 * record. getLicenseInformation requests the xmldata HPIMLicenseKey item and follows at most one
 * redirect by hand. It then parses a 200 response as XML and reads every HPIMLICENSEKEY element.
 * getTagValString pulls each child value by exact tag name, and updateDeviceLicenseData copies the
 * non-null values over the defaults of a new record. A 408 status or an HttpException raises
 * "device timeout", a redirect with no Location header returns null, and other failures return an
 * empty Vector.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This algorithm will extract licensing information data from a server device.
 */
public class ServerLicenseReportingAlgorithm implements HPLicenseReportingAlgorithm
{

    /**
     * Logging channel shared by the instance methods and the static getTagValString.
     */
    public static DebugSubsystem debugSubsystem = new DebugSubsystem (ServerLicenseReportingAlgorithm.class);

  public Integer getInterfaceVersion()
  {
    return new Integer(1);
  }     // Implementation of the HPLicenseReportingAlgorithm interface


  /**
   * @param device the device to check
   * @return true if device type is supported
   */
  public boolean isDeviceValidForSchema(MxNode device)
  {

    // Exact, case-sensitive match on the type "Server"; all other types return false.
    if(device.getDeviceType().equals("Server"))
    {
      return true;
    }
    return false;
  }








    /**
     * Method used to get the license information extracted from the device.
     * @param device		the device for which to get the license information
     * @param locale
     * @return a Vector of LicenseReportingInfo objects. Each object contains the information about a known license
     * @exception		any exceptions thrown when trying to get the information
     */
    public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception
    {
        Vector listOfLicenses = new Vector();
        LicenseReportingInfo licenseData = null;
        String respBuf = "";
        String hostName = "";
        String title = null;
        int response = -1;

 	// The request goes to the device's xmldata page with item=HPIMLicenseKey over plain HTTP.
 	String urlName = new StringBuffer().append("http://").append(device.getWorkingAddress()).
              append("/xmldata?item=HPIMLicenseKey").toString();

        if (DebugOutput.debugEnabled)
        {
          DebugOutput.log(debugSubsystem, 20, new StringBuffer().append("Getting Server license data for ").append(device.getDeviceName()).toString());
        }

        HttpClient client =   MxHttpClientManager.getHttpClient();
        HttpMethod method = null;

        method = new GetMethod(urlName);
        // Redirects are followed by hand below, one hop only; a second redirect leaves a non-200
        // status and an empty result.
        method.setFollowRedirects(false);
        method.setStrictMode(false);

        String responseBody = null;


        try
        {
            client.executeMethod(method);
            response = method.getStatusCode();
        }
        catch (HttpException e)
        {
            // An HttpException is reported with the same "device timeout" message as status 408,
            // after the connection is released.
            DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
            method.releaseConnection();
            throw new Exception("device timeout");
        }
        catch (Exception e)
        {
            // Other failures are only logged; response stays -1, so the method later releases the
            // connection and returns the empty Vector.
            DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
        }


        // check to see if we have been redirected by the device.
        if ((response == 301)  ||
            (response == 302)  ||
            (response == 303)  ||
            (response == 307) )
        {
            // we were redirected lets track it.

            Header locationHeader = method.getResponseHeader("location");
            if (locationHeader == null)
            {
               DebugOutput.log(debugSubsystem, 6, "Redirect failed, no location header found.");
               method.releaseConnection();
               // A redirect with no Location header returns null instead of an empty Vector.
               return null;
            }

            String location = locationHeader.getValue();
            System.out.println(new StringBuffer().append("grommit report location = ").append(location).toString());
            // The first method object is reset with recycle() and then replaced by a new GetMethod
            // for the Location value.
            method.recycle();
            method = new GetMethod(location);

           try
           {
              client.executeMethod(method);
              response = method.getStatusCode();
           }
           catch (HttpException e)
           {
              // Log messages for the redirected request still show the original URL, not the
              // redirect target.
              DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
              method.releaseConnection();
              throw new Exception("device timeout");
          }
          catch (Exception e)
          {
              DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
          }

        }



        // Status 408 is raised as an exception; any other non-200 status only releases the
        // connection.
        if ((response == 408))
        {
          method.releaseConnection();
          throw new Exception("device timeout");
        }

        else
        {
           if (response == 200)
           {
              try
              {
                  StringBuffer strBuf = new StringBuffer(4096);
                  boolean done = false;
                  int haveRead = 0;
                  // The whole body is read into a string before the connection is released, so
                  // parsing below works from memory.
                  String data = method.getResponseBodyAsString();
                  method.releaseConnection();

        // BUILD THE XML TREE

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // These features keep the parser from resolving external general or parameter entities and
        // from loading an external DTD.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // There is no empty-body check here; an empty or malformed body makes parse throw, the
        // catch below absorbs it, and the empty Vector is returned.
        ByteArrayInputStream xmlStream = new ByteArrayInputStream(data.trim().getBytes());
        Document doc = db.parse(xmlStream);

        // Each HPIMLICENSEKEY element, in document order, yields one record, so two such elements
        // give a Vector of two entries.
        NodeList keyNodeList = doc.getElementsByTagName("HPIMLICENSEKEY");

        int listCount = keyNodeList.getLength();

        if(keyNodeList == null || listCount == 0 ) return listOfLicenses;

        for (int i = 0; i < listCount; i++)
        {
          Element theServerElem = (Element) keyNodeList.item(i);

                    // Tag names must match exactly, upper case included, because this class's
                    // getTagValString compares with equals; an absent tag yields null and an empty
                    // one yields "".
                    String rVerVal = getTagValString(theServerElem, "REQUESTVERSION");


                    String keyVal = getTagValString(theServerElem, "KEY");


                    String kVerVal = getTagValString(theServerElem, "KEYVERSION");


                    String pNameVal = getTagValString(theServerElem, "PRODUCTNAME");


                    String pVerVal = getTagValString(theServerElem, "PRODUCTVERSION");


                    String lTypeVal = getTagValString(theServerElem, "LTYPE");


                    String iDateVal = getTagValString(theServerElem, "IDATE");


                    String eDateVal = getTagValString(theServerElem, "EDATE");


                    String nSeatsVal = getTagValString(theServerElem, "NUMBERSEATS");


                    String lStatusVal = getTagValString(theServerElem, "LSTATUS");


                  // Date, seat count and status strings pass through as the device wrote them,
                  // with no formatting or localization.
                  licenseData = updateDeviceLicenseData(device, kVerVal, keyVal, lTypeVal, iDateVal, eDateVal, pNameVal,  pVerVal, nSeatsVal,  lStatusVal);

                  if(licenseData != null)
                  {
                    listOfLicenses.add(licenseData);
                  }

                }
              }
              catch (Exception ee)
              {
                  // an unreadable response leaves the list as it is
             }
        }
        else
        {
          method.releaseConnection();
        }
     }
     return listOfLicenses;
  }



    // makes it easy to get a particular tag value inside a given xml element node
    public static String getTagValString(Element curElement, String tagName)
    {
        // Scans only the direct children of curElement and stops at the first child whose tag
        // equals tagName exactly, case included; later duplicates are ignored.
        String valueString = null;
        NodeList children = curElement.getChildNodes();
        if (children != null)
        {
            for (int qpos=0; qpos<children.getLength(); qpos++)
            {
                Node tmpvNode = children.item(qpos);
                if (tmpvNode instanceof Element)
                {
                    Element tmpvElement = (Element) tmpvNode;
                    if (tmpvElement.getTagName().equals(tagName))
                    {
                        // The result is the trimmed text of the match's first child, so <LTYPE> x
                        // </LTYPE> gives "x" and an empty element gives "".
                        Node valNode = tmpvElement.getFirstChild();
                        if (valNode != null && valNode.getNodeValue() != null)
                        {
                            valueString = valNode.getNodeValue().trim();
                            break;
                       }
                        else
                          valueString = "";
                          // This break runs after either branch, so the first matching child
                          // always ends the scan.
                          break;
                       }
                   }
               }
           }
        // null is returned, after logging, only when no child matched.
        if (valueString == null)
        {
            DebugOutput.log(debugSubsystem, 10, new StringBuffer().append(" No value found under ").append(curElement).toString());
        }
        return valueString;
    }


  /**
   * Each non-null argument overwrites the matching default from the LicenseReportingInfo
   * constructor; a null leaves "" for the text fields, or the NotAvailable label for the purchased
   * count and the status.
   */
  protected LicenseReportingInfo updateDeviceLicenseData(MxNode device, String kVerVal, String keyVal, String lTypeVal, String lDateVal, String eDateVal,  String prodName, String prodVers, String numSeats, String lStatus )
  {


    LicenseReportingInfo licInfo =  new LicenseReportingInfo();


    licInfo.setDeviceKey(device.getDeviceKey());

    if(kVerVal != null)
    {
      licInfo.setKeyVersion(kVerVal);
    }


    if(prodName != null)
    {
      licInfo.setProductName(prodName);
    }

     if(prodVers != null)
    {
      licInfo.setProductVersion(prodVers);
    }

    if(keyVal != null)
    {
      licInfo.setLicenseKey(keyVal);
    }


     if(lTypeVal  != null)
    {
      licInfo.setLicenseType(lTypeVal);
    }

     if(lDateVal != null)
    {
      licInfo.setFirstActivationDate(lDateVal);
    }


     if(eDateVal != null)
    {
      licInfo.setExpirationDate(eDateVal);
    }


     if(numSeats != null)
    {
      // NUMBERSEATS becomes the purchased count; the used count is never set here and keeps its
      // NotAvailable label.
      licInfo.setNumberOfLicensesPurchased(numSeats);
    }


     if(lStatus != null)
    {
      licInfo.setLicenseStatus(lStatus);
    }

    // licSRC is set to "1", which matches the constructor default.
    licInfo.setLicSRC("1");



    return licInfo;
  }

}
