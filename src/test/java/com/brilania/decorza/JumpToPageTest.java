/*
 * Tests JumpToPageDialog by opening it from BookActivity's menu, typing into its field and
 * pressing OK, on a book set to 5 pages before each test.
 */
package com.brilania.decorza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JumpToPageTest {
    private BookActivity book;

    @Before
    public void openBook() {
        book = Robolectric.setupActivity(BookActivity.class);
        BookActivityTest.channel(book).setNumPages(5);
    }

    private void jumpTo(String entry) {
        shadowOf(book).clickMenuItem(R.id.action_jump_to_page);
        // The looper is idled so the fragment transaction that shows the dialog has run before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.page_number)).setText(entry);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled again so work queued by the click has finished before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jumpsToTheEnteredPage() {
        jumpTo("4");
        assertEquals(4, book.currentPage);
        assertEquals("4", book.pageNumView.getText().toString());
        assertEquals("onRenderPage(false)", BookActivityTest.webView(book).getLastEvaluatedJavascript());
    }

    @Test
    public void entriesOutsideTheBookChangeNothing() {
        // "9" is above the 5 pages and "" fails to parse, so both leave page 1 unchanged and
        // evaluate no script.
        jumpTo("9");
        jumpTo("");
        assertEquals(1, book.currentPage);
        assertEquals("1", book.pageNumView.getText().toString());
        assertEquals(null, BookActivityTest.webView(book).getLastEvaluatedJavascript());
    }
}
