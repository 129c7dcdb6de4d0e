/*
 * Two-state ATFM option level held by ProductDescription: PO_ATFM_None or PO_ATFM.
 */
package fr.m2m.capture.license;

public enum ProductOption_ATFM {
	PO_ATFM_None,
	PO_ATFM,
	;
}
