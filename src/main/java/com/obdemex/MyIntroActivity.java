/*
 * Builds a nine-slide onboarding tutorial on the material-intro library's IntroActivity. onCreate
 * first sets up the page-scroll animation and the navigation buttons. It then builds each slide
 * with SimpleSlide.Builder and appends it with addSlide, so the slides appear in the order of the
 * calls. Every slide uses the same white background and dark background and the same intro_layout,
 * whose title, description and image views IntroLayoutBinding exposes. Only the first and last
 * slides set an image.
 */
package com.obdemex;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class MyIntroActivity extends IntroActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView)findViewById(R.id.mi_image);
        setButtonCtaTintMode(1);
        // Each swipe between slides animates over 500 ms.
        setPageScrollDuration(500);
        // android.R.interpolator.fast_out_slow_in exists only from API 21 (Lollipop), so older
        // devices keep the library's default interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setPageScrollInterpolator(android.R.interpolator.fast_out_slow_in);
        }
        // Next and back stay visible on every slide, while the call-to-action button is hidden, so
        // users move only by swiping or with next and back.
        setButtonNextVisible(true);
        setButtonBackVisible(true);
        setButtonBackFunction(1);
        setButtonCtaVisible(false);

        // The welcome slide shows the round launcher icon. Setting background and backgroundDark
        // to the same white keeps every slide one colour during page scrolls.
        SimpleSlide slide = new SimpleSlide.Builder()
                .title("Welcome to IR Universal Remote!")
                .description("Swipe left for a quick tutorial.")
                .image(R.mipmap.ic_launcher_round)
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        // A slide built without .image() shows no picture, so from here until the last slide only
        // the title and description fill intro_layout.
        slide = new SimpleSlide.Builder()
                .title("Selecting a Device")
                .description("Start by selecting the type of device you are looking to control. IR Universal Remote supports TVs, Radios, Cable Boxes, Sound Bars, Game Consoles and More!")
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        slide = new SimpleSlide.Builder()
                .title("Select a Manufacturer")
                .description("Next you will select your Manufacturer brand\nEx: Samsung, Sony, LG, and etc..")
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        slide = new SimpleSlide.Builder()
                .title("Select Code Set")
                .description("Next you will select your remote code set. Before choosing a code set you can test each one by pressing the remote buttons in the list. Use the Previous and Next buttons to go to the next code set. Once you have chosen the code set that works best select the Choose button.")
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        slide = new SimpleSlide.Builder()
                .title("Name your Remote")
                .description("Finally give your remote a name so that you can easily find it in the future.")
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        slide = new SimpleSlide.Builder()
                .title("Edit Remote Options")
                .description("IR Universal Remote has a ton of editing features. To edit your remote select the menu in the top right hand corner and select Edit Remote. From here you will see all the options for editing your remote.")
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        slide = new SimpleSlide.Builder()
                .title("Saved Remotes")
                .description("See all of your saved remotes in the left hand panel. To access the saved remotes panel tap the menu icon in the top left hand corner or swipe from the left edge of your screen towards the right.")
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        // This slide warns that the app needs a built-in IR emitter; it is the last informational
        // page before the closing slide.
        slide = new SimpleSlide.Builder()
                .title("IR Blaster Information")
                .description("This application requires a phone or tablet with a built in IR Blaster. Many older phones came with built in IR Blasters but many of the more recent phones do not have the IR Blaster. Please check to make sure your phone has a built in IR Blaster LED." )
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        addSlide(slide);
        // The closing slide is the only one besides the first that carries an image, the done
        // drawable.
        slide = new SimpleSlide.Builder()
                .title("All Set")
                .description("You are ready to begin!")
                .image(R.drawable.done)
                .background(R.color.white)
                .backgroundDark(R.color.white)
                .layout(R.layout.intro_layout)
                .build();
        // The slide added last becomes the final page of the tutorial.
        addSlide(slide);
    }
}
