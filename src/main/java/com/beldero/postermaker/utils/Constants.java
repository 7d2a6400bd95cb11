/*
 * Gathers the intent and preference keys, the server addresses, static state shared between
 * screens, tables of bundled drawable ids, and bitmap helpers for sampled decoding, blur,
 * sharpening, colour adjustment, tiling and PNG saving. Every address is rebuilt by setBaseUrl,
 * which the static block runs once when the class loads. The Bitmap, flag and list fields are
 * plain static fields with no locking: each screen reads whatever was written last. Each image
 * helper returns a new bitmap; blurRenderScript does a row pass and then a column pass, both
 * through blurLine.
 */
package com.beldero.postermaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;

import com.beldero.postermaker.R;
import com.beldero.postermaker.model.UnSplashImage;
import com.beldero.postermaker.view.ConvolutionMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Keys, shared state, bundled drawables and server addresses used across the screens.
 */
public class Constants {

    // Intent and preference keys.
    public static final String position = "position";
    public static final String EXISTING_POSTER = "existing_poster";
    public static final String Temp_Category = "temp_category";
    public static final String templatePosition = "template_position";
    public static final String UsingEditorOpen = "using_editor_open";
    public static final String bucketID = "bucket_id";
    public static final String path = "path";
    public static final String ArtShapePosition1 = "art_shape_position1";
    public static final String ArtShapePosition2 = "art_shape_position2";
    public static final String ArtShapePath = "art_shape_path";
    public static final String ArtStickerPosition1 = "art_sticker_position1";
    public static final String ArtStickerPosition2 = "art_sticker_position2";
    public static final String ArtStickerPath = "art_sticker_path";
    public static final String sdcardPath = "sdcard_path";
    public static final String offlineData = "offline_data";
    public static final String isDataStored = "is_data_stored";
    // Key and value at once: the editor compares the value it receives with this name.
    public static final String temp_Type = "FREE_TEMP";
    // A plain background (no template) sent under temp_Type.
    public static final String background = "BACKGROUND";

    // Server addresses. Every one derives from BASE_URL; call setBaseUrl to move them together.
    public static String BASE_URL = "http://127.0.0.1:8765/";
    /**
     * These have no initializer of their own, so their first values come from the static block
     * below.
     */
    public static String allDataUrl;
    public static String backgroundHalfURL;
    public static String stickerHalfURL;
    public static String artworkHalfURL;
    public static String fontHalfURL;
    public static String unSplashImageUrl;
    public static String unSplashImageSearchUrl;

    static {
        // Java runs static initializers in source order, so this call sees BASE_URL's value and
        // fills every derived address from it.
        setBaseUrl(BASE_URL);
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        allDataUrl = baseUrl + "api/data";
        backgroundHalfURL = baseUrl + "files/background/";
        stickerHalfURL = baseUrl + "files/sticker/";
        artworkHalfURL = baseUrl + "files/artwork/";
        fontHalfURL = baseUrl + "files/font/";
        unSplashImageUrl = baseUrl + "photos?page=";
        unSplashImageSearchUrl = baseUrl + "search/photos?query=";
    }

    // Shared state handed between screens.
    public static Bitmap bitmap;
    public static Bitmap sticker_bitmap;
    public static Bitmap replaceBitmap;
    public static Bitmap filterImage;
    public static Bitmap finalBitmap;
    public static Bitmap colorPickerBitmap;
    /**
     * These flags and ints are shared across screens and keep their values until some screen
     * resets them.
     */
    public static boolean IsPicImage = false;
    public static boolean isReplace = false;
    public static int replaceID = 0;
    public static int categoryPosition = 0;
    public static int showOneTimeUnlockPosition = 0;
    /**
     * Each list is created once per process and never replaced, so items that are added build up
     * across screens until someone clears the list.
     */
    public static ArrayList<String> artWorkCategory = new ArrayList<>();
    public static ArrayList<String> stickerWorkCategory = new ArrayList<>();
    public static ArrayList<UnSplashImage> data = new ArrayList<>();

    // Built-in templates' backgrounds, two per category in posterCategoryName's order.
    public static int[] Imageid0 = {R.drawable.template_1, R.drawable.template_2, R.drawable.template_3,
            R.drawable.template_4, R.drawable.template_5, R.drawable.template_6, R.drawable.template_7,
            R.drawable.template_8, R.drawable.template_9, R.drawable.template_10, R.drawable.template_11,
            R.drawable.template_12, R.drawable.template_13, R.drawable.template_14};
    /**
     * Seven names for fourteen backgrounds: category i uses Imageid0[2i] and Imageid0[2i + 1], so
     * "Business" (index 3) gets template_7 and template_8.
     */
    public static String[] posterCategoryName = {"Christmas", "Birthday", "Love", "Business", "Quotes", "Sale", "Summer"};

