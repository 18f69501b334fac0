package com.hp.mx.security;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The SsoManager creates new SMH URLs for single integrated logon
 * to device SMHs.
 * 
 */
public class SsoManager
{
     // Constants for the SMH/UCS export attributes.
     public static final String ATTR_SSO = "sso";

     public static final String WEBAPP_ALL   = "smh-all";
     
     public static final String ATTR_SMH_ACCESS = "smh-access";
     public static final String PARAM_ASSIGN = "=";
     public static final String WEBAPP_ACCESS_ADMIN = "admin";
     public static final String WEBAPP_ACCESS_OPER  = "oper";
     public static final String WEBAPP_ACCESS_USER = "user";

     public static final int SSO_FORMAT_SMH = 1;
     public static final int SSO_FORMAT_PARTNER_BASIC = 2;
     
     static Class ssoManagerClass;
     public static DebugSubsystem ssoDebug;
     public static SsoProperty ssoPropertyFile;
     
     static
     {
    	  // The class is found by name and cached in ssoManagerClass, so the debug subsystem is
    	  // set up once when the class loads.
    	  ssoDebug = new DebugSubsystem
    	     ( ssoManagerClass == null ? ( ssoManagerClass = classForName("com.hp.mx.security.SsoManager")) : ssoManagerClass,
    	     "SSO" );
	      
	      ssoPropertyFile = SsoProperty.getDefaultPropertyFile();
     }
     
     // Static utility class; not instantiated.
     private SsoManager( ) {}
     
     public static String createXePageSsoUrl( String targetUrl, int deviceId )
     {
          DebugOutput.log( ssoDebug, 0, "[SSO] DEPRECATED METHOD CALLED: createXePageSsoUrl" );
          
          MxNode node = null;
          
          try
          {
               node = MxNodeController.getDefaultControllerNoEx().getNodeByKey( new Integer( deviceId ) );
          }
          catch ( Exception e )
          {
               DebugOutput.log( ssoDebug, 3,
                    "[SSO] Error converting device id to node: " + e );
               ssoDebug.exception(e);
          }
          finally
          {
               // Returning from finally means a failed node lookup still falls through to the node
               // overload with a null node, which then hands back targetUrl unchanged; any
               // exception thrown here is swallowed rather than propagated.
               return createCmsPageSsoUrl(targetUrl, node);
          }
     }
     
     public static String createCmsPageSsoUrl( String targetUrl, MxNode node )
     {
          return createCmsPageSsoUrl( targetUrl, node, SSO_FORMAT_SMH );
     }

     public static String createCmsPageSsoUrl( String targetUrl, int format )
     {
          return createCmsPageSsoUrl( targetUrl, format, null );
     }

     public static String createCmsPageSsoUrl( String targetUrl, int ssoFormat, String ssoAppKey )
     {
    	  // Get the url and node.
    	  SsoUrlNodeResolver resolver = new SsoUrlNodeResolver( targetUrl );
    	  MxNode targetNode = resolver.getNode();
    	  targetUrl = resolver.getUrl();
    	  
    	  // Call the overload with these more specific arguments.
    	  return createCmsPageSsoUrl( targetUrl, targetNode, ssoFormat, ssoAppKey );
     }

     public static String createCmsPageSsoUrl( String targetUrl, MxNode node, int ssoFormat )
     {
          return createCmsPageSsoUrl( targetUrl, node, ssoFormat, null );
     }

