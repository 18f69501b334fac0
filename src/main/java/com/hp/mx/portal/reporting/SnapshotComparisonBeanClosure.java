/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.hp.mx.portal.reporting;

 class SnapshotComparisonBeanClosure
{
}
