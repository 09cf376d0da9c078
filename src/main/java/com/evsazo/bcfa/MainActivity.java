package com.evsazo.bcfa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.evsazo.bcfa.view.frag.main.HomeVideoFragment;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.bean.event.GoToVideoEvent;
import com.evsazo.lwblibrary.bean.event.MainTabSwitch;
import com.evsazo.lwblibrary.bean.event.MainTabVLOG;
import com.evsazo.lwblibrary.bean.event.PublishVideo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qmyx.maintab.MainTabNavigator;

/**
 * 主界面：底部五个Tab（0 首页、1 逛逛、2 发布、3 消息、4 我的）。
 * Tab 2 is an action: it starts publishing and keeps the current page.
 */
@Route(path = "/qmyx/main/activity")
public class MainActivity extends BaseActivity {

    private static final int TAB_COUNT = 5;
    private static final int TAB_PUBLISH = 2;
    private static final int TAB_VIDEO = 1;
    private static final int TAB_MESSAGE = 3;

    private static MainActivity instance;

    private AHBottomNavigationViewPager viewPager;
    private AHBottomNavigation bottomNavigation;
    private ImageView activeIcon;
    private final Fragment[] tabs = new Fragment[TAB_COUNT];
    private int currentTabIndex = 0;
    private int videoSelectIndex = 2;
    private int unread;

    public static MainActivity getInstance() {
        return instance;
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        instance = this;
        titleBar.setVisibility(View.GONE);
        viewPager = findViewById(R.id.main_virepager);
        bottomNavigation = findViewById(R.id.main_bottom_navigation);
        activeIcon = findViewById(R.id.main_active_icon);

        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return TAB_COUNT;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tab(position);
            }

            private Fragment primary;

