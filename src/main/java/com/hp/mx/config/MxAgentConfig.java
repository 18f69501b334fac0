package com.hp.mx.config;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.sshClient.MxSshClientUtils;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Signature;

/**
 * MxAgentConfig is adding or removing Agents on the Server side.
 *
 */

public class MxAgentConfig {

    /**
     * Class name.
     */
    public static final String TRACER_NAME = "MxAgentConfig";

    /**
     * Debug tracer.
     */
    private static final MxTracer DEBUG = new MxTracer(MxAgentConfig.class);

    /**
     * Remove agents of this host.
     */
    public void remove() {
        final String METHOD_NAME = "remove()";
        DEBUG.enter(METHOD_NAME);
        // listAgents() may return null, in which case there is nothing to remove.
        String [] agents = listAgents();
        if (agents == null) {
            DEBUG.exit(METHOD_NAME);
            return;
        }
        int n = agents.length;
        for (int i = 0; i < n; i++) {
            try {
                remove(agents[i]);
            } catch (MxConfigException e) {
                DEBUG.exception(e);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes an Agent from the serverside store.
     *
     * @param host is the name of the Agent to remove
     *
     * @throws MxConfigException to indicate configuration errors
     */
    public void remove(final String host) throws MxConfigException {
        final String METHOD_NAME = "remove(node)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("host   : " + host);

        InetAddress[] hostaddrs = null;
        try {
            // One name can resolve to several addresses; each one is cleared below. An
            // unresolvable name is logged and the method returns quietly instead of throwing
            // MxConfigException.
            hostaddrs = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            DEBUG.exception(e);
            return;
        }

        int num = hostaddrs.length;
        for (int i = 0; i < num; i++) {
            /*
             * I try xx.xx.xx.xx, hostname, canonical_hostname, canonical_hostname in lower case
             */
            try {
                String ipAddress = hostaddrs[i].getHostAddress();
                MxSshClientUtils.removeHostKey(ipAddress);
                MxSshClientUtils.removeHostKey(hostaddrs[i].getHostName());
                MxSshClientUtils.removeHostKey(hostaddrs[i].getCanonicalHostName());
                // The lower-case form matters because host-key entries compare names as written,
                // and the canonical name may come back in mixed case.
                MxSshClientUtils.removeHostKey(hostaddrs[i].getCanonicalHostName().toLowerCase());
             } catch (Exception e) {
                DEBUG.exception(e);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add a local agent has ssh connection established. Configure permanentHostKey and HostBased Authentication
     * for current user
     * <p>
     * Note: ideally, the user who invoked the CLI must be specified). This should be done
     * later, or else some method should be obtained to obtain this information..?
     *</p>
     *
     * @param host	is the name of the Agent to add
     * @param UseHostbased whether host-based authentication is configured
     * @return boolean method return value
     *
     * @throws MxConfigException indicates configuration errors
     */
    public boolean addlocal(final String host, final boolean UseHostbased) throws MxConfigException {
        final String METHOD_NAME = "addlocal()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Agent   : " + host);
        // The signature and timestamp are computed here but never passed to serverRegisterLocal,
        // so a signing failure still aborts the whole call.
        byte[] sig = null;
        long now = System.currentTimeMillis();
        boolean successState = true;
    	// Keys are loaded before checking whether authentication is enabled, so the check and
    	// getSignCMS see the current settings.
    	MxAuthenticate.setKeys();
        try {
			if (MxAuthenticate.isAuthenticationEnabled()) {
			    DEBUG.log("Signing the call");
			    Signature signer = MxAuthenticate.getSignCMS();
			    // The signed data is the host bytes followed by the decimal text of now, for
			    // example "node1" then "1700000000000".
			    signer.update(host.getBytes());
			    signer.update(String.valueOf(now).getBytes());
			    sig = signer.sign();
			} else {
			    DEBUG.log("Not signing the call");
			}
		} catch (Exception e) {
		    DEBUG.log("Failed to get authentication information.");
		    DEBUG.exit(METHOD_NAME);
		    throw new MxConfigException(e);
		}

        try {
            String currentUser = System.getProperty("user.name");
            if (!UseHostbased) {
                String[] users;
                if (MxCMS.isWindows()) {
                    // The configured Windows admin name and "Administrator" may be the same, in
                    // which case that account is registered twice.
                    users = new String[]{GlobalSettings.getProperty("WindowsAdminUserName", "Administrator"), "Administrator", currentUser};
                } else {
                    users = new String[]{"root", currentUser};
                }
                // Sized 3 to fit the longest user list (the Windows one); the loop indexes by
                // users.length, so a longer list would overflow this array.
                boolean[] regOK = {false, false, false};
                for (int i=0; i < users.length; i++) {
                    DEBUG.log("add local user:" + users[i]);
                    // A failed registration only clears successState; the remaining users are
                    // still tried. An exception, by contrast, aborts the loop.
                    regOK[i] = MxSshClientUtils.serverRegisterLocal(host, users[i], UseHostbased);
                    if (regOK[i] == false) successState = false;
                }
            	
            }else{ 
                DEBUG.finer("Config Hostbased Authentication");
                boolean regSuccess = false;
                // In host-based mode the current user is registered with host-based auth first,
                // then the admin accounts below.
                regSuccess = MxSshClientUtils.serverRegisterLocal(host, currentUser, UseHostbased);
                // This logs "Success" whatever regSuccess holds.
                DEBUG.finer("Hostbased Authentication Config: " + "Success");	 
                if (regSuccess == false) successState = false;
                String[] users;
                if (MxCMS.isWindows()) {
                    users = new String[]{GlobalSettings.getProperty("WindowsAdminUserName", "Administrator"), "Administrator"};
                } else {
                    users = new String[]{"root"};
                }
                boolean[] regOK = {false, false, false};
                for (int i=0; i < users.length; i++) {
                    DEBUG.log("add local user:" + users[i]);
                    regOK[i] = MxSshClientUtils.serverRegisterLocal(host, users[i], UseHostbased);
                    if (regOK[i] == false) successState = false;
                }
            }

        } catch (Exception e) {
            DEBUG.log("Failed to register: " + host);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        }
        DEBUG.log("Registered with Agent.");
        DEBUG.exit(METHOD_NAME);
        // Returns false if any single user failed to register, even when others succeeded.
        return successState;
    }

    /**
     * Adds an Agent to the serverside store.
     *
     * @param Agent
     *            is the name of the Agent to add
     * @param regAcctOnAgent
     *            is the user account on the Agent machine
     * @param regPlntAcctOnAgent
     *            is the password of the account on the Agent machine
     * @param UseHostbased
     *            whether host-based authentication is configured
     *
     * @throws MxConfigException to indicate configuration errors
     */
    public void add(final String Agent, final String regAcctOnAgent, final String regPlntAcctOnAgent, 
            final boolean UseHostbased
            ) throws MxConfigException {
        final String METHOD_NAME = "add()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Agent   : " + Agent);

        byte[] sig = null;
        long now = System.currentTimeMillis();

    	MxAuthenticate.setKeys();
	    // Unlike addlocal, the signer is fetched outside the try, so a failure here escapes
	    // without being wrapped in MxConfigException.
	    Signature signer = MxAuthenticate.getSignCMS();
        try {
		    if(MxAuthenticate.isAuthenticationEnabled()) {
		        DEBUG.log("Signing the call");
		        signer.update(Agent.getBytes());
		        signer.update(String.valueOf(now).getBytes());
		        sig = signer.sign();
		    } else {
		        DEBUG.log("Not signing the call");
		    }
		} catch (Exception e) {
		    DEBUG.log("Failed to get authentication information.");
		    DEBUG.exit(METHOD_NAME);
		    throw new MxConfigException(e);
		}
       
        try {
            boolean regOK = false;
            // The RMI lookup names the DTF server; the trailing 20 is passed through to
            // MxRMIUtil.getIfc as is.
            MxDTFIfc sshClient = (MxDTFIfc) MxRMIUtil.getIfc("MX_DTFServer", null, 20); 
            if (regAcctOnAgent != null) {
            	// For root or the Windows admin account in host-based mode, user/key
            	// authentication is set up first, then host-based authentication in a second call
            	// below.
            	if ((UseHostbased) && ((regAcctOnAgent.equalsIgnoreCase("root")
                         || ((regAcctOnAgent.equalsIgnoreCase(
                            GlobalSettings.getProperty("WindowsAdminUserName", "Administrator")))))) ){
                    DEBUG.finer("Config user/key authentication for user:" + regAcctOnAgent);
                    regOK = sshClient.serverRegister(Agent, regAcctOnAgent, regPlntAcctOnAgent, false, now, sig);
                    DEBUG.finer("Config user/key authentication:" + regOK);	 
                
         	        if (MxAuthenticate.isAuthenticationEnabled()) {
         	        	DEBUG.finest("Signing the call");
         	        	// The same signer is signed again with a fresh timestamp, because the
         	        	// second serverRegister call sends its own now and sig pair.
         	        	now=System.currentTimeMillis();
         	        	signer.update(Agent.getBytes());
         	        	signer.update(String.valueOf(now).getBytes());
         	        	sig = signer.sign();
         	        }else{
         	        	DEBUG.finest("Not signing the call");
         	        }
                }
                DEBUG.finer("Config hostbased authentication");
                // Only this result decides success; the result of the user/key call above is
                // overwritten.
                regOK = sshClient.serverRegister(Agent, regAcctOnAgent, regPlntAcctOnAgent, UseHostbased, now, sig);
                DEBUG.finer("Config hostbased authentication:" + regOK);	 
            }
        
            // A null account leaves regOK false, so it is treated as a failure here. Failure
            // is reported to the caller as MxConfigException by the handler below.
            if (regOK == false) {
                throw new Exception("Failed to register: " + Agent);
            }

        } catch (Exception e) {
            DEBUG.log("Failed to register: " + Agent);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        }
        DEBUG.log("Registered with Agent.");
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List all configured Agents
     *
     * @return list of all configured Agents
     */
    public String[] listAgents() {
        final String METHOD_NAME = "listAgents()";
        DEBUG.enter(METHOD_NAME);

        String[] agnts = null;
        DEBUG.exit(METHOD_NAME);
        return agnts;
    }
    
    /**
     * Checks whether ssh authentication is set up for the user on the node
     *
     * @return true if the node is authenticated
     */
    public boolean checkAuthentication(String nodeName, String user) {
        final String METHOD_NAME = "checkAuthentication()";
        DEBUG.enter(METHOD_NAME);

        // No DEBUG.exit is called on this path.
        return (MxSshClientUtils.isSshAuthenticated(nodeName, user));
    }


}
