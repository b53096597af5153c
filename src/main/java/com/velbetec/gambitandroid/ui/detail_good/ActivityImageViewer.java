/*
 * Shows one image full screen: it inflates the layout, loads the intent's "image" string extra
 * into the photo view with Glide, and makes the back control act like the system back key.
 */
package com.velbetec.gambitandroid.ui.detail_good;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.velbetec.gambitandroid.R;

public class ActivityImageViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_to);
        ImageView image = findViewById(R.id.iv_photo);
        ConstraintLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> {
            onBackPressed();
        });
        // Glide loads asynchronously and binds the request to the view's context, so a load that
        // is still running stops with the activity.
        Glide.with(image.getContext()).load(getIntent().getStringExtra("image")).into(image);
    }
}
