/*
 * Builds an A-scan preferences panel with a bold title and two rows, each pairing a label with a
 * toggle selector group. The first group picks an EnumAscanUnit (TRUEDEPTH, SOUNDPATH or TOF) and
 * the second picks an EnumSignalForm (RECTIFIED, WAVE or ENVELOPE). The constructor runs
 * initComponent, which reaches every component through its lazy getter, so all five fields exist
 * once construction ends. Callers use the public getters to reach the selector groups or their
 * button groups, and read or set the chosen values there.
 */
package priroVio.gui.panels.preferences.ut;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

public class UiPrefAScan extends RatioWidthScreenPanel
{
    private ACVLabel ascanLabel;
    private ACVLabel representationLabel;
    /**
     * Typed by EnumAscanUnit, so the group's values are the unit constants added in its getter.
     */
    private CVSelectorGroup<EnumAscanUnit> aScanSelectorGroup;
    private CVSelectorGroup<EnumSignalForm> signalSelectorGroup;
    private ACVLabel signalLabel;

    public UiPrefAScan()
    {
        // Panel build
        this.initComponent();
    }

    /**
     * Sets up three columns. Column 0 is 120 wide and holds the labels. Column 1 has width 0 but
     * the only non-zero weight, so it takes any spare width. Column 2 is 300 wide and holds the
     * selectors, so they stay at the right edge as the panel grows. The title spans all three
     * columns on row 0. Rows 1 and 2 each put a label in column 0 and its selector in column 2,
     * leaving column 1 empty.
     */
    private void initComponent()
    {
        /**** Initialisation du panel ****/
        int[] columnWidths =
        { 120, 0, 300 };
        double[] columnWeights =
        { 0, 1, 0 };
        int[] rowHeights =
        { 0, 0, 0, 0 };
        double[] rowWeights =
        { 0, 0, 0, 0 };
        this.setBorder(new EmptyBorder(getCentralInsets()));
        this.setTopView(true);

        // Load panel
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        this.setDefaultInsets(getCentralInsets());

        // ------- Title: A-SCAN LABEL
        // ---------------------------------------------------
        addComponent(getAScanLabel(), 0, 0, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // ------- Title: A-SCAN REPRESENTATION LABEL
        // --------------------------------
        addComponent(getRepresentationLabel(), 0, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
        // ------- A-SCAN SELECTOR
        // -------------------------------------------
        addComponent(getAScanSelectorGroup(), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
        // ------- Title: SIGNAL SELECTOR LABEL
        // ----------------------------------
        addComponent(getSignalLabel(), 0, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
        // ------- SIGNAL SELECTOR FORM
        // --------------------------------------------
        addComponent(getSignalSelectorGroup(), 2, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
    }

    // ==================================== UI
    // Accessors ========================================================
    private ACVLabel getAScanLabel()
    {
        // Created on first call and reused after that; the first call comes from initComponent
        // during construction.
        if (ascanLabel == null)
        {
            ascanLabel = this
                    .createLabelParameterBold(this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.LBL_ASCAN));
        }
        return ascanLabel;
    }

    // --------------------------------------
    private ACVLabel getRepresentationLabel()
    {
        if (representationLabel == null)
        {
            representationLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.LBL_REPRESENTATION));
        }
        return representationLabel;
    }

    // --------------------------------------
    public CVSelectorGroup<EnumAscanUnit> getAScanSelectorGroup()
    {
        if (aScanSelectorGroup == null)
        {
            // The three buttons below, at width 100 each, add up to the 300 given to column 2.
            // Their text comes from CVLangUtils.getBundleKey on each constant, while the signal
            // group names its resource keys directly.
            aScanSelectorGroup = createSelectorGroup(EnumAscanUnit.class, IGui.EAlignment.RIGHT, true);
            aScanSelectorGroup.setButtonWidth(100);
            aScanSelectorGroup.addButton(EnumAscanUnit.TRUEDEPTH,
                    this.createLS(CVLangUtils.getBundleKey(EnumAscanUnit.TRUEDEPTH)));
            aScanSelectorGroup.addButton(EnumAscanUnit.SOUNDPATH,
                    this.createLS(CVLangUtils.getBundleKey(EnumAscanUnit.SOUNDPATH)));
            aScanSelectorGroup.addButton(EnumAscanUnit.TOF,
                    this.createLS(CVLangUtils.getBundleKey(EnumAscanUnit.TOF)));
        }
        return aScanSelectorGroup;
    }

    /**
     * Goes through getAScanSelectorGroup, so a call would build the group if it were missing;
     * after construction it already exists.
     */
    public ICVButtonGroup<EnumAscanUnit> getRepresentationSelector()
    {
        return getAScanSelectorGroup().getGroupButtons();
    }

    // --------------------------------------
    private ACVLabel getSignalLabel()
    {
        if (signalLabel == null)
        {
            signalLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.LBL_SIGNAL));
        }
        return signalLabel;
    }

    // --------------------------------------
    public CVSelectorGroup<EnumSignalForm> getSignalSelectorGroup()
    {
        if (signalSelectorGroup == null)
        {
            // Built the same way as the A-scan group: right-aligned, width 100 per button, and
            // three buttons filling the 300-wide column.
            signalSelectorGroup = createSelectorGroup(EnumSignalForm.class, IGui.EAlignment.RIGHT, true);
            signalSelectorGroup.setButtonWidth(100);
            signalSelectorGroup.addButton(EnumSignalForm.RECTIFIED, this.createLS(
                    LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RECTIFIED));
            signalSelectorGroup.addButton(EnumSignalForm.WAVE, this.createLS(
                    LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RF));
            signalSelectorGroup.addButton(EnumSignalForm.ENVELOPE, this.createLS(
                    LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_ENVELOPE));
        }
        return signalSelectorGroup;
    }

    /**
     * Returns the button group that holds the chosen EnumSignalForm; callers read or set the
     * signal form through it.
     */
    public ICVButtonGroup<EnumSignalForm> getSignalSelector()
    {
        return getSignalSelectorGroup().getGroupButtons();
    }

    @Override
    protected int getNbColumns()
    {
        return 2;
    }
}
