/*
 * Builds a transparent Swing panel for the inputs of a Y weld chamfer, laid out on a GridBagLayout
 * grid in two column groups. Each numeric value (spacing, heel, angle, heel width) gets a
 * right-aligned caption, a Double text field and a unit label, and an orientation combo box sits
 * on the row above them. initIHM runs initComponents, which places every component by getting it
 * through a lazy getter. Each getter creates its component on the first call and returns that same
 * instance afterward, so the layout and outside callers that read or fill the fields share one set
 * of components. The orientation controls start hidden and the heel width field starts disabled.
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
 * Parameters relative to Y weld chamfer.
 *
 */
public class UiChamferY extends APanelEx {

  /**
   * Resources bundle
   */
  private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

  /** The angle field. */
  private NumberImpactTextField<Double> ftfAngle;

  /** The heel field. */
  private NumberImpactTextField<Double> ftfTalon;

  /** The spacing field. */
  private NumberImpactTextField<Double> ftfEcartement;

  /** The spacing unit label. */
  private JLabel lblEcartementUnit;

  /** The constraints of the spacing unit label. */
  private GridBagConstraints gbc_lblEcartementUnit;

  /** The angle unit label. */
  private JLabel lblAngle1Unit;

  /** The heel unit label. */
  private JLabel lblUnitTalon;

  /** The constraints of the angle unit label. */
  private GridBagConstraints gbc_lblAngle1Unit;

  /** The lbl Orientation. */
  private JLabel lblOrientation;

  /** The cbb Orientation. */
  private JComboBox< EnumOrientationChamfer > cbbOrientation;

  /** Heel width label */
  private JLabel lblHeelWidth;

  /** Heel width field */
  private NumberImpactTextField< Double > fieldHeelWidth;

  /** Heel width unit label */
  private JLabel lblUnitHeelWidth;

  /**
   * {@inheritDoc}
   *
   * @see fr.pelnenia.impact.swing.panel.APanelEx#initIHM()
   */
  @Override
  public void initIHM() {
    // All of the panel's construction happens in initComponents; initIHM adds nothing of its own.
    initComponents();
  }

  /**
   * Inits the components.
   */
  private void initComponents() {
    // Non-opaque, so the parent container's background shows through the empty grid cells.
    setOpaque(false);
    
    final GridBagLayout gridBagLayout = new GridBagLayout();
    // Column minimums: 0 and 4 are 10 px spacers, 1 and 5 hold the captions, 2 and 6 the 70 px
    // fields, 3 and 7 the 40 px unit labels, and 8 is a filler. With a weight of 1.0 on column 8,
    // all extra width goes there and the inputs stay packed to the left.
    gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
    // Row 0 is a 10 px top margin, row 1 keeps at least 45 px for the orientation controls, and
    // rows 2 and 3 hold the values. Row 4 has weight 1.0, so extra height collects below the
    // inputs.
    gridBagLayout.rowHeights = new int[] { 10, 45, 0, 0, 0, 0 };
    gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0., 0., 0.0, 0., 0, 0., 1.0, Double.MIN_VALUE };
    gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
    this.setLayout(gridBagLayout);
    
    final GridBagConstraints gbc_lblOrientation = new GridBagConstraints();
    gbc_lblOrientation.anchor = GridBagConstraints.EAST;
    // Every cell uses these 5 px bottom and right insets, which put an even gap between the rows
    // and columns.
    gbc_lblOrientation.insets = new Insets(0, 0, 5, 5);
    gbc_lblOrientation.gridx = 1;
    gbc_lblOrientation.gridy = 1;
    this.add(getLblOrientation(), gbc_lblOrientation);
    
    final GridBagConstraints gbc_cbbOrientation = new GridBagConstraints();
    // Spans columns 2 and 3, the field and unit columns, and with fill BOTH it takes the full
    // height of the 45 px row. GridBagLayout lays out only visible components, so while the combo
    // is hidden the row still keeps its 45 px minimum.
    gbc_cbbOrientation.gridwidth = 2;
    gbc_cbbOrientation.insets = new Insets(0, 0, 5, 5);
    gbc_cbbOrientation.fill = GridBagConstraints.BOTH;
    gbc_cbbOrientation.gridx = 2;
    gbc_cbbOrientation.gridy = 1;
    this.add(getCbbOrientation(), gbc_cbbOrientation);
    
