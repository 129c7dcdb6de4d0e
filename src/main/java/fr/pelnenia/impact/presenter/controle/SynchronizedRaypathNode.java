/*
 * Single-value counterpart of the list version: it yields one raypath whose times are shifted so
 * that its start time for the current input becomes zero, and it passes the trajectory on
 * unchanged. Both the raypath node and the input node are dependencies.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class SynchronizedRaypathNode extends AComputeNode<RayPath3D>
{
	private final IRONode<RayPath3D> raypathNode;
	private final IRONode<Integer> inputNode;
	
	public SynchronizedRaypathNode(final IRONode<RayPath3D> raypathNode, final IRONode<Integer> inputNode)
	{
		super(RayPath3D.class);
		this.raypathNode = raypathNode;
		this.inputNode = inputNode;
		
		this.addDependency(raypathNode);
		this.addDependency(inputNode);
	}

	@Override
	protected RayPath3D computePropertyValue()
	{
		final RayPath3D raypath = this.raypathNode.getValue();
		// A null raypath gives a null result before the input node is read.
		if (raypath == null)
			return null;
		
		final int input = this.inputNode.getValue();
		
		final double[] tps = new double[raypath.tps.length];
		final double refTime = raypath.startTime(input);
		for (int i : MathUtil.count(raypath.tps.length))
			tps[i] = raypath.tps[i] - refTime;
		
		return new RayPath3D(raypath.trajectoires, tps);
	}

}
