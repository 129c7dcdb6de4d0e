/*
 * Builds and styles the application's Swing widgets (check boxes, combo boxes, number, text and
 * password fields, slider lists and panes, menu items, button groups) and creates screen and popup
 * components by reflection over their constructors. Many factories also wire user interaction: a
 * text field publishes an EventBus topic when clicked or released, which hands the field to a
 * glass-pane editor such as a slider, numeric pad or keyboard. Check boxes, lists, toggle buttons
 * and button groups log each selection as a "FIELD name old new TIME millis" line through
 * java.util.logging. The name in those lines comes from the UiNameFactory singleton, which
 * putNameOnUiField fills and getName and getField read. The class keeps no state of its own;
 * fonts, colours, icons, names and the frame all come from singletons looked up on each call.
 */
package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactPageLayaredPaneButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberSliderTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiApplicationInfoPanel;
import fr.pelnenia.impact.gui.accueil.UiControlInfoPanel;
import fr.pelnenia.impact.gui.accueil.UiDateControlPopup;
import fr.pelnenia.impact.gui.accueil.UiListDestinations;
import fr.pelnenia.impact.gui.accueil.UiTimeControlPopup;
import fr.pelnenia.impact.gui.accueil.UiTimezoneControlPopup;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.gui.accueil.preferences.UiPrefSystem;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.UiResumeCalibration;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bart.UiNavigationCalibrationBartParameters;
import fr.pelnenia.impact.gui.calibration.bart.UiTestConv;
import fr.pelnenia.impact.gui.calibration.bart.UiTestExRy;
import fr.pelnenia.impact.gui.calibration.bart.UiTestIO;
import fr.pelnenia.impact.gui.calibration.bart.UiTestPA;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestConv;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestEmpty;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPA;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPAOneChannel;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.gui.calibration.calibamp.UiNavigationCalibAmpParameters;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiNavigationCalibAmpConvParameters;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCivaLaws;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCompoundScanFocusingOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.UiElectronicScanFocusingOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanFocusing;
import fr.pelnenia.impact.gui.calibration.calibbal.UiSectorScanFocusingOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiBalayageATFMOptions;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiNavigationBalayageATFMParameters;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiCalibrationTofdConv;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiGateBackPopup;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiGateLatPopup;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiNavigationCalibrationTofdConvParameters;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteMono;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteMulti;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.gui.calibration.portes.UiPortesMono;
import fr.pelnenia.impact.gui.calibration.portes.navigation.UiNavigationPortesConvParameters;
import fr.pelnenia.impact.gui.calibration.portes.navigation.UiNavigationPortesParameters;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionEndPopup;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationAcquisitionParameters;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationSwitcherAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.rapport.ReportTextAreaPanelButtons;
import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationSwitcherRelecture;
import fr.pelnenia.impact.gui.controle.relecture.UiRelectureEndPopup;
import fr.pelnenia.impact.gui.main.UiBarreParamsHardware;
import fr.pelnenia.impact.gui.main.UiFPS;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiResumePrepVerif;
import fr.pelnenia.impact.gui.prepverif.piece.UiNavigationSpecimenSpeedParameters;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationAngleHeightParameters;
import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationWedgeSpeedParameters;
import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationZeroCalibrationParameters;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotIncline;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotPlat;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
import fr.pelnenia.impact.gui.prepverif.sonde.UiConfigurationSonde;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoCirculaire;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoRectangulaire;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiLineaire;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiMatriciel;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNavigationEquilibrageParameters;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup;
import fr.pelnenia.impact.gui.prepverif.sonde.UiReglageHardTransducer;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotIncline;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.reglages.UiResumeReglage;
import fr.pelnenia.impact.gui.tools.CalculTCGPopup;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.ImageRecorderPopup;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.IndicationAssessmentImageChooserPopup;
import fr.pelnenia.impact.gui.tools.IndicationImageChooserPopup;
import fr.pelnenia.impact.gui.tools.LogoChooserPopup;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.ModelImpactPopup;
import fr.pelnenia.impact.gui.tools.ProcessingWaitingPopup;
import fr.pelnenia.impact.gui.tools.ProcessingWaitingPopupCancel;
import fr.pelnenia.impact.gui.tools.UiNavigationBarre;
import fr.pelnenia.impact.gui.tools.UiSliderPanel;
import fr.pelnenia.impact.gui.tools.navigation.homebattery.UiHomeBattery;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;
import fr.pelnenia.impact.gui.tools.popup.saveas.IndicationRemarkPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RecordingFilePopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.group.LabelTextAreaUnit;
import fr.pelnenia.impact.swing.jlist.ImpactSliderList;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.util.UiNameFactory;
import fr.m2m.hal.IHAL;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.EventBus;

/**
 * All members are static and the class declares no fields, so a factory's result depends only on
 * its arguments and on the singletons it reads at the moment of the call.
 */
public class UiFactory {
    /**
     * Shortcut for createCheckBox(text, true), so the returned box logs every toggle.
     */
    public static ImpactCheckBox createCheckBox(String text) {
        ImpactCheckBox result = new ImpactCheckBox(text);
        initImpactCheckBox(result, true);
        return result;
    }

    /**
     * With addTracelogger false, the icons and colours are still applied, but no action listener
     * is added, so toggles of this box leave nothing in the log.
     */
    public static ImpactCheckBox createCheckBox(String text, boolean addTracelogger) {
        ImpactCheckBox result = new ImpactCheckBox(text);
        initImpactCheckBox(result, addTracelogger);
        return result;
    }

    /**
     * Unlike the String overloads, the label is localized and the parameter font is passed to the
     * constructor. Logging is always on.
     */
    public static ImpactCheckBox createCheckBox(ILocalizedString localizedString) {
        ImpactCheckBox result = new ImpactCheckBox(localizedString, IFontFactory.FontType.FONT_PARAMETRE);
        initImpactCheckBox(result, true);
        return result;
    }

    /**
     * Every FIELD log line in this class gets its name from here. A widget never registered
     * through putNameOnUiField is logged with whatever the name factory returns for an unknown
     * object.
     */
    public static final String getName(Object uiWidget) {
        return UiNameFactory.getSingleton().getName(uiWidget);
    }

    /**
     * Looks up the registered field by name alone, with no widget needed.
     */
    public static final IUiField<?, ?> getField(String name) {
        return UiNameFactory.getSingleton().getField(name);
    }

    /**
     * Makes two lookups in the same registry: widget to name, then name to field. An unregistered
     * widget therefore also depends on what getField does with that unknown name.
     */
    public static final IUiField<?, ?> getField(Object uiWidget) {
        return UiNameFactory.getSingleton().getField(getName(uiWidget));
    }

