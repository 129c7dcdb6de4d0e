package fr.pelnenia.xtools.geom.g2d;

import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Représente un rectangle à côtés parallèles aux axes
 *
 */
public final class RectangularArea implements Serializable {

    private static final long serialVersionUID = -2368930080749061327L;

    private final Interval xrange;
    private final Interval yrange;

    /**
     * Constructeur du rectangle unité (0,0)-(1,1)
     *
     */
    public RectangularArea() {
        this (0.0, 0.0, 1.0, 1.0);
    }

    /**
     * Constructeur
     *
     * @param xmin l'abscisse minimum
     * @param ymin l'ordonnée minimum
     * @param xmax l'abscisse maximum
     * @param ymax l'ordonnée maximum
     */
    public RectangularArea(final double xmin, final double ymin, final double xmax, final double ymax) {
        this.xrange = new Interval(xmin, xmax);
        this.yrange = new Interval(ymin, ymax);
    }

    /**
     * Constructeur
     *
     * @param xrange l'intervalle en x
     * @param yrange l'intervalle en y
     */
    public RectangularArea(final Interval xrange, final Interval yrange) {
        // The intervals are stored as given, with no null check and no reordering, so min may
        // exceed max.
        this.xrange = xrange;
        this.yrange = yrange;
    }

    /**
     * Constructeur
     *
     * @param origin le point "bas-gauche"
     * @param extremity le point "haut droite"
     */
    public RectangularArea(final Point2d origin, final Point2d extremity) {
        this.xrange = new Interval(origin.x, extremity.x);
        this.yrange = new Interval(origin.y, extremity.y);
    }

    // ****************************************************************************
    //
    // Propriétés de rectangle
    //
    // ****************************************************************************

    /**
     * Renvoie la borne inférieure de l'intervalle en x
     * @return la borne inférieure de l'intervalle en x
     */
    public double getXmin() {
        return xrange.getMin();
    }

    /**
     * Renvoie la borne supérieure de l'intervalle en x
     * @return la borne supérieure de l'intervalle en x
     */
    public double getXmax() {
        return xrange.getMax();
    }

    /**
     * Renvoie la borne inférieure de l'intervalle en y
     * @return la borne inférieure de l'intervalle en y
     */
    public double getYmin() {
        return yrange.getMin();
    }

    /**
     * Renvoie la borne supérieure de l'intervalle en y
     * @return la borne supérieure de l'intervalle en y
     */
    public double getYmax() {
        return yrange.getMax();
    }

    /**
     * Renvoie la largeur de l'intervalle en x (positive)
     * @return la largeur de l'intervalle en x.
     */
    public double getDeltaX() {
        return xrange.getDelta();
    }

    /**
     * Renvoie la hauteur de l'intervalle en y (positive)
     * @return la hauteur de l'intervalle en y.
     */
    public double getDeltaY() {
        return yrange.getDelta();
    }

    /**
     * Renvoie la largeur du rectangle (positive)
     * @return la largeur du rectangle  .
     */
    public double getWidth() {
        return xrange.getDelta();
    }

    /**
     * Renvoie la hauteur du rectangle (positive)
     * @return la hauteur du rectangle.
     */
    public double getHeight() {
        return yrange.getDelta();
    }

    /**
     * Renvoie le point de coordonnées (xmin,ymin)
     * @return le point de coordonnées (xmin,ymin)
     */
    public Point2d getOrigin() {
        return new Point2d(xrange.getMin(), yrange.getMin());
    }

    /**
     * Renvoie le point de coordonnées (xmax,ymax)
     * @return le point de coordonnées (xmax,ymax)
     */
    public Point2d getExtremity() {
        return new Point2d(xrange.getMax(), yrange.getMax());
    }

    /**
     * Getter de xrange
     * @return  xrange
     */
    public Interval getXRange() {
        return xrange;
    }

    /**
     * Getter de yrange
     * @return  yrange
     */
    public Interval getYRange() {
        return yrange;
    }


    // ****************************************************************************
    //
    // Relations d'inclusion, contact, intersection
    //
    // ****************************************************************************

    /**
     * Indique si ce rectangle inclus le rectangle donné
     * @param rect le rectangle à tester
     * @return true si le rectangle donné est inclus ou égal à celui-ci, false sinon.
     */
    public boolean includes(final RectangularArea rect) {
        if (rect == null)
            throw new IllegalArgumentException();
        return (this.xrange.includes(rect.xrange) && this.yrange.includes(rect.yrange));
    }

