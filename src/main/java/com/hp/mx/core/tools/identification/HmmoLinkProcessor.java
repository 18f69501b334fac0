package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlNamesIfc;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The identification data is a stream that we will parse 
 * looking for lines of data that identify the existence of
 * HMMOs on the current device.  
 * <p>
 * Here we are looking for data of the sort:
 * <pre>
 *  ISAPIExtension=/compaq/drm
 * </pre>
 *
 */
public class HmmoLinkProcessor implements DeviceUrlNamesIfc 
{
    
    /**
     * Rebuilds currentHmmos from the URLs stored for the device, then drops from it every HMMO the
     * stream still reports; whatever is left at the end is removed from the device. Lines are read
     * one ahead so that a "Hidden" line following an extension line can be matched to it.
     */
    public void process(MxNode device, LineNumberReader lineReader)
    {
        String buffer;
        String hmmoName = "";

        // First get the list of HMMOs we currently have associated with this device. 
        // We will use this later to cleanup currently associated HMMOs that don't 
        // exist anymore.
        List durls = NodeUrlManager
                        .getDefaultManager()
                        .getAllUrlsForANode(device.getDeviceKey());
        // Only URL names with the "compaq.hmmo." prefix are tracked, so other URLs on the device
        // are never removed by the cleanup below.
        Iterator iter = durls.iterator();
        currentHmmos = new Vector(5);
                
        // system is not 3.0 ELM, clear all possible elm 30 data
        clearElm30Flags(device);

        while (iter.hasNext()) {
            DeviceUrl deviceUrl = (DeviceUrl) iter.next();
            hmmoName = deviceUrl.getUrlName();

            if (hmmoName.startsWith("compaq.hmmo.")) {
                currentHmmos.addElement(hmmoName);
            }
        }
        // processLink removes entries from this list while the stream is parsed, so it has to be
        // filled before the first line is read.
        currentHmmos.trimToSize();
        
        // Now we will go and remove any hmmo markers.  After this 
        // processing the form will re-add all the ones that are active...
        device.removeProtocolSupport(MgmtProtoType_t.SMH_PROTO);
        device.removeSWAttribute("compaq.cimom.supported");
        device.removeSWAttribute("compaq.commonHomePageSupported");

        device.setSsoSupport("0");
        device.setSteSupport("0");

        try {
            buffer = lineReader.readLine();

            // Each pass handles buffer and then moves to readAhead, so the last line is still
            // handled once readLine returns null.
            while (buffer != null) {
                // Advance to the next line
                String readAhead = lineReader.readLine();
                boolean hidden = false;

                // Process the current line
                int pos = buffer.indexOf("ISAPIExtension=/");

                // A line counts as soon as "ISAPIExtension=/" appears anywhere in it, not only at
                // its start.
                if (pos >= 0) {
                    // Need to check the next line for a Hidden=yes if it starts with Hidden
                    if (readAhead != null) {
                        String readAheadCopy = new String(readAhead.toLowerCase());
                        int hidePos = readAheadCopy.indexOf("hidden");

                        // The check is case-insensitive and only needs "yes" somewhere after
                        // "hidden", so "Hidden=YES" and "hidden = yes" both count. The matched
                        // line is used up, so it is never treated as a line of its own.
                        if (hidePos >= 0 && (readAheadCopy.indexOf("yes", hidePos) >= 0)) {
                            // The hidden flag was set to "yes".  Mark this as a hidden link.
                            // AND skip the readAhead line Since we've already processed it
                            readAhead = lineReader.readLine();
                            hidden = true;
                        }
                    }

                    // Process the line we found - pass the name of the hmmo
                    String hmmoAliasName = buffer.substring(pos + 16);
                    // The alias is everything after the 16 characters of "ISAPIExtension=/":
                    // "ISAPIExtension=/compaq/drm" gives "compaq/drm", stored as
                    // "compaq.hmmo.compaq/drm".
                    processLink(hmmoAliasName, device, hidden);
                }
                buffer = readAhead;
            }
        } catch (IOException Ex) {
            // On a read error, parsing stops. Links already processed stay, and every entry not
            // yet matched is still removed below.
            ; // ignore
        }

        // Now, we should clean up any hmmo URLs that are still on our list.  
        // This link processor has removed each one that it found in it's processing.
        int i = currentHmmos.size();

        // The list is walked from the end, and each entry left here was not reported as a visible
        // HMMO in this stream.
        while (i > 0) {
            hmmoName = (String)currentHmmos.elementAt(--i);
                
            if(DebugOutput.debugEnabled)
            DebugOutput.log(hmmoDiscoveryDebug, 10,"\nhmmoLinkProcessor: Removing HMMO ("+hmmoName+") from device ("+
                   device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");
            
            DeviceUrlType hmmoType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);

            // A name with no registered URL type is skipped quietly, because there is nothing to
            // remove by type.
            if (hmmoType != null) { 
                try { 
                    NodeUrlManager.getDefaultManager().removeDeviceUrl(device.getDeviceKey(), hmmoType); 
                } catch (MxException Ex) { 
                    DebugOutput.log(hmmoDiscoveryDebug, 1, "Error removing hmmo url " + Ex); 
                }
            }
        }
    } // end process()

