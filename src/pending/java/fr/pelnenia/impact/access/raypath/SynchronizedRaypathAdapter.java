/*
 * Wraps another ray path provider and forwards every call to it, except that returned ray paths
 * have their times shifted so the specimen entry point is at time zero, and no patchwork is
 * exposed. Each ray path is read as segments of four values, with the time as the fourth value of
 * each.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.m2m.capture.collection.list.IntList;

public class SynchronizedRaypathAdapter implements IRaypathProvider
{
	private final IRaypathProvider originalRaypathProvider;

	public SynchronizedRaypathAdapter(final IRaypathProvider originalRaypathProvider)
	{
		this.originalRaypathProvider = originalRaypathProvider;
	}

	@Override
	public void setSpecimen(final PieceParametrique specimen)
	{
		originalRaypathProvider.setSpecimen(specimen);
	}

	@Override
	public void resetSpecimen()
	{
		originalRaypathProvider.resetSpecimen();
	}

	@Override
	public INode<PieceParametrique> getSpecimenNode() {
		return originalRaypathProvider.getSpecimenNode();
	}

	@Override
	public PieceParametrique getSpecimen()
	{
		return originalRaypathProvider.getSpecimen();
	}

	@Override
	public double[] getRepereTransducer(final float timer, final IntList coders)
	{
		return originalRaypathProvider.getRepereTransducer(timer, coders);
	}

	@Override
	public double[] getRaypathLocal(final int shotIndex, double[] raypathCache, final boolean direct, final boolean nominal)
	{

		// Delegates through the three-argument overload; the nominal flag is not passed on.
		raypathCache = originalRaypathProvider.getRaypathLocal(shotIndex, raypathCache, direct);

		if(raypathCache == null) {
			return null;
		}

		// Time of the input segment, used as the zero reference: with input segment 1 it sits at
		// index 7.
		final double inputTime = raypathCache[4 * originalRaypathProvider.getInputSegment() + 3];
		// Every fourth value from index 3 is shifted: times 0, 2 and 5 with the input segment at
		// time 2 become -2, 0 and 3.
		for (final int i : MathUtil.range(3, raypathCache.length - 1, 4)) { //imin = 4 * num de segment + 3 (le temps)
			raypathCache[i] -= inputTime;
		}
		return raypathCache;
	}

	@Override
	public int getInputSegment()
	{
		return originalRaypathProvider.getInputSegment();
	}

	@Override
	public int getShotCount(final boolean nominal)
	{
		return originalRaypathProvider.getShotCount(nominal);
	}

	@Override
	public INativeTrajet getNativeTrajetNominal(){
		return originalRaypathProvider.getNativeTrajetNominal();
	}

	@Override
	public Patchwork getPatchwork()
	{
		// Always null, whatever the wrapped provider holds.
		return null;
	}

	@Override
	public void update()
	{
		originalRaypathProvider.update();
	}
}
