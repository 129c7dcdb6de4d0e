package fr.pelnenia.civavisu.core.util;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.io.Serializable;

/**
 * Trajectoire 3D d'un rayon émis à un point.
 * Cette classe représente une trajectoire 3D.
 * Une trajectoire est définie par des couples (t, (x,y,z)) où
 * t est le temps mis par l'émission pour atteindre le point (x,y,z)
 */
public final class RayPath3D implements Cloneable, Serializable {
   /**
    * Numéro de série pour la javabeanisation.
    */
   private static final long serialVersionUID = 7935378801078009552L;

   /**
    * Une trajectoire nulle.
    */
   public static final RayPath3D NULL  = new RayPath3D(new double[0], new double []{});

   /**
    * Les coordonnées des trajectoires.
    * Sous la forme (x_p_0, y_p_0, z_p_0), (x_p_1, y_p_1, z_p_1), ... dans l'ordre des numéros de point
    */
   public double[] trajectoires;

   /**
    * Les temps de passage aux point.
    * l'élément d'indice i du tableau tps correspond au point d'indice i du tableau trajectoires
    */
   public double[] tps;

   /**
    * Constructeur.
    * 
    * @param coordinates
    *                les coordonnées du chemin du rayon
    * @param timeOfFlight
    *                le temps de vol du rayon
    */
   public RayPath3D(double[] coordinates, double[] timeOfFlight) {
      // Both arrays are kept by reference, not copied, so later writes by the caller show through
      // this path.
      if ((coordinates == null) || (timeOfFlight == null)) {
         throw new IllegalArgumentException();
      }
      
      // Three coordinates per time sample: n times need exactly 3n values, e.g. 4 times and 12
      // coordinates.
      if (coordinates.length != ((timeOfFlight.length) * 3)) {
         throw new IllegalArgumentException();
      }

      // Si timeOfFlight contient un seul point => trajectoire simplifiée
      if (timeOfFlight.length == 1) {
         // A single sample cannot form a segment, so it is stored as an empty path; tps therefore
         // always holds 0 or at least 2 entries.
         this.trajectoires = new double[0];
         this.tps = new double[0];
      }
      else {
         this.trajectoires = coordinates;
         this.tps = timeOfFlight;
      }
   }

   /**
    * Retourne le nombre de segments de la trajectoire.
    */
   public int getNbSegments() {
      // The null test guards fields made public and reassignable after construction.
      if ((this.tps == null) || (this.tps.length < 2)) {
         return 0;
      }
      return this.tps.length - 1;
   }

   /**
    * Retourne l'instant de début d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double startTime(int numSeg) {
      // No bounds check: numSeg must lie in 0..getNbSegments()-1 or an
      // ArrayIndexOutOfBoundsException is thrown.
      return this.tps[numSeg];
   }

   /**
    * Retourne l'instant de fin d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double endTime(int numSeg) {
      // The end of segment k is the start of segment k+1, so consecutive segments share a sample.
      return this.tps[numSeg + 1];
   }

   /**
    * Retourne l'abscisse du point de début d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double startX(int numSeg) {
      return this.trajectoires[3 * numSeg];
   }

   /**
    * Retourne l'abscisse du point de fin d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double endX(int numSeg) {
      // The end point of segment k is point k+1, whose x sits three slots after the start x.
      return this.trajectoires[3 * numSeg + 3];
   }

   /**
    * Retourne l'ordonnée du point de début d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double startY(int numSeg) {
      return this.trajectoires[3 * numSeg + 1];
   }

   /**
    * Retourne l'ordonnée du point de fin d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double endY(int numSeg) {
      return this.trajectoires[3 * numSeg + 4];
   }

   /**
    * Retourne la cote du point de début d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double startZ(int numSeg) {
      return this.trajectoires[3 * numSeg + 2];
   }

   /**
    * Retourne la cote du point de fin d'un segment.
    * 
    * @param numSeg
    *                le numéro du segment
    */
   public double endZ(int numSeg) {
      return this.trajectoires[3 * numSeg + 5];
   }

