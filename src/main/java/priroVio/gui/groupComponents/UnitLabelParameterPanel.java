package priroVio.gui.groupComponents;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Parameter panel laid out on a two-column grid: the field label above the unit label on the left,
 * and the main component on the right spanning both rows.
 */
public abstract class UnitLabelParameterPanel<C extends JComponent> extends AParameterPanel<C> {

    protected final int textFieldWidth, textFieldHeight;
    protected final boolean virtualKeyboard;

    /**
     * The hasUnit and boldLabel arguments are not read. The size fields are assigned before
     * initComponent runs because the layout reads textFieldHeight.
     */
    public UnitLabelParameterPanel(ILocalizedString localizedString, boolean hasUnit, boolean boldLabel, int textFieldWidth, int textFieldHeight, boolean virtualKeyboard) {
        panelState = ACVPanel.EnumPanelState.BORDER_RIGHT;
        this.localizedString = localizedString;
        // Always shown with a unit and a bold label, whatever the arguments
        this.hasUnit = true;
        this.boldLabel = true;
        this.textFieldWidth = textFieldWidth;
        this.textFieldHeight = textFieldHeight;
        this.virtualKeyboard = virtualKeyboard;
        initComponent();
    }

    @Override
    protected void initComponent() {
        // Get the padding constant
        int paddingWidth = (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth) / 2;
        // Compute the blank space vertically used to centralize the textField
        int heightBlankSpace = (getSecondRibbonHeight() - textFieldHeight) / 2;
        // Set the columns and rows of this panel
        int[] cols = new int[]{0,0};
        double[] colWeights = new double[]{0,0};
        int[] rows = new int[]{0,0};
        double[] rowWeights = new double[]{0,0};
        setLayout(cols, rows, colWeights, rowWeights);
        // Set the default insets value;
        super.setDefaultInsets(new Insets(heightBlankSpace, paddingWidth, 0, paddingWidth));
        // Set the textField's label
        super.addComponent(getLblField(), 0, 0, 1, 1, GridBagConstraints.NORTHWEST, 1);
        // Add some vertical padding
        super.setDefaultInsets(new Insets(0, paddingWidth, heightBlankSpace, paddingWidth));
        // Set the bottom label (unit)
        super.addComponent(getLblUnit(), 0, 1, 1, 1, GridBagConstraints.SOUTHEAST, 1);
        // Add some padding
        super.setDefaultInsets(new Insets(heightBlankSpace, 0, heightBlankSpace, paddingWidth));
        // Set the main component
        super.addComponent(getMainComponent(), 1, 0, 1, 2, GridBagConstraints.WEST, 1);
    }

    @Override
    protected ACVLabel createLabelField() {
        int fontSize = (Integer) guiResourceManager.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.LabelProperty.FontSize);
        return LabelFactory.getSingleton().createResizableFieldLabel(
                localizedString,
                IGui.EAlignment.LEFT,
                0,
                boldLabel ? ICVFontBundle.EnumFontStyleProperty.Bold : ICVFontBundle.EnumFontStyleProperty.Regular,
                fontSize);
    }

    @Override
    protected void lazyInitLabelField() {
        // We don't need to change the content of our label!
    }
}
