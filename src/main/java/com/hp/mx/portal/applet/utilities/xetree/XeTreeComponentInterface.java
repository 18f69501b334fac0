package com.hp.mx.portal.applet.utilities.xetree;

/**
 * Marks the components (radio buttons, check boxes) that draw the items of an XeTree. Such a
 * component is tied to its tree node and keeps the selection and focus state of its tree item.
 */
public interface XeTreeComponentInterface {
}
