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
 * Panel permettant la définition des paramètres des chanfreins de type K/U.
 *
 */
public class UiChamferKUU extends APanelEx {

        /**
         * Le resource bundle
         */
        private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

        /**
         * Le contrôle de l'angle 2 du chanfrein
         */
        private NumberImpactTextField<Double> ftfAngle2;

        /**
         * Le contrôle de l'angle 1 du chanfrein
         */
        private NumberImpactTextField<Double> ftfAngle1;

        /**
         * Le contrôle de la largeur du talon
         */
        private NumberImpactTextField<Double> ftfTalon;

        /**
         * Le contrôle de l'écartement du chanfrein
         */
        private NumberImpactTextField<Double> ftfEcartement;

        /**
         * Le label de l'unité de mesure de l'écartement
         */
        private JLabel lblEcartementUnit;

        /**
         * La contrainte GBC permettant la gestion dynamique de la position et de la taille du JLabel lblEcartementUnit.
         */
        private GridBagConstraints gbc_lblEcartementUnit;

        /**
         * L'unité de mesure de l'angle 1 du chanfrein
         */
        private JLabel lblAngle1Unit;

        /**
         * L'unité de mesure de l'angle 2 du chanfrein
         */
        private JLabel lblAngle2Unit;

        /**
         * L' unité de mesure de la largeur du talon
         */
        private JLabel lblTalonUnit;

        /**
         * La contrainte GBC permettant la gestion dynamique de la position et de la taille du JLabel lblAngle1Unit.
         */
        private GridBagConstraints gbc_lblAngle1Unit;

        /**
         * La contrainte GBC permettant la gestion dynamique de la position et de la taille du JLabel lblAngle2Unit.
         */
        private GridBagConstraints gbc_lblAngle2Unit;

        /**
         * Le contrôle de la profondeur du chanfrein
         */
        private NumberImpactTextField<Double> ftfH;

        /**
         * Le label H du chanfrein
         */
        private JLabel lblH;

        /**
         * La contrainte GBC permettant la gestion dynamique de la position et de la taille du JLabel lblH.
         */
        private GridBagConstraints gbc_lblH;

        /**
         * La contrainte GBC permettant la gestion dynamique de la position et de la taille du NumberImpactTextField ftfH.
         */
        private GridBagConstraints gbc_ftfH;

        /**
         * Le LBL de libellé du Rayon 1 dans le chanfrein KUU
         */
        private JLabel lblRadius1;
        /**
         * La caseTexte de valeur du Rayon 1 dans le chanfrein KUU
         */
        private NumberImpactTextField<Double> ftfRayon1;

        /**
         * Le Label de l'unité du rayon 1 du chanfrein
         */
        private JLabel lblRadius1Unit;

        /**
         * Le Label de l'unité de mesure de la profondeur du chanfrein
         */
        private JLabel lblHUnit;

        /**
         * Le LBL de libellé du Rayon 2 dans le chanfrein KUU
         */
        private JLabel lblRadius2;
        /**
         * La caseTexte de valeur du Rayon 2 dans le chanfrein KUU
         */
        private NumberImpactTextField<Double> ftfRayon2;

        /**
         * Le Label de l'unité du rayon 2 du chanfrein
         */
        private JLabel lblRadius2Unit;

        /**
         * La contrainte GBC permettant la gestion dynamique de la position et de la taille du NumberImpactTextField ftfRayon1.
         */
        private GridBagConstraints gbc_ftfRayon1;

        /**
         * Le label affichant l'orientation possible du chanfrein en soudage K-UU.
         */
        private JLabel lblOrientation;

        /**
         * La combobox permettant la sélection de l'orientation possible du soudage K-UU.
         */
        private JComboBox<EnumOrientationChamfer> cbbOrientation;

        /**
         * Le label du libellé de la largeur du talon.
         */
        private JLabel lblHeelWidth;

        /**
         * Le champ de valeur de la largeur du talon.
         */
        private NumberImpactTextField<Double> fieldHeelWidth;

