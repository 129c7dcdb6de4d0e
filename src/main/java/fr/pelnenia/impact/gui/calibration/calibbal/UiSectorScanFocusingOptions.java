package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabButtons.ITabButtonResourceManager;
import priroVio.gui.tabButtons.TabButtonResourceManager;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Handles the sector scan focusing and skew options
 *
 */
public class UiSectorScanFocusingOptions extends CVPanel {

    private CVBoolSelector<Boolean> focalisationEnableSelector;
    private JLabel lblFocalisationDebut;
    private CVNumberTextField<Double> ftfFocalisationDebut;
    private JLabel lblFocalisationFin;
    private CVNumberTextField<Double> ftfFocalisationFin;
    private JLabel lblDesorientation;
    private CVBoolSelector<Boolean> desorientationSelector;
    private JLabel lblDesorientationAngleDebut;
    private CVNumberTextField<Double> ftfDesorientationAngleDebut;
    private JLabel lblDesorientationAngleDebutUnit;
    private JLabel lblDesorientationAngleFin;
    private CVNumberTextField<Double> ftfDesorientationAngleFin;
    private JLabel lblDesorientationAngleFinUnit;
    private JLabel lblDesorientationPasAngulaire;
    private CVNumberTextField<Double> ftfDesorientationPasAngulaire;
    private JLabel lblDesorientationPasAngulaireUnit;
    private JLabel lblDesorientationNbPlan;
    private CVNumberTextField<Integer> ftfDesorientationNbPlan;
    private JLabel lblFocalisationDebutUnit;
    private JLabel lblFocalisationFinUnit;
    private JLabel lblFocalisationTrajet;
    private CVNumberTextField<Double> ftfFocalisationTrajet;
    private JLabel lblFocalisationTrajetUnit;
    private JLabel lblFocalisationDistance;
    private CVNumberTextField<Double> ftfFocalisationDistance;
    private JLabel lblFocalisationDistanceUnit;
    private JLabel lblFocalisationAngleInclinaison;
    private CVNumberTextField<Double> ftfFocalisationAngleInclinaison;
    private JLabel lblFocalisationAngleInclinaisonUnit;

    private LabelMultiValue<FocalisationStatus> lblOptionsMsg;

    /**
     * Default constructor
     */
    public UiSectorScanFocusingOptions() {
        super();
        initComponents();
    }

    /**
     * Create components building the layout
     */
    private void initComponents() {
        // The main panel is built here and only placed in the scroll pane; it is not kept in a
        // field, so later changes reach the components through their lazy getters.
        getScrollPane().setViewportView(getMainPanel());
        // The scroll pane height is the central panel height minus the tab button height, so the
        // whole panel fits below the tab bar without the outer container scrolling as well.
        int tabHeight = (int) TabButtonResourceManager.getSingleton().getPropertyValue(ITabButtonResourceManager.TabButtonProperty.Height);
        getScrollPane().setPreferredSize(new Dimension(getFixedWidth(), getCentralPanelHeight() - tabHeight));
        this.add(getScrollPane());
    }

