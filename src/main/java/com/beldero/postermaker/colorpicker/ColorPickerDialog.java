package com.beldero.postermaker.colorpicker;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The editor's colour dialog: hands on to the AmbilWarna dialog library and reports back with
 * itself, so callers see only this class.
 */
public class ColorPickerDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(ColorPickerDialog dialog);

        void onOk(ColorPickerDialog dialog, int color);
    }

    private final AmbilWarnaDialog dialog;

    public ColorPickerDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
        dialog = new AmbilWarnaDialog(context, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog d) {
                listener.onCancel(ColorPickerDialog.this);
            }

            @Override
            public void onOk(AmbilWarnaDialog d, int color) {
                listener.onOk(ColorPickerDialog.this, color);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
