/*
 * Builds a Swing form panel for the dimensions of a K chamfer: spacing, heel, two angles, a height
 * H and a read-only heel width, plus an orientation selector that starts hidden. initIHM runs
 * initComponents, which places each label, input field and unit label into a GridBagLayout with
 * two label/field/unit column groups over rows 1 to 4. Each widget comes from a getter that
 * creates it on its first call and returns that same instance afterwards. Code that uses the
 * public getters to read or fill values therefore reaches the very components placed in the grid,
 * whether it calls them before or after initIHM.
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
 * Children are added only by initComponents, reached through initIHM. The component fields are the
 * panel's only state, and each is assigned only inside its own getter.
 */
public class UiChamferK extends APanelEx
{
      /**
       * Fetched once when the panel is constructed. Only the orientation renderer uses this field;
       * every label fetches the default bundle again when it is created.
       */
      private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

      /**
       * Numeric input fields, each null until its getter first runs. From then on the getter
       * returns the same instance.
       */
      private NumberImpactTextField<Double> ftfAngle2;
      private NumberImpactTextField<Double> ftfAngle1;
      private NumberImpactTextField<Double> ftfTalon;
      private NumberImpactTextField<Double> ftfEcartement;
      private JLabel lblEcartementUnit;
      /**
       * Constraints kept in fields after initComponents. GridBagLayout stores its own copy when a
       * component is added, so changing these objects later does not move anything unless they are
       * applied again.
       */
      private GridBagConstraints gbc_lblEcartementUnit;
      private JLabel lblAngle1Unit;
      private JLabel lblRayon1Unit;
      private JLabel lblTalonUnit;
      private GridBagConstraints gbc_lblAngle1Unit;
      private GridBagConstraints gbc_lblRayon1Unit;
      private NumberImpactTextField<Double> ftfH;
      private JLabel lblH;
      private GridBagConstraints gbc_lblH;
      private GridBagConstraints gbc_ftfH;
      private JLabel lblHUnit;
      private JLabel lblOrientation;
      private JComboBox<EnumOrientationChamfer> cbbOrientation;

      /**
       * Heel-width row of the right-hand group. The field is display-only; see getFieldHeelWidth.
       */
      private JLabel lblHeelWidth;
      private NumberImpactTextField<Double> fieldHeelWidth;
      private JLabel lblHeelWidthUnit;

      @Override
      public void initIHM()
      {
            // Delegates entirely to initComponents, where every child is created through its
            // getter and placed.
            initComponents();
      }