    /**
     * Same as the four-argument form with overwrite false, so an existing registration under this
     * name is not replaced with the override flag set.
     */
    public static final IUiField<?, ?> putNameOnUiField(String name, Object uiComp, boolean isSingleton) throws Exception {
        return putNameOnUiField(name, uiComp, isSingleton, false);
    }

    /**
     * A null component returns null before the registry is touched. If AUiField.createUiField
     * yields null, nothing is registered and null is returned too, so callers must test the
     * result. Exceptions from either call propagate unchanged.
     */
    public static final IUiField<?, ?> putNameOnUiField(String name, Object uiComp, boolean isSingleton, boolean overwrite) throws Exception {
        if (uiComp == null) return null;
        IUiField<?, ?> uiField = AUiField.createUiField(name, uiComp);
        if (uiField != null)
            UiNameFactory.getSingleton().putNameOnUiField(name, uiComp, uiField, isSingleton, overwrite);
        return uiField;
    }

    /**
     * Uses the default combo renderer and leaves the box non-focusable.
     */
    public static <T> ImpactComboBox<T> createComboBox() {
        return createComboBox(new ImpactComboBoxCellRenderer());
    }

    /**
     * The values fill the box at construction. Focus stays off and the default renderer is used.
     */
    public static <T> ImpactComboBox<T> createComboBox(T[] values) {
        return createComboBox(values, new ImpactComboBoxCellRenderer(), false);
    }

    public static <T> ImpactComboBox<T> createComboBox(boolean focusable) {
        return createComboBox(new ImpactComboBoxCellRenderer(), focusable);
    }

    public static <T> ImpactComboBox<T> createComboBox(CellRenderer<T> renderer) {
        return createComboBox(renderer, false);
    }

    /**
     * The focus flag goes to the constructor here, whereas the values overload calls setFocusable
     * afterwards. Calling renderer.setParent after setRenderer gives the renderer a back-reference
     * to the box it draws for, so one renderer instance should not be shared between boxes.
     */
    public static <T> ImpactComboBox<T> createComboBox(CellRenderer<T> renderer, boolean focusable) {
        ImpactComboBox<T> result = new ImpactComboBox<T>(focusable);
        result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
        result.setBackground(UiColorFactory.IMPACT_WHITE);
        result.setRenderer(renderer);
        renderer.setParent(result);
        return result;
    }

    /**
     * The same font, white background and renderer wiring as the renderer-only overload. Here the
     * constructor receives the items and focusability is set separately.
     */
    public static <T> ImpactComboBox<T> createComboBox(T[] values, CellRenderer<T> renderer, boolean focusable) {
        ImpactComboBox<T> result = new ImpactComboBox<T>(values);
        result.setFocusable(focusable);
        result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
        result.setBackground(UiColorFactory.IMPACT_WHITE);
        result.setRenderer(renderer);
        renderer.setParent(result);
        return result;
    }

    /**
     * Only the font and background are set. No renderer is installed, so the box keeps whatever
     * renderer NumberImpactComboBox provides itself. The N bound restricts the element type to
     * comparable numbers such as Integer or Double.
     */
    public static <N extends Number & Comparable<N>> NumberImpactComboBox<N> createNumberComboBox() {
        NumberImpactComboBox<N> result = new NumberImpactComboBox<N>();
        result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
        result.setBackground(UiColorFactory.IMPACT_WHITE);
        return result;
    }

    /**
     * The model is a DefaultComboBoxModel built directly from the array, so item order matches the
     * array order. EnumListCellRenderer turns each constant into text through the given bundle.
     * Unlike the other combo factories, no setParent call is made on this renderer, and the box is
     * always non-focusable.
     */
    public static <T extends Enum<?>> ImpactComboBox<T> createEnumComboBox(T[] values, IResourceBundle resourceBundle) {
        ImpactComboBox<T> result = new ImpactComboBox<T>(false);
        result.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
        result.setBackground(UiColorFactory.IMPACT_WHITE);
        result.setModel(new DefaultComboBoxModel<T>(values));
        result.setRenderer(new EnumListCellRenderer<T>(resourceBundle));
        return result;
    }

