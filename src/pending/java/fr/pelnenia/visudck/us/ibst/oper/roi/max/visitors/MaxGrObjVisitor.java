/*
 * Builds the graphical object that shows an amplitude-maximum measure in whichever IBST view
 * visits it, by calling the matching MaxGrObjFactory method for that view type. Every build gets
 * the view's source node cast to IInstanceNode, its current domain definition node, the shared
 * measure node, and the selection and visibility nodes given at construction. The result is kept
 * in one field that each visit overwrites, so get() must be called after the visit and returns the
 * object from the last view that built one. Multi-view controls, VTK controls and 2D scans that
 * are not AVraiScanBase build nothing and leave the field unchanged.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.visitors;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.visudck.core.ui.ACvMultiViewControl2D;
import fr.pelnenia.visudck.core.ui.ACvVtkViewControl;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMaxMeasure;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.ui.MaxGrObjFactory;
import fr.pelnenia.visudck.us.ibst.ui.AIndexedScan;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.AVraiScan;
import fr.pelnenia.visudck.us.ibst.ui.AVraiScanBase;
import fr.pelnenia.visudck.us.ibst.ui.visitors.AGlobalViewVisitorAdapter;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalValueViewVisitor;
import fr.pelnenia.visudck.us.ibst.ui_new.ASpecimenScan;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class MaxGrObjVisitor extends AGlobalViewVisitorAdapter implements IGlobalValueViewVisitor<GrObj> {

	private final IROValueNode<IAmpMaxMeasure> ampMaxMeasureNode;
	private final IROValueNode<Boolean> selectedNode;
	private final IROValueNode<Boolean> visibilityNode;
	/**
	 * Null until a visit builds an object; replaced by every later building visit.
	 */
	private GrObj grObj;


	public MaxGrObjVisitor(
			IROValueNode<IAmpMaxMeasure> ampMaxMeasureNode,
			IROValueNode<Boolean> selectedNode, 
			IROValueNode<Boolean> visibilityNode) {
		super();
		this.ampMaxMeasureNode = ampMaxMeasureNode;
		this.selectedNode = selectedNode;
		this.visibilityNode = visibilityNode;
	}

	public void visitSpecimenScan(ASpecimenScan specimenScan) {
		grObj = MaxGrObjFactory.buildForSpecimenScan(
				(IInstanceNode) specimenScan.getIbstViewContextForExt().getSourceNode(),
				specimenScan.getCurrentDomainDefNode(),
				ampMaxMeasureNode,
				specimenScan.getAxisQuantities(),
				selectedNode, 
				visibilityNode);
	}

	
	public void visitScan2D(AScan2D scan2d) {
		// Only true scans get an object here, built like visitVraiScan with the view type and
		// coordinate system node; other 2D scans keep the previous grObj.
		if (scan2d instanceof AVraiScanBase) {
			AVraiScanBase vraiScan = (AVraiScanBase) scan2d;
			grObj = MaxGrObjFactory.buildForTrueScan(
					(IInstanceNode) scan2d.getIbstViewContextForExt().getSourceNode(),
					scan2d.getCurrentDomainDefNode(),
					scan2d.getTypeView(), 
					ampMaxMeasureNode,
					vraiScan.getCoordSystemNode(),selectedNode, 
					visibilityNode);
		}
		// TODO: not handled scan2d 

	}

	/**
	 * Builds nothing, so get() still returns whatever an earlier visit built, or null.
	 */
	public void visit(ACvMultiViewControl2D<?> multiViewControl2D) {
		// nothing
	}

	public void visit(ACvVtkViewControl<?,?> cvVtkViewControl) {
		// nothing
	}

	public void visitIndexedScan(AIndexedScan indexedScan) {
		grObj = MaxGrObjFactory.buildForIndexScan(
				(IInstanceNode) indexedScan.getIbstViewContextForExt().getSourceNode(),
				indexedScan.getCurrentDomainDefNode(),
				ampMaxMeasureNode,
				indexedScan.getAxisQuantities(),
				selectedNode, 
				visibilityNode);
	}

	public void visitSectionScan(ASpecimenScan.Section sectionScan) {
		// Unlike the other builds, a section also passes its filter node, cast to IInstanceNode.
		grObj = MaxGrObjFactory.buildForSectionSpecimenScan(
				(IInstanceNode) sectionScan.getIbstViewContextForExt().getSourceNode(), 
				sectionScan.getCurrentDomainDefNode(), 
				ampMaxMeasureNode, 
				(IInstanceNode) sectionScan.getFilterNode(), 
				sectionScan.getAxisQuantities(), 
				selectedNode, 
				visibilityNode);
	}

	public void visitVraiScan(AVraiScan vraiScan) {
		grObj = MaxGrObjFactory.buildForTrueScan(
				(IInstanceNode) vraiScan.getIbstViewContextForExt().getSourceNode(),
				vraiScan.getCurrentDomainDefNode(), 
				vraiScan.getTypeView(),
				ampMaxMeasureNode, 
				vraiScan.getCoordSystemNode(),
				selectedNode, 
				visibilityNode);
	}

	@Override
	public GrObj get() {
		return grObj;
	}
}
