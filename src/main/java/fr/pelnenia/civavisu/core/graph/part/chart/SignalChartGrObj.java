package fr.pelnenia.civavisu.core.graph.part.chart;

import fr.pelnenia.civavisu.core.graph.part.ABkgGrObj;
import fr.pelnenia.civavisu.core.graph.part.ABkgGraphicPart;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Graphic object that pairs a signal chart accessor node with a graph node.
 */
public class SignalChartGrObj
	extends	ABkgGrObj<ISignalChartAccessor,IGraphDef>
	{
	/**
	 * C'tor.
	 * @param accNode Accessor node.
	 * @param grNode Graphic node.
	 * @pre	All parameters are properly set.
	 * @post Object is built.
	 */
	public SignalChartGrObj( IInstanceNode<ISignalChartAccessor>	accNode, IValueNode<IGraphDef>	grNode )
		{
		super( accNode, grNode );
		}

	/** Build a new instance */
	public static ABkgGraphicPart< ISignalChartAccessor, IGraphDef > getNewGrPart()
		{
		// A new part on each call, so no state is shared between objects.
		return new SignalChartImagePart();
		}

	/**
	 * Build an instance.
	 * @return a new instance.
	 * @pre true.
	 * @post	Instance built.
	 */
	@Override
	protected ABkgGraphicPart< ISignalChartAccessor, IGraphDef > createGrPart()
		{
		return getNewGrPart();
		}
	}
