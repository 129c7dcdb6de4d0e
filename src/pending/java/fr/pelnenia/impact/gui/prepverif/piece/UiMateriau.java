/*
 * Swing panel for editing a material's name, two wave speeds (L and T) and density, with unit
 * labels and an icon strip holding a material label, a load button and a save-as button. Every
 * component comes from a lazy getter that creates it on first call and returns the same instance
 * afterwards, so callers can fetch fields before or after the layout is built. initIHM runs
 * initComponents, which places these components on a GridBagLayout. getMaterialSaveFileFolderPopup
 * switches the shared save popup to material mode before returning it.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactSpeedUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiMateriau extends APanelEx {

    private static final long serialVersionUID = 8218247590444923846L;
    private NumberImpactTextField<Double> ftfVitesseOndeL;
    private NumberImpactTextField<Double> ftfVitesseOndeT;
    private JLabel lblChoisissezUnMateriau;
    private JLabel lblVitesseL;
    private JLabel lblVitesseLUnit;
    private JLabel lblVitesseT;
    private JLabel lblVitesseTUnit;
    private JLabel lblDensity;
    private NumberImpactTextField<Double> ftfDensity;
    private JLabel lblDensityUnit;
    private JPanel panel;
    private JShapedButton btnSaveAs;
    private JShapedButton btnLoad;
    private UiChoixMateriau uiChoixMateriau;
    private JFormattedTextField ftfName;
    private JLabel label;

    public UiMateriau() {
        super();
    }

    /**
     * Created on first call and cached. initComponents does not place it in this panel's layout.
     */
    public UiChoixMateriau getUiChoixMateriau() {
        if (this.uiChoixMateriau == null) {
            this.uiChoixMateriau = new UiChoixMateriau();
        }
        return this.uiChoixMateriau;
    }

    /**
     * Same lazy pattern as the other getters: initComponents and any outside caller share one
     * field instance, so values typed by the user are read from it.
     */
    public NumberImpactTextField<Double> getFtfVitesseOndeL() {
        if (this.ftfVitesseOndeL == null) {
            this.ftfVitesseOndeL = UiFactory.createDoubleTextField();
        }
        return this.ftfVitesseOndeL;
    }

    public NumberImpactTextField<Double> getFtfVitesseOndeT() {
        if (this.ftfVitesseOndeT == null) {
            this.ftfVitesseOndeT = UiFactory.createDoubleTextField();
        }
        return this.ftfVitesseOndeT;
    }

    /**
     * Initialize the contents of the panel.
     */
    private void initComponents() {

        setOpaque(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        // 512 x 407 is only the preferred size. The GridBag weights below decide how extra space
        // is shared.
        setPreferredSize(new Dimension(512, 407));

        // GridbagLayout
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0, 2 and 4 have weight 1.0, so extra width goes to the two outer margins and to
        // the value-field column. Columns 2 and 3 keep minimum widths of 73 and 110 pixels. The
        // trailing Double.MIN_VALUE entries follow the usual GridBag convention for the unused
        // extra slot.
        gridBagLayout.columnWidths = new int[] { 0, 0, 73, 110, 0, 0 };
        // Row 0 is a 5-pixel top spacer and rows 1 to 5 are 55 pixels high. Only row 6 has weight,
        // so it takes all extra height and pushes the button strip to the bottom. Row 5 holds no
        // component.
        gridBagLayout.rowHeights = new int[] { 5, 55, 55, 55, 55, 55, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        GridBagConstraints gbc_lblChoisissezUnMatriau = new GridBagConstraints();
        // Anchored east with a 9-pixel right inset so the name label sits right next to the name
        // field.
        gbc_lblChoisissezUnMatriau.anchor = GridBagConstraints.EAST;
        gbc_lblChoisissezUnMatriau.fill = GridBagConstraints.VERTICAL;
        gbc_lblChoisissezUnMatriau.insets = new Insets(9, 0, 5, 9);
        gbc_lblChoisissezUnMatriau.gridx = 1;
        gbc_lblChoisissezUnMatriau.gridy = 1;
        add(getLblChoisissezUnMateriau(), gbc_lblChoisissezUnMatriau);

        GridBagConstraints gbc_ftfName = new GridBagConstraints();
        // Spans columns 2 and 3, so the name field is as wide as a value field plus its unit
        // label.
        gbc_ftfName.gridwidth = 2;
        gbc_ftfName.insets = new Insets(9, 0, 5, 5);
        gbc_ftfName.fill = GridBagConstraints.BOTH;
        gbc_ftfName.gridx = 2;
        gbc_ftfName.gridy = 1;
        add(getFtfName(), gbc_ftfName);

        GridBagConstraints gbc_lblVitesseL = new GridBagConstraints();
        gbc_lblVitesseL.fill = GridBagConstraints.BOTH;
        // A 14-pixel right inset separates each value label from its field. The L speed, T speed
        // and density rows repeat this label, field, unit pattern in columns 1 to 3.
        gbc_lblVitesseL.insets = new Insets(10, 0, 5, 14);
        gbc_lblVitesseL.gridx = 1;
        gbc_lblVitesseL.gridy = 2;
        add(getLblVitesseL(), gbc_lblVitesseL);

        GridBagConstraints gbc_ftfVitesseOndeL = new GridBagConstraints();
        gbc_ftfVitesseOndeL.fill = GridBagConstraints.BOTH;
        gbc_ftfVitesseOndeL.insets = new Insets(10, 0, 5, 5);
        gbc_ftfVitesseOndeL.gridx = 2;
        gbc_ftfVitesseOndeL.gridy = 2;
        add(getFtfVitesseOndeL(), gbc_ftfVitesseOndeL);

        GridBagConstraints gbc_lblVitesseLUnit = new GridBagConstraints();
        // Unit labels go in column 3, anchored west with a 10-pixel left gap after the field.
        gbc_lblVitesseLUnit.anchor = GridBagConstraints.WEST;
        gbc_lblVitesseLUnit.fill = GridBagConstraints.VERTICAL;
        gbc_lblVitesseLUnit.insets = new Insets(10, 10, 5, 5);
        gbc_lblVitesseLUnit.gridx = 3;
        gbc_lblVitesseLUnit.gridy = 2;
        add(getLblVitesseLUnit(), gbc_lblVitesseLUnit);

        GridBagConstraints gbc_lblVitesseT = new GridBagConstraints();
        gbc_lblVitesseT.fill = GridBagConstraints.BOTH;
        gbc_lblVitesseT.insets = new Insets(10, 0, 5, 14);
        gbc_lblVitesseT.gridx = 1;
        gbc_lblVitesseT.gridy = 3;
        add(getLblVitesseT(), gbc_lblVitesseT);

        GridBagConstraints gbc_ftfVitesseT = new GridBagConstraints();
        gbc_ftfVitesseT.fill = GridBagConstraints.BOTH;
        gbc_ftfVitesseT.insets = new Insets(10, 0, 5, 5);
        gbc_ftfVitesseT.gridx = 2;
        gbc_ftfVitesseT.gridy = 3;
        add(getFtfVitesseOndeT(), gbc_ftfVitesseT);

        GridBagConstraints gbc_lblVitesseT_1 = new GridBagConstraints();
        gbc_lblVitesseT_1.anchor = GridBagConstraints.WEST;
        gbc_lblVitesseT_1.insets = new Insets(10, 10, 5, 5);
        gbc_lblVitesseT_1.fill = GridBagConstraints.VERTICAL;
        gbc_lblVitesseT_1.gridx = 3;
        gbc_lblVitesseT_1.gridy = 3;
        add(getLblVitesseTUnit(), gbc_lblVitesseT_1);

        GridBagConstraints gbc_lblDensite = new GridBagConstraints();
        gbc_lblDensite.fill = GridBagConstraints.BOTH;
        gbc_lblDensite.insets = new Insets(10, 0, 5, 14);
        gbc_lblDensite.gridx = 1;
        gbc_lblDensite.gridy = 4;
        add(getLblDensity(), gbc_lblDensite);

        GridBagConstraints gbc_ftfDensite = new GridBagConstraints();
        gbc_ftfDensite.fill = GridBagConstraints.BOTH;
        gbc_ftfDensite.insets = new Insets(10, 0, 5, 5);
        gbc_ftfDensite.gridx = 2;
        gbc_ftfDensite.gridy = 4;
        add(getFtfDensity(), gbc_ftfDensite);

        GridBagConstraints gbc_lblDensite_1 = new GridBagConstraints();
        gbc_lblDensite_1.anchor = GridBagConstraints.WEST;
        gbc_lblDensite_1.insets = new Insets(10, 10, 5, 5);
        gbc_lblDensite_1.gridx = 3;
        gbc_lblDensite_1.gridy = 4;
        add(getLblDensityUnit(), gbc_lblDensite_1);

        // Spans columns 2 to 4 in the stretching row 6 and is anchored southeast, so the label and
        // buttons sit in the bottom-right corner. The panel and label are created anew on each
        // call, unlike the getter-built components.
        panel = UiPanelFactoryUtils.createNonOpaquePanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.gridwidth = 3;
        gbc_panel.anchor = GridBagConstraints.SOUTHEAST;
        gbc_panel.gridx = 2;
        gbc_panel.gridy = 6;
        add(panel, gbc_panel);

        // Label text comes from the LBL_MATERIAL resource key, aligned trailing so it lines up
        // toward the buttons that follow it.
        label = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_MATERIAL));
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(label);

        // The order of these adds sets the order of the label and buttons inside the strip.
        panel.add(getBtnLoad());
        panel.add(getBtnSaveAs());

    }

    /**
     * @return the btnLoad
     */
    public JShapedButton getBtnLoad() {
        if (btnLoad == null) {
            // The icon is looked up by resource name. The button has no text.
            btnLoad = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
        }
        return btnLoad;
    }

    /**
     * @return the ftfName
     */
    public JFormattedTextField getFtfName() {
        if (ftfName == null) {
            ftfName = UiFactory.createStringTextField();
        }
        return ftfName;
    }

    /**
     * @return the lblChoisissezUnMateriau
     */
    public JLabel getLblChoisissezUnMateriau() {
        if (lblChoisissezUnMateriau == null) {
            // The bold variant sets the name label apart from the plain value labels below it.
            lblChoisissezUnMateriau = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_MATERIAL_NAME));
            lblChoisissezUnMateriau.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblChoisissezUnMateriau;
    }

    /**
     * @return the lblVitesseL
     */
    public JLabel getLblVitesseL() {
        if (lblVitesseL == null) {
            lblVitesseL = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_VELOCITY_L));
            lblVitesseL.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblVitesseL;
    }

    /**
     * @return the lblVitesseT
     */
    public JLabel getLblVitesseT() {
        if (lblVitesseT == null) {
            lblVitesseT = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_VELOCITY_T));
            lblVitesseT.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblVitesseT;
    }

    /**
     * Calling this again would re-add the cached components and build a new button panel and
     * label, so it is expected to run once per panel.
     */
    @Override
    public void initIHM() {
        initComponents();

    }

    /**
     * @return btnSaveAs
     */
    public JButton getBtnSaveAs() {
        if (btnSaveAs == null) {
            btnSaveAs = UiButtonFactory.createImpactButtonIcon("save.png");
        }
        return btnSaveAs;
    }

    public JLabel getLblDensity() {
        if (lblDensity == null) {
            lblDensity = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_DENSITY));
            lblDensity.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblDensity;
    }

    public NumberImpactTextField<Double> getFtfDensity() {
        if (ftfDensity == null) {
            // Same double-valued field factory as the two speed fields.
            ftfDensity = UiFactory.createDoubleTextField();
        }
        return ftfDensity;
    }

    public JLabel getLblDensityUnit() {
        if (lblDensityUnit == null) {
            // Takes two units, grams per cubic centimetre and pounds per cubic inch, and uses the
            // title colour instead of the default label colour.
            lblDensityUnit = new ImpactUnitLabel(EnumUnit.GRAMME_PER_CUBIC_CENTIMETER, EnumUnit.POUND_PER_CUBIC_INCH);
            lblDensityUnit.setForeground(UiColorFactory.LABEL_TITLE_1);
        }
        return lblDensityUnit;
    }

    public JLabel getLblVitesseLUnit() {
        if (lblVitesseLUnit == null) {
            // Each speed row gets its own ImpactSpeedUnitLabel instance because a Swing component
            // can have only one parent, so L and T cannot share one.
            lblVitesseLUnit = new ImpactSpeedUnitLabel();
        }
        return lblVitesseLUnit;
    }

    public JLabel getLblVitesseTUnit() {
        if (lblVitesseTUnit == null) {
            lblVitesseTUnit = new ImpactSpeedUnitLabel();
        }
        return lblVitesseTUnit;
    }

    /**
     * The popup is a single shared instance reached through the frame. Setting MATERIAL mode
     * changes it for every holder until another caller sets a different mode. The second lookup
     * returns that same configured popup.
     */
    public SaveFileFolderPopup getMaterialSaveFileFolderPopup() {
        getFrameImpact().getUiImpact().getSaveFileFolderPopup()
                .setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.MATERIAL);
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

}
