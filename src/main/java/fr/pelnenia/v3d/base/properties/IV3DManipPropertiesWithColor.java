package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.v3d.base.services.IColorModifiable;

/**
 * Propriétés d'un objet V3d manipulé, avec couleur
 */
public interface IV3DManipPropertiesWithColor extends IV3DManipProperties, IColorModifiable
{
}
