/*
 * Lists plain strings in simple rows and reports each recycled row to a listener. addItems appends
 * to the held list and redraws. onViewRecycled passes the holder on to notifyRecycled, which reads
 * its adapter position and forwards it to the listener before the base class handles the recycle.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterTest extends RecyclerView.Adapter {

    private List<String> items = new ArrayList<>();
    private Context context;
    private SetRecycled recycledListener;

    public RecyclerViewAdapterTest(Context context, SetRecycled recycledListener) {
        this.context = context;
        this.recycledListener = recycledListener;
    }

    /**
     * Appends rather than replaces, so calling it twice with ["a"] gives two rows showing "a".
     */
    public void addItems(List<String> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDeleteViewHolder((DeleteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeleteViewHolder(parent, viewType);
    }

    public DeleteViewHolder createDeleteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_delete_item, parent, false);
        return new DeleteViewHolder(view);
    }

    public void bindDeleteViewHolder(DeleteViewHolder holder, int position) {
        holder.valueText.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder {

        private TextView valueText;

        public DeleteViewHolder(View view) {
            super(view);

            valueText = (TextView) view.findViewById(R.id.txt_value);
        }
    }

    public interface SetRecycled {

         void onRecycled(int position);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        notifyRecycled((DeleteViewHolder) holder);
    }

    public void notifyRecycled(DeleteViewHolder holder) {

        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the item is no longer
        // in the data set, so the listener may receive -1.
        int position = holder.getAdapterPosition();
        recycledListener.onRecycled(position);
        // The base call comes after the listener, so the listener runs before the framework's
        // default recycle handling.
        super.onViewRecycled(holder);
    }


}
