/*
 * Binds one row per media folder, showing a display name, the item count and a preview grid of up
 * to three entries. addData snapshots two parallel lists, folder paths and per-folder item lists,
 * which must share indexes. getView picks each row's name from its position and path and builds a
 * fresh DirGridViewAdaptor for the preview. Only the first rows can get special names: a video
 * label when the first folder starts with a video, and the camera or weixin strings for paths
 * containing DCIM or WEIXIN.
 */
package com.zalmevik.ms.fly2tv.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.mediacenter.BaseViewHolder;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DirListAdaptor extends BaseAdapter {

    /**
     * Indexed in step with mDirList, so list i holds the items of folder mDirList.get(i); getCount
     * follows this list.
     */
    private ArrayList<ArrayList<ImageInfoes>> mImageArrayList = new ArrayList<ArrayList<ImageInfoes>>();
    private List<String> mDirList = new ArrayList<String>();
    private Context mContext;
    private ViewHolder mViewHolder = null;

    public DirListAdaptor(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mImageArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends BaseViewHolder {
        LinearLayout layout;
        LinearLayout clickLayout;
        TextView folderNametTextView;
        TextView imageNumtTextView;
        ItemGridView gridView;
        /**
         * Records which row this holder was last bound to.
         */
        int position;

        @Override
        protected ImageView getView() {
            return null;
        }

        @Override
        protected ImageView[] getViews() {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_directory_item_gridview, null);
            mViewHolder = new ViewHolder();
            mViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.dir_item_inflater);
            mViewHolder.folderNametTextView = (TextView) convertView.findViewById(R.id.image_folder_name);
            mViewHolder.imageNumtTextView = (TextView) convertView.findViewById(R.id.image_folder_num);
            mViewHolder.gridView = (ItemGridView) convertView.findViewById(R.id.gridview);
            mViewHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_linear);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Each row spans the screen width at ScreenConfig.sDirItemHeight, reapplied on every bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenConfig.screenWidth, ScreenConfig.sDirItemHeight);
        mViewHolder.layout.setLayoutParams(params);

        String pathString = mDirList.get(position);
        String folderName;
        int index;
        // Special names are tested only in the first three rows, each testing fewer patterns: row
        // 0 may be video, camera or weixin, row 1 camera or weixin, row 2 only weixin, and later
        // rows always use the last path segment.
        if (position == 0) {
            // Needs folder 0 to hold at least one item; the type of its first item decides whether
            // row 0 is labelled as video.
            ImageInfoes temp = mImageArrayList.get(0).get(0);
            // type 1001 marks a video entry
            if (temp.type == 1001) {
                folderName = mContext.getString(R.string.video);
            } else {
                // Upper-casing with Locale.ENGLISH makes the match case-insensitive whatever the
                // device language, so "/sdcard/dcim/Camera" matches DCIM.
                if (pathString.toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                    folderName = mContext.getString(R.string.camera);
                } else if (pathString.toUpperCase(Locale.ENGLISH).contains("WEIXIN")) {
                    folderName = mContext.getString(R.string.weixin);
                } else {
                    // The name is the text after the last slash, so "/sdcard/Pictures/Screenshots"
                    // gives "Screenshots"; a path with no slash gives -1 + 1 = 0 and so the whole
                    // path.
                    index = pathString.lastIndexOf("/");
                    folderName = pathString.substring(index + 1);
                }
            }

        } else if (position == 1) {
            if (pathString.toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                folderName = mContext.getString(R.string.camera);
            } else if (pathString.toUpperCase(Locale.ENGLISH).contains("WEIXIN")) {
                folderName = mContext.getString(R.string.weixin);
            } else {
                index = pathString.lastIndexOf("/");
                folderName = pathString.substring(index + 1);
            }
        } else if (position == 2) {
            if (pathString.toUpperCase(Locale.ENGLISH).contains("WEIXIN")) {
                folderName = mContext.getString(R.string.weixin);
            } else {
                index = pathString.lastIndexOf("/");
                folderName = pathString.substring(index + 1);
            }
        } else {
            index = pathString.lastIndexOf("/");
            folderName = pathString.substring(index + 1);
        }
        int ImageListsize = mImageArrayList.get(position).size();
        // The count shows the folder's full size, not the size of the preview.
        mViewHolder.imageNumtTextView.setText(ImageListsize + "");
        mViewHolder.folderNametTextView.setText(folderName);
        mViewHolder.position = position;

        // preview at most the first three items of the folder
        List<GridVideoImageInfoes> mUrlList = new ArrayList<GridVideoImageInfoes>();
        // Example: a folder of 10 items previews items 0 to 2 and shows count 10, while a folder
        // of 2 previews both.
        for (int i = 0; i < ImageListsize && i < 3; i++) {
            GridVideoImageInfoes cameraInfoes = new GridVideoImageInfoes();
            cameraInfoes.urlPath = mImageArrayList.get(position).get(i).path;
            cameraInfoes.type = mImageArrayList.get(position).get(i).type;
            mUrlList.add(cameraInfoes);
        }
        // A new preview adapter is built on every bind, so a recycled row never keeps the previous
        // folder's previews.
        DirGridViewAdaptor dirGridViewAdaptor = new DirGridViewAdaptor(mContext);
        dirGridViewAdaptor.addData(mUrlList);
        mViewHolder.gridView.setAdapter(dirGridViewAdaptor);
        return convertView;
    }

    public void addData(ArrayList<ArrayList<ImageInfoes>> imageArrayList, List<String> dirList) {
        // Clears and copies into the adapter's own lists, so later adds or removals on the
        // caller's lists leave the rows unchanged until addData is called again; the per-folder
        // lists inside are shared, not copied.
        mImageArrayList.clear();
        mImageArrayList.addAll(imageArrayList);
        mDirList.clear();
        mDirList.addAll(dirList);
    }

}