        /**
         * Le label affichage de l'unité de la largeur du talon.
         */
        private JLabel lblHeelWidthUnit;

        /**
         * {@inheritDoc}
         *
         * @see fr.pelnenia.impact.swing.panel.APanelEx#initIHM()
         */
        @Override
        public void initIHM() {
                // All construction is delegated to initComponents, so child components are created
                // and laid out only when initIHM runs, not in the constructor.
                initComponents();
        }

        /**
         * Permet l'initialisation des composants
         */
        private void initComponents() {

                // The panel is left non-opaque so that whatever lies behind it shows through; no
                // background is painted here.
                setOpaque(false);
                // The grid has nine real columns: 0 is a 10-pixel margin, 1 to 3 hold label, field
                // and unit of the left series, 4 is a 10-pixel gap, 5 to 7 hold the right series,
                // and 8 takes up the slack. Rows 1 to 5 carry the parameters.
                GridBagLayout gridBagLayout = new GridBagLayout();
                // These widths are minimums only. GridBagLayout widens a column when a component's
                // preferred width is larger, so the values are floors, not fixed sizes.
                gridBagLayout.columnWidths = new int[] { 10, 104, 70, 40, 10, 0, 70, 40, 0, 0 };
                gridBagLayout.rowHeights = new int[] { 10, 45, 0, 0, 0, 0, 0, 0 };
                // Only column 8 has a non-zero weight, so all extra horizontal space goes to that
                // trailing empty column. The labels and fields therefore keep their size and stay
                // packed to the left when the panel grows. The trailing Double.MIN_VALUE entry
                // belongs to no column that holds a component.
                gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
                // Row 6 has no components and is the only row with weight, so extra height
                // collects below the parameters and keeps them at the top.
                gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
                setLayout(gridBagLayout);

                // Row 1 holds the orientation label and combo box, both created hidden. The
                // 45-pixel minimum height of row 1 still applies, so that space stays reserved
                // while they are invisible.
                GridBagConstraints gbc_lblOrientation = new GridBagConstraints();
                gbc_lblOrientation.anchor = GridBagConstraints.EAST;
                // Every cell uses a 5-pixel gap below and to the right, which gives the spacing
                // between rows and between label, field and unit. The margins come from columns 0
                // and 4 and row 0, not from the insets.
                gbc_lblOrientation.insets = new Insets(0, 0, 5, 5);
                gbc_lblOrientation.gridx = 1;
                gbc_lblOrientation.gridy = 1;
                add(getLblOrientation(), gbc_lblOrientation);

                GridBagConstraints gbc_cbbOrientation = new GridBagConstraints();
                // The combo box spans columns 2 and 3 so that it lines up with the field and unit
                // columns below it.
                gbc_cbbOrientation.gridwidth = 2;
                gbc_cbbOrientation.insets = new Insets(0, 0, 5, 5);
                gbc_cbbOrientation.fill = GridBagConstraints.BOTH;
                gbc_cbbOrientation.gridx = 2;
                gbc_cbbOrientation.gridy = 1;
                add(getCbbOrientation(), gbc_cbbOrientation);

                // This label is built locally, not through a lazy getter, so no other code can
                // reach it after construction.
                JLabel lblEcartement = UiLabelFactory
                                .createLabelParametre(
                                                new LocalizedString(
                                                                ResourceService.getDefault().getBundle(),
                                                                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_SPACING));
                lblEcartement.setHorizontalAlignment(SwingConstants.RIGHT);
                GridBagConstraints gbc_lblEcartement = new GridBagConstraints();
                gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
                gbc_lblEcartement.anchor = GridBagConstraints.EAST;
                gbc_lblEcartement.gridx = 1;
                gbc_lblEcartement.gridy = 2;
                add(lblEcartement, gbc_lblEcartement);
                GridBagConstraints gbc_ftfEcartement = new GridBagConstraints();
                gbc_ftfEcartement.insets = new Insets(0, 0, 5, 5);
                gbc_ftfEcartement.fill = GridBagConstraints.BOTH;
                gbc_ftfEcartement.gridx = 2;
                gbc_ftfEcartement.gridy = 2;
                add(getFtfEcartement(), gbc_ftfEcartement);
                // This constraint is kept in a field rather than a local variable, so the same
                // object stays reachable after the unit label is added.
                gbc_lblEcartementUnit = new GridBagConstraints();
                gbc_lblEcartementUnit.anchor = GridBagConstraints.WEST;
                gbc_lblEcartementUnit.insets = new Insets(0, 0, 5, 5);
                gbc_lblEcartementUnit.gridx = 3;
                gbc_lblEcartementUnit.gridy = 2;
                add(getLblUnitEcartement(), gbc_lblEcartementUnit);

                // talon
                JLabel lblTalon = UiLabelFactory.createLabelParametre(
                                new LocalizedString(ResourceService.getDefault().getBundle(),
                                                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_HEEL));
                lblTalon.setHorizontalAlignment(SwingConstants.RIGHT);
                GridBagConstraints gbc_lblTalon = new GridBagConstraints();
                gbc_lblTalon.anchor = GridBagConstraints.EAST;
                gbc_lblTalon.insets = new Insets(0, 0, 5, 5);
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

                JLabel lblAngle1 = UiLabelFactory.createLabelParametre(
                                new LocalizedString(ResourceService.getDefault().getBundle(),
                                                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_ALPHA_1));
                lblAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
                GridBagConstraints gbc_lblAngle1 = new GridBagConstraints();
                gbc_lblAngle1.anchor = GridBagConstraints.EAST;
                gbc_lblAngle1.insets = new Insets(0, 0, 5, 5);
                gbc_lblAngle1.gridx = 1;
                gbc_lblAngle1.gridy = 3;
                add(lblAngle1, gbc_lblAngle1);
                GridBagConstraints gbc_ftfAngle1 = new GridBagConstraints();
                gbc_ftfAngle1.insets = new Insets(0, 0, 5, 5);
                gbc_ftfAngle1.fill = GridBagConstraints.HORIZONTAL;
                gbc_ftfAngle1.gridx = 2;
                gbc_ftfAngle1.gridy = 3;
                add(getFtfAngle1(), gbc_ftfAngle1);
                gbc_lblAngle1Unit = new GridBagConstraints();
                gbc_lblAngle1Unit.anchor = GridBagConstraints.WEST;
                gbc_lblAngle1Unit.insets = new Insets(0, 0, 5, 5);
                gbc_lblAngle1Unit.gridx = 3;
                gbc_lblAngle1Unit.gridy = 3;
                add(getLblAngle1Unit(), gbc_lblAngle1Unit);

                JLabel lblAngle2 = UiLabelFactory.createLabelParametre(
                                new LocalizedString(ResourceService.getDefault().getBundle(),
                                                LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_ALPHA_2));
                lblAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
                GridBagConstraints gbc_lblAngle2 = new GridBagConstraints();
                gbc_lblAngle2.anchor = GridBagConstraints.EAST;
                gbc_lblAngle2.insets = new Insets(0, 0, 5, 5);
                gbc_lblAngle2.gridx = 5;
                gbc_lblAngle2.gridy = 3;
                add(lblAngle2, gbc_lblAngle2);
                GridBagConstraints gbc_ftfAngle2 = new GridBagConstraints();
                gbc_ftfAngle2.insets = new Insets(0, 0, 5, 5);
                gbc_ftfAngle2.fill = GridBagConstraints.HORIZONTAL;
                gbc_ftfAngle2.gridx = 6;
                gbc_ftfAngle2.gridy = 3;
                add(getFtfAngle2(), gbc_ftfAngle2);
                gbc_lblAngle2Unit = new GridBagConstraints();
                gbc_lblAngle2Unit.anchor = GridBagConstraints.WEST;
                gbc_lblAngle2Unit.insets = new Insets(0, 0, 5, 5);
                gbc_lblAngle2Unit.gridx = 7;
                gbc_lblAngle2Unit.gridy = 3;
                add(getLblAngle2Unit(), gbc_lblAngle2Unit);

                // The variable is reused for the radius 1 label, but a fresh GridBagConstraints is
                // assigned so that no setting from the gap label carries over. GridBagLayout
                // copies constraints when a component is added, so reassigning the variable does
                // not move the gap label.
                gbc_lblEcartement = new GridBagConstraints();
                gbc_lblEcartement.anchor = GridBagConstraints.EAST;
                gbc_lblEcartement.insets = new Insets(0, 0, 5, 5);
                gbc_lblEcartement.gridx = 1;
                gbc_lblEcartement.gridy = 4;
                add(getLblRadius1(), gbc_lblEcartement);
                gbc_ftfRayon1 = new GridBagConstraints();
                gbc_ftfRayon1.insets = new Insets(0, 0, 5, 5);
                gbc_ftfRayon1.fill = GridBagConstraints.HORIZONTAL;
                gbc_ftfRayon1.gridx = 2;
                gbc_ftfRayon1.gridy = 4;
                add(getFtfRayon1(), gbc_ftfRayon1);

                // The same reuse applies here. The variable named after angle 1 now places the
                // radius 1 unit label in row 4, column 3.
                gbc_lblAngle1 = new GridBagConstraints();
                gbc_lblAngle1.anchor = GridBagConstraints.WEST;
                gbc_lblAngle1.insets = new Insets(0, 0, 5, 5);
                gbc_lblAngle1.gridx = 3;
                gbc_lblAngle1.gridy = 4;
                add(getLblUnitRayon1(), gbc_lblAngle1);

                GridBagConstraints gbc_lblRadius2 = new GridBagConstraints();
                gbc_lblRadius2.anchor = GridBagConstraints.EAST;
                gbc_lblRadius2.insets = new Insets(0, 0, 5, 5);
                gbc_lblRadius2.gridx = 5;
                gbc_lblRadius2.gridy = 4;
                add(getLblRadius2(), gbc_lblRadius2);
                GridBagConstraints gbc_ftfRayon2 = new GridBagConstraints();
                gbc_ftfRayon2.insets = new Insets(0, 0, 5, 5);
                gbc_ftfRayon2.fill = GridBagConstraints.HORIZONTAL;
                gbc_ftfRayon2.gridx = 6;
                gbc_ftfRayon2.gridy = 4;
                add(getFtfRayon2(), gbc_ftfRayon2);
                GridBagConstraints gbc_lblRadius2Unit = new GridBagConstraints();
                gbc_lblRadius2Unit.anchor = GridBagConstraints.WEST;
                gbc_lblRadius2Unit.insets = new Insets(0, 0, 5, 5);
                gbc_lblRadius2Unit.gridx = 7;
                gbc_lblRadius2Unit.gridy = 4;
                add(getLblUnitRayon2(), gbc_lblRadius2Unit);

                gbc_lblH = new GridBagConstraints();
                gbc_lblH.insets = new Insets(0, 0, 5, 5);
                gbc_lblH.anchor = GridBagConstraints.EAST;
                gbc_lblH.gridx = 1;
                gbc_lblH.gridy = 5;
                add(getLblH(), gbc_lblH);
                gbc_ftfH = new GridBagConstraints();
                gbc_ftfH.insets = new Insets(0, 0, 5, 5);
                gbc_ftfH.fill = GridBagConstraints.HORIZONTAL;
                gbc_ftfH.gridx = 2;
                gbc_ftfH.gridy = 5;
                add(getFtfH(), gbc_ftfH);
                // The variable named after angle 2 is reassigned to place the unit label of H in
                // row 5, column 3. Only the new object is used for this add.
                gbc_lblAngle2 = new GridBagConstraints();
                gbc_lblAngle2.anchor = GridBagConstraints.WEST;
                gbc_lblAngle2.insets = new Insets(0, 0, 5, 5);
                gbc_lblAngle2.gridx = 3;
                gbc_lblAngle2.gridy = 5;
                add(getLblUnitH(), gbc_lblAngle2);

                GridBagConstraints gbc_lblHeelWidth = new GridBagConstraints();
                gbc_lblHeelWidth.anchor = GridBagConstraints.EAST;
                gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
                gbc_lblHeelWidth.gridx = 5;
                gbc_lblHeelWidth.gridy = 5;
                add(getLblHeelWidth(), gbc_lblHeelWidth);
                GridBagConstraints gbc_fieldHeelWidth = new GridBagConstraints();
                gbc_fieldHeelWidth.insets = new Insets(0, 0, 5, 5);
                gbc_fieldHeelWidth.fill = GridBagConstraints.HORIZONTAL;
                gbc_fieldHeelWidth.gridx = 6;
                gbc_fieldHeelWidth.gridy = 5;
                add(getFieldHeelWidth(), gbc_fieldHeelWidth);
                // The variable is reassigned to a new object for the heel width unit label, which
                // sits in column 7 with WEST anchoring like the other unit labels.
                gbc_lblHeelWidth = new GridBagConstraints();
                gbc_lblHeelWidth.anchor = GridBagConstraints.WEST;
                gbc_lblHeelWidth.insets = new Insets(0, 0, 5, 5);
                gbc_lblHeelWidth.gridx = 7;
                gbc_lblHeelWidth.gridy = 5;
                add(getLblUnitHeelWidth(), gbc_lblHeelWidth);

        }

