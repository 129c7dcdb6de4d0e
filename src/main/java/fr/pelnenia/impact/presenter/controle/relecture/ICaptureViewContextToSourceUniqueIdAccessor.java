package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.indicationsstatement.manager.IViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;

import java.util.Map;

/**
 * Keeps view contexts under their source unique ids so they can be looked up by salvo or by
 * filter.
 */
public interface ICaptureViewContextToSourceUniqueIdAccessor extends IViewContextToSourceUniqueIdAccessor {

	/**
	 * Remove a view context
	 *
	 * @param vc
	 */
	public void remove(IIbstViewContext vc);

	/**
	 * Add view context corresponding to uniqueId
	 *
	 * @param uniqueId
	 * @param vc
	 */
	public void put(String uniqueId, IIbstViewContext vc);


	/**
	 * Link a view context to another view context
	 *
	 * @param uniqueId
	 * @param ibstViewContext
	 */
	public void link(String uniqueId, String ibstViewContext);

	/**
	 * Retrieve the view contexts matching a salvo id
	 *
	 * @param salvoId
	 */
	public Map<Integer, IIbstViewContext> fromSalvos(final int salvoId);

	/**
	 * Retrieve the view contexts giving a criteria
	 *
	 * @param filter
	 */
	public IIbstViewContext[] fromSalvo(IFilterImpactViewContext filter);

	/**
	 * Criteria to select view contexts
	 *
	 */
	interface IFilterImpactViewContext {
		boolean filter(String uniqueId, IIbstViewContextImpact ivc);
	}

}
