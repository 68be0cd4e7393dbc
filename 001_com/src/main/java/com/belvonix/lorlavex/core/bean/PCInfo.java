/*
 * Tracks one peer address, given as an ip and port, along with timing, a check counter, two flags
 * and a display name, all changed through setters. Identity for equals and hashCode uses only ip,
 * receiveTime and PcName. So two objects for the same address are distinct if their receive times
 * or names differ, while a change of port, counter or flags leaves them equal.
 */
package com.belvonix.lorlavex.core.bean;

import java.util.Objects;

public class PCInfo {
    private String ip;
    private String port;
    private long receiveTime;
    /**
     * Starts at 0 and changes only through setCheckCount. No method here increments it or puts a
     * ceiling on it.
     */
    private int checkCount = 0;
    private boolean isCheckZmq;
    /**
     * firstReceiveTime and receiveTime are separate longs, both 0 until set. Nothing here orders
     * them or keeps one fixed while the other changes.
     */
    private long firstReceiveTime;
    private boolean isHint;
    private String PcName;

    /**
     * Sets only ip and port. The times start at 0, the flags at false and PcName at null, so those
     * must be set before they mean anything.
     */
    public PCInfo(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public long getFirstReceiveTime() {
        return firstReceiveTime;
    }

    public void setFirstReceiveTime(long firstReceiveTime) {
        this.firstReceiveTime = firstReceiveTime;
    }

    public String getIp() {
        return ip;
    }

    public boolean isCheckZmq() {
        return isCheckZmq;
    }

    public void setCheckZmq(boolean checkZmq) {
        isCheckZmq = checkZmq;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setHint(boolean hint) {
        isHint = hint;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getPcName() {
        return PcName;
    }

    public void setPcName(String pcName) {
        PcName = pcName;
    }

    @Override
    public boolean equals(Object o) {
        // Matches by instanceof, so a subclass instance can compare equal to a plain PCInfo.
        // Objects.equals treats two null ips or names as matching.
        if (this == o) return true;
        if (!(o instanceof PCInfo)) return false;
        PCInfo pcInfo = (PCInfo) o;
        // port is not compared. For example, two objects with ip "a", the same name and
        // receiveTime 1000 are equal even if their ports differ, but changing one receiveTime to
        // 1001 makes them unequal.
        return getReceiveTime() == pcInfo.getReceiveTime() &&
                Objects.equals(getIp(), pcInfo.getIp()) &&
                Objects.equals(getPcName(), pcInfo.getPcName());
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        // Changing ip, receiveTime or PcName while the object sits in a hash-based set or map
        // changes its hash, and lookups will then miss it.
        return Objects.hash(getIp(),  getReceiveTime(), getPcName());
    }
}