    /**
     * Indique si le point donné est à l'intérieur de ce rectangle
     * @param pt le point à tester
     * @return true si le point est à l'intérieur, false sinon
     */
    public boolean isInside(final Point2d pt) {
        if (pt == null)
            throw new IllegalArgumentException();
        return (this.xrange.isInside(pt.x) && this.yrange.isInside(pt.y));
    }

    // ****************************************************************************
    //
    // Opérations géométriques
    //
    // ****************************************************************************

    /**
     * Renvoie un nouvel objet représentant le rectangle dont les intervalles en x et en y sont parcourus dans le sens "direct" ou "inverse"
     * @param direct sens souhaitée : direct si true, inverse sinon
     * @return une nouvelle instance ou this si aucune modification
     */
    public RectangularArea getDirect(final boolean direct) {

        RectangularArea rect = this;

        // A new instance is built only when one of the ranges has the wrong direction, so callers
        // may receive this same object.
        if (this.xrange.isDirect() != direct || this.yrange.isDirect() != direct) {
            rect = new RectangularArea(this.xrange.getDirect(direct), this.yrange.getDirect(direct));
        }

        return rect;
    }

    /**
     * Renvoie un nouvel objet représentant le rectangle dont les intervalles en x et en y sont parcourus dans le sens "direct"
     * @return une nouvelle instance ou this si aucune modification
     */
    public RectangularArea getDirect() {
        return getDirect(true);
    }

    /**
     * Renvoie l'instersection du rectangle absolu correspondant à ce rectangle relatif avec le rectangle donné
     * @param rect la référence par rapport à laquelle on veut l'intersection
     * @return le rectangle relatif d'intersection
     */
    public RectangularArea getIntersection (final RectangularArea rect) {

        // A null argument leaves this area unchanged rather than failing, unlike includes and
        // isInside which reject null.
        if (rect == null)
            return this;

        Interval xbounds = this.xrange.getIntersection(rect.xrange);
        Interval ybounds = this.yrange.getIntersection(rect.yrange);

        return new RectangularArea(xbounds,ybounds);
    }

    /**
     * Permet de savoir si ce rectangle intersecte le rectangle donné
     * @param area le rectangle à tester
     * @return true si les rectangle ont au moins une partie commune en dehors des bords, false sinon.
     */
    public boolean intersects(RectangularArea area) {
        double tw = this.xrange.getDelta();
        double th = this.yrange.getDelta();
        double rw = area.xrange.getDelta();
        double rh = area.yrange.getDelta();
        // A zero or negative extent on either rectangle means no interior, so no intersection is
        // reported even if the bounds overlap.
        if (rw <= 0 || rh <= 0 || tw <= 0 || th <= 0) {
            return false;
        }
        double tx = this.getXmin();
        double ty = this.getYmin();
        double rx = area.getXmin();
        double ry = area.getYmin();
        rw += rx;
        rh += ry;
        tw += tx;
        th += ty;
        //      overflow || intersect
        return ((rw < rx || rw > tx) &&
                (rh < ry || rh > ty) &&
                (tw < tx || tw > rx) &&
                (th < ty || th > ry));
    }


    /**
     * Renvoie l'union du rectangle absolu correspondant à ce rectangle relatif avec le rectangle donné
     * @param rect la référence par rapport à laquelle on veut l'union
     * @return le rectangle relatif d'union
     */
    public RectangularArea getUnion (final RectangularArea rect) {
        if (rect == null)
            return this;

        Interval xbounds = this.xrange.getUnion(rect.xrange);
        Interval ybounds = this.yrange.getUnion(rect.yrange);

        return new RectangularArea(xbounds,ybounds);
    }

    /**
     * Permet d'aligner ce rectangle de sorte qu'il soit compris dans le rectangle donné,
     * quitte à modifier (réduire) ce rectangle si impossible autrement.
     * Si les dimensions du rectangle absolu associé à ce rectangle relatif sont supérieures à celle du rectangle de référence
     * donné, on le centre simplement sur le centre du rectangle de référence (de sorte que l'origine soit à un "delta" (négatif)
     * de la nouvelle position).
     * @param ref la référence par rapport à laquelle on veut aligner le rectangle
     * @return le rectangle relatif aligné
     */
    public RectangularArea getAligned (final RectangularArea ref) {

        Interval newxrange = this.xrange.getAligned(ref.xrange);

        Interval newyrange = this.yrange.getAligned(ref.yrange);

        // Returns this when aligning changed nothing, so identity comparison can tell whether any
        // move happened.
        return (this.xrange.equals(newxrange) && this.yrange.equals(newyrange) ? this : new RectangularArea(newxrange, newyrange));
    }


