/*
 * Builds the system-preferences step panel on a GridBagLayout. The left side holds a localization
 * panel above the screen panel, and the right side holds the repository, workflow and
 * data/file-saving panels; a vertical separator divides the two sides and a horizontal one divides
 * top from bottom. Which localization panel fills the top-left cell depends on a platform property
 * read from the application's global context when the layout is built. Each sub-panel is created
 * by its getter on first use, so initComponent and getRegisteredLazyComponents share the same
 * instances whichever runs first.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefDataFileSaving;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefLocalization;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefLocalizationProductPC;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefRepository;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefScreen;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefWorkflow;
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
 * Panel used by user to edit system parameters
 */
public class UiPrefSystemParameters extends StepPanel {

    /**
     * Each sub-panel field stays null until its getter is first called; from then on the getter
     * returns that same instance.
     */
    private UiPrefLocalizationProductPC localizationPanelProductPC = null;
    private UiPrefLocalization localizationPanel = null;
    private UiPrefScreen screenPanel = null;
    private UiPrefRepository repositoryPanel = null;
    private UiPrefDataFileSaving dataFileSavingPanel = null;
    private UiPrefWorkflow workflowPanel = null;
    private JSeparator separator;

    public UiPrefSystemParameters() {
        super(LocalizedStringEmpty.INSTANCE);
    }

    @Override
    public void initIHM() {
        initComponent();
    }

    private void initComponent() {

        GridBagLayout layout = new GridBagLayout();
        // Five columns: 0 and 1 hold the left panels, each spanning both; 2 holds the vertical
        // separator; 3 holds the right panels; 4 is reached only by the horizontal separator
        // spanning all five. Columns 1 and 4 have a nonzero weight in this array, unlike the
        // others.
        layout.columnWidths = new int[]{0, 1, 0, 0, 1};
        layout.columnWeights = new double[]{0.0, Double.MIN_VALUE, 0.0, 0.0, Double.MIN_VALUE};
        // Six rows: 0 and 1 hold the localization panel and the repository and workflow panels, 2
        // stays empty, 3 holds the horizontal separator, and 4 holds the screen and data-saving
        // panels. Row 5 is a 10-pixel row reached only by the vertical separator.
        layout.rowHeights = new int[]{0, 0, 0, 0, 0, 10};
        layout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(layout);

        {
            GridBagConstraints c = new GridBagConstraints();
            // If not a PC target, use the Localization panel
            final boolean isPC = (Boolean) GekkoUtil.getApplication().getImpactModelFacade()
                    .getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();

            // The property value is cast to Boolean and unboxed, so a null value throws
            // NullPointerException here. Both branches put their panel in the same two-by-two cell
            // at (0,0), so only one of the two localization panels is added.
            if (!isPC) {
                c.fill = GridBagConstraints.BOTH;
                c.gridx = 0;
                c.gridy = 0;
                c.gridheight = 2;
                c.gridwidth = 2;
                add(getLocalizationPanel(), c);
                getLocalizationPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
            } else {
                // Use the Localization panel for ProductPC
                c.fill = GridBagConstraints.BOTH;
                c.gridx = 0;
                c.gridy = 0;
                c.gridwidth = 2;
                c.gridheight = 2;
                add(getLocalizationPanelProductPC(), c);
                getLocalizationPanelProductPC().setBorder(new EmptyBorder(15, 15, 15, 15));
            }

        }

        {
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            c.gridy = 3;
            // A gridwidth of 5 carries the line across every column, including column 4, which
            // holds nothing else.
            c.gridwidth = 5;
            c.weightx = 1.0;
            add(getSeparator(), c);
        }

        // Add the screen panel
        {
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.gridx = 0;
            c.gridy = 4;
            c.gridwidth = 2;
            add(getScreenPanel(), c);
            getScreenPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
        }

        {

            // Add a vertical separator
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.VERTICAL;
            c.gridx = 2;
            c.gridy = 0;
            // A gridheight of 6 runs the line through every row, including the spacer row 5.
            c.gridheight = 6;
            JSeparator verticalSeparator = new JSeparator(SwingConstants.VERTICAL);
            verticalSeparator.setForeground(UiColorFactory.PAINT_SEPARATOR);
            add(verticalSeparator, c);
        }

        // Add the repository panel
        {
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            // Column 3 pairs the repository panel (row 0) and the workflow panel (row 1) with the
            // two-row localization area, and the data-saving panel (row 4) with the screen panel.
            c.gridx = 3;
            c.gridy = 0;
            c.gridwidth = 1;
            add(getRepositoryPanel(), c);
            getRepositoryPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
        }

        // Add the workflowPanel
        {
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.gridx = 3;
            c.gridy = 1;
            add(getWorkflowPanel(), c);
            getWorkflowPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
        }

        // Add the Data / File Saving panel
        {
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.gridx = 3;
            c.gridy = 4;
            add(getDataFileSavingPanel(), c);
            getDataFileSavingPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
        }
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Returns all six sub-panels, including both localization variants, although initComponent
        // adds only one. Calling the getters here creates any panel not yet made.
        return new ILazyPanel[]{getLocalizationPanel(), getLocalizationPanelProductPC(),
                getScreenPanel(), getRepositoryPanel(), getWorkflowPanel(),
                getDataFileSavingPanel()};
    }

    // Getters for the lazy panels
    public UiPrefLocalization getLocalizationPanel() {
        // Created through UiFactory.createUiEx on the first call only; the other panel getters
        // below follow the same pattern.
        if (localizationPanel == null)
            localizationPanel = UiFactory.createUiEx(UiPrefLocalization.class);
        return localizationPanel;
    }

    public UiPrefLocalizationProductPC getLocalizationPanelProductPC() {
        if (localizationPanelProductPC == null)
            localizationPanelProductPC = UiFactory.createUiEx(UiPrefLocalizationProductPC.class);
        return localizationPanelProductPC;
    }

    public UiPrefScreen getScreenPanel() {
        if (screenPanel == null)
            screenPanel = UiFactory.createUiEx(UiPrefScreen.class);
        return screenPanel;
    }

    public UiPrefRepository getRepositoryPanel() {
        if (repositoryPanel == null)
            repositoryPanel = UiFactory.createUiEx(UiPrefRepository.class);
        return repositoryPanel;
    }

    public UiPrefDataFileSaving getDataFileSavingPanel() {
        if (dataFileSavingPanel == null)
            dataFileSavingPanel = UiFactory.createUiEx(UiPrefDataFileSaving.class);
        return dataFileSavingPanel;
    }

    public UiPrefWorkflow getWorkflowPanel() {
        if (workflowPanel == null)
            workflowPanel = UiFactory.createUiEx(UiPrefWorkflow.class);
        return workflowPanel;
    }

    /**
     * Return the horizontal separator between the upper and lower panels
     */
    public JSeparator getSeparator() {
        // Made once and given the shared separator colour, so initComponent and outside callers
        // get the same instance.
        if (separator == null) {
            separator = new JSeparator();
            separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
        }
        return separator;
    }
}
