/*
 * Builds a scrollable options panel for compound-scan focusing: an on/off selector, an image-based
 * mode chooser, and numeric fields with unit labels grouped as depth (start and end), soundpath,
 * and distance with inclination angle, followed by a status message line. Each widget is created
 * lazily by its getter on first call and then cached, so the layout code and outside callers
 * always get the same instance. The constructor wraps the grid built by getMainPanel in the
 * inherited scroll pane. Callers show or hide each parameter group through its setter. Each
 * matching query reads the visibility of a single text field from that group.
 */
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
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Options panel whose widget fields all stay null until their getter first runs.
 */
public class UiCompoundScanFocusingOptions extends CVPanel
{

    private CVBoolSelector<Boolean> focalisationEnableSelector;
    private JLabel lblFocalisationDebut;
    private CVNumberTextField<Double> ftfFocalisationDebut;
    private JLabel lblFocalisationFin;
    private CVNumberTextField<Double> ftfFocalisationFin;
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
    private UiFocusingPanelImageMode choicePanel;
    private LabelMultiValue<FocalisationStatus> lblOptionsMsg;
    /**
     * Constructeur.
     */
    public UiCompoundScanFocusingOptions()
    {
        initComponents();
    }

    /**
     * Must run once, from the constructor: it builds a new grid on each call and adds the scroll
     * pane to this panel.
     */
    private void initComponents()
    {
        getScrollPane().setViewportView( getMainPanel());
        // The cast assumes the tab-height property holds an Integer; any other type throws
        // ClassCastException here.
        int tabHeight = ( Integer)TabButtonResourceManager.getSingleton().getPropertyValue( ITabButtonResourceManager.TabButtonProperty.Height);        
        // Subtracts the tab height so the scroll pane fits under the tab buttons, e.g. a central
        // height of 600 and a tab height of 40 give a preferred height of 560.
        getScrollPane().setPreferredSize( new Dimension(  getFixedWidth(), getCentralPanelHeight() - tabHeight));
        add(getScrollPane());
    }
    
    /**
     * Creates a new grid on every call and fills rows 0 to 6 in order: selector, mode chooser,
     * depth pair, soundpath, distance and angle, separator, message.
     */
    private CVMatrixPanel getMainPanel()
    {
        CVMatrixPanel mainPanel = new CVMatrixPanel();
        mainPanel.setBackground(getCentralBackground());
        
        // Seven columns: label, field, unit, then a 20-pixel spacer, then label, field, unit again
        // for the second parameter on the same row.
        int[] columnWidths =
        { 110, 0, 0, 20, 0, 0, 0};
        // Only the spacer column has weight 1, so it absorbs all extra width and pushes the
        // right-hand triple to the panel edge.
        double[] columnWeights =
        { 0.0, 0.0, 0.0, 1, 0, 0, 0};
        // Row 1 has a fixed 200-pixel height reserved for the image-based mode chooser.
        int[] rowHeights =
        { 0, 200, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] rowWeights =
        { 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        mainPanel.setTopView(true);
        // Half of the theme padding is used for both cell insets and the outer border, e.g. a
        // padding of 10 gives 5 pixels above, below and to the right of each cell.
        int w = getPaddingWidth() / 2;
        int h = getPaddingHeight() / 2;
        mainPanel.setDefaultInsets(new Insets(h, 0, h, w));
        // The right border is 1 pixel because each cell already carries w pixels of right inset.
        mainPanel.setBorder(new EmptyBorder(h, w, h, 1));
        mainPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        
        int row = 0;
        mainPanel.addComponent(getFocalisationEnableSelector().getLbl(), 0, row);
        mainPanel.addComponent(getFocalisationEnableSelector(), 1, row);
        
        row++;
        // The mode chooser spans all seven columns of its row.
        mainPanel.addComponent(getChoicePanel(), 0, row, columnWidths.length, 1, 10, 1);
        
        row++;
        mainPanel.addComponent(getLblFocalisationDebut(), 0, row);
        mainPanel.addComponent(getFtfFocalisationDebut(), 1, row);
        mainPanel.addComponent(getLblFocalisationDebutUnit(), 2, row);
        // The end-depth triple goes in columns 4 to 6, to the right of the spacer, so start and
        // end share one row.
        mainPanel.addComponent(getLblFocalisationFin(), 4, row);
        mainPanel.addComponent(getFtfFocalisationFin(), 5, row);
        mainPanel.addComponent(getLblFocalisationFinUnit(), 6, row);
        
        row++;
        mainPanel.addComponent(getLblFocalisationTrajet(), 0, row);
        mainPanel.addComponent(getFtfFocalisationTrajet(), 1, row);
        mainPanel.addComponent(getLblFocalisationTrajetUnit(), 2, row);
        
        row++;
        mainPanel.addComponent(getLblFocalisationDistance(), 0, row);
        mainPanel.addComponent(getFtfFocalisationDistance(), 1, row);
        mainPanel.addComponent(getLblFocalisationDistanceUnit(), 2, row);
        // The inclination angle shares the distance row. It is shown and hidden together with the
        // distance through setDistanceFocusingParametersVisible.
        mainPanel.addComponent(getLblFocalisationAngleInclinaison(), 4, row);
        mainPanel.addComponent(getFtfFocalisationAngleInclinaison(), 5, row);
        mainPanel.addComponent(getLblFocalisationAngleInclinaisonUnit(), 6, row);

        row++;
        // The separator spans every column so the status message below is set apart from the
        // inputs.
        mainPanel.addHSeparator(0, row, columnWidths.length);        
        
        row++;
        mainPanel.addComponent(getLblOptionsMsg(), 0, row, columnWidths.length, 1, 17, 1);
        
        return mainPanel;
    }
    
    /**
     * @return la variable focalisationEnableSelector
     */
    public CVBoolSelector<Boolean> getFocalisationEnableSelector()
    {
        if( focalisationEnableSelector == null)
        {
            // The bold label passed in here is later read back through getLbl() and placed in
            // column 0 of row 0.
            focalisationEnableSelector = createCentralLeftSelector( createLabelParameterBold( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_OPTIONS)), false, true);            
        }
        return focalisationEnableSelector;
    }
    
