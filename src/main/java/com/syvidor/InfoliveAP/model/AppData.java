/*
 * Static factories for the fixed id-and-label choice lists used by the data-entry forms. Each call
 * builds a new ArrayList, so a caller can change its copy without affecting other callers. Most
 * lists start with a placeholder "Select" entry at id 0. getCropGrowthStagesWithDays nests a list
 * of day-range choices under each stage.
 */
package com.syvidor.InfoliveAP.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppData {

    /**
     * Unlike the other lists, this one has no "Select" entry at id 0, so its first entry is
     * already a real choice with id 1.
     */
    public static List<SpinnerItem> getSourceOfWater() {
        List<SpinnerItem> lst = new ArrayList<>();

        lst.add(new SpinnerItem(1, "Mixed"));
        lst.add(new SpinnerItem(2, "Irrigation"));
        lst.add(new SpinnerItem(3, "Rainfed"));

        return lst;
    }

    public static List<SpinnerItem> getCropGrowthStages() {
        List<SpinnerItem> lst = new ArrayList<>();
        lst.add(new SpinnerItem(0, "Select"));
        lst.add(new SpinnerItem(1, "Beej Avastha"));
        lst.add(new SpinnerItem(2, "Char Pan Avastha"));
        lst.add(new SpinnerItem(3, "Ful Avastha"));
        lst.add(new SpinnerItem(4, "Fal Avastha"));
        lst.add(new SpinnerItem(5, "Harvesting/Cutting Stage"));
        // "Others" uses Integer.MAX_VALUE as its id, which keeps it apart from the consecutive ids
        // 0 to 5 of the named stages.
        lst.add(new SpinnerItem(Integer.MAX_VALUE, "Others"));

        return lst;
    }

    //    InfoliveAP Crop Growth Stages New
    public static List<Avastha> getCropGrowthStagesWithDays() {
        // Day-range ids are unique across the whole result, even where labels repeat. For example,
        // "15-30" is id 2 under germination and id 3 under vegetative, so one id identifies both
        // the stage and the range.
        List<Avastha> lst = new ArrayList<>();
        // Each Arrays.asList result is wrapped in a new ArrayList so the sub-list can be resized,
        // which the fixed-size Arrays.asList view alone would not allow.
        lst.add(new Avastha(0, "Select", new ArrayList<>(Arrays.asList(new SpinnerItem(0, "Select")))));
        lst.add(new Avastha(1, "Germination stage/Nattuluveyatam", new ArrayList<>(Arrays.asList(new SpinnerItem(1, "0-15"), new SpinnerItem(2, "15-30")))));
        lst.add(new Avastha(2, "Vegetative stage/Molakethatam", new ArrayList<>(Arrays.asList(new SpinnerItem(3, "15-30"), new SpinnerItem(4, "30-45")))));
        lst.add(new Avastha(3, "Flowering stage/Phuspinchey Dasa", new ArrayList<>(Arrays.asList(new SpinnerItem(5, "30-45"), new SpinnerItem(6, "45-60"), new SpinnerItem(7, "60-75")))));
        lst.add(new Avastha(4, "Grain formation stage/Ginjalu Modhalu Avatam", new ArrayList<>(Arrays.asList(new SpinnerItem(8, "45-60"), new SpinnerItem(9, "60-75"), new SpinnerItem(10, "75-90")))));
        lst.add(new Avastha(5, "Maturity stage/Pandulu kayatam", new ArrayList<>(Arrays.asList(new SpinnerItem(11, "60-75"), new SpinnerItem(12, "75-90")))));
        lst.add(new Avastha(6, "Harvesting stage/Kothalu Koyatam", new ArrayList<>(Arrays.asList(new SpinnerItem(14, ">90")))));


        return lst;
    }

    /**
     * Each soil label carries an English name and a local name separated by a slash; only the id
     * separates one choice from another.
     */
    public static List<SpinnerItem> getSoilTypes() {
        List<SpinnerItem> lst = new ArrayList<>();
        lst.add(new SpinnerItem(0, "Select"));
        lst.add(new SpinnerItem(1, "Black/Nalla Maati"));
        lst.add(new SpinnerItem(2, "Red/Eerupu Maati"));
        lst.add(new SpinnerItem(3, "Alluvium/Ondru Neyla"));
        lst.add(new SpinnerItem(4, "Sandy/Eessuka Maati"));
        lst.add(new SpinnerItem(5, "Laterite/konda raai Neyla"));
        lst.add(new SpinnerItem(6, "Other/inka edhina"));

        return lst;
    }

    /**
     * Labels such as "<10" and ">40" are plain text; code that needs the chosen spacing must go by
     * the id, not parse the label.
     */
    public static List<SpinnerItem> getPlantSpacings() {
        List<SpinnerItem> lst = new ArrayList<>();
        lst.add(new SpinnerItem(0, "Select"));
        lst.add(new SpinnerItem(1, "<10"));
        lst.add(new SpinnerItem(2, "20"));
        lst.add(new SpinnerItem(3, "30"));
        lst.add(new SpinnerItem(4, "40"));
        lst.add(new SpinnerItem(5, ">40"));
        return lst;
    }

    /**
     * Neighbouring ranges share a boundary day, for example 10 appears in both "1 to 10" and "10
     * to 20", so the id, not the day number, tells which range was picked.
     */
    public static List<SpinnerItem> getSowingInfoDate() {
        List<SpinnerItem> lst = new ArrayList<>();
        lst.add(new SpinnerItem(0, "Select"));
        lst.add(new SpinnerItem(1, "1 to 10"));
        lst.add(new SpinnerItem(2, "10 to 20"));
        lst.add(new SpinnerItem(3, "20 to 30"));

        return lst;
    }

    /**
     * Ids follow list order, not calendar month numbers: May is 1 and April is 12.
     */
    public static List<SpinnerItem> getSowingInfoMonth() {
        List<SpinnerItem> lst = new ArrayList<>();
        lst.add(new SpinnerItem(0, "Select"));
        lst.add(new SpinnerItem(1, "May"));
        lst.add(new SpinnerItem(2, "June"));
        lst.add(new SpinnerItem(3, "July"));
        lst.add(new SpinnerItem(4, "August"));
        lst.add(new SpinnerItem(5, "September"));
        lst.add(new SpinnerItem(6, "October"));
        lst.add(new SpinnerItem(7, "November"));
        lst.add(new SpinnerItem(8, "December"));
        lst.add(new SpinnerItem(9, "January"));
        lst.add(new SpinnerItem(10, "February"));
        lst.add(new SpinnerItem(11, "March"));
        lst.add(new SpinnerItem(12, "April"));


        return lst;
    }
}
