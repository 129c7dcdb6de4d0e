package fr.pelnenia.visudck.us.ibst.ui.scales;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.BottomLinearScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.DynLeftScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.LeftLinearScaleGrObj;
import fr.pelnenia.visudck.us.ibst.ui.BundleTool;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;

public class Ascan2DScalesFactory implements IScalesFactory {
	
	//---- Data members ----
	
	/** true  if axis refers to a conventional, rather than a phased array, modality*/
	private final boolean isConc;
	
	/** The node library in charge of integrating inputs from the model. */
	private final INodesSupport nodesLibrary;
	
	//---- Constructor ----
	
	/**
	 * Ascan2DScalesFactory constructor.
	 * @param nodesLibrary the node library providing the unit nodes
	 * @param isConc true if axes correspond to a conventional, false if they rather refer to a phased array, acquisition modality
	 */
	public Ascan2DScalesFactory (INodesSupport nodesLibrary, boolean isConc) {
		this.nodesLibrary = nodesLibrary;
		this.isConc = isConc;
	}
	
	//---- Accessors ----
	
	/**
	 * Conventional (versus phased array) modality getter
	 * @return True if the scale refers to conventional modality, false otherwise
	 */
	public boolean getConc() {
		return this.isConc;
	}

	@Override
	public ABasicScaleGrObj buildScaleAxisH(int axisQte) {
		ABasicScaleGrObj bottomScale = null;
		// With no label for the quantity, no scale is built and null is returned, so callers must
		// handle a missing horizontal scale.
		final String label = BundleTool.getAxisName(axisQte, this.isConc);
		if (null != label) {
			bottomScale = BottomLinearScaleGrObj.build(label, getUnitNode(this.nodesLibrary, axisQte));
			bottomScale.setUnitVisible(true);
		}
		return bottomScale;
	}

	@Override
	public ABasicScaleGrObj buildScaleAxisV(int axisQte) {
		ABasicScaleGrObj vScale = null;
		// Unlike the horizontal axis, a null label still builds a scale here, and an unknown
		// quantity passes a null unit node to the builder.
		final String label = BundleTool.getAxisName(axisQte, this.isConc);
		// amplitude quantities get a dynamic scale, the others a linear one
		switch (axisQte) {
		// Quantities 12 and 13 share the amplitude unit node, see getUnitNode, and get a dynamic
		// left scale.
		case 12:
		case 13:
			vScale = new DynLeftScaleGrObj( label, getUnitNode(this.nodesLibrary, axisQte));
			break;
		// Quantity 22 builds the same linear scale as the default case.
		case 22:
			vScale = LeftLinearScaleGrObj.build(label, getUnitNode(this.nodesLibrary, axisQte));
			break;
		default:
			vScale = LeftLinearScaleGrObj.build(label, getUnitNode(this.nodesLibrary, axisQte));
			break;
		}
		vScale.setUnitVisible(true);
		return vScale;
	}
	
	/**
	 * Unit Node getter 
	 * @param nodesLibrary the node library providing the unit nodes
	 * @param axisQte the axis quantity
	 * @return the Node, or null for an unknown quantity
	 */
	protected static IUnitNode getUnitNode(INodesSupport nodesLibrary, int axisQte) {
		// Quantities that share a case share one unit node: 10 and 21, 12 and 13, 14 and 15.
		switch (axisQte) {
		case 10:
		case 21:
			return nodesLibrary.getTempsUnitNode();
		case 12:
		case 13:
			return nodesLibrary.getAmpUnitNode();
		case 3:
			return nodesLibrary.getNumTirUnitNode();
		case 4:
			return nodesLibrary.getNumVoieUnitNode();
		case 2:
			return nodesLibrary.getNumSequenceUnitNode();
		case 11:
			return nodesLibrary.getFrequencyUnitNode();
		case 7:
			return nodesLibrary.getBalayageUnitNode();
		case 6:
			return nodesLibrary.getIncrementUnitNode();
		case 17:
			return nodesLibrary.getXUnitNode();
		case 18:
			return nodesLibrary.getYUnitNode();
		case 19:
			return nodesLibrary.getZUnitNode();
		case 20:
			return nodesLibrary.getRUnitNode();
		case 22:
			return nodesLibrary.getThetaUnitNode();
		// Quantities 14 and 15 are always in millimetres and do not depend on the node library.
		case 14:
		case 15:
			return MmUnit.getDefaultNode();
		default:
			return null;
		}
	}
}