     public static String createCmsPageSsoUrl( String targetUrl, MxNode node, int ssoFormat, String ssoAppKey )
     {
          // See if we're trying to convert the <base> url for ELM. If so, there 
          // is a bug in ELM that if we don't add a trailing "/", it will break.
          if ( targetUrl != null && ( targetUrl.endsWith("2301") || targetUrl.endsWith("2381") ) )
          {
               targetUrl = targetUrl + "/";
               DebugOutput.log( ssoDebug, 30,
                    "[SSO] ELM WORK-AROUND: changed to " + targetUrl );
          }
          
          // An empty or missing app key becomes "0" so the APP parameter is never blank in the
          // generated URL.
          if ( ssoAppKey == null || ssoAppKey.length() <= 0 )
          {
               ssoAppKey = "0";
          }
          
          
          if ( node != null && targetUrl != null )
          {
               DebugOutput.log( ssoDebug, 30, "[SSO] createCmsPageSsoUrl( "
                    + targetUrl + ", " + node.getNameString() + ")" );
               
               String did = null;
               MxGUID guid = node.getGUID();
               if (guid != null)
               {
                    did = guid.toString();
               }
               
               // A missing or empty GUID falls back to the device key, so DID can carry either
               // form and the receiver has to accept both.
               if ( did == null || did.length() <= 0 )
               {
                    did = "" + node.getDeviceKey();
                    DebugOutput.log( ssoDebug, 3, "[SSO] Couldn't get node guid for " +
                         node.getNameString() + ". Will instead use IM7 device key " + did );
               }
               
               // The target URL is appended without encoding, so any "&" or "=" inside it becomes
               // part of this query string; it must stay the last parameter. Example: did "abc",
               // key "0", format 1 gives "/SSO?DID=abc&APP=0&FRM=1&URL=" followed by the target.
               String SsoUrl =  
			             "/SSO?" +
		                  "DID" + PARAM_ASSIGN + did +
		                  "&" + "APP" + PARAM_ASSIGN + ssoAppKey +
		                  "&" + "FRM" + PARAM_ASSIGN + ssoFormat +
		                  "&" + "URL" + PARAM_ASSIGN + targetUrl;
          
               DebugOutput.log( ssoDebug, 25,
                    "[SSO] Created SSO URL for CMS page display: " + SsoUrl );
    
               return SsoUrl;
          }
          else
          {
               // With a null node or null URL the input URL is returned, possibly with the
               // trailing "/" already added above.
               DebugOutput.log( ssoDebug, 3,
                    "[SSO] Can't create SSO URL, invalid params; leaving as-is: "
                    + targetUrl );
               
               return targetUrl;
          }
     }
     
