package fr.m2m.capture.review;

/**
 * Declares no members; an acquisition gives it through IAcquisition#getReport.
 */
public interface ICaptureReport {
/** Report data recorded with an acquisition. */
}
