/*
 * Identifies a node's device type, product name, operating system and serial number over DMI, and
 * runs only when this server is on Windows. identifyNode passes a chain of gates: the global DMI
 * setting, an address, and DMI support on the node. It then reuses one DmiRequest for up to three
 * queries, each built by clearRequest, addDmiAttribute, Send and parseResponseData. The first
 * query reads product name and version, the second the enclosure form factor, and only if either
 * yields a type does a third read OS name, version, description and serial number into the shared
 * DeviceIdentificationData, with the request closed in the finally block.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.simenum.MxEnum;

/**
 * Uses the generic DMI (MIF) attributes of a node to work out its type,
 * e.g. laptops, and its operating system and serial number.
 */
public class GenMifDmiIdentifier extends BaseIdentifier
{

    @Override
    public void identifyNode(MxNode deviceObject,
                             DeviceIdentificationData stateObject)
    {

        String modelName = "";
        String deviceTypeStr = null;

        // dbgIdStr combines the thread identifier and the device name and is set before any gate,
        // so every log message below can tell which node and thread it concerns.
        dbgIdStr = ("ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName());

        // only run if we are WINNT(as the DMI server)
        if(!MxCMS.isWindows())
        {
            myDebug.log(15, "non-windows dmi cms ");
            return;
        }

        // The setting defaults to "checked" when absent, and the comparison is exact, so any other
        // value, including "Checked", disables DMI identification.
        String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");

        if(!dmiEnabled.equals("checked"))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                            "DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }

        // Both checks are needed because the request below is addressed only to the working
        // address; a node with IP addresses but no working address is still skipped.
        if ( 0 == deviceObject.getIPAddressCount() || null == deviceObject.getWorkingAddress())
        {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                            "DMI Device Identification skiped no IP address for " + dbgIdStr);
            return; // no ip address
        }

        // make sure that the node actually has DMI
        if (! deviceObject.getIsProtocolSupported( MgmtProtoType_t.DMI_PROTO ))
        {
            // This relies on protocol support recorded earlier on the node; without the DMI flag
            // no connection is attempted at all.
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                            "DMI Device Identification skiped dmi not detected on " + dbgIdStr);
            return;
        }

        myDebug.log(15, "Generic DMI Device Identification starting for " + dbgIdStr);

        // One request object carries all three queries; its address, RPC type and transport are
        // set once here, before connect, and are not set again for the later queries.
        DmiRequest dmiReq = new DmiRequest();
        dmiReq.setNetAddress(deviceObject.getWorkingAddress()); // use the working address
        // "dce" together with "ncacn_ip_tcp" selects DCE RPC over TCP as the way to reach the
        // remote DMI service.
        dmiReq.setRpcType("dce");
        dmiReq.setTransportType("ncacn_ip_tcp");
        // The form-factor comparison below matches text such as "portable", so enumerated values
        // are requested as strings rather than numbers.
        dmiReq.setUseEnumStrings(true); // use enum strings

        DmiResponse dmiRespObj = null;
        DmiResponseAttr dmiRespAttr;

        try
        {

            // 1 = server, 2 = desktop, 4 = portable
            int productType = 2;
            String productName = "";
            boolean productTypeFound = false;

            // A failed connect returns at once with nothing recorded, and the finally block still
            // closes the request.
            boolean connected = dmiReq.connect();

            if(!connected)
            {
                DebugOutput.log(IdentificationComponent.identificationDebug, 5, "DMI Generic Identification: Failed to connect.");
                return;
            }
            DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                            "Attempting Generic DMI id on device " + dbgIdStr);

            // add a dmi request
            dmiReq.clearRequest();
            // try to get the product name and version
            dmiReq.addDmiAttribute("*", "DMTF|ComponentID|*", "DMTF|Processor|*", "Product", false); // DMTF|ComponentID|000 DMTF|Processor|001
            // The two attributes are read back in request order, Product via getFirst and then
            // Version via getNext, so swapping these lines would swap which value serves as the
            // fallback.
            dmiReq.addDmiAttribute("*", "DMTF|ComponentID|*", "DMTF|Processor|*", "Version", false); // DMTF|ComponentID|000 DMTF|Processor|001

            dmiReq.Send();
            // A null response, or one flagged as an error, leaves the defaults in place and moves
            // on to the enclosure query, so a failure here does not stop the form-factor check.
            dmiRespObj = dmiReq.parseResponseData();

