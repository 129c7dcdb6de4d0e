/*
 * Slider variant of the enum combo box: it holds a CVEnumComboBoxModel over one enum type, which
 * starts full and passes a popup height to SliderComboBox. setAvailableValues replaces the model's
 * members, taken from a set or a copied ListModel. getAvailableValues exposes them as a live,
 * read-only set in the enum's declaration order.
 */
package priroVio.gui.comboBox;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ListModel;

/**
 * Slider combo box offering the constants of an enum type.
 *
 * @param <E> the type of the elements of this combo box
 */
@SuppressWarnings("serial")
public class CVEnumSliderComboBox<E extends Enum<E>> extends SliderComboBox<E> {
	
	private final Class<E> cl ;
	
	public CVEnumSliderComboBox( Class<E> cl, IComboBoxListCellRenderer<E> boxListCellRenderer, int width, int height, int popupHeight, int fontSize, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection ) {
		super( boxListCellRenderer, width, height, popupHeight, fontSize, bSeparator, arrowDirection ) ;
		this.cl = cl ;
		// setAvailableValues and getAvailableValues cast getListModel back to this model type, so
		// replacing it with another type breaks both.
		setListModel( new CVEnumComboBoxModel<E>(cl) ) ;
	}
	
	public Class<E> getItemClass() {
		return cl ;
	}
	
	private static final <T> Set<T> toSet( ListModel<T> listModel ) {
		// Copying into a set drops the ListModel's order, which does not matter because the
		// EnumSet model reorders by declaration.
		return IntStream.range(0, listModel.getSize()).mapToObj( i -> listModel.getElementAt(i) ).collect( Collectors.toSet() ) ;
	}
	
	public void setAvailableValues( ListModel<E> listModel  ) {
		setAvailableValues( toSet(listModel) ) ;
		
	}
	
	public void setAvailableValues( Set<E> availableValues ) {
		// Set equality is by size and membership, so an identical set causes no removal or
		// addition events.
		if (!availableValues.equals( getAvailableValues() )) {
			CVEnumComboBoxModel<E> model = (CVEnumComboBoxModel<E>)getListModel() ;
			// Clearing before adding makes the model hold exactly availableValues, not a union
			// with the old members.
			model.removeAllElements() ;
			model.addAllElement( availableValues );
		}
	}

	@Override
	public Set<E> getAvailableValues() {
		CVEnumComboBoxModel<E> model = (CVEnumComboBoxModel<E>)getListModel() ;
		// Built fresh on each call but backed by the model, so it changes as the model changes.
		return new AbstractSet<E>() {

			public Iterator<E> iterator() {
				return new Iterator<E>() {
					int index = 0 ;
					E[] items = cl.getEnumConstants() ;

					// Only index moves past missing constants, so calling hasNext repeatedly
					// returns the same answer without skipping elements.
					@Override
					public boolean hasNext() {
						while ( index < items.length && !model.contains(items[index]) ) ++index ;
						return index < items.length ;
					}

					@Override
					public E next() {
						if (!hasNext()) throw new NoSuchElementException() ;
						// next returns the constant hasNext stopped on, then moves past it.
						return items[index++] ;
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException() ;
					}
				} ;
			}

			@Override
			public int size() {
				// Taken from the model's EnumSet size, which matches the number of constants the
				// iterator yields.
				return model.getSize() ;
			}
		} ;
	}
	
}
