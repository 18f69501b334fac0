package com.hp.mx.core.querymanager.criteria;

/**
 * A criteria value that carries its own operation mode (for example "contains" or "is between")
 * next to the value text. The mode is kept as its id, and may be replaced by the OperationMode
 * object of the caller's locale.
 */
public interface CriteriaValue
{
    /**
     * @return the value as text, the key under which the value is found in selection maps
     */
    String getValueString();

    /**
     * @return the id of the operation mode of this value
     */
    int getMode();

    /**
     * @return the localized label of the operation mode of this value
     */
    String getModeString();

    /**
     * Sets the operation mode of this value.
     */
    void setMode(OperationMode mode);
}
