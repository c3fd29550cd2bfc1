package com.lorbenix.jadvanced.dialog;

/**
 * Remembers the user's answer, using "Yes to all" / "No to all" semantics.
 */
public class ConfirmMemory {

    /**
     * The two flags are independent. Nothing here stops both from being true at once.
     */
    private boolean yesToAll=false;
    private boolean noToAll=false;

    public void setYesToAll(boolean yesToAll) {
        this.yesToAll = yesToAll;
    }
    public boolean isYesToAll(){
        return yesToAll;
    }

    public void setNoToAll(boolean noToAll){
        this.noToAll = noToAll;
    }
    public boolean isNoToAll(){
        return noToAll;
    }
}
