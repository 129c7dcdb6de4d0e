/*
 * Function of one int value that returns an int, with no boxing.
 */
package fr.m2m.capture.collection.opertor.unary;

@FunctionalInterface
public interface IntUnaryOperator {

    int operate(int value);
}
