/*
 * Reuses the acquisition indicator popup presenter for the review screen. It swaps in the review
 * indicator manager and gates every handler on the review presenter being active instead of the
 * acquisition one. Apart from that gate, each handler repeats the parent's steps: close, end
 * edition, log and publish on Validate or Cancel; install the save callback and show the save
 * popup on Save; show the load popup on Load.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.gui.controle.measurements.CVRelIndicatorMeasurementPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

import java.io.File;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CVRelIndicatorMeasurementPopupPr extends CVAcqIndicatorMeasurementPopupPr {

    public CVRelIndicatorMeasurementPopupPr(CVRelIndicatorMeasurementPopup component) {
        super(component);
    }

    @Override
    public ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
        return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
    }

    @Override
    @EventTopicSubscriber(topic = "Measurements_Valid")
    public void onMeasurementsPopupOK(String topic, Object data) {
        // Every handler here ignores the event unless the review presenter exists and is active.
        final UiRelecturePr uiRelecturePr = getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
        if (uiRelecturePr != null && uiRelecturePr.isActive()) {
            getFrameImpact().removePanel(getComponent());
            generalContext.getEditionInProgressNode().setValue(false);
            int currentIndex = -1;
            String infoLog = Integer.class.getName() + " -1";
            Logger.getLogger(getClass().getName())
                    .info("COMMAND _NavigationBar_Indicator_IndicatorSettingsPopup_Validate " + infoLog + " TIME "
                    + System.currentTimeMillis());
            EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopup_Validate", -1);
        }
    }

    @Override
    @EventTopicSubscriber(topic = "Measurements_Cancel")
    public void onMeasurementsPopupCancel(String topic, Object data) {
        final UiRelecturePr uiRelecturePr = getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
        if (uiRelecturePr != null && uiRelecturePr.isActive()) {
            getFrameImpact().removePanel(getComponent());
            generalContext.getEditionInProgressNode().setValue(false);
            int currentIndex = -1;
            String infoLog = Integer.class.getName() + " -1";
            Logger.getLogger(getClass().getName())
                    .info("COMMAND _NavigationBar_Indicator_IndicatorSettingsPopup_Cancel " + infoLog + " TIME "
                    + System.currentTimeMillis());
            EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopup_Cancel", -1);
        }
    }

    @Override
    @EventTopicSubscriber(topic = "Measurements_Save")
    public void onMeasurementsPopupSave(String topic, Object data) {
        final UiRelecturePr uiRelecturePr = getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
        if (uiRelecturePr != null && uiRelecturePr.isActive()) {
            SaveFileFolderPopupPr saveFileFolderPopupPr = getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter();
            saveFileFolderPopupPr.setSaveCallBack(
                    new ISaveCallBack() {
                        @Override
                        public void save(String path) {
                            Indicators indicators = new Indicators();
                            // Reads the indicator list from the same layout acquisition node as
                            // the parent class does.
                            ListPropertyNode<Indicator> list = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();
                            for (int i = 0; i < list.size(); i++) {
                                IndicatorNode node = (IndicatorNode) list.getNodeAt(Indicator.class, i);
                                indicators.getIndicator().add(node.getValue());
                            }
                            File dstFile = new File(path);
                            dstFile.getParentFile().mkdirs();
                            ACVPresenter.getFacade().save(dstFile, indicators, Indicators.class);
                        }
                    });
            getFrameImpact().putPanel(getComponent().getIndicatorsSaveFileFolderPopup());
        }
    }

    @Override
    @EventTopicSubscriber(topic = "Measurements_Load")
    public void onMeasurementsPopupLoad(String topic, Object data) {
        final UiRelecturePr uiRelecturePr = getFrameImpact().getUiAnalysis().getUiRelecture().getPresenter();
        if (uiRelecturePr != null && uiRelecturePr.isActive()) {
            getFrameImpact().putPanel(getComponent().getLoadContextPopup());
        }
    }

}
