/*
 * Task wrapper whose ordering puts higher priority first and, within one priority, the earliest
 * created first, so a priority queue runs equal tasks in FIFO order.
 */
package com.jallalor.mds.sdk.okhttp.task;

/**
 * 带优先级的任务，供下载线程池的优先队列排序（优先级高者先执行，同级先入先出）
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    /**
     * Global creation counter, read and incremented under the class lock so two tasks never get
     * the same seq.
     */
    private static long sSeq = 0;

    public final int priority;
    private final long seq;
    private final Runnable runnable;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
        synchronized (PriorityRunnable.class) {
            this.seq = sSeq++;
        }
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            // Higher priority sorts first: this=5 and other=1 gives 1-5=-4, so this comes earlier.
            return other.priority - priority;
        }
        // The tie-break uses creation order: seq 3 sorts before seq 7.
        return Long.compare(seq, other.seq);
    }
}
