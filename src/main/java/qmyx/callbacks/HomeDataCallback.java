/*
 * Declares listener methods that deliver banner, goods and anchor lists and a single scenario head
 * banner, each of which may be null, along with a non-null error message and an argument-free
 * onFinish.
 */
package qmyx.callbacks;

import androidx.annotation.Nullable;

import com.evsazo.bcfa.bean.mall.AirAnchorBean;
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner;
import com.evsazo.lwblibrary.bean.banner.ScenarioHeadBanner;
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HomeDataCallback {
    /**
     * Both nullability annotations are applied so Android and JetBrains tooling each treat the
     * argument as nullable, so implementations must check for null before iterating.
     */
    void onBannerListLoaded(@Nullable @org.jetbrains.annotations.Nullable List<? extends BaseHomeBanner> list);

    void onGoodsLoaded(@Nullable @org.jetbrains.annotations.Nullable List<? extends BaseMallGoodsBean> list);

    void onAirAnchorsLoaded(@Nullable @org.jetbrains.annotations.Nullable List<? extends AirAnchorBean> list);

    void onScenarioHeadBannerLoaded(@Nullable @org.jetbrains.annotations.Nullable ScenarioHeadBanner scenarioHeadBanner);

    void onError(@NotNull String message);

    void onFinish();
}
