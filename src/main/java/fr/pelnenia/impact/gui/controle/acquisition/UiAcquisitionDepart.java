/*
 * Builds the acquisition start screen on top of a navigation assistant panel: a central card area
 * holding one tab per Layout, a third ribbon carrying the tab buttons and an activity indicator,
 * and a navigation switcher as second ribbon. Callers register each Layout with addTab before
 * putting scan components into its card with addScan; removeAllTabs empties the cards, the map and
 * the tabs together. Most widgets and popups are built lazily by their getters on first call and
 * reused afterwards. The indicator's bullet color follows setStateAnimation and its animation
 * follows setActivityIndicatorEnabled. A static helper draws the black "no signal" image.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import priroVio.gui.animation.CVIconAnimation;
import priroVio.gui.bullets.BulletFactory;
import priroVio.gui.bullets.IBulletFactory;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.inspection.navigation.UiNavigationSwitcher;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.CVCentralPanel;
import priroVio.gui.tabs.CVPanel4CardLayout;
import priroVio.gui.tabs.IndexedTabbedCardPanel;

import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.gui.controle.measurements.CVAcqIndicatorMeasurementPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Interface départ de l'acquisition.
 *
 */
public class UiAcquisitionDepart extends NavigationAssistantPanel
{

   /**
    * Lazily built by getTabbedCardPanelScans; its button strip and its card area are placed in
    * different ribbons but belong to this one instance, so the buttons switch these cards.
    */
   private IndexedTabbedCardPanel tabbedCardPanel;
   /**
    * Final and set to 0, so getActiveView always returns 0.
    */
   private final int activeView = 0; // couche cible pour l'affichage. Un seul layer de visibilité dans l'acquisition

   /**
    * One card panel per registered Layout; addScan fails with a NullPointerException for a Layout
    * that was not first passed to addTab.
    */
   private final Map<Layout, JPanel> layouts = new HashMap<>();

   private CVAcqIndicatorMeasurementPopup measurePopup;
   private JPanel activityIndicatorPanel;
   private ACVLabel lblActive;
   private ACVLabel lblSpeed;

   private UiAcquisitionEndPopup uiAcquisitionEndPopup;

   private WarningMessagePopupCmdOk missingMecaPopup;
   private WarningMessagePopupCmdOk outOfMemoryPopup;

   public UiAcquisitionDepart() {


      // Components are laid out first; only then is the inherited switch-mode button shown, while
      // OK and Cancel are hidden inside initComponents.
      initComponents();
      getBtnSwitchMode().setVisible(true);
   }