    // ****************************************************************************
    //
    // Transformations
    //
    // ****************************************************************************

    /**
     * Renvoie la matrice de transformation permettant d'amener le rectangle associé à l'objet au rectangle unitaire.
     * Ceci revient à concaténer une translation de (-xmin,-ymin) à une homothétie de (1/deltax, 1/deltay)
     * par rapport à (0,0) :
     * [1/deltax 0        -xmin/deltax]
     * [0        1/deltay -ymin/deltay]
     * [0        0        1]
     * @return la matrice de transformation, null si une des dimensions du rectangle est nulle
     */
    public AffineTransform getNormalizationTransform() {
        double dx = this.xrange.getDelta();
        double dy = this.yrange.getDelta();
        // An exact zero extent would divide by zero; tiny but non-zero extents still give a
        // transform with very large scale factors.
        if (dx==0 || dy==0)
            return null;
        return new AffineTransform(1.0/dx, 0, 0, 1.0/dy, -this.xrange.getMin()/dx, -this.yrange.getMin()/dy);

    }

    /**
     * Renvoie le rectangle obtenu par translation du rectangle courant par le vecteur donné
     * @param v le vecteur de translation
     * @return le rectangle obtenu
     */
    public RectangularArea getTranslated(Vector2d v) {
        return new RectangularArea(this.xrange.getTranslated(v.x),this.yrange.getTranslated(v.y));
    }


    /**
     * Renvoie le rectangle obtenu par transformation du rectangle courant par la transformation affine donnée
     * @param tr la matrice de transformation
     * @return le rectangle obtenu
     */
    public RectangularArea getTransformed(AffineTransform tr) {
        // Only the two corners (min, min) and (max, max) are transformed, so with a rotation or
        // shear the result is the box spanned by those two images and not the bounding box of the
        // transformed rectangle.
        double[] pts = new double[] {
                this.xrange.getMin(), this.yrange.getMin(),
                this.xrange.getMax(), this.yrange.getMax()
        };
        // The transform writes in place over the source array, which is allowed since source and
        // destination offsets match.
        tr.transform(pts, 0, pts, 0, 2);
        return new RectangularArea(pts[0],pts[1],pts[2],pts[3]);
    }

    /**
     * Renvoie le rectangle relatif associé au rectangle absolu donné dans le rectangle relatif de référence
     * @param r le rectangle à transformer en relatif
     * @return le rectangle relatif obtenu à partir du rectangle absolu donné dans la référence associée à cet objet
     */
    public RectangularArea getNormalizedFormOf (final RectangularArea r) {

        // An empty reference range has no relative position to map into, so null is returned.
        if (r == null || this.xrange == null || this.xrange.isEmpty() || this.yrange == null || this.yrange.isEmpty()) {
            return null;
        }

        Interval xrange = r.getXRange();

        if (this.xrange != null && xrange != null) {
            // Each bound of r is mapped to its relative position in this area, e.g. x = 15 within
            // [10, 20] becomes 0.5.
            xrange = new Interval(this.xrange.getRelativePosition(xrange.getMin()), this.xrange.getRelativePosition(xrange.getMax()));
        }

        Interval yrange = r.getYRange();

        if (this.yrange != null && yrange != null) {
            yrange = new Interval(this.yrange.getRelativePosition(yrange.getMin()), this.yrange.getRelativePosition(yrange.getMax()));
        }

        return new RectangularArea(xrange, yrange);
    }

