/*
 * Wraps a Scan model object as a node and gives typed access to its child nodes: the A-scan,
 * S-scan, mechanical and 3D views, plus two boolean display flags. The C-scan and D-scan nodes are
 * reached one level down, through the ScanMeca child. An FFT info accessor node is held directly
 * as a field rather than looked up among the children.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessor;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanMeca;
import fr.pelnenia.impact.uimodel.ScanSScan;

public class ScanNode extends AScanNode<Scan> {

	/**
	 * Made once per ScanNode through the node factory with null as its argument, and returned by
	 * getFFtAccessorNode; it is not looked up by name or type like the other children.
	 */
	private final INode<IFFTInfoAccessor> fftAccessorNode = NodeFactory.getInstance()
			.<IFFTInfoAccessor>createExternalNode(null);

	public ScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Scan> type) {
		super(parentNode, keyProperty, type);
	}

	public final ScanAScanNode getScanAScanNode() {
		// The child is found by its model class and cast; the cast throws ClassCastException if
		// that child is not a ScanAScanNode.
		return (ScanAScanNode) getChildNode(ScanAScan.class);
	}

	public final ScanSScanNode getScanSScanNode() {
		return (ScanSScanNode) getChildNode(ScanSScan.class);
	}

	public final ScanMecaNode getScanMecaNode() {
		return (ScanMecaNode) getChildNode(ScanMeca.class);
	}

	public final ScanCScanNode getScanCScanNode() {
		// Delegates to the ScanMeca child, so it relies on getScanMecaNode returning a non-null
		// node.
		return getScanMecaNode().getScanCScanNode();
	}

	public final ScanDScanNode getScanDScanNode() {
		return getScanMecaNode().getScanDScanNode();
	}

	public Scan3DNode getScan3DNode() {
		return (Scan3DNode) getChildNode(Scan3D.class);
	}

	public final BooleanPropertyNode getZoomLinkedNode() {
		// The key string must match the Scan property name exactly, since the child is found by
		// name.
		return getBooleanNode("zoomLinked");
	}

	public final BooleanPropertyNode getPaletteShowedNode() {
		return getBooleanNode("paletteShowed");
	}

	public INode<IFFTInfoAccessor> getFFtAccessorNode() {
		return fftAccessorNode;
	}

}
