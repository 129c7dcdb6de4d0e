/*
 * Summary tool for Bart calibration nodes that registers no nodes and whose body is an opened and
 * immediately finished table with no rows.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CalibrationBart;

import javax.swing.JComponent;

/**
 * UI helper: builds HTML details for calibration bart resume model nodes.
 */
public class InfoCalibrationBartResume extends AInfoTool<CalibrationBartNode, CalibrationBart> {

    InfoCalibrationBartResume(IActivity activity, CalibrationBartNode calibNode, JComponent componentOwner) {
        super(activity, calibNode, componentOwner);
    }

    /**
     * Left empty, so this tool is never refreshed by node changes.
     */
    @Override
    protected void listen() {

    }

    @Override
    protected void createBodyResume(StringBuffer sb, CalibrationBart model, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.startTable();
        builder.finishTable();
    }
}
