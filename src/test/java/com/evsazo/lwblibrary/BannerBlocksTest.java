package com.evsazo.lwblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner;
import com.evsazo.lwblibrary.bean.banner.MallBannerBean;
import com.evsazo.lwblibrary.bean.banner.MallElevenBean;
import com.evsazo.lwblibrary.bean.banner.MallNineBean;
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean;
import com.evsazo.lwblibrary.banner.adapter.coupons.CouponsAdapter;
import com.evsazo.lwblibrary.banner.view.BannerFifteenView;
import com.evsazo.lwblibrary.bean.banner.MallOperationBean;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.bean.banner.MallSixBean;
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.product.view.ProductHView1;
import com.evsazo.lwblibrary.product.view.ProductHView22;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;

import start.App;

/** The banner blocks of the home and mall pages: each block the server sends is drawn by the view of its type. */
@RunWith(RobolectricTestRunner.class)
public class BannerBlocksTest {

    private static final String IMG = "\"img\":\"" + "http://127.0.0.1:1/img/a.png\"";
    private static final String ADVERTS = "\"advertHomePageRelationResponse\":["
            + "{" + IMG + ",\"name\":\"a\",\"type\":2,\"productId\":\"1\"},{" + IMG + ",\"name\":\"b\",\"type\":2,\"productId\":\"2\"},"
            + "{" + IMG + ",\"name\":\"c\",\"type\":2},{" + IMG + ",\"name\":\"d\",\"type\":2},{" + IMG + ",\"name\":\"e\",\"type\":2},{" + IMG + ",\"name\":\"f\",\"type\":2}]";
    private static final String BACK = "\"advertBackImgVOS\":[{\"backgroundImg\":\"http://127.0.0.1:1/img/bg.png\",\"type\":2}]";
    private static final String MARKET = "\"marketModuleList\":["
            + "{\"marketingType\":1,\"isReceive\":0,\"couponVo\":{\"id\":7,\"name\":\"满减券\",\"receiveType\":2,\"activityStartTime\":\"2026.12.01\",\"activityEndTime\":\"2026.12.31\","
            + "\"couponDenominationList\":[{\"issueMoney\":\"10\",\"useThreshold\":\"99\"}]}},"
            + "{\"marketingType\":2,\"isReceive\":0,\"redPacketConfigVO\":{\"id\":8,\"name\":\"红包\",\"fixedMoney\":\"5\",\"useThreshold\":\"50\",\"totalMoney\":\"5\"}}]";
    private static final String BLOCK = "{\"id\":3,\"bannerHeight\":300,\"specialEffects\":0,\"nameColor\":\"#333333\"," + ADVERTS + "," + BACK + "," + MARKET + "}";
    private static final String SCENES = "\"scenesImgList\":[{" + IMG + ",\"fileType\":1}]";
    private static final String SHOWCASE = "{\"id\":4,\"specialEffects\":0,\"scenesCollection\":[{" + SCENES + ",\"productImgList\":[{" + IMG + "},{" + IMG + "},{" + IMG + "},{" + IMG + "}],"
            + "\"advertScenesDescList\":[{" + IMG + ",\"desc\":\"好物\"}]}]}";
    private static final String SINGLE = "{\"id\":5,\"scenesCollection\":[{" + SCENES + ",\"descImgList\":[{" + IMG + "}],\"productInfo\":{\"productName\":\"T恤\",\"price\":\"29.9\",\"originalPrice\":\"59\",\"volumeStr\":\"5\",\"virtualStock\":1}},"
            + "{" + SCENES + ",\"descImgList\":[{" + IMG + "}],\"productInfo\":{\"productName\":\"袜子\",\"price\":\"9.9\",\"originalPrice\":\"19\",\"volumeStr\":\"0\",\"virtualStock\":0}}]}";
    private static final String SCENE_BANNER = "{\"id\":7,\"bannerHeight\":300,\"scenesCollection\":[{\"advertList\":[{" + IMG + ",\"type\":2}],\"advertBackImgVos\":[{\"backgroundImg\":\"http://127.0.0.1:1/img/bg.png\"}],"
            + "\"productImgList\":[{" + IMG + "},{" + IMG + "},{" + IMG + "}]},{\"advertList\":[{" + IMG + ",\"type\":2}],\"advertBackImgVos\":[],\"productImgList\":[]}]}";
    private static final String HEAD = "{\"id\":6,\"bannerHeight\":300,\"advertBackImgVos\":[{\"backgroundImg\":\"http://127.0.0.1:1/img/bg.png\",\"nameColor\":\"#ffffff\",\"suckTop\":\"#ff0000\"}]," + SCENES + "}";

    private static <T extends BaseHomeBanner> T block(String json, Class<T> type, int viewType) {
        T bean = JSON.parseObject(json, type);
        bean.setViewType(viewType);
        return bean;
    }

    @Test
    public void everyBlockIsDrawnByTheViewOfItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseHomeBanner> blocks = new ArrayList<>();
        int[] bannerTypes = {1, 2, 3, 4, 7, 8, 10, 14, 15, 16, 18, 19};
        for (int t : bannerTypes) blocks.add(block(BLOCK, MallBannerBean.class, t));
        blocks.add(block(BLOCK, MallOperationBean.class, 5));
        blocks.add(block(BLOCK, MallSixBean.class, 6));
        blocks.add(block(SHOWCASE, MallElevenBean.class, 11));
        blocks.add(block(SINGLE, MallSingleProductBean.class, 13));
        blocks.add(block(SINGLE, MallSingleProductBean.class, 17));
        blocks.add(block(HEAD, ScenarioHeadBanner.class, 12));
        blocks.add(block(SCENE_BANNER, MallNineBean.class, 9));
        String[] views = {"BannerOneView", "BannerTwoView", "BannerThreeView", "BannerFourView", "BannerSevenView", "BannerEightView",
                "BannerTenView", "BannerFourteenView", "BannerFifteenView", "BannerSixteenView", "BannerEighteenView", "BannerNineteenView",
                "BannerFifView", "BannerSixView", "BannerElevenView", "BannerThirteenView", "BannerSeventeenView", "BannerTwelveView", "BannerNineView"};

