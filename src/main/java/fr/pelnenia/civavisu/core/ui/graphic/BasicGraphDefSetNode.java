package fr.pelnenia.civavisu.core.ui.graphic;

import fr.pelnenia.xtools.dn.ADataNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Une collection associant des objets à des descripteurs de graphique. 
 * Cet objet est destiné à être utilisé lorsque l'on souhaite enrichir
 * une vue avec un descripteur de graphique quelconque (par exemple enrichir
 * avec le descripteur de la courbe associée à cette valeur).
 */
public class BasicGraphDefSetNode extends ADataNode implements IGraphDefSetNode {

  /**
   * The keys use their own equals and hashCode, and a null key is accepted by HashMap.
   */
  private Map<Object,IGraphDef> graphMap; 
  
  public BasicGraphDefSetNode() {
    super();
    graphMap = new HashMap<Object,IGraphDef>();
  }

  /**
   * Retourne le descripteur de graphique associé à l'objet en entrée
   * @param elt l'objet dont on souhaite le descripteur
   * @return le descripteur associé ou null si pas trouvé
   */
  public IGraphDef getGraphDef(Object elt) {
    return graphMap.get(elt);
  }

  /**
   * Retourne une vue sur le collection des couples objet/descripteur de graphique.
   * Cete collection n'est pas modifiable.
   * @return  la collection des couples
   */
  public Map<Object,IGraphDef> getGraphDefSet() {
    // This is a read-only live view: later changes to graphMap are visible through it, but callers
    // cannot change the map.
    return Collections.unmodifiableMap(graphMap);
  }
}
