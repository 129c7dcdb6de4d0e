package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.presenter.tools.navigation.NavigationPanel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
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

import org.jdesktop.beansbinding.Converter;

/**
 * Classe d'affichage des paramètres présentées pour réaliser la navigation
 */
public abstract class UiNavigationParameters extends NavigationPanel implements IUiNavigation {

	/**
	 * Le bundle desressources
	 */
	protected static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/** Largeur des blocks de paramètre */
	protected static final int BLOCK_WIDTH = 120;
	/** Hauteur des blocks de paramètre */
	protected static final int BLOCK_HEIGHT = 68;

	/**
	 * Les paramètres de Delay
	 */
	private UiFieldParameter delayParameters;
	/**
	 * Les paramètres de Range
	 */
	private UiFieldParameter depthParameters;
	/**
	 * Les paramètres de Range/Lamp
	 */
	private UiFieldLampParameter depthLampParameters;
	/**
	 * Les paramètres de Gain Reference
	 */
	private UiFieldParameter gainRefParameters;
	/**
	 * Les paramètres de Gain Adjustment
	 */
	private UiFieldParameter gainAdjParameters;
	/**
	 * Les paramètres de Gain Analysis
	 */
	private UiFieldParameter gainAnalysisParameters;
	/**
	 * Les paramètres de Gain
	 */
	private UiFieldParameter gainParameter;	
	/**
	 * Les paramètres de GainNum
	 */
	private UiFieldParameter gainNumParameter;
	/**
	 * Les paramètres de Dynamic
	 */
	private UiComboBoxParameter<EnumDynamic> uiDynamic;

	/**
	 * La dynamique possible des ondes
	 */
	public static enum EnumDynamic implements IActivable, ILicenseInfo, ILocalizedString {

		/**
		 * Dynamique 100%
		 */
		EDynamic_100percent( 1d ),
		/**
		 * Dynamique 200%
		 */
		EDynamic_200percent( 2d ),
		/**
		 * Dynamique 400%
		 */
		EDynamic_400percent( 4d ),
		/**
		 * Dynamique 800%
		 */
		EDynamic_800percent( 8d );

		/**
		 * This is the multiplying factor of the dynamic. The converter relies on it being one of
		 * 1, 2, 4 or 8.
		 */
		private double value;
		/**
		 * This flag is stored per constant. Because enum constants are shared, a change made
		 * through setActive is seen by every user of the enum.
		 */
		private boolean active = true;

		private EnumDynamic( double value ) {
			this.value = value;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		public void setActive( boolean active ) {
			this.active = active;
		}

		@Override
		public boolean isLicenseAvailable() {
			// The license is always reported as available for every dynamic.
			return true;
		}

		@Override
		public String getValue() {
			// The factor is shown as a percentage truncated to an integer. For example 2.0 gives
			// "200%" and 8.0 gives "800%".
			return ( (int)( value * 100 ) ) + "%";
		}

		public Double getDoubleValue() {
			return value;
		}			
	}
	
	/**
	 * Converter utilisé pour le binding et les valeurs d'énumération des dynamiques
	 *
	 */
	public static class EDynamicConverter extends Converter<Double, EnumDynamic> {

		@Override
		public EnumDynamic convertForward( Double arg0 ) {
			// Unboxing a null argument throws NullPointerException. Only exact values 1, 2, 4 and
			// 8 map to a constant; any other value, including 3 or 1.5, throws
			// UnsupportedOperationException.
			if ( arg0 == 1 ) return EnumDynamic.EDynamic_100percent;
			if ( arg0 == 2 ) return EnumDynamic.EDynamic_200percent;
			if ( arg0 == 4 ) return EnumDynamic.EDynamic_400percent;
			if ( arg0 == 8 ) return EnumDynamic.EDynamic_800percent;

			throw new UnsupportedOperationException();
		}

		@Override
		public Double convertReverse( EnumDynamic arg0 ) {
			// This returns the factor of the constant, for example 4.0 for EDynamic_400percent.
			return arg0.getDoubleValue();
		}

	}
	/**
	 * Les séparateurs de paramètres
	 */
	private final JSeparator[] separators = new JSeparator[5];
	/**
	 * La visibilité du param Delay
	 */
	private Boolean delayVisibility;
	/**
	 * La visibilité du param Range
	 */
	private Boolean depthVisibility;
	/**
	 * La visibilité du param Gain Ref
	 */
	private Boolean gainRefVisibility;
	/**
	 * Le mode enabled du param Gain Ref
	 */
	private Boolean gainRefEnabled;
	/**
	 * La visibilité du param Gain Adj
	 */
	private Boolean gainAdjVisibility;
	/**
	 * Le mode enabled du param Gain  Adj
	 */
	private Boolean gainAdjEnabled;
	/**
	 * La visibilité du param Gain  Analysis
	 */
	private Boolean gainAnalysisVisibility;
	/**
	 * Le mode enabled du param Gain Analysis
	 */
	private Boolean gainAnalysisEnabled;
	/**
	 * La visibilité du param Gain
	 */
	private Boolean gainVisibility;
	/**
	 * La visibilité du param GainNum
	 */
	private Boolean gainNumVisibility;
	/**
	 * La visibilité du param Range/lamp
	 */
	private Boolean depthLampVisibility;	
	/**
	 * La visibilité du param Dynamic
	 */
	private Boolean dynamicVisibility;
	/**
	 * Le mode enabled du param Dynamic
	 */
	private Boolean dynamicEnabled;
	
