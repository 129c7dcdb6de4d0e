/*
 * An empty subclass: all its behaviour comes unchanged from ImportImageBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

public class IndicationAssessmentImportImageBrowsePopup extends ImportImageBrowsePopup {

}
