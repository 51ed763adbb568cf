package com.brariro.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.brariro.android.ui.views.EmptyRecyclerView;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReservablesActivityTest extends TestSupport {

    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) names.add(((TextView) recycler.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void listsTabsWithWholeScheduleAndFiltersByName() {
        login();
        ReservablesActivity activity = Robolectric.buildActivity(ReservablesActivity.class).setup().get();
        EmptyRecyclerView list = activity.findViewById(R.id.activities);
        RecyclerView recycler = (RecyclerView) list.getChildAt(0);
        List<String> all = asList("Whole schedule", "Squash", "Fitness", "Group lessons");
        assertTrue(waitFor(() -> names(recycler).equals(all)));

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("ES", false);
        assertTrue(waitFor(() -> names(recycler).equals(asList("Fitness", "Group lessons"))));
        search.setQuery("", false);
        assertTrue(waitFor(() -> names(recycler).equals(all)));
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
    }

    @Test
    public void emptyListShowsItsTitle() {
        login();
        ClubApiStub.data().add("tabs", new JsonArray());
        EmptyRecyclerView list = Robolectric.buildActivity(ReservablesActivity.class).setup().get().findViewById(R.id.activities);
        TextView title = (TextView) list.getChildAt(1);
        assertTrue(waitFor(() -> title.getVisibility() == View.VISIBLE));
        assertEquals("No activities", title.getText().toString());
    }
}
