/*
 * Forwards each speed result of a SpeedometerAlgo to a Double node on the Swing event thread, then
 * reports the repaint as finished.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

import javax.swing.SwingUtilities;

/** Vue d'un {@link SpeedometerAlgo}.
 * <br>
 */
public class SpeedometerView extends AViewAlgo0D<SpeedometerAlgo.Result, SpeedometerAlgo> {
    private final INode<Double> speedNode;

    public SpeedometerView(String idName, IViewEssentials viewEssentials, INode<Double> speedNode, SpeedometerAlgo algo) {
        // Salvo and gate ids are passed as 0 because this constructor takes neither.
        super(idName, viewEssentials, 0, 0, algo);
        this.speedNode = speedNode;
    }

    @Override
    protected void requestRepaintAlgoResult(SpeedometerAlgo.Result algoResult) {
        SwingUtilities.invokeLater(new Runnable() {
            // exécution dans l'ihm
            @Override
            public void run() {
                // A null result leaves the node at its last speed, but repaintDone still runs so
                // the refresh cycle completes.
                if(algoResult != null) {
                    speedNode.setValue(algoResult.getSpeed());
                }
                repaintDone();
            }
        });
    }

}
