package fr.pelnenia.math.geom3d;

/** Ordre dans lequel deux rotations sont appliquees. */
public enum OrdreRotations3D2Angles {
  /**
   * The six constants cover every ordered pair of distinct axes.
   */
  ORDRE_ROTATION_XY,
  ORDRE_ROTATION_XZ,
  ORDRE_ROTATION_YX,
  ORDRE_ROTATION_YZ,
  ORDRE_ROTATION_ZX,
  ORDRE_ROTATION_ZY
}
