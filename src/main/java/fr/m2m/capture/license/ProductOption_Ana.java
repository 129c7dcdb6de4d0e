/*
 * Ana option level held by ProductDescription: PO_Ana_None or PO_Ana_Pro.
 */
package fr.m2m.capture.license;

public enum ProductOption_Ana {
	PO_Ana_None,
	PO_Ana_Pro,
	;
}
