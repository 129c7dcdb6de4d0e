/*
 * Presenter for the screen preferences: it shows or hides the screen, brightness and touchscreen
 * widgets from platform capability nodes, enables the touchscreen buttons from the
 * touchscreen-enabled node, and binds the brightness field to the backlight level of the context's
 * screen info. Both touchscreen buttons forward to HAL system calibration calls, and the context
 * is shared with UiPrefSystemPr.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.panels.preferences.parameters.UiPrefScreen;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.ScreenInfoNode;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for preferences' screen.
 */
public class UiPrefScreenPr extends ACVContextPresenter<UiPrefScreen, PreferencesContext> {

    /**
     * Cached visibility node for the screen label, built on first use by
     * getWidgetConstraint_ScreenLabel_visible_node.
     */
    private INode<Boolean> widgetConstraint_screenLabel_visible_node = null;

    public UiPrefScreenPr(final UiPrefScreen component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        this.addGuiConstraints();
        this.addAction("Home_GeneralSettings_TouchscreenCalibration", this.getComponent().getTouchscreenCalibrationButton());
        this.addAction("Home_GeneralSettings_TouchscreenLinearization", this.getComponent().getTouchscreenClearCalibButton());

        // Visibility comes from capability nodes, while the enabled state here comes from the
        // touchscreen-enabled node, so a button can be visible yet disabled.
        this.addSynchro(this.getContext().getPlatformPropertyNodesProvider().getTouchscreenEnabledNode()
            .createUniSynchro(this.getComponent().getTouchscreenCalibrationButton(), "enabled"));

        this.addSynchro(this.getContext().getPlatformPropertyNodesProvider().getTouchscreenEnabledNode()
            .createUniSynchro(this.getComponent().getTouchscreenClearCalibButton(), "enabled"));
        // The brightness field's value is bound to the backlight level node, reached through
        // hardware info and then screen info.
        this.addSynchro(
            this.getScreenInfoNode().getBacklightLevelNode().createSynchro(this.getComponent().getBrightnessField(),
                "value"));
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TouchscreenCalibration")
    public void onScreenCalib(final String topic, final Object data) {
        // The calibration request goes straight to the HAL system object; no result is read back
        // here.
        this.getApplication().getHAL().getHCMSystem().doTouchScreenCalibration();
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_TouchscreenLinearization")
    public void onScreenClearCalibration(final String topic, final Object data) {
        this.getApplication().getHAL().getHCMSystem().doTouchScreenClearCalibration();
    }

    @Override
    protected void preInitModel() {
        // Nothing to do
    }

    private HardwareInfoNode getHardwareInfoNode() {
        return this.getContext().getHardwareInfoNode();
    }

    private ScreenInfoNode getScreenInfoNode() {
        return this.getHardwareInfoNode().getScreenInfoNode();
    }

    @Override
    public PreferencesContext createContext() {
        return this.getPresenter(UiPrefSystemPr.class).getContext();
    }

    private void addGuiConstraints() {
        this.addGuiConstraintDev(
            this.getComponent().getScreenLabel(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getWidgetConstraint_ScreenLabel_visible_node());

        // The brightness label, field and value label share the same can-set-brightness node, so
        // they appear and disappear together.
        this.addGuiConstraintDev(
            this.getComponent().getBrightnessLabel(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());

        this.addGuiConstraintDev(
            this.getComponent().getBrightnessField(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());

        this.addGuiConstraintDev(
            this.getComponent().getBrightnessValueLabel(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());

        // The touchscreen label and both touchscreen buttons follow the has-touchscreen node.
        this.addGuiConstraintDev(
            this.getComponent().getTouchscreenCalibrationButton(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());

        this.addGuiConstraintDev(
            this.getComponent().getTouchscreenClearCalibButton(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());

        this.addGuiConstraintDev(
            this.getComponent().getTouchscreenLabel(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());

        // Each touchscreen button also gets a second Visible constraint from its own capability:
        // the calibration button from has-calibration-mode, the clear button from
        // has-linearization-mode.
        this.addGuiConstraintDev(
            this.getComponent().getTouchscreenCalibrationButton(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getTouchscreenCalibrationPropertyNodesProvider()
                .getHasCalibrationModeNode());

        this.addGuiConstraintDev(
            this.getComponent().getTouchscreenClearCalibButton(),
            ACVPresenter.GuiConstraintType.Visible,
            this.getContext().getPlatformPropertyNodesProvider().getTouchscreenCalibrationPropertyNodesProvider()
                .getHasLinearizationModeNode());

    }

    /**
     * The screen label is visible when brightness can be set or a touchscreen exists: false and
     * true gives true, and only false and false hides it.
     */
    private INode<Boolean> getWidgetConstraint_ScreenLabel_visible_node() {
        if (this.widgetConstraint_screenLabel_visible_node == null) {
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    UiPrefScreenPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return UiPrefScreenPr.this.getContext().getPlatformPropertyNodesProvider()
                        .getCanSetScreenBritnessNode().getValue()
                        || UiPrefScreenPr.this.getContext().getPlatformPropertyNodesProvider()
                        .getHasTouchscreenNode().getValue();
                }
            };
            // The dependencies on both source nodes are added after construction, so a change in
            // either recomputes the value; the initializer only registers the node for activity
            // updates.
            result.addDependency(
                this.getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode());
            result.addDependency(this.getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode());
            this.widgetConstraint_screenLabel_visible_node = result;
        }
        return this.widgetConstraint_screenLabel_visible_node;
    }
}
