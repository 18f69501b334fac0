package com.hp.mx.cli.utilities;

/**
 * This class stores the option characters and argument names for the Command Line Interface
 *
 */
public interface MxCLIOptions
{

    /**
     * Single character CLI options.
     * Several commands share the same character for different options.
     */

    public static final char OPTION_ARGVALUE                        = 'A'; // Argument Value
    /**
     * Option characters are only unique within one command; many constants share a letter, so a
     * parser must pick the constant by command, never by switching on the character alone.
     */
    public static final char OPTION_ADD                             = 'a'; // Add
    /**
     * Same character as OPTION_ADD; the two can never both appear in one command's option string.
     */
    public static final char OPTION_ACTION                          = 'a'; // Action
    public static final char OPTION_ENCODING                        = 'b'; // BASE64 encoding
    /**
     * 'C' is also OPTION_DUPLICATE, and case matters: 'C' and 'c' are different options.
     */
    public static final char OPTION_ADD_EDITFILE                    = 'C'; // Edit Configuration XML File
    public static final char OPTION_DUPLICATE                       = 'C'; // Duplicate
    public static final char OPTION_CATEGORY                        = 'c'; // Category
    public static final char OPTION_CHECK                           = 'c'; // Check
    /**
     * 'c' is shared by category, check, create, credential, cancel, cluster, mode and credentials,
     * so any command using more than one of these would see them as a single option.
     */
    public static final char OPTION_CREATE                          = 'c'; // Create
    public static final char OPTION_CREDENTIAL                      = 'c'; // Credential
    /**
     * Same character as OPTION_FILE and OPTION_PROCESS_MIBLIST.
     */
    public static final char OPTION_FIX                             = 'f'; // Fix
    /**
     * Shares 'g' with the group and GUI options.
     */
    public static final char OPTION_CREATE_EDITFILE                 = 'g'; // Edit XML File when creating
    /**
     * Shares 's' with scan, session id, setup and encoded password.
     */
    public static final char OPTION_START                           = 's'; // Start
    /**
     * Shares 'x' with OPTION_EXTENDED_ARGS.
     */
    public static final char OPTION_STOP                            = 'x'; // Stop
    /**
     * Shares 'p' with password, privilege, protocol, preview and prune.
     */
    public static final char OPTION_PORT                            = 'p'; // Port
    public static final char OPTION_CANCEL                          = 'c'; // Cancel
    public static final char OPTION_CLUSTER_NAME                    = 'c'; // Cluster
    public static final char OPTION_CREATE_MODE                     = 'c'; // Mode
    /**
     * Same 'c' as OPTION_CREATE_MODE, so a command cannot accept both.
     */
    public static final char OPTION_USERNAME_PASSWORD               = 'c'; // Credentials (collisions with OPTION_CREATE_MODE)
    public static final char OPTION_DESCRIPTION                     = 'd'; // Description
    /**
     * Shares 'u' with user, upgrade keystore and unsetup.
     */
    public static final char OPTION_UPDATE                          = 'u'; // Update
    /**
     * Shares 'd' with description and date.
     */
    public static final char OPTION_DELETE_MIB                      = 'd'; // delete MIB
    public static final char OPTION_DATE                            = 'd'; // Date
    public static final char OPTION_ENABLEMENT                      = 'e'; // Enablement
    public static final char OPTION_EVENT                           = 'e'; // Event
    public static final char OPTION_ENCRYPT                         = 'e'; // Encrypt
    public static final char OPTION_EXECUTE                         = 'e'; // Execute
    public static final char OPTION_FILE                            = 'f'; // File
    public static final char OPTION_PROCESS_MIBLIST                 = 'f'; // MIB List For Processing
    /**
     * Upper case 'F' keeps force apart from the lower case file and fix options.
     */
    public static final char OPTION_FORCE                           = 'F'; // Force
    public static final char OPTION_GROUPNAME                       = 'g'; // Group Name
    public static final char OPTION_ADDGROUP                        = 'g'; // Group
    public static final char OPTION_GUI                             = 'g'; // GUI mode
    /**
     * The name says header but the option is help; it shares no character with other constants
     * here.
     */
    public static final char OPTION_HEADER                          = 'h'; // Help
    public static final char OPTION_IGNORE_TOOLBOXES                = 'i'; // Ignore toolboxes
    public static final char OPTION_IDENTIFY                        = 'i'; // Identify specified nodes
    /**
     * Shares 'I' with OPTION_INFILE; upper case keeps both apart from the many 'i' options.
     */
    public static final char OPTION_INITIALIZE                      = 'I'; // Initialize
    public static final char OPTION_INFILE                          = 'I'; // Input File
    public static final char OPTION_ITEMLIST                        = 'i'; // Item List
    public static final char OPTION_TASK                            = 'i'; // Task
    public static final char OPTION_TIMEFILTERNAME                  = 'i'; // Time Filter Name
    public static final char OPTION_JOB                             = 'j'; // Job
    public static final char OPTION_SECRET_KEY                      = 'k'; // Secret Key
    public static final char OPTION_KILL                            = 'k'; // Kill
    public static final char OPTION_LIST                            = 'l'; // List
    public static final char OPTION_LOG                             = 'l'; // Log
    /**
     * Upper case 'L' keeps the log level apart from list and log on 'l'.
     */
    public static final char OPTION_LEVEL                           = 'L'; // Log Output Level
    public static final char OPTION_MODIFY                          = 'm'; // Modify
    public static final char OPTION_MESSAGE                         = 'm'; // Message
    /**
     * Upper case 'N' keeps the new name apart from the many 'n' options.
     */
    public static final char OPTION_NEW_NAME                        = 'N'; // New Name
    public static final char OPTION_MEMBER                          = 'n'; // Simple Member
    /**
     * Same 'n' as OPTION_MEMBER, so one command cannot take both.
     */
    public static final char OPTION_ADD_NOTICEHANDLER               = 'n'; // Notice Handler (collision with OPTION_MEMBER)
    public static final char OPTION_TYPENAME                        = 'n'; // Type Name
    public static final char OPTION_NEW_CERTIFICATE                 = 'n'; // New certificate
    public static final char OPTION_NODE                            = 'n'; // NodeName(s)
    public static final char OPTION_PRODUCT_NAME                    = 'n'; // Product Name
    /**
     * Upper case 'O' for the output file; lower case 'o' is output directory, type and owner.
     */
    public static final char OPTION_OUTFILE                         = 'O'; // Output File
    public static final char OPTION_OUTDIR                          = 'o'; // Output Directory
    public static final char OPTION_TYPE                            = 'o'; // Type
    public static final char OPTION_OWNER                           = 'o'; // Owner
    public static final char OPTION_PASSWORD                        = 'p'; // Password
    public static final char OPTION_PRIVILEGE                       = 'p'; // Privilege
    public static final char OPTION_PROTOCOL                        = 'p'; // Protocol
    public static final char OPTION_PREVIEW                         = 'p'; // Preview
    public static final char OPTION_STM_PROTOCOL                    = 'p'; // STM Protocol
    public static final char OPTION_PRUNE                           = 'p'; // Prune
    public static final char OPTION_QUERY                           = 'q'; // Query
    public static final char OPTION_QUIET                           = 'q'; // Quiet
    public static final char OPTION_QUERYNAME                       = 'q'; // Query Name
    /**
     * Upper case 'R' keeps toolbox apart from the 'r' options.
     */
    public static final char OPTION_TOOLBOX                         = 'R'; // Toolbox
    public static final char OPTION_REMOVE                          = 'r'; // Remove
    public static final char OPTION_RESULT                          = 'r'; // Result
    public static final char OPTION_RUN                             = 'r'; // Run
    public static final char OPTION_SCAN                            = 's'; // Scan
    public static final char OPTION_SESSIONID                       = 's'; // Session Id
    public static final char OPTION_SETUP                           = 's'; // Setup
    public static final char OPTION_ENCODEDPW                       = 's'; // Encoded Password
    public static final char OPTION_TRANSACTIONID                   = 't'; // Transaction Id
    public static final char OPTION_TRAP_LIST                       = 't'; // Trap List
    public static final char OPTION_TOOLNAME                        = 't'; // Tool Name
    public static final char OPTION_USER                            = 'u'; // User
    public static final char OPTION_UPGRADE_KEYSTORE                = 'u'; // Upgrade KeyStore
    public static final char OPTION_UNSETUP                         = 'u'; // Unsetup
    public static final char OPTION_VERBOSITY                       = 'v'; // Verbosity
    public static final char OPTION_VIEWOPTION                      = 'v'; // Viewoption
    public static final char OPTION_SCHEDULE                        = 'w'; // Schedule
    public static final char OPTION_WAIT                            = 'w'; // Wait
    public static final char OPTION_EXTENDED_ARGS                   = 'x'; // Extended arguments
    public static final char OPTION_IGNORE_REPOSITORY               = 'z'; // Ignore Repository

