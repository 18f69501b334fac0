/*
 * Registers the local host as an agent node through MxAgentConfig and checks its state by querying
 * SSH on that host. checkConfig asks whether SSH is enabled for the local host name, and
 * isConfigured asks whether the current OS user is SSH-authenticated to it. configure calls
 * addlocal and turns a false result into an exception, so it either returns true or throws. update
 * only traces entry and exit and returns true.
 */
package com.hp.mx.config;

import com.hp.mx.dtf.sshClient.MxSshClientUtils;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Discover/Add the Localhost agent node to DTF
 */
public class MxConfigTask_AgentConfig extends MxConfigurableTask {
    
    private static final MxTracer DEBUG = new MxTracer(MxConfigTask_AgentConfig.class);
    /**
     * Description text comes from the inherited resource bundle rb under the key agentConfig.
     */
    public static final String DESCRIPTION = rb.getString("agentConfig");

    public MxConfigTask_AgentConfig() {
        super();
    }

    public boolean checkConfig() throws MxConfigException {
        String hostname = MxGetHostName.getHostname();
        return MxSshClientUtils.isSshEnabled(hostname);
    }

    public boolean configure() throws MxConfigException {
        final String METHOD_NAME = "configure()";
        DEBUG.enter(METHOD_NAME);
        boolean state = false;
        MxAgentConfig agentConfig = new MxAgentConfig();
        String hostname = MxGetHostName.getHostname();
        // The second argument is passed as true. A false return is not passed back to the caller:
        // it becomes an MxConfigException carrying a warning message and code 122.
        state = agentConfig.addlocal(hostname, true);
        if (!state) {
            MxConfigException e =
            new MxConfigException(
            "Configuration completed with warning.",
            "CONFIGURATION_OPERATION_MESSAGE",
            122
            );
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return state;
    }

    public boolean unconfigure() throws MxConfigException {
        final String METHOD_NAME = "unconfigure()";
        DEBUG.enter(METHOD_NAME);

        MxAgentConfig agentConfig = new MxAgentConfig();
        String hostname = MxGetHostName.getHostname();

        DEBUG.exit(METHOD_NAME);
        return true;
    }
    
    public boolean update() throws MxConfigException {
        final String METHOD_NAME = "update()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
        return true;
    } 
    

    public String getDescription() {
        return DESCRIPTION;
    }

    public boolean isConfigured() {
        final String METHOD_NAME = "isConfigured()";
        DEBUG.enter(METHOD_NAME);
        String hostname = MxGetHostName.getHostname();
        // The JVM's user.name property names the account whose SSH authentication to the local
        // host is tested.
        String username = System.getProperty("user.name");
        DEBUG.log("hostname:" + hostname + " USER NAME:" + username); 
        boolean retval = false;
        retval = MxSshClientUtils.isSshAuthenticated(hostname, username);
        DEBUG.exit("isConfigured() return with " + retval);
        return retval;
    }

}