            if(dmiRespObj == null)
            {
                // most likely cause is the dmi call bombed for us....broken tables and stuff
                // or improper dmi setup on the remote box, or the machine doesnt have dmi
            }
            else
            {
                //TODO we are expecting a certain order of the requested attributes back from the dmi info..safe assumption?
                if(dmiRespObj.getIsError())
                {

                }
                // Product name should be set if found
                else if(dmiRespObj.getFirst() != null)
                {
                    String sManufacturer = null;
                    String sProductName = null;
                    String sVersion = null;

                    // Table-valued attributes are ignored; only a single scalar value is used as
                    // the product name.
                    dmiRespAttr = dmiRespObj.getFirst();
                    // we aren't expecting tables
                    if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                    {
                        sProductName = dmiRespAttr.getValue();
                        if(sProductName != null)
                        {
                            // An exact generic name is recorded as found but leaves productType at
                            // its default 2, even for "Portable Personal Computer" or "Notebook
                            // Personal Computer"; only the enclosure query below can raise it to
                            // 4.
                            if(sProductName.equalsIgnoreCase("Portable Personal Computer") ||
                               sProductName.equalsIgnoreCase("Notebook Personal Computer") ||
                               sProductName.equalsIgnoreCase("Desktop Personal Computer") ||
                               sProductName.equalsIgnoreCase("Tower Personal Computer") ||
                               sProductName.equalsIgnoreCase("Mini-tower Personal Computer") ||
                               sProductName.equalsIgnoreCase("Rack-mount Personal Computer") ||
                               sProductName.equalsIgnoreCase("Small Form Factor Personal Computer") ||
                               sProductName.equalsIgnoreCase("(Personal Computer}"))
                            {
                                productName = sProductName;
                                productTypeFound = true;
                            }
                            else if(0 != sProductName.length())
                            {
                                // Any other non-empty name is kept as-is for display and
                                // classified by keyword on an upper-case copy; for example "Model
                                // 5 Notebook" becomes "MODEL 5 NOTEBOOK", contains NOTEBOOK, and
                                // gives 4.
                                productName = sProductName;
                                // split out some laptop type
                                sProductName = sProductName.toUpperCase();

                                // The checks run in order and the first hit wins, so a name
                                // containing both SERVER and NOTEBOOK gives 1; a name with no
                                // keyword keeps 2 but still counts as found.
                                if(-1 != sProductName.indexOf("SERVER"))
                                {
                                    productType = 1;
                                }
                                else if(-1 != sProductName.indexOf("DESKTOP"))
                                {
                                    productType = 2;
                                }
                                else if((-1 != sProductName.indexOf("LAPTOP")) ||
                                        (-1 != sProductName.indexOf("NOTEBOOK")) ||
                                        (-1 != sProductName.indexOf("PORTABLE")))
                                {
                                    productType = 4;
                                }

                                productTypeFound = true;

                            }
                            else // do the attrib with product string
                            {

                                // This is reached only when Product came back as an empty string;
                                // the Version value, requested second, is then used in its place
                                // with the same keyword classification.
                                dmiRespAttr = dmiRespObj.getNext();
                                // we aren't expecting tables
                                if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                                {
                                    sVersion = dmiRespAttr.getValue();

                                    if(sVersion != null && (0 != sVersion.length()))
                                    {
                                        // A null or empty version leaves productTypeFound false,
                                        // so unless the enclosure check succeeds, no type, OS or
                                        // serial number is recorded.
                                        productName = sVersion;
                                        // split out some laptop type
                                        sVersion = sVersion.toUpperCase();

                                        if(-1 != sVersion.indexOf("SERVER"))
                                        {
                                            productType = 1;
                                        }
                                        else if(-1 != sVersion.indexOf("DESKTOP"))
                                        {
                                            productType = 2;
                                        }
                                        else if((-1 != sVersion.indexOf("LAPTOP")) ||
                                                (-1 != sVersion.indexOf("NOTEBOOK")) ||
                                                (-1 != sVersion.indexOf("PORTABLE")))
                                        {
                                            productType = 4;
                                        }

                                        productTypeFound = true;

                                    }

                                }

                            }
                        }

                    }
                }

            }

