package com.hp.mx.portal.lm;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("unused")
public class lmBean
{
   public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");
   public Vector keyList = new Vector();

   private String savePath;
   private String filename;
   private Dictionary fields;

   public class certRow
   {
      public int deviceKey;
      public String deviceType;
      public String deviceIP;
      public String deviceSN;
      public String nodeName;      
      public String licenseKey;
      public String licenseKeyVer;
      public String licenseType;
      public String licenseTypeCode;
      public String certificateDate;
      public String certificateVersion;
      public String certificateSN;      
      public String productCode;
      public String productVcode;   
      public String productName;
      public String productVersion;
      public String seatMax;
      public String seatsUsed;
      public String daysMax;
      public String daysUsed;
      public String status;
      public String collectDate;
      public int source;
      
      public certRow()
   	  {
         deviceKey = -1;
         deviceType = "";
         deviceIP = "";
         deviceSN = " ";
         nodeName = " ";
         licenseKey = "";
         licenseKeyVer = "";
         licenseType = getResString("Other", "Other");
         licenseTypeCode = "";
         certificateDate = "";
         certificateVersion = "";
         certificateSN = " ";    
         productCode = "";
         productVcode = "";
         productName = "";
         productVersion = "";
         seatMax = "0";
         seatsUsed = "0";
         daysMax = "0";
         daysUsed = "0";
         status = "";
         collectDate = "";
         source= 0;
   	  }
   }
       
   public class fullKey
   {
      public String licenseKey;
      public String licenseKeyVer;   
      public String licenseTypeCode;
      public String productCode1;
      public String productName1;
      public String productVersion1;
      public String productCode2;
      public String productName2;
      public String productVersion2;    
      public String productCode3;
      public String productName3;
      public String productVersion3;     
      public String licenseType;
      public String seatsPermitted;
      public String seatsUsed;
      public String daysPermitted;
      public String daysUsed;
      public String transdate;
      
