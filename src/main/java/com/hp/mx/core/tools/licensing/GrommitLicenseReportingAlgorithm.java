/*
 * Queries a management processor over HTTP for its license key record and turns that record into
 * LicenseReportingInfo objects. getLicenseInformation builds the xmldata URL from the device's
 * working address. It sends a GET, follows at most one redirect by hand, and parses a 200 body as
 * XML. The first PROLIANTKEY element supplies KVER, KEY, LTYPE and IDATE through getTagValString,
 * and updateDeviceLicenseData maps these onto a record with localized labels. A 408 status or an
 * HttpException raises "device timeout", a redirect with no Location header returns null, and any
 * other failure returns an empty Vector.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.ResourceBundle;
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
 * This algorithm will extract licensing information data from the iLO device
 */
public class GrommitLicenseReportingAlgorithm implements HPLicenseReportingAlgorithm
{

    /**
     * Logging channel shared by getLicenseInformation and the static getTagValString.
     */
    public static DebugSubsystem debugSubsystem = new DebugSubsystem (GrommitLicenseReportingAlgorithm.class);


  public Integer getInterfaceVersion()
  {
    // Reports version 1 of the HPLicenseReportingAlgorithm contract.
    return new Integer(1);
  }     // Implementation of the HPLicenseReportingAlgorithm interface


  /**
   * @param device the device to check
   * @return true if device type is supported
   */
  public boolean isDeviceValidForSchema(MxNode device)
  {

    // The match is exact and case-sensitive, so only the type string "MgmtProc" returns true;
    // other spellings and other types return false.
    if(device.getDeviceType().equals("MgmtProc"))
    {
      return true;
    }
    return false;
  }

  /**
   * @param device		the device for which to get the license information
   * @param locale             get the license information for a particular locale
   *
   * @return Vector of LicenseReportingInfo data objects
   *
   * @exception		any exceptions thrown when trying to get the license information
   */
    public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception
    {
        Vector listOfLicenses = new Vector();
        LicenseReportingInfo licenseData = null;
        String respBuf = "";
        String hostName = "";
        String title = null;
        int response = -1;

        // The request goes to the device's xmldata page with item=CpqKey, over plain HTTP on the
        // default port.
        String urlName = new StringBuffer().append("http://").append(device.getWorkingAddress()).
                        append("/xmldata?item=CpqKey").toString();

        if (DebugOutput.debugEnabled)
        {
          DebugOutput.log(debugSubsystem, 20, new StringBuffer().append("Getting ILO license data for ").append(device.getDeviceName()).toString());
        }

        HttpClient client = MxHttpClientManager.getHttpClient();
        HttpMethod method = null;

        method = new GetMethod(urlName);
        // Automatic redirects are off so that the status check below can follow a single Location
        // hop itself; a second redirect ends as a non-200 status and an empty result.
        method.setFollowRedirects(false);
        method.setStrictMode(false);


        String responseBody = null;


        try
        {
            // response stays -1 if executeMethod throws anything other than HttpException, and
            // that value later falls into the non-200 branch.
            client.executeMethod(method);
            response = method.getStatusCode();
        }
        catch (HttpException e)
        {
            // An HttpException becomes the same "device timeout" exception used for status 408,
            // raised only after the connection is released.
            DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
            method.releaseConnection();
            throw new Exception("device timeout");
        }
        catch (Exception e)
        {
            // Other failures, such as I/O errors, are only logged; with response still -1 the
            // method later releases the connection and returns the empty Vector.
            DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
        }

        // check to see if we have been redirected by the iLO.
        if ((response == 301)  ||
            (response == 302)  ||
            (response == 303)  ||
            (response == 307) )
        {
            // we were redirected lets track it.

            Header locationHeader = method.getResponseHeader("location");
            // With no Location header the method returns null rather than an empty Vector, so
            // callers see both outcomes.
            if (locationHeader == null)
            {
                DebugOutput.log(debugSubsystem, 6, "Redirect failed, no location header found.");
                method.releaseConnection();
                return null;
            }

            String location = locationHeader.getValue();
            // Writes the redirect target to standard output whether or not
            // DebugOutput.debugEnabled is set.
            System.out.println(new StringBuffer().append("grommit report location = ").append(location).toString());
            // The first request's connection is released before a new GetMethod for the Location
            // value replaces it.
            method.releaseConnection();
            method = new GetMethod(location);

            try
            {
               // Failures here are handled the same way as on the first request, but the log
               // messages still name the original URL, not the redirect target.
               client.executeMethod(method);
               response = method.getStatusCode();
            }
            catch (HttpException e)
            {
               DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
               method.releaseConnection();
               throw new Exception("device timeout");
            }
            catch (Exception e)
            {
               DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("Get license data exception on ").append(urlName).append(" exception ").append(e).toString());
            }

        }


        // Only status 408 is raised as an exception; every other non-200 status just releases the
        // connection and returns the empty Vector.
        if (response == 408)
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
                // The whole body is read into memory first and the connection is released right
                // away, so parsing below holds no connection.
                String data = method.getResponseBodyAsString();
                method.releaseConnection();

