/*
 * Builds the cursor edition bar, a single row with a dimension selector and three colour-coded
 * cursor value fields (data, reference, measure). Two reposition buttons sit between the fields,
 * and a step unit, step mode button and step value label follow them. Each component is created
 * lazily by its getter and cached, and initIHM builds the whole row once. Releasing the mouse on
 * an enabled cursor field publishes that cursor's index, 0, 1 or 2, on one EventBus topic. Each
 * time it renders an item, the selector asks getResourcePropertyKey for the label. That method
 * picks the text from the global context, so for Soundpath the label follows the current salvo's
 * acquisition mode and the unit preferences.
 */
package priroVio.gui.editionBars;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;

public class UiCursorEditionBar extends ACVEditionBar {

	private CVMatrixPanel bottomCenterPanel;
	private ACVComboBox<EnumDimension> dimensionSeletor;
	private UnitDoubleFieldPanel firstCursorPanel;
	private ACVIconButton referenceRepositionButton;
	private UnitDoubleFieldPanel secondCursorPanel;
	private ACVIconButton measureRepositionButton;
	private UnitDoubleFieldPanel thirdCursorPanel;
	private CVMatrixPanel stepUnitPanel;
	private ACVLabel stepLabel;
	private LabelMultiValue<EnumUnit> stepUnitLabel;
	private ACVTextButton stepButton;
	private ACVLabel stepValueLabel;