            // second we will try to get the form factor from the system enclosure
            dmiReq.clearRequest();
            // The enclosure query runs whatever the product query returned, so its result can
            // override the earlier type.
            dmiReq.addDmiAttribute("*", "DMTF|System Enclosure|*", "", "1", false);
            dmiReq.Send();
            dmiRespObj = dmiReq.parseResponseData();
            if(dmiRespObj == null)
            {
                // most likely cause is the dmi call bombed for us....broken tables and stuff
                // or improper dmi setup on the remote box, or the machine doesnt have dmi
            }
            else
            {
                //TODO we are expecting a certain order of the requested attributes back from the dmi info..safe assumption?
                if(dmiRespObj.getIsError())
                {

                }
                else if(dmiRespObj.getFirst() != null)
                {
                    String sFormFactor = null;

                    // Only the first returned attribute is examined, and its value must equal one
                    // of the three words ignoring case, so "Portable Computer" would not match.
                    dmiRespAttr = dmiRespObj.getFirst();
                    // we aren't expecting tables
                    if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                    {
                        // see if it returned Portable
                        sFormFactor = dmiRespAttr.getValue();

                        if(sFormFactor != null &&
                           (sFormFactor.equalsIgnoreCase("portable") ||
                            sFormFactor.equalsIgnoreCase("laptop") ||
                            sFormFactor.equalsIgnoreCase("notebook")))
                        {
                            // Any name found by the product query is kept; "Laptop" is used only
                            // when that query produced nothing, for example when both Product and
                            // Version were empty.
                            if(0 == productName.length())
                            {
                                productName = "Laptop";
                            }
                            // This overrides the keyword result; for example a product "Model 5
                            // Server" that gave 1 becomes 4 when the enclosure reports "Notebook".
                            productType = 4;
                            productTypeFound = true;

                            DebugOutput.log(IdentificationComponent.identificationDebug, 25,
                                            "Generic DMI Identification :  " + dbgIdStr +
                                            " is actually a PORTABLE because its formfactor returned " +
                                            sFormFactor);
                        }
                    }
                }
            }

