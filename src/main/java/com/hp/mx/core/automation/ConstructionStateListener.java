package com.hp.mx.core.automation;

import java.util.EventListener;

/**
 * A component that wants to know when a run of its construction starts and ends
 * registers with {@link Construction#addConstructionStart} and
 * {@link Construction#addConstructionEnd}.
 */
public interface ConstructionStateListener extends EventListener {

    /** Called before the first component of a run is reached. */
    public void constructionStarting(ConstructionStateEvent cse);

    /** Called after the last component of a run has finished. */
    public void constructionCompleted(ConstructionStateEvent cse);
}
