/*
 * Builds the ray-path part directly from the model, with no adapter in between, inside a
 * ModelUSServiceAdapter whose window runs from the digitization delay to the delay plus the
 * sampling period times the depth. An interruption while reading the wave type becomes a
 * RuntimeException carrying it.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstRayPathPartFactory implements IIbstRayPathPartFactory {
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
                        model,
                        model.getDigitDelay(),
                        model.getDigitDelay() + model.getSamplingPeriod() * model.getDigitDepth()
                ),
                ibstGridPart, typeOndes
        );
    }
}
