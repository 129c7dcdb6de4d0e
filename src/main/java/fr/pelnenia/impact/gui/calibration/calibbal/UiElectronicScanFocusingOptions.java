/*
 * Lays out a compact electronic-scan focusing form directly on this panel, with no scroll pane: a
 * selector row, a distance field with its unit, and a status message line. Widgets are created
 * lazily by their getters and cached, and the constructor places them once through initComponents.
 * The status label registers four states, including FAIL_SWEEP, and takes its colours from the
 * shared colour dictionary.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.constant.FocalisationStatus;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Panel whose widget fields stay null until their getters first run.
 */
public class UiElectronicScanFocusingOptions extends CVPanel
{

    private CVBoolSelector<Boolean> focalisationSelector;
    private CVNumberTextField<Double> ftfFocalisationDistance;
    private JLabel lblFocalisationDistanceUnit;
    private JLabel lblFocalisationDistance;
    private LabelMultiValue<FocalisationStatus> lblOptionsMsg;
    /**
     * Constructeur.
     */
    public UiElectronicScanFocusingOptions()
    {
        initComponents();
    }

    /**
     * Called once from the constructor; it sets this panel's own layout rather than building a
     * separate grid.
     */
    private void initComponents()
    {
        setBackground( getCentralBackground());
        // Four columns: label, field, unit, and a last 257-pixel column that is the only one with
        // weight 1, so it takes the extra width.
        int[] columnWidths =
        { 110, 64, 36, 257};
        double[] columnWeights =
        { 0.0, 0, 0.0, 1};
        int[] rowHeights =
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] rowWeights =
        { 0.0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        setTopView( true);
        // Half of the theme padding is used for cell insets and border, e.g. a padding of 10 gives
        // 5 pixels.
        int w = getPaddingWidth() / 2;
        int h = getPaddingHeight() / 2;
        setDefaultInsets( new Insets( h, 0, h, w));
        setBorder( new EmptyBorder( h, w, h, 1));
        setLayout( columnWidths, rowHeights, columnWeights, rowWeights);

        addComponent( getFocalisationSelector().getLbl(), 0, 0);
        // The selector alone occupies column 1 of row 0, next to its own label in column 0.
        addComponent( getFocalisationSelector(), 1, 0, 1, 1, 17, 1);

        addComponent( getLblFocalisationDistance(), 0, 1);
        addComponent( getFtfFocalisationDistance(), 1, 1);
        addComponent( getLblFocalisationDistanceUnit(), 2, 1);
        
        // The message spans all four columns on row 2.
        addComponent( getLblOptionsMsg(), 0, 2, columnWidths.length, 1, 17, 1);
        
    }

    /**
     * @return la variable focalisationSelector
     */
    public CVBoolSelector<Boolean> getFocalisationSelector()
    {
        if( focalisationSelector == null)
        {
            // The bold label passed here is the one read back through getLbl() for column 0.
            focalisationSelector = createCentralLeftSelector( createLabelParameterBold( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.Options.LBL_FOCAL_DEPTH)), false, true);
            // Setting the minimum to the same 192 by 40 as the preferred size keeps the layout
            // from shrinking the selector.
            focalisationSelector.setPreferredSize(new Dimension(192, 40));
            focalisationSelector.setMinimumSize(new Dimension(192, 40));
        }
        return focalisationSelector;
    }

    /**
     * @return la variable groupButtons de focalisationSelector
     */
    public ICVButtonGroup<Boolean> getFocalisationSelectorGrp()
    {
        return getFocalisationSelector().getGroupButtons();
    }

    public JLabel getLblFocalisationDistance()
    {
        if( lblFocalisationDistance == null)
            lblFocalisationDistance = createLabelParameter( createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.Options.LBL_DISTANCE));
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
    
    /**
     * The status line maps each registered FocalisationStatus to a text and a colour, with a font
     * size of 13.
     */
    public LabelMultiValue<FocalisationStatus> getLblOptionsMsg()
    {
        if( lblOptionsMsg == null)
        {
            lblOptionsMsg = createLabelMulti( FocalisationStatus.class);
            // INPROGRESS is gray, the two failure states share the same red and differ only in
            // their text, and VALID is green.
            lblOptionsMsg.addValue( FocalisationStatus.INPROGRESS, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), ColorDictionaryManager.getSingleton().getColor( IColorResourceManager.EnumGrayColor.Gray075));
            lblOptionsMsg.addValue( FocalisationStatus.FAIL, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), ColorDictionaryManager.getSingleton().getColor( IColorResourceManager.EnumDangerColor.Red300));
            lblOptionsMsg.addValue( FocalisationStatus.FAIL_SWEEP, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), ColorDictionaryManager.getSingleton().getColor( IColorResourceManager.EnumDangerColor.Red300));
            lblOptionsMsg.addValue( FocalisationStatus.VALID, createLS( LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL), ColorDictionaryManager.getSingleton().getColor( IColorResourceManager.EnumSuccessColor.Green300));
            lblOptionsMsg.setFontSize( 13);
        }
        return lblOptionsMsg;
    }
    
}