    /**
     * @return la variable groupButtons de focalisationEnableSelector
     */
    public ICVButtonGroup<Boolean> getFocalisationEnableSelectorGrp()
    {
        return getFocalisationEnableSelector().getGroupButtons();
    }
    
    /**
     * The three image getters look up the choice panel's entry for one EnumFocusing constant and
     * return that entry's image selection panel.
     */
    public ImpactImageSelectionPanel getImageChoicePanelDepth()
    {
        return getChoicePanel().getImagePanel( BalayageCompoundNode.EnumFocusing.FOCUSING_DEPTH).getImagePanel();
    }

    public ImpactImageSelectionPanel getImageChoicePanelSoundpath()
    {
        return getChoicePanel().getImagePanel( BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH).getImagePanel();
    }

    public ImpactImageSelectionPanel getImageChoicePanelDistance()
    {
        return getChoicePanel().getImagePanel( BalayageCompoundNode.EnumFocusing.FOCUSING_DISTANCE).getImagePanel();
    }
    
    /**
     * Lazily built. Both the layout and the image getters go through this method, so they share
     * one chooser.
     */
    public UiFocusingPanelImageMode getChoicePanel()
    {
        if( choicePanel == null)
            choicePanel = new UiFocusingPanelImageMode();
        return choicePanel;
    }
    
    /**
     * @return la variable impactImageGroup de choicePanel
     */
    public ImpactImageGroup<BalayageCompoundNode.EnumFocusing> getImpactImageGroup()
    {
        return getChoicePanel().getIgMode();
    }
    