            // The OS and serial query is sent only after a type is recorded, so a node with no
            // usable product or form factor gets nothing from this identifier.
            if(true == productTypeFound)
            {
                DebugOutput.log(IdentificationComponent.identificationDebug, 15,
                                "Generic DMI Identification on " + dbgIdStr + " is " +
                                productName + " type= " + productType);
                // productType is used as an ordinal into the default node type mapper, and the
                // enum's string form becomes the type passed to addIdStateInfo, with high
                // confidence and no subtype.
                MxEnum curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);
                String productTypeStr = curEnum.toString();
                stateObject.addIdStateInfo(productTypeStr, null, productName, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
                // try to get the operating system
                dmiReq.clearRequest();
                dmiReq.addDmiAttribute("*", "DMTF|Operating System|*", "", "Operating System Name", false);
                dmiReq.addDmiAttribute("*", "DMTF|Operating System|", "", "Operating System Version", false);
                dmiReq.addDmiAttribute("*", "DMTF|Operating System|*", "", "Operating System Description", false);
                // The four attributes are read back in this order: name, version, description and
                // serial number, each after the first taken with one more getNext call.
                dmiReq.addDmiAttribute("*", "DMTF|ComponentID", "", "Serial Number", false);

                dmiReq.Send();
                dmiRespObj = dmiReq.parseResponseData();
                if(dmiRespObj == null)
                {
                    // most likely cause is the dmi call bombed for us....broken tables and stuff
                    // or improper dmi setup on the remote box, or the machine doesnt have dmi
                }
                else
                {
                    //TODO we are expecting a certain order of the requested attributes back from the dmi info..safe assumption?
                    if(dmiRespObj.getIsError())
                    {

                    }
                    else if(dmiRespObj.getFirst() != null)
                    {
                        // get the first value
                        dmiRespAttr = dmiRespObj.getFirst();
                        // we aren't expecting tables
                        if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                        {
                            String osName = dmiRespAttr.getValue();

                            if(osName != null && (osName.length() > 0))
                            {
                                // Existing values win: the OS name, and the vendor and type
                                // derived from it, are set only when no earlier identifier has
                                // filled in an OS name.
                                if((stateObject.getOSName() == null) || (0 == stateObject.getOSName().length()))
                                {
                                    stateObject.setOSName(osName);

                                    String osNameLc = osName.toLowerCase();

                                    // see if it returned us a windows name, so set the OS type
                                    if(-1 != osNameLc.indexOf("windows") ||
                                       (osNameLc.equals("lanmannt")) ||
                                       (osNameLc.equals("servernt")))
                                    {
                                        stateObject.setOSVendor("Microsoft");
                                        stateObject.setOSType("WINNT");
                                    }
                                    else if(osNameLc.indexOf("red") != -1)
                                    {
                                        // rh
                                        stateObject.setOSVendor("RedHat");
                                        // These are plain substring tests, so any name containing
                                        // "red" lands in this branch before the later ones are
                                        // tried.
                                        stateObject.setOSType("LINUX");
                                    }
                                    else if(osNameLc.indexOf("debian") != -1)
                                    {
                                        // debian
                                        stateObject.setOSVendor("Debian");
                                        stateObject.setOSType("LINUX");
                                    }
                                    else if(osNameLc.indexOf("novel") != -1)
                                    {
                                        // novel
                                        stateObject.setOSVendor("Novel");
                                        stateObject.setOSType("NOVEL");
                                    }
                                    else if(osNameLc.indexOf("tru64") != -1)
                                    {
                                        // tru64
                                        stateObject.setOSVendor("HP");
                                        // Because this branch is tested before the "hp" one, a
                                        // name containing both "tru64" and "hp" gets this fixed
                                        // type.
                                        stateObject.setOSType("Tru64");
                                    }
                                    else if(osNameLc.indexOf("hp") != -1)
                                    {
                                        // hp-ux
                                        stateObject.setOSVendor("HP");
                                        // Unlike the branches above, the OS type here is the raw
                                        // name as returned, in its original case.
                                        stateObject.setOSType(osName);
                                    }
                                    else if(osNameLc.indexOf("compaq") != -1)
                                    {
                                        // hp
                                        stateObject.setOSVendor("HP");
                                        stateObject.setOSType(osName);
                                    }
                                    else
                                    {
                                        // An unrecognised name gets the unknown OS code as its
                                        // type, while the vendor is left as it was.
                                        stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_UNKNOWN.getOsCode());
                                    }


                                }

                            }
                        }

                        // get the version
                        dmiRespAttr = dmiRespObj.getNext();
                        // we aren't expecting tables
                        if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                        {
                            // The version is taken from the second attribute and, like the fields
                            // after it, only fills an empty value, so it may end up paired with an
                            // OS name set by another identifier.
                            String osVer = dmiRespAttr.getValue();

                            if(osVer != null && (osVer.length() > 0))
                            {

                                if((stateObject.getOSVersion() == null) ||
                                   (0 == stateObject.getOSVersion().length()))
                                {
                                    stateObject.setOSVersion(osVer);
                                }
                            }
                        }

                        // get the description
                        dmiRespAttr = dmiRespObj.getNext();
                        // we aren't expecting tables
                        if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                        {
                            String osDesc = dmiRespAttr.getValue();

                            if(osDesc != null && (osDesc.length() > 0))
                            {

                                if((stateObject.getOSDescription() == null) ||
                                   (0 == stateObject.getOSDescription().length()))
                                {
                                    stateObject.setOSDescription(osDesc);
                                }
                            }
                        }

                        // get the serial number
                        dmiRespAttr = dmiRespObj.getNext();
                        // we aren't expecting tables
                        if(dmiRespAttr != null && (dmiRespAttr.getIsTable() == false))
                        {
                            String serNum = dmiRespAttr.getValue();

                            if(serNum != null && (serNum.length() > 0))
                            {

                                if((stateObject.getSerialNumber() == null) ||
                                   (0 == stateObject.getSerialNumber().length()))
                                {
                                    // The serial number comes from the ComponentID group rather
                                    // than the OS group, yet it rides in the same request and is
                                    // written only if none is known yet.
                                    stateObject.setSerialNumber(serNum);
                                }
                            }
                        }

                    }
                }

            }

        }
        catch(Exception ex)
        {
            // Any exception from connect, Send or parsing ends identification with only a log
            // entry; values already written to stateObject, such as the type from addIdStateInfo,
            // are kept.
            DebugOutput.log(IdentificationComponent.identificationDebug, 2,
                            "EXCEPTION in DMI Device Identification, get data  " + (ex));
        }
        finally
        {
            // This runs on every exit once the request is built, including the early return after
            // a failed connect.
            dmiReq.close();
        }

    }


}
