/*
 * Builds a Swing panel for entering the parameters of a J-shaped weld chamfer: spacing, heel,
 * angle, radius and heel width as double fields, each with a localized caption on its left and a
 * unit label on its right, plus an orientation combo box. initIHM hands off to initComponents,
 * which places each widget in a fixed GridBagLayout grid. The widgets come from lazy getters that
 * create each one on the first call and return the same instance afterwards. Most getters are
 * public, so owning code reads and fills values through them, and it gets the same components
 * whether it calls them before or after layout.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.profile;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Configuration widget of the "J" weld chamfer
 *
 */
public class UiChamferJ extends APanelEx {

	/**
	 * Resolved once when the panel is constructed and used only by the combo box renderer; the
	 * captions built in initComponents fetch the default bundle again each time.
	 */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private NumberImpactTextField<Double> ftfRayon;
	private NumberImpactTextField<Double> ftfAngle;
	private NumberImpactTextField<Double> ftfTalon;
	private NumberImpactTextField<Double> ftfEcartement;
	private JLabel lblEcartementUnit;
	/**
	 * These unit-label constraints are kept in fields instead of locals; GridBagLayout copies
	 * constraints when a component is added, so later changes to these objects do not move a label
	 * unless it is added again.
	 */
	private GridBagConstraints gbc_lblEcartementUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblRayon1Unit;
	private JLabel lblTalonUnit;
	private GridBagConstraints gbc_lblAngle1Unit;
	private GridBagConstraints gbc_lblRayon1Unit;
	private JLabel lblOrientation;
	private JComboBox<EnumOrientationChamfer> cbbOrientation;
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;

	/**
	 * All construction is delegated to initComponents.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		// Transparent, so the parent's background shows between the cells.
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10 px left margin, columns 1 to 3 hold the caption, field and unit of the
		// left group, column 4 is a 10 px gap, and columns 5 to 7 hold the right group. Column 8
		// gets weight 1.0 so it takes any extra width and keeps both groups packed to the left.
		// The trailing 0 and Double.MIN_VALUE entries are padding.
		gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
		// Row 0 is a 10 px top margin, row 1 is the orientation row with a 45 px minimum, and rows
		// 2 to 4 are the parameter rows. Row 5 gets weight 1.0 so it takes the remaining height
		// and keeps the form at the top.
		gridBagLayout.rowHeights = new int[] { 10, 45, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// The orientation label and combo are created hidden by their getters. GridBagLayout skips
		// invisible components, but row 1 keeps its 45 px minimum, so hiding them leaves a blank
		// band rather than collapsing the row.
		GridBagConstraints gbc_lblOrientation = new GridBagConstraints();
		gbc_lblOrientation.anchor = GridBagConstraints.EAST;
		// Every cell uses these insets, 5 px below and 5 px to the right, which spaces the rows
		// and columns; no cell has top or left insets, so the outer margins come only from column
		// 0 and row 0.
		gbc_lblOrientation.insets = new Insets(0, 0, 5, 5);
		gbc_lblOrientation.gridx = 1;
		gbc_lblOrientation.gridy = 1;
		add(getLblOrientation(), gbc_lblOrientation);

		GridBagConstraints gbc_cbbOrientation = new GridBagConstraints();
		// Spans columns 2 and 3, so the combo is as wide as a field plus its unit label.
		gbc_cbbOrientation.gridwidth = 2;
		gbc_cbbOrientation.insets = new Insets(0, 0, 5, 5);
		gbc_cbbOrientation.fill = GridBagConstraints.BOTH;
		gbc_cbbOrientation.gridx = 2;
		gbc_cbbOrientation.gridy = 1;
		add(getCbbOrientation(), gbc_cbbOrientation);

		// Captions are right-aligned and anchored EAST, so their text ends against the field in
		// the next column.
		JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
		gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartement.anchor = GridBagConstraints.EAST;
		gbc_lblEcartement.gridx = 1;
		gbc_lblEcartement.gridy = 2;
		add(lblEcartement, gbc_lblEcartement);

		GridBagConstraints gbc_ftfEcartement = new GridBagConstraints();
		gbc_ftfEcartement.insets = new Insets(0, 0, 5, 5);
		// Fills both directions, unlike the other fields, which fill only horizontally, so this
		// field also stretches to the row height.
		gbc_ftfEcartement.fill = GridBagConstraints.BOTH;
		gbc_ftfEcartement.gridx = 2;
		gbc_ftfEcartement.gridy = 2;
		add(getFtfEcartement(), gbc_ftfEcartement);

		// Unit labels sit in the column right of their field and are anchored WEST so they hug it.
		gbc_lblEcartementUnit = new GridBagConstraints();
		gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
		gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartementUnit.gridx = 3;
		gbc_lblEcartementUnit.gridy = 2;
		add(getLblUnitEcartement(), gbc_lblEcartementUnit);

		JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblTalon = new GridBagConstraints();
		gbc_lblTalon.anchor = GridBagConstraints.EAST;
		gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
		// Heel goes in the right-hand group (columns 5 to 7) on the same row as spacing; radius is
		// placed the same way beside angle on row 3.
		gbc_lblTalon.gridx = 5;
		gbc_lblTalon.gridy = 2;
		add(lblTalon, gbc_lblTalon);

		GridBagConstraints gbc_ftfTalon = new GridBagConstraints();
		gbc_ftfTalon.insets = new Insets(0, 0, 5, 5);
		gbc_ftfTalon.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfTalon.gridx = 6;
		gbc_ftfTalon.gridy = 2;
		add(getFtfTalon(), gbc_ftfTalon);

		GridBagConstraints gbc_lblTalonUnit = new GridBagConstraints();
		gbc_lblTalonUnit.anchor = GridBagConstraints.WEST;
		gbc_lblTalonUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblTalonUnit.gridx = 7;
		gbc_lblTalonUnit.gridy = 2;
		add(getLblUnitTalon(), gbc_lblTalonUnit);

		JLabel lblAlpha = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_ALPHA));
		lblAlpha.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAlpha = new GridBagConstraints();
		gbc_lblAlpha.anchor = GridBagConstraints.EAST;
		gbc_lblAlpha.insets = new Insets(0, 0, 5, 5);
		gbc_lblAlpha.gridx = 1;
		gbc_lblAlpha.gridy = 3;
		add(lblAlpha, gbc_lblAlpha);

		GridBagConstraints gbc_ftfAngle = new GridBagConstraints();
		gbc_ftfAngle.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle.gridx = 2;
		gbc_ftfAngle.gridy = 3;
		add(getFtfAngle(), gbc_ftfAngle);

		gbc_lblAngle1Unit = new GridBagConstraints();
		gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1Unit.gridx = 3;
		gbc_lblAngle1Unit.gridy = 3;
		add(getLblAngle1Unit(), gbc_lblAngle1Unit);

		JLabel lblRadius = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_RADIUS));
		lblRadius.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblRadius = new GridBagConstraints();
		gbc_lblRadius.anchor = GridBagConstraints.EAST;
		gbc_lblRadius.insets = new Insets(0, 0, 5, 5);
		gbc_lblRadius.gridx = 5;
		gbc_lblRadius.gridy = 3;
		add(lblRadius, gbc_lblRadius);

		GridBagConstraints gbc_ftfRayon = new GridBagConstraints();
		gbc_ftfRayon.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRayon.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRayon.gridx = 6;
		gbc_ftfRayon.gridy = 3;
		add(getFtfRayon(), gbc_ftfRayon);

		gbc_lblRayon1Unit = new GridBagConstraints();
		gbc_lblRayon1Unit.anchor = GridBagConstraints.WEST;
		gbc_lblRayon1Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon1Unit.gridx = 7;
		gbc_lblRayon1Unit.gridy = 3;
		add(getLblUnitRayon1(), gbc_lblRayon1Unit);

		// Row 4 holds only the heel width, in the left group; the right group of that row stays
		// empty.
		GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
		gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
		gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeelWidth.gridx = 1;
		gbc_lblHeelWidth.gridy = 4;
		add(getLblHeelWidth(), gbc_lblHeelWidth);

		GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
		gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_fieldHeelWidth.gridx = 2;
		gbc_fieldHeelWidth.gridy = 4;
		add(getFieldHeelWidth(), gbc_fieldHeelWidth);

		// The variable now points to a new constraints object for the heel width unit in column 3;
		// the caption above was already added with its own constraints, so it stays in column 1.
		gbc_lblHeelWidth = new GridBagConstraints();
		gbc_lblHeelWidth.anchor = GridBagConstraints.WEST;
		gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeelWidth.gridx = 3;
		gbc_lblHeelWidth.gridy = 4;
		add(getLblUnitHeelWidth(), gbc_lblHeelWidth);
	}

	/**
	 * Each field getter creates a double text field through UiFactory on the first call and caches
	 * it. Repeated calls, including the one from initComponents, return the same widget whose
	 * value the caller reads or sets.
	 */
	public NumberImpactTextField<Double> getFtfAngle() {
		if (ftfAngle == null) {
			ftfAngle = UiFactory.createDoubleTextField();
		}
		return ftfAngle;
	}

