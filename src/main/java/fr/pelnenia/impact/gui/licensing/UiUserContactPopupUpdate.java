/*
 * An empty subclass whose whole behaviour comes from AUiUserContactPopup.
 */
package fr.pelnenia.impact.gui.licensing;

public class UiUserContactPopupUpdate extends AUiUserContactPopup
{
}
