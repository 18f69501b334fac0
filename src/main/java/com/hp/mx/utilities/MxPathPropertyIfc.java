package com.hp.mx.utilities;

/**
 * This interface defines the symbolic File paths that allows the developer to 
 * retrieve the expanded absolute file location of the property file
 */
public interface MxPathPropertyIfc
{
      /**
       * Base directory for HP SIM standard files.
       * "/" for linux<p>
       */
    public static final String MX_BASE_DIR = "MX_BASE_DIR";

      /**
       * Configuration directory for HP SIM.<br>
       * "/etc/opt/mx" for linux<p>
       */
    public static final String MX_BASE_ETC_DIR = "MX_BASE_ETC_DIR";

    /**
       * Variable directory for HP SIM.<br>
       * "/var/opt/mx" for linux<p>
       */
    public static final String MX_BASE_VAR_DIR = "MX_BASE_VAR_DIR";

    /**
       * Run-time directory for HP SIM.<br>
       * "/opt/mx" for linux<p>
       */
    public static final String MX_BASE_OPT_DIR = "MX_BASE_OPT_DIR";

    /**
       * HP SIM WEB ADMIN directory.<br>
       * "/opt/hpwebadmin" for linux<p>
       */
    public static final String MX_BASE_WEBADMIN_DIR = "MX_BASE_WEBADMIN_DIR";

    /**
     * The value of each key is the name used inside %...% tokens in the DEFAULT_* patterns and in
     * path.properties. Keys and tokens must match exactly.
     */
    public static final String MX_BASE_SOAPADMIN_DIR = "MX_BASE_SOAPADMIN_DIR";

      /**
       * The application configuration directory for HP SIM.<br>
       * "/etc/opt/mx/config" for linux<p>
       */
    public static final String CONFIG_EXP = "CONFIG";

      /**
       * The configuration directory for HP SIM's tomcat webserver.<br>
       * "/opt/mx/jboss/server/hpsim/deploy/jbossweb-tomcat50.sar" for linux<p>
       */
    public static final String JBOSS_CONFIG_TOMCAT_EXP = "JBOSS_CONFIG_TOMCAT";

      /**
       * The application configuration directory for JBoss Application Sever.<br>
       * "/opt/mx/jboss/server/hpsim/conf" for linux<p>
       */
    public static final String JBOSS_CONFIG_EXP = "JBOSS_CONFIG";

      /**
       * The JBoss deploy directory.
       */
    public static final String JBOSS_DEPLOY_EXP = "JBOSS_DEPLOY";

      /**
       * The setup directory for Hp SIM installation artifacts
       */
    public static final String NEWCONFIGSETUP_EXP = "NEWCONFIGSETUP";

      /**
       * The variable application configuration directory for HP SIM.<br>
       * "/var/opt/mx/config" for linux<p>
       */
    public static final String VCONFIG_EXP = "VCONFIG";

      /**
       * The eprocesses directory for HP SIM.<br>
       * "/opt/mx/lbin" for linux<p>
       */
    public static final String LBIN_EXP = "LBIN";

    /**
     * BIN expands under the OPT root, the same as LBIN.
     */
    public static final String BIN_EXP = "BIN";

      /**
       * The JRE directory for HP SIM.<br>
       * "/opt/mx/j2re" for linux<p>
       */
    public static final String JRE_EXP = "JRE";

      /**
       * The logs directory for HP SIM.<br>
       * "/var/opt/mx/logs" for linux, "<root>/logs" for windows<p>
       */
    public static final String LOG_EXP = "LOG";

      /**
       * The debug logs directory for HP SIM.<br>
       * "/var/opt/mx/logs" for linux, "<root>/logs" for windows<p>
       */
    public static final String DEBUG_EXP = "DEBUG";

      /**
       * The dtds directory for HP SIM.<br>
       * "/opt/mx/dtd" for linux, "<root>/dtd" for windows<p>
       */
    public static final String DTD_EXP = "DTD";

