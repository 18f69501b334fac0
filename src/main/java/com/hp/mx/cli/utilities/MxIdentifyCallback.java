package com.hp.mx.cli.utilities;

/**
 * Interface: MxIdentifyCallback<br/>
 *
 * The receiver of the results of identify collector calls: MxCollector hands it to every
 * MxIdentify plugin that it creates.
 */
public interface MxIdentifyCallback
{
}
