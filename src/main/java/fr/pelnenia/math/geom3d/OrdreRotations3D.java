package fr.pelnenia.math.geom3d;

/** Ordre dans lequel les trois rotations d'Euler sont appliquees. */
public enum OrdreRotations3D {
  /**
   * The six constants cover every order of the three axes.
   */
  ORDRE_ROTATION_XYZ,
  ORDRE_ROTATION_XZY,
  ORDRE_ROTATION_YXZ,
  ORDRE_ROTATION_YZX,
  ORDRE_ROTATION_ZXY,
  ORDRE_ROTATION_ZYX
}
