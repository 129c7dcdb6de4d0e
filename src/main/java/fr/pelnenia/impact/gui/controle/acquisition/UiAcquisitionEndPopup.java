/*
 * Banner popup shown at the end of an acquisition, offering eight choices; each ButtonType pairs a
 * localized label key with an icon. goToNavigationMode adapts it to the outcome: it picks the
 * title and a coverage/data-loss subtitle, enables analysis and saving only when data was
 * recorded, shows Resume only when resuming is possible, and widens the popup in some cases.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.gui.tools.AChoiceBannerPopup;
import fr.pelnenia.impact.gui.tools.BannerButton;
import fr.pelnenia.impact.swing.panel.IBannerButton;

import java.text.DecimalFormat;

/**
 * Interface de fin d'acquisition.
 *
 */
public class UiAcquisitionEndPopup extends AChoiceBannerPopup<UiAcquisitionEndPopup.ButtonType>
{
   /**
    * Prints at most one decimal; rates are multiplied by 100 first, so 0.875 shows as 87.5 and
    * 0.02 as 2.
    */
   private static final DecimalFormat FORMATTER = new DecimalFormat("0.#"); //NO18N
   /**
    * Uses the same key as the initial title set in initComponents; reused when no acquisition took
    * place.
    */
   private final ILocalizedString lsTitle = createLS(LocalizedResources.Specific.Inspection.End.LBL_END_MSG);


   public static enum ButtonType implements IResourcePropertyKey {
      Home(LocalizedResources.Specific.Inspection.End.LBL_HOME),
      Equipment(LocalizedResources.Specific.Navigation.LBL_MATERIAL),
      Settings(LocalizedResources.Specific.Navigation.LBL_SETTINGS),
      Configuration(LocalizedResources.Specific.Navigation.LBL_CONFIGURATION),
      Resume(LocalizedResources.Specific.Inspection.End.LBL_RESUME),
      GoAgain(LocalizedResources.Specific.Inspection.End.LBL_RESTART),
      SaveInspection(LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS),
      Analysis(LocalizedResources.Specific.Inspection.End.LBL_ANALYSIS),
      ;
      private final IResourcePropertyKey key;

      /**
       * Each constant stores the key of its label; getResourceKey delegates to it.
       */
      private ButtonType(IResourcePropertyKey key)
      {
         this.key = key;
      }

      @Override
      public String getResourceKey()
      {
         return key.getResourceKey();
      }

   }

   public UiAcquisitionEndPopup() {
      // Initial width equals five banner buttons; goToNavigationMode may later set 640.
      super(5 * BannerButton.BUTTON_WIDTH);
   }
   
   // ---------------------------------- init

   @Override
   protected void initComponents()
   {
      super.initComponents();
      // Buttons are added in enum order, each with the icon of the same name in the
      // end-of-inspection set, except SaveInspection which uses the Save icon.
      addButton(ButtonType.Home, IconResources.EndInspectionPopup.Home);
      addButton(ButtonType.Equipment, IconResources.EndInspectionPopup.Equipment);
      addButton(ButtonType.Settings, IconResources.EndInspectionPopup.Settings);
      addButton(ButtonType.Configuration, IconResources.EndInspectionPopup.Configuration);
      addButton(ButtonType.Resume, IconResources.EndInspectionPopup.Resume);
      addButton(ButtonType.GoAgain, IconResources.EndInspectionPopup.GoAgain);
      addButton(ButtonType.SaveInspection, IconResources.EndInspectionPopup.Save);
      addButton(ButtonType.Analysis, IconResources.EndInspectionPopup.Analysis);
      
      // Initialise la popup avec des informations neutres
      setProcessingTitle(createLS(LocalizedResources.Specific.Inspection.End.LBL_PROCESSING));

      setTitle(createLS(LocalizedResources.Specific.Inspection.End.LBL_END_MSG));
   }

   public IBannerButton getHomeButton()
   {
      return getButton(ButtonType.Home);
   }
   
   public IBannerButton getEquipmentButton()
   {
      return getButton(ButtonType.Equipment);
   }

   public IBannerButton getSettingsButton()
   {
      return getButton(ButtonType.Settings);
   }

   public IBannerButton getConfigurationButton()
   {
      return getButton(ButtonType.Configuration);
   }

   public IBannerButton getResumeButton()
   {
      return getButton(ButtonType.Resume);
   }

   public IBannerButton getGoAgainButton()
   {
      return getButton(ButtonType.GoAgain);
   }

   public IBannerButton getSaveInspectionButton()
   {
      return getButton(ButtonType.SaveInspection);
   }

   public IBannerButton getAnalysisButton()
   {
      return getButton(ButtonType.Analysis);
   }


   // ------------------------ Envoi de la popup après une acquisition



   public void goToNavigationMode(boolean noAcquisition, double coverageRate, double dataLossRate, boolean canResumeAcquisition)
   {
      ILocalizedString title, subTitle;
      // Three outcomes: no acquisition, data with positive coverage, or nothing recorded; a
      // coverage of exactly 0 falls into the last case.
      if (noAcquisition) {
         title = lsTitle;
         // This branch leaves the enabled state of Analysis and Save as the previous call set it.
         subTitle = _E.MPTY;
      }
      else if (coverageRate > 0) {
         title = createLS(LocalizedResources.Specific.Inspection.End.DATA_RECORDED);
         if (canResumeAcquisition) {
            // With coverage 0.8753 and loss 0.02 this builds the coverage text with 87.5, then "
            // (", the loss text with 2, then ")".
            subTitle = new _SPlus(createLSFCA(LocalizedResources.Specific.Inspection.End.COVERAGE_RATE, FORMATTER.format(100 * coverageRate)), new _C(" ("), createLSFCA(LocalizedResources.Specific.Inspection.End.DATA_LOSS_RATE, FORMATTER.format(100 * dataLossRate)), new _C(")"));
         }
         else {
            subTitle = createLSFCA(LocalizedResources.Specific.Inspection.End.COVERAGE_RATE, FORMATTER.format(100 * coverageRate));
         }

         getAnalysisButton().setEnabled(true);
         getSaveInspectionButton().setEnabled(true);
      }
      else {
         getAnalysisButton().setEnabled(false);
         getSaveInspectionButton().setEnabled(false);
         title = createLS(LocalizedResources.Specific.Inspection.End.NO_DATA_RECORDED);
         subTitle = _E.MPTY;
         // Width is only changed here and when resuming is possible; otherwise the previous width
         // is kept.
         setPopupWidth(640);
      }

      setTitle(title);
      setSubTitle(subTitle);

      // Resume is shown or hidden in every case, including when no acquisition took place.
      getResumeButton().setVisible(canResumeAcquisition);
      if (canResumeAcquisition) {
         setPopupWidth(640);
      }
   }
}
