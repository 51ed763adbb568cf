/*
 * Fills each home pager page with a reservation's name and time range. It also adds a note for
 * substitutes and for canceled reservations.
 */
package com.brariro.android.ui.adapter.pager;

import com.brariro.android.databinding.HomePagerItemBinding;
import com.brariro.android.entity.base.Reservation;
import com.brariro.android.entity.substitute.SubstituteEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.utils.format.DateFormatter;

import javax.inject.Inject;

/**
 * My actual reservations and substitutes, one per page.
 */
public class ReservationPagerAdapter extends ItemPagerAdapter<Reservation> {

    @Inject
    public ReservationPagerAdapter() {
    }

    @Override
    protected void bind(HomePagerItemBinding item, Reservation reservation) {
        item.homePagerItemTitle.setText(reservation.name);
        // Example: a reservation from 18:00 to 19:30 shows its formatted date followed by 18:00 -
        // 19:30. %tR prints hours and minutes in 24-hour form.
        item.homePagerItemDate.setText(String.format("%s %tR - %tR", DateFormatter.format(reservation.start), reservation.start, reservation.end));
        if (reservation instanceof SubstituteEntity) {
            item.homePagerItemText.setText(R.string.home_substitute);
        }
        // Checked after the substitute case, so a canceled substitute shows the canceled text.
        if (reservation.canceled) {
            item.homePagerItemText.setText(R.string.reservation_was_canceled);
        }
    }
}
