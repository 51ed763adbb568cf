/*
 * Lists reservables in a RecyclerView and emits the tapped one through getClickObservable. It
 * keeps the full list and the shown list. These are the same object until a filter publishes its
 * result, and clearFilter makes them the same again. Filtering searches the full list, not the
 * current result.
 */
package com.brariro.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.liftgym.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Reservables by name; the filter keeps those whose name contains the query, ignoring case.
 */
public class ReservablesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final PublishSubject<Reservable> clicks = PublishSubject.create();
    private List<Reservable> reservables = new ArrayList<>();
    /**
     * Being the same object as reservables means no filter is applied; clearFilter tests this with
     * ==.
     */
    private List<Reservable> shown = reservables;

    @Inject
    public ReservablesAdapter() {
    }

    public void setReservables(List<Reservable> reservables) {
        // A null list becomes an empty one, so counting and filtering never meet null.
        this.reservables = reservables != null ? reservables : new ArrayList<>();
        // Unless the same list object is passed again, shown differs from the new list here. So
        // this switches to the new list and notifies, dropping any active filter.
        clearFilter();
    }

    /**
     * Nothing is notified while no filter is set, so the list's empty title waits for loaded data.
     */
    public void clearFilter() {
        if (shown == reservables) return;
        shown = reservables;
        notifyDataSetChanged();
    }

    public Observable<Reservable> getClickObservable() {
        return clicks;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Example: the query "Sq" becomes "sq", which matches a reservable named "Squash"
                // but not "Tennis".
                String part = query.toString().toLowerCase();
                List<Reservable> found = new ArrayList<>();
                for (Reservable reservable : reservables) {
                    // Reservables without a name are skipped, so they are hidden while a filter is
                    // active.
                    if (reservable.name != null && reservable.name.toLowerCase().contains(part)) found.add(reservable);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Android calls publishResults on the UI thread, so the shown list is swapped
                // there before notifying.
                shown = (List<Reservable>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reservables_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Reservable reservable = shown.get(position);
        ((TextView) holder.itemView).setText(reservable.name);
        // The listener captures this position's reservable, so a rebound holder emits its new
        // item.
        holder.itemView.setOnClickListener(view -> clicks.onNext(reservable));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
