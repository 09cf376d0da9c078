package com.evsazo.lwblibrary;

/**
 * Names of the app's resources under the groups that the lwblibrary code uses; each field is an
 * alias of the matching R field (file resources are named in snake_case).
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class AnimIds {
        public static final int alpha = R.anim.alpha;
        public static final int anim_tada = R.anim.anim_tada;
        public static final int btn_scale_down = R.anim.btn_scale_down;
        public static final int btn_scale_up = R.anim.btn_scale_up;
        public static final int butie_dialog_in = R.anim.butie_dialog_in;
        public static final int butie_dialog_out = R.anim.butie_dialog_out;
        public static final int dialogShowAnim = R.anim.dialog_show_anim;
        public static final int dialog_enter = R.anim.dialog_enter;
        public static final int enterAnim = R.anim.enter_anim;
        public static final int exitAnim = R.anim.exit_anim;
        public static final int invite_button_anim_in = R.anim.invite_button_anim_in;
        public static final int invite_button_anim_out = R.anim.invite_button_anim_out;
        public static final int open_scale = R.anim.open_scale;
        public static final int rotate = R.anim.rotate;
        public static final int rotate_1 = R.anim.rotate_1;
        public static final int rotate_small = R.anim.rotate_small;
        public static final int scale = R.anim.scale;
        public static final int scale_in = R.anim.scale_in;
        public static final int scale_out = R.anim.scale_out;
        public static final int scale_show = R.anim.scale_show;
        public static final int slideInAnim = R.anim.slide_in_anim;
        public static final int slideOutAnim = R.anim.slide_out_anim;
        public static final int translate = R.anim.translate;
        public static final int translate_2 = R.anim.translate_2;
        public static final int translate_horizontally = R.anim.translate_horizontally;
        public static final int translate_horizontally2 = R.anim.translate_horizontally2;
        public static final int translate_vertically = R.anim.translate_vertically;
        public static final int zoom = R.anim.zoom;

        private AnimIds() {
        }
    }

    public static final class AnimationIds {
        public static final int exitAnimation = R.anim.exit_animation;

        private AnimationIds() {
        }
    }

    public static final class Arrays {
        public static final int level_values = R.array.level_values;
        public static final int levels = R.array.levels;

        private Arrays() {
        }
    }

    public static final class ColorIds {
        public static final int expandTextColor = R.color.expandTextColor;
        public static final int lineDefault = R.color.lineDefault;

        private ColorIds() {
        }
    }

    public static final class DimenIds {
        public static final int banner_fif_margin = R.dimen.banner_fif_margin;
        public static final int cover_padding_horizontal = R.dimen.cover_padding_horizontal;
        public static final int danmaku_height = R.dimen.danmaku_height;
        public static final int danmaku_margin_top = R.dimen.danmaku_margin_top;
        public static final int danmaku_padding = R.dimen.danmaku_padding;
        public static final int danmuCornerRadius = R.dimen.danmuCornerRadius;
        public static final int dialog_horizontal_margin = R.dimen.dialog_horizontal_margin;
        public static final int goods_list_margin = R.dimen.goods_list_margin;
        public static final int gridEdge = R.dimen.gridEdge;
        public static final int gridSpacing = R.dimen.gridSpacing;
        public static final int indicator_line_height = R.dimen.indicator_line_height;
        public static final int indicator_line_width = R.dimen.indicator_line_width;
        public static final int indicator_round_radius = R.dimen.indicator_round_radius;
        public static final int lineHeight = R.dimen.lineHeight;
        public static final int lineWidth = R.dimen.lineWidth;
        public static final int oneLineHeight = R.dimen.oneLineHeight;
        public static final int padding = R.dimen.padding;
        public static final int pile_avatar_size = R.dimen.pile_avatar_size;
        public static final int popupOffsetY = R.dimen.popupOffsetY;
        public static final int roundRadius = R.dimen.roundRadius;
        public static final int rules_image_margin = R.dimen.rules_image_margin;
        public static final int screen_height_offset = R.dimen.screen_height_offset;
        public static final int tagGap = R.dimen.tagGap;
        public static final int tagIconHeight = R.dimen.tagIconHeight;
        public static final int tagIconWidth = R.dimen.tagIconWidth;
        public static final int tagMargin = R.dimen.tagMargin;
        public static final int tagTextOffset = R.dimen.tagTextOffset;
        public static final int textSize = R.dimen.textSize;
        public static final int title_tag_height = R.dimen.title_tag_height;
        public static final int twoLineHeight = R.dimen.twoLineHeight;

        private DimenIds() {
        }
    }

    public static final class DrawableIds {
        public static final int bg_butie_amount = R.drawable.bg_butie_amount;
        public static final int bg_butie_countdown = R.drawable.bg_butie_countdown;
        public static final int bg_butie_fireworks = R.drawable.bg_butie_fireworks;
        public static final int bg_image_selected = R.drawable.bg_image_selected;
        public static final int bg_image_unselected = R.drawable.bg_image_unselected;
        public static final int bg_invite_share = R.drawable.bg_invite_share;
        public static final int bg_promotion_ticket = R.drawable.bg_promotion_ticket;
        public static final int bg_rank_first = R.drawable.bg_rank_first;
        public static final int bg_rank_second = R.drawable.bg_rank_second;
        public static final int bg_rank_third = R.drawable.bg_rank_third;
        public static final int bg_red_packet = R.drawable.bg_red_packet;
        public static final int bg_red_packet_ticket = R.drawable.bg_red_packet_ticket;
        public static final int btn_invite_share = R.drawable.btn_invite_share;
        public static final int couponBackground = R.drawable.coupon_background;
        public static final int couponGiftBg = R.drawable.coupon_gift_bg;
        public static final int couponItemBg = R.drawable.coupon_item_bg;
        public static final int couponItemEndBg = R.drawable.coupon_item_end_bg;
        public static final int couponSingleBg = R.drawable.coupon_single_bg;
        public static final int cursorDrawable = R.drawable.cursor_drawable;
        public static final int danmaku_icon = R.drawable.danmaku_icon;
        public static final int defaultShareThumb = R.drawable.default_share_thumb;
        public static final int default_photo = R.drawable.default_photo;
        public static final int errorPlaceholder = R.drawable.error_placeholder;
        public static final int error_image = R.drawable.error_image;
        public static final int failIcon = R.drawable.fail_icon;
        public static final int ic_exchange_tag = R.drawable.ic_exchange_tag;
        public static final int ic_red_pack_open_bg = R.drawable.ic_red_pack_open_bg;
        public static final int ic_title_tag = R.drawable.ic_title_tag;
        public static final int image_error = R.drawable.image_error;
        public static final int image_placeholder = R.drawable.image_placeholder;
        public static final int img_fireworks = R.drawable.img_fireworks;
        public static final int label_error = R.drawable.label_error;
        public static final int marker_normal_bg = R.drawable.marker_normal_bg;
        public static final int marker_select_bg = R.drawable.marker_select_bg;
        public static final int mutedIcon = R.drawable.muted_icon;
        public static final int new_user_tag_bg = R.drawable.new_user_tag_bg;
        public static final int placeholder = R.drawable.placeholder;
        public static final int placeholderImage = R.drawable.placeholder_image;
        public static final int successIcon = R.drawable.success_icon;
        public static final int tagIcon = R.drawable.tag_icon;
        public static final int title_back_icon = R.drawable.title_back_icon;
        public static final int title_icon = R.drawable.title_icon;
        public static final int title_label_error = R.drawable.title_label_error;
        public static final int title_tag = R.drawable.title_tag;
        public static final int title_tag_icon = R.drawable.title_tag_icon;
        public static final int unmutedIcon = R.drawable.unmuted_icon;
        public static final int webview_progress = R.drawable.webview_progress;

        private DrawableIds() {
        }
    }

    public static final class LayoutIds {
        public static final int activityPhotoAlbum = R.layout.activity_photo_album;
        public static final int activity_base = R.layout.activity_base;
        public static final int activity_big_image = R.layout.activity_big_image;
        public static final int activity_image_selector = R.layout.activity_image_selector;
        public static final int activity_picker_dialog = R.layout.activity_picker_dialog;
        public static final int albumLayout = R.layout.album_layout;
        public static final int bannerEightLayoutId = R.layout.banner_eight_layout_id;
        public static final int bannerEighteen = R.layout.banner_eighteen;
        public static final int bannerFourLayoutId = R.layout.banner_four_layout_id;
        public static final int banner_fif_bottom_child_view = R.layout.banner_fif_bottom_child_view;
        public static final int banner_fif_view = R.layout.banner_fif_view;
        public static final int banner_nine_bottom_child_view = R.layout.banner_nine_bottom_child_view;
        public static final int banner_seventeen_view = R.layout.banner_seventeen_view;
        public static final int banner_six_layout = R.layout.banner_six_layout;
        public static final int banner_thirteen_item = R.layout.banner_thirteen_item;
        public static final int banner_thirteen_view = R.layout.banner_thirteen_view;
        public static final int bottom_banner_child = R.layout.bottom_banner_child;
        public static final int couponDialogContent = R.layout.coupon_dialog_content;
        public static final int couponDialogLayout = R.layout.coupon_dialog_layout;
        public static final int couponItem = R.layout.coupon_item;
        public static final int couponLayout = R.layout.coupon_layout;
        public static final int dialogAddressList = R.layout.dialog_address_list;
        public static final int dialogWelfareAward = R.layout.dialog_welfare_award;
        public static final int dialogWelfareOpen = R.layout.dialog_welfare_open;
        public static final int dialogWelfareRedPack = R.layout.dialog_welfare_red_pack;
        public static final int dialog_bu_tie_task = R.layout.dialog_bu_tie_task;
        public static final int dialog_butie = R.layout.dialog_butie;
        public static final int dialog_butie_amount = R.layout.dialog_butie_amount;
        public static final int dialog_butie_countdown = R.layout.dialog_butie_countdown;
        public static final int dialog_butie_fireworks = R.layout.dialog_butie_fireworks;
        public static final int dialog_confirm = R.layout.dialog_confirm;
        public static final int dialog_input = R.layout.dialog_input;
        public static final int dialog_invite_back_tip = R.layout.dialog_invite_back_tip;
        public static final int dialog_invite_info = R.layout.dialog_invite_info;
        public static final int dialog_invite_join_done = R.layout.dialog_invite_join_done;
        public static final int dialog_invite_money_got = R.layout.dialog_invite_money_got;
        public static final int dialog_invite_newer = R.layout.dialog_invite_newer;
        public static final int dialog_invite_order_success = R.layout.dialog_invite_order_success;
        public static final int dialog_invite_rules = R.layout.dialog_invite_rules;
        public static final int dialog_invite_rules_wrap = R.layout.dialog_invite_rules_wrap;
        public static final int dialog_invite_share = R.layout.dialog_invite_share;
        public static final int dialog_invite_task_done = R.layout.dialog_invite_task_done;
        public static final int dialog_loading = R.layout.dialog_loading;
        public static final int dialog_logout = R.layout.dialog_logout;
        public static final int dialog_lottery_result = R.layout.dialog_lottery_result;
        public static final int dialog_menu = R.layout.dialog_menu;
        public static final int dialog_message = R.layout.dialog_message;
        public static final int dialog_message_single = R.layout.dialog_message_single;
        public static final int dialog_newer_invite = R.layout.dialog_newer_invite;
        public static final int dialog_photo_picker = R.layout.dialog_photo_picker;
        public static final int dialog_red_pack_open = R.layout.dialog_red_pack_open;
        public static final int dialog_subscribe = R.layout.dialog_subscribe;
        public static final int exitPopup = R.layout.exit_popup;
        public static final int fragImageSelector = R.layout.frag_image_selector;
        public static final int fragmentAddressList = R.layout.fragment_address_list;
        public static final int includeLayoutEmpty = R.layout.include_layout_empty;
        public static final int includeLayoutLoading = R.layout.include_layout_loading;
        public static final int inviteResultDialog = R.layout.invite_result_dialog;
        public static final int itemAddress = R.layout.item_address;
        public static final int itemDialogAddress = R.layout.item_dialog_address;
        public static final int itemFootLoading = R.layout.item_foot_loading;
        public static final int itemPhotoAlbum = R.layout.item_photo_album;
        public static final int itemPopupAddress = R.layout.item_popup_address;
        public static final int itemPublishImgSort = R.layout.item_publish_img_sort;
        public static final int item_banner_image = R.layout.item_banner_image;
        public static final int item_banner_nine = R.layout.item_banner_nine;
        public static final int item_big_image = R.layout.item_big_image;
        public static final int item_mall_banner = R.layout.item_mall_banner;
        public static final int item_mall_banner_category = R.layout.item_mall_banner_category;
        public static final int item_mall_banner_category2 = R.layout.item_mall_banner_category2;
        public static final int item_mall_image = R.layout.item_mall_image;
        public static final int item_mall_jifen_goods = R.layout.item_mall_jifen_goods;
        public static final int item_pile_avatar = R.layout.item_pile_avatar;
        public static final int item_product_v1 = R.layout.item_product_v1;
        public static final int item_product_v10 = R.layout.item_product_v10;
        public static final int item_product_v11 = R.layout.item_product_v11;
        public static final int item_product_v12 = R.layout.item_product_v12;
        public static final int item_product_v13 = R.layout.item_product_v13;
        public static final int item_product_v14 = R.layout.item_product_v14;
        public static final int item_product_v16 = R.layout.item_product_v16;
        public static final int item_product_v17 = R.layout.item_product_v17;
        public static final int item_product_v18 = R.layout.item_product_v18;
        public static final int item_product_v19 = R.layout.item_product_v19;
        public static final int item_product_v2 = R.layout.item_product_v2;
        public static final int item_product_v20 = R.layout.item_product_v20;
        public static final int item_product_v21 = R.layout.item_product_v21;
        public static final int item_product_v22 = R.layout.item_product_v22;
        public static final int item_product_v23 = R.layout.item_product_v23;
        public static final int item_product_v24 = R.layout.item_product_v24;
        public static final int item_product_v25 = R.layout.item_product_v25;
        public static final int item_product_v3 = R.layout.item_product_v3;
        public static final int item_product_v4 = R.layout.item_product_v4;
        public static final int item_product_v48 = R.layout.item_product_v48;
        public static final int item_product_v5 = R.layout.item_product_v5;
        public static final int item_product_v6 = R.layout.item_product_v6;
        public static final int item_product_v8 = R.layout.item_product_v8;
        public static final int item_product_v9 = R.layout.item_product_v9;
        public static final int item_selected_img_sort = R.layout.item_selected_img_sort;
        public static final int item_single_product_b_banner = R.layout.item_single_product_b_banner;
        public static final int item_single_product_banner = R.layout.item_single_product_banner;
        public static final int layout_banner_fourteen = R.layout.layout_banner_fourteen;
        public static final int layout_banner_fourteen_item = R.layout.layout_banner_fourteen_item;
        public static final int layout_product_v_view8 = R.layout.layout_product_v_view8;
        public static final int layout_product_v_view9 = R.layout.layout_product_v_view9;
        public static final int layout_tiktok_controller = R.layout.layout_tiktok_controller;
        public static final int mallInteger = R.layout.mall_integer;
        public static final int mea_prepare_view = R.layout.mea_prepare_view;
        public static final int memberPopup = R.layout.member_popup;
        public static final int permissions_activity = R.layout.permissions_activity;
        public static final int popupAddressList = R.layout.popup_address_list;
        public static final int productVView14Layout = R.layout.product_vview14_layout;
        public static final int productVView16Layout = R.layout.product_vview16_layout;
        public static final int productVView20 = R.layout.product_vview20;
        public static final int product_h_view6 = R.layout.product_h_view6;
        public static final int product_h_view7 = R.layout.product_h_view7;
        public static final int product_h_view8 = R.layout.product_h_view8;
        public static final int product_h_view9 = R.layout.product_h_view9;
        public static final int product_h_view_14 = R.layout.product_h_view_14;
        public static final int product_h_view_2 = R.layout.product_h_view_2;
        public static final int product_h_view_25 = R.layout.product_h_view_25;
        public static final int product_v_view1 = R.layout.product_v_view1;
        public static final int product_v_view10 = R.layout.product_v_view10;
        public static final int product_v_view11 = R.layout.product_v_view11;
        public static final int product_v_view19 = R.layout.product_v_view19;
        public static final int product_v_view2 = R.layout.product_v_view2;
        public static final int product_v_view25 = R.layout.product_v_view25;
        public static final int product_v_view3 = R.layout.product_v_view3;
        public static final int product_v_view4 = R.layout.product_v_view4;
        public static final int promotionDialogLayout = R.layout.promotion_dialog_layout;
        public static final int promotionDialogViewLayout = R.layout.promotion_dialog_view_layout;
        public static final int promotionLayout = R.layout.promotion_layout;
        public static final int redPacketDialogLayout = R.layout.red_packet_dialog_layout;
        public static final int redPacketLayout = R.layout.red_packet_layout;
        public static final int relationItem = R.layout.relation_item;
        public static final int smoothScrollItem = R.layout.smooth_scroll_item;
        public static final int smoothScrollLayout = R.layout.smooth_scroll_layout;
        public static final int tagColorItem = R.layout.tag_color_item;
        public static final int tagRoundItem = R.layout.tag_round_item;
        public static final int tiktokController = R.layout.tiktok_controller;
        public static final int tipLayout = R.layout.tip_layout;
        public static final int titleBarContainer = R.layout.title_bar_container;
        public static final int videoPopup = R.layout.video_popup;
        public static final int view_banner_nine = R.layout.view_banner_nine;
        public static final int view_banner_nineteen = R.layout.view_banner_nineteen;
        public static final int view_banner_ten = R.layout.view_banner_ten;
        public static final int view_banner_three = R.layout.view_banner_three;
        public static final int view_coupon_promotion = R.layout.view_coupon_promotion;
        public static final int view_coupons_dialog_red_packet = R.layout.view_coupons_dialog_red_packet;
        public static final int view_coupons_red_packet = R.layout.view_coupons_red_packet;
        public static final int view_custom_danmu = R.layout.view_custom_danmu;
        public static final int view_danmu_item = R.layout.view_danmu_item;
        public static final int view_mea_big_prepare = R.layout.view_mea_big_prepare;
        public static final int view_pile_avert = R.layout.view_pile_avert;
        public static final int view_product_h1 = R.layout.view_product_h1;
        public static final int view_product_h3 = R.layout.view_product_h3;
        public static final int view_product_h4 = R.layout.view_product_h4;
        public static final int view_product_h47 = R.layout.view_product_h47;
        public static final int view_product_h5 = R.layout.view_product_h5;
        public static final int view_product_search_h = R.layout.view_product_search_h;
        public static final int view_product_v12 = R.layout.view_product_v12;
        public static final int view_product_v13 = R.layout.view_product_v13;
        public static final int view_product_v17 = R.layout.view_product_v17;
        public static final int view_product_v18 = R.layout.view_product_v18;
        public static final int view_product_v48 = R.layout.view_product_v48;
        public static final int view_product_v5 = R.layout.view_product_v5;
        public static final int view_product_v6 = R.layout.view_product_v6;
        public static final int view_video_live = R.layout.view_video_live;

        private LayoutIds() {
        }
    }

    public static final class StyleIds {
        public static final int addressDialog = R.style.addressDialog;
        public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
        public static final int custom_dialog = R.style.custom_dialog;
        public static final int dialog_full_screen = R.style.dialog_full_screen;
        public static final int dialog_style = R.style.dialog_style;
        public static final int dialog_subscribe_animation = R.style.dialog_subscribe_animation;
        public static final int dialog_theme = R.style.dialog_theme;
        public static final int dialog_window_animation = R.style.dialog_window_animation;
        public static final int inviteDialogStyle = R.style.inviteDialogStyle;
        public static final int invite_dialog_style = R.style.invite_dialog_style;
        public static final int welfareDialog = R.style.welfareDialog;

        private StyleIds() {
        }
    }

    public static final class Styleable {
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int CircleProgressBar_diameter = R.styleable.CircleProgressBar_diameter;
        public static final int CircleProgressBar_image = R.styleable.CircleProgressBar_image;
        public static final int CircleProgressBar_imageSize = R.styleable.CircleProgressBar_imageSize;
        public static final int CircleProgressBar_max = R.styleable.CircleProgressBar_max;
        public static final int CircleProgressBar_progressColor = R.styleable.CircleProgressBar_progressColor;
        public static final int CircleProgressBar_strokeWidth = R.styleable.CircleProgressBar_strokeWidth;
        public static final int CircleProgressBar_textColor = R.styleable.CircleProgressBar_textColor;
        public static final int CircleProgressBar_trackColor = R.styleable.CircleProgressBar_trackColor;
        public static final int[] CustomImageView = R.styleable.CustomImageView;
        public static final int CustomImageView_colorFilter = R.styleable.CustomImageView_colorFilter;
        public static final int CustomImageView_roundingRadius = R.styleable.CustomImageView_roundingRadius;
        public static final int CustomImageView_useDefaultPlaceholder = R.styleable.CustomImageView_useDefaultPlaceholder;
        public static final int CustomImageView_webpEnabled = R.styleable.CustomImageView_webpEnabled;
        public static final int[] CustomRoundImageView = R.styleable.CustomRoundImageView;
        public static final int CustomRoundImageView_bottomLeftRadius = R.styleable.CustomRoundImageView_bottomLeftRadius;
        public static final int CustomRoundImageView_bottomRightRadius = R.styleable.CustomRoundImageView_bottomRightRadius;
        public static final int CustomRoundImageView_radius = R.styleable.CustomRoundImageView_radius;
        public static final int CustomRoundImageView_topLeftRadius = R.styleable.CustomRoundImageView_topLeftRadius;
        public static final int CustomRoundImageView_topRightRadius = R.styleable.CustomRoundImageView_topRightRadius;
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int CustomTextView_drawableBottom = R.styleable.CustomTextView_drawableBottom;
        public static final int CustomTextView_drawableLeft = R.styleable.CustomTextView_drawableLeft;
        public static final int CustomTextView_drawableRight = R.styleable.CustomTextView_drawableRight;
        public static final int CustomTextView_drawableTop = R.styleable.CustomTextView_drawableTop;
        public static final int[] MaskHollowView = R.styleable.MaskHollowView;
        public static final int[] MediumBoldTextView = R.styleable.MediumBoldTextView;
        public static final int MediumBoldTextView_strokeWidth = R.styleable.MediumBoldTextView_strokeWidth;
        public static final int[] SectionProgressBar = R.styleable.SectionProgressBar;
        public static final int SectionProgressBar_barHeight = R.styleable.SectionProgressBar_barHeight;
        public static final int SectionProgressBar_cursorDrawable = R.styleable.SectionProgressBar_cursorDrawable;
        public static final int SectionProgressBar_levelTextColor = R.styleable.SectionProgressBar_levelTextColor;
        public static final int SectionProgressBar_lightTextColor = R.styleable.SectionProgressBar_lightTextColor;
        public static final int SectionProgressBar_sectionBackgroundColor = R.styleable.SectionProgressBar_sectionBackgroundColor;
        public static final int SectionProgressBar_sectionForegroundColor = R.styleable.SectionProgressBar_sectionForegroundColor;
        public static final int SectionProgressBar_sectionSpaceColor = R.styleable.SectionProgressBar_sectionSpaceColor;
        public static final int SectionProgressBar_textSize = R.styleable.SectionProgressBar_textSize;
        public static final int[] VerificationInput = R.styleable.VerificationInput;
        public static final int[] VerifyEditText = R.styleable.VerifyEditText;
        public static final int VerifyEditText_cursorDrawable = R.styleable.VerifyEditText_cursorDrawable;
        public static final int VerifyEditText_inputCount = R.styleable.VerifyEditText_inputCount;
        public static final int VerifyEditText_inputSpace = R.styleable.VerifyEditText_inputSpace;
        public static final int VerifyEditText_lineDefaultColor = R.styleable.VerifyEditText_lineDefaultColor;
        public static final int VerifyEditText_lineFocusColor = R.styleable.VerifyEditText_lineFocusColor;
        public static final int VerifyEditText_lineHeight = R.styleable.VerifyEditText_lineHeight;
        public static final int VerifyEditText_lineSpace = R.styleable.VerifyEditText_lineSpace;
        public static final int VerifyEditText_textSize = R.styleable.VerifyEditText_textSize;
        public static final int flipperAnimDuration = R.styleable.flipperAttrs_flipperAnimDuration;
        public static final int[] flipperAttrs = R.styleable.flipperAttrs;
        public static final int flipperDurationEnabled = R.styleable.flipperAttrs_flipperDurationEnabled;
        public static final int flipperInterval = R.styleable.flipperAttrs_flipperInterval;
        public static final int focusedBackground = R.styleable.VerificationInput_focusedBackground;
        public static final int gravity = R.styleable.MaskHollowView_gravity;
        public static final int hollowBorderColor = R.styleable.MaskHollowView_hollowBorderColor;
        public static final int hollowBorderRect = R.styleable.MaskHollowView_hollowBorderRect;
        public static final int hollowBorderSize = R.styleable.MaskHollowView_hollowBorderSize;
        public static final int hollowDimensionRatio = R.styleable.MaskHollowView_hollowDimensionRatio;
        public static final int hollowHeight = R.styleable.MaskHollowView_hollowHeight;
        public static final int hollowHeightRatio = R.styleable.MaskHollowView_hollowHeightRatio;
        public static final int hollowMarginBottom = R.styleable.MaskHollowView_hollowMarginBottom;
        public static final int hollowMarginLeft = R.styleable.MaskHollowView_hollowMarginLeft;
        public static final int hollowMarginRight = R.styleable.MaskHollowView_hollowMarginRight;
        public static final int hollowMarginTop = R.styleable.MaskHollowView_hollowMarginTop;
        public static final int hollowRadius = R.styleable.MaskHollowView_hollowRadius;
        public static final int hollowWidth = R.styleable.MaskHollowView_hollowWidth;
        public static final int hollowWidthRatio = R.styleable.MaskHollowView_hollowWidthRatio;
        public static final int horizontalMargin = R.styleable.VerificationInput_horizontalMargin;
        public static final int inputCount = R.styleable.VerificationInput_inputCount;
        public static final int inputType = R.styleable.VerificationInput_inputType;
        public static final int itemHeight = R.styleable.VerificationInput_itemHeight;
        public static final int itemSpacing = R.styleable.VerificationInput_itemSpacing;
        public static final int itemWidth = R.styleable.VerificationInput_itemWidth;
        public static final int maskBackground = R.styleable.MaskHollowView_maskBackground;
        public static final int pileItemOverlap = R.styleable.pileViewAttrs_pileItemOverlap;
        public static final int pileLineSpacing = R.styleable.pileViewAttrs_pileLineSpacing;
        public static final int pileSingle = R.styleable.pileViewAttrs_pileSingle;
        public static final int[] pileViewAttrs = R.styleable.pileViewAttrs;
        public static final int textColor = R.styleable.VerificationInput_textColor;
        public static final int[] unevenAttrs = R.styleable.unevenAttrs;
        public static final int unevenHorizontalSpacing = R.styleable.unevenAttrs_unevenHorizontalSpacing;
        public static final int unevenMaxRows = R.styleable.unevenAttrs_unevenMaxRows;
        public static final int unevenVerticalSpacing = R.styleable.unevenAttrs_unevenVerticalSpacing;
        public static final int unfocusedBackground = R.styleable.VerificationInput_unfocusedBackground;
        public static final int verticalMargin = R.styleable.VerificationInput_verticalMargin;

        private Styleable() {
        }
    }

    public static final class ViewIds {
        public static final int acceptButton = R.id.acceptButton;
        public static final int actionView = R.id.actionView;
        public static final int activityNameText = R.id.activityNameText;
        public static final int activityRuleText = R.id.activityRuleText;
        public static final int activityTimeText = R.id.activityTimeText;
        public static final int activity_max = R.id.activity_max;
        public static final int addCartLayout = R.id.addCartLayout;
        public static final int add_cart_layout = R.id.add_cart_layout;
        public static final int addr = R.id.addr;
        public static final int animFireworks = R.id.animFireworks;
        public static final int backButton = R.id.backButton;
        public static final int backImage = R.id.backImage;
        public static final int backgroundImage = R.id.backgroundImage;
        public static final int background_image = R.id.background_image;
        public static final int banner = R.id.banner;
        public static final int bannerBgImageId = R.id.bannerBgImageId;
        public static final int banner_background = R.id.banner_background;
        public static final int banner_bg = R.id.banner_bg;
        public static final int banner_container = R.id.banner_container;
        public static final int banner_flipper = R.id.banner_flipper;
        public static final int banner_image = R.id.banner_image;
        public static final int bg = R.id.bg;
        public static final int bgFourCoverId = R.id.bgFourCoverId;
        public static final int bg_cover = R.id.bg_cover;
        public static final int bg_four_cover = R.id.bg_four_cover;
        public static final int big_image_container = R.id.big_image_container;
        public static final int big_image_pager = R.id.big_image_pager;
        public static final int big_image_photo = R.id.big_image_photo;
        public static final int btnOpen = R.id.btnOpen;
        public static final int btnRedPackOpen = R.id.btnRedPackOpen;
        public static final int btn_action = R.id.btn_action;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_open = R.id.btn_open;
        public static final int btn_receive = R.id.btn_receive;
        public static final int btn_skip = R.id.btn_skip;
        public static final int buy_count = R.id.buy_count;
        public static final int cancelButton = R.id.cancelButton;
        public static final int cashback = R.id.cashback;
        public static final int category_rank_layout = R.id.category_rank_layout;
        public static final int category_rank_text = R.id.category_rank_text;
        public static final int close = R.id.close;
        public static final int closeButton = R.id.closeButton;
        public static final int close_image = R.id.close_image;
        public static final int contentText = R.id.contentText;
        public static final int content_container = R.id.content_container;
        public static final int content_layout = R.id.content_layout;
        public static final int cornerMarkImage = R.id.cornerMarkImage;
        public static final int corner_mark = R.id.corner_mark;
        public static final int corner_mark_image = R.id.corner_mark_image;
        public static final int corner_mark_img = R.id.corner_mark_img;
        public static final int countdownText = R.id.countdownText;
        public static final int couponBg = R.id.couponBg;
        public static final int couponBgLayout = R.id.couponBgLayout;
        public static final int couponContainer = R.id.couponContainer;
        public static final int couponCount = R.id.couponCount;
        public static final int couponDate = R.id.couponDate;
        public static final int couponDesc = R.id.couponDesc;
        public static final int couponDialogView = R.id.couponDialogView;
        public static final int couponIcon = R.id.couponIcon;
        public static final int couponList = R.id.couponList;
        public static final int couponName = R.id.couponName;
        public static final int couponPrice = R.id.couponPrice;
        public static final int couponRemark = R.id.couponRemark;
        public static final int couponScroll = R.id.couponScroll;
        public static final int couponView = R.id.couponView;
        public static final int coverView = R.id.coverView;
        public static final int cover_image = R.id.cover_image;
        public static final int current_price = R.id.current_price;
        public static final int danmaku_container = R.id.danmaku_container;
        public static final int desc_img = R.id.desc_img;
        public static final int discount = R.id.discount;
        public static final int discountText = R.id.discountText;
        public static final int discount_text = R.id.discount_text;
        public static final int discoverTitle = R.id.discoverTitle;
        public static final int discover_title = R.id.discover_title;
        public static final int durationText = R.id.durationText;
        public static final int emptyText = R.id.emptyText;
        public static final int empty_layout = R.id.empty_layout;
        public static final int errorAction = R.id.error_action;
        public static final int errorIcon = R.id.error_icon;
        public static final int errorLayout = R.id.errorLayout;
        public static final int errorMessage = R.id.errorMessage;
        public static final int errorRetry = R.id.errorRetry;
        public static final int errorText = R.id.error_text;
        public static final int exchange_layout = R.id.exchange_layout;
        public static final int exchange_text = R.id.exchange_text;
        public static final int first_page_layout = R.id.first_page_layout;
        public static final int fourThumb1Id = R.id.fourThumb1Id;
        public static final int fourThumb2Id = R.id.fourThumb2Id;
        public static final int fourThumb3Id = R.id.fourThumb3Id;
        public static final int fourThumb4Id = R.id.fourThumb4Id;
        public static final int four_thumb1 = R.id.four_thumb1;
        public static final int four_thumb2 = R.id.four_thumb2;
        public static final int four_thumb3 = R.id.four_thumb3;
        public static final int four_thumb4 = R.id.four_thumb4;
        public static final int fragment_container = R.id.fragment_container;
        public static final int fullMoneyText = R.id.fullMoneyText;
        public static final int function1_back_thumb1 = R.id.function1_back_thumb1;
        public static final int function1_back_thumb2 = R.id.function1_back_thumb2;
        public static final int function1_back_thumb3 = R.id.function1_back_thumb3;
        public static final int function1_back_thumb4 = R.id.function1_back_thumb4;
        public static final int function1_back_thumb5 = R.id.function1_back_thumb5;
        public static final int function1_back_thumb6 = R.id.function1_back_thumb6;
        public static final int function1_thumb1 = R.id.function1_thumb1;
        public static final int function1_thumb1_back = R.id.function1_thumb1_back;
        public static final int function1_thumb2 = R.id.function1_thumb2;
        public static final int function1_thumb2_back = R.id.function1_thumb2_back;
        public static final int function1_thumb3 = R.id.function1_thumb3;
        public static final int function1_thumb3_back = R.id.function1_thumb3_back;
        public static final int function1_thumb4 = R.id.function1_thumb4;
        public static final int function1_thumb5 = R.id.function1_thumb5;
        public static final int function1_thumb6 = R.id.function1_thumb6;
        public static final int goods_layout = R.id.goods_layout;
        public static final int goods_name_tv = R.id.goods_name_tv;
        public static final int goods_price = R.id.goods_price;
        public static final int goods_score = R.id.goods_score;
        public static final int goods_tag = R.id.goods_tag;
        public static final int header_image = R.id.header_image;
        public static final int header_layout = R.id.header_layout;
        public static final int header_text = R.id.header_text;
        public static final int header_title = R.id.header_title;
        public static final int hint_report_view = R.id.hint_report_view;
        public static final int hotCount = R.id.hotCount;
        public static final int hotText = R.id.hotText;
        public static final int hot_count = R.id.hot_count;
        public static final int hot_count_text = R.id.hot_count_text;
        public static final int hot_sale_num = R.id.hot_sale_num;
        public static final int image_back = R.id.image_back;
        public static final int inviteImage = R.id.inviteImage;
        public static final int itemName = R.id.itemName;
        public static final int iv = R.id.iv;
        public static final int ivBack = R.id.ivBack;
        public static final int ivClose = R.id.ivClose;
        public static final int ivOpen = R.id.ivOpen;
        public static final int ivRedPack = R.id.ivRedPack;
        public static final int iv_anim_click = R.id.iv_anim_click;
        public static final int iv_anim_fireworks = R.id.iv_anim_fireworks;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_background = R.id.iv_background;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_btn = R.id.iv_btn;
        public static final int iv_claim = R.id.iv_claim;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_desc = R.id.iv_desc;
        public static final int iv_dismiss = R.id.iv_dismiss;
        public static final int iv_fireworks = R.id.iv_fireworks;
        public static final int iv_horse_lamp = R.id.iv_horse_lamp;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_join_done = R.id.iv_join_done;
        public static final int iv_photo = R.id.iv_photo;
        public static final int iv_pic = R.id.iv_pic;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_present = R.id.iv_present;
        public static final int iv_promotion_ticket = R.id.iv_promotion_ticket;
        public static final int iv_rays = R.id.iv_rays;
        public static final int iv_received_sign = R.id.iv_received_sign;
        public static final int iv_red_packet_bg = R.id.iv_red_packet_bg;
        public static final int iv_red_packet_ticket = R.id.iv_red_packet_ticket;
        public static final int iv_rules = R.id.iv_rules;
        public static final int iv_scenes = R.id.iv_scenes;
        public static final int iv_thumb = R.id.iv_thumb;
        public static final int iv_txt = R.id.iv_txt;
        public static final int iv_used_stamp = R.id.iv_used_stamp;
        public static final int iv_view = R.id.iv_view;
        public static final int iv_wave = R.id.iv_wave;
        public static final int layoutBottom = R.id.layoutBottom;
        public static final int layoutMiddle = R.id.layoutMiddle;
        public static final int layoutTop = R.id.layoutTop;
        public static final int leftText = R.id.leftText;
        public static final int left_image = R.id.left_image;
        public static final int left_text = R.id.left_text;
        public static final int ll_countdown = R.id.ll_countdown;
        public static final int ll_img_sort = R.id.ll_img_sort;
        public static final int ll_menu_first = R.id.ll_menu_first;
        public static final int ll_menu_third = R.id.ll_menu_third;
        public static final int ll_seckill = R.id.ll_seckill;
        public static final int loading = R.id.loading;
        public static final int loading_bar = R.id.loading_bar;
        public static final int loading_button = R.id.loading_button;
        public static final int loading_image = R.id.loading_image;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loading_tip = R.id.loading_tip;
        public static final int logout_cancel = R.id.logout_cancel;
        public static final int logout_confirm = R.id.logout_confirm;
        public static final int logout_message = R.id.logout_message;
        public static final int logout_title = R.id.logout_title;
        public static final int magicIndicator = R.id.magicIndicator;
        public static final int mall_six_bg1 = R.id.mall_six_bg1;
        public static final int mall_six_bg2 = R.id.mall_six_bg2;
        public static final int mall_six_bg3 = R.id.mall_six_bg3;
        public static final int mall_six_bg4 = R.id.mall_six_bg4;
        public static final int mall_six_rl1 = R.id.mall_six_rl1;
        public static final int mall_six_rl2 = R.id.mall_six_rl2;
        public static final int mall_six_rl3 = R.id.mall_six_rl3;
        public static final int mall_six_rl4 = R.id.mall_six_rl4;
        public static final int mall_six_thumb1 = R.id.mall_six_thumb1;
        public static final int mall_six_thumb2 = R.id.mall_six_thumb2;
        public static final int mall_six_thumb3 = R.id.mall_six_thumb3;
        public static final int mall_six_thumb4 = R.id.mall_six_thumb4;
        public static final int mall_six_thumb5 = R.id.mall_six_thumb5;
        public static final int mall_six_thumb6 = R.id.mall_six_thumb6;
        public static final int marker_dot = R.id.marker_dot;
        public static final int marker_text = R.id.marker_text;
        public static final int market_price = R.id.market_price;
        public static final int market_price_tv = R.id.market_price_tv;
        public static final int messageView = R.id.messageView;
        public static final int module_label = R.id.module_label;
        public static final int module_layout = R.id.module_layout;
        public static final int module_price = R.id.module_price;
        public static final int module_price_layout = R.id.module_price_layout;
        public static final int muteButton = R.id.muteButton;
        public static final int name = R.id.name;
        public static final int nextText = R.id.nextText;
        public static final int old_price = R.id.old_price;
        public static final int originalPrice = R.id.originalPrice;
        public static final int originalPriceText = R.id.originalPriceText;
        public static final int original_price = R.id.original_price;
        public static final int original_price_text = R.id.original_price_text;
        public static final int outside_layout = R.id.outside_layout;
        public static final int overlay_layout = R.id.overlay_layout;
        public static final int page_indicator = R.id.page_indicator;
        public static final int parent_view = R.id.parent_view;
        public static final int pb_loading = R.id.pb_loading;
        public static final int picker_indicator = R.id.picker_indicator;
        public static final int picker_view_pager = R.id.picker_view_pager;
        public static final int pile_view = R.id.pile_view;
        public static final int play_icon = R.id.play_icon;
        public static final int pointsTagView = R.id.pointsTagView;
        public static final int pointsText = R.id.pointsText;
        public static final int points_price = R.id.points_price;
        public static final int price = R.id.price;
        public static final int priceText = R.id.priceText;
        public static final int price_layout = R.id.price_layout;
        public static final int price_text = R.id.price_text;
        public static final int price_tv = R.id.price_tv;
        public static final int price_value = R.id.price_value;
        public static final int productImage = R.id.productImage;
        public static final int productTitle = R.id.productTitle;
        public static final int product_category_layout = R.id.product_category_layout;
        public static final int product_category_title = R.id.product_category_title;
        public static final int product_hot = R.id.product_hot;
        public static final int product_image = R.id.product_image;
        public static final int product_img = R.id.product_img;
        public static final int product_info_layout = R.id.product_info_layout;
        public static final int product_name = R.id.product_name;
        public static final int product_original_price = R.id.product_original_price;
        public static final int product_price = R.id.product_price;
        public static final int product_price_label = R.id.product_price_label;
        public static final int product_tag = R.id.product_tag;
        public static final int product_title = R.id.product_title;
        public static final int product_v1 = R.id.product_v1;
        public static final int product_v10 = R.id.product_v10;
        public static final int product_v11 = R.id.product_v11;
        public static final int product_v12 = R.id.product_v12;
        public static final int product_v13 = R.id.product_v13;
        public static final int product_v14 = R.id.product_v14;
        public static final int product_v16 = R.id.product_v16;
        public static final int product_v17 = R.id.product_v17;
        public static final int product_v18 = R.id.product_v18;
        public static final int product_v19 = R.id.product_v19;
        public static final int product_v2 = R.id.product_v2;
        public static final int product_v20 = R.id.product_v20;
        public static final int product_v21 = R.id.product_v21;
        public static final int product_v22 = R.id.product_v22;
        public static final int product_v23 = R.id.product_v23;
        public static final int product_v24 = R.id.product_v24;
        public static final int product_v25 = R.id.product_v25;
        public static final int product_v3 = R.id.product_v3;
        public static final int product_v4 = R.id.product_v4;
        public static final int product_v48 = R.id.product_v48;
        public static final int product_v5 = R.id.product_v5;
        public static final int product_v6 = R.id.product_v6;
        public static final int product_v8 = R.id.product_v8;
        public static final int product_v9 = R.id.product_v9;
        public static final int progress = R.id.progress;
        public static final int progressBar = R.id.progressBar;
        public static final int progress_view = R.id.progress_view;
        public static final int promotionDialogView = R.id.promotionDialogView;
        public static final int promotionView = R.id.promotionView;
        public static final int radio = R.id.radio;
        public static final int rank = R.id.rank;
        public static final int rankText = R.id.rankText;
        public static final int rank_num = R.id.rank_num;
        public static final int rank_number = R.id.rank_number;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recyclerViewId = R.id.recyclerViewId;
        public static final int recycler_view = R.id.recycler_view;
        public static final int redPacketDialogView = R.id.redPacketDialogView;
        public static final int redPacketView = R.id.redPacketView;
        public static final int reductionMoneyText = R.id.reductionMoneyText;
        public static final int relationContainer = R.id.relationContainer;
        public static final int relationImage = R.id.relationImage;
        public static final int report_content = R.id.report_content;
        public static final int retry_button = R.id.retry_button;
        public static final int retry_layout = R.id.retry_layout;
        public static final int rightImage = R.id.rightImage;
        public static final int rightText = R.id.rightText;
        public static final int right_image = R.id.right_image;
        public static final int right_text = R.id.right_text;
        public static final int rl_del = R.id.rl_del;
        public static final int rl_img_sort = R.id.rl_img_sort;
        public static final int salePrice = R.id.salePrice;
        public static final int sale_price = R.id.sale_price;
        public static final int scenes_img = R.id.scenes_img;
        public static final int score_price = R.id.score_price;
        public static final int score_text = R.id.score_text;
        public static final int second_page_layout = R.id.second_page_layout;
        public static final int selectIndex = R.id.selectIndex;
        public static final int selectedLayout = R.id.selectedLayout;
        public static final int selectedRecyclerView = R.id.selectedRecyclerView;
        public static final int shelves_price = R.id.shelves_price;
        public static final int soldCount = R.id.soldCount;
        public static final int sold_count = R.id.sold_count;
        public static final int status_image = R.id.status_image;
        public static final int subscribe_close = R.id.subscribe_close;
        public static final int subscribe_id_card = R.id.subscribe_id_card;
        public static final int subscribe_name = R.id.subscribe_name;
        public static final int subscribe_submit = R.id.subscribe_submit;
        public static final int subsidy_price = R.id.subsidy_price;
        public static final int tagText = R.id.tagText;
        public static final int textView = R.id.textView;
        public static final int text_title = R.id.text_title;
        public static final int thumb = R.id.thumb;
        public static final int thumbView = R.id.thumbView;
        public static final int thumb_click_view = R.id.thumb_click_view;
        public static final int thumb_item_ly = R.id.thumb_item_ly;
        public static final int thumb_layout = R.id.thumb_layout;
        public static final int thumb_second = R.id.thumb_second;
        public static final int thumb_third = R.id.thumb_third;
        public static final int thumbnail = R.id.thumbnail;
        public static final int thumbnailView = R.id.thumbnailView;
        public static final int title = R.id.title;
        public static final int titleBar = R.id.titleBar;
        public static final int titleBarLayout = R.id.titleBarLayout;
        public static final int titleView = R.id.titleView;
        public static final int title_back = R.id.title_back;
        public static final int title_bar = R.id.title_bar;
        public static final int title_text = R.id.title_text;
        public static final int tv = R.id.tv;
        public static final int tvDate = R.id.tvDate;
        public static final int tv_album = R.id.tv_album;
        public static final int tv_amount = R.id.tv_amount;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_countdown = R.id.tv_countdown;
        public static final int tv_countdown_hour = R.id.tv_countdown_hour;
        public static final int tv_countdown_label = R.id.tv_countdown_label;
        public static final int tv_countdown_minute = R.id.tv_countdown_minute;
        public static final int tv_countdown_second = R.id.tv_countdown_second;
        public static final int tv_countdown_tip = R.id.tv_countdown_tip;
        public static final int tv_coupon_amount = R.id.tv_coupon_amount;
        public static final int tv_coupon_name = R.id.tv_coupon_name;
        public static final int tv_coupon_rule = R.id.tv_coupon_rule;
        public static final int tv_friend_num = R.id.tv_friend_num;
        public static final int tv_full_price = R.id.tv_full_price;
        public static final int tv_hour = R.id.tv_hour;
        public static final int tv_loss_tip = R.id.tv_loss_tip;
        public static final int tv_menu_cancel = R.id.tv_menu_cancel;
        public static final int tv_message_button = R.id.tv_message_button;
        public static final int tv_message_content = R.id.tv_message_content;
        public static final int tv_message_title = R.id.tv_message_title;
        public static final int tv_millis = R.id.tv_millis;
        public static final int tv_minute = R.id.tv_minute;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_photo_cancel = R.id.tv_photo_cancel;
        public static final int tv_receive = R.id.tv_receive;
        public static final int tv_receive_coupon = R.id.tv_receive_coupon;
        public static final int tv_receive_hint = R.id.tv_receive_hint;
        public static final int tv_red_packet_money = R.id.tv_red_packet_money;
        public static final int tv_red_packet_name = R.id.tv_red_packet_name;
        public static final int tv_remark = R.id.tv_remark;
        public static final int tv_rules = R.id.tv_rules;
        public static final int tv_second = R.id.tv_second;
        public static final int tv_select = R.id.tv_select;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_time_back = R.id.tv_time_back;
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_use_period = R.id.tv_use_period;
        public static final int tv_use_threshold = R.id.tv_use_threshold;
        public static final int tv_validity = R.id.tv_validity;
        public static final int txt_countdown = R.id.txt_countdown;
        public static final int v_disable = R.id.v_disable;
        public static final int videoContainer = R.id.videoContainer;
        public static final int viewPager = R.id.viewPager;
        public static final int view_divider = R.id.view_divider;
        public static final int view_flipper = R.id.view_flipper;
        public static final int view_pager = R.id.view_pager;
        public static final int viewfinder_view = R.id.viewfinder_view;
        public static final int volume_str = R.id.volume_str;
        public static final int volume_text = R.id.volume_text;

        private ViewIds() {
        }
    }

    public static final class color {
        public static final int load_more_background = R.color.load_more_background;
        public static final int load_more_hint = R.color.load_more_hint;

        private color() {
        }
    }

    public static final class drawable {
        public static final int image_error = R.drawable.image_error;

        private drawable() {
        }
    }

    public static final class id {
        public static final int containerLayout = R.id.containerLayout;
        public static final int corner_mark = R.id.corner_mark;
        public static final int current_price = R.id.current_price;
        public static final int discover_title = R.id.discover_title;
        public static final int ijkVideoView = R.id.ijkVideoView;
        public static final int loadingProgress = R.id.loadingProgress;
        public static final int messageText = R.id.messageText;
        public static final int original_price = R.id.original_price;
        public static final int playButton = R.id.playButton;
        public static final int product_img = R.id.product_img;
        public static final int receive_count = R.id.receive_count;
        public static final int replayButton = R.id.replayButton;
        public static final int sale_price = R.id.sale_price;
        public static final int stock_count = R.id.stock_count;
        public static final int thumb = R.id.thumb;
        public static final int thumb1 = R.id.thumb1;
        public static final int thumb2 = R.id.thumb2;
        public static final int toastIcon = R.id.toastIcon;
        public static final int videoCard = R.id.videoCard;

        private id() {
        }
    }

    public static final class layout {
        public static final int banner_twelve_view = R.layout.banner_twelve_view;
        public static final int banner_two_view = R.layout.banner_two_view;
        public static final int liveLayout = R.layout.live_layout;
        public static final int product_v_view23 = R.layout.product_v_view23;
        public static final int product_v_view24 = R.layout.product_v_view24;
        public static final int toastLayout = R.layout.toast_layout;

        private layout() {
        }
    }
}