        /**
         * Accesseur de l'angle 1 du chanfrein
         *
         * @return le contrôle correspondant a l'angle 1 du chanfrein
         */
        public NumberImpactTextField<Double> getFtfAngle1() {
                // The field is created on first access and the same instance is returned on every
                // later call. initComponents adds the instance from this getter, so the control a
                // caller reads is the one shown in the panel.
                if (ftfAngle1 == null) {
                        // The text field holds a Double value typed by the user.
                        ftfAngle1 = UiFactory.createDoubleTextField();
                }

                return ftfAngle1;
        }

        /**
         * Accesseur de l'angle 2 du chanfrein
         *
         * @return le contrôle correspondant a l'angle 2 du chanfrein
         */
        public NumberImpactTextField<Double> getFtfAngle2() {
                if (ftfAngle2 == null) {
                        ftfAngle2 = UiFactory.createDoubleTextField();
                }

                return ftfAngle2;
        }

        /**
         * Accesseur de l'écartement du chanfrein
         *
         * @return le contrôle correspondant a l'écartement du chanfrein
         */
        public NumberImpactTextField<Double> getFtfEcartement() {
                if (ftfEcartement == null) {
                        ftfEcartement = UiFactory.createDoubleTextField();
                }

                return ftfEcartement;
        }

