package com.lorbenix.common.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Provides a mapping where each key is associated with its value, and vice versa. For example, if
 * a key K has a value V in an object A of this class, A.getByKey(K) returns V and A.getByValue(V)
 * returns K. If another value V1 is associated with K, the mapping between K and V will no longer
 * be valid.
 * 
 * Suppose that we add K with V. K is the only key.
 * 
 * If, later, you add B with V, the mapping between K and V will no longer exist, and the only
 * mapping available to you is between B and V.
 * 
 * This class can be useful for the implementation of maps used for BiDirectional communications
 * between two entities using a shared key value.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CrossReference implements Serializable, Map {

  /**
   * Where keys map to values. The hash table key lookup operation is performed on a key.
   * 
   * (key -&gt; value)
   */
  private HashMap keyToValue;

  /**
   * Where values map to keys. The hashtable key lookup operation is performed on value.
   * 
   * (value -&gt; key)
   */
  private HashMap valueToKey;

  /**
   * Initializes the object with default capacities.
   */
  public CrossReference() {
    super();

    keyToValue = new HashMap();
    valueToKey = new HashMap();
  }

  /**
   * Initialize the object. Uses an initial capacity of expectedSize*3/2+1.
   * 
   * @param expectedSize
   */
  public CrossReference(int expectedSize) {
    // For an expectedSize of 10, each map starts at 1 + 30/2 = 16.
    keyToValue = new HashMap(1 + (expectedSize * 3) / 2);
    valueToKey = new HashMap(1 + (expectedSize * 3) / 2);
  }

  /**
   * Puts a new mapping in this object between a key and a value. If the value was mapped to a
   * previous key, the previous key will no longer be mapped, and the entry corresponding to the old
   * key will be removed.
   * 
   * @param key The key for mapping.
   * @param value The value for mapping.
   * @return Returns the previous key. Not the previous value as in the case of HashMap.
   */
  public Object put(Object key, Object value) {
    // Unlike the Map contract, this returns the key previously mapped to value, not the value
    // previously mapped to key.
    return putInternal(key, value, true);
  }

  /**
   * Puts a new mapping in this object between a key and a value. If the value was mapped to a
   * previous key, the previous key will no longer be mapped, and the entry corresponding to the old
   * key will be removed.
   * 
   * @param key The key for mapping.
   * @param value The value for mapping.
   * @return Returns the previous key, if such a key exists; null otherwise.
   */
  public Object putReturnPrevKey(Object key, Object value) {
    return putInternal(key, value, true);
  }

  /**
   * Puts a new mapping in this object between a key and a value. If the value was mapped to a
   * previous key, the previous key will no longer be mapped, and the entry corresponding to the old
   * key will be removed.
   * 
   * @param key The key for mapping.
   * @param value The value for mapping.
   * @return Returns the value previously mapped to this key.
   */
  public Object putReturnPrevVal(Object key, Object value) {
    return putInternal(key, value, false);
  }

  /**
   * Puts the mapping between key and value. The key previously mapped to the value and the value
   * previously mapped to the key lose their mappings, then key -&gt; value and value -&gt; key are
   * added.
   * 
   * @param key The key for mapping.
   * @param value The value for mapping.
   * @return The key previously mapped to the value if returnPreviousKey is set, otherwise the value
   *         previously mapped to the key.
   */
  private Object putInternal(Object key, Object value, boolean returnPreviousKey) {
    // fetch key mapped to the value (valueToKey(value)=previous key)
    Object prevKey = null;
    // A null stored as key or value reads the same as no mapping, so it is not removed below.
    boolean prevKeyDefined = (prevKey = valueToKey.get(value)) != null;

    // fetch values -> prevvalue=keyToValue(key)
    Object prevValue = null;
    // The value key held before; its reverse entry must go so that it stops pointing at key.
    boolean prevValueDefined = (prevValue = keyToValue.get(key)) != null;

    // delete mappings
    if (prevKeyDefined) {
      // Example: with K<->V and B<->W, put(K, W) finds prevKey B and prevValue V. B->W and V->K
      // are removed, and the puts below overwrite K->V and W->B, leaving only K<->W.
      keyToValue.remove(prevKey);
    }
    if (prevValueDefined) {
      valueToKey.remove(prevValue);
    }

    // add the new mappings
    valueToKey.put(value, key);
    // Both puts come after the removals, so re-putting an existing pair cannot delete the new
    // entries. Keeping both maps the same size is what lets size() read one side.
    keyToValue.put(key, value);

    return returnPreviousKey ? prevKey : prevValue;
  }

  /**
   * The number of key-value mappings in this cross reference map.
   * 
   * @return The number of key-value mappings in this object.
   * @see java.util.HashMap#size()
   */
  public int size() {
    // Reads keyToValue only; putInternal and the remove methods keep both maps in step.
    return keyToValue.size();
  }

  /**
   * Clear state of this object, using HashMap.clear() for both inner maps of this object.
   * 
   * @see java.util.HashMap#clear()
   */
  public void clear() {
    keyToValue.clear();
    valueToKey.clear();
  }

  /**
   * Retrieves the value associated with the given key. If no value is associated with the given
   * key, returns null.
   * 
   * @param key The key used to lookup the associated value.
   * @return The value associated with a given key.
   */
  public Object getByKey(Object key) {
    return keyToValue.get(key);
  }

  /**
   * Removes a key-&gt;value mapping for this key if one is defined.
   * 
   * @param key The key to find.
   * @return The value associated with that key
   */
  public Object removeByKey(Object key) {
    Object value = keyToValue.remove(key);

    // if such a key -> value mapping existed in the first place, remove bidirectional mapping
    if (value != null) {
      valueToKey.remove(value);
    }

    return value;
  }

  /**
   * @param key The key to search.
   * @return True if the specified key is mapped to a value in this object, regardless of what the
   *         value is.
   * @see HashMap#containsKey(java.lang.Object)
   */
  public boolean containsKey(Object key) {
    return keyToValue.containsKey(key);
  }

  /**
   * Retrieves the key associated with specified value.
   * 
   * @param value
   * @return The key associated with the specified value.
   */
  public Object getByValue(Object value) {
    return valueToKey.get(value);
  }

  /**
   * Removes the mapping of the specified value.
   * 
   * @param value The value part of the mapping to be removed.
   * @return The key associated with value.
   */
  public Object removeByValue(Object value) {
    Object key = valueToKey.remove(value);

    // if such a value->key mapping existed in the first place, remove the key->value mapping
    if (key != null) {
      keyToValue.remove(key);
    }

    return key;
  }

  /**
   * @param value The value to search.
   * @return True if the specified value is mapped to a key in this object.
   * @see HashMap#containsKey(java.lang.Object)
   */
  public boolean containsValue(Object value) {
    // HashMap requires you use containsKey...
    return valueToKey.containsKey(value);
  }

  /**
   * <p>
   * Retrieve an unmodifiable Map view of the key -&gt; value side of this map. This is the key Map
   * of the map.
   * </p>
   * 
   * @return An unmodifiable view of the key -&gt; value mappings.
   */
  public Map getKeyMap() {
    // Read-only but live: later puts show through the returned view.
    return Collections.unmodifiableMap(keyToValue);
  }

  /**
   * <p>
   * Retrieve an unmodifiable Map view of the value -&gt; key side of this map. This is the value
   * Map of the map.
   * </p>
   * 
   * @return An unmodifiable view of the value -&gt; key mappings.
   */
  public Map getValueMap() {
    return Collections.unmodifiableMap(valueToKey);
  }

  /*
   * Methods implementing java.util.Map interface.
   */

  /**
   * @see java.util.Map#isEmpty()
   */
  public boolean isEmpty() {
    return keyToValue.isEmpty();
  }

  /**
   * Alias of getByKey(key). To satisfy java.util.Map interface.
   * 
   * @param key
   * @return The value associated with this key.
   * @see java.util.Map#get(java.lang.Object)
   */
  public Object get(Object key) {
    return getByKey(key);
  }

  /**
   * Alias of removeByKey(key). To satisfy java.util.Map interface.
   * 
   * @param key The key of the mapping to be removed.
   * @return The value mapped to the key by this object.
   * @see java.util.Map#remove(java.lang.Object)
   */
  public Object remove(Object key) {
    return removeByKey(key);
  }

  /**
   * Adds all the key -&gt; value mappings in the input Map, and the corresponding bidirectional
   * value-&gt; key mapping.
   * 
   * @param map
   * @see java.util.Map#putAll(java.util.Map)
   */
  public void putAll(Map map) {
    Iterator entries = map.entrySet().iterator();
    Map.Entry current = null;

    // iterate entries and put into this map
    while (entries.hasNext()) {
      current = (Map.Entry) entries.next();
      // Each entry goes through put, so entries sharing a value collapse and the one iterated last
      // keeps that value.
      put(current.getKey(), current.getValue());
    }
  }

  /**
   * <p>
   * Retrieve an unmodifiable Set view of this object keys.
   * </p>
   * 
   * @see java.util.Map#keySet()
   */
  public Set keySet() {
    // Read-only, unlike the removable view the Map contract describes.
    return Collections.unmodifiableSet(keyToValue.keySet());
  }

  /**
   * <p>
   * Retrieve an unmodifiable Set view of this object values.
   * </p>
   * 
   * @see java.util.Map#values()
   * @return An Unmodifiable Set view of this object values.
   */
  public Set valueSet() {
    return Collections.unmodifiableSet(valueToKey.keySet());

  }

  /**
   * Alias of keySet().
   * 
   * @return The entire list of keys in this map.
   * @see CrossReference#keySet()
   */
  public Collection keys() {
    return keySet();
  }

  /**
   * Alias of valueSet().
   * 
   * @return The entire list of values in this map.
   * @see java.util.Map#values()
   * @see CrossReference#valueSet()
   */
  public Collection values() {
    // A Set is returned, since each value maps to exactly one key and values never repeat.
    return valueSet();
  }

  /**
   * @see java.util.Map#entrySet()
   */
  public Set entrySet() {
    return Collections.unmodifiableSet(keyToValue.entrySet());
  }

  /*
   * Methods inherited from Object.
   */

  /**
   * <p>
   * Two CrossReference maps are equal if both their key -&gt; value and their value -&gt; key
   * mappings are equal.
   * </p>
   */
  public boolean equals(Object o) {
    if (o == this)
      return true;

    // fail fast: ensure type
    if (!(o instanceof CrossReference)) {
      return false;
    }
    CrossReference other = (CrossReference) o;

    // Compares both directions of the mapping.
    boolean equalMaps =
        keyToValue.equals(other.keyToValue) && valueToKey.equals(other.valueToKey);

    return equalMaps;
  }

  /**
   * <p>
   * Returns the hashCode for this CrossReference map, computed from the hashCodes of the
   * key -&gt; value and value -&gt; key maps.
   * </p>
   */
  public int hashCode() {
    int result = 1;
    // For key-map hash h1 and value-map hash h2 the result is 31*(31+h1)+h2, so objects equal
    // under equals() hash alike.
    result = 31 * result + ((keyToValue == null) ? 0 : keyToValue.hashCode());
    result = 31 * result + ((valueToKey == null) ? 0 : valueToKey.hashCode());

    return result;
  }

}
