/*
 * Builds a Swing form panel of numeric double input fields, each with a localized caption on its
 * left and a unit label on its right, placed on a GridBagLayout grid. initIHM hands the work to
 * initComponents, which adds rows 1 to 4 and gets most components through lazy getters. Each
 * getter creates its component on first call and caches it in a field, so the instance put in the
 * layout is the same one outside callers get from the public getters. Distance units come from
 * ImpactDistanceUnitLabel, angle units from UnitStringUtilities, and the heel width field is
 * created disabled.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.profile;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources.Specific;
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
 * Public getters expose the value fields and most unit labels to outside code, while the angle
 * unit labels and the H caption stay private and are reached only while the layout is built.
 */
public class UiChamferXVU extends APanelEx
{
  /**
   * Each component field stays null until its getter first runs, so read them through the getters,
   * not directly.
   */
  private NumberImpactTextField<Double> ftfRayon;
  private NumberImpactTextField<Double> ftfAngle2;
  private NumberImpactTextField<Double> ftfAngle1;
  private NumberImpactTextField<Double> ftfTalon;
  private NumberImpactTextField<Double> ftfEcartement;

  private JLabel lblEcartementUnit;
  private GridBagConstraints gbc_lblEcartementUnit;

  private JLabel lblAngle1Unit;
  private JLabel lblRayonUnit;
  private JLabel lblTalonUnit;
  private JLabel lblAngle2Unit;
  private GridBagConstraints gbc_lblAngle1Unit;
  private GridBagConstraints gbc_lblAngle2Unit;
  private GridBagConstraints gbc_lblRayonUnit;

  private NumberImpactTextField<Double> ftfH;
  private JLabel lblH;
  private JLabel lblUnitH;
  private GridBagConstraints gbc_ftfH;
  private JLabel lblHeelWidth;
  private NumberImpactTextField<Double> fieldHeelWidth;
  private JLabel lblUnitHeelWidth;

  /**
   * Only delegates to initComponents, so the whole layout is built once per call.
   */
  @Override
  public void initIHM()
  {
    initComponents();
  }

