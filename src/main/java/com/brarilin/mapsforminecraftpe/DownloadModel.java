/*
 * Holds one download's saved record as a Realm model: a numeric id, the download id, text for
 * status, title, size, progress and file path, and a paused flag. Id, size, progress and paused
 * are written here but have no getters.
 */
package com.brarilin.mapsforminecraftpe;

import io.realm.RealmObject;

public class DownloadModel extends RealmObject {
    /**
     * Read only by field name, as the test's max("id") query does.
     */
    private int id;
    /**
     * Queries name this field by the string downloadId, so renaming it breaks them.
     */
    private long downloadId;
    private String status, title, file_size, progress, file_path;
    private boolean is_paused;

    public void setId(int id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setIs_paused(boolean is_paused) {
        this.is_paused = is_paused;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
