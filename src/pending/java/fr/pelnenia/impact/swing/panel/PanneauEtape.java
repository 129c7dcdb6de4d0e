/*
 * Builds an abstract step screen on the content panel. An optional title band goes north, the
 * central panel in the centre and a button area south, holding cancel and OK beside a bottom-left
 * ribbon. Each sub-panel is created by its getter on first call and cached, so getters return one
 * instance whatever their call order. The Void constructor builds the screen at once; the other
 * waits for initIHM. doShow mutes registered ATabbedCardPanels around super.doShow, unless
 * enterInSubUi was called, which skips that once.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.ATabbedCardPanel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class PanneauEtape extends APanelWithBar {

  private static final long serialVersionUID = 1740638035684642066L;

  private JPanel buttonBand_BL;
  protected JComponent centralPanel;
  protected JPanel pnlStepTitle;

  /**
   * Both buttons stay null until getPanelBouton runs from initComponents, so their getters return
   * null before then.
   */
  private JButton btnAnnuler;
  private JShapedButton btnValider;
  private JPanel panelBandeauTitre;
  private JPanel panelBouton;

  private JPanel panelCentral;
  private JPanel panelNavigationViewer;
  private JPanel pnlOthers;
  private ImpactLabel lblStepTitle;

  /**
   * Kept in registration order with no duplicate check; a panel registered twice is handled twice
   * in doShow.
   */
  private List<ATabbedCardPanel<?>> cardPanelAssociations;

  private final ILocalizedString localizedString;

  private boolean inSubUi=false;

  /**
   * Affects only the next doShow, which clears the flag whatever its value.
   */
  public void enterInSubUi(){
    inSubUi=true;
  }

  /**
   * initComponents runs inside the constructor, so an override of hasPanelBandeauTitre executes
   * before the subclass's own fields are initialised.
   */
  protected PanneauEtape(Void useless, ILocalizedString localizedString) {
    super(useless);
    this.localizedString = localizedString;
    initComponents();
  }

  /**
   * Builds nothing here; the title band, centre and buttons are added when initIHM is called.
   */
  public PanneauEtape(ILocalizedString localizedString) {
    this.localizedString = localizedString;
  }
 
  /**
   * @return the btnAnnuler
   */
  public final JButton getBtnAnnuler() {
    return btnAnnuler;
  }

  /**
   * @return the btnValider
   */
  public final JButton getBtnValider() {
    return btnValider;
  }
  
  public JPanel getPanelNavigationViewer() {
    if (panelNavigationViewer == null) {
      panelNavigationViewer = UiPanelFactoryUtils.createNonOpaquePanel();
      // The 10 px strut comes first, so anything added later sits below it.
      panelNavigationViewer.setLayout(new BoxLayout(panelNavigationViewer, BoxLayout.Y_AXIS));
      panelNavigationViewer.add(Box.createVerticalStrut(10));
    }

    return panelNavigationViewer;
  }
  
  @Override
  public void initIHM() {
    super.initIHM();
    initComponents();
  }

  protected final JPanel getButtonBand_BottomLeft() {
    if (buttonBand_BL == null) {
      buttonBand_BL = UiPanelFactoryUtils.createImpactGradientRibbon();
    }
    return buttonBand_BL;
  }
  
  /**
   * The result sits in the title band's third column, the only one with a weight (1.0), so it
   * takes all spare width.
   */
  protected final JPanel getButtonBand_UpperRight() {
    if (pnlOthers == null) {
      pnlOthers = UiPanelFactoryUtils.createNonOpaquePanel();
      pnlOthers.setLayout(new BorderLayout(0, 0));
    }
    return pnlOthers;
  }
  
  protected final JPanel getCentralPanel() {
    if (panelCentral == null) {
      panelCentral = UiPanelFactory.createCentralPanel();
    }
    return panelCentral;
  }
  
  public ImpactLabel getLblStepTitle() {
    if (lblStepTitle == null) {
      lblStepTitle = UiLabelFactory.createLabelTitre(localizedString);
      // 13 px left padding sets the title in from the band's edge.
      lblStepTitle.setBorder(new EmptyBorder(0, 13, 0, 0));
    }
    return lblStepTitle;
  }

  public final JPanel getPnlStepTitle() {
    if (pnlStepTitle == null) {
      pnlStepTitle = UiPanelFactoryUtils.createNonOpaquePanel();
      pnlStepTitle.add(getLblStepTitle());
    }
    return pnlStepTitle;
  }
  
  private JPanel getPanelBandeauTitre() {
    if (panelBandeauTitre == null) {
      panelBandeauTitre = UiPanelFactoryUtils.createNonOpaquePanel();
      GridBagLayout gbl_panelBandeauTitre = new GridBagLayout();
      // Column 0 takes the title's natural width, column 1 at least 100 px for the navigation
      // viewer, and column 2 the rest. The row is at least 63 px tall.
      gbl_panelBandeauTitre.columnWidths = new int[] {0, 100, 0, 0};
      gbl_panelBandeauTitre.rowHeights = new int[] {63, 0};
      gbl_panelBandeauTitre.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
      gbl_panelBandeauTitre.rowWeights = new double[] { 0.0, Double.MIN_VALUE, };
      panelBandeauTitre.setLayout(gbl_panelBandeauTitre);
      
      GridBagConstraints gbc_pnlStepTitle = new GridBagConstraints();
      gbc_pnlStepTitle.anchor = GridBagConstraints.WEST;
      gbc_pnlStepTitle.gridx = 0;
      gbc_pnlStepTitle.gridy = 0;
      panelBandeauTitre.add(getPnlStepTitle(), gbc_pnlStepTitle);
      
      GridBagConstraints gbc_panelNavigation = new GridBagConstraints();
      gbc_panelNavigation.fill = GridBagConstraints.BOTH;
      gbc_panelNavigation.gridx = 1;
      gbc_panelNavigation.gridy = 0;
      panelBandeauTitre.add(getPanelNavigationViewer(), gbc_panelNavigation);
      
      GridBagConstraints gbc_pnlOthers = new GridBagConstraints();
      gbc_pnlOthers.fill = GridBagConstraints.BOTH;
      // 18 px right gap between the upper-right band and the screen edge.
      gbc_pnlOthers.insets = new Insets(0, 0, 0, 18);
      gbc_pnlOthers.gridx = 2;
      gbc_pnlOthers.gridy = 0;
      panelBandeauTitre.add(getButtonBand_UpperRight(), gbc_pnlOthers);
      
      GridBagConstraints gbc_buttonNumericPad = new GridBagConstraints();
      gbc_buttonNumericPad.anchor = GridBagConstraints.SOUTH;
      gbc_buttonNumericPad.fill = GridBagConstraints.HORIZONTAL;
      gbc_buttonNumericPad.insets = new Insets(0, 0, 8, 8);
      gbc_buttonNumericPad.gridx = 2;
      gbc_buttonNumericPad.gridy = 0;

      GridBagConstraints gbc_buttonSlider = new GridBagConstraints();
      gbc_buttonSlider.anchor = GridBagConstraints.SOUTH;
      gbc_buttonSlider.fill = GridBagConstraints.HORIZONTAL;
      gbc_buttonSlider.insets = new Insets(0, 0, 8, 19);
      gbc_buttonSlider.gridx = 3;
      gbc_buttonSlider.gridy = 0;
    }
    return panelBandeauTitre;
  }

  /**
   * Also creates btnAnnuler and btnValider as a side effect, so this must run before their getters
   * return anything.
   */
  private JPanel getPanelBouton() {
    if (panelBouton == null) {
      panelBouton = UiPanelFactory.createGradientPanel();
      panelBouton.setOpaque(false);

      btnAnnuler = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.BTN_CANCEL));
      
      btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.BTN_OK));
      GridBagLayout gbl_panelBouton = new GridBagLayout();
      // Column 0 (at least 787 px, weight 1) takes the bottom-left ribbon. Column 1 (at least 236
      // px) takes the cancel/OK pair. Row 0 absorbs extra height, which pushes the 87 px row 1 to
      // the bottom.
      gbl_panelBouton.columnWidths = new int[] {787, 236};
      gbl_panelBouton.rowHeights = new int[] {0, 87, 0};
      gbl_panelBouton.columnWeights = new double[] { 1.0, 0.0 };
      gbl_panelBouton.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
      panelBouton.setLayout(gbl_panelBouton);

      JPanel panelValiderAnnuler = UiPanelFactoryUtils.createNonOpaquePanel();
      GridBagLayout gbl_panelValiderAnnuler = new GridBagLayout();
      // Two equal-weight columns split the pair's width evenly: cancel on the left, OK on the
      // right.
      gbl_panelValiderAnnuler.columnWidths = new int[] {50, 50};
      gbl_panelValiderAnnuler.rowHeights = new int[] {10, 0};
      gbl_panelValiderAnnuler.columnWeights = new double[] { 1.0, 1.0 };
      gbl_panelValiderAnnuler.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
      panelValiderAnnuler.setLayout(gbl_panelValiderAnnuler);
      GridBagConstraints gbc_panelValiderAnnuler = new GridBagConstraints();
      gbc_panelValiderAnnuler.fill = GridBagConstraints.BOTH;
      gbc_panelValiderAnnuler.insets = new Insets(0, 0, 0, 0);
      gbc_panelValiderAnnuler.gridx = 1;
      gbc_panelValiderAnnuler.gridy = 1;
      
      panelBouton.add(panelValiderAnnuler, gbc_panelValiderAnnuler);
      GridBagConstraints gbc_btnAnnuler = new GridBagConstraints();
      gbc_btnAnnuler.insets = new Insets(0, 18, 0, 0);
      gbc_btnAnnuler.gridx = 0;
      gbc_btnAnnuler.gridy = 0;
      panelValiderAnnuler.add(btnAnnuler, gbc_btnAnnuler);
      
      GridBagConstraints gbc_btnValider = new GridBagConstraints();
      // 10 px between the buttons and 18 px after OK, mirroring cancel's 18 px left margin.
      gbc_btnValider.insets = new Insets(0, 10, 0, 18);
      gbc_btnValider.gridx = 1;
      gbc_btnValider.gridy = 0;
      panelValiderAnnuler.add(btnValider, gbc_btnValider);

      GridBagConstraints gbc_panel_5 = new GridBagConstraints();
      gbc_panel_5.fill = GridBagConstraints.BOTH;
      gbc_panel_5.gridx = 0;
      gbc_panel_5.gridy = 1;

      panelBouton.add(getButtonBand_BottomLeft(), gbc_panel_5);
    }
    return panelBouton;
  }

  private final void initComponents() {
    setOpaque(false);

    // Only place the hook is consulted; changing its result later has no effect on an already
    // built screen.
    if (hasPanelBandeauTitre()) {
      getContentPanel().add(getPanelBandeauTitre(), BorderLayout.NORTH);
    }

    getContentPanel().add(getCentralPanel(), BorderLayout.CENTER);
    getContentPanel().add(getPanelBouton(), BorderLayout.SOUTH);
  }

  private List<ATabbedCardPanel<?>> getCardPanelAssociations() {
    if (cardPanelAssociations == null) {
      cardPanelAssociations = new ArrayList<ATabbedCardPanel<?>>();
    }
    return cardPanelAssociations;
  }
  
  @Override
  public void doShow() {
    // Panels not already on their default item stop dispatching, so the selection changes made
    // while super.doShow runs fire no events from them. Example: with A on its default and B not,
    // only B is muted.
    if(!inSubUi){
      for (ATabbedCardPanel<?> cardPanel : getCardPanelAssociations()) {
        if (!cardPanel.isDefaultItemSelected()) {
          cardPanel.setDispatchEventsEnabled(false);
        }
      }
    }
    super.doShow();
    if(!inSubUi){
      // Every registered panel is re-enabled before it is reset to its default item, muted or not.
      for (ATabbedCardPanel<?> cardPanel : getCardPanelAssociations()) {
        cardPanel.setDispatchEventsEnabled(true);
        cardPanel.setSelectedItemByDefault();
      }
    }
    inSubUi=false;
  }

  /**
   * Registers a card panel so that each doShow (outside a sub-UI) returns it to its default item.
   */
  protected void setAutoTabDisplay(ATabbedCardPanel<?> cardPanel) {
    getCardPanelAssociations().add(cardPanel);
  }
  
  /**
   * Subclasses return false to leave out the whole title band, including the title, navigation
   * viewer and upper-right band.
   */
  protected boolean hasPanelBandeauTitre() {
    return true;
  }

}
