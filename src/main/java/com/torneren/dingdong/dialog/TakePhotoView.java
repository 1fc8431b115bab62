/*
 * Photo source chooser with camera, gallery and cancel buttons. setClickListener installs a single
 * OnClickListener on all three, and the caller identifies the pressed button by its id.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;

public class TakePhotoView extends LinearLayout {

    public TakePhotoView(Context context) {
        super(context);
        initViews(context);
    }

    private Button cameraButton;
    private Button galleryButton;
    private Button cancelButton;

    private OnClickListener mListener;

    /**
     * Until this is called the buttons have no listener. Passing null clears the listener on all
     * three.
     */
    public void setClickListener(OnClickListener listener) {
        mListener = listener;
        cameraButton.setOnClickListener(mListener);
        galleryButton.setOnClickListener(mListener);
        cancelButton.setOnClickListener(mListener);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_take_photo, this);
        cameraButton = (Button) view.findViewById(R.id.id_fromCamera);
        galleryButton = (Button) view.findViewById(R.id.id_fromGallery);
        cancelButton = (Button) view.findViewById(R.id.id_cancel);
    }

}
