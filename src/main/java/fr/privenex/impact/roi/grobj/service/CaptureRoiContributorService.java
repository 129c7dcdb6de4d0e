/*
 * Keeps, for each registered view context, one capture ROI object on every available view whose
 * salvo and skew ids match that context's view, and rebuilds them on demand. addContributor wraps
 * a context in a Contributor, runs its contribute once and stores it. The service-level contribute
 * reruns all stored contributors, and removeContributor withdraws a contributor's objects before
 * dropping it. Each Contributor's view-to-object map is its only record of what it added, so
 * unContribute depends on that map staying intact until the next contribute.
 */
package fr.privenex.impact.roi.grobj.service;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObj;
import fr.privenex.impact.roi.grobj.ICaptureRoiGrObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptureRoiContributorService {

    public static class Contributor {

        private final ICaptureRoiViewContext captureRoiViewContext;

        /**
         * Records which capture object was added to which view, so unContribute can remove exactly
         * those objects and release their contexts.
         */
        private final HashMap<IView, ICaptureRoiGrObj> maps = new HashMap<>();

        public Contributor(ICaptureRoiViewContext captureRoiViewContext) {
            this.captureRoiViewContext = captureRoiViewContext;
        }

        /**
         * Each call first removes and releases the captures tracked so far, then adds a fresh
         * capture object per matching view and tracks it in the map.
         */
        public void contribute() {
            unContribute();
            // unContribute removes the objects from the views but leaves the map filled, so
            // clearing here stops stale entries, including views that no longer match, from being
            // removed and released a second time.
            this.maps.clear();
            List<IView> list = RelectureViewProvider.getSingleton().getUtilities().getViews();
            for (IView view : list) {
                if( view.getRoiGrObjManager().isAvailable() ) {
                    // The view's context is cast to IIbstViewContextImpact, so any other context
                    // type throws here; sameDef returns false when either side is null.
                    if (sameDef(captureRoiViewContext.getIdentifiantView().getViewContextImpact(), (IIbstViewContextImpact) view.getViewEssentials().getViewContext())) {
                        // --- Build la capture
                        ICaptureRoiContext roiContext = captureRoiViewContext.rebuildRoiContext(view);
                        ICaptureRoiGrObj captureRoiGrObj = CaptureRoiGrObj.build(roiContext);
                        view.getRoiGrObjManager().addRoi(captureRoiGrObj);

                        this.maps.put(view, captureRoiGrObj);
                    }
                }
            }
        }

        public void unContribute() {
            for (IView view : maps.keySet()) {
                ICaptureRoiGrObj roiGrObj = maps.get(view);
                view.getRoiGrObjManager().removeRoi(roiGrObj);
                roiGrObj.getCaptureRoiContext().releaseContext();
            }
        }
    }

    /**
     * Returns true only when both contexts are non-null and both the salvo ids and the skew ids
     * compare equal with ==; for example, salvo 2 skew 0 against salvo 2 skew 1 gives false.
     */
    private static boolean sameDef(IIbstViewContextImpact viewBase, IIbstViewContextImpact view) {
        if (viewBase != null && view != null) {
            if( viewBase.getSalvoId() == view.getSalvoId() && viewBase.getSkewId() == view.getSkewId() ) {
                return true;
            }
        }
        return false;
    }

    private final List< Contributor > contributors = new ArrayList<>();

    public void addContributor(ICaptureRoiViewContext viewContextMaster) {
        Contributor c = new Contributor(viewContextMaster);
        // Contributes before storing the contributor, so the matching views already show the
        // capture when the contributor is registered.
        c.contribute();
        contributors.add(c);
    }

    /**
     * Matches contributors by identity. Every match is unContributed, but only the last match
     * found is removed from the list; if nothing matches, remove(null) leaves the list unchanged.
     */
    public void removeContributor(ICaptureRoiViewContext iCaptureRoiViewContext) {
        Contributor c = null;
        for (Contributor cc : this.contributors) {
            if (cc.captureRoiViewContext == iCaptureRoiViewContext) {
                c = cc;
                c.unContribute();
            }
        }
        this.contributors.remove(c);
    }

    /**
     * Re-runs every contributor's contribute, replacing the capture on each matching view.
     */
    public void contribute() {
        for (Contributor cc : this.contributors) {
            cc.contribute();
        }
    }
}