        /**
         * Accesseur de la taille du talon du chanfrein
         *
         * @return le contrôle correspondant a le talon du chanfrein
         */
        public NumberImpactTextField<Double> getFtfTalon() {
                if (ftfTalon == null) {
                        ftfTalon = UiFactory.createDoubleTextField();
                }

                return ftfTalon;
        }

        /**
         * Accesseur de l'unité de l'écartement du chanfrein.
         *
         * @return le JLabel gérant l'affichage de l'unité de l'écartement du chanfrein
         */
        public JLabel getLblUnitEcartement() {
                // The distance unit label is created once. Its text comes from
                // ImpactDistanceUnitLabel rather than from a fixed string here.
                if (lblEcartementUnit == null) {
                        lblEcartementUnit = new ImpactDistanceUnitLabel();
                        lblEcartementUnit.setHorizontalAlignment(SwingConstants.RIGHT);
                }

                return lblEcartementUnit;
        }

        /**
         * Accesseur de l'unité de l'angle 1 du chanfrein.
         *
         * @return le JLabel gérant l'affichage de l'unité de l'angle 1 du chanfrein
         */
        private JLabel getLblAngle1Unit() {
                // The angle units use a degree label, unlike the distance-type parameters, which
                // use ImpactDistanceUnitLabel.
                if (lblAngle1Unit == null) {
                        // This getter is private, so the angle 1 unit label can only be reached
                        // inside this panel.
                        lblAngle1Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
                        lblAngle1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
                }

                return lblAngle1Unit;
        }

