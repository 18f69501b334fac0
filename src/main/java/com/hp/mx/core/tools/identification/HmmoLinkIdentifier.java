/*
 * Probes a node over HTTP on port 2301 for HMMO status reports and hands the response body to
 * HmmoLinkProcessor. identifyNode first requests the XE status report; on status 200 it marks HTTP
 * support, lets processElm30 handle the body and, if that reports a server, records a Server type.
 * Any other outcome falls back to the summary status report, which is handed to process. If
 * neither request returns 200, the processor removes all of the device's HMMO links.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Queries the HMMO status reports on a node's ELM port and processes the links found.
 */

public class HmmoLinkIdentifier extends BaseIdentifier
{

    /**
     * Public and static, so one debug subsystem is shared by every instance.
     */
    public static DebugSubsystem hmmoDebug = new DebugSubsystem(HmmoLinkIdentifier.class);
    /**
     * Each identifier keeps its own processor, used for both report formats and for link removal.
     */
    private HmmoLinkProcessor linkProcessor = new HmmoLinkProcessor();
    private static final int ELM_PORT = 2301;



    @Override
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {

        int response = -1;

          	// Deleted or null devices are skipped before any setting or network access.
          	if( deviceObject == null || deviceObject.isDeviceDeleted() )
          	{
        		return;
            }
        String httpEnabled = GlobalSettings.getProperty("http_check_state","checked");
        if (httpEnabled.compareTo("checked") != 0){
            hmmoDebug.fine("HTTP discovery disabled, returning");
            return;
        }

        // Only the address count is tested; the working address goes into both URLs as returned.
        if (deviceObject.getIPAddressCount() ==0) //no availble addresses to use..
        {
            hmmoDebug.log(5, "Cancelled hmmo checks, no addresses on " + deviceObject.getDeviceName() );
            return;
        }

        // query the working address
        String urlName = "http://"+deviceObject.getWorkingAddress()+":"+ELM_PORT+"/Proxy/XEStatusReport";
        if(hmmoDebug.check(5))
        {
            hmmoDebug.log(10,"Querying HMMOs on " + deviceObject.getDeviceName() + " at "+urlName);
        }


        HttpClient client = MxHttpClientManager.getHttpClient();

        HttpMethod method = null;

        method = new GetMethod(urlName);
        method.setFollowRedirects(true);
        method.setStrictMode(false);

        try
        {
            // The header is added only to this first request; the fallback request below is sent
            // without it.
            Header newHeader = new Header("Compaq-WBEM-Flags", "NoCookie");
            method.addRequestHeader(newHeader);
            client.executeMethod(method);

            response = method.getStatusCode();
            // Any status other than 200, or an exception, falls through to the summary-report
            // request.
            if (response == 200) {
                deviceObject.addProtocolSupport(MgmtProtoType_t.HTTP_PROTO, "");
                //We've got XE Status, so run the output
                InputStream ris = null;
                LineNumberReader lineReader = null;

                try {
                    ris = method.getResponseBodyAsStream();
                    lineReader = new LineNumberReader(new InputStreamReader(ris));
                  boolean isServer = linkProcessor.processElm30(deviceObject, lineReader);
                  if (isServer == true) {
                    // The Server type with the HPUNCFG subtype is recorded, at medium confidence,
                    // only when processElm30 returns true.
                    stateObject.addIdStateInfo("Server", NodeSubTypeMapper.HPUNCFG_SUBTYPE.toString(), "", DeviceIdentificationData.ID_CONFIDENCE_MEDIUM);
                  }
                } catch (Exception ee) {}

                // Returning here, even when parsing throws, skips both the fallback request and
                // the removal of HMMO links.
                return;
            }

        } catch (HttpException e) {
            hmmoDebug.log (20, "HMMOLinkProcessor exception on " + urlName + " exception " + e);
        } catch (Exception e) {
            hmmoDebug.log (20, "HMMOLinkProcessor exception on " + urlName + " exception " + e);
        } finally {
            method.releaseConnection();
        }
        //We've got here, so XE didn't work - go old-school.
        method.releaseConnection();


        // The fallback uses the same host and port; its body goes to process, which returns no
        // server result, so no type is recorded from it.
        urlName = "http://"+deviceObject.getWorkingAddress()+":"+ELM_PORT+"/Proxy/StatusReport?Type=summary";
        method = new GetMethod(urlName);
        method.setFollowRedirects(true);
        method.setStrictMode(false);

        try
        {
            if(hmmoDebug.check(10))
            {
                hmmoDebug.log(10,"Querying HMMOs on " + deviceObject.getDeviceName() + " at "+urlName);
            }

            client.executeMethod(method);

            response = method.getStatusCode();
            if (response == 200) {
                deviceObject.addProtocolSupport(MgmtProtoType_t.HTTP_PROTO, "");
                //We've got output, so run the output
                InputStream ris = null;
                LineNumberReader lineReader = null;

                try {
                    ris = method.getResponseBodyAsStream();
                    lineReader = new LineNumberReader(new InputStreamReader(ris));

                    linkProcessor.process(deviceObject, lineReader);

                } catch (Exception ee) {}

                return;
            }

        } catch (HttpException e) {
            hmmoDebug.log (20, "HMMOLinkProcessor exception on " + urlName + " exception " + e);
            response = -1;
        } catch (Exception e) {
            hmmoDebug.log (20, "HMMOLinkProcessor exception on " + urlName + " exception " + e);
            response = -1;
        } finally {
            // When this request also fails or returns a status other than 200, control reaches the
            // removal below, which drops the device's HMMO links.
            method.releaseConnection();
        }


       //We've got here, so delete any oldHMMO links
        linkProcessor.removeAllDevicesHmmos(deviceObject);



    }





}