      /**
       * Initialize the contents of the panel.
       */
      @SuppressWarnings("nls")
      private void initComponents()
      {
            // Non-opaque, so the parent's background shows through the gaps between cells.
            setOpaque(false);
            GridBagLayout gridBagLayout = new GridBagLayout();
            // Column 0 is a 10px left margin; columns 1–3 take labels (104), fields (70) and units
            // (40); column 4 is a 10px gap; columns 5–7 repeat the triple for the right group.
            // Column 5 has no minimum, so its labels alone size it. Column 8 is a filler.
            gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
            gridBagLayout.rowHeights = new int[] { 10, 45, 0, 0, 0, 0, 0, 0 };
            // Only column 8 has weight, so extra width is pushed to the right of the form and both
            // groups keep their preferred widths. The trailing MIN_VALUE entry lies beyond any
            // used column.
            gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
            // Row 0 is a 10px top margin, and row 1 is at least 45px high. Row 6 alone has weight,
            // so extra height collects below row 4 and the form stays at the top.
            gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
            setLayout(gridBagLayout);

            // The orientation label and combo are both created invisible. GridBagLayout ignores
            // invisible components, but row 1's 45px minimum still reserves the empty band above
            // the first visible row.
            GridBagConstraints gbc_lblOrientation = new GridBagConstraints();
            gbc_lblOrientation.anchor = GridBagConstraints.EAST;
            gbc_lblOrientation.insets = new Insets(0, 0, 5, 5);
            gbc_lblOrientation.gridx = 1;
            gbc_lblOrientation.gridy = 1;
            add(getLabel_5(), gbc_lblOrientation);
            GridBagConstraints gbc_cbbOrientation = new GridBagConstraints();
            // The combo spans columns 2 and 3, covering the field and unit cells, and fills both
            // directions.
            gbc_cbbOrientation.gridwidth = 2;
            gbc_cbbOrientation.insets = new Insets(0, 0, 5, 5);
            gbc_cbbOrientation.fill = GridBagConstraints.BOTH;
            gbc_cbbOrientation.gridx = 2;
            gbc_cbbOrientation.gridy = 1;
            add(getCbbOrientation(), gbc_cbbOrientation);

            // Label Ecartement
            JLabel lblEcartement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_SPACING));
            // Right-aligned text plus an EAST anchor keeps the label text flush against its field.
            // Every label below repeats this pairing.
            lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
            GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
            // Each cell uses a 5px bottom and right inset, which spaces rows and columns evenly
            // without separate gap components.
            gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
            gbc_lblEcartement.anchor = GridBagConstraints.EAST;
            gbc_lblEcartement.gridx = 1;
            gbc_lblEcartement.gridy = 2;
            add(lblEcartement, gbc_lblEcartement);

            // TextField Ecartement
            GridBagConstraints gbc_ftfEcartement = new GridBagConstraints();
            gbc_ftfEcartement.insets = new Insets(0, 0, 5, 5);
            // Only this field fills BOTH; the others fill horizontally. It therefore also
            // stretches to the full row height when the row is taller than the field.
            gbc_ftfEcartement.fill = GridBagConstraints.BOTH;
            gbc_ftfEcartement.gridx = 2;
            gbc_ftfEcartement.gridy = 2;
            add(getFtfEcartement(), gbc_ftfEcartement);

            // Label unit Ecartement
            gbc_lblEcartementUnit = new GridBagConstraints();
            gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
            gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
            gbc_lblEcartementUnit.gridx = 3;
            gbc_lblEcartementUnit.gridy = 2;
            add(getLblUnitEcartement(), gbc_lblEcartementUnit);

            // Label Talon
            JLabel lblTalon = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_HEEL));
            lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
            GridBagConstraints gbc_lblTalon = new GridBagConstraints();
            gbc_lblTalon.anchor = GridBagConstraints.EAST;
            gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
            // Column 5 opens the right-hand group, so row 2 pairs spacing on the left with heel on
            // the right. Row 3 pairs angle 1 with angle 2, and row 4 pairs H with heel width.
            gbc_lblTalon.gridx = 5;
            gbc_lblTalon.gridy = 2;
            add(lblTalon, gbc_lblTalon);

            // TextField Talon
            GridBagConstraints gbc_ftfTalon = new GridBagConstraints();
            gbc_ftfTalon.insets = new Insets(0, 0, 5, 5);
            gbc_ftfTalon.fill = GridBagConstraints.HORIZONTAL;
            gbc_ftfTalon.gridx = 6;
            gbc_ftfTalon.gridy = 2;
            add(getFtfTalon(), gbc_ftfTalon);

            // Label unit Talon
            GridBagConstraints gbc_lblTalonUnit = new GridBagConstraints();
            gbc_lblTalonUnit.anchor = GridBagConstraints.WEST;
            gbc_lblTalonUnit.insets = new Insets(0, 0, 5, 5);
            gbc_lblTalonUnit.gridx = 7;
            gbc_lblTalonUnit.gridy = 2;
            add(getLblUnitTalon(), gbc_lblTalonUnit);

            // Label Angle1
            JLabel lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_ALPHA_1));
            lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
            // This local is reassigned below for the H unit label. The angle-1 label keeps its
            // cell because the layout has already copied these constraints.
            GridBagConstraints gbc_lblGrid = new GridBagConstraints();
            gbc_lblGrid.anchor = GridBagConstraints.EAST;
            gbc_lblGrid.insets = new Insets(0, 0, 5, 5);
            gbc_lblGrid.gridx = 1;
            gbc_lblGrid.gridy = 3;
            add(lblAngle1, gbc_lblGrid);

            // TextField Angle1
            GridBagConstraints gbc_ftfAngle1 = new GridBagConstraints();
            gbc_ftfAngle1.insets = new Insets(0, 0, 5, 5);
            gbc_ftfAngle1.fill = GridBagConstraints.HORIZONTAL;
            gbc_ftfAngle1.gridx = 2;
            gbc_ftfAngle1.gridy = 3;
            add(getFtfAngle1(), gbc_ftfAngle1);

            // Label unit Angle1
            gbc_lblAngle1Unit = new GridBagConstraints();
            gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
            gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
            gbc_lblAngle1Unit.gridx = 3;
            gbc_lblAngle1Unit.gridy = 3;
            add(getLblAngle1Unit(), gbc_lblAngle1Unit);

            // Label Angle2
            JLabel lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_ALPHA_2));
            lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
            GridBagConstraints gbc_lblAngle2 = new GridBagConstraints();
            gbc_lblAngle2.anchor = GridBagConstraints.EAST;
            gbc_lblAngle2.insets = new Insets(0, 0, 5, 5);
            gbc_lblAngle2.gridx = 5;
            gbc_lblAngle2.gridy = 3;
            add(lblAngle2, gbc_lblAngle2);

            // TextField Angle2
            GridBagConstraints gbc_ftfAngle2 = new GridBagConstraints();
            gbc_ftfAngle2.insets = new Insets(0, 0, 5, 5);
            gbc_ftfAngle2.fill = GridBagConstraints.HORIZONTAL;
            gbc_ftfAngle2.gridx = 6;
            gbc_ftfAngle2.gridy = 3;
            add(getFtfAngle2(), gbc_ftfAngle2);

            // Label unit Angle2
            gbc_lblRayon1Unit = new GridBagConstraints();
            gbc_lblRayon1Unit.anchor = GridBagConstraints.WEST;
            gbc_lblRayon1Unit.insets = new Insets(0, 0, 5, 5);
            gbc_lblRayon1Unit.gridx = 7;
            // The angle-2 unit sits in the right group's unit column, mirroring the angle-1 unit
            // in column 3.
            gbc_lblRayon1Unit.gridy = 3;
            // The label placed after the angle-2 field comes from getLblUnitRayon1, which builds a
            // degree unit label, as on the angle-1 row.
            add(getLblUnitRayon1(), gbc_lblRayon1Unit);

            // Label H
            gbc_lblH = new GridBagConstraints();
            gbc_lblH.insets = new Insets(0, 0, 5, 5);
            gbc_lblH.anchor = GridBagConstraints.EAST;
            gbc_lblH.gridx = 1;
            gbc_lblH.gridy = 4;
            add(getLblH(), gbc_lblH);

            // TextField H
            gbc_ftfH = new GridBagConstraints();
            gbc_ftfH.insets = new Insets(0, 0, 5, 5);
            gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
            gbc_ftfH.gridx = 2;
            gbc_ftfH.gridy = 4;
            add(getFtfH(), gbc_ftfH);

            // Label unit H
            gbc_lblGrid = new GridBagConstraints();
            gbc_lblGrid.anchor = GridBagConstraints.WEST;
            gbc_lblGrid.insets = new Insets(0, 0, 5, 5);
            gbc_lblGrid.gridx = 3;
            gbc_lblGrid.gridy = 4;
            add(getLblUnitH(), gbc_lblGrid);

            // Label Heel
            GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
            gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
            gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
            gbc_lblHeelWidth.gridx = 5;
            gbc_lblHeelWidth.gridy = 4;
            add(getLblHeelWidth(), gbc_lblHeelWidth);

            // TextField Heel width
            final GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
            gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
            gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
            gbc_fieldHeelWidth.gridx = 6;
            gbc_fieldHeelWidth.gridy = 4;
            add(getFieldHeelWidth(), gbc_fieldHeelWidth);

            // Label unit Heel width
            gbc_lblHeelWidth = new GridBagConstraints();
            gbc_lblHeelWidth.anchor = GridBagConstraints.WEST;
            gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
            gbc_lblHeelWidth.gridx = 7;
            gbc_lblHeelWidth.gridy = 4;
            add(getLblUnitHeelWidth(), gbc_lblHeelWidth);
      }

      /**
       * Permet d'obtenir le champ éditable pour saisir l'angle1.
       *
       * @return le champ éditable pour saisir l'angle1.
       */
      public NumberImpactTextField<Double> getFtfAngle1()
      {
            // Create-once pattern shared by every getter in this class. A null field means not yet
            // built, and the result is cached so repeated calls never add a second component.
            if(null == ftfAngle1)
            {
                  // All five numeric inputs, including the read-only heel width, come from the
                  // same double-field factory. Their values are read and written by whoever holds
                  // the getter's result.
                  ftfAngle1 = UiFactory.createDoubleTextField();
            }
            return ftfAngle1;
      }

      /**
       * Permet d'obtenir le champ éditable pour saisir l'angle2.
       *
       * @return le champ éditable pour saisir l'angle2.
       */
      public NumberImpactTextField<Double> getFtfAngle2()
      {
            if(null == ftfAngle2)
            {
                  // Same pattern as the angle-1 field; its value pairs with the degree unit label
                  // in column 7.
                  ftfAngle2 = UiFactory.createDoubleTextField();
            }
            return ftfAngle2;
      }
      /**
       * Permet d'obtenir le champ éditable pour saisir l'écartement.
       *
       * @return le champ éditable pour saisir l'écartement.
       */
      public NumberImpactTextField<Double> getFtfEcartement()
      {
            if(null == ftfEcartement)
            {
                  // Spacing value; its unit label is a distance label, unlike the millimeter label
                  // on the H row.
                  ftfEcartement = UiFactory.createDoubleTextField();
            }
            return ftfEcartement;
      }

      /**
       * Permet d'obtenir le champ éditable pour saisir le talon.
       *
       * @return le champ éditable pour saisir le talon.
       */
      public NumberImpactTextField<Double> getFtfTalon()
      {
            if(null == ftfTalon)
            {
                  // Heel value, shown with a distance unit label in the right group.
                  ftfTalon = UiFactory.createDoubleTextField();
            }
            return ftfTalon;
      }
      /**
       * Permet d'obtenir le label pour l'unité de l'écartement.
       *
       * @return le label pour l'unité de l'écartement.
       */
      public JLabel getLblUnitEcartement()
      {
            if(null == lblEcartementUnit)
            {
                  // The spacing, heel and heel-width rows use ImpactDistanceUnitLabel. The H row
                  // instead uses UnitStringUtilities.createLabelParametreMilimeterUnit, and the
                  // two angle rows use the degree label.
                  lblEcartementUnit = new ImpactDistanceUnitLabel();
                  // Right alignment within the unit cell is set on every unit label. The WEST
                  // anchor in initComponents still pins the cell's content next to the field.
                  lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblEcartementUnit;
      }
      /**
       * Permet d'obtenir le label pour l'unité de l'angle1.
       *
       * @return le label pour l'unité de l'angle1.
       */
      private JLabel getLblAngle1Unit()
      {
            if(null == lblAngle1Unit)
            {
                  // Both angle rows build their unit label from the same degree factory, so angle
                  // 1 and angle 2 show identical units.
                  lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
                  lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblAngle1Unit;
      }

      /**
       * Permet d'obtenir le label d'unité placé à côté de l'angle2.
       *
       * @return le label d'unité placé à côté de l'angle2.
       */
      public JLabel getLblUnitRayon1()
      {
            if(null == lblRayon1Unit)
            {
                  // A separate label instance from the angle-1 unit, because a Swing component can
                  // sit in only one place in a container.
                  lblRayon1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
                  lblRayon1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblRayon1Unit;
      }

      /**
       * Permet d'obtenir le label pour l'unité du talon.
       *
       * @return le label pour l'unité du talon.
       */
      public JLabel getLblUnitTalon()
      {
            if(null == lblTalonUnit)
            {
                  // Distance unit label for the heel, in column 7 of row 2.
                  lblTalonUnit = new ImpactDistanceUnitLabel();
                  lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblTalonUnit;
      }
      /**
       * Permet d'obtenir le champ éditable pour saisir la hauteur.
       *
       * @return le champ éditable pour saisir la hauteur.
       */
      public NumberImpactTextField<Double> getFtfH()
      {
            if(null == ftfH)
            {
                  // Height field placed in row 4, column 2, with a millimeter unit label beside
                  // it.
                  ftfH = UiFactory.createDoubleTextField();
            }
            return ftfH;
      }

      /**
       * Lazily builds the H label from the K-chamfer resource key, right-aligned like the other
       * row labels. Private because only initComponents needs it.
       */
      private JLabel getLblH()
      {
            if(null == lblH)
            {
                  lblH = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                              LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_H));
                  lblH.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblH;
      }
      /**
       * Permet d'obtenir le label pour l'unité de la hauteur.
       *
       * @return le label pour l'unité de la hauteur.
       */
      public JLabel getLblUnitH()
      {
            if(null == lblHUnit)
            {
                  // Unlike the distance labels, this one comes from a millimeter-specific factory.
                  lblHUnit = UnitStringUtilities.createLabelParametreMilimeterUnit();
                  lblHUnit.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblHUnit;
      }

      /**
       * Builds the orientation label once. It starts hidden, so callers must make it visible
       * together with the combo for row 1 to show anything.
       */
      private JLabel getLabel_5()
      {
            if(null == lblOrientation)
            {
                  lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                              LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_ORIENTATION));
                  lblOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
                  // Hidden on creation; the combo below is hidden the same way, keeping label and
                  // selector in step.
                  lblOrientation.setVisible(false);
            }
            return lblOrientation;
      }

      public JComboBox<EnumOrientationChamfer> getCbbOrientation()
      {
            if(null == cbbOrientation)
            {
                  // The combo is created empty here; nothing in this class adds
                  // EnumOrientationChamfer items.
                  cbbOrientation = UiFactory.createComboBox();
                  // The renderer receives the bundle field fetched at construction, from which it
                  // displays each enum value.
                  cbbOrientation.setRenderer(new EnumListCellRenderer<EnumOrientationChamfer>(resourceBundle));
                  // Hidden like its label, so the combo never shows on its own.
                  cbbOrientation.setVisible(false);
            }
            return cbbOrientation;
      }

      public JLabel getLblHeelWidth()
      {
            if(null == lblHeelWidth)
            {
                  // The text key comes from the general weld resources rather than the K-chamfer
                  // group used by the other labels.
                  lblHeelWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                              LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
                  // TRAILING means right-aligned in left-to-right orientation but flips in
                  // right-to-left. The other labels use a fixed RIGHT.
                  lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
            }
            return lblHeelWidth;
      }

      /**
       * Permet d'obtenir le champ (non éditable) de la largeur du talon.
       *
       * @return le champ de la largeur du talon.
       */
      public NumberImpactTextField<Double> getFieldHeelWidth()
      {
            if(null == fieldHeelWidth)
            {
                  fieldHeelWidth = UiFactory.createDoubleTextField();
                  // Disabled, so the user cannot type into it. Its value changes only through
                  // calls on the instance this getter returns.
                  fieldHeelWidth.setEnabled(false);
            }
            return fieldHeelWidth;
      }

      /**
       * Permet d'obtenir le label pour l'unité de la largeur du talon.
       *
       * @return le label pour l'unité de la largeur du talon.
       */
      public JLabel getLblUnitHeelWidth()
      {
            if(null == lblHeelWidthUnit)
            {
                  // Same distance unit label type as the spacing and heel rows. It is placed in
                  // column 7 of row 4.
                  lblHeelWidthUnit = new ImpactDistanceUnitLabel();
                  lblHeelWidthUnit.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return lblHeelWidthUnit;
      }
}