    // Entry 0 is the "open gallery" tile.
    public static int[] posterbg = {R.drawable.bg_gallery, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};

    /**
     * Twenty-eight names, declared in the same order as the twenty-eight sticker arrays below:
     * index 0 "Offer" pairs with stickerOffer, and index 7 "Word" pairs with stickerWord. Each
     * array has three entries.
     */
    public static String[] stickerCatName = {"Offer", "Sale", "Sticker", "Banner", "Ribbon", "Arrow", "Decoration",
            "Word", "Vintage", "Celebration Day", "Party", "Love", "Music", "Birthday", "Valentine", "Festival",
            "Nature", "Sport", "Car", "Emoji", "College", "Coffee", "Halloween", "Black Sticker", "Animal",
            "Butterfly", "Cartoon", "Kitty"};
    // Each array holds <prefix>1..N in order: the editor rebuilds a picked item from that name.
    public static int[] stickerOffer = {R.drawable.ic_offer_1, R.drawable.ic_offer_2, R.drawable.ic_offer_3};
    public static int[] stickerSale = {R.drawable.ic_sale_1, R.drawable.ic_sale_2, R.drawable.ic_sale_3};
    public static int[] stickerStricker = {R.drawable.ic_stricker_1, R.drawable.ic_stricker_2, R.drawable.ic_stricker_3};
    public static int[] stickerBanner = {R.drawable.ic_banner_1, R.drawable.ic_banner_2, R.drawable.ic_banner_3};
    public static int[] stickerRibbon = {R.drawable.ic_ribbon_1, R.drawable.ic_ribbon_2, R.drawable.ic_ribbon_3};
    public static int[] stickerErrow = {R.drawable.ic_arrow_1, R.drawable.ic_arrow_2, R.drawable.ic_arrow_3};
    public static int[] stickerCircleDecoration = {R.drawable.ic_circle_1, R.drawable.ic_circle_2, R.drawable.ic_circle_3};
    public static int[] stickerWord = {R.drawable.ic_word_1, R.drawable.ic_word_2, R.drawable.ic_word_3};
    public static int[] stickerVintage = {R.drawable.ic_decoration_1, R.drawable.ic_decoration_2, R.drawable.ic_decoration_3};
    public static int[] stickerCelebrationDay = {R.drawable.ic_celebration_1, R.drawable.ic_celebration_2, R.drawable.ic_celebration_3};
    public static int[] stickerParty = {R.drawable.ic_party_1, R.drawable.ic_party_2, R.drawable.ic_party_3};
    public static int[] stickerLove = {R.drawable.ic_love_1, R.drawable.ic_love_2, R.drawable.ic_love_3};
    public static int[] stickerMusic = {R.drawable.ic_music_1, R.drawable.ic_music_2, R.drawable.ic_music_3};
    public static int[] stickerBrith = {R.drawable.ic_birthday_1, R.drawable.ic_birthday_2, R.drawable.ic_birthday_3};
    public static int[] stickerValentine = {R.drawable.ic_valentine_1, R.drawable.ic_valentine_2, R.drawable.ic_valentine_3};
    public static int[] stickerFestival = {R.drawable.ic_festival_1, R.drawable.ic_festival_2, R.drawable.ic_festival_3};
    public static int[] stickerNature = {R.drawable.ic_nature_1, R.drawable.ic_nature_2, R.drawable.ic_nature_3};
    public static int[] stickerSports = {R.drawable.ic_sport_1, R.drawable.ic_sport_2, R.drawable.ic_sport_3};
    public static int[] stickerCars = {R.drawable.ic_car_1, R.drawable.ic_car_2, R.drawable.ic_car_3};
    public static int[] stickerEmoji = {R.drawable.ic_emoji_1, R.drawable.ic_emoji_2, R.drawable.ic_emoji_3};
    public static int[] stickerCollage = {R.drawable.ic_college_1, R.drawable.ic_college_2, R.drawable.ic_college_3};
    public static int[] stickerCoffee = {R.drawable.ic_coffe_1, R.drawable.ic_coffe_2, R.drawable.ic_coffe_3};
    public static int[] stickerHallow = {R.drawable.ic_halloween_1, R.drawable.ic_halloween_2, R.drawable.ic_halloween_3};
    public static int[] stickerBlackStricker = {R.drawable.ic_black_sticker_1, R.drawable.ic_black_sticker_2, R.drawable.ic_black_sticker_3};
    public static int[] stickerAnimal = {R.drawable.ic_animal_1, R.drawable.ic_animal_2, R.drawable.ic_animal_3};
    public static int[] stickerButterfly = {R.drawable.ic_butterfly_1, R.drawable.ic_butterfly_2, R.drawable.ic_butterfly_3};
    public static int[] stickerCartoon = {R.drawable.ic_cartoon_1, R.drawable.ic_cartoon_2, R.drawable.ic_cartoon_3};
    public static int[] stickerSmilyCat = {R.drawable.ic_cat_1, R.drawable.ic_cat_2, R.drawable.ic_cat_3};

