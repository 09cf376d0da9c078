/*
 * Maps this app module's layout resources to their binding classes so the data binding framework
 * can build a binding object for an inflated view. Lookups run in two steps: a layout resource id
 * first becomes a small local code through layoutIdToCode, then getDataBinder switches on that
 * code and checks the root view's tag before building the matching binding class. getLayoutId runs
 * the opposite way, turning a root tag string back into a resource id through a lazily loaded map.
 * Both tables and the switch must list the same 41 layouts, or a layout will resolve in one
 * direction but not the other. Layouts owned by other modules are not handled here;
 * collectDependencies hands the framework their mappers instead.
 */
package com.evsazo.bcfa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.databinding.ActivityDialogGoodsPayBindingImpl;
import com.evsazo.bcfa.databinding.ActivityFriendInvitationBindingImpl;
import com.evsazo.bcfa.databinding.ActivityGoodPriceBindingImpl;
import com.evsazo.bcfa.databinding.ActivityIssueEditBindingImpl;
import com.evsazo.bcfa.databinding.ActivityMyWalletBindingImpl;
import com.evsazo.bcfa.databinding.ActivityNewMall2BindingImpl;
import com.evsazo.bcfa.databinding.ActivityNewMall3BindingImpl;
import com.evsazo.bcfa.databinding.ActivityTeamListBindingImpl;
import com.evsazo.bcfa.databinding.ActivityTopicCreateBindingImpl;
import com.evsazo.bcfa.databinding.ActivityTopicsBindingImpl;
import com.evsazo.bcfa.databinding.ActivityTopicsRecordBindingImpl;
import com.evsazo.bcfa.databinding.ActivityVideoReportBindingImpl;
import com.evsazo.bcfa.databinding.ActivityVideoToHotBindingImpl;
import com.evsazo.bcfa.databinding.ActivityWithdrawalAuthBindingImpl;
import com.evsazo.bcfa.databinding.ActivityWithdrawalBindingImpl;
import com.evsazo.bcfa.databinding.ActivityWithdrawalCashBindingImpl;
import com.evsazo.bcfa.databinding.ActivityWithdrawalRecordBindingImpl;
import com.evsazo.bcfa.databinding.ActivityWithdrawalToBankBindingImpl;
import com.evsazo.bcfa.databinding.FragMeVideoBindingImpl;
import com.evsazo.bcfa.databinding.FragNewVideoListBindingImpl;
import com.evsazo.bcfa.databinding.ItemBigboxBindingImpl;
import com.evsazo.bcfa.databinding.ItemBigboxDetailGoodsBindingImpl;
import com.evsazo.bcfa.databinding.ItemBigboxListAttachGoodsBindingImpl;
import com.evsazo.bcfa.databinding.ItemChannelBindingImpl;
import com.evsazo.bcfa.databinding.ItemChannelHeaderBindingImpl;
import com.evsazo.bcfa.databinding.ItemDetailImagesBindingImpl;
import com.evsazo.bcfa.databinding.ItemFriendReductionBindingImpl;
import com.evsazo.bcfa.databinding.ItemMemberUserBindingImpl;
import com.evsazo.bcfa.databinding.ItemMyWalletJiesuanBindingImpl;
import com.evsazo.bcfa.databinding.ItemMyWalletTixianBindingImpl;
import com.evsazo.bcfa.databinding.ItemRushBuyFailScoreBindingImpl;
import com.evsazo.bcfa.databinding.ItemScoreTaskBindingImpl;
import com.evsazo.bcfa.databinding.ItemScrollBannerBindingImpl;
import com.evsazo.bcfa.databinding.ItemShareVideoUserBindingImpl;
import com.evsazo.bcfa.databinding.ItemSystemNoticeBindingImpl;
import com.evsazo.bcfa.databinding.ItemTopicsBindingImpl;
import com.evsazo.bcfa.databinding.ItemTopicsRecordBindingImpl;
import com.evsazo.bcfa.databinding.ItemVisitorUserBindingImpl;
import com.evsazo.bcfa.databinding.ItemVisitorsHeadBindingImpl;
import com.evsazo.bcfa.databinding.ItemWithdrawalRecordBindingImpl;
import com.evsazo.bcfa.databinding.ItemZeroBuyFailScoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers binding requests for this module's layouts only; any method here returns null or 0 for
 * an id or tag it does not know, which lets the caller try another mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes run from 1 to 41 with no gaps or repeats; 0 is never used because
     * SparseIntArray.get returns 0 for a missing key, so 0 has to mean "not one of ours". A new
     * layout needs a fresh code here, a put in layoutIdToCode, a case in getDataBinder and a tag
     * entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_ACTIVITYDIALOGGOODSPAY = 1;
    private static final int LAYOUT_ACTIVITYFRIENDINVITATION = 2;
    private static final int LAYOUT_ACTIVITYGOODPRICE = 3;
    private static final int LAYOUT_ACTIVITYISSUEEDIT = 4;
    private static final int LAYOUT_ACTIVITYMYWALLET = 5;
    private static final int LAYOUT_ACTIVITYNEWMALL2 = 6;
    private static final int LAYOUT_ACTIVITYNEWMALL3 = 7;
    private static final int LAYOUT_ACTIVITYTEAMLIST = 8;
    private static final int LAYOUT_ACTIVITYTOPICCREATE = 9;
    private static final int LAYOUT_ACTIVITYTOPICS = 10;
    private static final int LAYOUT_ACTIVITYTOPICSRECORD = 11;
    private static final int LAYOUT_ACTIVITYVIDEOREPORT = 12;
    private static final int LAYOUT_ACTIVITYVIDEOTOHOT = 13;
    private static final int LAYOUT_ACTIVITYWITHDRAWAL = 14;
    private static final int LAYOUT_ACTIVITYWITHDRAWALAUTH = 15;
    private static final int LAYOUT_ACTIVITYWITHDRAWALCASH = 16;
    private static final int LAYOUT_ACTIVITYWITHDRAWALRECORD = 17;
    private static final int LAYOUT_ACTIVITYWITHDRAWALTOBANK = 18;
    private static final int LAYOUT_FRAGMEVIDEO = 19;
    /**
     * Codes 19 and 20 cover the two frag_ layouts; they sit between the activity_ codes (1 to 18)
     * and the item_ codes (21 to 41), matching the order of the puts below.
     */
    private static final int LAYOUT_FRAGNEWVIDEOLIST = 20;
    private static final int LAYOUT_ITEMBIGBOX = 21;
    private static final int LAYOUT_ITEMBIGBOXDETAILGOODS = 22;
    private static final int LAYOUT_ITEMBIGBOXLISTATTACHGOODS = 23;
    private static final int LAYOUT_ITEMCHANNEL = 24;
    private static final int LAYOUT_ITEMCHANNELHEADER = 25;
    private static final int LAYOUT_ITEMDETAILIMAGES = 26;
    private static final int LAYOUT_ITEMFRIENDREDUCTION = 27;
    private static final int LAYOUT_ITEMMEMBERUSER = 28;
    private static final int LAYOUT_ITEMMYWALLETJIESUAN = 29;
    private static final int LAYOUT_ITEMMYWALLETTIXIAN = 30;
    private static final int LAYOUT_ITEMRUSHBUYFAILSCORE = 31;
    private static final int LAYOUT_ITEMSCORETASK = 32;
    private static final int LAYOUT_ITEMSCROLLBANNER = 33;
    private static final int LAYOUT_ITEMSHAREVIDEOUSER = 34;
    private static final int LAYOUT_ITEMSYSTEMNOTICE = 35;
    private static final int LAYOUT_ITEMTOPICS = 36;
    private static final int LAYOUT_ITEMTOPICSRECORD = 37;
    private static final int LAYOUT_ITEMVISITORUSER = 38;
    private static final int LAYOUT_ITEMVISITORSHEAD = 39;
    private static final int LAYOUT_ITEMWITHDRAWALRECORD = 40;
    private static final int LAYOUT_ITEMZEROBUYFAILSCORE = 41;
    /**
     * Resource id to local code. The capacity of 41 equals the number of layouts put in the static
     * block below, so the array does not need to grow while it is filled.
     */
    private static final SparseIntArray layoutIdToCode = new SparseIntArray(41);
    static {
        // Runs once when the class is loaded, so the table is full before any getDataBinder call
        // reads it; nothing writes to it afterwards.
        layoutIdToCode.put(R.layout.activity_dialog_goods_pay, LAYOUT_ACTIVITYDIALOGGOODSPAY);
        layoutIdToCode.put(R.layout.activity_friend_invitation, LAYOUT_ACTIVITYFRIENDINVITATION);
        layoutIdToCode.put(R.layout.activity_good_price, LAYOUT_ACTIVITYGOODPRICE);
        layoutIdToCode.put(R.layout.activity_issue_edit, LAYOUT_ACTIVITYISSUEEDIT);
        layoutIdToCode.put(R.layout.activity_my_wallet, LAYOUT_ACTIVITYMYWALLET);
        layoutIdToCode.put(R.layout.activity_new_mall2, LAYOUT_ACTIVITYNEWMALL2);
        layoutIdToCode.put(R.layout.activity_new_mall3, LAYOUT_ACTIVITYNEWMALL3);
        layoutIdToCode.put(R.layout.activity_team_list, LAYOUT_ACTIVITYTEAMLIST);
        layoutIdToCode.put(R.layout.activity_topic_create, LAYOUT_ACTIVITYTOPICCREATE);
        layoutIdToCode.put(R.layout.activity_topics, LAYOUT_ACTIVITYTOPICS);
        layoutIdToCode.put(R.layout.activity_topics_record, LAYOUT_ACTIVITYTOPICSRECORD);
        layoutIdToCode.put(R.layout.activity_video_report, LAYOUT_ACTIVITYVIDEOREPORT);
        layoutIdToCode.put(R.layout.activity_video_to_hot, LAYOUT_ACTIVITYVIDEOTOHOT);
        layoutIdToCode.put(R.layout.activity_withdrawal, LAYOUT_ACTIVITYWITHDRAWAL);
        layoutIdToCode.put(R.layout.activity_withdrawal_auth, LAYOUT_ACTIVITYWITHDRAWALAUTH);
        layoutIdToCode.put(R.layout.activity_withdrawal_cash, LAYOUT_ACTIVITYWITHDRAWALCASH);
        layoutIdToCode.put(R.layout.activity_withdrawal_record, LAYOUT_ACTIVITYWITHDRAWALRECORD);
        layoutIdToCode.put(R.layout.activity_withdrawal_to_bank, LAYOUT_ACTIVITYWITHDRAWALTOBANK);
        layoutIdToCode.put(R.layout.frag_me_video, LAYOUT_FRAGMEVIDEO);
        // The last non-item entry; every put from here to the end of the block registers an item_
        // layout, codes 21 to 41.
        layoutIdToCode.put(R.layout.frag_new_video_list, LAYOUT_FRAGNEWVIDEOLIST);
        layoutIdToCode.put(R.layout.item_bigbox, LAYOUT_ITEMBIGBOX);
        layoutIdToCode.put(R.layout.item_bigbox_detail_goods, LAYOUT_ITEMBIGBOXDETAILGOODS);
        layoutIdToCode.put(R.layout.item_bigbox_list_attach_goods, LAYOUT_ITEMBIGBOXLISTATTACHGOODS);
        layoutIdToCode.put(R.layout.item_channel, LAYOUT_ITEMCHANNEL);
        layoutIdToCode.put(R.layout.item_channel_header, LAYOUT_ITEMCHANNELHEADER);
        layoutIdToCode.put(R.layout.item_detail_images, LAYOUT_ITEMDETAILIMAGES);
        layoutIdToCode.put(R.layout.item_friend_reduction, LAYOUT_ITEMFRIENDREDUCTION);
        layoutIdToCode.put(R.layout.item_member_user, LAYOUT_ITEMMEMBERUSER);
        layoutIdToCode.put(R.layout.item_my_wallet_jiesuan, LAYOUT_ITEMMYWALLETJIESUAN);
        layoutIdToCode.put(R.layout.item_my_wallet_tixian, LAYOUT_ITEMMYWALLETTIXIAN);
        layoutIdToCode.put(R.layout.item_rush_buy_fail_score, LAYOUT_ITEMRUSHBUYFAILSCORE);
        layoutIdToCode.put(R.layout.item_score_task, LAYOUT_ITEMSCORETASK);
        layoutIdToCode.put(R.layout.item_scroll_banner, LAYOUT_ITEMSCROLLBANNER);
        layoutIdToCode.put(R.layout.item_share_video_user, LAYOUT_ITEMSHAREVIDEOUSER);
        layoutIdToCode.put(R.layout.item_system_notice, LAYOUT_ITEMSYSTEMNOTICE);
        layoutIdToCode.put(R.layout.item_topics, LAYOUT_ITEMTOPICS);
        layoutIdToCode.put(R.layout.item_topics_record, LAYOUT_ITEMTOPICSRECORD);
        layoutIdToCode.put(R.layout.item_visitor_user, LAYOUT_ITEMVISITORUSER);
        layoutIdToCode.put(R.layout.item_visitors_head, LAYOUT_ITEMVISITORSHEAD);
        layoutIdToCode.put(R.layout.item_withdrawal_record, LAYOUT_ITEMWITHDRAWALRECORD);
        // Last of the 41 puts; if a put is missing, getDataBinder sees 0 for that layout and
        // returns null even though a case exists for it.
        layoutIdToCode.put(R.layout.item_zero_buy_fail_score, LAYOUT_ITEMZEROBUYFAILSCORE);
    }

    /**
     * Lists the mappers of the modules this one depends on, so the framework can also resolve
     * layouts defined there; this mapper itself handles none of them.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below; the list is built fresh on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        // The androidx base adapters mapper comes first, followed by one mapper for each library
        // module whose layouts this app inflates.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.evsazo.lwblibrary.DataBinderMapperImpl());
        result.add(new com.soltalia.loginmodule.DataBinderMapperImpl());
        result.add(new com.etebarian.meowbottomnavigation.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. Steps: turn layoutId into a local code, reject an
     * untagged root, then compare the tag against the one expected string for that layout and
     * construct the binding class on a match. The tag check catches a view that was inflated from
     * a different layout variant than the id claims.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that is not in the table comes back as 0; for example an id from another module's
        // R class gives 0 here and falls straight to the null return.
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        // Only ids in range 1 to 41 reach the tag check, so views of unknown layouts are never
        // required to carry a tag.
        if(localizedLayoutId > 0) {
            // The root tag is the string the layout was inflated with, such as
            // "layout/item_channel_0"; it is an Object because View.getTag can hold any value.
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout whose root has no tag cannot be verified, so this fails loudly
                // instead of returning null and letting another mapper guess.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the layout path plus "_0"; any other tag for that
            // code ends in an IllegalArgumentException that includes the received value.
            switch(localizedLayoutId) {
                // Trace: R.layout.activity_dialog_goods_pay maps to code 1, so a root tagged
                // "layout/activity_dialog_goods_pay_0" yields an ActivityDialogGoodsPayBindingImpl
                // built with the given component and view.
                case  LAYOUT_ACTIVITYDIALOGGOODSPAY: {
                    if ("layout/activity_dialog_goods_pay_0".equals(tag)) {
                        return new ActivityDialogGoodsPayBindingImpl(component, view);
                    }
                    // Reached when the code matched but the tag did not, for example a tag naming
                    // some other layout; the method throws and never returns null in this case.
                    throw new IllegalArgumentException("The tag for activity_dialog_goods_pay is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFRIENDINVITATION: {
                    if ("layout/activity_friend_invitation_0".equals(tag)) {
                        return new ActivityFriendInvitationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_friend_invitation is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGOODPRICE: {
                    if ("layout/activity_good_price_0".equals(tag)) {
                        return new ActivityGoodPriceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_good_price is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYISSUEEDIT: {
                    if ("layout/activity_issue_edit_0".equals(tag)) {
                        return new ActivityIssueEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_issue_edit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYWALLET: {
                    if ("layout/activity_my_wallet_0".equals(tag)) {
                        return new ActivityMyWalletBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_wallet is invalid. Received: " + tag);
                }
                // Codes 6 and 7 differ only by the digit in the layout name, so their tags differ
                // only by that digit too; each must stay paired with its own binding class.
                case  LAYOUT_ACTIVITYNEWMALL2: {
                    if ("layout/activity_new_mall2_0".equals(tag)) {
                        return new ActivityNewMall2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_mall2 is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWMALL3: {
                    if ("layout/activity_new_mall3_0".equals(tag)) {
                        return new ActivityNewMall3BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_mall3 is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTEAMLIST: {
                    if ("layout/activity_team_list_0".equals(tag)) {
                        return new ActivityTeamListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_team_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTOPICCREATE: {
                    if ("layout/activity_topic_create_0".equals(tag)) {
                        return new ActivityTopicCreateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_topic_create is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTOPICS: {
                    if ("layout/activity_topics_0".equals(tag)) {
                        return new ActivityTopicsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_topics is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTOPICSRECORD: {
                    if ("layout/activity_topics_record_0".equals(tag)) {
                        return new ActivityTopicsRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_topics_record is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIDEOREPORT: {
                    if ("layout/activity_video_report_0".equals(tag)) {
                        return new ActivityVideoReportBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_report is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIDEOTOHOT: {
                    if ("layout/activity_video_to_hot_0".equals(tag)) {
                        return new ActivityVideoToHotBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_to_hot is invalid. Received: " + tag);
                }
                // The five withdrawal activity layouts take codes 14 to 18; activity_withdrawal
                // itself is code 14 even though it is imported after the auth variant.
                case  LAYOUT_ACTIVITYWITHDRAWAL: {
                    if ("layout/activity_withdrawal_0".equals(tag)) {
                        return new ActivityWithdrawalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdrawal is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWITHDRAWALAUTH: {
                    if ("layout/activity_withdrawal_auth_0".equals(tag)) {
                        return new ActivityWithdrawalAuthBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdrawal_auth is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWITHDRAWALCASH: {
                    if ("layout/activity_withdrawal_cash_0".equals(tag)) {
                        return new ActivityWithdrawalCashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdrawal_cash is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWITHDRAWALRECORD: {
                    if ("layout/activity_withdrawal_record_0".equals(tag)) {
                        return new ActivityWithdrawalRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdrawal_record is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWITHDRAWALTOBANK: {
                    if ("layout/activity_withdrawal_to_bank_0".equals(tag)) {
                        return new ActivityWithdrawalToBankBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdrawal_to_bank is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMEVIDEO: {
                    if ("layout/frag_me_video_0".equals(tag)) {
                        return new FragMeVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_me_video is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGNEWVIDEOLIST: {
                    if ("layout/frag_new_video_list_0".equals(tag)) {
                        return new FragNewVideoListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for frag_new_video_list is invalid. Received: " + tag);
                }
                // From here on the cases handle item_ layouts, codes 21 to 41, each still needing
                // a tagged root with the matching "_0" tag.
                case  LAYOUT_ITEMBIGBOX: {
                    if ("layout/item_bigbox_0".equals(tag)) {
                        return new ItemBigboxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bigbox is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBIGBOXDETAILGOODS: {
                    if ("layout/item_bigbox_detail_goods_0".equals(tag)) {
                        return new ItemBigboxDetailGoodsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bigbox_detail_goods is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBIGBOXLISTATTACHGOODS: {
                    if ("layout/item_bigbox_list_attach_goods_0".equals(tag)) {
                        return new ItemBigboxListAttachGoodsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bigbox_list_attach_goods is invalid. Received: " + tag);
                }
                // Trace: R.layout.item_channel gives code 24; a root tagged
                // "layout/item_channel_0" builds ItemChannelBindingImpl, while a root tagged
                // "layout/item_channel_header_0" throws here, because that tag belongs to code 25.
                case  LAYOUT_ITEMCHANNEL: {
                    if ("layout/item_channel_0".equals(tag)) {
                        return new ItemChannelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNELHEADER: {
                    if ("layout/item_channel_header_0".equals(tag)) {
                        return new ItemChannelHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDETAILIMAGES: {
                    if ("layout/item_detail_images_0".equals(tag)) {
                        return new ItemDetailImagesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_images is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFRIENDREDUCTION: {
                    if ("layout/item_friend_reduction_0".equals(tag)) {
                        return new ItemFriendReductionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_friend_reduction is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMEMBERUSER: {
                    if ("layout/item_member_user_0".equals(tag)) {
                        return new ItemMemberUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_member_user is invalid. Received: " + tag);
                }
                // Codes 29 and 30 belong to the two item_my_wallet_ layouts; they are told apart
                // only by the last word of their layout names.
                case  LAYOUT_ITEMMYWALLETJIESUAN: {
                    if ("layout/item_my_wallet_jiesuan_0".equals(tag)) {
                        return new ItemMyWalletJiesuanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_my_wallet_jiesuan is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYWALLETTIXIAN: {
                    if ("layout/item_my_wallet_tixian_0".equals(tag)) {
                        return new ItemMyWalletTixianBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_my_wallet_tixian is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRUSHBUYFAILSCORE: {
                    if ("layout/item_rush_buy_fail_score_0".equals(tag)) {
                        return new ItemRushBuyFailScoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rush_buy_fail_score is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSCORETASK: {
                    if ("layout/item_score_task_0".equals(tag)) {
                        return new ItemScoreTaskBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_score_task is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSCROLLBANNER: {
                    if ("layout/item_scroll_banner_0".equals(tag)) {
                        return new ItemScrollBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_scroll_banner is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSHAREVIDEOUSER: {
                    if ("layout/item_share_video_user_0".equals(tag)) {
                        return new ItemShareVideoUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_share_video_user is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSYSTEMNOTICE: {
                    if ("layout/item_system_notice_0".equals(tag)) {
                        return new ItemSystemNoticeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_system_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMTOPICS: {
                    if ("layout/item_topics_0".equals(tag)) {
                        return new ItemTopicsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_topics is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMTOPICSRECORD: {
                    if ("layout/item_topics_record_0".equals(tag)) {
                        return new ItemTopicsRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_topics_record is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVISITORUSER: {
                    if ("layout/item_visitor_user_0".equals(tag)) {
                        return new ItemVisitorUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_visitor_user is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVISITORSHEAD: {
                    if ("layout/item_visitors_head_0".equals(tag)) {
                        return new ItemVisitorsHeadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_visitors_head is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMWITHDRAWALRECORD: {
                    if ("layout/item_withdrawal_record_0".equals(tag)) {
                        return new ItemWithdrawalRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_withdrawal_record is invalid. Received: " + tag);
                }
                // Code 41 is the highest code and the last case; a new layout would take code 42
                // and need its own case after this one.
                case  LAYOUT_ITEMZEROBUYFAILSCORE: {
                    if ("layout/item_zero_buy_fail_score_0".equals(tag)) {
                        return new ItemZeroBuyFailScoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_zero_buy_fail_score is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutIdToCode returned 0; every known code either returns a binding
        // or throws inside the switch.
        return null;
    }

    /**
     * Reverse lookup from a root tag string to this module's layout resource id, read from
     * InnerLayoutIdLookup.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked first because the map is not asked about a null key; a null tag maps to 0, the
        // same as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The first read of this field loads InnerLayoutIdLookup and fills its map, so the tag
        // table costs nothing until a tag is first looked up.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A tag from another module, or one with a suffix other than "_0", gives null from the map
        // and so 0 here; a match unboxes to the R.layout id, e.g. "layout/item_topics_0" gives
        // R.layout.item_topics.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Overload for a layout whose inflation produced several root views; views[0] carries the tag
     * that identifies the layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup, so views[0] below is never read out
        // of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same translation as the single-view overload: an unknown id gives 0 and skips straight
        // to the null return.
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root view's tag is read; tags on the other views in the array are not
            // examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // As in the single-view overload, a known layout with an untagged first view
                // throws rather than returning null.
                throw new RuntimeException("view must have a tag");
            }
            // This switch lists no codes, so for every one of the 41 layouts a tagged first view
            // leads out of the switch to the null return.
            switch(localizedLayoutId) {
            }
        }
        // Null for an empty array, an unknown id, or any known id whose first view is tagged.
        return null;
    }

    /**
     * Turns a binding resource id back into its name; only id 0 is registered, so every other id
     * gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for a key that was never put, which is what the caller
        // receives for any id besides 0.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Holder for the binding id names, kept in its own class so the array is filled on first use
     * by convertBrIdToString.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 1 matches the single entry put below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // Id 0 is named "_all"; it is the only id this mapper can turn into a string.
            sKeys.put(0, "_all");
        }
    }

    /**
     * Holder for the tag to layout id map; as a nested static class it is loaded only when
     * getLayoutId first reads sKeys, so its 41 puts run once, lazily.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are full tag strings, values are this module's R.layout ids; 41 is the initial
         * capacity, not a limit, and the map is only read after this block finishes.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

        static {
            // Each key here must equal the string the matching case in getDataBinder accepts; a
            // key that differs, even by its "_0" suffix, makes getLayoutId return 0 for a tag that
            // getDataBinder would still accept.
            sKeys.put("layout/activity_dialog_goods_pay_0", com.evsazo.bcfa.R.layout.activity_dialog_goods_pay);
            sKeys.put("layout/activity_friend_invitation_0", com.evsazo.bcfa.R.layout.activity_friend_invitation);
            sKeys.put("layout/activity_good_price_0", com.evsazo.bcfa.R.layout.activity_good_price);
            sKeys.put("layout/activity_issue_edit_0", com.evsazo.bcfa.R.layout.activity_issue_edit);
            sKeys.put("layout/activity_my_wallet_0", com.evsazo.bcfa.R.layout.activity_my_wallet);
            sKeys.put("layout/activity_new_mall2_0", com.evsazo.bcfa.R.layout.activity_new_mall2);
            sKeys.put("layout/activity_new_mall3_0", com.evsazo.bcfa.R.layout.activity_new_mall3);
            sKeys.put("layout/activity_team_list_0", com.evsazo.bcfa.R.layout.activity_team_list);
            sKeys.put("layout/activity_topic_create_0", com.evsazo.bcfa.R.layout.activity_topic_create);
            sKeys.put("layout/activity_topics_0", com.evsazo.bcfa.R.layout.activity_topics);
            sKeys.put("layout/activity_topics_record_0", com.evsazo.bcfa.R.layout.activity_topics_record);
            sKeys.put("layout/activity_video_report_0", com.evsazo.bcfa.R.layout.activity_video_report);
            sKeys.put("layout/activity_video_to_hot_0", com.evsazo.bcfa.R.layout.activity_video_to_hot);
            sKeys.put("layout/activity_withdrawal_0", com.evsazo.bcfa.R.layout.activity_withdrawal);
            sKeys.put("layout/activity_withdrawal_auth_0", com.evsazo.bcfa.R.layout.activity_withdrawal_auth);
            sKeys.put("layout/activity_withdrawal_cash_0", com.evsazo.bcfa.R.layout.activity_withdrawal_cash);
            sKeys.put("layout/activity_withdrawal_record_0", com.evsazo.bcfa.R.layout.activity_withdrawal_record);
            sKeys.put("layout/activity_withdrawal_to_bank_0", com.evsazo.bcfa.R.layout.activity_withdrawal_to_bank);
            sKeys.put("layout/frag_me_video_0", com.evsazo.bcfa.R.layout.frag_me_video);
            sKeys.put("layout/frag_new_video_list_0", com.evsazo.bcfa.R.layout.frag_new_video_list);
            // The item_ entries start here and follow the same order as the codes 21 to 41 in
            // layoutIdToCode.
            sKeys.put("layout/item_bigbox_0", com.evsazo.bcfa.R.layout.item_bigbox);
            sKeys.put("layout/item_bigbox_detail_goods_0", com.evsazo.bcfa.R.layout.item_bigbox_detail_goods);
            sKeys.put("layout/item_bigbox_list_attach_goods_0", com.evsazo.bcfa.R.layout.item_bigbox_list_attach_goods);
            sKeys.put("layout/item_channel_0", com.evsazo.bcfa.R.layout.item_channel);
            sKeys.put("layout/item_channel_header_0", com.evsazo.bcfa.R.layout.item_channel_header);
            sKeys.put("layout/item_detail_images_0", com.evsazo.bcfa.R.layout.item_detail_images);
            sKeys.put("layout/item_friend_reduction_0", com.evsazo.bcfa.R.layout.item_friend_reduction);
            sKeys.put("layout/item_member_user_0", com.evsazo.bcfa.R.layout.item_member_user);
            sKeys.put("layout/item_my_wallet_jiesuan_0", com.evsazo.bcfa.R.layout.item_my_wallet_jiesuan);
            sKeys.put("layout/item_my_wallet_tixian_0", com.evsazo.bcfa.R.layout.item_my_wallet_tixian);
            sKeys.put("layout/item_rush_buy_fail_score_0", com.evsazo.bcfa.R.layout.item_rush_buy_fail_score);
            sKeys.put("layout/item_score_task_0", com.evsazo.bcfa.R.layout.item_score_task);
            sKeys.put("layout/item_scroll_banner_0", com.evsazo.bcfa.R.layout.item_scroll_banner);
            sKeys.put("layout/item_share_video_user_0", com.evsazo.bcfa.R.layout.item_share_video_user);
            sKeys.put("layout/item_system_notice_0", com.evsazo.bcfa.R.layout.item_system_notice);
            sKeys.put("layout/item_topics_0", com.evsazo.bcfa.R.layout.item_topics);
            sKeys.put("layout/item_topics_record_0", com.evsazo.bcfa.R.layout.item_topics_record);
            sKeys.put("layout/item_visitor_user_0", com.evsazo.bcfa.R.layout.item_visitor_user);
            sKeys.put("layout/item_visitors_head_0", com.evsazo.bcfa.R.layout.item_visitors_head);
            sKeys.put("layout/item_withdrawal_record_0", com.evsazo.bcfa.R.layout.item_withdrawal_record);
            // Last of the 41 entries, matching the 41 puts in layoutIdToCode; any layout added to
            // one table must also be added to the other.
            sKeys.put("layout/item_zero_buy_fail_score_0", com.evsazo.bcfa.R.layout.item_zero_buy_fail_score);
        }
    }
}
