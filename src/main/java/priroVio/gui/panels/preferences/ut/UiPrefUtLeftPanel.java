/*
 * Stacks the units, A-scan and TCG preference panels in one column, with a horizontal separator
 * between each pair. Each sub-panel is created lazily; initComponents asks for all three, so after
 * construction the public getters return the instances shown here. Callers use those getters to
 * reach the fields and selectors inside each sub-panel.
 */
package priroVio.gui.panels.preferences.ut;

import priroVio.gui.panels.assistants.RatioWidthScreenPanel;

public class UiPrefUtLeftPanel extends RatioWidthScreenPanel
{
    // Units panel
    private UiPrefUnits unitsPanel;
    // A-Scan panel
    private UiPrefAScan ascanPanel;
    // TCG panel
    private UiPrefTCG tcgPanel;

    public UiPrefUtLeftPanel()
    {
        this.initComponents();
    }

    /**
     * Sets up six rows: units on row 0, separators on rows 1 and 3, A-scan on row 2 and TCG on row
     * 4. Row 5 holds no component but has the only non-zero row weight, so extra height collects
     * below the TCG panel and the stack stays at the top.
     */
    private void initComponents()
    {
        /**** Initialisation du panel ****/
        int[] columnWidths =
        { 0 };
        double[] columnWeights =
        { 0.0, 0.0, 0.0, 0.0, 0.0 };
        int[] rowHeights =
        { 0, 0, 0, 0, 0, 0 };
        double[] rowWeights =
        { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

        // Load panel
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

        // ------- UNITS
        // -------------------------------------------------------------------------------------
        addComponent(getUnitsPanel(), 0, 0);
        // ------- separator
        // --------------------------------------------------------------------------
        addHSeparator(0, 1, 2);
        // ------- A-SCAN
        // ----------------------------------------------------------------------------------
        addComponent(getAScanPanel(), 0, 2);
        // ------- separator
        // --------------------------------------------------------------------------
        addHSeparator(0, 3, 2);
        // ------- TCG
        // ---------------------------------------------------------------------------------
        addComponent(getTCGPanel(), 0, 4);
    }

    /**
     * Created on the first call, which comes from initComponents, and reused afterwards; the TCG
     * and A-scan getters work the same way.
     */
    public UiPrefUnits getUnitsPanel()
    {
        if (this.unitsPanel == null)
        {
            this.unitsPanel = new UiPrefUnits();
        }
        return this.unitsPanel;
    }

    public UiPrefAScan getAScanPanel()
    {
        if (this.ascanPanel == null)
        {
            this.ascanPanel = new UiPrefAScan();
        }
        return this.ascanPanel;
    }

    public UiPrefTCG getTCGPanel()
    {
        if (this.tcgPanel == null)
        {
            this.tcgPanel = new UiPrefTCG();
        }
        return this.tcgPanel;
    }

    @Override
    protected int getNbColumns()
    {
        return 2;
    }
}
