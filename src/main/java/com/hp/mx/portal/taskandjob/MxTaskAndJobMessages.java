package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.discovery.AutoDiscoveryUiMessages;

/**
 * The error, question or option messages of the task and job pages; they work the same way as
 * those of the discovery pages.
 */
public class MxTaskAndJobMessages extends AutoDiscoveryUiMessages {
}
