/*
 * An SQLiteOpenHelper over four tables that onCreate creates together. insertTemplateRow returns
 * the new id, which is the TEMPLATE_ID that text and component rows must carry to be found again;
 * the read methods select by that id and sort by each row's own primary key, so items come back in
 * insertion order. deleteTemplateInfo removes the child rows before the template. Each instance is
 * built on the application context and is meant to be closed after one use, and NULL text columns
 * are read back as empty strings.
 */
package com.beldero.postermaker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.text.TextInfo;

import java.util.ArrayList;

/**
 * Templates (built-in ones and the user's saved posters), their texts and their stickers. Columns
 * are read by position, in the order of the CREATE statements below. ORDER is an SQL keyword, so
 * its column name is quoted.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * VERSION stays 1 and onUpgrade does nothing, so a changed CREATE statement takes effect only
     * where the database file does not yet exist.
     */
    private static final String DATABASE_NAME = "POSTERMAKER";
    private static final int VERSION = 1;

    /**
     * getTemplateList reads these columns by index: 0 is the id, 1 to 9 are the text columns, and
     * 10 to 12 the three integers.
     */
    private static final String CREATE_TABLE_TEMPLATES = "CREATE TABLE TEMPLATES (TEMPLATE_ID INTEGER PRIMARY KEY,"
            + " THUMB_URI TEXT, FRAME_NAME TEXT, RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, TYPE TEXT,"
            + " TEMP_PATH TEXT, TEMPCOLOR TEXT, OVERLAY_NAME TEXT, OVERLAY_OPACITY INTEGER, OVERLAY_BLUR INTEGER,"
            + " TEMPLATES_POSITION INTEGER)";
    /**
     * 22 columns; getTextInfoList reads indexes 1 to 21 in this order, skipping TEXT_ID at 0, so a
     * column added anywhere but the end shifts every later read.
     */
    private static final String CREATE_TABLE_TEXT_INFO = "CREATE TABLE TEXT_INFO (TEXT_ID INTEGER PRIMARY KEY,"
            + " TEMPLATE_ID INTEGER, TEXT TEXT, FONT_NAME TEXT, TEXT_COLOR INTEGER, TEXT_ALPHA INTEGER,"
            + " SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER, BG_DRAWABLE TEXT, BG_COLOR INTEGER, BG_ALPHA INTEGER,"
            + " POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, TYPE TEXT, \"ORDER\" INTEGER,"
            + " FIELD_ONE INTEGER, FIELD_TWO TEXT, FIELD_THREE TEXT, FIELD_FOUR TEXT)";
    /**
     * 21 columns with no bitmap; RES_URI at index 9 holds the Uri's string form, and
     * getComponentInfoList reads indexes 1 to 20 in this order.
     */
    private static final String CREATE_TABLE_COMPONENT_INFO = "CREATE TABLE COMPONENT_INFO (COMP_ID INTEGER PRIMARY KEY,"
            + " TEMPLATE_ID INTEGER, POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL,"
            + " Y_ROTATION REAL, RES_ID TEXT, RES_URI TEXT, TYPE TEXT, \"ORDER\" INTEGER, STC_COLOR INTEGER,"
            + " STC_OPACITY INTEGER, COLORTYPE TEXT, STKR_PATH TEXT, STC_HUE INTEGER, FIELD_ONE INTEGER,"
            + " FIELD_TWO TEXT, FIELD_THREE TEXT, FIELD_FOUR TEXT)";
    // Nothing inserts into this table; the sticker and shape pickers only read it.
    private static final String CREATE_TABLE_DOWNLOADED_STICKER = "CREATE TABLE DOWNLOADED_STICKER"
            + " (ID INTEGER PRIMARY KEY, CATEGORY TEXT, pos INTEGER)";

    public DatabaseHandler(Context context) {
        // The application context keeps the handler from holding a reference to the calling
        // activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, VERSION);
    }

    /**
     * Every caller closes the handler right after use, so each call gets its own instance.
     */
    public static DatabaseHandler getDbHandler(Context context) {
        return new DatabaseHandler(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, on the
        // first getReadableDatabase or getWritableDatabase call, so all four tables appear
        // together.
        db.execSQL(CREATE_TABLE_TEMPLATES);
        db.execSQL(CREATE_TABLE_TEXT_INFO);
        db.execSQL(CREATE_TABLE_COMPONENT_INFO);
        db.execSQL(CREATE_TABLE_DOWNLOADED_STICKER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new TEMPLATE_ID.
     */
    public long insertTemplateRow(TemplateInfo t) {
        // TEMPLATE_ID is left out, so SQLite assigns the next id.
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", t.getTHUMB_URI());
        values.put("FRAME_NAME", t.getFRAME_NAME());
        values.put("RATIO", t.getRATIO());
        values.put("PROFILE_TYPE", t.getPROFILE_TYPE());
        values.put("SEEK_VALUE", t.getSEEK_VALUE());
        values.put("TYPE", t.getTYPE());
        values.put("TEMP_PATH", t.getTEMP_PATH());
        values.put("TEMPCOLOR", t.getTEMPCOLOR());
        values.put("OVERLAY_NAME", t.getOVERLAY_NAME());
        values.put("OVERLAY_OPACITY", t.getOVERLAY_OPACITY());
        values.put("OVERLAY_BLUR", t.getOVERLAY_BLUR());
        values.put("TEMPLATES_POSITION", t.getTEMPLATES_POSITION());
        // insert returns the new row id, or -1 when the insert fails; for an INTEGER PRIMARY KEY
        // table that row id is TEMPLATE_ID itself.
        return getWritableDatabase().insert("TEMPLATES", null, values);
    }

    public void insertTextRow(TextInfo t) {
        // The 21 bound values follow the 21 listed columns one for one, with TEXT_ID left to
        // SQLite; execSQL returns nothing, so the new TEXT_ID is not reported.
        getWritableDatabase().execSQL("INSERT INTO TEXT_INFO (TEMPLATE_ID, TEXT, FONT_NAME, TEXT_COLOR, TEXT_ALPHA,"
                + " SHADOW_COLOR, SHADOW_PROG, BG_DRAWABLE, BG_COLOR, BG_ALPHA, POS_X, POS_Y, WIDTH, HEIGHT, ROTATION,"
                + " TYPE, \"ORDER\", FIELD_ONE, FIELD_TWO, FIELD_THREE, FIELD_FOUR)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                t.getTEMPLATE_ID(), t.getTEXT(), t.getFONT_NAME(), t.getTEXT_COLOR(), t.getTEXT_ALPHA(),
                t.getSHADOW_COLOR(), t.getSHADOW_PROG(), t.getBG_DRAWABLE(), t.getBG_COLOR(), t.getBG_ALPHA(),
                t.getPOS_X(), t.getPOS_Y(), t.getWIDTH(), t.getHEIGHT(), t.getROTATION(), t.getTYPE(),
                t.getORDER(), t.getFIELD_ONE(), t.getFIELD_TWO(), t.getFIELD_THREE(), t.getFIELD_FOUR()});
    }

    /**
     * BITMAP is not stored: a saved sticker's image is the file at STKR_PATH.
     */
    public void insertComponentInfoRow(ComponentInfo c) {
        // The 20 bound values match the 20 listed columns; a null RES_URI is bound as SQL NULL
        // rather than as text, which lets getComponentInfoList's isNull check give back null.
        getWritableDatabase().execSQL("INSERT INTO COMPONENT_INFO (TEMPLATE_ID, POS_X, POS_Y, WIDTH, HEIGHT, ROTATION,"
                + " Y_ROTATION, RES_ID, RES_URI, TYPE, \"ORDER\", STC_COLOR, STC_OPACITY, COLORTYPE, STKR_PATH, STC_HUE,"
                + " FIELD_ONE, FIELD_TWO, FIELD_THREE, FIELD_FOUR)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                c.getTEMPLATE_ID(), c.getPOS_X(), c.getPOS_Y(), c.getWIDTH(), c.getHEIGHT(), c.getROTATION(),
                c.getY_ROTATION(), c.getRES_ID(), c.getRES_URI() == null ? null : c.getRES_URI().toString(),
                c.getTYPE(), c.getORDER(), c.getSTC_COLOR(), c.getSTC_OPACITY(), c.getCOLORTYPE(), c.getSTKR_PATH(),
                c.getSTC_HUE(), c.getFIELD_ONE(), c.getFIELD_TWO(), c.getFIELD_THREE(), c.getFIELD_FOUR()});
    }

    /**
     * The templates of one TYPE in the order they were inserted: callers hand a list position to
     * the editor, which loads the same list again.
     */
    public ArrayList<TemplateInfo> getTemplateList(String type) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // A type with no rows gives an empty list, never null.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM TEMPLATES WHERE TYPE = ? ORDER BY TEMPLATE_ID", new String[]{type});
        while (c.moveToNext()) {
            TemplateInfo t = new TemplateInfo(string(c, 1), string(c, 2), string(c, 3), string(c, 4), string(c, 5), string(c, 6),
                    string(c, 7), string(c, 8), string(c, 9), c.getInt(10), c.getInt(11), c.getInt(12));
            // Set after construction because the constructor takes only columns 1 to 12.
            t.setTEMPLATE_ID(c.getInt(0));
            list.add(t);
        }
        c.close();
        return list;
    }

    public ArrayList<TextInfo> getTextInfoList(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<>();
        // The id is bound as a string; the INTEGER affinity of TEMPLATE_ID still makes the
        // comparison numeric.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID = ? ORDER BY TEXT_ID", new String[]{String.valueOf(templateId)});
        while (c.moveToNext()) {
            // TEXT_ID at column 0 is not copied into the object.
            TextInfo t = new TextInfo();
            t.setTEMPLATE_ID(c.getInt(1));
            t.setTEXT(string(c, 2));
            t.setFONT_NAME(string(c, 3));
            t.setTEXT_COLOR(c.getInt(4));
            t.setTEXT_ALPHA(c.getInt(5));
            t.setSHADOW_COLOR(c.getInt(6));
            t.setSHADOW_PROG(c.getInt(7));
            t.setBG_DRAWABLE(string(c, 8));
            t.setBG_COLOR(c.getInt(9));
            t.setBG_ALPHA(c.getInt(10));
            t.setPOS_X(c.getFloat(11));
            t.setPOS_Y(c.getFloat(12));
            t.setWIDTH(c.getInt(13));
            t.setHEIGHT(c.getInt(14));
            t.setROTATION(c.getFloat(15));
            t.setTYPE(string(c, 16));
            t.setORDER(c.getInt(17));
            t.setFIELD_ONE(c.getInt(18));
            t.setFIELD_TWO(string(c, 19));
            t.setFIELD_THREE(string(c, 20));
            t.setFIELD_FOUR(string(c, 21));
            list.add(t);
        }
        c.close();
        return list;
    }

    /**
     * Strings come back non-null: the sticker view calls equals on them.
     */
    public ArrayList<ComponentInfo> getComponentInfoList(int templateId, String type) {
        ArrayList<ComponentInfo> list = new ArrayList<>();
        // Both the template id and TYPE must match, so each component type of one poster takes a
        // separate call.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID = ? AND TYPE = ? ORDER BY COMP_ID",
                new String[]{String.valueOf(templateId), type});
        while (c.moveToNext()) {
            ComponentInfo ci = new ComponentInfo();
            ci.setTEMPLATE_ID(c.getInt(1));
            ci.setPOS_X(c.getFloat(2));
            ci.setPOS_Y(c.getFloat(3));
            ci.setWIDTH(c.getInt(4));
            ci.setHEIGHT(c.getInt(5));
            ci.setROTATION(c.getFloat(6));
            ci.setY_ROTATION(c.getFloat(7));
            ci.setRES_ID(string(c, 8));
            // Checked first so that a stored NULL maps back to a null Uri instead of being parsed;
            // other values are the strings insertComponentInfoRow wrote with Uri.toString.
            ci.setRES_URI(c.isNull(9) ? null : Uri.parse(c.getString(9)));
            ci.setTYPE(string(c, 10));
            ci.setORDER(c.getInt(11));
            ci.setSTC_COLOR(c.getInt(12));
            ci.setSTC_OPACITY(c.getInt(13));
            ci.setCOLORTYPE(string(c, 14));
            ci.setSTKR_PATH(string(c, 15));
            ci.setSTC_HUE(c.getInt(16));
            ci.setFIELD_ONE(c.getInt(17));
            ci.setFIELD_TWO(string(c, 18));
            ci.setFIELD_THREE(string(c, 19));
            ci.setFIELD_FOUR(string(c, 20));
            list.add(ci);
        }
        c.close();
        return list;
    }

    /**
     * Deletes the template with its texts and components; true when the template row went.
     */
    public boolean deleteTemplateInfo(int templateId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(templateId)};
        // The children go first and the template last; a template with no texts or components
        // still gives true, and an unknown id gives false after two deletes that remove nothing.
        db.delete("TEXT_INFO", "TEMPLATE_ID = ?", args);
        db.delete("COMPONENT_INFO", "TEMPLATE_ID = ?", args);
        return db.delete("TEMPLATES", "TEMPLATE_ID = ?", args) > 0;
    }

    /**
     * Column 2 is pos.
     */
    public Cursor getDownloadedSticker(String categoryName) {
        // The returned cursor belongs to the caller, who must close it; this handler keeps no
        // reference to it.
        return getReadableDatabase().rawQuery("SELECT * FROM DOWNLOADED_STICKER WHERE CATEGORY = ?", new String[]{categoryName});
    }

    /**
     * Maps SQL NULL to "", so callers can call methods on any text field; a stored empty string
     * and NULL read back the same.
     */
    private static String string(Cursor c, int column) {
        String value = c.getString(column);
        return value == null ? "" : value;
    }
}
