/*
 * TFM option level held by ProductDescription; declaration order follows the rising numeric
 * suffixes.
 */
package fr.m2m.capture.license;

public enum ProductOption_TFM {
	PO_TFM_None,
	PO_TFM_16,
	PO_TFM_32,
	PO_TFM_64,
	PO_TFM_128,
	PO_TFM_256,
}
