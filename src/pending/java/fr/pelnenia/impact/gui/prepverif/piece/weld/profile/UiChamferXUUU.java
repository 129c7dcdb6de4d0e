/*
 * Builds a Swing panel of labelled numeric entry fields for a weld chamfer profile: spacing, heel,
 * three angles, three radii, two heights and a heel width, each with a unit label beside it.
 * `initIHM` calls `initComponents`, which installs a `GridBagLayout` and places each caption,
 * field and unit label in a fixed cell. The components come from lazy getters, which create each
 * one on first call and return the same instance afterwards. Outside code and the layout code
 * therefore share one component per value. The heel width field is created disabled, so the user
 * cannot edit it through the panel.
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
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Every component field starts null and is filled by its getter on first call; apart from
 * `lblHeelWidth`, `initComponents` reaches the fields only through those getters, so the getters
 * are the single place where a component is created and configured.
 */
public class UiChamferXUUU extends APanelEx{

	private NumberImpactTextField<Double> ftfRayon2;
	private NumberImpactTextField<Double> ftfRayon1;
	private NumberImpactTextField<Double> ftfAngle2;
	private NumberImpactTextField<Double> ftfAngle1;
	private NumberImpactTextField<Double> ftfTalon;
	private NumberImpactTextField<Double> ftfEcartement;

	private JLabel lblEcartementUnit;
	/**
	 * Constraint objects kept as fields, here and below, are assigned only inside
	 * `initComponents`, so they stay null until `initIHM` has run.
	 */
	private GridBagConstraints ecartementUnitConstraints;

	private JLabel lblAngle1Unit;
	private JLabel lblAngle2Unit;
	private JLabel lblHeelUnit;
	private JLabel lblRayon1Unit;
	private JLabel lblRayon2Unit;

	private GridBagConstraints angle1UnitConstraints;
	private GridBagConstraints angle2UnitConstraints;
	private GridBagConstraints rayon1UnitConstraints;
	private GridBagConstraints rayon2UnitConstraints;

	/**
	 * H1 sits at row 5, columns 1–3, sharing that row with the H2 trio in columns 5–7.
	 */
	private NumberImpactTextField<Double> ftfH1;
	private JLabel lblH1;
	private JLabel lblHUnit;

	private GridBagConstraints h1LabelConstraints;
	private GridBagConstraints ftfH1Constraints;
	private GridBagConstraints hUnitConstraints;
	private JLabel lblAngle3;
	private JLabel lblRayon3;
	private NumberImpactTextField<Double> ftfAngle3;
	private NumberImpactTextField<Double> ftfRayon3;
	private JLabel lblAngle3Unit;
	private JLabel lblRayon3Unit;
	private JLabel lblH2;
	private NumberImpactTextField<Double> ftfH2;
	private JLabel lblH2Unit;

	/**
	 * Heel width occupies row 6, columns 1–3, the last filled row; its field is created disabled
	 * by `getFieldHeelWidth`.
	 */
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;

