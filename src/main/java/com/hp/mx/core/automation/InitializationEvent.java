package com.hp.mx.core.automation;

/**
 * Fired once the server has finished its initialization; constructions that must
 * start with the server (such as the trap receiver) run on it.
 */
public class InitializationEvent extends GenericEvent {

    static final long serialVersionUID = -7418934301209577712L;

    /** message name of the event */
    public static final String MESSAGE = "core.initialization";

    public InitializationEvent(Object source) {
        // The name is mapped to an id by Message; every listener of that id gets the event.
        super(source, MESSAGE);
    }
}