     static SsoAuthorizations determineSsoAuthorizations
     	( MxUser user, MxNode node, String ssoAccess, String accessAttribute, String accessAllKeyName )
     {
    	 SsoAuthorizations ssoAuths;
          
          String dbgUserNode = "";
          
          ssoAuths = new SsoAuthorizations( accessAllKeyName );
          
          try
          {
               MxAuthorizationManager mam = MxAuthorizationManager.getDefaultManager();
    			
    			if ( node != null )
    			{
    			     // First make sure the target supports SSO.
    			     if ( accessAttribute.equalsIgnoreCase( ATTR_SMH_ACCESS ))
    			     {
       				int ssoSupportLevel = node.getSsoSupport();
       				DebugOutput.log( ssoDebug, 30,
       				     "[SSO] dssoa: SSO attribute on target " + node.getNameString() + ": " +
       				     ssoSupportLevel);
       				
    					// Only the SMH access attribute is gated on the node's SSO support level;
    					// partner attributes skip this check, and a level of zero or below means
    					// no authorizations at all.
    					if ( ssoSupportLevel <= 0 )
    					{
    					     // SSO not supported on the target.
    					     DebugOutput.log( ssoDebug, 3,
    				          "[SSO] NO auths; SSO not supported on target " + node.getNameString() ); 
    					     
    	                      // RETURN NULL
    					     return null;
    					}
    			     }
		
    					// Now set the key name and then get the user's authorizations on the node's through tool boxes.
					
					// First, assume SSO access is tool-based unless the caller gave us
					// an access level to use.
					if ( ssoAccess != null && ssoAccess.length() > 0 )
					{
					     // Caller gave us an access level to use.
					     ssoAuths.addAccess(ssoAccess);
	   				ssoAuths.setToolBased(false);
					}
					else
					{
    					     // Use the access level(s) based on the node's tool boxes & tools.
    					    ssoAuths.setToolBased(true);
    					
    					    // Get the SSO access level via the user's authz on this node.
    					    if (ssoDebug.getEnabled())
    					         dbgUserNode = " [" + user.getNameString() + ":" + node.getNameString() + "]";
    					    DebugOutput.log( ssoDebug, 30,
            				    "[SSO] Getting tool boxes" + dbgUserNode );
            				
            				ArrayList tb = (ArrayList)
                                mam.listToolBoxIDsForUserByNode( user.getObjectID(), node.getObjectID());
            			
            			      // If the number of tool boxes is not null and greater than zero
            				// then get the tools for those tool boxes.
            				if (tb != null && !tb.isEmpty())
            				{
            				     // The tool box names are read only when level 35 is enabled,
            				     // since each read goes to the tool box manager just for logging.
            				     if ( ssoDebug.check( 35 ))
            				     {
            				          DebugOutput.log( ssoDebug, 35,
            				               "[SSO] Number of tool boxes: " + tb.size() );

            				          for ( int x = 0; x < tb.size(); x++ )
            				          {
            				               MxObjectID oid = (MxObjectID) tb.get(x);
            				               
            				               MxToolBox box = MxToolBoxManager.getDefaultManager().read(oid);
            				               
            				               DebugOutput.log( ssoDebug, 35,
            				                    "[SSO]   box " + x + ": " +
            				                    box.getNameString() );
            				          }
            				     }
   
                					/* get the tools */
            					MxToolManager toolMgr = MxToolManager.getDefaultManager();
                
            					ArrayList toolList = (ArrayList)
                					toolMgr.listToolsWithToolBoxes( tb );
                
                					if ( toolList != null )
                					{
                					     DebugOutput.log( ssoDebug, 35, 
                    					     "[SSO] Tools authorized: " + toolList.size() + dbgUserNode );
                    					
                						for ( int t = 0; t < toolList.size(); t++ )
                						{
                    						 MxTool theTool = (MxTool)toolList.get(t);
                    					
                    					     // Get the SSO access level for the webapp requested 
                    					     // by the caller.
                    						 String access = theTool.getClientAttribute( accessAttribute );
                    						     
                    						 // A tool without the requested attribute adds
                    						 // nothing; every tool that has one adds its level, so
                    						 // several tools can give several access levels.
                    						 if ( access != null )
                    						 {
                    						 	DebugOutput.log( ssoDebug, 25, "[SSO] " +
                        							"Found access [" + access + "] in tool: " + 
                        							theTool.getNameString() );
                    					
                        							// Add the access level to the webapp authorization set.
                        							ssoAuths.addAccess(access);
                    						 }
                    						 else
                    						 {
                    						     if ( ssoDebug.check( 35 ))
                    						     {
                                                 DebugOutput.log( ssoDebug, 35, 
                                                      "[SSO] No access in tool: " +
                                                      theTool.getNameString() + dbgUserNode );
                    						     }
                    						 }
    						 	   }
    						 }
    						 else
    						 {
                                 DebugOutput.log( ssoDebug, 3,
                                      "[SSO] No tools in authorized tool boxes" + dbgUserNode );
    						 }
    					}
    					else
    					{
    					     DebugOutput.log( ssoDebug, 3,
    					          "[SSO] No authorized tool boxes" + dbgUserNode );
    					}
					}
    			}
		}
		catch ( Exception any )
		{
		     DebugOutput.log( ssoDebug, 3, "[SSO] " +
		          "Exception processing SSO auths\n" + any );
		}
		finally
		{
     		DebugOutput.log( ssoDebug, 25, "[SSO] " +
     		"Final authorizations: " + ssoAuths + dbgUserNode );
     		
     		// Because this return sits in finally, an exception anywhere above still ends in a
     		// normal return: null when no access level was added, otherwise whatever was collected
     		// before the failure.
     		if ( ssoAuths.hasAuths())
     		     return ssoAuths;
     		else
     		     return null;
		}
     }
     
     static String createDeviceSsoUrl( String targetUrl, int deviceId, int userId )
     { 
          DebugOutput.log( ssoDebug, 0, "[SSO] DEPRECATED METHOD CALLED: createDeviceSsoUrl" );
          
          /* CONVERSION NOT POSSIBLE */
          return targetUrl;
     }
     