                // An empty body skips parsing and returns the empty Vector.
                if(data.length() > 0)
                {
                  strBuf.append(data.trim());


                 // BUILD THE XML TREE
                 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                 // These three features stop the parser from resolving external general or
                 // parameter entities and from loading an external DTD, so only the response text
                 // is parsed.
                 dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                 dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                 dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                 DocumentBuilder db = dbf.newDocumentBuilder();
                 // getBytes() encodes with the platform default charset, and the parser then
                 // decodes those bytes.
                 ByteArrayInputStream xmlStream = new ByteArrayInputStream(strBuf.toString().getBytes());
                 Document doc = db.parse(xmlStream);


                 // The tag match is case-sensitive; only item(0) is read, so any further
                 // PROLIANTKEY elements are ignored.
                 NodeList keyNodeList = doc.getElementsByTagName("PROLIANTKEY");

                 if(keyNodeList == null || keyNodeList.getLength() == 0 ) return listOfLicenses;

                 Element theProliantElem;
                 theProliantElem = (Element) keyNodeList.item(0);


                    // Each lookup returns null when the tag is absent and "" when it is present
                    // but empty; updateDeviceLicenseData treats those two cases differently for
                    // LTYPE.
                    String kVerVal = getTagValString(theProliantElem, "KVER");


                    String keyVal = getTagValString(theProliantElem, "KEY");


                    String lTypeVal = getTagValString(theProliantElem, "LTYPE");


                    String lDateVal = getTagValString(theProliantElem, "IDATE");


                  // updateDeviceLicenseData returns a new object on every call, so one record is
                  // added whenever parsing reaches this point.
                  licenseData = updateDeviceLicenseData(device, kVerVal, keyVal, lTypeVal, lDateVal);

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
        // Scans only the direct children of curElement, not deeper descendants, and stops at the
        // first child element whose tag equals tagName ignoring case; later duplicates are
        // ignored.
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
                    if (tmpvElement.getTagName().equalsIgnoreCase(tagName))
                    {
                        // The value is the trimmed text of the match's first child, so <KEY> ab12
                        // </KEY> gives "ab12", while <KEY/> or a first child that is itself an
                        // element gives "".
                        Node valNode = tmpvElement.getFirstChild();
                        if (valNode != null && valNode.getNodeValue() != null)
                        {
                            valueString = valNode.getNodeValue().trim();
                            break;
                        }
                        else
                            valueString = "";
                            // The loop exits here after either branch, so the first matching child
                            // always decides the result.
                            break;
                       }
                   }
               }
           }
        // null means no child matched; it is logged and returned unchanged.
        if (valueString == null)
        {
            DebugOutput.log(debugSubsystem, 10, new StringBuffer().append(" No value found under ").append(curElement).toString());
        }
        return valueString;
    }



  /**
   * Sets one of four statuses: an absent LTYPE gives NotAvailable, an empty LTYPE gives
   * NotLicensed, a set LTYPE with a non-empty KEY gives Licensed, and a set LTYPE with no key
   * gives LicensedNoKey.
   */
  protected LicenseReportingInfo updateDeviceLicenseData(MxNode device, String kVerVal, String keyVal, String lTypeVal, String lDateVal )
  {

    // Labels come from the licenseReporting bundle for the JVM default locale; a missing bundle or
    // key throws MissingResourceException.
    ResourceBundle labels = ResourceBundle.getBundle("com.hp.mx.core.tools.licensing.licenseReporting", Locale.getDefault());


    LicenseReportingInfo licInfo =  new LicenseReportingInfo();


    licInfo.setDeviceKey(device.getDeviceKey());
    // The product name is always the bundle's IloName label, whatever the XML contains.
    licInfo.setProductName(labels.getString("IloName"));



    if(lTypeVal != null)
    {
      // The type is stored even when it is empty, so an empty LTYPE reads back as "".
      licInfo.setLicenseType(lTypeVal);



      if ( lTypeVal.length() != 0 )
      {

        if ( lDateVal != null )
        {
           licInfo.setFirstActivationDate(lDateVal);
        }

        // Any non-empty license type is reported as one purchased and one used license.
        licInfo.setNumberOfLicensesPurchased("1");

        licInfo.setNumberOfLicensesUsed("1");

        if ((keyVal != null) && (0 != keyVal.length()))
        {
           // A 25-character key is split into five groups of five, so AAAAABBBBBCCCCCDDDDDEEEEE
           // becomes AAAAA-BBBBB-CCCCC-DDDDD-EEEEE; a key of any other length is stored unchanged.
           if ( 25 == keyVal.length() )
           {
              StringBuffer sb = new StringBuffer();
              sb.append ( keyVal.substring (  0,  5) ).append ( "-" );
              sb.append ( keyVal.substring (  5, 10) ).append ( "-" );
              sb.append ( keyVal.substring ( 10, 15) ).append ( "-" );
              sb.append ( keyVal.substring ( 15, 20) ).append ( "-" );
              sb.append ( keyVal.substring ( 20, 25) );

              String sKeyVal = sb.toString();

              licInfo.setLicenseKey(sKeyVal);
           }
           else
           {
             licInfo.setLicenseKey(keyVal);
           }

           // For INDIVIDUAL, compared ignoring case, the key version is forced to "0"; otherwise
           // KVER is copied, and it is null when that tag was missing.
           if (lTypeVal.equalsIgnoreCase("INDIVIDUAL") )
           {

             licInfo.setKeyVersion("0");
           }
           else
           {

             licInfo.setKeyVersion(kVerVal);
           }

           licInfo.setLicenseStatus(labels.getString("Licensed"));
        }
        else
        {
           // With no key, the license key and key version keep their constructor default "".
           licInfo.setLicenseStatus(labels.getString("LicensedNoKey"));
        }
      }
      else
      {
         licInfo.setNumberOfLicensesPurchased("");

         licInfo.setNumberOfLicensesUsed("");

         licInfo.setLicenseStatus(labels.getString("NotLicensed"));
      }
    }
    else
    {
      // Both counts are blanked, replacing the constructor's NotAvailable label, while the status
      // is set to that label.
      licInfo.setNumberOfLicensesPurchased("");

      licInfo.setNumberOfLicensesUsed("");

      licInfo.setLicenseStatus(labels.getString("NotAvailable"));
    }

    // licSRC is set to "1", the same value the constructor already assigns.
    licInfo.setLicSRC("1");

    return licInfo;
  }

}