        /**
         * Accesseur de l'unité de l'angle 2 du chanfrein.
         *
         * @return le JLabel gérant l'affichage de l'unité de l'angle 2 du chanfrein
         */
        private JLabel getLblAngle2Unit() {
                if (lblAngle2Unit == null) {
                        lblAngle2Unit = UnitStringUtilities.createLabelParametreDegreeUnit();
                        lblAngle2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
                }

                return lblAngle2Unit;
        }

        /**
         * Accesseur de l'unité de la taille du talon du chanfrein.
         *
         * @return le JLabel gérant l'affichage de l'unité de la taille du talon du chanfrein
         */
        public JLabel getLblUnitTalon() {
                if (lblTalonUnit == null) {
                        lblTalonUnit = new ImpactDistanceUnitLabel();
                        lblTalonUnit.setHorizontalAlignment(SwingConstants.RIGHT);
                }

                return lblTalonUnit;
        }

        /**
         * Accesseur du contrôle correspond à la profondeur (H) du chanfrein
         *
         * @return le contrôle correspond à la profondeur (H) du chanfrein
         */
        public NumberImpactTextField<Double> getFtfH() {
                if (ftfH == null) {
                        ftfH = UiFactory.createDoubleTextField();
                }

                return ftfH;
        }

        /**
         * Accesseur du label correspond à la profondeur (H) du chanfrein
         *
         * @return le label correspond à la profondeur (H) du chanfrein
         */
        private JLabel getLblH() {
                // The H label is created lazily and kept in a field, unlike the gap and talon
                // labels, which are local to initComponents.
                if (lblH == null) {
                        lblH = UiLabelFactory.createLabelParametre(new LocalizedString(
                                        ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_H));
                        lblH.setHorizontalAlignment(SwingConstants.RIGHT);
                }

                return lblH;
        }

