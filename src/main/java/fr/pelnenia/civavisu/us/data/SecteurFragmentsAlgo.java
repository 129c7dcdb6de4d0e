package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;

/**
 * Implémentation de l'algorithme de recherche de l'intervalle de temps associé à chaque pixel
 * à partir d'un ensemble de trajets, les courbes des trajectoires pouvant se croiser.
 * Le résultat n'est pas stocké sous forme image, mais avec des données optimisées
 * sous forme de liste d'intervalles de pixels associés à chaque intervalle de temps.
 */
public class SecteurFragmentsAlgo extends SecteurAlgoImpact
{
    private ImageFragmentOptim data;
    private SecteurAlgoImpact.Accessor acc;

    @Override
    public void buildData (IGraphicData data, IDataAccessor acc, IDataProgress dp)
	throws InterruptedException 
    {
	// The result must be the fragment structure; the superclass then also requires it to be an
	// IImageData.
	if (!(data instanceof ImageFragmentOptim)) throw new IllegalArgumentException ();
	this.data = (ImageFragmentOptim)data;
	this.acc  = (SecteurAlgoImpact.Accessor)acc;
	super.buildData (data, acc, dp);
    }

    @Override
    protected void setData (Contexte ctx, int iligne, int icol, int numTraj, int imin, int imax)
	throws InterruptedException
    {
	// The superclass calls this only with a non-empty time interval.
	assert imin < imax;

	// numTraj is relative to the first trajectory, so the first trajectory's number is added to
	// get an absolute trajectory number.
	this.data.addFragment (iligne, icol, acc.getFirstTrajetNum()+numTraj, imin, imax);
    }
}
