/*
 * Builds a single-row Swing navigation bar of labelled parameter blocks: delay, range, five gain
 * fields, a dynamic selector and a config button. Each block is created lazily by its getter, and
 * initComponent places it in a fixed GridBagLayout column. Boxed Boolean properties drive each
 * block's visibility or enabled state, and each one fires a property change named after its field.
 * A visibility setter shows or hides its block and writes that column's minimum width into the
 * shared layout, so blocks that are switched off leave no gap.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.presenter.tools.navigation.NavigationPanelEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Abstract panel that holds only the widgets and their view state. Subclasses and listeners reach
 * the widgets through the public getters and follow state through the PN_ property names.
 */
public abstract class UiNavigationParametersEx extends NavigationPanelEx implements IUiNavigation {

	/**
	 * One bundle, read once per class, backs the localized labels. The dynamic selector is the
	 * exception: it fetches its bundle again from ResourceService.
	 */
	protected static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Same 120 that the visibility setters write as a visible column's minimum width.
	 */
	protected static final int BLOCK_WIDTH = 120;

	protected static final int BLOCK_HEIGHT = 68;

	/** Composants de l'IHM **/
	// Groupe 1 : delay, range
	private UiFieldParameter delayParameters;

	private UiFieldParameter depthParameters;

	// Groupe 2 : gain, analysé ou mesure
	private UiFieldParameter gainRefParameters;

	private UiFieldParameter gainAdjParameters;

	private UiFieldParameter gainAnalysisParameters;

	// Groupe 3 : gain
	private UiFieldParameter gainParameter;

	// Groupe 4 : gain
	private UiFieldParameter gainNumParameter;

	// Groupe 5: dynamic
	private UiComboBoxParameter<UiNavigationParameters.EnumDynamic> uiDynamic;

	private JShapedButton btnConfig;

	/**
	 * Lazily filled by getSeparator; a slot stays null until its index is first requested.
	 */
	private final JSeparator[] separators = new JSeparator[5];

	/** Model **/
	// Propriété Delay visibilité vs. modèle
	private Boolean delayVisibility;

	// Propriété Depth visibilité vs. modèle
	private Boolean depthVisibility;

	/**
	 * Like the other state fields below, this starts null, meaning no state has been applied yet;
	 * the matching setter only changes a widget once it receives a non-null value.
	 */
	private Boolean gainRefVisibility;

	private Boolean gainRefEnabled;

	private Boolean gainAdjVisibility;

	private Boolean gainAdjEnabled;

	private Boolean gainAnalysisVisibility;

	private Boolean gainVisibility;

	private Boolean gainNumVisibility;

	private Boolean dynamicVisibility;

	private Boolean configVisibility;

	private Boolean configEnabled;

	/**
	 * Each property name equals its field's name, so listeners registered for the name receive the
	 * old and new Boolean from the matching setter.
	 */
	public static final String PN_DELAY_VISIBILITY = "delayVisibility";

	public static final String PN_DEPTH_VISIBILITY = "depthVisibility";

	public static final String PN_GAIN_REF_ENABLED = "gainRefEnabled";

	public static final String PN_GAIN_REF_VISIBILITY = "gainRefVisibility";

	public static final String PN_GAIN_ADJ_VISIBILITY = "gainAdjVisibility";

	public static final String PN_GAIN_ADJ_ENABLED = "gainAdjEnabled";

	public static final String PN_GAIN_ANALYSIS_VISIBILITY = "gainAnalysisVisibility";

	public static final String PN_GAIN_VISIBILITY = "gainVisibility";

	public static final String PN_GAIN_NUM_VISIBILITY = "gainNumVisibility";

	public static final String PN_DYNAMIC_VISIBILITY = "dynamicVisibility";

	public static final String PN_CONFIG_VISIBILITY = "configVisibility";

	public static final String PN_CONFIG_ENABLED = "configEnabled";

	/**
	 * Grid column indexes, and also indexes into layout.columnWidths. Column 2 holds separator 0,
	 * 10 the dynamic selector and 11 the config button.
	 */
	private static final int delayPos = 0;

	private static final int depthPos = 1;

	private static final int gainRefPos = 3;

	private static final int gainAdjPos = 4;

	private static final int gainAnalysisPos = 5;

	private static final int gainPos = 6;

	private static final int gainNumPos = 7;

