package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IGraphicData;

/**
 * Base d'une graphique de type {@link IGraphic} tracant 
 * une collection d'items de type {@link IMultiColorItem}
 * assimilee au scan d'autres structures de donnees.
 * <p>
 * Cette classe assure la liaison avec l'arbre de donnees,
 * elle ne sait pas analyser la structure de donnees qui est a scanner.
 * La fonction de scan est implementation par la sous classe etendant celle-ci.
 * <p>
 * Cette classe n'est active que si elle est associee a un {@link IGraphDefSetNode}
 * qui fournit le {@link IGraphDefSet} qui
 * associe un {@link IGraphDef} a certaines clefs utilisees par les {@link IMultiColorItem}.
 * <p>
 * Cette classe n'est rendue visible qu'apres avoir ete associee a un {@link IGraphDefSetNode}.
 * <p>
 */
public abstract class AMultiColorCollectionScan extends AGrMultiColor {

	/**
	 * Constructeur.
	 * @param dataNode une source de donnee
	 * @param algo la fonction qui scanne la source de donnees et reconstitue la graphique.
	 */
	public AMultiColorCollectionScan(GraphicController.AAccessorNode dataNode,IDataAlgo algo) {
		// Each rebuild gets a new empty MultiColorCollection from the manager, which the algo then
		// fills.
		grCtr = new GraphicController(this,algo,dataNode,new MultiColorGraphicManager());
	}
	
	/**
	 * Constructeur.
	 * @param dataNode une source de donnee
	 * @param algo la fonction qui scanne la source de donnees et reconstitue la graphique.
	 * @param isActive cf {@link AbstractGrGraphic#AbstractGrGraphic(boolean, boolean)}
	 * @param isVisible cf {@link AbstractGrGraphic#AbstractGrGraphic(boolean, boolean)}
	 */
	public AMultiColorCollectionScan(GraphicController.AAccessorNode dataNode,IDataAlgo algo,boolean isActive,boolean isVisible) {
		super(isActive,isVisible);
		grCtr = new GraphicController(this,algo,dataNode,new MultiColorGraphicManager());
	}
	
	/**
	 * Specifie le mode de la reconstruction (cf {@link GraphicController}).
	 * @param mode le mode.
	 */	
	public void setRebuildMode(int mode) {
		grCtr.setRebuildMode(mode);
	}

	
	
	@Override
	public void releaseResources() {
		// Releases the controller's resources; the superclass release is a no-op, so nothing else
		// is freed here.
		grCtr.releaseResources();
	}

	
	private GraphicController grCtr;
	
	/** 
	 * 
	 * {@link MultiColorGraphicManager} est le {@link GraphicController.IGraphicManager}
	 * retournant un objet de type {@link MultiColorCollection}. Celui-ci
	 * sera construit par la {@link IDataAlgo} en scannant la structure de donnee
	 * a scanner.
	 */
	private static class MultiColorGraphicManager implements GraphicController.IGraphicManager {

		@Override
		public IGraphicData getGraphic() {
			// A fresh collection every call, so keys from a previous scan never linger.
			return new MultiColorCollection();
		}

		@Override
		public boolean setContext(CoordContext ctx) {
			// Returning false reports that a coordinate context change needs no rebuild; PolyItem
			// reprojects itself at draw time.
			return false;
		}
		
	}

}
