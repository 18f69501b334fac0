/*
 * Empty package-private class with no members or behaviour.
 */
package com.hp.mx.exceptions;

    class MxErrorClosure {
	}
