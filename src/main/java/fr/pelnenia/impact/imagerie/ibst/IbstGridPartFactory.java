/*
 * Builds the plain grid part: the model is wrapped in a fixed-position adapter, then in a service
 * adapter with a time window, and handed to the grid part. The nested adapter is also stacked by
 * the other grid factories on their own model adapters.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstGridPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstGridPartFactory implements IIbstGridPartFactory {
    private final boolean fixedPosition;




    IbstGridPartFactory(boolean fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    @Override
    public IIbstGridPart build(IImmutableModelImpact model) {
         // For the time window, the start is the digit delay and the end adds sampling period
         // times digit depth. With delay 5, period 2 and depth 100, it runs from 5 to 205.
         return new IbstGridPart(new ModelUSServiceAdapter(new ModelImpactFixedPosAdapter(model, fixedPosition), model.getDigitDelay(), model.getDigitDelay()+model.getSamplingPeriod()*model.getDigitDepth()));

    }


    /**
     * When fixed position is set, this model view reports a single line and a single scan per
     * line, so the grid has one position. Other queries are left to the base adapter.
     */
    static class ModelImpactFixedPosAdapter extends ModelImpactAdapter {
        private final boolean fixedPosition;



        public ModelImpactFixedPosAdapter(IImmutableModelImpact model, boolean fixedPosition) {
            super(model);
            this.fixedPosition = fixedPosition;

        }

        @Override
        public int getNbLignes() {
            if (fixedPosition) {
                return 1;
            } else {
                return super.getNbLignes();
            }
        }

        @Override
        public int getNbBalayages(int ligne_index) {
            if (fixedPosition) {
                return 1;
            } else {
                return super.getNbBalayages(ligne_index);
            }
        }



    }
}
