/*
 * Runs the indicator measurement popup for the acquisition screen. Its four buttons are bound to
 * event topics, and each handler acts only while the acquisition start presenter exists and is
 * active. Validate and Cancel both close the popup, end edition mode, log the command and publish
 * the matching navigation-bar topic with -1. Save installs a callback that writes the current
 * indicator list to a file and then shows the save popup. Load shows the load popup. Subclasses
 * change the behaviour by overriding buildManager and the handlers.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.gui.controle.measurements.CVAcqIndicatorMeasurementPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

import java.io.File;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CVAcqIndicatorMeasurementPopupPr extends ACVPresenter<CVAcqIndicatorMeasurementPopup> {

    /**
     * The field initializer calls the overridable buildManager during construction, before any
     * subclass constructor body runs, so an override must not read subclass fields.
     */
    protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> manager = buildManager();
    /**
     * Depends on the line above, so the two declarations must stay in this order.
     */
    protected ICaptureMeasGeneralContext<? extends ICaptureMeasContext> generalContext = manager.getMeasGeneralContext();

    public CVAcqIndicatorMeasurementPopupPr(CVAcqIndicatorMeasurementPopup component) {
        super(component);
    }

    public ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
        return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
    }

    public CaptureMeasDestination getDestination() {
        return CaptureMeasDestination.Indicator;
    }

    @Override
    public void install() {
        // Each button is bound to the topic whose subscriber method below handles its click.
        addAction("Measurements_Valid", getComponent().getBtnOk());
        addAction("Measurements_Cancel", getComponent().getBtnCancel());
        addAction("Measurements_Save", getComponent().getBtnSave());
        addAction("Measurements_Load", getComponent().getBtnLoad());
    }

    @Override
    protected void preInitModel() {
    }

    @EventTopicSubscriber(topic = "Measurements_Valid")
    public void onMeasurementsPopupOK(String topic, Object data) {
        // Every handler checks this gate first. When the acquisition start presenter is missing or
        // inactive, the event is ignored.
        final UiAcquisitionDepartPr uiAcquisitionDepartPr = getFrameImpact().getUiAcquisitionDepart().getPresenter();

        if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
            getFrameImpact().removePanel(getComponent());
            // Clears the edition-in-progress flag of the manager's shared context, ending edit
            // mode.
            generalContext.getEditionInProgressNode().setValue(false);
            int currentIndex = -1;
            String infoLog = Integer.class.getName() + " -1";
            Logger.getLogger(getClass().getName())
                    .info("COMMAND _NavigationBar_Indicator_IndicatorSettingsPopup_Validate " + infoLog + " TIME "
                    + System.currentTimeMillis());
            // The logged value and the published payload are both -1.
            EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopup_Validate", -1);
        }
    }

    @EventTopicSubscriber(topic = "Measurements_Cancel")
    public void onMeasurementsPopupCancel(String topic, Object data) {
        final UiAcquisitionDepartPr uiAcquisitionDepartPr = getFrameImpact().getUiAcquisitionDepart().getPresenter();
        if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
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

    @EventTopicSubscriber(topic = "Measurements_Save")
    public void onMeasurementsPopupSave(String topic, Object data) {
        final UiAcquisitionDepartPr uiAcquisitionDepartPr = getFrameImpact().getUiAcquisitionDepart().getPresenter();
        if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
            // The callback must be set before the save popup is shown, since the popup's presenter
            // calls it with the chosen path.
            SaveFileFolderPopupPr saveFileFolderPopupPr = getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter();
            saveFileFolderPopupPr.setSaveCallBack(
                    new ISaveCallBack() {
                        @Override
                        public void save(String path) {
                            Indicators indicators = new Indicators();
                            // The list is read when save runs rather than when the callback is
                            // installed, so the file holds the indicators at that moment.
                            ListPropertyNode<Indicator> list = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();
                            for (int i = 0; i < list.size(); i++) {
                                IndicatorNode node = (IndicatorNode) list.getNodeAt(Indicator.class, i);
                                indicators.getIndicator().add(node.getValue());
                            }
                            File dstFile = new File(path);
                            // Creates any missing parent folders so the facade can write to a new
                            // location.
                            dstFile.getParentFile().mkdirs();
                            ACVPresenter.getFacade().save(dstFile, indicators, Indicators.class);
                        }
                    });
            getFrameImpact().putPanel(getComponent().getIndicatorsSaveFileFolderPopup());
        }
    }

    @EventTopicSubscriber(topic = "Measurements_Load")
    public void onMeasurementsPopupLoad(String topic, Object data) {
        final UiAcquisitionDepartPr uiAcquisitionDepartPr = getFrameImpact().getUiAcquisitionDepart().getPresenter();
        if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
            // Only opens the load popup; this class does nothing with what gets loaded.
            getFrameImpact().putPanel(getComponent().getLoadContextPopup());
        }
    }

    @Override
    protected void leaveRoutine() {
        // Entry and leave are delegated to the component's own presenter support.
        IPresenterSupport support = getComponent().getPresenter();
        support.leave();
    }

    @Override
    protected void entryRoutine() {
        IPresenterSupport support = getComponent().getPresenter();
        support.entry();
    }

}
