/*
 * Builds the angled-wedge form that the geometry panel shows as its INCLINE card. It holds
 * incidence and refraction angles in degrees and an L/T wave-type radio pair, then height, length
 * and width with distance units, split by horizontal lines. The constructor lays everything out in
 * initComponents, which calls the getters; each field is created once and cached, so outside code
 * reads and writes the same instances through those getters. The height field is display-only.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.SabotIncline;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UiSabotIncline extends CVPanel {
	private CVNumberTextField<Double> ftfAngle;
	private CVNumberTextField<Double> ftfHeight;
	private CVNumberTextField<Double> ftfLength;
	private CVNumberTextField<Double> ftfWidth;
	private JLabel lblUnitHeight;
	private JLabel lblUnitLength;
	private JLabel lblUnitWidth;
	private ACVLabel lblConfigurationRepere;
	private CVNumberTextField<Double> ftfRefraction;
    private JRadioButton rdbtnL;
    private JRadioButton rdBtnT;
    private ICVButtonGroup<EnumTypeOnde> typeOndeButtonGroup;
    public UiSabotIncline() {
		super();
		initComponents();
	}


    /**
     * Both radio buttons register in this one group, mapped to ONDE_L and ONDE_T, so the group's
     * selection gives the wave type.
     */
    public ICVButtonGroup<EnumTypeOnde> getTypeOndeButtonGroup() {
        if (typeOndeButtonGroup == null) {
            typeOndeButtonGroup = createRadioButtonGroup();
        }
        return typeOndeButtonGroup;
    }

	/**
	 * The incidence angle field is kept in ftfAngle.
	 */
	public CVNumberTextField<Double> getFtfIncidence() {
		if (ftfAngle == null) {
			ftfAngle = createDoubleField();
		}
		return ftfAngle;
	}

	public CVNumberTextField<Double> getFtfHeight() {
		if (ftfHeight == null) {
			ftfHeight = createDoubleField();
			// Height is neither editable nor enabled, so the user cannot type into it and its
			// value can only be set by code.
			ftfHeight.setEditable(false);
			ftfHeight.setEnabled(false);
		}
		return ftfHeight;
	}

	private void initComponents() {
		int widthButton = getCentralPanelButtonWidth();
        int widthPadding = getPaddingWidth();
        // labels,fields,buttons
        int colmuns = 0;
        // Same six-column grid as the geometry panel, except the value column is ftfW plus
        // padding; the last column has width 0, since colmuns++ yields 0, and weight 1.0.
        int[] columnWidth = new int[] {
                leftLblW, ftfW+widthPadding, unitLblW + widthPadding, widthButton+widthPadding,widthButton+widthPadding, colmuns++
        };
        int[] rowHeights = toArrays(11, 0);
        double[] columnWeights = new double[] {
                0.0, 0.0, 0.0, 0.0, 0.0, 1.0
        };
        double[] rowWeight = toArrays(11, 0.0);

        setLayout(columnWidth, rowHeights, columnWeights, rowWeight);
        setBackground(getCentralBackground());
        setDefaultInsets(getCentralInsets());

		// Rows in order: incidence, refraction, wave type, separator, height, length, width,
		// separator, so eight of the eleven rows are used.
		int lignes = 0;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_ANGLE)), 0, lignes);
		addComponent(getFtfIncidence(), 1, lignes);
		addComponent(createDegreeLabelUnit(), 2, lignes);
		lignes++;

		addComponent(
				createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_REFRACTION)),
				0, lignes);
		addComponent(getFtfRefraction(), 1, lignes);
		addComponent(createDegreeLabelUnit(), 2, lignes);
		lignes++;
		
  
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_WAVE_TYPE)), 0, lignes);
		JPanel waveTypePnl=createNonOpaquePanel();
		waveTypePnl.setLayout(new FlowLayout(widthPadding));
		waveTypePnl.add(getRdBtnL());
		waveTypePnl.add(getRdBtnT());
		// The wave-type panel spans four columns and is anchored west, so the radios start at the
		// left of the field column.
		addComponent(waveTypePnl, 1, lignes,4,1 ,GridBagConstraints.WEST);
		
		lignes++;
		addHSeparator(0, lignes, columnWidth.length);// horizontal line
		lignes++;

		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_HEIGHT)), 0,
				lignes);
		// The grey (A) marker shares column 0 of the height row with its label, anchored east so
		// it sits at the right edge of that column.
		addComponent(getLblConfigurationRepere(), 0, lignes,1,1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		addComponent(getFtfHeight(), 1, lignes);
		addComponent(getLblUnitHeight(), 2, lignes);
		lignes++;
		
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_LENGTH)), 0,
				lignes);
		addComponent(getFtfLength(), 1, lignes);
		addComponent(getLblUnitLength(), 2, lignes);
		lignes++;

		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_WIDTH)), 0,
				lignes);
		addComponent(getFtfWidth(), 1, lignes);
		addComponent(getLblUnitWidth(), 2, lignes);
		lignes++;
		addHSeparator(0, lignes, columnWidth.length);// horizontal line

	}

	public JLabel getLblUnitHeight() {
		if (lblUnitHeight == null) {
			lblUnitHeight = new DistanceUnitLabel();
		}
		return lblUnitHeight;
	}

	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new DistanceUnitLabel();
		}
		return lblUnitLength;
	}

	public JLabel getLblUnitWidth() {
		if (lblUnitWidth == null) {
			lblUnitWidth = new DistanceUnitLabel();
		}
		return lblUnitWidth;
	}

	public CVNumberTextField<Double> getFtfRefraction() {
		if (ftfRefraction == null) {
			ftfRefraction = createDoubleField();
			// Refraction input is checked with the number validator the facade returns for the
			// SabotIncline "angle" property as a Double; the incidence, length and width fields
			// install no validator here.
			ftfRefraction.installPropertyValidator(getFacade().getNumberValidator(SabotIncline.class, "angle", Double.class));
		}
		return ftfRefraction;
	}

	
	public ACVLabel getLblConfigurationRepere() {
		if (lblConfigurationRepere == null) {
			lblConfigurationRepere = createLabelParameter(new _C("(A)"));
			// Gray100 from the shared color dictionary sets the marker apart from the normal label
			// text.
			lblConfigurationRepere.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
		}
		return lblConfigurationRepere;
	}

	public CVNumberTextField<Double> getFtfWidth() {
		if (ftfWidth == null) {
			ftfWidth = createDoubleField();
		}
		return ftfWidth;
	}

	public CVNumberTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = createDoubleField();
		}
		return ftfLength;
	}
	
    public JRadioButton getRdBtnL() {
        if (rdbtnL == null) {
        	// Creating either radio button also fetches the group, so whichever of the two getters
        	// runs first creates the shared group.
        	rdbtnL = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW), getTypeOndeButtonGroup(), EnumTypeOnde.ONDE_L);
        }
        return rdbtnL;
    }

    public JRadioButton getRdBtnT() {
        if (rdBtnT == null) {
        	rdBtnT = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW), getTypeOndeButtonGroup(), EnumTypeOnde.ONDE_T);
        }
        return rdBtnT;
    }
}
