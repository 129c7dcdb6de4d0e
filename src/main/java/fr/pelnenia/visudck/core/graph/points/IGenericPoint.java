package fr.pelnenia.visudck.core.graph.points;

/** API which acts as an elementary service for generic graphical 2D or 3D points representation and entities. */
public interface IGenericPoint {

    /**
     * Accepts a visitor which implements the
     * {@link fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor}'s interface.
     * 
     * @param visitor
     *            : visitor which implements
     *            {@link fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor}'s interface,
     *            to visit the concrete subtypes of the generic point.
     * @see fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor
     */
    void accept(IGenericPointVisitor visitor);

}
