/*
 * Lets a view kind report its ViewType, its scan type and its EIbstTypeView counterpart.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public interface IViewType {
	public EIbstTypeView toCivaType();

	public ViewType toViewType();

	public EnumScanType getScanType();
}
