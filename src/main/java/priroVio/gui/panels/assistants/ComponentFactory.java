/*
 * Builds the application's Swing widgets (labels, text and icon buttons, text and number fields,
 * combo boxes, toggles, selectors, HTML panes and colour pickers). Sizes and font sizes come from
 * resource-manager singletons, and construction is delegated to the sub-factories of the UiFactory
 * singleton or done by calling constructors directly. Many overloads fill in defaults such as left
 * alignment, the central-panel font size, SMALL size or separator on, then forward to a fuller
 * overload. Text fields get a mouse adapter that publishes the field on the EventBus so a keyboard
 * or numeric editor can take over. Combo-box renderers turn items into localized strings through
 * the language bundle.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.bases.IGui;
import priroVio.gui.bases.IUiFactory;
import priroVio.gui.bases.UiFactory;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ButtonResourceManager;
import priroVio.gui.buttons.IButtonResourceManager;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.calibrationButton.ACVCalibrationButton;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.CVEnumSliderComboBox;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.ComboBoxResourceManager;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.groupComponents.ColorParameterPanel;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionResourceManager;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionResourceManager;
import priroVio.gui.iconButtonMultiFunction.IconColorButtonMultiFunction;
import priroVio.gui.iconButtonMultiFunction.IconColorButtonMultiFunctionListCellRenderer;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.ILabelResourceManager;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.LabelResourceManager;
import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized._C;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.radioButtons.RadioButtonFactory;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.selectors.CVSliderSelectorGroup;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.sliderButtons.CVSliderPane;
import priroVio.gui.sliders.ISliderPane;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVActionMouseAdapter;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.ITextFieldResourceManager;
import priroVio.gui.textFields.TextFieldResourceManager;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.toggleButtons.CVBoolToggleButtonGroup;
import priroVio.gui.tools.CVLangUtils;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JRadioButton;

import org.bushe.swing.event.EventBus;

public class ComponentFactory {

    /**
     * Lazily created shared instance; it stays null until the first getSingleton call and is then
     * reused for the life of the class.
     */
    private static ComponentFactory singleton;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test, run under the class lock, stops two threads that both saw null from each
     * building their own instance.
     */
    public static ComponentFactory getSingleton() {
        if (singleton == null) {
            synchronized (ComponentFactory.class) {
                if (singleton == null) {
                    singleton = new ComponentFactory();
                }
            }
        }
        return singleton;
    }

    /**
     * Private so getSingleton is the only way to obtain an instance; constructing it also runs the
     * ftfW and ftfH initializers, so the text-field resource manager must be usable by the time of
     * the first getSingleton call.
     */
    private ComponentFactory() {
    }

    /**
     * Re-fetched on every call rather than cached, so each factory method uses whatever UiFactory
     * singleton is current at that moment.
     */
    public IUiFactory getUiFactory() {
        return UiFactory.getSingleton();
    }

    /**
     * Central-panel buttons are exactly the large auto-resizable buttons, so changing
     * createLargeButton changes these too.
     */
    public ACVTextButton createCentralButton(ILocalizedString localizedString) {
        return createLargeButton(localizedString);
    }

    /**
     * Reads the label size from the LabelResourceManager IconLabel properties and asks the
     * icon-label factory for a centred label showing the given icon key.
     */
    public ACVIconLabel createIconLabel(final IResourcePropertyKey icon) {
        final int width = (int) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.IconLabel.Width);
        final int height = (int) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.IconLabel.Width);
        return getUiFactory().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, width, height, icon);
    }

    /**
     * Builds a normal left-aligned parameter label at the central-panel font size, then overrides
     * only its text colour with Gray100 from the colour dictionary.
     */
    public ACVLabel createGrayLabel(final ILocalizedString localizedString) {
        final ACVLabel label = createLabelParameter(localizedString, IGui.EAlignment.LEFT);
        label.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
        return label;
    }

    /**
     * Left-aligned label whose text is LocalizedStringEmpty.INSTANCE; goes through the same chain
     * as the other parameter labels, so it picks up the central-panel font size.
     */
    public ACVLabel createLabelParameter() {
        return createLabelParameter(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT);
    }

    /**
     * Wraps txt in a new _C and forwards with left alignment.
     */
    public ACVLabel createLabelParameter(final String txt) {
        return createLabelParameter(new _C(txt), IGui.EAlignment.LEFT);
    }

    public ACVLabel createLabelParameter(final ILocalizedString localizedString) {
        return createLabelParameter(localizedString, IGui.EAlignment.LEFT);
    }

    /**
     * End of the parameter-label chain: every createLabelParameter overload lands here. It always
     * uses the Regular style and passes 0 as the argument after the alignment.
     */
    public ACVLabel createLabelParameter(final ILocalizedString localizedString, final IGui.EAlignment alignment, int fontSize) {
        return getUiFactory().getLabelFactory().createAutoResizableLabel(localizedString, alignment, 0, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
    }

    /**
     * Same arguments as the label above, but routed to the label factory's resizable field-label
     * method instead of the auto-resizable one.
     */
    public ACVLabel createResizableFieldLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment, int fontSize) {
        return getUiFactory().getLabelFactory().createResizableFieldLabel(localizedString, alignment, 0, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
    }

    /**
     * Static so it can be used from static contexts too; it returns the ribbon manager whose
     * CentralPanel.FontSize supplies the default font size for most labels here.
     */
    public static IRibbonResourceManager getRibbonResourceManager() {
        return RibbonResourceManager.getSingleton();
    }

    public ACVLabel createLabelMultiLine(final ILocalizedString localizedString,
                                         final int maxWidth) {
        // Defaults to left alignment; maxWidth is passed through unchanged.
        return createLabelMultiLine(localizedString, IGui.EAlignment.LEFT, maxWidth);
    }

    public ACVLabel createLabelMultiLine(final ILocalizedString localizedString,
                                         final IGui.EAlignment alignment,
                                         final int maxWidth) {
        // The font size is read as an Object and cast to Integer, so a non-Integer value stored
        // under CentralPanel.FontSize would throw ClassCastException here; maxWidth is handed to
        // the label factory unchanged.
        return getUiFactory()
                .getLabelFactory()
                .createLabelMultiLine(localizedString,
                        alignment,
                        priroVio.gui.fonts.ICVFontBundle.EnumFontStyleProperty.Regular,
                        (Integer) getRibbonResourceManager()
                                .getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize),
                        maxWidth);
    }

    /**
     * Middle link of the chain: for example createLabelParameter(ls) calls this with LEFT, and
     * this reads CentralPanel.FontSize and calls the three-argument overload with that size and
     * the Regular style.
     */
    public ACVLabel createLabelParameter(final ILocalizedString localizedString, IGui.EAlignment alignment) {
        return createLabelParameter(localizedString, alignment, (Integer) getRibbonResourceManager()
                .getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
    }

    /**
     * Bold counterpart of createLabelParameter(ls), defaulting to left alignment.
     */
    public ACVLabel createLabelParameterBold(final ILocalizedString localizedString) {
        return createLabelParameterBold(localizedString, IGui.EAlignment.LEFT);
    }

    public ACVLabel createLabelParameterBold(final ILocalizedString localizedString, final IGui.EAlignment alignment) {
        // Calls the label factory directly rather than the three-argument overload, because that
        // overload always uses the Regular style; the font size still comes from
        // CentralPanel.FontSize.
        return getUiFactory().getLabelFactory().createAutoResizableLabel(localizedString, alignment, 0, ICVFontBundle.EnumFontStyleProperty.Bold, (Integer) getRibbonResourceManager()
                .getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
    }

    /**
     * The large, medium and small icon buttons differ only in the ESize passed to the icon-button
     * factory, which decides the actual dimensions.
     */
    public ACVIconButton createLargeIconButton(final IResourcePropertyKey icon) {
        return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.LARGE, icon);
    }

    public ACVIconButton createMediumIconButton(final IResourcePropertyKey icon) {
        return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM, icon);
    }

    public ACVIconButton createSmallIconButton(final IResourcePropertyKey icon) {
        return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.SMALL, icon);
    }

    /**
     * Uses 32 by 32 as the icon size inside a button of the given size; call the five-argument
     * overload for other icon sizes.
     */
    public ACVIconButton createFixedIconButton(final int buttonWidth, final int buttonHeight, final IResourcePropertyKey icon) {
        return createFixedIconButton(buttonWidth, buttonHeight, 32, 32, icon);
    }

    public ACVIconButton createFixedIconButton(final int buttonWidth, final int buttonHeight, final int iconWidth, final int iconHeight, final IResourcePropertyKey icon) {
        // Passes false as the last argument to the icon-button factory for every fixed icon button
        // made here.
        return getUiFactory().getIconButtonFactory().createFixedIconButton(buttonWidth, buttonHeight, iconWidth, iconHeight, icon, false);
    }

    public ACVSelectableButton createFixedSelectableButton(final int iconWidth, final int iconHeight, final IResourcePropertyKey icon) {
        // Delegates to the selectable-button factory; only the icon dimensions are given, not the
        // button dimensions.
        return getUiFactory().getSelectableButtonFactory().createFixedSelectableButton(iconWidth, iconHeight, icon);
    }

    public ACVTextButton createFlexButton(final ILocalizedString localizedString) {
        // Takes its dimensions from the ribbon settings rather than the button manager: height
        // from FourthRibbon.ButtonOKCancelHeight and font size from FourthRibbon.FontSize.
        // ThirdRibbon.FontStyle is used as an index into EnumFontStyleProperty.values(), so a
        // stored 1 picks the second constant in declaration order, and a value outside the array
        // throws ArrayIndexOutOfBoundsException.
        return getUiFactory().getButtonFactory().createAutoResizableButton(localizedString, IGui.EAlignment.CENTER, 0, (int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight),
                ICVFontBundle.EnumFontStyleProperty.values()[(int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.ThirdRibbon.FontStyle)], (int) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.FontSize), false);
    }

    /**
     * Height comes from Large.Height and the font size from Large.Size; width is left to the
     * auto-resizable button, with 0 passed as the argument before the height.
     */
    public ACVTextButton createLargeButton(final ILocalizedString localizedString) {
        final int height = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Large.Height);
        final int fontSize = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Large.Size);
        return getUiFactory().getButtonFactory().createAutoResizableButton(localizedString, IGui.EAlignment.CENTER, 0, height, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize, false);
    }

    /**
     * Same as the large button, but with the Medium height and size properties.
     */
    public ACVTextButton createMediumButton(final ILocalizedString localizedString) {
        final int height = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Medium.Height);
        final int fontSize = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Medium.Size);
        return getUiFactory().getButtonFactory().createAutoResizableButton(localizedString, IGui.EAlignment.CENTER, 0, height, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize, false);
    }

    /**
     * The field gets a CVActionMouseAdapter whose Runnable publishes the field itself on the
     * "CVKeyboardGlassPaneEnter" topic, so any EventBus subscriber to that topic receives the
     * field that triggered it.
     */
    public ACVTextField createTextField(int width, int height) {
        final ACVTextField textField = getUiFactory().getTextFieldFactory().createStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, width, height);
        textField.addMouseListener(new CVActionMouseAdapter(textField, new Runnable() {
            @Override
            public void run() {
                EventBus.publish("CVKeyboardGlassPaneEnter", textField);
            }
        }));
        return textField;
    }

    /**
     * Maps the size to the button manager's Width and Height properties; a size not listed in the
     * switch leaves both at 0 and still builds the button. For example, MEDIUM reads Medium.Width
     * and Medium.Height.
     */
    public ACVTextButton createFixedButton(final ILocalizedString localizedString, final IGui.ESize size) {
        int width = 0;
        int height = 0;
        switch (size) {
            case FLEX:
                width = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Flex.Width);
                height = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Flex.Height);
                break;
            case LARGE:
                width = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Large.Width);
                height = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Large.Height);
                break;
            case MEDIUM:
                width = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Medium.Width);
                height = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Medium.Height);
                break;
            case SMALL:
                width = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Small.Width);
                height = (int) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Small.Height);
                break;
        }
        return getUiFactory().getButtonFactory().createFixedButton(localizedString, size, IGui.EAlignment.CENTER, ICVFontBundle.EnumFontStyleProperty.Regular, 0, 0, width, height);
    }

    public ACVTextButton createFixedButton(final ILocalizedString localizedString,
                                           final int width,
                                           final int height) {
        // Explicit-dimension overload: the button is always tagged SMALL whatever width and height
        // are passed, and both ints before them are 0 as in the size-based overload.
        return getUiFactory().getButtonFactory().createFixedButton(localizedString, IGui.ESize.SMALL, IGui.EAlignment.CENTER, ICVFontBundle.EnumFontStyleProperty.Regular, 0, 0, width, height);

    }

    /**
     * Defaults to attaching the virtual-keyboard mouse adapter.
     */
    public CVNumberTextField<Double> createDoubleField(int width, int height) {
        return createDoubleField(width, height, true);
    }

    public CVNumberTextField<Double> createDoubleField(int width, int height, boolean virtualKeyboard) {
        // With virtualKeyboard false the field is returned without any mouse adapter, so clicking
        // it publishes nothing.
        final CVNumberTextField<Double> textField = getUiFactory().getTextFieldFactory().createDoubleField(ICVFontBundle.EnumFontStyleProperty.Regular, width, height);
        if (virtualKeyboard) {
            textField.addMouseListener(new CVActionMouseAdapter(textField, new Runnable() {
                @Override
                public void run() {
                    // The editor is read when the Runnable runs, not when the field is made, so
                    // changing the editor afterwards changes the topic: NUMERIC_POPUP goes to
                    // "NumericPopupEnter", KEYPAD to "CVNumericPadGlassPaneEnter", and any other
                    // editor value publishes nothing.
                    switch (textField.getEditor()) {
                        case NUMERIC_POPUP:
                            EventBus.publish("NumericPopupEnter", textField);
                            break;
                        case KEYPAD:
                            EventBus.publish("CVNumericPadGlassPaneEnter", textField);
                            break;
                    }
                }
            }));
        }
        return textField;
    }

    /**
     * Defaults to attaching the virtual-keyboard mouse adapter.
     */
    public CVNumberTextField<Integer> createIntegerField(int width, int height) {
        return createIntegerField(width, height, true);
    }

    public CVNumberTextField<Integer> createIntegerField(int width, int height, boolean virtualKeyboard) {
        // Integer twin of createDoubleField; keep the two topic switches in step if either
        // changes.
        final CVNumberTextField<Integer> textField = getUiFactory().getTextFieldFactory().createIntegerField(ICVFontBundle.EnumFontStyleProperty.Regular, width, height);
        if (virtualKeyboard) {
            textField.addMouseListener(new CVActionMouseAdapter(textField, new Runnable() {
                @Override
                public void run() {
                    switch (textField.getEditor()) {
                        case NUMERIC_POPUP:
                            EventBus.publish("NumericPopupEnter", textField);
                            break;
                        case KEYPAD:
                            EventBus.publish("CVNumericPadGlassPaneEnter", textField);
                            break;
                    }
                }
            }));
        }
        return textField;
    }

    /**
     * Returns the concrete ButtonResourceManager singleton; every button size lookup in this class
     * goes through it.
     */
    public ButtonResourceManager getButtonResourceManager() {
        return ButtonResourceManager.getSingleton();
    }

    public LocalizationResourceManager getLocalizationResourceManager() {
        return LocalizationResourceManager.getSingleton();
    }

    /**
     * Each of these accessors re-resolves from the LocalizationResourceManager singleton on every
     * call, so getBundle returns the bundle of whichever language manager is current at the time
     * of the call.
     */
    public ILangManager getLangManager() {
        return getLocalizationResourceManager().getLangManager();
    }

    public IResourceBundle getBundle() {
        return getLangManager().getBundle();
    }

    /**
     * Pairs the key with the bundle fetched at call time; every key-based label, toggle and
     * renderer text here is built through it.
     */
    public ILocalizedString createLS(final IResourcePropertyKey key){
        return new LocalizedString(getBundle(), key);
    }

    public <E extends Enum<E>> LabelMultiValue<E> createLabelMulti(Class<E> clazz) {
        // Defaults to left alignment.
        return createLabelMulti(clazz, IGui.EAlignment.LEFT);
    }

    public <E extends Enum<E>> LabelMultiValue<E> createLabelMulti(final Class<E> clazz, final IGui.EAlignment alignment) {
        // Uses the LabelFactory singleton directly instead of going through getUiFactory, with
        // MEDIUM size, Regular style and the central-panel font size. The cast through Object
        // forces the factory's result to LabelMultiValue<E> without a compile-time check.
        return (LabelMultiValue<E>) (Object) LabelFactory.getSingleton().createLabelMulti(clazz, IGui.ESize.MEDIUM, alignment, 0, ICVFontBundle.EnumFontStyleProperty.Regular, (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
    }

    public <E> ACVComboBox<E> createCombobox(int widthComboBox) {
        // Defaults to showing a separator.
        return createCombobox(widthComboBox, true);
    }

    public <E> ACVComboBox<E> createCombobox(int widthComboBox, boolean bSeparator) {
        final IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
        // Item text rule: enums and IResourcePropertyKey items are turned into a bundle key by
        // CVLangUtils and localized through createLS; ILocalizedString items are shown as they
        // are; anything else is wrapped in a _C from toString(). The enum test comes first, so an
        // enum that is also an ILocalizedString is looked up by key. A null item fails every
        // instanceof test and reaches item.toString(), which throws NullPointerException.
        final IComboBoxListCellRenderer<E> boxListCellRenderer = new ComboBoxListCellRenderer<E>() {
            @Override
            public ILocalizedString getTextFor(E item) {
                if (item instanceof Enum || item instanceof IResourcePropertyKey) {
                    return createLS(CVLangUtils.getBundleKey(item));
                } else if (item instanceof ILocalizedString) {
                    return (ILocalizedString) item;
                } else {
                    return new _C(item.toString());
                }
            }
        };
        // Always SMALL with a downward arrow; width and separator come from the caller.
        return cbbFactory.createComboBox(boxListCellRenderer, IGui.ESize.SMALL, widthComboBox, bSeparator, ACVComboBox.ArrowDirection.DOWN);
    }

    /**
     * Same renderer rule as createCombobox, but built as a slider combo box whose popup height is
     * fixed by popupHeight.
     */
    public <E> ACVComboBox<E> createSliderCombobox(int widthComboBox, int popupHeight, boolean bSeparator) {
        final IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
        final IComboBoxListCellRenderer<E> boxListCellRenderer = new ComboBoxListCellRenderer<E>() {
            @Override
            public ILocalizedString getTextFor(E item) {
                if (item instanceof Enum || item instanceof IResourcePropertyKey) {
                    return createLS(CVLangUtils.getBundleKey(item));
                } else if (item instanceof ILocalizedString) {
                    return (ILocalizedString) item;
                } else {
                    return new _C(item.toString());
                }
            }
        };
        return cbbFactory.createSliderComboBox(boxListCellRenderer, IGui.ESize.SMALL, widthComboBox, popupHeight, bSeparator, ACVComboBox.ArrowDirection.DOWN);
    }

    /**
     * Fixed variant: height and font size are given directly and nothing is read from a resource
     * manager; the renderer rule matches the other two untyped combo boxes.
     */
    public <E> ACVComboBox<E> createCombobox(int widthComboBox, int height, int fontSize, boolean bSeparator) {
        final IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
        final IComboBoxListCellRenderer<E> boxListCellRenderer = new ComboBoxListCellRenderer<E>() {
            @Override
            public ILocalizedString getTextFor(E item) {
                if (item instanceof Enum || item instanceof IResourcePropertyKey) {
                    return createLS(CVLangUtils.getBundleKey(item));
                } else if (item instanceof ILocalizedString) {
                    return (ILocalizedString) item;
                } else {
                    return new _C(item.toString());
                }
            }
        };
        return cbbFactory.createFixedComboBox(boxListCellRenderer, widthComboBox, height, fontSize, bSeparator, ACVComboBox.ArrowDirection.DOWN);
    }

    public <E extends Enum<E>> CVEnumComboBox<E> createEnumCombobox(Class<E> cl, int widthComboBox, ACVComboBox.ArrowDirection arrowDirection) {
        // Defaults to SMALL size with a separator.
        return createEnumCombobox(cl, IGui.ESize.SMALL, widthComboBox, true, arrowDirection);
    }

    public <E extends Enum<E>> CVEnumComboBox<E> createEnumCombobox(Class<E> cl, IGui.ESize size, int widthComboBox, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection) {
        // For enum combo boxes the order differs from the untyped renderer: ILocalizedString is
        // tested first, then IResourcePropertyKey, and only then the CVLangUtils bundle key. An
        // enum constant that implements either interface therefore supplies its own text or key.
        IComboBoxListCellRenderer<E> boxListCellRenderer = new ComboBoxListCellRenderer<E>() {
            @Override
            public ILocalizedString getTextFor(E value) {
                if (value instanceof ILocalizedString) {
                    return (ILocalizedString) value;
                } else if (value instanceof IResourcePropertyKey) {
                    return new LocalizedString(getBundle(), (IResourcePropertyKey) value);
                } else {
                    return new LocalizedString(getBundle(), CVLangUtils.getBundleKey(value));
                }
            }

            @Override
            public Color getIconColorFor(E item) {
                throw new NullPointerException();
            }
        };

        IResourcePropertyKey heightKey;
        IResourcePropertyKey fontSizeKey;

        // Picks the ComboBoxResourceManager keys for the size; FLEX and any size other than LARGE,
        // MEDIUM or SMALL throw UnsupportedOperationException before anything is built.
        switch (size) {
            case LARGE:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Large.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Large.FontSize;
                break;
            case MEDIUM:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Medium.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Medium.FontSize;
                break;
            case SMALL:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        final int height = (int) ComboBoxResourceManager.getSingleton().getPropertyValue(heightKey);
        final int fontSize = (int) ComboBoxResourceManager.getSingleton().getPropertyValue(fontSizeKey);
        // The renderer and the combo box are given the same font size read from the resource
        // manager.
        boxListCellRenderer.setFontSize(fontSize);

        // Built by calling the CVEnumComboBox constructor directly rather than through the
        // combo-box factory; the box is given the enum class cl.
        return new CVEnumComboBox<>(cl, boxListCellRenderer, widthComboBox, height, fontSize, bSeparator, arrowDirection);
    }

    public <E extends Enum<E>> CVEnumSliderComboBox<E> createEnumSliderCombobox(Class<E> cl, IGui.ESize size, int widthComboBox, int popupHeight, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection) {
        // Same renderer as createEnumCombobox.
        IComboBoxListCellRenderer<E> boxListCellRenderer = new ComboBoxListCellRenderer<E>() {
            @Override
            public ILocalizedString getTextFor(E value) {
                if (value instanceof ILocalizedString) {
                    return (ILocalizedString) value;
                } else if (value instanceof IResourcePropertyKey) {
                    return new LocalizedString(getBundle(), (IResourcePropertyKey) value);
                } else {
                    return new LocalizedString(getBundle(), CVLangUtils.getBundleKey(value));
                }
            }

            @Override
            public Color getIconColorFor(E item) {
                throw new NullPointerException();
            }
        };

        IResourcePropertyKey heightKey;
        IResourcePropertyKey fontSizeKey;

        // Same size mapping and same UnsupportedOperationException for FLEX or any other unlisted
        // size as createEnumCombobox.
        switch (size) {
            case LARGE:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Large.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Large.FontSize;
                break;
            case MEDIUM:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Medium.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Medium.FontSize;
                break;
            case SMALL:
                heightKey = IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height;
                fontSizeKey = IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        final int height = (int) ComboBoxResourceManager.getSingleton().getPropertyValue(heightKey);
        final int fontSize = (int) ComboBoxResourceManager.getSingleton().getPropertyValue(fontSizeKey);
        boxListCellRenderer.setFontSize(fontSize);

        // Differs from the plain enum combo box only by popupHeight, which is passed between the
        // height and the font size.
        return new CVEnumSliderComboBox<>(cl, boxListCellRenderer, widthComboBox, height, popupHeight, fontSize, bSeparator, arrowDirection);
    }

    /**
     * Explicit-size enum combo box: height and font size come from the caller, so no size switch
     * or resource lookup takes place.
     */
    public <E extends Enum<E>> CVEnumComboBox<E> createEnumCombobox(Class<E> cl, int widthComboBox, int height, int fontSize, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection) {
        IComboBoxListCellRenderer<E> boxListCellRenderer = new ComboBoxListCellRenderer<E>() {
            @Override
            public ILocalizedString getTextFor(E value) {
                if (value instanceof ILocalizedString) {
                    return (ILocalizedString) value;
                } else if (value instanceof IResourcePropertyKey) {
                    return new LocalizedString(getBundle(), (IResourcePropertyKey) value);
                } else {
                    return new LocalizedString(getBundle(), CVLangUtils.getBundleKey(value));
                }
            }

            @Override
            public Color getIconColorFor(E item) {
                throw new NullPointerException();
            }
        };
        // The renderer's font size is set to the caller's value so it matches the size passed to
        // the box.
        boxListCellRenderer.setFontSize(fontSize);
        return new CVEnumComboBox<>(cl, boxListCellRenderer, widthComboBox, height, fontSize, bSeparator, arrowDirection);
    }

    public <E> CVBoolToggleButtonGroup<E> createCentralLeftRightToggle(final E left, final IResourcePropertyKey leftLS, final E right, final IResourcePropertyKey rightLS) {
        // Both labels are built with createLS from the given keys; the boolean true is passed to
        // every toggle and selector made here, and the cast through Object forces the generic
        // type.
        return (CVBoolToggleButtonGroup<E>) (Object) getUiFactory().getToggleButtonFactory().createLeftRightToggle(left, createLS(leftLS), right, createLS(rightLS), true);
    }

    public CVBoolToggleButtonGroup<Boolean> createCentralRightToggle(final ILocalizedString localizedString) {
        // The two values are Boolean.FALSE and Boolean.TRUE, passed in that order along with the
        // label text.
        return (CVBoolToggleButtonGroup<Boolean>) (Object) getUiFactory().getToggleButtonFactory().createRightToggle(localizedString, Boolean.FALSE, Boolean.TRUE, true);
    }

    public CVBoolToggleButtonGroup<Boolean> createCentralLeftToggle(final ILocalizedString localizedString) {
        // Same values as the right toggle, but built by the factory's left-toggle method.
        return (CVBoolToggleButtonGroup<Boolean>) (Object) getUiFactory().getToggleButtonFactory().createLeftToggle(localizedString, Boolean.FALSE, Boolean.TRUE, true);
    }

    public <E> CVBoolSelector<E> createCentralLeftSelector(final ACVLabel label, E left, E right) {
        // Uses the caller's ready-made label instead of building one, and pairs it with the two
        // values left and right.
        return (CVBoolSelector<E>) (Object) getUiFactory().getToggleButtonFactory().createBoolSelector(label, left, right, true);
    }

    public ACVCalibrationButton createCalibrationButton(final ILocalizedString localizedString, final IResourcePropertyKey uncheckedIcon) {
        // Thin pass-through to the calibration-button factory; the icon key is the one passed as
        // uncheckedIcon.
        return getUiFactory().getCalibrationButtonFactory().createCalibrationButton(localizedString, uncheckedIcon);
    }

    public <E> CVSelectorGroup<E> createSelectorGroup(Class<E> clazz, IGui.EAlignment align, boolean smallMargin) {
        // Always passes true as the last argument after the caller's smallMargin flag.
        return getUiFactory().getSelectorFactory().createSelectorGroup(clazz, align, smallMargin, true);
    }

    public CVSliderPane createTwoSideSliderPane(int width) {
        // Centred slider pane with navigation buttons on both sides; 1 is passed as the second
        // argument and width as the third.
        return new CVSliderPane(IGui.EAlignment.CENTER, 1, width, ISliderPane.EnumSliderButtonPosition.TWO_SIDES);
    }

    public <E> CVSliderSelectorGroup<E> createSliderSelectorGroup(ISelectorFactory.EnumDisplayType displayType, Class<E> clazz, IGui.EAlignment align, int fixedPageWidth, int nbPageVisible, ISliderPane.EnumSliderButtonPosition navigationButtonPosition, boolean smallMargin) {
        // Forwards every argument to the selector factory, adds true at the end, and sets the
        // group visible before returning it.
        final CVSliderSelectorGroup<E> btnGroup = getUiFactory().getSelectorFactory().createSliderSelectorGroup(displayType, clazz, align, fixedPageWidth, nbPageVisible, navigationButtonPosition, smallMargin, true);
        btnGroup.setVisible(true);
        return btnGroup;
    }

    /**
     * The pane's font is the Regular face at the central-panel font size, taken from the current
     * resource bundle's font factory. An IOException thrown while building the pane is rethrown
     * wrapped in a RuntimeException, so callers need not declare it.
     */
    public I18nHtmlPane createHtmlPane(String instructions_path) {
        try {
            return new I18nHtmlPane(instructions_path, getLangManager().getCurrentResourceBundle().getFontFactory().getFont(priroVio.gui.fonts.ICVFontBundle.EnumFontStyleProperty.Regular, (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Thin pass-through to the check-box factory with the caller's width.
     */
    public ACVCheckBox createCheckBox(final ILocalizedString localizedString, int width) {
        return getUiFactory().getCheckBoxFactory().createCheckBox(localizedString, width);

    }

    /**
     * Colour picker whose items are packed RGB integers: the renderer draws a null item as black
     * and otherwise uses new Color(item), so 0xFF0000 shows as opaque red. The button size comes
     * from the Large multi-function button properties, it drops vertically, and its list is filled
     * from CVPanel.COLORS.
     */
    public IconColorButtonMultiFunction<Integer> createCbbColor() {
        final int colorWidth = (int) IconButtonMultiFunctionResourceManager.getSingleton().getPropertyValue(IIconButtonMultiFunctionResourceManager.IconButtonMultiFunctionProperty.Button.Large.Width);
        final int colorHeight = (int) IconButtonMultiFunctionResourceManager.getSingleton().getPropertyValue(IIconButtonMultiFunctionResourceManager.IconButtonMultiFunctionProperty.Button.Large.Height);
        final IComboBoxListCellRenderer<Integer> boxListCellRenderer = new IconColorButtonMultiFunctionListCellRenderer<Integer>() {
            @Override
            public Color getIconColorFor(Integer item) {
                if (item == null) {
                    return Color.black;
                } else {
                    return new Color(item);
                }
            }
        };
        IconColorButtonMultiFunction<Integer> cbbColor = new IconColorButtonMultiFunction<Integer>
                (boxListCellRenderer,
                        colorWidth,
                        colorHeight,
                        IIconButtonMultiFunctionFactory.DropDirection.VERTICAL);
        cbbColor.setListModel(
                new CVCbbListModel(CVPanel.COLORS));

        return cbbColor;
    }

    /**
     * Identical to createCbbColor except that the list model is filled from CVPanel.OverlayCOLORS.
     */
    public IconColorButtonMultiFunction<Integer> createOverlayCbbColor() {
        final int colorWidth = (int) IconButtonMultiFunctionResourceManager.getSingleton().getPropertyValue(IIconButtonMultiFunctionResourceManager.IconButtonMultiFunctionProperty.Button.Large.Width);
        final int colorHeight = (int) IconButtonMultiFunctionResourceManager.getSingleton().getPropertyValue(IIconButtonMultiFunctionResourceManager.IconButtonMultiFunctionProperty.Button.Large.Height);
        final IComboBoxListCellRenderer<Integer> boxListCellRenderer = new IconColorButtonMultiFunctionListCellRenderer<Integer>() {
            @Override
            public Color getIconColorFor(Integer item) {
                if (item == null) {
                    return Color.black;
                } else {
                    return new Color(item);
                }
            }
        };
        IconColorButtonMultiFunction<Integer> cbbColor = new IconColorButtonMultiFunction<Integer>
                (boxListCellRenderer,
                        colorWidth,
                        colorHeight,
                        IIconButtonMultiFunctionFactory.DropDirection.VERTICAL);
        cbbColor.setListModel(
                new CVCbbListModel(CVPanel.OverlayCOLORS));

        return cbbColor;
    }

    public ColorParameterPanel createOverlayColorParameterPanel(ILocalizedString localizedString) {
        // Passes a method reference rather than a ready picker, so each time the panel invokes it
        // a new overlay colour picker is built.
        return new ColorParameterPanel(localizedString, this::createOverlayCbbColor);
    }

    public ColorParameterPanel createColorParameterPanel(ILocalizedString localizedString) {
        // Same as the overlay panel but supplies pickers filled with CVPanel.COLORS.
        return new ColorParameterPanel(localizedString, this::createCbbColor);
    }

    /**
     * Instance fields, so these are read once while the singleton is being constructed; later
     * changes to the NumberTextField Width and Height properties do not reach fields created
     * through the central methods.
     */
    public final int ftfW = (int) TextFieldResourceManager.getSingleton().getPropertyValue(ITextFieldResourceManager.TextFieldProperty.NumberTextField.Width);
    public final int ftfH = (int) TextFieldResourceManager.getSingleton().getPropertyValue(ITextFieldResourceManager.TextFieldProperty.NumberTextField.Height);

    /**
     * Uses ftfW and ftfH and the default virtual-keyboard setting, so the field publishes to the
     * numeric editor topics when clicked.
     */
    public CVNumberTextField<Double> createCentralDoubleField() {
        return createDoubleField(ftfW, ftfH);
    }

    /**
     * Plain text field sized with ftfW and ftfH, wired to the "CVKeyboardGlassPaneEnter" topic.
     */
    public ACVTextField createCentralTextField() {
        return createTextField(ftfW, ftfH);
    }

    /**
     * Integer counterpart of createCentralDoubleField with the same size and keyboard wiring.
     */
    public CVNumberTextField<Integer> createCentralIntegerField() {
        return createIntegerField(ftfW, ftfH);
    }

    public final <E> ICVButtonGroup<E> createRadioButtonGroup() {
        // Always passes true to the radio-button factory; the element type E is fixed by the
        // caller's assignment.
        return RadioButtonFactory.getSingleton().createCVRadioButtonGroup(true);
    }

    public <E> JRadioButton createRadioButton(ILocalizedString ls, ICVButtonGroup<E> btnGroup, E value) {
        // Uses the Medium font style and passes 32 as the last argument; the button is registered
        // in btnGroup together with value.
        return RadioButtonFactory.getSingleton().createRadioButton(ls, btnGroup, value, ICVFontBundle.EnumFontStyleProperty.Medium, 32);
    }


}
