/*
 * Checks a nozzle weld against its nozzle and its material, keeping one validator per combination
 * of weld node, nozzle node, material node and activity. The static builder looks the combination
 * up in a shared map, and it constructs and stores a new instance only when the lookup finds
 * nothing. The private constructor registers the dependencies supplied by ImpactDataModelServices.
 * verify hands the check to ServicesCivaModel only when the weld, the nozzle and the material are
 * all present.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;

import java.util.HashMap;

public class NozzleWeldValidatorNode extends AValidatorNode<NozzleWeld> {
	// one validator per (weld, nozzle, material, activity) combination
	private static final HashMap<MapKey4<NozzleWeldNode<NozzleWeld>, NozzleNode, MateriauNode, IActivity>, NozzleWeldValidatorNode>
		nozzleWeldValidatorNodeMap = new HashMap<>();
	
	/**
	 * Read in verify to fetch the current nozzle and material; the weld itself arrives as the
	 * argument of verify.
	 */
	private final NozzleNode nozzleNode;
	private final MateriauNode materiauNode;

	public static NozzleWeldValidatorNode buildNozzleWeldValidatorNode(final NozzleWeldNode<NozzleWeld> nozzleWeldNode, final NozzleNode nozzleNode, final MateriauNode materiauNode, final IActivity activity) {
		MapKey4<NozzleWeldNode<NozzleWeld>, NozzleNode, MateriauNode, IActivity> key = new MapKey4<>(nozzleWeldNode, nozzleNode, materiauNode, activity);
		NozzleWeldValidatorNode nozzleWeldValidatorNode = nozzleWeldValidatorNodeMap.get(key);
		
		// When the map already holds a validator for this key, that stored instance is returned
		// and no new validator is built.
		if(nozzleWeldValidatorNode == null) {
			nozzleWeldValidatorNode = new NozzleWeldValidatorNode(nozzleWeldNode ,nozzleNode, materiauNode, activity);
			nozzleWeldValidatorNodeMap.put(key, nozzleWeldValidatorNode);
		}
		
		return nozzleWeldValidatorNode;
	}
	
	private NozzleWeldValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, NozzleNode nozzleNode, MateriauNode materiauNode, IActivity activity) {
		super(nozzleWeldNode, activity);
		
		this.nozzleNode = nozzleNode;
		this.materiauNode = materiauNode;
		
		addDependencies(ImpactDataModelServices.getDataPieceNozzleWeldDependencies(nozzleWeldNode, nozzleNode, materiauNode));
	}

	@Override
	public boolean verify(NozzleWeld nozzleWeld) {
		boolean result = true;
		
		// A missing weld, nozzle or material leaves result true.
		if(nozzleWeld != null) {
			Nozzle nozzle = nozzleNode.getValue();
			Materiau materiau = materiauNode.getValue();
			
			if((nozzle != null) && (materiau != null)) {
				result = ServicesCivaModel.verifySoudurePiquage(nozzle, nozzleWeld, materiau);
			}
		}
		return result;
	}
}
