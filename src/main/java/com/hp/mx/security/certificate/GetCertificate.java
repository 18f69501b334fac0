/*
 * Serves the server certificate over HTTP. doPost hands off to doGet, which logs the caller and
 * then calls handle. In handle, format=binary writes the keystore's certificate chain as a
 * Java-serialized Vector of byte arrays; any other request writes the single certificate as PEM
 * text. Every exception becomes an HTML "Certificate not found." page. doGet, handle and
 * processCertChain are synchronized on the servlet instance, so concurrent requests are handled
 * one at a time.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxKeystore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

/**
* A <code>GetCertificate</code> is a servlet that returns the server
* certificate, either as a serialized certificate chain or in PEM format.
*/
public class GetCertificate extends HttpServlet {

  /** Constructs a new GetCertificate
  */

  public GetCertificate() {

	DebugOutput.log(SsoSteSupport.supportDebug,
								30,
								"[GCHandler] Starting.");
  }
  
  /**
   * The null check only guards the log line; handle is still called with the same request.
   */
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) 
  		throws IOException, ServletException {

	if(request != null) 
		{  
		InetAddress whoFrom; 
		// getByName accepts either a host name or an address string. If it throws
		// UnknownHostException, that leaves doGet before handle runs.
		whoFrom = InetAddress.getByName(request.getRemoteHost()); 
		DebugOutput.log(SsoSteSupport.supportDebug,
								30,
								"[GCHandler] get(): " + request.getRequestURL().toString() + " from " + whoFrom);
		}

	handle(request, response);
  }

  /**
   * Copies each entry of the chain into a Vector, in the order the keystore returns them, so the
   * chain can be serialized as one object. An empty chain gives an empty Vector.
   */
  private final synchronized Vector processCertChain() {
	
	Vector v = new Vector();
	byte[][] tempCert = MxKeystore.xeKey.getCertificateChain();
	int num = tempCert.length;
	for (int i = 0; i < num; i++) {
		v.addElement(tempCert[i]);
	}
	return v;
  }
  
  public void doPost(HttpServletRequest request, HttpServletResponse response) 
  		throws IOException, ServletException {

	  doGet(request, response);
  }

  public synchronized void handle(HttpServletRequest request, HttpServletResponse response ) throws IOException, ServletException{  
	  
	 boolean binaryonly = false;
// Only the exact, case-sensitive value "binary" selects serialized output. A missing or different
// value gives PEM.
if(request.getParameter("format") != null && request.getParameter("format").equals("binary")){
	binaryonly = true;
}

  try {

   Vector certChain = new Vector();
   // present a binary format
   if(binaryonly) {	
        
        certChain = processCertChain();
        // For an empty chain nothing is written to the response; only a console line is printed.
        if (certChain.isEmpty())
            System.out.println("Error sending Cert Chain.");
        else {
            OutputStream bout = response.getOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(bout);
            // A client must read this with ObjectInputStream and cast the result to a Vector whose
            // elements are byte[].
            objOut.writeObject(certChain); // write the data
            objOut.flush();
        }
        
    }   
   // present it in a base64 format
   else {	   	  
       
       byte[] xeCert = MxKeystore.xeKey.loadCertificate();	   	  	   	
       // An empty array leaves the response body empty. A null return throws here and ends in the
       // error page.
       if (xeCert.length > 0) {
		   ByteArrayOutputStream bos = new ByteArrayOutputStream();            

            // Chunked encoding ends each line of at most 76 characters with CRLF, including the
            // last one, so the END marker starts on its own line.
            byte[] b64en = Base64.encodeBase64Chunked(xeCert);
            bos.write(b64en);
            StringBuffer certData = new StringBuffer("-----BEGIN CERTIFICATE-----\n");
            certData.append(bos.toString());
			certData.append("-----END CERTIFICATE-----\n");
                
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
			out.println(certData.toString());
			bos.close();
		}
	   } 
	}  catch (Exception e) {
		DebugOutput.log(SsoSteSupport.supportDebug,
								3,
								"[GCHandler] Error getting certificate chain " + e);
		// Any exception in either branch ends here, including a null certificate from the
		// keystore.
		response.setContentType("text/html");
	   PrintWriter out = response.getWriter();
	   out.println("<h1>Certificate not found.</h1>");
   }
  }
}
