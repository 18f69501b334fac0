/*
 * Declares an empty, package-private class that holds no fields or methods.
 */
package com.hp.mx.core.tools.discovery;

class DiscoveryJMSPublisherClosure {}
