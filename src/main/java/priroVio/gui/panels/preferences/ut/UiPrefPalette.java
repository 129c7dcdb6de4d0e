/*
 * Builds the palette preferences panel. It shows a bold title, four rows for the amplitude, TOF,
 * depth and TOFD palette indicators, a smooth-mode selector choosing between NONE and LINEAR, and
 * an overlay colour combo box. Each indicator is split into three components (label, palette view
 * and configuration button) placed in fixed columns, so all four rows line up. The constructor
 * calls initComponents, which creates everything it lays out through lazy getters. The four
 * palette selectors are created only when their getters are called. getCbbWidth ties the combo
 * width to the widths of the palette and button columns.
 */
package priroVio.gui.panels.preferences.ut;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.palette.UiPrefSystemPaletteIndicator;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorTofd;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;

import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

public class UiPrefPalette extends RatioWidthScreenPanel
{

    /**
     * Width of column 2, where each indicator's palette view sits; it is also part of the sum in
     * getCbbWidth.
     */
    private final int PALETTE_DATA_WIDTH = 200;

    /**
     * Each field below starts null and is filled on the first call to its getter.
     */
    private ACVLabel paletteLabel;

    private UiPrefSystemPaletteIndicator ampPalette;
    private UiPrefSystemPaletteIndicator tofPalette;
    private UiPrefSystemPaletteIndicator depthPalette;
    private UiPrefSystemPaletteIndicator tofdPalette;

    private UiPrefPaletteSelectorAmp paletteSelectorAmp;
    private UiPrefPaletteSelectorTof paletteSelectorTof;
    private UiPrefPaletteSelectorDepth paletteSelectorDepth;
    private UiPrefPaletteSelectorTofd paletteSelectorTofd;

    private ACVLabel overlayLabel;
    private ACVComboBox<Integer> overlayColorParameter;

    private ACVLabel smoothModeLabel;
    private CVBoolSelector<EnumSmoothMode> smoothModeSelector;

    public UiPrefPalette()
    {
        this.initComponents();
    }