   /**
    * Retourne la section du chemin du rayon entre deux instants.
    * 
    * @param tstart
    *                le premier instant
    * @param tend
    *                le second instant
    * @return une trajectoire correspondant à la portion de la trajectoire courante entre les instants tstart et tend
    */
   public RayPath3D limit(double tstart, double tend) {
      if (tend < tstart) {
         throw new IllegalArgumentException();
      }

      // Holds because the constructor empties any path built from a single sample.
      assert (this.tps.length == 0) || (this.tps.length > 1);

      if (this.tps.length == 0) {
         // An empty path is returned as a copy, whatever the requested interval.
         return (RayPath3D) this.clone();
      }
      else if ((tstart < this.tps[0]) && (this.tps[this.tps.length - 1] < tend)) {
         // On garde toute la trajectoire
         return (RayPath3D) this.clone();
      }
      else if (tstart < this.tps[0]) {
         // When tstart is before the path but tend is inside it, tstart is clamped and tend is
         // still clamped below.
         tstart = this.tps[0]; // On impose tstart>=tps[0]
      }

      if (tend > this.tps[this.tps.length - 1]) {
         tend = this.tps[this.tps.length - 1]; // On impose tend<=tps[tps.length-1]
      }

      // Les deux indices de début et de fin de segment
      int first = 0;
      // Index of the last segment; with 4 times, the segments are 0..2.
      int last = this.tps.length - 2;
      double rap;
      int k;

      // Calcul de l'indice de début de segment
      for (k = first; (k < last) && !(tstart < this.tps[k + 1]); k++) {
         // On passe à l'indice suivant
      }
      // first is the segment holding tstart: the first k whose end time is strictly after tstart,
      // else the last segment.
      first = k; // Premier indice de segment

      // Walks down to the segment holding tend: the last k whose start time is strictly before
      // tend, never below first.
      for (k = last; (k > first) && !(tend > this.tps[k]); k--) {
         // On passe à l'indice précédent
      }

      last = k; // Dernier indice de segment

      // Calcul des longueurs totales
      int nbSegs = last - first + 1;
      // The trimmed path keeps nbSegs+1 samples, copied first and then overwritten at both ends by
      // interpolated points.
      double[] newtps = new double[nbSegs + 1]; // Le nouveau temps
      double[] newtraj = new double[3 * nbSegs + 3]; // Les nouvelles coordonnées des points, les coordonnées (new_x_pt_0, new_y_pt_0, new_z_pt_0), (new_x_pt_1, new_y_pt_1, new_z_pt_1), ... pt1 débute un nouveau segment

      // Remplissage des tableaux
      for (int i = 0; i < nbSegs + 1; i++) {
         newtps[i] = this.tps[i + first];
         newtraj[3 * i] = this.trajectoires[3 * (i + first)];
         newtraj[3 * i + 1] = this.trajectoires[3 * (i + first) + 1];
         newtraj[3 * i + 2] = this.trajectoires[3 * (i + first) + 2];
      }

      // Fraction of the first segment already passed at tstart, e.g. times 2..6 with tstart 3
      // gives 0.25. A zero-length segment divides by zero here.
      rap = (tstart - this.tps[first]) / (this.tps[first + 1] - this.tps[first]);
      // A fraction above 1 means tstart is beyond the first kept segment, and the method returns
      // null instead of a path.
      if (rap > 1.0) {
         /* On vire tout le premier segment parce qu'il est trop loin */
         return null;
      }

      // At exactly 0 the copied original start point is kept unchanged.
      if (rap > 0.0) {
         /* On conserve du premier segment que ce qui intervient après tstart */
         newtraj[0] = this.trajectoires[3 * first]
                  + rap * (this.trajectoires[3 * first + 3] - this.trajectoires[3 * first]);
         newtraj[1] = this.trajectoires[3 * first + 1]
                  + rap * (this.trajectoires[3 * first + 4] - this.trajectoires[3 * first + 1]);
         newtraj[2] = this.trajectoires[3 * first + 2]
                  + rap * (this.trajectoires[3 * first + 5] - this.trajectoires[3 * first + 2]);
         newtps[0] = tstart;
      }

      // Fraction of the last segment covered at tend, e.g. times 2..6 with tend 5 gives 0.75.
      rap = (tend - this.tps[last]) / (this.tps[last + 1] - this.tps[last]);

      // A negative fraction means tend is before the last kept segment, and null is returned.
      if (rap < 0.0) {
         /* On vire tout le dernier segment parce qu'il sort du segment d'intéret */
         return null;
      }

      // At exactly 1 the copied original end point is kept unchanged.
      if (rap < 1.0) {
         /* On vire la fin du dernier segment */
         newtraj[3 * nbSegs] = this.trajectoires[3 * last]
                  + rap * (this.trajectoires[3 * last + 3] - this.trajectoires[3 * last]);
         newtraj[3 * nbSegs + 1] = this.trajectoires[3 * last + 1]
                  + rap * (this.trajectoires[3 * last + 4] - this.trajectoires[3 * last + 1]);
         newtraj[3 * nbSegs + 2] = this.trajectoires[3 * last + 2]
                  + rap * (this.trajectoires[3 * last + 5] - this.trajectoires[3 * last + 2]);
         newtps[nbSegs] = tend;
      }

      // The trimmed arrays always hold at least two samples, so the constructor never empties
      // them.
      return new RayPath3D(newtraj, newtps);
   }

