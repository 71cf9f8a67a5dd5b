package com.cyrotec.models;

/**
 * One dashboard icon: its label, the id the dashboard switches on, and its drawable.
 */
public class HomeIcon {
    private String name;
    private int id;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
}
