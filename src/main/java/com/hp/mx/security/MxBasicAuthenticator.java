package com.hp.mx.security;

import java.io.IOException;
import java.util.Base64;

import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.deploy.LoginConfig;
import org.apache.tomcat.util.buf.MessageBytes;

/**
 * The HTTP basic log-on of the portal's pages (conf/server.xml). It hands the server's realm,
 * {@link MxOsAuthenticate}, the address of the request in front of the password,
 * "&lt;address&gt;;&lt;password&gt;", which the realm checks against the user's address ranges
 * and records in its security events.
 */
public class MxBasicAuthenticator extends BasicAuthenticator
{
   public boolean authenticate(Request request, Response response, LoginConfig config) throws IOException
   {
      MessageBytes authorization = request.getCoyoteRequest().getMimeHeaders().getValue("authorization");
      String header = authorization == null ? null : authorization.toString();
      // Only a request with no principal yet and a Basic header is rewritten; the scheme name is
      // matched without regard to case.
      if (request.getUserPrincipal() == null && header != null && header.regionMatches(true, 0, "basic ", 0, 6))
      {
         String credentials = new String(Base64.getMimeDecoder().decode(header.substring(6)), "ISO-8859-1");
         int colon = credentials.indexOf(':');
         // Credentials without a colon are passed on unchanged.
         if (colon >= 0)
         {
            credentials = credentials.substring(0, colon + 1) + request.getRemoteAddr() + ";" + credentials.substring(colon + 1);
            byte[] packed = ("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("ISO-8859-1"))).getBytes("ISO-8859-1");
            // The header is replaced in place, so the base class decodes the changed credentials.
            authorization.setBytes(packed, 0, packed.length);
         }
      }
      return super.authenticate(request, response, config);
   }
}
