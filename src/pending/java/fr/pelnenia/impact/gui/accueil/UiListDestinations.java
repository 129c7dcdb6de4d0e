/*
 * Shows a popup that either lists destination files in a sliding list or shows a grey message read
 * from the resource bundle. A CardPanel keyed by DestinationMode holds both views and starts on
 * the NO_DEVICE_AVAIBLE card, and initIHM places it in the center of the popup's content panel.
 * Each view is built lazily by its getter on the first call and then reused. getSliderPane builds
 * the list through getRootFilesList, so the public getRootFilesList and getCardPanel hand callers
 * the same instances that are on screen, for filling the list and switching cards.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.editor.UiEditorPaneFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;

public class UiListDestinations extends EmptyImpactPopupCancelValid {
	
	// /////////////////////////////////////////////////
	//
	// 			Quelques classes internes
	//
	// /////////////////////////////////////////////////
    // Enumérations pour savoir si les médias sont disponibles.
    public enum DestinationMode {
        /**
         * These constants are the keys of the two cards in cardPanel.
         */
        DEVICES_AVAILABLE,
        NO_DEVICE_AVAIBLE
    };

    
    
	// /////////////////////////////////////////////////
	//
	// 			Les constantes
	//
	// /////////////////////////////////////////////////
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    
	
	// /////////////////////////////////////////////////
	//
	// 			Les attributs
	//
	// /////////////////////////////////////////////////
	private JSliderLayeredPane<JList<File>> sliderPane;
	/**
	 * Created on the first getCardPanel call; holds the list card and the message card.
	 */
	private CardPanel<DestinationMode> cardPanel;
	private JPanel editorPanePanel;
	private JEditorPane unavailableEditorPane;
	/**
	 * Created on first use by getRootFilesList or getSliderPane, whichever runs first.
	 */
	private JList<File> rootFilesList;
	
	
	
	
	// /////////////////////////////////////////////////
	//
	// 			Les constructeurs
	//
	// /////////////////////////////////////////////////
	
	/**
	 * Constructeur par défaut
	 */
	public UiListDestinations() {
		// The title is localized from the LBL_DESTINATION key of the default bundle.
		super(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.PopUpCopy.LBL_DESTINATION),
				400);
        this.init();
	}
	
	
	
	
	// /////////////////////////////////////////////////
	//
	// 				Initialisations
	//
	// /////////////////////////////////////////////////

    @Override
	public void initIHM() {
		// The superclass setup runs first, then this class adds its card panel to the content
		// panel.
		super.initIHM();
		this.initComponents();
	}


	private void initComponents() {
		// Ajout des différentes composantes au panel
		this.getContentPanel().add(getCardPanel(), BorderLayout.CENTER);
	}
	
	

	// /////////////////////////////////////////////////
	//
	// 			Instanciations des variables
	//
	// /////////////////////////////////////////////////
	
	
	public CardPanel<DestinationMode> getCardPanel() {
		if (this.cardPanel == null) {
			this.cardPanel = new CardPanel<>();
			// Adding the list card calls getSliderPane, which also creates rootFilesList if no
			// caller has done so yet.
			this.cardPanel.add(getSliderPane(), DestinationMode.DEVICES_AVAILABLE);
			this.cardPanel.add(getEditorPanePanel(), DestinationMode.NO_DEVICE_AVAIBLE);
			// The initial card is the message. A caller must select DEVICES_AVAILABLE for the list
			// to show.
			this.cardPanel.setSelectedItem(DestinationMode.NO_DEVICE_AVAIBLE);
		}
		return this.cardPanel;
	}
	
	
	private JPanel getEditorPanePanel() {
		if (this.editorPanePanel == null) {
			this.editorPanePanel = UiPanelFactoryUtils.createNonOpaquePanel();;
			GridBagLayout gbl_editorPanePanel = new GridBagLayout();
			// Fixed minimum cell of 406 by 227 with zero weights, so the message cell keeps that
			// size instead of stretching. fill HORIZONTAL makes the editor pane span the 406
			// width.
			gbl_editorPanePanel.columnWidths = new int[]{406, 0};
			gbl_editorPanePanel.rowHeights = new int[]{227, 0};
			gbl_editorPanePanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
			gbl_editorPanePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			this.editorPanePanel.setLayout(gbl_editorPanePanel);
			GridBagConstraints gbc_unavailableEditorPane = new GridBagConstraints();
			gbc_unavailableEditorPane.fill = GridBagConstraints.HORIZONTAL;
			gbc_unavailableEditorPane.gridx = 0;
			gbc_unavailableEditorPane.gridy = 0;
			this.editorPanePanel.add(getUnavailableEditorPane(), gbc_unavailableEditorPane);
		}
		return this.editorPanePanel;
	}
 
	private JEditorPane getUnavailableEditorPane() {
		if (this.unavailableEditorPane == null) {
			this.unavailableEditorPane = UiEditorPaneFactory.createDefaultDisplayEditorPane();
			// The message text is read from the bundle once, when the pane is first built, and is
			// then shown in grey with the home-label font.
			this.unavailableEditorPane.setText(resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_NO_DEVICE));
			this.unavailableEditorPane.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_LIBELLE_ACCEUIL));
			this.unavailableEditorPane.setForeground(Color.GRAY);
		}
		return this.unavailableEditorPane;
	}
	
	
	public JList<File> getRootFilesList() {
		if (this.rootFilesList == null) {
			// DestinationCellRenderer controls how each File appears in the list.
			this.rootFilesList = UiFactory.createSliderList();
			this.rootFilesList.setCellRenderer(new DestinationCellRenderer());
		}
		return this.rootFilesList;
	}
	
	
	private JSliderLayeredPane<JList<File>> getSliderPane() {
		if (this.sliderPane == null) {
			// The slider pane wraps the same list instance that getRootFilesList returns to
			// callers.
			this.sliderPane = UiFactory.createSliderPane(getRootFilesList());
			// Not opaque, so Swing does not paint its background and the container behind it shows
			// through.
			this.sliderPane.setOpaque(false);
		}		
		return this.sliderPane;
	}
}
