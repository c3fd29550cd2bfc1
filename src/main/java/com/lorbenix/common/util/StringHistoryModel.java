package com.lorbenix.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * StringHistoryModel is a simple String based history model -- it only
 * remembers a maximum of <code>historySize</code> objects and defaults to
 * try to store 10 objects only
 */
public class StringHistoryModel implements Serializable {
    
    private int historySize = 10;
    private List history = new ArrayList(historySize);
    
    public void remember(String entry) {
        // Removing the old copy first keeps entries unique and moves a repeated entry to the
        // front.
        forget(entry);
        
        //add it to the front        
        history.add(0, entry);
        
        int size = history.size();
        // The oldest entries, at the end, are trimmed down to historySize. For example, 11
        // entries with size 10 drops the last one.
        while(size > historySize) {
            history.remove(--size);
        }
    }
    
    public boolean forget(String entry) {
        return history.remove(entry);
    }
    
    public void setHistorySize(int historySize) {
        if(historySize < 1) { throw new IllegalArgumentException("size must be >= 1"); }
        this.historySize = historySize;
    }
    
    public int getHistorySize() { return historySize; }
    
    /**
     * The given list is kept as is, with no trimming to historySize.
     */
    public void setHistory(List history) { this.history = history; }
    public List getHistory() { return history; }

}
