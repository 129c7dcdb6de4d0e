/*
 * Popup for entering a beam angle in degrees and a compensation in decibels, shared by the add and
 * edit actions. initComponents places only the angle and compensation label, field and unit, on a
 * single row. The point label and the detected field and labels are built by their getters but are
 * not placed by initComponents. setMode switches the title between the edit and add texts, and
 * setPointId stores an id and rewrites the point label from it.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class UiBeamBalancingEditBeamPopup extends ACVPopup {
    /**
     * Selects which title the popup shows; EDIT is the default and matches the title passed at
     * construction.
     */
    public enum EditMode {
        EDIT, ADD
    }

    private ACVLabel lblPoint;
    /**
     * Stays 0 until setPointId is called.
     */
    private int pointId = 0;
    private JLabel lblBeamAngle;
    private CVNumberTextField<Double> ftfBeamAngle;
    private ACVLabel lblBeamAngleUnit;
    private JLabel lblCompensation;
    private CVNumberTextField<Double> ftfCompensation;

    private JLabel lblCompensationUnit;
    private JLabel lblDetected;
    private CVNumberTextField<Double> ftfDetected;
    private JLabel lblDetectedUnit;
    /**
     * Kept as a field because setPointId reuses it as the first part of the composed point label.
     */
    private final ILocalizedString lsLblPoint = createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT);

    private EditMode mode = EditMode.EDIT;
    /**
     * Both titles are built once per class and shared by every instance.
     */
    private static ILocalizedString editString = createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_EDIT_BEAM);
    private static ILocalizedString addString = createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_ADD_BEAM);

    public UiBeamBalancingEditBeamPopup() {
        super(editString, 270);
        initComponents();
    }

    private void initComponents() {
        // Seven columns: column 0 has width 0, columns 1 to 3 hold the angle label, field and unit
        // (60, 70, 30), and columns 4 to 6 the compensation ones (120, 70, 30). Only row 0 of the
        // two rows is used.
        final int[] cols = new int[]{0, 60, 70, 30, 120, 70, 30};
        final int[] rows = new int[]{0, 0};
        getCentralPanel().setLayout(cols, rows);
        getCentralPanel().addComponent(getLblBeamAngle(), 1, 0, GridBagConstraints.EAST);
        getCentralPanel().addComponent(getFtfBeamAngle(), 2, 0, GridBagConstraints.CENTER);
        getCentralPanel().addComponent(getLblBeamAngleUnit(), 3, 0, GridBagConstraints.WEST);
        getCentralPanel().addComponent(getLblCompensation(), 4, 0, GridBagConstraints.EAST);
        getCentralPanel().addComponent(getFtfCompensation(), 5, 0, GridBagConstraints.CENTER);
        getCentralPanel().addComponent(getLblCompensationUnit(), 6, 0, GridBagConstraints.WEST);
    }

    // Point

    public ACVLabel getLblPoint() {
        if (lblPoint == null) {
            lblPoint = createLabelParameter(lsLblPoint);
        }
        return lblPoint;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int currentIdPoint) {
        this.pointId = currentIdPoint;
        // The id is stored first, then the label is rebuilt from three parts; for id 3 it reads
        // the point text, then " 3", then " :". Calling this also creates the point label if it
        // does not exist yet.
        final ILocalizedString[] components = new ILocalizedString[]{
                lsLblPoint,
                new LocalizedStringConstant(" " + currentIdPoint),
                new LocalizedStringConstant(" :")
        };
        getLblPoint().setLocalizedString(new LocalizedStringConcat(components));
    }

    // Beam angle

    public JLabel getLblBeamAngle() {
        if (lblBeamAngle == null) {
            lblBeamAngle = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_BEAM_ANGLE));
        }
        return lblBeamAngle;
    }

    public CVNumberTextField<Double> getFtfBeamAngle() {
        if (ftfBeamAngle == null) {
            ftfBeamAngle = createDoubleField(56, 40);
        }
        return ftfBeamAngle;
    }

    public JLabel getLblBeamAngleUnit() {
        if (lblBeamAngleUnit == null) {
            lblBeamAngleUnit = createDegreeLabelUnit();
        }
        return lblBeamAngleUnit;
    }

    // Compensation

    public JLabel getLblCompensation() {
        if (lblCompensation == null) {
            lblCompensation = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_COMPENSATION));
        }
        return lblCompensation;
    }

    public CVNumberTextField<Double> getFtfCompensation() {
        if (ftfCompensation == null) {
            ftfCompensation = createDoubleField(56, 40);
        }
        return ftfCompensation;
    }

    public JLabel getLblCompensationUnit() {
        if (lblCompensationUnit == null) {
            // Unit labels are bound to EnumUnit values: decibels for compensation here, and
            // percent for the detected value.
            lblCompensationUnit = new UnitLabel(EnumUnit.DECIBEL);
        }
        return lblCompensationUnit;
    }

    // Detected

    public JLabel getLblDetected() {
        if (lblDetected == null) {
            lblDetected = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_DETECTED));
        }
        return lblDetected;
    }

    public CVNumberTextField<Double> getFtfDetected() {
        if (ftfDetected == null) {
            ftfDetected = createDoubleField(56, 40);
        }
        return ftfDetected;
    }

    public JLabel getLblDetectedUnit() {
        if (lblDetectedUnit == null) {
            lblDetectedUnit = new UnitLabel(EnumUnit.PERCENT);
        }
        return lblDetectedUnit;
    }

    public void setMode(EditMode mode) {
        // The mode is stored before the title is switched; a null mode makes the switch throw
        // NullPointerException.
        this.mode = mode;
        switch (mode) {
            case EDIT:
                setPopupTitle(editString);
                break;
            case ADD:
                setPopupTitle(addString);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public EditMode getMode() {
        return mode;
    }
}
