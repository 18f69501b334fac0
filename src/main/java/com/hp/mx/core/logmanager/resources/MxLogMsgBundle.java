package com.hp.mx.core.logmanager.resources;

import java.util.ListResourceBundle;

/**
 * The standard log messages in English, by the keys of
 * {@link com.hp.mx.core.logmanager.MxLogMessageCodes#MESSAGE_KEYS}; {0}, {1}, ... are filled in
 * from the context of the log entry.
 */
public class MxLogMsgBundle extends ListResourceBundle
{
    /**
     * MX_MSG_CODE_0 to MX_MSG_CODE_4 have no entry, so those codes come back as their key text.
     */
    private static final Object[][] CONTENTS =
    {
        { "MX_MSG_TASK_AGENT_RESTART", "The task agent was restarted while the task was running." },
        { "MX_MSG_OPERATION_SUCCEEDED", "The operation succeeded." },
        { "MX_MSG_OPERATION_FAILED", "The operation failed: {0}" },
        { "MX_MSG_AUTHORIZATION_ADDED", "Authorization added for user {0} with toolbox {1} on {2}." },
        { "MX_MSG_AUTHORIZATION_DELETED", "Authorization deleted for user {0} with toolbox {1} on {2}." }
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
