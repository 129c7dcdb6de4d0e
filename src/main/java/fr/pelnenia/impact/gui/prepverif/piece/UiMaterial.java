/*
 * Builds the material editing panel: a top grid with the name field and load and save-as buttons,
 * and below it a velocity panel with two speed fields and their unit labels. Every child is
 * created lazily by its getter, so the layout code and outside callers both reach the same
 * instances. The outer panel stacks these two areas in one column. The chooser and the save popup
 * are only built or configured on request, never placed in the panel.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.SpeedUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.specimen.ACVFixedLayoutPanel;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Each component field stays null until its getter runs, and the getter then keeps that single
 * instance.
 */
public class UiMaterial extends CVPanel {

    private ACVLabel lblMaterialName;
    private ACVTextField ftfMaterialName;

    private ACVLabel lblLwSpeed;
    private CVNumberTextField<Double> ftfLwSpeed;
    private JLabel lblLwSpeedUnit;
    private ACVLabel lblSwSpeed;
    private CVNumberTextField<Double> ftfSwSpeed;
    private JLabel lblSwSpeedUnit;

    private JButton btnLoad;
    private JButton btnSaveAs;
    /**
     * Created on demand by getUiChoixMateriau and never added to this panel's layout.
     */
    private UiChoixMateriau uiChoixMateriau;

    private CVMatrixPanel mainPanel;
    private UiPanelVelocity pnlVelocity;

    /**
     * Constructor that builds the material panel
     */
    public UiMaterial() {
        initComponents();
    }

    /**
     * The order matters: the top-level layout is set first, then the inner grid is filled, then
     * setEmptyInsets is called before the two areas are added, so those two adds use the cleared
     * insets.
     */
    private void initComponents() {

        this.setOpaque(true);
        this.setTopView(true);
        this.setLayout(1, 2);

        mainPanel = getUiFactory().getPanelFactory().createMatrixPanel();
        mainPanel.setBackground(getCentralBackground());

        int btnW = getCentralPanelButtonWidth();
        int pw = getPaddingWidth();
        // The last column takes the remaining fixed width. For example, with a fixed width of 600,
        // leftLblW 150, btnW 40, unitLblW 50 and padding 10, it is 600-150-160-50-60=180. The
        // seven columns then sum to 590, which is the fixed width minus one padding.
        int[] colWidths = {leftLblW, btnW + pw, btnW + pw, unitLblW + pw, btnW + pw, btnW + pw,
                getFixedWidth() - leftLblW - 4 * btnW - unitLblW - 6 * pw};
        int[] rowHeights = toArrays(10, 0);
        double[] colWeights = toArrays(colWidths.length, 0.0);
        double[] rowWeights = toArrays(10, 0.0);

        mainPanel.setLayout(colWidths, rowHeights, colWeights, rowWeights);
        mainPanel.setTopView(true);
        mainPanel.setLayout(colWidths, rowHeights, colWeights, rowWeights);
        mainPanel.setBorder(new EmptyBorder(getCentralInsets()));
        mainPanel.setDefaultInsets(getCentralInsets());

        // The row 1 name field spans columns 1 to 3, so the load and save-as buttons land in
        // columns 4 and 5. Row 2 holds a separator that spans all the columns.
        mainPanel.addComponent(getLblMaterialName(), 0, 1);
        mainPanel.addComponent(getFtfMaterialName(), 1, 1, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getBtnLoad(), 4, 1);
        mainPanel.addComponent(getBtnSaveAs(), 5, 1);
        mainPanel.addHSeparator(0, 2, colWidths.length);

        setEmptyInsets();
        this.addComponent(mainPanel, 0, 0);
        this.addComponent(getPnlVelocity(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

    }

    /**
     * Inner class, so it can call the outer panel's getters. It lays out the longitudinal and
     * shear speed rows, each with a label, a field spanning two columns and a unit label in column
     * 3.
     */
    private class UiPanelVelocity extends ACVFixedLayoutPanel {

        public UiPanelVelocity() {
            this.setBorder(new EmptyBorder(getCentralInsets2()));

            this.addComponent(getLblLwSpeed(), 0, row);
            this.addComponent(getFtfLwSpeed(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            this.addComponent(getLblLwSpeedUnit(),3, row);

            // The row counter is inherited from the base panel and is advanced here so the
            // shear-wave label and field go one row below the longitudinal ones.
            row++;
            this.addComponent(getLblSwSpeed(), 0, row);
            this.addComponent(getFtfSwSpeed(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            this.addComponent(getLblSwSpeedUnit(),3, 1);
        }

    }

    /**
     * Lazily creates the velocity panel. Its constructor itself calls the outer getters, so those
     * fields are filled the first time this runs.
     */
    public UiPanelVelocity getPnlVelocity(){
        if(pnlVelocity==null){
            pnlVelocity = new UiPanelVelocity();
        }
        return pnlVelocity;
    }

    /**
     * Returns The MaterialName Label
     *
     * @return the labelParameterBold
     */
    private ACVLabel getLblMaterialName() {
        if (lblMaterialName == null) {
            lblMaterialName = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_MATERIAL_NAME));
        }
        return lblMaterialName;
    }

    /**
     * Returns the material name field.
     *
     * @return the ACVTextField
     */
    public ACVTextField getFtfMaterialName() {
        if (ftfMaterialName == null) {
            // Like the other fields here, it comes from the inherited factory field, so the
            // central styling is applied in one place.
            ftfMaterialName = factory.createCentralTextField();
        }
        return ftfMaterialName;
    }

    /**
     * Returns The lwSpeed Label
     *
     * @return the ACVLabel
     */
    private ACVLabel getLblLwSpeed() {
        if (lblLwSpeed == null) {
            lblLwSpeed = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_VELOCITY_L));
        }
        return lblLwSpeed;
    }

    /**
     * Returns the longitudinal wave field.
     *
     * @return the CVNumberTextField
     */
    public CVNumberTextField<Double> getFtfLwSpeed() {
        if (ftfLwSpeed == null) {
            ftfLwSpeed = factory.createCentralDoubleField();
        }
        return ftfLwSpeed;
    }

    /**
     * @return the lblLwSpeedUnit
     */
    public JLabel getLblLwSpeedUnit() {
        if (lblLwSpeedUnit == null) {
            // Each speed field has its own SpeedUnitLabel instance, because one Swing component
            // cannot appear in two places.
            lblLwSpeedUnit = new SpeedUnitLabel();
        }
        return lblLwSpeedUnit;
    }

    /**
     * Returns The swSpeed Label
     *
     * @return the ACVLabel
     */
    private ACVLabel getLblSwSpeed() {
        if (lblSwSpeed == null) {
            lblSwSpeed = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Material.LBL_VELOCITY_T));
        }
        return lblSwSpeed;
    }

