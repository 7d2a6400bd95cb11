/*
 * Tests the text layer view AutofitTextRel inside a RelativeLayout that serves as a plain
 * activity's content. A TextInfo taken from one styled view must restore the same text, position
 * and styling when applied to a fresh view. Caps modes and spacing must change the drawn pixels,
 * and a drag must move the view and report each touch phase in order. Native graphics mode makes
 * drawing produce real pixels, so bitmaps can be compared with sameAs.
 */
package com.beldero.postermaker.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutofitTextRelTest {
    private Activity activity;
    private RelativeLayout canvas;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        canvas = new RelativeLayout(activity);
        activity.setContentView(canvas);
    }

    /**
     * The view is attached to the parent before setTextInfo applies the layout values to it.
     */
    private AutofitTextRel addText(TextInfo info) {
        AutofitTextRel text = new AutofitTextRel(activity);
        canvas.addView(text);
        text.setTextInfo(info, false);
        return text;
    }

    /**
     * Sets the fields the view reads when applying a TextInfo; the position is (30, 40) and the
     * size 400x160.
     */
    private static TextInfo info(String text) {
        TextInfo info = new TextInfo();
        info.setTEXT(text);
        info.setFONT_NAME("");
        info.setTEXT_COLOR(Color.RED);
        info.setTEXT_ALPHA(255);
        info.setBG_DRAWABLE("0");
        info.setPOS_X(30);
        info.setPOS_Y(40);
        info.setWIDTH(400);
        info.setHEIGHT(160);
        info.setFIELD_TWO("");
        return info;
    }

    /**
     * Measures and lays out at exactly 400x160, the size given in the TextInfo, so each drawing
     * covers the same area and the only differences come from styling.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 160);
        Bitmap bitmap = Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void undoSnapshotRestoresTheStyledText() {
        AutofitTextRel text = addText(info("hello world"));
        text.setBoldFont();
        text.setUnderLineFont();
        text.setallCharacterCapital();
        text.setRightAlignMent();
        text.applyLetterSpacing(12);
        text.setTextOpacity(128);
        text.setTextShadowColor(Color.BLUE);
        text.setTextShadowProg(6);
        text.setLeftRightShadow(5);
        text.setflipView();
        text.setRotation(30);
        // Each incrX nudges the view right; the snapshot shows one call moving POS_X from 30 to
        // 32.
        text.incrX();
        TextInfo saved = text.getTextInfo();

        // The original view is removed, so everything the new view shows comes from the snapshot
        // alone.
        text.removeSticker();
        AutofitTextRel restored = addText(saved);

        TextInfo again = restored.getTextInfo();
        assertEquals(saved.getFIELD_THREE(), again.getFIELD_THREE());
        assertEquals(Arrays.asList("hello world", 32f, 40f, 30f, 128, Color.BLUE, 6),
                Arrays.asList(again.getTEXT(), again.getPOS_X(), again.getPOS_Y(), again.getROTATION(), again.getTEXT_ALPHA(), again.getSHADOW_COLOR(), again.getSHADOW_PROG()));
        assertEquals("HELLO WORLD", restored.text_iv.getText().toString());
        assertTrue(restored.text_iv.getPaint().isUnderlineText());
        assertEquals(Typeface.BOLD, restored.text_iv.getTypeface().getStyle() & Typeface.BOLD);
        // Flipping shows up as a Y rotation of -180 on the inner text view.
        assertEquals(-180f, restored.text_iv.getRotationY(), 0f);
        // Opacity 128 is applied as the alpha of the red text colour, giving argb(128, 255, 0, 0).
        assertEquals(Color.argb(128, 255, 0, 0), restored.text_iv.getCurrentTextColor());
    }

    @Test
    public void capsModesAndSpacingChangeWhatIsDrawn() {
        AutofitTextRel text = addText(info("poster text\nsecond line"));
        Bitmap before = draw(text);
        text.setFirstCharacterLargeCap();
        // This mode already upper-cases the string, yet switching to all caps still changes the
        // drawing, so the two modes differ only in how the letters are drawn.
        assertEquals("POSTER TEXT\nSECOND LINE", text.text_iv.getText().toString());
        Bitmap smallCaps = draw(text);
        assertFalse(before.sameAs(smallCaps));
        text.setallCharacterCapital();
        Bitmap allCaps = draw(text);
        assertFalse(smallCaps.sameAs(allCaps));
        text.applyLetterSpacing(30);
        Bitmap wide = draw(text);
        assertFalse(allCaps.sameAs(wide));
        text.applyLineSpacing(40);
        assertFalse(wide.sameAs(draw(text)));
    }

    @Test
    public void dragMovesTheTextAndReportsTheTouch() {
        AutofitTextRel text = addText(info("drag"));
        List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for the listener and records the name of every callback in the
        // order it is called.
        text.setOnTouchCallbackListener((AutofitTextRel.TouchEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AutofitTextRel.TouchEventListener.class}, (proxy, method, args) -> calls.add(method.getName())));
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 130, 70, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 60, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 150, 60, 0));

        // Taken in the parent, the finger went from (130, 90) to (210, 120).
        assertEquals(110f, text.getX(), 0.01f);
        // The first move at local (130, 70) is parent (160, 110), shifting the view by (30, 20) to
        // (60, 60). The second, at local (150, 60), is then parent (210, 120), so the view ends at
        // 30 + 80 = 110 and 40 + 30 = 70.
        assertEquals(70f, text.getY(), 0.01f);
        // One down, two moves and one up must give exactly these four callbacks in this order.
        assertEquals(Arrays.asList("onTouchDown", "onTouchMove", "onTouchMove", "onTouchUp"), calls);
    }
}