	// constants
	private final int cursorSelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.CursorProperty.CursorSelectorWidth);
	private final int stepButtonWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.CursorProperty.StepButtonWidth);
	private final Color colorCursorData = ColorResourceManager.getSingleton()
			.getColor(ColorResources.EditionBar.Cursor.Data);
	private final Color colorCursorReference = ColorResourceManager.getSingleton()
			.getColor(ColorResources.EditionBar.Cursor.Reference);
	private final Color colorCursorMeasure = ColorResourceManager.getSingleton()
			.getColor(ColorResources.EditionBar.Cursor.Measure);

	/**
	 * Creates new form UiCursorEditionBar
	 */
	public UiCursorEditionBar() {
		initIHM();
	}

	// INIT

	private void initIHM() {
		// This bar shows only the OK button, not the back button.
		getOkButton().setVisible(true);
		getBtnBack().setVisible(false);
		getContentsPanel().setLayout(new BorderLayout());
		getContentsPanel().add(getBottomCenterPanel());
	}

	// INIT

	private CVMatrixPanel getBottomCenterPanel() {
		if (bottomCenterPanel == null) {
			bottomCenterPanel = new CVMatrixPanel();
			bottomCenterPanel.setBackground(
					ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
			bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonGap, 0));
			// The add order sets the on-screen order: selector, data field, reference button,
			// reference field, measure button, measure field, then the step controls.
			bottomCenterPanel.add(getCursorSelector());
			bottomCenterPanel.add(getFirstCursorPanel());
			bottomCenterPanel.add(getReferenceRepositionButton());
			bottomCenterPanel.add(getSecondCursorPanel());
			bottomCenterPanel.add(getMeasureRepositionButton());
			bottomCenterPanel.add(getThirdCursorPanel());
			bottomCenterPanel.add(getStepUnitPanel());
			bottomCenterPanel.add(getStepButton());
			bottomCenterPanel.add(getStepValueLabel());
		}
		return bottomCenterPanel;
	}

	public ACVComboBox<EnumDimension> getCursorSelector() {
		if (dimensionSeletor == null) {
			int widthComboBox = cursorSelectorWidth;
			// getTextFor is called each time an item is rendered, so the label reflects the global
			// context at render time rather than at construction.
			IComboBoxListCellRenderer<EnumDimension> boxListCellRenderer = new ComboBoxListCellRenderer<EnumDimension>() {

				@Override
				public ILocalizedString getTextFor(EnumDimension value) {
					IResourcePropertyKey iResourcePropertyKey = getResourcePropertyKey(value);
					return new LocalizedString(UiCursorEditionBar.getBundle(), iResourcePropertyKey);
				}
			};
			boxListCellRenderer.setFontSize(lblFontSize);
			dimensionSeletor = new CVEnumComboBox<>(EnumDimension.class, boxListCellRenderer, widthComboBox,
					buttonHeight, lblFontSize, false, ACVComboBox.ArrowDirection.UP);
			// The list holds every EnumDimension value in declaration order.
			dimensionSeletor.setListModel(new CVCbbListModel(EnumDimension.values()));
		}
		return dimensionSeletor;
	}

	public UnitDoubleFieldPanel getFirstCursorPanel() {
		if (firstCursorPanel == null) {
			firstCursorPanel = createUnitDoubleFieldPanel(
					createLS(LocalizedResources.General.Cursors.Measures.DATA), true, ftfW, buttonHeight, false);
			firstCursorPanel.getLblField().setTextColor(colorCursorData);
			// Each cursor field starts with its unit shown in microseconds.
			firstCursorPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
			firstCursorPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
			firstCursorPanel.getMainComponent().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					// The enabled check stops a click on a disabled field from publishing a cursor
					// selection.
					if (firstCursorPanel.getMainComponent().isEnabled()) {
						// All three fields publish on the same topic, so receivers tell them apart
						// only by the Integer payload: 0 is data, 1 is reference and 2 is measure.
						EventBus.publish("Analysis_CursorEdition_SelectField", Integer.valueOf(0));
						generateLogSelectedCursorKey("Analysis_CursorEdition_SelectField", 0);
					}
				}

			});
		}
		return firstCursorPanel;
	}

	public CVNumberTextField<Double> getFirstCursorField() {
		return getFirstCursorPanel().getMainComponent();
	}

	public ACVIconButton getReferenceRepositionButton() {
		if (referenceRepositionButton == null) {
			referenceRepositionButton = createEditionBarIconButton(IconResources.CursorEditionBar.Data);
		}
		return referenceRepositionButton;
	}

	public UnitDoubleFieldPanel getSecondCursorPanel() {
		if (secondCursorPanel == null) {
			secondCursorPanel = createUnitDoubleFieldPanel(
					createLS(LocalizedResources.General.Cursors.Measures.REFERENCE), true, ftfW, buttonHeight, false);
			secondCursorPanel.getLblField().setTextColor(colorCursorReference);
			secondCursorPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
			secondCursorPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
			secondCursorPanel.getMainComponent().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					if (secondCursorPanel.getMainComponent().isEnabled()) {
						EventBus.publish("Analysis_CursorEdition_SelectField", Integer.valueOf(1));
						generateLogSelectedCursorKey("Analysis_CursorEdition_SelectField", 1);
					}
				}

			});
		}
		return secondCursorPanel;
	}

	public CVNumberTextField<Double> getSecondCursorField() {
		return getSecondCursorPanel().getMainComponent();
	}

	public ACVIconButton getMeasureRepositionButton() {
		if (measureRepositionButton == null) {
			measureRepositionButton = createEditionBarIconButton(IconResources.CursorEditionBar.Data);
		}
		return measureRepositionButton;
	}

	public UnitDoubleFieldPanel getThirdCursorPanel() {
		if (thirdCursorPanel == null) {
			thirdCursorPanel = createUnitDoubleFieldPanel(
					createLS(LocalizedResources.General.Cursors.Measures.MEASURE), true, ftfW, buttonHeight, false);
			thirdCursorPanel.getLblField().setTextColor(colorCursorMeasure);
			thirdCursorPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
			thirdCursorPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
			thirdCursorPanel.getMainComponent().addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent e) {
					if (thirdCursorPanel.getMainComponent().isEnabled()) {
						EventBus.publish("Analysis_CursorEdition_SelectField", Integer.valueOf(2));
						generateLogSelectedCursorKey("Analysis_CursorEdition_SelectField", 2);
					}
				}
			});
		}
		return thirdCursorPanel;
	}

	public CVNumberTextField<Double> getThirdCursorField() {
		return getThirdCursorPanel().getMainComponent();
	}

	private CVMatrixPanel getStepUnitPanel() {
		if (stepUnitPanel == null) {
			stepUnitPanel = new CVMatrixPanel();
			stepUnitPanel.setBackground(
					ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
			stepUnitPanel.setLayout(new BorderLayout());
			// Stacks the bold step caption above the unit label in one narrow column.
			stepUnitPanel.add(getStepLabel(), BorderLayout.NORTH);
			stepUnitPanel.add(getStepUnitLabel(), BorderLayout.SOUTH);
		}
		return stepUnitPanel;
	}

	private ACVLabel getStepLabel() {
		if (stepLabel == null) {
			stepLabel = createLabelParameterBold(
					createLS(LocalizedResources.General.EditionBar.Cursor.LBL_STEP));
		}
		return stepLabel;
	}

	public LabelMultiValue<EnumUnit> getStepUnitLabel() {
		if (stepUnitLabel == null) {
			// The unit label is built over every EnumUnit value, so it can show any of them.
			stepUnitLabel = new UnitLabel(EnumUnit.values());
		}
		return stepUnitLabel;
	}

	public ACVTextButton getStepButton() {
		if (stepButton == null) {
			// A fixed-size button whose text comes from the ACCURATE cursor mode key.
			stepButton = ComponentFactory.getSingleton().createFixedButton(
					createLS(LocalizedResources.General.Cursors.Mode.ACCURATE), stepButtonWidth, buttonHeight);
		}
		return stepButton;
	}

	public ACVLabel getStepValueLabel() {
		if (stepValueLabel == null) {
			// Starts with the constant text "xx"; the public getter lets other code set the real
			// step value.
			stepValueLabel = createLabelParameter(new LocalizedStringConstant("xx"));
		}
		return stepValueLabel;
	}

	// GENERAL

	@Override
	public EditionMode getEditionMode() {
		// Identifies this bar as the cursor edition mode.
		return EditionMode.Cursor;
	}

	private void generateLogSelectedCursorKey(String command, int selectedCursorIndex) {
		Logger.getLogger(null).info("COMMAND " + command + " " + Integer.class.getName() + " " + selectedCursorIndex
				+ " TIME " + System.currentTimeMillis());
	}

	/**
	 * Chooses the resource key for a dimension's label in the selector. Every dimension except
	 * Soundpath maps directly through CVLangUtils. For Soundpath, the salvo's scanning mode is
	 * checked first, then TOFD, then the A-scan unit preference. All context values are read up
	 * front, even those a given branch does not use. Example: Soundpath on a salvo that is neither
	 * TFM, ATFM nor TOFD, unit TRUEDEPTH and no imported laws, gives the Depth key.
	 */
	private IResourcePropertyKey getResourcePropertyKey(EnumDimension cursorType) {
		EnumAscanUnit enumAscanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()
				.getValue();
		Rafale raf = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
		boolean importlaws = ImpactTools.isBalayageImportCivaLaws(raf);
		Integer gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
		Integer salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
		boolean tfm = ImpactTools.isBalayageFTP(raf);
		boolean atfm = ImpactTools.isBalayageATFM(raf);
		boolean tofd = ImpactTools.isTOFDMode(raf);
		IResourcePropertyKey bundleKey = null;
		if (cursorType == EnumDimension.Soundpath) {
			// TFM and ATFM are tested before TOFD, so a salvo matching both takes this branch. It
			// shows Tof only in prep-verif mode with a TOF unit and Depth in every other case.
			if (tfm || atfm) {
				if (modelMode.isPrepVerif() && enumAscanUnit == EnumAscanUnit.TOF) {
					bundleKey = LocalizedResources.General.Cursors.Long.Tof;
				} else {
					bundleKey = CVLangUtils.getBundleKey(EnumDimension.Depth);
				}

			} else if (tofd) {
				// In Relecture the TOFD unit comes from the tools node of the current salvo and
				// gate; in other modes it comes from the current salvo's calibration node. In both
				// cases MM gives Depth and any other unit gives Tof.
				if (modelMode == ModelMode.Relecture) {
					TofdToolsMapNode tofdToolsMapNode = DefaultContext.getGlobalContext().getImpactNode()
							.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
					// The lookup takes the salvo index first and the gate index second.
					TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
					if (tofdToolsNode.getTofUnitNode().getValue() == EnumTofdUnit.MM) {
						bundleKey = CVLangUtils.getBundleKey(EnumDimension.Depth);
					} else {
						bundleKey = LocalizedResources.General.Cursors.Long.Tof;
					}

				} else {
					CalibrationTofdConvNode tofdNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
							.getCalibrationTirsNode().getCalibrationTofdConvNode();
					if (tofdNode.getTOFDUnitNode().getValue() == EnumTofdUnit.MM) {
						bundleKey = CVLangUtils.getBundleKey(EnumDimension.Depth);
					} else {
						bundleKey = LocalizedResources.General.Cursors.Long.Tof;
					}
				}

			} else {
				// With imported laws, both SOUNDPATH and TRUEDEPTH fall back to Tof. Without them,
				// SOUNDPATH keeps the Soundpath key and TRUEDEPTH uses Depth.
				if (enumAscanUnit == EnumAscanUnit.SOUNDPATH) {
					if (importlaws) {
						bundleKey = LocalizedResources.General.Cursors.Long.Tof;
					} else {
						bundleKey = CVLangUtils.getBundleKey(cursorType);
					}
				} else if (enumAscanUnit == EnumAscanUnit.TOF) {
					bundleKey = LocalizedResources.General.Cursors.Long.Tof;
				} else if (enumAscanUnit == EnumAscanUnit.TRUEDEPTH) {
					if (importlaws) {
						bundleKey = LocalizedResources.General.Cursors.Long.Tof;
					} else {
						bundleKey = CVLangUtils.getBundleKey(EnumDimension.Depth);
					}
				} else {
					// Any other A-scan unit throws here, and the exception leaves getTextFor while
					// the selector is rendering.
					throw new UnsupportedOperationException();
				}
			}
		} else {
			bundleKey = CVLangUtils.getBundleKey(cursorType);
		}
		return bundleKey;
	}
}
