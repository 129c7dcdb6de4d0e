package fr.pelnenia.civavisu.core.ui.graphic;

import fr.pelnenia.common.util.HashUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Une description de graphique basique se résumant à une couleur, une épaisseur et un pointillé.
 * La méthode <code>getInstance</code> permet d'obtenir un objet courant partagé.
 */
public class BasicGraphDef implements IGraphDef {
  // l'épaisseur du tracé demandée
  private float width ;
  
  // terminaison des tracés des lignes
  private static final int cap = BasicStroke.CAP_SQUARE; 
  
  // jonction des lignes de tracé
  private static final int join = BasicStroke.JOIN_MITER;
  
  // longueur maximum avant de remplacer une jointure en biseau
  private static final float miterlimit = 10.0f;
  
  // tableau des motifs de tracé des ligne, (null si motif continu)
  private float dash[];
  
  // le décalage de départ appliqué au motif
  private static final float dash_phase = 0.0f;
  
  // la couleur
  private Color color;

  /**
   * Constructeur. Ne fait qu'assigner les valeurs.
   */
  public BasicGraphDef(float width, Color color) {
    this(width,null,color);
  }

  /**
   * Constructeur. Ne fait qu'assigner les valeurs.
   */
  public BasicGraphDef(Color color) {
    this(1.0f, null, color);
  }

  /**
   * Constructeur. Ne fait qu'assigner les valeurs.
   */
  public BasicGraphDef(float[] dash, Color color) {
    this(1.0f, dash, color);
  }

  /**
   * Constructeur. Ne fait qu'assigner les valeurs.
   */
  public BasicGraphDef(float width, float[] dash, Color color) {
    this.width = width;
    // The dash array is copied so a caller changing its own array later cannot alter this
    // descriptor or the shared instances from getInstance.
    this.dash = (dash == null ? null : dash.clone());
    this.color = color;
  }

  /**
   * Assigne au <code>Graphics2D</code> ce descripteur. 
   * Le style de trait utilise les paramètres suivants :
   * <ul>
   *  <li> fin de trait carrée
   *  <li> jointure en angle
   *  <li> limite de jointure en biseau à 10.0
   * </ul>
   */
  public void configure(Graphics2D g2d) {
    // A new stroke is built on every call; a null dash gives a continuous line. A null color
    // leaves the current Graphics2D color unchanged.
    g2d.setStroke(new BasicStroke(width, cap, join, miterlimit, dash, dash_phase));
    if (color != null)
      g2d.setColor(color);
  }

  /**
   * Assigne au <code>Graphics2D</code> ce descripteur en le soulignant si
   * le paramètre optionnel vaut true. 
   * Le style de trait utilise les paramètres suivants :
   * <ul>
   *  <li> fin de trait carrée
   *  <li> jointure en angle
   *  <li> limite de jointure en biseau à 10.0
   * </ul>
   */
  public void configure(Graphics2D g2d,boolean enhanced) {
    // The enhanced form only doubles the width, e.g. 1.0 becomes 2.0; dash and color are the same
    // as in configure(g2d).
    g2d.setStroke(new BasicStroke((enhanced?width*2:width), cap, join, miterlimit, dash, dash_phase));
    if (color != null)
      g2d.setColor(color);
  }


  // la grande table de stockage des objets de références 
  private static final float[][] refdash = new float[][] {
    null,
    new float[]{15,5,5,5},
    new float[]{15,5},
    new float[]{5,5}};
  
  // les différentes couleurs utilisées
  private static final Color[] refcols = new Color[] {
    Color.RED,
    Color.BLUE,
    Color.GREEN};
  
  // le nombre total d'objets de référence (combinaisons de refdash et refcols)
  private static final int nbRefGrahDefs = refdash.length * refcols.length;
  
  // le tableau de références, initialement à null
  private static final BasicGraphDef[] refGraphDefs = new BasicGraphDef[nbRefGrahDefs];
  
