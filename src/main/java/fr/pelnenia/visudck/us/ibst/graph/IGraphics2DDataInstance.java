/*
 * Declares no methods, so it serves only as a type to implement.
 */
package fr.pelnenia.visudck.us.ibst.graph;

public interface IGraphics2DDataInstance {

}
