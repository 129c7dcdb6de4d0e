/*
 * Shows a warning popup with an orange gradient, built on DisplayMessagePopup, which supplies the
 * editor pane, OK button, content panel and frame used here. The constructor passes the warning
 * title to the parent and prepares a details prefix. initIHM runs the parent setup, then sets the
 * main warning text, wires OK to remove the popup from its frame, and adds a second HTML
 * description pane at the bottom. setWarningDescription replaces that description text, with or
 * without the details prefix, and shows the main pane only when the prefix is used. A lazily
 * created singleton is available, but the public constructor also allows separate instances.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class WarningDisplayMessagePopup extends DisplayMessagePopup
{
  /**
   * Created on the first getSingleton call and reused after that. Nothing here resets it.
   */
  private static WarningDisplayMessagePopup singleton;

   /** ressources */
  private static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
  /**
   * Prefix put before the caller's text when setWarningDescription is asked to insert the details
   * label.
   */
  private final LocalizedString detailsLocalizedString;

   /** panel edition */
   private ImpactEditorPane editorPaneDescription;


   /**
    * Gestion du singleton
    */
   public static WarningDisplayMessagePopup getSingleton()
   {
      if (singleton == null)
      {
         singleton = new WarningDisplayMessagePopup();
      }

      return singleton;
   }

   /** Default Constructor
    */
   public WarningDisplayMessagePopup()
   {
      super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Display.LBL_WARNING));

      this.detailsLocalizedString = new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS);
   }


   /** initIhm : initialisation de l'ihm
    */
   @Override
   public void initIHM()
   {
      // The parent setup runs first, and initComponents then works on the editor pane, button and
      // content panel that the parent provides.
      super.initIHM();
      initComponents();
   }


   /** onWarningDisplayMessagePopupOK : OK button
    */
   private void onWarningDisplayMessagePopupOK()
   {
      // Closes the popup by taking this panel off the frame returned by getFrameImpact.
      getFrameImpact().removePanel(this);
   }


   /** initComponents : initialisation des labels
    */
   private void initComponents()
   {
      // Init text
      getEditorPane().setLocalizedString(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Display.MSG_WARNING));

      // Add listeners
      getBtnOK().addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               onWarningDisplayMessagePopupOK();
            }
         });

      // Placed in the SOUTH region of the content panel, below whatever the parent put there.
      getContentPanel().add(getEditorPaneDescription(), BorderLayout.SOUTH);
      // Initial description shows only the details label. A later setWarningDescription call
      // replaces it.
      getEditorPaneDescription().setLocalizedString(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS));
   }


   /**
    * @return the editorPaneDescription
    */
   private ImpactEditorPane getEditorPaneDescription()
   {
      if (editorPaneDescription == null)
      {
         editorPaneDescription = new ImpactEditorPane(IFontFactory.FontType.FONT_POPUP_TITLE);

         editorPaneDescription.setOpaque(false);
         editorPaneDescription.setEditable(false);
         editorPaneDescription.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
         // HTML content type, so description strings may carry markup.
         editorPaneDescription.setContentType("text/html");
         // Makes the HTML pane use the component's own font and foreground rather than the HTML
         // defaults, so the font and dark green colour set above take effect.
         editorPaneDescription.putClientProperty("JEditorPane.honorDisplayProperties", true);
      }

      return editorPaneDescription;
   }


   /**
    * Set main description text...
    *
    * @param warningDescriptionLocalizedString ILocalizedString
    */
   public void setWarningDescription(ILocalizedString warningDescriptionLocalizedString)
   {
      setWarningDescription(warningDescriptionLocalizedString, true);
   }


   /**
    * Set main description text...
    *
    * @param warningDescriptionLocalizedString ILocalizedString
    * @param insertDetailsLabel Message prefix ?
    */
   public void setWarningDescription(ILocalizedString warningDescriptionLocalizedString, boolean insertDetailsLabel)
   {
      // The main warning pane is shown only with the prefixed form. With false, only the
      // description pane's bare text stays visible.
      getEditorPane().setVisible(insertDetailsLabel);

      // With true, the description pane shows the details label followed by the caller's string,
      // joined by LocalizedStringConcat. With false, it shows the caller's string alone.
      ILocalizedString msg = insertDetailsLabel
                           ? new LocalizedStringConcat(new ILocalizedString[]{detailsLocalizedString, warningDescriptionLocalizedString})
                           : warningDescriptionLocalizedString;

      getEditorPaneDescription().setLocalizedString(msg);
      // Called after the strings are swapped.
      updateI18n();
   }


   @Override
   protected Color createGradientColor1()
   {
      // Lighter orange end of the popup's gradient.
      return new Color(255, 128 ,0 );
   }


   @Override
   protected Color createGradientColor2()
   {
      // Darker orange end of the gradient, each channel lower than in createGradientColor1.
      return new Color(179, 89, 0);
   }
}
