/*
 * Builds a popup with three rows: a skip-mode combo box over the EnumSkipMode values, an integer
 * field for the number of skips, and a mirror toggle. Each widget is created by its public getter
 * the first time it is requested. Because initComponents places widgets through those same
 * getters, later callers get the instances that sit in the layout. The constructor passes the
 * title and a height read from the popup resource singleton to the superclass, then registers a
 * move listener, and only then lays out the components.
 */
package fr.pelnenia.impact.gui.tools.bonds;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolToggleButtonGroup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;

import java.awt.GridBagConstraints;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

public class UiBeamDisplayModePopup extends ACVPopup {

	/** Label "skip mode" */
	private ACVLabel lblSkipMode;
	private CVEnumComboBox<EnumSkipMode> cbbSkipMode;

	/** Label "Nb of skips" */
	private ACVLabel lblNbSkip;
	private CVNumberTextField<Integer> ftfNbSkip;

	/** Toggle "Display mirror" */
	private CVBoolToggleButtonGroup<Boolean> tglMirror;

	/**
	 * Skip mode list
	 */
	public static enum EnumSkipMode implements IResourcePropertyKey, ILicenseInfo, IActivable {
		/**
		 * Each constant keeps the localized resource key used for its combo box entry;
		 * getResourceKey delegates to it.
		 */
		Direct(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_DIRECT),
		VTransmission(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_VTRANSMISSION),
		WTransmission(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_WTRANSMISSION),
		Manual(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_MANUAL);

		/**
		 * Enum constants are single shared instances, so setActive changes the state seen by every
		 * user of that constant, not just this popup. It starts true for all four constants.
		 */
		private boolean active = true;
		private final IResourcePropertyKey resourceBundleKey;

		private EnumSkipMode(IResourcePropertyKey resourceBundleKey) {
			this.resourceBundleKey = resourceBundleKey;
		}

		public boolean isActive() {
			return this.active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		/**
		 * No licence check applies to any skip mode: this always reports available.
		 */
		public boolean isLicenseAvailable() {
			return true;
		}

		@Override
		public String getResourceKey() {
			return this.resourceBundleKey.getResourceKey();
		}
	}

	/**
	 * Width handed to createEnumCombobox when the skip-mode combo box is first built.
	 */
	private final int widthComboBox = 300;

	public UiBeamDisplayModePopup() {
		super(
				createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.TTL_BEAM_DISPLAY_MODE),
				(int) PopupResourceManager.getSingleton()
						.getPropertyValue(IPopupResourceManager.PopupProperty.BeamDisplayModePopup.Height));
		// The two view fields of the adapter are resolved while the constructor runs, so the main
		// frame and both presenters must already be reachable then. The null test later uses these
		// captured references, not fresh lookups.
		this.addComponentListener(new ComponentAdapter() {

			// Trigger view redraw if visible view in popup revealed by a popup movement
			IImpactViewVTK3D view3DDistance = ACVPresenter
					.getUiPresenter(getFrameImpact().getUiReglage().getUiDistance(), UiDistancePr.class).getView3D();
			IImpactViewVTK3D view3DCalibration = ACVPresenter
					.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).getView3D();

			@Override
			public void componentMoved(ComponentEvent e) {
				// A revalidate of the whole frame is requested on every move, but only when at
				// least one of the two 3D views was present at construction.
				if (view3DDistance != null || view3DCalibration != null) {
					getFrameImpact().doRevalidate();
				}
			}
		});
		this.initComponents();
	}

	private void initComponents() {

		// Width each column
		final int w1 = 70 + 110;
		int w2 = 30;
		int w3 = 102;
		// The last column takes whatever fixed width is left after the other columns and three
		// margins. For example, with a fixed width of 500 this gives 500 - 180 - 102 - 30 - 40 -
		// 40 = 108.
		int w4 = this.getFixedWidth() - w1 - w3 - 30 - 40 - 40;

		// Window construction
		final int[] colsWidth = { w1, w2, w3, w4 };
		// Three rows (skip mode, number of skips, mirror), all sized by their content with no
		// extra weight.
		final int[] rowsHeight = { 0, 0, 0 };
		final double[] colsWeight = { 0, 0, 0, 0 };
		final double[] rowsWeight = { 0.0, 0.0, 0.0 };

		// Window creation
		this.getCentralPanel().setTopView(true);
		this.getCentralPanel().setLayout(colsWidth, rowsHeight, colsWeight, rowsWeight);

		// Display skip mode
		this.getCentralPanel().addComponent(this.getLblSkipMode(), 0, 0, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.NONE);
		// The combo box starts in column 1 but spans three columns, so its 300 width is not
		// limited by the 30-wide second column.
		this.getCentralPanel().addComponent(this.getCbbSkipMode(), 1, 0, 3, 1, GridBagConstraints.WEST,
				GridBagConstraints.NONE);

		// Display nb of skips
		this.getCentralPanel().addComponent(this.getLblNbSkip(), 0, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		// The skip-count field occupies only column 1.
		this.getCentralPanel().addComponent(this.getFtfNbSkip(), 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		// Display mirror option
		this.getCentralPanel().addComponent(this.getTglMirror(), 0, 2, 4, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

	}

	public CVEnumComboBox<EnumSkipMode> getCbbSkipMode() {
		if (this.cbbSkipMode == null) {
			// Built on first call and reused afterwards, so the layout and any presenter share
			// this one instance.
			this.cbbSkipMode = this.createEnumCombobox(EnumSkipMode.class, this.widthComboBox);
		}
		return this.cbbSkipMode;
	}

	public ACVLabel getLblSkipMode() {
		if (this.lblSkipMode == null) {
			this.lblSkipMode = this
					.createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_SKIPMODE));
		}
		return this.lblSkipMode;
	}

	/**
	 * The declared return type is JLabel while the field is an ACVLabel; callers get the same
	 * lazily built label either way.
	 */
	public JLabel getLblNbSkip() {
		if (this.lblNbSkip == null) {
			this.lblNbSkip = this
					.createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_NB_SKIPS));
		}
		return this.lblNbSkip;
	}

	public CVNumberTextField<Integer> getFtfNbSkip() {
		if (this.ftfNbSkip == null) {
			// Uses the inherited factory to build a centred integer field.
			this.ftfNbSkip = this.factory.createCentralIntegerField();
		}
		return this.ftfNbSkip;
	}

	public CVBoolToggleButtonGroup<Boolean> getTglMirror() {
		if (this.tglMirror == null) {
			this.tglMirror = this.createCentralLeftToggle(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BeamDisplayMode.LBL_DISPLAY_MIRROR));
		}
		return this.tglMirror;
	}

	/**
	 * Exposes the button group inside the mirror toggle, building the toggle first if needed.
	 */
	public ICVButtonGroup<Boolean> getChbMirror() {
		return this.getTglMirror().getGroupButtons();
	}
}