    // The caption labels are held only in locals, because nothing refers to them after they are
    // added.
    final JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_SPACING));
    lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
    final GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
    gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
    gbc_lblEcartement.anchor = GridBagConstraints.EAST;
    gbc_lblEcartement.gridx = 1;
    gbc_lblEcartement.gridy = 2;
    this.add(lblEcartement, gbc_lblEcartement);
    
    final GridBagConstraints gbc_ftfEcartement = new GridBagConstraints();
    gbc_ftfEcartement.insets = new Insets(0, 0, 5, 5);
    gbc_ftfEcartement.fill = GridBagConstraints.BOTH;
    gbc_ftfEcartement.gridx = 2;
    gbc_ftfEcartement.gridy = 2;
    this.add(getFtfEcartement(), gbc_ftfEcartement);
    
    // Unlike most constraints, this object is stored in a field, so it stays reachable once layout
    // is done.
    this.gbc_lblEcartementUnit = new GridBagConstraints();
    gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
    gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
    gbc_lblEcartementUnit.gridx = 3;
    gbc_lblEcartementUnit.gridy = 2;
    this.add(getLblUnitEcartement(), gbc_lblEcartementUnit);
    
    final JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_HEEL));
    lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
    final GridBagConstraints gbc_lblTalon = new GridBagConstraints();
    gbc_lblTalon.anchor = GridBagConstraints.EAST;
    gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
    // Column 5 starts the second group; the 10 px spacer column 4 separates it from the spacing
    // field's unit label.
    gbc_lblTalon.gridx = 5;
    gbc_lblTalon.gridy = 2;
    this.add(lblTalon, gbc_lblTalon);
    
    final GridBagConstraints gbc_ftfTalon = new GridBagConstraints();
    gbc_ftfTalon.insets = new Insets(0, 0, 5, 5);
    // Fills horizontally only, whereas the spacing field in column 2 fills BOTH.
    gbc_ftfTalon.fill = GridBagConstraints.HORIZONTAL;
    gbc_ftfTalon.gridx = 6;
    gbc_ftfTalon.gridy = 2;
    this.add(getFtfTalon(), gbc_ftfTalon);
    
    final GridBagConstraints gbc_lblUnitTalon = new GridBagConstraints();
    gbc_lblUnitTalon.anchor = GridBagConstraints.WEST;
    gbc_lblUnitTalon.insets = new Insets(0, 0, 5, 5);
    gbc_lblUnitTalon.gridx = 7;
    gbc_lblUnitTalon.gridy = 2;
    this.add(getLblUnitTalon(), gbc_lblUnitTalon);

    final JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_ALPHA));
    lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
    final GridBagConstraints gbc_lblAngle1 = new GridBagConstraints();
    gbc_lblAngle1.anchor = GridBagConstraints.EAST;
    gbc_lblAngle1.insets = new Insets(0, 0, 5, 5);
    gbc_lblAngle1.gridx = 1;
    gbc_lblAngle1.gridy = 3;
    this.add(lblAngle1, gbc_lblAngle1);

    final GridBagConstraints gbc_ftfAngle = new GridBagConstraints();
    gbc_ftfAngle.insets = new Insets(0, 0, 5, 5);
    gbc_ftfAngle.fill = GridBagConstraints.HORIZONTAL;
    gbc_ftfAngle.gridx = 2;
    gbc_ftfAngle.gridy = 3;
    this.add(getFtfAngle(), gbc_ftfAngle);

    // Stored in a field, in the same way as the spacing unit constraints.
    this.gbc_lblAngle1Unit = new GridBagConstraints();
    gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
    gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
    gbc_lblAngle1Unit.gridx = 3;
    gbc_lblAngle1Unit.gridy = 3;
    this.add(getLblAngle1Unit(), gbc_lblAngle1Unit);

    // Not final, because the variable is reassigned below for the heel width unit label.
    GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
    gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
    gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
    gbc_lblHeelWidth.gridx = 5;
    gbc_lblHeelWidth.gridy = 3;
    this.add(getLblHeelWidth(), gbc_lblHeelWidth);

    final GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
    gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
    gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
    gbc_fieldHeelWidth.gridx = 6;
    gbc_fieldHeelWidth.gridy = 3;
    this.add(getFieldHeelWidth(), gbc_fieldHeelWidth);

    // A fresh constraints object replaces the old one, so the EAST anchor from the caption does
    // not carry over to the unit label. The label then lands in column 7 with a WEST anchor.
    gbc_lblHeelWidth = new GridBagConstraints();
    gbc_lblHeelWidth.anchor = GridBagConstraints.WEST;
    gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
    gbc_lblHeelWidth.gridx = 7;
    gbc_lblHeelWidth.gridy = 3;
    this.add(getLblUnitHeelWidth(), gbc_lblHeelWidth);
  }

  /**
   * Gets the ftf angle
   *
   * @return the ftf angle
   */
  public NumberImpactTextField< Double > getFtfAngle() {
    // The field is created once on first access. Both initComponents and outside callers get this
    // same instance, so a value typed by the user can be read here.
    if (this.ftfAngle == null) {
      this.ftfAngle = UiFactory.createDoubleTextField();
    }
    return this.ftfAngle;
  }

  /**
   * Gets the spacing field.
   *
   * @return the spacing field
   */
  public NumberImpactTextField<Double> getFtfEcartement() {
    // Same lazy pattern as the angle field. The spacing field is the only value field laid out
    // with fill BOTH.
    if (this.ftfEcartement == null) {
      this.ftfEcartement = UiFactory.createDoubleTextField();
    }
    return this.ftfEcartement;
  }

  /**
   * Gets the heel field.
   *
   * @return the heel field
   */
  public NumberImpactTextField< Double > getFtfTalon() {
    // Created on first call and reused afterwards, like the other value fields.
    if (this.ftfTalon == null) {
      this.ftfTalon = UiFactory.createDoubleTextField();
    }
    return this.ftfTalon;
  }

  /**
   * Gets the spacing unit label.
   *
   * @return the spacing unit label
   */
  public JLabel getLblUnitEcartement() {
    if (this.lblEcartementUnit == null) {
      // The spacing, heel and heel width unit labels are all ImpactDistanceUnitLabel instances,
      // while the angle unit label comes from the degree-unit helper.
      this.lblEcartementUnit = new ImpactDistanceUnitLabel();
      // Right alignment applies to the text within the label's own bounds, while the WEST anchor
      // in the layout places the label at the left of its cell.
      this.lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblEcartementUnit;
  }

  /**
   * Gets the angle unit label.
   *
   * @return the angle unit label
   */
  private JLabel getLblAngle1Unit() {
    if (this.lblAngle1Unit == null) {
      // The angle is the only value shown in degrees rather than with a distance unit label.
      this.lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
      this.lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblAngle1Unit;
  }

  /**
   * Gets the heel unit label.
   *
   * @return the heel unit label
   */
  public JLabel getLblUnitTalon() {
    if (this.lblUnitTalon == null) {
      this.lblUnitTalon = new ImpactDistanceUnitLabel();
      // Configured the same way as the spacing unit label: a distance unit label with
      // right-aligned text.
      this.lblUnitTalon.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblUnitTalon;
  }

  /**
   * Gets the Orientation label.
   *
   * @return the Orientation label
   */
  private JLabel getLblOrientation() {
    if (this.lblOrientation == null) {
      this.lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_ORIENTATION));
      this.lblOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
      // Created hidden, together with the combo box. Nothing in this panel makes either of them
      // visible, so that is up to code that holds the combo through its getter.
      this.lblOrientation.setVisible(false);
    }
    return this.lblOrientation;
  }

  /**
   * Gets the Orientation comboBox.
   *
   * @return the Orientation comboBox
   */
  public JComboBox< EnumOrientationChamfer > getCbbOrientation() {
    if (this.cbbOrientation == null) {
      // No items are added here; the combo is returned through the public getter so other code can
      // fill it.
      this.cbbOrientation = UiFactory.createComboBox();
      // The renderer receives the resource bundle held in this panel's field, which it uses to
      // display each EnumOrientationChamfer entry.
      this.cbbOrientation.setRenderer(new EnumListCellRenderer<>(this.resourceBundle));
      // Hidden on creation, matching the orientation label.
      this.cbbOrientation.setVisible(false);
    }
    return this.cbbOrientation;
  }

  /**
   * @return the heel width label
   */
  public JLabel getLblHeelWidth() {
    if (this.lblHeelWidth == null) {
      // The caption key sits under the general weld resources, not under the Y-chamfer group used
      // by the other captions.
      this.lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
      // TRAILING follows the component orientation; in a left-to-right layout it matches the RIGHT
      // alignment of the other captions.
      this.lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
    }
    return this.lblHeelWidth;
  }

  /**
   * @return the heel width field
   */
  public NumberImpactTextField<Double> getFieldHeelWidth() {
    if (this.fieldHeelWidth == null) {
      this.fieldHeelWidth = UiFactory.createDoubleTextField();
      // Disabled on creation, and nothing in this panel enables it, so it only shows a value
      // unless a caller enables it through this getter.
      this.fieldHeelWidth.setEnabled(false);
    }
    return this.fieldHeelWidth;
  }

  /**
   * @return the heel width unit label
   */
  public JLabel getLblUnitHeelWidth() {
    if (this.lblUnitHeelWidth == null) {
      // Distance unit label for the heel width field, built the same way as the heel unit label.
      this.lblUnitHeelWidth = new ImpactDistanceUnitLabel();
      this.lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblUnitHeelWidth;
  }


}