    //  argument that forces an add
    public static final String ADD_ARGUMENT_FORCE                       = "force";

    //  secondary arguments of the list command
    public static final String LIST_ARGUMENT_QUERY                      = "query";
    /**
     * Secondary argument names are matched as whole strings, so "cat" and "crit" are separate
     * words, not prefixes of each other.
     */
    public static final String LIST_ARGUMENT_CATEGORY                   = "cat";
    
    public static final String LIST_ARGUMENT_CRITERIA                   = "crit";
    //  criteria mode and value
    public static final String LIST_ARGUMENT_CRITERIA_MODE              = "mode";
    public static final String LIST_ARGUMENT_CRITERIA_VALUE             = "val";
    
    // list command options -- listing items
    public static final String LIST_ARGUMENT_NAMES                      = "n";  
    /**
     * Each group variant is the plain listing letter with "g" added, e.g. "n" becomes "ng"; keep
     * that pairing when adding new forms.
     */
    public static final String LIST_GROUP_ARGUMENT_NAMES                = "ng";  // group names

    /**
     * Tabular listing; its group form is "tg".
     */
    public static final String LIST_ARGUMENT_TABULAR                    = "t";  
    public static final String LIST_GROUP_ARGUMENT_TABULAR              = "tg";   // group tabular

    /**
     * Detailed listing; its group form is "dg".
     */
    public static final String LIST_ARGUMENT_DETAILED                   = "d";  
    public static final String LIST_GROUP_ARGUMENT_DETAILED             = "dg";   // group detailed        

