package fr.pelnenia.impact.gui.tools.popup.browse;

/**
 * 
 * Pop up to import logo
 * 
 */
public class ImportLogoBrowsePopup extends ImportImageBrowsePopup {

}
