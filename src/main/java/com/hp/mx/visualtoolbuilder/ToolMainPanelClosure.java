/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.hp.mx.visualtoolbuilder;

class ToolMainPanelClosure {}
