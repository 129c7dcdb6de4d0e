/*
 * Rebuilds the left axis scale each time resetScale runs, choosing it from the current unit's
 * name. The depth-mm unit and the mmOnTraj unit both get a LeftDepthScaleGrObj. Its sections
 * algorithm is linear or regular depending on isSectionLinear. Any other unit gets a
 * LeftLinearScaleGrObj.
 */
package fr.pelnenia.civavisu.us.graph.scale;

import fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo;
import fr.pelnenia.civavisu.us.graph.scale.algo.LinearSectionsScaleAlgo;
import fr.pelnenia.civavisu.us.graph.scale.algo.RegularSectionsScaleAlgo;
import fr.pelnenia.civavisu.us.ibst.util.units.DepthMmUnit;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.core.graph.scale.ADynScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.LeftLinearScaleGrObj;

/**
 * {@link IDynGraphicObject2D} utilisé pour afficher un axe à gauche.
 * L'algorithme utilisé pour l'affichage est choisi en fonction de l'unité courante.
 * SI unité = DepthMmUnit ou "mmOnTraj" alors echelle = LeftDepthScaleGrObj
 * SINON echelle = LeftLinearScaleGrObj
 */
public class DynLeftTempsScaleGrObj extends ADynScaleGrObj {


	public DynLeftTempsScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	@Override
	protected void resetScale() {
		// A null unit node leaves the current scale as it is.
		if(unitNode!=null){
			IUnit unit = unitNode.getValue();
			// For this name the unit is cast to ISectionsUnit, so it must implement that interface
			// or a ClassCastException is thrown.
			if(unit.getName().equals(DepthMmUnit.UNIT_NAME)) {
				// isSectionLinear true picks LinearSectionsScaleAlgo, false picks
				// RegularSectionsScaleAlgo. Both are built from the same unit.
				IScaleAlgo scaleAlgo=((ISectionsUnit)this.unitNode.getValue()).isSectionLinear()?new LinearSectionsScaleAlgo((ISectionsUnit)this.unitNode.getValue()):new RegularSectionsScaleAlgo((ISectionsUnit)this.unitNode.getValue());
				setScale(LeftDepthScaleGrObj.build(this.label, unitNode,scaleAlgo));
			}
			else if(unit.getName().equals("mmOnTraj")){
				// Same choice and cast as the depth-mm branch, applied to the mmOnTraj unit name.
				IScaleAlgo scaleAlgo=((ISectionsUnit)this.unitNode.getValue()).isSectionLinear()?new LinearSectionsScaleAlgo((ISectionsUnit)this.unitNode.getValue()):new RegularSectionsScaleAlgo((ISectionsUnit)this.unitNode.getValue());
				setScale(LeftDepthScaleGrObj.build(this.label, unitNode,scaleAlgo));
			}
			else {
				// All other unit names get a linear left scale without a sections algorithm.
				setScale(LeftLinearScaleGrObj.build(this.label, unitNode));
			}			
		}
	}
}
