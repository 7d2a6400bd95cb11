package com.beldero.postermaker.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.view.CircleView;
import com.beldero.postermaker.view.ResizableStickerView;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * This activity acts as the listener for touches, clicks, long clicks and seek bars. Each shared
 * callback must tell its sources apart by the View or SeekBar it receives.
 */
public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, View.OnLongClickListener {

    /**
     * These views are static, so every instance shares them. Each call to findViews overwrites
     * them with the current activity's views.
     */
    public static ImageView background_img;
    public static FrameLayout lay_container;
    public static RelativeLayout txt_stkr_rel;
    public static RelativeLayout center_rel;
    public static RelativeLayout main_rel;
    public ImageView btnUndo, btnDone, btnBack, btnClose;
    private ImageView btnRedo;
    public LinearLayout layBottomMenu;
    private RelativeLayout imageMainRelativeLayout;
    public SeekBar barR, barG, barB, barAlpha;
    public LinearLayout layImageControlFilter, layImageControlBackground, layImageControlAdjust, layImageControlFont, layImageControlStyle, layImageControlColor, layImageControlSize, layImageControlShadow, layImageControlRotate, layImageControlOpacity, layImageControlNude, layImageControlBlur, layImageControlTint;
    private LinearLayout layImageControlSocialCover;
    public LinearLayout layoutImageControlView;
    private ScrollView scrollView;
    private LinearLayout rootView;

    private RecyclerView fontRecyclerView;
    private RecyclerView imageControlRecyclerView, recyclerControlBackground, imageControlFilter;
    private ImageView imgImageTab, imgTextTab, imgGraphicsTab, imgShapeTab;
    private ImageView btnNudeLeft, btnNudeRight, btnNudeTop, btnNudeBottom;
    private ImageView guideline;
    private ImageView btnMenuSpaceTextHeight, btnMenuSpaceTextWidth;
    public CircleView imgSelectedColor;
    private CircleView defiltColor1, defiltColor2, txtColorGradiant;
    private LinearLayout layAdjustSeekbar, layHeighlightSeekbar, layAdjustControlMenu;
    private RelativeLayout layStyleMain, layShadowView, layAdjustView;
    private RelativeLayout lay_touchremove;
    private LinearLayout layoutTintSeekbar, layoutTintColor, layoutLayerView;
    private LinearLayout layMenuAlign, layMenuSpace, layMenuCaps, layMenuStyle, layStyleTabMenu;
    private LinearLayout layShadowAnge, layShadowOff, layShadowBlur, layShadowColor, layShadowOpacity, layShadowMenu;

    private TextView txtAdjustContast, txtTintColor, txtTintOpecity, txtTintOff;
    private TextView txtMenuAlign, txtMenuSpace, txtMenuCaps, txtMenuStyle;
    private TextView btnOffShadow, btnShadowAngel, btnShadowBlur, btnShadowColor, btnShadowOpacity;
    private TextView txtAdjustBrithness, txtAdjustSaturation, txtAdjustFade, txtAdjustWarmth, txtAdjustHeighlight, txtAdjustShadow, txtAdjustVignette, txtAdjustSharpen;

    private SeekBar seekbarAdjustControl, seekbarSizeControl, seekbarTint, seekbarRotation;
    public SeekBar seekbarOpacity, seekbarBlur;
    private SeekBar seekBarTextHeightWidth, seekBarShadowBlur, seekBarShadowOpacity;

    private LineColorPicker stickerTintColorPicker, textColorPicker, stickerShadowColor;

    boolean canShowError = true;

    String frameName = "";
    String selectedName = "";

    /**
     * Looks up every view and wires up its listeners. Call it only after the content view is set.
     * Otherwise findViewById returns null and the first listener call throws a
     * NullPointerException.
     */
    private void findViews() {
        rootView = findViewById(0);
        layoutImageControlView = findViewById(R.id.layoutImageControlView);
        imageMainRelativeLayout = findViewById(R.id.imageMainRelativeLayout);
        main_rel = findViewById(R.id.main_rel);
        txt_stkr_rel = findViewById(R.id.txt_stkr_rel);
        lay_container = findViewById(R.id.lay_container);
        lay_touchremove = findViewById(R.id.lay_touchremove);
        center_rel = findViewById(R.id.center_rel);
        layStyleMain = findViewById(R.id.layStyleMain);
        layShadowView = findViewById(R.id.layShadowView);
        layAdjustView = findViewById(R.id.layAdjustView);
        barR = findViewById(R.id.r);
        barG = findViewById(R.id.g);
        barB = findViewById(R.id.b);
        barAlpha = findViewById(R.id.alpha);
        btnBack = findViewById(R.id.btnBack);
        btnUndo = findViewById(R.id.btnUndo);
        btnRedo = findViewById(R.id.btnRedo);
        btnDone = findViewById(R.id.btnDone);
        btnClose = findViewById(R.id.btnClose);
        background_img = findViewById(R.id.background_img);
        layBottomMenu = findViewById(R.id.layBottomMenu);
        imgImageTab = findViewById(R.id.imgImageTab);
        imgTextTab = findViewById(R.id.imgTextTab);
        imgGraphicsTab = findViewById(R.id.imgGraphicsTab);
        imgShapeTab = findViewById(R.id.imgShapeTab);
        btnNudeLeft = findViewById(R.id.btnNudeLeft);
        btnNudeRight = findViewById(R.id.btnNudeRight);
        btnNudeTop = findViewById(R.id.btnNudeTop);
        btnNudeBottom = findViewById(R.id.btnNudeBottom);
        guideline = findViewById(R.id.guidelines);
        btnMenuSpaceTextHeight = findViewById(R.id.btnMenuSpaceTextHeight);
        btnMenuSpaceTextWidth = findViewById(R.id.btnMenuSpaceTextWidth);
        txtAdjustContast = findViewById(R.id.txtAdjustContast);
        txtTintColor = findViewById(R.id.txtTintColor);
        txtTintOpecity = findViewById(R.id.txtTintOpecity);
        txtTintOff = findViewById(R.id.txtTintOff);
        txtMenuAlign = findViewById(R.id.txtMenuAlign);
        txtMenuSpace = findViewById(R.id.txtMenuSpace);
        txtMenuCaps = findViewById(R.id.txtMenuCaps);
        txtMenuStyle = findViewById(R.id.txtMenuStyle);
        btnOffShadow = findViewById(R.id.btnOffShadow);
        btnShadowAngel = findViewById(R.id.btnShadowAngel);
        btnShadowBlur = findViewById(R.id.btnShadowBlur);
        btnShadowColor = findViewById(R.id.btnShadowColor);
        btnShadowOpacity = findViewById(R.id.btnShadowOpacity);
        layImageControlFilter = findViewById(R.id.layImageControlFilter);
        layImageControlBackground = findViewById(R.id.layImageControlBackground);
        layImageControlAdjust = findViewById(R.id.layImageControlAdjust);
        layImageControlFont = findViewById(R.id.layImageControlFont);
        layImageControlStyle = findViewById(R.id.layImageControlStyle);
        layImageControlColor = findViewById(R.id.layImageControlColor);
        layImageControlSize = findViewById(R.id.layImageControlSize);
        layImageControlShadow = findViewById(R.id.layImageControlShadow);
        layImageControlRotate = findViewById(R.id.layImageControlRotate);
        layImageControlOpacity = findViewById(R.id.layImageControlOpacity);
        layImageControlNude = findViewById(R.id.layImageControlNude);
        layImageControlBlur = findViewById(R.id.layImageControlBlur);
        layImageControlTint = findViewById(R.id.layImageControlTint);
        layImageControlSocialCover = findViewById(R.id.layImageControlSocialCover);
        layoutTintSeekbar = findViewById(R.id.layoutTintSeekbar);
        layoutTintColor = findViewById(R.id.layoutTintColor);
        layoutLayerView = findViewById(R.id.layoutLayerView);
        layMenuAlign = findViewById(R.id.layMenuAlign);
        layMenuSpace = findViewById(R.id.layMenuSpace);
        layMenuCaps = findViewById(R.id.layMenuCaps);
        layMenuStyle = findViewById(R.id.layMenuStyle);
        layStyleTabMenu = findViewById(R.id.layStyleTabMenu);
        layImageControlShadow = findViewById(R.id.layImageControlShadow);
        layShadowAnge = findViewById(R.id.layShadowAnge);
        layShadowOff = findViewById(R.id.layShadowOff);
        layShadowBlur = findViewById(R.id.layShadowBlur);
        layShadowColor = findViewById(R.id.layShadowColor);
        layShadowOpacity = findViewById(R.id.layShadowOpacity);
        layShadowMenu = findViewById(R.id.layShadowMenu);
        layAdjustControlMenu = findViewById(R.id.layAdjustControlMenu);
        layAdjustSeekbar = findViewById(R.id.layAdjustSeekbar);
        layHeighlightSeekbar = findViewById(R.id.layHeighlightSeekbar);
        layImageControlAdjust = findViewById(R.id.layImageControlAdjust);
        txtAdjustBrithness = findViewById(R.id.txtAdjustBrithness);
        txtAdjustContast = findViewById(R.id.txtAdjustContast);
        txtAdjustSaturation = findViewById(R.id.txtAdjustSaturation);
        txtAdjustFade = findViewById(R.id.txtAdjustFade);
        txtAdjustWarmth = findViewById(R.id.txtAdjustWarmth);
        txtAdjustHeighlight = findViewById(R.id.txtAdjustHeighlight);
        txtAdjustShadow = findViewById(R.id.txtAdjustShadow);
        txtAdjustVignette = findViewById(R.id.txtAdjustVignette);
        txtAdjustSharpen = findViewById(R.id.txtAdjustSharpen);
        scrollView = findViewById(R.id.scrollView);


        //Color Views
        imgSelectedColor = findViewById(R.id.imgSelectedColor);
        defiltColor1 = findViewById(R.id.defiltColor1);
        defiltColor2 = findViewById(R.id.defiltColor2);
        txtColorGradiant = findViewById(R.id.txtColorGradiant);


        imageControlRecyclerView = findViewById(R.id.imageControlRecyclerView);
        recyclerControlBackground = findViewById(R.id.recyclerControlBackground);
        imageControlFilter = findViewById(R.id.imageControlFilter);
        fontRecyclerView = findViewById(R.id.fontRecyclerView);

        //seekbars
        seekbarAdjustControl = findViewById(R.id.seekbarAdjustControl);
        seekbarSizeControl = findViewById(R.id.seekbarSizeControl);
        seekbarOpacity = findViewById(R.id.seekbarOpacity);
        seekbarBlur = findViewById(R.id.seekbarBlur);
        seekbarTint = findViewById(R.id.seekbarTint);
        seekbarRotation = findViewById(R.id.seekbarRotation);
        seekBarTextHeightWidth = findViewById(R.id.seekBarTextHeightWidth);
        seekBarShadowBlur = findViewById(R.id.seekBarShadowBlur);
        seekBarShadowOpacity = findViewById(R.id.seekBarShadowOpacity);

        stickerTintColorPicker = findViewById(R.id.stickerTintColorPicker);
        textColorPicker = findViewById(R.id.textColorPicker);
        stickerShadowColor = findViewById(R.id.stickerShadowColor);


        //OnTouch Handler
        btnNudeLeft.setOnTouchListener(this);
        btnNudeRight.setOnTouchListener(this);
        btnNudeTop.setOnTouchListener(this);
        btnNudeBottom.setOnTouchListener(this);
        main_rel.setOnTouchListener(this);

        //OnSeekbar Handler
        seekbarAdjustControl.setOnSeekBarChangeListener(this);
        seekbarSizeControl.setOnSeekBarChangeListener(this);
        seekbarOpacity.setOnSeekBarChangeListener(this);
        seekbarBlur.setOnSeekBarChangeListener(this);
        seekbarTint.setOnSeekBarChangeListener(this);
        seekbarRotation.setOnSeekBarChangeListener(this);
        seekBarTextHeightWidth.setOnSeekBarChangeListener(this);
        seekBarShadowBlur.setOnSeekBarChangeListener(this);
        seekBarShadowOpacity.setOnSeekBarChangeListener(this);
        // The RGB and alpha bars use barChangeListener rather than this activity, so their changes
        // bypass the shared seek bar callbacks.
        barR.setOnSeekBarChangeListener(barChangeListener);
        barG.setOnSeekBarChangeListener(barChangeListener);
        barB.setOnSeekBarChangeListener(barChangeListener);
        barAlpha.setOnSeekBarChangeListener(barChangeListener);

        //OnClick Handler
        lay_touchremove.setOnClickListener(this);
        center_rel.setOnClickListener(this);


        //Color Picker
        int[] colors = new int[Constants.pallete.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(Constants.pallete[i]);
        }

        // All three pickers show the same palette. An index into colors therefore means the same
        // colour in each of them.
        stickerTintColorPicker.setColors(colors);
        textColorPicker.setColors(colors);
        stickerShadowColor.setColors(colors);

        // Index 5 requires the palette to hold at least six entries. A shorter palette throws
        // ArrayIndexOutOfBoundsException here. All three pickers start on that same colour.
        stickerTintColorPicker.setSelectedColor(colors[5]);
        textColorPicker.setSelectedColor(colors[5]);
        stickerShadowColor.setSelectedColor(colors[5]);

        //Initialize Colors
        imgSelectedColor.setCircleColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        defiltColor1.setCircleColor(getResources().getColor(R.color.white));
        defiltColor2.setCircleColor(getResources().getColor(R.color.black));
        txtColorGradiant.setCircleColor(getResources().getColor(R.color.white));


        //Init Tint Color Picker
        stickerTintColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                setTintColor(c);
            }
        });

        //Init Text Color Picker
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                setTextColor(c);
            }
        });

        //Init Shadow Color Picker
        stickerShadowColor.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                setShadowColor(c);
            }
        });

        //OnLongClick Handler
        main_rel.setOnLongClickListener(this);

        // Redo starts disabled and faded to 15% opacity. setEnabled(false) blocks clicks, and the
        // alpha only shows that state. Both must be undone together when redo becomes available.
        btnRedo.setEnabled(false);
        btnRedo.setAlpha(0.15F);
    }


}
