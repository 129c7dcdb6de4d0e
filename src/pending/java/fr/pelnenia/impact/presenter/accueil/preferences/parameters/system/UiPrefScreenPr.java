/*
 * Drives the screen section of the system preferences. Each widget is shown or hidden according to
 * a platform capability node, so brightness and touchscreen controls appear only where the
 * platform supports them. The three touchscreen buttons publish topics whose handlers each send
 * one command through the protocol client. The brightness slider is bound to the backlight level
 * node, and a label displays that level as a percentage. The screen heading's visibility comes
 * from a compute node that is built on first use and cached in a field.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.system;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.ScreenInfoNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefScreen;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiPrefScreenPr extends AContextPresenter<UiPrefScreen, PreferencesContext> {

    public UiPrefScreenPr(UiPrefScreen component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        // Registers the visibility rules before the button actions and the bindings are set up.
        addGuiConstraints();

        addAction("Home_GeneralSettings_TouchscreenTest", getComponent().getTouchscreenTestButton());
        addAction("Home_GeneralSettings_TouchscreenCalibration", getComponent().getTouchscreenCalibrationButton());
        addAction("Home_GeneralSettings_TouchscreenLinearization", getComponent().getTouchscreenLinearizationButton());

        addSynchro(getScreenInfoNode().getBacklightLevelNode().createSynchro(getComponent().getBrightnessSlider(), "value"));
        // The label gets a one-way binding from the backlight level node. A level of 75 is shown
        // as "75%".
        addSynchro(getScreenInfoNode().getBacklightLevelNode().createUniSynchro(getComponent().getBrightnessValueLabel(), "text", new AForwardConverterWithNullSource<Integer, String>() {
            @Override
            public String getValueIfSourceNull() {
                // Without this case, Java string concatenation would render a null level as
                // "null%". An empty label is shown instead.
                return "";
            }

            @Override
            public String convertForward(Integer value) {
                return value + "%";
            }
        }));

    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TouchscreenCalibration")
    public void onScreenCalib(String topic, Object data) {
        // The three touchscreen handlers share one pattern: each forwards its topic to a single
        // protocol client call and ignores the event data.
        getApplication().getHCMProtocolClient().touchScreenCalibration();
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TouchscreenTest")
    public void onScreenTest(String topic, Object data) {
        getApplication().getHCMProtocolClient().touchScreenDrawTest();
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TouchscreenLinearization")
    public void onScreenLinearization(String topic, Object data) {
        getApplication().getHCMProtocolClient().touchScreenLinearization();
    }

    @Override
    protected void entryRoutine() {
    }


    @Override
    protected void preInitModel() {
    }

    private HardwareInfoNode getHardwareInfoNode() {
        return getContext().getHardwareInfoNode();
    }

    private ScreenInfoNode getScreenInfoNode() {
        return getHardwareInfoNode().getScreenInfoNode();
    }

    @Override
    protected PreferencesContext createContext() {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
    }

    private void addGuiConstraints() {
        // Every rule uses the Visible constraint type, so each widget's visibility follows the
        // value of the node it is given.
        addGuiConstraintDev(getComponent().getScreenLabel(), APresenterEx.GuiConstraintType.Visible, getWidgetConstraint_ScreenLabel_visible_node());
        // The brightness label, slider and value label share one node, so they appear and
        // disappear together.
        addGuiConstraintDev(getComponent().getBrightnessLabel(), APresenterEx.GuiConstraintType.Visible, getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());
        addGuiConstraintDev(getComponent().getBrightnessSlider(), APresenterEx.GuiConstraintType.Visible, getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());
        addGuiConstraintDev(getComponent().getBrightnessValueLabel(), APresenterEx.GuiConstraintType.Visible, getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());
        // The touchscreen panel and label depend on whether a touchscreen is present. Each button
        // inside the panel also has its own mode node from the calibration provider.
        addGuiConstraintDev(getComponent().getTouchscreenButtonsPanel(), APresenterEx.GuiConstraintType.Visible, getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());
        addGuiConstraintDev(getComponent().getTouchscreenLabel(), APresenterEx.GuiConstraintType.Visible, getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());
        addGuiConstraintDev(getComponent().getTouchscreenTestButton(), APresenterEx.GuiConstraintType.Visible,getContext().getPlatformPropertyNodesProvider()
                .getTouchscreenCalibrationPropertyNodesProvider().getHasTestModeNode());
        addGuiConstraintDev(getComponent().getTouchscreenCalibrationButton(), APresenterEx.GuiConstraintType.Visible,getContext().getPlatformPropertyNodesProvider()
                .getTouchscreenCalibrationPropertyNodesProvider().getHasCalibrationModeNode());
        addGuiConstraintDev(getComponent().getTouchscreenLinearizationButton(), APresenterEx.GuiConstraintType.Visible,getContext().getPlatformPropertyNodesProvider()
                .getTouchscreenCalibrationPropertyNodesProvider().getHasLinearizationModeNode());
    }

//Guis Constraints
    private INode<Boolean> widgetConstraint_screenLabel_visible_node = null;
    /**
     * Creates the compute node on the first call and returns the cached instance on every later
     * call, so the constraint and any other caller share one node.
     */
    private INode<Boolean> getWidgetConstraint_ScreenLabel_visible_node(){
        if(null == widgetConstraint_screenLabel_visible_node) {
            // Visible when the brightness can be set or a touchscreen is present
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                {
                    // The instance initializer registers the node through addActivityUpdate while
                    // it is being constructed.
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // For example, if brightness cannot be set but a touchscreen is present, the
                    // result is true.
                    return getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode().getValue()
                            || getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode().getValue();
                }
            };
            // Declares as dependencies the same two capability nodes that computePropertyValue
            // reads.
            result.addDependency(getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());
            result.addDependency(getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());
            // The node is cached only after both dependencies are attached, so callers never
            // receive a node without them.
            widgetConstraint_screenLabel_visible_node = result;
        }
        return widgetConstraint_screenLabel_visible_node;
    }
}
