/*
 * Writes each indicator of an Indicators model as a numbered "reading" heading followed by a
 * borderless table of measure, unit, and then either cursor or gate. An indicator is shown only if
 * the ICaptureIndicatorManager set through setManager has a measure for its data type. Subclasses
 * set the manager in their constructor, and createBodyResume dereferences it, so it must be set
 * before a body is built.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.model.IndicatorsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

import java.util.List;

import javax.swing.JComponent;

public class InfoIndicators extends AInfoTool<IndicatorsNode, Indicators> {

    /**
     * Null until setManager is called; a bounded wildcard, so each subclass can supply a manager
     * for its own context type.
     */
    private ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager;
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    public InfoIndicators(IActivity activity, IndicatorsNode node, JComponent owner) {
        super(activity, node, owner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    public void setManager(ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager) {
        this.manager = manager;
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Indicators pojo, int maxLength) {
        List<Indicator> indicatorList = pojo.getIndicator();
        final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        // i counts every indicator, including skipped ones. With three indicators where the second
        // has no measure, the headings read "#1" and "#3".
        int i = 1;
        for(Indicator indicator : indicatorList) {
            // getMeasure returns an Optional, queried once to test and again to take the value.
            if(manager.getMeasure(indicator.getDataType()).isPresent()) {
                ICaptureIndicator captureIndicator = manager.getMeasure(indicator.getDataType()).get();
                builder.addPIVText(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.LBL_READING) + " #" + i);
                builder.startTable(false);
                builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.General.LBL_MEASURE),resourceBundle.getString(captureIndicator.getBundleKeyName()));
                builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.General.LBL_UNIT),resourceBundle.getString(CVLangUtils.getBundleKey(indicator.getUnit())));
                // An indicator with no gate type is identified by its cursor type, turned into
                // text by concatenation; otherwise the manager translates the gate name.
                if(captureIndicator.getTypeGate().isEmpty()) {
                    builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.General.LBL_CURSOR),""+indicator.getCursorType());
                } else {
                    builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.General.LBL_GATE),captureIndicator.buildTranslatedGateName(indicator.getGate()));
                }
                builder.finishTable(true);
            }
            i++;
        }
    }
}
