/*
 * Narrows createView so that these essentials return an IImpactViewVTK3D.
 */
package fr.pelnenia.impact.imagerie.vue.common;

public interface IViewEssentials3D
	extends IViewEssentials
{

	@Override
	IImpactViewVTK3D createView();

}
