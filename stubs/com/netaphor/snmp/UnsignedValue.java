// Stand-in for the NetAphor SNMP library (not served by Maven Central): the common part of the
// unsigned 32-bit values (Counter, Gauge, TimeTicks).
package com.netaphor.snmp;

abstract class UnsignedValue extends Variable {

    private final long value;

    UnsignedValue(long value) {
        if (value < 0 || value > 0xffffffffL)
            throw new IllegalArgumentException("not an unsigned 32-bit value: " + value);
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public String toString() {
        return Long.toString(value);
    }
}