	/**
	 * La visibilité du bouton de config
	 */
	private Boolean configVisibility;
	
	/**
	 * Le moed enabled du bouton de config
	 */
	private Boolean configEnabled;
	
	/**
	 * La clé de la propriété de visibilité du param DelayVisibility
	 */
	public static final String PN_DELAY_VISIBILITY = "delayVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de visibilité du param DepthVisibility
	 */
	public static final String PN_DEPTH_VISIBILITY = "depthVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété du Mode d'affichage du param GainRef
	 */
	public static final String PN_GAIN_REF_ENABLED = "gainRefEnabled"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de la visibilité du param GainRef
	 */
	public static final String PN_GAIN_REF_VISIBILITY = "gainRefVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de la visibilité du param GainAdj
	 */
	public static final String PN_GAIN_ADJ_VISIBILITY = "gainAdjVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété du Mode d'affichage du param GainAdj
	 */
	public static final String PN_GAIN_ADJ_ENABLED = "gainAdjEnabled"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de la visibilité du param GainAnalysis
	 */
	public static final String PN_GAIN_ANALYSIS_VISIBILITY = "gainAnalysisVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété du Mode d'affichage du param GainAnalysis
	 */
	public static final String PN_GAIN_ANALYSIS_ENABLED = "gainAnalysisEnabled"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de visibilité du param Gain
	 */
	public static final String PN_GAIN_VISIBILITY = "gainVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de visibilité du param GainNum
	 */
	public static final String PN_GAIN_NUM_VISIBILITY = "gainNumVisibility"; //$NON-NLS-1$

	/**
	 * La clé de la propriété de visibilité du param Range/Lamp
	 */
	public static final String PN_DEPTH_LAMP_VISIBILITY = "depthLampVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété de visibilité du param Dynamic
	 */
	public static final String PN_DYNAMIC_VISIBILITY = "dynamicVisibility"; //$NON-NLS-1$
	/**
	 * La clé de la propriété du Mode d'affichage du param Dynamic
	 */
	public static final String PN_DYNAMIC_ENABLED = "dynamicEnabled"; //$NON-NLS-1$

	
	/**
	 * La clé de la propriété de visibilité du btnConfig
	 */
	public static final String PN_CONFIG_VISIBILITY = "configVisibility"; //$NON-NLS-1$
	
	/**
	 * La clé de la propriété du Mode d'affichage du btnConfig
	 */
	public static final String PN_CONFIG_ENABLED = "configEnabled"; //$NON-NLS-1$


	/**
	 * These are grid columns, not order indexes. Each one doubles as the index into
	 * layout.columnWidths that its visibility setter toggles between BLOCK_WIDTH and 0.
	 */
	private static final int delayPos = 0; 
	private static final int depthPos = 1;

	private static final int gainRefPos = 3;
	private static final int gainAdjPos = 4;
	private static final int gainAnalysisPos = 5;
	private static final int gainPos = 6;
	private static final int gainNumPos = 7;
	private static final int depthLampPos = 8;
	private static final int dynamicPos = 10;


	final GridBagLayout layout = new GridBagLayout();

	protected Rectangle bounds;

	/**
	 * Le bouton de configuration
	 */
	private JShapedButton btnConfig;
	
	/**
	 * Constructeur. 
	 * @param gc Le contexte 
	 */
	public UiNavigationParameters( IGlobalContext gc ) {
		super( gc );
	}

	@Override
	public void initIHM() {
		// The components are built here rather than in the constructor. The frame must exist at
		// this point because updateBounds reads its content pane.
		initComponent();
	}

	/**
	 * Met à jour la taille du cadre
	 */
	public void updateBounds() {
		// The panel spans the frame's content width less 110 pixels and is 63 pixels high,
		// matching the single layout row height set in initComponent. For a 1280-pixel content
		// pane the panel is 1170 wide. This reads the frame size at call time, so call it again
		// after the frame is resized.
		bounds = new Rectangle( 0, 0,
				(int) ( GekkoUtil.getFrame().getContentPane().getSize().getWidth() - 110 ),
				63 );

		setBounds( bounds );

	}