    /**
     * Renvoie le rectangle absolu associé au rectangle relatif donné dans le rectangle relatif de référence
     * @param r le rectangle à transformer en absolu
     * @return le rectangle absolu obtenu à partir du rectangle relatif donné dans la référence associée à cet objet
     */
    public RectangularArea getDenormalizedFormOf (final RectangularArea r) {

        if (r == null || this.xrange == null || this.yrange == null) {
            return null;
        }

        Interval xrange = r.getXRange();

        if (this.xrange != null && xrange != null) {
            // Inverse of getNormalizedFormOf: a relative value is turned back into an absolute
            // one, e.g. 0.5 within [10, 20] gives 15.
            xrange = new Interval(this.xrange.getValueAt(xrange.getMin()), this.xrange.getValueAt(xrange.getMax()));
        }

        Interval yrange = r.getYRange();

        if (this.yrange != null && yrange != null) {
            yrange = new Interval(this.yrange.getValueAt(yrange.getMin()), this.yrange.getValueAt(yrange.getMax()));
        }

        return new RectangularArea(xrange, yrange);
    }


    /**
     * Renvoie la distance au carré du point donné au bord de cette zone
     * (NB: on ne retourne que la distance au carré pour éviter les
     *  opérations de racines carrées)
     * @param pt le point à tester par rapport à la zone
     * @return la distance à la zone
     */
    public double getDistanceToBoundaryPow2(Point2d pt) {
        Point2d[] pts = new Point2d[] {
                new Point2d(this.xrange.getMin(), this.yrange.getMin()),
                new Point2d(this.xrange.getMin(), this.yrange.getMax()),
                new Point2d(this.xrange.getMax(), this.yrange.getMax()),
                new Point2d(this.xrange.getMax(), this.yrange.getMin())
        };
        double dist2 = Double.POSITIVE_INFINITY;
        Segment2d seg;
        for(int i = 0; i < 4; i++) { // on tourne sur les côtés
            seg = new Segment2d(pts[i], pts[(i+1)%4]);
            double d2 = GeomUtils.getDistancePow2(seg, pt);
            if (d2 < dist2) {
                dist2 = d2;
            }

        }

        return dist2;

    }


    // ****************************************************************************
    //
    // Constructeurs dérivés
    //
    // ****************************************************************************

    /**
     * Permet d'obtenir un rectangle modifié par rapport à celui-ci par la modification d'un des ranges
     * @param xmin l'abscisse minimum
     * @param xmax l'abscisse maximum
     * @return un rectangle avec les range modifiés
     */
    public RectangularArea getWithXRange(final double xmin, final double xmax) {
        return new RectangularArea(new fr.pelnenia.xtools.geom.g1d.Interval(xmin, xmax), this.yrange);
    }

    /**
     * Permet d'obtenir un rectangle modifié par rapport à celui-ci par la modification d'un des ranges
     * @param xrange l'interval de valeurs
     * @return un rectangle avec les range modifiés
     */
    public RectangularArea getWithXRange(final fr.pelnenia.xtools.geom.g1d.Interval xrange) {
        return new RectangularArea(xrange, this.yrange);
    }

    public RectangularArea getWithYRange(final double ymin, final double ymax) {
        return new RectangularArea(this.xrange, new fr.pelnenia.xtools.geom.g1d.Interval(ymin, ymax));
    }

    public RectangularArea getWithYRange(final fr.pelnenia.xtools.geom.g1d.Interval yrange) {
        return new RectangularArea(this.xrange,yrange);
    }

    public RectangularArea getWithInvertedXRange() {
        return new RectangularArea(xrange.getInversed(),this.yrange);
    }

    public RectangularArea getWithInvertedYRange() {
        return new RectangularArea(this.xrange,yrange.getInversed());
    }

    public RectangularArea getWithXMin(final double xmin) {
        return new RectangularArea(new fr.pelnenia.xtools.geom.g1d.Interval(xmin, this.xrange.getMax()), this.yrange);
    }
    public RectangularArea getWithXMax(final double xmax) {
        return new RectangularArea(new fr.pelnenia.xtools.geom.g1d.Interval(this.xrange.getMin(), xmax), this.yrange);
    }
    public RectangularArea getWithYMin(final double ymin) {
        return new RectangularArea(this.xrange, new fr.pelnenia.xtools.geom.g1d.Interval(ymin, this.yrange.getMax()));
    }
    public RectangularArea getWithYMax(final double ymax) {
        return new RectangularArea(this.xrange, new fr.pelnenia.xtools.geom.g1d.Interval(yrange.getMin(), ymax));
    }

