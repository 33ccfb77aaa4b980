/*
 * Shows a list of strings as buttons with a single selection. Tapping a button stores its position
 * as selectedIndex and rebinds every row, so only that button gets the selected background.
 * Callers read the choice through getSelectedItem.
 */
package com.norrinia.conversation.ui.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinia.conversationenglish.R;

import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends RecyclerView.Adapter<ReplayAdapter.ReplayViewHolder> {
    private Context context;
    private List<String> items = new ArrayList<>();

    /**
     * A position in items; it returns to 0 whenever setItems runs.
     */
    private int selectedIndex = 0;

    public ReplayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself without notifying, so callers must refresh the adapter after
     * changing items. The first item of the new list is selected.
     */
    public ReplayAdapter setItems(List<String> items) {
        this.items = items;
        this.selectedIndex = 0;
        return this;
    }


    /**
     * With an empty list, get(0) throws IndexOutOfBoundsException.
     */
    public String getSelectedItem() {
        return items.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder(final ReplayViewHolder holder, final int position) {
        holder.button.setText(items.get(position));

        if (selectedIndex == position) {
            holder.button.setBackgroundResource(R.drawable.shape_replay_selected);
        } else {
            holder.button.setBackgroundResource(R.drawable.shape_replay);
        }

        // The listener captures the position from this bind; the full rebind after each tap sets
        // every listener again.
        holder.button.setOnClickListener(view -> {
            selectedIndex = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public ReplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person, parent, false));
    }

    public class ReplayViewHolder extends RecyclerView.ViewHolder {
        AppCompatButton button;

        private ReplayViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.click);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
