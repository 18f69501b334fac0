/*
 * Works out version weights for software components and stores them in a shared weight table. It
 * collects distinct components (name, OS, division) with their installed versions from inventory
 * elements, and widens each with versions from the weight table and a catalog. It also adds
 * catalog baselines that still lack weights, posts everything as a sort request to a repository
 * device, and loads the XML reply into the table. Finally it copies the new weights onto matching
 * inventory elements. As an automation component, setEvent and setEventData must be called before
 * determineOutputState, which reads both fields.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SWVersionWeighting extends ManagementAutomatableAdapter
{
	/**
	 * Shared by all instances and the static methods; messages go out at level 30 for progress and
	 * level 5 for errors.
	 */
	public static DebugSubsystem swDeploymentDebug = new DebugSubsystem(SWVersionWeighting.class);
    /**
     * Both fields stay null until their setters run; determineOutputState dereferences them, and
     * the resulting exception is caught and printed there.
     */
    NetAutomationEventRequest event;
    SWTreeEventData eventData;


    public String ComponentName()
    {
        return new String("SWVersionWeightingEvent");
    }

    public void setEvent(NetAutomationEventRequest nae
    )
    {
        event = nae;
    }

	public void setEventData(Object o)
	{
		eventData = (SWTreeEventData)o;
	}

    /**
     * The reply event is fired before any weighting work, so listeners get it even if the
     * weighting then fails; the method returns true in every case, including after an exception.
     */
    public boolean determineOutputState(boolean comingFromPath
                                                                                                                                                                                   )
    {
        try
        {
            NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Filter.criteria.VerWeightResponse",
                                                                 null, event, null
                                                                );
            InterconnectEngine.maEngine.fireEvent(nae);


			UserSession userSession = event.getSession();
            com.hp.mx.core.subjects.usermanager.MxUser user = userSession.getUser();
            // Passing null for the element list skips inventory collection and the final
            // write-back, so only catalog baselines lacking weights can be sent for sorting.
            SWVersionWeighting.doVersionWeighting(eventData.getDefaultRepository(), eventData.getHashTable(), user,null);

        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.out.println("messed up getting user information inside SWVersionWeighting");
        }
    	return true;
    }


    public void destroy()
    {
    }

	/**
	 * Runs in four stages that share dc_ObjVector and objVector: collect inventory components, add
	 * known and catalog versions, add unweighted baselines, then sort remotely and apply the
	 * weights. A null catalogHash skips the catalog stages, and a null swElements skips collection
	 * and write-back.
	 */
	public static void doVersionWeighting(String sRepository, Hashtable catalogHash, MxUser user, Vector swElements)
	{
		SWComponentObject swObj = null;
		SWMgrXMLHelper.HTTPResponseData respData;

		// dc_ObjVector holds only components found in inventory; objVector is the larger list sent
		// for sorting.
		Vector dc_ObjVector = new Vector(1);
		Vector objVector = new Vector(1);
		Connection myConnection = null;
		ResultSet rSet = null;
		Statement stmt = null;

		Enumeration catalogEnum = null;
		String divisionKey = null;
		String osKey = null;
		String keyName = null;
		String swVersion = null;


		try
		{
			DebugOutput.log(swDeploymentDebug, 30, "SWVersionWeighting - repository: " + sRepository);

			// collect the distinct components and their versions from the inventory elements
			if (swElements != null)
			{
				for (int i = 0; i < swElements.size(); i++)
				{
					boolean found = false;
                    String osType = null;
                    int devKey = -1;
                    
					Object obj = swElements.get(i);
                    // Anything that is not a CIM_SoftwareIdentity is cast to CIM_SoftwareElement.
                    // Any other type throws here, and the catch below then abandons the rest of
                    // the collection while keeping what was already gathered.
                    if (obj instanceof CIM_SoftwareIdentity)
                    {
                        CIM_SoftwareIdentity cimSWElem = (CIM_SoftwareIdentity) swElements.get(i);
					    devKey = cimSWElem.getNodeID().intValue();
					    osType = cimSWElem.getTargetOperatingSystem().toString();
					    keyName = cimSWElem.getTargetType();
					    swVersion = cimSWElem.getVersionString().trim();    
                    }
                    else
                    {
                        CIM_SoftwareElement cimSWElem = (CIM_SoftwareElement) swElements.get(i);
                        devKey = cimSWElem.getNodeID().intValue();
                        osType = cimSWElem.getTargetOperatingSystem().toString();
                        keyName = cimSWElem.getName();
                        swVersion = cimSWElem.getVersion().trim();
                    }
					
                    // Only the first package OS mapped from the CIM OS is kept; with no mapping,
                    // osKey is null for this component.
                    Vector osKeys = XeOSToUnityOS.getPkgOSFromCimOS(osType);
                    if (osKeys.size() > 0)
                    	osKey = (String) osKeys.get(0);
                    else
                        osKey = null;

					// Elements whose node cannot be found are skipped entirely, so they never
					// contribute a component or version.
					MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));

					if (dev != null)
					{
                    	String sDivision = DivisionXlate.getDivisionString(dev.getDeviceType());
						divisionKey = DivisionXlate.getDivisionKey(dev.getDeviceType());
						// The loop condition stops as soon as a match is found, so swObj is left
						// pointing at the matching component. The match here uses the CIM OS
						// string, the division string and false, while later checks pass the
						// package OS key, division key and true.
						for (int j = 0; ((j < dc_ObjVector.size()) && (!found)); j++)
						{
							swObj = (SWComponentObject) dc_ObjVector.get(j);
							if (swObj.equals(keyName, osType, sDivision, false))
								found = true;
						}
						// the component is already in the vector, so just add the version if it's missing
						// otherwise add it to the vector
						if (found)
						{
							if (!swObj.findVersion(swVersion))
							{
								swObj.addVersion(swVersion, "", true);
							}
						}
						else
						{
							// the component is not in the vector, so create a new SWComponentObject and add it
							swObj = new SWComponentObject("", keyName, "", "", "", swVersion, true, "", "", osType, osKey, sDivision, divisionKey, 1, "", null);
							dc_ObjVector.add(swObj);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			DebugOutput.log(swDeploymentDebug, 5, "SWVersionWeighting DC_SWInventory Error " + e);
			swDeploymentDebug.exception(e);
		}

		// now check each for deliverable compliance
		objVector = (Vector) dc_ObjVector.clone();
		for (int i = 0; i < objVector.size(); )
		{
			swObj = (SWComponentObject) objVector.get(i);
			keyName = swObj.getKeyName();
			osKey = swObj.getOsKey();
			divisionKey = swObj.getDivisionKey();
			Vector swVector = swObj.getVersions();

			// first look for the complete deliverable in the weight table
			SWComponentObject tmpObj = SWVerWeightTable.getSWObjFromHash(SWComponentObject.makeWeightTableHashKey(keyName, osKey, divisionKey));

			// add all the weight table's deliverable version's that are missing from the swObj
			if (tmpObj != null)
			{
				Vector tmpVers = tmpObj.getVersions();
				for (int j = 0; j < tmpVers.size(); j++)
				{
					SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion) tmpVers.get(j);
					String tmpVersion = wVersion.getVersion();
					if (!swObj.findVersion(tmpVersion))
						swObj.addVersion(tmpVersion, "", true);
				}
			}

			// now cycle thru the catalog and find all the versions of this deliverable
			// and add them to the version vector
			if (catalogHash != null)
			{
				boolean found = false;
				catalogEnum = catalogHash.elements();
				// Only the first catalog entry matching name, OS key and division contributes
				// versions.
				while ((catalogEnum.hasMoreElements()) && (!found))
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) catalogEnum.nextElement();
					SWComponentObject tmpSWObj = (SWComponentObject) node.getUserObject();
					if (tmpSWObj.equals(keyName, osKey, divisionKey, true))
					{
						found = true;
						Vector wVersions = tmpSWObj.getVersions();
						for (int j = 0; j < wVersions.size(); j++)
						{
							SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion) wVersions.get(j);
							// if the version in the catalog is not in this swObj's VERSION VECTOR, add it to the VERSION VECTOR
							if (!swObj.findVersion(wVersion.getVersion()))
								swObj.addVersion(wVersion.getVersion(), "", true);
						}
					}
				}
			}
			i++; // increment the outside loop's iterator
		}

		// do the baseline compliance processing here
		if (catalogHash != null)
		{
			// Second catalog pass: a catalog component absent from inventory is queued for sorting
			// when it has deliverable type 1 and at least one version has no stored weight.
			catalogEnum = catalogHash.elements();
			while (catalogEnum.hasMoreElements())
			{
				boolean found = false;
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) catalogEnum.nextElement();
				// swObj here is the catalog node's own user object, so versions added below change
				// the catalog entry itself.
				swObj = (SWComponentObject) node.getUserObject();
				keyName = swObj.getKeyName();
				osKey = swObj.getOsKey();
				divisionKey = swObj.getDivisionKey();
				Vector listVersions = swObj.getVersions();
				int deliverableType = swObj.getDeliverableType();

				for (int i = 0; ((i < dc_ObjVector.size()) && (!found)); i++)
				{
					SWComponentObject tmpSWObj = (SWComponentObject) dc_ObjVector.get(i);
					if (tmpSWObj.equals(keyName, osKey, divisionKey, true))
					{
						found = true;
						break;
					}
				}

				// Components already present in inventory are skipped because the first pass
				// already merged their catalog versions.
				if ((!found) && (deliverableType == 1))
				{
					boolean missing = false;

					// checking each baseline if it has version weights
					for (int j = 0; j < listVersions.size(); j++)
					{
						SWComponentObject.WeightedVersion wVer = (SWComponentObject.WeightedVersion) listVersions.get(j);
						String sVersion = wVer.getVersion();

						// A weight of -1 means the table has no entry. Example: with 1.0 weighted
						// and 2.0 returning -1, the baseline is marked missing and queued.
						int weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(keyName, osKey, divisionKey, sVersion));
						if (weight == -1)
						{
							missing = true;
							break;
						}
					}
					if (missing)
					{
						objVector.add(swObj);
						SWComponentObject tmpObj = SWVerWeightTable.getSWObjFromHash(SWComponentObject.makeWeightTableHashKey(keyName, osKey, divisionKey));

						// add all the weight table's deliverable version's that are missing from the swObj
						if (tmpObj != null)
						{
							Vector tmpVers = tmpObj.getVersions();
							for (int j = 0; j < tmpVers.size(); j++)
							{
								SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion) tmpVers.get(j);
								String tmpVersion = wVersion.getVersion();
								if (!swObj.findVersion(tmpVersion))
									swObj.addVersion(tmpVersion, "", true);
							}
						}
					}
				}
			}
		}

		// Nothing is posted when no component was collected or queued.
		if (objVector.size() > 0)
		{
			SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
			String sortReq = SWMgrXMLHelper.getSWSortRequest(objVector.elements(), 1);

			// The sort request goes by POST to the device named by sRepository, addressed as
			// "vcrepository", on behalf of the given user.
			respData = xmlHelper.newPostSWDRequest("POST", MxNodeController.getDefaultControllerNoEx().getDeviceByName(sRepository), "vcrepository", sortReq, user);
			if (respData != null)
			{
				int reqStat = respData.getOpStatus();
				int respLen = respData.getRespLen();

				// VC returns a status code of 1 to 299 inclusive if successful
				if ((reqStat > 0) && (reqStat < 300) && (respLen > 0))
				{
					//update weight tables and set weighted versions
					setWeightsFromSortedList(respData.getRespString());

					//set the version weight on each matching inventory element
					if (swElements != null)
					{
						try
						{

							// Only inventory components are walked here; baselines queued from the
							// catalog update the table but touch no element.
							for (int i = 0; i < dc_ObjVector.size(); i++)
							{

								SWComponentObject tmpObj = (SWComponentObject) dc_ObjVector.get(i);
								keyName = tmpObj.getKeyName();
								osKey = tmpObj.getOsKey();
	                            String sOS =  "";
	                            if (osKey != null)
	                            	sOS = XeOSToUnityOS.getCimOSFromPkgOs(String.valueOf(osKey));
		
								divisionKey = tmpObj.getDivisionKey();
								int unityDivisionKey = 1;

								Vector versions = tmpObj.getVersions();
								for (int j = 0; j < versions.size(); j++)
								{
									SWComponentObject.WeightedVersion version = (SWComponentObject.WeightedVersion) versions.get(j);
									String sVersion = version.getVersion();
									int weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(keyName, osKey, divisionKey, sVersion));
									
									// Versions still without a weight after the update leave the
									// elements unchanged.
									if (weight != -1)
									{										
										// Elements are matched on name and trimmed version only,
										// case-insensitively, not on OS or division. So if "agent"
										// 1.0 exists on two OSes, each matching element ends up
										// with the weight of whichever component is processed
										// last.
										for (int k = 0; k < swElements.size(); k++)
										{
											
											Object obj = swElements.get(k);
											
											if (obj instanceof CIM_SoftwareIdentity)
									    	{		
                                                CIM_SoftwareIdentity swElem = (CIM_SoftwareIdentity) swElements.get(k);
												// For CIM_SoftwareIdentity the target type is
												// trimmed before comparing; the CIM_SoftwareElement
												// branch compares the name untrimmed.
												if (swElem.getTargetType().trim().equalsIgnoreCase(keyName) && swElem.getVersionString().trim().equalsIgnoreCase(sVersion))
												{
													
													swElem.setSwd_VersionWeight(new Integer(weight));
                                                }
											}
											
									    	else
									    	{
											    
	                                            CIM_SoftwareElement swElem = (CIM_SoftwareElement) swElements.get(k);
                                                if (swElem.getName().equalsIgnoreCase(keyName) && swElem.getVersion().trim().equalsIgnoreCase(sVersion))
                                                {
                                                 	
                                                    swElem.setSwd_VersionWeight(new Integer(weight));
												}
											}											
									   	}
									}									
								}
							}
						}
						catch (Exception e)
						{
							DebugOutput.log(swDeploymentDebug, 5, "SWDeploymentDcComp.updateDBVersionWeights Error " + e);
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// this routine processes the VC sort response and adds the version weights
	// of each software key to the version weight table
	public static void setWeightsFromSortedList(String sortResp
	                                           )
	{
		Document document = null;
		Element elem = null;

		if ((sortResp != null) && (sortResp.length() > 0))
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs from the response
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				// The response string is encoded as UTF-8 bytes so the parser reads the same
				// characters the string holds.
				ByteArrayInputStream xmlStream = new ByteArrayInputStream(sortResp.getBytes("UTF-8"));
				document = db.parse(xmlStream);
				elem = document.getDocumentElement();
				int weight = -1;
				VersionWeightListObject verWeightObj = null;

				// getElementsByTagName finds sw_key elements at any depth, in document order.
				NodeList swKeyNodeList = elem.getElementsByTagName("sw_key");
				for (int i = 0; i < swKeyNodeList.getLength(); i++)
				{
					String sVersion = "";
					// parse fields of the Versionweight node structure
					Element swKeyElement = (Element) swKeyNodeList.item(i);

					// getAttribute returns an empty string for a missing attribute, so only the
					// literal text "null" becomes a Java null key part; a missing attribute stays
					// as "".
					String keyName = swKeyElement.getAttribute("name").trim();
					if ((keyName != null) && (keyName.equals("null")))
						keyName = null;

					String divisionKey = swKeyElement.getAttribute("division").trim();
					if ((divisionKey != null) && (divisionKey.equals("null")))
						divisionKey = null;

					String osKey = swKeyElement.getAttribute("operating_system").trim();
					if ((osKey != null) && (osKey.equals("null")))
						osKey = null;

					Vector bigVersionVector = new Vector(1);
					// Versions are gathered in the order they appear inside this sw_key, and that
					// order is passed through to the weight table.
					NodeList swVersionNodeList = swKeyElement.getElementsByTagName("version");
					if (swVersionNodeList != null)
					{
						int len = swVersionNodeList.getLength();
						for (int j = 0; j < len; j++)
						{
							Element swVersionElement = (Element) swVersionNodeList.item(j);
							sVersion = swVersionElement.getAttribute("value").trim();
							// Each entry carries the version's current table weight, or -1 when it
							// has none, alongside the version string.
							weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(keyName, osKey, divisionKey, sVersion));
							verWeightObj = new VersionWeightListObject(keyName, osKey, divisionKey, sVersion, weight);
							bigVersionVector.add(verWeightObj);
						}
						// now we have the complete list of version weights for a single software component name
						// so we can add them to the weight table
						SWVerWeightTable.addWeightsFromVersionList(bigVersionVector);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
