/*
 * Text view for an algorithm yielding a MutableDouble, writing the strings that AViewTxtComponent
 * passes to displayText into a JLabel.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.JLabel;

import org.apache.commons.lang3.mutable.MutableDouble;

public class ViewLabel extends AViewTxtComponent {

    private final JLabel lbl;

    public ViewLabel(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, MutableDouble> algo, JLabel lbl) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.lbl = lbl;
    }

    @Override
    protected void displayText(String txt) {
        // Replaces the whole label text on each call.
        lbl.setText(txt);
    }

}
