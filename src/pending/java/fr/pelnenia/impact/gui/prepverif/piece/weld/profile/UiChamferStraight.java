/*
 * Builds the input panel for a straight chamfer. initIHM runs initComponents, which places two
 * groups of label, numeric field and unit label side by side in one GridBagLayout row, taking each
 * component from a getter that creates it on first use. Public getters return the same instances
 * the layout holds, so an owner reads and writes the LBL_GAP and heel-width values through them.
 * The heel-width field is created disabled.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.profile;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiChamferStraight  extends APanelEx {

	private NumberImpactTextField<Double> ftfEcartement;
	private JLabel lblUnitEcartement;
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblUnitHeelWidth;

	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The column grid matches UiChamferKVU: a 10-pixel margin, the left group in columns 1–3,
		// a 10-pixel gap, and the right group in columns 5–7. Column 8 takes all extra width.
		gridBagLayout.columnWidths = new int[]{10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
		// Row 0 is a 10-pixel top margin and row 1 is the only content row. Row 2 has weight 1.0,
		// so spare height falls below the fields.
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Straight.LBL_GAP));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbcEcartementLabel = new GridBagConstraints();
		gbcEcartementLabel.insets = new Insets(0, 0, 5, 5);
		gbcEcartementLabel.anchor = GridBagConstraints.EAST;
		gbcEcartementLabel.gridx = 1;
		gbcEcartementLabel.gridy = 1;
		add(lblEcartement, gbcEcartementLabel);
		GridBagConstraints gbcEcartement = new GridBagConstraints();
		gbcEcartement.insets = new Insets(0, 0, 5, 5);
		gbcEcartement.fill = GridBagConstraints.BOTH;
		gbcEcartement.gridx = 2;
		gbcEcartement.gridy = 1;
		add(getFtfEcartement(), gbcEcartement);
		// Reusing the variable does not disturb the gap label, because GridBagLayout copied its
		// constraints when it was added.
		gbcEcartementLabel = new GridBagConstraints();
		gbcEcartementLabel.anchor = GridBagConstraints.WEST;
		gbcEcartementLabel.insets = new Insets(0, 0, 5, 5);
		gbcEcartementLabel.gridx = 3;
		gbcEcartementLabel.gridy = 1;
		add(getLblUnitEcartement(), gbcEcartementLabel);

		// This local variable shares the field's name but holds the very instance the getter
		// stored in the field.
		JLabel lblHeelWidth = getLblHeelWidth();
		GridBagConstraints gbcHeelWidthLabel = new GridBagConstraints();
		gbcHeelWidthLabel.anchor = GridBagConstraints.EAST;
		gbcHeelWidthLabel.insets = new Insets(0, 0, 5, 5);
		gbcHeelWidthLabel.gridx = 5;
		gbcHeelWidthLabel.gridy = 1;
		add(lblHeelWidth, gbcHeelWidthLabel);

		GridBagConstraints gbcFieldHeelWidth = new GridBagConstraints();
		gbcFieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbcFieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbcFieldHeelWidth.gridx = 6;
		gbcFieldHeelWidth.gridy = 1;
		add(getFieldHeelWidth(), gbcFieldHeelWidth);
		
		GridBagConstraints gbcHeelWidthUnit = new GridBagConstraints();
		gbcHeelWidthUnit.anchor = GridBagConstraints.WEST;
		gbcHeelWidthUnit.insets = new Insets(0, 0, 5, 5);
		gbcHeelWidthUnit.gridx = 7;
		gbcHeelWidthUnit.gridy = 1;
		add(getLblUnitHeelWidth(), gbcHeelWidthUnit);
	}

	/**
	 * Every getter here creates its component on the first call and returns the same instance
	 * afterwards, which keeps the placed component and the one an owner reads identical.
	 */
	public NumberImpactTextField<Double> getFtfEcartement() {
		if(ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	public JLabel getLblUnitEcartement() {
		if(lblUnitEcartement == null) {
			lblUnitEcartement = new ImpactDistanceUnitLabel();
			lblUnitEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitEcartement;
	}
	

	public JLabel getLblHeelWidth() {
		if(lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			// TRAILING resolves to right or left according to the component orientation.
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if(fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			// Disabled at creation, so its value can only come from code through
			// getFieldHeelWidth.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	public JLabel getLblUnitHeelWidth() {
		if(lblUnitHeelWidth == null) {
			lblUnitHeelWidth = new ImpactDistanceUnitLabel();
			lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeelWidth;
	}

}
