/*
 * View for the amplitude/RMS algorithm that copies each result's peak amplitude, peak Tof and RMS
 * amplitude into the gate's measure nodes; it draws nothing itself.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.ampRms.AmpRmsAlgo;
import fr.pelnenia.impact.imagerie.algo.ampRms.accessor.IAmpRmsAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.calibration.bart.GateMeasureNode;

import javax.swing.SwingUtilities;

public class AmpRmsView extends AViewAlgo0D<AmpRmsAlgo.Result, IAlgoImpact<IAmpRmsAccessor, AmpRmsAlgo.Result>> {
    /**
     * Holds the amplitude, Tof and RMS nodes that receive each result.
     */
    private final GateMeasureNode gateMeasureNode;

    public AmpRmsView(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, GateMeasureNode gateMeasureNode, IAlgoImpact<IAmpRmsAccessor, AmpRmsAlgo.Result> algo) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.gateMeasureNode = gateMeasureNode;
    }

    @Override
    protected void requestRepaintAlgoResult(AmpRmsAlgo.Result algoResult) {
        // The node updates and repaintDone both run on the Swing event thread; a null result still
        // reports the repaint.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (algoResult != null) {
                    AmpRmsView.this.gateMeasureNode.getAmpNode().setValue(algoResult.getPeakAmp());
                    AmpRmsView.this.gateMeasureNode.getTofNode().setValue(algoResult.getPeakTof());
                    AmpRmsView.this.gateMeasureNode.getAmpRmsNode().setValue(algoResult.getAmpltitudeRms());
                }
                repaintDone();
            }
        });
    }
}
