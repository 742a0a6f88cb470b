/*
 * Start screen with two ways in: tapping the favourites label opens FavouritePages, and tapping
 * the start button opens BookActivity, each through an explicit intent with no extras. The start
 * button is drawn in the same bundled font that BookActivity uses for its page label.
 */
package com.brilania.decorza;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CoverPage extends AppCompatActivity {
    Button startButton;
    TextView favPagesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_page);

        startButton = findViewById(R.id.button);
        favPagesView = findViewById(R.id.favPages);
        favPagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent favPage = new Intent(CoverPage.this, FavouritePages.class);
                startActivity(favPage);
            }
        });

        // The font file is loaded from assets each time the screen is created.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bein-normal.ttf");
        startButton.setTypeface(type);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startBook = new Intent(CoverPage.this, BookActivity.class);
                startActivity(startBook);
            }
        });
    }
}
