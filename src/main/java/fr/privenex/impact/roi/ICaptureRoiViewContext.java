/*
 * ROI context tied to one view, adding its view type, identifiant, ray path and axis contexts, the
 * master ROI, and a way to rebuild the context for another view.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;

/**
 * Context of ROI in view
 * 
 *
 */
public interface ICaptureRoiViewContext extends ICaptureRoiContext {

    ViewType getViewType();

    ICaptureRoiIdentifiant getIdentifiantView();

    ICaptureRoiRaypathContext getRaypathContext();

    ICaptureRoiContext getRoiMaster();

    ICaptureRoiContext rebuildRoiContext(IView view);

    ICaptureRoiAxisContext getRoiAxisContext();

    ICaptureAxisContext getAxisOnXContext();

    ICaptureAxisContext getAxisOnYContext();

}
