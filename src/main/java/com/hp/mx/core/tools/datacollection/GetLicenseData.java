/*
 * Fetches a device's license key XML over HTTP and mirrors it into the deviceLicenseInfo table.
 * run builds the request URL from the device's working address and baseUrl, issues a GET, follows
 * at most one redirect by hand, and then branches on the final status. On 200 it reads the first
 * PROLIANTKEY element through getTagValString and passes four values to updateDeviceLicenseData,
 * which updates or inserts a row; on 404 it calls deleteDeviceLicenseData. Rows are keyed by the
 * device key plus the urlName field, so setDevice and setUrlName must be called before run for it
 * to address the intended row.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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
 * Class to interact with a Proliant device and get its license data.
 *
 * This class will retrieve the license data for a Proliant device.
 *
 */
public class GetLicenseData{
    /** The device to collect license data from. */
   private MxNode device = null;
   /** The Error Code if any. */
   private int errorCode = GetLicenseData.LICDC_NO_ERROR;
   /** Error codes from this class. */
   public static int LICDC_NO_ERROR = 0;
   private String baseUrl = "" ;
   private boolean useSSL = false;
   /**
    * This field, not the request URL, is the second key of every deviceLicenseInfo row read,
    * written or deleted here; it stays "test" unless setUrlName is called.
    */
   private String urlName = "test";


   /**
    * Constructor.
    */
   public GetLicenseData(MxNode theDevice) {
      device = theDevice;
   }

   public void setDevice (MxNode d){
      device = d;
   }



   /**
    * Retrieve any error code from this class. If the error code is
    * LICDC_NO_ERROR, then there is no error.
    * @return int - error code.
    */
   public int getErrorCode() {
      return errorCode;
   }

   public void setBaseUrl(String baseUrl) {
	    this.baseUrl = baseUrl;

   }

   public void setUrlName(String urlName) {
	    this.urlName = urlName;

  }

   public void setUseHttps(boolean sslLink) {
	    this.useSSL = sslLink;
  }