    /**
     * turn off the attributes we set related to 3.0 ELM
     * and remove the old hmmos.  we will add them back in
     * if we find a 3.0 elm identification record
     * @param device
     */
    public void clearElm30Flags(MxNode device)
    {
        // These are the same resets process() does. processElm30 sets them back only if the record
        // carries the matching keys.
        device.setSsoSupport("0");
        device.setSteSupport("0");
        device.removeSWAttribute("compaq.commonHomePageSupported");
        device.removeSWAttribute("compaq.cimom.supported");
    }

    /**
     * Remove all HMMO urls associated with a device.
     * 
     * This is called when we don't have a id record.
     * we want to make sure that no old data is left around
     * from a previous run of MX
     */
    public void removeAllDevicesHmmos(MxNode device)
    {
        String hmmoName = "";

        clearElm30Flags(device);
        // Every stored "compaq.hmmo." URL is collected and then removed without condition, so a
        // device with no id record keeps no HMMO links.
        currentHmmos = new Vector(5, 5);

        DebugOutput.log(hmmoDiscoveryDebug,10, " Remove all hmmos - no elm found " + device.getNameString());

        List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
        Iterator iter = durls.iterator();

        while (iter.hasNext()) {
            DeviceUrl deviceUrl = (DeviceUrl) iter.next();
            hmmoName = deviceUrl.getUrlName();

            if (hmmoName.startsWith("compaq.hmmo."))
                currentHmmos.addElement(hmmoName);

            if (hmmoName.equals("hp.preferredUrl"))
                ;
        } // end while

        currentHmmos.trimToSize();

        int i = currentHmmos.size();
        while( i > 0)
        {
            hmmoName = (String) currentHmmos.elementAt(--i);
            if (hmmoDiscoveryDebug.check(10))
            DebugOutput.log(hmmoDiscoveryDebug, 10,"\nhmmoLinkProcessor: Removing HMMO ("+hmmoName+") from device ("+
                   device.getDeviceName()+" @ "+device.getWorkingAddress()+")");

            // The per-HMMO CIMOM attribute is cleared together with the URL, so no flag is left
            // for a link that is gone.
            device.removeSWAttribute(hmmoName+".cimom.supported");
            DeviceUrlType typeToDel = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);

            if (typeToDel != null) { 
                // The URL is built with empty info only to name the device and type for removal.
                DeviceUrl urlToDel = new DeviceUrl(device.getDeviceKey(), typeToDel, "");
                try { 
                    NodeUrlManager.getDefaultManager().removeDeviceUrl(urlToDel); 
                } catch (MxException Ex) { 
                    DebugOutput.log(hmmoDiscoveryDebug, 1, "Error removing web url " + Ex); 
                }
            }
        }
    }

    /**
     * Parse the inputstream and create URL objects in the
     * native database for each of the WEB URLs passed
     * in through the identification interface.
     * 
     */
    public boolean processElm30(MxNode device, LineNumberReader lineReader)
    {
        String buffer = null;
        int pos = 0;
        boolean useElmNaming = false;
        String hmmoName = null;
        String hmmoAliasName = "";
        String hmmoIsProxy = "";
        String hmmoUrl = "";
        String hmmoState = "";
        String hmmoExtensionName = "";
        String hmmoMarketingName = "";
        String hmmoVersion = "";
        String hmmoType = "";
        String hmmoHidden = "";
        boolean hiddenState = false;
        String ssoSupport = "";
        String steSupport = "";
        String cimomSupport = "";
        String commonHomePageSupport = "";
        String ssoRestrictAccessStr = "";
        boolean devHasACimom = false;
        boolean devHasCommonHomePage = false;
        boolean devHasSte = false;
        boolean devHasSso = false;
        boolean isServerSystem = false;
        String servString;

        // First we should get the current set of hmmos
        // so that we can clean later.
        DebugOutput.log(hmmoDiscoveryDebug,10,"GOT A 3.0 ELM at "+device);
        // Same bookkeeping as in process(): each HMMO seen and not hidden is taken off this list,
        // and the rest is deleted at the end.
        currentHmmos = new Vector(5);
        List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
        Iterator iter = durls.iterator();

        while (iter.hasNext())
        {
            DeviceUrl deviceUrl = (DeviceUrl) iter.next();

            hmmoName = deviceUrl.getUrlName();

            if (hmmoName.startsWith("compaq.hmmo."))
            {
                currentHmmos.addElement(hmmoName);
            }
        }
        currentHmmos.trimToSize();

        // A null hmmoName means no HMMO block is open yet, so the first ISAPIExtension line has
        // nothing to flush.
        hmmoName=null;

        // Now process any links in this device id record
        try
        {
            boolean moreData;
            do
            {
                // The loop runs once more after the last line with buffer null, and that pass goes
                // to the else branch so the final HMMO block is flushed.
                buffer = lineReader.readLine();  // could be null if no more data

                // Process the current line
                // look for ISAPIExtension and process the prior hmmo
                // 3.0 style record
                if(buffer != null && (pos = buffer.indexOf("ISAPIExtension=")) == -1)
                {
                    pos = buffer.indexOf("Proxy=");
                    if(pos != -1)
                    {
                        hmmoIsProxy = buffer.substring(pos+6);
                    }
                    else
                    {
                        pos = buffer.indexOf("ROOTUrl=");
                        if(pos != -1)
                        {
                            hmmoUrl = buffer.substring(pos+8);
                        }
                        else 
                        {
                            pos = buffer.indexOf("State=");
                            if(pos != -1)
                            {
                                hmmoState = buffer.substring(pos+6);
                            }
                            else 
                            {
                                pos = buffer.indexOf("HMMOName="); // from elm 3.0
                                if(pos != -1)
                                {
                                    int startNdx = pos+9;
                                    // watch out, the "MarketingName" parameter static data
                                    // is embedded in a string which is cnsidered as the olde "HmmoNname"
                                    String tmpName = buffer.substring(startNdx).toUpperCase();
                                    DebugOutput.log(hmmoDiscoveryDebug,16, "HMMO name is " +tmpName);
                                    // The search runs on an upper-cased copy, but the name is cut
                                    // from the original line so its case is kept. The offset 14 is
                                    // the length of "MARKETINGNAME:". Without that marker,
                                    // useElmNaming stays false and the block falls back to
                                    // processLink.
                                    pos=tmpName.indexOf("MARKETINGNAME:");
                                    if (pos != -1)
                                    {
                                        useElmNaming = true;
                                        hmmoMarketingName = buffer.substring(startNdx+pos+14).trim();
                                    }
                                }
                                else 
                                {
                                    pos = buffer.indexOf("HMMOVersion=");
                                    if(pos != -1)
                                    {
                                        hmmoVersion = buffer.substring(pos+12);
                                    }
                                    else
                                    {
                                        pos = buffer.indexOf("HMMOType=");
                                        if(pos != -1)
                                        {
                                            hmmoType = buffer.substring(pos + 9);
                                        }
                                        else
                                        {
                                            pos = buffer.indexOf("HTTPServer=");
                                            if (pos != -1)
                                            {
                                                // A server string is matched on a space before the
                                                // major version, e.g. "Apache 6.0" counts,
                                                // "Apache/6.0" does not. Once set, isServerSystem
                                                // stays true for the rest of the record.
                                                servString = buffer.substring(pos+11);
                                                // an HTTP server version of 4.x to 7.x marks the system as a server
                                                if(  (servString.indexOf(" 4.") != -1) || 
                                                     (servString.indexOf(" 5.") != -1) || 
                                                     (servString.indexOf(" 6.") != -1) || 
                                                     (servString.indexOf(" 7.") != -1))
                                                {
                                                    isServerSystem = true;
                                                }
                                            }
                                            else
                                            {
                                                pos = buffer.indexOf("Hidden=");
                                                if (pos != -1)
                                                {
                                                    hmmoHidden = buffer.substring(pos+7);
                                                    // Unlike process(), this match is exact and
                                                    // case-sensitive: "Yes" leaves the HMMO visible.
                                                    if (hmmoHidden.equals("yes"))
                                                        hiddenState = true;
                                                    else
                                                        hiddenState = false;
                                                }
                                                else
                                                {
                                                    pos = buffer.indexOf("SSO=");
                                                    if (pos != -1)
                                                    {
                                                        ssoSupport = buffer.substring(pos+4);
                                                        // SSO and STE are written to the device at once and
                                                        // apply to the whole device, not to the open HMMO.
                                                        // The devHas flags keep them from being reset to "0"
                                                        // after parsing.
                                                        device.setSsoSupport(ssoSupport);
                                                        devHasSso = true;
                                                        DebugOutput.log(hmmoDiscoveryDebug, 10, "Setting SSO to " + ssoSupport+" for device "+device.getDeviceName());
                                                    }
                                                    else
                                                    {
                                                        pos = buffer.indexOf("STE=");
                                                        if (pos != -1)
                                                        {
                                                            steSupport = buffer.substring(pos+4);
                                                            device.setSteSupport(steSupport);
                                                            devHasSte = true;

                                                            DebugOutput.log(hmmoDiscoveryDebug,10,"Setting STE to "+steSupport+" for device "+device.getDeviceName());
                                                        }
                                                        else
                                                        {
                                                            pos = buffer.indexOf("CommonHomePage=");
                                                            if(pos != -1)
                                                            {
                                                                // Only the exact value "1" turns the device-wide
                                                                // common home page on. Later records cannot turn it
                                                                // off again.
                                                                commonHomePageSupport = buffer.substring(pos+15);
                                                                if(commonHomePageSupport.equals("1"))
                                                                {
                                                                    devHasCommonHomePage = true;
                                                                }
                                                            }
                                                            else
                                                            {
                                                                pos = buffer.indexOf("SSORestrictAccess=");
                                                                if (pos != -1)
                                                                {
                                                                    // The last SSORestrictAccess value in the record is
                                                                    // kept and later used as the SMH protocol value.
                                                                    ssoRestrictAccessStr = buffer.substring(pos+"SSORestrictAccess=".length());
                                                                }
                                                                else
                                                                {
                                                                    pos = buffer.indexOf("CIMOM=");
                                                                    if (pos != -1)
                                                                    {
                                                                        // cimomSupport belongs to the open HMMO and is reset
                                                                        // after each block. devHasACimom collects across all
                                                                        // blocks for the device-wide attribute.
                                                                        cimomSupport = buffer.substring(pos+6);
                                                                        if(cimomSupport.equals("1"))
                                                                        {
                                                                            devHasACimom = true;
                                                                        }
                                                                    }                           
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // found a new hmmo (or the end of the data), we should now process
                    // the data of the prior hmmo before assigning this one
                    if(hmmoName!=null)
                    {
                        // we finished saving the data of a prior hmmo and
                        // are ready to assign the data for this hmmo to the
                        // db and reset for the next round of data
                        if(hmmoName.indexOf("DMI") != -1)
                        {
                            DebugOutput.log(hmmoDiscoveryDebug,16,"have DMI agent ");
                        }
                        
                        DebugOutput.log(hmmoDiscoveryDebug,15,"Proccessing data "+device.getNameString()+" hmmo "+hmmoName+" marketing name " +hmmoMarketingName +" is proxy " +hmmoIsProxy +
                                                                                        " URL " + hmmoUrl +" state " +hmmoState+" version " +hmmoVersion + " type " + hmmoType +" hidden state "+ hiddenState);
                        if(hmmoName.equals("compaq.hmmo.diagnostics"))
                        {
                            // flag the hmmo as a legacy diags hmmo
                            hmmoMarketingName += " (legacy)"; 
                        }
                        // The ELM 3.0 path needs both a marketing name and a ROOTUrl. Otherwise
                        // the HMMO is added the older way, with a generic link title built from
                        // its alias.
                        if(useElmNaming &&  hmmoUrl.length() > 0)
                        {
                            // proccess 30 hmmo, with marketing name from the
                            // the id record data.  it is possible that the 3.0 elm is missing
                            // marketing data (does not have host code to send what we require)
                            // so check to see if we got marketing name data before using it
                            processLink30(device,hmmoName,hmmoIsProxy,hmmoUrl,hmmoState,hmmoMarketingName,hmmoVersion,hmmoType,hiddenState);
                            if(cimomSupport != null && cimomSupport.equals("1"))
                                device.setClientAttribute(hmmoName+".cimom.supported", "true");
                            else
                                device.removeSWAttribute(hmmoName+".cimom.supported");
                        }
                        else
                        {
                            DebugOutput.log(hmmoDiscoveryDebug,15,"Proccessing 30 data as old hmmo (noname) "+device+" hmmo "+hmmoName+ " hidden state "+hiddenState);
                            processLink(hmmoAliasName, device, hiddenState); 

                            if(cimomSupport != null && cimomSupport.equals("1"))
                                device.setClientAttribute(hmmoName+".cimom.supported", "true");
                            else
                                device.removeSWAttribute(hmmoName+".cimom.supported");
                        }
                        // clear data for the next hmmo
                        hmmoName=null;
                        // Every per-HMMO field is cleared, so a value from one block cannot carry
                        // over to an HMMO that leaves that key out.
                        hmmoIsProxy="";
                        hmmoUrl="";
                        hmmoState="";
                        hmmoMarketingName="";
                        hmmoVersion="";
                        hmmoType="";
                        useElmNaming = false;
                        hmmoHidden="";
                        hiddenState = false;
                        commonHomePageSupport="";
                        cimomSupport= "";
                    }
                    // When buffer is not null, pos still holds the index of "ISAPIExtension=". The
                    // substring skips those 15 characters plus the one after them, e.g.
                    // "ISAPIExtension=/foo" gives the alias "foo".
                    if(buffer != null)
                    {
                        // start processing the (possibly) new hmmo
                        hmmoAliasName = buffer.substring(pos + 16);
                        hmmoName = "compaq.hmmo."+hmmoAliasName;
                    }
                }
                
                // Checked after the flush, so a null read ends the loop only once the pending HMMO
                // is written.
                moreData = (buffer != null);
            }
            while (moreData);
        } catch (IOException Ex) {
            // A read error leaves any open HMMO block unflushed. Its stored URL, if it had one, is
            // then removed by the cleanup below.
            ; // ignore
        }

        if(hmmoDiscoveryDebug.check(10))
        DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: CIMOM State "+devHasACimom+" for device "+device.getDeviceName());
        // cimom setting
        if(devHasACimom)
            device.setClientAttribute("compaq.cimom.supported", "true");
        else
            device.removeClientAttribute("compaq.cimom.supported"); 

        // common home page setting
        if(devHasCommonHomePage)
        {
            device.setClientAttribute("compaq.commonHomePageSupported", "true");
            // SMH support takes the restrict-access value when one was given, and "1" otherwise.
            if (ssoRestrictAccessStr.length() > 0)
                device.addProtocolSupport(MgmtProtoType_t.SMH_PROTO, ssoRestrictAccessStr);
            else
                device.addProtocolSupport(MgmtProtoType_t.SMH_PROTO, "1");
        }
        else
        {
            device.removeClientAttribute("compaq.commonHomePageSupported");
            device.removeProtocolSupport(MgmtProtoType_t.SMH_PROTO);
        }
        // A device whose record had no STE or SSO line is reset to "0", so older values do not
        // remain.
        if(!devHasSte)
            device.setSteSupport("0");
        if(!devHasSso)
            device.setSsoSupport("0");

        // Now, we should clean up any hmmo URLs that are still on our list.  
        // This link processor has removed each one that it found in it's processing.
        int i = currentHmmos.size();
        while( i > 0)
        {
            hmmoName = (String) currentHmmos.elementAt(--i);
            if (hmmoDiscoveryDebug.check(10))
            DebugOutput.log(hmmoDiscoveryDebug, 10,"\nhmmoLinkProcessor: Removing HMMO ("+hmmoName+") from device ("+
                   device.getDeviceName()+" @ "+device.getWorkingAddress()+")");
            
            // The per-HMMO CIMOM attribute is removed together with each stale URL.
            device.removeSWAttribute(hmmoName+".cimom.supported");

            DeviceUrlType hmmoUrlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);

            if (hmmoUrlType != null) { 
                try { 
                    NodeUrlManager.getDefaultManager().removeDeviceUrl(device.getDeviceKey(), hmmoUrlType); 
                } catch (MxException Ex) { 
                    DebugOutput.log(hmmoDiscoveryDebug, 1, "Error removing hmmo " + Ex); 
                }
            }
        }
        // This is true only if some HTTPServer line showed a 4.x to 7.x version.
        return isServerSystem;
    } // end processELM 30




    /**
     * Add a new hmmo link to the database
     * 
     * @param hmmoAliasName
     *            The name of the HMMO to be added. 
     * @param device
     *            The device to add the hmmo to.
     */
    private void processLink(String hmmoAliasName, MxNode device, boolean hidden)
    {
        // Callers pass the bare alias, and the stored name gets the "compaq.hmmo." prefix added
        // here.
        String hmmoName = "compaq.hmmo." + hmmoAliasName;

        // Always show the comaq.hmmo.proxy url.
        if (hmmoAliasName.equalsIgnoreCase("proxy"))
            hidden=false;

        try
        {
            // Remove the alias from the list of currently registered hmmos
            int i = currentHmmos.size();
            while (i > 0)
            {
                // A hidden HMMO is left on the list, so a link already stored for it is removed by
                // the caller's cleanup. Only the first matching entry is removed, and the match
                // ignores case.
                if (hmmoName.equalsIgnoreCase((String) currentHmmos.elementAt(--i)) && !hidden) 
                {
                    currentHmmos.removeElementAt(i);
                    break;
                }
            }

            // Now let's check if we have an alias type of the
            // specified name.
            DeviceUrlType urlType = NodeUrlTypeManager
                                        .getDefaultManager()
                                        .getUrlTypeByName(hmmoName);

            // A new type gets link info ":2301/" plus the alias, e.g. ":2301/compaq/drm", and an
            // English title "Management Module " plus the alias.
            if (urlType == null && !hidden)
            {
                String title = null;
                String description = null;
                String category = "hmmo";

                // We need to define a new type specific to this alias
                DeviceUrlType u = NodeUrlTypeManager
                                  .getDefaultManager()
                                  .registerUrlType(
                                                   hmmoName,
                                                   2,
                                                   title,
                                                   ":2301/" + hmmoAliasName,
                                                   "com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote",
                                                   null);
                u.setUrlLinkDisplay("en", "Management Module " + hmmoAliasName);
                urlType = u;
            }
            else if (urlType==null)
            {
                // No urlType and marked hidden, just exit
                DebugOutput.log(hmmoDiscoveryDebug, 10, "hmmoLinkProcessor: urlType is null and is marked hidden, stop processing");
                // A hidden HMMO never creates a URL type.
                return;
            }

            // Now we check to see if this device supports the
            // corresponding url
            DeviceUrl ur = NodeUrlManager
                            .getDefaultManager()
                            .getDeviceUrl(device.getDeviceKey(), urlType);

            // An existing device URL is left unchanged. A new one is added with empty info, so the
            // link comes only from the type.
            if (ur == null && !hidden)
            {
                if(DebugOutput.debugEnabled)
                DebugOutput.log(hmmoDiscoveryDebug, 10,"\nhmmoLinkProcessor: Adding HMMO ("+urlType.getUrlName()+") to device ("+
                       device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");

                ur = new DeviceUrl(device.getDeviceKey(), urlType, "");
                NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
            }
        } 
        catch (Exception Ex)
        {
            // Any failure is logged and swallowed, so one bad HMMO does not stop the caller from
            // processing the rest.
            DebugOutput.log(hmmoDiscoveryDebug,1,"Exception hmmo process  " + Ex);
            hmmoDiscoveryDebug.exception(Ex);
        }
    } // end processLink(hmmo ) 



    
    /**
     * Add a new hmmo link to the database Used by id record which support
     * marketing name.
     * 
     * @param hmmoName
     *            The name of the HMMO to be added.
     * @param device
     *            The device to add the hmmo to.
     */
    private void processLink30(MxNode device,String hmmoName,String hmmoIsProxy, String hmmoUrl, String hmmoState,
                                                        String hmmoMarketingName, String hmmoVersion,String hmmoType, boolean hidden)
    {
        // Always show the comaq.hmmo.proxy url.
        if (hmmoName.equalsIgnoreCase("proxy"))
            hidden=false;

        DebugOutput.log(hmmoDiscoveryDebug,15,"Got elm 30 hmmo marketing name of "+hmmoMarketingName);

        try
        {
            // Remove the alias from the list of currently registered hmmos
            int i = currentHmmos.size();
            while (i > 0)
            {
                // Here hmmoName already carries the "compaq.hmmo." prefix, so it is compared
                // directly with the stored names.
                if (hmmoName.equalsIgnoreCase((String) currentHmmos.elementAt(--i)) && !hidden) 
                {
                    currentHmmos.removeElementAt(i);
                    break;
                }
            }

            // Now let's check if we have an alias type of the
            // specified name.
            DeviceUrlType urlType = NodeUrlTypeManager
                                        .getDefaultManager()
                                        .getUrlTypeByName(hmmoName);
            // most hmmos have a leading slash on the rooturl, if this one doesn't add it
            if (!(hmmoUrl.startsWith("/")))
            {
                // e.g. a ROOTUrl of "hpsmh" becomes "/hpsmh", so the link info is ":2301/hpsmh"
                // and not ":2301hpsmh".
                hmmoUrl = "/" + hmmoUrl;
            }

            if (urlType == null && !hidden)
            {
                DebugOutput.log(hmmoDiscoveryDebug,10,"hmmoLinkProcessor: registering new HMMO elm30 "+hmmoName);
                // We need to define a new type specific to this alias
                DeviceUrlType u = NodeUrlTypeManager
                                  .getDefaultManager()
                                  .registerUrlType(
                                                   hmmoName,
                                                   2,
                                                   null,
                                                   ":2301" +hmmoUrl,
                                                   "com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote",
                                                   null);
                u.setUrlLinkDisplay("en", hmmoMarketingName);
                urlType = u;
            }
            else if (urlType==null)
            {
                // No urlType and marked hidden, just exit
                DebugOutput.log(hmmoDiscoveryDebug, 10, "hmmoLinkProcessor: urlType is null and is marked hidden, stop processing");
                return;
            }
            else
            {
                // have a url type but we got marketing name that is different, we probably got an update version...
                // a new name containing "compaq" never replaces the stored one
                String curName = urlType.getUrlDescription("en");
                // The type is registered again only when no English name is stored, or when the
                // new name is different and has no "compaq" in it in any case. The status source
                // of the existing type is carried over.
                if ( curName == null || 
                    (!(curName.equals(hmmoMarketingName)) &&
                      // new name is not a compaq name
                      (hmmoMarketingName.toLowerCase().indexOf("compaq") == -1)))  
                {
                    // replace with the most recent
                    DebugOutput.log(hmmoDiscoveryDebug, 10,"Updating HMMO for elm 30 "+hmmoName);
                    urlType = NodeUrlTypeManager.getDefaultManager().registerUrlType(hmmoName,2,null,":2301" +hmmoUrl,
                                                         "com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote",urlType.getStatusSourceName());
                    urlType.setUrlLinkDisplay("en", hmmoMarketingName);
                }
            }

            // Now we check to see if this device supports the corresponding url
            DeviceUrl ur = NodeUrlManager
                            .getDefaultManager()
                            .getDeviceUrl(device.getDeviceKey(), urlType);

            if (ur == null && !hidden)
            {
                if(hmmoDiscoveryDebug.check(10))
                DebugOutput.log(hmmoDiscoveryDebug, 10,"\nhmmoLinkProcessor: Adding HMMO ("+urlType.getUrlName()+") to device ("+
                       device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");

                // Unlike processLink, the device URL stores the port and root path itself.
                ur = new DeviceUrl(device.getDeviceKey(), urlType, ":2301" +hmmoUrl);
                NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
            }
            else if (ur != null && !hidden)
            {
                //update rootUrl 
                if(hmmoDiscoveryDebug.check(10))
                DebugOutput.log(hmmoDiscoveryDebug, 10,"\nhmmoLinkProcessor: upate HMMO ("+urlType.getUrlName()+") to device ("+
                       device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");
                // A write is made only when the stored info is null or different, so an unchanged
                // HMMO causes no modify call.
                if(ur.getUrlInfo() == null || !ur.getUrlInfo().equals(":2301" +hmmoUrl))
                {
                    ur.setUrlInfo(":2301"+hmmoUrl);
                    NodeUrlManager.getDefaultManager().modifyDeviceUrl(ur);
                }
            }
        } 
        catch (Exception Ex)
        {
            // Errors are logged and swallowed, so the calling parse loop goes on with the next
            // HMMO.
            DebugOutput.log(hmmoDiscoveryDebug,1,"Exception hmmo process  " + Ex);
            hmmoDiscoveryDebug.exception(Ex);
        }
    } // end processLink30()
    
    
/**
* This call exists as a static data member which provides handlng for 
* the debugging subsystem.
*/
  public static DebugSubsystem hmmoDiscoveryDebug = new DebugSubsystem( HmmoLinkProcessor.class, 
                                                                                           "This is for the requests made to ELM to get the list of HMMOS that are running as well as new params for SSL+");

    /**
     * Names of the stored "compaq.hmmo." URLs not yet confirmed by the current stream. Every
     * public entry point replaces it before use, and the private link methods rely on that.
     */
    Vector currentHmmos;

} // end hmmoLinkProcessor class