	/**
	 * Until this runs the panel has no children and no grid layout. Fields fetched through the
	 * public getters beforehand are the same instances that are added here.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten column entries for columns 0–9. Columns 0 and 4 are 10-pixel spacers, and 1–3 and
		// 5–7 hold the left and right caption/field/unit blocks. Minimum widths sum to
		// 10+104+70+40+10+0+70+40+0 = 344 pixels, so the left field starts at x=114 and the right
		// block starts at x=234. Column 5 has width 0, so its captions set their own width.
		gridBagLayout.columnWidths = new int[] {10, 104, 70, 40, 10, 0, 70, 40, 0, 0};
		gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 0 , 0};
		// Only column 8 has weight 1.0, so any extra width goes to that empty column and both
		// blocks stay packed to the left. The trailing `Double.MIN_VALUE` entry matches the tenth
		// width entry.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		// Row 0 is a 10-pixel top margin and rows 1–6 hold components. Row 7 takes all extra
		// height with weight 1.0, which keeps the filled rows at the top of the panel.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		// This caption is a local variable, not a field, so after this method it can be reached
		// only through the panel's children. The same holds for the other captions in rows 1–3.
		JLabel lblEcartement = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_SPACING));
		lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
		// Insets of 5 at bottom and right give every cell in the grid a 5-pixel gap below and to
		// its right.
		gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
		gbc_lblEcartement.anchor = GridBagConstraints.EAST;
		gbc_lblEcartement.gridx = 1;
		gbc_lblEcartement.gridy = 1;
		add(lblEcartement, gbc_lblEcartement);
		GridBagConstraints gbc_ftfEcartement = new GridBagConstraints();
		gbc_ftfEcartement.insets = new Insets(0, 0, 5, 5);
		// Unlike every other field, which fills only horizontally, the spacing field fills both
		// ways. The difference shows only if row 1 grows taller than the field's preferred height.
		gbc_ftfEcartement.fill = GridBagConstraints.BOTH;
		gbc_ftfEcartement.gridx = 2;
		gbc_ftfEcartement.gridy = 1;
		add(getFtfEcartement(), gbc_ftfEcartement);
		ecartementUnitConstraints = new GridBagConstraints();
		// The unit label is anchored WEST so it hugs the field's right edge. Its right-aligned
		// text matters only if the label is given more width than its text needs.
		ecartementUnitConstraints.anchor = GridBagConstraints.WEST;
		ecartementUnitConstraints.insets = new Insets(0, 0, 5, 5);
		ecartementUnitConstraints.gridx = 3;
		ecartementUnitConstraints.gridy = 1;
		add(getLblUnitEcartement(), ecartementUnitConstraints);

		JLabel lblTalon = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_HEEL));
		lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblTalon = new GridBagConstraints();
		gbc_lblTalon.anchor = GridBagConstraints.EAST;
		gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
		// The heel trio mirrors the spacing trio in the right block (columns 5–7) of the same row
		// 1.
		gbc_lblTalon.gridx = 5;
		gbc_lblTalon.gridy = 1;
		add(lblTalon, gbc_lblTalon);
		GridBagConstraints gbc_ftfTalon = new GridBagConstraints();
		gbc_ftfTalon.insets = new Insets(0, 0, 5, 5);
		gbc_ftfTalon.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfTalon.gridx = 6;
		gbc_ftfTalon.gridy = 1;
		add(getFtfTalon(), gbc_ftfTalon);
		GridBagConstraints gbc_lblUnitTalon = new GridBagConstraints();
		gbc_lblUnitTalon.anchor = GridBagConstraints.WEST;
		gbc_lblUnitTalon.insets = new Insets(0, 0, 5, 5);
		gbc_lblUnitTalon.gridx = 7;
		gbc_lblUnitTalon.gridy = 1;
		add(getLblUnitTalon(), gbc_lblUnitTalon);

		// Rows 2 and 3 repeat the same pattern: an angle caption, field and degree unit on the
		// left, and a radius caption, field and distance unit on the right.
		JLabel lblAngle1 = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_ALPHA_1));
		lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAngle1 = new GridBagConstraints();
		gbc_lblAngle1.anchor = GridBagConstraints.EAST;
		gbc_lblAngle1.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle1.gridx = 1;
		gbc_lblAngle1.gridy = 2;
		add(lblAngle1, gbc_lblAngle1);
		GridBagConstraints gbc_ftfAngle1 = new GridBagConstraints();
		gbc_ftfAngle1.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle1.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle1.gridx = 2;
		gbc_ftfAngle1.gridy = 2;
		add(getFtfAngle1(), gbc_ftfAngle1);
		angle1UnitConstraints = new GridBagConstraints();
		angle1UnitConstraints.anchor = GridBagConstraints.WEST;
		angle1UnitConstraints.insets = new Insets(0, 0, 5, 5);
		angle1UnitConstraints.gridx = 3;
		angle1UnitConstraints.gridy = 2;
		add(getLblAngle1Unit(), angle1UnitConstraints);

		JLabel lblRayon1 = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_RADIUS_1));
		lblRayon1.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblRayon1 = new GridBagConstraints();
		gbc_lblRayon1.anchor = GridBagConstraints.EAST;
		gbc_lblRayon1.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon1.gridx = 5;
		gbc_lblRayon1.gridy = 2;
		add(lblRayon1, gbc_lblRayon1);
		GridBagConstraints gbc_ftfRayon1 = new GridBagConstraints();
		gbc_ftfRayon1.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRayon1.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRayon1.gridx = 6;
		gbc_ftfRayon1.gridy = 2;
		add(getFtfRayon1(), gbc_ftfRayon1);
		rayon1UnitConstraints = new GridBagConstraints();
		rayon1UnitConstraints.anchor = GridBagConstraints.WEST;
		rayon1UnitConstraints.insets = new Insets(0, 0, 5, 5);
		rayon1UnitConstraints.gridx = 7;
		rayon1UnitConstraints.gridy = 2;
		add(getLblUnitRayon1(), rayon1UnitConstraints);

		JLabel lblAngle2 = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_ALPHA_2));
		lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAngle2 = new GridBagConstraints();
		gbc_lblAngle2.anchor = GridBagConstraints.EAST;
		gbc_lblAngle2.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle2.gridx = 1;
		gbc_lblAngle2.gridy = 3;
		add(lblAngle2, gbc_lblAngle2);
		GridBagConstraints gbc_ftfAngle2 = new GridBagConstraints();
		gbc_ftfAngle2.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle2.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle2.gridx = 2;
		gbc_ftfAngle2.gridy = 3;
		add(getFtfAngle2(), gbc_ftfAngle2);
		angle2UnitConstraints = new GridBagConstraints();
		angle2UnitConstraints.anchor = GridBagConstraints.WEST;
		angle2UnitConstraints.insets = new Insets(0, 0, 5, 5);
		angle2UnitConstraints.gridx = 3;
		angle2UnitConstraints.gridy = 3;
		add(getLblAngle2Unit(), angle2UnitConstraints);

		JLabel lblRayon2 = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_RADIUS_2));
		lblRayon2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblRayon2 = new GridBagConstraints();
		gbc_lblRayon2.anchor = GridBagConstraints.EAST;
		gbc_lblRayon2.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon2.gridx = 5;
		gbc_lblRayon2.gridy = 3;
		add(lblRayon2, gbc_lblRayon2);
		GridBagConstraints gbc_ftfRayon2 = new GridBagConstraints();
		gbc_ftfRayon2.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRayon2.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRayon2.gridx = 6;
		gbc_ftfRayon2.gridy = 3;
		add(getFtfRayon2(), gbc_ftfRayon2);
		rayon2UnitConstraints = new GridBagConstraints();
		rayon2UnitConstraints.anchor = GridBagConstraints.WEST;
		rayon2UnitConstraints.insets = new Insets(0, 0, 5, 5);
		rayon2UnitConstraints.gridx = 7;
		rayon2UnitConstraints.gridy = 3;
		add(getLblUnitRayon2(), rayon2UnitConstraints);
		// From row 4 on, the captions come from lazy getters instead of local variables, so they
		// are stored in fields.
		GridBagConstraints gbc_lblAngle3 = new GridBagConstraints();
		gbc_lblAngle3.anchor = GridBagConstraints.EAST;
		gbc_lblAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3.gridx = 1;
		gbc_lblAngle3.gridy = 4;
		add(getLblAngle3(), gbc_lblAngle3);
		GridBagConstraints gbc_ftfAngle3 = new GridBagConstraints();
		gbc_ftfAngle3.insets = new Insets(0, 0, 5, 5);
		gbc_ftfAngle3.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfAngle3.gridx = 2;
		gbc_ftfAngle3.gridy = 4;
		add(getFtfAngle3(), gbc_ftfAngle3);
		GridBagConstraints gbc_lblAngle3Unit = new GridBagConstraints();
		gbc_lblAngle3Unit.anchor = GridBagConstraints.WEST;
		gbc_lblAngle3Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblAngle3Unit.gridx = 3;
		gbc_lblAngle3Unit.gridy = 4;
		add(getLblAngle3Unit(), gbc_lblAngle3Unit);
		GridBagConstraints gbc_lblRayon3 = new GridBagConstraints();
		gbc_lblRayon3.anchor = GridBagConstraints.EAST;
		gbc_lblRayon3.insets = new Insets(0, 0, 5, 5);
		gbc_lblRayon3.gridx = 5;
		gbc_lblRayon3.gridy = 4;
		add(getLblRayon3(), gbc_lblRayon3);
		GridBagConstraints gbc_ftfRayon3 = new GridBagConstraints();
		gbc_ftfRayon3.insets = new Insets(0, 0, 5, 5);
		gbc_ftfRayon3.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRayon3.gridx = 6;
		gbc_ftfRayon3.gridy = 4;
		add(getFtfRayon3(), gbc_ftfRayon3);
		GridBagConstraints gbc_lblUnitRayon3 = new GridBagConstraints();
		gbc_lblUnitRayon3.anchor = GridBagConstraints.WEST;
		gbc_lblUnitRayon3.insets = new Insets(0, 0, 5, 5);
		gbc_lblUnitRayon3.gridx = 7;
		gbc_lblUnitRayon3.gridy = 4;
		add(getLblUnitRayon3(), gbc_lblUnitRayon3);
		// The H2 trio is added before the H1 trio, but both land in row 5. Each has explicit
		// `gridx`/`gridy`, so the order of the add calls does not change where the components
		// appear.
		GridBagConstraints gbc_lblH2 = new GridBagConstraints();
		gbc_lblH2.anchor = GridBagConstraints.EAST;
		gbc_lblH2.insets = new Insets(0, 0, 5, 5);
		gbc_lblH2.gridx = 5;
		gbc_lblH2.gridy = 5;
		add(getLblH2(), gbc_lblH2);
		GridBagConstraints gbc_ftfH2 = new GridBagConstraints();
		gbc_ftfH2.insets = new Insets(0, 0, 5, 5);
		gbc_ftfH2.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfH2.gridx = 6;
		gbc_ftfH2.gridy = 5;
		add(getFtfH2(), gbc_ftfH2);
		GridBagConstraints gbc_lblH2Unit = new GridBagConstraints();
		gbc_lblH2Unit.anchor = GridBagConstraints.WEST;
		gbc_lblH2Unit.insets = new Insets(0, 0, 5, 5);
		gbc_lblH2Unit.gridx = 7;
		gbc_lblH2Unit.gridy = 5;
		add(getLblUnitH2(), gbc_lblH2Unit);

		h1LabelConstraints = new GridBagConstraints();
		h1LabelConstraints.insets = new Insets(0, 0, 5, 5);
		h1LabelConstraints.anchor = GridBagConstraints.EAST;
		h1LabelConstraints.gridx = 1;
		h1LabelConstraints.gridy = 5;
		add(getLblH1(), h1LabelConstraints);

		ftfH1Constraints = new GridBagConstraints();
		ftfH1Constraints.insets = new Insets(0, 0, 5, 5);
		ftfH1Constraints.fill = GridBagConstraints.HORIZONTAL;
		ftfH1Constraints.gridx = 2;
		ftfH1Constraints.gridy = 5;
		add(getFtfH1(), ftfH1Constraints);

		hUnitConstraints = new GridBagConstraints();
		hUnitConstraints.anchor = GridBagConstraints.WEST;
		hUnitConstraints.insets = new Insets(0, 0, 5, 5);
		hUnitConstraints.gridx = 3;
		hUnitConstraints.gridy = 5;
		add(getLblUnitH(), hUnitConstraints);

		// `getLblHeelWidth` already stores the label in `lblHeelWidth` on first call, so this
		// assignment leaves the field pointing at the same instance.
		lblHeelWidth = getLblHeelWidth();
		GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
		gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
		gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeelWidth.gridx = 1;
		gbc_lblHeelWidth.gridy = 6;
		add(lblHeelWidth, gbc_lblHeelWidth);

		// The disabled heel width field still fills its cell horizontally like the editable ones,
		// so it lines up with the fields above it in column 2.
		GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
		gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_fieldHeelWidth.gridx = 2;
		gbc_fieldHeelWidth.gridy = 6;
		add(getFieldHeelWidth(), gbc_fieldHeelWidth);

		GridBagConstraints gbc_lblHeelWidthUnit = new GridBagConstraints();
		gbc_lblHeelWidthUnit.anchor = GridBagConstraints.WEST;
		gbc_lblHeelWidthUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeelWidthUnit.gridx = 3;
		gbc_lblHeelWidthUnit.gridy = 6;
		add(getLblUnitHeelWidth(), gbc_lblHeelWidthUnit);
	}

	/**
	 * Lazy getter: the first call creates a double-typed field through `UiFactory`, and every
	 * later call returns that instance. The remaining `getFtf…` getters follow the same scheme for
	 * their own fields.
	 */
	public NumberImpactTextField<Double> getFtfAngle1() {
		if (ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
		}
		return ftfAngle1;
	}

