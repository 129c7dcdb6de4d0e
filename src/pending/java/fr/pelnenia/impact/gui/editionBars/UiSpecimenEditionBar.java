/*
 * Builds the specimen-mode edition bar, which shows three inputs in one row: a thickness field, a
 * velocity field and an overlay colour picker. Each input is a navigation parameter that its
 * getter creates the first time it is asked for. initIHM places them in a matrix panel, and the
 * shortcut getters reach the widgets inside them. Because creation is lazy, callers may use the
 * getters before or after initIHM and always get the same instances.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.calibration.portes.ColorComboRenderer;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.gui.tools.navigation.UiFieldParameter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;

public class UiSpecimenEditionBar extends AEditionBar {

	/**
	 * The palette offered by the overlay combo, as int colour values from getRGB. They are boxed
	 * to Integer so the array can back a DefaultComboBoxModel directly.
	 */
	private static final Integer[] COLORS = new Integer[] {
			UiColorFactory.General.Profil.PROFIL_1.getRGB(),
			UiColorFactory.General.Profil.PROFIL_2.getRGB(),
			UiColorFactory.General.Profil.PROFIL_3.getRGB(),
			UiColorFactory.General.Profil.PROFIL_4.getRGB(),
			UiColorFactory.General.Profil.PROFIL_5.getRGB(),
			UiColorFactory.General.Profil.PROFIL_6.getRGB(),
			UiColorFactory.General.Profil.PROFIL_7.getRGB() };

	/**
	 * These stay null until their getter is first called; code should go through the getters
	 * rather than read them directly.
	 */
	private UiFieldParameter thicknessParameter;
	private UiFieldParameter velocityParameter;
	private ANavigationParameter<NumberImpactComboBox<Integer>> overlayColorParameter;

	@Override
	public void initIHM() {
		super.initIHM();

		// The width array alternates parameter cells with narrow 10-pixel gaps. The parameters go
		// in columns 0, 2 and 4, and the separators in gap columns 1 and 3, all on the single row
		// 0.
		int[] cols = { 80, 10, 100, 10, 110, 10, 60 };
		int[] rows = { 0 };
		ImpactMatrixPanel leftPanel = new ImpactMatrixPanel(cols, rows);
		leftPanel.setDefaultInsets(new Insets(5, 5, 10, 5));
		leftPanel.addComponent(getThicknessParameter(), 0, 0);
		leftPanel.addVSeparator(1, 0, 1);
		leftPanel.addComponent(getVelocityParameter(), 2, 0);
		leftPanel.addVSeparator(3, 0, 1);
		leftPanel.addComponent(getOverlayColorParameter(), 4, 0);

		// Placing the panel in the WEST slot keeps it at its preferred width on the left, rather
		// than stretched across the whole bar.
		getCenterPanel().setLayout(new BorderLayout());
		getCenterPanel().add(leftPanel, BorderLayout.WEST);

		// Hidden because, in this mode, there is nothing for the bar to cancel.
		getCancelButton().setVisible(false);
	}

	/**
	 * Lazily builds the parameter with its localized label, so that initIHM and the shortcut
	 * getters share one instance.
	 */
	public UiFieldParameter getThicknessParameter() {

		if (this.thicknessParameter == null) {
			this.thicknessParameter = new UiFieldParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_THICKNESS));
		}
		return this.thicknessParameter;
	}

	/**
	 * These shortcuts return the inner widgets, so callers can read values and units without
	 * knowing how a parameter is built.
	 */
	public NumberImpactTextField<Double> getFtfThickness() {
		return getThicknessParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getLblUnitThickness() {
		return getThicknessParameter().getLblUnit();
	}

	public UiFieldParameter getVelocityParameter() {

		if (this.velocityParameter == null) {
			this.velocityParameter = new UiFieldParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY));
		}
		return this.velocityParameter;
	}
	
	/**
	 * Same lazy pattern, but it creates a ColorParameter, whose main component is a combo box
	 * rather than a text field.
	 */
	public ANavigationParameter<NumberImpactComboBox<Integer>> getOverlayColorParameter() {

		if (this.overlayColorParameter == null) {
			this.overlayColorParameter = new ColorParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_OVERLAY_COLOR));
		}
		return this.overlayColorParameter;
	}

	public NumberImpactTextField<Double> getFtfVelocity() {
		return getVelocityParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getLblUnitVelocity() {
		return getVelocityParameter().getLblUnit();
	}

	public ImpactLabel getLblVelocity() {
		return getVelocityParameter().getLblField();
	}
	
	public ImpactComboBox<Integer> getCbbOverlayColor() {
		return getOverlayColorParameter().getMainComponent();
	}

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.Specimen;
	}

	/**
	 * A navigation parameter whose main component is a colour swatch combo filled from COLORS.
	 */
	public static class ColorParameter extends ANavigationParameter<NumberImpactComboBox<Integer>> {
		public ColorParameter(ILocalizedString lst) {
			super(lst);
		}
		@Override
		protected NumberImpactComboBox<Integer> createMainComponent() {
			NumberImpactComboBox<Integer> field = UiFactory.createNumberComboBox();
			field.setPreferredSize(new Dimension(130, 40));
			field.setModel(new DefaultComboBoxModel<Integer>(UiSpecimenEditionBar.COLORS));
			field.setRenderer(new ColorComboRenderer());
			return field;
		}

		@Override
		public void setEnabled(boolean enabled) {
			getMainComponent().setEnabled(enabled);
		}
	}
}
