/*
 * Base panel framed by ribbons: a title ribbon, a central panel and a bottom ribbon holding a
 * button band with Cancel and OK. Every constructor chains into the three-argument one, which
 * stores the title, alignment and title height, builds the bottom ribbon, then gives the central
 * panel a border and default insets from getCentralInsets. Ribbons and buttons are created lazily
 * through the ribbon factory on the first getter call and reused afterwards, so code should reach
 * them through the getters rather than the protected fields. ACVPopup instances are built without
 * the bottom ribbon.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.ribbons.ACVRibbon;
import priroVio.gui.ribbons.IRibbonFactory;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonFactory;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.tabButtons.ACVTabButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

public abstract class CVPanelWithRibbon extends CVPanel
{
	private final int titleHeight;
	protected CVMatrixPanel secondRibbon;
	protected ACVRibbon thirdRibbon;
	protected ACVRibbon centralPanel;
	protected ACVRibbon fourthRibbon;

	/**
	 * Bouton pour annuler
	 */

	protected ACVTextButton btnCancel;

	/**
	 * Bouton de validation
	 */
	protected ACVTextButton btnOk;

	protected final ILocalizedString title;
	protected final IGui.EAlignment alignment;

	public CVPanelWithRibbon()
	{
		this( _E.MPTY );
	}

	public CVPanelWithRibbon( final ILocalizedString title )
	{
		// The default title height is read from the resource manager's third-ribbon height
		// property and unboxed to int.
		this( title, ( Integer ) RibbonResourceManager.getSingleton().getPropertyValue( IRibbonResourceManager.RibbonProperty.ThirdRibbon.Height ) );
	}

	public CVPanelWithRibbon( final int titleHeight )
	{
		this( _E.MPTY, titleHeight );
	}

	public CVPanelWithRibbon( final ILocalizedString title, final int titleHeight )
	{
		this( title, IGui.EAlignment.LEFT, titleHeight );
	}

	public CVPanelWithRibbon( final ILocalizedString title, final IGui.EAlignment alignment, final int titleHeight )
	{
		super();
		this.alignment = alignment;
		this.titleHeight = titleHeight;
		this.title = title;

		// initComponents runs during construction, so a subclass override of initFourthRibbon or
		// of the button getters executes before that subclass's own field initializers.
		initComponents();
		getCentralPanel().setBorder( new EmptyBorder( getCentralInsets() ) );
		getCentralPanel().setDefaultInsets( getCentralInsets() );
	}

	private void initComponents()
	{
		// Popups skip the OK/Cancel ribbon; their fourthRibbon stays null until getFourthRibbon is
		// called.
		if( !( this instanceof ACVPopup ) )
		{
			initFourthRibbon();
		}
	}

	public IRibbonFactory getRibbonFactory()
	{
		return RibbonFactory.getSingleton();
	}

	public CVMatrixPanel getSecondRibbon()
	{
		throw new UnsupportedOperationException( "Need to implement" );
	}

	/**
	 * Built on first use from the title, alignment and title height given to the constructor.
	 */
	public ACVRibbon getThirdRibbon()
	{
		if( thirdRibbon == null )
		{
			thirdRibbon = getRibbonFactory().createThirdRibbon( title, alignment, titleHeight );
		}
		return thirdRibbon;
	}

	public void setPanelTitle( final ILocalizedString localizedString )
	{
		setLocalizedString( localizedString );
	}

	/**
	 * Updates the panel's own localized string and then the title ribbon, creating that ribbon if
	 * it does not exist yet.
	 */
	@Override
	public void setLocalizedString( final ILocalizedString localizedString )
	{
		super.setLocalizedString( localizedString );
		getThirdRibbon().setLocalizedString( localizedString );
	}

	public ACVRibbon getFourthRibbon()
	{
		if( fourthRibbon == null )
		{
			fourthRibbon = getRibbonFactory().createFourthRibbon();
		}
		return fourthRibbon;
	}

	public ACVRibbon getCentralPanel()
	{
		if( centralPanel == null )
		{
			centralPanel = getRibbonFactory().createCentralPanel();
		}
		return centralPanel;
	}

	private CVMatrixPanel bottomLeftButtonBand;

	protected final CVMatrixPanel getBottomLeftButtonBand()
	{
		if( bottomLeftButtonBand == null )
		{
			bottomLeftButtonBand = new CVMatrixPanel();
		}
		return bottomLeftButtonBand;
	}

	/**
	 * Column weights 1.0, 0 and 0 give all extra width to the first column, where the bottom-left
	 * band grows, while Cancel and OK keep their own widths on the right.
	 */
	protected void initFourthRibbon()
	{
		int[] columnWidths = new int[] { 0, 0, 0 };
		int[] rowHeights = new int[] { 0, 0 };
		final double[] columnWeights = new double[] { 1.0, 0.0, 0.0 };
		final double[] rowWeights = new double[] { 0.0, 0.0 };

		getFourthRibbon().setLayout( columnWidths, rowHeights, columnWeights, rowWeights );

		getFourthRibbon().addHSeparator( 0, 0, 3 );
		getFourthRibbon().addComponent( getBottomLeftButtonBand(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0 );
		getFourthRibbon().addComponent( getBtnCancel(), 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH );
		getFourthRibbon().addComponent( getBtnOk(), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH );
	}

	public ACVTextButton getBtnOk()
	{
		if( btnOk == null )
		{
			// Width and height come from the resource manager, and the same pair is set again as
			// preferred size for the layout.
			final int widthOk = ( Integer ) getRibbonResourceManager().getPropertyValue( IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthOk );
			final int buttonHeight = ( Integer ) getRibbonResourceManager().getPropertyValue( IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight );
			btnOk = createFixedButton( createLS( LocalizedResources.General.BTN_OK ), widthOk, buttonHeight );
			btnOk.setPreferredSize( new Dimension( widthOk, buttonHeight ) );
			btnOk.setHasBorder( false );
			btnOk.setTodo( true );
		}
		return btnOk;
	}

	public ACVTextButton getBtnCancel()
	{
		if( btnCancel == null )
		{
			// Cancel reads its own width property but shares the OK button's height property.
			final int widthCancel = ( Integer ) getRibbonResourceManager().getPropertyValue( IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthCancel );
			final int buttonHeight = ( Integer ) getRibbonResourceManager().getPropertyValue( IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight );
			btnCancel = createFixedButton( createLS( LocalizedResources.General.BTN_CANCEL ), widthCancel, buttonHeight );
			btnCancel.setPreferredSize( new Dimension( widthCancel, buttonHeight ) );
			btnCancel.setHasBorder( false );
		}
		return btnCancel;
	}

	/**
	 * Creates the step button through the step wizard factory and registers it in the group under
	 * tabKey before returning it, so the group can find the button by that key.
	 */
	@Override
	protected <K> ACVTabButton<?> createStepWizard( final ICVButtonGroup<K> buttonGroup, final int number, final K tabKey, final ILocalizedString localizedString )
	{
		final ACVTabButton<?> button = getUiFactory().getStepWizardFactory().createButton( buttonGroup, number, tabKey, localizedString );
		buttonGroup.addButtonForKey( tabKey, button );
		return button;
	}

}