   /**
    * Indique si une trajectoire 3D est vide.
    * 
    * @return un booléen qui vaut true si la trajectoire est vide
    */
   public boolean isEmpty() {
      // Matches getNbSegments() returning 0.
      return (this.tps == null) || (this.tps.length < 2);
   }

   /**
    * Permet d'obtenir la projection suivant l'axe 3 d'un repère.
    * 
    * @param coords
    * 
    * @return la projection de la trajectoire 3D suivant l'axe 3. Les coordonnées sont exprimées en 2D dans le référentiel projeté
    */
   public RayPath getProjectionXY(CoordSystemImm coords) {
      // The copy keeps this path unchanged while transform rewrites the coordinates in place.
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      // The third argument is passed as 0, presumably the offset into the array, though this is
      // not shown here.
      coords.transform(trajs, nbPts, 0);

      // The dropped axis is the transformed third coordinate; the time array is cloned unchanged.
      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i];
         trajs2d[2 * i + 1] = trajs[3 * i + 1];
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection suivant l'axe 2 d'un repère.
    * 
    * @param coords
    * 
    * @return la projection de la trajectoire 3D suivant l'axe 2. Les coordonnées sont exprimées en 2D dans le référentiel projeté
    */
   public RayPath getProjectionXZ(CoordSystemImm coords) {
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      coords.transform(trajs, nbPts, 0);

      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i];
         trajs2d[2 * i + 1] = trajs[3 * i + 2];
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection suivant l'axe 1 d'un repère.
    * 
    * @param coords
    * 
    * @return la projection de la trajectoire 3D suivant l'axe 1. Les coordonnées sont exprimées en 2D dans le référentiel projeté
    */
   public RayPath getProjectionYZ(CoordSystemImm coords) {
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      coords.transform(trajs, nbPts, 0);

      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i + 1];
         trajs2d[2 * i + 1] = trajs[3 * i + 2];
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection suivant l'axe 3.
    * 
    * @return la projection de la trajectoire 3D suivant l'axe 3
    */
   public RayPath getProjectionXY() {
      // Raw coordinates with no frame change; the clone is never written, so it is not needed
      // here.
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i];
         trajs2d[2 * i + 1] = trajs[3 * i + 1];
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection suivant l'axe 2.
    * 
    * @return la projection de la trajectoire 3D suivant l'axe 2
    */
   public RayPath getProjectionXZ() {
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i];
         trajs2d[2 * i + 1] = trajs[3 * i + 2];
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection suivant l'axe 1.
    * 
    * @return la projection de la trajectoire 3D suivant l'axe 1
    */
   public RayPath getProjectionYZ() {
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i + 1];
         trajs2d[2 * i + 1] = trajs[3 * i + 2];
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection dans le plan Y/R d'un repère cylindrique.
    * 
    * @return la trajectoire dans le plan Y/R d'un repère cylindrique
    */
   public RayPath getProjectionYR() {
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i + 1];
         // Radius about the Y axis, taken from x and z, e.g. (3, y, 4) gives 5.
         trajs2d[2 * i + 1] = Math.sqrt((trajs[3 * i] * trajs[3 * i]) + (trajs[3 * i + 2] * trajs[3 * i + 2]));
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la projection dans le plan Y/Theta d'un repère cylindrique.
    * 
    * @return la trajectoire dans le plan Y/Theta d'un repère cylindrique
    */
   public RayPath getProjectionYTheta() {
      double[] trajs = this.trajectoires.clone();
      int nbPts = trajs.length / 3;
      double[] trajs2d = new double[2 * nbPts];

      for (int i = 0; i < nbPts; i++) {
         trajs2d[2 * i] = trajs[3 * i + 1];
         // Angle about Y, measured from -Z toward +X: x=1, z=0 gives pi/2, and x=0, z=-1 gives 0.
         trajs2d[2 * i + 1] = Math.atan2(trajs[3 * i], -trajs[3 * i + 2]);
      }

      return new RayPath(trajs2d, this.tps.clone());
   }

