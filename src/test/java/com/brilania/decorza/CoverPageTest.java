/*
 * Tests CoverPage, the activity the manifest launches, with Robolectric: it checks the start
 * button and its font, and reads from the shadow activity which activity each click starts,
 * without running that activity.
 */
package com.brilania.decorza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoverPageTest {

    /** The app's start: the launcher intent from the manifest opens the cover page. */
    @Test
    public void startsFromLaunchIntent() {
        // The package manager gives a launcher intent only when the manifest declares a launcher
        // activity, and a null here fails the next check.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brilania.decorza");
        assertNotNull(launch);
        assertEquals(CoverPage.class.getName(), launch.getComponent().getClassName());

        CoverPage cover = Robolectric.buildActivity(CoverPage.class, launch).setup().get();
        Button start = cover.findViewById(R.id.button);
        assertTrue(start.isShown());
        // Robolectric's typeface shadow records the asset path the typeface came from, which
        // proves the button uses the bundled font file.
        assertEquals("fonts/bein-normal.ttf",
                shadowOf(start.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void startButtonOpensBook() {
        CoverPage cover = Robolectric.setupActivity(CoverPage.class);
        cover.findViewById(R.id.button).performClick();
        // getNextStartedActivity pops the intent recorded by startActivity; the started activity
        // is never created.
        assertEquals(BookActivity.class.getName(),
                shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesLinkOpensList() {
        CoverPage cover = Robolectric.setupActivity(CoverPage.class);
        cover.findViewById(R.id.favPages).performClick();
        assertEquals(FavouritePages.class.getName(),
                shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }
}
