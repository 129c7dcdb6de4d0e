/*
 * Immutable holder for six settings used to set up a scan graphic part controller: a section flag,
 * the ray-path and index-only flags, the algorithm builder, the projector factory node and the
 * projection plane. Values are fixed in the constructor and read back unchanged through the
 * getters.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoBuilder;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.xtools.dn.IInstanceNode;

public class ScanGrPartControlerEssentials {
	private final boolean isSection;
	/**
	 * Used as the needAlwaysRayPath default, which ScanGrPartControler ORs with the PROFONDEUR
	 * check.
	 */
	private final boolean needAlwaysRayPath;
	private final boolean indexOnly;
	private final IAlgoBuilder	algoBuilder;
	private final IInstanceNode<IProjectorFactory> projectorFactoryNode;
	/**
	 * Projection plane value handed to callers as it is; nothing here reads it.
	 */
	private final IAlgoScan.PLANPROJ planProj;
	
	
	public ScanGrPartControlerEssentials(boolean isSection,
			boolean needAlwaysRayPath, boolean indexOnly,
			IAlgoBuilder algoBuilder,
			IInstanceNode<IProjectorFactory> projectorFactoryNode,
			IAlgoScan.PLANPROJ planProj) {
		super();
		this.isSection = isSection;
		this.needAlwaysRayPath = needAlwaysRayPath;
		this.indexOnly = indexOnly;
		this.algoBuilder = algoBuilder;
		this.projectorFactoryNode = projectorFactoryNode;
		this.planProj = planProj;
	}

	public boolean isSection() {
		return isSection;
	}

	public boolean isNeedAlwaysRayPath() {
		return needAlwaysRayPath;
	}

	public boolean isIndexOnly() {
		return indexOnly;
	}

	public IAlgoBuilder getAlgoBuilder() {
		return algoBuilder;
	}

	public IInstanceNode<IProjectorFactory> getProjectorFactoryNode() {
		return projectorFactoryNode;
	}

	public IAlgoScan.PLANPROJ getPlanProj() {
		return planProj;
	}

}
