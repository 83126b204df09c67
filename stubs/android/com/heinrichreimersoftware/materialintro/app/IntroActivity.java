// Stand-in for the material-intro library (not served by the registries): a small slide
// activity. Each added slide is a page inflated from its layout (mi_title, mi_description,
// mi_image); Back and Next move between pages, and Next on the last page finishes with RESULT_OK.
package com.heinrichreimersoftware.materialintro.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.obdemex.R;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private final List<SimpleSlide> slides = new ArrayList<>();
    private FrameLayout page;
    private Button back;
    private Button next;
    private int position;
    private boolean backVisible = true;
    private boolean nextVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        page = new FrameLayout(this);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(Color.parseColor("#232730"));
        back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> showSlide(position - 1));
        next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(v -> nextSlide());
        bar.addView(back);
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            showSlide(0);
        }
    }

    public void nextSlide() {
        if (position + 1 < slides.size()) {
            showSlide(position + 1);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showSlide(int index) {
        if (index < 0 || index >= slides.size()) {
            return;
        }
        position = index;
        SimpleSlide slide = slides.get(index);
        page.removeAllViews();
        View view = getLayoutInflater().inflate(slide.layout, page, false);
        view.setBackgroundColor(ContextCompat.getColor(this, slide.background));
        ((TextView) view.findViewById(R.id.mi_title)).setText(slide.title);
        ((TextView) view.findViewById(R.id.mi_description)).setText(slide.description);
        ImageView image = view.findViewById(R.id.mi_image);
        if (slide.image != 0) {
            image.setImageResource(slide.image);
        } else {
            image.setVisibility(View.GONE);
        }
        page.addView(view);
        back.setVisibility(backVisible && index > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(nextVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setButtonBackVisible(boolean visible) {
        backVisible = visible;
    }

    public void setButtonNextVisible(boolean visible) {
        nextVisible = visible;
    }

    /**
     * Ignored: this stub has no call-to-action button, while the library's setter shows or hides
     * one.
     */
    public void setButtonCtaVisible(boolean visible) {
    }

    public void setButtonCtaTintMode(int mode) {
    }

    /**
     * Ignored: Back here always goes to the previous page, while the library lets this choice turn
     * the button into a skip.
     */
    public void setButtonBackFunction(int function) {
    }

    /**
     * Scroll duration and interpolator are ignored because pages are swapped without animation,
     * while the library applies them to its page scrolling.
     */
    public void setPageScrollDuration(long duration) {
    }

    public void setPageScrollInterpolator(int interpolator) {
    }
}
