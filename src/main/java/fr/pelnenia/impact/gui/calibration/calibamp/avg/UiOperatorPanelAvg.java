/*
 * Builds the operator control panel of the AVG calibration screen: fillCenterPanel places bold
 * section titles, angle, depth and diameter rows with their value fields and unit labels, and two
 * red warning labels into one CVMatrixPanel. Each component is made lazily by its getter and
 * cached, so fillCenterPanel and outside callers share the same instances. Several getters build
 * components that fillCenterPanel never places, such as the shot count, radius and thickness
 * fields, their unit labels and the two reflector radio buttons. Of the fields placed, only
 * diameter stays editable; angle and depth are read-only.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.avg;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumAVGMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class UiOperatorPanelAvg extends CVPanel
{
    
    /**
     * 
     * les différents avertissements affichés
     */
    public enum EMsgWarningAvg
    {
        /**
         * Keys for the warning labels: FOCAL_DEPTH and REFLECTOR are registered on warningMsg, PRF
         * on warningMsg2.
         */
        FOCAL_DEPTH, REFLECTOR, PRF;
    }
    
    /**
     * Label °
     */
    private JLabel                                       lblDegreeUnit;

    /**
     * Label angle
     */
    private JLabel                                       lblAngle;
    
    /**
     * Champ de saisie du nombre de tirs
     */
    private CVNumberTextField<Integer>                   ftfShotNumber;
    
    /**
     * Champ de saisie angle
     */
    private CVNumberTextField<Double>                    ftfAngle;
    
    /**
     * Groupe de configuration du réflecteur
     */
    private ICVButtonGroup<EnumAVGMode> bgReflectorConfig;
    
    /**
     * Radio bouton de sélection de réflecteur
     */
    private JRadioButton                                 rdbSideDrilledHole;
    
    /**
     * Radio bouton de sélection de réflecteur
     */
    private JRadioButton                                 rdbRadiusPlane;
    
    /**
     * Champ de saisie de la profondeur
     */
    private CVNumberTextField<Double>                    ftfDepth;
    
    /**
     * Champ de saisie du diamètre
     */
    private CVNumberTextField<Double>                    ftfDiameter;
    
    /**
     * Champ de saisie du rayon
     */
    private CVNumberTextField<Double>                    ftfRadius;
    
    /**
     * Champ de saisie d'épaisseur
     */
    private CVNumberTextField<Double>                    ftfThickness;
    
    /**
     * Label de l'unité de distance
     */
    private JLabel                                       lblDepthUnit;
    
    /**
     * Label de l'unité de distance
     */
    private JLabel                                       lblDiameterUnit;
    
    /**
     * Label de l'unité de distance
     */
    private JLabel                                       lblRadiusUnit;
    
    /**
     * Label de l'unité de distance
     */
    private JLabel                                       lblThicknessUnit;
    
    /**
     * Label Compute
     */
    private JLabel                                       lblComputeERFFinished;
    
    /**
     * Avertissements profondeur focale et réflecteur
     */
    private LabelMultiValue<EMsgWarningAvg> warningMsg;
    
    /**
     * Avertissement PRF
     */
    private LabelMultiValue<EMsgWarningAvg> warningMsg2;
    
    /**
     * Constructeur de {@code UiOperatorPanelAvg}.
     */
    public UiOperatorPanelAvg()
    {
        // After construction every placed component exists; the unplaced ones stay null until
        // their getters run.
        initComponents();
    }
    
    /**
     * Méthode pour créer des composants de l'assistant au centre du panneau
     */
    private void fillCenterPanel()
    {
        // GridBagLayout
        int[] cols = { 5, 50, 70, 70, 50, 5 };
        // Column widths of 5, 50, 70, 70, 50 and 5 pixels: the two outer columns are margins,
        // column 2 holds right-aligned labels, column 3 value fields and column 4 units, while
        // titles and warnings start in column 1 and span rightwards. Seven rows, 0 to 6, are
        // declared; the compute-finished label goes to row 9, below all of them.
        int[] rows = { 0, 0, 0, 0, 0, 0, 0 };
        
        CVMatrixPanel panel = new CVMatrixPanel(cols, rows);
        // The matrix is the only child this panel adds to itself.
        this.add(panel);
        
        // warning
        panel.addComponent(getWarningMsg(), 1, 0, 5, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
        
        // AngleConfiguration Label titre
        JLabel lblAngleConfig = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_ANGLE_CONFIGURATION));
        // The angle title spans columns 1 to 3, the reflector title below spans 1 to 4 and both
        // warnings span 1 to 5, so all of them start at the left margin.
        panel.addComponent(lblAngleConfig, 1, 1, 3, 1, GridBagConstraints.WEST);
        
        // Angle
        panel.addComponent(getLblAngle(), 2, 2, GridBagConstraints.EAST);
        // Angle uses columns 2, 3 and 4 for label, field and unit; depth in row 4 and diameter in
        // row 5 repeat this pattern.
        panel.addComponent(getFtfAngle(), 3, 2);
        panel.addComponent(getLblDegreeUnit(), 4, 2);
        
        // Reflector configuration
        JLabel lblTitle = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_REFLECTOR_CONFIGURATION));
        panel.addComponent(lblTitle, 1, 3, 4, 1, GridBagConstraints.WEST);
        
        // Depth
        JLabel lblDepth = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_DEPTH));
        panel.addComponent(lblDepth, 2, 4, GridBagConstraints.EAST);
        panel.addComponent(getFtfDepth(), 3, 4);
        panel.addComponent(getLblDepthUnit(), 4, 4);
        
        // Diameter
        JLabel lblDiameter = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_DIAMETER));
        panel.addComponent(lblDiameter, 2, 5, GridBagConstraints.EAST);
        panel.addComponent(getFtfDiameter(), 3, 5);
        panel.addComponent(getLblDiameterUnit(), 4, 5);
        
        
        // warning 2
        panel.addComponent(getWarningMsg2(), 1, 6, 5, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
        
        // Label compute finished
        panel.addComponent(getLblComputeERFFinished(), 1, 9, 5, 1, GridBagConstraints.WEST);
        
    }
    
    /**
     * @return avertissements
     */
    public LabelMultiValue<EMsgWarningAvg> getWarningMsg()
    {
        if (warningMsg == null)
        {
            // Two texts share one label, keyed by FOCAL_DEPTH and REFLECTOR; unlike warningMsg2,
            // no value is selected here, so which text shows is left to setValue.
            warningMsg = createLabelMulti(EMsgWarningAvg.class);
            warningMsg.addValue(EMsgWarningAvg.FOCAL_DEPTH, createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_WARNING_FOCAL_DEPTH));
            warningMsg.addValue(EMsgWarningAvg.REFLECTOR, createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_WARNING_REFLECTOR));
            // Unlike warningMsg2, this label is made non-opaque before its light red background
            // and red text are set.
            warningMsg.setOpaque(false);
            warningMsg.setBackground(new Color(255, 240, 240));
            warningMsg.setForeground(Color.RED);
        }
        return warningMsg;
    }
    
    /**
     * @return avertissements
     */
    public LabelMultiValue<EMsgWarningAvg> getWarningMsg2()
    {
        if (warningMsg2 == null)
        {
            warningMsg2 = createLabelMulti(EMsgWarningAvg.class);
            warningMsg2.addValue(EMsgWarningAvg.PRF, createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_WARNING_PRF));
            // PRF is both registered and selected at creation, so this label carries its PRF text
            // from its first use.
            warningMsg2.setValue(EMsgWarningAvg.PRF);
            warningMsg2.setBackground(new Color(255, 240, 240));
            warningMsg2.setForeground(Color.RED);
        }
        return warningMsg2;
    }
    
    /**
     * @return champ de saisie du nombre de tirs
     */
    public CVNumberTextField<Integer> getFtfShotNumber()
    {
        if (ftfShotNumber == null)
        {
            ftfShotNumber = createIntegerField();
            // Created read-only; fillCenterPanel does not place it, so it appears only where a
            // caller adds it.
            ftfShotNumber.setEditable(false);
        }
        return ftfShotNumber;
    }
    /**
     * @return label "Angle"
     */
    public JLabel getLblAngle()
    {
        if (lblAngle == null)
        {
            lblAngle = createLabelParameter(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_ANGLE));
        }
        return lblAngle;
    }
    
    /**
     * @return champ de saisie angle
     */
    public CVNumberTextField<Double> getFtfAngle()
    {
        if (ftfAngle == null)
        {
            ftfAngle = createDoubleField();
            // Read-only like depth, so the angle in row 2 can be changed only from code, not by
            // typing.
            ftfAngle.setEditable(false);
        }
        return ftfAngle;
    }
    
    /**
     * @return label ° de l'angle
     */
    public JLabel getLblDegreeUnit()
    {
        if (lblDegreeUnit == null)
        {
            // A degree UnitLabel, whereas the depth, diameter, radius and thickness units use
            // DistanceUnitLabel.
            lblDegreeUnit = new UnitLabel(EnumUnit.DEGREE);
        }
        return lblDegreeUnit;
    }
    
    /**
     * @return groupe radioButton du radioButton du reflecteur
     */
    public ICVButtonGroup<EnumAVGMode> getBgReflectorConfig()
    {
        if (bgReflectorConfig == null)
        {
            // The single group that both reflector radio buttons join, each tagged with its
            // EnumAVGMode value, SDH or PLANE_RADIUS.
            bgReflectorConfig = createRadioButtonGroup();
        }
        return bgReflectorConfig;
    }
    
    /**
     * @return radioButton "Perçage latérale" du reflecteur
     */
    private JRadioButton getRdbSideDrilledHole()
    {
        if (rdbSideDrilledHole == null)
        {
            rdbSideDrilledHole = createRadioButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.RDB_SIDE_DRILLED_HOLE), getBgReflectorConfig(), EnumAVGMode.SDH);
            // Both reflector radio buttons start disabled, so the mode cannot be picked by
            // clicking them.
            rdbSideDrilledHole.setEnabled(false);
        }
        return rdbSideDrilledHole;
    }
    
    /**
     * @return radioButton "Plan / rayon" du reflecteur
     */
    private JRadioButton getRdbRadiusPlane()
    {
        if (rdbRadiusPlane == null)
        {
            rdbRadiusPlane = createRadioButton(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.RDB_RADIUS_PLANE), getBgReflectorConfig(), EnumAVGMode.PLANE_RADIUS);
            rdbRadiusPlane.setEnabled(false);
        }
        return rdbRadiusPlane;
    }
    
    /**
     * @return champ de saisie de la profondeur
     */
    public CVNumberTextField<Double> getFtfDepth()
    {
        if (ftfDepth == null)
        {
            ftfDepth = createDoubleField();
            // Depth is read-only while diameter below stays editable, making diameter the only
            // value the operator can type in the placed rows.
            ftfDepth.setEditable(false);
        }
        return ftfDepth;
    }
    
    /**
     * @return champ de saisie du diamètre
     */
    public CVNumberTextField<Double> getFtfDiameter()
    {
        if (ftfDiameter == null)
        {
            ftfDiameter = createDoubleField();
        }
        return ftfDiameter;
    }
    
    /**
     * @return champ de saisie du rayon
     */
    public CVNumberTextField<Double> getFtfRadius()
    {
        if (ftfRadius == null)
        {
            ftfRadius = createDoubleField();
            // Radius and thickness are disabled outright with setEnabled(false), unlike angle and
            // depth, which stay enabled but non-editable.
            ftfRadius.setEnabled(false);
        }
        return ftfRadius;
    }
    
    /**
     * @return champ de saisie d'épaisseur
     */
    public CVNumberTextField<Double> getFtfThickness()
    {
        if (ftfThickness == null)
        {
            ftfThickness = createDoubleField();
            ftfThickness.setEnabled(false);
        }
        return ftfThickness;
    }
    
    /**
     * @return label de l'unité de la profondeur
     */
    public JLabel getLblDepthUnit()
    {
        if (lblDepthUnit == null)
        {
            // Each unit getter makes its own DistanceUnitLabel, so the four distance units are
            // separate components.
            lblDepthUnit = new DistanceUnitLabel();
        }
        return lblDepthUnit;
    }
    
    /**
     * @return label de l'unité du diamètre
     */
    public JLabel getLblDiameterUnit()
    {
        if (lblDiameterUnit == null)
        {
            lblDiameterUnit = new DistanceUnitLabel();
        }
        return lblDiameterUnit;
    }
    
    /**
     * @return label de l'unité du rayon
     */
    public JLabel getLblRadiusUnit()
    {
        if (lblRadiusUnit == null)
        {
            lblRadiusUnit = new DistanceUnitLabel();
        }
        return lblRadiusUnit;
    }
    
    /**
     * @return label de l'unité de l'épaisseur
     */
    public JLabel getLblThicknessUnit()
    {
        if (lblThicknessUnit == null)
        {
            lblThicknessUnit = new DistanceUnitLabel();
        }
        return lblThicknessUnit;
    }
    
    /**
     * @return Label ComputeERF
     */
    public JLabel getLblComputeERFFinished()
    {
        if (lblComputeERFFinished == null)
        {
            // Shown at row 9 of the matrix, below the second warning, spanning five columns from
            // the left margin.
            lblComputeERFFinished = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_COMPUTE_ERF_FINISHED));
        }
        return lblComputeERFFinished;
    }
    
    /**
     * Initialise les composants
     */
    private void initComponents()
    {
        // The panel is transparent, so whatever lies behind it shows around the matrix.
        setOpaque(false);
        fillCenterPanel();
    }
    
}
