/*
 * An indicator tooltip whose manager is the Rel indicator manager of CaptureMeasGlobalManager, set
 * right after the base constructor.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.IndicatorsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;

import javax.swing.JComponent;

public class InfoIndicatorsRel extends InfoIndicators {

    public InfoIndicatorsRel(IActivity activity, IndicatorsNode node, JComponent owner) {
        super(activity, node, owner);
        this.setManager(CaptureMeasGlobalManager.getInstance().getRelIndicatorManager());
    }
}
