package fr.pelnenia.impact.core.node;

/**
 * Step of an asynchronous (lazy) computation.
 */
public enum NodeStatus
{
    Idle,
    PreCompute,
    ComputeInProgress,
    PostCompute
}
