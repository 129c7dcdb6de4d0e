/*
 * Builds a transparent Swing panel that shows eight numeric inputs, each with a caption and a unit
 * label, arranged as two side-by-side groups over four grid rows. initIHM runs initComponents,
 * which places every input and unit label by calling its getter. Each getter creates its component
 * on the first call and returns that same instance afterwards. As a result, the fields placed in
 * the layout are the same ones outside code later reads or fills through the public getters.
 * Captions are looked up in the default resource bundle, distances use ImpactDistanceUnitLabel,
 * angles use a degree unit label, and the heel width field starts disabled.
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
 * Panel whose contents are built only when initIHM is called, not in the constructor, so the grid
 * is empty until then.
 */
public class UiChamferDoubleU extends APanelEx {

   /**
    * Every component field stays null until its getter first runs; initComponents goes through the
    * getters only, so other code should do the same rather than read these fields directly.
    */
   private NumberImpactTextField<Double> ftfAngle1;
   private NumberImpactTextField<Double> ftfAngle2;
   private NumberImpactTextField<Double> ftfEcartement;
   private NumberImpactTextField<Double> ftfRayon1;
   private NumberImpactTextField<Double> ftfRayon2;
   private NumberImpactTextField<Double> ftfTalon;
   private JLabel lblUnitEcartement;
   /**
    * Unlike the other constraints, which are locals in initComponents, this one is kept on the
    * instance; no shown code reads it after the add call.
    */
   private GridBagConstraints gbcLblUnitEcartement;
   private JLabel lblUnitAngle1;
   private JLabel lblUnitRayon1;
   private JLabel lblUnitTalon;
   private JLabel lblUnitAngle2;
   private JLabel lblUnitRayon2;
   private NumberImpactTextField<Double> ftfHauteurSecondaire;
   private JLabel lblH;
   private JLabel lblUnitHauteurSecondaire;
	/**
	 * Caption, disabled field and distance unit for the heel width, placed in the right-hand group
	 * of row 4.
	 */
	private JLabel lblHeelWidth;
	private NumberImpactTextField<Double> fieldHeelWidth;
	private JLabel lblUnitHeelWidth;

   @Override
   public void initIHM() {
      // Delegates all building to initComponents; each getter reuses its cached component, so the
      // same field objects are added whichever getter ran first.
      initComponents();
   }

