/*
 * Produces a copy of the patchwork in which each pseudo-shot's first and last times have a synchro
 * time subtracted. That time is read from the raypath container at the shot's coordinate, with
 * linear interpolation between the two neighbouring integer indices. Skip count and skip indices
 * are copied unchanged. The value is null when either input is null.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Patch;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PseudoShot;

/**
 * Node qui contient le patchwork dont les temps sont recalés sur l'instant de la synchro
 */
public class SynchronizedPatchworkNode extends AComputeNode<Patchwork>
{	
	/**
	 * The source patchwork is only read; every output shot is a deep clone.
	 */
	private final IRONode<Patchwork> patchworkNode;
	private final IRONode<RaypathContainer> raypathsNode;

	public SynchronizedPatchworkNode(IRONode<Patchwork> patchworkNode, IRONode<RaypathContainer> raypathsNode)
	{
		super(Patchwork.class);
		this.patchworkNode = patchworkNode;
		this.raypathsNode = raypathsNode;
		addDependency(patchworkNode);
		addDependency(raypathsNode);
	}

	@Override
	protected Patchwork computePropertyValue()
	{
		Patchwork patchwork = patchworkNode.getValue(); //contient les temps de vol
		RaypathContainer raypaths = raypathsNode.getValue(); //contient les temps de vol de la synchro
		
		// Either input missing yields null, not an empty patchwork.
		if (patchwork != null && raypaths != null)
		{
			Patchwork synchronizedPatchwork = new Patchwork();
			synchronizedPatchwork.setSkipCount(patchwork.getSkipCount());
			
			for (Patch patch : patchwork.getPatch())
			{
				Patch synchronizedPatch = new Patch();
				synchronizedPatch.setSkipIndex(patch.getSkipIndex());
				
				for (PseudoShot shot : patch.getPseudoShot())
				{
					//interpolation linéaire si nécessaire pour avoir l'instant de la synchro
					int prevShotIndex = (int) Math.floor(shot.getCoord());
					int nextShotIndex = (int) Math.ceil(shot.getCoord());
					double synchroTime;
					// For an integral coord only one raypath lookup is made.
					if (prevShotIndex == nextShotIndex)
						synchroTime = raypaths.getRaypath(prevShotIndex, 3).getTime(1); //Temps de vol de la synchro
					else
					{
						double prevSynchroTime = raypaths.getRaypath(prevShotIndex, 3).getTime(1);
						double nextSynchroTime = raypaths.getRaypath(nextShotIndex, 3).getTime(1);
						// The weights sum to 1 since next - prev is 1; e.g. coord 2.25 with times
						// 10 and 14 gives 0.75·10 + 0.25·14 = 11.
						synchroTime = (nextShotIndex-shot.getCoord())*prevSynchroTime + (shot.getCoord()-prevShotIndex)*nextSynchroTime;
					}					
					// The shot is cloned so the shift never touches the source patchwork.
					PseudoShot synchronizedShot = shot.deepClone();
					// Both bounds move by the same amount; e.g. first time 50 with synchro 11
					// becomes 39.
					synchronizedShot.setFirstTime(shot.getFirstTime()-synchroTime);
					synchronizedShot.setLastTime(shot.getLastTime()-synchroTime);
					synchronizedPatch.getPseudoShot().add(synchronizedShot);
				}
				synchronizedPatchwork.getPatch().add(synchronizedPatch);
			}
			return synchronizedPatchwork;
		}
		else
			return null;
	}
}
