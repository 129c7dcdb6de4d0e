/*
 * Image chooser popup for logos: the import action uses ImportLogoBrowsePopup, created in the
 * inherited field on first request, and a message popup titled with the browse delete label is
 * created on first use by getDeletePopup and then reused.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLogoBrowsePopup;

public class LogoChooserPopup extends ImageChooserPopup
{

  private CVMessagePopup deletePopup;

  public LogoChooserPopup()
  {
    super();
  }

  @Override
  public ImportImageBrowsePopup getImportImageBrowsePopup()
  {
    if (importImageBrowsePopup == null)
    {
      importImageBrowsePopup = new ImportLogoBrowsePopup();
    }
    return importImageBrowsePopup;
  }

  public CVMessagePopup getDeletePopup()
  {
    if (deletePopup == null)
    {
      deletePopup = new CVMessagePopup(createLS(LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD), 220);
    }
    return deletePopup;
  }
}
