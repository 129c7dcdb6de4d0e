/*
 * Declares nothing of its own and behaves as AUiUserContactPopup does.
 */
package fr.pelnenia.impact.gui.licensing;

public class UiUserContactPopupCreateOffline extends AUiUserContactPopup
{
}
