package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Configuration task that records in setup.properties (see MxSetupProperty) that this host is
 * set up as a server, so that the server daemons are known and started; unconfigure takes the
 * record back, and update runs configure again.
 */
public class MxConfigTask_SetupPropertyFile extends MxConfigurableTask {

    private static final MxTracer DEBUG = new MxTracer(MxConfigTask_SetupPropertyFile.class);

    public static final String DESCRIPTION = rb.getString("setupPropFile");

    public MxConfigTask_SetupPropertyFile() {
        super();
    }

    /**
     * Nothing needs to be in place before the file is written.
     */
    public boolean checkConfig() throws MxConfigException {
        return true;
    }

    public boolean configure() throws MxConfigException {
        final String METHOD_NAME = "configure()";
        DEBUG.enter(METHOD_NAME);
        try {
            MxSetupProperty setupProp = new MxSetupProperty();
            // SERVER_SETUP is written before SERVER_START. If the second write fails, the first
            // stays in effect.
            setupProp.setProperty(MxSetupProperty.SERVER_SETUP, MxSetupProperty.TRUE);
            setupProp.setProperty(MxSetupProperty.SERVER_START, MxSetupProperty.TRUE);
        } catch (RuntimeException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        }
        DEBUG.exit(METHOD_NAME);
        return true;
    }

    public boolean unconfigure() throws MxConfigException {
        final String METHOD_NAME = "unconfigure()";
        DEBUG.enter(METHOD_NAME);
        try {
            MxSetupProperty setupProp = new MxSetupProperty();
            setupProp.setProperty(MxSetupProperty.SERVER_SETUP, MxSetupProperty.FALSE);
            setupProp.setProperty(MxSetupProperty.SERVER_START, MxSetupProperty.FALSE);
        } catch (RuntimeException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        }
        DEBUG.exit(METHOD_NAME);
        return true;
    }

    public boolean update() throws MxConfigException {
        // Update writes both values back to TRUE, so it turns SERVER_START on again even if it had
        // been set to FALSE.
        return configure();
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    /**
     * Configured when setup.properties records this host as set up as a server.
     */
    public boolean isConfigured() {
        // Only SERVER_SETUP is read. The host counts as configured even when SERVER_START is
        // FALSE.
        return new MxSetupProperty().isTrue(MxSetupProperty.SERVER_SETUP);
    }
}
