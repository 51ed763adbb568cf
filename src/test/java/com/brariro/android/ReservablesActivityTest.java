/*
 * Tests the list of reservable activities and the day and week schedules it opens, all fed by the
 * stub. names() lays out a RecyclerView at a fixed size and reads each row's text, and shown()
 * keeps only the first line of each row. open() logs in, waits for the named entry, clicks it and
 * builds the next screen from the intent the click started. Some steps remove "terms" from the
 * stub so that the next load fails, then check the toast and that the shown date did not move.
 */
package com.brariro.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.DayScheduleActivity;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.brariro.android.ui.activity.WeekScheduleActivity;
import com.brariro.android.ui.views.EmptyRecyclerView;
import com.brariro.android.ui.views.EmptyViewPager;
import com.brariro.android.utils.format.DateFormatter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReservablesActivityTest extends TestSupport {

    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        // Measuring and laying out by hand creates rows without a real window; only rows that fit
        // in 4000 pixels exist to be read.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        // Each row is a TextView, and multi-line rows keep their newlines in the text.
        for (int i = 0; i < recycler.getChildCount(); i++) names.add(((TextView) recycler.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void listsTabsWithWholeScheduleAndFiltersByName() {
        login();
        ReservablesActivity activity = Robolectric.buildActivity(ReservablesActivity.class).setup().get();
        EmptyRecyclerView list = activity.findViewById(R.id.activities);
        RecyclerView recycler = (RecyclerView) list.getChildAt(0);
        // "Whole schedule" is listed first, ahead of the stub's tabs.
        List<String> all = asList("Whole schedule", "Squash", "Fitness", "Group lessons");
        assertTrue(waitFor(() -> names(recycler).equals(all)));

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search).getActionView();
        // The filter ignores case: "ES" matches Fitness and Group lessons but not Squash or "Whole
        // schedule".
        search.setQuery("ES", false);
        assertTrue(waitFor(() -> names(recycler).equals(asList("Fitness", "Group lessons"))));
        search.setQuery("", false);
        assertTrue(waitFor(() -> names(recycler).equals(all)));
        // While rows are present, the empty-list title (second child) stays gone.
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
    }

    @Test
    public void emptyListShowsItsTitle() {
        login();
        // An empty tabs array leaves the list with no rows; its second child is then the title
        // shown.
        ClubApiStub.data().add("tabs", new JsonArray());
        EmptyRecyclerView list = Robolectric.buildActivity(ReservablesActivity.class).setup().get().findViewById(R.id.activities);
        TextView title = (TextView) list.getChildAt(1);
        assertTrue(waitFor(() -> title.getVisibility() == View.VISIBLE));
        assertEquals("No activities", title.getText().toString());
    }

    /** Starts the schedule that the named entry opens. */
    private static <A extends Activity> A open(String name, Class<A> screen) {
        login();
        ReservablesActivity reservables = Robolectric.buildActivity(ReservablesActivity.class).setup().get();
        RecyclerView recycler = list(reservables, R.id.activities);
        assertTrue(waitFor(() -> names(recycler).contains(name)));
        // The row clicked is the one at the name's index in the list just read.
        recycler.getChildAt(names(recycler).indexOf(name)).performClick();
        // Robolectric does not launch the next screen itself, so it is built from the intent the
        // list started.
        return Robolectric.buildActivity(screen, shadowOf(reservables).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Each list container holds its RecyclerView as the first child and its empty-list text as
        // the second.
        return (RecyclerView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static String shown(RecyclerView list) {
        // The regex drops everything from a newline up to the next comma; "Squash court 2\n
        // 19:00\n1 free places" becomes "Squash court 2".
        return String.join(", ", names(list)).replaceAll("\n[^,]*", "");
    }

    private static void pick(Activity activity, int id, int daysFromToday) {
        activity.findViewById(id).performClick();
        Calendar date = Calendar.getInstance();
        // Adding days to today rolls over into the next month and year as needed.
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based like the picker's, so the values pass straight through.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void dayScheduleShowsTheTermsOfTheTabOrOfAllDayByDay() {
        RecyclerView all = list(open("Whole schedule", DayScheduleActivity.class), R.id.terms);
        // The whole schedule lists today's terms from every tab.
        assertTrue(waitFor(() -> shown(all).equals("Morning yoga, Open gym, Squash court 1")));

        DayScheduleActivity day = open("Squash", DayScheduleActivity.class);
        RecyclerView terms = list(day, R.id.terms);
        // The day before has no Squash terms, so the empty text shows; the two nexts below then
        // land on the day after today.
        day.findViewById(R.id.previous).performClick();
        TextView empty = (TextView) ((ViewGroup) day.findViewById(R.id.terms)).getChildAt(1);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE && "No terms".equals(empty.getText().toString())));
        day.findViewById(R.id.next).performClick();
        day.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> shown(terms).equals("Squash court 2")));
        pick(day, R.id.date, 8);
        // Eight days ahead, a term shows at 19:00 with one free place.
        assertTrue(waitFor(() -> names(terms).toString().contains(" 19:00\n1 free places")));
        TextView date = day.findViewById(R.id.date);
        String shownDay = date.getText().toString();
        // Without terms, the next load fails: a toast appears and the date stays on the day last
        // loaded.
        ClubApiStub.data().remove("terms");
        day.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(shownDay, date.getText().toString());
    }

    @Test
    public void weekScheduleHasAPagePerSportStopsAtTheDaysAheadLimitAndAPickedTermOpensItsDay() throws Exception {
        WeekScheduleActivity week = open("Group lessons", WeekScheduleActivity.class);
        ViewPager pager = ((EmptyViewPager) week.findViewById(R.id.sports)).getViewPager();
        // Each sport gets a page, and the first page's title is read from the adapter.
        assertTrue(waitFor(() -> "Morning yoga".equals(pager.getAdapter().getPageTitle(0))));
        TextView label = week.findViewById(R.id.week);
        Calendar monday = Calendar.getInstance();
        // The week label parses to a Monday, the first day of the shown week.
        monday.setTime(DateFormatter.parse(label.getText().toString()));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        monday.add(Calendar.DAY_OF_MONTH, 7);
        // Terms are removed so the first next fails, then put back, so only the second click moves
        // the week.
        JsonElement terms = ClubApiStub.data().remove("terms");
        week.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        ClubApiStub.data().add("terms", terms);
        week.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> label.getText().toString().equals(DateFormatter.format(monday.getTime()))));
        monday.add(Calendar.DAY_OF_MONTH, 7);
        // Two more clicks would reach three weeks on, but the label stops two weeks from the start
        // and the 14-day toast appears.
        for (int click = 0; click < 2; click++) week.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> label.getText().toString().equals(DateFormatter.format(monday.getTime()))));
        assertEquals("Reservations open 14 days ahead", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Picking 22 days ahead still shows a single page, Spinning, together with the limit
        // toast.
        pick(week, R.id.week, 22);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 1 && shown((RecyclerView) pager.getChildAt(0)).equals("Spinning")));
        assertEquals("Reservations open 14 days ahead", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the term starts DayScheduleActivity, built here from that intent, which lists
        // the same term.
        DayScheduleActivity day = Robolectric.buildActivity(DayScheduleActivity.class, shadowOf(week).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shown(list(day, R.id.terms)).equals("Spinning")));
    }
}
