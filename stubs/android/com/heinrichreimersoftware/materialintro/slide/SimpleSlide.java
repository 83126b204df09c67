// Stand-in for the material-intro library (not served by the registries): one tutorial page,
// its texts, image, background colours and layout.
package com.heinrichreimersoftware.materialintro.slide;

public class SimpleSlide {
    public final CharSequence title;
    public final CharSequence description;
    public final int image;
    public final int background;
    public final int backgroundDark;
    public final int layout;

    private SimpleSlide(Builder builder) {
        title = builder.title;
        description = builder.description;
        image = builder.image;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
        layout = builder.layout;
    }

    public static class Builder {
        private CharSequence title;
        private CharSequence description;
        private int image;
        private int background;
        private int backgroundDark;
        /**
         * Layout starts at 0 here, unlike the library, whose builder defaults to its own
         * simple-slide layout; this stub needs layout() to be called.
         */
        private int layout;

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder description(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
