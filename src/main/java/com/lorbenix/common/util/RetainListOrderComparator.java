package com.lorbenix.common.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RetainListOrderComparator is a basic comparator which will use the indices in an
 * input collection to compare to other Objects -- the object in the collection will
 * always be greater then the object not present or if neither is in the list, then
 * it will compare them using a given comparator -- if no comparator is given, compareTo
 * is used
 */
public class RetainListOrderComparator implements Comparator {

    /**
     * The map compares by equals/hashCode. If the list holds duplicates, the later index wins.
     */
    private Map positions = new HashMap();
    private Comparator delegate;
    
    public RetainListOrderComparator(List l) { this(l, null); }
    public RetainListOrderComparator(List l, Comparator c) {
        if(l != null) {            
            //add entries to the map...
            for(int z = 0, size = l.size(); z < size; z++) {
                positions.put(l.get(z), new Integer(z));
            }
        }
        delegate = c;        
    }
    
    public int compare(Object o1, Object o2) {
        //an object with an index is greater than one without
        Integer on1 = (Integer)positions.get(o1);
        Integer on2 = (Integer)positions.get(o2);
        
        //defer to the order..
        if(on1 != null && on2 != null) {
            //both exist
            return on1.intValue() - on2.intValue();
        } else if (on1 != null) {
            // Listed objects sort after unlisted ones.
            return 1;
        } else if (on2 != null) {
            return -1;
        } else if (delegate != null) {
            return delegate.compare(o1, o2);
        } else {
            // When o1 is not Comparable and there is no delegate, unlisted objects count as equal.
            if(o1 instanceof Comparable) {
                return ((Comparable)o1).compareTo(o2);
            } else { return 0; }
        }
    }
    
}
