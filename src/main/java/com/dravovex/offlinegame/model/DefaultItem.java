package com.dravovex.offlinegame.model;

/**
 * A game bundled with the app: id is the AppItem it installs, fileName its archive under
 * assets/res.
 */
public class DefaultItem {
    public String id;
    public String fileName;

    public DefaultItem(String id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DefaultItem() {
    }


}
