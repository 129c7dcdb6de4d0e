/*
 * Describes one probe built from a transducer, its element layout and an optional wedge, used for
 * transmission, reception or both. Wedge angles and gap are halved and negated for a
 * reception-only probe. The dicing, balancing and element-to-channel map are built on first
 * request and then cached.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.transducer.IElementBalancing;
import fr.m2m.capture.review.transducer.IElementDicing;
import fr.m2m.capture.review.transducer.IProbe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProbeImpl implements IProbe {

	private final Transducer transducer;
	private final Decoupage decoupage;
	private final WedgeTRL wedgeTRL;
	private IElementDicing elementDicing;
	private IElementBalancing elementBalancing;
	private Map<Integer,Integer> elementToChannelMap;
	/**
	 * Role flags; when both are set, the probe is treated as transmitting for channel numbering
	 * and sign.
	 */
	private final boolean transmission, reception;
	
	public ProbeImpl(final Transducer transducer, final Decoupage decoupage,  final WedgeTRL wedgeTRL) { 
		this(transducer, decoupage, wedgeTRL, true, true);
	}

	public ProbeImpl(final Transducer transducer, final Decoupage decoupage, final WedgeTRL wedgeTRL, final boolean transmission, final boolean reception) { 
		this.transducer = transducer;
		this.decoupage = decoupage;
		this.wedgeTRL = wedgeTRL;
		this.transmission = transmission;
		this.reception = reception;
	}
	
	public double getTiltAngle() {
		// Half the wedge roof angle, signed by getSign; 0 without a wedge.
		return wedgeTRL != null ? wedgeTRL.getRoofAngle()/2.0*getSign() : 0.0;
	}

	public double getSpinAngle() {
		return wedgeTRL != null ? wedgeTRL.getSquint()/2.0*getSign() : 0.0;
	}
	
	public double getOffset() {
		return wedgeTRL != null ? wedgeTRL.getGap()/2.0*getSign() : 0.0;
	}
	
	public Map<Integer, Integer> getElementToChannelMap() {
		// Built once; later calls return the same read-only map.
		if ( this.elementToChannelMap == null ) {
			final HashMap<Integer,Integer> elementToChannelMap = new HashMap<Integer, Integer>();
			final int firstChannel;
			// Multi-element layouts carry a first channel for each role, and transmission is
			// preferred when both flags are set.
			if ( decoupage instanceof DecMulti) {
				final DecMulti decMulti = (DecMulti)decoupage;
				if ( transmission ) {
					//for transmission use
					firstChannel = decMulti.getFirstChannel();
				} else if ( reception ) {
					//for reception use
					firstChannel = decMulti.getFirstChannelReception();
				} else {
					// A multi-element probe with neither role flag has no first channel to number
					// from.
					throw new UnsupportedOperationException();
				}
			} else if ( decoupage instanceof DecMono) {
				// Single-element layouts always number from channel 1.
				firstChannel = 1;
			} else {
				throw new UnsupportedOperationException();
			}
			final int elementCount = getElementDicing().getElementCount();
			// Each index from MathUtil.count maps to firstChannel - 1 + index, so with
			// firstChannel 17, index 1 maps to 17 and index 2 to 18.
			MathUtil.count(elementCount).forEach( (i)->{ elementToChannelMap.put(i, firstChannel-1+i);} );		
			this.elementToChannelMap = Collections.unmodifiableMap(elementToChannelMap);			
		}
		return this.elementToChannelMap;
	}

	@Override
	public IElementDicing getElementDicing() {
		if ( elementDicing == null ) {
			elementDicing = ObjectFactory.createDicing(transducer, decoupage, transmission, reception);
		}
		return elementDicing;
	}

	public IElementBalancing getElementBalacing() {
		// Returns null when the transducer has no balancing data, and in that case the check is
		// repeated on every call.
		if ( (elementBalancing == null) && ( transducer.getEquilibrage() != null ) ) {
			elementBalancing = new ElementBalancing(transducer.getEquilibrage(), getElementDicing().getElementCount());
		}
		return elementBalancing;
	}
	
	/**
	 * -1 only when the probe receives without transmitting; with both flags set the sign is +1.
	 */
	private int getSign() {
		return reception && ! transmission ? -1 : 1; 
	}
	
}