    /**
     * The formater pattern is turned into a locale-aware decimal format by the application's
     * language manager. The given action replaces the default editor-opening runnable and runs on
     * mouse release, but only while the field is editable.
     */
    public static NumberImpactTextField<Double> createDoubleTextField(String formater, final Runnable action) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat(formater));
        initNumberTextField(result, action, true);
        return result;
    }

    /**
     * Same as the two-argument version, with the colour passed through to the field's constructor.
     */
    public static NumberImpactTextField<Double> createDoubleTextField(String formater, final Runnable action, Color color) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat(formater), color);
        initNumberTextField(result, action, true);
        return result;
    }

    /**
     * Read as a DecimalFormat pattern, "0.#" shows at least one integer digit and at most one
     * fraction digit. For example, 2.0 displays as "2" and 12.34 as "12.3".
     */
    public static NumberImpactTextField<Double> createDoubleTextField(final Runnable action) {
        return createDoubleTextField("0.#", action);
    }

    /**
     * The "0.#" default combined with a custom action and colour.
     */
    public static NumberImpactTextField<Double> createDoubleTextField(final Runnable action, Color color) {
        return createDoubleTextField("0.#", action, color);
    }

    /**
     * With no action given, the default from initNumberTextField is used. Clicking an editable
     * field then sets the slider panel precision and opens the slider or keypad editor.
     */
    public static NumberImpactTextField<Double> createDoubleTextField(String formater) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat(formater));
        initNumberTextField(result);
        return result;
    }

    /**
     * The usual field for a decimal parameter: "0.#" format, default editor action and virtual
     * keyboard on.
     */
    public static NumberImpactTextField<Double> createDoubleTextField() {
        return createDoubleTextField("0.#");
    }

    /**
     * Border and selectedBorder go to the constructor, which presumably swaps them on selection.
     * The format is fixed at "0.#".
     */
    public static NumberImpactTextField<Double> createDoubleTextField(boolean virtualKeyboard, Border border, Border selectedBorder) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"), border, selectedBorder);
        initNumberTextField(result, virtualKeyboard);
        return result;
    }

    /**
     * With virtualKeyboard false, no mouse listener is installed, so clicking never opens an
     * editor and the field only receives the common font and margins.
     */
    public static NumberImpactTextField<Double> createDoubleTextField(boolean virtualKeyboard) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
        initNumberTextField(result, virtualKeyboard);
        return result;
    }

    /**
     * Same as createDoubleTextField(formater) with a custom border. The default editor action and
     * virtual keyboard stay on.
     */
    public static NumberImpactTextField<Double> createDoubleTextFieldWithBorder(String formater, Border border) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat(formater), border);
        initNumberTextField(result);
        return result;
    }

    /**
     * The border variant with the "0.#" pattern.
     */
    public static NumberImpactTextField<Double> createDoubleTextFieldWithBorder(Border border) {
        return createDoubleTextFieldWithBorder("0.#", border);
    }

    /**
     * The validator goes to the field's constructor ahead of the format. What it accepts or
     * rejects is decided inside NumberImpactTextField.
     */
    public static NumberImpactTextField<Double> createDoubleTextField(INumberValidator<Double> validator) {
        final NumberImpactTextField<Double> result = new NumberImpactTextField<Double>(Double.class, validator, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
        initNumberTextField(result);
        return result;
    }

    /**
     * Although the value type is Integer, the format is still built from "0.#". Parsing into
     * Integer is left to NumberImpactTextField.
     */
    public static NumberImpactTextField<Integer> createIntegerTextField() {
        final NumberImpactTextField<Integer> result = new NumberImpactTextField<Integer>(Integer.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
        initNumberTextField(result);
        return result;
    }

    /**
     * Integer field whose editor opening is controlled by virtualKeyboard, exactly as for the
     * double variant.
     */
    public static NumberImpactTextField<Integer> createIntegerTextField(boolean virtualKeyboard) {
        final NumberImpactTextField<Integer> result = new NumberImpactTextField<Integer>(Integer.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
        initNumberTextField(result, virtualKeyboard);
        return result;
    }

    /**
     * Slider fields are wired through initSliderTextField, which installs a click action on the
     * field instead of a mouse listener. The editor therefore opens whenever that action fires,
     * with no editable check in this class.
     */
    public static NumberSliderTextField<Integer> createSliderIntegerTextField() {
        final NumberSliderTextField<Integer> result = new NumberSliderTextField<Integer>(Integer.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
        initSliderTextField(result);
        return result;
    }

    /**
     * The Double counterpart of createSliderIntegerTextField with the same "0.#" format.
     */
    public static NumberSliderTextField<Double> createSliderDoubleTextField() {
        final NumberSliderTextField<Double> result = new NumberSliderTextField<Double>(Double.class, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));
        initSliderTextField(result);
        return result;
    }

    /**
     * An empty sliding pane. The caller supplies the view later through the pane's own API.
     */
    public static <T extends Component> JSliderLayeredPane<T> createSliderPane() {
        return new JSliderLayeredPane<T>();
    }

    public static <T extends Component> JSliderLayeredPane<T> createSliderPane(T view) {
        return new JSliderLayeredPane<T>(view);
    }

    /**
     * The renderer-based slider pane with selection logging switched on.
     */
    public static <E> JSliderLayeredPane<JList<E>> createSliderPane(ADefaultSliderCellRenderer<E> renderer) {
        return createSliderPane(renderer, true);
    }

    /**
     * Builds a transparent slider list, installs the renderer and wraps the list in a pane. The
     * pane is also made non-opaque so the parent's background shows behind both layers. bLog
     * decides whether selections are logged.
     */
    public static <E> JSliderLayeredPane<JList<E>> createSliderPane(ADefaultSliderCellRenderer<E> renderer, boolean bLog) {
        JList<E> list = createSliderList(bLog);
        list.setCellRenderer(renderer);
        JSliderLayeredPane<JList<E>> cellPane = createSliderPane(list);
        cellPane.setOpaque(false);
        return cellPane;
    }

    /**
     * A slider list that logs selections.
     */
    public static <E> JList<E> createSliderList() {
        return createSliderList(true);
    }

    /**
     * The list is created non-opaque so it blends with the sliding pane that normally hosts it.
     * Logging is optional and only attached when bLog is true.
     */
    public static <E> JList<E> createSliderList(boolean bLog) {
        final JList<E> result = new JSliderList();
        result.setOpaque(false);
        if (bLog) {
            result.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Skipping events while the value is still adjusting writes one line per
                    // finished selection rather than one per intermediate step of a drag. When the
                    // selection ends up empty, buildListLog returns "" and an empty info message
                    // is still logged.
                    if (!e.getValueIsAdjusting())
                        Logger.getLogger(getClass().getName()).info(buildListLog(result));
                }
            });
        }
        return result;
    }

    /**
     * Unlike createSliderList, logging here is unconditional and guarded against events that refer
     * to rows no longer in the model.
     */
    public static <E> ImpactSliderList<E> createImpactSliderList() {
        final ImpactSliderList<E> result = new ImpactSliderList<E>();
        result.setOpaque(false);
        result.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The source is cast back to the list type so its current model can be checked at
                // the moment the event arrives.
                ImpactSliderList<E> slider = (ImpactSliderList<E>) e.getSource();
                // The highest index touched by the event. Logging requires it to be inside the
                // model. For example, with 3 items left after a removal, an event covering rows 2
                // to 5 gives max 5, which is not below 3, so nothing is logged.
                int max = Math.max(e.getFirstIndex(),e.getLastIndex());
                if (!e.getValueIsAdjusting() &&
                        slider.getModel().getSize() > 0 &&
                        slider.getModel().getSize() > max)
                    Logger.getLogger(getClass().getName()).info(buildListLog(result));
            }
        });
        return result;
    }


    /**
     * Wraps a slider table in a transparent pane, the same way the list variants wrap their lists.
     */
    public static <T extends JSliderTable> JSliderLayeredPane<T> createSliderTable(T view) {
        JSliderLayeredPane<T> result = createSliderPane(view);
        result.setOpaque(false);
        return result;
    }

    /**
     * All numeric, string and password fields share the same look: bold Arial 13 with 7-pixel
     * margins on every side. The click action routes the field to a glass-pane editor according to
     * the field's own getEditor value.
     */
    public static void initSliderTextField(final NumberSliderTextField<?> result) {
        result.setFont(new Font("Arial", Font.BOLD, 13));
        result.setMargin(new Insets(7, 7, 7, 7));
        result.setClickAction(new AbstractAction() {
            @SuppressWarnings({"raiseException", "unchecked"})
            public void actionPerformed(ActionEvent e) {
                // The precision is pushed to the frame's slider panel before the event is
                // published, so the slider already uses this field's step when a subscriber shows
                // it.
                GekkoUtil.getFrame().getUiSliderPanel().setPrecision(result.getPrecision());
                // SLIDER and KEYPAD map to two distinct EventBus topics. Any other editor value
                // matches no case and publishes nothing, so the click has no effect.
                switch (result.getEditor()) {
                    case SLIDER:
                        EventBus.publish("SliderGlassPaneEnter", result);
                        break;
                    case KEYPAD:
                        EventBus.publish("NumericPadGlassPaneEnter", result);
                        break;
                }
            }
        });
    }

    /**
     * Builds the same precision-then-publish runnable used for slider fields and hands it to the
     * three-argument overload. The virtualKeyboard flag then decides whether that runnable is ever
     * attached to a mouse listener.
     */
    public static void initNumberTextField(final ImpactTextField result, boolean virtualKeyboard) {
        initNumberTextField(result, new Runnable() {
            @SuppressWarnings({"raiseException", "unchecked"})
            public void run() {
                GekkoUtil.getFrame().getUiSliderPanel().setPrecision(result.getPrecision());
                switch (result.getEditor()) {
                    case SLIDER:
                        EventBus.publish("SliderGlassPaneEnter", result);
                        break;
                    case KEYPAD:
                        EventBus.publish("NumericPadGlassPaneEnter", result);
                        break;
                }
            }
        }, virtualKeyboard);
    }

    /**
     * Defaults to the virtual keyboard being on.
     */
    public static void initNumberTextField(final ImpactTextField result) {
        initNumberTextField(result, true);
    }


    /**
     * Styling is applied in every case. Only with virtualKeyboard true is a listener added, and it
     * acts on mouseReleased rather than on click.
     */
    public static void initNumberTextField(final ImpactTextField result, final Runnable action, boolean virtualKeyboard) {
        result.setFont(new Font("Arial", Font.BOLD, 13));
        result.setMargin(new Insets(7, 7, 7, 7));
        if (virtualKeyboard) {
            result.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent event) {
                    // The editable check runs at event time rather than at setup, so a field made
                    // read-only later stops opening editors without its listener being removed.
                    if(result.isEditable()) {//only enable keypad if the field is editable
                        action.run();
                    }
                }
            });
        }
    }

    /**
     * Styled like the text fields, plus a client property that lets the look and feel permit cut
     * and copy on this password field. The virtual keyboard path publishes the field under
     * "KeyboardPasswordFieldEnter", a different topic from plain text fields.
     * ImpactActionMouseAdapter decides which mouse events run the action.
     */
    public static void initPasswordField(final ImpactPasswordField result, boolean virtualKeyboard) {
        result.setFont(new Font("Arial", Font.BOLD, 13));
        result.setMargin(new Insets(7, 7, 7, 7));
        result.putClientProperty("JPasswordField.cutCopyAllowed", true);
        if (virtualKeyboard) {
            result.addMouseListener(new ImpactActionMouseAdapter(result, new Runnable() {
                @SuppressWarnings({"raiseException", "unchecked"})
                public void run() {
                    EventBus.publish("KeyboardPasswordFieldEnter", result);
                }
            }));
        }
    }

    /**
     * Plain text fields publish themselves under "KeyboardGlassPaneEnter" through
     * ImpactActionMouseAdapter when the virtual keyboard is on. With it off, only font and margins
     * are set.
     */
    public static void initStringTextField(final ImpactTextField result, boolean virtualKeyboard) {
        result.setFont(new Font("Arial", Font.BOLD, 13));
        result.setMargin(new Insets(7, 7, 7, 7));
        if (virtualKeyboard) {
            result.addMouseListener(new ImpactActionMouseAdapter(result, new Runnable() {
                @SuppressWarnings({"raiseException", "unchecked"})
                public void run() {
                    EventBus.publish("KeyboardGlassPaneEnter", result);
                }
            }));
        }
    }

    /**
     * Calls a constructor declared with a single Void parameter, which may be non-public. Because
     * Void cannot be instantiated, the only value the unused argument can carry is null, so the
     * parameter serves only to pick out that constructor.
     */
    public static final <U extends JComponent> U createUi(Class<U> cl, Void unused) {
        try {
            Constructor<U> c = cl.getDeclaredConstructor(Void.class);
            // getDeclaredConstructor also finds private or package constructors. Without
            // setAccessible(true), newInstance on such a constructor throws
            // IllegalAccessException, which would surface here wrapped in a RuntimeException.
            c.setAccessible(true);
            return c.newInstance(unused);
        } catch (Exception e) {
            // Every failure is rethrown as an unchecked RuntimeException with the original as its
            // cause. This covers a missing constructor, an abstract class, and an exception thrown
            // inside the constructor (arriving as InvocationTargetException).
            throw new RuntimeException(e);
        }
    }

    /**
     * Same lookup as createUi(Class): only a public no-argument constructor is accepted. A class
     * whose constructor is not public fails with a wrapped NoSuchMethodException.
     */
    public static final <U extends JComponent> U createUiEx(Class<U> cl) {
        try {
            Constructor<U> c = cl.getConstructor();
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Requires a public no-argument constructor. Anything that goes wrong during lookup or
     * construction is wrapped in a RuntimeException, so callers handle no checked exceptions.
     */
    public static final <U extends JComponent> U createUi(Class<U> cl) {
        try {
            Constructor<U> c = cl.getConstructor();
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getConstructor matches parameter types exactly, so the target class must declare a public
     * constructor whose parameter type is exactly IGlobalContext. A constructor that takes only a
     * subtype of IGlobalContext is not found, even when the argument passed is of that subtype.
     */
    public static final <U extends JComponent> U createUi(Class<U> cl, IGlobalContext context) {
        try {
            Constructor<U> c = cl.getConstructor(IGlobalContext.class);
            return c.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * contextClass chooses which constructor signature to look up, which lets a constructor
     * declared with a subtype of IGlobalContext be reached. The context object must be an instance
     * of contextClass, otherwise newInstance throws IllegalArgumentException, wrapped like the
     * other failures.
     */
    public static final <U extends JComponent, V extends IGlobalContext> U createUi(Class<U> cl, IGlobalContext context, Class<V> contextClass) {
        try {
            Constructor<U> c = cl.getConstructor(contextClass);
            return c.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For popups whose public constructor takes the localized message or title as its only
     * argument.
     */
    public static final <U extends JComponent> U createImpactPopupUi(Class<U> cl, ILocalizedString localizedString) {
        try {
            Constructor<U> c = cl.getConstructor(ILocalizedString.class);
            return c.newInstance(localizedString);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For popups with a public no-argument constructor. The behaviour is identical to
     * createUi(Class).
     */
    public static final <U extends JComponent> U createImpactPopupUi(Class<U> cl) {
        try {
            Constructor<U> c = cl.getConstructor();
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Menu entry in the bold title font and TITLE_1 colour, transparent, with the text placed
     * before the icon.
     */
    public static JMenuItem createMenuItem(String text) {
        JMenuItem menuItem = new JMenuItem(text);
        menuItem.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD));
        menuItem.setForeground(UiColorFactory.TITLE_1);
        menuItem.setOpaque(false);
        menuItem.setHorizontalTextPosition(SwingConstants.LEADING);
        // Adds 20 pixels to the computed preferred height and keeps the width, so an item
        // naturally 18 pixels high asks for 38. Because setPreferredSize pins the value, later
        // font or text changes no longer change the item's preferred size.
        menuItem.setPreferredSize(new Dimension(menuItem.getPreferredSize().width, menuItem.getPreferredSize().height + 20));
        return menuItem;
    }

    /**
     * Page button groups always log. The group itself is the source, so the name registered for
     * the group appears in its log lines.
     */
    public static ImpactPageLayaredPaneButtonGroup createImpactPageLayoutButtonGroup(JPageLayeredPane pageLayeredPane) {
        final ImpactPageLayaredPaneButtonGroup result = new ImpactPageLayaredPaneButtonGroup(pageLayeredPane);
        initImpactButtonGroup(result, result);
        return result;
    }

    /**
     * Logs selections under the group's own name.
     */
    public static ImpactButtonGroup createImpactButtonGroup() {
        return createImpactButtonGroup(true);
    }

    /**
     * With bLog false, no logger is installed, so selections in this group leave no trace.
     */
    public static ImpactButtonGroup createImpactButtonGroup(boolean bLog) {
        final ImpactButtonGroup result = new ImpactButtonGroup();
        if (bLog) {
            initImpactButtonGroup(result, result);
        }
        return result;
    }

    /**
     * Logs selections under the name registered for source rather than the group's, which is
     * useful when only the owning component has a registered name.
     */
    public static ImpactButtonGroup createImpactButtonGroup(Object source) {
        return createImpactButtonGroup(source, true);
    }

    /**
     * source goes both to the group's constructor and to the logger. Only the logger part depends
     * on bLog.
     */
    public static ImpactButtonGroup createImpactButtonGroup(final Object source, boolean bLog) {
        final ImpactButtonGroup result = new ImpactButtonGroup(source);
        if (bLog) {
            initImpactButtonGroup(result, source);
        }
        return result;
    }

    /**
     * Each wrapper below that calls createUi(Class) relies on the screen class having a public
     * no-argument constructor. A missing or non-public one is found only at run time, as a
     * RuntimeException wrapping NoSuchMethodException.
     */
    public static UiHomeBattery createUiHomeBattery() {
        return createUi(UiHomeBattery.class);
    }

    public static UiNavigationSwitcherRelecture createUiRelectureNavigationAcquisition() {
        return createUi(UiNavigationSwitcherRelecture.class);
    }

    public static UiNavigationSwitcherAcquisitionDepart createUiAcquisitionDepartNavigationAcquisition() {
        return createUi(UiNavigationSwitcherAcquisitionDepart.class);
    }

    public static UiAcquisition createUiAcquisition() {
        return createUi(UiAcquisition.class);
    }

    public static UiCalibration createUiCalibration() {
        return createUi(UiCalibration.class);
    }

    public static UiConfigurationSonde createUiConfigurationSonde() {
        return createUi(UiConfigurationSonde.class);
    }

    /**
     * Constructed directly rather than by reflection, so an exception from this constructor
     * reaches the caller as thrown, not wrapped in a RuntimeException.
     */
    public static UiReglageHardTransducer createUiReglageHardTransducer() {
        return new UiReglageHardTransducer();
    }

    public static UiDecoupage createUiDecoupage() {
        return createUi(UiDecoupage.class);
    }

    public static UiDecoupageMultiLineaire createUiDecoupageMultiLineaire() {
        return createUi(UiDecoupageMultiLineaire.class);
    }

    public static UiDecoupageMultiMatriciel createUiDecoupageMultiMatriciel() {
        return createUi(UiDecoupageMultiMatriciel.class);
    }

    public static UiNumberingPopup createUiNumberingPopup() {
        return createUi(UiNumberingPopup.class);
    }

    public static UiEquilibrage createUiEquilibrage() {
        return createUi(UiEquilibrage.class);
    }

    public static UiImpact createUiImpact() {
        return createUi(UiImpact.class);
    }

    public static UiPrepVerif createUiPrepVerif() {
        return createUi(UiPrepVerif.class);
    }

    public static UiResumePrepVerif createUiResumePrepVerif() {
        return createUi(UiResumePrepVerif.class);
    }

    public static UiSabotGeometrie createUiSabotGeometrie() {
        return createUi(UiSabotGeometrie.class);
    }

    public static UiSabotIncline createUiSabotIncline() {
        return createUi(UiSabotIncline.class);
    }

    public static UiSabotPlat createUiSabotPlat() {
        return createUi(UiSabotPlat.class);
    }

    /**
     * Direct construction, so constructor exceptions are not wrapped in a RuntimeException.
     */
    public static UiSliderPanel createUiSliderPanel() {
        return new UiSliderPanel();
    }

    public static UiSonde createUiSonde() {
        return createUi(UiSonde.class);
    }

    public static UiVerifAngleHeight createUiVerifAngleHeight() {
        return createUi(UiVerifAngleHeight.class);
    }

    public static UiZeroCalibration createUiZeroCalibration() {
        return createUi(UiZeroCalibration.class);
    }

    public static UiVerifSpeed createUiVerifSpeed() {
        return createUi(UiVerifSpeed.class);
    }

    /**
     * Declared as returning a plain JComponent, so callers get no UiNavigationBarre-specific
     * methods without a cast.
     */
    public static JComponent createBarreNavigation() {
        return new UiNavigationBarre();
    }

    public static UiResumeCalibration createUiResumeCalibration() {
        return createUi(UiResumeCalibration.class);
    }

    public static UiCalibrationBalayage createUiCalibrationBalayage() {
        return createUi(UiCalibrationBalayage.class);
    }

    public static UiCalibrationBalayageATFM createUiCalibrationBalayageATFM() {
        return createUi(UiCalibrationBalayageATFM.class);
    }

    public static UiCalibrationAmplitude createUiCalibrationAmplitude() {
        return createUi(UiCalibrationAmplitude.class);
    }

    public static UiCalibAmpHome createUiCalibAmpHome() {
        return createUi(UiCalibAmpHome.class);
    }

    public static UiCalibrationAmplitudeMono createUiCalibrationAmplitudeMono() {
        return createUi(UiCalibrationAmplitudeMono.class);
    }

    public static UiCalibrationTofdConv createUiCalibrationTofdConv() {
        return createUi(UiCalibrationTofdConv.class);
    }

    public static UiCalibrationBart createUiCalibrationBart() {
        return createUi(UiCalibrationBart.class);
    }

    public static UiResumeReglage createUiResumeReglage() {
        return createUi(UiResumeReglage.class);
    }

    public static UiDecoupageMonoCirculaire createUiDecoupageMonoCirculaire() {
        return createUi(UiDecoupageMonoCirculaire.class);
    }

    public static UiDecoupageMonoRectangulaire createUiDecoupageMonoRectangulaire() {
        return createUi(UiDecoupageMonoRectangulaire.class);
    }

    public static UiPortes createUiPortes() {
        return createUi(UiPortes.class);
    }

    public static UiPortesMono createUiPortesMono() {
        return createUi(UiPortesMono.class);
    }

    public static UiGenerationRapport createUiGenerationRapport() {
        return createUi(UiGenerationRapport.class);
    }

    public static UiAcquisitionDepart createUiAcquisitionDepart() {
        return createUi(UiAcquisitionDepart.class);
    }

    public static UiCreationPorteMulti createUiCreationPorteMulti() {
        return createUi(UiCreationPorteMulti.class);
    }

    public static UiCreationPorteMono createUiCreationPorteMono() {
        return createUi(UiCreationPorteMono.class);
    }

    public static UiAccueil createUiAccueil() {
        return createUi(UiAccueil.class);
    }

    /**
     * Text field with the virtual keyboard on.
     */
    public static ImpactTextField createStringTextField() {
        return createStringTextField(true);
    }

    /**
     * Password field with the shared styling. Clicks publish "KeyboardPasswordFieldEnter" only
     * when virtualKeyboard is true.
     */
    public static ImpactPasswordField createPasswordField(boolean virtualKeyboard) {
        ImpactPasswordField result = new ImpactPasswordField();
        initPasswordField(result, virtualKeyboard);
        return result;
    }

    /**
     * Plain text field. Clicks publish "KeyboardGlassPaneEnter" only when virtualKeyboard is true.
     */
    public static ImpactTextField createStringTextField(boolean virtualKeyboard) {
        final ImpactTextField result = new ImpactTextField();
        initStringTextField(result, virtualKeyboard);
        return result;
    }

    public static UiBalayageSectoriel createUiBalayageSectoriel() {
        return createUi(UiBalayageSectoriel.class);
    }

    public static UiBalayageElectronique createUiBalayageElectronique() {
        return createUi(UiBalayageElectronique.class);
    }

    public static UiBalayageCompound createUiBalayageCompound() {
        return createUi(UiBalayageCompound.class);
    }

    public static UiScanConfiguration createUiScanConfiguration() {
        return createUi(UiScanConfiguration.class);
    }

    public static UiScanFocusing createUiScanFocusing() {
        return createUi(UiScanFocusing.class);
    }

    public static UiSectorScanFocusingOptions createUiSectorScanFocusingOptions() { return createUi(UiSectorScanFocusingOptions.class); }

    public static UiCompoundScanFocusingOptions createUiCompoundScanFocusingOptions() { return createUi(UiCompoundScanFocusingOptions.class); }

    public static UiElectronicScanFocusingOptions createUiElectronicScanFocusingOptions() { return createUi(UiElectronicScanFocusingOptions.class); }

    public static UiFTP createUiFTP() { return createUi(UiFTP.class); }

    public static UiFTPOptions createUiFTPOptions() { return createUi(UiFTPOptions.class); }

    public static UiATFM createUiATFM() { return createUi(UiATFM.class); }

    public static UiCivaLaws createUiCivaLaws() { return createUi(UiCivaLaws.class); }

    public static UiFPS createUiFPS() {
        return createUi(UiFPS.class);
    }

    public static UiTestPA createUiTestPA() {
        return createUi(UiTestPA.class);
    }

    public static UiTestConv createUiTestConv() {
        return createUi(UiTestConv.class);
    }

    public static UiTestExRy createUiTestExRy() {
        return createUi(UiTestExRy.class);
    }

    public static UiTestIO createUiTestIO() {
        return createUi(UiTestIO.class);
    }

    public static UiBartServer createUiBartServer() {
        return createUi(UiBartServer.class);
    }

    public static UiBartTestPA createUiBartTestPA() {
        return createUi(UiBartTestPA.class);
    }

    public static UiBartTestConv createUiBartTestConv() {
        return createUi(UiBartTestConv.class);
    }

    public static UiBartTestPAOneChannel createUiBartTestPAOneChannel() {
        return createUi(UiBartTestPAOneChannel.class);
    }

    public static UiBartTestEmpty createUiTestEmpty() {
        return createUi(UiBartTestEmpty.class);
    }

    /**
     * Gives the label, text area and unit group the shared font and margins. Its click action
     * always publishes the whole group under "KeyboardTextAreaEnter", with no virtual keyboard
     * flag and no editable check in this class.
     */
    public static void initImpactTextArea(final LabelTextAreaUnit result) {
        result.setFont(new Font("Arial", Font.BOLD, 13));
        result.setMargin(new Insets(7, 7, 7, 7));
        result.setClickAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                EventBus.publish("KeyboardTextAreaEnter", result);
            }
        });
    }

    /**
     * setSmallBorder is applied before initReportTextAreaPanelButtons, which then styles only the
     * centre component.
     */
    public static ReportTextAreaPanelButtons createReportTextAreaPanelButtons(ILocalizedString lsText){
        ReportTextAreaPanelButtons result = new ReportTextAreaPanelButtons(lsText);
        result.setSmallBorder();
        initReportTextAreaPanelButtons(result);
        return result;
    }

    /**
     * Margins are zero here, unlike the 7-pixel margins of the other fields. The mouse listener
     * sits on the centre component, but both the adapter and the published event carry the whole
     * panel. Subscribers to "KeyboardTextAreaEnter" therefore receive either a LabelTextAreaUnit
     * or a ReportTextAreaPanelButtons.
     */
    public static void initReportTextAreaPanelButtons(final ReportTextAreaPanelButtons result){
        result.getCenterComponent().setFont(new Font("Arial", Font.BOLD, 13));
        result.getCenterComponent().setMargin(new Insets(0, 0, 0, 0));
        result.getCenterComponent().addMouseListener(new ImpactActionMouseAdapter(result, new Runnable() {
            public void run() {
                EventBus.publish("KeyboardTextAreaEnter", result);
            }
        }));
    }

    /**
     * Created through createUiEx, which has the same requirement of a public no-argument
     * constructor.
     */
    public static UiPrefSystem createUiPrefSystem() {
        return createUiEx(UiPrefSystem.class);
    }

    public static UiInfoSystem createUiInfoSystem() {
        return createUiEx(UiInfoSystem.class);
    }

    public static UiBarreParamsHardware createUiBarreParamsHardware() {
        return createUi(UiBarreParamsHardware.class);
    }

    public static UiRepere createUiRepere() {
        return createUi(UiRepere.class);
    }

    /**
     * The check box draws its own state icons from ResourceService for four cases: unselected,
     * selected, disabled, and disabled-and-selected. Foreground colour and transparency are set so
     * it matches the step indicators elsewhere. This is private; callers reach it through the
     * createCheckBox overloads.
     */
    private static void initImpactCheckBox(JCheckBox result, boolean addLoggerAction) {
        result.setForeground(UiColorFactory.BORDER_COMPONENT_IMPACT);
        result.setOpaque(false);
        result.setIcon(ResourceService.getDefault().getIconFor("iconEtapeActive.png", true));
        result.setSelectedIcon(ResourceService.getDefault().getIconFor("iconEtapeValid.png", true));
        result.setDisabledIcon(ResourceService.getDefault().getIconFor("iconEtapeActiveDisabled.png", true));
        result.setDisabledSelectedIcon(ResourceService.getDefault().getIconFor("iconEtapeValidDisabled.png", true));
        if (addLoggerAction) {
            result.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // By the time the action fires, Swing has already toggled the box. So
                    // !isSelected() is the previous state, and checking an empty box logs "false
                    // true". getClass() here is the anonymous listener class, which names the
                    // logger.
                    Logger.getLogger(getClass().getName()).info("FIELD " + getName(result) + " " + !result.isSelected() + " " + result.isSelected() + " TIME " + System.currentTimeMillis());
                }
            });
        }
    }


    /**
     * The listener toggles the button itself and then logs, so the old value is logged as
     * !isSelected() after the flip. If the button's model also toggled on click, the two changes
     * would cancel each other and the button would keep its state.
     */
    public static void initImpactToggleButton(final JShapedButton result) {
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                result.setSelected(!result.isSelected());
                Logger.getLogger(getClass().getName()).info("FIELD " + getName(result) + " " + !result.isSelected() + " " + result.isSelected() + " TIME " + System.currentTimeMillis());
            }
        });
    }


    /**
     * Button groups log only the newly selected index. The old value is always written as the
     * literal -1, the same convention used by the combo box and list logs.
     */
    private static void initImpactButtonGroup(ImpactButtonGroup result, final Object source) {
        result.setLogger(new ImpactButtonGroup.ImpactBGLogger() {
            public void log(int selectedIndex) {
                // The logger name comes from the anonymous ImpactBGLogger class, not from
                // UiFactory. The field name comes from source, which may be the group itself or
                // its owning component.
                Logger.getLogger(this.getClass().getName()).info("FIELD " + UiFactory.getName(source) + " -1 " + selectedIndex + " TIME " + System.currentTimeMillis());
            }
        });
    }

    public static UiEquilibragePopupInfo createUiEquilibragePopupInfo() {
        return createUi(UiEquilibragePopupInfo.class);
    }

    public static UiModifyWeld createUiModifyWeld() {
        return createUiEx(UiModifyWeld.class);
    }

    public static UiBartLayoutPaPopup createUiBartLayoutPaPopup() {
        return createUiEx(UiBartLayoutPaPopup.class);
    }

    public static UiBartLayoutConvPopup createUiBartLayoutConvPopup() {
        return createUiEx(UiBartLayoutConvPopup.class);
    }

    public static UiBartLayoutExRyPopup createUiBartLayoutExRyPopup() {
        return createUiEx(UiBartLayoutExRyPopup.class);
    }

    public static ProcessingWaitingPopup createProcessingWaitingPopup() {
        return createUi(ProcessingWaitingPopup.class);
    }

    public static ProcessingWaitingPopupCancel createProcessingWaitingPopupCancel() {
        return createUi(ProcessingWaitingPopupCancel.class);
    }

    public static MessageWaitingPopup createMessageWaitingPopup() {
        return createUi(MessageWaitingPopup.class);
    }

    /**
     * The localized string goes to the popup's single-argument constructor. This is how message
     * text reaches the OK-only popup.
     */
    public static EmptyImpactPopupOK createEmptyImpactPopUp(ILocalizedString localizedString) {
        return createImpactPopupUi(EmptyImpactPopupOK.class, localizedString);
    }

    public static RecordingFilePopup createRecordingFilePopup() {
        return createImpactPopupUi(RecordingFilePopup.class);
    }

    public static NewFolderPopup createNewFolderPopup() {
        return createImpactPopupUi(NewFolderPopup.class);
    }

    public static RenameFilePopup createRenameFilePopup() {
        return createImpactPopupUi(RenameFilePopup.class);
    }

    public static IndicationRemarkPopup createIndicationRemarkPopup() {
        return createImpactPopupUi(IndicationRemarkPopup.class);
    }

    /**
     * Like the other popups that take a localized string, this needs a public constructor
     * accepting exactly one ILocalizedString.
     */
    public static CalculTCGPopup createCalculTCGPopup(ILocalizedString localizedString) {
        return createImpactPopupUi(CalculTCGPopup.class, localizedString);
    }

    public static ImpactPopupCancelValid createImpactPopupCancelValid(ILocalizedString localizedString) {
        return createImpactPopupUi(ImpactPopupCancelValid.class, localizedString);
    }

    public static ImpactPopupCancelOK createImpactPopupCancelOK(ILocalizedString localizedString) {
        return createImpactPopupUi(ImpactPopupCancelOK.class, localizedString);
    }

    public static UiUpgradePopup createUiUpgradePopup() {
        return createUi(UiUpgradePopup.class);
    }

    public static UiTimeControlPopup createUiTimeControlPopup() {
        return createUiEx(UiTimeControlPopup.class);
    }

    public static UiDateControlPopup createUiDateControlPopup() {
        return createUiEx(UiDateControlPopup.class);
    }

    public static UiTimezoneControlPopup createUiTimezoneControlPopup() {
        return createUiEx(UiTimezoneControlPopup.class);
    }

    public static ImageRecorderPopup createImageRecorderPopup() {
        return createUi(ImageRecorderPopup.class);
    }

    public static MessagePopupYesNo createMessagePopupYesNo(ILocalizedString localizedString) {
        return createImpactPopupUi(MessagePopupYesNo.class, localizedString);
    }

    public static ResumeAccueilPopup createResumeAccueilPopup() {
        return createImpactPopupUi(ResumeAccueilPopup.class);
    }

    public static UiGateLatPopup createUiGateLatPopup(ILocalizedString localizedString) {
        return createImpactPopupUi(UiGateLatPopup.class, localizedString);
    }

    public static UiGateBackPopup createUiGateBackPopup(ILocalizedString localizedString) {
        return createImpactPopupUi(UiGateBackPopup.class, localizedString);
    }

    public static UiRepereSabotDefault createUiRepereSabotDefault() {
        return createUi(UiRepereSabotDefault.class);
    }

    public static UiRepereSabotIncline createUiRepereSabotIncline() {
        return createUi(UiRepereSabotIncline.class);
    }

    public static UiBalayageATFMOptions createUiBalayageATFMOptions() {
        return createUi(UiBalayageATFMOptions.class);
    }

    public static UiListeIndications createUiListeIndications() {
        return createUi(UiListeIndications.class);
    }

    /**
     * Constructed directly with the hardware abstraction it displays, so no reflection is involved
     * and constructor exceptions are not wrapped.
     */
    public static UiApplicationInfoPanel createUiApplicationInfoPanel(IHAL hal) {
        return new UiApplicationInfoPanel(hal);
    }

    public static UiControlInfoPanel createUiControlInfoPanel() {
        return new UiControlInfoPanel();
    }

    public static UiListDestinations createListDestinationPopup() {
        return createUi(UiListDestinations.class);
    }

    public static ImageChooserPopup createImageChooserPopup() {
        return createUi(ImageChooserPopup.class);
    }

    /**
     * The declared return type is the base ImageChooserPopup, which the concrete class must extend
     * for this to compile. Callers using subclass-specific methods need a cast. The same holds for
     * the two factories below.
     */
    public static ImageChooserPopup createIndicationImageChooserPopup() {
        return createUi(IndicationImageChooserPopup.class);
    }

    public static ImageChooserPopup createIndicationAssessmentImageChooserPopup() {
        return createUi(IndicationAssessmentImageChooserPopup.class);
    }

    public static ImageChooserPopup createLogoChooserPopup() {
        return createUi(LogoChooserPopup.class);
    }

    public static UiAcquisitionEndPopup createUiAcquisitionEndPopup() {
        return createUi(UiAcquisitionEndPopup.class);
    }

    public static UiRelectureEndPopup createUiRelectureEndPopup() {
        return createUi(UiRelectureEndPopup.class);
    }

    /**
     * Returns "" unless an item is selected and its index lies inside the model. For example, an
     * editable box holding typed text that is not in the list has a non-null item but index -1, so
     * nothing is produced. On success the line reads "FIELD name -1 index TIME millis".
     */
    public static final String buildComboBoxLog(JComboBox<?> comboBox) {
        String result = "";
        Object selectedItem  = comboBox.getSelectedItem();
        int selectedIdx = comboBox.getSelectedIndex();
        if (selectedItem != null &&
                selectedIdx != -1 &&
                selectedIdx < comboBox.getModel().getSize()) {
            result = "FIELD " + getName(comboBox) + " -1 " + selectedIdx + " TIME " + System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Returns "" when nothing is selected. Otherwise it logs getSelectedIndex, which in a multiple
     * selection is the lowest selected row.
     */
    public static final String buildListLog(JList<?> list) {
        String result = "";
        Object selectedItem  = list.getSelectedValue();
        if (selectedItem != null) {
            result = "FIELD " + getName(list) + " -1 " + list.getSelectedIndex() + " TIME " + System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Only a null newItem suppresses the line. A null oldItem is concatenated as the text "null",
     * and both values are logged through their toString output.
     */
    public static final String buildLog(Object oldItem, Object newItem, Object component) {
        String result = "";
        if (newItem != null) {
            result = "FIELD " + getName(component) + " " + oldItem + " " + newItem + " TIME " + System.currentTimeMillis();
        }
        return result;
    }

    /**
     * context is passed as an IGlobalContext, so each navigation parameter screen created this way
     * needs a public constructor whose parameter type is exactly IGlobalContext. A constructor
     * declared with UiNavigationDefaultContext is not found by this lookup.
     */
    public static UiNavigationEquilibrageParameters createUiNavigationEquilibrageParmeters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationEquilibrageParameters.class, context);
    }

    /**
     * Unlike its neighbours, this screen takes no navigation context and is built through its
     * public no-argument constructor.
     */
    public static UiNavigationSpecimenSpeedParameters createUiNavigationSpecimenSpeedParameters() {
        return createUiEx(UiNavigationSpecimenSpeedParameters.class);
    }

    public static UiNavigationWedgeSpeedParameters createUiNavigationWedgeSpeedParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationWedgeSpeedParameters.class, context);
    }

    public static UiNavigationAngleHeightParameters createUiNavigationAngleHeightParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationAngleHeightParameters.class, context);
    }

    public static UiNavigationZeroCalibrationParameters createUiNavigationZeroCalibrationParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationZeroCalibrationParameters.class, context);
    }

    public static UiNavigationBalayageParameters createUiNavigationBalayageParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationBalayageParameters.class, context);
    }

    public static UiNavigationBalayageATFMParameters createUiNavigationBalayageATFMParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationBalayageATFMParameters.class, context);
    }

    public static UiNavigationCalibrationTofdConvParameters createUiNavigationCalibrationTofdConvParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationCalibrationTofdConvParameters.class, context);
    }

    public static UiNavigationCalibrationBartParameters createUiNavigationCalibrationBartParmeters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationCalibrationBartParameters.class, context);
    }

    public static UiNavigationPortesParameters createUiNavigationPortesParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationPortesParameters.class, context);
    }

    public static UiNavigationPortesConvParameters createUiNavigationPortesConvParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationPortesConvParameters.class, context);
    }

    public static UiNavigationCalibAmpParameters createUiNavigationCalibAmpParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationCalibAmpParameters.class, context);
    }

    public static UiNavigationCalibAmpConvParameters createUiNavigationCalibAmpConvParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationCalibAmpConvParameters.class, context);
    }

    public static UiNavigationAcquisitionParameters createUiNavigationAcquisitionParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationAcquisitionParameters.class, context);
    }

    /**
     * Uses the same exact-IGlobalContext constructor lookup as the other navigation parameter
     * factories. A mismatch fails at run time with a wrapped NoSuchMethodException.
     */
    public static UiNavigationRelectureParameters createUiNavigationRelectureParameters(UiNavigationDefaultContext context) {
        return createUi(UiNavigationRelectureParameters.class, context);
    }
}
