package com.syvidor.InfoliveAP.model;

import java.util.List;

/**
 * A crop growth stage with the day ranges that belong to it.
 */
public class Avastha {
    private int id;
    private String name;
    private List<SpinnerItem> days;

    public Avastha(int id, String name, List<SpinnerItem> days) {
        this.id = id;
        this.name = name;
        this.days = days;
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
