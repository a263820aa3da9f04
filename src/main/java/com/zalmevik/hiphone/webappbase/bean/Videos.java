/*
 * Holds one video's title, id, series string, database id, time length, default play source and
 * its array of Play_ways, plus an isChange flag that starts as false; every method is a plain
 * accessor.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class Videos {
    private String title;
    private String id;
    private String series;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    /**
     * Typed int, while DetailsPage keeps its default_play_source as a String, so moving a value
     * between the two needs a conversion.
     */
    private int default_play_source;

    public int getDefault_play_source() {
        return default_play_source;
    }

    public void setDefault_play_source(int default_play_source) {
        this.default_play_source = default_play_source;
    }

    /**
     * The getter returns this array itself, and because Play_ways compares by video_quality it can
     * be sorted in place with Arrays.sort.
     */
    private Play_ways play_ways[];
    private int db_id;
    private int time_length;

    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public int getDb_id() {
        return db_id;
    }

    public void setDb_id(int db_id) {
        this.db_id = db_id;
    }

    public Play_ways[] getPlay_ways() {
        return play_ways;
    }

    public void setPlay_ways(Play_ways[] play_ways) {
        this.play_ways = play_ways;
    }

    private boolean isChange=false;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
