/*
 * Adds no members, so all behaviour is inherited from AUiUserContactPopup.
 */
package fr.pelnenia.impact.gui.licensing;

public class UiUserContactPopupCreate extends AUiUserContactPopup
{
}
