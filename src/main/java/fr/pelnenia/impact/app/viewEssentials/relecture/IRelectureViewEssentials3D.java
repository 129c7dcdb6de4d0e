/*
 * Binds IViewEssentialsBase to IIbstViewContext for 3D review views, and declares createView with
 * IImpactViewVTK3D as its return type, so implementers must build that kind of view.
 */
package fr.pelnenia.impact.app.viewEssentials.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;

/**
 * Interface d'une vue 3D de relecture
 */
public interface IRelectureViewEssentials3D extends IViewEssentialsBase<IIbstViewContext> {

    @Override
    IImpactViewVTK3D createView();

}