	/**
	 * Initialisation des composants graphiques
	 */
	private void initComponent() {

		// Bounds must be set before the layout is installed so that the panel already has its size
		// when the components are added.
		updateBounds();

		// There are thirteen columns. Columns 0 and 1 hold delay and depth, 2 the first separator,
		// 3 to 8 the gain and depth-lamp blocks, 10 the dynamic combo and 11 the config button.
		// Column 9 receives no component. The position constants must stay below the array length
		// because the visibility setters index columnWidths with them.
		layout.columnWidths = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Column 10, the dynamic combo, has the only non-zero weight. Any spare horizontal space
		// therefore goes to that column, and with its EAST anchor the combo is pushed toward the
		// right end.
		layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0 };
		layout.rowHeights = new int[] {63 };
		layout.rowWeights = new double[] {0.0 };
		setLayout( layout );

		// Delay
		GridBagConstraints delayConstraints = new GridBagConstraints();
		delayConstraints.anchor = GridBagConstraints.WEST;
		delayConstraints.gridx = delayPos;
		delayConstraints.gridy = 0;
		add( getDelayParameters(), delayConstraints );

		// Range
		GridBagConstraints depthConstraints = new GridBagConstraints();
		depthConstraints.anchor = GridBagConstraints.WEST;
		depthConstraints.gridx = depthPos;
		depthConstraints.gridy = 0;
		add( getDepthParameters(), depthConstraints );

		// Premier separateur
		GridBagConstraints sepConstraints = new GridBagConstraints();
		sepConstraints.anchor = GridBagConstraints.CENTER;
		sepConstraints.fill = GridBagConstraints.BOTH;
		// The separator fills its cell vertically, with 5 pixels of spacing on each side.
		sepConstraints.insets = new Insets( 0, 5, 0, 5 );
		sepConstraints.gridx = 2;
		sepConstraints.gridy = 0;
		add( getSeparator( 0 ), sepConstraints );

		// Gain Ref
		GridBagConstraints gainRefConstraints = new GridBagConstraints();
		gainRefConstraints.anchor = GridBagConstraints.WEST;
		gainRefConstraints.gridx = gainRefPos;
		gainRefConstraints.gridy = 0;
		add( getGainRefParameters(), gainRefConstraints );

		// Gain Adj
		GridBagConstraints gainAdjConstraints = new GridBagConstraints();
		gainAdjConstraints.anchor = GridBagConstraints.WEST;
		gainAdjConstraints.gridx = gainAdjPos;
		gainAdjConstraints.gridy = 0;
		add( getGainAdjParameters(), gainAdjConstraints );
		// The previous value is null, so this call hides the block, zeroes its column and fires a
		// property change from null to false. Listeners attached before initIHM will see it.
		setGainAdjVisibility( false );

		// Gain Analysis
		GridBagConstraints gainAnalysisConstraints = new GridBagConstraints();
		gainAnalysisConstraints.anchor = GridBagConstraints.WEST;
		gainAnalysisConstraints.gridx = gainAnalysisPos;
		gainAnalysisConstraints.gridy = 0;
		add( getGainAnalysisParameters(), gainAnalysisConstraints );
		setGainAnalysisVisibility( false );

		// Gain
		GridBagConstraints gainConstraints = new GridBagConstraints();
		gainConstraints.anchor = GridBagConstraints.WEST;
		gainConstraints.gridx = gainPos;
		gainConstraints.gridy = 0;
		add( getGainParameters(), gainConstraints );
		setGainVisibility( false );

		// Gain Num
		GridBagConstraints gainNumConstraints = new GridBagConstraints();
		gainNumConstraints.anchor = GridBagConstraints.WEST;
		gainNumConstraints.gridx = gainNumPos;
		gainNumConstraints.gridy = 0;
		add( getGainNumParameter(), gainNumConstraints );
		setGainNumVisibility( false );

		// Range lamp
		GridBagConstraints depthLampTxtConstraints = new GridBagConstraints();
		depthLampTxtConstraints.anchor = GridBagConstraints.WEST;
		depthLampTxtConstraints.gridx = depthLampPos;
		depthLampTxtConstraints.gridy = 0;
		add( getDepthLampParameters(), depthLampTxtConstraints );
		setDepthLampVisibility( false );

		// Dynamic
		GridBagConstraints dynamicCbbGbc = new GridBagConstraints();
		// Unlike the other blocks, the combo is anchored EAST, and its insets leave 5 pixels on
		// the left and 10 on the right.
		dynamicCbbGbc.anchor = GridBagConstraints.EAST;
		dynamicCbbGbc.gridx = dynamicPos;
		dynamicCbbGbc.gridy = 0;
		dynamicCbbGbc.insets = new Insets( 0, 5, 0, 10 );
		add( getDynamicParameter(), dynamicCbbGbc );
		setDynamicVisibility( false );
		
				
		//bouton de configuration
		GridBagConstraints btnConfigGbc = new GridBagConstraints();
		btnConfigGbc.gridx = 11;
		btnConfigGbc.gridy = 0;
		// A 10-pixel top inset lowers the 45-pixel button within the 63-pixel row.
		btnConfigGbc.insets = new Insets( 10, 5, 0, 10 );
		add(getBtnConfig(), btnConfigGbc);
		setConfigVisibility( false );
	}

