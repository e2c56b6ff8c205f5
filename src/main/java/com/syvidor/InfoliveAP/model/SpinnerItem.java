package com.syvidor.InfoliveAP.model;

/**
 * One dropdown entry: an id and the name the spinner shows.
 */
public class SpinnerItem {
    private int id;
    private String name;

    public SpinnerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
