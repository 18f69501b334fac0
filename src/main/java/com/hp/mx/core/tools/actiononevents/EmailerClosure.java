/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package com.hp.mx.core.tools.actiononevents;

class EmailerClosure {
}
