/*
 * Checks that templates, their text rows and their sticker rows go into the database and come back
 * field by field. Rows are tied together by the id that insertTemplateRow returns. Each test then
 * reads templates back through the type-filtered list and the parts through the per-template
 * lists. The first test also checks that deleting a template removes its parts too. The handler
 * comes from getDbHandler with the Robolectric application and is closed after every test.
 */
package com.beldero.postermaker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.TextInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.close();
    }

    /**
     * The thumb name is one past the position, so position 10 gives "template_11"; the row id that
     * insertTemplateRow returns as a long is narrowed to int to match the getters.
     */
    private int insertTemplate(String type, int position) {
        return (int) db.insertTemplateRow(new TemplateInfo("template_" + (position + 1), "b" + position, "3:4", "Background", "90", type, "", "", "", 0, 0, position));
    }

    /**
     * Sets only the fields these tests read back; every other TextInfo field keeps its default,
     * which is what the FIELD_TWO check below relies on.
     */
    private TextInfo text(int templateId, int order, String text) {
        TextInfo t = new TextInfo();
        t.setTEMPLATE_ID(templateId);
        t.setORDER(order);
        t.setTYPE("TEXT");
        t.setTEXT(text);
        t.setFONT_NAME("TitilliumWeb-Bold.ttf");
        t.setPOS_X(40.5f);
        t.setWIDTH(400);
        t.setTEXT_COLOR(-1);
        return t;
    }

    @Test
    public void templateComesBackWholeAndDeleteTakesItsParts() {
        int id = insertTemplate("SALE", 10);
        db.insertTextRow(text(id, 0, "Big Sale"));
        db.insertTextRow(text(id, 1, "Up to 50% off"));
        ComponentInfo sticker = new ComponentInfo();
        sticker.setTEMPLATE_ID(id);
        sticker.setORDER(2);
        sticker.setTYPE("STICKER");
        sticker.setRES_ID("ic_offer_1");
        sticker.setSTKR_PATH("");
        sticker.setSTC_OPACITY(255);
        db.insertComponentInfoRow(sticker);

        // Only one SALE template exists in this test, so the first entry must be the one just
        // inserted.
        TemplateInfo t = db.getTemplateList("SALE").get(0);
        assertEquals(id, t.getTEMPLATE_ID());
        assertEquals("template_11", t.getTHUMB_URI());
        assertEquals("90", t.getSEEK_VALUE());
        assertEquals(10, t.getTEMPLATES_POSITION());
        ArrayList<TextInfo> texts = db.getTextInfoList(id);
        assertEquals(2, texts.size());
        assertEquals("Big Sale", texts.get(0).getTEXT());
        assertEquals("Up to 50% off", texts.get(1).getTEXT());
        assertEquals(1, texts.get(1).getORDER());
        assertEquals(40.5f, texts.get(0).getPOS_X(), 0f);
        assertEquals(-1, texts.get(0).getTEXT_COLOR());
        // FIELD_TWO was never set on either text, yet it reads back as an empty string, not null;
        // the sticker's COLORTYPE and FIELD_TWO below behave the same.
        assertEquals("", texts.get(0).getFIELD_TWO());
        ArrayList<ComponentInfo> stickers = db.getComponentInfoList(id, "STICKER");
        assertEquals(1, stickers.size());
        assertEquals("ic_offer_1", stickers.get(0).getRES_ID());
        assertEquals(2, stickers.get(0).getORDER());
        assertEquals(255, stickers.get(0).getSTC_OPACITY());
        assertEquals("", stickers.get(0).getCOLORTYPE());
        assertEquals("", stickers.get(0).getFIELD_TWO());

        // Deleting returns true once and takes the template's texts and stickers with it; a second
        // delete of the same id finds nothing and returns false.
        assertTrue(db.deleteTemplateInfo(id));
        assertTrue(db.getTemplateList("SALE").isEmpty());
        assertTrue(db.getTextInfoList(id).isEmpty());
        assertTrue(db.getComponentInfoList(id, "STICKER").isEmpty());
        assertFalse(db.deleteTemplateInfo(id));
    }

    @Test
    public void listOfOneTypeIsOrderedAndHoldsNoOther() {
        int first = insertTemplate("LOVE", 4);
        insertTemplate("SUMMER", 12);
        int second = insertTemplate("LOVE", 5);
        // A template with only its type set must still be stored and listed, and its unset
        // TEMP_PATH comes back as "".
        TemplateInfo user = new TemplateInfo();
        user.setTYPE("LOVE");
        int third = (int) db.insertTemplateRow(user);

        // The SUMMER row sits between the two LOVE rows, so a list of three in insertion order
        // shows that the type filter skips it and keeps the rest in sequence.
        ArrayList<TemplateInfo> love = db.getTemplateList("LOVE");
        assertEquals(3, love.size());
        assertEquals(first, love.get(0).getTEMPLATE_ID());
        assertEquals(second, love.get(1).getTEMPLATE_ID());
        assertEquals(third, love.get(2).getTEMPLATE_ID());
        for (TemplateInfo t : love) {
            assertEquals("LOVE", t.getTYPE());
        }
        assertEquals("", love.get(2).getTEMP_PATH());
    }
}
