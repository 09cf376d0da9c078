/*
 * Shows one product's detail and lets the user add it to the cart or buy it at once. start passes
 * three ids as extras, initView reads them and binds the views, and initData posts them to the
 * detail endpoint. The detail response fills the texts and images and stores the fields that the
 * option dialog needs. The cart and buy handlers both require a login token; a product with no
 * spec and no colour is posted at once. Otherwise the handler records purchaseMode and opens
 * specDialog, whose callback selectSpec routes the choice to addToCart or buyNow. A result code of
 * 2 reloads the detail.
 */
package com.evsazo.bcfa.main.people;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.MainActivity;
import com.evsazo.bcfa.R;
import qmyx.dialog.ImageDialog;
import qmyx.dialog.ShoppingSpecDialog;
import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.evsazo.lwblibrary.base.BaseActivity;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.listview.SDListView;

/**
 * 产品详情
 * */
public class PeopleDetailActivity extends BaseActivity {

    /**
     * The extra keys "id", "yxbmsId" and "fxId" must match the keys read in initView. The same
     * names are later sent as request fields in initData.
     */
    public static void start(Activity mActivity, String itemId, String yxbmsId, String shareId) {
        Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
        intent.putExtra("id", itemId);
        intent.putExtra("yxbmsId", yxbmsId);
        intent.putExtra("fxId", shareId);
        mActivity.startActivity(intent);
    }

    /**
     * These default to empty strings so that the handlers' equals("") checks have a value before
     * the detail has loaded. initData overwrites them.
     */
    private String licence = "";
    private String imageUrl = "";
    private String title = "";
    private String description = "";
    private String spec = "";
    private String colour = "";

    private String itemId;
    private String yxbmsId;
    private String shareId;

    private LinearLayout homeLayout;
    private LinearLayout cartLayout;
    private ScrollView scrollView;

    private AppCompatImageView vipLogView;
    private TextView newPriceText;
    private TextView originalPriceText;
    private TextView playNumText;
    private TextView titleText;
    private TextView goldText;

    private LinearLayout licenceLayout;
    private ImageDialog licenceDialog;   //资质弹窗

    private AppCompatImageView logisticsImage;

    private SDListView photoListView;
    private AppCompatImageView bottomPriceImage;

    private ViewPager viewPager;
    private LinearLayout dotLayout;   //viewpager dot
    private ShoppingSpecDialog specDialog;

    /**
     * Filled only by selectSpec. For a product without options they stay "" and are sent as an
     * empty color and spec.
     */
    private String selectedSpec = "";
    private String selectedColor = "";

