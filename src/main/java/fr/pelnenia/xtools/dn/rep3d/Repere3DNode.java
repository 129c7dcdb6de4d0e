package fr.pelnenia.xtools.dn.rep3d;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.InstanceValueNode;

/**
 * Noeud du graphe de dépendances encapsulant une valeur de référentiel de
 * l'espace, sans fonctionnalité supplémentaire.
 */
public class Repere3DNode extends InstanceValueNode<Repere3D> implements IRepere3DNode
{
  /**
   * Constructeur d'un noeud initialisé avec le référentiel absolu.
   */
  public Repere3DNode()
  {
    // The no-argument node starts on Repere3D.ABSOLU, so its value is set from construction on.
    this(Repere3D.ABSOLU);
  }

  /**
   * Constructeur utilisé
   * @param value
   *          initial Repere3D for this node.
   */
  public Repere3DNode(Repere3D value)
  {
    // The value is passed as given; this constructor adds no null check of its own.
    super(value);
  }
}
