/*
 * Marker type implemented by each action object submitted through the mediator.
 */
package fr.privenex.capture.onedrive;

public interface IOneDriveAction {
}