      /**
       * The xsd directory for HP SIM.<br>
       * "/opt/mx/xsd" for linux, "<root>/xsd" for windows<p>
       */
    public static final String XSD_EXP = "XSD";

      /**
       * The tools directory for HP SIM.<br>
       * "/var/opt/mx/tools" for linux, "<root>/tools" for windows<p>
       */
    public static final String TOOL_EXP = "TOOL";

      /**
       * The xml resource directory for HP SIM.<br>
       */
    public static final String XML_RES_EXP = "XMLRES";

      /**
       * The actions directory for HP SIM.<br>
       * "/var/opt/mx/actions" for linux, "<root>/actions" for windows<p>
       */
    public static final String ACTION_EXP = "ACTION";

      /**
       * The temporary ouput directory for HP SIM.<br>
       * "/var/opt/mx/output" for linux, "<root>/output" for windows<p>
       */
    public static final String OUTPUT_EXP = "OUTPUT";

      /**
       * The setup directory for HP SIM.<br>
       * "/var/opt/mx/setup" for linux, "<root>/setup" for windows<p>
       */
    public static final String SETUP_EXP = "SETUP";

      /**
       * The removal directory for HP SIM.<br>
       * "/var/opt/mx/remove" for linux, "<root>/remove" for windows<p>
       */
    public static final String REMOVE_EXP = "REMOVE";

      /**
       * The patch directory for HP SIM.<br>
       * "/opt/mx/patch" for linux, "<root>/patch" for windows<p>
       */
    public static final String PATCH_EXP = "PATCH";

      /**
       * The protocol files directory for HP SIM.<br>
       * "/etc/opt/mx/config/mxnode" for linux<p>
       */
    public static final String MXNODE_EXP = "MXNODE";

      /**
       * The security files directory for HP SIM.<br>
       * "/etc/opt/mx/config/security" for linux<p>
       */
    public static final String SECURITY_EXP = "SECURITY";
    /**
       * The Certificates files directory for HP SIM.<br>
       * "/opt/hpwebadmin/webapps/ROOT/mxportal/security" for linux<p>
       */

    public static final String CERTIFICATES_EXP = "CERTIFICATES";
    /**
       * The ssh files directory for HP SIM.<br>
       * "/etc/opt/mx/config/sshtools" for linux<p>
       */
    public static final String SSHTOOLS_EXP = "SSHTOOLS";
	/**
	 * SSHTMP expands under VCONFIG, while SSHTOOLS expands under CONFIG.
	 */
	public static final String SSHTMP_EXP = "SSHTMP";

      /**
       * The SQL files directory for HP SIM.<br>
       * "/opt/mx/sql" for linux, "<root>/sql" for windows<p>
       */
    public static final String SQL_EXP = "SQL";

      /**
       * The webapplications directory for HP SIM.<br>
       * "/opt/hpwebadmin/webapps" for linux, "<root>/webapps" for windows<p>
       */
    public static final String WEBAPP_EXP = "WEBAPP";

    /**
       * The portal directory for HP SIM.<br>
       */
    public static final String PORTAL_EXP = "PORTAL";

      /**
       * The webserverdata directory for HP SIM.<br>
       * "/opt/hpwebadmin/data" for linux, "<root>/data" for windows<p>
       */
    public static final String WEBDATA_EXP = "WEBDATA";

      /**
       * The webserver bin directory for HP SIM.<br>
       * "/opt/hpwebadmin/bin" for linux, "<root>/bin" for windows<p>
       */
    public static final String WEBBIN_EXP = "WEBBIN";

      /**
       * The work directory for HP SIM.<br>
       * "/var/opt/mx/data" for linux, "<root>/data" for windows<p>
       */
    public static final String WORKDIR_EXP = "WORKDIR";
     
    /**
       * The certstor directory for HP SIM.<br>
       * "/etc/opt/mx/config/certstor" for linux<p>
       */
    public static final String CERTSTOR_EXP = "CERTSTOR";
    
      /**
       * The plugins directory for HP SIM.<br>
       */
    public static final String PLUGIN_EXP = "PLUGIN";

