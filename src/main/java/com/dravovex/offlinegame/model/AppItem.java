/*
 * Plain data record for one game: its id, display name and tag, screen direction, file and icon
 * names, download URL, size, and whether it is downloaded. The public fields, getters, setters and
 * both constructors all work on the same nine values. getDownloadStatus turns the downloaded flag
 * into an int code.
 */
package com.dravovex.offlinegame.model;

public class AppItem {
    public String id;

    public String name;
    public String tag;
    public String screenDirection;
    public String fileName;
    public String iconName;
    public String gameUrl;
    /**
     * Boxed, so it can be null; the no-argument constructor leaves it null until it is set.
     */
    public Boolean downloaded;
    public double fileSize;

    public int getDownloadStatus() {
        // The if unboxes downloaded, so it must not be null here; true gives 3, false gives 0, and
        // no other value is returned.
        if (downloaded) {
            return 3;
        }
        return 0;
    }

    public Boolean getDownloaded() {
        return downloaded;
    }

    public String getFileName() {
        return fileName;
    }

    public double getFileSize() {
        return fileSize;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreenDirection() {
        return screenDirection;
    }

    public String getTag() {
        return tag;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenDirection(String screenDirection) {
        this.screenDirection = screenDirection;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public AppItem(String id, String name, String tag, String screenDirection, String fileName,
                   String iconName, String gameUrl, Boolean downloaded, double fileSize) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.screenDirection = screenDirection;
        this.fileName = fileName;
        this.iconName = iconName;
        this.gameUrl = gameUrl;
        this.downloaded = downloaded;
        this.fileSize = fileSize;
    }

    /**
     * Leaves every field at its default (null, and 0.0 for fileSize); set downloaded before
     * calling getDownloadStatus.
     */
    public AppItem() {
    }


}
