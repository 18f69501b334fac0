package com.hp.mx.core.nodemanager;

/**
 *   <dl class="HP-Javasource-class">
 *     <dt>
 *       <b>Summary:</b>
 *     </dt>
 *     <dd>
 *       Marks the classes that define device URL types (DeviceUrlType) and the
 *       discovery steps that register URL types and device URLs by name through
 *       NodeUrlTypeManager and NodeUrlManager.
 *     </dd>
 *   </dl>
 */
public interface DeviceUrlNamesIfc
{
}