    // define the subdirectory names for new directory maintenence
      /**
       * The lib directory for HP SIM.<br>
       * "/opt/mx/lib" for linux<p>
       */
    public static final String LIB_EXP = "LIB";

      /**
       * The doc directory for HP SIM.<br>
       * "/opt/mx/doc" for linux <p>
       */
    public static final String DOC_EXP = "DOC";

      /**
       * The hpwebadmin directory for HP SIM.<br>
       * "/opt/hpwebadmin" for linux <p>
       */
    public static final String WEBADMIN_EXP = "WEBADMIN";

      /**
       * The mibs directory for HP SIM.<br>
       * "/opt/mx/mibs" for linux <p>
       */
    public static final String MIBS_EXP = "MIBS";

      /**
       * The mibUpload directory for HP SIM.<br>
       * "/opt/mx/mibs/upload" for linux <p>
       */
    public static final String MIBUPLOAD_EXP = "MIBUPLOAD";
	
	/**
	 * REPORTS expands under WEBAPP, while REPORTS_XML expands under CONFIG. Both use the same
	 * "/reports" subdirectory name.
	 */
	public static final String REPORTS_EXP = "REPORTS";

    /**
       * The reports directory for HP SIM on the webserver.<br>
       * "/mxportal/reports" <p>
       */

	public static final String REPORTS_WEBSERVER_EXP = "REPORTS_WEBSERVER";
	/**
	 * REPORTS_WEBSERVER has no root token, so it stays a path relative to the web server's
	 * document root. Passed through getExpandedPath, it would be made absolute against the working
	 * directory instead.
	 */
	public static final String REPORTS_XML_EXP = "REPORTS_XML";
	


    /**
       * The Construction directory for HP SIM usage.<br>
       * "/etc/opt/mx/config/construction" for linux<p>
       */
    public static final String CONSTRUCTION_EXP = "CONSTRUCTION";

    /**
       * The directory for HP SIM httpevents usage.<br>
       * "/etc/opt/mx/config/httpevent" for linux<p>
       */
    public static final String HTTPEVENTS_EXP = "HTTPEVENTS";

    /**
       * Directory for bundle usage stuff for HP SIM swmaint usage.<br>
       * "/etc/opt/mx/config/swmaint" for linux<p>
       */
    public static final String SWMAINT_EXP = "SWMAINT";

    /**
       * The directory for HP SIM datacollection usage.<br>
       * "/etc/opt/mx/config/datacol" for linux<p>
       */
    public static final String DATACOL_EXP = "DATACOL";

    /**
       * The directory for HP SIM clustermon usage.<br>
       * "/etc/opt/mx/config/clustermon" for linux<p>
       */
    public static final String CLUSTERMON_EXP = "CLUSTERMON";

    /**
       * The temporary (dump, debug, etc.) directory for HP SIM.<br>
       * "/temp" for linux<p>
       */
    public static final String TEMP_EXP = "TEMP";

    /**
       * The polling directory for HP SIM.<br>
       * "/etc/opt/mx/config/polling" for linux<p>
       */
    public static final String POLLING_EXP = "POLLING";

   /**
       * The noderelationships directory for HP SIM.<br>
       * "/etc/opt/mx/config/identification/noderelationships" for linux<p>
       */
    public static final String NODERELATIONSHIP_EXP = "NODERELATIONSHIP";

    /**
       * The discovery config files directory for HP SIM.<br>
       * "/etc/opt/mx/config/discovery" for linux<p>
       */
    public static final String DISCOVERY_EXP = "DISCOVERY";

    /**
       * The identification config files directory for HP SIM.<br>
       * "/etc/opt/mx/config/identification" for linux<p>
       */
    public static final String IDENTIFICATION_EXP = "IDENTIFICATION";

    /**
     * STATUS_CONFIG hard-codes "status" below the config subdirectory of the ETC root, rather than
     * building on %CONFIG%.
     */
    public static final String STATUS_CONFIG_EXP = "STATUS_CONFIG";

}