	/**
	 * Retourne les paramètre de dalai
	 * @return les paramètre de dalai
	 */
	public UiFieldParameter getDelayParameters() {
		// The parameter block is created on first access. Every later call returns the same
		// instance, so the layout and the field getters share it.
		if ( delayParameters == null ) {
			delayParameters = new UiFieldParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_DELAY ) );
		}
		return delayParameters;
	}

	/**
	 * Retourne le champ de delay 
	 * @return le champ de delay 
	 */
	public NumberImpactTextField<Double> getDelayField() {
		// Calling this builds the delay block if it does not exist yet.
		return getDelayParameters().getMainComponent();
	}

	/**
	 * Retourne le label pour les units
	 * @return le label pour les units
	 */
	public ImpactLabelMulti<EnumUnit> getDelayUnitLabel() {
		return getDelayParameters().getLblUnit();
	}

	/**
	 * Retourne les paramètres de range
	 * @return les paramètres de range
	 */
	public UiFieldParameter getDepthParameters() {
		if ( depthParameters == null ) {
			depthParameters = new UiFieldParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_RANGE ) );
		}
		return depthParameters;
	}

	/**
	 * Retourne le champ de range
	 * @return le champ de range
	 */
	public NumberImpactTextField<Double> getDepthField() {
		return getDepthParameters().getMainComponent();
	}

	/**
	 * Retourne le label pour les units
	 * @return le label pour les units
	 */
	public ImpactLabelMulti<EnumUnit> getDepthUnitLabel() {
		return getDepthParameters().getLblUnit();
	}
	
	/**
	 * Retourne les paramètres de range
	 * @return les paramètres de range
	 */
	public UiFieldLampParameter getDepthLampParameters() {
		// This uses the same LBL_RANGE label as the depth block.
		if ( depthLampParameters == null ) {
			depthLampParameters = new UiFieldLampParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_RANGE ) );
		}
		return depthLampParameters;
	}

	/**
	 * Retourne le champ de range
	 * @return le champ de range
	 */
	public NumberImpactTextField<Double> getDepthLampField() {
		// The depth-lamp field is reached through getNumberImpactTextField rather than
		// getMainComponent.
		return getDepthLampParameters().getNumberImpactTextField();
	}
	
	/**
	 * Retourne le label pour les units
	 * @return le label pour les units
	 */
	public ImpactLabelMulti<EnumUnit> getDepthLampUnitLabel() {
		return getDepthLampParameters().getLblUnit();
	}
	
	/**
	 * Retourne le button de depth lamp
	 * 
	 * @return le bouton de range
	 */
	public JShapedButton getDepthLampButton() {
		return getDepthLampParameters().getAmpouleButton();
	}

	/**
	 * Retourne les paramètres de Gain Ref
	 * @return les paramètres de Gain Ref
	 */
	public UiFieldParameter getGainRefParameters() {
		if ( gainRefParameters == null ) {
			// The four gain blocks share this setup: a "GEM_GAIN" global editor, a slider editor
			// with P01 precision and a decibel unit label.
			gainRefParameters = new UiFieldParameter( new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_GAIN ) );
			gainRefParameters.getMainComponent().setGlobalEditorMode( true, "GEM_GAIN", SliderPiedACoulissePrecision.P01 );
			gainRefParameters.getMainComponent().setEditor( ImpactTextField.EnumEditor.SLIDER );
			gainRefParameters.getLblUnit().setValue( EnumUnit.DECIBEL );
		}
		return gainRefParameters;
	}

	/**
	 * Retourne le champ gain Ref
	 * @return le champ de gain Ref
	 */
	public NumberImpactTextField<Double> getGainRefField() {
		return getGainRefParameters().getMainComponent();
	}

	/**
	 * Retourne les paramètres de Gain Adj
	 * @return les paramètres de Gain Adj
	 */
	public UiFieldParameter getGainAdjParameters() {
		if ( gainAdjParameters == null ) {
			gainAdjParameters = new UiFieldParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_GAIN_ADJUSTMENT ) );
			gainAdjParameters.getMainComponent().setGlobalEditorMode( true, "GEM_GAIN", SliderPiedACoulissePrecision.P01 );
			gainAdjParameters.getMainComponent().setEditor( ImpactTextField.EnumEditor.SLIDER );
			gainAdjParameters.getLblUnit().setValue( EnumUnit.DECIBEL );
		}
		return gainAdjParameters;
	}

	/**
	 * Retourne le champ gain Adj
	 * @return le champ de gain Adj
	 */
	public NumberImpactTextField<Double> getGainAdjField() {
		return getGainAdjParameters().getMainComponent();
	}
	/**
	 * Retourne les paramètres de Gain
	 * @return les paramètres de Gain
	 */
	public UiFieldParameter getGainParameters() {
		if ( gainParameter == null ) {
			gainParameter = new UiFieldParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_GAIN_ANALOG ) );
			gainParameter.getMainComponent().setGlobalEditorMode( true, "GEM_GAIN", SliderPiedACoulissePrecision.P01 );
			gainParameter.getMainComponent().setEditor( ImpactTextField.EnumEditor.SLIDER );
			gainParameter.getLblUnit().setValue( EnumUnit.DECIBEL );
		}
		return gainParameter;
	}

	/**
	 * Retourne le champ gain
	 * @return le champ de gain
	 */
	public NumberImpactTextField<Double> getGainField() {
		return getGainParameters().getMainComponent();
	}
	/**
	 * Retourne les paramètres de GainNum
	 * @return les paramètres de GainNum
	 */
	public UiFieldParameter getGainNumParameter() {
		if ( gainNumParameter == null ) {
			gainNumParameter = new UiFieldParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL ) );
			gainNumParameter.getMainComponent().setGlobalEditorMode( true, "GEM_GAIN", SliderPiedACoulissePrecision.P01 );
			gainNumParameter.getMainComponent().setEditor( ImpactTextField.EnumEditor.SLIDER );
			gainNumParameter.getLblUnit().setValue( EnumUnit.DECIBEL );
		}
		return gainNumParameter;
	}

	/**
	 * Retourne le champ gainNum
	 * @return le champ de gain
	 */
	public NumberImpactTextField<Double> getGainNumField() {
		return getGainNumParameter().getMainComponent();
	}
	
	/**
	 * Retourne les paramètres de Gain Analysis
	 * @return les paramètres de Gain Analysis
	 */
	public UiFieldParameter getGainAnalysisParameters() {
		if ( gainAnalysisParameters == null ) {
			// Unlike the other gain blocks, this one is built with two extra true flags.
			gainAnalysisParameters = new UiFieldParameter(
					new LocalizedString( UiNavigationParameters.resourceBundle, LocalizedResources.Specific.Navigation.LBL_GAIN_ANALYSIS ), true, true );
			gainAnalysisParameters.getMainComponent().setGlobalEditorMode( true, "GEM_GAIN", SliderPiedACoulissePrecision.P01 );
			gainAnalysisParameters.getMainComponent().setEditor( ImpactTextField.EnumEditor.SLIDER );
			gainAnalysisParameters.getLblUnit().setValue( EnumUnit.DECIBEL );
		}
		return gainAnalysisParameters;
	}

	/**
	 * Retourne le champ gain Analysis
	 * @return le champ de gain Analysis
	 */
	public NumberImpactTextField<Double> getGainAnalysisField() {
		return getGainAnalysisParameters().getMainComponent();
	}

	/**
	 * Retourne les paramètres de Dynamique
	 * @return les paramètres de Dynamique
	 */
	public UiComboBoxParameter<EnumDynamic> getDynamicParameter() {
		// The combo is built once. Its model lists every EnumDynamic constant in declaration
		// order, 100% first. The unit label is hidden and the combo cannot take focus.
		if ( uiDynamic == null ) {
			uiDynamic = new UiComboBoxParameter<>( new LocalizedString( ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Navigation.LBL_DYNAMIC ), true );
			DefaultComboBoxModel<EnumDynamic> model = new DefaultComboBoxModel<>();
			for ( EnumDynamic elem : EnumDynamic.values() ) {
				model.addElement( elem );
			}
			uiDynamic.getMainComponent().setModel( model );
			uiDynamic.getLblUnit().setVisible( false );
			uiDynamic.getMainComponent().focus( false );
			uiDynamic.getMainComponent().setFocusable( false );
		}
		return uiDynamic;
	}
	
	/**
	 * Retourne le champ de la dynamique
	 * @return le champ de la dynamique
	 */
	public ImpactComboBox<EnumDynamic> getCbbDynamic() {
		// The cast assumes the main component of a UiComboBoxParameter is an ImpactComboBox.
		return (ImpactComboBox<EnumDynamic>) getDynamicParameter().getMainComponent();
	}
	
	/**
	 * Retourne le bouton de configuration
	 * @return  le bouton de configuration
	 */
	public JButton getBtnConfig() {
		// The button is created once, with a fixed 48 by 45 preferred size and a 45-pixel height,
		// so it fits inside the 63-pixel row.
		if(btnConfig == null){		
			btnConfig = UiButtonFactory.createImpactButtonIcon( "optionsButton.png" );
			btnConfig.setMargin( new Insets( 8, 8, 0, 8 ) );
			btnConfig.setHauteur(45);
			btnConfig.setPreferredSize( new Dimension( 48, 45 ) );
			
		}
		return btnConfig;
	}
	/**
	 * Retourne un seprateur
	 * @param index l'indice du separateur
	 * @return  un seprateur
	 */
	private JSeparator getSeparator( int index ) {
		// Separators are created lazily, one per slot. The index must lie in the range 0 to 4,
		// otherwise the array access throws.
		if ( separators[index] == null ) {
			separators[index] = new JSeparator();
			separators[index].setForeground( UiColorFactory.PAINT_SEPARATOR );
			separators[index].setOrientation( SwingConstants.VERTICAL );
		}
		return separators[index];
	}

	/**
	 * Retourne la visibilité du param Delay
	 * @return la visibilité du param Delay
	 */
	public Boolean getDelayVisibility() {
		return delayVisibility;
	}

	/**
	 * Definit la visibilité du param Delay
	 * @param delayVisibility la visibilité du param Delay
	 */
	public void setDelayVisibility( Boolean delayVisibility ) {
		// This branch runs only when the stored value changes. Assigning null stores it and fires
		// the event, but leaves the component and its column width untouched. The shared separator
		// is updated only once both delay and depth visibilities are non-null, and it stays
		// visible while either block is shown.
		if ( delayVisibility != this.delayVisibility ) {
			Boolean oldDelayVisibility = this.delayVisibility;
			this.delayVisibility = delayVisibility;
			if ( delayVisibility != null ) {
				getDelayParameters().setVisible( delayVisibility );
				if ( getDepthVisibility() != null )
					getSeparator( 0 ).setVisible( delayVisibility || getDepthVisibility() );
				// A hidden block keeps its grid cell, so its column minimum width is set to 0.
				// Otherwise it would still reserve BLOCK_WIDTH pixels.
				layout.columnWidths[delayPos] = delayVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_DELAY_VISIBILITY, oldDelayVisibility, delayVisibility );
		}
	}

	/**
	 * Retourne la visibilité du param Range
	 * @return la visibilité du param Range
	 */
	public Boolean getDepthVisibility() {
		return depthVisibility;
	}

	/**
	 * Definit la visibilité du param Range
	 * @param depthVisibility la visibilité du param Range
	 */
	public void setDepthVisibility( Boolean depthVisibility ) {
		// This mirrors setDelayVisibility. Both setters drive separator 0, so the separator
		// follows whichever of the two was set last, provided the other is non-null.
		if ( depthVisibility != this.depthVisibility ) {
			Boolean oldDepthVisibility = this.depthVisibility;
			this.depthVisibility = depthVisibility;
			if ( depthVisibility != null ) {
				getDepthParameters().setVisible( depthVisibility );
				if ( getDelayVisibility() != null )
					getSeparator( 0 ).setVisible( getDelayVisibility() || depthVisibility );
				layout.columnWidths[depthPos] = depthVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_DEPTH_VISIBILITY, oldDepthVisibility, depthVisibility );
		}
	}

	/**
	 * Retourne la visibilité du param Gain Ref
	 * @return la visibilité du param Gain Ref
	 */
	public Boolean getGainRefVisibility() {
		return gainRefVisibility;
	}

	/**
	 * Definit la visibilité du param Gain Ref
	 * @param gainRefParameterVisibility la visibilité du param Gain Ref
	 */
	public void setGainRefVisibility( Boolean gainRefParameterVisibility ) {
		if ( gainRefParameterVisibility != this.gainRefVisibility ) {
			Boolean oldGainRefVisibility = this.gainRefVisibility;
			this.gainRefVisibility = gainRefParameterVisibility;
			if ( gainRefParameterVisibility != null ) {
				getGainRefParameters().setVisible( gainRefParameterVisibility );
				layout.columnWidths[gainRefPos] = gainRefParameterVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_GAIN_REF_VISIBILITY, oldGainRefVisibility, gainRefParameterVisibility );
		}
	}

	/**
	 * Retourne la mode d'affichage du param Gain Ref
	 * @return le mode d'affichage du param Gain Ref
	 */
	public Boolean getGainRefEnabled() {
		return gainRefEnabled;
	}

	/**
	 * Definit le mode d'affichage du param Gain Ref
	 * @param gainRefParameterEnabled le mode d'affichage du param Gain Ref
	 */
	public void setGainRefEnabled( Boolean gainRefParameterEnabled ) {
		if ( gainRefParameterEnabled != this.gainRefEnabled ) {
			Boolean oldGainRefEnabled = this.gainRefEnabled;
			this.gainRefEnabled = gainRefParameterEnabled;
			// Null is stored and announced to listeners, but the component keeps its current
			// enabled state.
			if ( gainRefParameterEnabled != null ) {
				getGainRefParameters().setEnabled( gainRefParameterEnabled );
			}

			firePropertyChange( PN_GAIN_REF_ENABLED, oldGainRefEnabled, gainRefParameterEnabled );
		}
	}

	/**
	 * Retourne la visibilité du param Gain Adj
	 * @return la visibilité du param Gain Adj
	 */
	public Boolean getGainAdjVisibility() {
		return gainAdjVisibility;
	}

	/**
	 * Definit la visibilité du param Gain Adj
	 * @param gainAdjParameterVisibility la visibilité du param Gain Adj
	 */
	public void setGainAdjVisibility( Boolean gainAdjParameterVisibility ) {
		if ( gainAdjParameterVisibility != this.gainAdjVisibility ) {
			Boolean oldGainAdjVisibility = this.gainAdjVisibility;
			this.gainAdjVisibility = gainAdjParameterVisibility;
			if ( gainAdjParameterVisibility != null ) {
				getGainAdjParameters().setVisible( gainAdjParameterVisibility );
				layout.columnWidths[gainAdjPos] = gainAdjParameterVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_GAIN_ADJ_VISIBILITY, oldGainAdjVisibility, gainAdjParameterVisibility );
		}
	}

	/**
	 * Retourne la visibilité du param Gain 
	 * @return la visibilité du param Gain 
	 */
	public Boolean getGainVisibility() {
		return gainVisibility;
	}

	/**
	 * Definit la visibilité du param Gain 
	 * @param gainParameterVisibility la visibilité du param Gain 
	 */
	public void setGainVisibility( Boolean gainParameterVisibility ) {
		if ( gainParameterVisibility != this.gainVisibility ) {
			Boolean oldGainVisibility = this.gainVisibility;
			this.gainVisibility = gainParameterVisibility;
			if ( gainParameterVisibility != null ) {
				getGainParameters().setVisible( gainParameterVisibility );
				layout.columnWidths[gainPos] = gainParameterVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_GAIN_VISIBILITY, oldGainVisibility, gainParameterVisibility );
		}
	}
	
	/**
	 * Retourne la visibilité du param GainNum 
	 * @return la visibilité du param GainNum 
	 */
	public Boolean getGainNumVisibility() {
		return gainNumVisibility;
	}
	
	/**
	 * Definit la visibilité du param GainNum 
	 * @param gainNumParameterVisibility la visibilité du param Gain Num 
	 */
	public void setGainNumVisibility( Boolean gainNumParameterVisibility ) {
		if ( gainNumParameterVisibility != this.gainNumVisibility ) {
			Boolean oldGainNumVisibility = this.gainNumVisibility;
			this.gainNumVisibility = gainNumParameterVisibility;
			if ( gainNumParameterVisibility != null ) {
				getGainNumParameter().setVisible( gainNumParameterVisibility );
				layout.columnWidths[gainNumPos] = gainNumParameterVisibility ? BLOCK_WIDTH : 0;
			}
			
			firePropertyChange( PN_GAIN_NUM_VISIBILITY, oldGainNumVisibility, gainNumParameterVisibility );
		}
	}
	
	/**
	 * Retourne la visibilité du param Depth / Lamp
	 * @return la visibilité du param Depth / Lamp
	 */
	public Boolean getDepthLampVisibility() {
		return depthLampVisibility;
	}

	/**
	 * Definit la visibilité du param Lamp
	 * @param depthLampVisibility la visibilité du param Lamp
	 */
	public void setDepthLampVisibility( Boolean depthLampVisibility ) {
		if ( depthLampVisibility != this.depthLampVisibility ) {
			Boolean oldDepthLampVisibility = this.depthLampVisibility;
			this.depthLampVisibility = depthLampVisibility;
			if ( depthLampVisibility != null ) {
				getDepthLampParameters().setVisible( depthLampVisibility );
				layout.columnWidths[depthLampPos] = depthLampVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_DEPTH_LAMP_VISIBILITY, oldDepthLampVisibility, depthLampVisibility );
		}
	}

	/**
	 * Retourne le mode d'affichage du param Gain Adj 
	 * @return le mode d'affichage du param Gain Adj 
	 */
	public Boolean getGainAdjEnabled() {
		return gainAdjEnabled;
	}

	/**
	 * DEfinit le mode d'affichage du param Gain Adj 
	 * @param gainAdjParameterEnabled le mode d'affichage du param Gain Adj 
	 */
	public void setGainAdjEnabled( Boolean gainAdjParameterEnabled ) {
		if ( gainAdjParameterEnabled != this.gainAdjEnabled ) {
			Boolean oldGainAdjEnabled = this.gainAdjEnabled;
			this.gainAdjEnabled = gainAdjParameterEnabled;
			if ( gainAdjParameterEnabled != null ) {
				getGainAdjParameters().setEnabled( gainAdjParameterEnabled );
			}

			firePropertyChange( PN_GAIN_ADJ_ENABLED, oldGainAdjEnabled, gainAdjParameterEnabled );
		}
	}

	/**
	 * Retourne la visibilité du param Gain Analysis 
	 * @return la visibilité du param Gain Analysis 
	 */
	public Boolean getGainAnalysisVisibility() {
		return gainAnalysisVisibility;
	}

	/**
	 * Definit la visibilité du param Gain Analysis 
	 * @param gainAnalysisParameterVisibility la visibilité du param Gain Analysis
	 */
	public void setGainAnalysisVisibility( Boolean gainAnalysisParameterVisibility ) {
		if ( gainAnalysisParameterVisibility != this.gainAnalysisVisibility ) {
			Boolean oldGainAnalysisVisibility = this.gainAnalysisVisibility;
			this.gainAnalysisVisibility = gainAnalysisParameterVisibility;
			if ( gainAnalysisParameterVisibility != null ) {
				getGainAnalysisParameters().setVisible( gainAnalysisParameterVisibility );
				layout.columnWidths[gainAnalysisPos] = gainAnalysisParameterVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_GAIN_ANALYSIS_VISIBILITY, oldGainAnalysisVisibility, gainAnalysisParameterVisibility );
		}
	}

	/**
	 * Retourne le mode d'affichage du param Gain Analysis 
	 * @return le mode d'affichage du param Gain Analysis 
	 */
	public Boolean getGainAnalysisEnabled() {
		return gainAnalysisEnabled;
	}

	/**
	 * Definit le mode d'affichage du param Gain Analysis 
	 * @param gainAnalysisParameterEnabled le mode d'affichage du param Gain Analysis 
	 */
	public void setGainAnalysisEnabled( Boolean gainAnalysisParameterEnabled ) {
		if ( gainAnalysisParameterEnabled != this.gainAnalysisEnabled ) {
			Boolean oldGainAnalysisEnabled = this.gainAnalysisEnabled;
			this.gainAnalysisEnabled = gainAnalysisParameterEnabled;
			if ( gainAnalysisParameterEnabled != null ) {
				getGainAnalysisParameters().setEnabled( gainAnalysisParameterEnabled );
			}

			firePropertyChange( PN_GAIN_ANALYSIS_ENABLED, oldGainAnalysisEnabled, gainAnalysisParameterEnabled );
		}
	}

	/**
	 * Retourne la visibilité du param Dynamic
	 * @return la visibilité du param Dynamic
	 */
	public Boolean getDynamicVisibility() {
		return dynamicVisibility;
	}

	/**
	 * Definit la visibilité du param Dynamic
	 * @param dynamicParameterVisibility la visibilité du param Dynamic
	 */
	public void setDynamicVisibility( Boolean dynamicParameterVisibility ) {
		if ( dynamicParameterVisibility != this.dynamicVisibility ) {
			Boolean oldDynamicVisibility = this.dynamicVisibility;
			this.dynamicVisibility = dynamicParameterVisibility;
			if ( dynamicParameterVisibility != null ) {
				getDynamicParameter().setVisible( dynamicParameterVisibility );
				layout.columnWidths[dynamicPos] = dynamicParameterVisibility ? BLOCK_WIDTH : 0;
			}

			firePropertyChange( PN_DYNAMIC_VISIBILITY, oldDynamicVisibility, dynamicParameterVisibility );

		}
	}

	/**
	 * Retourne le mode d'affichage du param Dynamic
	 * @return le mode d'affichage du param Dynamic
	 */
	public Boolean getDynamicEnabled() {
		return dynamicEnabled;
	}

	/**
	 * Definit le mode d'affichage du param Dynamic
	 * @param dynamicParameterEnabled le mode d'affichage du param Dynamic
	 */
	public void setDynamicEnabled( Boolean dynamicParameterEnabled ) {
		if ( dynamicParameterEnabled != this.dynamicEnabled ) {
			Boolean oldDynamicEnabled = this.dynamicEnabled;
			this.dynamicEnabled = dynamicParameterEnabled;
			if ( dynamicParameterEnabled != null ) {
				getDynamicParameter().setEnabled( dynamicParameterEnabled );
			}

			firePropertyChange( PN_DYNAMIC_ENABLED, oldDynamicEnabled, dynamicParameterEnabled );
		}
	}
	
	/**
	 * Retourne la visibilité du btnConfig
	 * @return la visibilité du btnConfig
	 */
	public Boolean getConfigVisibility() {
		return configVisibility;
	}

	/**
	 * Definit la visibilité du btnConfig
	 * @param configVisibility la visibilité du btnConfig
	 */
	public void setConfigVisibility( Boolean configVisibility ) {
		if ( configVisibility != this.configVisibility ) {
			Boolean oldConfigVisibility = this.configVisibility;
			this.configVisibility = configVisibility;
			// The config button only toggles visibility. Its column has no tracked width, so
			// hiding it does not change the layout's column widths.
			if ( configVisibility != null ) {
				getBtnConfig().setVisible( configVisibility );			
			}

			firePropertyChange( PN_CONFIG_VISIBILITY, oldConfigVisibility, configVisibility );
		}
	}
	
	/**
	 * Retourne le mode d'affichage du btnConfig
	 * @return le mode d'affichage du btnConfig
	 */
	public Boolean getConfigEnabled() {
		return configEnabled;
	}

	/**
	 * Definit le mode d'affichage du btnConfig
	 * @param configEnabled le mode d'affichage du btnConfig
	 */
	public void setConfigEnabled( Boolean  configEnabled ) {
		if (  configEnabled != this.configEnabled ) {
			Boolean oldConfigEnabled = this.configEnabled;
			this.configEnabled =  configEnabled;
			if (  configEnabled != null ) {
				getBtnConfig().setEnabled(  configEnabled );
			}

			firePropertyChange( PN_CONFIG_ENABLED, oldConfigEnabled,  configEnabled );
		}
	}
	
}
