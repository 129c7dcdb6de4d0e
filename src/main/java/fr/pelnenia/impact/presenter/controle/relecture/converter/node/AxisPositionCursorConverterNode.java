/*
 * Supplies a cursor converter backed by the position accessor from its input node. It falls back
 * to a single fixed position at 0.0 in snapshot mode or when the node holds no accessor.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.converter.AxisPositionCursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

public class AxisPositionCursorConverterNode extends ACursorConverterNode<Double> {

	private final IRONode<? extends IAxisPositionAccessor> axisPositionAccessorNode;
	private final boolean isSnapShot;
	
	public AxisPositionCursorConverterNode(IRONode<? extends IAxisPositionAccessor> axisPositionAccessorNode, boolean isSnapShot) {
		this.axisPositionAccessorNode = axisPositionAccessorNode;
		this.isSnapShot = isSnapShot;
		addDependency(axisPositionAccessorNode);
	}
	
	@Override
	protected CursorConverter<Double> computePropertyValue() {
		// In snapshot mode the accessor value is never read, so the result stays the same even
		// though the node is still registered as a dependency.
		if (isSnapShot) {
			return new AxisPositionCursorConverter(new FixedPositionAccessor(0.0));
		}
		IAxisPositionAccessor axisPositionAccessor = axisPositionAccessorNode.getValue();
		if (axisPositionAccessor != null) {
			return new AxisPositionCursorConverter(axisPositionAccessor);
		}
		// A null accessor gets the same fixed fallback as snapshot mode, so callers always receive
		// a converter.
		return new AxisPositionCursorConverter(new FixedPositionAccessor(0.0));
	}
}