    /**
     * Set just before specDialog is shown, so selectSpec knows which request the user's choice
     * should send. Any value other than 0 or 1 matches no case and sends nothing.
     */
    private int purchaseMode = 0; // 0加入购物车 1立即购买

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 reloads the whole detail, which reposts the request and rebuilds the
        // licence dialog.
        if( resultCode == 2) {
            initData();
        }
    }

    @Override
    protected void initView() {
        // The activity expects to be opened through start, which puts all three extras.
        itemId = getIntent().getExtras().getString("id");
        yxbmsId = getIntent().getExtras().getString("yxbmsId");
        shareId = getIntent().getExtras().getString("fxId");

        vipLogView = (AppCompatImageView)findViewById(R.id.detail_vip_log);
        newPriceText = (TextView)findViewById(R.id.detail_new_price);
        originalPriceText = (TextView)findViewById(R.id.detail_price);
        playNumText = (TextView)findViewById(R.id.detail_play_num);
        titleText = (TextView)findViewById(R.id.detail_title);
        goldText = (TextView)findViewById(R.id.detail_gold);
        licenceLayout = (LinearLayout)findViewById(R.id.detail_licence);
        logisticsImage = (AppCompatImageView)findViewById(R.id.detail_logistics);
        homeLayout = (LinearLayout)findViewById(R.id.detail_home);
        bottomPriceImage = (AppCompatImageView)findViewById(R.id.bottom_price);
        photoListView = (SDListView)findViewById(R.id.photo_detail);
        viewPager = (ViewPager)findViewById(R.id.detail_viewpager);
        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        viewPager.setLayoutParams(TCLayoutParamsUtil.getInstance().getFLLayoutParams(this,375,375));
        dotLayout = (LinearLayout)findViewById(R.id.detail_viewpager_dot);
        cartLayout = (LinearLayout)findViewById(R.id.detail_shopping_trolley);
        // setFlags replaces every paint flag, so strike-through and anti-aliasing must be passed
        // together here.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        // 选择规格
        specDialog = new ShoppingSpecDialog(this, (spec, colour) -> {
            selectSpec(spec, colour);
        });

        UserInfoCache.getIsvip(this).equals("1");
        vipLogView.setVisibility(View.GONE);

        showBack();
        showTitle("详情");
        initTitleBar(titleBar);
    }

    @Override
    protected void addListener() {
        licenceLayout.setOnClickListener(view -> onLicenceClick(view));
        // Only onPageSelected is used. It keeps the dot indicator in step with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setDotSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        cartLayout.setOnClickListener(view -> onAddCartClick(view));
        bottomPriceImage.setOnClickListener(view -> onBuyClick(view));
        homeLayout.setOnClickListener(view -> goHome(view));
    }

    /**
     * 资质证书点击
     * */
    private void onLicenceClick(View view){
        // initData builds licenceDialog on each successful load, so after a load this branch shows
        // it. Before that, a dialog is created from the current licence value.
        if( licenceDialog != null ) {
            licenceDialog.show();
        } else {
            licenceDialog = new ImageDialog(this,licence);
        }
    }

    /**
     * 添加购物车
     * */
    private void onAddCartClick(View view){

        // An empty token means no logged-in user, so the user is sent to the login screen and
        // nothing is posted.
        if( UserInfoCache.getToken(this).equals("") ){
            BaseJumpUtil.INSTANCE.startLogin(this);
        } else {
            // Only when both option strings are empty is the dialog skipped. In that case the
            // request goes out with the empty selectedColor and selectedSpec.
            if( colour.equals("") && spec.equals("") ) {
                addToCart();
            } else {
                // Mode 0 makes selectSpec call addToCart once an option is chosen.
                purchaseMode = 0;

                specDialog.show();

                // The dialog is shown first. The product fields are copied in only while
                // the dialog's title is empty.
                if( specDialog.getTitle().equals("") ) {
                    specDialog.setThumbImage(imageUrl);
                    specDialog.setTitle(title);
                    specDialog.setContent(description);
                    specDialog.setSpecList(spec);
                    specDialog.setColorList(colour);
                }
            }
        }
    }

    /**
     * 立即购买
     * */
    private void onBuyClick(View view){

        if( UserInfoCache.getToken(this).equals("") ){
            BaseJumpUtil.INSTANCE.startLogin(this);
        } else {
            if( colour.equals("") && spec.equals("") ) {
                buyNow();
            } else {
                // Mode 1 makes the dialog's choice go to buyNow instead of the cart.
                purchaseMode = 1;

                specDialog.show();
                if( specDialog.getTitle().equals("") ) {
                    specDialog.setThumbImage(imageUrl);
                    specDialog.setTitle(title);
                    specDialog.setContent(description);
                    specDialog.setSpecList(spec);
                    specDialog.setColorList(colour);
                }
            }
        }
    }

    /**
     * 返回首页
     * */
    private void goHome(View view){
        // MainActivity is started with an empty Intent, and finish then removes this screen from
        // the back stack.
        MainActivity.start(PeopleDetailActivity.this,new Intent());
        finish();
    }

    /**
     * 加入购物车
     * */
    private void addToCart(){
        JSONObject paramsObj = new JSONObject();
        int userId = UserInfoCache.getUserId(this);
        paramsObj.put("userId", userId);
        // The product id from the intent is sent as assembleId. buyNow sends it the same way.
        paramsObj.put("assembleId", itemId);
        paramsObj.put("color", selectedColor);
        paramsObj.put("spec", selectedSpec);
        // Each request adds a quantity of exactly one.
        paramsObj.put("cartNum", 1);

        // On success only a toast is shown. No view on this screen changes.
        HttpManager.getInstance(this).post(ApiEndpoints.ADD_CART,paramsObj, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                TCToastUtils.showToast(PeopleDetailActivity.this,"添加成功!");
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(PeopleDetailActivity.this,msg);
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Stores the chosen options before dispatching, because addToCart and buyNow read them from
     * these fields.
     */
    private void selectSpec(String spec, String colour){
        selectedSpec = spec;
        selectedColor = colour;
        switch (purchaseMode){
            case 0:
                addToCart();
                break;
            case 1:
                buyNow();
                break;
        }
    }

    /**
     * 立即购买
     * */
    private void buyNow(){

        JSONObject paramsObj = new JSONObject();
        int userId = UserInfoCache.getUserId(this);
        paramsObj.put("userId", userId);
        paramsObj.put("assembleId", itemId);
        paramsObj.put("color", selectedColor);
        paramsObj.put("spec", selectedSpec);

        HttpManager.getInstance(this).post(ApiEndpoints.BUY_NOW,paramsObj, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The "orderId" from the response opens the payment detail screen for the new
                // order.
                String orderId = data.getString("orderId");
                PayDetailActivity.startOrderDetailAcyivity(PeopleDetailActivity.this,orderId);
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(PeopleDetailActivity.this,msg);
            }

            @Override
            public void onFinish() {
            }

        });
    }

    private void setDotSelected(int selectIndex) {
        // Ignores any index outside dotLayout's children, for example index 3 when there are three
        // dots.
        if( selectIndex < 0 || selectIndex >= dotLayout.getChildCount() ) {
            return;
        }

        // Every dot is reset on each call. For selectIndex 1 of three dots, dot 1 turns white and
        // dots 0 and 2 get the other drawable.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) dotLayout.getChildAt(i);
            imageView.setImageResource(selectIndex == i ? R.drawable.ic_dot_white_12dp : R.drawable.ic_dot_99_12dp);
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_people_detail;
    }

    @Override
    protected void initData() {
        //产品详情
        JSONObject paramsObj = new JSONObject();
        // Sends the three ids that came in through the intent extras.
        paramsObj.put("id", itemId);
        paramsObj.put("yxbmsId", yxbmsId);
        paramsObj.put("fxId", shareId);
        // Closed again by cleanDialog in onFinish.
        showDialog();
        HttpManager.getInstance(this).post(ApiEndpoints.PEOPLE_DETAIL,paramsObj, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The "ass" object holds the product fields that are stored for the option dialog
                // and for the cart and buy handlers.
                JSONObject assembleObj = data.getJSONObject("ass");

                imageUrl = assembleObj.getString("s_img");
                title = assembleObj.getString("title");
                description = assembleObj.getString("desc_p");
                spec = assembleObj.getString("spec");
                colour = assembleObj.getString("colour");

                // A null value leaves the text empty, otherwise a prefix is added. For example,
                // price "9.9" shows as "¥9.9".
                newPriceText.setText( assembleObj.getString("price") == null ? "" : "¥" + assembleObj.getString("price"));
                originalPriceText.setText( assembleObj.getString("original_price") == null ? "" : "¥" + assembleObj.getString("original_price"));
                titleText.setText( assembleObj.getString("title") == null ? "" : "【新人收货立返】" + assembleObj.getString("title"));
                // "avc" is read from the top-level response, not from the "ass" object.
                goldText.setText( data.getString("avc") == null ? "" : "【收货立返】" + data.getString("avc") + "严选币");

                // The "ljqg" image is loaded into the buy button only when it is non-empty.
                // Otherwise the button keeps the image from its layout.
                String b_img = data.getString("ljqg");
                if (b_img != null && !b_img.equals("")) {
                    BitmapUtil.displayImageGifSTL(b_img, bottomPriceImage,-1, PeopleDetailActivity.this);
                }

                licence = data.getString("licence");  //资质证书

                // A new dialog is built on every successful load, so it always uses the freshly
                // read licence value.
                licenceDialog = new ImageDialog(PeopleDetailActivity.this,licence);

                String logistics = data.getString("logistics");
                if (logistics != null && !logistics.equals("")) {
                    BitmapUtil.displayImageGifSTL(logistics, logisticsImage,-1, PeopleDetailActivity.this);
                }

                assembleObj.getJSONArray("assemble_imgbar");

                // "assfx" may be absent. In that case playNumText keeps whatever it showed before.
                JSONObject fxObj = data.getJSONObject("assfx");
                if( fxObj !=null ) {
                    playNumText.setText( fxObj.getString("yqgPeo") == null ? "" : "销售热度"+ fxObj.getString("yqgPeo"));
                }

                // The scroll is posted to the scroll view's queue with a 100 ms delay. It
                // therefore runs after this callback has finished setting the new texts and
                // images.
                scrollView.postDelayed(()->scrollToTop(),100);
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(PeopleDetailActivity.this,msg);
            }

            @Override
            public void onFinish() {
                cleanDialog();
            }

            /** ScrollView置顶*/
            private void scrollToTop(){
                // Moves the scroll view back to its origin, so a reload starts at the top.
                scrollView.scrollTo( 0, 0 );
            }

        });


    }



    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }
}
