/*
 * Holds one day's summary for the watch as a plain serializable bean: eight metric slots, each a
 * ToDayValueItem, plus a list of SportValue records. It has no logic of its own; each getter
 * returns the stored reference and each setter replaces it, so every field is null until set.
 */
package com.velrobex.watch.smart.model.data.today;

import com.velrobex.watch.smart.model.data.SportValue;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes every field, so the ToDayValueItem and SportValue objects, and
 * the runtime List class held in recs, must themselves be serializable or writing throws
 * NotSerializableException.
 */
public class ToDayData implements Serializable {

    private ToDayValueItem hr;
    private ToDayValueItem spo2;
    private ToDayValueItem stress;
    private ToDayValueItem steps;
    private ToDayValueItem duration;
    private ToDayValueItem standup;
    private ToDayValueItem calories;
    private ToDayValueItem distance;

    /**
     * The getter hands out this same list instance rather than a copy, so a caller's changes to it
     * show up in this object.
     */
    private List<SportValue> recs;


    public ToDayValueItem getHr() {
        return hr;
    }

    public void setHr(ToDayValueItem hr) {
        this.hr = hr;
    }

    public ToDayValueItem getSpo2() {
        return spo2;
    }

    public void setSpo2(ToDayValueItem spo2) {
        this.spo2 = spo2;
    }

    public ToDayValueItem getStress() {
        return stress;
    }

    public void setStress(ToDayValueItem stress) {
        this.stress = stress;
    }

    public ToDayValueItem getSteps() {
        return steps;
    }

    public void setSteps(ToDayValueItem steps) {
        this.steps = steps;
    }

    public ToDayValueItem getDuration() {
        return duration;
    }

    public void setDuration(ToDayValueItem duration) {
        this.duration = duration;
    }

    public ToDayValueItem getStandup() {
        return standup;
    }

    public void setStandup(ToDayValueItem standup) {
        this.standup = standup;
    }

    public ToDayValueItem getCalories() {
        return calories;
    }

    public void setCalories(ToDayValueItem calories) {
        this.calories = calories;
    }

    public ToDayValueItem getDistance() {
        return distance;
    }

    public void setDistance(ToDayValueItem distance) {
        this.distance = distance;
    }

    public List<SportValue> getRecs() {
        return recs;
    }

    public void setRecs(List<SportValue> recs) {
        this.recs = recs;
    }

}
