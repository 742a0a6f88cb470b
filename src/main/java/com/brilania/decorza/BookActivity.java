package com.brilania.decorza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brilania.decorza.dialog.JumpToPageDialog;
import com.brilania.decorza.model.FavouriteEntry;
import com.brilania.decorza.store.FavoritesStore;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookActivity extends Activity implements View.OnClickListener {

    /**
     * Set only by the page script through JsBridge.setNumPages; until then it is 0, so the next
     * button does nothing.
     */
    public int numPages;
    /**
     * 1-based page being shown, read by the script through getPage and saved across recreation
     * under the key page.
     */
    public int currentPage;
    public TextView pageNumView;
    private WebView webView;
    private Uri pdfUri;
    /**
     * Opened by loadPdf and passed straight in as the body of the /placeholder.pdf response, so
     * each loadPdf replaces it with a freshly opened stream.
     */
    private InputStream pdfStream;
    /**
     * Kept in the range 0 to 4 by the zoom menu handlers; starts at 1 and is read by the script
     * through getZoomLevel.
     */
    private int zoomLevel = 1;
    /**
     * 0 until the viewer page finishes loading, 1 once onPageFinished asks for the page items, 2
     * after onPrepareOptionsMenu has shown them.
     */
    private int menuState;
    private JsBridge jsBridge;
    private TextView nextButton;
    private TextView previousButton;
    private TextView messageView;
    /**
     * Saved and restored with the instance state and cleared when a new document is chosen; it
     * must be an ArrayList or null, because onSaveInstanceState casts it to ArrayList.
     */
    private List<CharSequence> properties;
    private FavoritesStore favStore;

    /**
     * Closes the stream from any earlier load before opening the asset again, then points the
     * WebView at the local viewer page, whose script fetches /placeholder.pdf and is served
     * pdfStream. The document always comes from the asset book.pdf, whatever pdfUri holds. If the
     * asset cannot be opened, it returns before loading anything and leaves the view and label
     * unchanged.
     */
    private void loadPdf() {

        try {
            if (pdfStream != null) {
                pdfStream.close();
            }
            pdfStream = getAssets().open("book.pdf");
        } catch (IOException ignored) {
            return;
        }

        webView.loadUrl("https://localhost/viewer.html");
        pageNumView.setText(String.format("%s", currentPage));

        // The page label uses the bundled font, which is loaded from assets again on each call.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bein-normal.ttf");
        pageNumView.setTypeface(type);
    }

    /**
     * Changes an item only when its state differs. A disabled item's icon is dimmed to alpha 130,
     * and an enabled one gets full alpha 255 back.
     */
    private static void setMenuItemEnabled(MenuItem menuItem, boolean enabled) {
        if (enabled) {
            if (!menuItem.isEnabled()) {
                menuItem.setEnabled(true);
                menuItem.getIcon().setAlpha(255);
            }
        } else {
            if (menuItem.isEnabled()) {
                menuItem.setEnabled(false);
                menuItem.getIcon().setAlpha(130);
            }
        }
    }

    /**
     * Asks the viewer script to draw currentPage again by calling its global onRenderPage. reset
     * is true after zoom changes and false after page turns, and the script's result is ignored.
     */
    public final void renderPage(boolean reset) {

        String jsCode = reset ? "onRenderPage(true)" : "onRenderPage(false)";
        webView.evaluateJavascript(jsCode, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // Request code 1 with RESULT_OK takes the returned document, restarts
            // at page 1 and drops the properties of the previous one.
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        pdfUri = data.getData();
                        currentPage = 1;
                        properties = null;
                        loadPdf();
                        invalidateOptionsMenu();
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {

        // currentPage is changed before renderPage because the script reads it back through
        // getPage. For example, on page 3 of 10, next makes it 4 and the label shows 4; on page 10
        // of 10, or page 1 with previous, nothing happens.
        switch (v.getId()) {

            case R.id.previous:
                if (currentPage > 1) {
                    currentPage -= 1;
                    renderPage(false);
                    pageNumView.setText(String.format("%s",currentPage));
                }
                break;
            case R.id.next:
                if (currentPage < numPages) {
                    currentPage += 1;
                    renderPage(false);
                    pageNumView.setText(String.format("%s",currentPage));
                }
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        String adUnitId = "YOUR_AD_UNIT_ID";
        mAdView.setAdUnitId(adUnitId);


        webView = findViewById(R.id.webview);

        // Set Next Button
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        //Set Previous Button
        previousButton = findViewById(R.id.previous);
        previousButton.setOnClickListener(this);

//        set Page Number View
        pageNumView = findViewById(R.id.pagenum);

        //Initialise Favorite Page Store
        favStore = new FavoritesStore();

        // Set WebView settings
        final WebSettings webSettings = webView.getSettings();
        //noinspection deprecation
        webSettings.setAllowContentAccess(false);
        //noinspection deprecation
        webSettings.setAllowFileAccess(false);
        // With content and file access turned off, every page resource has to come through
        // shouldInterceptRequest. Caching is off, and JavaScript is on for the viewer script.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        //noinspection deprecation
        webSettings.setSaveFormData(false);

        // Disable cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(false);

        // Register JavaScript interface
        jsBridge = new JsBridge();
        // Exposes JsBridge to the page script as the global object channel; only its
        // @JavascriptInterface methods can be called from script.
        webView.addJavascriptInterface(jsBridge, "channel");

        // Set WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                if (!"GET".equals(request.getMethod())) {
                    return null;
                }

                Uri uri = request.getUrl();

                if (!"localhost".equals(uri.getHost())) {
                    return null;
                }

                String path = uri.getPath();
                Log.d("BookActivity", "path "+path);

                // The viewer fetches the PDF from this path; the body is the stream opened in
                // loadPdf, sent with no encoding.
                if ("/placeholder.pdf".equals(path)) {
                    return new WebResourceResponse(

                            // MIME type
                            "application/pdf",

                            // Encoding
                            null,

                            // Data
                            pdfStream
                    );
                }

                if ("/viewer.html".equals(path)) {
                    // Only viewer.html gets these headers. The policy allows scripts and styles
                    // only from this origin, network fetches only to the placeholder PDF and
                    // images also from blob URLs, and it turns off device features such as camera,
                    // microphone and geolocation.
                    WebResourceResponse response = loadAsset("text/html", path);
                    Map<String, String> headers = new HashMap<>();

                    headers.put(
                            "Content-Security-Policy",
                            "default-src 'none'; form-action 'none'; " +
                                    "connect-src https://localhost/placeholder.pdf; " +
                                    "img-src blob: 'self'; script-src 'self'; " +
                                    "style-src 'self'; frame-ancestors 'none'; " +
                                    "base-uri 'none'"
                    );

                    headers.put(
                            "Feature-Policy",
                            "accelerometer 'none'; ambient-light-sensor 'none'; " +
                                    "autoplay 'none'; camera 'none'; encrypted-media 'none'; " +
                                    "fullscreen 'none'; geolocation 'none'; " +
                                    "gyroscope 'none'; magnetometer 'none'; microphone 'none'; " +
                                    "midi 'none'; payment 'none'; picture-in-picture 'none'; " +
                                    "speaker 'none'; sync-xhr 'none'; usb 'none'; vr 'none'"
                    );

                    response.setResponseHeaders(headers);

                    return response;
                }

                if ("/viewer.css".equals(path)) {
                    return loadAsset("text/css", path);
                }

                if ("/viewer.js".equals(path)) {
                    return loadAsset("application/javascript", path);
                }

                if ("/pdf.js".equals(path)) {
                    return loadAsset("application/javascript", path);
                }

                if ("/pdf.worker.js".equals(path)) {
                    return loadAsset("application/javascript", path);
                }

                return null;
            }

            // Returning true cancels every navigation the page attempts, so the WebView stays on
            // the viewer page.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                // Marks the menu as ready to show its page items; invalidating it makes Android
                // call onPrepareOptionsMenu again.
                menuState = 1;
                invalidateOptionsMenu();
            }

            // Strips the leading slash, so /viewer.js opens the asset viewer.js. A missing asset
            // gives null, which the WebView treats as a request that was not intercepted.
            private WebResourceResponse loadAsset(String type, String path) {
                try {
                    InputStream is = getAssets().open(path.substring(1));
                    return new WebResourceResponse(type, null, is);
                } catch (IOException ignored) { }
                return null;
            }
        });

        // Message label
        messageView = new TextView(this);
        // A centred label with white 18 sp text on dark gray and 10 px of side padding.
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundColor(Color.DKGRAY);
        messageView.setTextColor(ColorStateList.valueOf(Color.WHITE));
        messageView.setTextSize(18f);
        messageView.setPadding(10, 0, 10, 0);

        // Accept a PDF passed in with ACTION_VIEW, then restore saved state
        Intent intent = getIntent();

        // An ACTION_VIEW intent whose type is not application/pdf closes the activity before
        // anything is loaded.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String type = intent.getType();

            if (!"application/pdf".equals(type)) {
                Log.e("BookActivity", "invalid mime type");
                finish();
                return;
            }

            pdfUri = intent.getData();
            currentPage = 1;
        }

        // Saved state takes priority over the intent: after recreation the uri, page, zoom and
        // properties come back from the bundle, so the reader returns to the page it was on. A
        // missing zoomLevel key reads as 0.
        if (savedInstanceState != null) {
            pdfUri = savedInstanceState.getParcelable("uri");
            currentPage = savedInstanceState.getInt("page");
            zoomLevel = savedInstanceState.getInt("zoomLevel");
            properties = savedInstanceState.getCharSequenceArrayList("properties");
        } else {
            // Load the bundled PDF from the first page
            pdfUri = intent.getData();
            currentPage = 1;
            properties = null;
        }

        // Runs on every creation, fresh or restored, so the WebView reloads the viewer and the
        // script reads the restored page and zoom through JsBridge.
        loadPdf();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuInflater menuInflater = getMenuInflater();
        // Items are inflated once here; their visibility and enabled state are set in
        // onPrepareOptionsMenu each time the menu is invalidated.
        menuInflater.inflate(R.menu.pdf_viewer, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These keys must match the ones read back in onCreate.
        savedInstanceState.putParcelable("uri", pdfUri);
        savedInstanceState.putInt("page", currentPage);
        savedInstanceState.putInt("zoomLevel", zoomLevel);
        savedInstanceState.putCharSequenceArrayList("properties", (ArrayList<CharSequence>) properties);
    }

    // Show the page controls once the page has loaded and update zoom item states
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Zoom in, zoom out and jump to page stay hidden until the viewer finishes loading.
        // menuState 1 shows them once and then becomes 2, so later calls skip both loops.
        int[] zoomItems = {
                R.id.action_zoom_in, R.id.action_zoom_out, R.id.action_jump_to_page
        };

        if (menuState == 0) {
            // Hide zoom menu items
            for (int zoomItem : zoomItems) {
                MenuItem menuItem = menu.findItem(zoomItem);
                if (menuItem.isVisible()) {
                    menuItem.setVisible(false);
                }
            }
        } else if (menuState == 1) {
            // Show zoom menu items
            for (int zoomItem : zoomItems) {
                MenuItem menuItem = menu.findItem(zoomItem);
                if (!menuItem.isVisible()) {
                    menuItem.setVisible(true);
                }
            }
            menuState = 2;
        }

        // Set enabled state on zoom items

        switch (zoomLevel) {
            // Only reaching a limit disables an item: at level 0 zoom out is dimmed, at 4 zoom in
            // is, and levels 1 to 3 enable both. For example, stepping from 1 down to 0 disables
            // zoom out and re-enables nothing else.
            case 0:
                setMenuItemEnabled(menu.findItem(R.id.action_zoom_out), false);
                break;
            case 4:
                setMenuItemEnabled(menu.findItem(R.id.action_zoom_in), false);
                break;
            default:
                setMenuItemEnabled(menu.findItem(R.id.action_zoom_in), true);
                setMenuItemEnabled(menu.findItem(R.id.action_zoom_out), true);
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_jump_to_page:
                // The dialog is shown through the platform fragment manager with no tag.
                DialogFragment dialog = new JumpToPageDialog();
                dialog.show(getFragmentManager(), null);
                return true;
            case R.id.action_zoom_in:
                // Zoom is clamped to 0 to 4. Each change re-renders with reset true and refreshes
                // the menu so the limit items update; at a limit the handler just breaks.
                if(zoomLevel >= 4) {
                    break;
                }
                zoomLevel += 1;
                renderPage(true);
                invalidateOptionsMenu();
                break;
            case R.id.action_zoom_out:
                if(zoomLevel <= 0) {
                    break;
                }
                zoomLevel -= 1;
                renderPage(true);
                invalidateOptionsMenu();
                break;
            case R.id.action_fav:
                // The favourite stores the page label's text, which is currentPage as a decimal
                // string. It is added to the list from FavoritesStore.load, and the whole list is
                // written back as JSON under the key Favorite in the NKDROID_APP preferences.
                FavouriteEntry favouriteEntry = new FavouriteEntry();
                favouriteEntry.page = pageNumView.getText().toString();
                List<FavouriteEntry> favourites = FavoritesStore.load(this);
                if(favourites == null) {
                    favourites = new ArrayList<FavouriteEntry>();
                }
                favourites.add(favouriteEntry);
                SharedPreferences prefs = getSharedPreferences("NKDROID_APP",MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                Gson gson = new Gson();
                String json;
                // Serialize the favourites list to JSON
                if (favourites == null) {
                    StringWriter stringWriter = new StringWriter();
                    try {
                        JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
                        boolean oldLenient = jsonWriter.isLenient();
                        jsonWriter.setLenient(true);
                        boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                        jsonWriter.setHtmlSafe(gson.htmlSafe());
                        boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                        jsonWriter.setSerializeNulls(gson.serializeNulls());
                        try {
                            Streams.write(JsonNull.INSTANCE, jsonWriter);
                        } catch (IOException ioException) {
                            throw new JsonIOException(ioException);
                        } finally {
                            jsonWriter.setLenient(oldLenient);
                            jsonWriter.setHtmlSafe(oldHtmlSafe);
                            jsonWriter.setSerializeNulls(oldSerializeNulls);
                        }
                    } catch (IOException ioException) {
                        throw new RuntimeException(ioException);
                    }
                    json = stringWriter.toString();
                } else {
                    StringWriter stringWriter = new StringWriter();
                    try {
                        JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
                        // The adapter is looked up from the list's runtime class rather than a
                        // declared generic type. The writer is made lenient and takes this Gson
                        // instance's HTML-safe and serialize-nulls settings.
                        TypeAdapter adapter = gson.getAdapter(TypeToken.get(favourites.getClass()));
                        // The writer's lenient, HTML-safe and serialize-nulls settings are changed
                        // only for this write and restored in finally, even when writing throws.
                        boolean oldLenient = jsonWriter.isLenient();
                        jsonWriter.setLenient(true);
                        boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                        jsonWriter.setHtmlSafe(gson.htmlSafe());
                        boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                        jsonWriter.setSerializeNulls(gson.serializeNulls());
                        try {
                            adapter.write(jsonWriter, favourites);
                        } catch (IOException ioException) {
                            throw new JsonIOException(ioException);
                        } finally {
                            jsonWriter.setLenient(oldLenient);
                            jsonWriter.setHtmlSafe(oldHtmlSafe);
                            jsonWriter.setSerializeNulls(oldSerializeNulls);
                        }
                    } catch (IOException ioException) {
                        throw new JsonIOException(ioException);
                    }
                    json = stringWriter.toString();
                }
                editor.putString("Favorite", json);
                // commit writes synchronously, and its boolean result is ignored.
                editor.commit();
                break;
        }

        // Every item, whether handled or not, reports the selection as consumed.
        return true;
    }

    /**
     * Its methods are called by the page script on a WebView background thread rather than the UI
     * thread, and they read or write the activity's fields directly.
     */
    final class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public final int getPage() {
            return currentPage;
        }

        @JavascriptInterface
        public final void setNumPages(int numPages) {
            // The script reports the document's page count here, and onClick uses it as the upper
            // bound for next.
            BookActivity.this.numPages = numPages;
        }

        @JavascriptInterface
        public final int getZoomLevel() {
            return zoomLevel;
        }
    }
}
