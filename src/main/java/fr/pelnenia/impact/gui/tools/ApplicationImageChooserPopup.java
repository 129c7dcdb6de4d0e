package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportApplicationImageBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;

/**
 * The popup used to choose an Application image.
 *
 */
public class ApplicationImageChooserPopup extends ImageChooserPopup {

/**
 * Gives the ImportImageBrowsePopup.
 */
  @Override
  public ImportImageBrowsePopup getImportImageBrowsePopup(){
    // Built on first call and kept in the inherited field, so every later call returns the same
    // application browse popup.
    if (importImageBrowsePopup == null) {
      importImageBrowsePopup = new ImportApplicationImageBrowsePopup();
    }
    return importImageBrowsePopup;

  }

}
