/*
 * Converts MxNode objects to and from JDOM node elements. When reading them back, it can also
 * bring the node's management path objects (MAOs and MROs) in the repository in line with the XML.
 * createObjectElement writes the node's identity, its monitoring state, its non-empty hardware and
 * software attributes, and a managementpath-list built from myMpoClient's listing for the node's
 * GUID. unmarshalObject builds a fresh MxNode. Only when MPO detection is on, the modify or remove
 * flag is set and myNodeClient finds the node does it add, modify or remove MPOs. The two clients
 * and the flags are instance state, so set them through the three setters before these methods
 * rely on them.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.client.MpoClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
import com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 *
 * Marshals/Unmarshals MxNodes to/from XML elements
 * 
 * @see com.hp.mx.utilities.xml.MxXMLObjectBinder
 * @see com.hp.mx.core.nodemanager.MxNode
 *
 */
public class MxXMLNodeBinder extends MxXMLObjectBinder 
{
 private static final String TRACER_NAME = "MxXMLNodeBinder";
 
 /**
  * Shared by every instance. Both conversion methods bracket their work with DEBUG.enter and
  * DEBUG.exit. Every exception they catch is reported only through DEBUG.log or DEBUG.exception,
  * so MPO failures show up in this trace output and nowhere else.
  */
 private static final MxTracer DEBUG = new MxTracer(MxXMLNodeBinder.class);
 
 // constants
 static final String DTD_FILE_NAME = "nodelist.dtd";
 /**
  * Together with DTD_FILE_NAME, this is handed to the superclass constructor. Each node becomes a
  * child named by NODE_ELEMENT_NAME. The tag names below are shared by the writer and the reader,
  * so renaming one changes the XML format in both directions.
  */
 static final String ROOT_ELEMENT_TAG = "node-list";
 static final String NODE_ELEMENT_NAME = "node";
 /**
  * Written only when the host name is non-empty and read back with setHostName. It is also one of
  * the three keys the reader uses to decide whether the node already exists in the repository.
  */
 static final String HOST_NAME_ATTRIBUTE_NAME = "host-name";
 /**
  * Each sw-attribute or hw-attribute child carries the attribute name in a "name" attribute and
  * the value as element text. Pairs with a null or empty value are not written, so they do not
  * survive a write followed by a read.
  */
 static final String SW_ATTRIBUTE_ELEMENT_TAG = "sw-attribute";
 static final String HW_ATTRIBUTE_ELEMENT_TAG = "hw-attribute";
 /**
  * Written values are "resume", "suspend", "suspend.5m", "suspend.15m", "suspend.1h" and
  * "suspend.1d". The reader matches the first two ignoring case and the timed ones by their suffix
  * alone.
  */
 static final String MONITORING_ATTRIBUTE_NAME = "monitoring"; // 0(enabled) = resume; -1(infinite) = suspend;
 // management path (MPO) elements and attributes
 static final String STRING_managementpathlist = "managementpath-list";
 /**
  * The STRING_ constants name the elements and attributes of the MPO section. createObjectElement
  * emits them and unmarshalObject looks them up through the same constants, so each spelling,
  * including "catagoryname", is part of the XML format.
  */
 static final String STRING_managementpath = "managementpath";
 /**
  * These are the values of the mpotype attribute. The reader tests them with String.matches, which
  * here acts as exact, case-sensitive equality because neither value holds a regex metacharacter.
  * An element with mpotype "mro" is therefore neither an MRO nor a MAO, and no add or modify
  * happens for it.
  */
 static final String STRING_mro = "MRO";
 static final String STRING_mao = "MAO";
 /**
  * The misspelled tag is used by both writer and reader, so existing XML depends on it exactly as
  * it stands.
  */
 static final String STRING_catagoryname = "catagoryname";
 static final String STRING_mpotype = "mpotype";
 static final String STRING_proxytype = "proxytype";
 static final String STRING_luid = "luid";
 static final String STRING_portnumber = "portnumber";
 static final String STRING_protocol = "protocol";
 static final String STRING_ipaddress = "ipaddress";
 static final String STRING_totalmpos = "totalmpos";
 static final String STRING_managementagent = "managementagent";
 static final String STRING_maoonthisnode = "maoOnThisNode";
 static final String STRING_maoonothernode = "maoOnOtherNode";
 static final String STRING_mroonthisnode = "mroOnThisNode";
 /**
  * Values of the location attribute. OnThisNode means the agent's LUID was also found among the
  * node's own hosted MPOs; OnOtherNode means it was not. unmarshalObject does not read this
  * attribute.
  */
 static final String STRING_location = "location";
 static final String STRING_onthisnode = "OnThisNode";
 static final String STRING_onothernode = "OnOtherNode";
 static final String STRING_namespace = "namespace";
 static final String STRING_cimcspath = "cimcspath";
 static final String STRING_profilelist = "profilelist";
 static final String STRING_profilename = "profilename";
 static final String STRING_interopnamespace = "interopnamespace";
 static final String STRING_maoluid = "maoluid";
 static final String STRING_maoguid = "maoguid";
 static final String STRING_mroluid = "mroluid";
 static final String STRING_associatedmao = "associatedmao";
 static final String STRING_associatedmaoluid = "associatedmaoluid";
 static final String STRING_associatedmaoguid = "associatedmaoguid";
 static final String STRING_nodeguid = "nodeguid";
 static final String STRING_nodename = "nodename";
 static final String STRING_functionalprofilelist = "functionalprofilelist";
 static final String STRING_username = "username";
 static final String STRING_maotype = "maotype";
 /**
  * unmarshalObject assigns only add or modify to its local sOperation, choosing between them per
  * management path by looking the LUID up in the node's current MPO list.
  */
 static final String STRING_operation = "operation";
 static final String STRING_add = "add";
 static final String STRING_modify = "modify";
 static final String STRING_remove = "remove";
 /**
  * mpoversion is copied from each repository MPO's getVersion into its managementpath element. On
  * reading, it is passed unchanged to setVersion for both added and modified MPOs.
  */
 static final String STRING_mpoversion = "mpoversion";
	
	// local member variables 
 	protected boolean myCliAddOption = false; // flag used to see if the add option was specified on the node edit command
 	/**
 	 * These flags are written only by setCliOptions and read only by unmarshalObject. They keep
 	 * their values between calls on the same instance.
 	 */
 	protected boolean myCliModifyOption = false; // flag used to see if the modify option was specified on the node edit command
 	protected boolean myCliRemoveOption = false; // flag used to see if the remove option was specified on the node edit command
    protected boolean myCliPruneOption = false; // flag used to see if the prune option was specified on the node edit command
    /**
     * While false, unmarshalObject makes no calls on either client and only rebuilds the node from
     * the XML.
     */
    protected boolean myEnableMPOdetection = false; // enables/disables the MPO detection code
	
    /**
     * Snooze value: monitoring suspended indefinitely.
     */
 	public static final int SNOOZE_FOREVER = -1;
 	/**
     * Snooze value: snoozing not allowed.
     */
 	public static final int SNOOZE_NOT_ALLOWED = -2;
 	/**
     * Snooze value: monitoring resumed.
     */
 	public static final int SNOOZE_DISABLED = 0;
	
 	/**
 	 * Used by createObjectElement to list the node's MPOs, and by unmarshalObject to list, fetch,
 	 * add, modify and remove them. If it is unset, the catch-all handler in createObjectElement
 	 * turns the resulting exception into an empty managementpath-list.
 	 */
 	protected MpoClient myMpoClient;
 	/**
 	 * When writing, this resolves the node hosting an MRO's agent by node key. When reading, it
 	 * lists every node for the existence check; that listing call sits outside any try block, so a
 	 * failure there propagates out of unmarshalObject.
 	 */
 	protected MxNodeClient myNodeClient;
 	
    
    /**
     * MxXMLNodeBinder Constructor
     */
    public MxXMLNodeBinder() { super(DTD_FILE_NAME, ROOT_ELEMENT_TAG); }
    
    /**
     * MxXMLNodeBinder setMpoClient - sets the mpo client object used by this class.
     */
    public void setMpoClient(MpoClient mpoClient) { myMpoClient = mpoClient; }
    
    /**
     * MxXMLNodeBinder setNodeClient - sets the node client object used by this class.
     */
    public void setNodeClient(MxNodeClient nodeClient) { myNodeClient = nodeClient; }
    
    /**
     * setCliOptions - passes the CLI option settings used while unmarshalling.
     */
    public void setCliOptions(boolean AddOption, boolean ModifyOption, boolean RemoveOption, boolean PruneOption, boolean EnableMPOdetection) {
        // Each call replaces all five flags at once. Because they persist on the instance, a
        // binder reused for another command needs this called again before unmarshalObject.
        myCliAddOption = AddOption;
        myCliModifyOption = ModifyOption;
        myCliRemoveOption = RemoveOption;
        myCliPruneOption = PruneOption;
        myEnableMPOdetection =  EnableMPOdetection;
    }
    
