package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumConnector;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Panel for dicing which are not matrix
 *
 */

public abstract class UiDecoupageMono extends CVPanel {

	/**
	 * Subclasses fill this container through getMainContainer() from their own constructors, after
	 * this class's constructor has already added it to NORTH.
	 */
	private CVMatrixPanel mainContainer;
	private CVSubERChannelPanel centerPanel;

	private ACVLabel lblDiaphoneMessage;
	private ACVLabel lblSameChannelNumberMessage;
	
	//--------------------------------------------------------------------
	// Constructeurs et initialisations
	//--------------------------------------------------------------------
	/**
	 * UiDecoupageMono constructor.
	 * 
	 */
	public UiDecoupageMono() {
		//Initialisation Swing de l'interface utilisateur
		initComponents();
	}
	
	//--------------------------------------------------------------------
	// Getters et setters
	//--------------------------------------------------------------------
	/**
	 * Permet de renvoyer la valeur de la propriété lblConnector.
	 * @return la valeur de la propriété lblConnector
	 */
	public JLabel getLblConnector() {
		// The connector and channel accessors below all delegate to the shared emission/reception
		// channel panel, so callers need not know how that panel is laid out.
		return getSubERChannelPanel().getLblConnector();
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété connectorSelector.
	 * @return la valeur de la propriété connectorSelector
	 */
	public CVEnumComboBox<EnumConnector> getConnectorSelector() {
		return getSubERChannelPanel().getConnectorSelector();
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblChannelE.
	 * @return la valeur de la propriété lblChannelE
	 */
	public JLabel getLblChannelE() {
		return getSubERChannelPanel().getLblChannelE();
	}

	/**
	 * Permet de renvoyer la valeur de la propriété lblChannelR.
	 * @return la valeur de la propriété lblChannelR
	 */
	public JLabel getLblChannelR() {
		return getSubERChannelPanel().getLblChannelR();
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété channelEmissionRdBtnGroup.
	 * @return la valeur de la propriété channelEmissionRdBtnGroup
	 */
	public final ICVButtonGroup<Integer> getChannelEmissionRdBtnGroup() {
		return getSubERChannelPanel().getChannelEmissionRdBtnGroup();
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété channelReceptionRdBtnGroup.
	 * @return la valeur de la propriété channelReceptionRdBtnGroup
	 */
	public final ICVButtonGroup<Integer> getChannelReceptionRdBtnGroup() {
		return getSubERChannelPanel().getChannelReceptionRdBtnGroup();
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété ftfEmissionChannel.
	 * @return la valeur de la propriété ftfEmissionChannel
	 */
	public final CVNumberTextField<Integer> getFtfEmissionChannel() {
		return getSubERChannelPanel().getFtfEmissionChannel();
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété ftfReceptionChannel.
	 * @return la valeur de la propriété ftfReceptionChannel
	 */
	public final CVNumberTextField<Integer> getFtfReceptionChannel() {
		return getSubERChannelPanel().getFtfReceptionChannel();
	}

	
	/**
	 * Permet de renvoyer la valeur de la propriété lblDiaphoneMessage.
	 * @return the lblDiaphoneMessage
	 */
	public JLabel getLblDiaphoneMessage() {
		if (lblDiaphoneMessage == null) {
			lblDiaphoneMessage = createSmallLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MSG_DIAPHONE), IColorResourceManager.EnumDangerColor.Red200, IGui.EAlignment.CENTER);
		}
		return lblDiaphoneMessage;
	}

	/**
	 * Permet de renvoyer la valeur de la propriété lblSameChannelNumberMessage.
	 * @return the lblSameChannelNumberMessage
	 */
	public JLabel getLblSameChannelNumberMessage() {
		if (lblSameChannelNumberMessage == null) {
			lblSameChannelNumberMessage = createSmallLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MSG_SAME_CHANNEL_NUMBER), IColorResourceManager.EnumDangerColor.Red200, IGui.EAlignment.CENTER);
		}
		return lblSameChannelNumberMessage;
	}

	//--------------------------------------------------------------------
	// Construction de la fenêtre graphique
	//--------------------------------------------------------------------
	/**
	 * Initialisation du panneau
	 */
	private void initComponents() {
		this.setOpaque(false);
		// A vertical gap of 10 separates the subclass geometry fields in NORTH from the channel
		// block in CENTER.
		this.setLayout(new BorderLayout(0, 10));
		this.add(getMainContainer(), BorderLayout.NORTH);
		
		int[] columnWidths = new int[] { 0 };
		int[] rowHeights = new int[] { 0, 0, 0, 0, 0 };
		double[] columnWeights = new double[] { 0.0 };
		// Rows 0 to 3 hold the separator, the channel panel and the two messages; only the empty
		// row 4 has weight, so extra height goes below the messages and keeps them at the top.
		double[] rowWeights = new double[] { 0, 0, 0, 0, 1.0 };
		final CVMatrixPanel pnlCenter = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
		pnlCenter.setBackground(getCentralBackground());
		pnlCenter.setDefaultInsets(getCentralInsets());
		pnlCenter.addHSeparator(0, 0, 1);
		pnlCenter.addComponent(getSubERChannelPanel(), 0, 1);
		// Both warning messages have fixed rows, so rows 2 and 3 are reserved even when a message
		// has no text to show.
		pnlCenter.addComponent(getLblDiaphoneMessage(), 0, 2);
		pnlCenter.addComponent(getLblSameChannelNumberMessage(), 0, 3);
		this.add(pnlCenter, BorderLayout.CENTER);
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété centerPanel.
	 * @return la valeur de la propriété centerPanel
	 */
	public CVSubERChannelPanel getSubERChannelPanel() {
		if (centerPanel == null) {
			centerPanel = new CVSubERChannelPanel();
		}
		return centerPanel;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété mainContainer.
	 * @return la valeur de la propriété mainContainer
	 */
	protected final CVMatrixPanel getMainContainer() {
		// This runs from the superclass constructor before the subclass fields are initialized, so
		// it must not depend on any subclass state.
		if (mainContainer == null) {
			mainContainer = new CVMatrixPanel();
			mainContainer.setDefaultInsets(getCentralInsets());
			mainContainer.setBackground(getCentralBackground());
		}
		return mainContainer;
	}
}