   private void initComponents()
   {
      getCentralPanel().setBorder(null);
      getCentralPanel().setLayout(new BorderLayout(0, 0));
      ((CVCentralPanel) getCentralPanel()).setWithoutEffect(true);

      getThirdRibbon().setTransparent(false);
      // Column 1 of the third ribbon holds the tab buttons; the activity indicator goes in column
      // 2, anchored east and stretched vertically.
      getThirdRibbon().addComponent(getTabbedCardPanelScans().getPanelButton(), 1, 0);
      // Default insets change after the tab buttons are added and before the indicator is added.
      getThirdRibbon().setDefaultInsets(new Insets(0, 0, 0, 12));
      getThirdRibbon().addComponent(getActivityIndicatorPanel(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL);

      // The card area of the same tabbed panel fills the center of the BorderLayout set just
      // above.
      getCentralPanel().add(getTabbedCardPanelScans().getPanelCard(), BorderLayout.CENTER);

      getBtnOk().setVisible(false);
      getBtnCancel().setVisible(false);
   }

   public WarningMessagePopupCmdOk getMissingMecaPopup()
   {
      // Built once with its localized title and message, then the same popup is returned on every
      // later call.
      if (missingMecaPopup == null) {
         missingMecaPopup = new WarningMessagePopupCmdOk("Inspection_MissingMeca_PopupOK",
            LocalizedResources.Specific.Inspection.MissingMecaPopUp.LBL_WARNING);
         missingMecaPopup.setMessage(
            createLS(LocalizedResources.Specific.Inspection.MissingMecaPopUp.MSG));
      }
      return missingMecaPopup;
   }

   public WarningMessagePopupCmdOk getOutOfMemoryPopup()
   {
      // Same lazy pattern as the missing-mechanics popup, with the out-of-memory keys.
      if (outOfMemoryPopup == null) {
         outOfMemoryPopup = new WarningMessagePopupCmdOk("Inspection_OutOfMemory_PopupOK",
            LocalizedResources.Specific.Inspection.OutOfMemoryPopUp.LBL_WARNING);
         outOfMemoryPopup.setMessage(
            createLS(LocalizedResources.Specific.Inspection.OutOfMemoryPopUp.MSG));
      }
      return outOfMemoryPopup;
   }

   // ---------------------------------- Popups
   public UiAcquisitionEndPopup getUiAcquisitionEndPopup()
   {
      // Created on first request and reused, so state set on it by goToNavigationMode carries over
      // between acquisitions.
      if (uiAcquisitionEndPopup == null)
         uiAcquisitionEndPopup = new UiAcquisitionEndPopup();

      return uiAcquisitionEndPopup;
   }

   // ---------------------------------- Indicateur d'activité avec messages
   private JPanel getActivityIndicatorPanel()
   {
      // Layout of the indicator: a vertical separator on the west, the speed and activity labels
      // right-aligned in the center, and the animated bullet on the east.
      if (activityIndicatorPanel == null) {

         activityIndicatorPanel = getUiFactory().getPanelFactory().createNonOpaquePanel();
         activityIndicatorPanel.setLayout(new BorderLayout(5, 0));

         // The label receives the animated icon here, which forces getAnimatedIcon to build it.
         getAnimatedIconLbl().setIcon(getAnimatedIcon());

         JSeparator sep = new JSeparator(JSeparator.VERTICAL);
         sep.setBackground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray100));
         // The height comes from the panel's current bounds, read while the panel is still being
         // built.
         sep.setPreferredSize(new Dimension(1, activityIndicatorPanel.getBounds().height));

         activityIndicatorPanel.add(sep, BorderLayout.WEST);

         JPanel lblContainer = getUiFactory().getPanelFactory().createNonOpaquePanel();
         lblContainer.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
         lblContainer.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 8));

         // Speed is added before the activity label, so it sits to its left in the right-aligned
         // flow.
         lblContainer.add(getLblSpeed());
         lblContainer.add(getLblActive());

         activityIndicatorPanel.add(lblContainer, BorderLayout.CENTER);
         activityIndicatorPanel.add(getAnimatedIconLbl(), BorderLayout.EAST);
      }
      return activityIndicatorPanel;
   }

   public JLabel getLblSpeed()
   {
      if (lblSpeed == null)
         lblSpeed = createLabelParameterBold();

      return lblSpeed;
   }

   public JLabel getLblActive()
   {
      if (lblActive == null)
         lblActive  = createLabelParameterBold();

      return lblActive;
   }

   public CVIconAnimation getAnimatedIcon()
   {
      // The frame array holds four bullets: indices 0 and 1 are green, 2 is orange and 3 is red;
      // the state methods below select frames by these indices.
      if (animatedIcon == null) {

         IBulletFactory bulletFactory = BulletFactory.getSingleton();
         Icon green300 = bulletFactory.createBullet(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
         Icon orange300 = bulletFactory.createBullet(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
         Icon red300 = bulletFactory.createBullet(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));

         animatedIcon = new CVIconAnimation(new Icon[] { green300,
            green300, orange300, red300
         });
         // Animation resolution is set to 500 on the icon.
         animatedIcon.setAnimationResolution(500);
      }

      return animatedIcon;
   }

   public JLabel getAnimatedIconLbl()
   {
      if (animatedIconLbl == null)
         animatedIconLbl = new JLabel();

      return animatedIconLbl;
   }

   private void setActivityIndicatorImage(boolean on)
   {
      // Passes index 1 when on and 0 when off; both indices hold the green bullet.
      getAnimatedIcon().setAnimationStoppedImage(on ? 1 : 0);
   }

   private CVIconAnimation animatedIcon;
   private JLabel animatedIconLbl;

   public static enum SpeedState
   {
      Idle,
      Normal,
      Warning,
      Error
   }

   /**
    * Mirrors the last state given to setStateAnimation; it starts at Idle while the icon itself is
    * left as built until that method is first called.
    */
   private SpeedState stateAnimation = SpeedState.Idle;

   public void setStateAnimation(SpeedState speedState)
   {
      // Each state passes its own index twice: Idle 0 and Normal 1 (both green), Warning 2
      // (orange), Error 3 (red).
      switch (speedState) {
         case Idle:
            getAnimatedIcon().setUsedModuloImage(0, 0);
            break;
         case Normal:
            getAnimatedIcon().setUsedModuloImage(1, 1);
            break;
         case Warning:
            getAnimatedIcon().setUsedModuloImage(2, 2);
            break;
         case Error:
            getAnimatedIcon().setUsedModuloImage(3, 3);
            break;
         default:
            // Only reachable for a constant added to SpeedState without a case here; the field is
            // not updated in that case.
            throw new RuntimeException();
      }
      stateAnimation = speedState;
   }

   public SpeedState getStateAnimation()
   {
      return stateAnimation;
   }

   private boolean activityIndicatorEnabled = false;

   public void setActivityIndicatorEnabled(boolean enabled)
   {
      // Repeated calls with the current value return early, so the animation is not started or
      // stopped twice.
      if (enabled == activityIndicatorEnabled) {
         return;
      }

      // The stopped image is chosen before starting or stopping the animation, and the flag is
      // updated only afterwards.
      setActivityIndicatorImage(enabled);
      if (enabled) {
         getAnimatedIcon().startAnimation();
      }
      else {
         getAnimatedIcon().stopAnimation();
      }
      activityIndicatorEnabled = enabled;
   }

   public boolean isActivityIndicatorEnabled()
   {
      return activityIndicatorEnabled;
   }

   public int getActiveView()
   {
      return activeView;
   }

   /**
    * Ajoute un onglet associé au layout donné.
    */
   public int addTab(Layout layout, ILocalizedString localizedString) {
      // The card uses a null layout, so components added through addScan are not arranged by a
      // layout manager and must carry their own bounds.
      JPanel panel = new CVPanel4CardLayout();
      panel.setLayout(null);
      layouts.put(layout, panel);

      // Returns the value of the tabbed panel's addTab for the new card.
      return getTabbedCardPanelScans().addTab(panel, localizedString);
   }

   public void removeAllTabs()
   {
      // Keys are copied into a list before each card is emptied; the map and the tabs are cleared
      // only after all cards are empty.
      List<Layout> tmp = new ArrayList<>(layouts.keySet());
      for (Layout entry : tmp)
         removeScans(entry);

      layouts.clear();
      getTabbedCardPanelScans().removeAllTabs();
   }

   public void addScan(Layout layout, JComponent pnlScan)
   {
      layouts.get(layout).add(pnlScan);
   }

   private void removeScans(Layout layout)
   {
      // Layouts that are unknown or already empty are skipped.
      if(layouts.containsKey(layout) && layouts.get(layout).getComponentCount() > 0)
         layouts.get(layout).removeAll();
   }

   @Override
   protected ILazyPanel[] getRegisteredLazyComponents() {
      // The navigation switcher comes first, followed by the indicators of switcher 2 and then
      // switcher 3.
      List<ILazyPanel> list = new ArrayList<>();
      list.add(getUiNavigationAcquisition());
      fillIndicatorDisplay(list);
      return list.toArray(new ILazyPanel[list.size()]);
   }

   @Override
   public CVMatrixPanel getSecondRibbon()
   {
      // Replaces the inherited second ribbon with a lazily created UiNavigationSwitcher, which is
      // what getUiNavigationAcquisition casts to.
      if (secondRibbon == null) {
         secondRibbon = new UiNavigationSwitcher();
      }
      return secondRibbon;
   }

   public UiNavigationSwitcher getUiNavigationAcquisition()
   {
      return (UiNavigationSwitcher) getSecondRibbon();
   }

   private void fillIndicatorDisplay(List<ILazyPanel> list)
   {
      // Indicator counts are read from the indicator resource properties and must be Integer
      // values for the cast and unboxing; a count of zero adds nothing.
      int nbIndicator2 = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher2.NbIndicator);
      int nbIndicator3 = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher3.NbIndicator);
      for (int i = 0; i < nbIndicator2; i++)
         list.add(getUiNavigationAcquisition().getAcq2().getIndicator(i));
      for (int i = 0; i < nbIndicator3; i++)
         list.add(getUiNavigationAcquisition().getAcq3().getIndicator(i));
   }

   // ---------------------------------- Getter

   public IndexedTabbedCardPanel getTabbedCardPanelScans()
   {
      if (tabbedCardPanel == null) {
         // Tab buttons come from the UI factory and use the third ribbon background color; tab
         // width is capped at 200.
         tabbedCardPanel = new IndexedTabbedCardPanel(getUiFactory().getTabButtonFactory(), true, ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.ThirdRibbon.Background));
         tabbedCardPanel.setWidthMax(200);
      }
      return tabbedCardPanel;
   }

   public ICVButtonGroup<Integer> getTabBtnGroup()
   {
      // Returns the same button group as getIndexedTabbedCardPanel.
      return getTabbedCardPanelScans().getButtonGroup();
   }

   public SaveFileFolderPopup getSaveFileFolderPopup()
   {
      // The shared popup of the main UI is switched to inspection mode on every call before being
      // returned, so callers always get it in that mode.
      getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.INSPECTION);
      return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
   }

   /**
    * Image affichée lorsqu'aucun signal n'a été enregistré.
    */
   public static BufferedImage getNoSignalRecordedImage(int width, int height)
   {
      // ARGB image of the requested size, filled entirely with black before the text is drawn.
      BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

      Graphics2D g2d = result.createGraphics();
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      g2d.setColor(Color.BLACK);
      g2d.fillRect(0, 0, width, height);

      // The text comes from the localized bundle and is drawn in bold size 20, measured with
      // metrics from the same font.
      String text = getBundle().getString(LocalizedResources.Specific.Inspection.LBL_NO_SIGNAL);

      Font f = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 20);

      FontMetrics fm = ALoadThread.createFontMetrics(f);

      // Center text
      Color orangeColor = new Color(255, 162, 0);
      g2d.setColor(orangeColor);
      g2d.setFont(f);
      // Integer centering: with width 400 and a text width of 120, x is 200 - 60 = 140; with
      // height 300 and ascent 20, the baseline is 150 + 10 = 160, so the glyphs sit across the
      // middle.
      g2d.drawString(text, (width / 2) - (fm.stringWidth(text) / 2), height / 2 + fm.getAscent() / 2);

      // The graphics context is released before the image is returned.
      g2d.dispose();

      return result;
   }

   public CVAcqIndicatorMeasurementPopup getCVAcqIndicatorMeasurementPopup()
   {
      if (measurePopup == null)
         measurePopup = new CVAcqIndicatorMeasurementPopup();
      return measurePopup;
   }

   private WarningMessagePopupCmdOk createComputeErrorMsgPopup(IResourcePropertyKey msgKey)
   {
      // Every popup built here shares this identifier and the focal-law compute error title; only
      // the message key changes.
      WarningMessagePopupCmdOk msg = new WarningMessagePopupCmdOk("Settings_FocalLaws_ComputeLaws_ErrorPopupOK",
         LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_POPUP_COMPUTE_ERROR_TITLE);
      msg.setMessage(createLS(msgKey));

      return msg;
   }

   private WarningMessagePopupCmdOk tooManySamplesPopupOk;

   public WarningMessagePopupCmdOk getTooManySamplesPopupOk()
   {
      // Built once through createComputeErrorMsgPopup with the too-many-samples message.
      if (tooManySamplesPopupOk == null)
         tooManySamplesPopupOk = createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);
      return tooManySamplesPopupOk;
   }

   private ScanLayeredPane3D scanLayeredPane3D;

   public ScanLayeredPane3D getScanLayeredPane3D()
   {
      // Created through createEmptyScanPane3D on first request and kept afterwards.
      if (scanLayeredPane3D == null)
         scanLayeredPane3D = createEmptyScanPane3D();
      return scanLayeredPane3D;
   }

   public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction()
   {
      // Calling this builds the 3D scan pane if it does not exist yet.
      return getScanLayeredPane3D().getToolBar().getIconButtonMultiFunction();
   }

   public ICVButtonGroup<Integer> getIndexedTabbedCardPanel()
   {
      return getTabbedCardPanelScans().getButtonGroup();
   }
}
