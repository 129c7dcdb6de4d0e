/*
 * Base view context for sessions, where every source-dependent builder and accessor throws
 * UnsupportedOperationException. The only exception is buildTimeOffset, which returns a node fixed
 * at 0.0. The source, dynamic, gain, calibration, amplitude and time-of-flight color table, and
 * threshold members are final, so subclasses cannot restore them. The unit builders, depth color
 * table, bounds, plan, coordinate-system and cursor-link accessors are not final, so subclasses
 * may supply them.
 */
package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public abstract class ASessionIbstViewContext extends AIbstViewContext {

	/**
	 * Final: no subclass can supply a source node, so any code path that requires one fails with
	 * this exception.
	 */
	@Override
	protected final IIBSTSrcNode buildSourceNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final IValueNode<Double> buildDynamiqueNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final IDoubleNode buildGainNode() {
		throw new UnsupportedOperationException();
	}

	/* Calibration */
	
	@Override
	public final IValueNode<Boolean> getUseCalibrationNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final IValueNode<IbstSrcCalibration> getCalibrationNode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final IIbstCalibrationNode getLocalCalibrationNode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final IIbstCalibrationNode getDefaultCalibrationNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final IRampColorMapNode buildTableCouleurs() {
      throw new UnsupportedOperationException();
   }
	
	@Override
	protected final IRampColorMapNode buildTofColorTable() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not final, unlike the other two color tables, so a subclass may provide a depth color table.
	 */
	@Override
	protected IRampColorMapNode buildDepthColorTable() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The unit builders from here on are overridable. Any a subclass leaves alone throw when first
	 * requested.
	 */
	@Override
	protected IUnitNode buildBalayageUnitNode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected IUnitNode buildIncrementUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildDepthUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildDepthForAscanUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final DoubleNode buildSeuilAlgoProjNode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected IUnitNode buildNumTirUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildNumVoieUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildTempsUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildTofdUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildXSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildYSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildZSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildRSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IUnitNode buildThetaSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final IDoubleNode buildTimeOffset() {
		// A session starts with a time offset of 0.0. Because the method is final, subclasses
		// cannot change that starting node.
		return new DoubleNode(0.0);
	}

	@Override
	public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Overridable, unlike the final plan accessor in ARootIbstViewContext.
	 */
	@Override
	public IValueNode<EPlan> getPlanNode(int dimNappe) {
		throw new UnsupportedOperationException();
	}

	@Override
	public
	IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int dimNappe) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Overridable. If left as is, asking whether specimen and index cursors are linked throws.
	 */
	@Override
	public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
		throw new UnsupportedOperationException();
	}
}
