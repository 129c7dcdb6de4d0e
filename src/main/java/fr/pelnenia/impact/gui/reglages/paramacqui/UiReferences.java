/*
 * Builds a settings panel for reference origins and transducer placement, laid out as labelled
 * rows: specimen origin, group, the axis rows of two sub-panels, transducer choice, scanning and
 * increment offsets with their units, and skew. Each widget is created on the first call to its
 * getter and reused after that, so initComponents, run from the constructor, is what first builds
 * and places them. The public getters hand the same instances to outside code for binding values.
 * The transducer combo renders ids as names by asking the UiReferencesPr presenter for its
 * transducer and rafale lists at display time.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.BulletIconLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiReferences extends CVPanel {

	//Origins
	private ACVIconLabel specimenIconLabel;
	private JLabel specimenLabel;
	/**
	 * Offers every EOrigin constant, in declaration order, since its list model is built from
	 * EOrigin.values().
	 */
	private CVEnumComboBox<EOrigin> specimenOriginField;

	private ACVIconLabel groupIconLabel;
	private JLabel groupLabel;

	//Transducers
	private ACVIconLabel tranducerIconLabel;
	private JLabel transducersLabel;
	private ACVComboBox<Integer> transducerSelector;

	private ACVLabel transducerScanningOffsetLabel;
	private CVNumberTextField<Double> transducerScanningOffsetField;
	private CVEnumComboBox<EnumUnit> transducerScanningOffsetUnitSelector;

	private ACVLabel transducerIncrementOffsetLabel;
	private CVNumberTextField<Double> transducerIncrementOffsetField;
	private CVEnumComboBox<EnumUnit> transducerIncrementOffsetUnitSelector;

	private JLabel transducerSkewLabel;
	/**
	 * Holds two cards under the same row slot: the free-entry skew text field and the skew combo,
	 * keyed by EnumEditionMode.
	 */
	private CVCardPanel<EnumEditionMode> transducerSkewField;
	private CVNumberTextField<Double> transducerSkewTextField;
	private ACVComboBox<Double> transducerSkewComboField;
	private UnitLabel transducerSkewUnitLabel;

	//Axes
	private UiAreaFirstAxis firstAxisPanel;
	private UiAreaSecondAxis secondAxisPanel;

	public UiReferences() {
		initComponents();
	}

	/**
	 * Keys the two skew cards: EDITION selects the numeric text field, SELECTION the combo list.
	 */
	public enum EnumEditionMode {
		EDITION, SELECTION;
	}

	/**
	 * Wraps each EnumOrigin with an activation flag and a resource key, so the origin combo can
	 * show and filter the constants through the IActivable, ILicenseInfo and IResourcePropertyKey
	 * interfaces.
	 */
	public enum EOrigin implements IActivable, ILicenseInfo, IResourcePropertyKey {
		SPECIMEN_CORNER(EnumOrigin.SPECIMEN_CORNER),
		SPECIMEN_BORDER(EnumOrigin.SPECIMEN_BORDER),
		SPECIMEN_CENTER(EnumOrigin.SPECIMEN_CENTER),
		SPECIMEN_CORNER_REVERSE(EnumOrigin.SPECIMEN_CORNER_REVERSE),
		SPECIMEN_BORDER_REVERSE(EnumOrigin.SPECIMEN_BORDER_REVERSE),
		SPECIMEN_CENTER_REVERSE(EnumOrigin.SPECIMEN_CENTER_REVERSE);

		EnumOrigin origin;
		/**
		 * Enum constants are single shared instances, so calling setActive on one changes it for
		 * every combo or caller that uses that constant.
		 */
		private boolean active = true;
		private final IResourcePropertyKey bundleKey;

		/**
		 * The bundle key is derived once per constant here; getResourceKey only delegates to it.
		 */
		EOrigin(EnumOrigin origin) {
			this.origin = origin;
			this.bundleKey = CVLangUtils.getBundleKey(origin);
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean isLicenseAvailable() {
			// No origin is ever gated by licence: this returns true for all six constants.
			return true;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}

		public EnumOrigin getOrigin() {
			return origin;
		}
	}

	private void initComponents() {
		// The same central insets serve as default cell spacing and as the outer empty border.
		setDefaultInsets(getCentralInsets());
		setBorder(new EmptyBorder(getCentralInsets()));

		// Rows are filled top to bottom by incrementing this counter, so moving a block changes
		// the on-screen order and inserting one shifts every row below it.
		int row = 0;
		getRow(row).addLeft(getSpecimenIconLabel());
		getRow(row).addLeft(getSpecimenLabel());
		getRow(row).addRight(getSpecimenOriginField());

		row++;
		getRow(row).addLeft(getGroupIconLabel());
		getRow(row).addLeft(getGroupLabel());

		row++;
		// Each axis sub-panel supplies matching name and field panels, placed left and right; the
		// first axis gives the encoded and time rows, the second the encoded and increment rows.
		getRow(row).addLeft(getFirstAxisPanel().getEncodedAxisNamePanel());
		getRow(row).addRight(getFirstAxisPanel().getEncodedAxisPanel());

		row++;
		getRow(row).addLeft(getFirstAxisPanel().getTimeAxisNamePanel());
		getRow(row).addRight(getFirstAxisPanel().getTimeAxisPanel());

		row++;
		getRow(row).addLeft(getSecondAxisPanel().getEncodedAxisNamePanel());
		getRow(row).addRight(getSecondAxisPanel().getEncodedAxisPanel());

		row++;
		getRow(row).addLeft(getSecondAxisPanel().getIncrementAxisNamePanel());
		getRow(row).addRight(getSecondAxisPanel().getIncrementAxisPanel());

		row++;
		getRow(row).addLeft(getTranducerIconLabel());
		getRow(row).addLeft(getTransducersLabel());
		getRow(row).addRight(getTransducerSelector());

		row++;
		getRow(row).addLeft(getTransducerScanningOffsetLabel());
		getRow(row).addRight(getTransducerScanningOffsetField());
		getRow(row).addRight(getTransducerScanningOffsetUnitSelector());

		row++;
		getRow(row).addLeft(getTransducerIncrementOffsetLabel());
		getRow(row).addRight(getTransducerIncrementOffsetField());
		getRow(row).addRight(getTransducerIncrementOffsetUnitSelector());

		row++;
		getRow(row).addLeft(getTransducerSkewLabel());
		getRow(row).addRight(getTransducerSkewField());
		getRow(row).addRight(getTransducerSkewUnitLabel());
	}

	private ACVIconLabel getSpecimenIconLabel() {
		if (specimenIconLabel == null) {
			specimenIconLabel = new BulletIconLabel(IGui.EAlignment.LEFT, ImpactView2DTools.colorOriginSpecimen);
		}
		return specimenIconLabel;
	}

	private JLabel getSpecimenLabel() {
		if (specimenLabel == null) {
			specimenLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN));
		}
		return specimenLabel;
	}

	public CVEnumComboBox<EOrigin> getSpecimenOriginField() {
		if (specimenOriginField == null) {
			// Unlike the other combos, this one is built through the inherited factory with a
			// downward arrow and the panel's standard combo width.
			specimenOriginField = factory.createEnumCombobox(EOrigin.class, getPanelCbbWidth(), ACVComboBox.ArrowDirection.DOWN);
			specimenOriginField.setListModel(new CVCbbListModel(EOrigin.values()));
		}
		return specimenOriginField;
	}

	private ACVIconLabel getGroupIconLabel() {
		if (groupIconLabel == null) {
			groupIconLabel = new BulletIconLabel(IGui.EAlignment.LEFT, ImpactView2DTools.colorOriginScan);
		}
		return groupIconLabel;
	}

	private JLabel getGroupLabel() {
		if (groupLabel == null) {
			groupLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_GROUP));
		}
		return groupLabel;
	}

	private ACVIconLabel getTranducerIconLabel() {
		if (tranducerIconLabel == null) {
			tranducerIconLabel = new BulletIconLabel(IGui.EAlignment.LEFT, ImpactView2DTools.colorOriginProbe);
		}
		return tranducerIconLabel;
	}

	private JLabel getTransducersLabel() {
		if (transducersLabel == null) {
			transducersLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_PROBES));
		}
		return transducersLabel;
	}

	public ACVComboBox<Integer> getTransducerSelector() {
		if (transducerSelector == null) {
			int widthComboBox = getPanelCbbWidth();
			IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
			// Turns each Integer id into display text when the list or selection is painted; it
			// reads the presenter's lists on every call, so names follow the current presenter
			// state.
			IComboBoxListCellRenderer<Integer> boxListCellRenderer = new ComboBoxListCellRenderer<Integer>() {
				public ILocalizedString getTextFor(final Integer transducerId) {
					// Returned for a null id or one with no matching list entry, so such items
					// paint with empty text rather than failing.
					ILocalizedString text = LocalizedStringEmpty.INSTANCE;
					if (transducerId != null) {
						// The TRANSDUCER_ALL sentinel id is caught before the list lookup and
						// shown with its own localized label.
						if (transducerId == MotionContext.TRANSDUCER_ALL.getId()) {
							return new LocalizedString(UiReferences.getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_TRANSDUCER_ALL);
						}
						final UiReferencesPr pr = ACVPresenter.getPresenter(UiReferencesPr.class);

						/* Translating transducer id into table numerotation */
						int index = transducerId + 1;
						int size = pr.getListTransducerNode().size();
						// With a list of size 3, ids 0 and 1 resolve (index 1 and 2) while id 2
						// gives index 3, fails the check, and falls back to empty text.
						if ((size > 0) && (index < size)) {
							Transducer transducer = pr.getListTransducerNode().get(transducerId + 1);

							/* Getting the computed name */
							return CVModelUtilities.getTransducerName(transducer, pr.getListTransducerNode(), pr.getRafalesNode().getListRafaleNode());
						}
					}
					return text;
				}
			};
			transducerSelector = cbbFactory.createComboBox(boxListCellRenderer, IGui.ESize.SMALL, widthComboBox);
		}
		return transducerSelector;
	}

	public ACVLabel getTransducerScanningOffsetLabel() {
		if (transducerScanningOffsetLabel == null) {
			transducerScanningOffsetLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_SCAN_OFFSET));
			// The label is tinted with the scan-axis colour, matching the scan axis drawn
			// elsewhere in the view.
			transducerScanningOffsetLabel.setTextColor(ImpactView2DTools.getScanAxisColor());
		}
		return transducerScanningOffsetLabel;
	}

	public CVNumberTextField<Double> getTransducerScanningOffsetField() {
		if (transducerScanningOffsetField == null) {
			transducerScanningOffsetField = factory.createDoubleField(ftfW, ftfH);
		}
		return transducerScanningOffsetField;
	}

	public CVEnumComboBox<EnumUnit> getTransducerScanningOffsetUnitSelector() {
		if (transducerScanningOffsetUnitSelector == null) {
			transducerScanningOffsetUnitSelector = createEnumCombobox(EnumUnit.class, getPanelUnitSelectorWidth());
			// Units are offered in the order millimetre, degree, inch; the increment-offset
			// selector uses the same list.
			transducerScanningOffsetUnitSelector.setListModel(new CVCbbListModel(new EnumUnit[] {EnumUnit.MILIMETER, EnumUnit.DEGREE, EnumUnit.INCH}));
		}
		return transducerScanningOffsetUnitSelector;
	}

	public ACVLabel getTransducerIncrementOffsetLabel() {
		if (transducerIncrementOffsetLabel == null) {
			transducerIncrementOffsetLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
			// Tinted with the index-axis colour, pairing it with the index axis as the scanning
			// label is paired with the scan axis.
			transducerIncrementOffsetLabel.setTextColor(ImpactView2DTools.getIndexAxisColor());
		}
		return transducerIncrementOffsetLabel;
	}

	public CVNumberTextField<Double> getTransducerIncrementOffsetField() {
		if (transducerIncrementOffsetField == null) {
			transducerIncrementOffsetField = factory.createDoubleField(ftfW, ftfH);
		}
		return transducerIncrementOffsetField;
	}

	public CVEnumComboBox<EnumUnit> getTransducerIncrementOffsetUnitSelector() {
		if (transducerIncrementOffsetUnitSelector == null) {
			transducerIncrementOffsetUnitSelector = createEnumCombobox(EnumUnit.class, getPanelUnitSelectorWidth());
			transducerIncrementOffsetUnitSelector.setListModel(new CVCbbListModel(new EnumUnit[] {EnumUnit.MILIMETER, EnumUnit.DEGREE, EnumUnit.INCH}));
		}
		return transducerIncrementOffsetUnitSelector;
	}

	public JLabel getTransducerSkewLabel() {
		if (transducerSkewLabel == null) {
			transducerSkewLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION));
		}
		return transducerSkewLabel;
	}

	public CVCardPanel<EnumEditionMode> getTransducerSkewField() {
		if (transducerSkewField == null) {
			transducerSkewField = new CVCardPanel<EnumEditionMode>();
			// Building the card panel also builds both skew widgets through their getters, so
			// those fields exist once this getter has run.
			transducerSkewField.add(getTransducerSkewTextField(), EnumEditionMode.EDITION);
			transducerSkewField.add(getTransducerSkewComboField(), EnumEditionMode.SELECTION);
		}
		return transducerSkewField;
	}

	public CVNumberTextField<Double> getTransducerSkewTextField() {
		if (transducerSkewTextField == null) {
			transducerSkewTextField = factory.createDoubleField(ftfW, ftfH);
		}
		return transducerSkewTextField;
	}

	public ACVComboBox<Double> getTransducerSkewComboField() {
		if (transducerSkewComboField == null) {
			transducerSkewComboField = createComboBox(getPanelTransducerOrientationCbxWidth());
			// Its values come from getList90_270, so the selection card offers only that fixed
			// list, while the EDITION card accepts any typed double.
			transducerSkewComboField.setListModel(getList90_270());
		}
		return transducerSkewComboField;
	}

	public UnitLabel getTransducerSkewUnitLabel() {
		if (transducerSkewUnitLabel == null) {
			// The skew unit is fixed to degrees and shown as a label, unlike the offset rows,
			// which use unit combos.
			transducerSkewUnitLabel = new UnitLabel(EnumUnit.DEGREE) {
				@Override
				public int getTextWidth() {
					// Reporting the unit selector width keeps this label the same width as the
					// offset unit combos above, so the right-hand column lines up.
					return UiReferences.this.getPanelUnitSelectorWidth();
				}
			};
		}
		return transducerSkewUnitLabel;
	}

	private UiAreaFirstAxis getFirstAxisPanel() {
		if (firstAxisPanel == null) {
			firstAxisPanel = new UiAreaFirstAxis();
		}
		return firstAxisPanel;
	}

	private UiAreaSecondAxis getSecondAxisPanel() {
		if (secondAxisPanel == null) {
			secondAxisPanel = new UiAreaSecondAxis();
		}
		return secondAxisPanel;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Both axis sub-panels are listed here so the base panel can handle their lazy loading
		// along with this one.
		return new ILazyPanel[] {getFirstAxisPanel(), getSecondAxisPanel()};
	}

	@Override
	public CVScrollPane getScrollPane() {
		if (scrollPane == null) {
			// Created once, wrapping this panel and attaching the main frame's numeric popup;
			// later calls return the same pane.
			scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(this, GekkoUtil.getFrame().getNumericPopup());
		}
		return scrollPane;
	}
}
