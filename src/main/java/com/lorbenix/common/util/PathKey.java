package com.lorbenix.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/** A key container for an item located in a tree structure, given at least
  the path of that item in the structure and a delimeter.
  The path may be replaced through setPath(String).
  */
public final class PathKey implements Comparable, Serializable
{

   /** Delimeter used in the toString() method. */
   public static final char DELIM = '~';
   /** String array, the parts of the path key.*/
   private String[] path;
   
   /** 
    * Public constructor - makes a reference copy of the key directly.
    * @param numKey the number key, most major part of the key first
    * to most minor part last.
    */
   public PathKey(String[] numKey)
   {
     // The array is held by reference, so later changes to it alter this key's string, hash and
     // order.
     path = numKey;
   }
   /** 
    * Public constructor - will copy the elements of the key into a String
    * array before referencing it.
    * @param numKey the number key, most major part of the key first
    * to most minor part last.
    */
   public PathKey(ArrayList numKey)
   {
     int size = numKey.size();
     path = new String[size];
     for(int i=0; i<size; i++)
       path[i] = numKey.get(i).toString();
   }
   
   public String[] accessPath()
   {
     return path;
   }

   /**
    * Hashcode returns the integer hash code of the string version of the key.
    */
   public int hashCode()
   {
     // Hash and equality both use the joined string. {"a~b"} equals {"a","b"}, and a plain String
     // "a~b" also passes equals.
     return toString().hashCode();
    }
    
   /**
    * Two PathKeys are equal when the string version of each compares equal.
    */
   public boolean equals(Object obj)
   {
     return toString().equals(obj.toString());
    }

   /**
    * Compares the string versions of the two objects, ignoring case.
    */
   public int compareTo(Object obj)
   {
     // Case is ignored here but not in equals, so "A" and "a" compare as 0 while not being equal.
     return toString().compareToIgnoreCase(obj.toString());
   }
   
   /** Accessor method. */
   public char getDelimiter()
   {
     return DELIM;
   }

   /** Represents the key as a string; Note that if an item in the path contains
    * the delimiter as a character, then there will not be a purely
    * substitutible reversible representation with the setPath(String) inverse method. */
   public String toString()
   {
     // A key built with the no-argument constructor and no setPath has a null path, so it gives
     // null here.
     if (path == null)
		 return null;
     StringBuffer buf = new StringBuffer();
     char delim = getDelimiter();
     for (int i = 0; i < path.length; i++){
	   if (i != 0) {
		   buf.append(delim);
       }
	   buf.append(path[i]);
	 }
     return buf.toString();
   }

  public PathKey() {}
  
  public String getPath() {
	  return toString();
  }
  
  public void setPath(String path) {
	  // A null argument leaves the current path unchanged.
	  if (path == null ) {
		  return;
	  }
	  // StringTokenizer drops empty tokens, so "a~~b~" gives {"a","b"} and "" gives an empty path.
	  StringTokenizer tok = new StringTokenizer(path,String.valueOf(getDelimiter()));
	  int size = tok.countTokens();
	  this.path = new String[size];
	  for (int i=0;i<size;i++) {
		  this.path[i] = new String(tok.nextToken());
	  }
  }

}
