// Stand-in for the EasyPhotos album library (not served): a grid of the device's pictures; a tap returns its path.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    /** Set by AlbumBuilder.start (an engine is not Parcelable). */
    public static ImageEngine imageEngine;

    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub looks only in the public Pictures and DCIM folders and one level of their
        // subfolders, for jpg, jpeg and png files, while the real album reads the device's images
        // from the MediaStore.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), true);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), true);
        Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(EasyPhotosActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = photos.get(position).getAbsolutePath();
                if (imageEngine != null) {
                    imageEngine.loadPhoto(EasyPhotosActivity.this, path, cell);
                }
                // A single tap returns that one path at once, while the real album lets the user
                // select pictures up to the set count and then confirm.
                cell.setOnClickListener(v -> pick(path));
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> pick(photos.get(position).getAbsolutePath()));
        setContentView(grid);
    }

    private void scan(File dir, boolean intoSubFolders) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && intoSubFolders) {
                scan(file, false);
            } else if (file.isFile() && name.matches(".*\\.(jpg|jpeg|png)")) {
                photos.add(file);
            }
        }
    }

    private void pick(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
        finish();
    }
}
