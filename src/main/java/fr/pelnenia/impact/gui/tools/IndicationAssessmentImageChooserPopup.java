/*
 * Image chooser popup whose import action uses IndicationAssessmentImportImageBrowsePopup, created
 * in the inherited field on first request and returned on every later call.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.IndicationAssessmentImportImageBrowsePopup;

public class IndicationAssessmentImageChooserPopup extends ImageChooserPopup
{

  public IndicationAssessmentImageChooserPopup()
  {
    super();
  }

  @Override
  public ImportImageBrowsePopup getImportImageBrowsePopup()
  {
    if (importImageBrowsePopup == null)
    {
      importImageBrowsePopup = new IndicationAssessmentImportImageBrowsePopup();
    }
    return importImageBrowsePopup;
  }

}