	private static final int dynamicPos = 10;

	/** GridBag **/
	final GridBagLayout layout = new GridBagLayout();

	/**
	 * Last rectangle applied by updateBounds.
	 */
	private Rectangle bounds;

	/**
	 * Builds and lays out every block as soon as the panel is created.
	 */
	public UiNavigationParametersEx() {
		initComponent();
	}

	@Override
	public void initIHM() {
		// Runs the same construction as the constructor. The lazy getters return the widgets that
		// already exist, so the same instances are added again rather than rebuilt.
		initComponent();
	}

	public void updateBounds(){
		// Width is the frame's content pane width minus 110 and height is fixed at 63, matching
		// the single row height. Example: a 1280-pixel content pane gives a 1170 x 63 panel at the
		// origin.
		bounds = new Rectangle(0, 0, (int) (GekkoUtil.getFrame().getContentPane().getSize().getWidth() - 110), 63);
		setBounds(bounds);
	}

	private void initComponent() {

		// Display
		updateBounds();

		// Thirteen columns start with a minimum width of 0. The visibility setters later overwrite
		// single entries with 120 or 0.
		layout.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Only column 10 has a non-zero weight, the smallest positive double. All spare horizontal
		// space therefore goes to that column, and its EAST anchor pushes the dynamic selector
		// toward the config button at the right.
		layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0 };
		layout.rowHeights = new int[] { 63 };
		layout.rowWeights = new double[] { 0.0 };
		setLayout(layout);

		// --- Put Delay
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = delayPos;
		gbc.gridy = 0;

		add(getDelayParameters(), gbc);

		// --- Put Depth
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = depthPos;
		gbc.gridy = 0;

		add(getDepthParameters(), gbc);

		// -- Put separator 0
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		// The separator is stretched to the full row height with 5 pixels of padding on each side,
		// which divides the delay/range group from the gain group.
		gbc.insets = new Insets(0, 5, 0, 5);
		gbc.gridx = 2;
		gbc.gridy = 0;
		add(getSeparator(0), gbc);

		// --- Put Gain
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gainRefPos;
		gbc.gridy = 0;

		add(getGainRefParameters(), gbc);

		// --- Put Gain Adjustment
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gainAdjPos;
		gbc.gridy = 0;
		add(getGainAdjParameters(), gbc);
		// The field starts null, so passing false passes the inequality test: the block is hidden,
		// its column minimum becomes 0, and a change from null to false is fired. Gain reference,
		// delay and depth get no such call and stay visible by default.
		setGainAdjVisibility(false);

		// --- Put Gain along an analysis of a file
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gainAnalysisPos;
		gbc.gridy = 0;
		add(getGainAnalysisParameters(), gbc);
		setGainAnalysisVisibility(false);

		// --- Put Gain Analog
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gainPos;
		gbc.gridy = 0;
		add(getGainParameters(), gbc);
		setGainVisibility(false);

		// --- Put Gain Numeric
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gainNumPos;
		gbc.gridy = 0;
		add(getGainNumParameter(), gbc);
		setGainNumVisibility(false);

		// -- Put dynamic selecteur
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = dynamicPos;
		gbc.gridy = 0;
		// Adds 10 pixels of right padding so the selector does not touch the config button.
		gbc.insets = new Insets(0, 5, 0, 10);
		add(getDynamicParameter(), gbc);
		setDynamicVisibility(false);

