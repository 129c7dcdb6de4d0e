/*
 * Builds a Swing form for a probe (transducer) configuration. It covers name, central frequency,
 * filter, probe configuration type, sampling frequency, averaging, voltage and pulse width. The
 * constructor runs initComponents, which puts the panel from getMainPanel into the inherited
 * scroll pane. getMainPanel lays the controls on a five-column grid, calling a lazy getter for
 * each one. Every getter creates its component on first call, caches it in a field and returns
 * that same instance afterwards. Public getters let other code read values or attach listeners to
 * the exact components on screen, since nothing here sets values or registers handlers.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVStringTextField;

import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.EnumSampleFrequency;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiConfigurationSonde extends CVPanel {

	/**
	 * Three filter modes offered by the filter combo box, each tied to the resource key of its
	 * display label. isLicenseAvailable returns true for all three. The active flag can be toggled
	 * per constant.
	 */
	public enum EnumUTFilter implements IActivable, ILicenseInfo, IResourcePropertyKey {
		AUTO(LocalizedResources.General.LBL_AUTO), MANUAL(LocalizedResources.General.LBL_MANUAL), NONE(LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE);

		/**
		 * Package-private and true for every constant at start. Because enum constants are shared
		 * singletons, a setActive call is seen by every user of that constant for the rest of the
		 * run.
		 */
		boolean active = true;
		private final IResourcePropertyKey key;

		private EnumUTFilter(IResourcePropertyKey key) {
			this.key = key;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public boolean isLicenseAvailable() {
			return true;
		}

		@Override
		public String getResourceKey() {
			// Resolves through getBundleKey, so AUTO returns the resource key of
			// LocalizedResources.General.LBL_AUTO, the key it was constructed with.
			return getBundleKey().getResourceKey();
		}

		@Override
		public IResourcePropertyKey getBundleKey() {
			return key;
		}
	}

	private JLabel lblName;
	private JLabel lblVoltUnit;
	private JLabel lblNanosecondUnit;
	private JLabel lblFilterInfo;
	private CVStringTextField ftfName;
	private JLabel lblFreqEch;

	private ACVComboBox<EnumConfigSonde> cbbTypeConfigSonde;
	private JLabel lblConfigSonde;
	private UiFirPopup firPopup;
	private JLabel lblFilterType;
	private JButton btnConfigFilter;
	private JButton btnFilterTypeBulb;
	private ACVComboBox<EnumUTFilter> cbbFilterType;
	private CVNumberTextField<Double> ftfFrqCentrale;
	private JLabel lblTension;
	private CVNumberTextField<Integer> ftfTension;
	private JLabel lblLargeurPic;
	private CVNumberTextField<Integer> ftfLargeurPic;
	private JButton btnInit;
	private ACVComboBox<EnumSampleFrequency> cbbFreqEch;
	private ACVComboBox<EnumMoyennage> cbbMoyennage;
	private JButton btnSamplingBulb;
	private JButton btnPulseBulb;
	private JButton btnSaveTransducer;
	private JButton btnChooseTransducer;
	private CVMatrixPanel filterBulbCbbPanel;
	private CVMatrixPanel mainPanel;
	private CVMatrixPanel samplingBulbCbbPanel;
	private CVMatrixPanel pulseBulbFtfPanel;

	/**
	 * After construction every component placed in the grid exists, because getMainPanel triggers
	 * its getter. getBtnInit and getFirPopup are not used in the grid, so their fields stay null
	 * until first called.
	 */
	public UiConfigurationSonde() {
		initComponents();
	}

	public JLabel getLblName() {
		if (lblName == null) {
			lblName = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_NAME));
		}
		return lblName;
	}

	public CVStringTextField getFtfName() {
		if (ftfName == null) {
			// The factory result is cast to CVStringTextField. A factory returning another type
			// would throw ClassCastException on this first call. The 150 by 40 minimum keeps the
			// name field from collapsing when the panel shrinks.
			ftfName = (CVStringTextField) factory.createCentralTextField();
			ftfName.setMinimumSize(new Dimension(150, 40));
		}
		return ftfName;
	}

	public JButton getBtnChooseTransducer() {
		if (btnChooseTransducer == null) {
			btnChooseTransducer = createCentralIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnChooseTransducer;
	}

	public JButton getBtnSaveTransducer() {
		if (btnSaveTransducer == null) {
			btnSaveTransducer = createCentralIconButton(IconResources.CentralPanel.Button.Save);
		}
		return btnSaveTransducer;
	}

	public UiFirPopup getFirPopup() {
		if (firPopup == null) {
			firPopup = new UiFirPopup();
		}
		return firPopup;
	}

	public ACVComboBox<EnumConfigSonde> getCbbTypeConfigSonde() {
		if (cbbTypeConfigSonde == null) {
			// Width is the base combo width of 100 plus two central button widths plus 18, wider
			// than the other combos. It is placed at column 1 with the argument 3, the same value
			// used for the filter info label.
			cbbTypeConfigSonde = createEnumCombobox(EnumConfigSonde.class, getCbbWidth() + 2 * getCentralPanelButtonWidth() + 18);
			cbbTypeConfigSonde.setListModel(new CVCbbListModel(EnumConfigSonde.values()));
		}
		return cbbTypeConfigSonde;
	}

	public JLabel getLblConfigSonde() {
		if (lblConfigSonde == null) {
			lblConfigSonde = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_CONFIG_PROBE));
		}
		return lblConfigSonde;
	}

	public JButton getBtnConfigFilter() {
		if (btnConfigFilter == null) {
			btnConfigFilter = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
		}
		return btnConfigFilter;
	}

	public JButton getBtnFilterTypeBulb() {
		if (btnFilterTypeBulb == null) {
			// One of three small selectable light buttons (filter, sampling, pulse). Each is
			// paired with its control in a BorderLayout wrapper.
			btnFilterTypeBulb = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
		}
		return btnFilterTypeBulb;
	}

	public JLabel getLblFilterType() {
		if (lblFilterType == null) {
			lblFilterType = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FILTER));
			lblFilterType.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblFilterType;
	}

	public ACVComboBox<EnumUTFilter> getCbbFilterType() {
		if (cbbFilterType == null) {
			// The preferred size is fixed at 100 by 40 through getCbbWidth, on top of the width
			// given to createEnumCombobox.
			cbbFilterType = createEnumCombobox(EnumUTFilter.class, getCbbWidth());
			cbbFilterType.setListModel(new CVCbbListModel(EnumUTFilter.values()));
			cbbFilterType.setPreferredSize(new Dimension(getCbbWidth(), 40));
		}
		return cbbFilterType;
	}

	/**
	 * Puts the bulb button at WEST and lets the combo fill CENTER, so both occupy one grid cell.
	 * Building the wrapper also creates both children through their getters.
	 */
	private CVMatrixPanel getFilterBulbCbbPanel() {
		if (filterBulbCbbPanel == null) {
			filterBulbCbbPanel = new CVMatrixPanel();
			filterBulbCbbPanel.setLayout(new BorderLayout(0, 0));
			filterBulbCbbPanel.add(getBtnFilterTypeBulb(), BorderLayout.WEST);
			filterBulbCbbPanel.add(getCbbFilterType(), BorderLayout.CENTER);
		}
		return filterBulbCbbPanel;
	}

	private void initComponents() {
		// The viewport is set before the scroll pane is added, and calling getMainPanel here
		// builds the whole form eagerly.
		setOpaque(true);

		getScrollPane().setViewportView(getMainPanel());

		setLayout(new BorderLayout());
		add(getScrollPane());
	}

	public CVMatrixPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new CVMatrixPanel();
			mainPanel.setTopView(true);
			mainPanel.setBackground(getCentralBackground());

			final int btnW = getCentralPanelButtonWidth();
			final int pw = getPaddingWidth();
			// Columns are the label, the field, then two button columns each widened by the
			// padding, and a last column of width 0. Only that last column has weight 1 in cws, so
			// it takes all extra horizontal space and the form stays left-aligned.
			int[] cols = { leftLblW, ftfW + pw, btnW + pw, btnW + pw, 0 };

			// Twelve rows of natural height. Only the last row has weight 1 in rws, so spare
			// vertical space gathers below the fields and the content stays at the top.
			int[] rows = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			double[] cws = { 0, 0, 0, 0, 1 };
			double[] rws = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };

			mainPanel.setLayout(cols, rows, cws, rws);

			mainPanel.setDefaultInsets(getCentralInsets());
			mainPanel.setBorder(new EmptyBorder(getCentralInsets()));
			mainPanel.setBackground(getCentralBackground());

			// Incremented after each logical row, separators included, so inserting a row here
			// shifts every later row down by one.
			int row = 0;

			mainPanel.addComponent(getLblName(), 0, row);
			mainPanel.addComponent(getFtfName(), 1, row);
			mainPanel.addComponent(getBtnChooseTransducer(), 2, row);
			mainPanel.addComponent(getBtnSaveTransducer(), 3, row);
			row++;

			mainPanel.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_CENTRAL_FRENQUENCY)), 0, row);
			mainPanel.addComponent(getFtfFrqCentrale(), 1, row);
			mainPanel.addComponent(new UnitLabel(EnumUnit.MEGAHERZ), 2, row);
			row++;

			mainPanel.addComponent(getLblFilterType(), 0, row);
			// The wrapper receives the extra arguments 2, 1, 10, 1, while the config button stays
			// in column 3.
			mainPanel.addComponent(getFilterBulbCbbPanel(), 1, row, 2, 1, 10, 1);
			mainPanel.addComponent(getBtnConfigFilter(), 3, row);
			row++;

			// Column 0 is left empty on this row, so the info text appears under the filter
			// controls.
			mainPanel.addComponent(getLblFilterInfo(), 1, row, 3, 1, 10, 1);
			row++;

			mainPanel.addComponent(getLblConfigSonde(), 0, row);
			mainPanel.addComponent(getCbbTypeConfigSonde(), 1, row, 3, 1, 10, 1);
			row++;

			// cols.length is 5, so the separator is given every grid column.
			mainPanel.addHSeparator(0, row, cols.length);
			row++;

			mainPanel.addComponent(getLblFreqEch(), 0, row);
			// Uses the wrapper holding the sampling bulb and the frequency combo, not the combo
			// alone.
			mainPanel.addComponent(getSamplingBulbCbbPanel(), 1, row);
			mainPanel.addComponent(new UnitLabel(EnumUnit.MEGAHERZ), 2, row);
			row++;

			mainPanel.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_AVERAGING)), 0, row);
			mainPanel.addComponent(getCbbMoyennage(), 1, row);
			row++;

			addHSeparator(0, row, cols.length);
			row++;

			mainPanel.addComponent(getLblTension(), 0, row);
			mainPanel.addComponent(getFtfTension(), 1, row);
			mainPanel.addComponent(getLblVoltUnit(), 2, row);
			row++;

			mainPanel.addComponent(getLblLargeurPic(), 0, row);
			mainPanel.addComponent(getPulseBulbFtfPanel(), 1, row);
			mainPanel.addComponent(getLblNanosecondUnit(), 2, row);
		}
		return mainPanel;
	}

	/**
	 * A fixed 100 shared by the central-frequency, voltage and pulse-width fields and the filter,
	 * sampling and averaging combos. It is also the base of the wider probe-config combo, so
	 * changing it resizes all of them.
	 */
	@Override
	protected int getCbbWidth() {
		return 100;
	}

	public CVNumberTextField<Double> getFtfFrqCentrale() {
		if (ftfFrqCentrale == null) {
			// Double-valued field of 100 by 40. Voltage and pulse width use integer fields of the
			// same size.
			ftfFrqCentrale = createDoubleField(getCbbWidth(), 40);
		}
		return ftfFrqCentrale;
	}

	public JLabel getLblFilterInfo() {
		if (lblFilterInfo == null) {
			// Starts with the _E.MPTY text, left alignment and the value 12. No method here
			// changes its text, so callers must use this public getter to reach it.
			lblFilterInfo = createLabelParameter(_E.MPTY, IGui.EAlignment.LEFT, 12);
		}
		return lblFilterInfo;
	}

	public JButton getBtnInit() {
		if (btnInit == null) {
			// Not placed by getMainPanel, so a caller that wants this button on screen must add it
			// itself.
			btnInit = createCentralButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.BTN_INIT));
		}
		return btnInit;
	}

	public ACVComboBox<EnumMoyennage> getCbbMoyennage() {
		if (cbbMoyennage == null) {
			// Width is 100 plus one central button width, wider than the sampling combo above it.
			cbbMoyennage = createEnumCombobox(EnumMoyennage.class, getCbbWidth() + getCentralPanelButtonWidth());
			cbbMoyennage.setListModel(new CVCbbListModel(EnumMoyennage.values()));
		}
		return cbbMoyennage;
	}

	public ACVComboBox<EnumSampleFrequency> getCbbFreqEch() {
		if (cbbFreqEch == null) {
			// The list model receives every EnumSampleFrequency constant in declaration order, the
			// same approach as the other enum combos.
			cbbFreqEch = createEnumCombobox(EnumSampleFrequency.class, getCbbWidth());
			cbbFreqEch.setListModel(new CVCbbListModel(EnumSampleFrequency.values()));
		}
		return cbbFreqEch;
	}

	public JButton getBtnSamplingBulb() {
		if (btnSamplingBulb == null) {
			btnSamplingBulb = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
		}
		return btnSamplingBulb;
	}

	private CVMatrixPanel getSamplingBulbCbbPanel() {
		if (samplingBulbCbbPanel == null) {
			samplingBulbCbbPanel = new CVMatrixPanel();
			samplingBulbCbbPanel.setLayout(new BorderLayout(0, 0));
			samplingBulbCbbPanel.add(getBtnSamplingBulb(), BorderLayout.WEST);
			samplingBulbCbbPanel.add(getCbbFreqEch(), BorderLayout.CENTER);
		}
		return samplingBulbCbbPanel;
	}

	public CVNumberTextField<Integer> getFtfTension() {
		if (ftfTension == null) {
			ftfTension = createIntegerField(getCbbWidth(), 40);
		}
		return ftfTension;
	}

	public JLabel getLblTension() {
		if (lblTension == null) {
			lblTension = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_VOLTAGE));
		}
		return lblTension;
	}

	public JLabel getLblVoltUnit() {
		if (lblVoltUnit == null) {
			// Kept in a field so callers can reach it, unlike the two MHz unit labels, which
			// getMainPanel creates inline and does not retain.
			lblVoltUnit = new UnitLabel(EnumUnit.VOLT);
		}
		return lblVoltUnit;
	}

	public JLabel getLblLargeurPic() {
		if (lblLargeurPic == null) {
			lblLargeurPic = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_PULSE_WIDTH));
		}
		return lblLargeurPic;
	}

	public JButton getBtnPulseBulb() {
		if (btnPulseBulb == null) {
			btnPulseBulb = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
		}
		return btnPulseBulb;
	}

	public CVNumberTextField<Integer> getFtfLargeurPic() {
		if (ftfLargeurPic == null) {
			ftfLargeurPic = createIntegerField(getCbbWidth(), 40);
		}
		return ftfLargeurPic;
	}

	/**
	 * Same wrapper pattern as the filter and sampling panels, but here the CENTER component is the
	 * integer pulse-width field.
	 */
	private CVMatrixPanel getPulseBulbFtfPanel() {
		if (pulseBulbFtfPanel == null) {
			pulseBulbFtfPanel = new CVMatrixPanel();
			pulseBulbFtfPanel.setLayout(new BorderLayout(0, 0));
			pulseBulbFtfPanel.add(getBtnPulseBulb(), BorderLayout.WEST);
			pulseBulbFtfPanel.add(getFtfLargeurPic(), BorderLayout.CENTER);
		}
		return pulseBulbFtfPanel;
	}

	public JLabel getLblNanosecondUnit() {
		if (lblNanosecondUnit == null) {
			// Shown beside the pulse-width row, so the pulse width is presented in nanoseconds.
			lblNanosecondUnit = new UnitLabel(EnumUnit.NANOSECONDS);
		}
		return lblNanosecondUnit;
	}

	public JLabel getLblFreqEch() {
		if (lblFreqEch == null) {
			lblFreqEch = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_SAMPLING_FREQUENCY));
		}
		return lblFreqEch;
	}

}
