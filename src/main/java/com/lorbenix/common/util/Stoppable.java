package com.lorbenix.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop token: alive when built, dead once signalDeath() is called. Threads sleeping through
 * fluidSleep wake at once on the signal, and so do the threads waiting on the monitor of every
 * registered cascaded signaler.
 */
public class Stoppable {

    private volatile boolean alive = true;
    private volatile boolean signaled = false;
    private final Object sleepLock = new Object();
    private final List cascadedSignalers = new ArrayList();

    public boolean stillAlive() {
        return alive;
    }

    public void signalDeath() {
        alive = false;
        signaled = true;
        synchronized (sleepLock) {
            sleepLock.notifyAll();
        }
        Object[] signalers;
        synchronized (cascadedSignalers) {
            signalers = cascadedSignalers.toArray();
        }
        for (int i = 0; i < signalers.length; i++) {
            final Object signaler = signalers[i];
            // Taking the signaler's monitor here could block, so a short-lived thread does it.
            Thread notifier = new Thread("Stoppable cascade") {
                public void run() {
                    synchronized (signaler) {
                        signaler.notifyAll();
                    }
                }
            };
            notifier.setDaemon(true);
            notifier.start();
        }
    }

    protected void resuscitate() {
        alive = true;
    }

    protected void resetSignal() {
        signaled = false;
    }

    protected void fluidSleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        if (end < 0) {
            end = Long.MAX_VALUE;
        }
        synchronized (sleepLock) {
            while (alive && !signaled) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return;
                }
                try {
                    sleepLock.wait(left);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public void addCascadedSignaler(Object signaler) {
        synchronized (cascadedSignalers) {
            cascadedSignalers.add(signaler);
        }
    }

    public void removeCascadedSignaler(Object signaler) {
        synchronized (cascadedSignalers) {
            cascadedSignalers.remove(signaler);
        }
    }

    public static class DeathSignaledException extends RuntimeException {
        public DeathSignaledException() {
            super();
        }
    }

}
