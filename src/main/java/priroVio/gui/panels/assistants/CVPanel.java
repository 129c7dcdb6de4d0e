/*
 * Abstract Swing base panel that builds its widgets through resource-driven factory helpers, runs
 * a one-time deferred initialisation, and animates itself through an ITransitionEffect. The
 * constructor reads fixed sizes from resource-manager singletons, registers the EventBus topic
 * handlers and asks CVPresenterFactory for a presenter. Either init or initDisplay must then run
 * once. Each runs lazyInit, registers child lazy panels and names UI components found through
 * public getters; init also drives the presenter and reloads texts. Both share the
 * constructionAchieved flag, which also gates i18n updates and the localisation and size event
 * handlers.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.ribbons.states.RibbonState;
import priroVio.gui.bases.IGui;
import fr.pelnenia.impact.core.node.IUiField;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.CVMultiLabelButton;
import priroVio.gui.buttons.ButtonResourceManager;
import priroVio.gui.buttons.IButtonResourceManager;
import priroVio.gui.buttons.IButtonStateFactory;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.calibrationButton.ACVCalibrationButton;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.CVEnumSliderComboBox;
import priroVio.gui.editionBars.EditionBarsResourceManager;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.groupComponents.ColorParameterPanel;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.groupComponents.UnitIntegerFieldPanel;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionResourceManager;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionResourceManager;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.indicator.IndicatorResourceManager;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.ILabelResourceManager;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.LabelMultiValueLine;
import priroVio.gui.labels.LabelResourceManager;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.IResourceBundleEditable;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.licenseLabel.ILicenseLabelResourceManager;
import priroVio.gui.licenseLabel.LicenseLabelResourceManager;
import priroVio.gui.lightButton.LightButton;
import fr.pelnenia.impact.util.UiNameFactory;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.passwordField.CVPasswordField;
import priroVio.gui.passwordField.PasswordFieldResourceManager;
import priroVio.gui.passwordField.states.PasswordFieldStateFactory;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.selectors.CVSliderSelectorGroup;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.sliderButtons.CVPageLayeredPane;
import priroVio.gui.sliderButtons.CVSliderPane;
import priroVio.gui.sliders.ISliderPane;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tabs.CVTabbedCardPanel;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.ITextFieldResourceManager;
import priroVio.gui.textFields.TextFieldResourceManager;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.toggleButtons.CVBoolToggleButtonGroup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVPresenterFactory;
import priroVio.gui.tools.ICVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.AEffectActionsHandler;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3DWithoutToolBar;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.threads.ThreadTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class CVPanel extends CVResizablePanel implements ILazyPanel, ITransitionEffectSupport {

	/**
	 * Sizes read once in the constructor from the icon-button, text-field and panel resource
	 * managers, so later changes to those properties do not reach an existing panel. Each value is
	 * cast to Integer and unboxed, so a missing property (null) throws NullPointerException during
	 * construction.
	 */
	protected final int leftLblW, unitLblW, ftfW, ftfH, colorWidth, colorHeight;

	protected MouseAdapter blockEvent;

	/**
	 * Builds one adapter per panel on first use and returns that same instance afterwards. Any
	 * mouse listener on a Swing component makes mouse events go to that component instead of the
	 * one behind it, so adding this do-nothing adapter swallows clicks without acting on them.
	 */
	protected MouseAdapter getBlockMouseAdapter() {
		if (blockEvent == null) blockEvent = new BlockMouseAdapter();
		return blockEvent;
	}

	/**
	 * Overrides nothing; its only effect comes from being registered as a listener.
	 */
	protected class BlockMouseAdapter extends MouseAdapter {};

	public CVPanel() {
		// Defaults to an empty localized title; the chain ends in the two-argument constructor.
		this(LocalizedStringEmpty.INSTANCE);
	}

	public CVPanel(ACVPanel.EnumPanelState panelState) {
		this(LocalizedStringEmpty.INSTANCE, panelState);
	}

	public CVPanel(final ILocalizedString localizedString) {
		// Panels built without an explicit state are BORDERLESS.
		this(localizedString, ACVPanel.EnumPanelState.BORDERLESS);
	}
	/**
	 * Order matters: sizes first, then EventBus registration, then the presenter. The presenter is
	 * created while this superclass constructor runs, so subclass field initialisers and
	 * constructor bodies have not run yet when the factory receives this. The factory may return
	 * null; every later use of the presenter checks for that.
	 */
	public CVPanel(ILocalizedString localizedString, ACVPanel.EnumPanelState panelState) {
		super(localizedString, panelState);
		final IconButtonMultiFunctionResourceManager icbMFRM = IconButtonMultiFunctionResourceManager.getSingleton();
		colorWidth = (Integer) icbMFRM.getPropertyValue(IIconButtonMultiFunctionResourceManager.IconButtonMultiFunctionProperty.Button.Large.Width);
		colorHeight  = (Integer) icbMFRM.getPropertyValue(IIconButtonMultiFunctionResourceManager.IconButtonMultiFunctionProperty.Button.Large.Height);

		final TextFieldResourceManager trm = TextFieldResourceManager.getSingleton();
		ftfW = (Integer) trm.getPropertyValue(ITextFieldResourceManager.TextFieldProperty.NumberTextField.Width);
		ftfH = (Integer) trm.getPropertyValue(ITextFieldResourceManager.TextFieldProperty.NumberTextField.Height);


		final PanelResourceManager prm = PanelResourceManager.getSingleton();
		leftLblW = (Integer) prm.getPropertyValue(IPanelResourceManager.PanelProperty.LeftLabelWidth);
		unitLblW = (Integer) prm.getPropertyValue(IPanelResourceManager.PanelProperty.UnitLabelWidth);

		// Registers the @EventTopicSubscriber methods below with the EventBus, so topic events can
		// arrive before init; those handlers ignore them until constructionAchieved is true.
		AnnotationProcessor.process(this);
		presenter = CVPresenterFactory.getSingleton().create(this.getClass(), this);
	}

	/**
	 * Wait mode of the frame captured when a transition is launched and read again in
	 * transitionEnded, so the state at launch, not at the end, decides whether the request is
	 * completed.
	 */
	private boolean isWaitMode;

	/**
	 * Three cases. With no effect, the pending request is completed (unless in wait mode) and the
	 * actions run at once. With a busy effect, the actions are queued on it and this panel's
	 * effect field is left unchanged, though isWaitMode has already been overwritten. Otherwise
	 * the effect is stored, flagged as triggered manually and begun with this panel as its
	 * support; startAnimation forwards to it and transitionEnded clears it.
	 */
	@Override
	public void launchTransition(ITransitionEffect transitionEffect, Runnable... actions) {
		this.isWaitMode = GekkoUtil.getFrame().isWaitMode();
		if (transitionEffect == null) {
			if (!isWaitMode) RequestServiceProvider.getInstance().complete();
			// Arrays.asList gives a fixed-size view of the varargs array; copying into an
			// ArrayList hands a separate resizable list to the handler.
			AEffectActionsHandler.launchRunnableCommands(new ArrayList<Runnable>(Arrays.asList(actions)));
			return;
		}
		if (transitionEffect.isTransitionBusy()) {
			transitionEffect.addAction(actions);
			return;
		}
		setTransitionEffect(transitionEffect);
		this.transitionEffect.setAnimationTriggeredManually(true);
		this.transitionEffect.beginEffect(this, actions);
	}

	/**
	 * Non-null only between a started transition and transitionEnded; while set, paint delegates
	 * to it.
	 */
	protected ITransitionEffect transitionEffect = null;
	/**
	 * Property name under which changes of transitionEffect are announced to
	 * PropertyChangeListeners.
	 */
	public static final String PN_TRANSITION_EFFECT = "transitionEffect";

	/**
	 * Fires only when the reference actually changes, passing the previous effect as old value;
	 * clearing with null fires old-to-null.
	 */
	private void setTransitionEffect(ITransitionEffect transitionEffect) {
		if (this.transitionEffect != transitionEffect) {
			ITransitionEffect oldTransitionEffect = this.transitionEffect;
			this.transitionEffect = transitionEffect;
			firePropertyChange(PN_TRANSITION_EFFECT, oldTransitionEffect, transitionEffect);
		}
	}

	@Override
	public JComponent getComponentTransiting() {
		// When attached, the whole parent container is what the effect transits; a panel not yet
		// added to a parent transits itself.
		if (getParent() != null) return (JComponent) getParent();
		else return this;
	}

	@Override
	public void paint(Graphics g) {
		// When the effect reports it painted, normal Swing painting of the panel and its children
		// is skipped for that frame.
		if (!paintEffects(g)) super.paint(g);
	}

	protected boolean paintEffects(Graphics g) {
		// No effect means nothing was painted, so paint falls back to the standard painting.
		if (transitionEffect == null) return false;
		return transitionEffect.paintEffects(g);
	}

	@Override
	public Area getScreenshotClippingArea() {
		// getBounds is in the parent's coordinate space, so the clipping area is the panel's
		// rectangle as seen from its parent.
		return new Area(getBounds());
	}

	@Override
	public void startAnimation() {
		// Ignored when no transition is in progress.
		if (transitionEffect == null) return;
		transitionEffect.startAnimation();
	}

	@Override
	public void transitionEnded() {
		// Clearing the effect fires the property change and returns paint to normal. The request
		// is completed only if the frame was not in wait mode when the transition was launched.
		setTransitionEffect(null);
		if (!isWaitMode) {
			RequestServiceProvider.getInstance().complete();
		}
	}

	@Override
	public Runnable getIntermediateCommand() {
		// No intermediate step is run between transition phases unless a subclass overrides this.
		return null;
	}

	protected Color getCentralBackground() {
		return ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.CentralPanel.Background);
	}

	protected <E> CVSelectorGroup<E> createSelectorGroup(Class<E> clazz, IGui.EAlignment align, boolean smallMargin) {
		return createSelectorGroup(clazz, IGui.ESize.MEDIUM, align, smallMargin);
	}

	@SuppressWarnings("unchecked")
	protected <E> CVSelectorGroup<E> createSelectorGroup(Class<E> clazz, IGui.ESize size, IGui.EAlignment align, boolean smallMargin) {
		// Raw cast from the factory's return type; every group created here passes true as the
		// last factory argument.
		return (CVSelectorGroup) getUiFactory().getSelectorFactory().createSelectorGroup(clazz, size, align, smallMargin, true);
	}

	protected CVSliderPane createTwoSideSliderPane(int width) {
		// Centred pane with TWO_SIDES navigation buttons; only the width varies per caller.
		return new CVSliderPane(IGui.EAlignment.CENTER, 1, width, ISliderPane.EnumSliderButtonPosition.TWO_SIDES);
	}

	@SuppressWarnings("unchecked")
	protected <E> CVSliderSelectorGroup<E> createSliderSelectorGroup(ISelectorFactory.EnumDisplayType displayType, Class<E> clazz, IGui.EAlignment align, int fixedPageWidth, int nbPageVisible, ISliderPane.EnumSliderButtonPosition navigationButtonPosition, boolean smallMargin) {
		CVSliderSelectorGroup<E> btnGroup = (CVSliderSelectorGroup) getUiFactory().getSelectorFactory().createSliderSelectorGroup(displayType, clazz, align, fixedPageWidth, nbPageVisible, navigationButtonPosition, smallMargin, true);
		// Made visible here so callers can add the group without doing it themselves.
		btnGroup.setVisible(true);
		return btnGroup;
	}

	protected ACVTextButton createFourthRibbonButton(ILocalizedString localizedString) {
		// Height comes from the fourth-ribbon button property and font size from the flex button
		// property; width 0 is passed to the auto-resizable button factory.
		final int height = getFourthRibbonButtonHeight();
		final int fontSize = (Integer) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Flex.Size);
		return getUiFactory().getButtonFactory().createAutoResizableButton(localizedString, IGui.EAlignment.CENTER, 0, height, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize, false);
	}

	protected <T extends Enum<T>> CVMultiLabelButton<T> createFourthRibbonMultiLabelButton(Class<T> cl) {
		// Same height and font size as createFourthRibbonButton, so both kinds of fourth-ribbon
		// button line up.
		final int height = getFourthRibbonButtonHeight();
		final int fontSize = (Integer) getButtonResourceManager().getPropertyValue(IButtonResourceManager.ButtonProperty.Flex.Size);
		return getUiFactory().getButtonFactory().createMultiLabelButton(cl, IGui.EAlignment.CENTER, height, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize, false);
	}

	protected Integer getFourthRibbonButtonHeight() {
		// Returns the boxed Integer directly, unlike the int getters below; unboxing a null
		// property happens at the caller.
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonHeight);
	}

	protected Integer getFourthRibbonButtonWidth() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonWidth);
	}

	protected ACVCheckBox createCheckBox(ILocalizedString localizedString) {
		return getUiFactory().getCheckBoxFactory().createCheckBox(localizedString, 0);
	}

	protected ACVCheckBox createCheckBox(ILocalizedString localizedString, int width) {
		return getUiFactory().getCheckBoxFactory().createCheckBox(localizedString, width);
	}

	protected ACVIconButton createCentralIconButton(IResourcePropertyKey icon) {
		// Same icon key for the unselected and the selected state.
		return createCentralIconButton(icon, icon);
	}

	protected ACVIconButton createCentralIconButton(IResourcePropertyKey unselectedIconName, IResourcePropertyKey selectedIconName) {
		// Button size follows the central panel ribbon properties while the icon area is fixed at
		// 32 by 32.
		final int btnWidth = getCentralPanelButtonWidth();
		final int btnHeight = getCentralPanelButtonHeight();
		return getUiFactory().getIconButtonFactory().createFixedIconButton(btnWidth, btnHeight, 32, 32, unselectedIconName, selectedIconName, false);
	}

	protected ACVIconButton createMediumIconButton(IResourcePropertyKey icon) {
		return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM, icon);
	}

	protected ACVIconButton createSmallIconButton(IResourcePropertyKey icon) {
		return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.SMALL, icon);
	}

	private Insets centralInsets;
	private Insets centralInsets2;
	private Insets smallInsets;

	/**
	 * Half the panel padding on every side, built on the first call and cached. With padding width
	 * 10 and height 8 this gives Insets(4, 5, 4, 5) as top, left, bottom, right. The same Insets
	 * object is returned each time and its fields are public, so a caller that changes it changes
	 * it for every later user.
	 */
	public Insets getCentralInsets() {
		if (centralInsets == null) {
			int w = getPaddingWidth() / 2;
			int h = getPaddingHeight() / 2;
			centralInsets = new Insets(h, w, h, w);
		}
		return centralInsets;
	}

	/**
	 * Full padding on every side, cached like getCentralInsets: width 10 and height 8 give
	 * Insets(8, 10, 8, 10).
	 */
	public Insets getCentralInsets2() {
		if (centralInsets2 == null) {
			int w = getPaddingWidth();
			int h = getPaddingHeight();
			centralInsets2 = new Insets(h, w, h, w);
		}
		return centralInsets2;
	}

	/**
	 * No left inset and half padding elsewhere: width 10 and height 8 give Insets(4, 0, 4, 5).
	 */
	public Insets getSmallInsets() {
		if (smallInsets == null) {
			int w = getPaddingWidth() / 2;
			int h = getPaddingHeight() / 2;
			smallInsets = new Insets(h, 0, h, w);
		}
		return smallInsets;
	}

	/**
	 * Width of a row made of four central buttons, a unit label and the four paddings between
	 * them. With button width 60, padding 10 and unit label 40: 60+10+60+10+40+10+60+10+60 = 260.
	 */
	protected int getCbbWidth() {
		final int btnW =getCentralPanelButtonWidth();
		final int pw = getPaddingWidth();
		return btnW + pw + btnW + pw + unitLblW + pw + btnW + pw + btnW;
	}

	protected int getFirstRibbonHeight() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.Height);
	}

	protected int getSecondRibbonHeight() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height);
	}

	protected int getSecondRibbonHeight2() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height2);
	}

	/**
	 * Static so it can be used without a panel instance, as the static getFourthRibbonHeight is.
	 */
	protected static int getThirdRibbonHeight() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.ThirdRibbon.Height);
	}

	/**
	 * Whatever the frame's content pane leaves after the four ribbons. With a content height of
	 * 800 and ribbons of 100, 70, 80 and 60 the result is 490. Before the frame is laid out
	 * getHeight returns 0 and the result is negative.
	 */
	public int getCentralPanelHeight() {
		return getFrameImpact().getContentPane().getHeight() - getFirstRibbonHeight() - getFourthRibbonHeight() - getSecondRibbonHeight() - getThirdRibbonHeight();
	}

	protected int getCentralPanelButtonHeight() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.ButtonHeight);
	}

	protected int getCentralPanelButtonWidth() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.ButtonWidth);
	}

	protected static int getFourthRibbonHeight() {
		// Fourth ribbon height is the separator plus the OK/Cancel button row: a separator of 2
		// and buttons of 48 give 50.
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.SeparatorHeight) + (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
	}

	protected int getFourthRibbonInset() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Inset);
	}

	protected static IRibbonResourceManager getRibbonResourceManager() {
		return RibbonResourceManager.getSingleton();
	}

	protected static ILicenseLabelResourceManager getLicenseLabelResourceManager() {
		return LicenseLabelResourceManager.getSingleton();
	}

	protected static IEditionBarsResourceManager getEditionBarsResourceManager() {
		return EditionBarsResourceManager.getSingleton();
	}

	protected static IIndicatorResourceManager getIndicatorResourceManager() {
		return IndicatorResourceManager.getSingleton();
	}

	public static int getFixedWidth() {
		// Static and read from the panel resource manager on every call, not cached.
		return (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.FixedWidth);
	}

	protected static int getPaddingWidth() {
		return (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
	}

	protected int getPaddingHeight() {
		return (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingHeight);
	}

	protected int getCentralPaddingHeight() {
		return (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.Padding);
	}

	protected int getPw2() {
		// Half of the padding height with integer division: 9 gives 4.
		return getPaddingHeight() / 2;
	}

	protected ACVTextButton createCentralButton(ILocalizedString localizedString) {
		// Central buttons are plain large buttons from the shared factory.
		return createLargeButton(localizedString);
	}

	protected ACVIconLabel createIconLabel(IResourcePropertyKey icon) {
		final int width = (Integer) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.IconLabel.Width);
		final int height = (Integer) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.IconLabel.Width);
		return getUiFactory().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, width, height, icon);
	}
	
	public ACVIconLabel createIconLabel(IResourcePropertyKey icon, int width, int height) {
		return getUiFactory().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, width, height, icon);
	}

	protected ACVLabel createGrayLabel(ILocalizedString localizedString) {
		// Left-aligned at the central panel font size, then recoloured to Gray100 from the colour
		// dictionary.
		ACVLabel label = createLabelParameter(localizedString, IGui.EAlignment.LEFT);
		label.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
		return label;
	}

	protected ACVLabel createLabelParameter() {
		return factory.createLabelParameter(LocalizedStringEmpty.INSTANCE);
	}

	protected ACVLabel createLabelParameter(String string) {
		// Wraps the raw string in _C, so it is shown as given rather than looked up in the bundle.
		return factory.createLabelParameter(new _C(string));
	}

	protected ACVLabel createLabelParameter(ILocalizedString localizedString) {
		return factory.createLabelParameter(localizedString);
	}

	protected ACVLabel createDefaultSmallLabelParameter() {
		// Uses _E.MPTY as the text and Gray100 as the colour.
		return createDefaultSmallLabelParameter(_E.MPTY);
	}

	protected ACVLabel createDefaultSmallLabelParameter(ILocalizedString localizedString) {
		return createSmallLabelParameter(localizedString, IColorResourceManager.EnumGrayColor.Gray100);
	}

	protected ACVLabel createSmallLabelParameter(ILocalizedString localizedString, IColorResourceManager.IColorResourcePropertyKey color) {
		return createSmallLabelParameter(localizedString, color, IGui.EAlignment.LEFT);
	}

	protected ACVLabel createSmallLabelParameter(ILocalizedString localizedString, IColorResourceManager.IColorResourcePropertyKey color, IGui.EAlignment alignment) {
		// Font size is fixed at 12 after creation, overriding whatever size the factory applied;
		// the colour key is resolved through ColorDictionaryManager.
		ACVLabel label = factory.createLabelParameter(localizedString, alignment);
		label.setFontSize(12);
		label.setTextColor(ColorDictionaryManager.getSingleton().getColor(color));
		return label;
	}

	protected ACVLabel createLabelParameter(ILocalizedString localizedString, IGui.EAlignment alignment, int fontSize) {

		return factory.createLabelParameter(localizedString, alignment, fontSize);
	}

	protected ACVLabel createLabelMultiLine(ILocalizedString localizedString, int maxWidth) {
		return factory.createLabelMultiLine(localizedString, maxWidth);
	}

	protected ACVLabel createLabelParameter(ILocalizedString localizedString, IGui.EAlignment alignment) {
		// Font size comes from the central panel ribbon property, so all parameter labels built
		// through this overload share one size.
		return factory.createLabelParameter(localizedString, alignment, (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
	}

	protected ACVLabel createLabelParameterBold() {
		// Bold, left-aligned, with _E.MPTY as text.
		return factory.createLabelParameterBold(_E.MPTY, IGui.EAlignment.LEFT);
	}

	protected ACVLabel createLabelParameterBold(String txt) {
		return factory.createLabelParameterBold(new _C(txt), IGui.EAlignment.LEFT);
	}

	protected ACVLabel createLabelParameterBold(ILocalizedString localizedString) {
		return factory.createLabelParameterBold(localizedString, IGui.EAlignment.LEFT);
	}

	protected ACVLabel createLabelParameterBold(ILocalizedString localizedString, IGui.EAlignment alignment) {
		return factory.createLabelParameterBold(localizedString, alignment);
	}

	protected ACVIconButton createLargeIconButton(IResourcePropertyKey icon) {
		return factory.createLargeIconButton(icon);
	}

	protected ACVIconButton createLargeIconButton(IResourcePropertyKey unselectedIconName, IResourcePropertyKey selectedIconName) {
		return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.LARGE, unselectedIconName, selectedIconName);
	}

	protected ACVIconButton createMediumIconButton(IResourcePropertyKey unselectedIconName, IResourcePropertyKey selectedIconName) {
		return getUiFactory().getIconButtonFactory().createIconButton(IGui.ESize.MEDIUM, unselectedIconName, selectedIconName);
	}

	protected ACVIconButton createFixedIconButton(final int buttonWidth, final int buttonHeight, final IResourcePropertyKey unselectedIconName, final IResourcePropertyKey selectedIconName) {
		// Same 32 by 32 icon area as createCentralIconButton, but with caller-supplied button
		// size.
		return getUiFactory().getIconButtonFactory().createFixedIconButton(buttonWidth, buttonHeight, 32, 32, unselectedIconName, selectedIconName, false);
	}

	protected ACVIconButton createFixedIconButton(int iconWidth, int iconHeight, IResourcePropertyKey icon) {
		return factory.createFixedIconButton(iconWidth, iconHeight, icon);
	}

	protected ACVSelectableButton createLargeSelectableButton(IResourcePropertyKey iconName) {
		return getUiFactory().getSelectableButtonFactory().createSelectableButton(IGui.ESize.LARGE, iconName);
	}

	protected ACVSelectableButton createFixedSelectableButton(int iconWidth, int iconHeight, IResourcePropertyKey icon) {
		return factory.createFixedSelectableButton(iconWidth, iconHeight, icon);
	}

	protected ACVTextButton createFlexButton(ILocalizedString localizedString) {
		return factory.createFlexButton(localizedString);
	}

	protected ACVTextButton createLargeButton(ILocalizedString localizedString) {
		return factory.createLargeButton(localizedString);
	}

	protected ACVTextButton createFixedButton(ILocalizedString localizedString, int width, int height) {
		return factory.createFixedButton(localizedString, width, height);
	}

	protected ACVTextButton createFixedButton(ILocalizedString localizedString, IGui.ESize size) {
		return factory.createFixedButton(localizedString, size);
	}

	protected ACVTextButton createMediumButton(ILocalizedString localizedString) {
		return factory.createMediumButton(localizedString);
	}

	protected ACVTextField createTextField(int width, int height) {
		return factory.createTextField(width, height);
	}

	protected ACVTextField createTextField() {
		// Default text field size 56 by 40; createDoubleField and createIntegerField below use the
		// same default.
		return factory.createTextField(56, 40);
	}

	protected CVNumberTextField<Double> createDoubleField() {
		return factory.createDoubleField(56, 40);
	}

	protected CVNumberTextField<Double> createDoubleField(int width, int height) {
		return factory.createDoubleField(width, height);
	}

	protected CVNumberTextField<Integer> createIntegerField() {
		return factory.createIntegerField(56, 40);
	}

	protected CVNumberTextField<Integer> createIntegerField(int width, int height) {
		return factory.createIntegerField(width, height);
	}

	public final <E> ICVButtonGroup<E> createRadioButtonGroup() {
		// Final so every panel obtains radio groups from the shared factory.
		return factory.createRadioButtonGroup();
	}

	public <E> JRadioButton createRadioButton(ILocalizedString ls, ICVButtonGroup<E> btnGroup, E value) {
		return factory.createRadioButton(ls, btnGroup, value);
	}

	protected ButtonResourceManager getButtonResourceManager() {
		return ButtonResourceManager.getSingleton();
	}

	protected static LocalizationResourceManager getLocalizationResourceManager() {
		return LocalizationResourceManager.getSingleton();
	}

	protected static ILangManager getLangManager() {
		return getLocalizationResourceManager().getLangManager();
	}

	protected static IResourceBundleEditable getBundle() {
		// Resolves LocalizationResourceManager, then its lang manager, then the bundle, on every
		// call.
		return getLangManager().getBundle();
	}

	// bundle reliés

	protected static ILocalizedString createLS(IResourcePropertyKey key) {
		// The bundle object current at this call is handed to the new LocalizedString together
		// with the key.
		return new LocalizedString(getBundle(), key);
	}

	protected static ILocalizedString createLSFCA(IResourcePropertyKey key, Object... argsToFormat) {
		// Format arguments are given once here, together with the key and the current bundle.
		return new LocalizedStringFormattedConstantArg(getBundle(), key, argsToFormat);
	}

	protected UnitDoubleFieldPanel createUnitDoubleFieldPanel(ILocalizedString localizedString, boolean boldLabel) {
		// Default text field size comes from the panel's parameter text field width and height
		// properties.
		return createUnitDoubleFieldPanel(localizedString, boldLabel, (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Width), (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Height));
	}

	protected UnitDoubleFieldPanel createUnitDoubleFieldPanel(ILocalizedString localizedString, boolean boldLabel, int textFieldWidth, int textFieldHeight) {
		return new UnitDoubleFieldPanel(localizedString, boldLabel, textFieldWidth, textFieldHeight);
	}

	protected UnitDoubleFieldPanel createUnitDoubleFieldPanel(ILocalizedString localizedString, boolean boldLabel, int textFieldWidth, int textFieldHeight, boolean virtualKeyboard) {
		return new UnitDoubleFieldPanel(localizedString, true, boldLabel, textFieldWidth, textFieldHeight, virtualKeyboard);
	}

	protected UnitIntegerFieldPanel createUnitIntegerFieldPanel(ILocalizedString localizedString, boolean boldLabel, int textFieldWidth, int textFieldHeight) {
		return new UnitIntegerFieldPanel(localizedString, boldLabel, textFieldWidth, textFieldHeight);
	}

	protected <E extends Enum<E>> LabelMultiValue<E> createLabelMulti(Class<E> clazz) {
		return createLabelMulti(clazz, IGui.EAlignment.LEFT);
	}

	@SuppressWarnings("unchecked")
	protected <E extends Enum<E>> LabelMultiValue<E> createLabelMulti(Class<E> clazz, IGui.EAlignment alignment) {
		// The double cast through Object converts the factory's return type to the requested
		// LabelMultiValue; MEDIUM size, width 0, Regular font at the central panel font size.
		return (LabelMultiValue) (Object) LabelFactory.getSingleton().createLabelMulti(clazz, IGui.ESize.MEDIUM, alignment, 0, ICVFontBundle.EnumFontStyleProperty.Regular, (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
	}

	protected <E extends Enum<E>> LabelMultiValueLine<E> createLabelMultiValueLine(Class<E> clazz, IGui.EAlignment alignment, int widthMax) {
		// Same font and size as createLabelMulti, with a maximum width given by the caller.
		return new LabelMultiValueLine<E>(clazz, alignment, ICVFontBundle.EnumFontStyleProperty.Regular, (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize), widthMax);
	}

	// ================ helper ================

	private boolean constructionAchieved = false;
	/**
	 * One ComponentFactory shared by all panels, obtained when the class is initialised.
	 */
	protected static ComponentFactory factory = ComponentFactory.getSingleton();

	@Override
	public void lazyInit() {}

	public final boolean init() {
		// Runs once. Components are built first, then named. Lazy children are registered before
		// the presenter's entry, install and bindAll so the presenter already holds their
		// presenters. The first call returns true; later calls return false and do nothing.
		if (!constructionAchieved) {
			lazyInit();
			searchAndPutNameAuto();
			
			initRegisteredLazyPanels();
			if (getPresenter() != null) {
				getPresenter().entry();
				getPresenter().install();
				getPresenter().bindAll();
				updateI18n();
			}
			
			// here you call your labels ok button i18n etc
			ACVPresenter.recursiveI18nReload(this);
			// Set only after every step succeeds, so an exception leaves it false and a later init
			// runs lazyInit again.
			constructionAchieved = true;
			return true;
		}
		return false;
	}

	public final static IApplication getApplication() {
		// Static access to the application held by GekkoUtil; getFacade and getGlobalContext chain
		// from it.
		return GekkoUtil.getApplication();
	}

	public final IFacade getFacade() {
		return getApplication().getImpactModelFacade();
	}

	protected final DefaultContext getGlobalContext() {
		return getFacade().getGlobalContext();
	}

	public IFrameImpact getFrameImpact() {
		// Always the frame held by GekkoUtil, whichever container this panel sits in.
		return GekkoUtil.getFrame();
	}

	/**
	 * Met à jour les textes du presenter.<br>
	 * Sans effet tant que l'initialisation n'est pas terminée.<br>
	 */
	public void updateI18n() {
		// Also skipped when the factory supplied no presenter.
		if (constructionAchieved && getPresenter() != null) {
			getPresenter().updateI18n();
		}
	}

	/**
	 * Assigned once in the constructor and possibly null.
	 */
	private final ICVPresenter<CVPanel> presenter;

	/**
	 * Defaults to the central panel background; the setter replaces it without firing any property
	 * change.
	 */
	private RibbonState cvGuiState = new RibbonState(ColorResources.Ribbon.CentralPanel.Background);

	/**
	 * Look of the panel in the theme (its background colour…).
	 */
	public RibbonState getCVGuiState() {
		return cvGuiState;
	}

	public void setCVGuiState(final RibbonState cvGuiState) {
		this.cvGuiState = cvGuiState;
	}

	@SuppressWarnings("unchecked")
	public <P extends ICVPresenter<?>> P getPresenter() {
		// Unchecked: the caller chooses P, and a wrong choice fails with ClassCastException where
		// the result is assigned, not here.
		return (P) presenter;
	}

	//// lazy pres

	@Override
	public void doShow() {
		// On the first show init runs the whole set-up, including entry, and returns true, so
		// entry is not called twice. On every later show init returns false and entry runs again.
		// Registered lazy children are shown each time.
		if (!init() && getPresenter() != null) {
			getPresenter().entry();
		}
		dispatchDoShowEvent(registeredLazyPanels);
	}

	private static void dispatchDoShowEvent(List<ILazyPanel> registeredLazyPanels) {
		// The list is null until initRegisteredLazyPanels has run, and empty when no children are
		// registered.
		if (registeredLazyPanels == null || registeredLazyPanels.size() == 0) return;
		for (ILazyPanel lazyPanel : registeredLazyPanels)
			lazyPanel.doShow();
	}

	/**
	 * if all panels have to be registered in one unique swing thread as lazy ancestors -> overide this
	 */
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Null means no lazy children; subclasses return the panels that must be initialised and
		// shown together with this one.
		return null;
	}

	/**
	 * Rebuilt from getRegisteredLazyComponents each time initRegisteredLazyPanels runs.
	 */
	private List<ILazyPanel> registeredLazyPanels;

	@SuppressWarnings("unchecked")
	private void initRegisteredLazyPanels() {
		registeredLazyPanels = new ArrayList<ILazyPanel>();
		final ILazyPanel[] registered = getRegisteredLazyComponents();
		if (registered != null && registered.length > 0) {
			final boolean processInitPresenterLinks = getPresenter() != null;
			List<IPresenterSupport> registeredPresenters = new ArrayList<IPresenterSupport>();
			for (ILazyPanel lP : registered) {
				registeredLazyPanels.add(lP);
				if (processInitPresenterLinks) {
					// Checked before IPresenterSupport, so a CVPanel that also implements
					// IPresenterSupport contributes its presenter, not itself.
					if (CVPanel.class.isAssignableFrom(lP.getClass())) {
						IPresenterSupport presenter = ((CVPanel) lP).getPresenter();
						if (presenter != null) {
							registeredPresenters.add(presenter);
						}
					} else if (IPresenterSupport.class.isAssignableFrom(lP.getClass())) {
						registeredPresenters.add((IPresenterSupport) lP);
					}

				}
			}
			if (processInitPresenterLinks) getPresenter().initRegisteredPresenterSupport(registeredPresenters);
		}
	}

	/**
	 * Separate from constructionAchieved so naming happens once even if called directly or through
	 * both init paths.
	 */
	private boolean searchAndPutNameAutoDone = false;

	protected void searchAndPutNameAuto() {
		// getMethods lists public methods only, inherited ones included, so protected or private
		// getters are never scanned. Each matching getter is invoked, so getters that create their
		// component on first use build it here. Any exception is rethrown unchecked and leaves the
		// done flag false.
		if (!searchAndPutNameAutoDone && needSearchAndPutNameAuto()) {
			// Matching is by subtype: a getter qualifies when its return type is one of these
			// types or extends or implements one.
			Class<?>[] validClassNames = { JTextComponent.class, JComboBox.class, JList.class, JCheckBox.class, AbstractButton.class, CVTabbedCardPanel.class, JLabel.class, JComboBox.class, JTable.class, ICVButtonGroup.class, JEditorPane.class };
			Class<?> thisClass = getClass();
			try {
				for (Method getterMethod : thisClass.getMethods()) {
					final String methodName = getterMethod.getName();
					// 0x40: bridge methods are skipped
					if (methodName.startsWith("get") && getterMethod.getParameterTypes().length == 0 && (getterMethod.getModifiers() & 0x40) == 0) {
						final Class<?> returnType = getterMethod.getReturnType();
						for (int i = 0; i < validClassNames.length; i++) {
							if (validClassNames[i].isAssignableFrom(returnType)) {
								createFieldConstraint(getterMethod);
								// Stops at the first match so each getter is named only once.
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			searchAndPutNameAutoDone = true;
		}
	}

	/**
	 * Returning false disables the automatic naming for a subclass.
	 */
	protected boolean needSearchAndPutNameAuto() {
		return true;
	}

	private void createFieldConstraint(Method getterMethod) throws Exception, IllegalAccessException, InvocationTargetException {
		// Name is the simple class name, an underscore and the getter name without its first
		// "get": class SetupPanel with getter getOkButton gives SetupPanel_OkButton.
		final String s = getClass().getSimpleName() + '_' + getterMethod.getName().replaceFirst("get", "");
		IUiField<?, ?> field = putNameOnUiField(s, getterMethod.invoke(this), isSingleton());
		// Null when the getter returned null or no field could be made from the component; it is
		// logged, not thrown, so init continues.
		if (field == null) {
			LogSettings.printLn("ERR: field not found! {" + s + "}");
		}
	}

	protected boolean isSingleton() {
		// Passed through to UiNameFactory for every name this panel registers.
		return true;
	}

	public final static IUiField<?, ?> putNameOnUiField(String name, Object uiComp, boolean isSingleton) throws Exception {
		// Existing names are not overwritten by default.
		return putNameOnUiField(name, uiComp, isSingleton, false);
	}

	public final static IUiField<?, ?> putNameOnUiField(String name, Object uiComp, boolean isSingleton, boolean overwrite) throws Exception {
		// A null component yields null without registering; a name is registered only when
		// ACVField produced a field.
		if (uiComp == null) return null;
		IUiField<?, ?> uiField = ACVField.createUiField(name, uiComp);
		if (uiField != null) UiNameFactory.getSingleton().putNameOnUiField(name, uiComp, uiField, isSingleton, overwrite);
		return uiField;
	}

	@EventTopicSubscriber(topic = "LocalizationChanged")
	public final void onLocalizationChanged(String topic, Object data) {
		// Ignored until construction is achieved, then texts are reloaded through the whole
		// component tree.
		if (constructionAchieved) {
			ACVPresenter.recursiveI18nReload(this);
		}
	}

	@EventTopicSubscriber(topic = "SizeChanged")
	public final void onSizeChanged(String topic, Object data) {
		// Same guard as onLocalizationChanged; sizes are recomputed recursively through the
		// component tree.
		if (constructionAchieved) {
			CVMatrixPanel.recursiveChangeSize(this);
		}
	}

	protected I18nHtmlPane createHtmlPane(String instructions_path) {
		try {
			// Uses the Regular font at the central panel font size from the current resource
			// bundle's font factory; an IOException is rethrown unchecked.
			return new I18nHtmlPane(instructions_path, getLangManager().getCurrentResourceBundle().getFontFactory().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected LightButton createLightButton(ACVSelectableButton lightButton, IGui<?> gui) {
		// Left alignment unless given.
		return createLightButton(lightButton, gui, IGui.EAlignment.LEFT);
	}

	protected LightButton createLightButton(ACVSelectableButton lightButton, IGui<?> gui, IGui.EAlignment alignment) {
		return new LightButton(lightButton, gui, alignment);
	}

	public static ScanLayeredPane createEmptyScanPane() {
		// Built without a selected node.
		return new ScanLayeredPane(null);
	}

	public static ScanLayeredPane createEmptyScanPane(INode<Boolean> selectedNode, boolean needShowButton) {
		return new ScanLayeredPane(selectedNode);
	}

	protected ScanLayeredPane3D createEmptyScanPane3D() {
		// Built without a highlight node.
		return createEmptyScanPane3D(null);
	}

	protected ScanLayeredPane3D createEmptyScanPane3D(ScanSelectedNode highlightNode) {
		return new ScanLayeredPane3D(highlightNode);
	}

	protected IScanLayeredPane createEmptyScanPane3DwithoutToolBar() {
		ScanLayeredPane3DWithoutToolBar pane = new ScanLayeredPane3DWithoutToolBar();
		return pane;
	}

	protected CVPageLayeredPane pageLayeredPane;

	protected CVPageLayeredPane getPageLayeredPane() {
		// Created on first call with 2 pages and user interaction disabled, then reused.
		if (pageLayeredPane == null) pageLayeredPane = createPageLayeredPane(2, false);
		return pageLayeredPane;
	}

	public static CVPageLayeredPane createPageLayeredPane(int nbPages, boolean userInteractionEnabled) {
		// The (int, boolean) overload returns a CVPageLayeredPane, while the one- and three- or
		// four-argument overloads below return a plain JPageLayeredPane; the argument count
		// decides which type callers get.
		return new CVPageLayeredPane(nbPages, userInteractionEnabled);
	}

	protected <E> ACVComboBox<E> createComboBox(int widthComboBox) {
		return factory.createCombobox(widthComboBox);
	}

	protected <E> ACVComboBox<E> createComboBox(int widthComboBox, boolean bSeparator) {
		return factory.createCombobox(widthComboBox, bSeparator);
	}

	protected <E> ACVComboBox<E> createSliderComboBox(int widthComboBox, int popupHeight, boolean bSeparator) {
		return factory.createSliderCombobox(widthComboBox, popupHeight, bSeparator);
	}

	protected <E> ACVComboBox<E> createComboBox(int widthComboBox, int height, int fontSize, boolean bSeparator) {
		return factory.createCombobox(widthComboBox, height, fontSize, bSeparator);
	}

	@SuppressWarnings("unchecked")
	protected <E extends Enum<E>> CVEnumComboBox<E> createEnumCombobox(Class<E> cl, int widthComboBox) {
		// SMALL size, with separator, arrow pointing down.
		return createEnumCombobox(cl, IGui.ESize.SMALL, widthComboBox, true, ACVComboBox.ArrowDirection.DOWN);
	}

	protected <E extends Enum<E>> CVEnumComboBox<E> createEnumCombobox(Class<E> cl, IGui.ESize size, int widthComboBox, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection) {
		return factory.createEnumCombobox(cl, size, widthComboBox, bSeparator, arrowDirection);
	}

	protected <E extends Enum<E>> CVEnumSliderComboBox<E> createEnumSliderCombobox(Class<E> cl, IGui.ESize size, int widthComboBox, int popupHeight, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection) {
		return factory.createEnumSliderCombobox(cl, size, widthComboBox, popupHeight, bSeparator, arrowDirection);
	}

	protected <E> CVBoolToggleButtonGroup<E> createCentralLeftRightToggle(E left, IResourcePropertyKey leftLS, E right, IResourcePropertyKey rightLS) {
		// The two key arguments are resource keys for the labels of the left and right values.
		return factory.createCentralLeftRightToggle(left, leftLS, right, rightLS);
	}

	protected CVBoolToggleButtonGroup<Boolean> createCentralRightToggle(final ILocalizedString localizedString) {
		return factory.createCentralRightToggle(localizedString);
	}

	protected CVBoolToggleButtonGroup<Boolean> createCentralLeftToggle(final ILocalizedString localizedString) {
		return factory.createCentralLeftToggle(localizedString);
	}

	protected <E> CVBoolSelector<E> createCentralLeftSelector(ACVLabel label, E left, E right) {
		return factory.createCentralLeftSelector(label, left, right);
	}

	public ACVCalibrationButton createCalibrationButton(ILocalizedString localizedString, IResourcePropertyKey uncheckedIcon) {
		return factory.createCalibrationButton(localizedString, uncheckedIcon);
	}

	//
	// Color Manager ( quick hack)
	//
	public static final Integer[] COLORS = { getGateColor(ModelConstants.SYNCHRO_GATE_ID), getGateColor(0), getGateColor(1), getGateColor(2), getGateColor(3), getGateColor(4), getGateColor(5) };

	/**
	 * Gate SYNCHRO_GATE_ID maps to GATE_7 and gates 0 to 5 to GATE_1 to GATE_6; any other id
	 * returns -1. COLORS above is filled once at class initialisation in the order synchro, 0 to
	 * 5, so COLORS[g + 1] is the colour of gate g for g from 0 to 5.
	 */
	public static int getGateColor(int gateId) {
		switch (gateId) {
		case ModelConstants.SYNCHRO_GATE_ID:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_7).getRGB();
		case 0:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_1).getRGB();
		case 1:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_2).getRGB();
		case 2:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_3).getRGB();
		case 3:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_4).getRGB();
		case 4:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_5).getRGB();
		case 5:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Gate.GATE_6).getRGB();
		}
		return -1;
	}

	/**
	 * Filled once when the class is initialised, so later theme changes are not seen; index 0
	 * holds the colour of id 31 and index k + 1 that of id k for k from 0 to 5.
	 */
	public static final Integer[] OverlayCOLORS = { getOverlayColor(31), getOverlayColor(0), getOverlayColor(1), getOverlayColor(2), getOverlayColor(3), getOverlayColor(4), getOverlayColor(5) };

	/**
	 * Id 31 maps to OVERLAY_7 and ids 0 to 5 to OVERLAY_1 to OVERLAY_6; every other id returns -1.
	 */
	public static int getOverlayColor(int overlayId) {
		switch (overlayId) {
		case 31:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_7).getRGB();
		case 0:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_1).getRGB();
		case 1:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_2).getRGB();
		case 2:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_3).getRGB();
		case 3:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_4).getRGB();
		case 4:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_5).getRGB();
		case 5:
			return ColorResourceManager.getSingleton().getColor(ColorResources.Overlay.OVERLAY_6).getRGB();
		}
		return -1;
	}

	public ACVComboBox<Integer> buildOverlayCbbColor() {
		return factory.createOverlayCbbColor();
	}

	public ACVComboBox<Integer> buildCbbColor() {
		return factory.createCbbColor();
	}

	public ColorParameterPanel createOverlayColorParameterPanel(ILocalizedString localizedString) {
		return factory.createOverlayColorParameterPanel(localizedString);
	}

	public ColorParameterPanel createColorParameterPanel(ILocalizedString localizedString) {
		return factory.createColorParameterPanel(localizedString);
	}
	protected JEditorPane createEditorPane() {
		// Panel creation goes through the panel factory of getUiFactory rather than the static
		// ComponentFactory.
		return getUiFactory().getPanelFactory().createEditorPane();
	}

	protected JPanel createBasicPanel() {
		return getUiFactory().getPanelFactory().createBasicPanel();
	}

	protected JPanel createNonOpaquePanel() {
		return getUiFactory().getPanelFactory().createNonOpaquePanel();
	}

	protected CVScrollPane scrollPane;

	public CVScrollPane getScrollPane() {
		// Created on first call and tied to the frame's numeric popup, so the frame must exist by
		// then.
		if (scrollPane == null) {
			scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(GekkoUtil.getFrame().getNumericPopup());
		}
		return scrollPane;
	}

	/**
	 * Create a password field whose default behavior is to launch the virtual keyboard when clicked.
	 * 
	 * @return The new password field.
	 */
	public ACVPasswordField createPasswordField() {
		// The anonymous subclass replaces mousePressedAction without calling super and publishes
		// the CVKeyboardPasswordFieldEnter topic with the field itself as data, so a subscriber
		// knows which field was pressed.
		CVPasswordField passwordField = new CVPasswordField(ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 0, 0, 100, 50, PasswordFieldResourceManager.getSingleton(), ColorResourceManager.getSingleton(), LocalizationResourceManager.getSingleton().getLangManager(), (IButtonStateFactory) PasswordFieldStateFactory.getSingleton()) {
			@Override
			public void mousePressedAction(MouseEvent e) {
				EventBus.publish("CVKeyboardPasswordFieldEnter", this);
			}
		};
		return passwordField;
	}

	//
	// Sizes getter
	//
	protected int getPanelCbbWidth() {
		// Read from the panel resource manager on each call, like getPanelUnitSelectorWidth.
		return (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.CbbWidth);
	}

	protected int getPanelUnitSelectorWidth() {
		return (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.UnitSelectorWidth);
	}

	//
	// Tab Step
	//

	protected <K> ICVButtonGroup<K> createStepWizardGroup() {
		// Passes false to the step wizard factory.
		return getUiFactory().getStepWizardFactory().createTabButtonGroup(false);
	}

	protected <K> ACVTabButton<?> createStepWizard(ICVButtonGroup<K> buttonGroup, int number, K tabKey, ILocalizedString localizedString) {
		ACVTabButton<?> button = getUiFactory().getStepWizardFactory().createButton(buttonGroup, number, tabKey, localizedString);
		// The button is registered in the group under its key here, so callers must not add it
		// again.
		buttonGroup.addButtonForKey(tabKey, button);
		return button;
	}

	//
	// UI Calibration
	//

	protected int getPanelTransducerOrientationCbxWidth() {
		return (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.TransducerOrientationCbxWidth);
	}

	/**
	 * One model shared by every caller in the application, built on first call.
	 */
	private static CVCbbListModel<Double> list90;

	public static CVCbbListModel<Double> getList90_270() {
		if (list90 == null) {
			// Holds exactly 90.0 then 270.0, in that order.
			list90 = new CVCbbListModel<Double>();
			list90.addElement(90.0);
			list90.addElement(270.0);
		}
		return list90;
	}

	private static CVCbbListModel<Double> list180;

	public static CVCbbListModel<Double> getList00_180() {
		// Holds exactly 0.0 then 180.0, in that order, and is shared like list90.
		if (list180 == null) {
			list180 = new CVCbbListModel<Double>();
			list180.addElement(0.0);
			list180.addElement(180.0);
		}
		return list180;
	}

	protected ACVLabel createDegreeLabelUnit() {
		// Label whose unit is EnumUnit.DEGREE.
		return new UnitLabel(EnumUnit.DEGREE);
	}

	//===============================================
	// FACTORIES
	//===============================================



	public static final ImpactImagePanel createImagePanel() {
		// Empty panel with no image and no listener.
		return createImagePanel(null);
	}

	public static final ImpactImagePanel createImagePanel(Image img) {
		return createImagePanel(img, null);
	}

	public static final ImpactImagePanel createImagePanelWithNoBorder(Image img) {
		final ImpactImagePanel result = createImagePanel(img, null);
		// Border removed after creation; otherwise identical to createImagePanel(img).
		result.setBorder(null);
		return result;
	}

	public static final ImpactImagePanel createImagePanel(Image img, ImageAdviserListener listener) {
		final ImpactImagePanel imagePanel = new ImpactImagePanel();
		// The listener is attached before the image is set, so any notification sent by setImage
		// reaches it.
		if (listener != null) imagePanel.addImageAdviserListener(listener);
		if (img != null) imagePanel.setImage(img);

		return imagePanel;
	}

	/** Create a layered page with nbPages pages */
	public static JPageLayeredPane createPageLayeredPane(final int nbPages) {
		return new JPageLayeredPane(nbPages);
	}

	/** Create a layered page with nbPages pages, left and right keys not blocked */
	public static JPageLayeredPane createPageLayeredPane(final int nbPages, final boolean userInteractionEnabled, final int margins) {
		// Delegates to the four-argument form with key blocking off.
		return new JPageLayeredPane(nbPages, userInteractionEnabled, margins, false);
	}
	
	/** Create a layered page with "nbPages" pages, with "margins" on each page (in pixels). A specific key map is set on each page to block or not left and right key moves between the pages*/
	public static JPageLayeredPane createPageLayeredPane(final int nbPages, final boolean userInteractionEnabled, final int margins, final boolean blockLefRightKeys) {
		return new JPageLayeredPane(nbPages, userInteractionEnabled, margins, blockLefRightKeys);
	}
	
	/**
	 * Set-up without the presenter: lazyInit, lazy children (the presenter still receives child
	 * presenters if one exists) and naming, which is handed to ThreadTools.invokeNow, then layout
	 * validation. There is no entry, install, bindAll or text reload. It shares
	 * constructionAchieved with init, so whichever runs first makes the other a no-op.
	 */
	public final void initDisplay(){
		if (!constructionAchieved) {
			lazyInit();
			initRegisteredLazyPanels();
			ThreadTools.invokeNow(new Runnable() {
				
				@Override
				public void run() {
					searchAndPutNameAuto();
				}
			});
			// Revalidates the layout once the components from lazyInit have been added.
			validate();
			constructionAchieved = true;
		}
	}
	
	public boolean isConstructionAchieved() {
		// True once init or initDisplay has completed.
		return constructionAchieved;
	}
}
