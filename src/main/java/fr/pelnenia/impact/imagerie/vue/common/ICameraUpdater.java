/*
 * Declares one callback that receives a V3DViewVTK to update.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;

public interface ICameraUpdater {

	void update(final V3DViewVTK view3DVTK);

}
