/*
 * Builds the TOFD tools edition bar: a settings icon button and two card panels side by side in
 * one left-aligned row. The first card panel holds a gate editor and a cursor editor, keyed by the
 * nested EnumCalibMode. The second holds a calibration panel and a straightening panel, keyed by
 * EnumTofdToolMode. Every component is created lazily by its getter and cached in a field, and the
 * constructor triggers the whole tree through getBottomCenterPanel. Callers then reach text
 * fields, unit labels, buttons and selectors through the public accessors to read values, switch
 * cards and attach listeners.
 */
package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.ComboBoxFactory;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.LabelMultiValueLine;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JButton;

public class UiTofdToolsEditionBar extends ACVEditionBar {

    // Enumerations
    public enum EnumCalibMode {
        GATE, CURSOR;
    }

    // Sizes
    private final int gateSelectorWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.TofdProperty.GateSelectorWidth);
    private final int calibrateButtonWidth = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.TofdProperty.CalibrateButtonWidth);
    private final int calibrateButtonHeight = (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.TofdProperty.CalibrateButtonHeight);

    // Fields
    private CVCardPanel<EnumCalibMode> cardPanel1;
    private CVMatrixPanel gatePanel;
    private CVMatrixPanel cursorPanel;
    private ACVComboBox<Integer> gateSelector;
    private UnitDoubleFieldPanel startPanel;
    private UnitDoubleFieldPanel endPanel;
    private UnitDoubleFieldPanel thresholdPanel;
    private UnitDoubleFieldPanel referenceCursorPanel;
    private UnitDoubleFieldPanel measureCursorPanel;
    private CVCardPanel<EnumTofdToolMode> cardPanel2;
    private UnitDoubleFieldPanel pcsPanel;
    private CVMatrixPanel calibrationPanel;
    private LabelMultiValueLine<EnumTofdCalibrationType> calibrationTypeLabel;
    private ACVTextButton calibrateButton;
    private CVMatrixPanel straighteningPanel;
    private LabelMultiValue<EnumTofdStraighteningType> straighteningTypeLabel;
    private CVBoolSelector<Boolean> onOffSelector;
    private UiTofdToolsSettingsPopup settingsPopup;
    private CVMatrixPanel bottomCenterPanel;
    private ACVIconButton settingsButton;

    public UiTofdToolsEditionBar() {
        initIHM();
    }

    /**
     * Shows the OK button, which getApplyButton also exposes, and hides the back button. Placing
     * the row in the WEST slot keeps it at its preferred width, anchored to the left.
     */
    private void initIHM() {
        getOkButton().setVisible(true);
        getBtnBack().setVisible(false);
        getContentsPanel().setLayout(new BorderLayout());
        getContentsPanel().add(getBottomCenterPanel(), BorderLayout.WEST);
    }

    /**
     * Builds the single row on first call: a leading strut of the inherited padding, then the
     * settings button, then the two card panels. FlowLayout with zero gaps places them in exactly
     * this order with no spacing other than the strut.
     */
    private CVMatrixPanel getBottomCenterPanel() {
        if (bottomCenterPanel == null) {
            bottomCenterPanel = new CVMatrixPanel();
            bottomCenterPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
            bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            bottomCenterPanel.add(Box.createHorizontalStrut(padding));
            bottomCenterPanel.add(getSettingsButton());
            bottomCenterPanel.add(getCardPanel1());
            bottomCenterPanel.add(getCardPanel2());
        }
        return bottomCenterPanel;
    }

    /**
     * The gate panel is added under GATE and the cursor panel under CURSOR. Callers choose which
     * editor appears through the CVCardPanel using these keys.
     */
    public CVCardPanel<EnumCalibMode> getCardPanel1() {
        if (cardPanel1 == null) {
            cardPanel1 = new CVCardPanel<EnumCalibMode>();
            cardPanel1.add(getGatePanel(), EnumCalibMode.GATE);
            cardPanel1.add(getCursorPanel(), EnumCalibMode.CURSOR);
        }
        return cardPanel1;
    }

    /**
     * The leading strut separates the gate selector from the settings button. Start, end and
     * threshold follow in that order, each panel marked BORDER_RIGHT.
     */
    public CVMatrixPanel getGatePanel() {
        if (gatePanel == null) {
            gatePanel = new CVMatrixPanel();
            gatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            gatePanel.add(Box.createHorizontalStrut(padding));
            gatePanel.add(getGateSelector());
            gatePanel.add(getStartPanel());
            gatePanel.add(getEndPanel());
            gatePanel.add(getThresholdPanel());
        }
        return gatePanel;
    }

    /**
     * Unlike the gate panel, this panel has no leading strut, so the reference field sits directly
     * after the settings button.
     */
    private CVMatrixPanel getCursorPanel() {
        if (cursorPanel == null) {
            cursorPanel = new CVMatrixPanel();
            cursorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            cursorPanel.add(getReferenceCursorPanel());
            cursorPanel.add(getMeasureCursorPanel());
        }
        return cursorPanel;
    }

    /**
     * Built once, with a renderer that maps each Integer gate id to its display text. The list
     * model starts with only gate 0, so until a caller replaces the model the selector offers a
     * single entry.
     */
    public ACVComboBox<Integer> getGateSelector() {
        if (gateSelector == null) {
            int widthComboBox = gateSelectorWidth;
            IComboBoxListCellRenderer<Integer> boxListCellRenderer = new ComboBoxListCellRenderer<Integer>() {
                @Override
                public ILocalizedString getTextFor(Integer gateId) {
                    // A null id, such as an empty selection, renders as the empty localized string
                    // instead of failing on the addition below.
                    if (gateId == null) {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                    // Gate ids are zero-based; displayed numbers start at 1
                    return new _SPlus(new ILocalizedString[] { createLS(LocalizedResources.General.LBL_PREFIX_TOFD_GATE), new _C("" + (gateId + 1)) });
                }
            };
            // The popup arrow points up. The numeric arguments are passed through to the factory
            // unchanged.
            gateSelector = ComboBoxFactory.getSingleton().createFixedComboBox(boxListCellRenderer, widthComboBox, buttonHeight, 14, false, ACVComboBox.ArrowDirection.UP);
            gateSelector.setListModel(new CVCbbListModel<Integer>(new Integer[] { 0 }));
        }
        return gateSelector;
    }

    /**
     * The unit is fixed to microseconds here, and no unit-label accessor is exposed for it.
     * Callers outside this class get only the text field.
     */
    private UnitDoubleFieldPanel getStartPanel() {
        if (startPanel == null) {
            startPanel = createUnitDoubleFieldPanel(createLS(LocalizedResources.General.EditionBar.Gate.LBL_START), true, ftfW, buttonHeight);
            startPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
            startPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
        }
        return startPanel;
    }

    public CVNumberTextField<Double> getStartField() {
        return getStartPanel().getMainComponent();
    }

    private UnitDoubleFieldPanel getEndPanel() {
        if (endPanel == null) {
            endPanel = createUnitDoubleFieldPanel(createLS(LocalizedResources.General.EditionBar.Gate.LBL_END), true, ftfW, buttonHeight);
            endPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
            endPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
        }
        return endPanel;
    }

    public CVNumberTextField<Double> getEndField() {
        return getEndPanel().getMainComponent();
    }

    /**
     * This is the only gate field whose unit is percent. getThresholdUnitLabel also exposes its
     * unit label, so callers can change the unit later.
     */
    private UnitDoubleFieldPanel getThresholdPanel() {
        if (thresholdPanel == null) {
            thresholdPanel = createUnitDoubleFieldPanel(createLS(LocalizedResources.General.EditionBar.Gate.LBL_THRESHOLD), true, ftfW, buttonHeight);
            thresholdPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
            thresholdPanel.getLblUnit().setValue(EnumUnit.PERCENT);
        }
        return thresholdPanel;
    }

    public CVNumberTextField<Double> getThresholdField() {
        return getThresholdPanel().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getThresholdUnitLabel() {
        return getThresholdPanel().getLblUnit();
    }

    /**
     * The field label takes CURSOR_2 from the view palette, and the measure cursor uses CURSOR_3.
     * This lets the two time fields be told apart by colour.
     */
    private UnitDoubleFieldPanel getReferenceCursorPanel() {
        if (referenceCursorPanel == null) {
            referenceCursorPanel = createUnitDoubleFieldPanel(createLS(LocalizedResources.General.Cursors.Measures.REFERENCE), true, ftfW, buttonHeight);
            referenceCursorPanel.getLblField().setTextColor(UiColorFactory.General.View.CURSOR_2);
            referenceCursorPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
            referenceCursorPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
        }
        return referenceCursorPanel;
    }

    public CVNumberTextField<Double> getReferenceCursorField() {
        return getReferenceCursorPanel().getMainComponent();
    }

    public UnitDoubleFieldPanel getMeasureCursorPanel() {
        if (measureCursorPanel == null) {
            measureCursorPanel = createUnitDoubleFieldPanel(createLS(LocalizedResources.General.Cursors.Measures.MEASURE), true, ftfW, buttonHeight);
            measureCursorPanel.getLblField().setTextColor(UiColorFactory.General.View.CURSOR_3);
            measureCursorPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
            measureCursorPanel.getLblUnit().setValue(EnumUnit.MICROSECONDS);
        }
        return measureCursorPanel;
    }

    public CVNumberTextField<Double> getMeasureCursorField() {
        return getMeasureCursorPanel().getMainComponent();
    }

    /**
     * The calibration panel is keyed CALIBRATION and the straightening panel STRAIGHTENING, using
     * the same EnumTofdToolMode values that the rest of the model uses for the tool mode.
     */
    public CVCardPanel<EnumTofdToolMode> getCardPanel2() {
        if (cardPanel2 == null) {
            cardPanel2 = new CVCardPanel<EnumTofdToolMode>();
            cardPanel2.add(getCalibrationPanel(), EnumTofdToolMode.CALIBRATION);
            cardPanel2.add(getStraighteningPanel(), EnumTofdToolMode.STRAIGHTENING);
        }
        return cardPanel2;
    }

    /**
     * The PCS field, a half-padding strut, the calibration-type label and the calibrate button
     * follow each other with no other gaps. The strut uses integer division, so a padding of 7
     * gives a 3-pixel gap.
     */
    private CVMatrixPanel getCalibrationPanel() {
        if (calibrationPanel == null) {
            calibrationPanel = new CVMatrixPanel();
            calibrationPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
            calibrationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            calibrationPanel.add(getPcsPanel());
            calibrationPanel.add(Box.createHorizontalStrut(padding / 2));
            calibrationPanel.add(getCalibrationTypeLabel());
            calibrationPanel.add(getCalibrateButton());
        }
        return calibrationPanel;
    }

    /**
     * No unit is set here, unlike the gate and cursor fields. Callers set it through
     * getPcsUnitLabel.
     */
    private UnitDoubleFieldPanel getPcsPanel() {
        if (pcsPanel == null) {
            pcsPanel = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Analysis.TofdTools.LBL_PCS), true, ftfW, buttonHeight);
            pcsPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
        }
        return pcsPanel;
    }

    public CVNumberTextField<Double> getPcsField() {
        return getPcsPanel().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getPcsUnitLabel() {
        return getPcsPanel().getLblUnit();
    }

    /**
     * Registers a localized short text for every EnumTofdCalibrationType constant, so any value
     * set on the label has text to show.
     */
    public LabelMultiValueLine<EnumTofdCalibrationType> getCalibrationTypeLabel() {
        if (calibrationTypeLabel == null) {
            calibrationTypeLabel = createLabelMultiValueLine(EnumTofdCalibrationType.class, IGui.EAlignment.LEFT, buttonHeight);
            for (EnumTofdCalibrationType value : EnumTofdCalibrationType.values()) {
                calibrationTypeLabel.addValue(value, createLS(CVLangUtils.getBundleKeyShort(value)));
            }
        }
        return calibrationTypeLabel;
    }

    public ACVTextButton getCalibrateButton() {
        if (calibrateButton == null) {
            calibrateButton = createFixedButton(createLS(LocalizedResources.General.EditionBar.Tofd.LBL_CALIBRATE), calibrateButtonWidth, calibrateButtonHeight);
        }
        return calibrateButton;
    }

    /**
     * This panel uses padding as the FlowLayout horizontal gap. The label and selector are
     * therefore spaced by padding, with padding also before the first component, instead of packed
     * together like the other panels.
     */
    private CVMatrixPanel getStraighteningPanel() {
        if (straighteningPanel == null) {
            straighteningPanel = new CVMatrixPanel();
            straighteningPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
            straighteningPanel.setLayout(new FlowLayout(FlowLayout.LEFT, padding, 0));

            straighteningPanel.add(getStraighteningTypeLabel());
            straighteningPanel.add(getOnOffSelector());
        }
        return straighteningPanel;
    }

    /**
     * Registers the short localized text of each EnumTofdStraighteningType constant, mirroring the
     * calibration-type label.
     */
    public LabelMultiValue<EnumTofdStraighteningType> getStraighteningTypeLabel() {
        if (straighteningTypeLabel == null) {
            straighteningTypeLabel = createLabelMulti(EnumTofdStraighteningType.class);
            for (EnumTofdStraighteningType value : EnumTofdStraighteningType.values()) {
                straighteningTypeLabel.addValue(value, createLS(CVLangUtils.getBundleKeyShort(value)));
            }
        }
        return straighteningTypeLabel;
    }

    /**
     * The selector is created against the straightening-type label with FALSE and TRUE as its two
     * values. Calling this getter first also builds that label through its lazy getter.
     */
    public CVBoolSelector<Boolean> getOnOffSelector() {
        if (onOffSelector == null) {
            onOffSelector = createCentralLeftSelector(getStraighteningTypeLabel(), Boolean.FALSE, Boolean.TRUE);
        }
        return onOffSelector;
    }

    /**
     * Exposes the selector's button group, so callers can listen to or set the Boolean on/off
     * state without touching the selector itself.
     */
    public ICVButtonGroup<Boolean> getBgOnOffSelector() {
        return getOnOffSelector().getGroupButtons();
    }

    /**
     * Returns the inherited OK button made visible in initIHM, so applying and confirming use one
     * control.
     */
    public JButton getApplyButton() {
        return getOkButton();
    }

    /**
     * The popup is created lazily on first request and is not added to this bar's layout. Callers
     * decide when to show it, typically from getSettingsButton.
     */
    public UiTofdToolsSettingsPopup getSettingsPopup() {
        if (settingsPopup == null) {
            settingsPopup = new UiTofdToolsSettingsPopup();
        }
        return settingsPopup;
    }

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.TofdTools;
    }

    /**
     * The icon button is placed after the leading strut in the bottom row. Its action is attached
     * elsewhere through this accessor.
     */
    public ACVIconButton getSettingsButton() {
        if (settingsButton == null) {
            settingsButton = createEditionBarIconButton(IconResources.CentralPanel.Button.Config);
        }
        return settingsButton;
    }
}
