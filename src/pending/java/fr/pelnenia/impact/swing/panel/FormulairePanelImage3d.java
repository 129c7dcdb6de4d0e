/*
 * Builds a form panel with a two-label title band over a content area filled by a single 3D scan
 * view. The view panel is created when the object is constructed, while the scan pane is created
 * lazily by getScanLayeredPane3D and cached, so initComponent, setScanView and setLoading all work
 * on the same pane. The layout mirrors the other form panels: a fixed-height title row and a
 * content row that takes all remaining height.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Form panel that shows one 3D scan view below two title labels, with methods to set the view and
 * toggle its loading display.
 */
public class FormulairePanelImage3d extends JPanel {
    private static final long serialVersionUID = 3758050218496663481L;
    
    /** Titre 1 du panel */
    private final JLabel lblTitre1;
    
    /** Titre 2 du panel */
    private final JLabel lblTitre2;

    /** Panel contenant le visuel 3D */
    private final JPanel imagePanel = UiPanelFactory.createGradientPanel();

    /** ScanPane 3D du panel */
	    private IScanLayeredPane scanLayeredPane3D;


    /**
     * Constructeur du panel
     * @param lsTitle1 Texte du titre 1
     * @param lsTitle2 Texte du titre 2
     */
    public FormulairePanelImage3d(ILocalizedString lsTitle1 ,ILocalizedString lsTitle2) {
	lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(lsTitle1);
	lblTitre2 = UiLabelFactory.createLabelTitre2Formulaire(lsTitle2);
	initComponent();
    }
    
    /**
     * Construit le contenu du panel
     */
    private void initComponent() {
        // One column and two rows: the 49-pixel title row has weight 0 and the content row (weight
        // 100) takes all extra height.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {100};
        gridBagLayout.rowHeights = new int[]{49, 456};
        gridBagLayout.columnWeights = new double[]{100.0};
        gridBagLayout.rowWeights = new double[]{0.0, 100.0};

        //PANELTITRE
        setLayout(gridBagLayout);
        
        JPanel panelTitre = UiPanelFactory.createTopTitlePanel();
        GridBagLayout gridBagLayoutTitre = new GridBagLayout();
        // The second title gets all extra width (weight 1.0), so the first stays at its natural
        // width on the left.
        gridBagLayoutTitre.columnWidths = new int[] {50, 50};
        gridBagLayoutTitre.rowHeights = new int[] {49};        
        gridBagLayoutTitre.columnWeights = new double[]{0.0, 1.0};
        gridBagLayoutTitre.rowWeights = new double[]{0.0};
        panelTitre.setLayout(gridBagLayoutTitre);
        
        GridBagConstraints gbc_lblTitre1 = new GridBagConstraints();
        gbc_lblTitre1.fill = GridBagConstraints.BOTH;
        // The first title is indented 10 pixels and the second 5 pixels from the element before
        // it.
        gbc_lblTitre1.insets = new Insets(0, 10, 0, 0);
        gbc_lblTitre1.gridx = 0;
        gbc_lblTitre1.gridy = 0;
        panelTitre.add(lblTitre1, gbc_lblTitre1);
        
        GridBagConstraints gbc_lblTitre2 = new GridBagConstraints();
        gbc_lblTitre2.fill = GridBagConstraints.BOTH;
        gbc_lblTitre2.insets = new Insets(0, 5, 0, 0);
        gbc_lblTitre2.gridx = 1;
        gbc_lblTitre2.gridy = 0;
        panelTitre.add(lblTitre2, gbc_lblTitre2);
        
        GridBagConstraints gbc_panelTitre = new GridBagConstraints();
        gbc_panelTitre.fill = GridBagConstraints.BOTH;
        gbc_panelTitre.gridx = 0;
        gbc_panelTitre.gridy = 0;
        add(panelTitre, gbc_panelTitre);

        //PANELINFORMATION
        JPanel panelInformation = UiPanelFactory.createGradientPanel();
        GridBagLayout gridBagLayoutInformation = new GridBagLayout();
        // A single cell whose starting height is 0 and whose row weight is 1.0, so the view
        // panel's size comes entirely from the space the outer layout gives this area.
        gridBagLayoutInformation.columnWidths = new int[] {100};
        gridBagLayoutInformation.rowHeights = new int[]{0};
        gridBagLayoutInformation.columnWeights = new double[]{100};
        gridBagLayoutInformation.rowWeights = new double[]{1.0};
        panelInformation.setLayout(gridBagLayoutInformation);

        Border matteBorder = BorderFactory.createMatteBorder (0, 1, 0, 0, Color.WHITE);          
           Border compoundBorder = 
           BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder (0, 0, 0, 1, UiColorFactory.BORDER_PANEL),matteBorder);
        panelInformation.setBorder(compoundBorder);

        
        GridBagConstraints gbc_list = new GridBagConstraints();
        gbc_list.insets = new Insets(0, 0, 0, 0);        
        gbc_list.fill = GridBagConstraints.BOTH;
        gbc_list.gridx = 0;
        gbc_list.gridy = 0;
        
        //Panel du visu 3D
        imagePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        // The "undefined scan" background color shows behind the view wherever the scan pane
        // leaves space uncovered.
        imagePanel.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        imagePanel.setLayout(new BorderLayout());
        // The pane is added as a component by casting, so the factory's pane must be a
        // ScanLayeredPane3D or this line throws ClassCastException while the panel is being built.
        imagePanel.add((ScanLayeredPane3D) getScanLayeredPane3D(), BorderLayout.CENTER);

        panelInformation.add(imagePanel,gbc_list);

        //AJOUT DES PANELS DANS LE TABLEAU
        GridBagConstraints gbc_panelInformation = new GridBagConstraints();
        gbc_panelInformation.fill = GridBagConstraints.BOTH;
        gbc_panelInformation.gridx = 0;
        gbc_panelInformation.gridy = 1;
        this.add(panelInformation, gbc_panelInformation);
    }   
    
    /**
     * Getter du visuel 3D
     * @return scanLayeredPane3D Le panel 3D
     */
    public IScanLayeredPane getScanLayeredPane3D() {
	if(scanLayeredPane3D == null){
	    // Unlike the variant without a toolbar used elsewhere, this factory call is the default 3D
	    // scan pane.
	    scanLayeredPane3D = UiPanelFactory.createEmptyScanPane3D();
	}
	return scanLayeredPane3D;
    }

    /**
     * Permet de définir le visuel
     * @param view Vue du scan à afficher
     * @param idView L'identifiant de la vue
     */
    public void setScanView(IView view, String idView) {
	// Passes null as the third argument; calling it before construction finishes would still
	// create the pane through the lazy getter.
	getScanLayeredPane3D().setScanView(view, idView, null);
    }
    
    /**
     * Affiche le loader
     * @param loading indique si on affiche le loader
     */
    public void setLoading(boolean loading) {
	// True shows the pane's loading display and false hides it; the scan pane itself does the
	// drawing.
	getScanLayeredPane3D().setLoading(loading);
    }

	public JLabel getLblTitre1() {
		return lblTitre1;
	}

	public JLabel getLblTitre2() {
		return lblTitre2;
	}
}
