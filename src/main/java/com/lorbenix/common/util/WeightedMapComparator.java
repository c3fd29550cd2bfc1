package com.lorbenix.common.util;

import java.util.Comparator;
import java.util.Map;

public class WeightedMapComparator implements Comparator {
	
	private Map weights;
	
	public WeightedMapComparator(Map weights) {
		this.weights = weights;
	}
	
	public int compare(Object o1, Object o2) {
		Comparable w1 = (Comparable)weights.get(o1);
		Comparable w2 = (Comparable)weights.get(o2);
		
		// Weights must be mutually comparable.
		if(w1 != null && w2 != null) {
			return w1.compareTo(w2);
		} else {
			//at least one weight is missing, so fall back to a normal comparison
			return ((Comparable)o1).compareTo(o2);
		}
	}
	
}