    /**
     * Sets up five columns: 0 for labels (120), 1 as the only stretching column (weight 1), 2 for
     * palette views, then 3 and 4 for the button area. Seven rows hold the title, the four
     * indicators, smooth mode and overlay colour.
     */
    private void initComponents()
    {
        // Buttons Widths
        final int columnColorPositionWidth = colorWidth - this.getCentralPanelButtonWidth();
        // With B = getCentralPanelButtonWidth(), column 3 is colorWidth - B and column 4 is B -
        // (colorWidth - B) = 2B - colorWidth. For example, B = 100 and colorWidth = 150 give 50
        // and 50. The two always sum to B, and both are non-negative only while colorWidth lies
        // between B and 2B.
        final int columnEmptyPaintRightWidth = this.getCentralPanelButtonWidth() - columnColorPositionWidth;

        int[] columnWidths =
        { 120, 0, PALETTE_DATA_WIDTH, columnColorPositionWidth, columnEmptyPaintRightWidth };
        double[] columnWeights =
        { 0, 1, 0, 0, 0 };
        int[] rowHeights =
        { 0, 0, 0, 0, 0, 0, 0 };
        double[] rowWeights =
        { 0, 0, 0, 0, 0, 0, 0 };
        this.setBorder(new EmptyBorder(getCentralInsets()));
        this.setTopView(true);

        // Load panel
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        // Rows 1 to 4 below each put an indicator's label in column 0, its palette view in column
        // 2 and its configuration button in column 4.
        this.setDefaultInsets(getCentralInsets());

        // ------- Title: PALETTE LABEL
        // -----------------------------------------------------------------
        addComponent(getPaletteLabel(), 0, 0, 3, 1, GridBagConstraints.WEST);

        // ------- PALETTE SYSTEM
        // ---------------------------------------------------------------------
        // Amplitude
        addComponent(getAmpPalette().getLabel(), 0, 1);
        // The palette view goes in column 2 (PALETTE_DATA_WIDTH wide), after the stretching column
        // 1, so views and buttons stay right-aligned as the panel widens.
        addComponent(getAmpPalette().getPanelPalette(), 2, 1);
        addComponent(getAmpPalette().getBtnConfigPalette(), 4, 1);
        // TOF
        addComponent(getTofPalette().getLabel(), 0, 2);
        addComponent(getTofPalette().getPanelPalette(), 2, 2);
        addComponent(getTofPalette().getBtnConfigPalette(), 4, 2);
        // Depth
        addComponent(getDepthPalette().getLabel(), 0, 3);
        addComponent(getDepthPalette().getPanelPalette(), 2, 3);
        addComponent(getDepthPalette().getBtnConfigPalette(), 4, 3);
        // TOFD
        addComponent(getTofdPalette().getLabel(), 0, 4);
        addComponent(getTofdPalette().getPanelPalette(), 2, 4);
        addComponent(getTofdPalette().getBtnConfigPalette(), 4, 4);

        // - SMOOTH MODE
        // --------------------------------------------------------------------
        addComponent(getSmoothModeLabel(), 0, 5, 1, 1, GridBagConstraints.WEST);
        // The smooth-mode selector sits in column 4 with fill BOTH, under the configuration
        // buttons of the rows above.
        addComponent(getSmoothModeSelector(), 4, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // - OVERLAY COLOR
        // ----------------------------------------------------------------
        addComponent(getOverlayLabel(), 0, 6, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        // The combo spans columns 3 and 4, whose widths sum to one central button width, and uses
        // no fill.
        addComponent(getCbbOverlayColor(), 3, 6, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    }

    public ACVLabel getPaletteLabel()
    {
        if (this.paletteLabel == null)
        {
            this.paletteLabel = this
                    .createLabelParameterBold(this.createLS(LocalizedResources.General.Palette.LBL_PEREFERENCES_TITLE));
        }
        return this.paletteLabel;
    }

    public ACVLabel getOverlayLabel()
    {
        if (this.overlayLabel == null)
        {
            this.overlayLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_OVERLAY_COLOR));
        }
        return this.overlayLabel;
    }

    public ACVComboBox<Integer> getCbbOverlayColor()
    {
        // Built once by buildOverlayCbbColor on the first call; later calls return the same combo
        // box.
        if (this.overlayColorParameter == null)
        {
            this.overlayColorParameter = this.buildOverlayCbbColor();
        }
        return this.overlayColorParameter;
    }

    /**
     * Adds PALETTE_DATA_WIDTH and the central button width, which are the widths of columns 2 to
     * 4, then the padding. For example, a button width of 100 and padding of 10 give 200 + 100 +
     * 10 = 310.
     */
    @Override
    protected int getCbbWidth()
    {
        return PALETTE_DATA_WIDTH + this.getCentralPanelButtonWidth() + getPaddingWidth();
    }

    // / public variable getter
    public UiPrefSystemPaletteIndicator getAmpPalette()
    {
        if (this.ampPalette == null)
        {
            // Built from a resource key and set non-opaque, so the panel's background shows behind
            // the indicator's row.
            this.ampPalette = new UiPrefSystemPaletteIndicator(
                    LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_AMPLITUDE);
            this.ampPalette.setOpaque(false);
        }
        return this.ampPalette;
    }

    public UiPrefSystemPaletteIndicator getTofPalette()
    {
        if (this.tofPalette == null)
        {
            this.tofPalette = new UiPrefSystemPaletteIndicator(
                    LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF);
            this.tofPalette.setOpaque(false);
            // The TOF and depth indicators hide their label, while amplitude and TOFD keep theirs;
            // initComponents still places the label component in column 0 for all four.
            this.tofPalette.setLabelVisible(false);
        }
        return this.tofPalette;
    }

    public UiPrefSystemPaletteIndicator getDepthPalette()
    {
        if (this.depthPalette == null)
        {
            this.depthPalette = new UiPrefSystemPaletteIndicator(
                    LocalizedResources.Specific.Inspection.Indicator.LBL_DEPTH);
            this.depthPalette.setOpaque(false);
            this.depthPalette.setLabelVisible(false);
        }
        return this.depthPalette;
    }

    public UiPrefSystemPaletteIndicator getTofdPalette()
    {
        if (this.tofdPalette == null)
        {
            this.tofdPalette = new UiPrefSystemPaletteIndicator(LocalizedResources.Specific.Equipment.Probe.LBL_TOFD);
            this.tofdPalette.setOpaque(false);
        }
        return this.tofdPalette;
    }

    // ---- public variable getter

    public UiPrefPaletteSelectorAmp getPaletteSelectorAmp()
    {
        // None of the four palette selectors is created during construction; each exists only
        // after the first call to its own getter.
        if (this.paletteSelectorAmp == null)
        {
            this.paletteSelectorAmp = new UiPrefPaletteSelectorAmp();
        }
        return this.paletteSelectorAmp;
    }

    public UiPrefPaletteSelectorTof getPaletteSelectorTof()
    {
        if (this.paletteSelectorTof == null)
        {
            this.paletteSelectorTof = new UiPrefPaletteSelectorTof();
        }
        return this.paletteSelectorTof;
    }

    public UiPrefPaletteSelectorTofd getPaletteSelectorTofd()
    {
        if (this.paletteSelectorTofd == null)
        {
            this.paletteSelectorTofd = new UiPrefPaletteSelectorTofd();
        }
        return this.paletteSelectorTofd;
    }

    public UiPrefPaletteSelectorDepth getPaletteSelectorDepth()
    {
        if (this.paletteSelectorDepth == null)
        {
            this.paletteSelectorDepth = new UiPrefPaletteSelectorDepth();
        }
        return this.paletteSelectorDepth;
    }

    public ACVLabel getSmoothModeLabel()
    {
        if (this.smoothModeLabel == null)
        {
            this.smoothModeLabel = this
                    .createLabelParameterBold(this.createLS(LocalizedResources.General.LBL_SMOOTH_MODE));
        }
        return this.smoothModeLabel;
    }

    public CVBoolSelector<EnumSmoothMode> getSmoothModeSelector()
    {
        if (this.smoothModeSelector == null)
        {
            // Uses the shared smooth-mode label and offers NONE and LINEAR; if the label does not
            // exist yet, this call also creates it.
            this.smoothModeSelector = this.createCentralLeftSelector(this.getSmoothModeLabel(), EnumSmoothMode.NONE,
                    EnumSmoothMode.LINEAR);
        }
        return this.smoothModeSelector;
    }

    /**
     * Goes through getSmoothModeSelector, so the selector is built if needed before its button
     * group is returned.
     */
    public ICVButtonGroup<EnumSmoothMode> getSmoothModeSelectorGroup()
    {
        return this.getSmoothModeSelector().getGroupButtons();
    }

    @Override
    protected int getNbColumns()
    {
        return 2;
    }
}
