/*
 * Gives the shared UiChoixBase choice panel transducer-specific behaviour. It passes a localized
 * title to the base constructor, supplies the delete-popup title and confirmation message, and
 * builds the import and export browse popups that the base requests.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportProbeBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportProbeBrowsePopup;

public class UiChoixTraducteurEx extends UiChoixBase {
  /*
   * CONSTRUCTOR 
   */
  public UiChoixTraducteurEx() {
    // The argument is evaluated before the superclass exists, which is only legal because
    // getBundle() is static.
    super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_TRADUCTEUR), true);
  }

  /**
   * @return ILocalizedString
   */
  @Override
  public ILocalizedString getDeleteFilePopupTitle() {
    // Returns a fresh LocalizedString on every call instead of a stored field.
    return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_TRADUCTEUR);
  }

  /**
   * @return ILocalizedString
   */
  @Override
  public ILocalizedString getDeleteFilePopupMessage() {
    return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_TRADUCTEUR);
  }

  /*
   * OVERRIDE ABSTRACT METHODS
   */

  /**
   * {@inheritDoc}
   */
  @Override
  protected ImportChoixBaseBrowsePopup buildImportPopup() {
    // The import popup receives the TransducerDataFileController singleton plus the import title
    // and transducer browse label.
    return new ImportProbeBrowsePopup(TransducerDataFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_TRANSDUCER, LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ExportChoixBaseBrowsePopup buildExportPopup() {
    // The export popup needs no controller, only its title and browse label.
    return new ExportProbeBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_TRANSDUCER, LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER);
  }
}
