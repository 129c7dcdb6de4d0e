package fr.pelnenia.v3d.base.controllers;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

/**
 * What a 3D object does with the mouse and keys when it is picked.
 */
public interface IV3DController
{
	/** The manager of the object's interactions, null when it has none. */
	IInteractionManager getInteractionManager();
}
