/*
 * Saves pages from BookActivity, then checks both the JSON written to preferences and the rows
 * that FavouritePages shows. Preferences persist within a test, so the list opened after saving
 * reads what BookActivity wrote, and each new test starts with nothing saved.
 */
package com.brilania.decorza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static RecyclerView openList() {
        RecyclerView list = Robolectric.setupActivity(FavouritePages.class).findViewById(R.id.fav);
        // Robolectric runs no layout pass on its own, so the list is measured and laid out at 480
        // by 800 to make RecyclerView create its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void savedPagesAreListedInOrder() {
        BookActivity book = Robolectric.setupActivity(BookActivity.class);
        // Page 1 is saved, then next turns to page 2, which is saved twice, which shows that
        // duplicates are kept and order follows saving.
        shadowOf(book).clickMenuItem(R.id.action_fav);
        BookActivityTest.channel(book).setNumPages(3);
        book.findViewById(R.id.next).performClick();
        shadowOf(book).clickMenuItem(R.id.action_fav);
        shadowOf(book).clickMenuItem(R.id.action_fav);

        assertEquals("[{\"page\":\"1\"},{\"page\":\"2\"},{\"page\":\"2\"}]",
                book.getSharedPreferences("NKDROID_APP", 0).getString("Favorite", null));
        RecyclerView list = openList();
        assertEquals(3, list.getChildCount());
        String[] pages = {"1", "2", "2"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], ((TextView) list.getChildAt(i).findViewById(R.id.page)).getText());
        }
    }

    @Test
    public void nothingSavedShowsNoRows() {
        assertEquals(0, openList().getChildCount());
    }
}
