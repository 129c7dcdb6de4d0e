/*
 * Fixes the view context type of IViewEssentialsBase to IIbstViewContext, adding no members.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

public interface IViewEssentials
	extends IViewEssentialsBase<IIbstViewContext>
{
}
