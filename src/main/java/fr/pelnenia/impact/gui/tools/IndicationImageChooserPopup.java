/*
 * Image chooser popup whose import action uses IndicationImportImageBrowsePopup, created in the
 * inherited field on first request and returned on every later call.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.IndicationImportImageBrowsePopup;

public class IndicationImageChooserPopup extends ImageChooserPopup
{

  public IndicationImageChooserPopup()
  {
    super();
  }

  @Override
  public ImportImageBrowsePopup getImportImageBrowsePopup()
  {
    if (importImageBrowsePopup == null)
    {
      importImageBrowsePopup = new IndicationImportImageBrowsePopup();
    }
    return importImageBrowsePopup;
  }

}