    /**
     * Eleven names, the same count as the eleven artWorkShapCat arrays below; each of those arrays
     * holds three drawables.
     */
    public static String[] shapeCategory = {"Shape", "Line", "Vintage", "Quotes", "Element", "Love", "Birthday",
            "Business", "Doodle", "Stationery", "Geometry"};
    public static int[] artWorkShapCatshape = {R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3};
    public static int[] artWorkShapCatline = {R.drawable.line_1, R.drawable.line_2, R.drawable.line_3};
    public static int[] artWorkShapCatvintage = {R.drawable.vintage_1, R.drawable.vintage_2, R.drawable.vintage_3};
    public static int[] artWorkShapCatframes = {R.drawable.frames_1, R.drawable.frames_2, R.drawable.frames_3};
    public static int[] artWorkShapCatelements = {R.drawable.elements_1, R.drawable.elements_2, R.drawable.elements_3};
    public static int[] artWorkShapCatlove = {R.drawable.love_1, R.drawable.love_2, R.drawable.love_3};
    public static int[] artWorkShapCatbirthday = {R.drawable.birthday_1, R.drawable.birthday_2, R.drawable.birthday_3};
    public static int[] artWorkShapCatbussiness = {R.drawable.bussiness_1, R.drawable.bussiness_2, R.drawable.bussiness_3};
    public static int[] artWorkShapCatdoodle = {R.drawable.doodle_1, R.drawable.doodle_2, R.drawable.doodle_3};
    public static int[] artWorkShapCatstationery = {R.drawable.stationery_1, R.drawable.stationery_2, R.drawable.stationery_3};
    public static int[] artWorkShapCatgeometery = {R.drawable.geometery_1, R.drawable.geometery_2, R.drawable.geometery_3};

    // Editor controls, by position: 0 Background, 1 Filter, 2 Adjust, 3 Font, 4 Style, 5 Color,
    // 6 Size, 7 Shadow, 8 Rotate, 9 Opacity, 10 Nudge, 11 Blur, 12 Tint.
    public static int[] imgeControlNormal = {R.drawable.ctrl_background, R.drawable.ctrl_filter, R.drawable.ctrl_adjust,
            R.drawable.ctrl_font, R.drawable.ctrl_style, R.drawable.ctrl_color, R.drawable.ctrl_size,
            R.drawable.ctrl_shadow, R.drawable.ctrl_rotate, R.drawable.ctrl_opacity, R.drawable.ctrl_nudge,
            R.drawable.ctrl_blur, R.drawable.ctrl_tint};
    /**
     * This array runs parallel to imgeControlNormal, with the same thirteen positions, and
     * supplies each control's highlighted icon.
     */
    public static int[] imgeControlNormalSelected = {R.drawable.ctrl_background_selected, R.drawable.ctrl_filter_selected,
            R.drawable.ctrl_adjust_selected, R.drawable.ctrl_font_selected, R.drawable.ctrl_style_selected,
            R.drawable.ctrl_color_selected, R.drawable.ctrl_size_selected, R.drawable.ctrl_shadow_selected,
            R.drawable.ctrl_rotate_selected, R.drawable.ctrl_opacity_selected, R.drawable.ctrl_nudge_selected,
            R.drawable.ctrl_blur_selected, R.drawable.ctrl_tint_selected};
    // Which controls each kind of selection shows.
    public static Boolean[] imgeControlVisible = {false, true, true, false, false, false, true, true, true, true, true, true, true};
    /**
     * Each visibility array has thirteen entries indexed like imgeControlNormal. Text shows
     * positions 3 to 10 (Font to Nudge); images show 1, 2 and 6 to 12.
     */
    public static Boolean[] textControlVisible = {false, false, false, true, true, true, true, true, true, true, true, false, false};
    /**
     * Backgrounds show Background, Filter, Adjust, Size, Rotate, Opacity, Nudge and Blur, which
     * are positions 0, 1, 2, 6, 8, 9, 10 and 11.
     */
    public static Boolean[] backgroundControlVisible = {true, true, true, false, false, false, true, false, true, true, true, true, false};

