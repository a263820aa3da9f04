/*
 * Full-screen dialog that shows an animated loading image, which Glide loads from a bundled
 * drawable when the dialog is created.
 */
package com.zalmevik.hiphone.videochat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmevik.hiphone.videochat.R;

public class CommonLoadingDialog extends Dialog{
    private String TAG = "CommonLoadingDialog";
    private Context context;
    private ImageView loadingImage;
    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    /**
     * Defaults to the fullscreen_dialog style.
     */
    public CommonLoadingDialog(Context context){
        this(context,R.style.fullscreen_dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog_view);
        Log.d(TAG, TAG+"onCreate");
        // Runs after setContentView so the window already holds the content; both dimensions fill
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        loadingImage = (ImageView)findViewById(R.id.loading_image_view);
        setLoadingGif();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d(TAG, TAG+"dismiss");

    }

    private void setLoadingGif() {
        // Builds an android.resource URI from the package name and the drawable's resource id,
        // which Glide resolves to the bundled drawable.
        String mPath = "android.resource://" + context.getPackageName() + "/" + R.drawable.videochat_loading;
        Glide.with(context).load(mPath).into(loadingImage);
    }
}
