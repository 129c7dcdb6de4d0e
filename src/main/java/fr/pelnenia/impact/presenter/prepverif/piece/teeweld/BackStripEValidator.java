/*
 * Bounds the back-strip E value of a tee weld for a numeric input. verify, getMinValue and
 * getMaxValue all derive their limits from the weld node and the piece's tee-weld geometry node
 * captured at construction, while getResolution picks the step from the unit system. The lower
 * bound is the larger of the negated E1 thickness and TeeWeldTools.getMinE, and the upper bound
 * comes from TeeWeldTools.getMaxE.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.converter.unit.AMmInchConverter;
import fr.pelnenia.impact.util.TeeWeldTools;

public class BackStripEValidator implements INumberValidator<Double> {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public BackStripEValidator(PieceParametriqueNode pieceNode) {
        teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
    }

    @Override
    public boolean verify(Double value) {
        // With no weld or no geometry yet, no bound can be computed, so every value passes.
        if (teeWeldNode.getValue() == null) {
            return true;
        }
        if (pieceTeeWeldNode.getValue() == null) {
            return true;
        }

        // Negating E1 lets E go down to minus the plate thickness; for E1 = 5 and minE = -8,
        // thickness is -5 and min becomes -5.
        double thickness = -pieceTeeWeldNode.getE1Node().getValue();
        double minE = TeeWeldTools.getMinE(pieceTeeWeldNode.getValue(), teeWeldNode.getValue());
        double min = Math.max(thickness, minE);
        return value <= TeeWeldTools.getMaxE(teeWeldNode.getValue()) && value >= min;
    }

    @Override
    public Double getMinValue() {
        if (teeWeldNode.getValue() == null || pieceTeeWeldNode.getValue() == null) {
            return 0.0;
        }
        double thickness = -pieceTeeWeldNode.getE1Node().getValue();
        double minE = TeeWeldTools.getMinE(pieceTeeWeldNode.getValue(), teeWeldNode.getValue());
        return Math.max(thickness, minE);
    }

    @Override
    public Double getMaxValue() {
        double maxE = TeeWeldTools.getMaxE(teeWeldNode.getValue());
        // A zero maximum stays 0.0; otherwise the reported maximum sits 0.1 below getMaxE, so 4.0
        // gives 3.9.
        return maxE == 0 ? 0.0 : maxE - 0.1;
    }

    @Override
    public Double getResolution() {
        if (AMmInchConverter.isInchSystem()) {
            return 0.001;
        }
        return 0.1;
    }

    @Override
    public Double formatValue(Number value) {
        // The cast needs a Double argument; any other Number subtype throws ClassCastException.
        return (Double) value;
    }

    @Override
    public Class<? extends Double> getType() {
        return Double.class;
    }
}
