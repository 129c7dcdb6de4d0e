/*
 * Builds a settings popup for segmentation with three tabs: Detection, Filtering and
 * Characterization. Each tab puts a form on the left and a fixed image on the right, with load and
 * save buttons at the bottom left and a Proceed/Close pair. Every component is created by its
 * getter on first call and cached in a field, so repeated calls return the same instance. The
 * constructor builds the visible layout through that chain. The helper popups (advanced settings,
 * warning, delete message, load choice, save file) are only built when their public getters are
 * called and are never added to this layout. The class registers no listeners or value logic; the
 * public getters expose the controls so other code can read values and react to clicks.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.CVEnumComboBoxModel;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tabs.EnumCVTabCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixAASettings;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileAASettingsPopup;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Each private or public getter follows the same pattern: check the field for null, build and
 * configure the component once, then return the cached field. Rebuilding a component in a getter
 * would detach it from the panel it was added to during initComponents.
 */
public class UiSegSettingsPopup extends ACVPopup {

	/**
	 * Bold, centered heading placed alone in the top band above the tabs.
	 */
	private ACVLabel info;

	// ################################ detection
	private CVNumberTextField<Double> txtDetectionThreshold;
	/**
	 * Unit label shown to the right of the detection threshold field; built with the decibel unit.
	 */
	private UnitLabel unitLabDetectionThreshold;

	/**
	 * Characterization threshold field; it sits in the Detection tab, not in the Characterization
	 * tab.
	 */
	private CVNumberTextField<Double> txtCharacThreshold;
	private UnitLabel unitLabCharacThreshold;

	/**
	 * Icon button next to the detection threshold; it only exists here, and nothing in this class
	 * opens the advanced settings popup when it is clicked.
	 */
	private JButton btnSetting;

	/**
	 * Text button placed in the center slot of the characterization threshold row.
	 */
	private JButton btnInit;

	/**
	 * Declared as JPanel but holds a CVImagePanel; it is the right-hand column of the Detection
	 * tab.
	 */
	private JPanel imagePanel;

	private JPanel imageCharacterizationPanel;

	private CVImagePanel imageFilteringPanel;

	/**
	 * Created only on first call to getSegAdvancedSettingsPopup and never added to this popup's
	 * layout.
	 */
	private UiSegAdvancedSettingsPopup advancedSettingsPopup;

	private CVMessagePopup warningMessageSegmentPopup;

	private CVMessagePopup messageDeleteSegmentPopup;

	/**
	 * Tab card panel keyed by EnumSegTab; its button group and buttons are reached through
	 * getTabbedCardPanel and getBtnCharacterization.
	 */
	private EnumCVTabCardPanel<EnumSegTab> param;

	/**
	 * Root panels of the three tabs, each built once by its own getter and passed to addTab in
	 * getParameter.
	 */
	private CVMatrixPanel panelSegmentation;
	private CVMatrixPanel panelFiltering;
	private CVMatrixPanel panelCharacterization;

	private JButton btnSaveAASettings;
	private JButton btnLoadAASettings;
	/**
	 * Load-choice and save-file popups, created on demand by their getters and kept for reuse.
	 */
	private UiChoixAASettings choixAASettings;
	private SaveFileAASettingsPopup saveFileFolderPopup;

	/**
	 * Tab keys for the card panel. Each constant wraps a localized resource key, and
	 * getResourceKey delegates to it so the tab button text comes from the resource bundle rather
	 * than the constant name.
	 */
	public enum EnumSegTab implements IResourcePropertyKey {
		Detection(LocalizedResources.General.PopUp.Segmentation.LBL_AA_DETECTION),
		Filtering(LocalizedResources.General.PopUp.Segmentation.LBL_AA_FILTERING),
		Characterization(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARACTERIZATION);

		private final IResourcePropertyKey bundleKey;

		private EnumSegTab(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}

