/*
 * Builds a list of raypaths whose times are shifted so that each raypath's start time for the
 * chosen input becomes zero. The list size follows the source list's size node, and each entry is
 * derived on demand in computeValueAt from the entry at the same index. The source list and the
 * input node are both registered as dependencies, so a change to either affects the shifted
 * entries.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class SynchronizedRaypathListNode extends AListRONode<RayPath3D>
{
	private final IListRONode<RayPath3D> raypathListNode;
	private final IRONode<Integer> raypathInputNode;

	public SynchronizedRaypathListNode(final IListRONode<RayPath3D> raypathListNode, final IRONode<Integer> raypathInputNode)
	{
		super(raypathListNode.getSizeNode());
		this.raypathListNode = raypathListNode;
		this.raypathInputNode = raypathInputNode;
		this.addDependency(raypathListNode);
		this.addDependency(raypathInputNode);
	}
	
	public SynchronizedRaypathListNode(final IListRONode<RayPath3D> raypathListNode, final IRONode<Integer> raypathInputNode, final IActivity activity)
	{
		super(raypathListNode.getSizeNode(), activity);
		this.raypathListNode = raypathListNode;
		this.raypathInputNode = raypathInputNode;
		this.addDependency(raypathListNode);
		this.addDependency(raypathInputNode);
	}
	
    @Override
    protected RayPath3D computeValueAt(final int index)
    {
        final RayPath3D raypath =  this.raypathListNode.getValueAt(index);
		// A missing source entry gives a null entry, and the input node is then not read.
		if (raypath == null)
			return null;
		
        final int input = raypathInputNode.getValue();
        // refTime comes from the source raypath for the current input and is subtracted from every
        // time. For example, tps {2.0, 5.0, 9.0} with refTime 2.0 gives {0.0, 3.0, 7.0}. The
        // shifted values go into a new array, so the source raypath's tps is not written.
        final double refTime = raypath.startTime(input);
		final double[] tps = new double[raypath.tps.length];
		for (int i : MathUtil.count(raypath.tps.length))
			tps[i] = raypath.tps[i] - refTime;
        return new RayPath3D(raypath.trajectoires, tps);
    }

}
