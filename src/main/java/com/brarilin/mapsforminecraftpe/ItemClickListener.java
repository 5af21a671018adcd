/*
 * Receives a tapped row's text; DownloadAdapter passes the download's file path.
 */
package com.brarilin.mapsforminecraftpe;

public interface ItemClickListener {
    void onCLickItem(String s);
}
