/*
 * Declares an empty class with no members or behaviour.
 */
package com.hp.mx.core.alertmanager;

public class UpdateAndUncacheNoticeAssignee {
}
