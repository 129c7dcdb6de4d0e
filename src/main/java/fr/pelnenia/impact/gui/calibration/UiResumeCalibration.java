/*
 * Lays out the calibration summary step: a central container for summary cards, and a bottom band
 * with the inspection label, the salvo selector and buttons to add and delete salvos. Each summary
 * card (scan, ATFM, amplitude, TOFD, ray tracing, Bart, gates and an empty placeholder) and each
 * popup is created lazily by its getter and kept in a field, so repeated calls return the same
 * instance. The many accessors reach into those cards for their modify buttons, editor panes and
 * image panels, building the card first when needed. The constructor only builds the bottom band
 * and places the container; it puts no card into it.
 */
package fr.pelnenia.impact.gui.calibration;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.assistants.StepParameterPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.tools.popup.GateLimitReachedPopup;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.CVContainerResume;
import fr.pelnenia.impact.swing.panel.CVResumePanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiResumeCalibration extends StepParameterPanel {

    /**
     * Built once by getSelectableRafalesSelector; it holds one button for each possible salvo
     * index.
     */
    private CVSelectorGroup<Integer> selectableRafales;
    private JButton btnAddRafale;

    /**
     * Backs getBtnDeleteSalvo.
     */
    private JButton btnDelete;

    public CVResumePanel getResumePanelCalibrationBalayage() {
        if (resumePanelCalibrationBalayage == null) {
            resumePanelCalibrationBalayage = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_FOCAL_LAWS, false);
        }
        return resumePanelCalibrationBalayage;
    }

    /**
     * Unlike the scan, TOFD and ray-tracing cards, the ATFM card gets its image set when it is
     * created.
     */
    public CVResumePanel getResumePanelCalibrationBalayageATFM() {
        if (resumePanelCalibrationBalayageATFM == null) {
            resumePanelCalibrationBalayageATFM = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_ATFM_CALIBRATION, false);
            resumePanelCalibrationBalayageATFM.getImagePanel().setImage(ResourceService.getImageFor("ATFM.png"));
        }
        return resumePanelCalibrationBalayageATFM;
    }

    public CVMessagePopup getDeleteRafalePopup() {
        if (deleteRafalePopup == null) {
            // Titled with the salvo-deletion label and created once, so every caller gets the same
            // popup instance.
            deleteRafalePopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_SALVO_DELETION),  220);
        }
        return deleteRafalePopup;
    }

    public CVResumePanel getResumePanelCalibrationAmplitude() {
        if (resumePanelCalibrationAmplitude == null) {
            // Only this card is built as an anonymous subclass. Its second button is replaced by a
            // selector over FALSE and TRUE, labelled with the activate-TCG text, created on the
            // first request and kept in the inherited secondButton field. getBtnOnOff depends on
            // this override.
            resumePanelCalibrationAmplitude = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MULTI, true) {
                @Override
                public final JComponent getSecondButton() {
                    if (secondButton == null) {
                        secondButton = createCentralLeftSelector(createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_BTN_ACTIVATE_TCG)), Boolean.FALSE, Boolean.TRUE);
                    }
                    return secondButton;
                }
            };
            resumePanelCalibrationAmplitude.getImagePanel().setImage(ResourceService.getImageFor("CalibrationAmplitude.png"));
        }
        return resumePanelCalibrationAmplitude;
    }

    public CVResumePanel getResumePanelCalibrationTofdConv() {
        if (resumePanelCalibrationTofdConv == null) {
            resumePanelCalibrationTofdConv = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_TOFD_CALIBRATION, false);
        }
        return resumePanelCalibrationTofdConv;
    }

    public CVResumePanel getResumePanelCalibrationRayTracing() {
        if (resumePanelCalibrationRayTracing == null) {
            resumePanelCalibrationRayTracing = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_RAY_TRACING, false);
        }
        return resumePanelCalibrationRayTracing;
    }

    public CVResumePanel getResumePanelCalibrationBart() {
        if (resumePanelCalibrationBart == null) {
            resumePanelCalibrationBart = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_BART, false);
            resumePanelCalibrationBart.getImagePanel().setImage(ResourceService.getImageFor("CalibrationBart.png"));
        }
        return resumePanelCalibrationBart;
    }

    /**
     * Placeholder card with an empty title and a placeholder image. Its summary and modify button
     * are disabled, so it offers no action.
     */
    public CVResumePanel getEmptyResumePanel() {
        if (emptyResumePanel == null) {
            emptyResumePanel = new CVResumePanel(LocalizedStringEmpty.INSTANCE, false);
            emptyResumePanel.getImagePanel().setImage(ResourceService.getImageFor("ImageEmpty.png"));
            emptyResumePanel.setSummaryEnabled(false);
            emptyResumePanel.getBtnModifier().setEnabled(false);
        }
        return emptyResumePanel;
    }

    /**
     * Created by getContainerResume and added to the central panel in initComponents; this class
     * places none of the resume panels into it.
     */
    private JPageLayeredPane containerResume;

    private CVResumePanel resumePanelCalibrationBalayage;
    private CVResumePanel resumePanelCalibrationBalayageATFM;
    private CVResumePanel resumePanelCalibrationAmplitude;
    private CVResumePanel resumePanelCalibrationTofdConv;
    private CVResumePanel resumePanelCalibrationRayTracing;
    private CVResumePanel resumePanelCalibrationBart;
    private CVResumePanel resumePanelPorte;
    private CVResumePanel emptyResumePanel;
    private CVMessagePopup deleteRafalePopup;
    private UiChoixTcg uiChoixTcgPopup;
    private UiEditPointPopup editPointPopup;
    private GateLimitReachedPopup gateLimitReachedPopup;

    public UiResumeCalibration() {
        initComponents();
    }

    /**
     * Each of these accessors goes through the card's getter, so asking for a button, pane or
     * image panel builds the card if it does not exist yet. The returned component belongs to that
     * cached card.
     */
    public ACVIconButton getBtnModifierCalibrationBalayage() {
        return getResumePanelCalibrationBalayage().getBtnModifier();
    }

    public ACVIconButton getBtnModifierCalibrationBalayageATFM() {
        return getResumePanelCalibrationBalayageATFM().getBtnModifier();
    }

    public ACVIconButton getBtnModifierCalibrationAmplitude() {
        return getResumePanelCalibrationAmplitude().getBtnModifier();
    }

    public ACVIconButton getBtnModifierCalibrationTofdConv() {
        return getResumePanelCalibrationTofdConv().getBtnModifier();
    }

    public ACVIconButton getBtnModifierCalibrationRayTracing() {
        return getResumePanelCalibrationRayTracing().getBtnModifier();
    }

    public ACVIconButton getBtnModifierCalibrationBart() {
        return getResumePanelCalibrationBart().getBtnModifier();
    }

    public ACVIconButton getBtnModifierPorte() {
        return getResumePanelPorte().getBtnModifier();
    }

    /**
     * Casts the amplitude card's second button to CVBoolSelector. The cast holds only while the
     * override in getResumePanelCalibrationAmplitude returns that type; otherwise a
     * ClassCastException is thrown. The result groups the FALSE and TRUE buttons of the TCG
     * switch.
     */
    @SuppressWarnings("unchecked")
    public ICVButtonGroup<Boolean> getBtnOnOff() {
        return ((CVBoolSelector)getResumePanelCalibrationAmplitude().getSecondButton()).getGroupButtons();
    }

    /**
     * Returns the same button as getBtnOk, which initComponents relabels as Next.
     */
    public JButton getBtnValiderSuivant() {
        return getBtnOk();
    }

    public CVEditorPane getEditorPaneCalibrationBalayage() {
        return getResumePanelCalibrationBalayage().getEditorPane();
    }

    public CVEditorPane getEditorPaneCalibrationBalayageATFM() {
        return getResumePanelCalibrationBalayageATFM().getEditorPane();
    }

    public CVEditorPane getEditorPaneCalibrationAmplitude() {
        return getResumePanelCalibrationAmplitude().getEditorPane();
    }

    public CVEditorPane getEditorPaneCalibrationTofdConv() {
        return getResumePanelCalibrationTofdConv().getEditorPane();
    }

    public CVEditorPane getEditorPaneCalibrationRayTracing() {
        return getResumePanelCalibrationRayTracing().getEditorPane();
    }

    public CVEditorPane getEditorPaneCalibrationBart() {
        return getResumePanelCalibrationBart().getEditorPane();
    }

    public CVImageSettablePanel getImagePanelCalibrationTofdConv() {
        return getResumePanelCalibrationTofdConv().getImagePanel();
    }

    public CVImageSettablePanel getImagePanelCalibrationRayTracing() {
        return getResumePanelCalibrationRayTracing().getImagePanel();
    }

    public CVImageSettablePanel getImagePanelCalibrationBalayage() {
        return getResumePanelCalibrationBalayage().getImagePanel();
    }

    public CVImageSettablePanel getImagePanelCalibrationBalayageATFM() {
        return getResumePanelCalibrationBalayageATFM().getImagePanel();
    }

    public CVImageSettablePanel getImagePanelCalibrationAmplitude() {
        return getResumePanelCalibrationAmplitude().getImagePanel();
    }

    /**
     * Reads the maximum salvo count once, on the first call, and adds buttons valued 0 to max
     * minus 1, each with _E.MPTY as its label; for a maximum of 4 the values are 0, 1, 2 and 3. A
     * maximum of zero or less leaves the selector with no buttons, and a later change to the
     * property adds none.
     */
    public CVSelectorGroup<Integer> getSelectableRafalesSelector() {
        if (selectableRafales == null) {
            selectableRafales = createSelectorGroup(Integer.class, IGui.ESize.FLEX, IGui.EAlignment.RIGHT, false);
            for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); i++) {
                selectableRafales.addButton(i, _E.MPTY);
            }
        }
        return selectableRafales;
    }

    /**
     * Returns the button group of that same selector, building it if needed, so the values
     * selected there are the salvo indices.
     */
    public ICVButtonGroup<Integer> getSelectableRafales() {
        return getSelectableRafalesSelector().getGroupButtons();
    }

    private void initComponents() {
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);
        getCentralPanel().add(getContainerResume());
        JLabel lblRafales = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.LBL_INSPECTION));
        // Half the fourth ribbon inset, by integer division: an inset of 10 gives 5, and 11 also
        // gives 5. The same value is used for the band's border and for its default insets.
        final int inset = getFourthRibbonInset() / 2;
        Insets insets = new Insets(inset, inset, inset, inset);
        getBottomLeftButtonBand().setBorder(new EmptyBorder(insets));
        getBottomLeftButtonBand().setDefaultInsets(insets);
        // Five columns: label, selector, spacer, add button and delete button. Only column 2 has a
        // non-zero size entry and weight 1, so the non-opaque spacer placed there takes the spare
        // width and keeps the two buttons at the right end.
        int colsUiSetting[] = {0, 0, 680, 0, 0};
        int rowsUiSetting[] = {0};
        double colsWeightsUiSetting[] = {0, 0, 1, 0, 0};
        double rowsWeightsUiSetting[] = {0};
        getBottomLeftButtonBand().setLayout(colsUiSetting, rowsUiSetting, colsWeightsUiSetting, rowsWeightsUiSetting);
        getBottomLeftButtonBand().addComponent(lblRafales, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
        getBottomLeftButtonBand().addComponent(getSelectableRafalesSelector(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
        getBottomLeftButtonBand().addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(),
                2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1.0, 1.0);
        getBottomLeftButtonBand().addComponent(getBtnAddRafale(), 3, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        getBottomLeftButtonBand().addComponent(getBtnDeleteSalvo(), 4, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);

        // The step shows a single Next button in place of OK and Cancel: Cancel is hidden and OK
        // keeps its behaviour under the new label.
        getBtnCancel().setVisible(false);
        getBtnOk().setLocalizedString(createLS(LocalizedResources.Specific.Settings.BTN_NEXT));
        getCentralPanel().setBackground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
    }

    public JPageLayeredPane getContainerResume() {
        if (containerResume == null) {
            // The argument 3 is passed to CVContainerResume as is; the field keeps the wider
            // JPageLayeredPane type.
            containerResume = new CVContainerResume(3);
            containerResume.setOpaque(false);
        }
        return containerResume;
    }

    public JButton getBtnAddRafale() {
        // Created once with the add-salvo icon; initComponents places it in column 3 of the bottom
        // band.
        if (btnAddRafale == null) {
            btnAddRafale = createLargeIconButton(IconResources.Settings.AddSalvo);
        }
        return btnAddRafale;
    }

    public JButton getBtnDeleteSalvo() {
        // Stored in btnDelete and created with the delete icon; initComponents places it in column
        // 4.
        if (btnDelete == null) {
            btnDelete = createLargeIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDelete;
    }

    public CVResumePanel getResumePanelPorte() {
        // Gate summary card, with its image set at creation; getBtnModifierPorte and getEPPortes
        // reach its controls through this getter.
        if (resumePanelPorte == null) {
            resumePanelPorte = new CVResumePanel(LocalizedResources.Specific.Settings.LBL_GATES, false);
            resumePanelPorte.getImagePanel().setImage(ResourceService.getImageFor("gatesResumeImage.png"));
        }
        return resumePanelPorte;
    }

    public ACVIconButton getBtnLoadResumePanelCalibrationAmplitude() {
        return getResumePanelCalibrationAmplitude().getBtnLoad();
    }

    public CVEditorPane getEPPortes() {
        return getResumePanelPorte().getEditorPane();
    }

    public UiChoixTcg getUiChoixTcgPopup() {
        if (uiChoixTcgPopup == null) {
            // The chooser starts with type mode MULTI and choice mode EXTERNAL; because it is
            // cached, values set by one caller remain for the next.
            uiChoixTcgPopup = new UiChoixTcg();
        }
        return uiChoixTcgPopup;
    }

    public UiEditPointPopup getEditPointPopup() {
        if (editPointPopup == null) {
            editPointPopup = new UiEditPointPopup();
        }
        return editPointPopup;
    }

    public GateLimitReachedPopup getGateLimitReachedPopup() {
        if (gateLimitReachedPopup == null) {
            // The false flag is passed to GateLimitReachedPopup as is, and the single instance is
            // reused on later calls.
            gateLimitReachedPopup = new GateLimitReachedPopup(false);
        }
        return gateLimitReachedPopup;
    }

}
