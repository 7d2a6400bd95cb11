/*
 * Stand-in for OnColorChangedListener of ShiftColorPicker (uz.shift.colorpicker), which no registry serves.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
