/*
 * Fills a grid with poster template thumbnails. Each thumbnail is a drawable looked up by the name
 * in TemplateInfo.getTHUMB_URI() and loaded by Glide. Tapping a thumbnail decodes the full
 * template drawable into Constants.bitmap and then starts ImageEditorActivity with extras naming
 * the template, so the editor reads the shared bitmap and the extras together. Rows reuse
 * convertView, with a ViewHolder kept in the view's tag.
 */
package com.beldero.postermaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.ImageEditorActivity;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.utils.Constants;
import com.bumptech.glide.Glide;

import java.util.List;

public class DesignTemplateAdapter extends ArrayAdapter<TemplateInfo> {
    Context context;
    int imageHeight;
    List<TemplateInfo> templates;
    String templateType;

    /**
     * The imageWidth argument is stored in imageHeight and becomes the height of each row's image.
     */
    public DesignTemplateAdapter(Context context, List<TemplateInfo> objects, String templateType,int imageWidth) {
        super(context, 0, objects);
        this.context = context;
        this.templates = objects;
        this.templateType = templateType;
        this.imageHeight = imageWidth;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged only when there is no view to recycle. Recycled rows
        // get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.template_listrow, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The height is reapplied on every call because recycled views keep whatever height they
        // had before.
        viewHolder.image.getLayoutParams().height = imageHeight;
        // Resolves the drawable id from its name at runtime. thumbnail(0.1f) first shows a
        // tenth-size version, dontAnimate skips Glide's fade, and no_image appears while loading
        // and on failure.
        Glide.with(this.context).load(Integer.valueOf(this.context.getResources().getIdentifier(getItem(position).getTHUMB_URI(), "drawable", this.context.getPackageName()))).thumbnail(0.1f).dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.image);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TEMPLATES_POSITION indexes Imageid0, as in MainActivity and the editor. The cast
                // requires a bitmap resource. The bitmap goes into Constants.bitmap before the activity starts.
                Constants.bitmap = ((BitmapDrawable) DesignTemplateAdapter.this.context.getResources().getDrawable(Constants.Imageid0[DesignTemplateAdapter.this.templates.get(position).getTEMPLATES_POSITION()])).getBitmap();
                Intent intent = new Intent(DesignTemplateAdapter.this.context, ImageEditorActivity.class);
                // Constants.position carries the grid position, while Constants.templatePosition
                // carries the index into Imageid0. The two differ when the list is a filtered
                // subset of the templates.
                intent.putExtra(Constants.position, position);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type", templateType);
                intent.putExtra(Constants.EXISTING_POSTER, false);
                intent.putExtra(Constants.Temp_Category, DesignTemplateAdapter.this.templates.get(position).getTYPE());
                intent.putExtra(Constants.templatePosition, DesignTemplateAdapter.this.templates.get(position).getTEMPLATES_POSITION());
                // Uses Constants.temp_Type as both the extra's key and its value.
                intent.putExtra(Constants.temp_Type,Constants.temp_Type);
                DesignTemplateAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
