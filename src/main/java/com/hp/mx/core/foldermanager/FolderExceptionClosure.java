/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package com.hp.mx.core.foldermanager;

class FolderExceptionClosure
{

}
