/*
 * Builds the units preferences panel: a bold title and two label-plus-selector rows. One row
 * chooses the distance unit (MILIMETER or INCH), the other the amplitude unit (PERCENT or
 * DECIBEL). Both selector groups are typed EnumUnit, but each holds only the two constants added
 * in its getter. The constructor's initComponent creates every component through lazy getters.
 * Callers reach the groups, or their button groups, through the public getters to read or set the
 * chosen units.
 */
package priroVio.gui.panels.preferences.ut;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

public class UiPrefUnits extends RatioWidthScreenPanel
{
    private ACVLabel unitsLabel = null;
    private ACVLabel distanceLabel = null;
    private CVSelectorGroup<EnumUnit> distanceSelector = null;
    private ACVLabel amplitudeLabel = null;
    private CVSelectorGroup<EnumUnit> amplitudeSelector = null;

    public UiPrefUnits()
    {
        // Panel build
        this.initComponent();
    }

    /**
     * Uses the same three-column grid as the A-scan panel: labels in the 120-wide column 0, an
     * empty stretching column 1 (width 0, weight 1), and selectors in the 300-wide column 2. The
     * title spans all three columns on row 0; distance is on row 1 and amplitude on row 2.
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

        // ------- Title: UNITS LABEL
        // ---------------------------------------------------
        addComponent(getUnitsLabel(), 0, 0, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // ------- Title: DISTANCE LABEL
        // ------------------------------------
        addComponent(getDistanceLabel(), 0, 1);
        // ------- DISTANCE SELECTOR
        // -------------------------------------
        addComponent(getDistanceSelectorGroup(), 2, 1);
        // ------- Title: AMPLITUDE LABEL
        // ----------------------------------
        addComponent(getAmplitudeLabel(), 0, 2);
        // ------- AMPITUDE SELECTOR
        // --------------------------------------
        addComponent(getAmplitudeSelectorGroup(), 2, 2);
    }

    // ==================================== UI Accessors
    // ========================================================
    private ACVLabel getUnitsLabel()
    {
        // Created on the first call, which happens in initComponent, and reused afterwards.
        if (unitsLabel == null)
        {
            unitsLabel = this
                    .createLabelParameterBold(this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.LBL_UNITS));
        }
        return unitsLabel;
    }

    // --------------------------------------
    public ACVLabel getDistanceLabel()
    {
        if (distanceLabel == null)
        {
            distanceLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_DISTANCE));
        }
        return distanceLabel;
    }

    // --------------------------------------
    public CVSelectorGroup<EnumUnit> getDistanceSelectorGroup()
    {
        if (distanceSelector == null)
        {
            // Two buttons at width 100 use 200 of the 300 given to column 2; the group is
            // right-aligned like the A-scan selectors.
            distanceSelector = createSelectorGroup(EnumUnit.class, IGui.EAlignment.RIGHT, true);
            distanceSelector.setButtonWidth(100);
            distanceSelector.addButton(EnumUnit.MILIMETER,
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_MM));
            distanceSelector.addButton(EnumUnit.INCH,
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_INCH));
        }
        return distanceSelector;
    }

    /**
     * Goes through getDistanceSelectorGroup, so the group is built first if missing, then its
     * button group is returned.
     */
    public ICVButtonGroup<EnumUnit> getDistanceSelector()
    {
        return getDistanceSelectorGroup().getGroupButtons();
    }

    // --------------------------------------
    private ACVLabel getAmplitudeLabel()
    {
        if (amplitudeLabel == null)
        {
            amplitudeLabel = this.createLabelParameter(
                    this.createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_AMPLITUDE));
        }
        return amplitudeLabel;
    }

    // --------------------------------------
    public CVSelectorGroup<EnumUnit> getAmplitudeSelectorGroup()
    {
        if (amplitudeSelector == null)
        {
            // The button text comes from CVUnitStringUtilities.createLocalizedUnit, the same
            // helper the TCG panel uses for its percent unit labels.
            amplitudeSelector = createSelectorGroup(EnumUnit.class, IGui.EAlignment.RIGHT, true);
            amplitudeSelector.setButtonWidth(100);
            amplitudeSelector.addButton(EnumUnit.PERCENT,
                    CVUnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT));
            amplitudeSelector.addButton(EnumUnit.DECIBEL,
                    CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL));
        }
        return amplitudeSelector;
    }

    /**
     * Returns the button group that holds the chosen amplitude unit, building the group first if
     * it is missing.
     */
    public ICVButtonGroup<EnumUnit> getAmplitudeSelector()
    {
        return getAmplitudeSelectorGroup().getGroupButtons();
    }

    @Override
    protected int getNbColumns()
    {
        return 2;
    }
}
