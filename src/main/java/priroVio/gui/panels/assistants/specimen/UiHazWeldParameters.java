/*
 * Adds two rows to the inherited weld profile grid: a combo choosing an EnumHazType and a numeric
 * width field with a distance unit label. The constructor runs after the parent's, so these rows
 * are placed from the inherited row counter onward, and the combo's renderer and list model are
 * built together on first access.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumHazType;

import javax.swing.JLabel;

public class UiHazWeldParameters extends UiWeldProfile {

    private ACVComboBox<EnumHazType> CBXTypeHaz;
    private JLabel lblHazType;
    private JLabel lblWidth;
    private CVNumberTextField<Double> fieldWidth;
    private JLabel lblUnitWidth;

    public UiHazWeldParameters() {
        initComponents();
    }

    public ACVComboBox<EnumHazType> getCBXTypeHaz() {
        if(CBXTypeHaz == null) {
            IComboBoxFactory cbbButtonFactory = getUiFactory().getComboBoxFactory();
            // Turns each EnumHazType into its localized caption; it covers ALONG_BEVEL and
            // STRAIGHT and throws for any other value, so every constant put in the list model
            // below needs a branch here.
            IComboBoxListCellRenderer<EnumHazType> boxListCellRenderer = new ComboBoxListCellRenderer<EnumHazType>() {
                @Override
                public ILocalizedString getTextFor(EnumHazType hazType) {
                    if (hazType == EnumHazType.ALONG_BEVEL) {
                        return UiHazWeldParameters.createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.CBX_HAZ_TYPE_ALONG_BEVEL);
                    } else if (hazType == EnumHazType.STRAIGHT) {
                        return UiHazWeldParameters.createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.CBX_HAZ_TYPE_STRAIGHT);
                    } else {
                        throw new RuntimeException("");
                    }
                }
            };
            CBXTypeHaz = cbbButtonFactory.createComboBox(boxListCellRenderer, IGui.ESize.SMALL, COMBOBOX_WIDTH);
            // The list model holds every EnumHazType constant, in declaration order.
            CBXTypeHaz.setListModel(new CVCbbListModel<>(EnumHazType.values()));
        }
        return CBXTypeHaz;
    }

    public JLabel getLblHazType() {
        if(lblHazType == null) {
            lblHazType = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HAZ_TYPE));
        }
        return lblHazType;
    }

    public JLabel getlblWidth() {
        if(lblWidth == null) {
            lblWidth = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_WIDTH_HAZ));
        }
        return lblWidth;
    }

    public CVNumberTextField<Double> getFieldWidth() {
        if(fieldWidth == null) {
            fieldWidth = createDoubleField();
        }
        return fieldWidth;
    }

    public JLabel getLblUnitWidth() {
        if(lblUnitWidth == null) {
            lblUnitWidth = new DistanceUnitLabel();
        }
        return lblUnitWidth;
    }

    /**
     * Starts at the inherited row and increments it once, so row still points at the width row
     * when this finishes; anything placed afterward must increment row first or it shares that
     * row.
     */
    private void initComponents() {
        addComponent(getLblHazType(), 0, row);
        addComponent(getCBXTypeHaz(), 1, row, 3, 1, 10, 1);
        row ++;
        addComponent(getlblWidth(), 0, row);
        // The width field spans columns 1 and 2 so the unit label fits in column 3 beside it, one
        // column narrower than the combo above.
        addComponent(getFieldWidth(), 1, row, 2, 1, 10, 1);
        addComponent(getLblUnitWidth(), 3, row);
    }
}
