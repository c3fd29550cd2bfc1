package com.lorbenix.common.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.map.AbstractHashedMap;
import org.apache.commons.collections.map.IdentityMap;

/**
 * A set that compares its elements by identity, backed by an IdentityMap.
 */
@SuppressWarnings("all")
public class IdentityHashSet extends AbstractSet  
   implements Set, Cloneable, Serializable {

	/**
	 * Transient because writeObject saves the elements itself and readObject rebuilds this map
	 * from them.
	 */
	private transient IdentityMap map;
	// Dummy value used to be a value in map
	private static final Object PRESENT = new Object();

	/**
	 * Constructs a new, empty set; the backing IdentityMap instance has
	 * its default capacity.
	 */
	public IdentityHashSet() {
		map = new IdentityMap();
	}

	/**
	 * Constructs a new set containing the elements in the specified
	 * collection.  The IdentityMap is created with a capacity of the number
	 * of elements in the specified collection or 16 (whichever is greater).
	 *
	 * @param c the collection whose elements are to be placed into this set.
	 */
	public IdentityHashSet(Collection c) {
		// Capacity is never below 16. Elements are added one by one, so two equal but distinct
		// objects in c both stay.
		map = new IdentityMap(Math.max(c.size(), 16));
		addAll(c);
	}
	/**
	 * Constructs a new, empty set. The backing IdentityMap is created with
	 * the specified initial capacity or 16 (whichever is greater).
	 *
	 * @param      initialCapacity   the initial capacity of the map.
	 */
	public IdentityHashSet(int initialCapacity) {
		map = new IdentityMap(Math.max(initialCapacity, 16));
	}

	/**
	 * Returns an identity iterator over the elements in this set.
	 *
	 * @return an Iterator over the elements in this set.
	 */
	public Iterator iterator() {
		// Order follows the map's hash layout, not insertion order.
		return map.keySet().iterator();
	}

	/**
	 * Returns the number of elements in this set (its cardinality).
	 *
	 * @return the number of elements in this set (its cardinality).
	 */
	public int size() {
		return map.size();
	}

	/**
	 * Returns <tt>true</tt> if this set contains no elements.
	 *
	 * @return <tt>true</tt> if this set contains no elements.
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Returns <tt>true</tt> if this set contains the specified element.
	 *
	 * @param o element whose presence in this set is to be tested.
	 * @return <tt>true</tt> if this set contains the specified element.
	 */
	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	/**
	 * Adds the specified element to this set if it is not already
	 * present.
	 *
	 * @param o element to be added to this set.
	 * @return <tt>true</tt> if the set did not already contain the specified
	 * element.
	 */
	public boolean add(Object o) {
		// Only PRESENT is ever stored as a value, so a null result means the key was absent and
		// has now been added.
		return map.put(o, PRESENT)==null;
	}

	/**
	 * Removes the specified element from this set if it is present.
	 *
	 * @param o object to be removed from this set, if present.
	 * @return <tt>true</tt> if the set contained the specified element.
	 */
	public boolean remove(Object o) {
		// A member's value is always PRESENT and an absent key gives null, so the comparison
		// reports whether o was removed.
		return map.remove(o)==PRESENT;
	}

	/**
	 * Removes all of the elements from this set.
	 */
	public void clear() {
		map.clear();
	}

	/**
	 * Returns a shallow copy of this <tt>IdentityHashSet</tt> instance: the elements
	 * themselves are not cloned.
	 *
	 * @return a shallow copy of this set.
	 */
	public Object clone() {
		try { 
			IdentityHashSet newSet = (IdentityHashSet)super.clone();
			// super.clone copies only the field reference. Without cloning the map, both sets
			// would share and change one map.
			newSet.map = (IdentityMap)map.clone();
			return newSet;
		} catch (CloneNotSupportedException e) { 
			throw new InternalError();
		}
	}

	/**
	 * Save the state of this <tt>IdentityHashSet</tt> instance to a stream (that is,
	 * serialize this set).
	 *
	 * @serialData The size of the set (the number of elements it contains)
	 *		   (int) is emitted, followed by all of its elements (each an
	 *		   Object) in no particular order.
	 */
	private synchronized void writeObject(ObjectOutputStream s)
		throws IOException {
		// Write out any hidden serialization magic
		s.defaultWriteObject();

		// Write out size
		s.writeInt(map.size());

		// Write out all elements in the proper order.
		for (Iterator i=map.keySet().iterator(); i.hasNext(); )
			s.writeObject(i.next());
	}

	/**
	 * Reconstitute the <tt>IdentityHashSet</tt> instance from a stream (that is,
	 * deserialize it).
	 */
	private synchronized void readObject(ObjectInputStream s)
		throws IOException, ClassNotFoundException {
		// Read in any hidden serialization magic
		s.defaultReadObject();

		// Read in size
		int size = s.readInt();

		// Sized with the same floor of 16 that the constructors use.
		map = new IdentityMap(Math.max(size, 16));

		// Read in all elements in the proper order.
		for (int i=0; i<size; i++) {
			Object e = s.readObject();
			map.put(e, PRESENT);
		}
	}

	/**
	 * a and b are distinct Integer instances with equal value, so both are kept. The second add of
	 * b changes nothing, and seven items print.
	 */
	public static void main(String [] args) {
        IdentityHashSet set = new IdentityHashSet();
        for (int i = 0; i < 5; i++) 
            set.add(new Integer(i));
        Integer a = new Integer(25);
        Integer b = new Integer(25);
        set.add(a);
        set.add(b);
        set.add(b);
        for (Iterator iter = set.iterator(); iter.hasNext();)
        {
        	System.out.println("item: " + iter.next().toString());
        }
	}
}
