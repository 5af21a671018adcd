/*
 * Feeds a RecyclerView with rows of an image and a title from a list of Model items, and narrows
 * that list by a title search. Two references are kept: mArrayList holds the full list and is
 * never reassigned, while articles is the list currently displayed and is replaced by each filter
 * run. Binding, item count and clicks all read articles. A click is translated back to the item's
 * index in the full list before it reaches the registered OnItemClickListener.
 */
package com.brarilin.mapsforminecraftpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> implements Filterable {
    /**
     * Items currently shown; starts as the same list object as mArrayList and is swapped by
     * publishResults.
     */
    private ArrayList<Model> articles;
    /**
     * Full list; filtering always starts from it, so clearing the query brings back every item.
     */
    private ArrayList<Model> mArrayList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private final Context mContext;


    /**
     * Both fields refer to the caller's list itself, not a copy.
     */
    public Adapter(Context context, ArrayList<Model> list_all) {
        mContext = context;
        articles = list_all;
        mArrayList = list_all;
    }


    //Bind our View
    @Override
    public Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //row.xml is the layout of a single item
        View view = LayoutInflater.from(mContext).inflate(R.layout.row, parent, false);
        return new MyViewHolder(view); //return our new view holder
    }

    @Override
    public void onBindViewHolder(Adapter.MyViewHolder holder, int position) {
        //Model shown at this position
        Model modelArticle = articles.get(position);

        String img = modelArticle.getImageUrl();
        String title_1 = modelArticle.getTitle();

        holder.mTextViewTitle.setText(title_1);

        // fit waits until the ImageView has been measured and scales the image to its bounds;
        // centerInside keeps the whole image visible within them.
        Picasso
                .get()
                .load(img)
                .fit()
                .centerInside()
                .into(holder.mImageView);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<Model> filtered;

                // An empty query shows the full list again.
                if (charString.isEmpty()) {
                    filtered = mArrayList;
                } else {
                    ArrayList<Model> datalist = new ArrayList<>();
                    for (Model data : mArrayList) {
                        String title = data.getTitle();
                        // Case-insensitive substring match, e.g. the query "Sky" keeps an item
                        // titled "Skyblock Castle".
                        if ((title.toLowerCase()).contains(charString.toLowerCase())) {
                            datalist.add(data);
                        }
                    }
                    filtered = datalist;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the main thread after filtering; the whole list is refreshed because any
                // number of rows may have changed.
                articles = (ArrayList<Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    //Assign item size
    @Override
    public int getItemCount() {
        return articles.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextViewTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageView);
            mTextViewTitle = itemView.findViewById(R.id.titleView);

            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    // NO_POSITION is returned when the row is not currently laid out, for example
                    // during a data change; such clicks are ignored.
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Maps the displayed position to the full list with indexOf, e.g. if a
                        // filter leaves only the third item, position 0 becomes index 2.
                        mListener.onItemClick(mArrayList.indexOf(articles.get(position)));
                    }
                }
            });
        }
    }
}
