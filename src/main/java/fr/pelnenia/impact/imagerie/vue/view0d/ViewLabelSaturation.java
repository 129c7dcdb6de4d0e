/*
 * Shows an algorithm's saturation status in a multi-value label. Each result that is not null is
 * pushed to the label, and the repaint is then reported as finished.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.core.constant.SaturationStatus;
import fr.pelnenia.impact.core.swing.label.IMultiValues;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.SwingUtilities;

public class ViewLabelSaturation extends AViewAlgo0D<SaturationStatus, IAlgoImpact<IAccessor, SaturationStatus>> {

    private final IMultiValues<SaturationStatus> lbl;

    public ViewLabelSaturation(String idName, IViewEssentials viewEssentials, IMultiValues<SaturationStatus> lbl, IAlgoImpact<IAccessor, SaturationStatus> algo) {
        super(idName, viewEssentials, 0, 0, algo);
        this.lbl = lbl;
    }

    @Override
    protected void requestRepaintAlgoResult(final SaturationStatus algoResult) {
        if (algoResult != null) {
            lbl.setValue(algoResult);
        }
        // The completion is queued on the Swing event thread and runs even when the result was
        // null, so a missing status leaves the label unchanged but still ends the repaint cycle.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                repaintDone();
            }
        });
    }

}
