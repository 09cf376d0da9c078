package com.soltalia.loginmodule;

/**
 * Names of the app's resources under the groups that the login module uses; each field is an
 * alias of the matching R field (file resources are named in snake_case).
 */
public final class LoginResources {
    private LoginResources() {
    }

    /** View ids. */
    public static final class LoginIds {
        public static final int add_address_btn = R.id.add_address_btn;
        public static final int add_address_default_check = R.id.add_address_default_check;
        public static final int add_address_default_switch = R.id.add_address_default_switch;
        public static final int add_address_delete = R.id.add_address_delete;
        public static final int add_address_detail = R.id.add_address_detail;
        public static final int add_address_name = R.id.add_address_name;
        public static final int add_address_phone = R.id.add_address_phone;
        public static final int add_address_region = R.id.add_address_region;
        public static final int add_address_region_arrow = R.id.add_address_region_arrow;
        public static final int add_address_save = R.id.add_address_save;
        public static final int address_recycler_view = R.id.address_recycler_view;
        public static final int agreementCheckBox = R.id.agreementCheckBox;
        public static final int agreementText = R.id.agreementText;
        public static final int backId = R.id.backId;
        public static final int backView = R.id.backView;
        public static final int captchaImage = R.id.captchaImage;
        public static final int captchaImageId = R.id.captchaImageId;
        public static final int captchaInputId = R.id.captchaInputId;
        public static final int captchaLayout = R.id.captchaLayout;
        public static final int card_text = R.id.card_text;
        public static final int check_text = R.id.check_text;
        public static final int clearCaptchaId = R.id.clearCaptchaId;
        public static final int clearPhoneId = R.id.clearPhoneId;
        public static final int closeButton = R.id.closeButton;
        public static final int close_btn = R.id.close_btn;
        public static final int close_icon = R.id.close_icon;
        public static final int codeInput = R.id.codeInput;
        public static final int delete_text = R.id.delete_text;
        public static final int edit_text = R.id.edit_text;
        public static final int emptyLayout = R.id.emptyLayout;
        public static final int empty_layout = R.id.empty_layout;
        public static final int empty_tip_text = R.id.empty_tip_text;
        public static final int etTel = R.id.etTel;
        public static final int feedbackInput = R.id.feedbackInput;
        public static final int feedbackSubmit = R.id.feedbackSubmit;
        public static final int headerText = R.id.headerText;
        public static final int header_image = R.id.header_image;
        public static final int ivClose = R.id.ivClose;
        public static final int layoutPhone = R.id.layoutPhone;
        public static final int ll_container = R.id.ll_container;
        public static final int locate_layout = R.id.locate_layout;
        public static final int locate_progress = R.id.locate_progress;
        public static final int loginButton = R.id.loginButton;
        public static final int loginCaptchaClear = R.id.loginCaptchaClear;
        public static final int loginCaptchaEdit = R.id.loginCaptchaEdit;
        public static final int loginPhoneClear = R.id.loginPhoneClear;
        public static final int loginPhoneEdit = R.id.loginPhoneEdit;
        public static final int loginPhotoCode = R.id.loginPhotoCode;
        public static final int loginSendCode = R.id.loginSendCode;
        public static final int login_agreement_check = R.id.login_agreement_check;
        public static final int login_agreement_text = R.id.login_agreement_text;
        public static final int login_back = R.id.login_back;
        public static final int login_button = R.id.login_button;
        public static final int login_close = R.id.login_close;
        public static final int login_code_back = R.id.login_code_back;
        public static final int login_code_input = R.id.login_code_input;
        public static final int login_code_layout = R.id.login_code_layout;
        public static final int login_code_password = R.id.login_code_password;
        public static final int login_code_password_clear = R.id.login_code_password_clear;
        public static final int login_extra_layout = R.id.login_extra_layout;
        public static final int login_get_code = R.id.login_get_code;
        public static final int login_header_image = R.id.login_header_image;
        public static final int login_masked_phone = R.id.login_masked_phone;
        public static final int login_mode_switch = R.id.login_mode_switch;
        public static final int login_one_key = R.id.login_one_key;
        public static final int login_password_option = R.id.login_password_option;
        public static final int login_phone = R.id.login_phone;
        public static final int login_phone_clear = R.id.login_phone_clear;
        public static final int login_phone_layout = R.id.login_phone_layout;
        public static final int login_photo_code = R.id.login_photo_code;
        public static final int login_photo_image = R.id.login_photo_image;
        public static final int login_resend_code = R.id.login_resend_code;
        public static final int login_wechat = R.id.login_wechat;
        public static final int name_text = R.id.name_text;
        public static final int phoneInputId = R.id.phoneInputId;
        public static final int phoneMaskId = R.id.phoneMaskId;
        public static final int photoCodeInputId = R.id.photoCodeInputId;
        public static final int pop_attache = R.id.pop_attache;
        public static final int prent_view = R.id.prent_view;
        public static final int productImageId = R.id.productImageId;
        public static final int scoreRecyclerView = R.id.scoreRecyclerView;
        public static final int select_icon = R.id.select_icon;
        public static final int sendCodeId = R.id.sendCodeId;
        public static final int submitId = R.id.submitId;
        public static final int titleTextId = R.id.titleTextId;
        public static final int tvError = R.id.tvError;
        public static final int tvResend = R.id.tvResend;
        public static final int tvSendCode = R.id.tvSendCode;
        public static final int tvSentTo = R.id.tvSentTo;

