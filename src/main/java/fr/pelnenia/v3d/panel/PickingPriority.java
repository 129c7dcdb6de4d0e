/*
 * Picking ranks whose declaration order, with INTERACTIVE first, sets the order their enum
 * comparison uses.
 */
package fr.pelnenia.v3d.panel;

public enum PickingPriority
{
	INTERACTIVE,
	VERY_HIGH,
	HIGH,
	MIDDLE,
	LOW,
	VERY_LOW;
}
