/*
 * Presenter for the right-hand preferences panel, sharing its PreferencesContext with
 * UiPrefSystemPr. It hides the clean-up widgets on PC targets, binds the clean-up choice to a
 * selector and an explanation label, and binds the workflow choice to a second selector. It also
 * drives a confirmation popup for reinitialising repositories, where a confirmed reinit runs on a
 * new thread while the frame stays in processing mode.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.preferences.parameters.UiPrefRightPanel;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.model.EnumCleanUpDataFileNode;
import fr.pelnenia.impact.core.node.model.EnumWorkflowNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for preferences' panel right.
 */
public class UiPrefRightPanelPr extends ACVContextPresenter<UiPrefRightPanel, PreferencesContext> {

    public UiPrefRightPanelPr(final UiPrefRightPanel component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        // The three clean-up widgets are visible only when the PC-target node is false;
        // BooleanNotNode inverts it, so on a PC target they are hidden.
        this.addGuiConstraintDev(
            this.getComponent().getCleanUpSelector(),
            ACVPresenter.GuiConstraintType.Visible,
            new BooleanNotNode(this.getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));
        this.addGuiConstraintDev(
            this.getComponent().getExplanationLabel(),
            ACVPresenter.GuiConstraintType.Visible,
            new BooleanNotNode(this.getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));
        this.addGuiConstraintDev(
            this.getComponent().getCleanUpLabel(),
            ACVPresenter.GuiConstraintType.Visible,
            new BooleanNotNode(this.getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));

        // The selector's selectedItem is bound to the preferences clean-up node, and the same node
        // drives the explanation text below.
        this.addSynchro(this.getCleanUpDataFileSavingNode().createSynchro(
            this.getComponent().getCleanUpSelector(),
            "selectedItem"));
        this.addSynchro(
            this.getCleanUpDataFileSavingNode()
                .createUniSynchro(
                    this.getComponent().getExplanationLabel(),
                    "localizedString",
                    new AForwardConverterWithNullSource<EnumCleanUpDataFile, ILocalizedString>() {

                        @Override
                        public ILocalizedString convertForward(final EnumCleanUpDataFile value) {

                            // Only ON selects the "on" explanation; OFF, any other constant and
                            // null all give the "off" text.
                            if (value != null
                                && (value == EnumCleanUpDataFile.ON)) {

                                return createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP_EXPLANATION_ON);
                            }

                            return createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP_EXPLANATION_OFF);
                        }
                    }));

        this.addAction("Home_GeneralSettings_RepositoryEquipementReinit", this.getComponent().getEquipmentReinitButton());
        this.addAction("Home_GeneralSettings_RepositoryEquipementReinitNo", this.getComponent().getRepositoryEquipmentReinitPopup().getBtnCancel());
        this.addAction("Home_GeneralSettings_RepositoryEquipementReinitYes", this.getComponent().getRepositoryEquipmentReinitPopup().getBtnOk());

        this.addSynchro(
            this.getEnumWorkflowNode().
                createSynchro(
                    this.getComponent().getWorkflowSelector(), "selectedItem"));
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinit")
    public void onRepositoryEquipementReinit(final String topic, final Object result) {
        // The reinit button only shows the confirmation popup; nothing is reset until the Yes
        // handler runs.
        this.getFrameImpact().putPanel(this.getComponent().getRepositoryEquipmentReinitPopup());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinitNo")
    public void onRepositoryEquipementReinitNo(final String topic, final Object result) {
        this.getFrameImpact().removePanel(this.getComponent().getRepositoryEquipmentReinitPopup());
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinitYes")
    public void onRepositoryEquipementReinitYes(final String topic, final Object result) {
        // The popup is removed before the reinit starts, so it is not left open during processing
        // mode.
        this.getFrameImpact().removePanel(this.getComponent().getRepositoryEquipmentReinitPopup());
        this.reinitRepository();
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_RepositoryEquipementReinitCancel")
    public void onRepositoryEquipementReinitCancel(final String topic, final Object result) {
        // Same effect as the No handler: the popup closes and the repositories are left as they
        // are.
        this.getFrameImpact().removePanel(this.getComponent().getRepositoryEquipmentReinitPopup());
    }


    private void reinitRepository() {
        // Processing mode is entered on the calling thread, and reinitRepositories runs on a
        // separate thread so the Swing event thread is not blocked while it works.
        this.getFrameImpact().enterProcessingMode();
        final Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ACVPresenter.getAppProperties().reinitRepositories();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            UiPrefRightPanelPr.this.getFrameImpact().exitProcessingMode();
                        }
                    });
                }
            }
        });
        t.start();
    }

    @Override
    protected void entryRoutine() {
        // Nothing to do
    }


    private EnumWorkflowNode getEnumWorkflowNode() {
        return this.getContext().getPreferencesNode().getEnumWorkflowNode();
    }

    private EnumCleanUpDataFileNode getCleanUpDataFileSavingNode() {
        return this.getContext().getPreferencesNode().getEnumCleanUpDataFileNode();
    }

    @Override
    protected void preInitModel() {
        // Nothing to do
    }

    @Override
    public PreferencesContext createContext() {
        // Reuses the context of the UiPrefSystemPr presenter, so the preferences nodes bound here
        // are the same instances that presenter uses.
        return this.getPresenter(UiPrefSystemPr.class).getContext();
    }
}
