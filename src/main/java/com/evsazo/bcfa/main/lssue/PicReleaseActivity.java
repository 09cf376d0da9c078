/*
 * Lets the user add photos for a post. Tapping the add icon opens a PhotoPickerDialog, and its
 * camera choice starts a capture with request code 10. onActivityResult handles code 10 (camera)
 * and code 11 (picked image): it resolves a file path through PhotoPicker, inflates a thumbnail
 * row into photoList with addPhotoView, and uploads that one file. The row view travels with the
 * upload, so a failed upload removes its own row.
 */
package com.evsazo.bcfa.main.lssue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;
import app.picker.PhotoPicker;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import app.invite.PhotoPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicReleaseActivity extends BaseActivity implements PhotoPickerDialog.PhotoActionListener {

    private ImageView addIcon;
    /**
     * The picture-source chooser.
     */
    private PhotoPickerDialog dialog;
    private PhotoPicker picker;
    private Bitmap bitmap;
    /**
     * Starts empty and is overwritten by each camera or album result.
     */
    private String picPath = "";
    private LinearLayout photoList;

    @Override
    public int getLayoutView() {
        return R.layout.activity_pic_lssue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 matches the request code passed to takePhoto in onCamera.
        if (requestCode == 10) {// 拍照
            File file = picker.getPhotoFile();
            picPath = picker.savePicture(this, file.getPath(), bitmap);
            // An empty path from savePicture adds no row and starts no upload, only a toast.
            if(!picPath.equals("")){
                // The row and the upload use the path from this second savePicture call, made
                // without a bitmap, rather than picPath.
                String filePath = picker.savePicture(this, file.getPath(), null);
                View photo = addPhotoView(filePath);

                List<File> files = new ArrayList<>();
                File imgFile = new File(filePath);
                files.add(imgFile);

                uploadImages(files, photo);
            }else{
                TCToastUtils.showToast(this, "图片不存在!");
            }
        } else if (requestCode == 11) {// 相片选择回来
            // This branch reads the path from the returned Intent through the picker.
            picPath = picker.getImagePath(this, data);
            View photo = addPhotoView(picPath);

            List<File> files = new ArrayList<>();
            File imgFile = new File(picPath);
            files.add(imgFile);

            uploadImages(files, photo);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

        // The activity itself is the listener, and onClick picks the action by view id.
        addIcon.setOnClickListener(this);

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCamera() {
        picker.takePhoto(this, 10);
    }

    @Override
    public void onAlbum() {

    }

    @Override
    protected void initView() {

        // picker is used by onCamera and onActivityResult, so it must exist before either can run.
        picker = PhotoPicker.getInstance(helper);
        addIcon = (ImageView) findViewById(R.id.icon_add);
        photoList = (LinearLayout) findViewById(R.id.add_photo_list);

        showBack();
        showTitle("发布");

        // The activity is passed as both arguments, and it implements
        // PhotoPickerDialog.PhotoActionListener through onCamera, onAlbum and onCancel.
        dialog = new PhotoPickerDialog(this, this);

        //头部适配
        initTitleBar(titleBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.icon_add:
                if (dialog != null)
                    dialog.show();
                break;

        }
    }

    private View addPhotoView(String filePath){
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the row's layout params come from the addView call below.
        View view = inflater.inflate(R.layout.item_picture, null);

        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        ImageView clean = (ImageView) view.findViewById(R.id.clean);

        BitmapUtil.displayImage(filePath,thumb, this);

        // Every added row shows its remove button.
        clean.setVisibility(View.VISIBLE);
        clean.setOnClickListener(v -> onCleanClick(v));
        thumb.setOnClickListener(v -> onThumbClick(v));

        //动态添加带图片的list
        photoList.addView(view);
        // Returned so that uploadImages can take this exact row off the list if the upload fails.
        return view;
    }

    private void uploadImages(List<File> files, View photo){
        // Sends the files under the form field name "file". Both callers pass a list holding a
        // single file.
        HttpManager.getInstance(this).uploadFiles("https://shop.example/api/UploadImg.json", "file",
                files, null, new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject t) {

                    }

                    @Override
                    public void onFail(String msg) {
                        // A photo that did not upload is taken off the list and the reason shown.
                        TCToastUtils.showToast(PicReleaseActivity.this, msg);
                        photoList.removeView(photo);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private static void onCleanClick(View view) {

    }

    private static void onThumbClick(View view) {

    }
}
