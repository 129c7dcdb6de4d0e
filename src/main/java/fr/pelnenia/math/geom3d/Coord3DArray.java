package fr.pelnenia.math.geom3d;

import fr.pelnenia.math.DoubleArray;

/** Tableau de points 3D. */
public class Coord3DArray {
  
  /** Abscisses. */
  private final double[] x_;
  
  /** Ordonnees. */
  private final double[] y_;
  
  /** Cotes. */
  private final double[] z_;
  
  /** Constructeur vide. */
  public Coord3DArray() {
    x_ = new double[0];
    y_ = new double[0];
    z_ = new double[0];
  }

  /** Constructeur par copie.
   * @param c Objet a copier
   */
  public Coord3DArray(final Coord3DArray c) {
    this.x_ = c.x_.clone();
    this.y_ = c.y_.clone();
    this.z_ = c.z_.clone();
  }
  
  /** Constructeur par concatenation.
   * @param c1
   * @param c2
   */
  public Coord3DArray(final Coord3DArray c1, final Coord3DArray c2) {
    // The points of c2 follow those of c1; the three arrays are concatenated the same way so
    // indices stay aligned.
    this.x_ = DoubleArray.concat(c1.x_, c2.x_);
    this.y_ = DoubleArray.concat(c1.y_, c2.y_);
    this.z_ = DoubleArray.concat(c1.z_, c2.z_);
  }
  
  /** Constructeur.
   * @param x
   * @param y
   * @param z
   */
  public Coord3DArray(final double[] x, final double[] y, final double[] z) {
    // The arrays are kept, not copied, so in-place methods such as add or mult also change the
    // caller's arrays; all three must have the same length.
    this.x_ = x;
    this.y_ = y;
    this.z_ = z;
  }
  
  /** 
   * @return Le tableau des norme des points.
   */
  public double[] abs() {
    // Computes sqrt(x*x + y*y + z*z) for each point; mult produces new arrays, so x_, y_ and z_
    // are not changed. Example: (3,4,0) gives 5.
    return DoubleArray.sqrtIn(DoubleArray.addIn(
        DoubleArray.addIn(DoubleArray.mult(x_, x_), DoubleArray.mult(y_, y_)),
        DoubleArray.mult(z_, z_)));
  }
  
  /** Ajout d'une constante a chaque point.
   * @param x Constante abscisse a ajouter
   * @param y Constante ordonnee a ajouter
   * @param z Constante cote a ajouter
   */
  public void add(final double x, final double y, final double z) {
    // Changes the arrays in place, so every Coord3DArray built on the same arrays sees the shift.
    DoubleArray.addIn(this.x_, x);
    DoubleArray.addIn(this.y_, y);
    DoubleArray.addIn(this.z_, z);
  }
  
  /** Ajout d'un point a chaque point.
   * @param p Point a ajouter
   */
  public void add(final Point3D p) {
    this.add(p.getX(), p.getY(), p.getZ());
  }
  
  
  /** Division point par point par une constante.
   * @param x
   * @param y
   * @param z
   */
  public void divDot(final double x, final double y, final double z) {
    // Divides in place, component by component; a zero divisor follows double division rules.
    DoubleArray.divIn(this.x_, x);
    DoubleArray.divIn(this.y_, y);
    DoubleArray.divIn(this.z_, z);
  }
  
  /** Division point par point par une position.
   * @param p
   */
  public void divDot(final Point3D p) {
    this.divDot(p.getX(), p.getY(), p.getZ());
  }
  
  /** Acces a un point du tableau.
   * @param i
   * @return Le i-ieme point du tableau.
   */
  public Point3D get(int i) {
    return new Point3D(x_[i], y_[i], z_[i]);
  }
  
  /** 
   * @return La boite englobante des points du tableau.
   */
  Boite3D getBoite3D() {
    // Uses the componentwise min and max, so this is the tight bounding box of the points.
    final Point3D Ptmin = this.min();
    final Point3D Ptmax = this.max();
    return new Boite3D(Ptmin.getX(), Ptmax.getX(),
                       Ptmin.getY(), Ptmax.getY(),
                       Ptmin.getZ(), Ptmax.getZ());
  }
  
  /** 
   * @return Le tableau d'abscisse.
   */
  public double[] getX() {
    // A copy is returned so callers cannot change the stored coordinates.
    return this.x_.clone();
  }
  
  /** Acces a une abscisse du tableau.
   * @param i
   * @return La i-ieme abscisse du tableau.
   */
  public double getX(final int i) {
    return this.x_[i];
  }
  
  /** 
   * @return Le tableau d'ordonnees.
   */
  public double[] getY() {
    return this.y_.clone();
  }
  
  /** Acces a une ordonnee du tableau.
   * @param i
   * @return La i-ieme ordonnee du tableau.
   */
  public double getY(final int i) {
    return this.y_[i];
  }
  
