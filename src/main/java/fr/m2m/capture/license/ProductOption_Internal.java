/*
 * Internal option level held by ProductDescription, with None, Developer and Tester values.
 */
package fr.m2m.capture.license;

public enum ProductOption_Internal {
	PO_Internal_None,
	PO_Internal_Developer,
	PO_Internal_Tester,
	;
}
