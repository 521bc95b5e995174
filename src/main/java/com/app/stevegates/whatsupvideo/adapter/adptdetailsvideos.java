/*
 * Backs a RecyclerView with two list references: all, the full list set by update, and shown, the
 * rows on screen. Binding and counting read shown, while the filter builds a new list from all and
 * swaps it into shown. info and pick are protected hooks for the second text line and for the
 * value a tap passes on.
 */
package com.app.stevegates.whatsupvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.stevegates.whatsupvideo.pojo.OnItemClickListener;
import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;
import com.vbshvTeam.whatsupvideos.R;

import java.util.ArrayList;

/**
 * Rows of media files: name, then duration and size. It shows the very list it was given, so a
 * sort of that list in place shows after notifyDataSetChanged(); the filter shows the rows whose
 * name holds the query. A tap hands on the file's path and name.
 */
public class adptdetailsvideos extends RecyclerView.Adapter<adptdetailsvideos.Holder> implements Filterable {

    protected final Context context;
    private ArrayList<PojoVideoFolder> all;
    /**
     * Starts as the same list object as all. After a non-empty filter it is a separate list, until
     * update or an empty query points it back to all.
     */
    private ArrayList<PojoVideoFolder> shown;
    private OnItemClickListener listener;

    public adptdetailsvideos(Context context, ArrayList<PojoVideoFolder> list) {
        this.context = context;
        update(list);
    }

    /**
     * Clears any filter, since both references point at the new list. The caller still has to call
     * notifyDataSetChanged for the rows to redraw.
     */
    public void update(ArrayList<PojoVideoFolder> list) {
        all = list;
        shown = list;
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    protected String info(PojoVideoFolder item) {
        // The size must be a whole byte count as text, because Long.parseLong throws on anything
        // else while the row binds.
        return item.getDuration() + "  " + Formatter.formatShortFileSize(context, Long.parseLong(item.getSize()));
    }

    protected String pick(PojoVideoFolder item) {
        return item.getPath();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PojoVideoFolder item = shown.get(position);
        holder.name.setText(item.getName());
        holder.info.setText(info(item));
        // The listener field is read at tap time, not bind time, so a listener set after binding
        // still gets taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(pick(item), item.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                ArrayList<PojoVideoFolder> found = new ArrayList<>();
                for (PojoVideoFolder item : all) {
                    // Case-insensitive substring match: the query "cat" keeps "My Cat.mp4".
                    if (item.getName().toLowerCase().contains(query.toString().toLowerCase())) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty query hands back the full list object itself rather than a copy, so
                // shown and all become one list again.
                results.values = query.length() == 0 ? all : found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Runs on the main thread after performFiltering. The swap changes what
                // getItemCount and binding read.
                shown = (ArrayList<PojoVideoFolder>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            info = view.findViewById(R.id.txt_info);
        }
    }
}
