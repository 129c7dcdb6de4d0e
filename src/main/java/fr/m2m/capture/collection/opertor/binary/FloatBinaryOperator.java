/*
 * Function of two float values that returns a float, with no boxing.
 */
package fr.m2m.capture.collection.opertor.binary;

@FunctionalInterface
public interface FloatBinaryOperator {

    float operate(float left, float right);
}
