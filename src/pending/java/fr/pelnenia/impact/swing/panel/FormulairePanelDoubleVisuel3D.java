/*
 * Builds a form panel with a two-label title band on top and a content area below. The content
 * holds a 3D scan view across the full width, a slider wrapping a text editor at bottom left, and
 * a second image at bottom right. Every sub-panel is created lazily by its getter and then cached,
 * so initComponent, which calls these getters while building the layout, and later callers share
 * the same instances. setScanView and setLoading forward to the scan pane returned by
 * getScanLayeredPane3D.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Le panel contient l'affichage d'une vue 3D, d'un slider de texte
 * et d'une seconde image.
 */
public class FormulairePanelDoubleVisuel3D extends JPanel {
	private static final long serialVersionUID = -4748257467089758670L;
	
	/** Titre 1 du panel */
	private final JLabel lblTitre1;
	
	/** Titre 2 du panel */
	private final JLabel lblTitre2;

	/** Vue 3D */
	private JPanel panel3D;

	/** ScanPane 3D de la vue 3D */
	private IScanLayeredPane scanLayeredPane3D;

	/**
	 * Holds the second image; created on first use by getSecondImagePanel.
	 */
	private ImpactImagePanel secondImagePanel;

	// slider contenant l'editeur de texte
	private JSliderLayeredPane<JEditorPane> slider;

	// la vue contenant le text du slider
	private JEditorPane editorPane;

	/**
	 * Constructeur du panel d'affichage des vues 3D
	 * @param lsTitle1 Texte du titre 1
	 * @param lsTitle2 Texte du titre 2
	 */
	public FormulairePanelDoubleVisuel3D(ILocalizedString lsTitle1 ,ILocalizedString lsTitle2) {
		lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(lsTitle1);
		lblTitre2 = UiLabelFactory.createLabelTitre2Formulaire(lsTitle2);
		initComponent();
	}

	/**
	 * Construit le contenu du panel
	 */
	private void initComponent() {
		// The outer grid has one column and two rows. The title row is 49 pixels with weight 0, so
		// it never stretches, while the content row (weight 100) takes all extra height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {100};
		gridBagLayout.rowHeights = new int[] {49, 504}; 
		gridBagLayout.columnWeights = new double[]{100.0};
		gridBagLayout.rowWeights = new double[]{0.0, 100.0};
		setLayout(gridBagLayout);

		JPanel panelTitre = UiPanelFactory.createTopTitlePanel();
		GridBagLayout gridBagLayoutTitre = new GridBagLayout();
		// A weight of 0 for the first title and 1 for the second makes the second title absorb any
		// extra width, which keeps the first at its natural width on the left.
		gridBagLayoutTitre.columnWidths = new int[] {50, 50};
		gridBagLayoutTitre.rowHeights = new int[] {49};        
		gridBagLayoutTitre.columnWeights = new double[]{0.0, 1.0};
		gridBagLayoutTitre.rowWeights = new double[]{0.0};
		panelTitre.setLayout(gridBagLayoutTitre);

		GridBagConstraints gbc_lblTitre1 = new GridBagConstraints();
		gbc_lblTitre1.fill = GridBagConstraints.BOTH;
		gbc_lblTitre1.insets = new Insets(0, 5, 0, 0);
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
		
		JPanel panelInformation = UiPanelFactory.createGradientPanel();
		GridBagLayout gridBagLayoutInformation = new GridBagLayout();
		// Columns start at 380 and 190 pixels and rows at 393 and 190. Because only the first
		// column and first row carry real weight, the 3D view and slider take the growth while the
		// image cell stays near 190 by 190.
		gridBagLayoutInformation.columnWidths = new int[] {380, 190};
		gridBagLayoutInformation.rowHeights = new int[]{393, 190}; 
		gridBagLayoutInformation.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayoutInformation.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelInformation.setLayout(gridBagLayoutInformation);

		Border matteBorder = BorderFactory.createMatteBorder (0, 1, 0, 0, Color.WHITE);          
		// The outer border draws a 1-pixel right edge in the panel border color, and the inner
		// border draws a 1-pixel white left edge.
		Border compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder (0, 0, 0, 1, UiColorFactory.BORDER_PANEL),matteBorder);
		panelInformation.setBorder(compoundBorder);

		
		GridBagConstraints gbc_Panel3D = new GridBagConstraints();
		gbc_Panel3D.insets = new Insets(5, 5, 5, 5);
		// Spans both columns, so the 3D view sits above both the slider and the second image.
		gbc_Panel3D.gridwidth = 2;
		gbc_Panel3D.fill = GridBagConstraints.BOTH;
		gbc_Panel3D.gridx = 0;
		gbc_Panel3D.gridy = 0;
		panelInformation.add(getView3DPanel(), gbc_Panel3D);