     public static String createDeviceSsoUrl( String targetUrl, MxRunnableWebLaunchTask wlTask, int format, String appKey )
     {
          DebugOutput.log( ssoDebug, 30, "[SSO] createDeviceSsoUrl( url, task, format, appkey)" );
          
          MxUser user = null;
          String ssoAccess = null;
          int ssoPort = 0;
          
          try
          {
               // A missing job or any failure resolving the user leaves user null, which later
               // makes the final overload return the URL unconverted.
               MxJob theJob = MxJobManager.getJob( wlTask.getJobID() );
               if ( theJob != null )
               {
                    String taskRunByUser = theJob.getTaskRunBy();
                    MxUserName uName = new MxUserName(taskRunByUser);
                    MxObjectID uID = new MxObjectID(uName);
                    
                    user = MxUserController.getDefaultController().getUser(uID);
               }
          }
          catch ( Exception e )
          {
               user = null;
               DebugOutput.log( ssoDebug, 1, "[SSO] error determining user: " + e );
          }

          try
          {
               URL u = new URL(targetUrl );
               // getPort() returns -1 when the URL names no port, so the port lookup below is
               // skipped for such URLs; a parse failure sets 0, which is still looked up.
               ssoPort = u.getPort();
          }
          catch ( Exception e )
          {
               ssoPort = 0;
               DebugOutput.log( ssoDebug, 1, "[SSO] error determining sso port: " + e );
          }
          
          MxTool tool = wlTask.getMxTool();
          switch (format)
          {
               case SSO_FORMAT_SMH:
                    ssoAccess = tool.getClientAttribute(ATTR_SMH_ACCESS);
                    break;
               
               case SSO_FORMAT_PARTNER_BASIC:
                    // An app key from the caller wins; the port is only used to find one when none
                    // was passed.
                    if ( (appKey == null || appKey.length() <= 0) && ssoPort >= 0 )
                    {
                         appKey = ssoPropertyFile.getAppKeyByPort( ssoPort );
                    }
                    
                    if ( appKey == null || appKey.length() <= 0 )
                    {
                         DebugOutput.log( ssoDebug, 3, 
                              "[SSO] invalid app key for port: " +
                              ssoPort + "; no tool attributes." );
                    }
                    else
                    {
                         String accessAttribute =
                              SsoProperty.getAccessAttributeNameByApp(appKey);
                        
                         if ( accessAttribute == null || accessAttribute.length() <= 0 )
                         {
                              DebugOutput.log( ssoDebug, 3, 
                                   "[SSO] invalid access attribute for : " +
                                   appKey + ":" + ssoPort + "; no tool attributes." );
                         }
                         else
                         {
                              ssoAccess = tool.getClientAttribute(accessAttribute);
                         }
                    }
                    break;
               
               default:
                    DebugOutput.log( ssoDebug, 3, 
                         "[SSO] invalid format: " +
                         format + "; no tool attributes." );
          }
          
          // No node is passed, so the final overload resolves the node from the URL itself.
          return createDeviceSsoUrl( targetUrl, null, user, ssoAccess, format, appKey );
     }
 
     static String createDeviceSsoUrl( String targetUrl, MxNode targetNode, MxUser user )
     {
          DebugOutput.log( ssoDebug, 30, "[SSO] createDeviceSsoUrl( url, node, user)" );
          
          return createDeviceSsoUrl( targetUrl, targetNode, user, null, SSO_FORMAT_SMH, null );
     }
     
