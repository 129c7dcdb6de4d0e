/*
 * Builds the auto-stop view. The constructor creates one AutoStopAlgo bound to the acquisition
 * engine, and every createView call hands that same algorithm instance and the supplied IAutoStop
 * to a new AutoStopView. No view context is given to the parent, and asking for one throws.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.imagerie.algo.AutoStopAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.AutoStopView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.m2m.hal.IAcquisitionEngine;

public class AutoStopViewEssentials extends CommonViewEssentials {

    private final AutoStopAlgo autoStopAlgo;
    private final IAutoStop autoStop;

    public AutoStopViewEssentials(FrameReaderManager frameReaderManager, IAutoStop autoStop, IAcquisitionEngine acquisitionEngine) {
        // Null is passed as the view context, matching getViewContext below, which refuses to
        // return one.
        super(null, frameReaderManager);
        // Only one algorithm exists per essentials object, so views created by repeated createView
        // calls all share it.
        this.autoStopAlgo = new AutoStopAlgo(false, acquisitionEngine);
        this.autoStop = autoStop;
    }

    @Override
    public IView createView() {
        AutoStopView view = new AutoStopView(getIdName(), this, this.autoStopAlgo, this.autoStop);
        return view;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.Empty;
    }

    @Override
    public IIbstViewContext getViewContext() {
        // Callers must not request a context from this essentials, because any request fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

}
