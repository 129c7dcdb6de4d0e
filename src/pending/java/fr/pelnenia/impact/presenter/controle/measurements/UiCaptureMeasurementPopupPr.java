/*
 * Shared presenter logic for the measurement settings popup. The constructor asks a subclass for
 * its measurement manager and keeps that manager's general context. install pairs the four popup
 * buttons with global topic names, and the subscribers close the popup, save the indicators or
 * open the load popup. Closing on validate or cancel clears the edition-in-progress flag and
 * republishes a navigation-bar topic with -1. Entry and leave are passed on to the embedded
 * capture measurement presenter.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

import java.io.File;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Base presenter for {@link UiCaptureMeasurementPopup}.<br>
 * Define the method for the generation of the manager and subscribe to global topics:<br>
 * "Measurements_Valid"<br>
 * "Measurements_Cancel"<br>
 * "Measurements_Save"<br>
 * "Measurements_Load"<br>
 */
public abstract class UiCaptureMeasurementPopupPr extends APresenter<UiCaptureMeasurementPopup> {
  /**
   * The manager used to build the {@link #generalContext}.
   */
  private final ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> manager;
  /** General context and consolidate information about global context. */
  private final ICaptureMeasGeneralContext<? extends ICaptureMeasContext> generalContext;

  /**
   * Cstor.
   * @param context global context
   * @param component component
   */
  public UiCaptureMeasurementPopupPr(IGlobalContext context, UiCaptureMeasurementPopup component) {
    super(context, component);

    // Called during construction, so a subclass override runs before the subclass's own fields are
    // set; generalContext is derived from the result, hence this order.
    this.manager = buildManager();
    this.generalContext = manager.getMeasGeneralContext();
  }

  abstract protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager();

  /**
   * Install presenter and events.
   */
  @Override
  public void install() {
    super.install();

    // Pairs each button with a topic name that matches one of the subscriber methods below, which
    // the subclasses override to add an active-screen check.
    addAction("Measurements_Valid", getComponent().getBtnValider());
    addAction("Measurements_Cancel", getComponent().getBtnAnnuler());
    addAction("Measurements_Save", getComponent().getBtnSave());
    addAction("Measurements_Load", getComponent().getBtnLoad());
  }

  /**
   * On validation.
   * @param topic topic sent
   * @param data data sent
   */
  @EventTopicSubscriber(topic = "Measurements_Valid")
  public void onMeasurementsPopupOK(String topic, Object data) {
    // Detaches the popup from its parent and removes it from the frame before the
    // edition-in-progress flag is cleared.
    getComponent().setParent(null);
    getFrameImpact().removePanel(getComponent());

    generalContext.getEditionInProgressNode().setValue(false);
    // cmdInfo reads "java.lang.Integer -1", the type and value of the payload published below.
    String cmdInfo = Integer.class.getName() + " " + -1;
    Logger.getLogger(null).info("COMMAND _NavigationBar_Indicator_IndicatorSettingsPopup_Validate " + cmdInfo + " TIME "
        + System.currentTimeMillis());
    // Validate and cancel both publish -1, so only the topic name tells listeners which one
    // happened.
    EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopup_Validate", -1);
  }

  /**
   * On cancellation.
   * @param topic topic sent
   * @param data data sent
   */
  @EventTopicSubscriber(topic = "Measurements_Cancel")
  public void onMeasurementsPopupCancel(String topic, Object data) {
    getComponent().setParent(null);
    getFrameImpact().removePanel(getComponent());

    // Same closing sequence as validation, differing only in the topic that is logged and
    // published.
    generalContext.getEditionInProgressNode().setValue(false);
    String cmdInfo = Integer.class.getName() + " " + -1;
    Logger.getLogger(null).info("COMMAND _NavigationBar_Indicator_IndicatorSettingsPopup_Cancel " + cmdInfo + " TIME "
        + System.currentTimeMillis());
    EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopup_Cancel", -1);
  }

  /**
   * On save.
   * @param topic topic sent
   * @param data data sent
   */
  @EventTopicSubscriber(topic = "Measurements_Save")
  public void onMeasurementsPopupSave(String topic, Object data) {
    // Reuses the frame's shared save-file popup; the callback is set before the panel is shown
    // below, so it is in place when a path is chosen.
    SaveFileFolderPopupPr popupPr = (SaveFileFolderPopupPr) getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter();

    popupPr.setSaveCallBack(new ISaveCallBack() {
      @Override
      public void save(String path) {
        // Builds a fresh Indicators container on each save and copies in the value of every node
        // in the acquisition layout's indicator list; an empty list saves an empty container.
        Indicators indicators = new Indicators();
        ListPropertyNode<Indicator> indicatorList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
            .getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();
        for (int i = 0; i < indicatorList.size(); i++) {
          IndicatorNode indicatorNode = (IndicatorNode) indicatorList.getNodeAt(Indicator.class, i);
          indicators.getIndicator().add(indicatorNode.getValue());
        }

        File dstFile = new File(path);
        File parentDir = dstFile.getParentFile();
        // getParentFile returns null for a bare file name such as "ind.xml"; the path is then used
        // as given and no folders are created.
        if (parentDir != null) {
          parentDir.mkdirs();
        }
        // Serialising the Indicators class to dstFile is left to the facade.
        getFacade().save(dstFile, indicators, Indicators.class);
      }
    });

    // Only shows the save popup; nothing is written until its callback receives a path.
    getFrameImpact().putPanel(getComponent().getIndicatorsSaveFileFolderPopup());
  }

  /**
   * On load.
   * @param topic topic sent
   * @param data data sent
   */
  @EventTopicSubscriber(topic = "Measurements_Load")
  public void onMeasurementsPopupLoad(String topic, Object data) {
    // Only shows the load popup; this presenter does no loading itself.
    getFrameImpact().putPanel(getComponent().getLoadContextPopup());
  }

  @Override
  protected void preInitModel() {
    // Nothing to do
  }

  @Override
  protected void entryRoutine() {
    // Entering the popup also enters the embedded capture measurement presenter, so its lifecycle
    // follows the popup's.
    IPresenterSupport captureMeasPr = getComponent().getCaptureMeasurement().getPresenter();
    captureMeasPr.entry();
  }

  @Override
  protected void leaveRoutine() {
    // Mirrors entry, so the embedded presenter is left whenever the popup is.
    IPresenterSupport captureMeasPr = getComponent().getCaptureMeasurement().getPresenter();
    captureMeasPr.leave();
  }

  @Override
  protected void validateModel() {
    // Nothing to do
  }
}