	public NumberImpactTextField<Double>  getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
		}
		return ftfAngle2;
	}

	public NumberImpactTextField<Double>  getFtfEcartement() {
		if (ftfEcartement == null) {
			ftfEcartement = UiFactory.createDoubleTextField();
		}
		return ftfEcartement;
	}

	public NumberImpactTextField<Double>  getFtfRayon1() {
		if (ftfRayon1 == null) {
			ftfRayon1 = UiFactory.createDoubleTextField();
		}
		return ftfRayon1;
	}

	public NumberImpactTextField<Double>  getFtfRayon2() {
		if (ftfRayon2 == null) {
			ftfRayon2 = UiFactory.createDoubleTextField();
		}
		return ftfRayon2;
	}

	public NumberImpactTextField<Double>  getFtfTalon() {
		if (ftfTalon == null) {
			ftfTalon = UiFactory.createDoubleTextField();
		}
		return ftfTalon;
	}

	/**
	 * The spacing unit is a distance unit label. Heel, radii, heights and heel width use the same
	 * label type, while the three angles use a degree label.
	 */
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new ImpactDistanceUnitLabel();
			lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblEcartementUnit;
	}

	/**
	 * The angle unit labels are private, unlike the distance unit getters, so outside code cannot
	 * reach them through this class.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle1Unit;
	}

	private JLabel getLblAngle2Unit() {
		if (lblAngle2Unit == null) {
			lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle2Unit;
	}

	public JLabel getLblUnitTalon() {
		if (lblHeelUnit == null) {
			lblHeelUnit = new ImpactDistanceUnitLabel();
			lblHeelUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHeelUnit;
	}

	public JLabel getLblUnitRayon1() {
		if (lblRayon1Unit == null) {
			lblRayon1Unit = new ImpactDistanceUnitLabel();
			lblRayon1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon1Unit;
	}

	public JLabel getLblUnitRayon2() {
		if (lblRayon2Unit == null) {
			lblRayon2Unit = new ImpactDistanceUnitLabel();
			lblRayon2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon2Unit;
	}

	public NumberImpactTextField<Double>  getFtfH1() {
		if (ftfH1 == null) {
			ftfH1 = UiFactory.createDoubleTextField();
		}
		return ftfH1;
	}

	/**
	 * The H1 caption is created lazily like the row 4 captions, with its localized text read from
	 * the resource bundle at creation.
	 */
	private JLabel getLblH1() {
		if (lblH1 == null) {
			lblH1 = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_H_1));
			lblH1.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH1;
	}

	public JLabel getLblUnitH() {
		if (lblHUnit == null) {
			lblHUnit = new ImpactDistanceUnitLabel();
			lblHUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHUnit;
	}

	private JLabel getLblAngle3() {
		if (lblAngle3 == null) {
			lblAngle3 = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_ALPHA_3));
			lblAngle3.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle3;
	}

	private JLabel getLblRayon3() {
		if (lblRayon3 == null) {
			lblRayon3 = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_RADIUS_3));
			lblRayon3.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon3;
	}

	public NumberImpactTextField<Double>  getFtfAngle3() {
		if (ftfAngle3 == null) {
			ftfAngle3 = UiFactory.createDoubleTextField();
		}
		return ftfAngle3;
	}
	public NumberImpactTextField<Double>  getFtfRayon3() {
		if (ftfRayon3 == null) {
			ftfRayon3 = UiFactory.createDoubleTextField();
		}
		return ftfRayon3;
	}

	/**
	 * The third angle uses the same degree unit factory as angles 1 and 2, so all three angle rows
	 * show the same unit text.
	 */
	private JLabel getLblAngle3Unit() {
		if (lblAngle3Unit == null) {
			lblAngle3Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblAngle3Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAngle3Unit;
	}

	public JLabel getLblUnitRayon3() {
		if (lblRayon3Unit == null) {
			lblRayon3Unit = new ImpactDistanceUnitLabel();
			lblRayon3Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblRayon3Unit;
	}

	private JLabel getLblH2() {
		if (lblH2 == null) {
			lblH2 = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.LBL_H_2));
			lblH2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH2;
	}

	public NumberImpactTextField<Double> getFtfH2() {
		if (ftfH2 == null) {
			ftfH2 = UiFactory.createDoubleTextField();
		}
		return ftfH2;
	}

	public JLabel getLblUnitH2() {
		if (lblH2Unit == null) {
			lblH2Unit = new ImpactDistanceUnitLabel();
			lblH2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblH2Unit;
	}

	/**
	 * This label reads its text from a weld-level resource key rather than the chamfer-specific
	 * keys used by the other captions. It uses TRAILING alignment, which means right in a
	 * left-to-right orientation and left in a right-to-left one.
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	/**
	 * The field is disabled right after creation and this class never re-enables it, so any value
	 * in it must be set by code and not typed by the user.
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * The heel width unit is the same distance unit label type as the spacing, heel, radius and
	 * height units.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblHeelWidthUnit == null) {
			lblHeelWidthUnit = new ImpactDistanceUnitLabel();
			lblHeelWidthUnit.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblHeelWidthUnit;
	}
}
