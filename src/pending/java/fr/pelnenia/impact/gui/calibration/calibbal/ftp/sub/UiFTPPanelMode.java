/*
 * Builds the FTP mode panel on an ImpactMatrixPanel with three rows. The first row holds the wave
 * type radio buttons (L, T and convert mode) and the inspection face button, the second holds the
 * image mode panel, and a horizontal separator sits below them. The three radio buttons are
 * registered in one ImpactButtonGroup under their EnumWaveTypeMode keys, so callers reach the wave
 * type through getBgWaveType. Callers reach the FTP mode through getIgMode, which delegates to the
 * image mode panel. Every child is created lazily by its getter, and the layout is built only when
 * initIHM runs initComponents.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP.EnumWaveTypeMode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class UiFTPPanelMode extends APanel {

    /**
     * Resolved once when the class loads and used by the inspection face button, while the other
     * getters fetch the bundle each time they create a component.
     */
    private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private JLabel lblMode;
    private JLabel lblTypeOnde;
    private ImpactButtonGroup bgWaveType;
    private JRadioButton rbWaveL;
    private JRadioButton rbWaveT;
    private JRadioButton rbConvertMode;

    private UiFTPPanelImageMode uiFTPPanelImageMode;
    private JShapedButton btnChooseInspectionFace;

    private void initComponents() {
        setOpaque(false);

        // Nine column widths and three row heights; row 1 is 100 pixels high for the image mode
        // panel, and the separator in row 2 spans all nine columns.
        int[] cols = {140, 25, 60, 60, 50, 80, 60, 30, 7};
        int[] rows = {0, 100, 0};
        ImpactMatrixPanel panel = new ImpactMatrixPanel(cols, rows);

        panel.addComponent(getLblTypeOnde(), 0, 0, GridBagConstraints.EAST);
        // Each radio button is registered in the shared group under its EnumWaveTypeMode value.
        getBgWaveType().addButtonForKey(EnumWaveTypeMode.L, getRbWaveL());
        getBgWaveType().addButtonForKey(EnumWaveTypeMode.T, getRbWaveT());
        getBgWaveType().addButtonForKey(EnumWaveTypeMode.Convert, getRbConvertMode());


        panel.addComponent(getRbWaveL(), 2, 0);
        panel.addComponent(getRbWaveT(), 3, 0);
        panel.addComponent(getRbConvertMode(), 4, 0, 2, 1, GridBagConstraints.WEST);
        panel.addComponent(getBtnChooseInspectionFace(), 5, 0);

        panel.addComponent(getLblMode(), 0, 1, GridBagConstraints.EAST);
        // The image mode panel spans five columns starting at column 2 and fills its area in both
        // directions.
        panel.addComponent(getUiFTPPanelImageMode(), 2, 1, 5, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        panel.addHSeparator(0, 2, 9);

        // initComponents creates a new matrix panel on every call, so initIHM should run once per
        // panel; a second call would add another panel and move the shared children into it.
        add(panel);
    }

    private JLabel getLblMode() {
        if (lblMode == null) {
            lblMode = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_MODE));
            // Trailing alignment together with the EAST anchor keeps the label text against the
            // controls to its right.
            lblMode.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblMode;
    }

    private JLabel getLblTypeOnde() {
        if (lblTypeOnde == null) {
            lblTypeOnde = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_TYPE));
            lblTypeOnde.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblTypeOnde;
    }

    /**
     * Public and lazy, so outside code gets the same group that initComponents fills.
     */
    public ImpactButtonGroup getBgWaveType() {
        if (bgWaveType == null) {
            bgWaveType = UiFactory.createImpactButtonGroup();
        }
        return bgWaveType;
    }

    private JRadioButton getRbWaveL() {
        if (rbWaveL == null) {
            rbWaveL = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_L));
        }
        return rbWaveL;
    }

    public JRadioButton getRbWaveT() {
        if (rbWaveT == null) {
            rbWaveT = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_T));
        }
        return rbWaveT;
    }

    public JRadioButton getRbConvertMode() {
        if (rbConvertMode == null) {
            rbConvertMode = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_WAVE_CONVERT_MODE));
        }
        return rbConvertMode;
    }

    public UiFTPPanelImageMode getUiFTPPanelImageMode() {
        if (uiFTPPanelImageMode == null) {
            uiFTPPanelImageMode = new UiFTPPanelImageMode();
        }
        return uiFTPPanelImageMode;
    }

    /**
     * Delegates to the image mode panel, creating that panel first if it does not exist yet.
     */
    public ImpactImageGroup<EnumFTPMode> getIgMode() {
        return getUiFTPPanelImageMode().getIgMode();
    }

    @Override
    public void initIHM() {
        initComponents();

    }

    public JShapedButton getBtnChooseInspectionFace() {
        if (btnChooseInspectionFace == null) {
            btnChooseInspectionFace = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE));
            // Trailing alignment places the button's text at its right-hand edge.
            btnChooseInspectionFace.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return btnChooseInspectionFace;
    }
}
