/*
 * Snapshot of one data source's connection pool statistics, keyed by datasourceName. Counts are
 * int and times are long. Every field starts at 0 or null and is stored exactly as set.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class PoolStatisticsVO implements Serializable {

    private String datasourceName;
    /**
     * activeCount and availableCount are separate readings; nothing here sums or compares them.
     */
    private int activeCount;
    private int availableCount;
    /**
     * Averages are held as received, not computed here from the totals. For example, setting
     * totalCreationTime to 100 and createdCount to 4 leaves averageCreationTime at 0 until it is
     * set.
     */
    private long averageBlockingTime;
    private long averageCreationTime;
    /**
     * createdCount and destroyedCount are independent, and their difference is not kept anywhere
     * in this class.
     */
    private int createdCount;
    private int destroyedCount;
    private long maxCreationTime;
    /**
     * maxUsedCount is not raised automatically when activeCount is set higher.
     */
    private int maxUsedCount;
    /**
     * maxWaitTime is its own reading, not derived from totalBlockingTime or averageBlockingTime.
     */
    private long maxWaitTime;
    /**
     * timedOut is an int count, unlike the long time fields around it.
     */
    private int timedOut;
    private long totalBlockingTime;
    /**
     * Setters accept any value, negative ones included, with no check against other fields.
     */
    private long totalCreationTime;

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public long getAverageBlockingTime() {
        return averageBlockingTime;
    }

    public void setAverageBlockingTime(long averageBlockingTime) {
        this.averageBlockingTime = averageBlockingTime;
    }

    public long getAverageCreationTime() {
        return averageCreationTime;
    }

    public void setAverageCreationTime(long averageCreationTime) {
        this.averageCreationTime = averageCreationTime;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    public void setCreatedCount(int createdCount) {
        this.createdCount = createdCount;
    }

    public int getDestroyedCount() {
        return destroyedCount;
    }

    public void setDestroyedCount(int destroyedCount) {
        this.destroyedCount = destroyedCount;
    }

    public long getMaxCreationTime() {
        return maxCreationTime;
    }

    public void setMaxCreationTime(long maxCreationTime) {
        this.maxCreationTime = maxCreationTime;
    }

    public int getMaxUsedCount() {
        return maxUsedCount;
    }

    public void setMaxUsedCount(int maxUsedCount) {
        this.maxUsedCount = maxUsedCount;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public int getTimedOut() {
        return timedOut;
    }

    public void setTimedOut(int timedOut) {
        this.timedOut = timedOut;
    }

    public long getTotalBlockingTime() {
        return totalBlockingTime;
    }

    public void setTotalBlockingTime(long totalBlockingTime) {
        this.totalBlockingTime = totalBlockingTime;
    }

    public long getTotalCreationTime() {
        return totalCreationTime;
    }

    public void setTotalCreationTime(long totalCreationTime) {
        this.totalCreationTime = totalCreationTime;
    }
}