            // A tab is told it is shown once it is attached: the tabs read their activity when they become visible.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                primary = (Fragment) object;
                if (primary.isAdded()) {
                    super.setPrimaryItem(container, position, object);
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                if (primary != null && primary.isAdded()) {
                    super.setPrimaryItem(container, viewPager.getCurrentItem(), primary);
                }
            }
        });

        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        int[] icons = {R.drawable.main_tab_home, R.drawable.main_tab_video, R.drawable.main_tab_publish,
                R.drawable.main_tab_message, R.drawable.main_tab_mine};
        for (int i = 0; i < TAB_COUNT; i++) {
            bottomNavigation.addItem(new AHBottomNavigationItem(titles[i], icons[i]));
        }
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setBehaviorTranslationEnabled(false);
        setBarStyle(false);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        if ("1".equals(getIntent().getStringExtra("needLogin")) && !UserInfoCache.isLogin(this)) {
            BaseJumpUtil.INSTANCE.login(this, false, true);
        }
    }

    @Override
    protected void addListener() {
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> onTabSelected(position));
    }

    /** 每个Tab的页面；发布Tab是一个动作，它的页面留空 */
    private Fragment tab(int position) {
        if (tabs[position] == null) {
            switch (position) {
                case 0: tabs[position] = new com.evsazo.bcfa.view.frag.main.HomeShoppingFragment(); break; // home
                case 1: { HomeVideoFragment video = new HomeVideoFragment(); video.setMainActivity(this); tabs[position] = video; } break;
                case 3: { com.evsazo.bcfa.view.frag.MessageFragment messages = new com.evsazo.bcfa.view.frag.MessageFragment(); messages.setTabBadge(this::addUnread); tabs[position] = messages; } break; // messages
                case 4: tabs[position] = new com.evsazo.bcfa.view.frag.MemberFragment(); break; // mine
                default: tabs[position] = new Fragment(); break;
            }
            // the mine tab (its 积分) and the video tab ask for another tab and page as a MainTabSwitch does
            if (tabs[position] instanceof com.evsazo.bcfa.view.frag.MemberFragment) {
                ((com.evsazo.bcfa.view.frag.MemberFragment) tabs[position]).setOnTabChangeListener(this::switchTab);
            } else if (tabs[position] instanceof HomeVideoFragment) {
                ((HomeVideoFragment) tabs[position]).setTabChangeListener(this::switchTab);
            }
        }
        return tabs[position];
    }

    private boolean onTabSelected(int position) {
        if (position == TAB_PUBLISH) {
            publish();
            return false;
        }
        selectTab(position);
        return true;
    }

    private void selectTab(int position) {
        if (position < 0 || position >= TAB_COUNT || position == TAB_PUBLISH) {
            return;
        }
        currentTabIndex = position;
        viewPager.setCurrentItem(position, false);
        if (bottomNavigation.getCurrentItem() != position) {
            bottomNavigation.setCurrentItem(position, false);
        }
        setBarStyle(position == TAB_VIDEO && videoSelectIndex == 2);
        MainTabNavigator.instance.switchTab(position);
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("index")) {
            selectTab(intent.getIntExtra("index", 0));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** 推荐视频页全屏播放时底栏用深色 */
    private void setBarStyle(boolean dark) {
        bottomNavigation.setDefaultBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        bottomNavigation.setAccentColor(dark ? Color.WHITE : getResources().getColor(R.color.main_tab_selected));
        bottomNavigation.setInactiveColor(dark ? Color.GRAY : getResources().getColor(R.color.main_tab_normal));
    }

    public void showBottomView(boolean show, int pos) {
        showBottomView(show, pos, false);
    }

    /**
     * 显示或隐藏底栏
     * @param pos 当前Tab内子页的下标（逛逛Tab：2 为推荐视频）
     * @param restore 底栏已隐藏时也重新显示
     */
    public void showBottomView(boolean show, int pos, boolean restore) {
        if (currentTabIndex == TAB_VIDEO) {
            videoSelectIndex = pos;
            setBarStyle(pos == 2);
        }
        if (show || restore) {
            bottomNavigation.setVisibility(View.VISIBLE);
            bottomNavigation.restoreBottomNavigation(false);
        } else {
            bottomNavigation.setVisibility(View.GONE);
        }
    }

    public void showActiveIcon(boolean show) {
        activeIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    public int getVideoSelectIndex() {
        return videoSelectIndex;
    }

    private void switchTab(int index, int pageIndex, String tabName) {
        onEvent(new MainTabSwitch(index, pageIndex, tabName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainTabSwitch event) {
        selectTab(event.getIndex());
        if (event.getIndex() == TAB_VIDEO && tabs[TAB_VIDEO] instanceof HomeVideoFragment) {
            ((HomeVideoFragment) tabs[TAB_VIDEO]).selectPage(event.getPageIndex(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainTabVLOG event) {
        selectTab(TAB_VIDEO);
        // back to the main screen, whose video tab publishes the post once it is resumed
        com.evsazo.lwblibrary.utils.ActivityUtil.INSTANCE.finishWithoutMainActivity();
        if (tabs[TAB_VIDEO] instanceof HomeVideoFragment) {
            ((HomeVideoFragment) tabs[TAB_VIDEO]).dispatchPublishParam(event.getPublishParam());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToVideoEvent event) {
        selectTab(TAB_VIDEO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishVideo event) {
        publish();
    }

    /** 开始发布 */
    private void publish() {
        qmyx.profile.VideoPublisher.INSTANCE.publish(this);
    }

    /** 逛逛Tab先处理返回（收起子页的返回按钮） */
    @Override
    public void onBackPressed() {
        if (currentTabIndex == TAB_VIDEO && tabs[TAB_VIDEO] instanceof HomeVideoFragment
                && ((HomeVideoFragment) tabs[TAB_VIDEO]).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainTabNavigator.instance.resumeActivity();
        loadUnread();
    }

    /** 消息Tab的角标：会话的未读消息数；读过一个会话，消息页减去它的未读数 */
    private void addUnread(int num) {
        unread = Math.max(0, unread + num);
        bottomNavigation.setNotification(unread > 0 ? String.valueOf(unread) : "", TAB_MESSAGE);
    }

    private void loadUnread() {
        if (!UserInfoCache.isLogin(this)) {
            return;
        }
        qmyx.chat.ChatSessionRepository.INSTANCE.loadUserSessions(this, 1, new qmyx.chat.ChatSessionCallback() {
            @Override
            public void onSessionsLoaded(java.util.List<com.evsazo.bcfa.bean.chat.ChatSession> sessions) {
                int sum = 0;
                for (com.evsazo.bcfa.bean.chat.ChatSession s : sessions) {
                    sum += s.getUnread() == null ? 0 : s.getUnread();
                }
                addUnread(sum - unread);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainTabNavigator.instance.pauseActivity();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