  /** 
   * @return Le tableau des cotes.
   */
  public double[] getZ() {
    return this.z_.clone();
  }
  
  /** Acces a une cote du tableau.
   * @param i
   * @return La i-ieme cote du tableau.
   */
  public double getZ(final int i) {
    return this.z_[i];
  }
  
  /** 
   * @return Le nombre de points.
   */
  public int length() {
    // The point count is taken from x_ alone; y_ and z_ are assumed to have the same length.
    return x_.length;
  }
  
  /**
   * @return Le point du tableau dont les coordonnees sont les maximas des abscisses, ordonnees et cotes du tableau. 
   */
  public Point3D max() {
    // The result is not necessarily one of the points: each coordinate is a maximum taken
    // separately.
    return new Point3D(
     DoubleArray.max(this.x_),
     DoubleArray.max(this.y_),
     DoubleArray.max(this.z_));
  }

  /**
   * @return Le point du tableau dont les coordonnees sont la moyenne arithmetique des abscisses, ordonnees et cotes du tableau.
   */
  public Point3D mean() {
    return new Point3D(
     DoubleArray.mean(this.x_),
     DoubleArray.mean(this.y_),
     DoubleArray.mean(this.z_));
  }
    
  /**
   * @return Le point du tableau dont les coordonnees sont les minimas des abscisses, ordonnees et cotes du tableau. 
   */
  public Point3D min() {
    return new Point3D(
     DoubleArray.min(this.x_),
     DoubleArray.min(this.y_),
     DoubleArray.min(this.z_));
  }

  /** Multiplication par une constante.
   * @param v Constante
   */
  public void mult(final double v) {
    DoubleArray.multIn(this.x_, v);
    DoubleArray.multIn(this.y_, v);
    DoubleArray.multIn(this.z_, v);
  }
  
  /** Multiplication point par point par une constante.
   * @param x
   * @param y
   * @param z
   */
  public void multDot(final double x, final double y, final double z) {
    DoubleArray.multIn(this.x_, x);
    DoubleArray.multIn(this.y_, y);
    DoubleArray.multIn(this.z_, z);
  }
  
  /** Multiplication point par point par une position.
   * @param p
   */
  public void multDot(final Point3D p) {
    this.multDot(p.getX(), p.getY(), p.getZ());
  }
  
  /** Soustraction d'une constante a chaque point.
   * @param x Constante abscisse a soustraire
   * @param y Constante ordonnee a soustraire
   * @param z Constante cote a soustraire
   */
  public void sub(final double x, final double y, final double z) {
    this.add(-x, -y, -z);
  }
  
  /** Soustraction d'un point a chaque point.
   * @param p Point a soustraire
   */
  public void sub(final Point3D p) {
    this.add(-p.getX(), -p.getY(), -p.getZ());
  }
    

  /**
   * @see Object#toString()
   */ 
  @Override
  public String toString() {
    final Point3D min = this.min();
    final Point3D max = this.max();
    return "min=["+min.getX()+", "+min.getY()+", "+min.getZ()+"] "
         + "max=["+max.getX()+", "+max.getY()+", "+max.getZ()+"]";
  }

  /**
   * @param t3d
   */
  public void transform(final Transformation3D t3d) {
    // Applies the 3x4 affine part of t3d: x' = m00*x + m01*y + m02*z + m03. The new arrays are all
    // built before any copy back, because y and z must still read the old x_.
    double[] x = DoubleArray.addIn(
                    DoubleArray.addIn(
                        DoubleArray.addIn(
                            DoubleArray.mult(this.x_, t3d.getValue(0, 0)),
                            DoubleArray.mult(this.y_, t3d.getValue(0, 1))),
                        DoubleArray.mult(this.z_, t3d.getValue(0, 2))),
                    t3d.getValue(0, 3));
    double[] y = DoubleArray.addIn(
                    DoubleArray.addIn(
                        DoubleArray.addIn(
                            DoubleArray.mult(this.x_, t3d.getValue(1, 0)),
                            DoubleArray.mult(this.y_, t3d.getValue(1, 1))),
                        DoubleArray.mult(this.z_, t3d.getValue(1, 2))),
                    t3d.getValue(1, 3));
    double[] z = DoubleArray.addIn(
                    DoubleArray.addIn(
                        DoubleArray.addIn(
                            DoubleArray.mult(this.x_, t3d.getValue(2, 0)),
                            DoubleArray.mult(this.y_, t3d.getValue(2, 1))),
                        DoubleArray.mult(this.z_, t3d.getValue(2, 2))),
                    t3d.getValue(2, 3));
    // Copies back into the existing arrays instead of replacing them, since the fields are final.
    System.arraycopy(x, 0, x_, 0, x_.length);
    System.arraycopy(y, 0, y_, 0, y_.length);
    System.arraycopy(z, 0, z_, 0, z_.length);
  }

}
