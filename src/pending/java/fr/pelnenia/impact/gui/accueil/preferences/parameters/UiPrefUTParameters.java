/*
 * Builds the UT-preferences step panel on a GridBagLayout. The left column stacks the units,
 * A-Scan and TCG panels with horizontal separators between them, and a vertical separator divides
 * it from the palette panel on the right. Sub-panels and separators are created by their getters
 * on first use, so the instances laid out here are the ones returned to outside callers and to
 * getRegisteredLazyComponents.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefAScan;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefPalette;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefTCG;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefUnits;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.StepPanel;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This panel allows the user to edit UT parameters
 */
public class UiPrefUTParameters extends StepPanel {

    private UiPrefUnits unitsPanel;
    private UiPrefAScan ascanPanel;
    private UiPrefTCG tcgPanel;
    private UiPrefPalette palettePanel;
    /**
     * Slots stay null until getSeparator fills them; an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final JSeparator[] separators = new JSeparator[5];

    public UiPrefUTParameters() {
        super(LocalizedStringEmpty.INSTANCE);
    }

    @Override
    public void initIHM() {
        initComponent();
    }

    private void initComponent() {
        // UTParameterPanel
        GridBagLayout utParamPanelLayout = new GridBagLayout();
        // Columns 0 and 1 hold the left stack, 2 the vertical separator and 3 the palette. Only
        // row 5 has weight 1.0, so extra height goes to that row below the panels, keeping them at
        // the top.
        utParamPanelLayout.columnWidths = new int[] {0, 1, 0, 0, 1};
        utParamPanelLayout.columnWeights = new double[] {0.0, Double.MIN_VALUE, 0.0, 0.0, Double.MIN_VALUE};
        utParamPanelLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
        utParamPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        setLayout(utParamPanelLayout);

        // UnitsPanel
        final GridBagConstraints unitsPanelConstraints = new GridBagConstraints();
        unitsPanelConstraints.fill = GridBagConstraints.BOTH;
        unitsPanelConstraints.gridx = 0;
        unitsPanelConstraints.gridy = 0;
        add(getUnitsPanel(), unitsPanelConstraints);
        getUnitsPanel().setBorder(new EmptyBorder(15, 15, 15, 15));

        // Horizontal separator
        final GridBagConstraints separatorConstraints = new GridBagConstraints();
        separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
        separatorConstraints.gridx = 0;
        separatorConstraints.gridy = 1;
        separatorConstraints.gridy = 1;
        // A gridwidth of 2 stretches the line across columns 0 and 1, under the units panel.
        separatorConstraints.gridwidth = 2;
        add(getSeparator(0), separatorConstraints);

        // AScanPanel
        final GridBagConstraints ascanPanelConstraints = new GridBagConstraints();
        ascanPanelConstraints.fill = GridBagConstraints.BOTH;
        ascanPanelConstraints.gridx = 0;
        ascanPanelConstraints.gridy = 2;
        add(getAScanPanel(), ascanPanelConstraints);
        getAScanPanel().setBorder(new EmptyBorder(15, 15, 15, 15));

        // Horizontal separator
        final GridBagConstraints separator1Constraints = new GridBagConstraints();
        separator1Constraints.fill = GridBagConstraints.HORIZONTAL;
        separator1Constraints.gridx = 0;
        separator1Constraints.gridy = 3;
        separator1Constraints.gridwidth = 2;
        // Index 1 is the separator above the TCG panel, the same instance getSeparatorTCG returns.
        add(getSeparator(1), separator1Constraints);

        // TCGPanel
        final GridBagConstraints tcgPanelConstraints = new GridBagConstraints();
        tcgPanelConstraints.fill = GridBagConstraints.BOTH;
        tcgPanelConstraints.gridx = 0;
        tcgPanelConstraints.gridy = 4;
        add(getTCGPanel(), tcgPanelConstraints);
        getTCGPanel().setBorder(new EmptyBorder(15, 15, 15, 15));

        // Vertical separator
        final GridBagConstraints verticalSepConstraint = new GridBagConstraints();
        verticalSepConstraint.fill = GridBagConstraints.VERTICAL;
        verticalSepConstraint.gridx = 2;
        verticalSepConstraint.gridy = 0;
        // A gridheight of 6 runs the line through every row, including the weighted row 5.
        verticalSepConstraint.gridheight = 6;
        final JSeparator verticalSeparator = new JSeparator(SwingConstants.VERTICAL);
        verticalSeparator.setForeground(UiColorFactory.PAINT_SEPARATOR);
        add(verticalSeparator, verticalSepConstraint);

        // PalettePanel
        final GridBagConstraints palettePanelConstraints = new GridBagConstraints();
        palettePanelConstraints.fill = GridBagConstraints.BOTH;
        palettePanelConstraints.gridx = 3;
        palettePanelConstraints.gridy = 0;
        // A gridheight of 5 spans rows 0 to 4, the whole left stack, but not row 5.
        palettePanelConstraints.gridheight = 5;
        add(getPalettePanel(), palettePanelConstraints);
        getPalettePanel().setBorder(new EmptyBorder(15, 15, 15, 15));
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Lists the four sub-panels and creates any not yet made; the separators are not included.
        return new ILazyPanel[]{getUnitsPanel(), getAScanPanel(), getTCGPanel(), getPalettePanel()};
    }

    /**
     * Return the Units panel
     */
    public UiPrefUnits getUnitsPanel() {
        // Created through UiFactory.createUiEx on the first call only; later calls return that
        // instance. The other panel getters follow the same pattern.
        if (unitsPanel == null)
            unitsPanel = UiFactory.createUiEx(UiPrefUnits.class);
        return unitsPanel;
    }

    /**
     * Return the A-Scan panel
     */
    public UiPrefAScan getAScanPanel() {
        if (ascanPanel == null)
            ascanPanel = UiFactory.createUiEx(UiPrefAScan.class);
        return ascanPanel;
    }

    /**
     * Return the TCG panel
     */
    public UiPrefTCG getTCGPanel() {
        if (tcgPanel == null)
            tcgPanel = UiFactory.createUiEx(UiPrefTCG.class);
        return tcgPanel;
    }

    /**
     * Return the palette panel
     */
    public UiPrefPalette getPalettePanel() {
        if (palettePanel == null)
            palettePanel = UiFactory.createUiEx(UiPrefPalette.class);
        return palettePanel;
    }

    /**
     * Return a separator between panels
     */
    private JSeparator getSeparator(final int index) {
        // Each index gets its own separator, made once and given the shared separator colour.
        // Index 0 sits below the units panel and index 1 below the A-Scan panel.
        if (separators[index] == null) {
            separators[index] = new JSeparator();
            separators[index].setForeground(UiColorFactory.PAINT_SEPARATOR);
        }
        return separators[index];
    }

    public JSeparator getSeparatorTCG() {
        // Returns the same instance that initComponent places in row 3, directly above the TCG
        // panel.
        return getSeparator(1);
    }


}
