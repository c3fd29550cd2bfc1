package com.lorbenix.common.util;

/**
 * Class Semaphore
 * The classic concurrency control Semaphore class.
 */

public class Semaphore  {

  /**
   * This may be negative. For example, starting at -2 takes three releases before one acquire
   * succeeds.
   */
  protected int _permits;

  /**
   * Creates a Semaphore 
   * @param permits  - the initial number of permits available. This value may be negative.
   */
  public Semaphore(int permits) {
    _permits = permits; 
  }

  /**
   * Wait (possibly forever) until available and take one
   **/

  public void acquire() throws InterruptedException {
    if (Thread.interrupted()) throw new InterruptedException();
    synchronized(this) {
      try {
        while (_permits <= 0) wait();
        --_permits;
      } catch (InterruptedException ex) { 
        // Passes the wakeup on to another waiter, so a release is not lost when this waiter
        // leaves.
        notify();
        throw ex;
      }
    }
  }

  /**
   * Wait at most msecs to acquire
   * @return true if acquired; false if timed out.
   **/
  public boolean attempt(long msecs) throws InterruptedException {
    if (Thread.interrupted()) throw new InterruptedException();
    synchronized(this) {
      if (_permits > 0) {
        --_permits;
        return true;
      }
      else if (msecs <= 0) return false;
      else {
        try {
          long start = System.currentTimeMillis();
          long waitTime = msecs;
          for (;;) {
            wait(waitTime);
            if (_permits > 0) {
              --_permits;
              return true;
            }
            else {
              // The wait can return early, so the remaining time is recomputed. For example, with
              // 100 ms requested and 40 elapsed, it waits 60 more.
              waitTime = msecs - (System.currentTimeMillis() - start);
              if (waitTime <= 0) return false;
            }
          }
        } catch (InterruptedException ex) {
          notify();
          throw ex;
        }
      }
    }
  }

  /**
   * Release a permit
   **/

  public synchronized void release() {
    ++_permits;
    notify();
  }

  /**
   * Releases n permits
   **/

  public synchronized void release(long n) {
    if (n < 0) throw new IllegalArgumentException("Negative argument");
    _permits += n;
    // One notify per permit, so up to n waiters wake.
    for (long i = 0; i < n; ++i) // not optimal, but rarely matter
      notify();
  }

  /** Return the approximate number of permits available */

  public synchronized long permits() {
    return _permits;
  }

}
