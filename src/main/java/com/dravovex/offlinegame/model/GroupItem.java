/*
 * Plain data record for one group of games: its id, its display name, and the ids of its games,
 * held together in one String rather than a list.
 */
package com.dravovex.offlinegame.model;

public class GroupItem {

    public String groupId;
    public String groupName;

    public String gameIds;

    public GroupItem(String groupId, String groupName, String gameIds) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.gameIds = gameIds;
    }

    public String getGameIds() {
        return gameIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGameIds(String gameIds) {
        this.gameIds = gameIds;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Leaves all three fields null until they are set.
     */
    public GroupItem() {
    }


}
