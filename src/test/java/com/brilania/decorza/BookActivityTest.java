/*
 * Tests BookActivity with Robolectric by driving its views and menu and the JavaScript interface
 * it registers as "channel". The results are read from the shadow WebView: the last URL loaded,
 * the last script evaluated and the WebViewClient's answers. The tests check that the viewer loads
 * from localhost at page 1 and that only GET requests for known assets are served. They also check
 * that page turns and zoom stop at their ends, that menu items appear once the page finishes, that
 * non-PDF view intents finish the activity, and that page and zoom survive recreation.
 * FavouritesTest and JumpToPageTest share the static helpers.
 */
package com.brilania.decorza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /**
     * The shadow records loaded URLs, evaluated scripts, the client and the JavaScript interfaces
     * added to this WebView.
     */
    static ShadowWebView webView(BookActivity book) {
        return shadowOf((WebView) book.findViewById(R.id.webview));
    }

    /**
     * This returns the object BookActivity added under the name "channel"; calling its methods
     * here does what the viewer's script would do.
     */
    static BookActivity.JsBridge channel(BookActivity book) {
        return (BookActivity.JsBridge) webView(book).getJavascriptInterface("channel");
    }

    private static String label(BookActivity book) {
        return book.pageNumView.getText().toString();
    }

    private static Menu menu(BookActivity book) {
        // The main looper is idled first so queued work, such as a menu rebuild, has run before
        // the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(book).getOptionsMenu();
    }

    private static WebResourceRequest request(final String method, final String url) {
        // Builds a main-frame, non-redirect request with no headers, varying only the method and
        // URL, which is all the interception checks read.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * readAllBytes needs Java 9 or later on the test JVM.
     */
    private static byte[] asset(BookActivity book, String name) throws IOException {
        return book.getAssets().open(name).readAllBytes();
    }

    @Test
    public void loadsViewerAtPageOne() {
        BookActivity book = Robolectric.setupActivity(BookActivity.class);
        assertEquals("https://localhost/viewer.html", webView(book).getLastLoadedUrl());
        assertEquals("1", label(book));
    }

    @Test
    public void answersViewerRequestsFromAssetsOnly() throws IOException {
        BookActivity book = Robolectric.setupActivity(BookActivity.class);
        WebViewClient client = webView(book).getWebViewClient();
        WebView view = book.findViewById(R.id.webview);

        // The page is served with a Content-Security-Policy that allows scripts from its own
        // origin.
        WebResourceResponse html = client.shouldInterceptRequest(view, request("GET", "https://localhost/viewer.html"));
        assertEquals("text/html", html.getMimeType());
        assertTrue(html.getResponseHeaders().get("Content-Security-Policy").contains("script-src 'self'"));
        for (String name : new String[] {"viewer.js", "pdf.js", "pdf.worker.js"}) {
            WebResourceResponse script = client.shouldInterceptRequest(view, request("GET", "https://localhost/" + name));
            assertArrayEquals(name, asset(book, name), script.getData().readAllBytes());
        }
        // The request for placeholder.pdf is answered with the bytes of the book.pdf asset, not
        // with a file of that name.
        WebResourceResponse pdf = client.shouldInterceptRequest(view, request("GET", "https://localhost/placeholder.pdf"));
        assertEquals("application/pdf", pdf.getMimeType());
        assertArrayEquals(asset(book, "book.pdf"), pdf.getData().readAllBytes());

        // A null answer means the client serves nothing itself; a wrong method, a wrong host or an
        // unknown file each give null.
        assertNull(client.shouldInterceptRequest(view, request("POST", "https://localhost/viewer.html")));
        assertNull(client.shouldInterceptRequest(view, request("GET", "https://example.org/viewer.html")));
        assertNull(client.shouldInterceptRequest(view, request("GET", "https://localhost/other.js")));
        // Returning true cancels the navigation, so even a link to the viewer itself is not
        // followed.
        assertTrue(client.shouldOverrideUrlLoading(view, request("GET", "https://localhost/viewer.html")));
    }

    @Test
    public void pageTurnsStayInsideTheBook() {
        BookActivity book = Robolectric.setupActivity(BookActivity.class);
        // The book is set to 3 pages through the same call the viewer uses to report its page
        // count.
        channel(book).setNumPages(3);
        // Previous does nothing on page 1 and no script runs, so nothing has been evaluated yet.
        book.findViewById(R.id.previous).performClick();
        assertEquals(1, channel(book).getPage());
        assertNull(webView(book).getLastEvaluatedJavascript());

        // Three clicks from page 1 would reach 4, but the page stops at 3.
        for (int i = 0; i < 3; i++) {
            book.findViewById(R.id.next).performClick();
        }
        assertEquals(3, channel(book).getPage());
        assertEquals("3", label(book));
        book.findViewById(R.id.previous).performClick();
        assertEquals("2", label(book));
        // Page turns render with false, while zoom changes render with true, as the next test
        // shows.
        assertEquals("onRenderPage(false)", webView(book).getLastEvaluatedJavascript());
    }

    @Test
    public void zoomStopsAtItsEnds() {
        BookActivity book = Robolectric.setupActivity(BookActivity.class);
        // Zoom starts at 1 (one zoom-in gives 2 after recreation), so four clicks reach the top
        // level 4 on the third and the fourth is ignored.
        for (int i = 0; i < 4; i++) {
            shadowOf(book).clickMenuItem(R.id.action_zoom_in);
        }
        assertEquals(4, channel(book).getZoomLevel());
        assertEquals("onRenderPage(true)", webView(book).getLastEvaluatedJavascript());
        assertFalse(menu(book).findItem(R.id.action_zoom_in).isEnabled());

        // Five zoom-outs from 4 reach 0 on the fourth click; the fifth is ignored and zoom-in is
        // enabled again.
        for (int i = 0; i < 5; i++) {
            shadowOf(book).clickMenuItem(R.id.action_zoom_out);
        }
        assertEquals(0, channel(book).getZoomLevel());
        Menu menu = menu(book);
        assertFalse(menu.findItem(R.id.action_zoom_out).isEnabled());
        assertTrue(menu.findItem(R.id.action_zoom_in).isEnabled());
    }

    @Test
    public void pageControlsShowOncePageFinished() {
        BookActivity book = Robolectric.setupActivity(BookActivity.class);
        int[] items = {R.id.action_zoom_in, R.id.action_zoom_out, R.id.action_jump_to_page};
        for (int item : items) {
            assertFalse(menu(book).findItem(item).isVisible());
        }
        // Calling onPageFinished by hand does what the end of the viewer's load would do; before
        // it, all three items are hidden.
        webView(book).getWebViewClient().onPageFinished(book.findViewById(R.id.webview), "https://localhost/viewer.html");
        for (int item : items) {
            assertTrue(menu(book).findItem(item).isVisible());
        }
    }

    @Test
    public void viewIntentOpensOnlyPdf() {
        Intent text = new Intent(Intent.ACTION_VIEW).setType("text/plain");
        // A view intent whose type is not application/pdf makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(BookActivity.class, text).setup().get().isFinishing());

        // A PDF view intent still loads the same localhost viewer, starting at page 1.
        Intent pdf = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://book/1.pdf"), "application/pdf");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, pdf).setup().get();
        assertFalse(book.isFinishing());
        assertEquals("1", label(book));
        assertEquals("https://localhost/viewer.html", webView(book).getLastLoadedUrl());
    }

    @Test
    public void recreateKeepsPageAndZoom() {
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).setup();
        BookActivity book = controller.get();
        channel(book).setNumPages(3);
        book.findViewById(R.id.next).performClick();
        shadowOf(book).clickMenuItem(R.id.action_zoom_in);

        // recreate destroys and rebuilds the activity, so page 2 and zoom 2 (1 plus one zoom-in)
        // must be carried across to the new instance.
        book = controller.recreate().get();
        assertEquals(2, channel(book).getZoomLevel());
        assertEquals(2, channel(book).getPage());
        assertEquals("2", label(book));
    }
}
