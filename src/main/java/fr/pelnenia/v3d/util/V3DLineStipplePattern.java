package fr.pelnenia.v3d.util;

/**
 * Line dash pattern of a 3D line: plain, or dashed.
 */
public enum V3DLineStipplePattern {
	NONE,
	PATTERN1
}
