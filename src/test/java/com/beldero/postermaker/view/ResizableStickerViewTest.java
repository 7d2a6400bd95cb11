/*
 * Checks that a ResizableStickerView's ComponentInfo, taken from one view and set on a new one,
 * keeps its SHAPE type, as an undo snapshot restore needs.
 */
package com.beldero.postermaker.view;

import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;

import com.beldero.postermaker.model.ComponentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResizableStickerViewTest {

    @Test
    public void undoSnapshotOfAShapeRestoresAShape() {
        RelativeLayout canvas = new RelativeLayout(RuntimeEnvironment.getApplication());
        ResizableStickerView shape = new ResizableStickerView(RuntimeEnvironment.getApplication());
        // Each view is added to a parent layout before setComponentInfo is called on it.
        canvas.addView(shape);
        ComponentInfo info = new ComponentInfo();
        info.setWIDTH(200);
        info.setHEIGHT(200);
        info.setRES_ID("sticker_scale");
        info.setSTKR_PATH("");
        info.setCOLORTYPE("colored");
        info.setFIELD_TWO("");
        info.setTYPE("SHAPE");
        shape.setComponentInfo(info);

        ResizableStickerView restored = new ResizableStickerView(RuntimeEnvironment.getApplication());
        canvas.addView(restored);
        // The new view gets the first view's info object, and getComponentInfo must then report
        // type SHAPE.
        restored.setComponentInfo(shape.getComponentInfo());
        assertEquals("SHAPE", restored.getComponentInfo().getTYPE());
    }
}
