/*
 * Stand-in for the model of an opened "Acquire" acquisition (fr.m2m.acquire.captureapi), which is
 * not to be had here; AcquireAcquisition never opens one.
 */
package fr.m2m.acquire.captureapi.model;

public class AcquireModel {
}
