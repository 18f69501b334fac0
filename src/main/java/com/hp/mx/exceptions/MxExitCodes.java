/*
 * Named integer exit codes that MX API clients exit with. MxException implements this interface,
 * so every exception subclass names a code unqualified, as MxUnexpectedException does with
 * EXIT_CODE_INTERNAL_ERROR.
 */
package com.hp.mx.exceptions;

/**
 * This public interface provides constants for various exit codes associated with MX APIs.
 */
public interface MxExitCodes {

    /**
     * Zero is the only success value, and every other constant marks a failure.
     */
    public static final int EXIT_CODE_SUCCESS                           =  0;

    /**
     * Codes below 40 cover command-line, file, object, naming, tool and collector problems. The
     * numbers are not contiguous, and 6 and 36 have no constant.
     */
    public static final int EXIT_CODE_COMMAND_LINE_SYNTAX_ERROR         =  1;
    public static final int EXIT_CODE_FILE_ERROR                        =  2;
    public static final int EXIT_CODE_UNDEFINED_OBJECT                  =  3;
    public static final int EXIT_CODE_INVALID_OBJECT                    =  4;
    public static final int EXIT_CODE_DUPLICATE_OBJECT                  =  5;
    public static final int EXIT_CODE_NODE_ERROR                        =  7;
    public static final int EXIT_CODE_NODE_GROUP_ERROR                  =  8;
    public static final int EXIT_CODE_INVALID_NAME                      = 21;
    public static final int EXIT_CODE_INVALID_DESCRIPTION               = 22;

    public static final int EXIT_CODE_TOOLBOX_ERROR                     = 25;
    public static final int EXIT_CODE_INVALID_OPERATION                 = 26;

    public static final int EXIT_CODE_FOLDER_ERROR                      = 27;
    public static final int EXIT_CODE_INVALID_TOOL_ERROR                = 28;
    public static final int EXIT_CODE_INVALID_QUERY_ERROR               = 29;
    public static final int EXIT_CODE_INVALID_QUERY_CATEGORY_ERROR      = 30;
    public static final int EXIT_CODE_UNKNOWN_HOST                      = 31;
    public static final int EXIT_CODE_COLLECTORS_CIRCULAR_DEPENDENCY    = 32;
    public static final int EXIT_CODE_MISSING_COLLECTOR                 = 33;
    public static final int EXIT_CODE_COLLECTOR_ILLEGAL_ACCESS          = 34;
    public static final int EXIT_CODE_COLLECTOR_INSTANTIATION_EXCEPTION = 35;
    public static final int EXIT_CODE_OPERATION_TIMED_OUT               = 37;
    public static final int EXIT_CODE_UNDEFINED_NODE_NAME               = 38;
    public static final int EXIT_CODE_COLLECTOR_MALFORMED_URL           = 39;
    /**
     * Authorization, disabled toolbox and default system name failures.
     */
    public static final int EXIT_CODE_UNAUTHORIZED_USER_ERROR           = 50;
    public static final int EXIT_CODE_DISABLED_TOOLBOX_ERROR            = 60;
    public static final int EXIT_CODE_READING_DEFAULT_SYSTEM_NAME       = 70;

    // keystore and SSH error exit codes
    public static final int EXIT_CODE_ERROR_KEYSTORE_PASSWORD           = 71;
    public static final int EXIT_CODE_KEYSTORE_EXISTS                   = 72;
    public static final int EXIT_CODE_KEYSTORE_EXISTS_NOT               = 73;
    public static final int EXIT_CODE_ERROR_WRITE_KEYSTORE_PASS         = 74;
    public static final int EXIT_CODE_KEYSTORE_FILE_NOT_CREATED         = 75;
    public static final int EXIT_CODE_UNKNOWN_KEYSTORE_ERROR            = 76;
    /**
     * Last of the keystore and SSH group, which runs from 71 through 77.
     */
    public static final int EXIT_CODE_CANNOT_CONNECT_SSH                = 77;

    /**
     * Task manager failures use 246 instead.
     */
    public static final int EXIT_CODE_STM_ERROR                         = 88;

    public static final int EXIT_CODE_REPORT_ERROR                      = 99;

    /**
     * No constant uses 101.
     */
    public static final int EXIT_CODE_PROTOCOL_ERROR                    = 100;
	public static final int EXIT_CODE_REPOSITORY_ERROR                  = 102;
	public static final int EXIT_CODE_MXDEBUG_ERROR                     = 103;

	/**
	 * A warning and an error for configuration take adjacent codes 122 and 123.
	 */
	public static final int EXIT_CODE_CONFIG_WARNING                    = 122;
	public static final int EXIT_CODE_CONFIG_ERROR                      = 123;

    /**
     * MxUnexpectedException always reports this code when it wraps an unexpected throwable.
     */
    public static final int EXIT_CODE_INTERNAL_ERROR                    = 200;

    /**
     * Authentication failure, separate from unauthorized user at 50.
     */
    public static final int EXIT_CODE_FAILED_AUTHENTICATION             = 221;

    public static final int EXIT_CODE_WMIPROXY_ERROR                    = 230;

    // DTF integration
    public static final int EXIT_CODE_CANNOT_CONNECT_DTF                = 245;
    /**
     * Codes 245 through 250 cover failures in the distributed task framework and its agents,
     * sessions and remote calls.
     */
    public static final int EXIT_CODE_TASK_MANAGER_ERROR                = 246;
    public static final int EXIT_CODE_DTF_ERROR                         = 247;
    public static final int EXIT_CODE_AGENT_ERROR                       = 248;
    public static final int EXIT_CODE_SESSION_MANAGER_ERROR             = 249;
    public static final int EXIT_CODE_REMOTE_ERROR                      = 250;
    public static final int EXIT_CODE_FILE_INPUT_PARSING_ERROR          = 252;

    public static final int EXIT_CODE_INVALID_NODE_PROPERTIES           = 254;
    /**
     * 255 is the highest code here and the largest value a POSIX process exit status can carry.
     */
    public static final int EXIT_CODE_FAILED_TASK_START                 = 255;
}
