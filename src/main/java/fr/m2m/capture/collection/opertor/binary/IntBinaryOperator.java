/*
 * Function of two int values that returns an int, with no boxing.
 */
package fr.m2m.capture.collection.opertor.binary;

@FunctionalInterface
public interface IntBinaryOperator {

    int operate(int left, int right);
}
