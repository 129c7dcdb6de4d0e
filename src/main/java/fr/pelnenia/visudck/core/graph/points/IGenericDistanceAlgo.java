package fr.pelnenia.visudck.core.graph.points;

/** API which allows to compute the distance between two points. */
public interface IGenericDistanceAlgo {

    /**
     * Computes the distance between two points and returns it.
     * 
     * @param genericPt1
     *            : generic point 1.
     * @param genericPt2
     *            : generic point 2.
     * @return the distance's value between one generic point and another one.
     */
    double computeDistance(IGenericPoint genericPt1, IGenericPoint genericPt2);

}
