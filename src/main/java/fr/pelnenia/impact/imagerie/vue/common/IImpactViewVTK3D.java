/*
 * Extends the view contract with a 3D VTK view, its camera node, a Boolean computing node and an
 * activation switch.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;

public interface IImpactViewVTK3D
		extends IView, IReleaseResources
{
	V3DCameraNode getCameraNode();

	V3DViewVTK getView3DVTK();

	IRONode<Boolean> getComputingNode();

	void setActive(final boolean active);
}
