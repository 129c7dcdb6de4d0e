/*
 * Decides, cell by cell, whether a grid keeps its stored CellData or replaces it with a new
 * acquisition. The two criteria given to the constructor are held in a GridAlgoParam. On every
 * call, fonctionSelection reads the cumulation criterion. When the new acquisition wins, it asks
 * the grid to build a fresh cell from it; otherwise it returns the old cell unchanged.
 */
package fr.pelnenia.civavisu.us.common.algo;

import fr.pelnenia.civavisu.mt.common.algo.ABaseGridAlgo;
import fr.pelnenia.civavisu.mt.common.algo.IAlgoGridResult;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;

public abstract class AGridAlgo<R extends IAlgoGridResult, DA extends DataAcquisition> extends ABaseGridAlgo<R, DA, CellData> {
    /**
     * Les diffcrents types de cumul possible au sein de la grille.
     */
    public enum CritereCumul {
        MAX_AMP,
        TPS_MAX,
        TPS_MIN,
        FIRST,
        LAST
    }

    /**
     * Les diffrentes manires de cumuler deux passes.
     */
    public enum CritereMultiPass {
        MAX_AMP,
        FIRST_PASS,
        SECOND_PASS
    }

    /**
     * Built once in the constructor and never replaced, so the criteria stay fixed for the life of
     * the algorithm.
     */
    private final GridAlgoParam gridAlgoParam;

    public AGridAlgo(final CritereCumul critereCumul, final CritereMultiPass critereMultiPass) {
        gridAlgoParam = new GridAlgoParam(critereCumul, critereMultiPass);
    }

    protected GridAlgoParam getGridAlgoParam() {
        return gridAlgoParam;
    }

    @Override
    protected CellData fonctionSelection(final CellData oldData, final DA newData, final Output ret) {
        final CritereCumul critereCumul = getGridAlgoParam().getCritereCumul();
        double newAmp;
        double oldAmp;

        switch (critereCumul) {
            case MAX_AMP:
                newAmp = newData.getAmpAlongMax();
                oldAmp = oldData.getAmpAlongMax();

                // Amplitudes are compared by magnitude: new -5 against old 3 gives 5 > 3, so the
                // new acquisition wins.
                if (newAmp < 0)
                    newAmp = -newAmp;
                if (oldAmp < 0)
                    oldAmp = -oldAmp;

                if (newAmp > oldAmp) {
                    return getGrid().createData(newData, ret);
                } else if (oldAmp > newAmp) {
                    return oldData;
                }
                // amplitudes egales : on departage par le temps maximal

            case TPS_MAX:
                // Only a strictly greater reference sample number replaces the cell, so equal
                // numbers keep the old cell; a MAX_AMP tie with equal times therefore also keeps
                // it.
                return (newData.getReferenceEchNum() > oldData.getNumEch_reference()) ? getGrid().createData(newData, ret) : oldData;
            case TPS_MIN:
                return (newData.getReferenceEchNum() < oldData.getNumEch_reference()) ? getGrid().createData(newData, ret) : oldData;
            case FIRST:
                return oldData;
            case LAST:
                return getGrid().createData(newData, ret);
            default:
                throw new UnsupportedOperationException(critereCumul.name() + " unsupported");
        }
    }

}
