package fr.pelnenia.civavisu.core.ui.graphic;

import fr.pelnenia.xtools.dn.IDataNode;

import java.util.Map;

/**
 * Une collection associant des objets à des descripteurs de graphique. 
 * Cet objet est destiné à être utilisé lorsque l'on souhaite enrichir
 * une vue avec un descripteur de graphique quelconque (par exemple enrichir
 * avec le descripteur de la courbe associée à cette valeur).
 */
public interface IGraphDefSetNode extends IDataNode {
  /**
   * Retourne le descripteur de graphique associé à l'objet en entrée
   * @param elt l'objet dont on souhaite le descripteur
   * @return le descripteur associé ou null si pas trouvé
   */
  public IGraphDef getGraphDef(Object elt);
  
  /**
   * Retourne la collection des couples objet/descripteur de graphique
   * @return  la collection des couples
   */
  public Map<Object,IGraphDef> getGraphDefSet();
}
