package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * A value of the processor criteria: a processor name and its speed. Its value string,
 * "name|speed", is the id of its node in the selection tree.
 */
public class ProcessorTypeObject implements CriteriaValue, Serializable
{
    /**
     * Both fields feed equals and hashCode through the value string. Changing them after the
     * object is in a hash collection leaves it under its old hash.
     */
    public String processorType;
    public Integer processorSpeed;

    public ProcessorTypeObject(String processorType, Integer processorSpeed)
    {
        this.processorType = processorType;
        this.processorSpeed = processorSpeed;
    }

    public String getProcessorType()
    {
        return processorType;
    }

    public Integer getProcessorSpeed()
    {
        return processorSpeed;
    }

    /**
     * @return "name|speed", for example "Xeon|2400"
     */
    public String getValueString()
    {
        // A null field appears as "null", for example "Xeon|null".
        return processorType + "|" + processorSpeed;
    }

    /**
     * A processor value has no operation mode of its own; the include flag of its criteria
     * applies.
     * @return -1
     */
    public int getMode()
    {
        // -1 is outside the OperationMode ids 0 to 22, so createOperationMode would reject it.
        return -1;
    }

    public String getModeString()
    {
        return null;
    }

    /**
     * Ignored: a processor value has no operation mode of its own.
     */
    public void setMode(OperationMode mode)
    {
    }

    /**
     * @return the name and the speed, for example "Xeon 2400"
     */
    public String toString()
    {
        return processorType + " " + processorSpeed;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ProcessorTypeObject)
            && getValueString().equals(((ProcessorTypeObject)obj).getValueString());
    }

    public int hashCode()
    {
        return getValueString().hashCode();
    }

    static final long serialVersionUID = 3972254096631829145L;
}
