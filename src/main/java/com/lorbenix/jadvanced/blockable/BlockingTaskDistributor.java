/*
 * Keeps a process-wide registry mapping any source object to the set of BlockablePanels registered
 * for it, read back as an array that fits BlockingTask's array constructor.
 */
package com.lorbenix.jadvanced.blockable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BlockingTaskDistributor
{
   private static Map objectToTargetsMap = new HashMap();


   public static void register( Object source, BlockablePanel target )
   {
      Set targets = (Set)objectToTargetsMap.get( source );
      if ( targets == null )
      {
         targets = new HashSet();
         objectToTargetsMap.put( source, targets );
      }
      // The set ignores duplicates, so registering one panel twice for a source keeps a single
      // entry.
      targets.add( target );
   }



   public static BlockablePanel[] getTargets( Object source )
   {
      Set entries = (Set)objectToTargetsMap.get( source );
      if ( entries == null )
      {
         // Unknown sources give an empty array, never null; each call returns a new array.
         return new BlockablePanel[0];
      }
      return (BlockablePanel[])entries.toArray( new BlockablePanel[0] );
   }

}