   /**
    * Permet d'obtenir la position de la trajectoire à un temps t.
    * 
    * @param t
    *                le temps auquel on connaît la position de la trajectoire
    * 
    * @return la position de la trajectoire au temps t
    */
   public Point3d getPosition(double t) {
      if ((this.tps == null) || (this.tps.length < 2)) {
         return null;
      }

      // Times outside [tps[0], last time] give null, with no extrapolation.
      if (t < this.tps[0]) {
         return null;
      }

      if (t > this.tps[this.tps.length - 1]) {
         return null;
      }

      for (int i = 0; i < this.tps.length - 1; i++) {
         // Picks the first segment whose end is at or after t, so a shared vertex time resolves to
         // the earlier segment.
         if (t > this.tps[i + 1]) {
            continue;
         }

         double x1 = this.trajectoires[3 * i];
         double y1 = this.trajectoires[(3 * i) + 1];
         double z1 = this.trajectoires[(3 * i) + 2];

         double r = this.tps[i + 1] - this.tps[i];

         // A zero-duration segment returns its start point and avoids dividing by zero.
         if (r == 0.0) {
            return new Point3d(x1, y1, z1);
         }

         double x2 = this.trajectoires[3 * i + 3];
         double y2 = this.trajectoires[(3 * i) + 4];
         double z2 = this.trajectoires[(3 * i) + 5];

         // Linear interpolation, e.g. times 0..10 with t=4 gives 40% of the way from point i to
         // point i+1.
         r = (t - this.tps[i]) / r;

         return new Point3d((x1 + r * (x2 - x1)), (y1 + r * (y2 - y1)), (z1 + r * (z2 - z1)));
      }

      return null;
   }