    /**
     * Creates an JDOM <code>Element</code> for the specified object
     * 
     * @param   object  this <code>object</code> is castable to a MxNode node object.
     *  
     * @return the JDOM <code>Element</code> representing the specified object
     * 
     * @see org.jdom.Element
     */	
	protected Element createObjectElement(Object object) 
	{
		 final String METHOD_NAME = "createObjectElement(Object)";
		 DEBUG.enter(METHOD_NAME);
		 
		// Callers must pass an MxNode; any other type fails this cast with ClassCastException
		// before any element exists.
		MxNode node = (MxNode) object;
		
		Element element = new Element(NODE_ELEMENT_NAME);
		
		MxNameValuePair[] attributeList; 
		int listSize;
		
		// nodeName is also used in the warning text logged when an attribute value is rejected
		// below.
		MxNodeName nodeName = node.getDiscoveredName();
		MxGUID nodeGUID = null;

		// An absent or empty name, like an absent host name, is left out of the element entirely.
		// The reader then leaves the corresponding MxNode field unset.
		if (nodeName != null && nodeName.length() != 0) element.setAttribute("name", nodeName.toString());
		
		nodeGUID = node.getGUID();		
		// nodeGUID also keys the MPO lookup further down, so the same GUID decides both the guid
		// attribute and which management paths are written.
		if (nodeGUID != null) element.setAttribute("guid", nodeGUID.toString());
		
		String hostname = node.getHostName();
		if (hostname != null && hostname.length() != 0) element.setAttribute(HOST_NAME_ATTRIBUTE_NAME, hostname.toString());
		
		// Both values are needed. The minutes left pick the branch below, and the configured
		// length picks the suffix of a timed suspend.
		int iSpecifiedSnoozeMinutes = node.getSnoozeTime();
		int iSnoozeMinutesLeft = node.getSnoozeTimeLeft();
		
		// Mapping of minutes left: -1 gives "suspend", -2 or 0 gives "resume", and any positive
		// value gives a timed suspend. Any other negative value matches no branch, and no
		// monitoring attribute is written.
		if (iSnoozeMinutesLeft == SNOOZE_FOREVER)
		{
			element.setAttribute(MONITORING_ATTRIBUTE_NAME, "suspend");
		}
		else if (iSnoozeMinutesLeft == SNOOZE_NOT_ALLOWED || iSnoozeMinutesLeft == SNOOZE_DISABLED || iSnoozeMinutesLeft == 0)
		{
			element.setAttribute(MONITORING_ATTRIBUTE_NAME, "resume");
		}
		else if (iSnoozeMinutesLeft > 0)
		{
			// The suffix records the configured length, not the time left. A node set for 15
			// minutes with 7 left is written as "suspend.15m", so the reader passes 15, not 7, to
			// setSnoozeTime.
			if (iSpecifiedSnoozeMinutes == 5) // if 5 minutes
			{
				element.setAttribute(MONITORING_ATTRIBUTE_NAME, "suspend.5m");
			}
			else if (iSpecifiedSnoozeMinutes == 15) // if 15 minutes
			{
				element.setAttribute(MONITORING_ATTRIBUTE_NAME, "suspend.15m");
			}
			else if (iSpecifiedSnoozeMinutes == 60) // if 1 hour
			{
				element.setAttribute(MONITORING_ATTRIBUTE_NAME, "suspend.1h");
			}
			else if (iSpecifiedSnoozeMinutes == 1440) // if 1 day
			{
				element.setAttribute(MONITORING_ATTRIBUTE_NAME, "suspend.1d");
			}
			else
			{
				// A configured length other than 5, 15, 60 or 1440, for example 30 minutes, is
				// logged and written as "resume". The timed suspension is therefore not carried
				// into the XML.
				DEBUG.log("Error: iSpecifiedSnoozeMinutes() did not return a value we recognize:"+Integer.toString(iSpecifiedSnoozeMinutes));
				element.setAttribute(MONITORING_ATTRIBUTE_NAME, "resume"); // set the default just so we don't have a problem down line
			}
		}

		// Hardware pairs are written in the order getXMLHWAttributes returns them. Pairs with a
		// null or empty value produce no element.
		attributeList = node.getXMLHWAttributes();
       listSize = attributeList.length;
  		Element hwAttributeElement;
  		MxNameValuePair hwAttribute;

       for (int i = 0; i < listSize; ++i) 
       {
        hwAttribute = attributeList[i];
		 if (hwAttribute.getValue() != null && hwAttribute.getValue().length() != 0) 
		 {
			 hwAttributeElement = new Element(HW_ATTRIBUTE_ELEMENT_TAG);
			 hwAttributeElement.setAttribute("name", hwAttribute.getName());
			// JDOM validates the text and throws on illegal XML characters; such attributes are skipped
			 try 
			 {
				// addContent comes after setText, so when setText throws, no empty hw-attribute
				// element has been attached to the node element.
				hwAttributeElement.setText(hwAttribute.getValue());	
			 	element.addContent(hwAttributeElement);

			 } 
			 catch (Exception ex)
			 {
				// The rejected attribute is only logged; the node element is still returned
				// without it.
				DEBUG.log("*** WARNING ***");
				DEBUG.log("Value for node hwattribute '"+hwAttribute.getName()+"' may contain invalid JDOM chars.");
				DEBUG.log("Node= "+ nodeName.toString() + " - Attribute not being added to this node.");
				DEBUG.exception(ex);
			 }
		 }
       }

	   // Software pairs follow the same rules as hardware pairs. The DefaultProtoSettings,
	   // DefaultAttributeSettings and DefaultSystemName entries are written here as ordinary
	   // sw-attribute elements, and unmarshalObject separates them out again.
	   attributeList = node.getXMLSWAttributes();
       listSize = attributeList.length;
  	   Element swAttributeElement;
  	   MxNameValuePair swAttribute;
       String sAttrName;
       String sAttrValue;

       for (int i = 0; i < listSize; ++i) 
       {
		 swAttribute = attributeList[i];
		 sAttrName = swAttribute.getName(); 
		 sAttrValue = swAttribute.getValue(); 
		
		 if (sAttrValue != null && sAttrValue.length() != 0) 
		 {
			 swAttributeElement = new Element(SW_ATTRIBUTE_ELEMENT_TAG);
			 swAttributeElement.setAttribute("name", sAttrName);
			 // JDOM validates the text and throws on illegal XML characters; such attributes are skipped
			try 
			{
				swAttributeElement.setText(sAttrValue);
				// As with hardware pairs, the child is attached only after its text has been
				// accepted.
				element.addContent(swAttributeElement);
			}
			catch (Exception ex)
			{
				DEBUG.log("*** WARNING ***");
				DEBUG.log("Value for node swattribute '"+swAttribute.getName()+"' may contain invalid JDOM chars.");
				DEBUG.log("Node= "+ nodeName.toString() + " - Attribute not being added to this node.");
				DEBUG.exception(ex);
			}
		 }
       }
      
       
       // The list is attached before the MPO lookup. The returned element therefore contains it
       // even when the node has no MPOs or the lookup fails, in which case it is empty.
       Element element_managementpathlist = new Element(STRING_managementpathlist);
       element.addContent(element_managementpathlist);
       
       Element element_managementpath = new Element("x");
       Element element_proxytype = new Element("x");
       Element element_catagoryname = new Element("x");
       Element element_protocol = new Element("x");
       Element element_ipaddress = new Element("x");
       Element element_portnumber = new Element("x");
       Element element_managementagent = new Element("x");
       Element element_profilelist = new Element("x");
       Element element_profilename = new Element("x");
       Element element_namespace = new Element("x");
       Element element_cimcspath = new Element("x");
       Element element_interopnamespace = new Element("x");
       Element element_maoluid = new Element("x");
       Element element_mroluid = new Element("x");
       Element element_associatedmaoluid = new Element("x");
       Element element_associatedmaoguid = new Element("x");
       Element element_nodeguid = new Element("x");
       Element element_nodename = new Element("x");
       Element element_functionalprofilelist = new Element("x");
       
       // These loop variables are shared by all MPOs in the loop. The profile lists and their
       // sizes are reassigned from each MPO before use, so no values carry from one MPO's output
       // into the next.
       int iProfileListSize = 0; 
       int iFunctionalProfileListSize = 0;
       int iNdx = 0;
       
       int iManagingType = 0;
       String sProfileName = "";
       List listProfileList = null;
       List listFunctionalProfileList = null;      
       String sMpoVersion = "";

       // use a try/catch block so if the MPO code causes problems the node itself will still be displayed
       try
      {

       DEBUG.log("Getting the MPO list for this node...");
       // The repository listing for this node drives everything written below. Any exception from
       // here to the end of the loop is caught by the handler at the bottom, and whatever MPO
       // elements were already attached stay in the output.
       List nodeMPOlist = myMpoClient.getListofManagementPaths(nodeGUID);
       if(!nodeMPOlist.isEmpty())
	   {
         // totalmpos counts every listed MPO, including any whose managing type is neither
         // MANAGING nor HOSTED_ON. Such MPOs get no managementpath element, so the count can
         // exceed the number of children written.
         int iTotalMPOs = nodeMPOlist.size();
         Integer ITotalMPOs = new Integer(iTotalMPOs);
         String sTotalMPOs = ITotalMPOs.toString();
         DEBUG.log("FOUND MPO(s) FOR THIS NODE! MPOlist size= "+sTotalMPOs);
         element_managementpathlist.setAttribute(STRING_totalmpos,sTotalMPOs);
		  // Each MPO becomes one managementpath element, in the order the repository list returns
		  // them.
		  Iterator i = nodeMPOlist.iterator();
          int iCount = 0;
                
         while(i.hasNext()) 
         {
            DEBUG.log("("+iCount++ +") Get Next MPO...");
            ManagementPathObject mpo = (ManagementPathObject) i.next();
			iManagingType = mpo.getManagingType();
            sMpoVersion = mpo.getVersion();

            // An MRO is written with its category, LUID, profiles, namespace and CIM path, plus
            // its associated agent when getMao returns one.
            if(iManagingType == ManagementPathObject.MPO_MANAGE_TYPE_MANAGING) // MRO
            {
               DEBUG.log("Next MPO is a MRO (MPO_MANAGE_TYPE_MANAGING)");
               // The managing type decides the cast: MANAGING entries are treated as CIMOMMRO. An
               // object of another class reporting that type would throw here and end the MPO
               // section through the catch-all handler.
               CIMOMMRO mro = (CIMOMMRO) mpo;
	      	   String sCategoryName = mro.getCategoryName();
                DEBUG.log("MRO Category Name= "+sCategoryName);
               
               // LUIDs are written as decimal text via Long.toString. The reader parses them with
               // new Long(String) but compares them with repository LUIDs as strings.
               long lLUIDmro = mro.getLUID();
	           Long LLUIDmro = new Long(lLUIDmro);
	           String sLUIDmro = LLUIDmro.toString();
                DEBUG.log("         MRO LUID= "+sLUIDmro);
               
               String sNameSpace = mro.getNameSpace();
                DEBUG.log("MRO NameSpace= "+sNameSpace);
               
               String sCimCSpath = mro.getCimCSPath();
                DEBUG.log("MRO CimCSpath= "+sCimCSpath);
               
            	listProfileList = mro.getProfileList();
               iProfileListSize = listProfileList.size();
                DEBUG.log("MRO ProfileList Size= "+iProfileListSize);
            	
  	      	   // The managementpath element is attached to the list before its children are added.
  	      	   // If a later getter throws, the half-filled element stays in the output.
  	      	   element_managementpath = new Element(STRING_managementpath);
  		       element_managementpathlist.addContent(element_managementpath);
  		       element_managementpath.setAttribute(STRING_mpotype,STRING_mro);
               element_managementpath.setAttribute(STRING_mpoversion,sMpoVersion);
  		       
  		       element_catagoryname = new Element(STRING_catagoryname);
  		       element_managementpath.addContent(element_catagoryname);
  		       element_catagoryname.setText(sCategoryName);
  		       
  		       element_mroluid = new Element(STRING_mroluid);
  		       element_managementpath.addContent(element_mroluid);
  		       element_mroluid.setText(sLUIDmro);
  		       
  		       element_profilelist = new Element(STRING_profilelist);
  		       element_managementpath.addContent(element_profilelist);
               
               // Profile names are written in list order, one profilename child each; an empty
               // list yields an empty profilelist element.
               for(iNdx=0; iNdx<iProfileListSize; iNdx++)
               {
                  element_profilename = new Element(STRING_profilename);
  		          element_profilelist.addContent(element_profilename);
  		          sProfileName = (String)listProfileList.get(iNdx);
  		          element_profilename.setText(sProfileName);
                  DEBUG.log("MRO ProfileName= "+sProfileName);
               }

  		       element_namespace = new Element(STRING_namespace);
  		       element_managementpath.addContent(element_namespace);
  		       element_namespace.setText(sNameSpace);
  		       
  		       element_cimcspath = new Element(STRING_cimcspath);
  		       element_managementpath.addContent(element_cimcspath);
  		       element_cimcspath.setText(sCimCSpath);
 
               // With no associated MAO, only the MRO's own fields are written. The associated
               // GUID and LUID and the managementagent child are then omitted.
               CIMOMMAO mao = (CIMOMMAO) mro.getMao(); // get the MAO this MRO is associated with
               if (mao != null) // if the associated MAO is not null
               {
                   DEBUG.log("   Associated MAO= YES");
  		 
  		           // The agent's node identity comes from two sources. Its GUID is taken directly
  		           // from the MAO, and its name is found by fetching the node through myNodeClient
  		           // with the MAO's node key.
  		           MxGUID MaoNodeGuid = mao.getNodeGUID();
		           String sMaoNodeGuid = MaoNodeGuid.toString();
                  DEBUG.log("MAO Node GUID= "+sMaoNodeGuid);
		           
                 long lMaoNodeKey = mao.getNodeKey();
                 // The long node key is cast to int, the parameter type used for this lookup.
                 MxNode MaoNode = myNodeClient.getNodeByKey((int)lMaoNodeKey,false);
                 String sMaoNodeName = MaoNode.getNameString();     		  
              	  DEBUG.log("MAO Node Name= "+sMaoNodeName);

                  // The associated GUID and LUID come from the MRO's own references, getMaoGUID
                  // and getMaoLUID. The maoluid inside managementagent comes from the fetched
                  // MAO's getLUID. Both are written.
                  MxGUID associatedMaoGuid = mro.getMaoGUID();
	              String sAssociatedMaoGuid = associatedMaoGuid.toString();
                  DEBUG.log("Associated MAO GUID= "+sAssociatedMaoGuid);

                  long associatedMaoLuid = mro.getMaoLUID();
  	              Long LassociatedMaoLuid = new Long(associatedMaoLuid);
                  String sAssociatedMaoLuid = LassociatedMaoLuid.toString();
                  DEBUG.log("Associated MAO LUID= "+sAssociatedMaoLuid);

                  String sMAOtype = mao.getMaoType();
                  DEBUG.log("         MAO type= "+sMAOtype);
                  int iPortNumber = mao.getPortNumber();
                  Integer IPortNumber = new Integer(iPortNumber);
                  String sPortNumber = IPortNumber.toString();
                  DEBUG.log("  MAO Port Number= "+sPortNumber);
                  String sIPaddress = mao.getIPAddress();
                  DEBUG.log("       IP Address= "+sIPaddress);


                  String sProtocol = mao.getProtocol();
                  DEBUG.log("     MAO Protocol= "+sProtocol);
                  long lLUIDmao = mao.getLUID();
	                 Long LLUIDmao = new Long(lLUIDmao);
	                 String sLUIDmao = LLUIDmao.toString();
                     DEBUG.log("         MAO LUID= "+sLUIDmao);

                  String sInteropNameSpace = mao.getInteropNameSpace();
                  DEBUG.log(" InteropNameSpace= "+sInteropNameSpace);
                  listProfileList = mao.getProfileList();
                  iProfileListSize = listProfileList.size();
                  DEBUG.log("MAO ProfileList Size= "+iProfileListSize);

                  listFunctionalProfileList = mao.getFunctionalProfileList();
                  iFunctionalProfileListSize = listFunctionalProfileList.size();
                  DEBUG.log("MAO FunctionalProfileList Size= "+iFunctionalProfileListSize);

  		            element_associatedmaoguid = new Element(STRING_associatedmaoguid);
  		            element_managementpath.addContent(element_associatedmaoguid);
  		            element_associatedmaoguid.setText(sAssociatedMaoGuid);

  		            element_associatedmaoluid = new Element(STRING_associatedmaoluid);
  		            element_managementpath.addContent(element_associatedmaoluid);
  		            element_associatedmaoluid.setText(sAssociatedMaoLuid);

  		            element_managementagent = new Element(STRING_managementagent);
  		            element_managementpath.addContent(element_managementagent);

                    // Location test: the node's own MPO list is scanned for a HOSTED_ON entry
                    // whose LUID equals this agent's LUID. If the agent's LUID is 42 and the node
                    // hosts a MAO with LUID 42, location becomes OnThisNode; with no such entry it
                    // is OnOtherNode. The scan reads nodeMPOlist by index and leaves the outer
                    // iterator alone.
                    boolean bMAOfoundInList = false; // Assume the MAO is NOT on this node
                    for(int iNdx1=0; iNdx1<iTotalMPOs; iNdx1++)
                    {
                        DEBUG.log("Searching for matching MAO in MPO list...");
                        ManagementPathObject mpoTmp = (ManagementPathObject) nodeMPOlist.get(iNdx1);
	                 	int iManagingTypeTmp = mpoTmp.getManagingType();
		                    
                       if(iManagingTypeTmp == ManagementPathObject.MPO_MANAGE_TYPE_HOSTED_ON) // MAO
	                     {	                       
                          CIMOMMAO maoTmp = (CIMOMMAO) mpoTmp;
                          long lLUIDmaoTmp = maoTmp.getLUID();
	                         Long LLUIDmaoTmp = new Long(lLUIDmaoTmp);
	                         String sLUIDmaoTmp = LLUIDmaoTmp.toString();

                          if(lLUIDmaoTmp == lLUIDmao) // if a match was found
                          {
                             bMAOfoundInList = true;
                             DEBUG.log("*** Found matching MAO in MPO list - This MAO resides on this node ***");
                          }
	                     }
                    }

  		              // Unlike the HOSTED_ON case, the agent details sit in a nested
  		              // managementagent element that carries its own mpotype, maotype and location
  		              // attributes.
  		              element_managementagent.setAttribute(STRING_mpotype,STRING_mao);
                     element_managementagent.setAttribute(STRING_maotype,sMAOtype);

 		             if(bMAOfoundInList)  // if the MAO is on this node
                       {element_managementagent.setAttribute(STRING_location,STRING_onthisnode);}
  		             else // the MAO is on another node
                       {element_managementagent.setAttribute(STRING_location,STRING_onothernode);}
  		            
  		            element_nodeguid = new Element(STRING_nodeguid);
  		            element_managementagent.addContent(element_nodeguid);
  		            element_nodeguid.setText(sMaoNodeGuid);
  		            
  		            element_nodename = new Element(STRING_nodename);
  		            element_managementagent.addContent(element_nodename);
  		            element_nodename.setText(sMaoNodeName);

  		             element_proxytype = new Element(STRING_proxytype);
  		             element_managementagent.addContent(element_proxytype);
  		             element_proxytype.setText(sMAOtype);
  		             
  		             element_portnumber = new Element(STRING_portnumber);
  		             element_managementagent.addContent(element_portnumber);
  		             element_portnumber.setText(sPortNumber);
  		             
  		             element_ipaddress = new Element(STRING_ipaddress);
  		             element_managementagent.addContent(element_ipaddress);
  		             element_ipaddress.setText(sIPaddress);
  		             
  		             element_protocol = new Element(STRING_protocol);
  		             element_managementagent.addContent(element_protocol);
  		             element_protocol.setText(sProtocol);
  		             
  		             element_maoluid = new Element(STRING_maoluid);
  		             element_managementagent.addContent(element_maoluid);
  		             element_maoluid.setText(sLUIDmao);
  		             
  		             element_interopnamespace = new Element(STRING_interopnamespace);
  		             element_managementagent.addContent(element_interopnamespace);
  		             element_interopnamespace.setText(sInteropNameSpace);
  		             
  		             element_profilelist = new Element(STRING_profilelist);
  		             element_managementagent.addContent(element_profilelist);
             
                      for(iNdx=0; iNdx<iProfileListSize; iNdx++)
                      {
                        element_profilename = new Element(STRING_profilename);
      		            element_profilelist.addContent(element_profilename);
      		            sProfileName = (String)listProfileList.get(iNdx);
      		            element_profilename.setText(sProfileName);
                      }               	

                  element_functionalprofilelist = new Element(STRING_functionalprofilelist);
  		            element_managementagent.addContent(element_functionalprofilelist);             
                  for(iNdx=0; iNdx<iFunctionalProfileListSize; iNdx++)
                  {
                     sProfileName = (String)listFunctionalProfileList.get(iNdx);
					 element_profilename = new Element(STRING_profilename);
					 element_functionalprofilelist.addContent(element_profilename);
					 element_profilename.setText(sProfileName);
                     DEBUG.log("MAO FunctionalProfileName= "+sProfileName);
                  } 
               }
               else // the associated MAO is null
               {
                  DEBUG.log("   Associated MAO= NO");
               }  		               
            }
  		    else if(iManagingType == ManagementPathObject.MPO_MANAGE_TYPE_HOSTED_ON) // MAO
  		    {  	
                  DEBUG.log("Next MPO is a MAO (MPO_MANAGE_TYPE_HOSTED_ON)");
            	  CIMOMMAO mao = (CIMOMMAO) mpo;
                  
                  // If nodeGUID were null, this toString would throw and end the MPO section
                  // through the handler below.
                  String sMaoNodeGuid = nodeGUID.toString();
                  DEBUG.log("MAO Node GUID= "+sMaoNodeGuid);
                  
                  String sMaoNodeName = node.getNameString();
                  DEBUG.log("MAO Node Name= "+sMaoNodeName);              	  
                  
                  String sMAOtype = mao.getMaoType();
                  DEBUG.log("         MAO type= "+sMAOtype);
                  int iPortNumber = mao.getPortNumber();
                  Integer IPortNumber = new Integer(iPortNumber);
                  String sPortNumber = IPortNumber.toString();
                  DEBUG.log("  MAO Port Number= "+sPortNumber);
                  
                  String sIPaddress = mao.getIPAddress();
                  DEBUG.log("       IP Address= "+sIPaddress);
                  
                  String sProtocol = mao.getProtocol();
                  DEBUG.log("     MAO Protocol= "+sProtocol);
                  
                     long lLUID = mao.getLUID();
	                 Long LLUID2 = new Long(lLUID);
	                 String sLUID = LLUID2.toString();
                     DEBUG.log("         MAO LUID= "+sLUID);
                
                     String sInteropNameSpace = mao.getInteropNameSpace();
                  DEBUG.log(" InteropNameSpace= "+sInteropNameSpace);
                  listProfileList = mao.getProfileList();
                  iProfileListSize = listProfileList.size();
                  DEBUG.log("MRO ProfileList Size= "+iProfileListSize);
                  
                  listFunctionalProfileList = mao.getFunctionalProfileList();
                  iFunctionalProfileListSize = listFunctionalProfileList.size();
                  DEBUG.log("MAO FunctionalProfileList Size= "+iFunctionalProfileListSize);
                  
  		    	  // Children are attached in a fixed order. The reader finds each one with
  		    	  // getChild by name, not by position.
  		    	  element_managementpath = new Element(STRING_managementpath);
  		          element_managementpathlist.addContent(element_managementpath);
                  element_managementpath.setAttribute(STRING_mpotype,STRING_mao);
                  element_managementpath.setAttribute(STRING_mpoversion,sMpoVersion);
  		          
  		          // maotype here and proxytype below both hold getMaoType, so the two carry the
  		          // same value in the output.
  		          element_managementpath.setAttribute(STRING_maotype,sMAOtype);
  		          element_managementpath.setAttribute(STRING_location,STRING_onthisnode);
                  
                  element_nodeguid = new Element(STRING_nodeguid);
  		          element_managementpath.addContent(element_nodeguid);
  		          element_nodeguid.setText(sMaoNodeGuid);
                  
                  element_nodename = new Element(STRING_nodename);
  		          element_managementpath.addContent(element_nodename);
  		          element_nodename.setText(sMaoNodeName);
                  
                  element_proxytype = new Element(STRING_proxytype);
  		          element_managementpath.addContent(element_proxytype);
  		          element_proxytype.setText(sMAOtype);
  		          
  		          element_portnumber = new Element(STRING_portnumber);
  		          element_managementpath.addContent(element_portnumber);
  		          element_portnumber.setText(sPortNumber);
  		          
  		          element_ipaddress = new Element(STRING_ipaddress);
  		          element_managementpath.addContent(element_ipaddress);
  		          element_ipaddress.setText(sIPaddress);
  		          
  		          element_protocol = new Element(STRING_protocol);
  		          element_managementpath.addContent(element_protocol);
  		          element_protocol.setText(sProtocol);
  		          
  		          element_maoluid = new Element(STRING_maoluid);
  		          element_managementpath.addContent(element_maoluid);
  		          element_maoluid.setText(sLUID);
  		          
  		          element_interopnamespace = new Element(STRING_interopnamespace);
  		          element_managementpath.addContent(element_interopnamespace);
  		          element_interopnamespace.setText(sInteropNameSpace);

  		          element_profilelist = new Element(STRING_profilelist);
  		          element_managementpath.addContent(element_profilelist);
  		          for(iNdx=0; iNdx<iProfileListSize; iNdx++)
                  {
					 sProfileName = (String)listProfileList.get(iNdx);
      			     element_profilename = new Element(STRING_profilename);
      		         element_profilelist.addContent(element_profilename);
      		         element_profilename.setText(sProfileName);
                     DEBUG.log("MAO ProfileName= "+sProfileName);
  		          }
                // Functional Profile List	
                element_functionalprofilelist = new Element(STRING_functionalprofilelist);
  		            element_managementpath.addContent(element_functionalprofilelist);             
                  for(iNdx=0; iNdx<iFunctionalProfileListSize; iNdx++)
                  {
                     sProfileName = (String)listFunctionalProfileList.get(iNdx);
      			         element_profilename = new Element(STRING_profilename);
      		            element_functionalprofilelist.addContent(element_profilename);
      		            element_profilename.setText(sProfileName);
                     DEBUG.log("MAO FunctionalProfileName= "+sProfileName);
                  }                 
            } // end of else if MAO 
         } // end of While loop
		} // end of if nodeMPOlist is not empty
       else // the MPO list is empty i.e. no MAOs or MROs associated with this node
       {
           DEBUG.log("THERE ARE NO MPOs LISTED FOR THIS NODE!");
       }
      } catch (Exception e)
      {
           // Any exception inside the MPO section is reduced to this one line, without the
           // exception itself. The node element is still returned, with whatever management paths
           // were written before the failure.
           DEBUG.log("*** EXCEPTION CAUGHT ON MPO CODE BLOCK ***");
      }
	   
	  DEBUG.exit(METHOD_NAME);  
	   
      return element;    
	}
	