		GridBagConstraints gbc_editorPane = new GridBagConstraints();
		gbc_editorPane.insets = new Insets(0, 5, 5, 5);
		gbc_editorPane.fill = GridBagConstraints.BOTH;
		gbc_editorPane.gridx = 0;
		gbc_editorPane.gridy = 1;
		gbc_editorPane.gridheight = 2;
		panelInformation.add(getSlider(), gbc_editorPane);

		GridBagConstraints gbc_secondImagePanel = new GridBagConstraints();
		gbc_secondImagePanel.anchor = GridBagConstraints.EAST;
		gbc_secondImagePanel.fill = GridBagConstraints.BOTH;
		// The 55-pixel bottom inset lifts the image above the bottom of its cell, and EAST
		// anchoring keeps it on the right side.
		gbc_secondImagePanel.insets = new Insets(0, 5, 55, 5);
		gbc_secondImagePanel.gridx = 1;
		gbc_secondImagePanel.gridy = 1;
		panelInformation.add(getSecondImagePanel() , gbc_secondImagePanel);

		GridBagConstraints gbc_panelInformation = new GridBagConstraints();
		gbc_panelInformation.fill = GridBagConstraints.BOTH;
		gbc_panelInformation.gridx = 0;
		gbc_panelInformation.gridy = 1;
		add(panelInformation, gbc_panelInformation);
	}

	/**
	 * Getter du label du titre 1
	 * @return lblTitre1 le label du titre 1
	 */
	public JLabel getLblTitre1() {
	    return lblTitre1;
	}

	/**
	 * Getter du label du titre 2
	 * @return lblTitre2 le label du titre 2
	 */
	public JLabel getLblTitre2() {
	    return lblTitre2;
	}
	
	/**
	 * Getter de la vue 3D
	 * @return panel3D le panel contenant la vue 3D
	 */
	public JPanel getView3DPanel() {
		// Wraps the scan pane's component in a white bordered panel, so the scan pane is created
		// on the first call here if it does not exist yet.
		if (panel3D == null) {
			panel3D = UiPanelFactory.createGradientPanel();
			panel3D.setLayout(new BorderLayout());
			panel3D.setBackground(UiColorFactory.IMPACT_WHITE);
			panel3D.setBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER_PANEL));
			panel3D.add(getScanLayeredPane3D().getComponent(), BorderLayout.CENTER);
		}
		return panel3D;
	}

	/**
	 * Getter du panel de la seconde image
	 * @return secondImagePanel le panel contenant la seconde image
	 */
	public ImpactImagePanel getSecondImagePanel() {
		if(secondImagePanel == null){
			secondImagePanel = UiPanelFactoryUtils.createImagePanel();
			secondImagePanel.setBackground(UiColorFactory.IMPACT_WHITE);
			secondImagePanel.setBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER_PANEL));
		}

		return secondImagePanel;
	}

	    /**
	     * The same editor instance is given to the slider by getSlider, so text set on it appears
	     * inside the slider.
	     */
	    public JEditorPane getEditorPane(){
		if(editorPane == null){
		    editorPane = UiPanelFactoryUtils.createEditorPane();		
		}
		return editorPane;
	    }

	    /**
	     * Passes null as the third argument, so only the view and its identifier are supplied to
	     * the pane.
	     */
	    public void setScanView(IView view, String idView) {
		getScanLayeredPane3D().setScanView(view, idView, null);
	    }
	    
	    public void setLoading(boolean loading) {
		getScanLayeredPane3D().setLoading(loading);
	    }

	    /**
	     * This panel uses the factory variant without a toolbar.
	     */
	    public IScanLayeredPane getScanLayeredPane3D() {
		if(scanLayeredPane3D == null){
		    scanLayeredPane3D = UiPanelFactory.createEmptyScanPane3DwithoutToolBar();
		}
		return scanLayeredPane3D;
	    }
    /**
     * The slider is built around getEditorPane(), so calling this first also creates the editor.
     */
    public JSliderLayeredPane<JEditorPane> getSlider() {

	if(slider == null){
	    slider = UiFactory.createSliderPane(getEditorPane());	
	}
	return slider;
	
    }
}