    /**
     * Create the main panel
     *
     * @return an instance of a panel
     */
    private CVMatrixPanel getMainPanel() {
        CVMatrixPanel mainPanel = new CVMatrixPanel();
        mainPanel.setBackground(getCentralBackground());

        // Seven grid columns: label, field and unit on the left (0-2), a stretchable spacer (3,
        // the only column with weight 1.0), then label, field and unit on the right (4-6). Row 1
        // is given a 200-pixel minimum height for the focusing mode image choice panel.
        int[] columnWidths ={110, 0, 0, 20, 0, 0, 0};
        double[] columnWeights = {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0};
        int[] rowHeights = {0, 200, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] rowWeights = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        mainPanel.setTopView(true);

        // Half the padding is used for the insets of each cell and half for the outer border. For
        // example, with a padding width of 10 and a height of 8, each cell has 4 pixels above, 4
        // below and 5 on the right, and the border adds 4/5/4/1.
        int w = getPaddingWidth() / 2;
        int h = getPaddingHeight() / 2;
        mainPanel.setDefaultInsets(new Insets(h, 0, h, w));
        mainPanel.setBorder(new EmptyBorder(h, w, h, 1));

        mainPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

        // Each block of addComponent calls fills one grid row. The row counter must go up exactly
        // once per row so that the rows match the ten entries in rowHeights and rowWeights.
        int row = 0;
        mainPanel.addComponent(getFocalisationEnableSelector().getLbl(), 0, row);
        mainPanel.addComponent(getFocalisationEnableSelector(), 1, row);
        ++row;
        // The choice panel spans all seven columns so the mode images can use the full width;
        // GridBagConstraints.BOTH lets it fill that area in both directions.
        mainPanel.addComponent(getChoicePanel(), 0, row, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        row++;
        mainPanel.addComponent(getLblFocalisationDebut(), 0, row);
        mainPanel.addComponent(getFtfFocalisationDebut(), 1, row);
        mainPanel.addComponent(getLblFocalisationDebutUnit(), 2, row);
        mainPanel.addComponent(getLblFocalisationFin(), 4, row);
        mainPanel.addComponent(getFtfFocalisationFin(), 5, row);
        mainPanel.addComponent(getLblFocalisationFinUnit(), 6, row);
        ++row;
        mainPanel.addComponent(getLblFocalisationTrajet(), 0, row);
        mainPanel.addComponent(getFtfFocalisationTrajet(), 1, row);
        mainPanel.addComponent(getLblFocalisationTrajetUnit(), 2, row);
        ++row;
        mainPanel.addComponent(getLblFocalisationDistance(), 0, row);
        mainPanel.addComponent(getFtfFocalisationDistance(), 1, row);
        mainPanel.addComponent(getLblFocalisationDistanceUnit(), 2, row);
        mainPanel.addComponent(getLblFocalisationAngleInclinaison(), 4, row);
        mainPanel.addComponent(getFtfFocalisationAngleInclinaison(), 5, row);
        mainPanel.addComponent(getLblFocalisationAngleInclinaisonUnit(), 6, row);
        ++row;
        // The horizontal separator takes a whole grid row of its own and marks where the focusing
        // parameters end and the skew (desorientation) section begins.
        mainPanel.addHSeparator(0, row, columnWidths.length);
        ++row;
        mainPanel.addComponent(getLblDesorientation(), 0, row);
        mainPanel.addComponent(getDesorientationSelector(), 1, row);
        ++row;
        mainPanel.addComponent(getLblDesorientationAngleDebut(), 0, row);
        mainPanel.addComponent(getFtfDesorientationAngleDebut(), 1, row);
        mainPanel.addComponent(getLblDesorientationAngleDebutUnit(), 2, row);
        mainPanel.addComponent(getLblDesorientationAngleFin(), 4, row);
        mainPanel.addComponent(getFtfDesorientationAngleFin(), 5, row);
        mainPanel.addComponent(getLblDesorientationAngleFinUnit(), 6, row);
        ++row;
        mainPanel.addComponent(getLblDesorientationPasAngulaire(), 0, row);
        mainPanel.addComponent(getFtfDesorientationPasAngulaire(), 1, row);
        mainPanel.addComponent(getLblDesorientationPasAngulaireUnit(), 2, row);
        mainPanel.addComponent(getLblDesorientationNbPlan(), 4, row);
        mainPanel.addComponent(getFtfDesorientationNbPlan(), 5, row);
        ++row;
        // The status message spans every column and is anchored WEST, so a long localized message
        // can use the whole row instead of being cut to the 110-pixel first column.
        mainPanel.addComponent(getLblOptionsMsg(), 0, row, columnWidths.length, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        return mainPanel;
    }

    
    /**
     * Records the last value given to setSkewVisible. It is only a flag and does not track later
     * direct setVisible calls on the skew components.
     */
    boolean skewVisible = false;
    
    public boolean isSkewVisible() {
        return skewVisible;
    }
    
    /**
     * Shows or hides every component of the skew section together. The separator above the section
     * is not included, so it stays visible when the section is hidden.
     */
    public void setSkewVisible(boolean skewVisible_) {
        skewVisible = skewVisible_;

        getLblDesorientation().setVisible(skewVisible);

        getDesorientationSelector().setVisible(skewVisible);

        getLblDesorientationAngleDebut().setVisible(skewVisible);

        getFtfDesorientationAngleDebut().setVisible(skewVisible);
    
        getLblDesorientationAngleDebutUnit().setVisible(skewVisible);
    
        getLblDesorientationAngleFin().setVisible(skewVisible);
    
        getFtfDesorientationAngleFin().setVisible(skewVisible);
    
        getLblDesorientationAngleFinUnit().setVisible(skewVisible);
    
        getLblDesorientationPasAngulaire().setVisible(skewVisible);
    
        getFtfDesorientationPasAngulaire().setVisible(skewVisible);
    
        getLblDesorientationPasAngulaireUnit().setVisible(skewVisible);
    
        getLblDesorientationNbPlan().setVisible(skewVisible);
    
        getFtfDesorientationNbPlan().setVisible(skewVisible);
        
    }
    /**
     * Get the enable focalisation toggle button
     *
     * @return an instance of a toggle button
     */
    public CVBoolSelector<Boolean> getFocalisationEnableSelector() {
        // Each getter creates its component lazily on first call and returns the same instance
        // afterwards. The layout code and outside controllers therefore always work on one shared
        // component per field.
        if (focalisationEnableSelector == null) {
            // The first value passed is the "off" choice and the second the "on" choice of the
            // two-state selector.
            focalisationEnableSelector = createCentralLeftSelector(
                    createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_OPTIONS)), 
                    Boolean.FALSE, 
                    Boolean.TRUE);
        }
        return focalisationEnableSelector;
    }

