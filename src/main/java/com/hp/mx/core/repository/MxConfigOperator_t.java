package com.hp.mx.core.repository;

/**
 * The operations that configure the repository of the CMS.
 */
public final class MxConfigOperator_t
{
    /**
     * Create the repository schema while setting up the CMS.
     */
    public static final MxConfigOperator_t OPERATOR_SETUP = new MxConfigOperator_t("setup");

    /**
     * Create the repository schema when the CMS is configured.
     */
    public static final MxConfigOperator_t OPERATOR_CONFIG = new MxConfigOperator_t("config");

    /**
     * Remove the repository schema when the CMS is unconfigured.
     */
    public static final MxConfigOperator_t OPERATOR_UNCONFIG = new MxConfigOperator_t("unconfig");

    /**
     * Upgrade the repository schema of an earlier release.
     */
    public static final MxConfigOperator_t OPERATOR_UPDATE = new MxConfigOperator_t("update");

    /**
     * Create the views of the repository schema again.
     */
    public static final MxConfigOperator_t OPERATOR_UPDATE_VIEW = new MxConfigOperator_t("update view");

    /**
     * Typesafe enum: the constructor is private, so the five constants above are the only
     * instances and can be compared with ==. The label serves only toString.
     */
    private final String myLabel;

    private MxConfigOperator_t(String label)
    {
        myLabel = label;
    }

    public String toString()
    {
        return myLabel;
    }
}
