package com.hp.mx.cli.utilities;

/**
 * Interface: MxIdentify<br/>
 *
 * An identify collector plugin. MxCollector loads the plugin class from the collector's
 * JAR, hands it the callback that receives its results, and has it identify a queue node.
 */
public interface MxIdentify
{
    /**
     * setCallback() set the callback that receives the results of this collector.
     *
     * @param callback callback implementation for the results
     */
    public void setCallback( MxIdentifyCallback callback );

    /**
     * identifyNode() identify the given queue node.
     *
     * @param qn queue node to identify
     */
    public void identifyNode( MxQueueNode qn );
}
