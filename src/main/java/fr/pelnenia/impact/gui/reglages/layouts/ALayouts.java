/*
 * Abstract step panel that splits its central area into two equal columns, holding left and right
 * frames supplied by subclasses. It adds load and save layout buttons to the bottom-left button
 * band. Because the constructor calls initComponents, the subclass frame getters run during
 * superclass construction, before subclass field initializers.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.assistants.StepAssistantPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;

public abstract class ALayouts extends StepAssistantPanel {
    private JButton btnSaveLayout;

    private JButton btnLoadLayout;

    public ALayouts(ILocalizedString localizedString) {
        super(localizedString);

        initComponents();
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Both frames are registered through the same abstract getters used to place them in
        // initComponents.
        return new ILazyPanel[]{getALayoutsFrameLeft(),getALayoutsFrameRight()};
    }


    protected void initComponents() {
        // A 1x2 grid gives the two frames equal width; the left frame is added first, so it takes
        // the first cell.
        getCentralPanel().setLayout(new GridLayout(1, 2, 0, 0));
        getCentralPanel().setEmptyInsets();
        getCentralPanel().setBorder(null);

        getCentralPanel().add(getALayoutsFrameLeft());
        getCentralPanel().add(getALayoutsFrameRight());

        fillButtonBand_BottomLeft();
    }

    public abstract ALayoutsFrameLeft getALayoutsFrameLeft();
    public abstract ALayoutsFrameRight getALayoutsFrameRight();

    /**
     * Fill the bottom left button band.
     */
    private void fillButtonBand_BottomLeft() {
        // Buttons are right-aligned with 18 px horizontal and 12 px vertical gaps. Load is added
        // before save, so it sits to the left of save.
        getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.RIGHT, 18, 12));
        getBottomLeftButtonBand().add(getBtnLoadLayout());
        getBottomLeftButtonBand().add(getBtnSaveLayout());
    }

    /**
     * Getter of load layout button.
     * @return load layout button
     */
    public JButton getBtnLoadLayout() {
        // Created once as a large icon button from the UI factory and then cached;
        // getBtnSaveLayout follows the same pattern.
        if (btnLoadLayout == null) {
            btnLoadLayout = getUiFactory().getIconButtonFactory().
                    createIconButton(IGui.ESize.LARGE, IconResources.CentralPanel.Button.LibraryFolder);

        }
        return btnLoadLayout;
    }
    /**
     * Getter of save layout button.
     * @return save layout button
     */
    public JButton getBtnSaveLayout() {
        if (btnSaveLayout == null) {
            btnSaveLayout = getUiFactory().getIconButtonFactory().
                    createIconButton(IGui.ESize.LARGE, IconResources.CentralPanel.Button.Save);

        }
        return btnSaveLayout;
    }
}