        // the order list (MeOrderActivity, OrderFragment, OrderAdapter)
        public static final int order_recycler_view = R.id.order_recycler_view;
        public static final int orderLayout = R.id.order_layout;
        public static final int orderNoText = R.id.order_no_text;
        public static final int statusText = R.id.order_status_text;
        public static final int orderTimeText = R.id.order_time_text;
        public static final int payButton = R.id.order_pay_button;
        public static final int goodsList = R.id.order_goods_list;
        public static final int cancelOrderButton = R.id.order_cancel_order_button;
        public static final int deleteButton = R.id.order_delete_button;
        public static final int logisticsButton = R.id.order_logistics_button;
        public static final int contactButton = R.id.order_contact_button;
        public static final int confirmReceiptButton = R.id.order_confirm_receipt_button;
        public static final int rebuyButton = R.id.order_rebuy_button;
        public static final int commentButton = R.id.order_comment_button;
        public static final int countText = R.id.order_count_text;
        public static final int discountText = R.id.order_discount_text;
        public static final int cashbackText = R.id.order_cashback_text;
        public static final int payLabel = R.id.order_pay_label;
        public static final int totalPriceText = R.id.order_total_price_text;
        public static final int afterSaleButton = R.id.order_after_sale_button;
        public static final int commentRewardLayout = R.id.order_comment_reward_layout;
        public static final int rewardText = R.id.order_reward_text;
        public static final int deliveryText = R.id.order_delivery_text;
        public static final int goods_image = R.id.order_goods_image;
        public static final int goods_name = R.id.order_goods_name;
        public static final int goods_price = R.id.order_goods_price;
        public static final int goods_spec = R.id.order_goods_spec;
        public static final int goods_count = R.id.order_goods_count;
        public static final int goods_status = R.id.order_goods_status;
        // a parcel's trace (SaleLogisticsAdapter)
        public static final int logisticsTitle = R.id.logistics_title;
        public static final int logisticsContent = R.id.logistics_content;
        public static final int logisticsTime = R.id.logistics_time;
        public static final int logisticsDot = R.id.logistics_dot;
        public static final int logisticsLine = R.id.logistics_line;
        // the after-sale list (AfterSaleOrderActivity, AfterSaleOrderFragment, SaleOrderAdapter)
        public static final int magic_indicator = R.id.sale_magic_indicator;
        public static final int view_pager = R.id.sale_view_pager;
        public static final int orderRecyclerView = R.id.sale_order_recycler_view;
        public static final int serviceNoText = R.id.sale_service_no_text;
        public static final int afterTypeText = R.id.sale_after_type_text;
        public static final int saleProductImage = R.id.sale_product_image;
        public static final int productNameText = R.id.sale_product_name_text;
        public static final int specText = R.id.sale_spec_text;
        public static final int amountText = R.id.sale_amount_text;
        public static final int numberText = R.id.sale_number_text;
        public static final int logisticsLayout = R.id.sale_logistics_layout;
        public static final int descText = R.id.sale_desc_text;
        public static final int remarkText = R.id.sale_remark_text;
        public static final int afterSaleContainer = R.id.sale_after_sale_container;
        // the member dialog (MemberDialog)
        public static final int memberImage = R.id.member_image;
        public static final int confirmButton = R.id.confirm_button;
        // the two-option choice sheet (ChoiceDialog)
        public static final int optionOneLayout = R.id.choice_option_one;
        public static final int optionTwoLayout = R.id.choice_option_two;
        public static final int checkboxOne = R.id.choice_checkbox_one;
        public static final int checkboxTwo = R.id.choice_checkbox_two;
        public static final int confirmView = R.id.choice_confirm;
        public static final int closeView = R.id.choice_close;
        // the refund reason sheet (RefundReasonDialog)
        public static final int rowSevenDayReturn = R.id.refund_row_seven_day;
        public static final int rowWrongQuantity = R.id.refund_row_wrong_quantity;
        public static final int rowDescriptionMismatch = R.id.refund_row_mismatch;
        public static final int rowQualityIssue = R.id.refund_row_quality;
        public static final int rowLateShipment = R.id.refund_row_late;
        public static final int rowNotReceived = R.id.refund_row_not_received;
        public static final int rowWrongItem = R.id.refund_row_wrong_item;
        public static final int rowOther = R.id.refund_row_other;
        public static final int checkboxSevenDayReturn = R.id.refund_check_seven_day;
        public static final int checkboxWrongQuantity = R.id.refund_check_wrong_quantity;
        public static final int checkboxDescriptionMismatch = R.id.refund_check_mismatch;
        public static final int checkboxQualityIssue = R.id.refund_check_quality;
        public static final int checkboxLateShipment = R.id.refund_check_late;
        public static final int checkboxNotReceived = R.id.refund_check_not_received;
        public static final int checkboxWrongItem = R.id.refund_check_wrong_item;
        public static final int checkboxOther = R.id.refund_check_other;
        public static final int cancelButton = R.id.cancel_button;

