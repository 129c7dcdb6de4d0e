package fr.pelnenia.visudck.core.graph.points;

/**
 * Visitor to use the sub types of a generic point. This class is based on the
 * visitor pattern.
 */
public interface IGenericPointVisitor {

    /**
     * Computes some treatments by using a 2D point.
     * 
     * @param pt
     *            : generic 2D point which contains all the useful information relative to a 2D point.
     */
    void visit(User2dGenericPoint pt);

    /**
     * Computes some treatments by using a 3D point.
     * 
     * @param pt
     *            : generic 3D point which contains all the useful information relative to a 3D point.
     */
    void visit(User3dGenericPoint pt);

}
