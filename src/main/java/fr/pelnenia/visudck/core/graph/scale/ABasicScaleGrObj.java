/*
 * Abstract base joining GrObj with IScaleGrObj; it adds no members of its own.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.GrObj;

public abstract class ABasicScaleGrObj extends GrObj implements IScaleGrObj {

}