    /**
     * File listing; its group form is "fg".
     */
    public static final String LIST_ARGUMENT_FILE                       = "f";         
    public static final String LIST_GROUP_ARGUMENT_FILE                 = "fg";   // group file        

    /**
     * "m" and "mpo" are different arguments, so matching must compare the whole word, not a
     * prefix.
     */
    public static final String LIST_ARGUMENT_MEMBERS                    = "m";         // list members or oids
    public static final String LIST_ARGUMENT_MPO                        = "mpo";       // list MPO

    /**
     * This is the character used to tell getopt to return the options
     * in the order they're encountered, rather than by short option
     */
    public static final String GETOPT_OPTION_RETURN_IN_ORDER            = "-";
    /**
     * Colon character that getopt returns for a non-option; it is the same character as
     * GETOPT_MISSING_ARG_VALUE.
     */
    public static final char GETOPT_RETURN_CHAR_FOR_NON_OPTION          = ':';

    /** getopt return code to indicate that there are no more args to parse */
    public static final int GETOPT_END_PARSING                          = -1;
    /**
     * With in-order return mode, getopt reports each plain argument with this code instead of
     * reordering it.
     */
    public static final int GETOPT_NON_OPTION                           = 1;
    /**
     * Same ':' as GETOPT_RETURN_CHAR_FOR_NON_OPTION; context decides which one is meant.
     */
    public static final char GETOPT_MISSING_ARG_VALUE                   = ':';
    /**
     * Stored as an int holding '?', so it compares directly with getopt's int return value.
     */
    public static final int GETOPT_INVALID_OPTION                       = '?';

    /**
     * Anything after "--" is treated as plain arguments, not options.
     */
    public static final String GETOPT_PARSING_INTERRUPT = "--";

    /** designators for options taking a required or an optional argument */
    public static final String GETOPT_ARGUMENT_DESIGNATOR               = ":";
    /**
     * "::" after an option character makes its argument optional; ":" makes it required.
     */
    public static final String GETOPT_OPTIONAL_ARGUMENT_DESIGNATOR = GETOPT_ARGUMENT_DESIGNATOR + ":";

    /**
     * Name of the system property that getopt reads to switch to POSIX parsing.
     */
    public static final String GETOPT_POSIX_PROPERTY                    = "gnu.posixly_correct"; // tells getopt for posix operations

}
