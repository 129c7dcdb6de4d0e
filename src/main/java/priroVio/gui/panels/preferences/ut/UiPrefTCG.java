/*
 * Builds the TCG preferences panel: a bold title on row 0, and on row 1 a level field and a
 * precision field, each with a label before it and a unit label after it. The level unit is the
 * localized percent unit followed by a suffix; the precision unit is the percent unit alone. The
 * constructor's initComponent creates every component through its lazy getter. Only the two number
 * fields are public, so callers read and write the values through them.
 */
package priroVio.gui.panels.preferences.ut;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

/**
 * The tcg assistant without the preview.
 */
public class UiPrefTCG extends RatioWidthScreenPanel
{
    private ACVLabel tcgLabel = null;

    // ---------------------------------------------------------------

    private ACVLabel levelLabel = null;
    private CVNumberTextField<Double> levelField = null;
    private ACVLabel levelUnitLabel = null;

    private ACVLabel precLabel = null;
    private CVNumberTextField<Double> precField = null;
    private ACVLabel precUnitLabel = null;

    public UiPrefTCG()
    {
        this.initComponent();
    }

    /**
     * Sets up seven columns, all used on row 1: 0 for the level label (120 wide), 1 as an empty
     * column (80 wide, the only one with weight 1) that takes spare width, 2 and 3 for the level
     * field and its unit, 4 for the precision label, 5 for the precision field (80 wide) and 6 for
     * its unit.
     */
    private void initComponent()
    {
        // LoadPanel
        int[] columnWidths =
        { 120, 80, 0, 0, 0, 80, 0 };
        double[] columnWeights =
        { 0, 1, 0, 0, 0, 0, 0 };
        int[] rowHeights =
        { 0, 0, 0, 0 };
        double[] rowWeights =
        { 0, 0, 0, 0 };

        this.setBorder(new EmptyBorder(getCentralInsets()));
        this.setTopView(true);

        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        this.setDefaultInsets(getCentralInsets());

        // ------- TCG Panel title
        // -----------------------------------------------------------------------------------
        // Setup
        addComponent(getTCGLabel(), 0, 0, 4, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // Level
        addComponent(this.getLevelLabel(), 0, 1);
        // The level field starts in column 2 and skips the stretching column 1, so this part of
        // the row moves right as the panel widens.
        addComponent(this.getLevelField(), 2, 1);
        addComponent(this.getLevelUnitLabel(), 3, 1);

        // Precision
        addComponent(this.getPrecLabel(), 4, 1);
        // The precision field sits directly after its label in column 4 and is followed by its
        // unit in column 6.
        addComponent(this.getPrecField(), 5, 1);
        addComponent(this.getPrecUnitLabel(), 6, 1);
    }

    private ACVLabel getTCGLabel()
    {
        if (this.tcgLabel == null)
        {
            this.tcgLabel = this
                    .createLabelParameterBold(this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.LBL_TCG_CALIBRATION));
        }
        return this.tcgLabel;
    }

    private ACVLabel getLevelLabel()
    {
        if (this.levelLabel == null)
        {
            this.levelLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.TCGCalibration.LBL_LEVEL));
        }
        return this.levelLabel;
    }

    public CVNumberTextField<Double> getLevelField()
    {
        if (this.levelField == null)
        {
            // The level and precision fields come from the same inherited factory call; they
            // differ only in where they sit and which unit label follows them.
            this.levelField = this.factory.createCentralDoubleField();
        }
        return this.levelField;
    }

    private ACVLabel getLevelUnitLabel()
    {
        if (this.levelUnitLabel == null)
        {
            // Concatenates the localized percent unit first and the suffix resource second, so the
            // suffix always follows the unit sign.
            this.levelUnitLabel = this.createLabelParameter(new LocalizedStringConcat(new ILocalizedString[] {
                    CVUnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT),
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.TCGCalibration.LBL_UNIT_SUFIX) }));
        }
        return this.levelUnitLabel;
    }

    private ACVLabel getPrecLabel()
    {
        if (this.precLabel == null)
        {
            this.precLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.TCGCalibration.LBL_PREC));
        }
        return this.precLabel;
    }

    public CVNumberTextField<Double> getPrecField()
    {
        if (this.precField == null)
        {
            this.precField = this.factory.createCentralDoubleField();
        }
        return this.precField;
    }

    private ACVLabel getPrecUnitLabel()
    {
        if (this.precUnitLabel == null)
        {
            // Unlike the level unit, this label is the localized percent unit with no suffix.
            this.precUnitLabel = this
                    .createLabelParameter(CVUnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT));
        }
        return this.precUnitLabel;
    }

    @Override
    protected int getNbColumns()
    {
        return 2;
    }
}