    public JLabel getLblFocalisationDebut()
    {
        if( lblFocalisationDebut == null)
            lblFocalisationDebut = createLabelParameter( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_START));
        return lblFocalisationDebut;
    }

    public CVNumberTextField<Double> getFtfFocalisationDebut()
    {
        if( ftfFocalisationDebut == null)
            ftfFocalisationDebut = createDoubleField();
        return ftfFocalisationDebut;
    }

    public JLabel getLblFocalisationDebutUnit()
    {
        // Start, end, soundpath and distance use distance units. Only the inclination angle uses
        // degrees.
        if( lblFocalisationDebutUnit == null)
            lblFocalisationDebutUnit = new DistanceUnitLabel();
        return lblFocalisationDebutUnit;
    }
    
    public JLabel getLblFocalisationFin()
    {
        if( lblFocalisationFin == null)
            lblFocalisationFin = createLabelParameter( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_END));
        return lblFocalisationFin;
    }

    public CVNumberTextField<Double> getFtfFocalisationFin()
    {
        if( ftfFocalisationFin == null)
            ftfFocalisationFin = createDoubleField();
        return ftfFocalisationFin;
    }

    public JLabel getLblFocalisationFinUnit()
    {
        if( lblFocalisationFinUnit == null)
            lblFocalisationFinUnit = new DistanceUnitLabel();
        return lblFocalisationFinUnit;
    }

    public JLabel getLblFocalisationTrajet()
    {
        if( lblFocalisationTrajet == null)
            lblFocalisationTrajet = createLabelParameter( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_SOUNDPATH));
        return lblFocalisationTrajet;
    }

    public CVNumberTextField<Double> getFtfFocalisationTrajet()
    {
        if( ftfFocalisationTrajet == null)
            ftfFocalisationTrajet = createDoubleField();
        return ftfFocalisationTrajet;
    }

    public JLabel getLblFocalisationTrajetUnit()
    {
        if( lblFocalisationTrajetUnit == null)
            lblFocalisationTrajetUnit = new DistanceUnitLabel();
        return lblFocalisationTrajetUnit;
    }
    
    public JLabel getLblFocalisationDistance()
    {
        if( lblFocalisationDistance == null)
            lblFocalisationDistance = createLabelParameter( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DISTANCE));
        return lblFocalisationDistance;
    }

    public CVNumberTextField<Double> getFtfFocalisationDistance()
    {
        if( ftfFocalisationDistance == null)
            ftfFocalisationDistance = createDoubleField();
        return ftfFocalisationDistance;
    }

    public JLabel getLblFocalisationDistanceUnit()
    {
        if( lblFocalisationDistanceUnit == null)
            lblFocalisationDistanceUnit = new DistanceUnitLabel();
        return lblFocalisationDistanceUnit;
    }

    public JLabel getLblFocalisationAngleInclinaison()
    {
        if( lblFocalisationAngleInclinaison == null)
            lblFocalisationAngleInclinaison = createLabelParameter( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_ANGLEINCLINAISON));
        return lblFocalisationAngleInclinaison;
    }

    public CVNumberTextField<Double> getFtfFocalisationAngleInclinaison()
    {
        if( ftfFocalisationAngleInclinaison == null)
            ftfFocalisationAngleInclinaison = createDoubleField();
        return ftfFocalisationAngleInclinaison;
    }

    /**
     * Degree unit, unlike the distance-unit labels of the other fields.
     */
    public JLabel getLblFocalisationAngleInclinaisonUnit()
    {
        if( lblFocalisationAngleInclinaisonUnit == null)
            lblFocalisationAngleInclinaisonUnit = new UnitLabel(EnumUnit.DEGREE);
        return lblFocalisationAngleInclinaisonUnit;
    }
    
    /**
     * Status line that shows one text and colour for each registered FocalisationStatus value.
     */
    public LabelMultiValue<FocalisationStatus> getLblOptionsMsg()
    {
        if( lblOptionsMsg == null)
        {
            // Three states are registered: INPROGRESS uses the theme's to-do gradient colour, FAIL
            // red, and VALID dark gray.
            lblOptionsMsg = createLabelMulti( FocalisationStatus.class);
            lblOptionsMsg.addValue( FocalisationStatus.INPROGRESS, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
            lblOptionsMsg.addValue( FocalisationStatus.FAIL, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), Color.RED);    
            lblOptionsMsg.addValue( FocalisationStatus.VALID, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL), Color.DARK_GRAY);
        }
        return lblOptionsMsg;
    }
    
    /**
     * The depth group covers both the start and the end triples.
     */
    public void setDepthFocusingParametersVisible( boolean visible)
    {
        getLblFocalisationDebut().setVisible( visible);
        getFtfFocalisationDebut().setVisible( visible);
        getLblFocalisationDebutUnit().setVisible( visible);
        getLblFocalisationFin().setVisible( visible);
        getFtfFocalisationFin().setVisible( visible);
        getLblFocalisationFinUnit().setVisible( visible);
    }
    
    /**
     * Reads only the start field, so the answer matches the whole group only while visibility is
     * changed through setDepthFocusingParametersVisible.
     */
    public boolean isDepthFocusingParametersVisible()
    {
        return getFtfFocalisationDebut().isVisible();
    }
    
    public void setSoundpathFocusingParametersVisible( boolean visible)
    {
        getLblFocalisationTrajet().setVisible( visible);
        getFtfFocalisationTrajet().setVisible( visible);
        getLblFocalisationTrajetUnit().setVisible( visible);
    }
    
    /**
     * Reads only the soundpath text field's visibility.
     */
    public boolean isSoundpathFocusingParametersVisible()
    {
        return getFtfFocalisationTrajet().isVisible();
    }
    
    /**
     * Hides or shows the distance triple and the inclination-angle triple together.
     */
    public void setDistanceFocusingParametersVisible( boolean visible)
    {
        getLblFocalisationDistance().setVisible( visible);
        getFtfFocalisationDistance().setVisible( visible);
        getLblFocalisationDistanceUnit().setVisible( visible);
        getLblFocalisationAngleInclinaison().setVisible( visible);
        getFtfFocalisationAngleInclinaison().setVisible( visible);
        getLblFocalisationAngleInclinaisonUnit().setVisible( visible);
    }
    
    /**
     * Reads only the distance field, not the angle field, to report the group's visibility.
     */
    public boolean isDistanceFocusingParametersVisible()
    {
        return getFtfFocalisationDistance().isVisible();
    }

}
