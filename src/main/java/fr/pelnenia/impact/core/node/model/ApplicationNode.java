/*
 * Exposes the Application step's child nodes: its application family and the dates and versions
 * for inspection creation, inspection modification and analysis modification. Each child is looked
 * up through getChildNode by property name and model class, and cast to the matching node type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.InfoVersion;

/**
 * Noeud de l'etape application
 *
 */
public class ApplicationNode extends EtapeNode<Application> {

	public ApplicationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Application> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * The cast holds only if the child registered under this name and class is a FamilleAppNode;
	 * the same applies to each getter below.
	 */
	public final FamilleAppNode getFamilleAppNode() { return (FamilleAppNode) getChildNode("familleApp", FamilleApp.class); }
	
	public final DateTimeInfoNode getInspectionCreationDateNode() { return (DateTimeInfoNode) getChildNode("inspectionCreationDate", DateTimeInfo.class); }

	public final InfoVersionNode getInspectionCreationVersionNode() { return (InfoVersionNode) getChildNode("inspectionCreationVersion", InfoVersion.class); }

	public final DateTimeInfoNode getInspectionLastModifiedDateNode() { return (DateTimeInfoNode) getChildNode("inspectionLastModifiedDate", DateTimeInfo.class); }

	public final InfoVersionNode getInspectionLastModifiedVersionNode() { return (InfoVersionNode) getChildNode("inspectionLastModifiedVersion", InfoVersion.class); }

	public final DateTimeInfoNode getAnalysisLastModificationDateNode() { return (DateTimeInfoNode) getChildNode("analysisLastModificationDate", DateTimeInfo.class); }

	public final InfoVersionNode getAnalysisLastModificationVersionNode() { return (InfoVersionNode) getChildNode("analysisLastModificationVersion", InfoVersion.class); }
}
