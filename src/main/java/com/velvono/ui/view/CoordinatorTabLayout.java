/*
 * A CoordinatorLayout that inflates its own layout holding a custom toolbar, a collapsing toolbar,
 * a tab layout and a header container, then lets callers configure them through setters that
 * return this for chaining. Only the two constructors taking attributes inflate that layout and
 * look up the child views, so the methods that use mToolbar, mTabLayout or mContainHeader depend
 * on one of those constructors having run. Tab styling happens after setupWithViewPager, through a
 * posted pass that resizes each tab view.
 */
package com.velvono.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvono.common.R;

public class CoordinatorTabLayout extends CoordinatorLayout {

    private int[] mColorArray, mImageArray;
    private ViewGroup mContainHeader;
    private TabLayout mTabLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    public ToolbarHint mToolbar;
    private ActionBar mActionbar;
    /**
     * Kept so that resource colours can be resolved outside the constructors.
     */
    private Context mContext;

    public CoordinatorTabLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor's preview isInEditMode is true, so the constructor returns before
        // inflating and no child views are looked up.
        if (isInEditMode()) {
            return;
        }
        initView(context);
        initWidget(context, attrs);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        if (isInEditMode()) {
            return;
        }
        initView(context);
        initWidget(context, attrs);
    }

    private void initToolbar() {
        mToolbar = (ToolbarHint) findViewById(R.id.toolbar);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated views its children, which is why the
        // findViewById calls that follow, here and in initToolbar, search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.view_coordinator_tablayout, this, true);

        initToolbar();
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mContainHeader = (ViewGroup) findViewById(R.id.contain_header);
    }

    private void initWidget(Context context, AttributeSet attrs) {
    }

    private void setStatuColor() {
        mCollapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(mContext, R.color.red));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(mContext, R.color.blue));
        mCollapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(mContext, R.color.green));
    }

    private void setupTabLayout() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A null view hides the container, and a non-null one is added and shown; each call appends,
     * so earlier headers stay in place.
     */
    public void addHeaderView(View view) {
        if (view != null) {
            mContainHeader.setVisibility(VISIBLE);
            mContainHeader.addView(view);
        } else {
            mContainHeader.setVisibility(GONE);
        }
    }

    public ActionBar getActionBar() {
        return mActionbar;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Passes the arguments straight to the toolbar found at inflation.
     */
    public void initToolbar(String title, String subTittle, int leftIcon, int rightIcon, OnClickListener clickListener) {
        mToolbar.init(title, subTittle, leftIcon, rightIcon, clickListener);
    }

    public void reflex(final TabLayout tabLayout) {
        // Posting defers the pass until the tab layout has handled its pending work, so the tab
        // views created by setupWithViewPager exist; child 0 is treated as the LinearLayout strip
        // that holds them.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Tabs wrap their content, sit at the bottom centre and get fixed side margins.
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                mTabStrip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                int dp15 = getResources().getDimensionPixelSize(R.dimen.dp_15);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    ViewGroup.LayoutParams p = tabView.getLayoutParams();

                    // Padding is cleared so that only the margins below space the tabs apart.
                    tabView.setPadding(0, 0, 0, 0);

                    if (p != null) {
                        if (p instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) p;
                            // Weight is zeroed because a weighted child in a LinearLayout is given
                            // a share of the spare width, which would override WRAP_CONTENT.
                            params.weight = 0;
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                            params.topMargin = 0;
                            params.bottomMargin = 0;

                            // With three tabs, each gets dp_15 on both sides, so neighbouring tabs
                            // are two dp_15 apart and the outer ones sit dp_15 in from the strip's
                            // edges.
                            params.leftMargin = dp15;
                            params.rightMargin = dp15;
                        }
                    }
                }
            }
        });
    }

    public CoordinatorTabLayout setBackEnable(Boolean val) {
        // The indicator is only set when val is true and an action bar is present; passing false
        // leaves any earlier setting as it is.
        if (val && mActionbar != null) {
            mActionbar.setDisplayHomeAsUpEnabled(true);
            mActionbar.setHomeAsUpIndicator(R.drawable.ic_arrow);
        }

        return this;
    }

    public CoordinatorTabLayout setContentScrimColorArray(int[] colorArray) {
        mColorArray = colorArray;
        return this;
    }

    public CoordinatorTabLayout setImageArray(int[] imageArray) {
        mImageArray = imageArray;

        setupTabLayout();

        return this;
    }

    public CoordinatorTabLayout setImageArray(int[] imageArray, int[] colorArray) {
        mImageArray = imageArray;
        mColorArray = colorArray;

        setupTabLayout();

        return this;
    }

    public CoordinatorTabLayout setTitle(String title) {
        // Without an action bar the title is not applied, but the chain still continues.
        if (mActionbar != null) {
            mActionbar.setTitle(title);
        }

        return this;
    }

    public CoordinatorTabLayout setToolbarPadding(Activity activity) {
        // Below API 19 nothing is padded; otherwise both the toolbar and the tab layout's parent
        // get top padding equal to the status bar height.
        if (Build.VERSION.SDK_INT < 19) {
            return this;
        }
        mToolbar.setPadding(0, SystemView.getStatusBarHeight(activity), 0, 0);
        ((ViewGroup) mTabLayout.getParent()).setPadding(0, SystemView.getStatusBarHeight(activity), 0, 0);

        return this;
    }

    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        // The tabs must exist before reflex restyles them, so the pager is attached first.
        mTabLayout.setupWithViewPager(viewPager);

        reflex(mTabLayout);

        return this;
    }


    public static class SystemView {
        public static int getStatusBarHeight(Context context) {
            int result = 0;
            // The id is looked up in the platform's android package; a result of 0 means it was
            // not found, and the height stays 0. For example, a dimension resolving to 72 px pads
            // both views by 72.
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }
    }
}
