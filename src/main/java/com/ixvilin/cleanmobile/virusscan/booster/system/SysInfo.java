/*
 * A mutable row model: id, icon, name and count are set through setters, and checked holds the
 * user's selection.
 */
package com.ixvilin.cleanmobile.virusscan.booster.system;

/**
 * One cleanup category of the system clean list. count is a byte total or an item count,
 * depending on id.
 */
public class SysInfo {
    private int id;
    private int icon;
    private String name;
    /**
     * A long, so byte totals beyond the int range of about 2 GB still fit.
     */
    private long count;
    /**
     * Starts false; only setChecked changes it.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
