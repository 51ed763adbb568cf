/*
 * Shows day-timeline terms in a RecyclerView, one text row each, and emits the tapped term through
 * getClickObservable. It is generic, so subtypes such as TabSport are listed and emitted with
 * their own type.
 */
package com.brariro.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brariro.android.entity.schedules.day.DayTimelineEntity;
import com.brariro.android.liftgym.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Terms with their name, time and free places.
 */
public class TermsAdapter<T extends DayTimelineEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PublishSubject<T> clicks = PublishSubject.create();
    private List<T> terms = new ArrayList<>();

    public void setTerms(List<T> terms) {
        // A null list is replaced by an empty one, so the count is zero instead of a crash.
        this.terms = terms != null ? terms : new ArrayList<>();
        notifyDataSetChanged();
    }

    public Observable<T> getClickObservable() {
        return clicks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the reservables row layout, whose root onBindViewHolder casts to TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reservables_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T term = terms.get(position);
        TextView text = (TextView) holder.itemView;
        // The schedule_term string receives the name, start and free places in that order.
        text.setText(text.getContext().getString(R.string.schedule_term, term.name, term.start, term.freePlaces));
        holder.itemView.setOnClickListener(view -> clicks.onNext(term));
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }
}
