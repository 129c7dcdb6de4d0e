/*
 * Builds a popup whose central panel shows a caption and a two-button axis selector above the
 * first-axis and second-axis panels. Subclasses supply the axis panels through the abstract
 * getters, which the base constructor calls during layout, before any subclass constructor body
 * runs.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class UiAdvancedTrajectoryPopupBase extends ACVPopup {

    private CVSelectorGroup<Integer> axisSelector;

    /**
     * Protected so subclass getters cache their panels here; the fields have no initializer, so
     * values stored while the base constructor runs are kept.
     */
    protected UiAdvancedTrajectoryFirstAxisBase firstAxisPanel;
    protected UiAdvancedTrajectorySecondAxisBase secondAxisPanel;

    public UiAdvancedTrajectoryPopupBase(IResourcePropertyKey titleKey, int height) {
        super(createLS(titleKey), height);
        initComponents();
    }


    private void initComponents() {
        // Configuration of components
        CVMatrixPanel mainPanel = new CVMatrixPanel();
        // Only the middle column has weight 1, so it takes the spare width and separates the
        // caption at column 0 from the axis selector at column 2.
        int[] cols = new int[]{0, 100, 0};
        int[] rows = new int[]{0, 0, 0};
        double[] cws = new double[]{0, 1, 0};
        double[] rws = new double[]{0, 0, 0};
        mainPanel.setLayout(cols, rows, cws, rws);
        mainPanel.setDefaultInsets(this.getCentralInsets());
        mainPanel.setBackground(this.getCentralBackground());

        mainPanel.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_TYPE)), 0, 0, 1, 1,
                10, 0);
        mainPanel.addComponent(getAxisSelectorGroup(), 2, 0, 1, 1, 10, 0);

        // Adding of components
        mainPanel.setEmptyInsets();
        mainPanel.addComponent(getFirstAxisPanel(), 0, 1, 3, 1, 10, 1, 1.0, 1.0);
        mainPanel.addComponent(getSecondAxisPanel(), 0, 2, 3, 1, 10, 1, 1.0, 1.0);

        JPanel contentPanel = getCentralPanel();
        contentPanel.setLayout(new BorderLayout(0, 0));

        contentPanel.add(mainPanel, BorderLayout.CENTER);
    }

    public CVSelectorGroup<Integer> getAxisSelectorGroup() {
        if (axisSelector == null) {
            axisSelector = createSelectorGroup(Integer.class, IGui.EAlignment.RIGHT, false);
            axisSelector.addButton(0, _E.MPTY);
            axisSelector.addButton(1, _E.MPTY);
        }
        return axisSelector;
    }

    public ICVButtonGroup<Integer> getAxisSelector() {
        return getAxisSelectorGroup().getGroupButtons();
    }

    public abstract UiAdvancedTrajectoryFirstAxisBase getFirstAxisPanel();
    public abstract UiAdvancedTrajectorySecondAxisBase getSecondAxisPanel();

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Goes through the abstract getters, so the registered panels are the same cached
        // instances placed in the layout, first axis then second.
        return new ILazyPanel[]{this.getFirstAxisPanel(), this.getSecondAxisPanel()};
    }
}
