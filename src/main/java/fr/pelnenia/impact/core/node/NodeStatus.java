package fr.pelnenia.impact.core.node;

/**
 * Step of an asynchronous (lazy) computation.
 */
public enum NodeStatus
{
    Idle,
    PreCompute,
    ComputeInProgress,
    PostCompute;

    /**
     * True from the request of a computation until its result is in place.
     */
    public boolean isComputing()
    {
        // PostCompute counts as not computing: the result is already being put in place.
        return this == PreCompute || this == ComputeInProgress;
    }
}
