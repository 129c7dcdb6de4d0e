/*
 * Text view that writes the strings AViewTxtComponent passes to displayText into a Swing
 * JTextComponent, such as a text field or text area.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.mutable.MutableDouble;

public class ViewTextComponent extends AViewTxtComponent {

    private final JTextComponent comp;

    public ViewTextComponent(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, MutableDouble> algo, JTextComponent comp) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.comp = comp;
    }

    @Override
    protected void displayText(String txt) {
        // setText replaces the component's whole content on each call.
        comp.setText(txt);
    }

}
