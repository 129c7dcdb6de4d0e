/*
 * Immutable holder for the cumulation and multi-pass criteria passed to AGridAlgo's constructor; a
 * null cumulation criterion is accepted here but makes the switch in fonctionSelection throw
 * NullPointerException.
 */
package fr.pelnenia.civavisu.us.common.algo;

public final class GridAlgoParam {
    private final AGridAlgo.CritereCumul critereCumul;
    private final AGridAlgo.CritereMultiPass critereMultiPass;

    public GridAlgoParam(final AGridAlgo.CritereCumul critereCumul, final AGridAlgo.CritereMultiPass critereMultiPass) {
        this.critereCumul = critereCumul;
        this.critereMultiPass = critereMultiPass;
    }

    public AGridAlgo.CritereCumul getCritereCumul() {
        return critereCumul;
    }

    public AGridAlgo.CritereMultiPass getCritereMultiPass() {
        return critereMultiPass;
    }

}