    /**
     * Permet d'obtenir le segment de la droite donnée découpé à l'interieur de ce rectangle
     * @param d la droite à découper
     * @return le segment obtenu, null si la droite ne traverse pas le rectangle
     */
    public Segment2d clip(Droite2d d) {
        if (d == null)
            return null;

        // récupérer les informations du rectangle (dans un ordre quelconque)
        final double xmin = this.xrange.getMin();
        final double xmax = this.xrange.getMax();
        final double ymin = this.yrange.getMin();
        final double ymax = this.yrange.getMax();

        // on cherche les intersections entre la droite et les bords du rectangle
        Point2d ptxmin = Droite2d.getIntersection(d,Droite2d.xConst(xmin));
        Point2d ptxmax = Droite2d.getIntersection(d,Droite2d.xConst(xmax));
        Point2d ptymin = Droite2d.getIntersection(d,Droite2d.yConst(ymin));
        Point2d ptymax = Droite2d.getIntersection(d,Droite2d.yConst(ymax));

        final boolean ptxOK = ptxmin!=null && ptxmin.isRegular() && ptxmax!=null && ptxmax.isRegular();
        final boolean ptyOK = ptymin!=null && ptymin.isRegular() && ptymax!=null && ptymax.isRegular();

        if (!ptxOK && !ptyOK) {
            return null;
        }

        // Only the horizontal borders gave regular points, so the line is vertical with x = -C/A;
        // it is rejected when that x lies strictly outside [xmin, xmax], since the product of the
        // two offsets is then positive.
        if (!ptxOK) {
            double c = -d.getC()/d.getA();
            if ((c-xmin)*(c-xmax)>0) {
                return null;
            }
            // The returned segment is oriented along the line's director, so a clip keeps the
            // line's direction whatever the order of ymin and ymax.
            if (d.getDirector().scalarProduct(new Vector2d(ptymin,ptymax))>0) {
                return new Segment2d(ptymin,ptymax);
            } else {
                return new Segment2d(ptymax,ptymin);
            }
        }

        // Symmetric case: a horizontal line y = -C/B, kept only when it lies between ymin and
        // ymax.
        if (!ptyOK) {
            double c = -d.getC()/d.getB();
            if ((c-ymin)*(c-ymax)>0) {
                return null;
            }
            if (d.getDirector().scalarProduct(new Vector2d(ptxmin,ptxmax))>0) {
                return new Segment2d(ptxmin,ptxmax);
            } else {
                return new Segment2d(ptxmax,ptxmin);
            }
        }

        // par commodité sur ptxmin
        Vector2d director = d.getDirector();

        // on cherche l'interval de paramètres de directeur par rapport a l'origine de ptxmin
        double axmin = 0;
        // Positions along the director are measured from ptxmin, so axmin is 0; each pair is
        // sorted because xmin/xmax and ymin/ymax may be given in either order or the director may
        // point backwards.
        double axmax = director.scalarProduct(new Vector2d(ptxmin,ptxmax));
        double aymin = director.scalarProduct(new Vector2d(ptxmin,ptymin));
        double aymax = director.scalarProduct(new Vector2d(ptxmin,ptymax));
        if (axmin > axmax) {
            double tmp = axmin; axmin = axmax; axmax = tmp;
        }
        if (aymin > aymax) {
            double tmp = aymin; aymin = aymax; aymax = tmp;
        }
        // l'interval est l'intersection des précédents
        double amin = (axmin<aymin ? aymin : axmin);
        double amax = (axmax<aymax ? axmax : aymax);

        // Empty overlap means the line passes outside a corner of the rectangle.
        if (amax<amin) {
            return null;
        }
        // Scaling by amin and amax is only a true position if the director has unit length; the
        // shown code does not normalise it here.
        Point2d orig = ptxmin.getTranslated(director.mult(amin));
        Point2d ext = ptxmin.getTranslated(director.mult(amax));
        return new Segment2d(orig,ext);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null ranges are tolerated here and in equals, even though most other methods dereference
        // the ranges without a check.
        result = prime * result + ((xrange == null) ? 0 : xrange.hashCode());
        result = prime * result + ((yrange == null) ? 0 : yrange.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RectangularArea other = (RectangularArea) obj;
        if (xrange == null) {
            if (other.xrange != null)
                return false;
        } else if (!xrange.equals(other.xrange))
            return false;
        if (yrange == null) {
            if (other.yrange != null)
                return false;
        } else if (!yrange.equals(other.yrange))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return getClass().getName()+"[xrange="+xrange+",yrange="+yrange+"]";
    }

}
