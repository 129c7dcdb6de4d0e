package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.SwingUtilities;

/**
 * Publishes each computed peak into one PeakResult that is kept and updated in place on the Swing
 * event thread.
 */
public class ViewPeak extends AViewAlgo0D<Peak, IAlgoImpact<IAccessor, Peak>> implements IViewPeakResult {

    private final PeakResult peakResult;

    /**
     *
     * @param name Ident de l'algorithme associé à cette vue, cet ident idname doit vérifier : {@link fr.pelnenia.impact.imagerie.algo.common.IIdentifier#identifier(int, int) IIdentifier.identifier(salvoId, gateId)}
     * @param viewEssentials Gestionnaire de la vue
     * @param salvoId Id du salve associé à l'algorithme
     * @param gateId Id de la porte pour laquelle on requiert le résultat
     * @param algo Algorithme
     */
    public ViewPeak(String name, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, Peak> algo) {
        // Builds its own PeakResult, which callers read via getPeakResult.
        this(name, viewEssentials, salvoId, gateId, algo, new PeakResult());
    }

    /**
     *
     * @param name Ident de l'algorithme associé à cette vue, cet ident idname doit vérifier : {@link fr.pelnenia.impact.imagerie.algo.common.IIdentifier#identifier(int, int) IIdentifier.identifier(salvoId, gateId)}
     * @param viewEssentials Gestionnaire de la vue
     * @param salvoId Id du salve associé à l'algorithme
     * @param gateId Id de la porte pour laquelle on requiert le résultat
     * @param algo Algorithme
     * @param peakResult résultat
     */
    public ViewPeak(String name, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, Peak> algo, PeakResult peakResult) {
        super(name, viewEssentials, salvoId, gateId, algo);
        this.peakResult = peakResult;
    }

    @Override
    protected void requestRepaintAlgoResult(Peak algoResult) {
        SwingUtilities.invokeLater(new Runnable() {
            // exécution dans l'ihm
            @Override
            public void run() {
                // Called even when algoResult is null, so updatePeak must handle null.
                peakResult.updatePeak(algoResult);
                repaintDone();
            }
        });
    }

    @Override
    public IPeakResult getPeakResult() {
        return this.peakResult;
    }

}