    /**
     * Exposes the button group behind the focusing toggle so that a controller can listen to
     * selection changes without reaching into the selector.
     */
    public ICVButtonGroup<Boolean> getFocalisationEnableSelectorGrp() {
        return getFocalisationEnableSelector().getGroupButtons();
    }

    /**
     * Get the image panel of the depth focusing mode choice
     *
     * @return an instance of panel
     */
    public ImpactImageSelectionPanel getImageChoicePanelDepth() {
        // The three image panel getters look up the choice panel entry for one focusing mode. They
        // depend on UiFocusingPanelImageMode having a panel for each EnumFocusing value asked for
        // here.
        return getChoicePanel().getImagePanel(BalayageCompoundNode.EnumFocusing.FOCUSING_DEPTH).getImagePanel();
    }

    public ImpactImageSelectionPanel getImageChoicePanelSoundpath() {
        return getChoicePanel().getImagePanel(BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH).getImagePanel();
    }
    public ImpactImageSelectionPanel getImageChoicePanelDistance() {
        return getChoicePanel().getImagePanel(BalayageCompoundNode.EnumFocusing.FOCUSING_DISTANCE).getImagePanel();
    }

    private UiFocusingPanelImageMode choicePanel;

    /**
     * Get the panel of focusing mode choice
     *
     * @return an instance of panel
     */
    public UiFocusingPanelImageMode getChoicePanel() {
        if (choicePanel == null) {
            choicePanel = new UiFocusingPanelImageMode();
        }
        return choicePanel;
    }

    /**
     * The image group gives the mode that is currently selected. Controllers use it together with
     * the set...FocusingParametersVisible methods to show only the fields for that mode.
     */
    public ImpactImageGroup<BalayageCompoundNode.EnumFocusing> getImpactImageGroup(){
        return getChoicePanel().getIgMode();
    }

    /**
     * Get the label of the initial depth value
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationDebut() {
        if (lblFocalisationDebut == null) {
            lblFocalisationDebut = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_START));
        }
        return lblFocalisationDebut;
    }

    /**
     * Get the formatted text field of the initial depth value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfFocalisationDebut() {
        if (ftfFocalisationDebut == null) {
            ftfFocalisationDebut = createDoubleField();
        }
        return ftfFocalisationDebut;
    }

    /**
     * Get the label of the initial depth unit
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationDebutUnit() {
        if (lblFocalisationDebutUnit == null) {
            lblFocalisationDebutUnit = new DistanceUnitLabel();
        }
        return lblFocalisationDebutUnit;
    }

    /**
     * Get the label of the final depth value
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationFin() {
        if (lblFocalisationFin == null) {
            lblFocalisationFin = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_END));
        }
        return lblFocalisationFin;
    }

    /**
     * Get the formatted text field of the final depth value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfFocalisationFin() {
        if (ftfFocalisationFin == null) {
            ftfFocalisationFin = createDoubleField();
        }
        return ftfFocalisationFin;
    }

    /**
     * Get the label of the final depth unit
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationFinUnit() {
        if (lblFocalisationFinUnit == null) {
            lblFocalisationFinUnit = new DistanceUnitLabel();
        }
        return lblFocalisationFinUnit;
    }

    /**
     * Get the label of the sound path value
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationTrajet() {
        if (lblFocalisationTrajet == null) {
            lblFocalisationTrajet = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_SOUNDPATH));
        }
        return lblFocalisationTrajet;
    }

    /**
     * Get the formatted text field of the sound path value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfFocalisationTrajet() {
        if (ftfFocalisationTrajet == null) {
            ftfFocalisationTrajet = createDoubleField();
        }
        return ftfFocalisationTrajet;
    }

    /**
     * Get the label of the sound path unit
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationTrajetUnit() {
        if (lblFocalisationTrajetUnit == null) {
            lblFocalisationTrajetUnit = new DistanceUnitLabel();
        }
        return lblFocalisationTrajetUnit;
    }

    /**
     * Get the label of the focal distance value
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationDistance() {
        if (lblFocalisationDistance == null) {
            lblFocalisationDistance = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DISTANCE));
        }
        return lblFocalisationDistance;
    }

    /**
     * Get the formatted text field of the focal distance value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfFocalisationDistance() {
        if (ftfFocalisationDistance == null) {
            ftfFocalisationDistance = createDoubleField();
        }
        return ftfFocalisationDistance;
    }

    /**
     * Get the label of the focal distance unit
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationDistanceUnit() {
        if (lblFocalisationDistanceUnit == null) {
            lblFocalisationDistanceUnit = new DistanceUnitLabel();
        }
        return lblFocalisationDistanceUnit;
    }

    /**
     * Get the label of the inclination angle value
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationAngleInclinaison() {
        if (lblFocalisationAngleInclinaison == null) {
            lblFocalisationAngleInclinaison = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_ANGLEINCLINAISON));
        }
        return lblFocalisationAngleInclinaison;
    }

    /**
     * Get the formatted text field of the inclination angle value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfFocalisationAngleInclinaison() {
        if (ftfFocalisationAngleInclinaison == null) {
            ftfFocalisationAngleInclinaison = createDoubleField();
        }
        return ftfFocalisationAngleInclinaison;
    }

    /**
     * Get the label of the inclination angle unit
     *
     * @return an instance of a label
     */
    public JLabel getLblFocalisationAngleInclinaisonUnit() {
        if (lblFocalisationAngleInclinaisonUnit == null) {
            lblFocalisationAngleInclinaisonUnit = new UnitLabel(EnumUnit.DEGREE);
        }
        return lblFocalisationAngleInclinaisonUnit;
    }



