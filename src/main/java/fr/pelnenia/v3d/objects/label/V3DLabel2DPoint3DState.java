/*
 * Immutable value holding what a 2D text label anchored at a 3D point needs: the text, anchor
 * position, bold flag, font size and a 2D decalagePositionTexte. All fields are final and set once
 * by the constructor. Each getStateWithNew... method returns a fresh instance that copies four
 * fields from this one and replaces the fifth, so a change means swapping the whole state object.
 * equals and hashCode cover all five fields and accept null object fields, so two states built
 * from equal values compare equal and hash alike.
 */
package fr.pelnenia.v3d.objects.label;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public final class V3DLabel2DPoint3DState
    implements
    IV3DState
{
    private final String     text;
    private final Point3D    position;
    private final boolean    bold;
    private final int        fontSize;
    private final Point2DImm decalagePositionTexte;
    
    /**
     * No argument is checked: nulls are stored as given, returned as-is by the getters and handled
     * by equals and hashCode.
     */
    public V3DLabel2DPoint3DState(String _text,
                                  Point3D _position,
                                  boolean _bold,
                                  int _fontSize,
                                  Point2DImm _decalagePositionTexte)
    {
        super();
        
        this.text = _text;
        this.position = _position;
        this.bold = _bold;
        this.fontSize = _fontSize;
        this.decalagePositionTexte = _decalagePositionTexte;
    }

    public String getText()
    {
        return this.text;
    }

    public Point3D getPosition()
    {
        return this.position;
    }

    public boolean isBold()
    {
        return this.bold;
    }

    public int getFontSize()
    {
        return this.fontSize;
    }

    public Point2DImm getDecalagePositionTexte()
    {
        return this.decalagePositionTexte;
    }
    
    /**
     * Returns a new state and leaves this one unchanged, so callers must keep the returned object;
     * the other getStateWithNew... methods follow the same pattern for their own field.
     */
    public V3DLabel2DPoint3DState getStateWithNewText(String _text)
    {
        return new V3DLabel2DPoint3DState(_text,
                                          this.position,
                                          this.bold,
                                          this.fontSize,
                                          this.decalagePositionTexte);
    }
    
    public V3DLabel2DPoint3DState getStateWithNewPosition(Point3D _position)
    {
        return new V3DLabel2DPoint3DState(this.text,
                                          _position,
                                          this.bold,
                                          this.fontSize,
                                          this.decalagePositionTexte);
    }
    
    public V3DLabel2DPoint3DState getStateWithNewBold(boolean _bold)
    {
        return new V3DLabel2DPoint3DState(this.text,
                                          this.position,
                                          _bold,
                                          this.fontSize,
                                          this.decalagePositionTexte);
    }
    
    public V3DLabel2DPoint3DState getStateWithNewFontSize(int _fontSize)
    {
        return new V3DLabel2DPoint3DState(this.text,
                                          this.position,
                                          this.bold,
                                          _fontSize,
                                          this.decalagePositionTexte);
    }
    
    public V3DLabel2DPoint3DState getStateWithNewDecalagePositionTexte(Point2DImm _decalagePositionTexte)
    {
        return new V3DLabel2DPoint3DState(this.text,
                                          this.position,
                                          this.bold,
                                          this.fontSize,
                                          _decalagePositionTexte);
    }

    @Override
    public int hashCode()
    {
        // Folds the fields in with the usual multiplier 31. 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false, and a null field adds 0, so the hash agrees
        // with equals, which treats two nulls as equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.bold ? 1231 : 1237);
        result = prime * result + ((this.decalagePositionTexte == null) ? 0 : this.decalagePositionTexte.hashCode());
        result = prime * result + this.fontSize;
        result = prime * result + ((this.position == null) ? 0 : this.position.hashCode());
        result = prime * result + ((this.text == null) ? 0 : this.text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) 
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class comparison; because the class is final, this rejects only objects of other
        // types.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        V3DLabel2DPoint3DState other = (V3DLabel2DPoint3DState) obj;
        if (this.bold != other.bold)
        {
            return false;
        }
        // A null field matches only a null field on the other side; otherwise the field's own
        // equals decides.
        if (this.decalagePositionTexte == null)
        {
            if (other.decalagePositionTexte != null)
            {
                return false;
            }
        } 
        else if (!this.decalagePositionTexte.equals(other.decalagePositionTexte) )
        {
            return false;
        }
        if (this.fontSize != other.fontSize)
        {
            return false;
        }
        if (this.position == null)
        {
            if (other.position != null)
            {
                return false;
            }
        } 
        else if (!this.position.equals(other.position) )
        {
            return false;
        }
        if (this.text == null)
        {
            if (other.text != null)
            {
                return false;
            }
        } 
        else if (!this.text.equals(other.text) )
        {
            return false;
        }
        return true;
    }
}
