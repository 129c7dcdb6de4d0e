/*
 * Abstract presenter that feeds the generic choice-context presenter everything specific to
 * indicator sets: the Indicators pojo, the "indicators" folder name, the info-fields repository
 * and its root, the file extension and browse controller from the indicators file controller
 * singleton, and the export and import label keys. It lazily creates one external and one internal
 * node per instance and builds each IndicatorContext over them in internal mode, so subclasses
 * reading getNodeInternal after validation see the value the context loaded. The validator node is
 * static and shared by all instances.
 */
package fr.pelnenia.impact.presenter.reglages.indicators;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.IndicatorContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IndicatorsFile;
import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IndicatorsTreeNode;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicators;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseContextPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.uimodel.Indicators;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;

/**
 * Classe controller du composant permettant de choisir des indicateurs de mesure
 */
public abstract class UiChoixIndicatorsPr extends UiChoixBaseContextPr<UiChoixIndicators,Indicators,IndicatorContext> {
	
	/*
	 * Validator du pojo
	 */
	private static IMultiValidatorNode indicatorsValidatorNode;
	
	/**
	 * Created on first use by its getter and kept for the presenter's lifetime; every context
	 * built by createContext wraps this same node.
	 */
	INode<Indicators> nodeExternal;
	/**
	 * Same lazy, per-instance lifetime as the external node; subclasses read the loaded indicator
	 * set from it after validation.
	 */
	INode<Indicators> nodeInternal;
	
	public UiChoixIndicatorsPr(final UiChoixIndicators instance) {
		super(instance);
	}

	@Override
	protected Class<Indicators> getPojoClass() {
		return Indicators.class;
	}

	@Override
	protected ImageConverterService<Indicators> getImageConverterService() {		
		// convertForward always returns null, so no image is produced for an indicator set.
		return new ImageConverterService<Indicators>() {

			@Override
			public Image convertForward(Indicators value) {
				return null;
			}				
		};
	}

	@Override
	protected String getFolderName() {		
		return "indicators";
	}
	
	@Override
	protected void preInitModel() {
		
	}

	@Override
	final protected String getRepoFolder() { 		
		// Root folder and tree both come from the same repository, so the browser lists the folder
		// that operations act on.
		return this.getRepository().getExternalPath();
	}

	@Override
	final protected IRepository getRepository() {
		return getAppProperties().getInfoFieldsRepository();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {		
		// useFormatDateTime is not used here; the tree is always rooted at the repository's root
		// file with a null parent.
		return new IndicatorsTreeNode(null,new IndicatorsFile<>(this.getRepository().createRepositoryRootFile()));
	}

	
	@Override
	final protected String getFileExtension() {
		return IndicatorsFileController.getSingleton().getDefaultExtension();
	}
	
	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {		
		// Created once on the first call from any instance and then returned to every instance,
		// since the field is static.
		if (indicatorsValidatorNode == null) {
			indicatorsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
	

		return indicatorsValidatorNode;
	}
	
	private INode<Indicators> getNodeExternal() {
		if (nodeExternal == null) {
			nodeExternal = NodeFactory.getInstance().createExternalNode(null);
		}
		return nodeExternal;
	}
	
	protected INode<Indicators> getNodeInternal() {
		if (nodeInternal == null) {
			nodeInternal = NodeFactory.getInstance().createPropertyNode(null, null,Indicators.class);	
		}
		return nodeInternal;
	}

	@Override
	public IndicatorContext createContext() {
		// Each call builds a new context, yet all contexts share this presenter's two nodes.
		IndicatorContext ic = new IndicatorContext(getNodeExternal(),getNodeInternal(),getPojoClass());		
		//On par défaut on travaille en mode internal
		ic.setMode(AChoiceContext.ChoiceMode.INTERNAL);
		
		return ic;
	}

	@Override
	protected IBrowseFileController getBrowseFileController() {
		return IndicatorsFileController.getSingleton();
	}

	@Override
	protected IResourcePropertyKey getExportKey() {	
		return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_INDICATORS;
	}

	@Override
	protected IResourcePropertyKey getImportKey() {
		return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INDICATORS;
	}

}
