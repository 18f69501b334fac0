package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthUserFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * MxAuthUI class is used to build authorization related strings from Mx java classes
 * for the portal.
 * 
 */

public class MxAuthUI {
	protected String m_errorMessage = null;

	//--------------------------------------------------------
	//	GETTERS/SETTERS
	//--------------------------------------------------------
	public String newlinesToHTML(String s) {
		if (null==s)
			return s;
		
		if (s.indexOf("\\n") >= 0)
			return s.replaceAll("\\n","<br>");
		return s;
	}
	
	/**
	 * Returns the m_errorMessage property.
	 * @return The error encountered by the most recent call to an operational method,
	 * 		or null if the most recent call succeeded.
	 */
	public String getErrorMessage() {
		if (null != m_errorMessage)
			return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
		else
			return m_errorMessage;
	}
    
    
    /**
	 * Return localized error message based on authorization add error code,
	 *  or null if that code is not recognized.
	 * @param errorCodeStr The error code to look up; can be null.
	 * @param rbsettings  The resource bundle to use for locale-specific messages.
     * @return  The corresponding message, or null if that code is not recognized.
     */
    public String getAddErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings) {
    	int errorCode = 0;
    	
    	if (null != errorCodeStr)
	    	try {
	    		errorCode = Integer.parseInt(errorCodeStr);
	    	} catch (Throwable thr) {	}
	    	
		return getAddErrorMessageByCode(errorCode, rbsettings);
    }
    
    /**
     * Return localized error message based on authorization add error code,
     * 	or null if that code is not recognized.
     * @param errorCode  The error code to look up.
     * @param rbsettings  The resource bundle to use for locale-specific messages.
     * @return  The corresponding message, or null if that code is not recognized.
     */
    public String getAddErrorMessageByCode(int errorCode, MxResourceBean rbsettings) {
		
    			String errorMessage = null;	// No error by default.
    			
				switch (errorCode) {
					case 0 :		// There was no error.
						break;
					case 1 :		// Error creating authorization.
						errorMessage = rbsettings.getString("auth.adderr");
						break;
				}
				
				return errorMessage;
    }
   
    /**
     * Called to add some authorization rules. Parameters are taken from the request.
     * @param loginBean A MxLoginBean that contains the current Mx "session" to use.
     * @param request The servlet request object, whose parameters contain the authorization
     * 		information to use. 
     * 		<ul>
     * 			<li>copy_auth_opt    --  "copy" if need to copy from another user. </li>
     * 			<li>copy_auth_src    --  userid of user from which to copy, if "copy_auth_opt" == "copy". </li>
     * 			<li>available_users  --   A String[], the id's of the users for whom to add the authorization(s).</li>
     *          <li>availableNodesOrGroups  --  A String[], holds one of the following:
     *                                          <ul><li>The guid's of the nodes or groups for which to add authorization.</li>
     *                                          <li>The names of new groups for which to add authorization.</li></ul></li>
     *          <li>available_toolboxes  --  A String[], the id's of the toolboxes for which to add authorization.</li>
     *      </ul>
     * @return Zero if the function completed successfully, otherwise error code.
     */
    public int DoAddAuth(MxLoginBean loginBean, HttpServletRequest request) {
    	return DoAddAuth(loginBean, request, null);
    }
	
    /**
     * Called to add some authorization rules. Parameters are taken from the request.
     * @param loginBean A MxLoginBean that contains the current Mx "session" to use.
     * @param request The servlet request object, whose parameters contain the authorization
     * 		information to use. 
     * 		<ul>
     * 			<li>copy_auth_opt    --  "copy" if need to copy from another user. </li>
     * 			<li>copy_auth_src    --  userid of user from which to copy, if "copy_auth_opt" == "copy". </li>
     * 			<li>available_users  --   A String[], the id's of the users for whom to add the authorization(s).</li>
     *          <li>availableNodesOrGroups  --  A String[], holds one of the following:
     *                                          <ul><li>The guid's of the nodes or groups for which to add authorization.</li>
     *                                          <li>The names of new groups for which to add authorization.</li></ul></li>
     *          <li>available_toolboxes  --  A String[], the id's of the toolboxes for which to add authorization.</li>
     *      </ul>
     * @param theGroupUiBean A MxGroupUI object, to use as needed for retrieving/committing
     *      groups being added.
     * @return Zero if the function completed successfully, otherwise error code.
     */
    public int DoAddAuth(MxLoginBean loginBean, HttpServletRequest request, MxGroupUI theGroupUiBean) {
    	
    	m_errorMessage = null;	// reset last GUI error.
    	
    	String copy_auth_opt = request.getParameter("copy_auth_opt");     
  	    String copy_auth_src = request.getParameter("copy_auth_src");     
  	    if (null == copy_auth_opt)
  	    	copy_auth_opt = "";
  	    
  	    // now get the selections the user made, if not copying
  	    String [] selectedUsers = request.getParameterValues("available_users");
  	    String [] selectedToolboxes = request.getParameterValues("available_toolboxes");
  	    String [] selectedNodeOrGroups = request.getParameterValues("availableNodesOrGroups");
  	    
    	try {
    		loginBean.getUserClient();
    		MxAuthClient authCtrlr = loginBean.getAuthClient();
    		
    		if (copy_auth_opt.equals("copy")){
    			
    			// retrieve the authorization rules for copy_auth_src
    			MxAuthUserFilter authFilter = new MxAuthUserFilter(new MxObjectID(new MxGUID(copy_auth_src)) );
    			List authsList = authCtrlr.getAuthorizations(authFilter);
    			if (null!=authsList && authsList.size() > 0) {
    				// now we add the new auth rules for each of the selected users
    				for (int i=0; i < selectedUsers.length; i++) {
    					MxObjectID userID = new MxObjectID(new MxGUID(selectedUsers[i]));
						Iterator authsIter = authsList.iterator();
    					while(authsIter.hasNext()) {
    						MxAuthorization currentAuth = (MxAuthorization)authsIter.next();
    						if (currentAuth instanceof MxNodeAuthorization ) {
    							MxNodeAuthorization nAuth = (MxNodeAuthorization)currentAuth;
    							nAuth.setUserID(userID);
    							authCtrlr.addAuthorization(nAuth);
    						} else {
    							// we have a node group authorization
    							MxNodeGroupAuthorization ngAuth = (MxNodeGroupAuthorization) currentAuth;
    							ngAuth.setUserID(userID);
    							authCtrlr.addAuthorization(ngAuth);
    						} 							
    					} // while(authsIter.hasNext())    										
    				} // for (int i=0; i < selectedUsers.length; i++) 
    			} // if (null!=authsList && authsList.size() > 0)    			
    		} else {
    			// we create new authorization rules as specified
    			
                MxGUID nodeGuid;
                MxObjectID nodeOrGroupID = new MxObjectID();

                boolean sysGroupsCommitted = false; // keep track if system groups processed in a previous iteration
    			MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupClient();
                MxNodeClient nodeCtrlr = loginBean.getNodeClient();
                
    			// one authorization for each toolbox, each user and each node/group
    			for (int u=0; u < selectedUsers.length; u++) {
    				for (int t=0; t < selectedToolboxes.length; t++) {
    					for (int n=0; n < selectedNodeOrGroups.length; n++) {
    				        MxObjectID userID = new MxObjectID(new MxGUID(selectedUsers[u]));
    				        MxObjectID toolboxID = new MxObjectID(new MxGUID(selectedToolboxes[t]));
    						
    				        boolean addingGroup = true;
    				        boolean okToContinue = true;
                            if (MxGUID.isValidFormat(selectedNodeOrGroups[n]))
                            {
                                nodeGuid = new MxGUID(selectedNodeOrGroups[n]);
                                nodeOrGroupID = new MxObjectID(nodeGuid);
                            }
                            else
                            {
                                MxNodeGroupName groupName = new MxNodeGroupName(selectedNodeOrGroups[n]);
                                nodeOrGroupID = new MxObjectID(groupName);
                            }

                            // verify node/group existance and commit system group if needed
                            try
                            {
                                groupCtrlr.getNodeGroup(nodeOrGroupID);
                                if (null != theGroupUiBean && !sysGroupsCommitted && !(theGroupUiBean.commitSysGroup(loginBean, nodeOrGroupID) != null)) {
                                    okToContinue = false;
                                }
                            }
                            catch (Exception ex)
                            {
                                try
                                {
                                    nodeCtrlr.getNode(nodeOrGroupID, false);
                                    addingGroup = false;
                                }
                                catch (Exception ex1)
                                {
                                    if (null != theGroupUiBean)  // and the new group was not handled in a previous iteration
                                    {
                                        // we should have found it as either a node or a group. 
                                        // check if we need to commit a system node group
                                        if (!sysGroupsCommitted) {
                                            nodeOrGroupID = theGroupUiBean.commitSysGroup(loginBean, nodeOrGroupID);
                                            okToContinue = (nodeOrGroupID != null);
                                        }

                                        if (okToContinue) {
                                            // the group should now exist. get the actual node group 
                                            // so we have it's new ID to use for the new authorization rules
                                            MxNodeGroup realNodeGroup = groupCtrlr.getNodeGroup(nodeOrGroupID);
                                            nodeOrGroupID = realNodeGroup.getObjectID();
                                            // the new group is now handled.  simply add an auth below that uses the group's node group ID.
                                            // set the source systemgroup name to its new definition.
                                            selectedNodeOrGroups[n] = nodeOrGroupID.getGUID().toString();
                                        }
                                    }
                                }
                            }
                            if (!okToContinue)
                            {
                                m_errorMessage = theGroupUiBean.getErrorMessage(false);
                                return 1;
                            }

                            // now create the new authorization
                            if (addingGroup)
                            {
                                MxNodeGroupAuthorization auth;
                                auth = new MxNodeGroupAuthorization(userID, toolboxID, nodeOrGroupID);
                                authCtrlr.addAuthorization(auth);
                            }
                            else
                            {
                                MxNodeAuthorization auth;
                                auth = new MxNodeAuthorization(userID, toolboxID, nodeOrGroupID);
                                authCtrlr.addAuthorization(auth);
                            }
    					} // for (int n=0; n < selectedNodeOrGroups.length; n++)

                        sysGroupsCommitted = true; // system groups are handled after the first pass
                        
    				} // for (int t=0; t < selectedToolboxes.length; t++)
    			} // for (int u=0; u < selectedUsers.length; u++)    			
    		} // if (copy_auth_opt.equals("copy"))
    	} 
    	catch (MxException excp) {
    		excp.setLocale( loginBean.getLocale() );
    		m_errorMessage = excp.getLocalizedMessage();
    		return 1;
    	}
    	catch (Throwable thr) {
    		m_errorMessage = thr.getLocalizedMessage();
			return 1;
    	} 		
    	
    	return 0;
    }  
    
    /**
	 * Delete the given authorizations.
	 * @param loginBean The MxLoginBean with the current Mx session to use.
	 * @param tableSelections  Contains the selections made in a table GUI.
	 * @param tableModel  Contains the data to be displayed in a table GUI.
	 * @return 0 for success, or non-zero on error, or if one of the selections was null.
	 * Since this processes all selected rows, if this returns an error some number
	 * 		of rows selected may have been successfully deleted.
	 */
    public int DoDeleteAuths(MxLoginBean loginBean, MxTableSelectionModel tableSelections, MxAuthTableModel tableModel) {

		int returnValue = 0;

    	m_errorMessage = null;	// reset last GUI error.
		
		try {
				int[] selectedRows = tableSelections.getSelectedIndices();
				MxAuthClient authCtrlr = loginBean.getAuthClient();
				for(int i=0; i < selectedRows.length; i++) {
					MxObjectID authID = tableModel.getObjectID(selectedRows[i]);
					if (null != authID) {
						authCtrlr.deleteAuthorization(authID);
		    		} else {
		    			returnValue = 1;
					} // if (null != authID)
				} // for(int i=0; i < selectedRows.length; i++)				
			} catch (MxException excp) {
				excp.setLocale(loginBean.getLocale()); 
				m_errorMessage = excp.getLocalizedMessage();
	    		returnValue = 1;
			} catch (Throwable thr) {
				m_errorMessage = thr.getLocalizedMessage();
				returnValue = 1;
			} // try

			return returnValue;
    } // DoDeleteAuths(MxLoginBean loginBean, MxTableSelectionModel tableSelections, MxAuthTableModel tableModel)
			  
    public static void main(String[] newUserInfo) {
	    System.exit(0);
    }
}