     /**
      * The createDeviceSsoUrl method takes an existing device url and converts it to an URL
      * that will implement single sign on to the device.
      * 
      * @param targetUrl the url to be converted.
      * @param targetNode the target node to be accessed.
      * @param user the user who is using the url.
      * @return the SSO version of the url.
      */
     static String createDeviceSsoUrl( String targetUrl, MxNode targetNode, MxUser user, String ssoAccess, int ssoFormat, String ssoAppKey )
     {
     	  if ( ssoDebug.getLevel() >= 30 )
               DebugOutput.log( ssoDebug, 30, "[SSO] createDeviceSsoUrl( " +
                    targetUrl + ", " +
                    ( targetNode != null ? targetNode.getNameString() : "targetNode") + ", " +
                    ( user != null ? user.getNameString() : "user" ) + ", " +
                    ssoAccess + ")");
     	        		  
     	  // If we didn't get enough information, or got invalid information,
     	  // ensure that there is at least a node set.
     	  if ( targetNode == null )
     	  {
     		  SsoUrlNodeResolver resolver = new SsoUrlNodeResolver( targetUrl );
     		  targetNode = resolver.getNode();
     		  
     		  // Use the url from the resolver.
     		  targetUrl = resolver.getUrl();
     	  }

          // The base url to convert (this is the one we will return if the
          // conversion fails for some reason).
     	  String ssoUrl = targetUrl;

		    try
		    {
     			//If both of these are present, convert the url.
     		    if ( targetNode != null && user != null )
     		    {
     		    	// Formats other than the two known ones fall through the switch and return the
     		    	// URL unconverted.
     		    	switch ( ssoFormat )
     		    	{
     		    		case SSO_FORMAT_SMH:
     		    		{
     		    			ssoUrl = createElmSsoUrl( targetUrl, targetNode, user, ssoAccess );
     		    			break;
     		    		}
     		    			
     		    		case SSO_FORMAT_PARTNER_BASIC:
     		    		{
     		    			ssoUrl = createPartnerBasicSsoUrl( targetUrl, targetNode, user, ssoAccess, ssoAppKey );
     		    			break;
     		    		}
     		    	}
     		    }
     		    else
     		    {
     		    	DebugOutput.log( ssoDebug, 10,
     		    			"[SSO] Invalid parameters, not converting: " + targetUrl );
     		    }
		    }
		    catch ( Exception e )
		    {
		    	DebugOutput.log( ssoDebug, 3,
		    			"[SSO] Not converting " + targetUrl + ". Unexpected exception " + e );
		    }
	    return ssoUrl;
     }

     private static String createElmSsoUrl( String targetUrl, MxNode targetNode, MxUser user, String ssoAccess )
     {
   		String ssoUrl = targetUrl; // base url returned if SSO unsuccessful.
          
          SsoAuthorizations ssoAuth;
          URL u;
          
          // First make sure the target supports SSO.
		    int ssoSupportLevel = targetNode.getSsoSupport();
		    
		    // If the target OS is HPUX, kick the SMH auto-start port.
		    String szTargetOsName = targetNode.getOSName();
		    
		    // The kick runs for every HPUX target, even when the node turns out not to support
		    // SSO.
		    if ( szTargetOsName != null )
		    	if ( szTargetOsName.equalsIgnoreCase("HPUX"))
		    		SsoSteSupport.kickSMHAutoStartPort( targetNode );
		    

		    if ( ssoSupportLevel >= 1 )
		    {
		    	DebugOutput.log( ssoDebug, 30, "[SSO] SSO attribute on target " +
		    			targetNode.getNameString() + ": " + ssoSupportLevel);

				// Get the authorizations on the target node.
				ssoAuth = determineSsoAuthorizations( user, targetNode, ssoAccess, ATTR_SMH_ACCESS, WEBAPP_ALL );
				
				if ( ssoAuth != null )
				{
					// Create the new SSO url using the user's own ACL levels for the node.
					try
					{
					    int smhVersion = 0;
					
					    // Get the SMH major version to choose the form of the SSO url.
					    try
					    {
					         String smhVersionStr = targetNode.getProtocolVerStr( MgmtProtoType_t.SMH_PROTO );
					         // Only the major version is parsed; for example "2.1.3" becomes 2. A
					         // missing or unparsable version leaves 0 and selects the older URL
					         // form.
					         if ( smhVersionStr != null && smhVersionStr.length() > 0 )
					         {
					              int dot = smhVersionStr.indexOf(".");
					              if ( dot >= 0 )
					              {
					                   smhVersionStr = smhVersionStr.substring( 0, dot );
					              }
					
					              smhVersion = Integer.parseInt( smhVersionStr );
					         }
					    }
					    catch ( Exception any )
					    {
					    	DebugOutput.log( ssoDebug, 3, "[SSO] Error determining SMH version " + any );
					    }
					
					    // SMH 2 and later get the global auth plus per-webapp auths; older
					    // versions get only the combined global auth and no webapp list.
					    if ( smhVersion >= 2 )
					    {
						    u = SsoSteSupport.convertUrl ( 
						    		targetUrl, "/Proxy/SSO", user.getNameString(), 
									ssoAuth.getGlobalAuth(), ssoAuth.getWebappAuths());
					    }
					    else
					    {
						    u = SsoSteSupport.convertUrl ( 
						    		targetUrl, "/Proxy/SSO", user.getNameString(), 
									ssoAuth.getGlobalAuth(true), null);
					    }

						// On an IOException ssoUrl keeps the original URL, so a failed conversion
						// still yields a usable link.
						ssoUrl = u.toString();
					}
					catch ( IOException e )
					{
						DebugOutput.log( ssoDebug, 3,
								"[SSO] Not converting " + targetUrl + ". IOX:" + e );
					}
				}
				else
				{
					DebugOutput.log( ssoDebug, 10,
							"[SSO] " + user.getNameString() + 
							" has no authorizations on " + targetNode.getNameString() );
				}
		    }
		    else
		    {
		    	DebugOutput.log( ssoDebug, 10,
		    			"[SSO] " + targetNode.getNameString() + " does not support SSO: " + targetUrl );
		    }
		    
		    return ssoUrl;
     }

