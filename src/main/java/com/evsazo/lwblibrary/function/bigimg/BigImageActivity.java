/*
 * Shows a full-screen, swipeable pager of images taken from the application-wide image list,
 * opening at the page given by index. The title reads "current/total" and is updated as pages
 * change. The right title text saves the visible image: once the needed permissions are granted,
 * it queues a WorkManager job that needs a network connection. initData depends on initView having
 * created imgList and found viewPager. onDestroy empties the shared list, so callers must refill
 * it before they open the activity again.
 */
package com.evsazo.lwblibrary.function.bigimg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.permiss.TCPermissionsActivity;
import com.evsazo.lwblibrary.widget.viewpager.RolloutViewPager;
import com.evsazo.lwblibrary.worker.DownPhotoWorker;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/goods/big/image")
public class BigImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Starts as the page to open first. onPageSelected then keeps it equal to the visible page, so
     * the save action always targets the page on screen.
     */
    @JvmField
    @Autowired(name = "index")
    int index = 0;

    private RolloutViewPager viewPager;
    private List<String> imgList;
    private BigImgAdapter adapter;
    private int currentPosition = -1;
    private FrameLayout contentLayout;

    @Override
    public int getLayoutView() {
        return ResourceIds.LayoutIds.activity_big_image;
    }

    @Override
    protected void addListener() {
        viewPager.setOnPageChangeListener(this);
        leftImageView.setOnClickListener(this);
        // The right text is the save button. Taps on it go to this lambda, not to onClick.
        rightText.setOnClickListener(view -> {
            downloadCurrentImage(view);
        });
    }

    @Override
    protected void initData() {
        // The shared list is copied into this activity's own list. When onDestroy clears the
        // shared list, imgList keeps its entries.
        imgList.addAll(BaseApplication.getInstance().getImgs());
        // The title is 1-based. With index 0 and 5 images it reads "1/5".
        showTitle(index + 1 + "/" + imgList.size());
        adapter = new BigImgAdapter(this, imgList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(ResourceIds.ViewIds.big_image_pager);
        contentLayout = findViewById(ResourceIds.ViewIds.big_image_container);
        imgList = new ArrayList<>();
        leftImageView.setImageResource(ResourceIds.DrawableIds.title_back_icon);
        titleBar.setBackgroundColor(Color.parseColor("#8d000000"));
        titleText.setTextColor(Color.WHITE);
        rightText.setTextColor(Color.WHITE);
        // The label "保存" means save.
        showRightText("保存");
        showBack();
        setStatusBarColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here, because the right text has its own listener.
        if (v == leftImageView) {
            finish();
        }
    }

    private void downloadCurrentImage(View view) {
        // On API 33 (TIRAMISU) and above, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are checked in
        // place of the storage permissions. If any listed permission is denied, the permission
        // screen opens and this tap starts no download, so the user has to tap save again
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (helper.anyPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
                String[] params = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                TCPermissionsActivity.startActivityForResult(this, TCPermissionsActivity.PERMISSONS_REQUEST_CODE, params);
                return;
            }
        } else {
            if (helper.anyPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] params = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                TCPermissionsActivity.startActivityForResult(this, TCPermissionsActivity.PERMISSONS_REQUEST_CODE, params);
                return;
            }
        }
        // If the list is empty or index is past its end, nothing is queued.
        if (index < imgList.size()) {
            Constraints constraints =
                    new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED).build();
            // The worker gets the image string of the current page as "filePath" and always -1 as
            // "index".
            Data input =
                    new Data.Builder()
                            .putString("filePath", imgList.get(index))
                            .putInt("index", -1).build();
            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(DownPhotoWorker.class)
                    .setConstraints(constraints)
                    .setInputData(input)
                    .build();
            WorkManager.getInstance(this).enqueue(uploadWorkRequest);
        }
    }

    /**
     * A message of -1 starts the viewer without expecting a result. Any other value is used as the
     * request code for startActivityForResult.
     */
    public static void startBigImgActivity(Activity context, int postion, int message) {
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("index", postion);
        if (message != -1)
            context.startActivityForResult(intent, message);
        else
            context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The application-wide list is emptied when this activity is destroyed.
        BaseApplication.getInstance().getImgs().clear();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The title is rebuilt for each newly selected page, for example position 2 of 5 gives
        // "3/5".
        index = position;
        showTitle(position + 1 + "/" + imgList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
