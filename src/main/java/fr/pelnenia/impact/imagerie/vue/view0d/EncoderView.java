/*
 * Writes the position from each encoder algorithm result into a position node; the view draws
 * nothing.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

import javax.swing.SwingUtilities;

public class EncoderView extends AViewAlgo0D<EncoderAlgo.Result, EncoderAlgo> {
    
    private final INode<Double> positionNode;

    public EncoderView(String idName, IViewEssentials viewEssentials, INode<Double> positionNodeNode, EncoderAlgo algo){
        super(idName, viewEssentials, 0, 0, algo);
        this.positionNode = positionNodeNode;
    }

    @Override
    protected void requestRepaintAlgoResult(EncoderAlgo.Result algoResult) {
        // The node update and repaintDone run on the Swing event thread; repaintDone is called
        // even when the result is null.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (algoResult != null) {
                    positionNode.setValue(algoResult.getPosition());
                }
                repaintDone();
            }
        });
    }
}
