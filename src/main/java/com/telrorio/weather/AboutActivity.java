/*
 * Shows the about screen and starts one animation on each of its two images, keeping each image
 * where its animation ends.
 */
package com.telrorio.weather;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ImageView s1 = findViewById(R.id.slika1);
        ImageView s2 = findViewById(R.id.slika2);

        Animation a1 = AnimationUtils.loadAnimation(this, R.anim.oblaci_lijevo);
        Animation a2 = AnimationUtils.loadAnimation(this, R.anim.oblaci_desno);
        // Fill-after keeps each image at the animation's final position; without it the images
        // would snap back to where the layout placed them.
        a1.setFillAfter(true);
        a2.setFillAfter(true);

        s1.startAnimation(a1);
        s2.startAnimation(a2);
    }
}
