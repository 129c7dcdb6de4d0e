/*
 * String keys identifying two menus: the source-indicator menu and sub-list menus.
 */
package fr.pelnenia.visudck.core.session;

public interface IMenuKeysCst {
	public static final String INDICATEURS_SOURCE_MENU_NAME = "IndicateursSourceMenu";

	/**
	 * Noms des menus sous-listes
	 */
	public static final String CHILDREN_MENU_NAME   = "ChildrenMenu";
}
