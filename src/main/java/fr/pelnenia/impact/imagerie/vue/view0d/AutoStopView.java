/*
 * Watches the auto-stop result and asks the IAutoStop callback to stop acquisition when the stop
 * flag turns true.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.AutoStopAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

import javax.swing.SwingUtilities;

public class AutoStopView extends AViewAlgo0D<AutoStopAlgo.Result, AutoStopAlgo> {

    private final IAutoStop autoStop;
    /**
     * Last stop flag seen; the callback fires only on a change from false to true, so a flag that
     * stays true stops acquisition once.
     */
    private boolean previousState = false;
    public AutoStopView(final String idName, final IViewEssentials viewEssentials, AutoStopAlgo algo, final IAutoStop autoStop){
        super(idName, viewEssentials, 0 , 0 ,algo);
        this.autoStop = autoStop;
    }

    @Override
    protected void requestRepaintAlgoResult(AutoStopAlgo.Result result) {
        if (result != null) {
            if (this.previousState != result.getStopAcquisition()) {
                // The stop and its repaintDone run on the event thread; repaintDone is also called
                // directly below for every result, so a stop result reports the repaint twice.
                this.previousState = result.getStopAcquisition(); if (result.getStopAcquisition()){
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            autoStop.autoStopAcquisition();
                            repaintDone();
                        }
                    });}
            }
        }
        repaintDone();
    }
}
