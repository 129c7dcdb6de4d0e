/*
 * Keeps a subset instance that follows the source, the coordinate-system choice and the cursors.
 * It listens to the source, the coordinate system and every cursor except the one along dimNappe.
 * Grid or ray-path changes from the source cancel the current instance. After each transaction it
 * recomputes the coplanar sub-grid through the cursor position and publishes a new IbstSubset.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;
import fr.pelnenia.xtools.dn.ASettableInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public class IbstSubsetDimNode extends ASettableInstanceNode<IIbstSubset> {
	private final IIBSTSrcNode srcNode;
	/**
	 * Read at indexes 0 to 3 as line, rafale, sequence and tir numbers; a null entry falls back to
	 * the source's first number.
	 */
	private final IIntegerNode[] curseurs;
	private final IROValueNode<EIbstCoordinateSystem> coordinateSystemNode;
	/**
	 * Selects which of the four cursors is not listened to; a value outside 0..3 means all four
	 * are listened to.
	 */
	private final int dimNappe;
	
	public IbstSubsetDimNode(IIBSTSrcNode srcNode, IIntegerNode[] curseurs, IROValueNode<EIbstCoordinateSystem> coordinateSystemNode, int dimNappe) {
		super();
		this.srcNode = srcNode;
		this.curseurs = curseurs;
		this.coordinateSystemNode = coordinateSystemNode;
		this.dimNappe = dimNappe;
		listenTo(this.srcNode);
		listenTo(this.coordinateSystemNode);
		// listen to every cursor except the one along the subset dimension
		if(dimNappe!=0)
			listenTo(this.curseurs[0]);
		if(dimNappe!=1)
			listenTo(this.curseurs[1]);
		if(dimNappe!=2)
			listenTo(this.curseurs[2]);
		if(dimNappe!=3)
			listenTo(this.curseurs[3]);
		// Starts with no instance until the first recalculation.
		cancelInstance();
	}

  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
  {
    if (evt!=null)
    {
      Object evtsrc = evt.getSource();
      String evtprop = evt.getPropertyName();
      if (evtsrc==srcNode)
      {
				// Only these two source properties invalidate the subset; every event, null
				// included, still reaches the base class below.
				if(evtprop.equals("GridChange"))
					cancelInstance();
				else if(evtprop.equals("RayPathChange"))
					cancelInstance();
      }
    }
    super.handlePropertyChangeEvent(evt);
  }
  
	@Override
	protected void postProcessTransaction()
			throws UnavailableInstanceException, InterruptedException {
		// Recomputes on every transaction, whichever input changed.
		recalcInstance();
	}

	private void recalcInstance() throws UnavailableInstanceException, InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		// The default rafale depends on numLig, so the line must be resolved first: with cursors 0
		// and 1 both null, numRaf is the first rafale of the source's first line.
		int numLig = curseurs[0]!=null ? curseurs[0].getValue() : src.getFirstLigneNum();
		int numRaf = curseurs[1]!=null ? curseurs[1].getValue() : src.getFirstRafaleNum(numLig);
		int numSeq = curseurs[2]!=null ? curseurs[2].getValue() : src.getFirstSequenceNum();
		int numTir = curseurs[3]!=null ? curseurs[3].getValue() : src.getFirstTirNum();
		IbstSubGrid subgrid = src.getCoplanarSubGrid(numLig, numRaf, numSeq, numTir, this.dimNappe);
		// The line and rafale numbers become the subset's numIncMec and numBalMec, which are used
		// when it computes its coordinate system.
		changeCurrentInstance(new IbstSubset(src, subgrid, coordinateSystemNode.getValue(), numLig, numRaf));
	}
	
}
