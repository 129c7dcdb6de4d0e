/*
 * Turns a numeric algorithm result into text for a subclass to show, formatting it only when the
 * value changes, then reports the repaint as done on the Swing event thread.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.mutable.MutableDouble;

public abstract class AViewTxtComponent extends AViewAlgo0D<MutableDouble, IAlgoImpact<IAccessor, MutableDouble>> {
    //---------------------------------------------------------------------------------------------
    // Attributes
    private final DecimalFormat format = new DecimalFormat("#.#");
    /**
     * Starts at Double.MAX_VALUE so the first ordinary result counts as a change; NaN never equals
     * itself, so a NaN result is shown every time.
     */
    private double lastValue = Double.MAX_VALUE;

    /**
     * One task instance, reused for every result.
     */
    private final Runnable repaintDoneTask = new Runnable() {

        @Override
        public void run() {
            repaintDone();
        }
    };

    //---------------------------------------------------------------------------------------------
    // Constructor
    public AViewTxtComponent(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, MutableDouble> algo) {
        super(idName, viewEssentials, salvoId, gateId, algo);
    }

    //---------------------------------------------------------------------------------------------
    // IViewAlgo

    @Override
    protected void requestRepaintAlgoResult(MutableDouble algoResult) {
        if (algoResult != null) {
            // displayText runs on the caller's thread, not on the event thread.
            if (algoResult.doubleValue() != this.lastValue) {
                this.lastValue = algoResult.doubleValue();
                String value = this.format.format(this.lastValue);
                displayText(value);
            }
        }
        // Posted even for null or unchanged results, so each request ends with exactly one
        // repaintDone.
        SwingUtilities.invokeLater(this.repaintDoneTask);
    }

    protected abstract void displayText(String value);
}