    /**
     * Returns the shear wave field.
     *
     * @return the CVNumberTextField
     */
    public CVNumberTextField<Double> getFtfSwSpeed() {
        if (ftfSwSpeed == null) {
            ftfSwSpeed = factory.createCentralDoubleField();
        }
        return ftfSwSpeed;
    }

    /**
     * @return the lblSwSpeedUnit
     */
    public JLabel getLblSwSpeedUnit() {
        if (lblSwSpeedUnit == null) {
            lblSwSpeedUnit = new SpeedUnitLabel();
        }
        return lblSwSpeedUnit;
    }

    /**
     * @return the uiChoixMateriau
     */
    public UiChoixMateriau getUiChoixMateriau() {
        if (uiChoixMateriau == null) {
            uiChoixMateriau = new UiChoixMateriau();
        }
        return uiChoixMateriau;
    }

    /**
     * @return the btnLoad
     */
    public JButton getBtnLoad() {
        if (btnLoad == null) {
            // Only the icon is set here. Click handling has to be attached by whoever gets the
            // button, and the same applies to save-as.
            btnLoad = createCentralIconButton(IconResources.CentralPanel.Button.LibraryFolder);
        }
        return btnLoad;
    }

    /**
     * @return the btnSaveAs
     */
    public JButton getBtnSaveAs() {
        if (btnSaveAs == null) {
            btnSaveAs = createCentralIconButton(IconResources.CentralPanel.Button.Save);
        }
        return btnSaveAs;
    }

    /**
     * The save popup belongs to the application frame's UiImpact and has several modes, so it is
     * switched to MATERIAL on every call before the same instance is fetched again and returned.
     */
    public SaveFileFolderPopup getMaterialSaveFileFolderPopup() {
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.MATERIAL);
        return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

}
