package fr.pelnenia.impact.gui.tools.popup.browse;

/**
 * 
 * A pop up
 * 
 */
public class IndicationImportImageBrowsePopup extends ImportImageBrowsePopup {

}
