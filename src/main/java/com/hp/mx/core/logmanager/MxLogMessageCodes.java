package com.hp.mx.core.logmanager;

/**
 * The codes of the standard log messages. A log entry that has no message of its own but a
 * message code (see {@link MxLog#setMessageCode(int)}) gets the message whose key is
 * MESSAGE_KEYS[code], looked up in {@link MxLogMsgBundle_t} and filled in with the entry's
 * context ({0}, {1}, ...).
 */
public interface MxLogMessageCodes
{
    /**
     * The message keys, indexed by message code. Codes 0 to 4 have no standard message.
     */
    public static final String[] MESSAGE_KEYS =
    {
        "MX_MSG_CODE_0",
        "MX_MSG_CODE_1",
        "MX_MSG_CODE_2",
        "MX_MSG_CODE_3",
        "MX_MSG_CODE_4",
        // 5: a task agent was restarted while the task ran on it
        "MX_MSG_TASK_AGENT_RESTART",
        // 6: an operation succeeded, with no further detail
        "MX_MSG_OPERATION_SUCCEEDED",
        // 7: an operation failed; {0} is the error message
        "MX_MSG_OPERATION_FAILED",
        // 8: an authorization was added; {0} user, {1} toolbox, {2} system or system group
        "MX_MSG_AUTHORIZATION_ADDED",
        // 9: an authorization was deleted; {0} user, {1} toolbox, {2} system or system group
        "MX_MSG_AUTHORIZATION_DELETED"
    };
}
