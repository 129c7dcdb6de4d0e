/*
 * Builds a grid part whose model is first wrapped in ModelImpactBalElecAdapter and then in the
 * fixed-position adapter. With fixed position set, the grid therefore has one line and one scan on
 * top of that adapted view.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstGridPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstGridPartBalElecFactory implements IIbstGridPartFactory {
    private final boolean fixedPosition;




    IbstGridPartBalElecFactory(boolean fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    @Override
    public IIbstGridPart build(IImmutableModelImpact model) {
         IImmutableModelImpact newModel = new IbstGridPartFactory.ModelImpactFixedPosAdapter(new ModelImpactBalElecAdapter(model), fixedPosition);
         // The time window runs from the digit delay to the delay plus sampling period times digit
         // depth, read from the unwrapped model. For example, delay 10, period 0.5 and depth 200
         // give 10 to 110.
         return new IbstGridPart(new ModelUSServiceAdapter(newModel, model.getDigitDelay(), model.getDigitDelay()+model.getSamplingPeriod()*model.getDigitDepth()));

    }


}
