package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.session.IViewContext;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Data essentials permettant de construire une vue impact.
 *
 */
public interface IViewEssentialsBase<T extends IViewContext>
{
	/**
	 * Creates the view described by these essentials.
	 */
	IView createView();

	IViewType getViewType();

	EnumScanType getScanType();

	T getViewContext();

	/**
	 * Sets whether the ROI manager that AView builds is enabled.
	 */
	boolean isManagerRoiAvailable();

}
