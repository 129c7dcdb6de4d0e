package fr.pelnenia.xtools.dn.rep3d;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.IInstanceValueNode;

/**
 * Noeud du graphe de dépendances encapsulant une valeur de référentiel de
 * l'espace, sans fonctionnalité supplémentaire.
 */
public interface IRepere3DNode extends IInstanceValueNode<Repere3D>
{
  // a priori pas de spécialisation supplémentaire
}
