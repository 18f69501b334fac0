package com.hp.mx.core.automation;

import java.util.EventObject;

/**
 * Tells a {@link ConstructionStateListener} that a run of a construction starts or ends.
 * The source is the Construction.
 */
public class ConstructionStateEvent extends EventObject {

    static final long serialVersionUID = -3049012784162218840L;

    /**
     * @param construction the construction that starts or ends a run
     */
    public ConstructionStateEvent(Construction construction) {
        // The source is the construction, not a component; listeners get it back with getSource.
        super(construction);
    }
}