   /**
    * Do the work.
    */
   public void run(){

      String respBuf = "";
      String hostName = "";
      String title = null;
      int response = -1;
      // This local hides the urlName field, so inside run the name means the request URL, while
      // the database methods still read the field.
      String urlName = "http://" + device.getWorkingAddress()+ baseUrl + "/xmldata?item=CpqKey";

      if (DebugOutput.debugEnabled)
         DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "Getting license data for " +device.getDeviceName()+" at "+urlName);
        // issue the http request to the device
      Header locationHeader = null;
      // The client comes from MxHttpClientManager, so connections must go back through
      // releaseConnection on each path that uses the body.
      HttpClient client = MxHttpClientManager.getHttpClient();
      HttpMethod method = null;
      method = new GetMethod(urlName);
      // Automatic redirects are off so the single hop below can be followed by hand with a fresh
      // GetMethod.
      method.setFollowRedirects(false);
      method.setStrictMode(false);
      String responseBody = null;
      try {
    	  	// Any exception leaves response at -1, which matches neither 200 nor 404, so run ends
    	  	// without touching the database.
    	  	client.executeMethod(method);
            response = method.getStatusCode();
      } catch (HttpException e) {
         DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "get licensedata exception on "+urlName+ " exception " + e) ;
         response = -1;
      } catch (Exception e){
    	  DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "get licensedata exception on "+urlName+ " exception " + e) ;
    	  response = -1;
      }

     // Only these four codes are followed, and only once; a second redirect status falls through
     // to the checks below, where nothing matches and no data is stored.
     if (response == 301 || response == 302 || response == 303 || response == 307){
            locationHeader = method.getResponseHeader("location");
            if (locationHeader == null){
            	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 6, "Redirect failed, no location header found.");
            	// Without a Location header there is nothing to follow, so the connection is freed
            	// and run stops.
            	method.releaseConnection();
                return;
            }else{
                   String location = locationHeader.getValue();
               System.out.println("grommit report location = " + location);
               // The first connection is released before the method variable is replaced by the
               // GET to the redirect target.
               method.releaseConnection();
               method = new GetMethod(location);
               method.setFollowRedirects(false);
               method.setStrictMode(false);
               try {
            	    client.executeMethod(method);
                    response = method.getStatusCode();
                       } catch (HttpException e) {
                   DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "get licensedata exception on "+urlName+ " exception " + e) ;
                   response = -1;
               } catch (Exception e){
            	   DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "get licensedata exception on "+urlName+ " exception " + e) ;
                   response = -1;
               }
            }
        }
     if (response == 200) {
    	  String kVerVal;
          String keyVal;
          String lTypeVal;
          String lDateVal;

           //This is where the actual parse will happen.
           try {
            //  Create the Stringbuffer and append the data to it.
            //  Then use the DocumentBuilder to parse the Stream
           StringBuffer strBuf = new StringBuffer(4096);
    	   // The body is read into a String before releaseConnection so the connection can go back
    	   // to the pool while parsing continues.
    	   String data = method.getResponseBodyAsString();
    	   method.releaseConnection();
           // Trimming removes whitespace before the XML declaration, which the parser would
           // otherwise reject.
           strBuf.append(data.trim());
           DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
           // the document comes from a remote device, so never resolve external entities
           dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
           dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           DocumentBuilder db = dbf.newDocumentBuilder();

           // getBytes uses the platform default charset, so non-ASCII text is parsed in that
           // encoding.
           ByteArrayInputStream xmlStream = new ByteArrayInputStream(strBuf.toString().getBytes());

           Document doc = db.parse(xmlStream);

           // Only the first PROLIANTKEY element is read; if none exists, nothing is written and
           // the existing row is kept.
           NodeList keyNodeList = doc.getElementsByTagName("PROLIANTKEY");
           if((keyNodeList!=null)&&(keyNodeList.getLength()!=0)) {
              Element theProliantElem = (Element)keyNodeList.item(0);
              String nodeVal = "KVER";
              // Each lookup returns null when its tag is missing and "" when it is empty, and
              // those values go to the database unchanged.
              kVerVal = getTagValString(theProliantElem,nodeVal);
              nodeVal = "KEY";
              keyVal = getTagValString(theProliantElem,nodeVal);
              nodeVal = "LTYPE";
              lTypeVal = getTagValString(theProliantElem,nodeVal);
              nodeVal = "IDATE";
              lDateVal = getTagValString(theProliantElem,nodeVal);
              updateDeviceLicenseData(kVerVal,keyVal,lTypeVal,lDateVal);
           }


        }catch (Exception e){}
    } else if (response == 404){
    		// A 404 removes the stored row for this device and urlName, so the table stops showing
    		// license data the device no longer serves.
    		method.releaseConnection();
    		deleteDeviceLicenseData();
    }
	}

   /**
	 *  This is what needs to be done in order to extract the
	 *  individual tag values.
	 */

	public static  String getTagValString(Element curElement, String tagName){
	  // Searches only the direct children of curElement and stops at the first one named tagName.
	  // For example, <KEY> ABC </KEY> gives "ABC", and <KEY/> gives "". null means there was no
	  // such child.
	  String valueString = null;
	  NodeList children;

	  children = curElement.getChildNodes();
	  if(children!=null){
	    for(int qpos = 0;qpos<children.getLength();qpos++){
	       Node tmpvNode = children.item(qpos);
	       if(tmpvNode instanceof Element){
	         Element tmpvElement = (Element)tmpvNode;
	         if(tmpvElement.getTagName().equals(tagName)){
	           // Only the first child node is read, so a value whose first child is an element
	           // yields "", and text after an inner comment is dropped.
	           Node valNode = tmpvElement.getFirstChild();
	           if((valNode==null) || (valNode.getNodeValue()==null)){
	              valueString = "";
	            }else{valueString = valNode.getNodeValue().trim();}
	           break;
	         }
	         else{continue;}
	       }
	     }
	   }
	  // Only a missing tag is logged; an empty one is not.
	  if(valueString==null) DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10," No value found under "+curElement);
	  return valueString;
	}


	/**
	   * Stores data into the database.
	*/
	protected void updateDeviceLicenseData(String kVerVal,String keyVal,String lTypeVal,String lDateVal){
	  PreparedStatement myStatement = null;
	  Connection  myConnection = null;
	  ResultSet myResultSet = null;
	  String ProductName = null;


	  String tableName = "deviceLicenseInfo";
	  String sqlStr;

	  try {
			  // The insert and update use the database clock for collectDate: getDate() by
			  // default, or current_timestamp on PostgreSQL or Oracle.
			  String collectDateStr = "getDate()";
			  if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) collectDateStr = "current_timestamp";
			  myConnection = DatabaseManager.getDefaultDatabase().getConnection("GetLicenseData.deleteDeviceLicenseData()");
			  // A select picks between update and insert; the device key is concatenated into the
			  // SQL while urlName is bound as a parameter.
			  sqlStr = "select * from " + tableName + " where deviceKey = " + device.getDeviceKey() + " and urlName = ?";
			  myStatement = myConnection.prepareStatement(sqlStr);
			  myStatement.setString(1, urlName);
			  myResultSet = myStatement.executeQuery();
			   if (myResultSet.next()) {
				   // The select's result set and statement are closed and nulled before the
				   // variables are reused, so the finally block closes only the current statement.
				   myResultSet.close();
				   myResultSet = null;
				   myStatement.close();
				   myStatement = null;
				   // The urlName placeholder comes last here but first in the insert below, so the
				   // setString indexes differ between the two branches.
				   sqlStr = "update " + tableName + " set " + "keyVer=?,licKey=?, licType =?, licDate =?, collectDate=" + collectDateStr + " where DeviceKey=" + device.getDeviceKey() +" and urlName = ?";
				   myStatement = myConnection.prepareStatement(sqlStr);
				   myStatement.setString(1, kVerVal);
				   myStatement.setString(2, keyVal);
				   myStatement.setString(3, lTypeVal);
				   myStatement.setString(4, lDateVal);
				   myStatement.setString(5, urlName);
				   myStatement.executeUpdate();
			   } else {
				   myResultSet.close();
				   myResultSet = null;
				   myStatement.close();
				   myStatement = null;
				   sqlStr = "insert into " + tableName + " (DeviceKey, urlName, keyVer, licKey, licType, licDate, collectDate) values(" +  device.getDeviceKey() + ", ?, ?, ?, ?, ?, " + collectDateStr + " )";
				   myStatement = myConnection.prepareStatement(sqlStr);
				   myStatement.setString(1, urlName);
				   myStatement.setString(2, kVerVal);
				   myStatement.setString(3, keyVal);
				   myStatement.setString(4, lTypeVal);
				   myStatement.setString(5, lDateVal);
				   myStatement.executeUpdate();
			   }
		} catch (SQLException se) {
			// SQL errors are only logged; the caller gets no signal and getErrorCode does not
			// change.
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"failed to delete license data " + se);
		}
		finally {
			// The finally block closes whatever is still open and ignores close failures; the
			// connection is handed back to DatabaseManager rather than closed directly.
			if (myResultSet != null){
				try {
					myResultSet.close();
				} catch (SQLException se){
				}
			}
			if (myStatement != null){
				try {
					myStatement.close();
				} catch (SQLException se){
				}
			}
			if (myConnection != null){
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException se){
				}
			}
		}
	}

	public void deleteDeviceLicenseData(){
	  PreparedStatement myStatement = null;
	  Connection  myConnection = null;
	  String ProductName = null;


	  String tableName = "deviceLicenseInfo";
	  String sqlStr;
	  try {
		  myConnection = DatabaseManager.getDefaultDatabase().getConnection("GetLicenseData.deleteDeviceLicenseData()");

		  // Deletes by device key plus the urlName field; matching no rows is not treated as an
		  // error.
		  sqlStr = "delete from " + tableName + " where deviceKey = " + device.getDeviceKey() + " and urlName = ?";
		  myStatement = myConnection.prepareStatement(sqlStr);
		  myStatement.setString(1, urlName);
		  myStatement.executeUpdate();
		} catch (SQLException se) {
			// As with the update, a failure is only logged, and the statement and connection are
			// still released in finally.
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"failed to delete license data " + se);
		} finally {
			if (myStatement != null){
				try {
					myStatement.close();
				} catch (SQLException se){
				}
			}
			if (myConnection != null){
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException se){
				}
			}
		}
	}
}
