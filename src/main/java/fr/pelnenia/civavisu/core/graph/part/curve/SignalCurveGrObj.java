package fr.pelnenia.civavisu.core.graph.part.curve;

import fr.pelnenia.civavisu.core.graph.part.ABkgGrObj;
import fr.pelnenia.civavisu.core.graph.part.ABkgGraphicPart;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Graphic object that pairs a signal curve accessor node with a graph node.
 */
public class SignalCurveGrObj
	extends	ABkgGrObj<ISignalCurveAccessor,IGraphDef>
	{
	/**
	 * C'tor.
	 * @param accNode Accessor node.
	 * @param grNode Graphic node.
	 * @pre	All parameters are properly set.
	 * @post Object is built.
	 */
	public SignalCurveGrObj( IInstanceNode<ISignalCurveAccessor>	accNode, IValueNode<IGraphDef>	grNode )
		{
		super( accNode, grNode );
		}

	/** Build a new instance */
	public static ABkgGraphicPart< ISignalCurveAccessor, IGraphDef > getNewGrPart()
		{
		// A new part on each call, so no state is shared between objects.
		return new SignalCurveImagePart();
		}

	/**
	 * Build an instance.
	 * @return a new instance.
	 * @pre true.
	 * @post	Instance built.
	 */
	@Override
	protected ABkgGraphicPart< ISignalCurveAccessor, IGraphDef > createGrPart()
		{
		return getNewGrPart();
		}
	}
