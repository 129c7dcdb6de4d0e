/*
 * Tracks, while merge mode is on, a reference capture among the selected tree leaves and marks
 * which tree nodes are compatible with it. install registers two listeners on the "value"
 * property: one mirrors the merge flag into the tree's colour-compatibility setting, and the other
 * recomputes the reference on each selection change. The reference is kept while it stays
 * selected. Otherwise the first selected leaf that is uncorrupted, non-empty and valid for merge
 * takes its place, and the comparator checks the nodes under its parent. Any other selected leaf
 * that fails these checks or is not compatible clears the reference. Call uninstall to detach both
 * listeners.
 */
package fr.pelnenia.impact.presenter.accueil.merge;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.platform.EPlatformType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class CaptureMergeContext
{
	private final IRONode<Boolean> mergeValidNode;
	private final IRONode<IImpactSelectedItem> selectionNode;
	private final ImpactTree impactTree; 
	private final CaptureMergeComparator comparator;
	/**
	 * The selected leaf that the others are compared against. It is null when merge is off, when
	 * nothing is selected, or when no selected leaf qualifies. getReferenceNode exposes it.
	 */
	private AImpactTreeNode referenceNode;
	
	/**
	 * The merge-visible node is used as the merge-valid flag, and a new comparator is built for
	 * each context. No listener is active until install is called.
	 */
	public static CaptureMergeContext buildMergeContext(final INode<Boolean> mergeVisibleNode, final IRONode<IImpactSelectedItem> selectionNode, final ImpactTree impactTree)
	{
		return new CaptureMergeContext(mergeVisibleNode, selectionNode, impactTree, CaptureMergeComparator.build()); 
	}
	
	public CaptureMergeContext(final IRONode<Boolean> mergeValidNode, 
			final IRONode<IImpactSelectedItem> selectionNode, 
			final ImpactTree impactTree, 
			final CaptureMergeComparator comparator)
	{
		this.mergeValidNode = mergeValidNode;
		this.selectionNode = selectionNode;
		this.impactTree = impactTree;
		this.comparator = comparator;
	}
	
	public void install()
	{
		mergeValidNode.addPropertyChangeListener("value", changeListener);
		selectionNode.addPropertyChangeListener("value", changeSelectionListener);
	}
	
	public void uninstall()
	{
		mergeValidNode.removePropertyChangeListener("value", changeListener);
		selectionNode.removePropertyChangeListener("value", changeSelectionListener);
	}
	
	public AImpactTreeNode getReferenceNode() {
		return this.referenceNode;
	}
	
	public IRONode<IImpactSelectedItem> getSelectionNode()
	{
		return selectionNode;
	}
	
	final PropertyChangeListener changeListener = new PropertyChangeListener() 
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt) 
		{
			// Copies the merge flag into the tree's colour-compatibility setting, then repaints so
			// the tree is drawn with or without compatibility colours.
			impactTree.getImpactTreeContext().getEnableColorCompatibilityNode().setValue(mergeValidNode.getValue());
			impactTree.getImpactTreeContext().forceRepaint();
		}
	};
	
	final PropertyChangeListener changeSelectionListener = new PropertyChangeListener() 
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt) 
		{
			// With merge off, only the reference is dropped. Compatibility flags are left as they
			// are and nothing is repainted.
			if (!mergeValidNode.getValue()) {
				referenceNode = null;
				return;
			}
				
			final IImpactSelectedItem selectedItem = selectionNode.getValue();
			// An empty selection resets the compatible and master flags from the root down and
			// repaints.
			if (selectedItem.getCountItemSelected() == 0)
			{
				referenceNode = null;
				ImpactTreeNodeUtil.fillCompatibilityNode(impactTree.getImpactTreeModel().getRoot(), false);
				ImpactTreeNodeUtil.fillCompatibilityMasterNode(impactTree.getImpactTreeModel().getRoot(), false);
				impactTree.getImpactTreeContext().forceRepaint();
				return;
			}
			
			// The previous reference survives only if it is still in the selection, compared by
			// identity. For example, selecting A and then A and B keeps A as the reference even if
			// B is listed first.
			if ((selectedItem.getCountItemSelected() > 0) && (referenceNode != null)) {
				boolean find = false;
				for (final AImpactTreeNode treeNode : selectedItem.getSelectedTreeNodes()) {
					if (treeNode == referenceNode) {
						find = true;
						break;
					}
				}
				if (find == false) {
					referenceNode = null;
				}
			}
			
			// Picking a new reference first clears the flags over the whole tree. It then takes
			// the first qualifying leaf in selection order and marks it as both compatible and
			// master. If no leaf qualifies, the reference stays null and the checks below are
			// skipped.
			if (referenceNode == null) {
				ImpactTreeNodeUtil.fillCompatibilityNode(impactTree.getImpactTreeModel().getRoot(), false);
				ImpactTreeNodeUtil.fillCompatibilityMasterNode(impactTree.getImpactTreeModel().getRoot(), false);
				for (final AImpactTreeNode treeNode : selectedItem.getSelectedTreeNodes()) {
					if ((treeNode.isLeaf()) && 
							(!ImpactTreeNodeUtil.isCorrupted(treeNode)) && 
							(!treeNode.isEmptyDirectory()) && 
							(referenceNode == null) && 
							(validInspectionForMerge(treeNode))) {
						referenceNode = treeNode;
						referenceNode.setCompatible(true);
						referenceNode.setCompatibleMaster(true);
						break;
					}
				}
			}
			
			// This must run before the loop below, because that loop reads isCompatible on the
			// other selected leaves. The comparator is given the reference first.
			if (referenceNode != null) {
				comparator.setReferenceNode(referenceNode);
				ImpactTreeNodeUtil.checkCompatibilityNode(referenceNode.getParent(), comparator, false);
			}
			
			if (referenceNode != null) {
				// Each other selected non-empty leaf must be uncorrupted, valid for merge and
				// compatible. The first failure clears the reference's own flags, drops it, resets
				// compatible flags across the tree and stops the loop, so later leaves are not
				// examined.
				for (final AImpactTreeNode treeNode : selectedItem.getSelectedTreeNodes()) {
					if (referenceNode != treeNode) {
						if ((treeNode.isLeaf()) && (!treeNode.isEmptyDirectory())) {
							if (ImpactTreeNodeUtil.isCorrupted(treeNode)) {
								referenceNode.setCompatible(false);
								referenceNode.setCompatibleMaster(false);
								referenceNode = null;
								ImpactTreeNodeUtil.fillCompatibilityNode(impactTree.getImpactTreeModel().getRoot(), false);
								break;
							}
							
							if (!validInspectionForMerge(treeNode)) {
								referenceNode.setCompatible(false);
								referenceNode.setCompatibleMaster(false);
								referenceNode = null;
								ImpactTreeNodeUtil.fillCompatibilityNode(impactTree.getImpactTreeModel().getRoot(), false);
								break;
							}
							
							if (treeNode.isCompatible() == false) {
								referenceNode.setCompatible(false);
								referenceNode.setCompatibleMaster(false);
								referenceNode = null;
								ImpactTreeNodeUtil.fillCompatibilityNode(impactTree.getImpactTreeModel().getRoot(), false);
								break;
							}
						}
					}
				}
			}
			
			// Reached on every path that did not return early, so the tree always reflects the
			// final flags.
			impactTree.getImpactTreeContext().forceRepaint();
		}
	};
		
	/**
	 * Returns false if any exception is thrown, including a failed cast when the node is not an
	 * InspectionImpactTreeNode. When the root XML entry does not exist, no check runs and the
	 * result is true. Otherwise the preview model must load, the inspection must be neither
	 * imported (import name set) nor from the Panther platform, the specimen must be accepted, the
	 * model must have two axes, and every rafale must pass the loop below.
	 */
	private static boolean validInspectionForMerge(final AImpactTreeNode treeNode) 
	{
		boolean valid = true;
		
		try
		{
			if (((InspectionImpactTreeNode)treeNode).getImpactDataFile().getRootXmlEntry().exists())
			{
				// Chargement du modele d'impacts
				final Impact impact = GekkoUtil.getApplication().getImpactModelFacade().loadModelForPreview(((InspectionImpactTreeNode)treeNode).getImpactDataFile());
				if (impact == null) {
					return false;
				}
				
				// Récupération des metadonnees
				final CaptureInspectionPropertyManager inspectionPropertyManager = new CaptureInspectionPropertyManager(
						( (InspectionImpactTreeNode)treeNode ).getImpactDataFile());
				
				// Exclure les inspections importees et les versions Panther
				if (inspectionPropertyManager.getPlateformInfoProperties().getSwImportName() != null)
					return false;
				if (inspectionPropertyManager.getPlateformInfoProperties().getProductType().getPlatformType() == EPlatformType.PANTHER)
					return false;
				
				if (!validSpecimenForMerge(impact)) {
					return false;
				}
				
		        if (!ImpactTools.isTwoAxes(impact)) {
		        	return false;
		        }
		        
				// Chaque rafale doit etre un balayage FTP en mode LL, un balayage L0 ou une rafale mono
				for (final Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
					if (ImpactTools.isBalayageFTP(rafale)) {
						final FTP ftp = ImpactTools.getBalayageFTP(rafale);
						if (ftp.getMode() == EnumFTPMode.LL)
							continue;
					}
					else if (ImpactTools.isBalayageL0(rafale))
						continue;
					else if (ImpactTools.isMono(rafale)) {
						if (!ImpactTools.isAngularWedge(rafale.getTransducerEmission())) {
							
						}
						continue;
					}
					
					return false;
				}
			}
		}
		catch (final Exception ex)
		{
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Accepts only plate specimens or cylindrical pieces.
	 */
	private static boolean validSpecimenForMerge(final Impact impact)
	{
		if (!ImpactTools.isSpecimenPlate(impact) && !ImpactTools.isPieceCylindric(impact))
            return false;
		return true;
	}
}
