/*
 * Image import popup with no members, inheriting ImportImageBrowsePopup's no-argument constructor.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

public class ImportApplicationImageBrowsePopup extends ImportImageBrowsePopup {

}