        private LoginIds() {
        }
    }

    /** Layouts. */
    public static final class LayoutIds {
        public static final int activityLoginData = R.layout.activity_login_data;
        public static final int activityScoreList = R.layout.activity_user_score_list;
        public static final int activitySuggest = R.layout.activity_suggest;
        public static final int activity_add_address = R.layout.activity_add_address;
        public static final int activity_login_phone_full_screen = R.layout.activity_login_phone_full_screen;
        public static final int activity_me_address_dialog = R.layout.activity_me_address_dialog;
        public static final int changePhoneLayout = R.layout.activity_change_phone;
        public static final int itemScrollProduct = R.layout.item_scroll_product;
        public static final int item_subscribe_people = R.layout.item_subscribe_people;
        public static final int loginDataDialog = R.layout.activity_login_data_dialog;

        public static final int fragment_order = R.layout.fragment_order;
        public static final int orderItemLayout = R.layout.item_order;
        public static final int item_order_goods = R.layout.item_order_goods;
        public static final int itemSaleLogistics = R.layout.item_sale_logistics;
        public static final int activity_after_sale_order = R.layout.activity_after_sale_order;
        public static final int fragmentAfterSaleOrder = R.layout.fragment_after_sale_order;
        public static final int saleOrderItem = R.layout.item_sale_order;
        public static final int choiceDialog = R.layout.dialog_choice;

        private LayoutIds() {
        }
    }

    /** Layouts, as the member and refund-reason dialogs name them. */
    public static final class LoginLayoutIds {
        public static final int memberDialogLayout = R.layout.dialog_member;
        public static final int refundReasonLayout = R.layout.dialog_refund_reason;

        private LoginLayoutIds() {
        }
    }

    /** Window animations: the bottom sheets slide in from below. */
    public static final class Styles {
        public static final int dialogAnimation = R.style.BottomDialogAnimation;

        private Styles() {
        }
    }

    /** Window animations, as the refund-reason sheet names them. */
    public static final class LoginStyles {
        public static final int dialogAnimation = R.style.BottomDialogAnimation;

        private LoginStyles() {
        }
    }

    /** Drawables. */
    public static final class LoginDrawables {
        public static final int backIcon = R.drawable.icon_back_login;
        public static final int ic_close = R.drawable.ic_close_login;

        public static final int ic_order_empty = R.drawable.ic_order_empty;
        public static final int shape_query_button = R.drawable.shape_query_button;
        public static final int emptyOrderIcon = R.drawable.ic_order_empty;

        private LoginDrawables() {
        }
    }

    /** Dimensions: the order list's row margins. */
    public static final class LoginDimens {
        public static final int listItemMargin = R.dimen.order_list_item_margin;
        public static final int itemBottomMargin = R.dimen.order_item_bottom_margin;
        public static final int lastItemBottomMargin = R.dimen.order_last_item_bottom_margin;
        // the after-sale list's tabs
        public static final int indicator_line_width = R.dimen.indicator_line_width;
        public static final int indicator_round_radius = R.dimen.indicator_round_radius;
        public static final int tab_text_size = R.dimen.title_text_size;
        public static final int tab_height = R.dimen.title_height;
        public static final int tab_divider_padding = R.dimen.order_list_item_margin;
        // the member dialog's image margin
        public static final int memberImageMargin = R.dimen.member_dialog_margin;

        private LoginDimens() {
        }
    }

    /** Colours of the after-sale list. */
    public static final class LoginColors {
        public static final int tab_indicator = R.color.indicator_color;

        private LoginColors() {
        }
    }

    /** Colours. */
    public static final class LoginColorIds {
        public static final int primary = R.color.login_primary;

        private LoginColorIds() {
        }
    }

    /** Colours, as the full-screen sign-in names them. */
    public static final class ColorRes {
        public static final int login_link_color = R.color.login_link_color;

        private ColorRes() {
        }
    }

    /** Strings. */
    public static final class LoginStringIds {
        public static final int agreementText = R.string.login_data_agreement;

        private LoginStringIds() {
        }
    }

    /** Strings, as the full-screen sign-in names them. */
    public static final class StringRes {
        public static final int login_agreement = R.string.login_agreement;

        private StringRes() {
        }
    }
}
