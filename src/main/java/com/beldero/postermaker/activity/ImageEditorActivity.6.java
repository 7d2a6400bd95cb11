package com.beldero.postermaker.activity;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.beldero.postermaker.R;
import com.beldero.postermaker.fragment.ListFragment;
import com.beldero.postermaker.listener.GetSnapListener;
import com.beldero.postermaker.listener.OnSetImageSticker;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.UndoRedoData;
import com.beldero.postermaker.view.CircleView;
import com.beldero.postermaker.view.ResizableStickerView;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Single click, long-click, touch and seek-bar handler for the poster editor. It also receives
 * snap, image-sticker and sticker/text touch callbacks, so every child view on txt_stkr_rel
 * reports back here.
 */
public class ImageEditorActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
    View.OnTouchListener, SeekBar.OnSeekBarChangeListener, GetSnapListener, OnSetImageSticker, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener {

  /**
   * These are static, so they are shared by every instance of this activity and stay reachable
   * from other classes through the class name.
   */
  public static ImageView background_img;
  public static RelativeLayout center_rel;
  public static RelativeLayout main_rel;
  public static RelativeLayout txt_stkr_rel;

  public Animation bottomDown;
  public boolean isEditView = false;

  public CircleView imgSelectedColor;
  public LinearLayout layImageControlTint;
  public LinearLayout layImageControlSize;
  public LinearLayout layImageControlShadow;
  public LinearLayout layImageControlBlur;
  public LinearLayout layImageControlRotate;
  public LinearLayout layImageControlOpacity;
  public LinearLayout layImageControlNude;
  public LinearLayout layImageControlFilter;
  public LinearLayout layImageControlBackground;
  public LinearLayout layImageControlAdjust;
  public LinearLayout layoutImageControlView;
  public LinearLayout layBottomMenu;

  public ImageView btnBack;
  public ImageView btnClose;
  public ImageView btnDone;
  /**
   * This is the history read by btnUndo and btnRedo. Each entry holds a type ("TEXT" or
   * "STICKER"), the view id it belongs to, and that view's saved state.
   */
  public ArrayList<UndoRedoData> txtUndoReduDataArray;
  public ImageView btnUndo;
  boolean isBackgroundSelected = false;
  /**
   * Chooses which spacing textSpaceSelection edits: 0 for line height, 1 for letter width. It is
   * set just before each call.
   */
  int rotationMode = 0;
  ListFragment listFragment;
  String emptyText = "";
  /**
   * Index of the current entry in txtUndoReduDataArray. Undo decrements it before reading and redo
   * increments it before reading. After an undo from position 3, entry 2 is applied.
   */
  public int txtReduUndoPosition = 0;
  private TextView txtMenuSpace;
  private ImageView btnMenuSpaceTextHeight;
  private ImageView btnMenuSpaceTextWidth;
  private RelativeLayout lay_touchremove;

  private TextView btnOffShadow;
  private ImageView btnRedo;
  private TextView btnShadowAngel;
  private TextView btnShadowBlur;
  private TextView btnShadowColor;
  private TextView btnShadowOpacity;
  private CircleView defiltColor1;
  private CircleView defiltColor2;
  private ImageView imgGraphicsTab;
  private ImageView imgImageTab;
  private ImageView imgShapeTab;
  private ImageView imgTextTab;
  private LinearLayout layAdjustSeekbar;
  private LinearLayout layHeighlightSeekbar;
  private LinearLayout layMenuAlign;
  private LinearLayout layMenuCaps;
  private LinearLayout layMenuSpace;
  private LinearLayout layMenuStyle;
  private LinearLayout layShadowAnge;
  private LinearLayout layShadowBlur;
  private LinearLayout layShadowColor;
  private LinearLayout layShadowOff;
  private LinearLayout layShadowOpacity;
  private LinearLayout layoutLayerView;
  private LinearLayout layoutTintColor;
  private LinearLayout layoutTintSeekbar;
  private LineColorPicker textColorPicker;
  private TextView txtAdjustBrithness;
  private TextView txtAdjustContast;
  private TextView txtAdjustFade;
  private TextView txtAdjustHeighlight;
  private TextView txtAdjustSaturation;
  private TextView txtAdjustShadow;
  private TextView txtAdjustSharpen;
  private TextView txtAdjustVignette;
  private TextView txtAdjustWarmth;
  private CircleView txtColorGradiant;
  private TextView txtMenuAlign;
  private TextView txtMenuCaps;
  private TextView txtMenuStyle;
  private TextView txtTintColor;
  private TextView txtTintOff;
  private TextView txtTintOpecity;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnOffShadow:
        // Mark the Off tab as selected first, then strip the shadow from the current selection.
        showShadowLayout(layShadowOff.getId(), btnOffShadow.getId());
        removeShadow();
        break;

      case R.id.center_rel:
        onTouchApply();

        break;
      case R.id.txtTintColor:
        layoutTintSeekbar.setVisibility(View.GONE);
        layoutTintColor.setVisibility(View.VISIBLE);
        txtTintOpecity.setTextColor(getResources().getColor(R.color.white));
        txtTintOff.setTextColor(getResources().getColor(R.color.white));
        txtTintColor.setTextColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        break;
      case R.id.txtTintOff:
        // INVISIBLE keeps the seek bar's space in the layout, unlike GONE in the other tint tabs,
        // so the panel height does not jump when Off is chosen.
        layoutTintSeekbar.setVisibility(View.INVISIBLE);
        layoutTintColor.setVisibility(View.GONE);
        txtTintOpecity.setTextColor(getResources().getColor(R.color.white));
        txtTintColor.setTextColor(getResources().getColor(R.color.white));
        txtTintOff.setTextColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        break;
      case R.id.txtTintOpecity:
        layoutTintSeekbar.setVisibility(View.VISIBLE);
        txtTintOpecity.setTextColor(getResources().getColor(R.color.tint_tab_selected_text_color));
        txtTintColor.setTextColor(getResources().getColor(R.color.white));
        txtTintOff.setTextColor(getResources().getColor(R.color.white));
        layoutTintColor.setVisibility(View.GONE);
        break;
      case R.id.txtAdjustBrithness:
        showAdjustLayout(txtAdjustBrithness.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustContast:
        showAdjustLayout(txtAdjustContast.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustFade:
        showAdjustLayout(txtAdjustFade.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustHeighlight:
        // Highlight uses its own seek bar layout. Every other adjust tab shares layAdjustSeekbar.
        showAdjustLayout(txtAdjustHeighlight.getId(), layHeighlightSeekbar.getId());
        break;
      case R.id.txtAdjustSaturation:
        showAdjustLayout(txtAdjustSaturation.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustShadow:
        showAdjustLayout(txtAdjustShadow.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustSharpen:
        showAdjustLayout(txtAdjustSharpen.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustVignette:
        showAdjustLayout(txtAdjustVignette.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.txtAdjustWarmth:
        showAdjustLayout(txtAdjustWarmth.getId(), layAdjustSeekbar.getId());
        break;
      case R.id.btnTextColorPicker:
        textColorPicker();
        break;
      case R.id.btnTintColorPicker:
        tintColorPicker();
        break;
      case R.id.defiltColor1:
        setTextColor(defiltColor1.getCircleColor());
        break;

      case R.id.defiltColor2:
        setTextColor(defiltColor2.getCircleColor());
        break;

      case R.id.btnBack:
        // While btnBack is shown, it asks before leaving. Otherwise the back button acts as a
        // cancel for background selection.
        if (btnBack.getVisibility() == View.VISIBLE) {
          showBackDialog();
        } else {
          isBackgroundSelected = false;
          hideDoneButton();
        }
        break;
      case R.id.btnClose:
        btnBack.setVisibility(View.VISIBLE);
        layBottomMenu.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        // Visibility is set back to VISIBLE before the animation starts, so the slide-down can
        // play. It is then hidden right away, and the flags are cleared only if the panel was
        // open.
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
          layoutImageControlView.setVisibility(View.VISIBLE);
          layoutImageControlView.startAnimation(bottomDown);
          layoutImageControlView.setVisibility(View.GONE);
          isBackgroundSelected = false;
          isEditView = false;
        }

        removeImageViewControll();
        removeMargin();
        hideDoneButton();
        break;

      case R.id.btnFlipView:
        // With the background selected, only the background image flips. Otherwise the flip
        // applies to the text and sticker children whose border is showing, meaning the selected
        // ones.
        if (isBackgroundSelected) {
          // Rotation on Y toggles between -180 and 0. Any other current value becomes -180.
          background_img.setRotationY(background_img.getRotationY() == -180 ? 0 : -180);
          background_img.invalidate();
          background_img.requestLayout();
        } else {
          for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View view = txt_stkr_rel.getChildAt(i);
            if ((view instanceof ResizableStickerView) && ((ResizableStickerView) view).getBorderVisbilty()) {
              ((ResizableStickerView) view).setflipView();
              i++;
            }

            if ((view instanceof AutofitTextRel) && ((AutofitTextRel) view).getBorderVisibility()) {
              ((AutofitTextRel) view).setflipView();
            }
          }

        }

        break;
      case R.id.imgPicColor:
        // Snapshot the whole poster into the shared bitmap before the dialog opens, so the picker
        // samples what is on screen now.
        Constants.colorPickerBitmap = viewToBitmap(main_rel);
        dropColorDialog();
        break;

      case R.id.imgImageTab:
        openGalleryAlbum("true");
        break;
      case R.id.imgTextTab:
        tab2();

        break;

      case R.id.imgSelectedColor:
        setTextColor(imgSelectedColor.getCircleColor());
        break;


      case R.id.txtColorGradiant:
        setGradiantColor(1);
        break;
      case R.id.btnShadowOpacity:
        showShadowLayout(layShadowOpacity.getId(), btnShadowOpacity.getId());
        break;
      case R.id.btnShadowColor:
        showShadowLayout(layShadowColor.getId(), btnShadowColor.getId());
        break;
      case R.id.btnShadowBlur:
        showShadowLayout(layShadowBlur.getId(), btnShadowBlur.getId());
        break;

      case R.id.imgGraphicsTab:
        tab3();
        break;

      case R.id.btnShadowAngel:
        showShadowLayout(layShadowAnge.getId(), btnShadowAngel.getId());
        break;
      case R.id.btnLayerControl:
        // The layer list is rebuilt from the current children only when the panel is opening. A
        // second tap while it is open does nothing.
        if (layoutLayerView.getVisibility() == View.GONE) {
          listFragment.getLayoutChild();
          layoutLayerView.setVisibility(View.VISIBLE);
          onTouchApply();
        }
        break;
      case R.id.btnBackLayer:
        layoutLayerView.setVisibility(View.GONE);
        break;

      case R.id.lay_touchremove:
        // Leaving edit mode turns btnDone back into the save action.
        isEditView = false;
        btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
        onTouchApply();
        break;

      case R.id.txtMenuStyle:
        showStyleLayout(layMenuStyle.getId(), txtMenuStyle.getId());
        break;
      case R.id.txtMenuCaps:
        showStyleLayout(layMenuCaps.getId(), txtMenuCaps.getId());
        break;
      case R.id.txtMenuAlign:
        showStyleLayout(layMenuAlign.getId(), txtMenuAlign.getId());
        break;
      case R.id.txtMenuSpace:
        showStyleLayout(layMenuSpace.getId(), txtMenuSpace.getId());
        break;
      case R.id.btnMenuStyleUnderline:
        setUnderLineFont();
        break;
      case R.id.btnMenuStyleBold:
        setBoldFont();
        break;
      case R.id.btnMenuStyleItalic:
        setItalicFont();
        break;
      case R.id.btnMenuStyleCaps:
        setCapitalFont();
        break;
      case R.id.btnMenuAlignLeft:
        setLeftAlignMent();
        break;
      case R.id.btnMenuAlignCenter:
        setCenterAlignMent();
        break;
      case R.id.btnMenuAlignRight:
        setRightAlignMent();
        break;
      case R.id.btnMenuCapsNone:
        setFirstCharacterCapital();
        break;
      case R.id.btnMenuCapsCap:
        setAllCharacterCapital();
        break;
      case R.id.btnMenuCapsSmallCap:
        setFirstCharacterLargeCap();
        break;
      case R.id.btnMenuCapsSmallCap2:
        setFirstCharacterLargeSmall();
        break;
      case R.id.btnMenuSpaceTextHeight:
        // Set rotationMode before calling textSpaceSelection, because that method reads it.
        rotationMode = 0;
        textSpaceSelection();
        break;
      case R.id.btnMenuSpaceTextWidth:
        rotationMode = 1;
        textSpaceSelection();
        break;
      case R.id.btnUndo:
        // Pre-decrement: the entry read is the one before the current position. When this drops
        // below 0, the else branch resets the position to 0 and dims undo.
        if (--txtReduUndoPosition >= 0) {
          try {
            UndoRedoData obj = new UndoRedoData();
            obj = txtUndoReduDataArray.get(txtReduUndoPosition);
            Log.e("ImageEditorActivity", "onClick: Undo txtReduUndoPosition "+txtReduUndoPosition );
            if (obj.getType().equals("TEXT")){
              btnRedo.setEnabled(true);
              btnRedo.setAlpha(255f);
              // The saved state is restored as a new view given the same id. Removing the old view
              // with that id afterwards swaps it for its earlier state.
              final AutofitTextRel txtSticker = new AutofitTextRel(this);
              txt_stkr_rel.addView(txtSticker);
              txtSticker.setTextInfo(obj.getTextInfo(), false);
              txtSticker.setId(obj.getView());
              txtSticker.setOnTouchCallbackListener(this);
              txtSticker.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Text Undo X "+obj.getTextInfo().getPOS_X()+" Y "+obj.getTextInfo().getPOS_Y());

              // Remove the first text view that carries the restored id
              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof AutofitTextRel) {
                  final AutofitTextRel tv = (AutofitTextRel) view;
                  if (tv.getId() == obj.getView()){
                    tv.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete text" );
                    break;
                  }
                }
              }

            }else if (obj.getType().equals("STICKER")){

              btnRedo.setEnabled(true);
              btnRedo.setAlpha(255f);
              final ResizableStickerView full_image = new ResizableStickerView(this);
              txt_stkr_rel.addView(full_image);
              full_image.setComponentInfo(obj.getComponentInfo());
              full_image.setId(obj.getView());
              full_image.setOnTouchCallbackListener(this);
              full_image.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Sticker Undo X "+obj.getComponentInfo().getPOS_X()+" Y "+obj.getComponentInfo().getPOS_Y());

              // Remove the first sticker view that carries the restored id
              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof ResizableStickerView) {
                  final ResizableStickerView full_image1 = (ResizableStickerView) view;
                  if (full_image1.getId() == obj.getView()){
                    full_image1.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete sticker" );
                    break;
                  }
                } else if (view instanceof AutofitTextRel) {
                  Log.e("ImageEditorActivity", "onClick: " );
                }
              }

            }
          }catch (Exception e){

            Log.e("ImageEditorActivity", "onClick: Exception"+e );

          }
        }else {
          // Pin the position at 0 so a later redo starts from entry 1.
          txtReduUndoPosition = 0;
          btnUndo.setAlpha(.15f);

        }


        break;
      case R.id.btnRedo:
        // With an empty history, redo does nothing and the position stays unchanged.
        if (txtUndoReduDataArray.size() > 0) {
          try {

            // Pre-increment: the entry read is the one after the current position. Reaching size
            // means there is nothing left to redo.
            if (++txtReduUndoPosition < 0) {
                txtReduUndoPosition = 0;
            } else if (txtUndoReduDataArray.size() == txtReduUndoPosition) {
              // Step back onto the last valid entry and disable redo. The return leaves onClick
              // entirely, so nothing is applied.
              txtReduUndoPosition = txtReduUndoPosition - 1;
              btnRedo.setEnabled(false);
              btnRedo.setAlpha(.15f);
              return;
            }
            // Redo applies the entry the same way undo does: add the saved state as a new view,
            // then remove the first older view with that id.
            UndoRedoData obj = new UndoRedoData();
            obj = txtUndoReduDataArray.get(txtReduUndoPosition);
            Log.e("ImageEditorActivity", "onClick: Redo txtReduUndoPosition "+txtReduUndoPosition );
            if (obj.getType().equals("TEXT")) {
              btnUndo.setEnabled(true);
              btnUndo.setAlpha(255f);
              final AutofitTextRel txtSticker = new AutofitTextRel(this);
              txt_stkr_rel.addView(txtSticker);
              txtSticker.setTextInfo(obj.getTextInfo(), false);
              txtSticker.setId(obj.getView());
              txtSticker.setOnTouchCallbackListener(this);
              txtSticker.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Text Redo X "+obj.getTextInfo().getPOS_X()+" Y "+obj.getTextInfo().getPOS_Y());

              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof AutofitTextRel) {
                  final AutofitTextRel tv = (AutofitTextRel) view;
                  if (tv.getId() == obj.getView()){
                    tv.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete text" );
                    break;
                  }
                }
              }

            } else if (obj.getType().equals("STICKER")) {

              btnUndo.setEnabled(true);
              btnUndo.setAlpha(255f);
              final ResizableStickerView full_image = new ResizableStickerView(this);
              txt_stkr_rel.addView(full_image);
              full_image.setComponentInfo(obj.getComponentInfo());
              full_image.setId(obj.getView());
              full_image.setOnTouchCallbackListener(this);
              full_image.setBorderVisibility(true);
              Log.e("ImageEditorActivity", "onClick: Sticker Redo X "+obj.getComponentInfo().getPOS_X()+" Y "+obj.getComponentInfo().getPOS_Y());
              // Only sticker views are candidates for removal. Text children are logged and passed
              // over.
              for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                View view = txt_stkr_rel.getChildAt(i);
                if (view instanceof ResizableStickerView) {
                  final ResizableStickerView full_image1 = (ResizableStickerView) view;
                  if (full_image1.getId() == obj.getView()) {
                    full_image1.removeSticker();
                    Log.e("ImageEditorActivity", "onClick: delete sticker");
                    break;
                  }
                } else if (view instanceof AutofitTextRel) {
                  Log.e("ImageEditorActivity", "onClick: ");
                }
              }
            }
          }catch (Exception e){
            Log.e("ImageEditorActivity", "onClick: Exception"+e );
          }
        }

        break;

      case R.id.btnShadowColorPicker:
        shadowColorPicker();
        break;
      case R.id.btnShadowAngelTop:
        setTopShadow();
        break;
      case R.id.btnShadowAngelLeft:
        setLeftShadow();
        break;
      case R.id.btnShadowAngelBottom:
        setBottomShadow();
        break;
      case R.id.btnShadowAngelRight:
        setRightShadow();
        break;
      case R.id.imgShapeTab:
        tab4();
        break;

      case R.id.btnDone:
        // While the image control panel is open, Done only applies the edit and closes selection.
        // The poster is saved only when the panel is not visible.
        if (layoutImageControlView.getVisibility() == View.VISIBLE) {
          btnDone.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_poster));
          isBackgroundSelected = false;
          removeMargin();
          onTouchApply();
        } else {
          // Saving runs as a background task, so the click returns before the poster is written.
          new SavePoster().execute();
        }
        break;


      // Taps on the image control panels are consumed here and only logged. The listener keeps
      // these panels clickable, so taps stop at them.
      case R.id.layImageControlAdjust:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlBackground:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;

      case R.id.layImageControlBlur:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlNude:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlFilter:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlOpacity:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlRotate:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlShadow:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlSize:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
      case R.id.layImageControlTint:
        Log.e("ImageEditorActivity", "fake Touch: ");
        break;
    }
  }
}
