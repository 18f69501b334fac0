package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Test class
 *
 */
public class MxConfigTaskTest extends MxConfigurableTask {

    /**
     * Debug tracer.
     */
    private static final MxTracer DEBUG = new MxTracer(MxConfigTaskTest.class);

    /** Task description **/
    public static final String DESCRIPTION = "Testing";


    /**
     * Logs the check and reports that configuration can be performed.
     *
     * @return whether the configuration can can be performed
     * @throws MxConfigException if configuration cannot be done
     */
    public boolean checkConfig() throws MxConfigException {
	final String METHOD_NAME = "checkConfig()";
	DEBUG.enter(METHOD_NAME);

	myLogger.title("LOG: checkConfig");

	DEBUG.exit(METHOD_NAME);
	return (true);
    }

    /**
     * Logs the configuration and reports success.
     *
     * @return whether the configuration was successful or not
     * @throws MxConfigException if configuration fails
     */
    public boolean configure() throws MxConfigException {
	final String METHOD_NAME = "configure()";
	DEBUG.enter(METHOD_NAME);

	myLogger.title("LOG: configuring");

	DEBUG.exit(METHOD_NAME);
	return (true);
    }

    /**
     * Logs the unconfiguration and reports success.
     *
     * @return whether the configuration was successful or not
     * @throws MxConfigException if configuration fails
     */
    public boolean unconfigure() throws MxConfigException {
	final String METHOD_NAME = "unconfigure()";
	DEBUG.enter(METHOD_NAME);

	myLogger.title("LOG: unconfiguring");

	DEBUG.exit(METHOD_NAME);
	return (true);
    }

    /**
     * Performs an update configtask
     *
     * @return whether the configuration was successful or not
     * @throws MxConfigException if configuration fails
     */
    public boolean update() throws MxConfigException {
	final String METHOD_NAME = "update()";
	DEBUG.enter(METHOD_NAME);

	myLogger.title("LOG: updating");

	DEBUG.exit(METHOD_NAME);
	// Update reuses configure, so it always reports success.
	return (configure());
    }

    /**
     * Describe this test task
     *
     * @return name of the component
     */
    public String getDescription() {
	final String METHOD_NAME = "getDescription()";
	DEBUG.enter(METHOD_NAME);

	myLogger.title("LOG: get description");

	DEBUG.exit(METHOD_NAME);
	return (DESCRIPTION);
    }

    /**
     * Always reports not configured.
     */
    public boolean isConfigured() {
	final String METHOD_NAME = "isConfigured()";
	DEBUG.enter(METHOD_NAME);

	myLogger.title("LOG: isConfigured");

	DEBUG.exit(METHOD_NAME);
	return (false);
    }
}
