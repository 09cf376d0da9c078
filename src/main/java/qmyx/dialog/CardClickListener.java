/*
 * Click listener that keeps an activity and eight views in final fields, set at construction. On
 * each click it forwards all nine, together with the clicked view, to
 * GuessYouLike2.INSTANCE.fillGoodsCards.
 */
package qmyx.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

/**
 * Holds the card's views and the host activity so one click can pass them all on to
 * GuessYouLike2.fillGoodsCards.
 */
public final class CardClickListener implements View.OnClickListener {
    public final Activity activity;
    public final CustomRoundImageView avatarImage;
    public final TextView nameText;
    public final TextView subtitleText;
    public final CustomRoundImageView coverImage;
    public final TextView priceText;
    public final TextView tagText;
    public final TextView countText;
    public final TextView actionText;

    public CardClickListener(Activity activity, CustomRoundImageView avatarImage, TextView nameText, TextView subtitleText, CustomRoundImageView coverImage, TextView priceText, TextView tagText, TextView countText, TextView actionText) {
        super();
        this.activity = activity;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.coverImage = coverImage;
        this.priceText = priceText;
        this.tagText = tagText;
        this.countText = countText;
        this.actionText = actionText;
    }

    @Override
    public final void onClick(View view) {
        // Several arguments share a type (six TextViews and two image views), so a swapped order
        // would still compile; keep it aligned with the parameters of fillGoodsCards. The clicked
        // view goes last.
        GuessYouLike2.INSTANCE.fillGoodsCards(this.activity, this.avatarImage, this.nameText, this.subtitleText, this.coverImage, this.priceText, this.tagText, this.countText, this.actionText, view);
    }
}
