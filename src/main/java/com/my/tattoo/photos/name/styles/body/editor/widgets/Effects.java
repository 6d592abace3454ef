/*
 * Colours an ImageView by setting, or clearing, a ColorMatrixColorFilter built from a few 4x5
 * matrix recipes: saturation, rotation about one colour axis, per-channel scale with a common
 * shift, sepia, single-channel grey and a red and blue swap. Each call replaces the view's filter,
 * so effects never stack. Each matrix row gives one output channel as a weighted sum of input red,
 * green, blue and alpha plus a constant, and results are clamped to 0..255.
 */
package com.my.tattoo.photos.name.styles.body.editor.widgets;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's effects: each sets a colour-matrix filter on the ImageView itself, so it stays
 * when the view's bitmap changes and shows in a snapshot of the view.
 */
public class Effects {

    /** Clears the effect. */
    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Black and white. */
    public static void applyEffect1(ImageView imageView) {
        // Saturation 0 maps each pixel to a grey, so all three channels come out equal.
        imageView.setColorFilter(new ColorMatrixColorFilter(saturation(0f)));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(sepia()));
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself, so red 200 gives 55, while alpha is untouched.
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(-1f, -1f, -1f, 255f)));
    }

    /** Vivid. */
    public static void applyEffect4(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(saturation(2f)));
    }

    /** Muted. */
    public static void applyEffect5(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(saturation(0.4f)));
    }

    /** Rotated about red. */
    public static void applyEffect6(ImageView imageView) {
        // setRotate turns the colour about the given axis (0 red, 1 green, 2 blue): here red stays
        // as it is while green and blue rotate into each other, and a negative angle turns the
        // other way.
        imageView.setColorFilter(new ColorMatrixColorFilter(rotate(0, 90f)));
    }

    /** Rotated about green. */
    public static void applyEffect7(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(rotate(1, 90f)));
    }

    /** Rotated about blue. */
    public static void applyEffect8(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(rotate(2, 90f)));
    }

    /** Rotated about red, backwards. */
    public static void applyEffect9(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(rotate(0, -90f)));
    }

    /** Rotated about blue, backwards. */
    public static void applyEffect10(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(rotate(2, -90f)));
    }

    /** Warm. */
    public static void applyEffect11(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(1.2f, 1f, 0.8f, 0f)));
    }

    /** Cool. */
    public static void applyEffect12(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(0.8f, 1f, 1.2f, 0f)));
    }

    /** Bright. */
    public static void applyEffect13(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(1f, 1f, 1f, 50f)));
    }

    /** Dark. */
    public static void applyEffect14(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(0.6f, 0.6f, 0.6f, 0f)));
    }

    /** High contrast. */
    public static void applyEffect15(ImageView imageView) {
        // Each channel becomes 1.8 × value − 100: 100 gives 80 and 200 gives 260, which clamps to
        // 255, so darks drop and lights burn out.
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(1.8f, 1.8f, 1.8f, -100f)));
    }

    /** Low contrast. */
    public static void applyEffect16(ImageView imageView) {
        // 0.5 × value + 64 squeezes 0..255 into 64..191.5, narrowing the range around mid-grey.
        imageView.setColorFilter(new ColorMatrixColorFilter(scaleAndShift(0.5f, 0.5f, 0.5f, 64f)));
    }

    /** Red. */
    public static void applyEffect17(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(channel(0)));
    }

    /** Green. */
    public static void applyEffect18(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(channel(1)));
    }

    /** Blue. */
    public static void applyEffect19(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(channel(2)));
    }

    /** Red and blue swapped. */
    public static void applyEffect20(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(swapRedBlue()));
    }

    /** Faded sepia. */
    public static void applyEffect21(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(fadedSepia()));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix rotate(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }

    /** Multiplies red, green and blue each by its scale, then adds the shift to all three. */
    private static ColorMatrix scaleAndShift(float red, float green, float blue, float shift) {
        // The fourth row passes alpha through unchanged, and the fifth column of each colour row
        // is the added constant, in 0..255 units.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, shift,
                0, green, 0, 0, shift,
                0, 0, blue, 0, shift,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix sepia() {
        // Each output channel mixes all three inputs with its row's weights, so white comes out as
        // 255, 255 and about 239 once red and green clamp.
        return new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Sepia, lightened and with less contrast. */
    private static ColorMatrix fadedSepia() {
        ColorMatrix matrix = sepia();
        // postConcat applies the scale and shift after sepia as one matrix, so each sepia result x
        // becomes 0.7x + 50: white's blue of about 239 becomes about 217, and black becomes 50 in
        // every channel.
        matrix.postConcat(scaleAndShift(0.7f, 0.7f, 0.7f, 50f));
        return matrix;
    }

    /** Grey from one channel (0 red, 1 green, 2 blue), shown in that channel's colour. */
    private static ColorMatrix channel(int channel) {
        float[] values = new float[20];
        for (int row = 0; row < 3; row++) {
            // The chosen input column feeds every colour row, the matching row at weight 1 and the
            // others at 0.3; for red, an input red of 200 gives 200, 60, 60 whatever green and
            // blue were.
            values[row * 5 + channel] = row == channel ? 1f : 0.3f;
        }
        // Index 18 is row three, column three, the alpha-to-alpha weight, so alpha passes through.
        values[18] = 1;
        return new ColorMatrix(values);
    }

    private static ColorMatrix swapRedBlue() {
        return new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }
}
