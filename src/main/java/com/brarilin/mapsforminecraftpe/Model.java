/*
 * Holds one catalogue entry from catalogue.json as nine strings set once in the constructor;
 * MainActivity passes them on to DetailActivity as extras.
 */
package com.brarilin.mapsforminecraftpe;

import org.json.JSONObject;

public class Model {
    private final String imageUrl, screenone, screensec, title, description, version, size, categorie, file;

    /**
     * optString turns a missing key into the empty string and any other value into its text, such
     * as 1.2 into "1.2", so no field is null and a missing key causes no failure here.
     */
    public Model(JSONObject item) {
        imageUrl = item.optString("imageUrl");
        screenone = item.optString("screenone");
        screensec = item.optString("screensec");
        title = item.optString("title");
        description = item.optString("description");
        version = item.optString("version");
        size = item.optString("size");
        categorie = item.optString("categorie");
        file = item.optString("file");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getScreenone() {
        return screenone;
    }

    public String getScreensec() {
        return screensec;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getCategorie() {
        return categorie;
    }

    public String getFile() {
        return file;
    }
}
