/*
 * Shows the user's saved posters as a grid of thumbnails, each with its own delete button and tap
 * action. getView loads each thumbnail URI with Glide and wires two clicks: a tap on the image
 * opens ImageEditorActivity for that row, and the delete button opens deleteDialog. On
 * confirmation the dialog removes the database row first, then the thumbnail file through
 * deleteFile, then the list entry, and finally shows or hides MyCreationActivity's empty-state
 * view. The templates list is the caller's own object, stored by reference, so removals here also
 * change the caller's list.
 */
package com.beldero.postermaker.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.ImageEditorActivity;
import com.beldero.postermaker.activity.MyCreationActivity;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyPosterAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<TemplateInfo> templates;
    int mode;

    public MyPosterAdapter(Activity activity, ArrayList<TemplateInfo> templates, int mode) {
        this.activity = activity;
        this.templates = templates;
        this.mode = mode;
    }

    /**
     * Looks up the entry at position and removes that object, which removes the first element
     * equal to it, then redraws the grid; the database and the thumbnail file are left untouched.
     */
    public void deleteAndRefreshData(int position){
        templates.remove(templates.get(position));
        notifyDataSetChanged();
    }

    /**
     * Not cancelable, so only the two buttons can close the dialog; position is captured when the
     * dialog is built and must still point at the same poster when "yes" is pressed.
     */
    public void deleteDialog(final int position) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCornersBlackExitApp);
        dialog.setContentView(R.layout.delete_image);
        dialog.setCancelable(false);
        Button no = (Button) dialog.findViewById(R.id.btnno);
        Button yes = (Button) dialog.findViewById(R.id.btnyes);
        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.main);
        Utils.setMyFontNormal(ll, activity);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TemplateInfo templateInfo = templates.get(position);
                DatabaseHandler handler = DatabaseHandler.getDbHandler(activity);
                boolean deleted = handler.deleteTemplateInfo(templateInfo.getTEMPLATE_ID());
                // The handler is closed right after the single delete, so each confirmation
                // obtains and releases its own handler.
                handler.close();
                // Only a successful database delete goes on to the file, the list and the
                // empty-state view; on failure the grid is left unchanged and no toast appears.
                if(deleted) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                    // The boolean result is ignored here; any exception inside deleteFile is
                    // reported to the user by its own error toast.
                    deleteFile(Uri.parse(templateInfo.getTHUMB_URI()));
                    templates.remove(templateInfo);
                    notifyDataSetChanged();
                    // Shows the empty-state image once the last poster is gone, and hides it while
                    // any poster remains.
                    if(templates.size() == 0)
                        MyCreationActivity.no_image.setVisibility(View.VISIBLE);
                    else
                        MyCreationActivity.no_image.setVisibility(View.GONE);

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tries up to three deletions in order, each only while the file still exists: plain
     * File.delete, then delete through the canonical path, then Activity.deleteFile by bare name.
     * The last attempt decides the result. Example: if the plain delete fails and the canonical
     * delete succeeds, deleted becomes true and the third step is skipped.
     */
    public boolean deleteFile(Uri uri) {
        boolean deleted;
        try {
            File file = new File(uri.getPath());
            deleted = file.delete();

            try {
                if (file.exists()) {
                    try {
                        deleted = file.getCanonicalFile().delete();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    if (file.exists())
                        deleted = activity.deleteFile(file.getName());
                }

                // Builds a content URI under the authority package name plus ".provider"; if
                // getUriForFile throws, the inner catch shows a toast but the deletion result is
                // still returned.
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file)));
            } catch (Exception x) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached when the URI has no path, because new File(null) throws
            // NullPointerException; false is then returned.
            Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return deleted;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its ViewHolder in its tag, so the two findViewById lookups
        // run only when a new row is inflated.
        View view   = convertView;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_itemthumb, null);
            holder.posterImage = (ImageView)view.findViewById(R.id.image);
            holder.deleteButton = (ImageView)view.findViewById(R.id.btnDeleteCreation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.posterImage.setId(position);
        String thumbUri = templates.get(position).getTHUMB_URI();
        // Glide first shows a copy at 10% size and uses no_image both while loading and when the
        // load fails.
        Glide.with(activity).load(thumbUri)
                .thumbnail(0.10f)
                .dontAnimate()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.posterImage);

        // Both listeners are set again on every bind, so a recycled row always acts on its current
        // position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog(position);

            }
        });
        holder.posterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The editor receives the row position, EXISTING_POSTER set to true and the fixed
                // "USER" and "FREE_TEMP" strings.
                Intent intent = new Intent(activity, ImageEditorActivity.class);
                intent.putExtra(Constants.position, position);
                intent.putExtra(Constants.EXISTING_POSTER, true);
                intent.putExtra(Constants.Temp_Category, "USER");
                intent.putExtra(Constants.temp_Type, "FREE_TEMP");
                activity.startActivity(intent);
            }
        });

        return view;
    }

}