		// -- Put config button
		gbc = new GridBagConstraints();
		gbc.gridx = 11;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 5, 0, 10);
		add(getBtnConfig(), gbc);
		// The button starts hidden. Because its column width is never changed, hiding it relies on
		// GridBagLayout skipping invisible components.
		setConfigVisibility(false);

	}

	/*************************
	 ** composants Delay *.**
	 *************************/

	public UiFieldParameter getDelayParameters() {
		// Created on first call and reused afterwards. initComponent calls every getter, so after
		// construction none of them returns a new instance.
		if (delayParameters == null) {
			delayParameters = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_DELAY));
		}
		return delayParameters;
	}

	/**
	 * Typed shortcut to the delay block's numeric field, for code that reads or writes the value.
	 */
	public fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Double> getDelayField() {
		return getDelayParameters().getMainComponent();
	}

	/**
	 * The delay block's unit label is left unset here, so whatever unit it displays comes from
	 * outside this class.
	 */
	public ImpactLabelMulti<EnumUnit> getDelayUnitLabel() {
		return getDelayParameters().getLblUnit();
	}

	/*************************
	 ** composants Depth *.**
	 *************************/

	public UiFieldParameter getDepthParameters() {
		if (depthParameters == null) {
			depthParameters = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_RANGE));
		}
		return depthParameters;
	}

	public fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Double> getDepthField() {
		return getDepthParameters().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getDepthUnitLabel() {
		return getDepthParameters().getLblUnit();
	}

	/*************************
	 ** composants Gain *.**
	 *************************/

	public UiFieldParameter getGainRefParameters() {
		if (gainRefParameters == null) {
			gainRefParameters = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_GAIN));
			// All five gain blocks pass the same "GEM_GAIN" key and P01 precision, then select the
			// slider editor and a decibel unit label. A change to one gain block's setup should
			// likely be made in all five.
			gainRefParameters.getMainComponent().setGlobalEditorMode(true, "GEM_GAIN", SliderPiedACoulissePrecision.P01);
			gainRefParameters.getMainComponent().setEditor(ImpactTextField.EnumEditor.SLIDER);
			gainRefParameters.getLblUnit().setValue(EnumUnit.DECIBEL);
		}
		return gainRefParameters;
	}

	public NumberImpactTextField<Double> getGainRefField() {
		return getGainRefParameters().getMainComponent();
	}
	
	/*************************
	 ** composants Gain Adj*.**
	 *************************/

	public UiFieldParameter getGainAdjParameters() {
		if (gainAdjParameters == null) {
			gainAdjParameters = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_GAIN_ADJUSTMENT));
			gainAdjParameters.getMainComponent().setGlobalEditorMode(true, "GEM_GAIN", SliderPiedACoulissePrecision.P01);
			gainAdjParameters.getMainComponent().setEditor(ImpactTextField.EnumEditor.SLIDER);
			gainAdjParameters.getLblUnit().setValue(EnumUnit.DECIBEL);
		}
		return gainAdjParameters;
	}

	public NumberImpactTextField<Double> getGainAdjField() {
		return getGainAdjParameters().getMainComponent();
	}
	
	/*************************
	 ** composants Gain Analog *.**
	 *************************/
	
	public UiFieldParameter getGainParameters() {
		if (gainParameter == null) {
			gainParameter = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_GAIN_ANALOG));
			gainParameter.getMainComponent().setGlobalEditorMode(true, "GEM_GAIN", SliderPiedACoulissePrecision.P01);
			gainParameter.getMainComponent().setEditor(ImpactTextField.EnumEditor.SLIDER);
			gainParameter.getLblUnit().setValue(EnumUnit.DECIBEL);
		}
		return gainParameter;
	}
	
	public NumberImpactTextField<Double> getGainField() {
		return getGainParameters().getMainComponent();
	}
	
	/*************************
	 ** composants Gain Num*.**
	 *************************/
	
	public UiFieldParameter getGainNumParameter() {
		if (gainNumParameter == null) {
			gainNumParameter = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL));
			gainNumParameter.getMainComponent().setGlobalEditorMode(true, "GEM_GAIN", SliderPiedACoulissePrecision.P01);
			gainNumParameter.getMainComponent().setEditor(ImpactTextField.EnumEditor.SLIDER);
			gainNumParameter.getLblUnit().setValue(EnumUnit.DECIBEL);
		}
		return gainNumParameter;
	}

	public NumberImpactTextField<Double> getGainNumField() {
		return getGainNumParameter().getMainComponent();
	}
		
	
	/*************************
	 ** composants Gain Analysis*.**
	 *************************/
	public UiFieldParameter getGainAnalysisParameters() {
		if (gainAnalysisParameters == null) {
			gainAnalysisParameters = new UiFieldParameter(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Navigation.LBL_GAIN_ANALYSIS));
			gainAnalysisParameters.getMainComponent().setGlobalEditorMode(true, "GEM_GAIN", SliderPiedACoulissePrecision.P01);
			gainAnalysisParameters.getMainComponent().setEditor(ImpactTextField.EnumEditor.SLIDER);
			gainAnalysisParameters.getLblUnit().setValue(EnumUnit.DECIBEL);
		}
		return gainAnalysisParameters;
	}

	public NumberImpactTextField<Double> getGainAnalysisField() {
		return getGainAnalysisParameters().getMainComponent();
	}

	/*************************
	 ** composants dynamique *.**
	 *************************/
	public UiComboBoxParameter<UiNavigationParameters.EnumDynamic> getDynamicParameter() {
		// Uses a second constructor argument set to true, unlike the field blocks; its meaning is
		// defined in UiComboBoxParameter.
		if (uiDynamic == null) {
			uiDynamic = new UiComboBoxParameter<>(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Navigation.LBL_DYNAMIC), true);
			// The model lists every EnumDynamic constant in declaration order, so the first
			// constant is the initial selection.
			DefaultComboBoxModel<UiNavigationParameters.EnumDynamic> model = new DefaultComboBoxModel<>();
			for (UiNavigationParameters.EnumDynamic elem : UiNavigationParameters.EnumDynamic.values()) {
				model.addElement(elem);
			}
			uiDynamic.getMainComponent().setModel(model);
			// The selector has no unit, so its unit label is hidden to keep only the caption and
			// the combo box.
			uiDynamic.getLblUnit().setVisible(false);
			// Both calls keep the combo box from taking keyboard focus, so clicking it does not
			// pull focus away from the numeric fields.
			uiDynamic.getMainComponent().focus(false);
			uiDynamic.getMainComponent().setFocusable(false);
		}
		return uiDynamic;
	}
	
	public ImpactComboBox<UiNavigationParameters.EnumDynamic> getCbbDynamic() {
		// Raw cast from the block's main component to the combo box type, giving callers access to
		// the selection without going through the wrapper.
		return (ImpactComboBox) getDynamicParameter().getMainComponent();
	}

	/*************************
	 ** composants Config *.**
	 *************************/
	public JButton getBtnConfig() {
		if (btnConfig == null) {
			// The button is built from the options icon. The margin, setHauteur(45) and the 48 x
			// 45 preferred size size it to fit inside the 63-pixel row, below its 10-pixel top
			// inset.
			btnConfig = UiButtonFactory.createImpactButtonIcon("optionsButton.png");
			btnConfig.setMargin(new Insets(8, 8, 0, 8));
			btnConfig.setHauteur(45);
			btnConfig.setPreferredSize(new Dimension(48, 45));

		}
		return btnConfig;
	}

	/**
	 * Builds the separator at index on first request as a vertical line in the theme's separator
	 * color; any index outside 0 to 4 throws.
	 */
	private JSeparator getSeparator(int index) {
		if (separators[index] == null) {
			separators[index] = new JSeparator();
			separators[index].setForeground(UiColorFactory.PAINT_SEPARATOR);
			separators[index].setOrientation(SwingConstants.VERTICAL);
		}
		return separators[index];
	}

	/*****************************************
	 ** Delay *.**
	 *****************************************/
	public Boolean getDelayVisibility() {
		return delayVisibility;
	}

	public void setDelayVisibility(Boolean delayVisibility) {
		// Changes apply only when the new value differs from the stored one; otherwise nothing is
		// stored and no event fires. Once stored, a null value still fires an event but leaves the
		// widget and the layout as they are.
		if (delayVisibility != this.delayVisibility) {
			Boolean oldDelayVisibility = this.delayVisibility;
			this.delayVisibility = delayVisibility;
			if (delayVisibility != null) {
				getDelayParameters().setVisible(delayVisibility);
				// Separator 0 is recomputed only once both delay and depth have a non-null state.
				// Until then it keeps its current visibility, which starts out visible.
				if (getDepthVisibility() != null) {
					// The separator stays visible while either block of the first group is shown.
					// Example: delay false with depth true gives false || true, so it remains
					// visible; it hides only when both are false.
					getSeparator(0).setVisible(delayVisibility || getDepthVisibility());
				}
				// columnWidths acts as a minimum. A value of 120 reserves at least a block's
				// width, and 0 lets the column collapse, because GridBagLayout ignores the
				// invisible block.
				layout.columnWidths[delayPos] = delayVisibility ? 120 : 0;
			}
			// Component.firePropertyChange skips notification when the old and new values are
			// equal and non-null.
			firePropertyChange(PN_DELAY_VISIBILITY, oldDelayVisibility, delayVisibility);
		}
	}

	/*****************************************
	 ** Depth *.**
	 *****************************************/
	public Boolean getDepthVisibility() {
		return depthVisibility;
	}

	public void setDepthVisibility(Boolean depthVisibility) {
		if (depthVisibility != this.depthVisibility) {
			Boolean oldDepthVisibility = this.depthVisibility;
			this.depthVisibility = depthVisibility;
			if (depthVisibility != null) {
				getDepthParameters().setVisible(depthVisibility);
				// Mirrors the delay setter so that separator 0 reflects both blocks whichever one
				// changes last.
				if (getDelayVisibility() != null) {
					getSeparator(0).setVisible(getDelayVisibility() || depthVisibility);
				}
				layout.columnWidths[depthPos] = depthVisibility ? 120 : 0;
			}
			firePropertyChange(PN_DEPTH_VISIBILITY, oldDepthVisibility, depthVisibility);
		}
	}

	
	/*****************************************
	 ** Gain *.**
	 *****************************************/
	public Boolean getGainRefVisibility() {
		return gainRefVisibility;
	}

	public void setGainRefVisibility(Boolean gainRefVisibility) {
		if (gainRefVisibility != this.gainRefVisibility) {
			Boolean oldGainRefVisibility = this.gainRefVisibility;
			this.gainRefVisibility = gainRefVisibility;
			if (gainRefVisibility != null) {
				getGainRefParameters().setVisible(gainRefVisibility);
				// Only the block and its column change here; this group has no separator to
				// update.
				layout.columnWidths[gainRefPos] = gainRefVisibility ? 120 : 0;
			}
			firePropertyChange(PN_GAIN_REF_VISIBILITY, oldGainRefVisibility, gainRefVisibility);
		}
	}

	public Boolean getGainRefEnabled() {
		return gainRefEnabled;
	}

	public void setGainRefEnabled(Boolean gainRefEnabled) {
		if (gainRefEnabled != this.gainRefEnabled) {
			Boolean oldGainRefEnabled = this.gainRefEnabled;
			this.gainRefEnabled = gainRefEnabled;
			// Enabling or disabling touches only the block's enabled flag. Visibility and column
			// width stay as they are, so a disabled block keeps its space.
			if (gainRefEnabled != null) {
				getGainRefParameters().setEnabled(gainRefEnabled);
			}
			firePropertyChange(PN_GAIN_REF_ENABLED, oldGainRefEnabled, gainRefEnabled);
		}
	}
	
	/*****************************************
	 ** Gain Adj*.**
	 *****************************************/
	public Boolean getGainAdjVisibility() {
		return gainAdjVisibility;
	}

	public void setGainAdjVisibility(Boolean gainAdjVisibility) {
		if (gainAdjVisibility != this.gainAdjVisibility) {
			Boolean oldGainAdjVisibility = this.gainAdjVisibility;
			this.gainAdjVisibility = gainAdjVisibility;
			if (gainAdjVisibility != null) {
				getGainAdjParameters().setVisible(gainAdjVisibility);
				layout.columnWidths[gainAdjPos] = gainAdjVisibility ? 120 : 0;
			}
			firePropertyChange(PN_GAIN_ADJ_VISIBILITY, oldGainAdjVisibility, gainAdjVisibility);
		}
	}
	
	/*****************************************
	 ** Gain Analog*.**
	 *****************************************/
	public Boolean getGainVisibility() {
		return gainVisibility;
	}

	public void setGainVisibility(Boolean gainVisibility) {
		// Drives the block built by getGainParameters at column 6, which has the analog gain
		// label.
		if (gainVisibility != this.gainVisibility) {
			Boolean oldGainVisibility = this.gainVisibility;
			this.gainVisibility = gainVisibility;
			if (gainVisibility != null) {
				getGainParameters().setVisible(gainVisibility);
				layout.columnWidths[gainPos] = gainVisibility ? 120 : 0;
			}
			firePropertyChange(PN_GAIN_VISIBILITY, oldGainVisibility, gainVisibility);
		}
	}
	
	/*****************************************
	 ** Gain Num*.**
	 *****************************************/
	public Boolean getGainNumVisibility() {
		return gainNumVisibility;
	}

	public void setGainNumVisibility(Boolean gainNumVisibility) {
		// Same pattern for the digital gain block at column 7; initComponent turns it off at
		// startup.
		if (gainNumVisibility != this.gainNumVisibility) {
			Boolean oldGainNumVisibility = this.gainNumVisibility;
			this.gainNumVisibility = gainNumVisibility;
			if (gainNumVisibility != null) {
				getGainNumParameter().setVisible(gainNumVisibility);
				layout.columnWidths[gainNumPos] = gainNumVisibility ? 120 : 0;
			}
			firePropertyChange(PN_GAIN_NUM_VISIBILITY, oldGainNumVisibility, gainNumVisibility);
		}
	}
	
	
	public Boolean getGainAdjEnabled() {
		return gainAdjEnabled;
	}

	/**
	 * Only enables or disables the adjustment block; whether it is shown is controlled by
	 * setGainAdjVisibility.
	 */
	public void setGainAdjEnabled(Boolean gainAdjEnabled) {
		if (gainAdjEnabled != this.gainAdjEnabled) {
			Boolean oldGainAdjEnabled = this.gainAdjEnabled;
			this.gainAdjEnabled = gainAdjEnabled;
			if (gainAdjEnabled != null) {
				getGainAdjParameters().setEnabled(gainAdjEnabled);
			}
			firePropertyChange(PN_GAIN_ADJ_ENABLED, oldGainAdjEnabled, gainAdjEnabled);
		}
	}

	/*****************************************
	 ** Gain Analysis*.**
	 *****************************************/
	public Boolean getGainAnalysisVisibility() {
		return gainAnalysisVisibility;
	}

	public void setGainAnalysisVisibility(Boolean gainAnalysisVisibility) {
		// Controls the analysis gain block at column 5, which initComponent hides at startup.
		if (gainAnalysisVisibility != this.gainAnalysisVisibility) {
			Boolean oldGainAnalysisVisibility = this.gainAnalysisVisibility;
			this.gainAnalysisVisibility = gainAnalysisVisibility;
			if (gainAnalysisVisibility != null) {
				getGainAnalysisParameters().setVisible(gainAnalysisVisibility);
				layout.columnWidths[gainAnalysisPos] = gainAnalysisVisibility ? 120 : 0;
			}
			firePropertyChange(PN_GAIN_ANALYSIS_VISIBILITY, oldGainAnalysisVisibility, gainAnalysisVisibility);
		}
	}
	
	/*****************************************
	 ** Dynamic *.**
	 *****************************************/
	public Boolean getDynamicVisibility() {
		return dynamicVisibility;
	}

	public void setDynamicVisibility(Boolean dynamicVisibility) {
		if (dynamicVisibility != this.dynamicVisibility) {
			Boolean oldDynamicVisibility = this.dynamicVisibility;
			this.dynamicVisibility = dynamicVisibility;
			if (dynamicVisibility != null) {
				getDynamicParameter().setVisible(dynamicVisibility);
				// Sets the minimum width of column 10, the same column that takes the layout's
				// spare space.
				layout.columnWidths[dynamicPos] = dynamicVisibility ? 120 : 0;
			}
			firePropertyChange(PN_DYNAMIC_VISIBILITY, oldDynamicVisibility, dynamicVisibility);
		}
	}

	/*****************************************
	 ** Config *.**
	 *****************************************/
	public Boolean getConfigVisibility() {
		return configVisibility;
	}

	public void setConfigVisibility(Boolean configVisibility) {
		if (configVisibility != this.configVisibility) {
			Boolean oldConfigVisibility = this.configVisibility;
			this.configVisibility = configVisibility;
			// Only the button's visibility changes; column 11 keeps its minimum width of 0.
			if (configVisibility != null) {
				getBtnConfig().setVisible(configVisibility);
			}
			firePropertyChange(PN_CONFIG_VISIBILITY, oldConfigVisibility, configVisibility);
		}
	}

	public Boolean getConfigEnabled() {
		return configEnabled;
	}

	public void setConfigEnabled(Boolean configEnabled) {
		// Changes only the button's enabled flag, independently of configVisibility, so a hidden
		// button can already be disabled before it is shown.
		if (configEnabled != this.configEnabled) {
			Boolean oldConfigEnabled = this.configEnabled;
			this.configEnabled = configEnabled;
			if (configEnabled != null) {
				getBtnConfig().setEnabled(configEnabled);
			}
			firePropertyChange(PN_CONFIG_ENABLED, oldConfigEnabled, configEnabled);
		}
	}
}