   /**
    * Permet d'obtenir la position de la trajectoire à un temps t/
    * 
    * @param t
    *                le temps auquel on connaît la position de la trajectoire
    * @param cache
    *                un tableau de cache, qui doit avoir une taille de trois au minimum (sinon on retourne false)
    * 
    * @return true, si la position a été correctement remplie dans le tableau de cache, false sinon (le tableau de cache ne contiendra rien !)
    */
   public boolean getPosition(double t, double[] cache) {
      if ((this.tps == null) || (this.tps.length < 2)) {
         return false;
      }

      if (t < this.tps[0]) {
         return false;
      }

      if (t > this.tps[this.tps.length - 1]) {
         return false;
      }

      for (int i = 0; i < this.tps.length - 1; i++) {
         if (t > this.tps[i + 1]) {
            continue;
         }

         double x1 = this.trajectoires[3 * i];
         double y1 = this.trajectoires[(3 * i) + 1];
         double z1 = this.trajectoires[(3 * i) + 2];

         double r = this.tps[i + 1] - this.tps[i];

         if (r == 0.0) {
            // The cache is checked only once a segment is found, so bad cache and out-of-range t
            // both give false.
            if ((cache == null) || (cache.length < 3)) {
               return false;
            }

            cache[0] = x1;
            cache[1] = y1;
            cache[2] = z1;
            return true;
         }

         double x2 = this.trajectoires[3 * i + 3];
         double y2 = this.trajectoires[(3 * i) + 4];
         double z2 = this.trajectoires[(3 * i) + 5];

         r = (t - this.tps[i]) / r;

         if ((cache == null) || (cache.length < 3)) {
            return false;
         }

         cache[0] = x1 + r * (x2 - x1);
         cache[1] = y1 + r * (y2 - y1);
         cache[2] = z1 + r * (z2 - z1);
         return true;
      }

      return false;
   }

   /**
    * Permet d'obtenir le numéro de segment de la trajectoire à un temps t.
    * 
    * @param t
    *                le temps
    * 
    * @return le numéro de segment contenant le temps t
    */
   public int getSegNum(double t) {
      if ((this.tps == null) || (this.tps.length < 2)) {
         return -1;
      }

      if (t < this.tps[0]) {
         return -1;
      }

      if (t > this.tps[this.tps.length - 1]) {
         return -1;
      }

      int imax = this.tps.length - 1;

      for (int i = 0; i < imax; i++) {
         // Same boundary rule as getPosition: a t equal to a vertex time belongs to the earlier
         // segment.
         if (t <= this.tps[i + 1]) {
            return i;
         }
      }

      return -1;
   }

   /**
    * @return l'instant de début de la trajectoire.
    */
   public double startTime() {
      double res;

      // NaN marks an empty path, so callers must test for it with Double.isNaN.
      if ((this.tps == null) || (this.tps.length <= 0)) {
         res = Double.NaN;
      }
      else {
         res = this.tps[0];
      }

      return res;
   }

   /**
    * @return l'instant de fin de la trajectoire.
    */
   public double endTime() {
      double res;

      if ((this.tps == null) || (this.tps.length <= 0)) {
         res = Double.NaN;
      }
      else {
         res = this.tps[this.tps.length - 1];
      }

      return res;
   }

   @Override
   public Object clone() {
      RayPath3D cl = null;
      try {
         cl = (RayPath3D) super.clone();
         // Deep copy of both arrays, so a clone and its limit results do not share storage with
         // this path.
         cl.trajectoires = this.trajectoires.clone();
         cl.tps = this.tps.clone();
      }
      catch (CloneNotSupportedException exc) {
         // Cannot happen because the class is Cloneable; with assertions off, null would be
         // returned.
         assert false;
      }
      return cl;
   }

   @Override
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      // One line per sample, formatted as index, coordinates and time.
      for (int i = 0, max = this.tps.length; i < max; i++) {
         buffer.append("Point: ");
         buffer.append(Integer.toString(i));
         buffer.append(" [");
         buffer.append(this.trajectoires[i * 3]);
         buffer.append(",");
         buffer.append(this.trajectoires[(i * 3) + 1]);
         buffer.append(",");
         buffer.append(this.trajectoires[(i * 3) + 2]);
         buffer.append("]");
         buffer.append(" Time: ");
         buffer.append(this.tps[i]);
         buffer.append("\n");
      }
      return buffer.toString();
   }
}
