/*
 * Overrides the channel and delay lookups of the base wrapper for the case where getReglagesUS()
 * returns null. In that case, channel lists are built from the emission or reception transducer,
 * and delay arrays contain only zeros. When getReglagesUS() is not null, every method defers to
 * the base class.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.information;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.util.ImpactTools;

public class ImmutableModelImpactWrapper extends ImmutableModelImpactWrapperBase {


    public ImmutableModelImpactWrapper(IImmutableModelImpact model) {
        super(model);
    }

    @Override
    public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
        if (getReglagesUS() == null) {
            final int nbElts;
            // A mono-element layout gives a single channel; otherwise
            // ImpactTools.computeNbElements derives the count from the emission transducer.
            if (ImpactTools.isDecoupageMonoElem(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getSonde().getDecoupage())) {//monoElt
                nbElts = 1;
            } else {//multiElts
                nbElts = ImpactTools.computeNbElements(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION));
            }
            // Channels are numbered consecutively from zero, so 4 elements give {0, 1, 2, 3};
            // ind_raf and ind_seq only matter on the base-class path.
            final int[] listVoies = new int[nbElts];
            for (int i = 0; i < nbElts; i++) {
                listVoies[i] = i;
            }
            return listVoies;
        }
        return super.getListVoiesEmissions(ind_raf, ind_seq);
    }

    @Override
    public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
        if (getReglagesUS() == null) {
            final int nbElts;
            // Same rule as emission, but the reception transducer is read instead.
            if (ImpactTools.isDecoupageMonoElem(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getSonde().getDecoupage())) {//monoElt
                nbElts = 1;
            } else {//multiElts
                nbElts = ImpactTools.computeNbElements(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
            }
            final int[] listVoies = new int[nbElts];
            for (int i = 0; i < nbElts; i++) {
                listVoies[i] = i;
            }
            return listVoies;
        }
        return super.getListVoiesReceptions(ind_raf, ind_seq);
    }

    @Override
    public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
        if (getReglagesUS() == null) {
            // The delay array is sized from the emission channel list, giving one delay per
            // channel; Java zero-fills new arrays, so every delay is 0.0f and ind_tirE is not used
            // here.
            final int nbElts = getListVoiesEmissions(ind_raf, ind_seq).length;
            return new float[nbElts];
        }
        return super.getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        if (getReglagesUS() == null) {
            // The delay array is sized from the reception channel list and likewise zero-filled;
            // ind_tirE and ind_tirR are not used on this path.
            final int nbElts = getListVoiesReceptions(ind_raf, ind_seq).length;
            return new float[nbElts];
        }
        return super.getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

}
