/*
 * Lays out a panel as a top bar above a content area, using a one-column, two-row GridBagLayout.
 * The top and content panels are each created and added to their row only when their getter is
 * first called. fillTopAndContentPanel can add a component that covers both rows. With the public
 * constructor, the layout is applied only when APanel's init path calls initIHM.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Permet de créer des panels avec une barre en tête de panelCenter. */
public abstract class APanelWithBar extends APanel {
  //============================================================================
  // Variables membres
  //============================================================================
  private JPanel panelTop;
  private JPanel panelContent;

//=========================================================================================
// Constructeur
//=========================================================================================
  protected APanelWithBar(Void void_) {
  	// The presenter stays null here, so the layout is set right away instead of waiting for
  	// initIHM.
  	super(void_);
  	initComponents();
  }
  /**
   * Chains to APanel(), which builds the presenter from the application's global context. The
   * layout is set later, in initIHM.
   */
  public APanelWithBar() {
  }
  
  //=========================================================================================
  // Implémentation des méthodes du pattern
  //=========================================================================================
  @Override
  public void initIHM() {
		initComponents();
  }
  
  //=========================================================================================
  // Accès
  //=========================================================================================
  /** Permet de mettre un composant flottant au dessus de la topBar. */
  public void fillTopAndContentPanel(JComponent comp) {
		// The component starts at row 0 with gridheight 2, so it covers the area of both the top
		// bar and the content panel.
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		gbc_panel.gridheight = 2;
		add(comp, gbc_panel);
  }
  /** Permet d'accéder au panel du haut. */
  public JPanel getTopPanel() {
  	// Created and added on the first call only. Later calls return the same instance.
  	if (panelTop == null)
  		createPanelTop();
  	return panelTop;
  }
  /** Permet d'accéder au panel du centre. */
  public JPanel getContentPanel() {
	  if (panelContent == null)
		  createContentPanel();
	  return panelContent;
  }
  
  //=========================================================================================
  // Méthodes internes
  //=========================================================================================
  private void initComponents() {
  	setOpaque(false);
  	GridBagLayout gridBagLayout = new GridBagLayout();
  	gridBagLayout.columnWidths = new int[] { 0 };
  	// Row 0 has a minimum height of 63 and weight 0, so it never grows. Row 1 has weight 1.0 and
  	// takes all extra height; the single column takes all extra width.
  	gridBagLayout.rowHeights = new int[] { 63, 0 };
  	gridBagLayout.columnWeights = new double[] { 1.0 };
  	gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
  	setLayout(gridBagLayout);
  }
  private void createPanelTop() {
  	panelTop = UiPanelFactory.createGradientPanel();
    final GridBagConstraints gbc_panel = new GridBagConstraints();
  	gbc_panel.insets = new Insets(0, 0, 0, 0);
  	gbc_panel.fill = GridBagConstraints.BOTH;
  	gbc_panel.gridx = 0;
  	gbc_panel.gridy = 0;
  	add(panelTop, gbc_panel);
  	panelTop.setLayout(new BorderLayout(0, 0));
  }
  private void createContentPanel() {
	  panelContent = UiPanelFactory.createGradientPanel();
	  // The content panel is made non-opaque, while the top panel keeps whatever opacity the
	  // factory gives it.
	  panelContent.setOpaque(false);
	  final GridBagConstraints gbc_panelCenter = new GridBagConstraints();
	  gbc_panelCenter.fill = GridBagConstraints.BOTH;
	  gbc_panelCenter.gridx = 0;
	  gbc_panelCenter.gridy = 1;
	  add(panelContent, gbc_panelCenter);
	  panelContent.setLayout(new BorderLayout(0, 0));
  }
}
