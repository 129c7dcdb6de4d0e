/*
 * Function of one float value that returns a float, with no boxing.
 */
package fr.m2m.capture.collection.opertor.unary;

@FunctionalInterface
public interface FloatUnaryOperator {

    float operate(float value);
}
