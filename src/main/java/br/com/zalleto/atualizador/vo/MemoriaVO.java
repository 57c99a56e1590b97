/*
 * Pairs two HeapVO values, one for heap memory usage and one for non-heap memory usage. Each is
 * set and read independently, and either may be null.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class MemoriaVO implements Serializable {	

    private HeapVO heapMemoryUsage;
    private HeapVO nonHeapMemoryUsage;

    public HeapVO getHeapMemoryUsage() {
        return heapMemoryUsage;
    }

    public void setHeapMemoryUsage(HeapVO heapMemoryUsage) {
        this.heapMemoryUsage = heapMemoryUsage;
    }

    public HeapVO getNonHeapMemoryUsage() {
        return nonHeapMemoryUsage;
    }

    public void setNonHeapMemoryUsage(HeapVO nonHeapMemoryUsage) {
        this.nonHeapMemoryUsage = nonHeapMemoryUsage;
    }
}
