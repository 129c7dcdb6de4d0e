/*
 * Base proxy for a view tied to a salvo node and a gate-index node. It exposes the model facade,
 * the impact node and the part parameters. It resolves a gate's range-type node and lazily builds
 * the A-scan unit mode node. Here isBart and isPrepVerif return false, and because both are
 * protected, subclasses can override them to change which branches getModeNode and the subclasses
 * take.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.ModelConstants;

public class IbstViewContextImpactRafalePorte extends ProxyViewContextImpact 
{
	protected final RafaleNode rafaleNode;
	protected final IRONode<Integer> porteIndexNode;
	/**
	 * Null until getModeNode first builds it; it is then reused for the life of the object.
	 */
	protected IRONode<EnumAscanUnit> modeNode;
	
	protected static IFacade getFacade()
	{
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
	
	public IbstViewContextImpactRafalePorte(IIbstViewContextImpact viewContext, RafaleNode rafaleNode, IRONode<Integer> porteIndexNode)
	{
		super(viewContext);
		this.rafaleNode = rafaleNode;
		this.porteIndexNode = porteIndexNode;
	}

	/**
	 * Cases are tested in order: numerization gate, synchro gate, then list gates below
	 * BASIC_GATE_ID_COUNT, with a constant Soundpath node for any other id. For the numerization
	 * gate, TFM salvos get a constant Depth node and other salvos take the range type of list gate
	 * 0. Both numerization branches return, so they never fall through to the later tests.
	 */
	protected INode<RangeNode.RangeType> getRangeTypeNode(RafaleNode rafaleNode, int gateId) 
	{
		if(gateId==ModelConstants.NUMERIZATION_GATE_ID)
		{
			if(rafaleNode.getIsTfmNode().getValue())
			{
				return NodeFactory.getInstance().createExternalNode(RangeNode.RangeType.Depth);
			}
			else
			{
				return ((PorteNode)rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0)).getRangeNode().getTypeNode();
			}
		}
		if(gateId==ModelConstants.SYNCHRO_GATE_ID)
		{
			return rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getTypeNode();
		}
		else if(gateId<ModelConstants.BASIC_GATE_ID_COUNT)
		{
			return ((PorteNode)rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId)).getRangeNode().getTypeNode();
		}
		else 
		{
			return NodeFactory.getInstance().createExternalNode(RangeNode.RangeType.Soundpath);
		}
	}
	
	public ImpactNode getImpactNode()
	{
		return DefaultContext.getGlobalContext().getImpactNode();
	}

	public PieceParametriqueNode getPieceNode()
	{
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}
	
	protected boolean isPrepVerif()
	{
		// Always false here; subclasses override it to switch getModeNode and the unit choices to
		// their prep-verif branches.
		return false;
	}
	
	protected boolean isBart()
	{
		return false;
	}
	
	protected IRONode<EnumAscanUnit> getModeNode() 
	{
		if(modeNode==null)
		{
			// FTP and ATFM are read from this.rafaleNode, and only once, when modeNode is first
			// built.
			FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
			ATFM atfm = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue();

			// The Bart and FTP/ATFM branches yield constant nodes. Only the last branch yields a
			// node that follows later preference or range-type changes.
			if(isBart())
			{
				modeNode = NodeFactory.getInstance().<EnumAscanUnit>createExternalNode(EnumAscanUnit.TOF);
			}
			else if(!isPrepVerif()  && (ftp!=null || atfm!=null))
			{
				modeNode = NodeFactory.getInstance().<EnumAscanUnit>createExternalNode(EnumAscanUnit.TRUEDEPTH);
			}
			else
			{
				// The gate index is read once, so a later change of porteIndexNode does not switch
				// which gate's range type is followed.
				final INode<RangeNode.RangeType> rangeTypeNode = getRangeTypeNode(rafaleNode, porteIndexNode.getValue());
				modeNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class)
				{
					{
						// Registering both inputs lets the computed unit follow changes to the
						// preferred A-scan unit and to the gate's range type. A Depth range forces
						// TRUEDEPTH whatever the preference says.
						addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode());
						addDependency(rangeTypeNode);
					}

					@Override
					protected EnumAscanUnit computePropertyValue()
					{
						if(rangeTypeNode.getValue()==RangeNode.RangeType.Depth)
							return EnumAscanUnit.TRUEDEPTH;
						else
							return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
					}
				};	
			}
		}
		return modeNode;
	}
}
