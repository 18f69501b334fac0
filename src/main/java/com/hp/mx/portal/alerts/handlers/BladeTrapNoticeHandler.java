/*
 * Works out which device a blade SNMP trap alert is about, then passes the HTML, email and raw
 * output to a new ContainerTrapNoticeHandler along with that device. If the alert's own device is
 * not of type "Server", the trap's variable bindings supply a blade slot position and an enclosure
 * serial number. The enclosure node is looked up with that serial as its agent UUID, and its node
 * associations map the slot to a blade node. If any of these steps yields nothing, the alert's own
 * device is used instead. Paging text is passed on without a resolved device.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * This handler should be used for blade traps.
 * Right now the only blade traps we can handle
 * are cpqRackServer traps, as for the other
 * traps we don't have a clean way
 * to tell what the Blade position is.
 */
public class BladeTrapNoticeHandler extends GenericTrapNoticeHandler {

	private static final String pagingTokenLineTerminator = "\n";
	private static final String pagingTokenSeparator = ",";
	private static final String emailTokenSeparator = "\n";
	private static final String emailTokenLineTerminator = "\n";
	/**
	 * This field is static, so every instance shares it. Each getHTML call replaces it with the
	 * bundle for that call's locale, and a missing bundle leaves the previous value in place.
	 */
	private static ResourceBundle rb = null;
	public static DebugSubsystem snmpTrapDebug = null;


   static {
      snmpTrapDebug = new DebugSubsystem(BladeTrapNoticeHandler.class, 
         "SNMPTraps");
   }

	private void setRB(Locale locale) {
		try {
			rb = ResourceBundle.getBundle ("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", locale);
		} catch (MissingResourceException mre) {
			System.out.println ("\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
		}
	}

	/**
	 * Returns null when the trap cannot be parsed, lacks either binding, names an unknown
	 * enclosure, or has no device in that slot.
	 */
	public MxNode getBladeFromTrap(AlertObject notice) {

		MxNode retDev = null;
      TrapDisplayObject TDO = new TrapDisplayObject();

      // The display object is always filled using "en", whatever the caller's locale; only
      // var-bind names and values are read from it here.
      boolean TrapObjectOk = initializeTrapDisplayObject(TDO, notice,
          "en");
       if (TrapObjectOk) {
	      int iTotalVarBinds = TDO.getTrapVbCount();
	      String sVarBindName = null;
	      // We need the position number and the enclosureSerialNumber
	      String enclSerial = null;
	      Integer bladePos = null;
	      // Scans every var bind, and if a name occurs more than once the last value wins.
	      for (int iNdx = 0; iNdx < iTotalVarBinds; iNdx++) {
               sVarBindName = TDO.getTrapVbName(iNdx);
               if (sVarBindName.equals("cpqRackServerBladePosition" )) {
				// The value has to parse as an integer; text such as "3a" throws
				// NumberFormatException out of this method.
				bladePos = new Integer(TDO.getTrapVbValue(iNdx));
               } else {
               	if (sVarBindName.equals("cpqRackCommonEnclosureSerialNum" )) {
				enclSerial = TDO.getTrapVbValue(iNdx);
                    }
               }
	      }

          if(snmpTrapDebug.check(25)){
            DebugOutput.log(snmpTrapDebug, 25,
                "in getBladeFromTrap - position num: "+bladePos+" - enclSerial "+enclSerial);
          }
          
          // The lookup needs both the slot and the serial; without either, retDev stays null.
          if(bladePos != null && enclSerial != null){
          MxNode enclDev = null;
          try{
          	// An unknown serial is ignored, which leaves enclDev null and skips the association
          	// lookup.
          	enclDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(enclSerial);
          }catch (MxUndefinedNodeException ex) {}
          if(enclDev != null){
	          try {
	          	NodeAssociationsManager myNodeAssociationsManager =
	               NodeAssociationsManager.getDefaultManager();
	          	NodeAssociations myNodeAssociations =
	               myNodeAssociationsManager.getNodeAssociations(enclDev.getDeviceKey());
	          	// The blade position is used directly as the slot number in the enclosure's
	          	// associations, so position 3 asks for the device in slot 3.
	          	retDev = myNodeAssociations.getDeviceBySlotNumber(bladePos);
	          } catch (NodeAssociationsPersistenceException nape) {
               DebugOutput.log(snmpTrapDebug, 25,
                	"NodeAssociationsPersistenceException in bladetrapnoticehandler "+nape);
	          }
          }
          }
          if(snmpTrapDebug.check(25) && retDev != null){
                DebugOutput.log(snmpTrapDebug, 25,
                "in getBladeFromTrap - device: "+retDev.getDeviceName());
          }
		}
		return retDev;

	}

	private MxNode getBladeDevice(AlertObject notice) {
		
		MxNode retDev = notice.getDevice();
		String prodType = retDev.getDeviceType();
		// A device already of type "Server" is taken to be the blade itself, so trap parsing is
		// skipped for it.
		if ( !prodType.equals("Server") ) {
			retDev = getBladeFromTrap(notice);
		}
		// Falls back to the alert's own device, so a failed blade lookup still leaves the original
		// device for rendering.
		if (retDev == null) {
			retDev = notice.getDevice();
		}
		return retDev;
	}

	public void getHTML(AlertObject notice, java.io.Writer output, Locale locale, java.util.TimeZone tz, MxUser user, int msgType)
		         throws NullPointerException {
		// Only this path reloads the shared bundle, and it does so before passing the work on.
		setRB(locale);
		MxNode dev = getBladeDevice(notice);
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler ();
		// The resolved device goes to the container handler as an extra argument next to the
		// notice.
		trapHandler.getHTML(notice, output, locale, tz, user, msgType, dev);
	}

	public void getEmailText(AlertObject notice, java.io.Writer output, String language, MxUser user)
		{
		MxNode dev = getBladeDevice(notice);
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler ();
		trapHandler.getEmailText(notice, output, language, user, dev);
	}

	public void getPagingText (AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user)
		{
		// Unlike the other outputs, paging text does no blade lookup and passes no device.
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler ();
		trapHandler.getPagingText(notice, operationName, output, maxLength, language, user);
	}

	public void getRaw(AlertObject notice, java.util.Hashtable raw) {
		MxNode dev = getBladeDevice(notice);
		ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
		trapHandler.getRaw(notice, raw, dev);
	}


}
