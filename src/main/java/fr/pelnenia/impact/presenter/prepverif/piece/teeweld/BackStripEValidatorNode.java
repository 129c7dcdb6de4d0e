/*
 * Re-checks the stored E value of the tee weld as a node validator, reading E from the weld node
 * itself rather than from the verify argument. The constructor registers the geometry angle, E1
 * and E2 nodes and the weld's chamfer height, back-strip height, A and E nodes as dependencies, so
 * a change to any of them re-runs verify. The lower bound matches BackStripEValidator's, but the
 * upper bound is clamped at zero when getMaxE is not positive.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class BackStripEValidatorNode extends AValidatorNode<TeeWeld> {
    
    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public BackStripEValidatorNode(PieceParametriqueNode pieceNode) {
        // The validator is attached to the tee-weld node, and the same node is kept in teeWeldNode
        // for reading values.
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        
        this.addDependency(this.pieceTeeWeldNode.getAngleNode());
        this.addDependency(this.pieceTeeWeldNode.getE1Node());
        this.addDependency(this.pieceTeeWeldNode.getE2Node());
        this.addDependency(this.teeWeldNode.getHC1Node());
        this.addDependency(this.teeWeldNode.getHC2Node());
        this.addDependency(this.teeWeldNode.getBackStrip1Node().getHNode());
        this.addDependency(this.teeWeldNode.getBackStrip2Node().getHNode());
        this.addDependency(this.teeWeldNode.getHC2Node());
        this.addDependency(this.teeWeldNode.getA1Node());
        this.addDependency(this.teeWeldNode.getA2Node());
        this.addDependency(this.teeWeldNode.getENode());
    }   

    @Override
    public boolean verify(TeeWeld teeWeld) {
        // A missing weld or missing geometry leaves nothing to check, so the node counts as valid.
        if (teeWeldNode.getValue() == null) {
            return true;
        }
        if (pieceTeeWeldNode.getValue() == null) {
            return true;
        }
        
        double value = teeWeldNode.getENode().getValue();
        
        double thickness = -pieceTeeWeldNode.getE1Node().getValue();
        double minE = TeeWeldTools.getMinE(pieceTeeWeldNode.getValue(), teeWeldNode.getValue());
        double min = Math.max(thickness, minE);
        double maxE = TeeWeldTools.getMaxE(teeWeldNode.getValue());
        // With getMaxE at -2 the upper bound becomes 0.0, so E must lie between min and zero; with
        // getMaxE at 3, E must be at most 3.
        return value <= (maxE > 0 ? maxE : 0.0) && value >= min;
    }

}
