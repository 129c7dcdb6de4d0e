/*
 * Common contract letting gate enums expose their integer idSoft.
 */
package fr.pelnenia.impact.model.data;

public interface IEnumGate {
	int getIdSoft();
}
