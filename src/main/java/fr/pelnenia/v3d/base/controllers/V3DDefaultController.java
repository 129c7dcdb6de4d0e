package fr.pelnenia.v3d.base.controllers;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

/**
 * Controller of an object that is only shown: it has no interaction, so the view passes its
 * events on to the next picked object.
 */
public final class V3DDefaultController implements IV3DController
{
	@Override
	public IInteractionManager getInteractionManager()
	{
		// Null tells the view this object has no interaction.
		return null;
	}
}
