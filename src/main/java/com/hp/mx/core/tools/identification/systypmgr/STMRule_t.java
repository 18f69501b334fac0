package com.hp.mx.core.tools.identification.systypmgr;

/**
 * Common type of the system type manager rules (the SNMP and DMI rule tables) and of the user
 * interface that edits them. The rules compare the values a node returns with the stored rule
 * values to choose the node's product type, sub type and model.
 */
public interface STMRule_t {
}
