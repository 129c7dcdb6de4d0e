/*
 * Joins the maximum-amplitude and average-amplitude accessors in one type, adding nothing.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.data;

public interface IAmpMeasure extends IAmpMaxMeasure, IAverageAmpMeasure {

}