	/**
	 * Read once when the class is initialized. The cast to Integer unboxes into an int, so a null
	 * property would throw NullPointerException and a non-Integer value ClassCastException during
	 * class initialization. popupWidth is also reused as the wrap width of the multi-line
	 * characterization note.
	 */
	private static final int popupWidth = (Integer) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.AAPopup.PopupWidth);
	private static final int popupHeight = (Integer) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.AAPopup.PopupHeight);
	/**
	 * Width passed to createEnumCombobox for the type code combo box in the Filtering tab.
	 */
	private static final int codeCbbWidth = (Integer) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.AAPopup.CodeCbbWidth);

	/**
	 * Checkbox under the defect tree in the Characterization tab, exposed publicly so its state
	 * can be read.
	 */
	private ACVCheckBox cbxChara;

	private ACVLabel infoChara;

	/**
	 * Combo box of EnumTypeCode values sharing the first Filtering row with the lamp button.
	 */
	private CVEnumComboBox<EnumTypeCode> typeCodeComboBox;

	private ACVSelectableButton lampButton;

	/**
	 * Filtering fields, each paired with a millimeter unit label on the same row.
	 */
	private CVNumberTextField<Double> txtFilteringWidthArea;
	private UnitLabel unitFilteringLabWidthArea;

	private CVNumberTextField<Double> txtFilteringLength;
	private UnitLabel unitFilteringLabLength;

	private CVNumberTextField<Double> txtFilteringAxial;
	private UnitLabel unitFilteringLabAxial;

	/**
	 * Tree shown in the Characterization tab inside inspectionScrollPane; created by
	 * getDefectTree, which the scroll pane getter calls first.
	 */
	private ImpactTree defectTree;
	private JScrollPane inspectionScrollPane;

	/**
	 * Overrides the base OK button so it reads Proceed and takes its width and height from the
	 * fourth ribbon properties. The same size is passed to createFixedButton and then set again as
	 * the preferred size. Only this button, not Cancel, gets setTodo(true).
	 */
	@Override
	public ACVTextButton getBtnOk() {
		if (btnOk == null) {
			int widthOk = (Integer) getRibbonResourceManager()
					.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthOk);
			int buttonHeight = (Integer) getRibbonResourceManager()
					.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
			btnOk = createFixedButton(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Proceed),
					widthOk, buttonHeight);
			btnOk.setPreferredSize(new Dimension(widthOk, buttonHeight));
			btnOk.setHasBorder(false);
			btnOk.setTodo(true);
		}
		return btnOk;
	}

	/**
	 * Mirrors getBtnOk with the Close label and the WidthCancel property; both buttons share the
	 * ButtonOKCancelHeight property, so they always have the same height.
	 */
	@Override
	public ACVTextButton getBtnCancel() {
		if (btnCancel == null) {
			int widthCancel = (Integer) getRibbonResourceManager()
					.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthCancel);
			int buttonHeight = (Integer) getRibbonResourceManager()
					.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
			btnCancel = createFixedButton(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Close),
					widthCancel, buttonHeight);
			btnCancel.setPreferredSize(new Dimension(widthCancel, buttonHeight));
			btnCancel.setHasBorder(false);
		}

		return btnCancel;
	}

	/**
	 * The title, width and height go to ACVPopup before initComponents runs. popupWidth and
	 * popupHeight are already set because static fields are initialized before any constructor.
	 */
	public UiSegSettingsPopup() {
		super(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP), popupWidth, popupHeight);
		initComponents();
	}

	/**
	 * Calling getParameter here builds all three tabs at once, including the defect tree and its
	 * scroll pane, not only the selected Detection tab.
	 */
	private void initComponents() {
		getCentralPanel().setBorder(null);

		getCentralPanel().setLayout(new BorderLayout());
		// The central insets set here also pad the title band and the three tab panels, which read
		// getCentralInsets again.
		getCentralPanel().setDefaultInsets(getCentralInsets());

		CVMatrixPanel panelTitle = new CVMatrixPanel();
		panelTitle.setLayout(new BorderLayout());
		panelTitle.setEmptyInsets();
		// Only the left and right padding come from the central insets, so the heading lines up
		// with the tab content without adding vertical space.
		panelTitle.setBorder(new EmptyBorder(0,
				getCentralInsets().left, 0, getCentralInsets().right));
		panelTitle.add(getLblInformation());
		getCentralPanel().add(panelTitle, BorderLayout.NORTH);
		getCentralPanel().add(getParameter(), BorderLayout.CENTER);

		// une seule ligne pour la position des 2 éléments
		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, getPanelButtonGapWidth(),
				getPanelButtonGapHeight()));

		// Added in this order, so the FlowLayout shows load first, then save, from the left.
		getBottomLeftButtonBand().add(getBtnLoadAASettings());
		getBottomLeftButtonBand().add(getBtnSaveAASettings());
	}

	private ACVLabel getLblInformation() {
		if (info == null) {
			// Created through the shared factory with a localized string, so the text follows the
			// active language.
			info = factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP_INFO));
			info.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return info;
	}

	/**
	 * Builds the tab panel with its buttons aligned right and the standard tab background color.
	 * Tabs appear in the order of the addTab calls: Detection, Filtering, Characterization.
	 * Detection is selected at the end, so it shows when the popup first opens.
	 */
	public EnumCVTabCardPanel<EnumSegTab> getParameter() {
		if (param == null) {
			param = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT,
					ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD));

			// Caps the tab button area at 200, a fixed value not read from the resource properties
			// like the popup sizes.
			param.setWidthMax(200);
			param.setBackground(getCentralBackground());
			param.addTab(getPanelSegmentation(), EnumSegTab.Detection);
			param.addTab(getPanelFiltering(), EnumSegTab.Filtering);
			param.addTab(getPanelCharacterization(), EnumSegTab.Characterization);

			param.setSelectedItem(EnumSegTab.Detection);

		}
		return param;
	}

	/**
	 * Exposes the button group that switches tabs, keyed by EnumSegTab, so other code can listen
	 * for tab changes.
	 */
	public ICVButtonGroup<EnumSegTab> getTabbedCardPanel() {
		return getParameter().getButtonGroup();
	}

	public ACVTabButton getBtnCharacterization() {
		return getParameter().getButtonForKey(EnumSegTab.Characterization);
	}

	/**
	 * GridLayout(1, 2) splits the tab into two equal columns. The form panel is added first and
	 * takes the left half; the detection image takes the right.
	 */
	private CVMatrixPanel getPanelSegmentation() {
		if (panelSegmentation == null) {
			panelSegmentation = new CVMatrixPanel();
			panelSegmentation.setBorder(new EmptyBorder(getCentralInsets()));
			panelSegmentation.setLayout(new GridLayout(1, 2));

			CVMatrixPanel panel = new CVMatrixPanel();
			panel.setTopView(true);
			panel.setBackground(getCentralBackground());
			panel.setDefaultInsets(getCentralInsets());

			// Rows: 0 holds the bold note, 1 holds detection threshold label, field, dB unit and
			// the centered settings icon button, 2 holds characterization threshold label, field,
			// dB unit and the centered init button. curRow is bumped before each new row so getRow
			// opens the next line.
			int curRow = 0;
			panel.getRow(curRow).addLeft(
					factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Note)));
			curRow += 1;
			panel.getRow(curRow)
					.addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_MAIN_DETECTION_THRESHOLD)));
			panel.getRow(curRow).addLeft(getTxtDetectionThreshold());
			panel.getRow(curRow).addLeft(getUnitLabDetectionThreshold());
			panel.getRow(curRow).addCenter(getBtnAdvancedSettingPopup());
			curRow += 1;
			panel.getRow(curRow)
					.addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_MAIN_CHARACTERIZATION_THRESHOLD)));
			panel.getRow(curRow).addLeft(getTxtCharacThreshold());
			panel.getRow(curRow).addLeft(getUnitLabCharacThreshold());
			panel.getRow(curRow).addCenter(getBtnInit());

			panelSegmentation.add(panel);
			panelSegmentation.add(getImageDetectionPanel());
		}
		return panelSegmentation;
	}

	/**
	 * Same two-column split as the Detection tab, with the weld image on the right. Row 0 has the
	 * code label with the lamp button and type combo box on the right. Rows 1 to 3 hold width
	 * area, length and axial, each with a millimeter unit.
	 */
	private CVMatrixPanel getPanelFiltering() {
		if (panelFiltering == null) {
			panelFiltering = new CVMatrixPanel();
			panelFiltering.setBorder(new EmptyBorder(getCentralInsets()));
			panelFiltering.setLayout(new GridLayout(1, 2));

			CVMatrixPanel panel = new CVMatrixPanel();
			panel.setTopView(true);
			panel.setBackground(getCentralBackground());
			panel.setDefaultInsets(getCentralInsets());

			int curRow = 0;
			panel.getRow(curRow).addLeft(
					factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_CODE)));
			panel.getRow(curRow).addRight(getFilteringLampButton());
			panel.getRow(curRow).addRight(getFilteringTypeCodeComboBox());

			curRow += 1;
			panel.getRow(curRow)
					.addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_WIDTH_AREA)));
			panel.getRow(curRow).addRight(getTxtFilteringWidthArea());
			panel.getRow(curRow).addRight(getUnitFilteringLabWidthArea());

			curRow += 1;
			panel.getRow(curRow)
					.addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_LENGTH)));
			panel.getRow(curRow).addRight(getTxtFilteringLength());
			panel.getRow(curRow).addRight(getUnitFilteringLabLength());

			curRow += 1;
			panel.getRow(curRow)
					.addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_AXIAL)));
			panel.getRow(curRow).addRight(getTxtFilteringAxial());
			panel.getRow(curRow).addRight(getUnitFilteringLabAxial());

			panelFiltering.add(panel);
			panelFiltering.add(getImageFilteringPanel());
		}
		return panelFiltering;
	}

	/**
	 * Uses a BorderLayout: the center is a two-column grid (tree column on the left, image on the
	 * right), and the south holds the multi-line note spanning the full width.
	 */
	private CVMatrixPanel getPanelCharacterization() {
		if (panelCharacterization == null) {
			panelCharacterization = new CVMatrixPanel();
			panelCharacterization.setBackground(getCentralBackground());
			panelCharacterization.setDefaultInsets(getCentralInsets());
			panelCharacterization.setBorder(new EmptyBorder(getCentralInsets()));

			panelCharacterization.setLayout(new BorderLayout());

			CVMatrixPanel panel = new CVMatrixPanel();
			panel.setLayout(new GridLayout(1, 2));

			CVMatrixPanel panelTree = new CVMatrixPanel();
			panelTree.setBackground(getCentralBackground());
			// The 5-pixel vertical gap separates the tree's scroll pane from the geometry checkbox
			// below it.
			panelTree.setLayout(new BorderLayout(0, 5));
			panelTree.add(getInspectionScrollPane(), BorderLayout.CENTER);
			panelTree.add(getCbxCharaGeo(), BorderLayout.SOUTH);

			panel.add(panelTree);
			panel.add(getImageCharacterizationPanel());

			panelCharacterization.add(panel, BorderLayout.CENTER);
			panelCharacterization.add(getLblInformationChara(), BorderLayout.SOUTH);
		}

		return panelCharacterization;
	}

	public ACVCheckBox getCbxCharaGeo() {
		if (cbxChara == null) {
			cbxChara = factory.createCheckBox(
					createLS(LocalizedResources.General.PopUp.Segmentation.LBL_CHARACTERIZATION_GEOMETRIES),
					0);
		}
		return cbxChara;
	}

	private ACVLabel getLblInformationChara() {
		if (infoChara == null) {
			// Wraps at popupWidth, the full popup width, so the note fits across the bottom of the
			// tab.
			infoChara = factory.createLabelMultiLine(
					createLS(LocalizedResources.General.PopUp.Segmentation.LBL_CHARACTERIZATION_INFO), popupWidth);
			infoChara.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return infoChara;
	}

	private JPanel getImageDetectionPanel() {
		if (imagePanel == null) {
			// The image is loaded by file name through ResourceService; the panel is made
			// non-opaque with no background so the tab background shows around it.
			imagePanel = new CVImagePanel(ResourceService.getImageFor("segmentationMain.png"));
			imagePanel.setBackground(null);
			imagePanel.setBorder(null);
			imagePanel.setOpaque(false);
		}
		return imagePanel;
	}

	public CVNumberTextField<Double> getTxtDetectionThreshold() {
		if (txtDetectionThreshold == null) {
			// Each threshold and filtering field follows the same setup: a factory double field,
			// centered text and editable.
			txtDetectionThreshold = factory.createCentralDoubleField();
			txtDetectionThreshold.setHorizontalAlignment(SwingConstants.CENTER);
			txtDetectionThreshold.setEditable(true);
		}
		return txtDetectionThreshold;
	}

	public UnitLabel getUnitLabDetectionThreshold() {
		if (unitLabDetectionThreshold == null) {
			unitLabDetectionThreshold = new UnitLabel(EnumUnit.DECIBEL);
		}
		return unitLabDetectionThreshold;
	}

	// characterization

	public CVNumberTextField<Double> getTxtCharacThreshold() {
		if (txtCharacThreshold == null) {
			txtCharacThreshold = factory.createCentralDoubleField();
			txtCharacThreshold.setHorizontalAlignment(SwingConstants.CENTER);
			txtCharacThreshold.setEditable(true);
		}
		return txtCharacThreshold;
	}

	public UnitLabel getUnitLabCharacThreshold() {
		if (unitLabCharacThreshold == null) {
			unitLabCharacThreshold = new UnitLabel(EnumUnit.DECIBEL);
		}
		return unitLabCharacThreshold;
	}

	// bouton setting
	public JButton getBtnAdvancedSettingPopup() {
		if (btnSetting == null) {
			btnSetting = createMediumIconButton(IconResources.ScanEditionBar.Setting);
		}
		return btnSetting;
	}

	// valeurs de base
	public JButton getBtnInit() {
		if (btnInit == null) {
			// The label is taken from the probe configuration resource keys, not the segmentation
			// ones.
			btnInit = createCentralButton(
					createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.BTN_INIT));
		}
		return btnInit;
	}

	public UiSegAdvancedSettingsPopup getSegAdvancedSettingsPopup() {
		if (advancedSettingsPopup == null) {
			advancedSettingsPopup = new UiSegAdvancedSettingsPopup();
		}
		return advancedSettingsPopup;
	}

	/**
	 * Both message popups use the same title key and a width of 220 and differ only in their
	 * message key; neither is shown by this class.
	 */
	public CVMessagePopup getWarningMessageSegmentPopup() {
		if (warningMessageSegmentPopup == null) {
			warningMessageSegmentPopup = new CVMessagePopup(
					createLS(LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP), 220);
			warningMessageSegmentPopup.setMessage(
					createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Warning));
		}
		return warningMessageSegmentPopup;
	}

	public CVMessagePopup getMessageDeleteSegmentPopup() {
		if (messageDeleteSegmentPopup == null) {
			messageDeleteSegmentPopup = new CVMessagePopup(
					createLS(LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP), 220);
			messageDeleteSegmentPopup.setMessage(
					createLS(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DELETE_POPUP_MESSAGE));
		}
		return messageDeleteSegmentPopup;

	}

	public CVEnumComboBox<EnumTypeCode> getFilteringTypeCodeComboBox() {
		if (typeCodeComboBox == null) {
			// The combo box width comes from codeCbbWidth; the list model is then replaced by an
			// enum model built from EnumTypeCode.class.
			typeCodeComboBox = this.createEnumCombobox(EnumTypeCode.class, codeCbbWidth);
			typeCodeComboBox.setListModel(new CVEnumComboBoxModel<>(EnumTypeCode.class));
		}
		return typeCodeComboBox;
	}

	public ACVSelectableButton getFilteringLampButton() {
		if (lampButton == null) {
			// Small selectable light button from the shared factory, placed in the Filtering code
			// row.
			lampButton = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
		}
		return lampButton;
	}

	public CVNumberTextField<Double> getTxtFilteringWidthArea() {
		if (txtFilteringWidthArea == null) {
			txtFilteringWidthArea = factory.createCentralDoubleField();
			txtFilteringWidthArea.setHorizontalAlignment(SwingConstants.CENTER);
			txtFilteringWidthArea.setEditable(true);
		}
		return txtFilteringWidthArea;
	}

	public UnitLabel getUnitFilteringLabWidthArea() {
		if (unitFilteringLabWidthArea == null) {
			unitFilteringLabWidthArea = new UnitLabel(EnumUnit.MILIMETER);
		}
		return unitFilteringLabWidthArea;
	}

	public CVNumberTextField<Double> getTxtFilteringLength() {
		if (txtFilteringLength == null) {
			txtFilteringLength = factory.createCentralDoubleField();
			txtFilteringLength.setHorizontalAlignment(SwingConstants.CENTER);
			txtFilteringLength.setEditable(true);
		}
		return txtFilteringLength;
	}

	public UnitLabel getUnitFilteringLabLength() {
		if (unitFilteringLabLength == null) {
			unitFilteringLabLength = new UnitLabel(EnumUnit.MILIMETER);
		}
		return unitFilteringLabLength;
	}

	public CVNumberTextField<Double> getTxtFilteringAxial() {
		if (txtFilteringAxial == null) {
			txtFilteringAxial = factory.createCentralDoubleField();
			txtFilteringAxial.setHorizontalAlignment(SwingConstants.CENTER);
			txtFilteringAxial.setEditable(true);
		}
		return txtFilteringAxial;
	}

	public UnitLabel getUnitFilteringLabAxial() {
		if (unitFilteringLabAxial == null) {
			unitFilteringLabAxial = new UnitLabel(EnumUnit.MILIMETER);
		}
		return unitFilteringLabAxial;
	}

	/**
	 * Unlike the other image getters, this one is public and returns the CVImagePanel type.
	 */
	public CVImagePanel getImageFilteringPanel() {
		if (imageFilteringPanel == null) {
			imageFilteringPanel = new CVImagePanel(ResourceService.getImageFor("soudureV.png"));
			imageFilteringPanel.setBackground(null);
			imageFilteringPanel.setBorder(null);
			imageFilteringPanel.setOpaque(false);
		}
		return imageFilteringPanel;
	}

	public JPanel getImageCharacterizationPanel() {
		if (imageCharacterizationPanel == null) {
			imageCharacterizationPanel = new CVImagePanel(ResourceService.getImageFor("assistAnalysisEmbeddedV.png"));
			imageCharacterizationPanel.setBackground(null);
			imageCharacterizationPanel.setBorder(null);
			imageCharacterizationPanel.setOpaque(false);
		}
		return imageCharacterizationPanel;
	}

	/**
	 * Built through ImpactTree.buildImpactTree and given this popup as its main holder. Parent
	 * selection behaviour is turned off after creation.
	 */
	public ImpactTree getDefectTree() {
		if (defectTree == null) {
			defectTree = ImpactTree.buildImpactTree();
			defectTree.setMainHolder(this);
			defectTree.setEnableBehaviourParentSelection(false);
		}
		return defectTree;
	}

	/**
	 * getDefectTree runs before the scroll pane is made, so the tree exists when it is wrapped.
	 * The frame's numeric popup is passed to the factory. enhanceTreeContextUI is applied to the
	 * finished scroll pane, and then a 1-pixel black border is set on all four sides.
	 */
	private JScrollPane getInspectionScrollPane() {
		if (inspectionScrollPane == null) {
			inspectionScrollPane = ScrollPaneFactory.getSingleton()
					.createScrollPane(getDefectTree(), getFrameImpact().getNumericPopup());
			inspectionScrollPane.setOpaque(false);
			getDefectTree().getImpactTreeContext().enhanceTreeContextUI(inspectionScrollPane);
			inspectionScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
		}
		return inspectionScrollPane;
	}

	public JButton getBtnSaveAASettings() {
		if (btnSaveAASettings == null) {
			btnSaveAASettings = createCentralIconButton(IconResources.CentralPanel.Button.Save);
		}
		return btnSaveAASettings;
	}

	public JButton getBtnLoadAASettings() {
		if (btnLoadAASettings == null) {
			btnLoadAASettings = createCentralIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnLoadAASettings;
	}

	/**
	 * Load-choice popup, created once and reused on later calls; this class never shows it.
	 */
	public UiChoixAASettings getLoadContextPopup() {
		if (choixAASettings == null) {
			choixAASettings = new UiChoixAASettings();
		}
		return choixAASettings;
	}

	public SaveFileAASettingsPopup getSaveFileAASettingsPopup() {
		if (saveFileFolderPopup == null) {
			// Built with two localized labels taken from the generic Save As resource keys.
			saveFileFolderPopup = new SaveFileAASettingsPopup(
					createLS(LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
					createLS(LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		}
		return saveFileFolderPopup;
	}

}
