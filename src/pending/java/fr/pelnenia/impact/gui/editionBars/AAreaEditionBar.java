/*
 * Builds the left side of an area edition bar: a two-option axis selector above one cell shared by
 * the first-axis and second-axis panels that subclasses supply. Initialisation runs the base
 * setup, then places the left panel on the west of the center panel. Each getter creates its
 * component once and caches it. The axis panels are also returned to the base class as its lazy
 * components.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

import java.awt.BorderLayout;
import java.awt.Insets;

public abstract class AAreaEditionBar extends AEditionBar {

    /**
     * panel gauche avec
     * Firstaxis panel (+selector panel)
     * Second axis panel
     */

    private DynamicSelectOneButton axisSelector;
    protected UiAreaFirstAxisEditionBar firstAxisPanel;
    protected UiAreaSecondAxisEditionBar secondAxisPanel;
    private ImpactMatrixPanel leftPanel;

    @Override
    public void initIHM() {
        // The base setup runs before the center panel's layout is replaced here.
        super.initIHM();
        initComponents();
    }

    public ImpactMatrixPanel getLeftPanel() {
        if (leftPanel == null) {
            final int[] cols = new int[]{180, 240, 60};
            final int[] rows = new int[]{20, 60};
            leftPanel = new ImpactMatrixPanel(cols, rows);
            // The selector is added with a zero top inset, and the default is then raised to 5 for
            // the axis panels.
            leftPanel.setDefaultInsets(new Insets(0, 5, 15, 5));
            leftPanel.addComponent(getAxisSelector(), 0, 1, 1, 1, 10, 0);
            leftPanel.setDefaultInsets(new Insets(5, 5, 15, 5));
            // both axis panels share the same cell
            leftPanel.addComponent(getFirstAxisPanel(), 1, 0, 1, 2, 10, 1);
            leftPanel.addComponent(getSecondAxisPanel(), 1, 0, 1, 2, 10, 1);
        }
        return leftPanel;
    }


    protected void initComponents() {
        final ImpactMatrixPanel centerPanel = getCenterPanel();
        // This replaces any earlier layout of the center panel.
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(this.getLeftPanel(), BorderLayout.WEST);
    }

    public DynamicSelectOneButton getAxisSelector() {
        if (axisSelector == null) {
            axisSelector = new DynamicSelectOneButton(2, 70, true);
        }
        return axisSelector;
    }


    public abstract UiAreaFirstAxisEditionBar getFirstAxisPanel();
    public abstract UiAreaSecondAxisEditionBar getSecondAxisPanel();


    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // A new array is built on each call.
        return new ILazyPanel[] {
                getFirstAxisPanel(),
                getSecondAxisPanel()
        };
    }
}