  /**
   * Retourne le descripteur de graphique arbitraire dont le numéro est demandé.
   * Deux appels avec le même numéro retourneront le même objet, partagé
   * entre plusieurs tracés.
   * Pour obtenir un descripteur différent quelque soit le numéro il faut
   * utiliser un <code>BasicGraphDefNode</code>.
   * En pratique, il y a 3 couleurs et une liste de 4 pointillés ce qui donne
   * en tout 12 descripteurs de courbes différents.
   * Cela dit, <code>getInstance(13)</code> retournera le même objet que <code>getInstance(1)</code>
   * @param i le numéro du descripteur de graphique
   * @return le descripteur de graphique de numéro <code>i</code>
   */
  public static BasicGraphDef getInstance(int i) {
    // The modulo makes the index wrap every 12 values, so 13 maps to 1. A negative i gives a
    // negative remainder and an out-of-bounds index.
    int numGrahDef = i % nbRefGrahDefs;
    // The cache is filled lazily with no synchronization, so two threads may each build an
    // instance for the same slot; both are equal by equals().
    if (refGraphDefs[numGrahDef] != null)
      return refGraphDefs[numGrahDef];
    else {
      // The color varies fastest: 0..2 use the continuous line with red, blue and green, 3..5 use
      // the first dash pattern, and so on. For example 7 gives color 7 % 3 = 1 (blue) and dash 7 /
      // 3 = 2, which is {15,5}.
      int numcol =  numGrahDef % refcols.length ;
      int numdash = (numGrahDef / refcols.length) % refdash.length;
      refGraphDefs[numGrahDef] = new BasicGraphDef(refdash[numdash],refcols[numcol]);
      return refGraphDefs[numGrahDef];
    }
  }
  
  /**
   * Retourne la couleur du descripteur 
   * @return la couleur
   */
  public Color getColor() {
    return color;
  }

  /**
   * Retourne les pointillés du descripteur
   * @return le tableau de récurrence du pointillé
   */
  public float[] getDash() {
    // A copy is returned so callers cannot change the dash of a possibly shared instance.
    return dash == null ? null : dash.clone();
  }

  /**
   * Un <code>BasicGraphDef</code> est égal à un autre si leurs couleurs sont égales
   * (ou toutes deux null) et si leurs pointillés ont les mêmes valeurs (ou sont tous deux null).
   * @return true si identiques, false sinon
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof BasicGraphDef))
      return false;
    BasicGraphDef grdef = (BasicGraphDef) obj;
    // The XOR is true when exactly one of the two colors is null, which makes them unequal.
    if ((color == null) ^ (grdef.color == null))
      return false;
    if (color != null && !color.equals(grdef.color))
      return false;
    if ((dash == null) ^ (grdef.dash == null))
      return false;
    if (dash != null) {
      // Width is not compared here or in hashCode, so descriptors that differ only in thickness
      // are equal.
      if (dash.length != grdef.dash.length)
        return false;
      for (int i=0;i<dash.length;i++) {
        if (dash[i] != grdef.dash[i])
          return false;
      }
    }
    return true;
  }
  
  /**
   * Le code d'identification dans un table de hachage s'appuie sur la couleur et les intervales des pointillé 
   * @return le code du descripteur
   */
  public int hashCode() {
    int h = HashUtil.hash(color);
    int imax = (dash != null ? dash.length : 0);
    for (int i = 0; i < imax; i++) {
      h = HashUtil.hash(h, dash[i]);
    }
    return h;
  }


  /**
   * Retourne un tableau des intervalles de répétition des pointillés par défaut.
   * @return la liste des pointillés par défaut
   */
  public static float[][] getDashes() {
    // Only the outer array is copied; the inner dash arrays are still the shared reference arrays,
    // so changing them would change every future getInstance result.
    return refdash.clone();
  }
  
  /**
   * Retourne l'indice du tableau des intervalles de répétition des pointillés
   * par défaut. Si le tableau n'est pas dans la liste par défaut retourne -1.
   * @return l'indice du pointillé
   */
  public static int getDashIndex(float[] dash) {
    int i,j;
    for (i = 0; i < refdash.length; i++) {
      if (refdash[i] == null && dash == null)
        return i;
      if (refdash[i] != null && dash != null && refdash[i].length == dash.length) {
        for (j = 0; j < dash.length; j++) {
          // Setting j past the end stops the loop early and marks a mismatch, because the test
          // after the loop needs j to equal dash.length exactly.
          if (refdash[i][j] != dash[j])
            j = dash.length+1;
        }
        if (j == dash.length)
          return i;
      }
    }
    return -1;
  }
  
}
