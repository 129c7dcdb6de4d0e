package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.mutable.MutableDouble;

public class ViewBackground extends AViewAlgo0D<MutableDouble, IAlgoImpact<IAccessor, MutableDouble>> {

    /**
     * Maps an algorithm value to a background colour.
     */
    public interface IColorMap {
        Color getColor(double value);
    }

    private final JComponent comp;

    private final IColorMap colorMap;

    /**
     *
     * @param idName Ident de l'algorithme associé à cette vue, cet ident idname doit vérifier : {@link fr.pelnenia.impact.imagerie.algo.common.IIdentifier#identifier(int, int) IIdentifier.identifier(salvoId, gateId)}
     * @param viewEssentials Gestionnaire de la vue
     * @param salvoId Id du salve associé à l'algorithme
     * @param gateId Id de la porte pour laquelle on requiert le résultat
     * @param algo Algorithme
     * @param comp Widget dont le fond sera mis à jour
     * @param colorMap colormap
     */
    public ViewBackground(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, IAlgoImpact<IAccessor, MutableDouble> algo, JComponent comp, IColorMap colorMap) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.comp = comp;
        this.colorMap = colorMap;
    }

    @Override
    protected void requestRepaintAlgoResult(MutableDouble algoResult) {
        if ((algoResult != null) && !algoResult.isNaN()) {
            // The background is set on the calling thread, before the event-thread task; a null or
            // NaN result keeps the previous colour.
            comp.setBackground(colorMap.getColor(algoResult.doubleValue()));
        }
        // One shared Runnable is reused for every refresh so no new object is allocated per
        // result.
        SwingUtilities.invokeLater(repaintDoneTask);
    }

    private final Runnable repaintDoneTask = new Runnable() {
        @Override
        public void run() {
            repaintDone();
        }
    };

}
