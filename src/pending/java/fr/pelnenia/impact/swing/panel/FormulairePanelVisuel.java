/*
 * Builds a two-row form: a title bar of two labels on top, and below it an information area with a
 * settable image panel above a slider pane that wraps one editor pane. The labels are built in the
 * constructor and the image panel eagerly in initComponent. The editor pane and its slider are
 * created lazily and then reused, so the slider always wraps the same editor that getEditorPane
 * returns.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class FormulairePanelVisuel extends JPanel {
	
	private static final long serialVersionUID = -4748257467089758670L;
	
	private final JLabel lblTitre1;
	private final JLabel lblTitre2;
	private ImpactImageSettablePanel imagePanel;
	private JEditorPane editorPane;
	private JSliderLayeredPane<JEditorPane> slider;
	
	/**
	 * FormulairePanelVisuel constructor.
	 * @param lsTitle1
	 * @param lsTitle2
	 */
	public FormulairePanelVisuel(ILocalizedString lsTitle1, ILocalizedString lsTitle2) {
		this.lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(lsTitle1);
		this.lblTitre2 = UiLabelFactory.createLabelTitre2Formulaire(lsTitle2);
		this.initComponent();
	}

	/**
	 * Init the panel.
	 */
	private void initComponent() {

		GridBagLayout gridBagLayout_visuel = new GridBagLayout();
		gridBagLayout_visuel.columnWidths = new int[]{100};
		// The 49 px title row keeps its height, and the information row, at least 504 px tall,
		// takes all extra height.
		gridBagLayout_visuel.rowHeights = new int[]{49, 504};
		gridBagLayout_visuel.columnWeights = new double[]{100.0};
		gridBagLayout_visuel.rowWeights = new double[]{0.0, 100.0};
		this.setLayout(gridBagLayout_visuel);

		JPanel panelTitre = UiPanelFactory.createTopTitlePanel();

		GridBagLayout gridBagLayoutTitre = new GridBagLayout();
		gridBagLayoutTitre.columnWidths = new int[]{50, 50};
		gridBagLayoutTitre.rowHeights = new int[]{49};
		gridBagLayoutTitre.columnWeights = new double[]{0.0, 1.0};
		gridBagLayoutTitre.rowWeights = new double[]{0.0};
		panelTitre.setLayout(gridBagLayoutTitre);

		GridBagConstraints gbc_lblTitre1 = new GridBagConstraints();
		gbc_lblTitre1.fill = GridBagConstraints.BOTH;
		gbc_lblTitre1.insets = new Insets(0, 18, 0, 0);
		gbc_lblTitre1.gridx = 0;
		gbc_lblTitre1.gridy = 0;
		panelTitre.add(this.lblTitre1, gbc_lblTitre1);

		GridBagConstraints gbc_lblTitre2 = new GridBagConstraints();
		gbc_lblTitre2.fill = GridBagConstraints.BOTH;
		gbc_lblTitre2.insets = new Insets(0, 5, 0, 0);
		gbc_lblTitre2.gridx = 1;
		gbc_lblTitre2.gridy = 0;
		panelTitre.add(this.lblTitre2, gbc_lblTitre2);

		GridBagConstraints gbc_panelTitre = new GridBagConstraints();
		gbc_panelTitre.fill = GridBagConstraints.BOTH;
		gbc_panelTitre.gridx = 0;
		gbc_panelTitre.gridy = 0;
		add(panelTitre, gbc_panelTitre);

		JPanel panelInformation = UiPanelFactory.createGradientPanel();

		GridBagLayout gridBagLayoutInformation = new GridBagLayout();
		// In both directions the first track has weight 1.0 and the second has Double.MIN_VALUE,
		// so nearly all extra space goes to the image. For example, 100 spare pixels of height go
		// to the 383 px image row, while the editor row stays near its 200 px minimum.
		gridBagLayoutInformation.columnWidths = new int[]{380, 200};
		gridBagLayoutInformation.rowHeights = new int[]{383, 200};
		gridBagLayoutInformation.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayoutInformation.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelInformation.setLayout(gridBagLayoutInformation);
		
		// The inner left edge is Color.WHITE, while the outer 1 px line on the right uses
		// BORDER_PANEL.
		Border whiteBorder = BorderFactory.createMatteBorder(0, 1, 0, 0, Color.WHITE);

	    //Compound the former Border to add a border to the right of the panel
		
		Border compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, UiColorFactory.BORDER_PANEL),whiteBorder);
		
	    panelInformation.setBorder(compoundBorder);
		
		GridBagConstraints gbc_imagePanel = new GridBagConstraints();
		gbc_imagePanel.insets = new Insets(5, 5, 5, 5);
		// Spanning both columns gives the image the full width, and the 5 px insets keep it off
		// the panel's borders.
		gbc_imagePanel.gridwidth = 2;
		gbc_imagePanel.fill = GridBagConstraints.BOTH;
		gbc_imagePanel.gridx = 0;
		gbc_imagePanel.gridy = 0;
		
		// Created here rather than lazily, so getImagePanel returns a ready panel as soon as the
		// form is constructed.
		this.imagePanel = UiPanelFactoryUtils.createSettableImagePanel();
		this.imagePanel.setBackground(UiColorFactory.IMPACT_WHITE);
		this.imagePanel.setBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER_PANEL));
		panelInformation.add(this.imagePanel, gbc_imagePanel);

		GridBagConstraints gbc_editorPane = new GridBagConstraints();
		gbc_editorPane.insets = new Insets(5, 5, 5, 5);
		// The slider also spans both columns and sits in the second row, whose weight is
		// negligible.
		gbc_editorPane.gridwidth = 2;
		gbc_editorPane.fill = GridBagConstraints.BOTH;
		gbc_editorPane.gridx = 0;
		gbc_editorPane.gridy = 1;
		panelInformation.add(this.getSlider(), gbc_editorPane);

		GridBagConstraints gbc_panelInformation = new GridBagConstraints();
		gbc_panelInformation.fill = GridBagConstraints.BOTH;
		gbc_panelInformation.gridx = 0;
		gbc_panelInformation.gridy = 1;
		add(panelInformation, gbc_panelInformation);
	}

	/**
	 * @return lblTitre1
	 */
	public JLabel getLblTitre1() {
		return this.lblTitre1;
	}

	/**
	 * @return lblTitre2
	 */
	public JLabel getLblTitre2() {
		return this.lblTitre2;
	}

	/**
	 * @return imagePanel
	 */
	public ImpactImageSettablePanel getImagePanel() {
		return this.imagePanel;
	}

	/**
	 * @return editorPane
	 */
	public JEditorPane getEditorPane() {
		if(this.editorPane == null) {
			// A zero margin places the text directly against the editor's border inside the
			// slider.
			this.editorPane = UiPanelFactoryUtils.createEditorPane();
			this.editorPane.setMargin(new Insets(0,0,0,0));
		}
		return this.editorPane;
	}
	
	public JSliderLayeredPane<JEditorPane> getSlider() {
		if (this.slider==null) {
			// Built through getEditorPane, so the editor is created first if needed and the slider
			// always wraps the cached instance.
			this.slider = UiFactory.createSliderPane(this.getEditorPane());
		}
		return this.slider;
	}
}
