/*
 * Builds a vertical Swing panel for choosing a connector plus an emission channel and a reception
 * channel, either through rows of radio buttons or through integer text fields. Every child
 * component is created on the first call to its getter and reused afterwards, so the constructor's
 * calls both build the rows and fix their top-to-bottom order. One radio button exists per
 * EnumChannelNumber value, kept in arrays indexed by ordinal and registered in a button group
 * keyed by physical channel id. Callers pick which buttons show through setVisibleButtonsE/R.
 * setVisibleCustom swaps the radio rows for the text-field rows, and setVisibleReception shows or
 * hides both reception rows; each fires a property change.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import priroVio.gui.lang.LocalizedResources.Specific;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class SubERChannelPanel extends JPanel
{
	/**
	 * Shared bundle, used only by the connector combo box; the label getters fetch the default
	 * bundle again on each creation.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	private JLabel lblConnector;
	private EnumImpactComboBox<EnumConnector> connectorSelector;
	private JPanel connectorPanel;

	private ImpactButtonGroup channelEmissionRdBtnGroup;
	private ImpactButtonGroup channelReceptionRdBtnGroup;
	private JPanel channelERadioContainer;
	private JPanel channelRRadioContainer;
	private JLabel lblChannelE;
	private JLabel lblChannelR;
	/**
	 * Sized to the number of channel enum values and indexed by ordinal; slots stay null until
	 * getRadioBtnE or getRadioBtnR fills them.
	 */
	private final JRadioButton[] radioBtnE = new JRadioButton[EnumChannelNumber.values().length];
	private final JRadioButton[] radioBtnR = new JRadioButton[EnumChannelNumber.values().length];
	
	private JPanel channelECustomContainer;
	private JPanel channelRCustomContainer;
	private JLabel lblChannelFtfE;
	private JLabel lblChannelFtfR;
	private NumberImpactTextField<Integer> ftfEmissionChannel;
	private NumberImpactTextField<Integer> ftfReceptionChannel;
	
		
	/**
	 * Property name fired by setVisibleCustom; listeners registered for it see the new flag as the
	 * new value.
	 */
	public static final String PN_VISIBLE_CUSTOM ="visibleCustom";
	/**
	 * The constructor never calls setVisibleCustom, so the visibility of the rows follows this
	 * flag only once a caller has set it.
	 */
	private boolean visibleCustom = false;
	
	/**
	 * Property name fired by setVisibleReception.
	 */
	public static final String PN_VISIBLE_RECEPTION ="visibleReception";
	private boolean visibleReception = false;

	public SubERChannelPanel()
	{
		this.setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The add order sets the stacking order: connector, emission radios, reception radios,
		// custom emission field, custom reception field.
		add(getConnectorPanel());
		add(getChannelEContainer());
		// Must come after the emission row: building the reception row ends with
		// updateConvChannelsName, which also looks up buttons in the emission group, and that
		// group is filled only while the emission row is built.
		add(getChannelRContainer());
		add(getChannelECustomContainer());
		add(getChannelRCustomContainer());
	}

	public JLabel getLblConnector() {
		if (lblConnector == null) {
			lblConnector = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CONNECTOR));
			lblConnector.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblConnector;
	}
	
	public EnumImpactComboBox<EnumConnector> getConnectorSelector() {
		if (connectorSelector == null) {
			connectorSelector = new EnumImpactComboBox<EnumConnector>(EnumConnector.class, resourceBundle);
		}
		return connectorSelector;
	}
	
	
	public JLabel getLblChannelE() {
		if (lblChannelE == null) {
			lblChannelE = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL));
		}
		return lblChannelE;
	}
	
	public JLabel getLblChannelR() {
		if (lblChannelR == null) {
			lblChannelR = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL));
		}
		return lblChannelR;
	}
	
	
	public final ImpactButtonGroup getChannelEmissionRdBtnGroup()
	{
		if (channelEmissionRdBtnGroup == null)
		{
			channelEmissionRdBtnGroup = UiFactory.createImpactButtonGroup();
		}
		return channelEmissionRdBtnGroup;
	}

	public final ImpactButtonGroup getChannelReceptionRdBtnGroup()
	{
		if (channelReceptionRdBtnGroup == null)
		{
			channelReceptionRdBtnGroup = UiFactory.createImpactButtonGroup();
		}
		return channelReceptionRdBtnGroup;
	}
	
	/** Gets or create an emision radio button.
	 * 
	 * @param channelNumber : Channel number.
	 * @return Associated radio button (hiden by default).
	 */
	public JRadioButton getRadioBtnE(EnumChannelNumber channelNumber) {
		// The enum ordinal is the array slot, so the arrays hold exactly one button per channel
		// value.
		int idx = channelNumber.ordinal();
		if (radioBtnE[idx] == null) {
			// The text is the physical channel id plus one; for example, an id of 0 gives the
			// label "1". It is set unlocalized because it is a plain number.
			radioBtnE[idx] = UiButtonFactory.createUnlocalizedRadioButton(""+ (ImpactTools.getPhysicalChannelId(channelNumber)+1));
			radioBtnE[idx].setVisible(false);	// All Channel are hidden by default
		}
		return radioBtnE[idx];
	}
	
	/** Gets or create a reception radio button.
	 * 
	 * @param channelNumber : Channel number.
	 * @return Associated radio button (hiden by default).
	 */
	public JRadioButton getRadioBtnR(EnumChannelNumber channelNumber) {
		int idx = channelNumber.ordinal();
		if (radioBtnR[idx] == null) {
			radioBtnR[idx] = UiButtonFactory.createUnlocalizedRadioButton(""+ (ImpactTools.getPhysicalChannelId(channelNumber)+1));
			radioBtnR[idx].setVisible(false);
		}
		return radioBtnR[idx];
	}
	
	
	
	public final JPanel getChannelEContainer()
	{
		if (channelERadioContainer == null)
		{
			channelERadioContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			channelERadioContainer.setBorder(new EmptyBorder(3, 0, 0, 0));
			GridBagLayout gbl_channelEContainer = new GridBagLayout();
			// The 150 and 220 column widths are the same in every row of this panel, so the labels
			// and controls line up vertically. The third column has weight 1.0, so it takes all
			// extra width and keeps the first two columns fixed.
			gbl_channelEContainer.columnWidths = new int[]
			{
				150, 220, 0, 0
			};
			gbl_channelEContainer.rowHeights = new int[]
			{
				30, 0
			};
			gbl_channelEContainer.columnWeights = new double[]
			{
				0.0, 0.0, 1.0, Double.MIN_VALUE
			};
			gbl_channelEContainer.rowWeights = new double[]
			{
				0.0, Double.MIN_VALUE
			};
			channelERadioContainer.setLayout(gbl_channelEContainer);

			// Emission channel
			getLblChannelE().setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblChannelE = new GridBagConstraints();
			gbc_lblChannelE.anchor = GridBagConstraints.EAST;
			gbc_lblChannelE.insets = new Insets(0, 0, 0, 5);
			gbc_lblChannelE.gridx = 0;
			gbc_lblChannelE.gridy = 0;
			channelERadioContainer.add(getLblChannelE(), gbc_lblChannelE);

			JPanel radioBtnChEContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			radioBtnChEContainer.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

			// Each button goes both into the flow panel, which displays it, and into the emission
			// group under its physical channel id, which makes the buttons mutually exclusive.
			// This group key differs from the ordinal used for the array.
			for (EnumChannelNumber channelNumber : EnumChannelNumber.values())
			{
				JRadioButton radioButton = getRadioBtnE(channelNumber);
				radioBtnChEContainer.add(radioButton);
				getChannelEmissionRdBtnGroup().addButtonForKey(ImpactTools.getPhysicalChannelId(channelNumber), radioButton);
			}

			GridBagConstraints gbc_radioBtnChEContainer = new GridBagConstraints();
			gbc_radioBtnChEContainer.insets = new Insets(0, 0, 0, 5);
			gbc_radioBtnChEContainer.anchor = GridBagConstraints.WEST;
			gbc_radioBtnChEContainer.gridx = 1;
			gbc_radioBtnChEContainer.gridy = 0;
			channelERadioContainer.add(radioBtnChEContainer, gbc_radioBtnChEContainer);
		}
		return channelERadioContainer;
	}

	public final JPanel getChannelRContainer()
	{
		if (channelRRadioContainer == null)
		{
			channelRRadioContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			// A zero border, unlike the 3-pixel top border of the emission row, so the reception
			// row sits directly beneath it.
			channelRRadioContainer.setBorder(new EmptyBorder(0, 0, 0, 0));

			GridBagLayout gbl_channelRContainer = new GridBagLayout();
			gbl_channelRContainer.columnWidths = new int[]
			{
				150, 220, 0, 0
			};
			gbl_channelRContainer.rowHeights = new int[]
			{
				30, 0
			};
			gbl_channelRContainer.columnWeights = new double[]
			{
				0.0, 0.0, 1.0, Double.MIN_VALUE
			};
			gbl_channelRContainer.rowWeights = new double[]
			{
				0.0, Double.MIN_VALUE
			};
			channelRRadioContainer.setLayout(gbl_channelRContainer);

			getLblChannelR().setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblChannelR = new GridBagConstraints();
			gbc_lblChannelR.anchor = GridBagConstraints.EAST;
			gbc_lblChannelR.insets = new Insets(0, 0, 0, 5);
			gbc_lblChannelR.gridx = 0;
			gbc_lblChannelR.gridy = 0;
			// The recursive getter is harmless here because the field was assigned at the start of
			// this block, so the call returns the panel under construction and does not rebuild
			// it.
			getChannelRContainer().add(getLblChannelR(), gbc_lblChannelR);

			JPanel radioBtnChRContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			FlowLayout fl_radioBtnChRContainer = new FlowLayout(FlowLayout.CENTER, 0, 0);
			radioBtnChRContainer.setLayout(fl_radioBtnChRContainer);

			GridBagConstraints gbc_radioBtnChRContainer = new GridBagConstraints();
			gbc_radioBtnChRContainer.insets = new Insets(0, 0, 0, 5);
			gbc_radioBtnChRContainer.anchor = GridBagConstraints.WEST;
			gbc_radioBtnChRContainer.gridx = 1;
			gbc_radioBtnChRContainer.gridy = 0;
			getChannelRContainer().add(radioBtnChRContainer, gbc_radioBtnChRContainer);

			// Registers the reception buttons in the same way as the emission ones. Here the flow
			// panel is attached before it is filled, which makes no difference to the result.
			for (EnumChannelNumber channelNumber : EnumChannelNumber.values())
			{
				JRadioButton radioButton = getRadioBtnR(channelNumber);
				radioBtnChRContainer.add(radioButton);
				getChannelReceptionRdBtnGroup().addButtonForKey(ImpactTools.getPhysicalChannelId(channelNumber), radioButton);
			}
			// Name the buttons for convex
			updateConvChannelsName();
		}
		return channelRRadioContainer;
	}

	public JPanel getConnectorPanel() {
		if (connectorPanel == null) {
			connectorPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_panelConnector = new GridBagLayout();
			// A wider third column than the channel rows (356 instead of 0), which gives this row
			// a larger preferred width.
			gbl_panelConnector.columnWidths = new int[]{150, 220, 356, 0};
			gbl_panelConnector.rowHeights = new int[]{40, 0};
			gbl_panelConnector.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
			gbl_panelConnector.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			connectorPanel.setLayout(gbl_panelConnector);

			GridBagConstraints gbc_lblConnector = new GridBagConstraints();
			gbc_lblConnector.anchor = GridBagConstraints.EAST;
			// Vertical fill lets the label stretch to the 40-pixel row height while staying
			// anchored to the east, next to the combo box.
			gbc_lblConnector.fill = GridBagConstraints.VERTICAL;
			gbc_lblConnector.insets = new Insets(0, 0, 0, 10);
			gbc_lblConnector.gridx = 0;
			gbc_lblConnector.gridy = 0;
			connectorPanel.add(getLblConnector(), gbc_lblConnector);

			GridBagConstraints gbc_connectorSelector = new GridBagConstraints();
			gbc_connectorSelector.insets = new Insets(0, 0, 0, 5);
			gbc_connectorSelector.fill = GridBagConstraints.BOTH;
			gbc_connectorSelector.gridx = 1;
			gbc_connectorSelector.gridy = 0;
			connectorPanel.add(getConnectorSelector(), gbc_connectorSelector);
			
		}
		return connectorPanel;
	}
	
	/**
	 * Only on the MANTIS and MANTIS_EMU platforms, replaces numeric button texts with localized
	 * names: the first channel's emission and reception buttons get the transmission-reception
	 * name, and the second channel's reception button gets the reception name. It reads both
	 * groups, so both must already hold their buttons; on every other platform the numeric labels
	 * stay.
	 */
	private void updateConvChannelsName()
	{
		
	    EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
	    if (platform == EnumPlatform.MANTIS || platform == EnumPlatform.MANTIS_EMU)
	    {
	    	// Channel 1 (Index 0) is name transmit-receive possible in either way
			((ImpactRadioButton)getChannelEmissionRdBtnGroup().getButtonForKey(EnumChannelNumber.CHANNEL_1.ordinal()))
					.setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_TRANSMISSION_RECEPTION_CHANNELNAME));
			((ImpactRadioButton)getChannelReceptionRdBtnGroup().getButtonForKey(EnumChannelNumber.CHANNEL_1.ordinal()))
					.setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_TRANSMISSION_RECEPTION_CHANNELNAME));
			// Channel 2 (Index 1) is not named transmit-receive possible in either way
			((ImpactRadioButton)getChannelReceptionRdBtnGroup().getButtonForKey(EnumChannelNumber.CHANNEL_2.ordinal()))
					.setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNELNAME));
	    }
	}
	
	// Set
	public void setAvailableConnectors(List<EnumConnector> connectors) {
		// Uses the field directly, which is non-null only because the constructor built the
		// connector panel. The LinkedHashSet keeps list order and drops repeats; for example, [A,
		// B, A] becomes {A, B}.
		connectorSelector.setAvailableValues(new LinkedHashSet<EnumConnector>(connectors));
	}
	
	/**
	 * Touches every channel, not only the listed ones: listed buttons become visible and all
	 * others are hidden, so an empty list hides the whole row of buttons. Missing buttons are
	 * created on the way.
	 */
	public void setVisibleButtonsE(List<EnumChannelNumber> channelNumbers) {
		for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
			getRadioBtnE(channelNumber).setVisible(channelNumbers.contains(channelNumber));
		}
	}
	
	public void setVisibleButtonsR(List<EnumChannelNumber> channelNumbers) {
		for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
			getRadioBtnR(channelNumber).setVisible(channelNumbers.contains(channelNumber));
		}
	}
	
	// Get
	public List<EnumChannelNumber> getVisibleButtonsE() {
		// The result follows enum declaration order, not the order passed to setVisibleButtonsE,
		// and lists only buttons whose own visible flag is set, whatever the state of the parent
		// row.
		List<EnumChannelNumber> visibleButtons = new ArrayList<EnumChannelNumber>();
		for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
			if (getRadioBtnE(channelNumber).isVisible()) {
				visibleButtons.add(channelNumber);
			}
		}
		return visibleButtons;
	}
	
	public List<EnumChannelNumber> getVisibleButtonsR() {
		List<EnumChannelNumber> visibleButtons = new ArrayList<EnumChannelNumber>();
		for (EnumChannelNumber channelNumber : EnumChannelNumber.values()) {
			if (getRadioBtnR(channelNumber).isVisible()) {
				visibleButtons.add(channelNumber);
			}
		}
		return visibleButtons;
	}
	
	
	/**
	 * Uses the same text key as the radio-row emission label but is a separate instance, because a
	 * Swing component can sit in only one parent panel.
	 */
	public JLabel getLblChannelFtfE() 
	{
		if (lblChannelFtfE == null) 
		{
			lblChannelFtfE = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL));
		}
		return lblChannelFtfE;
	}
	
	public JLabel getLblChannelFtfR() 
	{
		if (lblChannelFtfR == null) 
		{
			lblChannelFtfR = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL));
		}
		return lblChannelFtfR;
	}
	
	public NumberImpactTextField<Integer> getFtfEmissionChannel()
	{
		if (ftfEmissionChannel == null) 
		{
			ftfEmissionChannel = UiFactory.createIntegerTextField();
			// Three columns is wide enough for a short channel number; the text is centred to
			// match the radio rows.
			ftfEmissionChannel.setColumns(3);
			ftfEmissionChannel.setHorizontalAlignment(JTextField.CENTER);
		}
		
		return ftfEmissionChannel;
	}
	
	public NumberImpactTextField<Integer> getFtfReceptionChannel()
	{
		if (ftfReceptionChannel == null) 
		{
			ftfReceptionChannel = UiFactory.createIntegerTextField();
			ftfReceptionChannel.setColumns(3);
			ftfReceptionChannel.setHorizontalAlignment(JTextField.CENTER);
		}
		
		return ftfReceptionChannel;
	}
	

	public final JPanel getChannelECustomContainer() {
		if (channelECustomContainer == null) {
			channelECustomContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			channelECustomContainer.setBorder(new EmptyBorder(3, 0, 0, 0));
			GridBagLayout gbl_channelEContainer = new GridBagLayout();
			gbl_channelEContainer.columnWidths = new int[] {150, 220, 0, 0 };
			gbl_channelEContainer.rowHeights = new int[]	{ 30, 0	 };
			gbl_channelEContainer.columnWeights = new double[] { 0.0,	0.0, 1.0,	Double.MIN_VALUE };
			gbl_channelEContainer.rowWeights = new double[] {	0.0, Double.MIN_VALUE };
			channelECustomContainer.setLayout(gbl_channelEContainer);

			getLblChannelFtfE().setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblChannelE = new GridBagConstraints();
			gbc_lblChannelE.anchor = GridBagConstraints.EAST;
			gbc_lblChannelE.insets = new Insets(0, 0, 0, 5);
			gbc_lblChannelE.gridx = 0;
			gbc_lblChannelE.gridy = 0;
			channelECustomContainer.add(getLblChannelFtfE(), gbc_lblChannelE);
			
			GridBagConstraints gbc_FtfEmissionChannel = new GridBagConstraints();
			// Top and bottom insets of 5 give the text field some vertical margin inside the
			// 30-pixel row.
			gbc_FtfEmissionChannel.insets = new Insets(5, 0, 5, 5);
			gbc_FtfEmissionChannel.anchor = GridBagConstraints.WEST;
			gbc_FtfEmissionChannel.gridx = 1;
			gbc_FtfEmissionChannel.gridy = 0;
			channelECustomContainer.add(getFtfEmissionChannel(), gbc_FtfEmissionChannel);
		}
		return channelECustomContainer;
	}
	
	public final JPanel getChannelRCustomContainer() 
	{
		if (channelRCustomContainer == null) 
		{
			channelRCustomContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			channelRCustomContainer.setBorder(new EmptyBorder(0, 0, 0, 0));

			GridBagLayout gbl_channelRContainer = new GridBagLayout();
			gbl_channelRContainer.columnWidths = new int[]	{	150, 220, 0, 0 };
			gbl_channelRContainer.rowHeights = new int[] { 30, 0 };
			gbl_channelRContainer.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE };
			gbl_channelRContainer.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			channelRCustomContainer.setLayout(gbl_channelRContainer);

			getLblChannelFtfR().setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblChannelR = new GridBagConstraints();
			gbc_lblChannelR.anchor = GridBagConstraints.EAST;
			gbc_lblChannelR.insets = new Insets(0, 0, 0, 5);
			gbc_lblChannelR.gridx = 0;
			gbc_lblChannelR.gridy = 0;
			channelRCustomContainer.add(getLblChannelFtfR(), gbc_lblChannelR);

			GridBagConstraints gbc_FtfReceptionChannel = new GridBagConstraints();
			gbc_FtfReceptionChannel.insets = new Insets(5, 0, 5, 5);
			gbc_FtfReceptionChannel.anchor = GridBagConstraints.WEST;
			gbc_FtfReceptionChannel.gridx = 1;
			gbc_FtfReceptionChannel.gridy = 0;
			channelRCustomContainer.add(getFtfReceptionChannel(), gbc_FtfReceptionChannel);
		}
		return channelRCustomContainer;
	}
	
	/**
	 * Config panel visility for UI custom 
	 * @param visibleCustom
	 */
	public void setVisibleCustom(final boolean visibleCustom)
	{
		// The flag is stored before the rows change, so listeners reading getVisibleCustom already
		// see the new value.
		this.visibleCustom = visibleCustom;
		this.getChannelECustomContainer().setVisible(visibleCustom);
		this.getChannelRCustomContainer().setVisible(visibleCustom);
		// The radio rows take the opposite state, so at any time only one of the two ways of
		// entering channels is shown.
		this.getChannelEContainer().setVisible(!visibleCustom);
		this.getChannelRContainer().setVisible(!visibleCustom);
		// The old value is passed as the negation of the new one, so the two always differ and
		// listeners are notified on every call, even when the flag did not change.
		firePropertyChange(PN_VISIBLE_CUSTOM, !visibleCustom, visibleCustom);
	}
	
	public boolean getVisibleCustom()
	{
		// Returns the last value passed to the setter, not the current visibility of the
		// components.
		return visibleCustom;
	}
	
	public void setVisibleReception(final boolean visibleReception)
	{
		this.visibleReception = visibleReception;
		// Sets both reception rows alike and ignores visibleCustom, so whichever of
		// setVisibleCustom and setVisibleReception runs last decides which reception rows are
		// shown.
		this.getChannelRContainer().setVisible(visibleReception);
		this.getChannelRCustomContainer().setVisible(visibleReception);
		// Always fires, for the same reason as in setVisibleCustom.
		firePropertyChange(PN_VISIBLE_RECEPTION, !visibleReception, visibleReception);
	}
	
	public boolean getVisibleReception()
	{
		return visibleReception;
	}

}