    /**
     * unmarshalls a JDOM <code>Element</code> to a node object.
     * 
     * @param   objectElement  this <code>Element</code> should be castable to a MxNode node object.
     * 
     * @return unmarshalled node object
     */	   
	protected Object unmarshalObject(Element objectElement) throws MxException 
	{
		 final String METHOD_NAME = "unmarshalObject(Element)";
		 DEBUG.enter(METHOD_NAME);

                // The flags are logged first because they decide which of the repository branches
                // below, if any, run.
                DEBUG.log("***       myCliAddOption= "+myCliAddOption);
                DEBUG.log("***    myCliModifyOption= "+myCliModifyOption);
                DEBUG.log("***    myCliRemoveOption= "+myCliRemoveOption);
                DEBUG.log("***     myCliPruneOption= "+myCliPruneOption);
                DEBUG.log("*** myEnableMPOdetection= "+myEnableMPOdetection);

                // Locals for the MPO loops are declared once for the whole method. A value
                // assigned for one management path therefore stays in place for the next unless
                // that iteration reassigns it.
                String sSuspendValue = "";
                
                Element element_managementpathlist; 
                Element element_managementpath;
                
                String sNodeGUID = "";
                String sNodeName = "";
                MxGUID nodeGUID = null;
                MxNodeName nodeName = null;
                String sMpoLuid = "";
                String sMpoType = "";
                String sMpoVersion = "";
                long lMpoLuid = 0; // the MPO LUID as a long e.g. can be used to retrieve an MPO
                boolean bMpoLuidExists = false;
                
                String sMaoLuid = "";
                String sMaoType = "";
                String sMaoPortNumber = "";
                String sMaoIpAddress = "";
                String sMaoProtocol = "";
                String sMaoInteropNamespace = "";
                String sMaoProxyType = "";
                
                String sProfileName = "";
                         
                String sMroLuid = "";
                String sMroCatagoryName = "";
                String sMroNameSpace = "";
                String sMroCimCSpath = "";
                String sMroAssociatedMaoGuid = "";
                String sMroAssociatedMaoLuid = "";
                long lMroAssociatedMaoLuid = 0;
                String sOperation = ""; // can be "add" or "modify", this flags whether to add a new or modify an existing MPO in the repository
                
                List listElementProfileList = null;
                // A single ArrayList is cleared and refilled for each management path whose
                // profilelist has children, and that same instance is what setProfileList
                // receives.
                List listProfileList = new ArrayList(); // create an empty ArrayList to hold temporary ProfileList values
                
                List listElementFunctionalProfileList = null;
                List listFunctionalProfileList = new ArrayList(); // create an empty ArrayList to hold temporary FunctionalProfileList values

                List nodeMPOlist = null;
                int iNodeMPOlistSize = 0;

       DEBUG.log("Creating new MxNode object...");
       // The node is always built fresh from the XML, never loaded from the repository, so only
       // the fields present in the element are set on it.
       MxNode node = new MxNode();
		  
		  // The raw guid text goes through parseGUID before the MxGUID is built; without a guid
		  // attribute, nodeGUID stays null. The later existence check compares the raw text
		  // sNodeGUID, not the parsed form.
		  sNodeGUID = objectElement.getAttributeValue("guid");
          DEBUG.log("Getting node GUID from XML= "+sNodeGUID);
          if (sNodeGUID != null)
		  {
		     String sGUID = parseGUID(sNodeGUID);
             nodeGUID = new MxGUID(sGUID);
             node.setGUID(nodeGUID);
          }
		  
          sNodeName = objectElement.getAttributeValue("name");
          DEBUG.log("Getting node Name from XML= "+sNodeName);
          if (sNodeName != null)
		  {
             nodeName = new MxNodeName(sNodeName);
             node.setName(nodeName);
          }
		 
     	 String sHostName = objectElement.getAttributeValue(HOST_NAME_ATTRIBUTE_NAME);
     	    if (sHostName != null)
              node.setHostName(sHostName);

     	 // With no monitoring attribute, setSnoozeTime is never called and the new node keeps
     	 // whatever MxNode sets by default.
     	 sSuspendValue = objectElement.getAttributeValue(MONITORING_ATTRIBUTE_NAME);
     	
     	if (sSuspendValue != null)
     	{
      	   // "resume" and "suspend" match in any case; the timed values are recognised only by a
      	   // case-sensitive suffix. "suspend.15m" does not end with ".5m" because the character
      	   // before "5m" is "1", so it falls through to the ".15m" test and gives 15.
      	   if (sSuspendValue.equalsIgnoreCase("resume")) 
              node.setSnoozeTime(SNOOZE_DISABLED);
      	else if (sSuspendValue.equalsIgnoreCase("suspend")) 
           node.setSnoozeTime(SNOOZE_FOREVER);
        else if (sSuspendValue.endsWith(".5m"))  // timed suspend values carry a duration suffix, e.g. "suspend.5m"
           node.setSnoozeTime(5);
        else if (sSuspendValue.endsWith(".15m"))
           node.setSnoozeTime(15);
        else if (sSuspendValue.endsWith(".1h"))
           node.setSnoozeTime(60);
        else if (sSuspendValue.endsWith(".1d"))
           node.setSnoozeTime(1440);
        else
        {
           // For example, "suspend.30m" reaches this branch, is logged, and leaves the snooze time
           // unset.
           DEBUG.log("Could not match specified 'suspend' value in XML: " +sSuspendValue);
        }
     	}

       // Every hw-attribute child is passed to setHWAttribute in document order, with its text
       // even when that text is empty.
       List hwAttributeElementList = objectElement.getChildren(HW_ATTRIBUTE_ELEMENT_TAG);
       int listSize = hwAttributeElementList.size();

       for (int i = 0; i < listSize; ++i) {
        Element hwAttributeElement = (Element) hwAttributeElementList.get(i);
            String hwAttributeName = hwAttributeElement.getAttributeValue("name");
            String hwAttributeValue = hwAttributeElement.getText();
            
            node.setHWAttribute(hwAttributeName, hwAttributeValue);
       }
       
       List swAttributeElementList = objectElement.getChildren(SW_ATTRIBUTE_ELEMENT_TAG);
       listSize = swAttributeElementList.size();
       String maskProtoVal = "";
       String maskAttrVal = "";
       String maskNameVal = "";

       // DefaultProtoSettings, DefaultAttributeSettings and DefaultSystemName are held back and
       // added after the loop. If one appears more than once, only the last element's text is
       // kept; if that text is empty, the entry is not added at all.
       for (int i = 0; i < listSize; ++i) {
        Element swAttributeElement = (Element) swAttributeElementList.get(i);
            String swAttributeName = swAttributeElement.getAttributeValue("name");
             if(swAttributeName.equals("DefaultProtoSettings")) {
            	maskProtoVal = swAttributeElement.getText();
            	continue;
             }
             if(swAttributeName.equals("DefaultAttributeSettings")) {
             	maskAttrVal = swAttributeElement.getText();
             	continue;
             }
             if(swAttributeName.equals("DefaultSystemName")) {
            	   maskNameVal = swAttributeElement.getText();
            	   continue;
             }

            String swAttributeValue = swAttributeElement.getText();
            node.addSWAttribute(swAttributeName, swAttributeValue);
       }

        //Add the default masks to the S/W list
        if(maskProtoVal.length()> 0) {
        	// The held-back entries are added after every other software attribute, in the fixed
        	// order proto, attribute, system name.
        	node.addSWAttribute("DefaultProtoSettings",maskProtoVal);
        }
        if(maskAttrVal.length() > 0) {
           	node.addSWAttribute("DefaultAttributeSettings",maskAttrVal);
        }
        if(maskNameVal.length() > 0) {
           	node.addSWAttribute("DefaultSystemName",maskNameVal);
        }

        //Even if no mask was in the XML node section this will set a mask.
        node.setDefaultsMask(true, Integer.MIN_VALUE);

        
     	// Repository work needs three things: MPO detection enabled, the modify or remove flag
     	// set, and a matching node already present. With only the add flag set, nothing below
     	// touches the repository.
     	if (myEnableMPOdetection == true) // if the MPO detection code is enabled
     	{
     	   if ( myCliModifyOption || myCliRemoveOption  ) // if the node edit command was 'node modify' or 'node remove'
     	   {	
     		   
         	   boolean bNodeExist = false;
         	   
         	   DEBUG.log("Modify and MPO enabled - Checking if Node exists in repository...");
              
              MxNode tempNode = null;
              // The existence check lists every node through myNodeClient outside any try block.
              // An exception here leaves unmarshalObject without a node being returned.
              List listOfNodes = myNodeClient.getNodes();
              Iterator nodeIterator = listOfNodes.iterator();
              MxGUID tempGUID = null;
              String sTempName = "";
              String sTempHostName = "";
              String sTempGUID = "";
              
              // A repository node counts as existing if its GUID string, name or host name equals
              // the XML's raw guid, name or host-name value, ignoring case; the loop stops at the
              // first match. A missing attribute compares as null, and equalsIgnoreCase(null) is
              // false. An element carrying only name="web01" still matches a node named "WEB01".
              while(nodeIterator.hasNext() && bNodeExist == false)
              {
            	  tempNode = (MxNode) nodeIterator.next();
                  tempGUID = tempNode.getGUID();
                  sTempGUID = tempGUID.toString();
                  sTempName = tempNode.getNameString();
                  sTempHostName = tempNode.getHostName();
                  
                  if ( sTempGUID.equalsIgnoreCase(sNodeGUID) ) // check if the specified node GUID exists in the repository
                  {
                	  bNodeExist = true;
                  }
                  else if ( sTempName.equalsIgnoreCase(sNodeName) ) // check if the specified node Name exists in the repository
                  {
                	  bNodeExist = true;
                  }
                  else if ( sTempHostName.equalsIgnoreCase(sHostName) ) // check if the specified node Hostname exists in the repository
                  {
                	  bNodeExist = true;
                  }
              }

              if (bNodeExist == true)
              {
                  DEBUG.log("Node DOES exist in repository.");
              }
              else
              {
              	  DEBUG.log("Node does NOT exist in repository.");
              	  DEBUG.log("     No match on Node GUID: "+sNodeGUID);
              	  DEBUG.log("     No match on Node Name: "+sNodeName);
              	  DEBUG.log("No match on Node Host Name: "+sHostName);
              }

              // Both the modify branch and the remove branch below require bNodeExist, so nothing
              // in the repository changes for an unmatched node.
              if (bNodeExist == true)
              {
	       	   // The add/modify pass and the prune pass run only for modify without add. When add
	       	   // and modify are both set, control goes to the remove check instead, which does
	       	   // nothing unless the remove flag is also set.
	       	   if(myCliModifyOption && !myCliAddOption) // if modify-only command was entered i.e. 'node modify' without the -a option
	       	   {
	       			DEBUG.log("*** Modify option detected on command line - MPO parsing XML data section enabled ***");
	          		DEBUG.log("Checking for: <"+STRING_managementpathlist+"> Element...");
              
	          		// A node element without managementpath-list skips the add/modify pass. It
	          		// still reaches the prune pass, which then treats the XML as having no MPOs.
	          		element_managementpathlist = objectElement.getChild(STRING_managementpathlist);                                                       
		              if(element_managementpathlist != null) // if this node has an MPO section in the XML
		              {
		                      DEBUG.log("----------------- Begin Add/Modify MPO section -----------------");
		                      DEBUG.log("Found: <"+STRING_managementpathlist+"> Element...");
		                      DEBUG.log("Checking for: <"+STRING_managementpath+"> Elements...");
                  
		                      List listManagementPath = element_managementpathlist.getChildren(STRING_managementpath);          	         
		                      int listManagementPathSize = listManagementPath.size();
		                      DEBUG.log("Total <"+ STRING_managementpath+"> Elements= "+ listManagementPathSize );
                  
		                      if(listManagementPathSize > 0) // if there are Elements in this section
		                      {
		                         DEBUG.log("Processing <managmentpath> Elements...");
		                		  // Each managementpath element is handled on its own. Its type
		                		  // and LUID are read, the node's MPO list is fetched again, and
		                		  // the element is either added or used to modify the repository
		                		  // MPO with the same LUID.
		                		  for (int i = 0; i < listManagementPathSize; i++)
		                		  {
		                	    	  // Only these are reset per element. lMpoLuid keeps its
		                	    	  // earlier value, but it is used only when sOperation becomes
		                	    	  // modify, which requires bMpoLuidExists to be set in this
		                	    	  // same iteration.
		                	    	  bMpoLuidExists = false; // flag to test if the MPO LUID from the XML exists (as far as what is in the XML is concerned)
		                	    	  sMaoLuid = null;
		                	    	  sMroLuid = null;
		                	    	  sMpoLuid = null;
                        
		                	    	  DEBUG.log("("+i+") Getting next <managmentpath> Element from XML...");
		                	    	  element_managementpath = (Element)listManagementPath.get(i);
                        
		                	    	  // get the MPO Type from the XML e.g. is it a MAO or an MRO?
		                	    	  sMpoType = element_managementpath.getAttributeValue(STRING_mpotype);
		                	    	  DEBUG.log("Attribute '"+STRING_mpotype+"' = "+sMpoType);

		                	    	  // get the MPO Version from the XML 
		                	    	  sMpoVersion = element_managementpath.getAttributeValue(STRING_mpoversion);
		                	    	  DEBUG.log("Attribute '"+STRING_mpoversion+"' = "+sMpoVersion);
                      
		                	    	  // A MAO element's LUID comes from maoluid and an MRO
		                	    	  // element's from mroluid; the other type's LUID element is
		                	    	  // ignored. An element with neither mpotype value matches no
		                	    	  // branch here or below.
		                	    	  if(sMpoType.matches(STRING_mao)) // if this is a MAO
		                	    	  {
					    				  sMaoType = element_managementpath.getAttributeValue(STRING_maotype);
					    				  DEBUG.log("Attribute '"+STRING_maotype+"' = "+sMaoType);

					    				  DEBUG.log("Checking for MAO LUID Element...");
		                    			  Element element_maoluid = element_managementpath.getChild(STRING_maoluid);
		                    			  if(element_maoluid != null) // MAO LUID found
		                    			  {
		                        			  sMaoLuid = element_maoluid.getText();
		                        			  if(sMaoLuid != null)
		                        			  {
		                        				  bMpoLuidExists = true; // set flag
		                        				  sMpoLuid = sMaoLuid;
		                        				  // new Long(String) throws NumberFormatException for
		                        				  // non-numeric text such as "" or "abc". Nothing here
		                        				  // catches it, so it leaves unmarshalObject.
		                        				  Long LMpoLuid = new Long(sMpoLuid); // convert the LUID from a String to a long
		                        				  lMpoLuid = LMpoLuid; // now the long value can be used to get an MPO from the repository e.g. for 'node modify' operation
		                        				  DEBUG.log("MAO LUID was found: "+sMaoLuid);
		                        			  }
		                    			  }
		                    			  else
		                    			  {
		                    				  DEBUG.log("MAO LUID was NOT found.");
		                    			  }
		                	    	  }          	    	  
		                	    	  if(sMpoType.matches(STRING_mro)) // if this is an MRO
		                	    	  {
					    				  DEBUG.log("Checking for MRO LUID Element...");
		                    			  Element element_mroluid = element_managementpath.getChild(STRING_mroluid);
		                    			  if(element_mroluid != null) // MRO LUID found
		                    			  {
		                        			  sMroLuid = element_mroluid.getText();
		                        			  if(sMroLuid != null)
		                        			  {
		                        				  bMpoLuidExists = true; // set flag
		                        				  sMpoLuid = sMroLuid;
		                        				  Long LMpoLuid = new Long(sMpoLuid); // convert the LUID from a String to a long
		                        				  lMpoLuid = LMpoLuid; // now the long value can be used to get an MPO from the repository e.g. for 'node modify' operation
		                        				  DEBUG.log("MRO LUID was found: "+sMroLuid);
		                        			  }
		                    			  }
		                    			  else
		                    			  {
		                    				  DEBUG.log("MRO LUID was NOT found.");
		                    			  }     	    		  
		                	    	  } //end of if MRO
                          
		                    	  try 
		                    	  {
		                        	  DEBUG.log("Getting the MPO list for this node - nodeGUID= "+nodeGUID.toString());
		                        	  // The listing is fetched again for each management path
		                        	  // element. If it throws, only the message is logged, and
		                        	  // nodeMPOlist and iNodeMPOlistSize keep their previous
		                        	  // values, which on the first element are null and 0.
		                        	  nodeMPOlist = myMpoClient.getListofManagementPaths(nodeGUID);
		                        	  DEBUG.log("Got the MPO list for this node - OK");
		                                        
		                        	  if(nodeMPOlist.isEmpty()) // if there are no MPOs associated with this node in the repository (i.e. the list is empty)
		                        	  {
		                            	 DEBUG.log("THERE ARE NO MPOs ASSOCIATED WITH THIS NODE!");
		                        	  }
		                        	  else // MPOs were found in the repository for this node
		                        	  {
		                                 iNodeMPOlistSize = nodeMPOlist.size();
		                                 Integer INodeMPOlistSize = new Integer(iNodeMPOlistSize);
		                                 String sNodeMPOlistSize = INodeMPOlistSize.toString();
		                                 DEBUG.log("FOUND MPO(s) FOR THIS NODE! MPOlist size= "+sNodeMPOlistSize);          
		                        	  }
		                    	  } 
		                    	  catch (Exception e) 
		                    	  {
		                        	  DEBUG.log("*** EXCEPTION WHILE TRYING TO GET MPO LIST ***");
		                    	  }
		                                
		                    	  // The operation defaults to add. It becomes modify only when the
		                    	  // node already has MPOs and one of them has a LUID whose decimal
		                    	  // string equals the XML LUID text, ignoring case. maoluid 42
		                    	  // against a repository LUID of 42 gives modify, but maoluid 042
		                    	  // stays add because the strings differ.
		                    	  sOperation = STRING_add; // default = add
                          
		                    	  if(iNodeMPOlistSize <= 0) // if MPO list size is 0 i.e. no MPOs currently exist for this node in the repository
		                    	  {
		                     	      sOperation = STRING_add;
		                    	  }
		                    	  else if(iNodeMPOlistSize > 0) // MPOs currently exist for this node in the repository
		                    	  {
		            	        	  if(bMpoLuidExists) // if the LUID for the current MPO from the XML exists (i.e. is not null)
		            	        	  {
		            	        		  DEBUG.log("Searching for matching MPO LUID in MPO list...");
		    		                      Iterator iter = nodeMPOlist.iterator();
		            		        	  while (iter.hasNext())
		            		        		  {
                                      	    DEBUG.log("Get Next MPO from list...");
		            		        		ManagementPathObject mpo = (ManagementPathObject) iter.next();
		            		        		DEBUG.log("Get Next MPO's LUID...");
		            		        		long lMpoLuidFromNextMpoInList = mpo.getLUID();
		            		   	            Long LMpoLuidFromNextMpoInList = new Long(lMpoLuidFromNextMpoInList);
		            		   	            String sMpoLuidFromNextMpoInList = LMpoLuidFromNextMpoInList.toString();
		            		  			    DEBUG.log("  Next MPO LUID from list= "+sMpoLuidFromNextMpoInList);
                                   
                                            DEBUG.log("Current MPO LUID from XML= "+sMpoLuid);
                                    
		                                    DEBUG.log("Comparing MPO LUID from list to MPO LUID from XML...");
					                		if ( sMpoLuidFromNextMpoInList.equalsIgnoreCase(sMpoLuid) ) // check if the LUIDs match
					                		{
			            		                 DEBUG.log("Matching LUID found in MPO list!");
			            		                 sOperation = STRING_modify;
			                				}//end of if check LUIDs match
		            		    		  }//end of while loop
		            	        	  }
		                    	  }
                          
                                DEBUG.log("The sOperation flag is now set to: "+sOperation);

		            	        if(sOperation != null)
		            	        {
		            	           // For an MRO, the namespace, cimcspath, associated MAO LUID and
		            	           // profiles are read from the element. The object is then
		            	           // created or fetched and linked to its MAO, and it is persisted
		            	           // only if that link succeeds.
		            	           if(sMpoType.matches(STRING_mro)) // if this is an MRO
		            	           {
		            	        	   DEBUG.log("Preparing to ("+sOperation+") an MRO...");
		            	                 
		            	                 DEBUG.log("Extracting data from CIMOMMRO XML...");
		        	    	             // extract the required data values from the MRO Element      
		            	        	   sMroCatagoryName = "";
		            	        	   sMroNameSpace = "";
		            	        	   sMroCimCSpath = "";
		            	        	   sMroAssociatedMaoGuid = "";
		            	        	   listElementProfileList = null;
		            	        	   
		            	        	    CIMOMMAO objCIMOMMAO = null;
		            	        		CIMOMMRO objCIMOMMRO = null;
		            	        		
		            	        		boolean bGotAssociatedMaoOK = false;
		            	        		boolean bSetAssociatedMaoOK = false;

                                    // catagory name
	            	                  Element element_catagoryname = element_managementpath.getChild(STRING_catagoryname);
		 	    	                  if(element_catagoryname != null)
		    	            	      {
		         	  	                 sMroCatagoryName = element_catagoryname.getText();
		                              DEBUG.log("Getting 'catagory name' from CIMOMMRO XML: "+sMroCatagoryName);
                                    }


                                    // name space
			            	          Element element_namespace = element_managementpath.getChild(STRING_namespace);
		 	    	                  // Each MRO child is optional. When namespace or cimcspath is
		 	    	                  // missing, the empty string cleared above is what gets set
		 	    	                  // on the object.
		 	    	                  if(element_namespace != null)
		    	            	      {
					            	      sMroNameSpace = element_namespace.getText();
		                              DEBUG.log("Getting 'name space' from CIMOMMRO XML: "+sMroNameSpace);
		                           }

                                    // cimcspath
				            	      Element element_cimcspath = element_managementpath.getChild(STRING_cimcspath);
		 	    	                  if(element_cimcspath != null)
		    	            	      {
			            	             sMroCimCSpath = element_cimcspath.getText();
		                              DEBUG.log("Getting 'cimcspath' from CIMOMMRO XML: "+sMroCimCSpath);
		                           }
	                         
				            	      // associated mao luid
	                              Element element_associatedmaoluid = element_managementpath.getChild(STRING_associatedmaoluid);
		 	    	                  if(element_associatedmaoluid != null)
		    	            	      {
				            	         sMroAssociatedMaoLuid = element_associatedmaoluid.getText();
		                              DEBUG.log("Getting 'associated mao luid' from CIMOMMRO XML: "+sMroAssociatedMaoLuid);

                                       // The associated MAO LUID is parsed outside any try block,
                                       // so non-numeric text ends the method with
                                       // NumberFormatException. When the element is absent,
                                       // lMroAssociatedMaoLuid is not reassigned.
                                       Long LMroAssociatedMaoLuid = new Long(sMroAssociatedMaoLuid); // convert the String value from XML to a long value
                                       lMroAssociatedMaoLuid = LMroAssociatedMaoLuid; // now the value can be used to get an MPO from the repository
		                               DEBUG.log("Associated MAO LUID was found: "+sMroAssociatedMaoLuid);
		                            }
	                             
                                    //------ Now Get the 'profilelist' into a List from XML ------

                               	  DEBUG.log("Getting 'profilelist' from CIMOMMRO XML...");
	    	                  Element element_profilelist = element_managementpath.getChild(STRING_profilelist);
	    	            	  if(element_profilelist != null)
	    	            	  {
	    	            		    // getChildren() with no name returns every child element, so
	    	            		    // any child of profilelist counts as a profile name, whatever
	    	            		    // its tag.
	    	            		    listElementProfileList = element_profilelist.getChildren();
		 	    	                    if(listElementProfileList.size() > 0) // if there are 'profilename' Elements under 'profilelist' 
		    	            	         {
                                            // Clearing before refilling keeps profiles read for an
                                            // earlier management path out of this one.
                                            listProfileList.clear(); // clear out the arraylist to ensure it is empty before adding items to it
                                            for(int profileIndex=0; profileIndex<listElementProfileList.size(); profileIndex++)
                                    	    {
                                               Element element_profilename = (Element)listElementProfileList.get(profileIndex); // Use get() to get the next Element from the list
	                                           sProfileName = element_profilename.getText();
	                                           listProfileList.add(sProfileName); // add the 'profilename' to the 'ProfileList'
                                               DEBUG.log("'profilename' = "+sProfileName);
                                            }
	                                 }
	                                 else
	                                 {
                                        DEBUG.log("No 'profilelist' found.");
	                                 }
	                             }
	                             else
	                             {
                                     DEBUG.log("No 'profilelist' found.");
	                             }

	                             // add starts from a new, empty CIMOMMRO, while modify fetches the
	                             // existing object by the LUID from the XML. The fetch and its
	                             // cast sit inside the try, so a failed cast is caught by the
	                             // general handler.
	                             boolean bGotMroOK = false; // flag to control whether the modify succeeded in getting a CIMOMMRO
                                    // 'add' creates a new object for the MRO Element data; 'modify' fetches the existing one
                                    if(sOperation.matches(STRING_add)) // if 'add' operation (otherwise might be 'modify')
                                    {
                                       DEBUG.log("Creating a new CIMOMMRO object to Add to repository...");
		                             objCIMOMMRO = new CIMOMMRO();
                                    }
                                    else if(sOperation.matches(STRING_modify)) // else if 'modify' operation
                                    {
                                        DEBUG.log("Getting the specified CIMOMMRO object from the repository to Modify...");
                                      
                                      try {
                                        DEBUG.log("Calling: myMpoClient.getMaoByLuid("+sMpoLuid+")...");
                                        objCIMOMMRO = (CIMOMMRO)myMpoClient.getMaoByLuid(lMpoLuid);
                                        DEBUG.log("Called: myMpoClient.getMaoByLuid() - OK");
                                        bGotMroOK = true;
                                       } catch (MxInvalidTransactionException e) {
                                        DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
                                       } catch (MxFailedAuthenticationException e) {
                                        DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
                                       } catch (MxUndefinedMpoException e) {
                                        DEBUG.log("*** EXCEPTION - MxUndefinedMpoException - this is a MRO subclass that references a non-existant MAO ***");
                                    } catch (Exception e) {
                                        DEBUG.log("*** EXCEPTION WHILE TRYING TO GET ASSOCIATED MAO ***");
                                    }
                                    }
                                    
                                    if ( sOperation.matches(STRING_modify) && bGotMroOK == false ) // if modify operation and did not successfully get an MRO to modify
                                     {
                                       DEBUG.log("*** ERROR - WE COULD NOT GET SPECIFIED MRO TO MODIFY. MRO LUID="+sMpoLuid+" ***");
		                             }
                                    
                                    DEBUG.log("Set CIMOMMRO version value: "+sMpoVersion);
                                    // sMpoVersion is the raw mpoversion attribute and is null when
                                    // the element has none; it is set on both added and modified
                                    // MROs.
                                    objCIMOMMRO.setVersion(sMpoVersion); 	// set the MPO version from the XML value
                                    
                                    // set the following if doing an 'add' or modify operation
                                     
                                      DEBUG.log("Set CIMOMMRO namespace value: "+sMroNameSpace);
                                      objCIMOMMRO.setNameSpace(sMroNameSpace); 	                	                //	String nameSpace
                                      DEBUG.log("Set CIMOMMRO cimcspath value: "+sMroCimCSpath);
                                      objCIMOMMRO.setCimCSPath(sMroCimCSpath); 	                	        //	String cimCSPath

		                                // The profile list is replaced only when the XML supplied
		                                // at least one profile child; otherwise the object's
		                                // current list is left as it is.
		                                if(listElementProfileList != null && listElementProfileList.size() > 0) // if there are 'profilename' Elements under 'profilelist' 
		    	            	    	   {
                                                 DEBUG.log("Set CIMOMMRO profile list:");
                                                       
                                                 for(int j=0; j<listProfileList.size(); j++)
                                                       {
                                                           DEBUG.log(" ProfileName= "+listProfileList.get(j));
                                                       }

                                                  objCIMOMMRO.setProfileList(listProfileList); 	// profileList of type = List
                                                  DEBUG.log("Set CIMOMMRO profile list - OK");
                                                }

                                      DEBUG.log("Set CIMOMMRO associatedmaoluid value: "+sMroAssociatedMaoLuid);
                                      objCIMOMMRO.setLUID(lMroAssociatedMaoLuid); 							            //	long lUID
                                                      
                                       DEBUG.log("Set CIMOMMRO node GUID: "+nodeGUID);
                                       // Unlike the MAO path, an MRO gets the node GUID on modify
                                       // as well as on add, tying it to the node being read.
                                       objCIMOMMRO.setNodeGUID(nodeGUID); 		            //	MxGUID nodeGUID
                        
                                       // The associated MAO is fetched by its LUID and attached
                                       // with setMao. The MRO is persisted only when both steps
                                       // succeed; otherwise the failure is logged and this MRO is
                                       // skipped.
                                       try {
                                         DEBUG.log("Calling: myMpoClient.getMaoByLuid("+sMroAssociatedMaoLuid+")...");
			                            objCIMOMMAO = (CIMOMMAO)myMpoClient.getMaoByLuid(lMroAssociatedMaoLuid);
                                        DEBUG.log("Called: myMpoClient.getMaoByLuid() - OK");
                                        bGotAssociatedMaoOK = true;
                                        } catch (MxInvalidTransactionException e) {           
                                        DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
                                       } catch (MxFailedAuthenticationException e) {
                                        DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
                                       } catch (MxUndefinedMpoException e) {
                                       		DEBUG.log("*** EXCEPTION - MxUndefinedMpoException - this is a MRO subclass that references a non-existant MAO ***");
                                    	} catch (Exception e) {
                                        DEBUG.log("*** EXCEPTION WHILE TRYING TO GET ASSOCIATED MAO ***");
                                    }

                                    if(bGotAssociatedMaoOK) // if the MAO was found by the getMaoByLuid() call
                                    {
		                                DEBUG.log("Attempting to set the MAO on the MRO...");

		                                try {
                                        DEBUG.log("Calling: objCIMOMMRO.setMao(objCIMOMMAO)");
                                        objCIMOMMRO.setMao(objCIMOMMAO); 								        // CIMOMMAO mao
                                        DEBUG.log("Called: objCIMOMMRO.setMao() - OK");
                                        bSetAssociatedMaoOK = true;
			                            } catch (Exception e) {
                                        DEBUG.log("*** EXCEPTION WHILE TRYING TO SET ASSOCIATED MAO ON MRO ***");
		                               }
		                           }
		            	           else
		            	           {
		              			   DEBUG.log(" *** ERROR - Could not get MAO - May not exist - LUID="+sMroAssociatedMaoLuid+" ***");
		            	           }
                                     
                                      if(bGotAssociatedMaoOK && bSetAssociatedMaoOK) // if the MAO was found AND setMao() put the MAO on the MRO in memory
                                      {
                                         DEBUG.log("Preparing to "+sOperation+" CIMOMMRO object...");
                                         
		           	                    // Exactly one of add or modify runs, chosen by sOperation.
		           	                    // Each repository exception type is caught and logged
		           	                    // separately, so a failed save stops neither the later
		           	                    // management paths nor the return of the node.
		           	                    try {
		           	                        if(sOperation.matches(STRING_add))
                                            {
                                               DEBUG.log("Calling: myMpoClient.addMpo(CIMOMMRO object)");
                                               myMpoClient.addMpo(objCIMOMMRO); // Adds a new ManagementPathObject
                                               DEBUG.log("Added CIMOMMRO object - OK - No Exceptions");
		           	                        }
		           	                        if(sOperation.matches(STRING_modify))
                                            {
                                              DEBUG.log("Calling: myMpoClient.modifyMpo(CIMOMMRO object)");
                                              myMpoClient.modifyMpo(objCIMOMMRO); // Modifies an exsisting ManagementPathObject
                                              DEBUG.log("Modified CIMOMMRO object - OK - No Exceptions");
		           	                        }
		           	                    }	
		           	                       catch (MxInvalidTransactionException e) {           
                                               DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
               	                       } catch (MxFailedAuthenticationException e) {
                                           DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
               	                       } catch (MxUndefinedMpoException e) {
                                           DEBUG.log("*** EXCEPTION - MxUndefinedMpoException - this is a MRO subclass that references a non-existant MAO ***");
   		                       } catch (MxMpoPersistenceException e) {
                                           DEBUG.log("*** EXCEPTION - MxMpoPersistenceException - there is a database error saving the mpo ***");
   		                       } catch (MxInvalidMpoOperationException e) {
                                           DEBUG.log("*** EXCEPTION - MxInvalidMpoOperationException - the MPO is a ManagementRouteObject that does not have a valid ManagementAgentObject set ***");
   		                       } catch (MxDuplicateMpoException e) {
                                           DEBUG.log("*** EXCEPTION - MxDuplicateMpoException - the GUID or object ID is set before being called ***");
   		                       } catch (MxInvalidMpoException e) {
                                           DEBUG.log("*** EXCEPTION - MxInvalidMpoException - the MPO does not have enough data to be persisted (eg no node, etc.) ***");
   		                       } catch (MxUndefinedNodeException e) {
                                           DEBUG.log("*** EXCEPTION - MxUndefinedNodeException - the node assocated with this Mpo does not exist ***");
   		                       } catch (Exception e) {
                                           DEBUG.log("*** EXCEPTION - General Exception ***");
               	                       }
                                      }
                                    } // end of MRO section 
                                        
		            	           // A MAO element is processed only when its maotype attribute is
		            	           // one of the four values tested here, each an exact,
		            	           // case-sensitive match. Any other type is logged and skipped.
		            	           if(sMpoType.matches(STRING_mao)) // if this is a MAO
		            	           {
		            	        	   DEBUG.log("Preparing to ("+sOperation+") an MAO...");
		            	        	   
		            	        	   if(sMaoType.matches("WBEM_CIMOM") || sMaoType.matches("WMI_MAPPER") || sMaoType.matches("SNMP_PROXY") || sMaoType.matches("SSH_PROXY") ) // only support these MAO types
		            	        	   {
		            	        		    DEBUG.log("MAO type is "+sMaoType);
				                        
							             	DEBUG.log("Extracting data from CIMOMMAO XML...");  	    	                  
					            	        
							            	// Proxy Type
								    		Element element_proxytype = element_managementpath.getChild(STRING_proxytype);
							 	    	    // Each agent field comes from the child element of the
							 	    	    // same name. The proxytype text, not the maotype
							 	    	    // attribute, is what later becomes the MAO type.
							 	    	    if(element_proxytype != null)
							    	    	{
							         	        sMaoProxyType = element_proxytype.getText();
								            	DEBUG.log("Getting 'proxy type' from CIMOMMAO XML: "+sMaoProxyType);
					    	                }
	                         
	                    	                  // portnumber
		            	        				   Element element_portnumber = element_managementpath.getChild(STRING_portnumber);
				 	    	                  if(element_portnumber != null)
				    	            	      {
				            	         	   sMaoPortNumber = element_portnumber.getText();
		                                  DEBUG.log("Getting 'port number' from CIMOMMAO XML: "+sMaoPortNumber);
				                           }

		                                    // ipaddress
					            	   Element element_ipaddress = element_managementpath.getChild(STRING_ipaddress);
				 	    	                  if(element_ipaddress != null)
				    	            	      {
					            	        	 sMaoIpAddress = element_ipaddress.getText();
					            	        	 DEBUG.log("Getting 'ip address' from CIMOMMAO XML: "+sMaoIpAddress);
				                           }
	                                        
			                                // protocol
		            		           Element element_protocol = element_managementpath.getChild(STRING_protocol);
				 	    	                      if(element_protocol != null)
				    	            	              {
			        	                     	   sMaoProtocol = element_protocol.getText();
					            	        	DEBUG.log("Getting 'protocol' from CIMOMMAO XML: "+sMaoProtocol);
				                           }

			            	                  // interopnamespace
		  	    	          		                 Element element_interopnamespace = element_managementpath.getChild(STRING_interopnamespace);
				 	    	                      if(element_interopnamespace != null)
				    	            	          {
			            	                  	sMaoInteropNamespace = element_interopnamespace.getText();
					            	        	DEBUG.log("Getting 'interopnamespace' from CIMOMMAO XML: "+sMaoInteropNamespace);
				                               }
	                                        
					    	        	// PROFILE LIST

		                               	  DEBUG.log("Getting 'profilelist' from CIMOMMAO XML...");
			    	                  // MAO profiles are read the same way as MRO profiles and use
			    	                  // the same listProfileList instance.
			    	                  Element element_profilelist = element_managementpath.getChild(STRING_profilelist);
			    	            	  if(element_profilelist != null)
			    	            	  {
			    	            		    listElementProfileList = element_profilelist.getChildren();
				 	    	                    if(listElementProfileList.size() > 0) // if there are 'profilename' Elements under 'profilelist' 
				    	            	         {
	                                            listProfileList.clear(); // clear out the arraylist to ensure it is empty before adding items to it
						    	        		for(int profileIndex=0; profileIndex<listElementProfileList.size(); profileIndex++)
	                                    	    {
	                                               Element element_profilename = (Element)listElementProfileList.get(profileIndex); // Use get() to get the next Element from the list
		                                           sProfileName = element_profilename.getText();
		                                           listProfileList.add(sProfileName); // add the 'profilename' to the 'ProfileList'
		                                           DEBUG.log("'profilename' = "+sProfileName);
	                                            }
				    	        	    }
		                                 else
		                                 {
	                                          DEBUG.log("No 'profilelist' found.");
		                                 }
		                             }
		                             else
		                             {
	                                     DEBUG.log("No 'profilelist' found.");
		                             }
		                             // END OF PROFILE LIST  				            	        							            	        	   
					    	        
	    	           	        	  // FUNCTIONAL PROFILE LIST

		                               	  DEBUG.log("Getting 'functionalprofilelist' from CIMOMMAO XML...");
	                              Element element_functionalprofilelist = element_managementpath.getChild(STRING_functionalprofilelist);
	    	            	  if(element_functionalprofilelist != null)
	    	            	  {
		    	            		    // Functional profiles follow the same rules as profiles
		    	            		    // but use their own list, so the two stay separate.
		    	            		    listElementFunctionalProfileList = element_functionalprofilelist.getChildren();
			 	    	                    if(listElementFunctionalProfileList.size() > 0) // if there are 'profilename' Elements under 'functionalprofilelist' 
			    	            	         {
									    	        		listFunctionalProfileList.clear(); // clear out the arraylist to ensure it is empty before adding items to it
									    	        		for(int profileIndex=0; profileIndex<listElementFunctionalProfileList.size(); profileIndex++)
	                                    	         {
	                                               Element element_functionalprofilename = (Element)listElementFunctionalProfileList.get(profileIndex); // Use get() to get the next Element from the list
		                                           sProfileName = element_functionalprofilename.getText();
		                                           listFunctionalProfileList.add(sProfileName); // add the 'profilename' to the 'FunctionalProfileList'
		                                           DEBUG.log("'profilename' = "+sProfileName);
	                                       		}
			    	           	        	}
		                                 else
		                                 {
	                                          DEBUG.log("No 'functional profilelist' found.");
		                                 }
		                             }
		                             else
		                             {
	                                     DEBUG.log("No 'functional profilelist' found.");
		                             }
							            	    	                	                  
						    	    // END OF FUNCTIONAL PROFILE LIST	

	                                CIMOMMAO objCIMOMMAO = null;
	                                
                                    // As for MROs, add creates an empty CIMOMMAO and modify
                                    // fetches the existing one by the XML LUID, with the cast
                                    // inside the try.
                                    boolean bGotMaoOK = false; // flag to control whether the modify succeeded in getting a CIMOMMAO

			                                    // 'add' creates a new object for the MAO Element data; 'modify' fetches the existing one
			                        			if(sOperation.matches(STRING_add)) // if 'add' operation (otherwise might be 'modify')
			                        			{
			                        				DEBUG.log("Creating a new CIMOMMAO object to Add to repository...");
			                        				objCIMOMMAO = new CIMOMMAO();
			                        			}
			                        			else if(sOperation.matches(STRING_modify)) // else if 'modify' operation
			                        			{
			                        				DEBUG.log("Getting the specified CIMOMMAO object from the repository to Modify...");
			                        			  
			                        			  try {
			                        				DEBUG.log("Calling: myMpoClient.getMaoByLuid("+sMpoLuid+")...");
			                        	            objCIMOMMAO = (CIMOMMAO)myMpoClient.getMaoByLuid(lMpoLuid);
			                        	            DEBUG.log("Called: myMpoClient.getMaoByLuid() - OK");
			                        	            bGotMaoOK = true;
			                        	           } catch (MxInvalidTransactionException e) {
			                        	            DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
			                        	           } catch (MxFailedAuthenticationException e) {
			                        	            DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
			                        	           } catch (MxUndefinedMpoException e) {
			                        	            DEBUG.log("*** EXCEPTION - MxUndefinedMpoException - this is a MRO subclass that references a non-existant MAO ***");
			                        	        } catch (Exception e) {
			                        	            DEBUG.log("*** EXCEPTION WHILE TRYING TO GET ASSOCIATED MAO ***");
			                        	        }
			                        			}
			                        			
			                        			if ( sOperation.matches(STRING_modify) && bGotMaoOK == false ) // if modify operation and did not successfully get an MAO to modify
			                        			 {
			                        				DEBUG.log("*** ERROR - WE COULD NOT GET SPECIFIED MAO TO MODIFY. MAO LUID="+sMpoLuid+" ***");
			                                 }
			                        			
												    DEBUG.log("Set CIMOMMAO version value: "+sMpoVersion);
												    objCIMOMMAO.setVersion(sMpoVersion); 	// set the MPO version from the XML value
			                        			
	                                                DEBUG.log("Set CIMOMMAO proxy type: "+sMaoProxyType);
	                                              // setMaoType receives the proxytype text. In XML
	                                              // written by createObjectElement, proxytype and
	                                              // maotype hold the same value, so a round trip keeps
	                                              // the type.
	                                              objCIMOMMAO.setMaoType(sMaoProxyType);			     //	String maoType

					    	                  DEBUG.log("Set CIMOMMAO port number: "+sMaoPortNumber);
					    	                  // The port text is parsed with new Integer(String):
					    	                  // "1234" gives 1234. Empty or non-numeric text
					    	                  // throws NumberFormatException outside any try block
					    	                  // and ends the method.
					    	                  Integer IMaoPortNumber = new Integer(sMaoPortNumber); // create Integer object / wrapper class for the int
                                                objCIMOMMAO.setPortNumber(IMaoPortNumber); // public void setPortNumber(Integer portNumber)
	                                        
	                                                  DEBUG.log("Set CIMOMMAO ip address: "+sMaoIpAddress);		                
	                                                  objCIMOMMAO.setIPAddress(sMaoIpAddress); 	            //	String addrString
	    	                                              DEBUG.log("Set CIMOMMAO protocol: "+sMaoProtocol);
				                        	              objCIMOMMAO.setProtocol(sMaoProtocol); 					            //	String protocol
					    	                          
                                                          DEBUG.log("Set CIMOMMAO interop namespace: "+sMaoInteropNamespace);
					    	                          objCIMOMMAO.setInteropNameSpace(sMaoInteropNamespace);

	                                      // As for MROs, each list is replaced only when the XML
	                                      // held at least one entry for it.
	                                      if(listElementProfileList != null && listElementProfileList.size() > 0) // if there are 'profilename' Elements under 'profilelist' 
		    	            	    	   {
                                                 DEBUG.log("Set CIMOMMAO profile list:");
                                                       
                                                 for(int j=0; j<listProfileList.size(); j++)
                                                       {
                                                           DEBUG.log(" ProfileName= "+listProfileList.get(j));
                                                       }

                                                  objCIMOMMAO.setProfileList(listProfileList); 	// profileList of type = List
                                                  DEBUG.log("Set CIMOMMAO profile list - OK");
                                       }
	                                                                     	                            
	                                   // set functional profile list
	                                   if(listElementFunctionalProfileList != null && listElementFunctionalProfileList.size() > 0) // if there are 'profilename' Elements under 'functionalprofilelist' 
		    	            	    	   {
                                                 DEBUG.log("Set CIMOMMAO functional profile list:");
                                                       
                                                 for(int j=0; j<listFunctionalProfileList.size(); j++)
                                                       {
                                                           DEBUG.log(" ProfileName= "+listFunctionalProfileList.get(j));
                                                       }

                                                  objCIMOMMAO.setFunctionalProfileList(listFunctionalProfileList); 	// functionalProfileList of type = List
                                                  DEBUG.log("Set CIMOMMAO profile list - OK");
                                       }
					    	                          
	                                   // The node GUID is set only on a new MAO; a modified MAO
	                                   // keeps the node it already belongs to.
	                                   if(sOperation.matches(STRING_add)) // set the following if doing an 'add' operation
	                                      {
	                                        DEBUG.log("Set CIMOMMAO node GUID: "+nodeGUID);
                                            objCIMOMMAO.setNodeGUID(nodeGUID); 		            //	MxGUID nodeGUID
	                                   }
                                   DEBUG.log("Preparing to "+sOperation+" MAO...");
			                        	                                                 
			                        		              // Persistence failures are logged by type and
			                        		              // swallowed, so the loop moves on to the next
			                        		              // management path.
			                        		              try {
			                        		                  if(sOperation.matches(STRING_add))
		 	                                                        {
		                                                               DEBUG.log("Calling: myMpoClient.addMpo(CIMOMMAO object)");
		                                                               myMpoClient.addMpo(objCIMOMMAO); // Adds a new ManagementPathObject
		                                                               DEBUG.log("Added CIMOMMAO object - OK - No Exceptions");
                                                            }
                                                         if(sOperation.matches(STRING_modify))
                                                            {                                                            
		                                                       DEBUG.log("Calling: myMpoClient.modifyMpo(CIMOMMAO object)");
		                                                    myMpoClient.modifyMpo(objCIMOMMAO); // Modifies an exsisting ManagementPathObject
		                                                    DEBUG.log("Modified CIMOMMAO object - OK - No Exceptions");
                                        }
			                        		               }	
			                                   	   catch (MxInvalidTransactionException e) {           
			                                           DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
			                   	                       } catch (MxFailedAuthenticationException e) {
			                                       DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
			                   	                       } catch (MxUndefinedMpoException e) {
			                                       DEBUG.log("*** EXCEPTION - MxUndefinedMpoException - this is a MRO subclass that references a non-existant MAO ***");
			   		                       } catch (MxMpoPersistenceException e) {
			                                       DEBUG.log("*** EXCEPTION - MxMpoPersistenceException - there is a database error saving the mpo ***");
			   		                       } catch (MxInvalidMpoOperationException e) {
			                                       DEBUG.log("*** EXCEPTION - MxInvalidMpoOperationException - the MPO is a ManagementRouteObject that does not have a valid ManagementAgentObject set ***");
			   		                       } catch (MxDuplicateMpoException e) {
			                                       DEBUG.log("*** EXCEPTION - MxDuplicateMpoException - the GUID or object ID is set before being called ***");
			   		                       } catch (MxInvalidMpoException e) {
			                                       DEBUG.log("*** EXCEPTION - MxInvalidMpoException - the MPO does not have enough data to be persisted (eg no node, etc.) ***");
			   		                       } catch (MxUndefinedNodeException e) {
			                                       DEBUG.log("*** EXCEPTION - MxUndefinedNodeException - the node assocated with this Mpo does not exist ***");
			   		                       } catch (Exception e) {
			                                       DEBUG.log("*** EXCEPTION - General Exception ***");
			                   	                       }
				            	    	 }
	        		                                   else // Unsupported MAO type in XML
	                        		                       {
				            	    	        	   DEBUG.log("*** ERROR *** This MAO is not a CIMOM type and is not supported: "+sMaoType);
	                        		                       }
		                    	           } // end of MAO section 
		                    	        }
	            	           } // end of XML MPO for loop
                          } // end of if there are XML MPO elements
		                      DEBUG.log("----------------- END: Add/Modify MPO section -----------------");
                          } // end of if not null XML MPO section
		              else
		              {
		                      DEBUG.log("NOT Found: <"+STRING_managementpathlist+"> Element - this is OK");
		              }
                      
		                      // With the prune option, MPOs of this node that the XML omits are removed from the repository.
		                      // If the XML has no <managementpath> elements at all, all MPOs of this node are removed.
                      
		    	          if(myCliPruneOption == true) // if remove (i.e. -p = prune) option was entered
		                      {
					    			 // Pruning runs after the add/modify pass and only under
					    			 // modify without add. It reads the XML's management paths
					    			 // again and removes from the repository each of the node's
					    			 // MPOs whose LUID text is not listed there.
					    			 boolean bSomeMPOsFoundInXML = false;
					    			 boolean bSomeMPOsFoundInMPOlist = false;
					    			 int iListManagementPathSize = 0;
					    			 List listManagementPath = null;
					    			 int iManagingType = 0;
                                     CIMOMMRO mpoCIMOMMRO = null; // need to declare here BEFORE the loop so value is not lost between loops
                                     // Each holds the last MPO of its type seen in the loop.
                                     // Removal picks the variable that matches the current MPO's
                                     // managing type, which was assigned in the same iteration, so
                                     // the MPO removed is always the current one.
                                     CIMOMMAO mpoCIMOMMAO = null;

                		            DEBUG.log("----------------- BEGIN: Remove (-p = prune) MPO section -----------------");
                                DEBUG.log("Checking for: <"+STRING_managementpathlist+"> Element...");

		                            // A missing managementpath-list and an empty one are treated
		                            // alike: both lead to removal of every MPO of the node.
		                            element_managementpathlist = objectElement.getChild(STRING_managementpathlist);
		                            if(element_managementpathlist != null) // if this node has an MPO section in the XML
		                            {
						    			 
                                     DEBUG.log("Found: <"+STRING_managementpathlist+"> Element...");
		                               DEBUG.log("Checking for: <"+STRING_managementpath+"> Elements...");
                  
		                               listManagementPath = element_managementpathlist.getChildren(STRING_managementpath);          	         
		                               iListManagementPathSize = listManagementPath.size();
                                     DEBUG.log("Total <"+ STRING_managementpath+"> Elements= "+ iListManagementPathSize );
                  
		                               if(iListManagementPathSize == 0) // no <managementpath> Elements exist in the XML for this node
			    						   {
	                     							DEBUG.log("No MPOs found in the XML - will remove any/all MPOs associated with this node.");
			    						   }
		                               else // one or more  <managementpath> Elements exist in the XML for this node
			    						   {
		                     							DEBUG.log("One or more MPOs found in the XML - will remove those MPOs omitted from the XML.");
			    							bSomeMPOsFoundInXML = true;			    						
			    						   }			    					
							    	 }
						    		else
						    		{
								    	DEBUG.log("No MPOs found in the XML - will remove any/all MPOs associated with this node.");			    			
							    	}
						    	
						    	// With no management paths in the XML, the whole set is removed in
						    	// one call instead of comparing LUIDs.
						    	if(bSomeMPOsFoundInXML == false) // no MPOs found in the XML
			    						{
				    						 DEBUG.log("No MPOs found in XML - Will Remove all MPOs from this node!");

	                                        try 
									    	{
	                                           DEBUG.log("Calling: myMpoClient.removeAllManagementPathsForANode("+nodeGUID.toString()+")");
	                                           myMpoClient.removeAllManagementPathsForANode(nodeGUID); // removes all MPOs for this node
	                                           DEBUG.log("Called OK: myMpoClient.removeAllManagementPathsForANode()");
									    	}
									    	catch (MxInvalidTransactionException e)
					                        {           
								             DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
					                        } 
									    	catch (MxFailedAuthenticationException e) 
					                        {
									             DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
					                        } 
									        catch (MxMpoPersistenceException e) 
											{
									             DEBUG.log("*** EXCEPTION - MxMpoPersistenceException - there is a database error saving the mpo ***");
										    } 
									    	catch (MxUndefinedNodeException e) 
											{
									             DEBUG.log("*** EXCEPTION - MxUndefinedNodeException - the node assocated with this Mpo does not exist ***");
										    } 
									        catch (Exception e) 
											{
									             DEBUG.log("*** EXCEPTION - General Exception ***");
					                                                    }
									    	
								    }
								    else // MPOs were found in XML (i.e. one or more <managementpath> Elements exist in the XML for this node)
								    {
				    				 
					    		        try {
						        				DEBUG.log("Getting the MPO list for this node - nodeGUID= "+nodeGUID.toString());
						        				nodeMPOlist = myMpoClient.getListofManagementPaths(nodeGUID);
						        				DEBUG.log("Got the MPO list for this node - OK");
		                                            
						        			  if(nodeMPOlist.isEmpty()) // if there are no MPOs associated with this node in the repository (i.e. the list is empty)
						        			  {
		                                	 		DEBUG.log("THERE ARE NO MPOs ASSOCIATED WITH THIS NODE! Thus none to remove.");
						        		  }
		                                      else // MPOs were found in the repository for this node
						        		  {
					    					 iNodeMPOlistSize = nodeMPOlist.size();
		                                             Integer INodeMPOlistSize = new Integer(iNodeMPOlistSize);
		                                             String sNodeMPOlistSize = INodeMPOlistSize.toString();
		                                             DEBUG.log("FOUND MPO(s) FOR THIS NODE! MPOlist size= "+sNodeMPOlistSize);
		                                                   
						        			 bSomeMPOsFoundInMPOlist = true;
						        		  }
						        		} 
						        		catch (Exception e) 
					            		  	  {DEBUG.log("*** EXCEPTION WHILE TRYING TO GET MPO LIST ***");} 
					    		            
							  // Listing failures above are only logged; the comparison loop runs
							  // only when iNodeMPOlistSize is positive.
							  if(iNodeMPOlistSize > 0) // if there are MPOs associated with the node, check each one against the XML
							  {
							
                                  long lMpoLuidFromNextMpoInList = 0; //return type of getLUID() method
                                  long lMpoLuidFromXML = 0;
                                  String sMpoLuidFromNextMpoInList = "";
                                  String sMpoLuidFromXML = "";
                                  String sMaoLuidFromXML = "";
                                  String sMroLuidFromXML = "";
                                  boolean bNextMpoInListNeedsToBeRemoved = false;
							      boolean bMpoLuidFromXMLExists = false;
                           	      Element element_maoluid = null;
		                                  
		                  int iCounter = 0;
		                  
		                  // Each repository MPO starts marked for removal and is kept only if some
		                  // XML management path carries the same LUID text. Repository LUIDs 10
		                  // and 11 against XML LUIDs 10 and 12 keep 10 and remove 11; 12, absent
		                  // from the repository, has no effect here.
		                  for(int iNdx=0; iNdx<iNodeMPOlistSize; iNdx++)
		                  {
		                	  bNextMpoInListNeedsToBeRemoved = true; // set flag to TRUE for subsequent code below
                            	   
                            	   DEBUG.log("("+iCounter++ +") Get Next MPO from MPO list...");
                            	   ManagementPathObject mpo = (ManagementPathObject) nodeMPOlist.get(iNdx);
                            	   DEBUG.log("Get Next MPO's LUID...");
                            	   lMpoLuidFromNextMpoInList = mpo.getLUID(); // return type = long
                            	   Long LMpoLuidFromNextMpoInList = new Long(lMpoLuidFromNextMpoInList); // create object wrapper that holds the long
                            	   sMpoLuidFromNextMpoInList = LMpoLuidFromNextMpoInList.toString(); // convert the Long to a String so we can do a String compare later
                            	   DEBUG.log("  Next MPO LUID from list= "+sMpoLuidFromNextMpoInList);
                            	   
                            	   DEBUG.log("Get Next MPO's Managing Type...");
                            	   iManagingType = mpo.getManagingType();
                            	   if(iManagingType == ManagementPathObject.MPO_MANAGE_TYPE_MANAGING) // i.e. MRO (also referred to as 'management route object')
                            	   {
                            		   DEBUG.log("Next MPO Managing Type is: MRO");
                            		   mpoCIMOMMRO = (CIMOMMRO)nodeMPOlist.get(iNdx);
                            	   }
                            	   else if(iManagingType == ManagementPathObject.MPO_MANAGE_TYPE_HOSTED_ON) // i.e. MAO (also referred to as 'management agent object')
                            	   {
                            		   DEBUG.log("Next MPO Managing Type is: MAO");
                            		   mpoCIMOMMAO = (CIMOMMAO)nodeMPOlist.get(iNdx);
                            	   }
                            	   
	                        bNextMpoInListNeedsToBeRemoved = true; // set flag TRUE for subsequent code below
                            	   
                            	   // The inner scan stops at the first matching XML element
                            	   // because the loop condition tests the removal flag.
                            	   for(int i=0; i<iListManagementPathSize && bNextMpoInListNeedsToBeRemoved == true; i++)
	                        {
                            		   DEBUG.log("  ("+i+") Getting next <managmentpath> Element from XML...");
                            		   element_managementpath = (Element)listManagementPath.get(i);

	                    	          // get the MPO Type from the XML e.g. is it a MAO or an MRO?
	                    	          sMpoType = element_managementpath.getAttributeValue(STRING_mpotype);
                    	              DEBUG.log("  Attribute '"+STRING_mpotype+"' = "+sMpoType);
                    	              
                    	              bMpoLuidFromXMLExists = false; // set as false until verified
                    	              
                    	              if(sMpoType.matches(STRING_mao)) // if this is a MAO
                    	              {
                    	            	  DEBUG.log("  Checking for MAO LUID Element...");
                    	            	  element_maoluid = element_managementpath.getChild(STRING_maoluid);
                    	            	  if(element_maoluid != null) // MAO LUID found
                    	            	  {
	                            			  sMaoLuidFromXML = element_maoluid.getText();
	                            			  if(sMaoLuidFromXML != null)
	                            			  {
	                            				  bMpoLuidFromXMLExists = true; // set flag
	                            				  sMpoLuidFromXML = sMaoLuidFromXML;
	                            				  Long LMpoLuid = new Long(sMpoLuidFromXML); // convert the LUID from a String to a long
	                            				  // The parsed long values play no part in the
	                            				  // comparison below; only the LUID strings decide
	                            				  // removal.
	                            				  lMpoLuidFromXML = LMpoLuid;
	                            				  DEBUG.log("  MAO LUID was found: "+sMaoLuidFromXML);
	                            			  }
	                        			  }
	                        			  else
	                        			  {
	                        				  DEBUG.log("  MAO LUID was NOT found.");
	                        			  }
		                    	      }
                    	                    	          
                    	              if(sMpoType.matches(STRING_mro)) // if this is an MRO
                    	              {
			    				  DEBUG.log("  Checking for MRO LUID Element...");
                    	            	  Element element_mroluid = element_managementpath.getChild(STRING_mroluid);
		                        			  if(element_mroluid != null) // MRO LUID found
		                        			  {
		                            			  sMroLuidFromXML = element_mroluid.getText();
		                            			  if(sMroLuidFromXML != null)
		                            			  {
		                            				  bMpoLuidFromXMLExists = true; // set flag
		                            				  sMpoLuidFromXML = sMroLuidFromXML;
		                            				  Long LMpoLuid = new Long(sMpoLuidFromXML); // convert the LUID from a String to a long
		                            				  lMpoLuid = LMpoLuid;
		                            				  DEBUG.log("  MRO LUID was found: "+sMroLuidFromXML);
		                            			  }
		                        			  }
		                        			  else
		                        			  {
		                        				  DEBUG.log("  MRO LUID was NOT found.");
		                        			  }
                    	             }
                    	            
		                                    DEBUG.log("  Current MPO LUID from XML= "+sMpoLuidFromXML);
		                                    DEBUG.log("    Next MPO LUID from list= "+ sMpoLuidFromNextMpoInList);
		                                    
                                            // The comparison is on text: the repository LUID's
                                            // decimal form against the XML text, ignoring case. An
                                            // XML value of 042 therefore does not protect the MPO
                                            // with LUID 42.
                                            if ( sMpoLuidFromNextMpoInList.equalsIgnoreCase(sMpoLuidFromXML) ) // check if the LUIDs match
                            			{
                            		           bNextMpoInListNeedsToBeRemoved = false; // the current MPO exists in the XML, so it must not be removed from the repository 
                        		            DEBUG.log("  Match found! - Will not remove this MPO! ");
                                    }
								    }//end of for each <managementpath> Element in the XML

		                  	if(bNextMpoInListNeedsToBeRemoved == true) // no matching LUID was found in the XML
 					    	           {                                
                                    DEBUG.log("Removing this MPO from node: LUID= "+ sMpoLuidFromNextMpoInList);
		                        try 
                                    {
		                            // Only MROs and MAOs are removed; an MPO of any other managing
		                            // type stays even when it is unmatched.
		                            if(iManagingType == ManagementPathObject.MPO_MANAGE_TYPE_MANAGING) // this is an MRO
		                            {
                                    	DEBUG.log("Removing an MRO - LUID= "+ sMpoLuidFromNextMpoInList);
			                            DEBUG.log("Calling: myMpoClient.removeMpo(mpoCIMOMMRO, true)");
			                            myMpoClient.removeMpo(mpoCIMOMMRO, true); // Remove an existing mpo and update its associated objects.
			                            DEBUG.log("Called: myMpoClient.removeMpo() - OK");
		                            }
                                    else if(iManagingType == ManagementPathObject.MPO_MANAGE_TYPE_HOSTED_ON) // this is an MAO
		                            {
                                    	DEBUG.log("Removing an MAO - LUID= "+ sMpoLuidFromNextMpoInList);
			                            DEBUG.log("Calling: myMpoClient.removeMpo(mpoCIMOMMAO, true)");
			                            myMpoClient.removeMpo(mpoCIMOMMAO, true); // Remove an existing mpo and update its associated objects.
			                            DEBUG.log("Called: myMpoClient.removeMpo() - OK");
		                            }
		                        } 
                                    catch (MxInvalidTransactionException e) 
		                        {           
		                            DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
                                    } 
                                    catch (MxFailedAuthenticationException e) 
                                    {
		                            DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
                                    } 
                                    catch (MxUndefinedMpoException e) 
                                    {
		                            DEBUG.log("*** EXCEPTION - MxUndefinedMpoException - this is a MRO subclass that references a non-existant MAO ***");
                                    } 
                                    catch (MxMpoPersistenceException e) 
                                    {
		                            DEBUG.log("*** EXCEPTION - MxMpoPersistenceException - there is a database error saving the mpo ***");
                                    } 
		                        catch (MxInvalidMpoOperationException e) 
                                    {
		                            DEBUG.log("*** EXCEPTION - MxInvalidMpoOperationException - the MPO is a ManagementRouteObject that does not have a valid ManagementAgentObject set ***");
                                    } 
                                    catch (Exception e) 
                                    {
		                            DEBUG.log("*** EXCEPTION - General Exception ***");
                                    }
                                   }
		                       else // sMpoLuidFromNextMpoInList matches sMpoLuidFromXML
 					    	   {
                                    DEBUG.log("NOT Removing this MPO: LUID= "+ sMpoLuidFromNextMpoInList);
                                }                                
                                    }// end of for each MPO in the MPO list
                              }  // end of if MPO list not empty
                            }
                            
                    DEBUG.log("----------------- END: Remove (-p = prune) MPO section -----------------");
		    	} // end of -p (prune) check
	       	   } // end of modify-only check
		    		else if(myCliRemoveOption==true && bNodeExist == true) // if remove (i.e. -r) option was entered AND this Node exists in the database
		    		{
                      DEBUG.log("------- BEGIN: Node '-r' option detected - Will remove any/all associated MPOs -------");
                      try 
				    	{
                        DEBUG.log("Calling: myMpoClient.removeAllManagementPathsForANode("+nodeGUID.toString()+")");
                        myMpoClient.removeAllManagementPathsForANode(nodeGUID); // removes all MPOs for this node
                        DEBUG.log("Called OK: myMpoClient.removeAllManagementPathsForANode()");
				    	}
				    	catch (MxInvalidTransactionException e)
                        {           
				             DEBUG.log("*** EXCEPTION - MxInvalidTransactionException - session manager cannot associate the transaction with a valid session ***");
                        } 
				    	catch (MxFailedAuthenticationException e) 
                        {
				             DEBUG.log("*** EXCEPTION - MxFailedAuthenticationException - session manager cannot get a signed transaction object ***");
                        } 
				        catch (MxMpoPersistenceException e) 
						{
				             DEBUG.log("*** EXCEPTION - MxMpoPersistenceException - there is a database error saving the mpo ***");
					    } 
				    	catch (MxUndefinedNodeException e) 
						{
				             DEBUG.log("*** EXCEPTION - MxUndefinedNodeException - the node assocated with this Mpo does not exist ***");
					    } 
				        catch (Exception e) 
						{
				             DEBUG.log("*** EXCEPTION - General Exception ***");
                        }

                      DEBUG.log("------- END: Node '-r' option detected -------");
			        } // end of node -r check
	       } // end of Node Already Exists in DB Repository check  	
     	   } // end of modify/remove check
     	}
         else 
         {
             DEBUG.log("*** MPO Detection for MxNode XML is Disabled ***");
         }

         DEBUG.exit(METHOD_NAME);
	        
      // The node is returned whatever happened in the repository. Nothing here undoes MPO changes
      // already made, and the returned object carries none of the MPO data read from the XML.
      return node;    
	}
   
}
