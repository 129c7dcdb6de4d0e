/*
 * Stand-in for com.mibefen.nalplibrary.nalpError, the error of the Mibefen licensing library
 * (NALP/NSL/NSA), which is not to be had here. Written from the callers (ShaferWrapper,
 * UiLicenseOfflineManagerPopupPr, the com.mibefen.nalsample example).
 */
package com.mibefen.nalplibrary;

/** A licensing library error: a negative library code and its message (unchecked: the example program calls some throwing methods outside any try). */
public class nalpError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public nalpError(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
