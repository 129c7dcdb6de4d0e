/*
 * Builds a grid part whose model is wrapped in ModelImpactCartoAdapter and then in the
 * fixed-position adapter. Fixed position collapses the grid to one line and one scan.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstGridPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

public class IbstGridPartCartoFactory implements IIbstGridPartFactory {

    private final boolean fixedPosition;

    public IbstGridPartCartoFactory(boolean fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    @Override
    public IIbstGridPart build(IImmutableModelImpact model) {
         IImmutableModelImpact newModel = new IbstGridPartFactory.ModelImpactFixedPosAdapter(new ModelImpactCartoAdapter(model), fixedPosition);
         // The window bounds come from the unwrapped model: the start is the digit delay, and the
         // end adds period times depth. For example, delay 4, period 1 and depth 50 give 4 to 54.
         return new IbstGridPart(new ModelUSServiceAdapter(newModel, model.getDigitDelay(), model.getDigitDelay()+model.getSamplingPeriod()*model.getDigitDepth()));

    }


}
