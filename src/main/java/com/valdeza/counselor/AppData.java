/*
 * Holds one process-wide value that screens pass on to each other, the id of the news item being
 * shared, which starts at 0.
 */
package com.valdeza.counselor;

/**
 * Data that screens hand on to each other while the app runs: the news item being shared.
 */
public class AppData {
    private static final AppData instance = new AppData();

    private long newsId;

    public static AppData getInstance() {
        return instance;
    }

    public long getNewsId() {
        return newsId;
    }
}
