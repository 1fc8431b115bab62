/*
 * Builds a dialog body that offers camera, gallery and cancel choices for an avatar, and turns
 * each button tap into one call on an AvatarSelectListener. The constructor inflates the layout
 * and wires the buttons at once. The listener is read only when a tap happens, so it can be set or
 * replaced at any time after construction. With no listener, taps are ignored.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;

public class AvatarSelectDialogView extends LinearLayout {

    private Button cameraButton;
    private Button galleryButton;
    private Button cancelButton;
    private TextView title;

    /**
     * Stays null until setAvatarListener is called. Every click handler checks it before calling
     * it.
     */
    private AvatarSelectListener listener;

    public void setAvatarListener(AvatarSelectListener listener) {
        this.listener = listener;
    }

    public AvatarSelectDialogView(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        // Because this view is passed as the root, the layout is attached to this view and the
        // call returns this view, so the lookups below search the inflated children.
        View view = inflate(context, R.layout.layout_avator_select_dialog, this);

        title = (TextView) view.findViewById(R.id.id_title);
        cameraButton = (Button) view.findViewById(R.id.btn_camera_dialog);
        galleryButton = (Button) view.findViewById(R.id.btn_gallery_dialog);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel_dialog);

        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCamera();
                }
            }
        });

        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGallery();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Writes into the TextView found in initViews. This always works after construction, because
     * the constructor runs initViews.
     */
    public void setTitle(String title){
        this.title.setText(title);
    }

    public interface AvatarSelectListener {
        public void onCamera();
        public void onGallery();
        public void onCancel();
    }

}