      public fullKey()
   	  {
         licenseKey = "";
         licenseKeyVer= "";
         licenseTypeCode = "0";
         productCode1 = "0";
         productName1 = "";
         productVersion1 = "";
         productCode2 = "0";
         productName2 = "";
         productVersion2 = "";
         productCode3 = "0";
         productName3 = "";
         productVersion3 = ""; 
         licenseType = "0";
         seatsPermitted = "0";
         seatsUsed = "0";
         daysPermitted = "0";
         daysUsed =  "0";
         transdate = "0";
      }
   }
   
    
   public void doUpload(HttpServletRequest request) throws IOException
   {
      String filestuff="";
      String sFileName="";   
      try 
      {
         ServletInputStream in = request.getInputStream();    
         // Every read takes at most 128 bytes. A longer header or file line comes back in pieces,
         // and each piece is handled as if it were its own line.
         byte[] line = new byte[128];    
         int i = in.readLine(line, 0, 128); 
         // A first read under 3 bytes (or -1 on an empty body) cannot hold a boundary plus CRLF,
         // so the request is rejected with code 1.
         if (i < 3)
         {    
            setErrorcode(1);     
            return;
         }    
    
         // The first line of a multipart body is the boundary followed by CRLF. For a 40-byte read
         // the boundary is the first 38 bytes, and later lines that start with it end a part.
         int boundaryLength = i - 2;       
         String newLine;       
         String boundary = new String(line, 0, boundaryLength);
         fields = new Hashtable();
         int pos;

         
         while (i != -1) 
         {       	
            newLine = new String(line, 0, i);

            if (newLine.startsWith("Content-Disposition: form-data; name=\"")) 
            {
               if (newLine.indexOf("filename=\"") != -1) 
               {
                  // The whole header line minus CRLF is passed in. setFilename is expected to pull
                  // out the name, and it leaves filename null (code 2) when it cannot.
                  setFilename(new String(line, 0, i - 2));
                          
                  if (filename == null) 
                  {
                  	setErrorcode(2);
                  	return;
                  }
                  
                  if (0 == getFilepath().length()) 
                  {
                  	setErrorcode(1);
                  	return;
                  }
                  
                  sFileName = filename.toLowerCase();
                  
                  // Only names ending in ".key" are accepted (code 11). The check uses filename as
                  // given, not the lower-cased sFileName, so ".KEY" is rejected.
                  if (filename.endsWith(".key") == false)
                  {
                  	setErrorcode(11);
                  	return;
                  }
                  
                  // After the disposition line come the Content-Type line, a blank line, and then
                  // the first data line. That is why there are three reads before copying starts.
                  i = in.readLine(line, 0, 128);
                  setContentType(new String(line, 0, i - 2));
                  i = in.readLine(line, 0, 128);  
                  i = in.readLine(line, 0, 128);                    
                  newLine = new String(line, 0, i);
                  // Appends the file name to whatever savePath already holds. A second file part
                  // in the same request would add another name on top.
                  savePath = (((savePath == null) ? "" : (savePath)) + filename);
    
                  // Copies file lines until a line starting with the boundary. Each kept line has
                  // its last two bytes (the CRLF) cut off, so line breaks in the uploaded file are
                  // not kept: a key file split over lines arrives as one run of text.
                  while ((i != -1) && (!newLine.startsWith(boundary)))
                  {                    
                   	  i = in.readLine(line, 0, 128);
                   	  // Boundary-sized reads are read-ahead checks for the closing line. Length
                   	  // boundaryLength + 2 is "--x" plus CRLF, and boundaryLength + 4 is the final
                   	  // "--x--" plus CRLF. All three branches append the same trimmed text.
                   	  if ((i == boundaryLength + 2) || (i == boundaryLength + 4))
                   	  {
                         if (new String(line, 0, i).startsWith(boundary))
                            filestuff = (filestuff + newLine.substring(0, newLine.length() - 2));
                         else
                            filestuff = (filestuff + newLine.substring(0, newLine.length() - 2));
                   	  }
                   	  else
                       {
                   	     filestuff = (filestuff + newLine.substring(0, newLine.length() - 2));
                       }

                      newLine = new String(line, 0, i);

                  }

                  setFileContents(filestuff);
                  DebugOutput.log(debugSubsystem, 20, "****** lm *** doUpload complete, source file path="+getFilepath());
               } 
               else
               {
                  pos = newLine.indexOf("name=\"");
                  // Takes the text between name=" and the closing quote. The last three characters
                  // dropped are the quote and the CRLF.
                  String fieldName = newLine.substring(pos + 6, newLine.length() - 3);
                  // Skips the blank line after the field header, then reads the first value line.
                  i = in.readLine(line, 0, 128);
                  i = in.readLine(line, 0, 128);
                  newLine = new String(line, 0, i);
                  StringBuffer fieldValue = new StringBuffer(128); 

                  while ((i != -1) && (!newLine.startsWith(boundary))) 
                  { 
                   	  i = in.readLine(line, 0, 128);
                   	  if ((i == boundaryLength + 2) || (i == boundaryLength + 4))
                   	  {
                         // Only the value line just before the boundary loses its CRLF. Earlier
                         // lines keep theirs, so a multi-line value keeps its inner line breaks.
                         if (new String(line, 0, i).startsWith(boundary))
                            fieldValue.append(newLine.substring(0, newLine.length() - 2));
                         else 
                            fieldValue.append(newLine);
                   	  }
                   	  else
                       {
                   	     fieldValue.append(newLine);
                       }
                      newLine = new String(line, 0, i);
                  }
                  fields.put(fieldName, fieldValue.toString());
               }
            }
            // Moves past the line that ended a part, or past any line that is not a form-data
            // header.
            i = in.readLine(line, 0, 128);
         }

         // Both checks run after the whole body is read, so a request with no file part fails here
         // with code 1 or code 2 and not inside the loop.
         if (0 == this.getFilepath().length())
         {
         	setErrorcode(1);
         	return;
         }

         if (0 == this.getFileContents().length())
         {
         	setErrorcode(2);
         	return;
         }
         
         setUploadFileName(this.getFilepath());
        
         lmBean xmlDOM = new lmBean();

         DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
         // the uploaded file is untrusted: no external entities or includes
         docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         docFactory.setXIncludeAware(false);
         docFactory.setExpandEntityReferences(false);
         DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

         byte[] xmlData=null;
                
         // getBytes() uses the platform default charset. Non-ASCII text in the key file may come
         // out differently depending on the server's locale.
         xmlData = getFileContents().getBytes();
         DebugOutput.log(debugSubsystem, 20, "****** lm *** doUpload content length="+getFileContents().length());
                  
         ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);         
         Document doc = docBuilder.parse(xmlStream);
         
         Element keyElem = doc.getDocumentElement();
         if (keyElem == null)
         {
            setErrorcode(4);
            return;
         }
         
         NodeList nodeKeyList = keyElem.getElementsByTagName("KEY");
         if (0 == nodeKeyList.getLength())
         {
            setErrorcode(5);
         	return;
         }

         int index = 0;
         
         // Keys from an earlier upload are dropped. If the loop stops early with code 5 or 6,
         // keyList keeps only the keys added so far.
         keyList.clear();
         index = nodeKeyList.getLength();
         
         for (index=0; index < nodeKeyList.getLength(); index++)
         {
            fullKey fkey = new fullKey();

            // getElementsByTagName searches all levels below the root, so KEY elements nested at
            // any depth count.
            Element key = (Element) nodeKeyList.item(index);
            if (key == null)
            {
               setErrorcode(5);
            	return;
            }

            NodeList nodeListKey = key.getElementsByTagName("KEYSTRING");
            if (nodeListKey == null || 0 == nodeListKey.getLength())
            {
               setErrorcode(6);
            	return;
            }

            Element tmpElementKey = (Element) nodeListKey.item(0);       
            // Assumes KEYSTRING has a text child. An empty element gives a null node, and the
            // NullPointerException is caught below as code 3.
            Node valNodeKey = tmpElementKey.getFirstChild();          
            String sKey = valNodeKey.getNodeValue().trim();

            fkey.licenseKey = sKey;         
            // The key is listed before decodeKey runs, so keys that fail to decode are still kept.
            // Product names are registered only when decodeKey returns 0.
            keyList.add(fkey);
            
          //decode the key to see if we need to add product name and version to the product list
            if (0 == decodeKey(fkey))
            {
               Element tmpElementPN;
               Element tmpElementPV;
               
               NodeList nodeListPN = key.getElementsByTagName("PRODUCTNAME");
               String sPName = "";
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }

               NodeList nodeListPV = key.getElementsByTagName("PRODUCTVERSION");
               String sPVersion = "";
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               }

               NodeList nodeListKD = key.getElementsByTagName("KEYDISP");
               String sKeyDisp;
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
               {
                  sKeyDisp = "0";
               }

               
               // Registers the name only when productCode1 decodes to the "Not Registered(code)"
               // text, so a name already known for that code is never replaced. All four blocks
               // test and register productCode1 and never productCode2 or productCode3. Once one
               // block registers a name, the later blocks no longer match.
               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")") 
                     && (0 < sPName.length()))
               {
                  sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
               }
               
               nodeListPN = key.getElementsByTagName("PRODUCTNAME1");
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }
               else
                  sPName = "";

               nodeListPV = key.getElementsByTagName("PRODUCTVERSION1");
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               }
               else
                  sPVersion = "";

               nodeListKD = key.getElementsByTagName("KEYDISP1");
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
                  sKeyDisp = "0";

               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")")
                     && (0 < sPName.length()))
               {
                  sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
               }
          
               nodeListPN = key.getElementsByTagName("PRODUCTNAME2");
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }
               else 
                  sPName = "";

               nodeListPV = key.getElementsByTagName("PRODUCTVERSION2");
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               } else
                  sPVersion="1";

               nodeListKD = key.getElementsByTagName("KEYDISP2");
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
                  sKeyDisp = "0";

               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")") 
                 && (0 < sPName.length()))
               {
                  sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
               }
          
               nodeListPN = key.getElementsByTagName("PRODUCTNAME3");
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }
               else
                  sPName = "";

               nodeListPV = key.getElementsByTagName("PRODUCTVERSION3");
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               }
               else
                  sPVersion = "1";
               
               nodeListKD = key.getElementsByTagName("KEYDISP3");
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
                  sKeyDisp = "0";

               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")") 
                     && (0 < sPName.length()))
                  {
                     sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
                  }
            }
         } // end for (index=0; index<nodeKeyList.getLength(); index++)
      }
      catch (Exception e)
      {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** doUpload exception");
         setErrorcode(3);
   	   return;
      }
      // Code 0 is reached only after every KEY was handled without an early return.
      setErrorcode(0);  
   }// end upload
    
   public int addKeyCertList(fullKey keydetail, String sNodeName, String sNodeSN,
                             String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, int source)
   {
      int iPcode = 0;
      int iPcode1 = 0;
      int iPcode2 = 0;
      int iPcode3 = 0;
      int iVcode = 0;
      int iVcode1 = 0;
      int iVcode2 = 0;
      int iVcode3 = 0;
      int iSeats = 0;
      int iSeatsKey = 0;
      
      try 
      {
         // Any non-numeric or blank code, version or seat count among the ten fields gives 2
         // before anything is built.
         iPcode = Integer.parseInt(sPcode.trim());
         iPcode1 = Integer.parseInt(keydetail.productCode1.trim());
         iPcode2 = Integer.parseInt(keydetail.productCode2.trim());
         iPcode3 = Integer.parseInt(keydetail.productCode3.trim());
         iVcode = Integer.parseInt(sPver.trim());
         iVcode1 = Integer.parseInt(keydetail.productVersion1.trim());
         iVcode2 = Integer.parseInt(keydetail.productVersion2.trim());
         iVcode3 = Integer.parseInt(keydetail.productVersion3.trim());
         iSeats = Integer.parseInt(sUseSeats.trim());
         iSeatsKey = Integer.parseInt(keydetail.seatsPermitted.trim());
      }
      catch (NumberFormatException e)
      {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** addKeyCertList: parseInt() exception"); 
         return 2;
      }
       
      certRow certrow = new certRow();
      

   //product code must match what was passed in (from CertList incomming product code) and  one of the products in the key
	   if (iPcode == iPcode1 && iVcode == iVcode1)
	   {
	      certrow.productCode = keydetail.productCode1;
	      certrow.productVcode =  keydetail.productVersion1; 
	   }
	   else if (iPcode == iPcode2 && iVcode == iVcode2)
	   {
	      certrow.productCode = keydetail.productCode2;
	      certrow.productVcode =  keydetail.productVersion2;
	   }
	   else if (iPcode == iPcode3 && iVcode == iVcode3)
	   {
	      certrow.productCode = keydetail.productCode3;
	      certrow.productVcode =  keydetail.productVersion3;
	   }
   		else
      	{
      	   DebugOutput.log(debugSubsystem, 10, "****** lm *** addKeyCertList: Key does not match product"); 
   		   return 5;
      	}
   	

      // A request may use up to the key's full seat count. For example, 5 seats against a key
      // permitting 5 passes, and 6 returns 6.
      if ( iSeats > iSeatsKey)
      {
      	DebugOutput.log(debugSubsystem, 15, "****** lm *** sUseKey addKeyCertList:  Not enough seats"); 
         return 6;
      }
    
      MxNode theDevice = null;

      certrow.deviceKey = -1;
   
      // certRow() sets nodeName to " ", which has length 1, so a lookup is always tried here,
      // using that blank name.
      if ( (null != certrow.nodeName) && (0 != certrow.nodeName.length()))
      {
         try
         {
            theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
         }
         catch (MxException ex)
         {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** addKeyCertList, device lookup exception, host not knonw."); 
         }
       
         if (theDevice != null)
         {
            try { certrow.deviceKey = theDevice.getDeviceKey(); certrow.nodeName = theDevice.getNameString();} catch (Exception ex) {}
            try { certrow.deviceIP = theDevice.getWorkingAddress().trim();} catch (Exception ex) {}
            try { certrow.deviceType = theDevice.getDeviceType().trim();} catch (Exception ex) {}
            try { certrow.deviceSN = theDevice.getSerialNumber().trim();} catch (Exception ex) { certrow.deviceSN = " ";}
         }
      }
        
      // Whatever the device lookup filled in is overwritten. Type and IP end up empty, and the
      // serial and node name come from the caller.
      certrow.deviceType = "";
      certrow.deviceIP = "";
      certrow.deviceSN  = sNodeSN.trim();
      certrow.nodeName = sNodeName.trim();
     
      certrow.certificateDate = lmGetToday();

      certrow.certificateVersion = "";
      certrow.certificateSN = " ";
      certrow.licenseKey = keydetail.licenseKey.trim();
      certrow.licenseKeyVer = keydetail.licenseKeyVer.trim();
      certrow.licenseTypeCode = keydetail.licenseTypeCode.trim();
      // The name and version always come from the first product slot, even when the match was on
      // slot 2 or slot 3.
      certrow.productName = keydetail.productName1.trim();  
      certrow.productVersion = keydetail.productVersion1.trim(); 
      certrow.seatMax = keydetail.seatsPermitted.trim();
      certrow.seatsUsed = sUseSeats.trim();
      // daysMax is filled from seatsPermitted, not daysPermitted.
      certrow.daysMax = keydetail.seatsPermitted.trim();
      certrow.daysUsed = keydetail.daysUsed.trim();
      certrow.collectDate = lmGetToday();
      certrow.source = source;
      certrow.status = getResString("STATUS_OK","OK");

      // The return value comes from processcertrow. Codes 2, 5 and 6 above come from this method
      // itself.
      return processcertrow(certrow);
   }
}
