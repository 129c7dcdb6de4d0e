package fr.pelnenia.civavisu.core.ui.graphic;

import java.awt.Graphics2D;

/**
 * Une description de graphique avec la seule propriété de pouvoir configurer 
 * un objet <code>Graphics2D</code>.
 */
public interface IGraphDef {
  /**
   * Configure le Graphics2D selon le descripteur de graphique
   */
  public void configure(Graphics2D g2d);
  
  /**
   * Configure le Graphics2D selon le descripteur de graphique,
   * souligné selon le paramètre
   */
  public void configure(Graphics2D g2d,boolean enhanced);
  
}
