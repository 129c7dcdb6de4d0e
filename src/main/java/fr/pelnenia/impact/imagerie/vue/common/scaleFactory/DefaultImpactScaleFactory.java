/*
 * Builds the horizontal and vertical scale objects of a view. Each scale receives a label from
 * BundleTool, a unit node chosen by axis quantity and unit display turned on. Static helpers
 * choose the unit node for a quantity and, when the preference asks for inches, wrap millimetre
 * units in an inch-converting unit. getScaleBackgroundColor is also called by AImpactScaleGrObj on
 * construction and on every reset, so a scale's color is recomputed from its current unit.
 */
package fr.pelnenia.impact.imagerie.vue.common.scaleFactory;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SectionsConverterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SoundpathDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.BasicImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMProfileShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.FTPShotUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.visudck.us.ibst.ui.BundleTool;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;

import java.awt.Color;

public class DefaultImpactScaleFactory implements IScalesFactory{

	/**
	 * Supplies the per-quantity unit nodes used by getUnitNode; set once in the constructor.
	 */
	private final INodesSupport nodesLibrary;
	/**
	 * Read on every build to tell BundleTool whether the current source is a concatenation.
	 */
	private final IIbstViewContext viewContext;

	public DefaultImpactScaleFactory (IIbstViewContext viewContext, INodesSupport nodesLibrary) {
		super();
		this.viewContext = viewContext;
		this.nodesLibrary = nodesLibrary;
	}

	/**
	 * The true flag marks the scale as bottom in AImpactScaleGrObj, which then uses its
	 * bottom-specific transform tests. setUnitVisible(true) makes the label end with " (unit
	 * name)".
	 */
	public ABasicScaleGrObj buildScaleAxisH(int axisQte) {
		final String label = BundleTool.getAxisName(axisQte, viewContext.getSourceNode().getInstance().isConcatenation());
		ABasicScaleGrObj bottomScale = new ImpactScaleGrObj(label, axisQte, getUnitNode(nodesLibrary,axisQte), true);
		bottomScale.setUnitVisible(true);
		return bottomScale;
	}
	
	/**
	 * Same as buildScaleAxisH, but false builds a left (non-bottom) scale.
	 */
	public ABasicScaleGrObj buildScaleAxisV(int axisQte) {
		final String label = BundleTool.getAxisName(axisQte, viewContext.getSourceNode().getInstance().isConcatenation());
		ABasicScaleGrObj vScale = new ImpactScaleGrObj(label, axisQte, getUnitNode(nodesLibrary,axisQte), false);
		vScale.setUnitVisible(true);
		return vScale;
	}
	/**
	 * Retourne le noeud d'unité "natif" associé à la quantité de l'axe
	 */
	protected static IUnitNode getUnitNode(INodesSupport nodesLibrary, int axisQte) {

		// pas de conversion mm/inch du balayage pour une pièce avec piquage
		boolean isNozzle = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getPieceNode()
				.getPieceParametriqueNode().getGeometrieNode().getNozzleNode().getValue() != null;
		// The nozzle check above runs for every quantity, but only quantity 7 uses it. With a
		// nozzle set, the scanning unit node is returned without inch conversion.
		switch (axisQte) {
			case 12 :
			case 13 : return nodesLibrary.getAmpUnitNode();   			
			case 7 : {
				IUnitNode unitNode = nodesLibrary.getBalayageUnitNode(); 
				return isNozzle ? unitNode : getMmInchConvertedUnitNode(unitNode);   			
			}
			case 6 :  {
				IUnitNode unitNode = nodesLibrary.getIncrementUnitNode();
				return getMmInchConvertedUnitNode(unitNode);   			
			}
			case 21 :
			// Quantities 21 and 10 share the A-scan depth node, returned unconverted.
			case 10 : return nodesLibrary.getDepthForAScanUnitNode();		
			case 4 : return nodesLibrary.getNumVoieUnitNode();
			case 2 : return nodesLibrary.getNumSequenceUnitNode();   			
			case 3 : return nodesLibrary.getNumTirUnitNode();
			case 11 : return nodesLibrary.getFrequencyUnitNode();   			
			// Theta is never passed through the mm/inch conversion.
			case 22 :{
				IUnitNode unitNode = nodesLibrary.getThetaUnitNode();
				return unitNode;   			
			}
			case 20 :{
				IUnitNode unitNode = nodesLibrary.getRUnitNode();	
				return getMmInchConvertedUnitNode(unitNode);  
			}
			case 19 :{
				IUnitNode unitNode = nodesLibrary.getZUnitNode();
				return getMmInchConvertedUnitNode(unitNode);   			
			}
			case 15 :  {
				// Quantities 15 and 14 do not come from nodesLibrary; they start from the
				// millimetre node given by BasicImpactUnitNode.get and are then converted.
				IUnitNode unitNode = 	BasicImpactUnitNode.get(EnumUnit.MILIMETER);
				return getMmInchConvertedUnitNode(unitNode); 
			}
			case 18 :{
				IUnitNode unitNode = nodesLibrary.getYUnitNode();
				return getMmInchConvertedUnitNode(unitNode);   			
			}
			case 14 :  {	  			
				IUnitNode unitNode =	BasicImpactUnitNode.get(EnumUnit.MILIMETER);
				return getMmInchConvertedUnitNode(unitNode);   			
			}
			case 17 : {
				IUnitNode unitNode = nodesLibrary.getXUnitNode();
				return getMmInchConvertedUnitNode(unitNode);   			
			}   			
			// Unknown quantities give a null node. AImpactScaleGrObj.getUnit then returns null, so
			// the label shows no unit and getScaleBackgroundColor receives a null unit.
			default: return null;				
		}
	}

