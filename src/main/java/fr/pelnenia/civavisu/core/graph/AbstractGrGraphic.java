package fr.pelnenia.civavisu.core.graph;

/**
 * <code>AbstractGrGraphic</code> est une spécialisation de <code>GrObj</code>
 * dont les données d'affichage sont fournies par un <code>IGraphicData</code>.
 */
public abstract class AbstractGrGraphic extends GrObj
{
	/**
	 * Uses the default active and visible flags of GrObj.
	 */
	public AbstractGrGraphic()
	{
	}

	public AbstractGrGraphic(boolean active, boolean visible)
	{
		super(active, visible);
	}

	/**
	 * Définit les données à afficher.
	 *
	 * @param data les données d'affichage.
	 */
	public abstract void setData(IGraphicData data);
}
