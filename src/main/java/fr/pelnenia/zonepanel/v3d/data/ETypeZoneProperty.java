/*
 * Names the zone property an ITypePropertyToEditAccessor returns for a dimension.
 */
package fr.pelnenia.zonepanel.v3d.data;

public enum ETypeZoneProperty {
	Length, Step, NbSteps, NbPoints
}