	/**
	 * retourne le noeud unité associé au noeud spécifié, l'unité retournée dépend de la préférence de cet unité au travers l'utilitaire ImpactUnitTools
	 */
	public static IUnitNode getMmInchConvertedUnitNode (IUnitNode unitNode) {
		IUnitNode convertedUnitNode = unitNode;
		// Converts only when both hold: the inch preference is on and the node's current value is
		// a millimetre unit. Example: a mm value with the inch preference gives a new
		// BasicImpactUnitNode wrapping a MmToInchUnit built from that value. With the mm
		// preference, the same node comes back unchanged.
		if (ImpactUnitTools.get().useInch() && ImpactUnitTools.get().isMmUnit(unitNode.getValue())) {
			convertedUnitNode = new BasicImpactUnitNode(new MmToInchUnit(unitNode.getValue()));
		}
		return convertedUnitNode;
	}
	
	public static Color getScaleBackgroundColor (int axisQte, IUnit unit) {
		
		switch (axisQte) {
			case 2 : 
				return UiColorFactory.General.View.Scale.SEQUENCE; 
				
			case 3 : 
				// Same shot-unit test that ImpactBundleTool uses to choose the X label.
				if (unit instanceof FTPShotUnit || unit instanceof ATFMShotUnit || unit instanceof ATFMProfileShotUnit) {
					return UiColorFactory.General.View.Scale.X; 
				}
				else {
					return UiColorFactory.General.View.Scale.SHOT; 
				}
			case 4 :
				return UiColorFactory.General.View.Scale.CHANNEL; 
			case 6 :
				return UiColorFactory.General.View.Scale.INCREMENT; 
			case 7 :
				return UiColorFactory.General.View.Scale.SCANNING; 
			case 5 :
			case 21 :
			case 10 : 
				// Quantities 5, 21 and 10 pick the color from the original unit of a MmToInchUnit,
				// so inch conversion never changes the depth or time color.
				if (unit instanceof MmToInchUnit) {
					MmToInchUnit mmInchUnit = (MmToInchUnit) unit;
					return getColor(mmInchUnit.getOriginalUnit());
				}
				else {
					return getColor(unit);
				}
			case 12 :
			case 13 :
				return UiColorFactory.General.View.Scale.AMPLITUDE; 
			case 11 : return UiColorFactory.General.View.Scale.FREQUENCY;
			case 19 :
				return UiColorFactory.General.View.Scale.Z; 
			case 15 :   			
				return UiColorFactory.General.View.Scale.V; 
			case 18 : 			
				return UiColorFactory.General.View.Scale.Y; 
			case 14 :  
				return UiColorFactory.General.View.Scale.U; 
			case 17 :  
				return UiColorFactory.General.View.Scale.X; 
				
			case 23 :
				return UiColorFactory.General.View.Scale.DEPTH;
				
			// Covers 16, 20, 22 and every unlisted quantity.
			default: return UiColorFactory.General.View.BACKGROUND;	
		}
	}
	
	/**
	 * retourne une couleur spécifique selon le type d'unité positionnée sur l'axe
	 * @param unit
	 * @return
	 */
	private static Color getColor (IUnit unit) {
		// DEPTH only for an ISectionsUnit that is not a SoundpathDepthMilimeterUnit and not a
		// SectionsConverterUnit targeting one. Everything else, including null, gives TIME; for
		// example, a SectionsConverterUnit whose target is SoundpathDepthMilimeterUnit gives TIME.
		if ((unit instanceof ISectionsUnit && !(unit instanceof SoundpathDepthMilimeterUnit) ) &&
			(!(unit instanceof SectionsConverterUnit) || !(((SectionsConverterUnit) unit).getTargetUnit() instanceof SoundpathDepthMilimeterUnit))) {
			return UiColorFactory.General.View.Scale.DEPTH;
		}
		else {
			return UiColorFactory.General.View.Scale.TIME;
		}
	}
}