        /**
         * Accesseur du Label d'entete du Rayon 1 du chanfrein K/U
         *
         * @return le lblRadius1
         */
        private JLabel getLblRadius1() {
                // The radius labels follow the same lazy pattern as the other labels. The texts
                // come from the K_UU chamfer resources.
                if (lblRadius1 == null) {
                        lblRadius1 = UiLabelFactory.createLabelParametre(new LocalizedString(
                                        ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_RADIUS_1));
                        lblRadius1.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return lblRadius1;
        }

        /**
         * Accesseur de la valeur du Rayon 1 du chanfrein K/U
         *
         * @return ftfRayon1
         */
        public NumberImpactTextField<Double> getFtfRayon1() {
                if (ftfRayon1 == null) {
                        ftfRayon1 = UiFactory.createDoubleTextField();
                }
                return ftfRayon1;
        }

        /**
         * Accesseur de l'unité du Rayon 1 du chanfrein K/U
         *
         * @return lblRadius1Unit
         */
        public JLabel getLblUnitRayon1() {
                // Radius 1 is a length, so it uses a distance unit label.
                if (lblRadius1Unit == null) {
                        lblRadius1Unit = new ImpactDistanceUnitLabel();
                        lblRadius1Unit.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return lblRadius1Unit;
        }

        /**
         * Accesseur de l'unité de H du chanfrein K/U
         *
         * @return lblHUnit
         */
        public JLabel getLblUnitH() {
                // H is a length, so it uses a distance unit label.
                if (lblHUnit == null) {
                        lblHUnit = new ImpactDistanceUnitLabel();
                        lblHUnit.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return lblHUnit;
        }

        /**
         * Accesseur du Label d'entete du Rayon 2 du chanfrein K/U
         *
         * @return le lblRadius2
         */
        private JLabel getLblRadius2() {
                if (lblRadius2 == null) {
                        lblRadius2 = UiLabelFactory.createLabelParametre(new LocalizedString(
                                        ResourceService.getDefault().getBundle(),
                                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_RADIUS_2));
                        lblRadius2.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return lblRadius2;
        }

        /**
         * Accesseur de la valeur du Rayon 2 du chanfrein K/U
         *
         * @return ftfRayon2
         */
        public NumberImpactTextField<Double> getFtfRayon2() {
                if (ftfRayon2 == null) {
                        ftfRayon2 = UiFactory.createDoubleTextField();
                }
                return ftfRayon2;
        }

        /**
         * Accesseur de l'unité du Rayon 2 du chanfrein K/U
         *
         * @return lblRadius2Unit
         */
        public JLabel getLblUnitRayon2() {
                if (lblRadius2Unit == null) {
                        lblRadius2Unit = new ImpactDistanceUnitLabel();
                        lblRadius2Unit.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return lblRadius2Unit;
        }

        /**
         * @return le label d'entête de l'orientation du chanfrein.
         */
        private JLabel getLblOrientation() {
                // The label is created hidden. It stays invisible until other code makes it
                // visible, together with the combo box.
                if (lblOrientation == null) {
                        lblOrientation = UiLabelFactory
                                        .createLabelParametre(
                                                        new LocalizedString(
                                                                        ResourceService.getDefault().getBundle(),
                                                                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.LBL_ORIENTATION));
                        lblOrientation.setHorizontalAlignment(SwingConstants.RIGHT);
                        // The label is hidden from the start, so row 1 shows nothing by default
                        // apart from its reserved height.
                        lblOrientation.setVisible(false);
                }
                return lblOrientation;
        }

        /**
         * @return le combo box d'orientation du chanfrein.
         */
        public JComboBox<EnumOrientationChamfer> getCbbOrientation() {
                // The combo box is created empty and hidden. Its items must be supplied by the
                // code that uses the panel.
                if (cbbOrientation == null) {
                        cbbOrientation = UiFactory.createComboBox();
                        // The renderer shows each EnumOrientationChamfer through the panel's
                        // resource bundle. That field is set by its initializer, before initIHM
                        // can call this getter.
                        cbbOrientation.setRenderer(new EnumListCellRenderer<EnumOrientationChamfer>(resourceBundle));
                        cbbOrientation.setVisible(false);
                }
                return cbbOrientation;
        }

        /**
         * @return the lblHeelWidth
         */
        public JLabel getLblHeelWidth() {
                // This label takes its text from the weld-level resources rather than the K_UU
                // chamfer ones.
                if (this.lblHeelWidth == null) {
                        this.lblHeelWidth = UiLabelFactory
                                        .createLabelParametre(
                                                        new LocalizedString(
                                                                        ResourceService.getDefault().getBundle(),
                                                                        LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
                        // TRAILING follows the component orientation, which for left-to-right text
                        // is the same right alignment as the other labels.
                        this.lblHeelWidth.setHorizontalAlignment(SwingConstants.TRAILING);
                }
                return lblHeelWidth;
        }

        /**
         * Accesseur du champ de valeur de la largeur du talon.
         *
         * @return the fieldHeelWidth
         */
        public NumberImpactTextField<Double> getFieldHeelWidth() {
                // The heel width field starts disabled, so the user cannot type into it until
                // other code enables it. It can still show a value set programmatically.
                if (this.fieldHeelWidth == null) {
                        this.fieldHeelWidth = UiFactory.createDoubleTextField();
                        this.fieldHeelWidth.setEnabled(false);
                }
                return fieldHeelWidth;
        }

        /**
         * Accesseur de l'unité de la largeur du talon.
         *
         * @return the lblHeelWidthUnit
         */
        public JLabel getLblUnitHeelWidth() {
                // The heel width is a length, so its unit label is a distance unit label created
                // once and reused.
                if (lblHeelWidthUnit == null) {
                        lblHeelWidthUnit = new ImpactDistanceUnitLabel();
                        lblHeelWidthUnit.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return lblHeelWidthUnit;
        }
}
