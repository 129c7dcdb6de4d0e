/*
 * Renders an ILocale list cell as a flag image next to its language id in upper case. The
 * constructor builds one inner panel, with the image in column 0 and the label in column 1. update
 * then refills that same image panel and label from each value it receives.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Renderer qui affiche l'image du drapeau en fonction de la langue et le nom de la langue.
 */
public class LocaleFlagRenderer extends ADefaultSliderCellRenderer<ILocale> {
	private ImpactImagePanel imagePanel;
	private JLabel lblLang;
	private JPanel panel;

	/**
	 * Constructeur
	 */
	public LocaleFlagRenderer() { 
		super();
		initComponents();
	}

	private void initComponents() {
		setOpaque(true);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		// getPanel creates the inner panel on its first call, so the layout set below applies to
		// that same instance.
		add(getPanel(), BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is at least 48 px wide and row 0 at least 35 px tall for the flag. The weight
		// of 1.0 on column 1 gives all spare width to the label.
		gridBagLayout.columnWidths = new int[] {48, 0, 0};
		gridBagLayout.rowHeights = new int[] {35, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		getPanel().setLayout(gridBagLayout);
		
		imagePanel = new ImpactImagePanel();
		imagePanel.setBorder(null);
		imagePanel.setOpaque(false);
		GridBagConstraints gbc_imagePanel = new GridBagConstraints();
		gbc_imagePanel.insets = new Insets(5, 5, 5, 5);
		// Filling both ways stretches the flag over its cell inside the 5 px insets.
		gbc_imagePanel.fill = GridBagConstraints.BOTH;
		gbc_imagePanel.gridx = 0;
		gbc_imagePanel.gridy = 0;
		
		getPanel().add(imagePanel, gbc_imagePanel);
		
		// Starts empty; update sets the text.
		lblLang = UiLabelFactory.createUnlocalizedLabelLibelleAccueil("");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(5, 5, 5, 0);
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 0;
		getPanel().add(lblLang, gbc_lblNewLabel);
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = UiPanelFactoryUtils.createBasicPanel();
			panel.setBackground(Color.WHITE);
		}
		return panel;
	}

	@Override
	protected void update(JList<? extends ILocale> list, ILocale value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null value changes nothing, so the image and text set for the previous cell stay in
		// place.
		if(value != null) {
			Image img = ResourceService.getImageForLocaleFlag(value.getLanguageId());
			imagePanel.setImage(img);
			// The same language id selects the flag image and, upper-cased, becomes the label
			// text, so an id "en" shows "EN".
			String langue = value.getLanguageId();
			lblLang.setText(langue.toUpperCase());
		}
	}

	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) { return false; }
}
