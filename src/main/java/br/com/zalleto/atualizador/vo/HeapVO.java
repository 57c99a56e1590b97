/*
 * Four long readings of heap memory: init, committed, max and used. They start at 0 and are stored
 * as given, with no check that used or committed stays within max.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class HeapVO implements Serializable {

    private long init;
    private long committed;
    private long max;
    private long used;

    public long getInit() {
        return init;
    }

    public void setInit(long init) {
        this.init = init;
    }

    public long getCommitted() {
        return committed;
    }

    public void setCommitted(long committed) {
        this.committed = committed;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }
}