    /**
     * Get the label of the desorientation section
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientation() {
        if (lblDesorientation == null) {
            lblDesorientation = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SKEW));
        }
        return lblDesorientation;
    }

    /**
     * Get the enable desorientation toggle button
     *
     * @return an instance of a toggle button
     */
    public CVBoolSelector<Boolean> getDesorientationSelector() {
        if (desorientationSelector == null) {
            // The selector label is taken from the gates summary linearize resource and not from a
            // focal laws key, so changing that resource also changes this label.
            desorientationSelector = createCentralLeftSelector(
                    createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_LINEARIZE)),
                    Boolean.FALSE, 
                    Boolean.TRUE);
        }
        return desorientationSelector;
    }

    /**
     * Get the yes/no toggle button group for desorientation checking
     *
     * @return a toggle button group
     */
    public ICVButtonGroup<Boolean> getDesorientationSelectorGrp() {
        return getDesorientationSelector().getGroupButtons();
    }

    /**
     * Get the label of the initial angle value for the desorientation
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationAngleDebut() {
        if (lblDesorientationAngleDebut == null) {
            lblDesorientationAngleDebut = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_ANGLE_INIT));
        }
        return lblDesorientationAngleDebut;
    }

    /**
     * Get the formatted text field of the initial angle value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfDesorientationAngleDebut() {
        if (ftfDesorientationAngleDebut == null) {
            ftfDesorientationAngleDebut = createDoubleField();
        }
        return ftfDesorientationAngleDebut;
    }

    /**
     * Get the label for the desorientation initial angle unit
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationAngleDebutUnit() {
        if (lblDesorientationAngleDebutUnit == null) {
            lblDesorientationAngleDebutUnit = new UnitLabel(EnumUnit.DEGREE);
        }
        return lblDesorientationAngleDebutUnit;
    }

    /**
     * Get the label of the final angle value for the desorientation
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationAngleFin() {
        if (lblDesorientationAngleFin == null) {
            lblDesorientationAngleFin = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_ANGLE_FINAL));
        }
        return lblDesorientationAngleFin;
    }

    /**
     * Get the formatted text field of the final angle value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfDesorientationAngleFin() {
        if (ftfDesorientationAngleFin == null) {
            ftfDesorientationAngleFin = createDoubleField();
        }
        return ftfDesorientationAngleFin;
    }

    /**
     * Get the label for the desorientation final angle unit
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationAngleFinUnit() {
        if (lblDesorientationAngleFinUnit == null) {
            lblDesorientationAngleFinUnit = new UnitLabel(EnumUnit.DEGREE);
        }
        return lblDesorientationAngleFinUnit;
    }

    /**
     * Get the label of the angle step value for the desorientation
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationPasAngulaire() {
        if (lblDesorientationPasAngulaire == null) {
            lblDesorientationPasAngulaire = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_ANGLE_STEP));
        }
        return lblDesorientationPasAngulaire;
    }

    /**
     * Get the formatted text field of the angle step value
     *
     * @return an instance of a decimal formatted text field
     */
    public CVNumberTextField<Double> getFtfDesorientationPasAngulaire() {
        if (ftfDesorientationPasAngulaire == null) {
            ftfDesorientationPasAngulaire = createDoubleField();
        }
        return ftfDesorientationPasAngulaire;
    }

    /**
     * Get the label for the desorientation angle step unit
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationPasAngulaireUnit() {
        if (lblDesorientationPasAngulaireUnit == null) {
            lblDesorientationPasAngulaireUnit = new UnitLabel(EnumUnit.DEGREE);
        }
        return lblDesorientationPasAngulaireUnit;
    }

    /**
     * Get the label of the plane number value for the desorientation
     *
     * @return an instance of a label
     */
    public JLabel getLblDesorientationNbPlan() {
        if (lblDesorientationNbPlan == null) {
            lblDesorientationNbPlan = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_PLANE_NUMBER));
        }
        return lblDesorientationNbPlan;
    }

    /**
     * Get the formatted text field of the plane number value
     *
     * @return an instance of an integer formatted text field
     */
    public CVNumberTextField<Integer> getFtfDesorientationNbPlan() {
        // The plane count is shown read-only, being both not editable and disabled, so the user
        // cannot type a value into it. Whatever fills it has to call setValue on it directly.
        if (ftfDesorientationNbPlan == null) {
            ftfDesorientationNbPlan = createIntegerField();
            ftfDesorientationNbPlan.setEditable(false);
            ftfDesorientationNbPlan.setEnabled(false);
        }
        return ftfDesorientationNbPlan;
    }

    public LabelMultiValue<FocalisationStatus> getLblOptionsMsg() {
        if (lblOptionsMsg == null) {
            // Each FocalisationStatus value is tied to a localized text and a colour: in progress
            // uses the to-do button gradient colour, failure uses red and success uses dark grey.
            // A status that was not registered here has no text or colour given to it.
            lblOptionsMsg = createLabelMulti(FocalisationStatus.class);
            lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, 
                createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FOCALISATION_IN_PROGRESS), 
                UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
            lblOptionsMsg.addValue(FocalisationStatus.FAIL, 
                createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FOCALISATION_FAILED), 
                Color.RED);
            lblOptionsMsg.addValue(FocalisationStatus.VALID, 
                createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FOCALISATION_SUCCESSFUL), 
                Color.DARK_GRAY);
        }
        return lblOptionsMsg;
    }

    /**
     * Shows or hides the start and end depth rows for the depth focusing mode. The rows stay in
     * the grid, and whether a hidden row frees its space depends on the layout manager.
     */
    public void setDepthFocusingParametersVisible(boolean visible) {
        getLblFocalisationDebut().setVisible(visible);
        getFtfFocalisationDebut().setVisible(visible);
        getLblFocalisationDebutUnit().setVisible(visible);
        getLblFocalisationFin().setVisible(visible);
        getFtfFocalisationFin().setVisible(visible);
        getLblFocalisationFinUnit().setVisible(visible);
    }

    /**
     * Visibility is read from the start depth field alone, which is valid only while all six depth
     * components are switched together through the setter.
     */
    public boolean isDepthFocusingParametersVisible() {
        return getFtfFocalisationDebut().isVisible();
    }

    public void setSoundpathFocusingParametersVisible(boolean visible) {
        getLblFocalisationTrajet().setVisible(visible);
        getFtfFocalisationTrajet().setVisible(visible);
        getLblFocalisationTrajetUnit().setVisible(visible);
    }

    /**
     * Reads only the sound path field, so it reflects the group correctly only if the group was
     * changed through setSoundpathFocusingParametersVisible.
     */
    public boolean isSoundpathFocusingParametersVisible() {
        return getFtfFocalisationTrajet().isVisible();
    }
    /**
     * In distance mode the focal distance and the inclination angle are used together, so both
     * share one switch.
     */
    public void setDistanceFocusingParametersVisible(boolean visible) {
        getLblFocalisationDistance().setVisible(visible);
        getFtfFocalisationDistance().setVisible(visible);
        getLblFocalisationDistanceUnit().setVisible(visible);
        
        getLblFocalisationAngleInclinaison().setVisible(visible);
        getFtfFocalisationAngleInclinaison().setVisible(visible);
        getLblFocalisationAngleInclinaisonUnit().setVisible(visible);
    }

    /**
     * Reads only the distance field. This assumes the inclination angle components were switched
     * together with it through the setter above.
     */
    public boolean isDistanceFocusingParametersVisible() {
        return getFtfFocalisationDistance().isVisible();
    }
}