	public NumberImpactTextField<Double> getFtfRayon() {
		if (ftfRayon == null) {
			ftfRayon = UiFactory.createDoubleTextField();
		}
		return ftfRayon;
	}

	public NumberImpactTextField<Double> getFtfEcartement() {
		if (ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	public NumberImpactTextField<Double> getFtfTalon() {
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * The distance unit label is created without arguments; only its alignment is set here.
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}

	/**
	 * Private, unlike the other unit getters, so the degree unit label is reachable only inside
	 * this panel.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}

	public JLabel getLblUnitRayon1() {
		if (lblRayon1Unit == null) {
			lblRayon1Unit = new ImpactDistanceUnitLabel();
			lblRayon1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon1Unit;
	}

	public JLabel getLblUnitTalon() {
		if (lblTalonUnit == null) {
			lblTalonUnit = new ImpactDistanceUnitLabel();
			lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblTalonUnit;
	}

	/**
	 * Private and created hidden; outside code can reach only the combo box, through
	 * getCbbOrientation.
	 */
	private JLabel getLblOrientation() {
		if (lblOrientation == null) {
			lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_ORIENTATION));
			lblOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
			lblOrientation.setVisible(false);
		}
		return lblOrientation;
	}

	/**
	 * Created empty and hidden, so the caller must add the items. The renderer gets the panel's
	 * resource bundle to display EnumOrientationChamfer values.
	 */
	public JComboBox<EnumOrientationChamfer> getCbbOrientation() {
		if (cbbOrientation == null) {
			cbbOrientation = UiFactory.createComboBox();
			cbbOrientation.setRenderer(new EnumListCellRenderer<>(resourceBundle));
			cbbOrientation.setVisible(false);
		}
		return cbbOrientation;
	}

	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			// TRAILING matches RIGHT under left-to-right component orientation, like the other
			// captions.
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			// Disabled at creation, so the user cannot type in it; code can still set its value
			// through this getter.
			fieldHeelWidth = UiFactory.createDoubleTextField();
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * Distance unit for the heel width, placed in column 3 beside its field.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblHeelWidthUnit == null) {
			lblHeelWidthUnit = new ImpactDistanceUnitLabel();
			lblHeelWidthUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHeelWidthUnit;
	}
}
