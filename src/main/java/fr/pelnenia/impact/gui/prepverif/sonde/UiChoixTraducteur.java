/*
 * Specializes the generic choice panel from UiChoixBase for transducers by supplying the texts it
 * shows and the popups it builds. The base receives a localized title at construction, asks for
 * the delete-popup title and message through two overrides, and gets its import and export popups
 * from two factory overrides.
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

public class UiChoixTraducteur extends UiChoixBase {
  /*
   * CONSTRUCTOR 
   */
  public UiChoixTraducteur() {
    // getBundle() is called inside the super(...) argument, so the language requires it to be
    // static; an instance method could not be called before the superclass constructor runs.
    super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_TRADUCTEUR), true);
  }

  /**
   * @return ILocalizedString
   */
  @Override
  public ILocalizedString getDeleteFilePopupTitle() {
    // Builds a new LocalizedString on each call from the same bundle, so nothing is cached between
    // calls.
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
  protected ExportChoixBaseBrowsePopup buildExportPopup() {
    // The export popup gets only two labels: the export action title and the transducer browse
    // label.
    return new ExportProbeBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_TRANSDUCER,
       LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ImportChoixBaseBrowsePopup buildImportPopup() {
    // Unlike export, the import popup is also handed the shared TransducerDataFileController
    // singleton along with its labels.
    return new ImportProbeBrowsePopup(TransducerDataFileController.getSingleton(),
      LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_TRANSDUCER,
      LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER);
  }
}
