/*
 * Builds the imaging ray-path part from a model wrapped in ModelImpactBalElecAdapter and then in a
 * ModelUSServiceAdapter. That adapter's window runs from the digitization delay to the delay plus
 * the sampling period times the depth; for example, delay 10, period 0.5 and depth 200 give 10 to
 * 110. An interruption while reading the wave type is rethrown unchecked.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstRayPathPartBalElecFactory implements IIbstRayPathPartFactory {
    @Override
    public IIbstRayPathPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart) {
        int typeOndes;
        try {
            typeOndes = model.getTypeOndes();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return new IbstRayPathPartImpact(
                new ModelUSServiceAdapter(
                        new ModelImpactBalElecAdapter(model),
                        model.getDigitDelay(),
                        model.getDigitDelay() + model.getSamplingPeriod() * model.getDigitDepth()
                ),
                ibstGridPart, typeOndes
        );
    }
}