  private void initComponents()
  {
    // Non-opaque, so the parent container's background shows through the panel.
    this.setOpaque(false);

    GridBagLayout gridBagLayout = new GridBagLayout();

    // Column 0 is a 10-pixel left margin, columns 1 to 3 hold the first caption/field/unit group,
    // column 4 is a 10-pixel gap, and columns 5 to 7 hold the second group. Column 8 has weight
    // 1.0 and takes all extra width, which keeps both groups packed to the left.
    gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
    // Row 0 is a 10-pixel top margin and rows 1 to 4 hold the inputs. Row 5 has weight 1.0 and
    // takes the spare height, so the rows stay at the top when the panel is taller than needed.
    gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0 };
    gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
    gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };

    this.setLayout(gridBagLayout);

    // These locals are reused across blocks, but each use assigns a new GridBagConstraints.
    // GridBagLayout copies the constraints when a component is added, so reassigning a variable
    // later does not move a component already placed.
    GridBagConstraints gbc_label;
    GridBagConstraints gbc_numberImpactTextField;
    GridBagConstraints gbc_label_1;
    GridBagConstraints gbc_numberImpactTextField_3;
    GridBagConstraints gbc_label_3;

    {
      {
        // Row 1, first group: Ecartement caption, field and distance unit.
        JLabel lblEcartement = getLblEcartement();
        lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc_label = new GridBagConstraints();
        // Bottom and right insets of 5 give the gap between rows and columns. The same value is
        // used for every cell in the form.
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.anchor = GridBagConstraints.EAST;
        gbc_label.gridx = 1;
        gbc_label.gridy = 1;
        this.add(lblEcartement, gbc_label);
      }
      {
        gbc_numberImpactTextField = new GridBagConstraints();
        gbc_numberImpactTextField.insets = new Insets(0, 0, 5, 5);
        // This is the only field set to BOTH instead of HORIZONTAL. Because every content row has
        // weight 0, the only difference is that it fills the full row height.
        gbc_numberImpactTextField.fill = GridBagConstraints.BOTH;
        gbc_numberImpactTextField.gridx = 2;
        gbc_numberImpactTextField.gridy = 1;
        this.add(getFtfEcartement(), gbc_numberImpactTextField);
      }
      {
        gbc_lblEcartementUnit = new GridBagConstraints();
        gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
        gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
        gbc_lblEcartementUnit.gridx = 3;
        gbc_lblEcartementUnit.gridy = 1;
        this.add(getLblUnitEcartement(), gbc_lblEcartementUnit);
      }
      {
        // Created inline and not kept in a field, so this caption cannot be reached after layout.
        JLabel lblTalon = UiLabelFactory.createLabelParametre(
            new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.LBL_HEEL));
        lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.EAST;
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 5;
        gbc_label_1.gridy = 1;
        this.add(lblTalon, gbc_label_1);
      }
      {
        // Row 1, second group: Talon field in column 6, with its distance unit in column 7.
        gbc_numberImpactTextField_3 = new GridBagConstraints();
        gbc_numberImpactTextField_3.insets = new Insets(0, 0, 5, 5);
        gbc_numberImpactTextField_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberImpactTextField_3.gridx = 6;
        gbc_numberImpactTextField_3.gridy = 1;
        this.add(getFtfTalon(), gbc_numberImpactTextField_3);
      }
      {
        gbc_label_3 = new GridBagConstraints();
        gbc_label_3.anchor = GridBagConstraints.WEST;
        gbc_label_3.insets = new Insets(0, 0, 5, 5);
        gbc_label_3.gridx = 7;
        gbc_label_3.gridy = 1;
        this.add(getLblUnitTalon(), gbc_label_3);
      }
    }

    {
      // Rows 2 and 3. Row 2 holds the two angle fields with degree units. Row 3 holds Rayon on the
      // left and H on the right.
      GridBagConstraints gbc_numberImpactTextField_2;
      {
        JLabel lblAngle1 = UiLabelFactory.createLabelParametre(
            new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.LBL_ALPHA_1));
        lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_label_2 = new GridBagConstraints();
        gbc_label_2.anchor = GridBagConstraints.EAST;
        gbc_label_2.insets = new Insets(0, 0, 5, 5);
        gbc_label_2.gridx = 1;
        gbc_label_2.gridy = 2;
        this.add(lblAngle1, gbc_label_2);
      }
      {
        GridBagConstraints gbc_numberImpactTextField_1 = new GridBagConstraints();
        gbc_numberImpactTextField_1.insets = new Insets(0, 0, 5, 5);
        gbc_numberImpactTextField_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberImpactTextField_1.gridx = 2;
        gbc_numberImpactTextField_1.gridy = 2;
        this.add(getFtfAngle1(), gbc_numberImpactTextField_1);
      }
      {
        // This is kept in a field like the other gbc_ fields, but it is only read inside this
        // method.
        gbc_lblAngle1Unit = new GridBagConstraints();
        gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
        gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
        gbc_lblAngle1Unit.gridx = 3;
        gbc_lblAngle1Unit.gridy = 2;
        this.add(getLblAngle1Unit(), gbc_lblAngle1Unit);
      }
      {
        JLabel lblAngle2 = UiLabelFactory.createLabelParametre(
            new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.LBL_ALPHA_2));
        lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_label_4 = new GridBagConstraints();
        gbc_label_4.anchor = GridBagConstraints.EAST;
        gbc_label_4.insets = new Insets(0, 0, 5, 5);
        gbc_label_4.gridx = 5;
        gbc_label_4.gridy = 2;
        this.add(lblAngle2, gbc_label_4);
      }
      {
        GridBagConstraints gbc_numberImpactTextField_4 = new GridBagConstraints();
        gbc_numberImpactTextField_4.insets = new Insets(0, 0, 5, 5);
        gbc_numberImpactTextField_4.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberImpactTextField_4.gridx = 6;
        gbc_numberImpactTextField_4.gridy = 2;
        this.add(getFtfAngle2(), gbc_numberImpactTextField_4);
      }
      {
        gbc_lblAngle2Unit = new GridBagConstraints();
        gbc_lblAngle2Unit.anchor = GridBagConstraints.WEST;
        gbc_lblAngle2Unit.insets = new Insets(0, 0, 5, 5);
        gbc_lblAngle2Unit.gridx = 7;
        gbc_lblAngle2Unit.gridy = 2;
        this.add(getLblAngle2Unit(), gbc_lblAngle2Unit);
      }
      {
        JLabel lblRayon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
            Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.LBL_RADIUS));
        lblRayon.setHorizontalAlignment(SwingConstants.RIGHT);
        // Same variable as the row 1 Talon unit, now a new instance for the Rayon caption at
        // (1,3). The earlier component keeps its own copy of the constraints.
        gbc_label_3 = new GridBagConstraints();
        gbc_label_3.anchor = GridBagConstraints.EAST;
        gbc_label_3.insets = new Insets(0, 0, 5, 5);
        gbc_label_3.gridx = 1;
        gbc_label_3.gridy = 3;
        this.add(lblRayon, gbc_label_3);
      }
      {
        gbc_numberImpactTextField_2 = new GridBagConstraints();
        gbc_numberImpactTextField_2.insets = new Insets(0, 0, 5, 5);
        gbc_numberImpactTextField_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberImpactTextField_2.gridx = 2;
        gbc_numberImpactTextField_2.gridy = 3;
        this.add(getFtfRayon(), gbc_numberImpactTextField_2);
      }
      {
        gbc_lblRayonUnit = new GridBagConstraints();
        gbc_lblRayonUnit.anchor = GridBagConstraints.WEST;
        gbc_lblRayonUnit.insets = new Insets(0, 0, 5, 5);
        gbc_lblRayonUnit.gridx = 3;
        gbc_lblRayonUnit.gridy = 3;
        this.add(getLblUnitRayon(), gbc_lblRayonUnit);
      }
      {
        // Reuses gbc_label, first set for the Ecartement caption, to place the H caption at column
        // 5 of row 3.
        gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.anchor = GridBagConstraints.EAST;
        gbc_label.gridx = 5;
        gbc_label.gridy = 3;
        this.add(getLabel(), gbc_label);
      }
      {
        gbc_ftfH = new GridBagConstraints();
        gbc_ftfH.insets = new Insets(0, 0, 5, 5);
        gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfH.gridx = 6;
        gbc_ftfH.gridy = 3;
        this.add(getFtfH(), gbc_ftfH);
      }
      {
        gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.WEST;
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 7;
        gbc_label_1.gridy = 3;
        this.add(getLblUnitH(), gbc_label_1);
      }
    }

    {
      // Row 4 has only the first group (heel width). Columns 5 to 7 of this row stay empty.
      JLabel lblHeelWidth = getLblHeelWidth();
      gbc_label_1 = new GridBagConstraints();
      gbc_label_1.insets = new Insets(0, 0, 5, 5);
      gbc_label_1.anchor = GridBagConstraints.EAST;
      gbc_label_1.gridx = 1;
      gbc_label_1.gridy = 4;
      this.add(lblHeelWidth, gbc_label_1);
    }
    {
      GridBagConstraints gbc_numberImpactTextField_5 = new GridBagConstraints();
      gbc_numberImpactTextField_5.insets = new Insets(0, 0, 5, 5);
      // The literal 2 is the value of GridBagConstraints.HORIZONTAL, so this field stretches
      // across its column like the others.
      gbc_numberImpactTextField_5.fill = 2;
      gbc_numberImpactTextField_5.gridx = 2;
      gbc_numberImpactTextField_5.gridy = 4;
      this.add(getFieldHeelWidth(), gbc_numberImpactTextField_5);
    }
    {
      gbc_label_1 = new GridBagConstraints();
      gbc_label_1.anchor = GridBagConstraints.WEST;
      gbc_label_1.insets = new Insets(0, 0, 5, 5);
      gbc_label_1.gridx = 3;
      gbc_label_1.gridy = 4;
      this.add(getLblUnitHeelWidth(), gbc_label_1);
    }
  }

  /**
   * Unlike the other getters, this one does not cache its result and builds a new label on every
   * call. initComponents calls it only once.
   */
  private JLabel getLblEcartement()
  {
    return UiLabelFactory
        .createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.LBL_SPACING));
  }

  /**
   * The getters all follow this pattern: on the first call they create the component through the
   * factory and store it, and on later calls they return the stored instance. This works whether
   * layout or outside code asks first.
   */
  public NumberImpactTextField<Double> getFtfAngle1()
  {
    if (this.ftfAngle1 == null)
    {
      this.ftfAngle1 = UiFactory.createDoubleTextField();
    }
    return this.ftfAngle1;
  }

  public NumberImpactTextField<Double> getFtfAngle2()
  {
    if (this.ftfAngle2 == null)
    {
      this.ftfAngle2 = UiFactory.createDoubleTextField();
    }
    return this.ftfAngle2;
  }

  public NumberImpactTextField<Double> getFtfEcartement()
  {
    if (this.ftfEcartement == null)
    {
      this.ftfEcartement = UiFactory.createDoubleTextField();
    }
    return this.ftfEcartement;
  }

  public NumberImpactTextField<Double> getFtfRayon()
  {
    if (this.ftfRayon == null)
    {
      this.ftfRayon = UiFactory.createDoubleTextField();
    }
    return this.ftfRayon;
  }

  public NumberImpactTextField<Double> getFtfTalon()
  {
    if (this.ftfTalon == null)
    {
      this.ftfTalon = UiFactory.createDoubleTextField();
    }
    return this.ftfTalon;
  }

  /**
   * Right alignment applies to the text inside the label. The cell itself is anchored WEST, so the
   * label still sits against its field.
   */
  public JLabel getLblUnitEcartement()
  {
    if (this.lblEcartementUnit == null)
    {
      this.lblEcartementUnit = new ImpactDistanceUnitLabel();
      this.lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblEcartementUnit;
  }

  /**
   * Angle units come from UnitStringUtilities rather than ImpactDistanceUnitLabel, which separates
   * the two degree labels from the distance ones.
   */
  private JLabel getLblAngle1Unit()
  {
    if (this.lblAngle1Unit == null)
    {
      this.lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
      this.lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblAngle1Unit;
  }

  public JLabel getLblUnitRayon()
  {
    if (this.lblRayonUnit == null)
    {
      this.lblRayonUnit = new ImpactDistanceUnitLabel();
      this.lblRayonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblRayonUnit;
  }

  public JLabel getLblUnitTalon()
  {
    if (this.lblTalonUnit == null)
    {
      this.lblTalonUnit = new ImpactDistanceUnitLabel();
      this.lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblTalonUnit;
  }

  private JLabel getLblAngle2Unit()
  {
    if (this.lblAngle2Unit == null)
    {
      this.lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
      this.lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblAngle2Unit;
  }

  /**
   * Field for the H value placed at (6,3). It is public like the other value fields.
   */
  public NumberImpactTextField<Double> getFtfH()
  {
    if (this.ftfH == null)
    {
      this.ftfH = UiFactory.createDoubleTextField();
    }
    return this.ftfH;
  }

  /**
   * Despite its generic name, this returns the cached H caption that initComponents adds at (5,3).
   */
  private JLabel getLabel()
  {
    if (this.lblH == null)
    {
      this.lblH = UiLabelFactory
          .createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.LBL_H));
      this.lblH.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblH;
  }

  public JLabel getLblUnitH()
  {
    if (this.lblUnitH == null)
    {
      this.lblUnitH = new ImpactDistanceUnitLabel();
      this.lblUnitH.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblUnitH;
  }

  /**
   * The text key comes from the Weld resource path, not from the Chamfer.X_VU path that the other
   * captions use.
   */
  public JLabel getLblHeelWidth()
  {
    if (this.lblHeelWidth == null)
    {
      this.lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
      this.lblHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblHeelWidth;
  }

  /**
   * Disabled at creation, so the user cannot edit it. It can still show a value, and code can
   * enable it again through this getter.
   */
  public NumberImpactTextField<Double> getFieldHeelWidth()
  {
    if (this.fieldHeelWidth == null)
    {
      this.fieldHeelWidth = UiFactory.createDoubleTextField();
      fieldHeelWidth.setEnabled(false);
    }
    return this.fieldHeelWidth;
  }

  /**
   * A distance unit like the others, placed at (3,4) next to the disabled heel width field.
   */
  public JLabel getLblUnitHeelWidth()
  {
    if (this.lblUnitHeelWidth == null)
    {
      this.lblUnitHeelWidth = new ImpactDistanceUnitLabel();
      this.lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return this.lblUnitHeelWidth;
  }

}