    // Original, grey, sepia, invert, warm, cool.
    public static ColorMatrixColorFilter[] filterList = {
            new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0})};

    /**
     * Twelve six-digit #RRGGBB strings, the form android.graphics.Color.parseColor reads as fully
     * opaque.
     */
    public static String[] pallete = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#009688", "#4CAF50", "#FFEB3B", "#FF9800", "#795548"};

    // Social cover sizes: entry 0 keeps the poster as it is; size[i] is {width, height}.
    public static int[] fbcoverSize = {R.drawable.cover_1, R.drawable.cover_2, R.drawable.cover_3, R.drawable.cover_4, R.drawable.cover_5};
    /**
     * Like fbcoverSize, this has five entries, and position i here is the highlighted form of
     * fbcoverSize[i].
     */
    public static int[] fbcoverSizeSelected = {R.drawable.cover_1_selected, R.drawable.cover_2_selected,
            R.drawable.cover_3_selected, R.drawable.cover_4_selected, R.drawable.cover_5_selected};
    /**
     * Rows line up with the five cover drawables; for example, index 3 asks for a 1200 x 628
     * output.
     */
    public static int[][] size = {{0, 0}, {820, 312}, {1080, 1080}, {1200, 628}, {1500, 500}};

    /**
     * Decodes the image behind the uri, sampled down by a power of two while both sides stay at
     * least width x height.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float width, float height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // Doubling stops once a side would drop below its target: for a 4000 x 3000 source and a
        // 1000 x 700 target, sample goes 2, then 4 (1000 x 750), then stops because 4000 / 8 is
        // 500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap result = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return result;
    }

    /**
     * Blurred copy in plain Java (no RenderScript): a box blur, each pixel the mean of the square
     * of side 2 * radius + 1 around it, cut at the edges; colours are weighted by their alpha.
     */
    public static Bitmap blurRenderScript(Bitmap source, int radius, Context context) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The row pass writes into this separate buffer, so later pixels are still averaged from
        // unblurred input.
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            // The column pass reads the row-blurred values and writes back into pixels, which no
            // longer holds anything needed. Every column has the same per-row counts, so the two
            // passes give the full square mean.
            blurLine(rows, pixels, x, width, height, radius);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Box-blurs the length pixels from start, step apart, of in into out with a moving sum. */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
        // Sums are longs, because colour times alpha adds up to 255 * 255 per pixel and would pass
        // the int range on lines longer than about 33,000 pixels.
        long a = 0, r = 0, g = 0, b = 0;
        int count = 0;
        // Starting at -radius fills the window with the first radius pixels before anything is
        // written. With radius 1 and length 4, out[0] averages 0..1, out[1] averages 0..2, out[2]
        // averages 1..3 and out[3] averages 2..3. With radius 0, each visible pixel is copied as
        // it is.
        for (int i = -radius; i < length; i++) {
            int enter = i + radius;
            if (enter < length) {
                int p = in[start + enter * step];
                // The unsigned shift keeps alpha in 0..255, because the sign bit of an ARGB int is
                // part of alpha.
                int alpha = p >>> 24;
                a += alpha;
                r += ((p >> 16) & 0xFF) * alpha;
                g += ((p >> 8) & 0xFF) * alpha;
                b += (p & 0xFF) * alpha;
                count++;
            }
            if (i >= 0) {
                // Alpha is the plain mean over count, while each colour is divided by the alpha
                // sum, so transparent pixels add no colour. A window that is fully transparent
                // gives 0 and avoids dividing by zero.
                out[start + i * step] = a == 0 ? 0 : (int) (a / count) << 24 | (int) (r / a) << 16 | (int) (g / a) << 8 | (int) (b / a);
                // The pixel leaving is radius behind i, and it is removed after the write, so the
                // window for the next i is centred correctly.
                int leave = i - radius;
                if (leave >= 0) {
                    int p = in[start + leave * step];
                    int alpha = p >>> 24;
                    a -= alpha;
                    r -= ((p >> 16) & 0xFF) * alpha;
                    g -= ((p >> 8) & 0xFF) * alpha;
                    b -= (p & 0xFF) * alpha;
                    count--;
                }
            }
        }
    }

    /**
     * Sharpened copy in plain Java (no RenderScript), through view.ConvolutionMatrix with the
     * kernel {0, -s, 0; -s, 1 + 4s, -s; 0, -s, 0}; 0 leaves the image as it is.
     */
    public static Bitmap loadBitmapSharp(Bitmap source, Context context, float sharpen) {
        ConvolutionMatrix matrix = new ConvolutionMatrix(3);
        // The kernel weights add up to 1, because -4s + 1 + 4s is 1, so flat areas keep their
        // level. With s = 0.5 the centre weight is 3 and each of the four neighbours is -0.5.
        matrix.applyConfig(new double[][]{{0, -sharpen, 0}, {-sharpen, 1 + 4 * sharpen, -sharpen}, {0, -sharpen, 0}});
        return ConvolutionMatrix.computeConvolution3x3(source, matrix);
    }

    /**
     * Returns a colour-adjusted copy. Each factor is 1 for "unchanged": contrast stretches around
     * mid grey, brightness multiplies, saturation 0 gives grey.
     */
    public static Bitmap changeBitmapSaturation(float contrast, float brightness, float saturation, Bitmap source) {
        ColorMatrix matrix = new ColorMatrix();
        // postConcat applies each later matrix after the earlier ones, so the order is saturation,
        // then contrast, then brightness.
        matrix.setSaturation(saturation);
        // Contrast keeps 128 fixed: with 1.5, offset is -64, so 128 stays 128 and 200 becomes 236;
        // a brightness of 0.5 then halves 236 to 118. Alpha passes through unchanged, and the
        // filter clamps each channel to 0..255.
        float offset = (1 - contrast) * 128;
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset, 0, 0, 0, 1, 0}));
        matrix.postConcat(new ColorMatrix(new float[]{brightness, 0, 0, 0, 0, 0, brightness, 0, 0, 0,
                0, 0, brightness, 0, 0, 0, 0, 0, 1, 0}));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(output).drawBitmap(source, 0, 0, paint);
        return output;
    }

    /**
     * Fills a bitmap of the given one's size with the drawable tileId repeated, each tile scaled to
     * tileSize x tileSize pixels.
     */
    public static Bitmap getTiledBitmap(Context context, int tileId, Bitmap bitmap, int tileSize) {
        // Only the size of the bitmap argument is used; its pixels are ignored.
        Bitmap tile = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), tileId), tileSize, tileSize, true);
        Paint paint = new Paint();
        // Tiles repeat from the top-left corner, so edges are cut: a width of 1080 with 100-pixel
        // tiles gives ten full tiles and an 80-pixel strip.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(output).drawRect(0, 0, output.getWidth(), output.getHeight(), paint);
        return output;
    }

    private static File stickerFolder(String name) {
        // The folder sits under the public DCIM directory, and its name starts with a dot, the
        // Unix convention for a hidden entry.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Poster Maker Stickers/" + name);
    }

    /**
     * Saves a poster's full image as PNG and returns its path, or "" when the write fails.
     */
    public static String saveBitmapObject1(Bitmap bitmap) {
        // The name comes from the current millisecond, so two saves within the same millisecond
        // write to one file and the later one replaces the earlier. The null context goes to the
        // three-argument overload, which never reads it.
        File file = new File(stickerFolder("category1"), "raw-" + System.currentTimeMillis() + ".png");
        return saveBitmapObject(null, bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : "";
    }

    /**
     * Saves a poster's thumbnail as PNG and returns its path, or null when the write fails.
     */
    public static String saveBitmapObject(Context context, Bitmap bitmap) {
        File file = new File(stickerFolder("thumbnail"), "thumb-" + System.currentTimeMillis() + ".png");
        return saveBitmapObject(context, bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : null;
    }

    /**
     * Writes the bitmap as PNG to path, making its folder; true when written.
     */
    public static boolean saveBitmapObject(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        // The result of mkdirs is not checked; if the folder is missing, the stream constructor
        // throws FileNotFoundException, which is an IOException, and the method returns false.
        // path must include a folder part, or getParentFile returns null.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
