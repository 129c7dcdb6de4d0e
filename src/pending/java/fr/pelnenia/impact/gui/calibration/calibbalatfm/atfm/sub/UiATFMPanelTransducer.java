/*
 * Builds a transducer section with a separator and a bold title. Below them sits a row with an
 * index offset field and distance unit, then an orientation editor and degree unit. A bottom-right
 * strip holds an on/off selector and an icon settings button. The orientation editor is a
 * CardPanel keyed by EnumEditionMode that holds a free number field and a combo box limited to 90
 * and 270; which card is shown is left to callers. The constructor calls initComponents, which
 * creates the widgets through lazy getters. The exception is the options panel from
 * getUiBalayageATFMOptions, which is built only when that getter is first called and is never
 * added here.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.sub;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiBalayageATFMOptions;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class UiATFMPanelTransducer extends JPanel {

    /**
     * These are the keys of the orientation card panel: EDITION is mapped to the free text field
     * and SELECTION to the fixed-value combo box.
     */
    public enum EnumEditionMode {
        EDITION, SELECTION;
    }

    private JLabel lblTransducer;
    private JLabel lblTransducerOffset;
    private NumberImpactTextField<Double> ftfTransducerOffset;
    private JLabel lblTransducerOffsetUnit;
    private JLabel lblTransducerOrientation;
    private CardPanel<EnumEditionMode> cplTransducerOrientation;
    private NumberImpactTextField<Double> ftfTransducerOrientation;
    private ImpactComboBox<Double> cbxTransducerOrientation;
    private JLabel lblTransducerOrientationUnit;
    private JButton btnSettings;
    /**
     * This stays null until getUiBalayageATFMOptions is called, because initComponents never asks
     * for it.
     */
    private UiBalayageATFMOptions uiBalayageATFMOptions;
    /**
     * It is declared as a BoolChoiceSelector of Boolean but created as a
     * CustomedBoolChoiceSelector in ON_OFF_MODE.
     */
    private BoolChoiceSelector<Boolean> profileEnableSelector;

    public UiATFMPanelTransducer() {
        initComponents();
    }

    private void initComponents()
    {
        setOpaque(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // GridBagLayout treats these as minimum widths, so the 0 entries let columns 0, 3, 6 and 7
        // size to their content. Columns 1, 2, 4 and 5 keep fixed minimums.
        gridBagLayout.columnWidths = new int[]{0, 26, 95, 0, 103, 95, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
        // All columns have weight 0 except the last, which has Double.MIN_VALUE, so any extra
        // horizontal width goes to column 7 and the form stays packed to the left.
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        // Only row 3 has a weight, so extra vertical space goes to the button row and rows 0 to 2
        // stay at the top.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        setLayout(gridBagLayout);

        JSeparator separator = new JSeparator();
        separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
        GridBagConstraints gbc_separator = new GridBagConstraints();
        // The separator spans all eight columns and fills horizontally, giving a full-width rule
        // above the title.
        gbc_separator.gridwidth = 8;
        gbc_separator.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator.insets = new Insets(0, 0, 5, 5);
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 0;
        add(separator, gbc_separator);

        GridBagConstraints gbc_lblTransducer = new GridBagConstraints();
        gbc_lblTransducer.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblTransducer.insets = new Insets(5, 0, 5, 5);
        // The title spans columns 0 to 6 and fills horizontally.
        gbc_lblTransducer.gridwidth = 7;
        gbc_lblTransducer.gridx = 0;
        gbc_lblTransducer.gridy = 1;
        add(getLblTransducer(), gbc_lblTransducer);

        GridBagConstraints gbc_lblTransducerOffset = new GridBagConstraints();
        gbc_lblTransducerOffset.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblTransducerOffset.insets = new Insets(0, 0, 5, 5);
        // The offset row starts at column 1, so column 1's 26 px minimum indents it under the
        // title.
        gbc_lblTransducerOffset.gridx = 1;
        gbc_lblTransducerOffset.gridy = 2;
        add(getLblTransducerOffset(), gbc_lblTransducerOffset);

        GridBagConstraints gbc_ftfTraducteurOffset = new GridBagConstraints();
        gbc_ftfTraducteurOffset.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfTraducteurOffset.insets = new Insets(0, 0, 5, 5);
        gbc_ftfTraducteurOffset.gridx = 2;
        gbc_ftfTraducteurOffset.gridy = 2;
        add(getFtfTransducerOffset(), gbc_ftfTraducteurOffset);

        GridBagConstraints gbc_lblTransducerOffsetUnit = new GridBagConstraints();
        gbc_lblTransducerOffsetUnit.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblTransducerOffsetUnit.insets = new Insets(0, 0, 5, 5);
        gbc_lblTransducerOffsetUnit.gridx = 3;
        gbc_lblTransducerOffsetUnit.gridy = 2;
        add(getLblTransducerOffsetUnit(), gbc_lblTransducerOffsetUnit);

        GridBagConstraints gbc_lblTransducerOrientation = new GridBagConstraints();
        // Anchored EAST with no fill, the orientation label keeps its preferred width and sits
        // against the card panel to its right.
        gbc_lblTransducerOrientation.anchor = GridBagConstraints.EAST;
        gbc_lblTransducerOrientation.insets = new Insets(0, 0, 5, 5);
        gbc_lblTransducerOrientation.gridx = 4;
        gbc_lblTransducerOrientation.gridy = 2;
        add(getLblTransducerOrientation(), gbc_lblTransducerOrientation);

        GridBagConstraints gbc_cplTransducerOrientation = new GridBagConstraints();
        // BOTH fill lets whichever card is visible take the whole cell, so the text field and the
        // combo box get the same space.
        gbc_cplTransducerOrientation.fill = GridBagConstraints.BOTH;
        gbc_cplTransducerOrientation.insets = new Insets(0, 0, 5, 5);
        gbc_cplTransducerOrientation.gridx = 5;
        gbc_cplTransducerOrientation.gridy = 2;
        add(getCplTransducerOrientation(), gbc_cplTransducerOrientation);

        GridBagConstraints gbc_lblTransducerOrientationUnit = new GridBagConstraints();
        gbc_lblTransducerOrientationUnit.insets = new Insets(0, 0, 5, 5);
        gbc_lblTransducerOrientationUnit.anchor = GridBagConstraints.WEST;
        gbc_lblTransducerOrientationUnit.gridx = 6;
        gbc_lblTransducerOrientationUnit.gridy = 2;
        add(getLblTransducerOrientationUnit(), gbc_lblTransducerOrientationUnit);

        final JPanel pnlButtons = UiPanelFactoryUtils.createNonOpaquePanel();
        // The strip is right-aligned with no gaps; the 10 px strut added below is the only spacing
        // between the selector and the button.
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        pnlButtons.add(getProfileEnableSelector());
        pnlButtons.add(Box.createHorizontalStrut(10));
        pnlButtons.add(getBtnSettings());

        GridBagConstraints gbc_pnlButtons = new GridBagConstraints();
        gbc_pnlButtons.anchor = GridBagConstraints.SOUTHEAST;
        gbc_pnlButtons.insets = new Insets(10, 0, 0, 0);
        // The strip starts at column 3 and spans to column 7, reaching past the last declared row.
        // The SOUTHEAST anchor, together with row 3 taking all extra height, keeps it in the
        // bottom-right corner, 10 px below the row above.
        gbc_pnlButtons.gridheight = 2;
        gbc_pnlButtons.gridwidth = 5;
        gbc_pnlButtons.gridx = 3;
        gbc_pnlButtons.gridy = 3;
        add(pnlButtons, gbc_pnlButtons);
    }

    //<editor-fold desc="Getters">
    private JLabel getLblTransducer() {
        if (lblTransducer == null)
        {
            lblTransducer = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Transducer.LBL_TRANSDUCER));
        }

        return lblTransducer;
    }

    public JLabel getLblTransducerOffset() {
        if (lblTransducerOffset == null)
        {
            lblTransducerOffset =
                    UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
        }

        return lblTransducerOffset;
    }

    public NumberImpactTextField<Double> getFtfTransducerOffset() {
        if (ftfTransducerOffset == null)
            ftfTransducerOffset = UiFactory.createDoubleTextField();

        return ftfTransducerOffset;
    }

    public JLabel getLblTransducerOffsetUnit() {
        if (lblTransducerOffsetUnit == null)
            lblTransducerOffsetUnit = new ImpactDistanceUnitLabel();

        return lblTransducerOffsetUnit;
    }

    private JLabel getLblTransducerOrientation() {
        if (lblTransducerOrientation == null)
        {
            lblTransducerOrientation =
                    UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
        }

        return lblTransducerOrientation;
    }

    public BoolChoiceSelector<Boolean> getProfileEnableSelector() {
        if (profileEnableSelector == null)
            profileEnableSelector = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.ON_OFF_MODE);

        return profileEnableSelector;
    }

    public CardPanel<EnumEditionMode> getCplTransducerOrientation() {
        if (cplTransducerOrientation == null) {
            cplTransducerOrientation = new CardPanel<>();
            // Both editors come from their getters, so the instances registered here are the same
            // ones that the public getters hand out.
            cplTransducerOrientation.add(getFtfTransducerOrientation(), EnumEditionMode.EDITION);
            cplTransducerOrientation.add(getCbxTransducerOrientation(), EnumEditionMode.SELECTION);
        }

        return cplTransducerOrientation;
    }

    public NumberImpactTextField<Double> getFtfTransducerOrientation() {
        if (ftfTransducerOrientation == null)
            ftfTransducerOrientation = UiFactory.createDoubleTextField();

        return ftfTransducerOrientation;
    }

    public ImpactComboBox<Double> getCbxTransducerOrientation() {
        if (cbxTransducerOrientation == null)
        {
            cbxTransducerOrientation = new NumberImpactComboBox<>();
            // The combo box offers only these two Double values, matching the degree unit shown
            // beside the orientation editor.
            cbxTransducerOrientation.addItem(90d);
            cbxTransducerOrientation.addItem(270d);
        }

        return cbxTransducerOrientation;
    }

    private JLabel getLblTransducerOrientationUnit() {
        if (lblTransducerOrientationUnit == null)
            lblTransducerOrientationUnit = UnitStringUtilities.createLabelParametreDegreeUnit();

        return lblTransducerOrientationUnit;
    }

    public JButton getBtnSettings() {
        if (btnSettings == null) {
            // The button is built from the icon resource name with no action attached, so its
            // behaviour must be added by callers through this getter.
            btnSettings = UiButtonFactory.createImpactButtonIconRegularShape("optionsButton.png");

        }
        return btnSettings;
    }

    public UiBalayageATFMOptions getUiBalayageATFMOptions() {
        if (uiBalayageATFMOptions == null) {
            // The options panel comes from UiFactory on first request and is cached; it is not
            // part of this panel's layout.
            uiBalayageATFMOptions = UiFactory.createUiBalayageATFMOptions();
        }
        return uiBalayageATFMOptions;
    }
    //</editor-fold>
}
