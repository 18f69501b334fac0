/*
 * Writes certificate bytes to cert.pem in the given directory in PEM form: the bytes are
 * Base64-encoded, split into 64-character lines between BEGIN and END marker lines, and written
 * out. The file is then passed to MxFileUtil.secureFile with ROOTONLY_FILE_DIR. The result is a
 * status string, "0" on success and "1" after any exception, which is logged along with its stack
 * trace.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.commons.codec.base64.Base64;

public class setPublicKey
{
	static FileInputStream inputStream = null;
	static FileOutputStream fos = null;
	static BufferedInputStream bis = null;
	static CertificateFactory cf = null;
	private static Certificate certChain;
	static DebugSubsystem DebugSetting = null;

	static 
	{
		DebugSetting = new DebugSubsystem(setPublicKey.class, "Keystore");
	}

	// Method to write public key file in shared directory.
	public static String setPublic(byte[] cert, String sharedDirPath)
		{
			try 
  			{
            	StringBuffer buf = new StringBuffer();
            	buf.append("-----BEGIN CERTIFICATE-----\n");
  
            	String temp = null;	

            	StringBuffer strBuff = new StringBuffer(255);
            	strBuff.append(sharedDirPath);
            	strBuff.append("/cert.pem");

            	File file = new File(strBuff.toString());
            	// The file is created or truncated before the length check, so an empty cert array
            	// leaves a file holding only the BEGIN line.
            	fos = new FileOutputStream(file);
	
            	if ((cert.length) > 0) 
            	{
				    byte[] b64en = Base64.encode(cert);
   				    java.nio.ByteBuffer buffer2 = java.nio.ByteBuffer.wrap(b64en);

   				    // ISO-8859-1 maps every byte to exactly one char, so the Base64 bytes decode
   				    // into characters one-to-one.
   				    java.nio.charset.Charset charset = java.nio.charset.Charset.forName("ISO-8859-1");

  				    java.nio.charset.CharsetDecoder decoder = charset.newDecoder();
				
  				    java.nio.CharBuffer charBuff = decoder.decode(buffer2);	
				
  				    int length = charBuff.length();
  				    int j = length;
	
				
  				    char[] dest = new char[64];

 				    // Emits full 64-character lines. For example, 1000 Base64 characters give 15
 				    // full lines (960 characters), leaving j = 40 for the final partial line.
 				    while( j >= 64)
  				    {
   					    charBuff.get(dest, 0, 64);
   					    buf.append(new String(dest));
   					    buf.append("\n");
   					    j-=64;		
   				    }
  				    // When the length is an exact multiple of 64, there is no partial line and END
  				    // follows the last newline directly.
  				    if ( j > 0 )
  				    {
				        charBuff.get(dest,0,j);
   				 	    buf.append(new String(dest, 0, j));
   				    	buf.append("\n");
   				    	buf.append("-----END CERTIFICATE-----");
  				    }
  				    else
  				    {
					    buf.append("-----END CERTIFICATE-----");
 				    }
            	} 
 	
            	fos.write(buf.toString().getBytes());
  	
            	fos.flush(); 
            	fos.close(); 
            
            	// Applied only after close, so the permissions are set on the completed file.
            	MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE_DIR);         

    	 		return "0";
			} 
  			catch (Exception e) 
  			{
        		DebugOutput.log(DebugSetting, 10, "Error: setting public key file for shared directory.\n" + e);
               	StringWriter sw = new StringWriter();
        		PrintWriter pw = new PrintWriter(sw);
        		e.printStackTrace(pw);
        		DebugOutput.log(DebugSetting, 1, sw.toString());
        		return "1";
    		}
		}

	}
