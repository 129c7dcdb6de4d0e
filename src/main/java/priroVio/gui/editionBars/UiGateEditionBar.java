/*
 * Adds a "linearize" true/false selector to the shared gate edition bar and reports Gate as its
 * edition mode. The selector and its label are wrapped in one panel that is placed at column 2,
 * row 0 of the contents panel. The label and button group getters both go through the lazily built
 * selector, so calling either one creates it. The gate settings popup is only built when it is
 * first requested.
 */
package priroVio.gui.editionBars;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.EditionMode;

import java.awt.BorderLayout;

/**
 * @class : UiGateEditionBar
 */
public class UiGateEditionBar extends AGateEditionBar {

    /// GUI COMPONENTS
    private UiGateSettingsPopup settingsPopup;
    private CVBoolSelector<Boolean> linearizeParameter;
    private CVMatrixPanel linearizedPanel;

    /// CONSTRUCTOR
    public UiGateEditionBar(){
        // Runs after the AGateEditionBar constructor, so the contents panel already exists when
        // the linearize panel is added.
        initIHM();
    }

    /// INIT
    private void initIHM(){
        // Forth Panel Linearized
        getContentsPanel().addComponent(getLinearizedPanel(), 2, 0);
    }

    /// IHM GETTERS
    private CVMatrixPanel getLinearizedPanel(){
        if(linearizedPanel == null){
            linearizedPanel = new CVMatrixPanel();
            linearizedPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
            // BorderLayout with a horizontal gap of buttonGap: the label takes the west side and
            // the selector fills the rest.
            linearizedPanel.setLayout(new BorderLayout(buttonGap,0));
            linearizedPanel.add(getLinearizedLabel(), BorderLayout.WEST);
            linearizedPanel.add(getLinearizedSelector(), BorderLayout.CENTER);
        }
        return linearizedPanel;
    }

    public ACVLabel getLinearizedLabel(){
        // The label belongs to the selector rather than to this bar, so it always matches the text
        // passed at creation.
        return this.getLinearizedSelector().getLbl();
    }

    public ICVButtonGroup<Boolean> getLinearizeParameter(){
        return this.getLinearizedSelector().getGroupButtons();
    }

    public CVBoolSelector<Boolean> getLinearizedSelector(){
        if(linearizeParameter == null){
            // The selector offers two values, FALSE and TRUE, under a bold localized "linearize"
            // label.
            linearizeParameter = this.createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_LINEARIZE)), Boolean.FALSE, Boolean.TRUE);
        }
        return linearizeParameter;
    }

    public UiGateSettingsPopup getSettingsPopup() {
        if(settingsPopup == null) {
            settingsPopup = new UiGateSettingsPopup();
        }
        return settingsPopup;
    }

    /// OVERRIDES
    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Gate;
    }
}
