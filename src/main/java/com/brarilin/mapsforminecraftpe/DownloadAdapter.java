/*
 * Shows saved downloads as two-line rows, title over status, and lets callers change one download
 * found by its download id. The adapter keeps the list it is given. changeItem finds the first
 * model in that list with a matching id. It applies the same change, inside one Realm transaction,
 * to that model and to the first stored model a query finds for the id. It then redraws only that
 * row. A tap on a row hands the model's file path to the ItemClickListener.
 */
package com.brarilin.mapsforminecraftpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.util.List;
import java.util.function.Consumer;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<DownloadModel> downloadModels;
    private final ItemClickListener itemClickListener;

    public DownloadAdapter(Context context, List<DownloadModel> downloadModels, ItemClickListener itemClickListener) {
        this.context = context;
        this.downloadModels = downloadModels;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //a row shows the download's title and status
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadModel downloadModel = downloadModels.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(downloadModel.getTitle());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(downloadModel.getStatus());
        // getFile_path runs when the row is tapped, not when it is bound, so a path set after
        // binding is still handed on.
        holder.itemView.setOnClickListener(view -> itemClickListener.onCLickItem(downloadModel.getFile_path()));
    }

    @Override
    public int getItemCount() {
        return downloadModels.size();
    }

    public boolean ChangeItemWithStatus(String status, long downloadId) {
        // True only when a listed download had this id; the path setter below drops that result.
        return changeItem(downloadId, downloadModel -> downloadModel.setStatus(status));
    }

    public void setChangeItemFilePath(String path, long downloadId) {
        changeItem(downloadId, downloadModel -> downloadModel.setFile_path(path));
    }

    //changes the listed download and its saved copy, false when no listed download has that id
    private boolean changeItem(long downloadId, Consumer<DownloadModel> change) {
        for (int i = 0; i < downloadModels.size(); i++) {
            DownloadModel downloadModel = downloadModels.get(i);
            if (downloadModel.getDownloadId() == downloadId) {
                // Realm lets stored models change only inside a transaction, so both changes run
                // in this one.
                Realm.getDefaultInstance().executeTransaction(realm -> {
                    change.accept(downloadModel);
                    change.accept(realm.where(DownloadModel.class).equalTo("downloadId", downloadId).findFirst());
                });
                // Redraws only row i, which rebinds its title and status.
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }
}
