package com.hp.mx.cli.utilities;

/**
 * Marks the command line executors whose texts (headings, labels and messages) are looked
 * up by key in the CLI message bundle, com.hp.mx.cli.MxCLIMsgBundle: each such executor
 * names its keys where it reads them, with the English text to use when the bundle lacks
 * the key.
 */
public interface MxCLIMsgBundleKeys
{
}
