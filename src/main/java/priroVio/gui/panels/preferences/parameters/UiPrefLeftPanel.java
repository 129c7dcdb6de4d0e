/*
 * Stacks a localization section over a screen section, split by a horizontal separator, each with
 * 15-pixel padding. Which localization panel is shown depends on the platform's PC-target flag,
 * read once while the constructor builds the layout. The child panels are created lazily by their
 * getters, so the localization panel not chosen stays unbuilt until its getter is called.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.panels.assistants.RatioWidthScreenPanel;

import fr.pelnenia.impact.application.GekkoUtil;

import javax.swing.border.EmptyBorder;

/**
 * The left panel of the parameters panel
 *
 */
public class UiPrefLeftPanel extends RatioWidthScreenPanel {

    // Components
    private UiPrefLocalizationProductPC localizationPanelProductPC;
    private UiPrefLocalization localizationPanel;
    private UiPrefScreen screenPanel;

    /**
     * Creates a new <code>UiPrefLeftPanel</code>.
     */
    public UiPrefLeftPanel() {
        initComponents();
    }

    private void initComponents() {
        setTopView(true);

        setLayout(1, 3);
        // Localization
        boolean isPCTarget = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
        if (!isPCTarget) {
            addComponent(getLocalizationPanel(), 0, 0);
            getLocalizationPanel().setBorder(new EmptyBorder(15, 15, 15, 15));
        } else {
            addComponent(getLocalizationPanelProductPC(), 0, 0);
            getLocalizationPanelProductPC().setBorder(new EmptyBorder(15, 15, 15, 15));
        }

        // Row 1 holds the separator, between the localization panel in row 0 and the screen panel
        // in row 2.
        addHSeparator(0, 1, 3);
        // Screen
        addComponent(getScreenPanel(), 0, 2);
        getScreenPanel().setBorder(new EmptyBorder(15, 15, 15, 15));

    }

    public UiPrefLocalization getLocalizationPanel() {
        if (localizationPanel == null) {
            localizationPanel = new UiPrefLocalization();
        }
        return localizationPanel;
    }
    
    public UiPrefLocalizationProductPC getLocalizationPanelProductPC() {
        if (localizationPanelProductPC == null) {
            localizationPanelProductPC = new UiPrefLocalizationProductPC();
        }
		return localizationPanelProductPC;
	}

    public UiPrefScreen getScreenPanel() {
        if (screenPanel == null) {
            screenPanel = new UiPrefScreen();
        }
        return screenPanel;
    }

    @Override
    protected int getNbColumns() {
        return 2;
    }


}
