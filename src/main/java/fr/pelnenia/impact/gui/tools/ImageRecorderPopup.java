/*
 * Shows a captured image in a popup with an editable file name, two yes/no selectors, one for
 * inserting the picture and one for adding it to an indication, and previous/next buttons around a
 * read-only indication field. Its sizes come from the edition bars resource manager, and the
 * central panel stacks the instruction line, the image, both selectors and the navigation row.
 * Callers supply content through setImage and either setFileName overload, then read back
 * getFileName, getOriginalImage and the selector button groups. Both navigation buttons start
 * disabled and the add-to-indication selector starts unselected.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ImageRecorderPopup extends ACVPopup
{

  private CVImagePanel                    imagePanel;
  private ACVTextField                    ftfFileName;
  private CVBoolSelector<Boolean>         chbInsertPicture;
  private CVBoolSelector<Boolean>         chbAddPicToIndication;
  /**
   * Source of the default file name, kept so that getLocalizedString can return what
   * setFileName(ILocalizedString) last received.
   */
  private ILocalizedString                localizedString;
  private ACVIconButton                   btnNextIndication;
  private ACVIconButton                   btnPreviousIndication;
  private ACVTextField                    ftfIndication;

  // --------------------------------------------------------------------------------------------//
  // ##PROPERTIES##
  // --------------------------------------------------------------------------------------------//

  private static final int                popupWidth            = (Integer) getEditionBarsResourceManager().getPropertyValue(
                                                                    IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.PopupWidth);

  /**
   * These sizes are static final, so they are read from the resource manager once, when the class
   * loads; each value is cast to Integer and unboxed, so each property must hold an Integer.
   */
  private static final int                popupHeight           = (Integer) getEditionBarsResourceManager().getPropertyValue(
                                                                    IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.PopupHeight);

  private static final int                popupImageWidth       = (Integer) getEditionBarsResourceManager().getPropertyValue(
                                                                    IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.PopupImageWidth);

  private static final int                popupImageHeight      = (Integer) getEditionBarsResourceManager().getPropertyValue(
                                                                    IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.PopupImageHeight);

  private static final int                popupFileNameWidth    = (Integer) getEditionBarsResourceManager().getPropertyValue(
                                                                    IEditionBarsResourceManager.EditionBarsProperty.AnalysisProperty.PopupFileNameWidth);

  // --------------------------------------------------------------------------------------------//
  // ##CONSTRUCTOR##
  // --------------------------------------------------------------------------------------------//

  public ImageRecorderPopup()
  {
    // The width and height read at class load fix the popup's size.
    super(createLS(LocalizedResources.General.PopUp.Image.LBL_TITLE_RECORDER), popupWidth, popupHeight);

    initComponents();
  }

  // --------------------------------------------------------------------------------------------//
  // ##DRAW##
  // --------------------------------------------------------------------------------------------//

  private CVImagePanel getImagePanel()
  {
    if (imagePanel == null)
    {
      imagePanel = new CVImagePanel();
      imagePanel.setBorder(null);
      // The preferred size comes from the image width and height properties, whatever size the
      // image has.
      imagePanel.setPreferredSize(new Dimension(popupImageWidth, popupImageHeight));
    }
    return imagePanel;
  }

  private void initComponents()
  {

    // The same central insets serve both as default component insets and as an empty border around
    // the panel.
    getCentralPanel().setDefaultInsets(getCentralInsets());
    getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
    getCentralPanel().setLayout(new BorderLayout());

    CVMatrixPanel instructionPanel = new CVMatrixPanel();
    {
      instructionPanel.setDefaultInsets(new Insets(0, 0, 0, getPaddingWidth()));
      // Column 0 sizes to the label and column 1 is fixed at popupFileNameWidth; addComponent
      // takes the column then the row, so the label and the file name field share row 0.
      int[] cols = { 0, popupFileNameWidth }, rows = { 0, 0 };
      instructionPanel.setLayout(cols, rows);
      JLabel lblInstructions = factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Image.LBL_INSTRUCTIONS));
      instructionPanel.addComponent(lblInstructions, 0, 0);
      instructionPanel.addComponent(getFtfFileName(), 1, 0);
    }

    CVMatrixPanel mergedPanel = new CVMatrixPanel();
    // Uses the central background so the stacked rows blend with the popup body.
    mergedPanel.setBackground(getCentralBackground());
    {
      // Each increment moves to the next row: 0 for the instructions, 1 for the image, 2 and 3 for
      // the selectors, 4 for the navigation row.
      int curRow = 0;
      mergedPanel.getRow(curRow).addLeft(instructionPanel);
      curRow++;
      // The image is centred in its row, while the selector labels go left and their selectors go
      // right.
      mergedPanel.getRow(curRow).addCenter(getImagePanel());
      // Insert image
      curRow++;
      mergedPanel.getRow(curRow).addLeft(getChbInsertPicture().getLbl());
      mergedPanel.getRow(curRow).addRight(getChbInsertPicture());
      // Add image to indication
      curRow++;
      mergedPanel.getRow(curRow).addLeft(getChbAddPicToIndication().getLbl());
      mergedPanel.getRow(curRow).addRight(getChbAddPicToIndication());
      // Indication navigation
      curRow++;
      mergedPanel.getRow(curRow).addRight(getBtnPreviousIndication());
      mergedPanel.getRow(curRow).addRight(getFtfIndication());
      mergedPanel.getRow(curRow).addRight(getBtnNextIndication());
    }
    getCentralPanel().add(mergedPanel);
    // Update the panel
    getChbAddPicToIndication().setSelected(false);
    // Both navigation buttons start disabled, just after the add-to-indication selector has been
    // set off.
    getBtnNextIndication().setEnabled(false);
    getBtnPreviousIndication().setEnabled(false);

  }

  // --------------------------------------------------------------------------------------------//
  // ##PUBLIC METHODS##
  // --------------------------------------------------------------------------------------------//
  /**
   * Returns the text field containing the file name.
   */
  public ACVTextField getFtfFileName()
  {
    if (ftfFileName == null)
    {
      ftfFileName = createTextField();
    }
    return ftfFileName;
  }

  public String getFileName()
  {
    // Returns the field's current text, so anything the user typed replaces the default name.
    return getFtfFileName().getText();
  }

  public void setFileName(String filename)
  {
    // Overwrites whatever the field holds, including text the user typed.
    getFtfFileName().setText(filename);
  }

  public void setFileName(ILocalizedString localizedString)
  {
    // Stored before it is applied so getLocalizedString reflects it; a null argument clears the
    // stored string and leaves the field text unchanged.
    this.localizedString = localizedString;
    updateDefaultFileName();
  }

  public BufferedImage getOriginalImage()
  {
    // The cast holds for images given through setImage, which only accepts a BufferedImage.
    return (BufferedImage) getImagePanel().getOriginalImage();
  }

  /**
   * Updates the default file name.
   */
  private void updateDefaultFileName()
  {
    if (localizedString != null)
    {
      // The localized value is resolved at the moment of the call and written to the field through
      // setFileName(String).
      setFileName(localizedString.getValue());
    }
  }

  public void setImage(BufferedImage img)
  {
    getImagePanel().setImage(img);
  }

  public CVBoolSelector<Boolean> getChbInsertPicture()
  {
    if (chbInsertPicture == null)
    {
      chbInsertPicture =
          createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.General.ScreenShot.LBL_INSERT_PICTURE)), Boolean.FALSE, Boolean.TRUE);
    }
    return chbInsertPicture;
  }

  public ICVButtonGroup<Boolean> getChbInsertPictureGroup()
  {
    // Exposes the selector's button group so callers can read or react to the insert-picture
    // choice.
    return getChbInsertPicture().getGroupButtons();
  }

  public CVBoolSelector<Boolean> getChbAddPicToIndication()
  {
    if (chbAddPicToIndication == null)
    {
      chbAddPicToIndication =
          createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.General.ScreenShot.LBL_ADD_PIC_TO_IND)), Boolean.FALSE, Boolean.TRUE);
    }
    return chbAddPicToIndication;
  }

  public ICVButtonGroup<Boolean> getChbAddPicToIndicationGroup()
  {
    // Same as getChbInsertPictureGroup, for the add-to-indication selector.
    return getChbAddPicToIndication().getGroupButtons();
  }

  public ACVIconButton getBtnNextIndication()
  {
    if (btnNextIndication == null)
    {
      btnNextIndication = factory.createSmallIconButton(IconResources.NavigationButton.Right);
    }
    return btnNextIndication;
  }

  public ACVIconButton getBtnPreviousIndication()
  {
    if (btnPreviousIndication == null)
    {
      btnPreviousIndication = factory.createSmallIconButton(IconResources.NavigationButton.Left);
    }
    return btnPreviousIndication;
  }

  public ACVTextField getFtfIndication()
  {
    if (ftfIndication == null)
    {
      ftfIndication = createTextField();
      // Read-only and centred: only code sets the indication text shown between the two navigation
      // buttons.
      ftfIndication.setEditable(false);
      ftfIndication.setHorizontalAlignment(SwingConstants.CENTER);
    }
    return ftfIndication;
  }

  public ILocalizedString getLocalizedString()
  {
    return localizedString;
  }

}
