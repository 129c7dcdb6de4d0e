/*
 * Spreads a list of peaks from one algorithm over a list of PeakResult holders by index and
 * exposes those holders through getPeakResult. Holders are updated on the calling thread, and only
 * repaintDone is posted to the Swing event thread.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import java.util.List;

import javax.swing.SwingUtilities;

public class ViewMultiPeak extends AViewAlgo0D<List<IPeak>, IAlgoImpact<IAccessor, List<IPeak>>> implements IViewMultiPeakResult {

    private final List<IPeakResult> peakResults;

    public ViewMultiPeak(String name, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, List<IPeak>> algo, List<IPeakResult> peakResults) {
        super(name, viewEssentials, salvoId, gateId, algo);
        this.peakResults = peakResults;
    }

    @Override
    protected void requestRepaintAlgoResult(List<IPeak> algoResult) {
        /**
         * modifie la valeur du résultat du pic
         */
        for(int i = 0; i < peakResults.size(); i++) {
            // Every entry must be a PeakResult for this cast, and the result list needs at least
            // as many entries as peakResults.
            PeakResult peakResult = (PeakResult) peakResults.get(i);
            // Null slots on either side are skipped, e.g. with peaks [p0, null] holder 1 keeps its
            // old peak.
            if(peakResult != null && algoResult.get(i) != null) {
                peakResult.updatePeak((Peak)algoResult.get(i));
            }
        }
        SwingUtilities.invokeLater(() -> repaintDone());
    }

    @Override
    public List<IPeakResult> getPeakResult() {
        return this.peakResults;
    }

}
