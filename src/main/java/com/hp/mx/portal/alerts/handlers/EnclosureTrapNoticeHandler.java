/*
 * Renders enclosure SNMP trap notices by handing each request to a new ContainerTrapNoticeHandler,
 * together with the enclosure the trap concerns. For HTML, email and raw output, the device is
 * found through the enclosure serial number varbind in the trap, falling back to the notice's own
 * device; the container handler then adds the list of servers in that enclosure. Paging output is
 * delegated without any device lookup. Creating a fresh container handler per call keeps its
 * remembered device tied to that one request.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class EnclosureTrapNoticeHandler extends GenericTrapNoticeHandler
{

    private static final String pagingTokenLineTerminator = "\n";  // delimits token elements for pager message
    private static final String pagingTokenSeparator = ",";        // separates token elements for pager message
    private static final String emailTokenSeparator = "\n";        // separates token elements for email message
    private static final String emailTokenLineTerminator = "\n";   // delimits token elements for email message
    /**
     * A static bundle of this class's own, separate from ContainerTrapNoticeHandler's, though
     * loaded from the same bundle name.
     */
    private static ResourceBundle rb = null;
    /**
     * Debug channel created once when the class loads; it gates and receives the enclosure lookup
     * trace.
     */
    public static DebugSubsystem snmpTrapDebug = null;

    static
    {
        snmpTrapDebug = new DebugSubsystem(EnclosureTrapNoticeHandler.class, "SNMPTraps");
    }

/*
        Loads the translated text shared with ContainerTrapNoticeHandler.
*/
    private void setRB(Locale locale)
    {
        try
        {
            rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", locale);
        }
        catch (MissingResourceException mre)
        {
            System.out.println("\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
        }
    }

/*
        Looks up the enclosure by the serial number carried in the trap's
        cpqRackCommonEnclosureSerialNum varbind; returns null if none is found.
*/
    public MxNode getEnclosureFromTrap(AlertObject notice)
    {
        MxNode retDev = null;
        TrapDisplayObject TDO = new TrapDisplayObject();
        // Trap data is read with "en"; if it cannot be initialized, null is returned.
        boolean TrapObjectOk = initializeTrapDisplayObject(TDO, notice, "en");
        if(TrapObjectOk)
        {
            int iTotalVarBinds = TDO.getTrapVbCount();
            String sVarBindName = null;
            for(int iNdx=0; iNdx < iTotalVarBinds; iNdx++)
            {
                sVarBindName = TDO.getTrapVbName(iNdx);
                // Only the first varbind with this name counts: the method returns right after its
                // lookup, even when no node matches.
                if(sVarBindName.equals("cpqRackCommonEnclosureSerialNum"))
                {
                    String sVarbindValue = TDO.getTrapVbValue(iNdx);
                    try
                    {
                        // The serial number is matched against agent UUIDs; an undefined node
                        // yields null rather than an exception.
                        retDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(sVarbindValue);
                    }
                    catch(MxUndefinedNodeException ex)
                    {
                        retDev = null;
                    }
                    // The level check comes first, so the log text is only built when level 25
                    // tracing is on.
                    if(retDev != null && snmpTrapDebug.check(25))
                        DebugOutput.log(snmpTrapDebug, 25, "in getEnclosureFromTrap - serial num: " + sVarbindValue + " - device: " + retDev.getDeviceName());
                    return retDev;
                }
            }
            return retDev;
        }
        return retDev;
    }

    /**
     * Returns the trap's enclosure, or the notice's device when the trap names none that is known;
     * the result is null only if both are missing.
     */
    private MxNode getEnclosureDevice(AlertObject notice)
    {
        // Prefer the enclosure named in the trap data, else the notice's device
        MxNode retDev = getEnclosureFromTrap(notice);
        if(retDev == null)
            retDev = notice.getDevice();
        return retDev;
    }

    public void getHTML( AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType)
            throws NullPointerException
    {
          // Give the code access to translated text
          setRB(locale);
          MxNode dev = getEnclosureDevice(notice);
          // A new handler per call, so the device it stores for getSource belongs to this request
          // alone.
          ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
          trapHandler.getHTML( notice, output, locale, tz, user, msgType, dev);
    }

    public void getEmailText( AlertObject notice, Writer output, String language, MxUser user)
    {
        MxNode dev = getEnclosureDevice(notice);
        ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
        trapHandler.getEmailText(notice, output, language, user, dev);
    }

    public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user)
    {
        // Paging needs no device, so no enclosure lookup is done and operationName is passed
        // through unchanged.
        ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
        trapHandler.getPagingText(notice, operationName, output, maxLength, language, user);
    }

    public void getRaw (AlertObject notice, Hashtable raw)
    {
        MxNode dev = getEnclosureDevice(notice);
        ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
        // The container handler adds a DEVICE entry only when dev is non-null.
        trapHandler.getRaw(notice, raw, dev);
    }
}
