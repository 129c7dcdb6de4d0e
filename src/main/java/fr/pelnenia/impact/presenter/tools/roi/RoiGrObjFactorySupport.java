/*
 * Static lookups that pick, from a view's type, the unit node used by getVUnitNode and by
 * getHUnitNode. Both switch on the view's type and mostly return a node from the view context. The
 * BScanVrai_Tir_Temps and FTPScan2D views instead share one distance unit node. Any view type not
 * listed raises UnsupportedOperationException naming the type.
 */
package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;

import java.awt.Color;

class RoiGrObjFactorySupport
{
	public static final Color DEFAULT_COLOR = Color.WHITE;

	/**
	 * Built once at class initialisation from the global context's preferences node and shared by
	 * every call, so the global context must already be set up when this class is first used.
	 */
	private static final IUnitNode mmInchNode = new DistanceImpactUnitNode(DefaultContext.getGlobalContext().getPreferencesNode());

	private RoiGrObjFactorySupport()
	{
		// classe statique
	}

	public static IUnitNode getVUnitNode(final IViewType _view, final IIbstViewContextImpact viewContext)
	{
		// The same view can get different nodes from the two lookups: FFTScan gets the amplitude
		// node here but the frequency node from getHUnitNode.
		switch (_view.toViewType())
		{
			case BScan_BalElec_Temps: 
				return viewContext.getDepthForAScanUnitNode();
			case AScan:
			case AScanVoie:
			case EchoVoies:
			case EchoHTirs:
			case EchoVTirs:
			case EchoShot:
			case FFTScan:
				return viewContext.getAmpUnitNode();
			case BScan_VoieElem_Temps:
				return viewContext.getTempsUnitNode();
			case BScanVrai_Tir_Temps:
			case FTPScan2D:
				return mmInchNode;
			default:
				throw new UnsupportedOperationException(_view.toViewType()+" non pris en charge pour getVUnitNode");
		}
	}

	public static IUnitNode getHUnitNode(final IViewType _view, final IIbstViewContextImpact viewContext)
	{
		switch (_view.toViewType())
		{
			case AScan:
			case AScanVoie:
				return viewContext.getDepthForAScanUnitNode();
			case FFTScan:
				return viewContext.getFrequencyUnitNode();
			case EchoHTirs:
			case EchoVTirs:
			case EchoShot: 
				return viewContext.getNumTirUnitNode();
			case EchoVoies:
			case BScan_VoieElem_Temps: 
				return viewContext.getNumVoieUnitNode();
			case BScan_BalElec_Temps: 
				return viewContext.getNumSequenceUnitNode();
			case BScanVrai_Tir_Temps:
			case FTPScan2D:
				return mmInchNode;
			default:
				throw new UnsupportedOperationException(_view.toViewType()+" non pris en charge pour getHUnitNode");
		}
	}
}