        MallBottomBannerAdapter adapter = new MallBottomBannerAdapter(activity);
        adapter.replaceAll(blocks);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        for (int i = 0; i < blocks.size(); i++) {
            SuperViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            ViewGroup row = (ViewGroup) holder.itemView;
            assertEquals(1, row.getChildCount());
            View view = row.getChildAt(0);
            assertEquals(views[i], view.getClass().getSimpleName());
            parent.addView(row);
        }
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, 1080, parent.getMeasuredHeight());

        // the first block pages through its adverts, one page each
        ViewFlipper flipper = ((ViewGroup) parent.getChildAt(0)).getChildAt(0).findViewById(R.id.view_flipper);
        assertEquals(6, flipper.getChildCount());
    }

    /** A marketing module's offers are drawn as their kind's card, in the page's list and in the coupon dialog. */
    @Test
    public void offersAreDrawnByTheirKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallBannerBean module = JSON.parseObject(BLOCK.replace("]}", ",{\"marketingType\":3,\"isReceive\":0,\"promotionActivityResponse\":{\"id\":9,\"activityName\":\"满减\",\"activityRule\":\"满100减20\","
                + "\"activityStartTime\":\"2026.12.01\",\"activityEndTime\":\"2026.12.31\",\"fullReductionList\":[{\"fullMoney\":\"100\",\"reductionMoney\":\"20\"}]}}]}"), MallBannerBean.class);
        List<MarketModuleLisBean> offers = module.getMarketModuleList();
        assertEquals(3, offers.size());
        String[][] cards = {{"couponView", "redPacketView", "promotionView"}, {"couponDialogView", "redPacketDialogView", "promotionDialogView"}};
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        for (int style = 0; style < 2; style++) {
            CouponsAdapter adapter = new CouponsAdapter(activity);
            adapter.setDialogStyle(style == 1);
            adapter.replaceAll(offers);
            for (int i = 0; i < offers.size(); i++) {
                SuperViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                View card = holder.itemView.findViewById(activity.getResources().getIdentifier(cards[style][i], "id", activity.getPackageName()));
                assertEquals(cards[style][i], activity.getResources().getResourceEntryName(card.getId()));
                parent.addView(holder.itemView);
            }
        }
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, 1080, parent.getMeasuredHeight());
    }

    /** The paged form of the flip-cards block shows its adverts eight to a page, the last page holding what is left. */
    @Test
    public void thePagedFlipCardsShowEveryAdvert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerFifteenView view = new BannerFifteenView(activity);
        view.setMallElevenBean(JSON.parseObject(BLOCK.replace("\"specialEffects\":0", "\"specialEffects\":2"), MallBannerBean.class));
        ViewFlipper flipper = view.findViewById(R.id.banner_flipper);
        assertEquals(1, flipper.getChildCount());
    }

    /** A 9.9 goods card on the screen, bound to a goods, once the stand-in's participants are drawn. */
    private static ProductHView22 nineNineCard(App app) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ProductHView22 card = new ProductHView22(activity);
        parent.addView(card);
        card.bind(JSON.parseObject("{\"productId\":\"1\",\"productName\":\"T恤\",\"price\":9.9}", MallGoodsBean.class), false, 0);
        for (int i = 0; i < 100 && card.getUrls().isEmpty(); i++) {
            app.waitMs(100);
        }
        return card;
    }

    /** A 9.9 goods card shows its price and how many of the ten have joined. */
    @Test
    public void theNineNineCardShowsItsPriceAndWhoJoined() {
        ProductHView22 card = nineNineCard(new App());
        assertEquals("9.9", ((TextView) card.findViewById(R.id.priceText)).getText().toString());
        assertEquals("10人已参与，还差", ((TextView) card.findViewById(R.id.joinedText)).getText().toString());
        assertEquals("0", ((TextView) card.findViewById(R.id.remainingText)).getText().toString());
    }

    /** The 9.9 goods card cycles its participants while on the screen: taken off, it leaves no tick queued; put back, it goes on. */
    @Test
    public void theNineNineCardTicksOnlyWhileOnTheScreen() {
        ProductHView22 card = nineNineCard(new App());
        Handler ticks = ReflectionHelpers.getField(card, "handler");
        assertTrue(ticks.hasMessages(1));

        ViewGroup parent = (ViewGroup) card.getParent();
        parent.removeView(card);
        assertFalse(ticks.hasMessages(1));
        parent.addView(card);
        assertTrue(ticks.hasMessages(1));
    }

    /** A goods card of the points-back kind whose goods has no points amount shows no points-back row. */
    @Test
    public void aPointsBackCardWithoutItsAmountShowsNoPointsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductHView1 card = new ProductHView1(activity);
        card.bindData(JSON.parseObject("{\"productName\":\"T恤\",\"price\":\"29.9\",\"moduleType\":3}", MallGoodsBean.class), 0);
        assertEquals(View.GONE, card.findViewById(R.id.module_layout).getVisibility());
    }
}
