/*
 * Copies each EchoPeak result into one shared EchoPeakResult on the Swing event thread and exposes
 * that holder through getEchoPeakResult, so readers see the same object this view updates.
 * repaintDone runs after every request, including when the result is null.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.SwingUtilities;

public class ViewEchoPeak extends AViewAlgo0D<EchoPeak, IAlgoImpact<IAccessor, EchoPeak>> implements IViewEchoPeakResult {

    private final EchoPeakResult echoPeakResult;

    public ViewEchoPeak(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, EchoPeakResult echoPeakResult, IAlgoImpact<IAccessor, EchoPeak> algo) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.echoPeakResult = echoPeakResult;
    }

    @Override
    protected void requestRepaintAlgoResult(EchoPeak algoResult) {
        SwingUtilities.invokeLater(new Runnable() {
            // exécution dans l'ihm
            @Override
            public void run() {
                // A null result keeps the previous peak value in the holder.
                if(algoResult != null) {
                    echoPeakResult.setEchoPeakValue(algoResult);
                }
                repaintDone();
            }
        });
    }

    @Override
    public IEchoPeakResult getEchoPeakResult() {
        // Returns the same instance given to the constructor, so later updates show through it.
        return this.echoPeakResult;
    }
}