	  private static String createPartnerBasicSsoUrl( 
		  String targetUrl, MxNode targetNode, MxUser user, String ssoAccess, String ssoAppKey )
	  {
   		String ssoUrl = targetUrl; // base url returned if SSO unsuccessful.
		  
		  SsoAuthorizations ssoAuth;
	      URL u;
           
           
          // Process the URL based on the app key passed in.
          String appKey = null;
          
          // Caller gave us the key to use, get the attribute names to use.
          if ( ssoAppKey != null && ssoAppKey.length() > 0 )
          {
               appKey = ssoAppKey;
          }
                
          // Caller didn't give us the app key, we have to determine the port from the URL
          // and get the key that way.
          else
          {
               try
               {
                    u = new URL(targetUrl);
                    // Here a missing port (-1) is looked up as is, unlike the task-based caller,
                    // which skips the lookup for negative ports.
                    int ssoPort = u.getPort();
                    appKey = ssoPropertyFile.getAppKeyByPort( ssoPort );
               }
               catch ( Exception e )
               {
                    DebugOutput.log( ssoDebug, 3,
                         "[SSO] Not converting " + targetUrl + ". " + e );
                    appKey = null;
               }
          }
          
          // If we got an app key, proceed with the SSO logic, otherwise
          // we don't recognize this URL.
          if ( appKey != null && appKey.length() > 0 )
          {
                String appAccessAttribute =
                     SsoProperty.getAccessAttributeNameByApp(appKey);                                     
                
                String appAccessAll =
                    SsoProperty.getAccessAllNameByApp(appKey);                                    
                
                // Get the authorizations on the target node.
                ssoAuth = determineSsoAuthorizations( user, targetNode, ssoAccess, appAccessAttribute, appAccessAll );
                
                if ( ssoAuth != null )
                {                               	
                     // Create the new SSO url using the user's own ACL levels for the node.
	                try
					{
					    u = SsoSteSupport.convertUrl ( 
		                   targetUrl, "/Proxy/SSO", user.getNameString(), 
		                   ssoAuth.getGlobalAuth( true ), null);
					    
						ssoUrl = u.toString();
					}
					catch ( IOException e )
					{
						DebugOutput.log( ssoDebug, 3,
								"[SSO] Not converting " + targetUrl + ". IOX:" + e );
					}
                }
                else
                {
                    DebugOutput.log( ssoDebug, 10,
                    "[SSO] " + user.getNameString() + " has no " +
                    appAccessAll + " auth on " + targetNode.getNameString() );
                }
           }
           
		   return ssoUrl;
	  }
	  
	  static Class classForName(String className) {
	   try {
	      // Mapping the checked exception to NoClassDefFoundError lets this be used in the static
	      // initializer, where checked exceptions cannot escape.
	      return Class.forName(className);
	   } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	   }
	}
}
