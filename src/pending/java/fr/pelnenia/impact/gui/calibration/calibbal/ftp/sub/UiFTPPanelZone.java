/*
 * Builds a non-opaque panel of zone settings. It holds an origin choice, a read-only step value
 * with its unit, and width, depth, height and offset number fields, each followed by a distance
 * unit label. The constructor calls initComponents, which lays every widget out on a nine-column
 * ImpactMatrixPanel through the lazy getters, so all eighteen widget fields are created and placed
 * during construction. The getters are public and return the same instance on every call, so
 * values that outside code writes through them appear in the displayed panel. No listeners or
 * starting values are set here.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactBorderFactory;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.icon.CircularColorIcon;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UiFTPPanelZone extends JPanel
{
    /**
     * Like every widget field below, this stays null until its getter first runs; initComponents
     * makes that first call for all of them.
     */
    private ImpactComboBox<EnumFTPOrigin> cbxOrigin;
    /**
     * Number fields are typed Double; how input is parsed is left to the UiFactory field they come
     * from.
     */
    private NumberImpactTextField<Double> ftfHauteur, ftfLargeur, ftfProfondeur, ftfOffsetX, ftfStep;
    private JLabel lblHauteurUnit, lblLargeurUnit, lblProfondeurUnit, lblOffsetXUnit, lblStepUnit, lblZone, lblOrigin, lblStep, lblWidth, lblDepth, lblHeight, lblOffsetX;

    public UiFTPPanelZone()
    {
        initComponents();
    }

    private void initComponents()
    {
        setOpaque(false);

        // There are nine widths, so column indices 0 to 8 are valid and the closing separator can
        // span all of them; no component is placed in columns 1 or 8.
        final int columns[] = new int[] {120, 25, 60, 60, 50, 80, 60, 50, 7};
        final int rows[] = new int[] {0, 0, 0, 0, 0, 0};

        final ImpactMatrixPanel panel = new ImpactMatrixPanel(columns, rows);

        // The three form rows reuse the same column numbers, and only idxRow moves between them;
        // after the third increment the separator lands in row 3.
        int idxRow = 0;

        // The title is the only widget in column 0, sitting in the first row beside the origin and
        // step controls.
        panel.addComponent(getLblZone(), 0, idxRow, 13);

        panel.addComponent(getLblOrigin(), 2, idxRow, 13);
        // Nothing else is placed in column 4 of this first row, and the origin combo box is added
        // with the longer addComponent form that takes extra size arguments.
        panel.addComponent(getCbxOrigin(), 3, idxRow, 2, 1, 10, 2);

        panel.addComponent(getLblStep(), 5, idxRow, 13);
        // The step field shows a value the user cannot edit (see getFtfStep), followed by its own
        // points-per-length unit label in column 7.
        panel.addComponent(getFtfStep(), 6, idxRow, 1, 1, 10, 1);
        panel.addComponent(getLblStepUnit(), 7, idxRow, 1, 1, 17, 2);

        idxRow++;

        // Width and height share columns 2 to 4, depth and offset share columns 5 to 7, so each
        // label, field and unit line up vertically across rows.
        panel.addComponent(getLblWidth(), 2, idxRow, 1, 1, 13, 2);
        panel.addComponent(getFtfLargeur(), 3, idxRow, 10);
        panel.addComponent(getLblLargeurUnit(), 4, idxRow, 17);

        panel.addComponent(getLblDepth(), 5, idxRow, 13);
        panel.addComponent(getFtfProfondeur(), 6, idxRow, 1, 1, 10, 1);
        panel.addComponent(getLblProfondeurUnit(), 7, idxRow, 17);

        idxRow++;

        panel.addComponent(getLblHeight(), 2, idxRow, 13);
        panel.addComponent(getFtfHauteur(), 3, idxRow, 10);
        panel.addComponent(getLblHauteurUnit(), 4, idxRow, 17);

        panel.addComponent(getLblOffsetX(), 5, idxRow, 13);
        panel.addComponent(getFtfOffsetX(), 6, idxRow, 10);
        panel.addComponent(getLblOffsetXUnit(), 7, idxRow, 17);

        idxRow++;
        // The horizontal separator closes the form below the three widget rows, across all nine
        // columns.
        panel.addHSeparator(0, idxRow, 9);

        // The matrix panel is the only child, added under the JPanel default FlowLayout because no
        // other layout is set.
        add(panel);
    }

    //<editor-fold desc="Getters">
    public JLabel getLblZone()
    {
        // The label is built on the first call and the cached instance is returned afterwards;
        // every other getter in this class follows the same pattern.
        if (lblZone == null)
        {
            // Text comes from the default ResourceService bundle. This is the only bold label,
            // marking the section title.
            lblZone = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ZONE));
            // A circular icon in the zone colour, built with a size argument of 12, precedes the
            // title text.
            lblZone.setIcon(new CircularColorIcon(UiColorFactory.General.View.PastilleIcon.ZONE_PASTILLEICON, 12));
            // Trailing alignment pushes the text to the end edge of its matrix cell, so labels sit
            // against the widget that follows them.
            lblZone.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblZone;
    }

    public JLabel getLblOrigin()
    {
        if (lblOrigin == null)
        {
            lblOrigin = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN));
            lblOrigin.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblOrigin;
    }

    public JLabel getLblStep()
    {
        if (lblStep == null)
        {
            lblStep = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_STEP));
            lblStep.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblStep;
    }

    public JLabel getLblWidth()
    {
        if (lblWidth == null)
        {
            lblWidth = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_WIDTH));
            lblWidth.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblWidth;
    }

    public JLabel getLblDepth()
    {
        if (lblDepth == null)
        {
            lblDepth = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DEPTH));
            lblDepth.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblDepth;
    }

    public JLabel getLblHeight()
    {
        if (lblHeight == null)
        {
            lblHeight = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_HEIGHT));
            lblHeight.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblHeight;
    }

    public JLabel getLblOffsetX()
    {
        if (lblOffsetX == null)
        {
            lblOffsetX = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_OFFSET));
            lblOffsetX.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblOffsetX;
    }


    public ImpactComboBox<EnumFTPOrigin> getCbxOrigin()
    {
        if (cbxOrigin == null)
        {
            cbxOrigin = UiFactory.createComboBox();
            // The model is filled from EnumFTPOrigin.values(), so the entries follow the enum
            // declaration order. DefaultComboBoxModel preselects the first constant when the array
            // is non-empty.
            cbxOrigin.setModel(new DefaultComboBoxModel<>(EnumFTPOrigin.values()));
        }

        return cbxOrigin;
    }

    public NumberImpactTextField<Double> getFtfHauteur()
    {
        if (ftfHauteur == null)
        {
            // Height gets a border in the Scale.Z colour and width gets one in the Scale.X colour;
            // depth, offset and step use plain fields with no coloured border.
            ftfHauteur = UiFactory.createDoubleTextFieldWithBorder(
                    ImpactBorderFactory.createTextFieldBorder(UiColorFactory.General.View.Scale.Z));
        }

        return ftfHauteur;
    }

    public NumberImpactTextField<Double> getFtfLargeur()
    {
        if (ftfLargeur == null)
        {
            ftfLargeur = UiFactory.createDoubleTextFieldWithBorder(
                    ImpactBorderFactory.createTextFieldBorder(UiColorFactory.General.View.Scale.X));
        }

        return ftfLargeur;
    }

    public NumberImpactTextField<Double> getFtfProfondeur()
    {
        if (ftfProfondeur == null)
        {
            ftfProfondeur = UiFactory.createDoubleTextField();
        }

        return ftfProfondeur;
    }

    public NumberImpactTextField<Double> getFtfOffsetX()
    {
        if (ftfOffsetX == null)
        {
            ftfOffsetX = UiFactory.createDoubleTextField();
        }

        return ftfOffsetX;
    }

    public NumberImpactTextField<Double> getFtfStep()
    {
        if (ftfStep == null)
        {
            ftfStep = UiFactory.createDoubleTextField();
            // The field is both non-editable and disabled, so its content can only come from code
            // calling getFtfStep.
            ftfStep.setEditable(false);
            ftfStep.setEnabled(false);
        }

        return ftfStep;
    }

    public JLabel getLblHauteurUnit()
    {
        if (lblHauteurUnit == null)
            lblHauteurUnit = new ImpactDistanceUnitLabel();

        return lblHauteurUnit;
    }

    public JLabel getLblLargeurUnit()
    {
        if (lblLargeurUnit == null)
            lblLargeurUnit = new ImpactDistanceUnitLabel();

        return lblLargeurUnit;
    }

    public JLabel getLblOffsetXUnit()
    {
        if (lblOffsetXUnit == null)
            lblOffsetXUnit = new ImpactDistanceUnitLabel();

        return lblOffsetXUnit;
    }

    public JLabel getLblProfondeurUnit()
    {
        if (lblProfondeurUnit == null)
            lblProfondeurUnit = new ImpactDistanceUnitLabel();

        return lblProfondeurUnit;
    }

    public JLabel getLblStepUnit()
    {
        if (lblStepUnit == null)
        {
            // Unlike the distance labels, this unit label is built with two explicit units, points
            // per millimetre and points per inch.
            lblStepUnit = new ImpactUnitLabel(EnumUnit.POINT_PER_MILIMETER, EnumUnit.POINT_PER_INCH);
        }

        return lblStepUnit;
    }
    //</editor-fold>
}
