/*
 * Describes one game entry as five plain strings: code, name, image URL, launch URL and sort
 * value, with no checks on any of them.
 */
package com.belvonix.lorlavex.core.bean;

public class UnityGameInfo {

    private String gameCode;
    private String imgUrl;
    private String launchUrl;
    private String name;
    /**
     * Kept as text, so if entries are ordered by comparing these strings directly, "10" comes
     * before "9"; numeric ordering needs parsing first.
     */
    private String sorted;

    public String getGameCode() {
        return gameCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public String getName() {
        return name;
    }

    public String getSorted() {
        return sorted;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSorted(String sorted) {
        this.sorted = sorted;
    }
}
