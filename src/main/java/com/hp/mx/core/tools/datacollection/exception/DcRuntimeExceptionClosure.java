/*
 * Declares an empty package-private class; it has no fields or methods.
 */
package com.hp.mx.core.tools.datacollection.exception;

class DcRuntimeExceptionClosure {
}