   private void initComponents() {
		// Non-opaque, so the parent container's background shows through the gaps between cells.
		this.setOpaque(false);
      GridBagLayout gridBagLayout = new GridBagLayout();
      // Column 0 is a 10 px left margin, columns 1 to 3 hold caption, field and unit of the left
      // group, column 4 is a 10 px gap, and columns 5 to 7 hold the right group. The minimum
      // widths add up to 344 px; column 5 is 0 so it takes the width of its captions.
      gridBagLayout.columnWidths =
            new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
      // Row 0 is a 10 px top margin and rows 1 to 4 hold the inputs; row 5 has weight 1.0 so spare
      // height collects below the inputs and they stay at the top.
      gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0 };
      // Column 8 is the only one with a real weight (1.0), so surplus width goes there and both
      // groups stay packed against the left edge instead of spreading out.
      gridBagLayout.columnWeights =
            new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0,
                  Double.MIN_VALUE };
      gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0,
            Double.MIN_VALUE };
      setLayout(gridBagLayout);

      // Ligne 1
      JLabel lblEcartement =
            UiLabelFactory
                  .createLabelParametre(new LocalizedString(ResourceService
                        .getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_SPACING));
      lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
      GridBagConstraints gbcLblEcartement = new GridBagConstraints();
      // Every cell in the grid uses a 5 px bottom and right inset, which gives uniform spacing
      // between rows and between caption, field and unit.
      gbcLblEcartement.insets = new Insets(0, 0, 5, 5);
      // Captions anchor EAST and are right-aligned so their text ends next to the field in the
      // column to their right.
      gbcLblEcartement.anchor = GridBagConstraints.EAST;
      gbcLblEcartement.gridx = 1;
      gbcLblEcartement.gridy = 1;
      add(lblEcartement, gbcLblEcartement);

      // This constraints object is assigned a new instance again for row 4; that is harmless
      // because GridBagLayout keeps its own copy of the constraints at add time. Here fill is
      // BOTH, so this field also stretches to the row height, while the other fields only stretch
      // horizontally.
      GridBagConstraints gbcField = new GridBagConstraints();
      gbcField.insets = new Insets(0, 0, 5, 5);
      gbcField.fill = GridBagConstraints.BOTH;
      gbcField.gridx = 2;
      gbcField.gridy = 1;
      add(getFtfEcartement(), gbcField);

      gbcLblUnitEcartement = new GridBagConstraints();
      // Unit labels anchor WEST so they sit directly after their field rather than centering in
      // the 40 px column.
      gbcLblUnitEcartement.anchor = GridBagConstraints.WEST;
      gbcLblUnitEcartement.insets = new Insets(0, 0, 5, 5);
      gbcLblUnitEcartement.gridx = 3;
      gbcLblUnitEcartement.gridy = 1;
      add(getLblUnitEcartement(), gbcLblUnitEcartement);

      JLabel lblTalon =
            UiLabelFactory
                  .createLabelParametre(new LocalizedString(ResourceService
                        .getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_HEEL));
      lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
      GridBagConstraints gbcLblTalon = new GridBagConstraints();
      gbcLblTalon.anchor = GridBagConstraints.EAST;
      gbcLblTalon.insets = new Insets(0, 0, 5, 5);
      gbcLblTalon.gridx = 5;
      gbcLblTalon.gridy = 1;
      add(lblTalon, gbcLblTalon);

      // Right-hand group of row 1, same caption, field and unit pattern in columns 5 to 7.
      GridBagConstraints gbcFtfTalon = new GridBagConstraints();
      gbcFtfTalon.insets = new Insets(0, 0, 5, 5);
      gbcFtfTalon.fill = GridBagConstraints.HORIZONTAL;
      gbcFtfTalon.gridx = 6;
      gbcFtfTalon.gridy = 1;
      add(getFtfTalon(), gbcFtfTalon);

      GridBagConstraints gbcUnitTalon = new GridBagConstraints();
      gbcUnitTalon.anchor = GridBagConstraints.WEST;
      gbcUnitTalon.insets = new Insets(0, 0, 5, 5);
      gbcUnitTalon.gridx = 7;
      gbcUnitTalon.gridy = 1;
      add(getLblUnitTalon(), gbcUnitTalon);

      // Ligne 2
      JLabel lblAngle1 =
            UiLabelFactory
                  .createLabelParametre(new LocalizedString(ResourceService
                        .getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_ALPHA_1));
      lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
      GridBagConstraints gbcLblAngle1 = new GridBagConstraints();
      gbcLblAngle1.anchor = GridBagConstraints.EAST;
      gbcLblAngle1.insets = new Insets(0, 0, 5, 5);
      gbcLblAngle1.gridx = 1;
      gbcLblAngle1.gridy = 2;
      add(lblAngle1, gbcLblAngle1);

      GridBagConstraints gbcFtfAngle1 = new GridBagConstraints();
      gbcFtfAngle1.insets = new Insets(0, 0, 5, 5);
      gbcFtfAngle1.fill = GridBagConstraints.HORIZONTAL;
      gbcFtfAngle1.gridx = 2;
      gbcFtfAngle1.gridy = 2;
      add(getFtfAngle1(), gbcFtfAngle1);

      // The variable from the heel caption is reused with a fresh object for the first angle's
      // unit label, so the caption already added keeps its EAST anchor at column 5.
      gbcLblTalon = new GridBagConstraints();
      gbcLblTalon.anchor = GridBagConstraints.WEST;
      gbcLblTalon.insets = new Insets(0, 0, 5, 5);
      gbcLblTalon.gridx = 3;
      gbcLblTalon.gridy = 2;
      // Angle units come from a degree label, while every distance unit in this panel uses
      // ImpactDistanceUnitLabel.
      add(getLblUnitAngle1(), gbcLblTalon);

      JLabel lblAngle2 =
            UiLabelFactory
                  .createLabelParametre(new LocalizedString(ResourceService
                        .getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_ALPHA_2));
      lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
      GridBagConstraints gbcLblAngle2 = new GridBagConstraints();
      gbcLblAngle2.anchor = GridBagConstraints.EAST;
      gbcLblAngle2.insets = new Insets(0, 0, 5, 5);
      gbcLblAngle2.gridx = 5;
      gbcLblAngle2.gridy = 2;
      add(lblAngle2, gbcLblAngle2);

      GridBagConstraints gbcFtfAngle2 = new GridBagConstraints();
      gbcFtfAngle2.insets = new Insets(0, 0, 5, 5);
      gbcFtfAngle2.fill = GridBagConstraints.HORIZONTAL;
      gbcFtfAngle2.gridx = 6;
      gbcFtfAngle2.gridy = 2;
      add(getFtfAngle2(), gbcFtfAngle2);

      // Reused the same way: a new object, so the second angle caption already added at column 5
      // is unaffected.
      gbcLblAngle2 = new GridBagConstraints();
      gbcLblAngle2.anchor = GridBagConstraints.WEST;
      gbcLblAngle2.insets = new Insets(0, 0, 5, 5);
      gbcLblAngle2.gridx = 7;
      gbcLblAngle2.gridy = 2;
      add(getLblUnitAngle2(), gbcLblAngle2);

      // Ligne 3
      JLabel lblRayon1 =
            UiLabelFactory
                  .createLabelParametre(new LocalizedString(ResourceService
                        .getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_RADIUS_1));
      lblRayon1.setHorizontalAlignment(SwingConstants.RIGHT);
      GridBagConstraints gbcLblRayon1 = new GridBagConstraints();
      gbcLblRayon1.anchor = GridBagConstraints.EAST;
      gbcLblRayon1.insets = new Insets(0, 0, 5, 5);
      gbcLblRayon1.gridx = 1;
      gbcLblRayon1.gridy = 3;
      add(lblRayon1, gbcLblRayon1);

      GridBagConstraints gbcFtfRayon1 = new GridBagConstraints();
      gbcFtfRayon1.insets = new Insets(0, 0, 5, 5);
      gbcFtfRayon1.fill = GridBagConstraints.HORIZONTAL;
      gbcFtfRayon1.gridx = 2;
      gbcFtfRayon1.gridy = 3;
      add(getFtfRayon1(), gbcFtfRayon1);

      // Reused for the first radius unit label in column 3 of row 3; the angle caption placed in
      // row 2 keeps its own copied constraints.
      gbcLblAngle1 = new GridBagConstraints();
      gbcLblAngle1.anchor = GridBagConstraints.WEST;
      gbcLblAngle1.insets = new Insets(0, 0, 5, 5);
      gbcLblAngle1.gridx = 3;
      gbcLblAngle1.gridy = 3;
      add(getLblUnitRayon1(), gbcLblAngle1);

      JLabel lblRayon2 =
            UiLabelFactory
                  .createLabelParametre(new LocalizedString(ResourceService
                        .getDefault().getBundle(),
                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_RADIUS_2));
      lblRayon2.setHorizontalAlignment(SwingConstants.RIGHT);
      GridBagConstraints gbcLblRayon2 = new GridBagConstraints();
      gbcLblRayon2.anchor = GridBagConstraints.EAST;
      gbcLblRayon2.insets = new Insets(0, 0, 5, 5);
      gbcLblRayon2.gridx = 5;
      gbcLblRayon2.gridy = 3;
      add(lblRayon2, gbcLblRayon2);

      GridBagConstraints gbcFtfRayon2 = new GridBagConstraints();
      gbcFtfRayon2.insets = new Insets(0, 0, 5, 5);
      gbcFtfRayon2.fill = GridBagConstraints.HORIZONTAL;
      gbcFtfRayon2.gridx = 6;
      gbcFtfRayon2.gridy = 3;
      add(getFtfRayon2(), gbcFtfRayon2);

      // Reused again for the second radius unit in column 7, by the same reasoning as the rows
      // above.
      gbcLblRayon2 = new GridBagConstraints();
      gbcLblRayon2.anchor = GridBagConstraints.WEST;
      gbcLblRayon2.insets = new Insets(0, 0, 5, 5);
      gbcLblRayon2.gridx = 7;
      gbcLblRayon2.gridy = 3;
      add(getLblUnitRayon2(), gbcLblRayon2);

      // Ligne 4
		GridBagConstraints gbcLblH = new GridBagConstraints();
		gbcLblH.insets = new Insets(0, 0, 5, 5);
		gbcLblH.anchor = GridBagConstraints.EAST;
		gbcLblH.gridx = 1;
		gbcLblH.gridy = 4;
      // Unlike the captions of rows 1 to 3, which are built inline, this caption comes from a
      // caching getter and so stays the same instance across calls.
      add(getLblH(), gbcLblH);

		gbcField = new GridBagConstraints();
		gbcField.insets = new Insets(0, 0, 5, 5);
		gbcField.fill = GridBagConstraints.HORIZONTAL;
		gbcField.gridx = 2;
		gbcField.gridy = 4;
		add(getFtfHauteurSecondaire(), gbcField);

		GridBagConstraints gbcUnitHauteur = new GridBagConstraints();
		gbcUnitHauteur.anchor = GridBagConstraints.WEST;
		gbcUnitHauteur.insets = new Insets(0, 0, 5, 5);
		gbcUnitHauteur.gridx = 3;
		gbcUnitHauteur.gridy = 4;
		add(getLblUnitHauteurSecondaire(), gbcUnitHauteur);

		// Ajout du talon
		JLabel lblHeelWidth = getLblHeelWidth();
		GridBagConstraints gbcLblHeelWidth = new GridBagConstraints();
		gbcLblHeelWidth.anchor = GridBagConstraints.EAST;
		gbcLblHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbcLblHeelWidth.gridx = 5;
		gbcLblHeelWidth.gridy = 4;
		add(lblHeelWidth, gbcLblHeelWidth);

		GridBagConstraints gbcFieldHeelWidth = new GridBagConstraints();
		gbcFieldHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbcFieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
		gbcFieldHeelWidth.gridx = 6;
		gbcFieldHeelWidth.gridy = 4;
		add(getFieldHeelWidth(), gbcFieldHeelWidth);

		GridBagConstraints gbcUnitHeelWidth = new GridBagConstraints();
		gbcUnitHeelWidth.anchor = GridBagConstraints.WEST;
		gbcUnitHeelWidth.insets = new Insets(0, 0, 5, 5);
		gbcUnitHeelWidth.gridx = 7;
		gbcUnitHeelWidth.gridy = 4;
		add(getLblUnitHeelWidth(), gbcUnitHeelWidth);
   }

   /**
    * Lazy getter: the first call builds the field through UiFactory.createDoubleTextField, and
    * every later call, from initComponents or from outside code, returns that same field. The
    * other getters below follow the same pattern.
    */
   public NumberImpactTextField<Double> getFtfAngle1() {
      if (ftfAngle1 == null) {
         ftfAngle1 = UiFactory.createDoubleTextField();
      }
      return ftfAngle1;
   }

   public NumberImpactTextField<Double> getFtfAngle2() {
      if (ftfAngle2 == null) {
         ftfAngle2 = UiFactory.createDoubleTextField();
      }
      return ftfAngle2;
   }

   public NumberImpactTextField<Double> getFtfEcartement() {
      if (ftfEcartement == null) {
         ftfEcartement = UiFactory.createDoubleTextField();
      }
      return ftfEcartement;
   }

   public NumberImpactTextField<Double> getFtfRayon1() {
      if (ftfRayon1 == null) {
         ftfRayon1 = UiFactory.createDoubleTextField();
      }
      return ftfRayon1;
   }

   public NumberImpactTextField<Double> getFtfRayon2() {
      if (ftfRayon2 == null) {
         ftfRayon2 = UiFactory.createDoubleTextField();
      }
      return ftfRayon2;
   }

   public NumberImpactTextField<Double> getFtfTalon() {
      if (ftfTalon == null) {
         ftfTalon = UiFactory.createDoubleTextField();
      }
      return ftfTalon;
   }

   /**
    * RIGHT text alignment only shows when the label receives more width than its text; in the grid
    * it is anchored WEST without fill.
    */
   public JLabel getLblUnitEcartement() {
      if (lblUnitEcartement == null) {
         lblUnitEcartement = new ImpactDistanceUnitLabel();
         lblUnitEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return lblUnitEcartement;
   }

   /**
    * Private, and a separate instance from the second angle's unit label, because a Swing
    * component can sit in only one container at a time.
    */
   private JLabel getLblUnitAngle1() {
      if (lblUnitAngle1 == null) {
         lblUnitAngle1 = UnitStringUtilities.createLabelParametreDegreeUnit();
         lblUnitAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return lblUnitAngle1;
   }

   public JLabel getLblUnitRayon1() {
      if (lblUnitRayon1 == null) {
         lblUnitRayon1 = new ImpactDistanceUnitLabel();
         lblUnitRayon1.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return lblUnitRayon1;
   }

   public JLabel getLblUnitTalon() {
      if (lblUnitTalon == null) {
         lblUnitTalon = new ImpactDistanceUnitLabel();
         lblUnitTalon.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return lblUnitTalon;
   }

   private JLabel getLblUnitAngle2() {
      if (lblUnitAngle2 == null) {
         lblUnitAngle2 = UnitStringUtilities.createLabelParametreDegreeUnit();
         lblUnitAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return lblUnitAngle2;
   }

   public JLabel getLblUnitRayon2() {
      if (lblUnitRayon2 == null) {
         lblUnitRayon2 = new ImpactDistanceUnitLabel();
         lblUnitRayon2.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return lblUnitRayon2;
   }

   /**
    * Field for the secondary height in row 4, left group; outside code reads and fills it through
    * this getter.
    */
   public NumberImpactTextField<Double> getFtfHauteurSecondaire() {
      if (this.ftfHauteurSecondaire == null) {
         this.ftfHauteurSecondaire = UiFactory.createDoubleTextField();
      }
      return this.ftfHauteurSecondaire;
   }

   /**
    * Builds the row 4 caption from the localized resource key on first call only, so the bundle
    * lookup happens once per panel.
    */
   private JLabel getLblH() {
      if (this.lblH == null) {
         this.lblH = UiLabelFactory.createLabelParametre(new LocalizedString(
               ResourceService.getDefault().getBundle(),
               LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_H));
         this.lblH.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return this.lblH;
   }

   /**
    * Distance unit label for the secondary height; like the other distance units it is its own
    * ImpactDistanceUnitLabel instance.
    */
   public JLabel getLblUnitHauteurSecondaire() {
      if (this.lblUnitHauteurSecondaire == null) {
         this.lblUnitHauteurSecondaire = new ImpactDistanceUnitLabel();
         this.lblUnitHauteurSecondaire
               .setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return this.lblUnitHauteurSecondaire;
   }

	/**
	 * TRAILING matches RIGHT for left-to-right text but flips for right-to-left orientation,
	 * unlike the RIGHT used by the other captions. Its resource key sits under the Weld entry
	 * rather than the double-U chamfer entries.
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth =
					UiLabelFactory.createLabelParametre(new LocalizedString(
							ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
			lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblHeelWidth;
	}

	/**
	 * Created disabled, so the user cannot type into it; any value shown there has to be set by
	 * code through this getter.
	 */
	public NumberImpactTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = UiFactory.createDoubleTextField();
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * Distance unit label for the heel width, placed in column 7 of row 4 beside the disabled
	 * field.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lblUnitHeelWidth == null) {
			lblUnitHeelWidth = new ImpactDistanceUnitLabel();
			lblUnitHeelWidth.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeelWidth;
	}
}
