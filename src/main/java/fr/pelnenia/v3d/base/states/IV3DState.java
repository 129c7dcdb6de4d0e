package fr.pelnenia.v3d.base.states;

/**
 * Interface used to group V3D state objects.
 */
public interface IV3DState
{
}
