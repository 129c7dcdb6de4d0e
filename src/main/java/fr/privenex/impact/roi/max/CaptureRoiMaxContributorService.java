package fr.privenex.impact.roi.max;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.privenex.impact.roi.max.grobj.CaptureRoiMaxGrObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Service de génération des maximum graphiques propres aux rois de capture */
public class CaptureRoiMaxContributorService {
    /** Indique si deux vues ont le même salvoId et skewId.*/
    private static boolean sameDef(IIbstViewContextImpact src, IIbstViewContextImpact view){
        if(src == null || view == null){
            return false;
        }
        // Identity is salvo and skew only; two views of the same salvo and skew are treated as the
        // same acquisition whatever their view type.
        if(src.getSalvoId()==view.getSalvoId() && src.getSkewId()==view.getSkewId()){
            return true;
        }
        return false;
    }

    /** Correspondance entre un maximum et une vue.*/
    public static class Contributor {
        /** Contexte de la roi de capture particulier au maximum.*/
        private final ICaptureRoiMaxPeakContext captureRoiMaxPeakContext;
        /** Liste des maximums graphiques générés par vue.*/
        private final HashMap<IView, CaptureRoiMaxGrObj> maps;

        /**
         * Initialise une nouvelle instance de la classe.
         *
         * @param captureRoiViewContext contexte de la roi de capture particulier au maximum
         */
        public Contributor(ICaptureRoiMaxPeakContext captureRoiViewContext){
            maps = new HashMap<>();
            this.captureRoiMaxPeakContext = captureRoiViewContext;
        }

        /**
         * Ajoute le maximum sur toutes les vues cibles.
         */
        public void contribute() {
            List<IView> list = RelectureViewProvider.getSingleton().getUtilities().getViews();
            for(IView view : list){
                // Ascan views receive the maximum even when their roi manager reports it
                // unavailable.
                if(view.getRoiGrObjManager().isAvailable() || view.getViewEssentials() instanceof AScanViewEssential) {
                    if(!maps.containsKey(view) && sameDef(captureRoiMaxPeakContext.getRoiIdentifiant().getViewContextImpact(),
                                                           (IIbstViewContextImpact)view.getViewEssentials().getViewContext())) {

                        // A fresh per-view context is built for each view, so nodes are never
                        // shared between views.
                        ICaptureRoiMaxContext roiMaxContext = captureRoiMaxPeakContext.rebuildRoiMaxContext(view);
                        CaptureRoiMaxGrObj captureRoiMaxGrObj = new CaptureRoiMaxGrObj(roiMaxContext);
                        view.getRoiGrObjManager().addRoiMax(captureRoiMaxGrObj);
                        // Calling contribute again only adds graphic objects to views not yet in
                        // the map.
                        maps.put(view, captureRoiMaxGrObj);
                    }
                }
            }
        }

        /**
         * Supprime le maximum sur toutes les vues cibles.
         */
        public void unContribute() {
            // The map is cleared afterwards, so a later contribute adds the maximum again.
            for(IView view : maps.keySet()) {
                CaptureRoiMaxGrObj max = maps.get(view);
                view.getRoiGrObjManager().removeRoiMax(max);
                max.getContext().releaseContext();
            }
            maps.clear();
        }
    }

    private final List<Contributor> contributors ; // repercutant la roi sous forme de maximum.

    /**
     * Initialise une nouvelle instance de la classe.
     */
    public CaptureRoiMaxContributorService(){
        contributors = new ArrayList<>();
    }

    /**
     * Ajout d'un contributeur.
     */
    public void addContributor(ICaptureRoiMaxPeakContext maxPeakContext) {
        Contributor contributor = new Contributor(maxPeakContext);
        contributor.contribute();
        contributors.add(contributor);
    }

    /**
     * Suppression d'un contributeur particulier.
     */
    public void removeContributor(ICaptureRoiMaxPeakContext maxPeakContext) {
        Contributor c = null;
        for(Contributor cc : contributors) {
            // Matching is by identity, not equals; every contributor with that context is
            // withdrawn, but only the last one is removed from the list.
            if(cc.captureRoiMaxPeakContext == maxPeakContext) {
                c = cc;
                c.unContribute();
            }
        }
        // Removing null when nothing matched leaves the list unchanged.
        contributors.remove(c);
    }

    /**
     * Ajoute de nouveau les maximums sur toutes les vues cibles.
     */
    public void contribute(){
        // Re-adds maxima to the current views, for example when views were created after the
        // contributors.
        for(Contributor cc : contributors) {
            cc.contribute();
        }
    }

}
