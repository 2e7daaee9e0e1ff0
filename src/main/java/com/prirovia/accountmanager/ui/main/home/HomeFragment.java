/*
 * Home screen showing the signed-in user's company name and description above a two-page pager of
 * own and shared projects, with a floating button that opens the add-project dialog. onCreate
 * builds the HomePresenter before any view exists. bindViews later calls presenter.loadUser, whose
 * asynchronous result comes back through showUserInfo. Selecting a page toggles the button and the
 * activity title. A button click and a closed interstitial ad both go through the presenter back
 * into showAddProjectDialog. The interstitial itself comes from the AdFragment base class, and
 * setupAds only attaches a listener to it.
 */
package com.prirovia.accountmanager.ui.main.home;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.ui.ad.AdFragment;
import com.prirovia.accountmanager.ui.main.MainActivity;
import com.prirovia.accountmanager.ui.main.home.ownProject.OwnProjectFragment;
import com.prirovia.accountmanager.ui.main.home.project.AddProjectDialog;
import com.prirovia.accountmanager.ui.main.home.sharedProject.SharedProjectFragment;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AdFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, HomeContract.HomeView {

    private ProjectPagerAdapter pagerAdapter;
    private AddProjectDialog addProjectDialog;
    private FloatingActionButton addProjectButton;
    private TextView companyNameView;
    private TextView companyDescView;
    /**
     * Total collapse distance of the app bar in pixels. It is read once in bindViews and read
     * again in onOffsetChanged while it is still 0.
     */
    private int appBarScrollRange;

    private HomePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAds();

        // The ad listener and bindViews both call into presenter, so it is created here, before
        // onCreateView runs.
        presenter = new HomePresenter(this);
    }

    private void setupAds() {

        // When onAdClosed() fires, the next interstitial is requested first, then the add-project dialog is
        // opened.
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Request for next interstitial ad.
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                presenter.openProjectDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title and config are changed only when the host is MainActivity; any other host is
        // left as it is.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.setTitle(getString(R.string.app_name));
            activity.setupConfig();
        }
    }

    private void bindViews(View view) {
        // page indicator
        SpringIndicator indicator = view.findViewById(R.id.indicator);
        ViewPager pager = view.findViewById(R.id.materialup_viewpager);

        // app bar layout
        AppBarLayout appBarLayout = view.findViewById(R.id.materialup_appbar);

        companyNameView = view.findViewById(R.id.tv_company_name);
        companyDescView = view.findViewById(R.id.tv_company_desc);

        addProjectButton = view.findViewById(R.id.fab_add);

        addProjectButton.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        // This is read right after inflation and can still be 0 at this point; onOffsetChanged
        // fetches it again in that case.
        appBarScrollRange = appBarLayout.getTotalScrollRange();

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity.
        pagerAdapter = new ProjectPagerAdapter(getChildFragmentManager());

        // Insertion order fixes page positions: index 0 is own projects and index 1 is shared
        // projects, which getPageTitle and onPageSelected both rely on.
        pagerAdapter.addFragment(new OwnProjectFragment());
        pagerAdapter.addFragment(new SharedProjectFragment());

        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 1 (shared projects) hides the add button and shows the shared title; any
                // other position, in practice page 0, shows the button and the project-list title.
                if (position == 1) {
                    addProjectButton.setVisibility(View.GONE);
                    setToolbarTitle(getString(R.string.shared_project_list));
                } else {
                    addProjectButton.setVisibility(View.VISIBLE);
                    setToolbarTitle(getString(R.string.project_list));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the asynchronous user read. The name and description views are bound above first
        // because showUserInfo writes into them.
        presenter.loadUser();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarScrollRange == 0) {
            appBarScrollRange = appBarLayout.getTotalScrollRange();
        }

        // The offset is 0 when the bar is fully expanded and grows more negative as it collapses,
        // so this is the percent collapsed: verticalOffset -150 with a range of 300 gives (150 *
        // 100) / 300 = 50.
        int offsetAlpha = (Math.abs(verticalOffset) * 100) / appBarScrollRange;
    }

    @Override
    public void onClick(View v) {
        // Only the FAB registers this listener, so the clicked view is not inspected.
        presenter.onFabClicked();
    }

    @Override
    public void showUserInfo(User user) {
        // update View elements
        if (user != null && user.getCompanyName() != null && !user.getCompanyName().equals("")) {
            companyNameView.setText(user.getCompanyName());
        } else {
            companyNameView.setText(R.string.update_from_nav);
        }

        if (user != null && user.getCompanyDesc() != null && !user.getCompanyDesc().equals("")) {
            companyDescView.setText(user.getCompanyDesc());
        } else {
            companyDescView.setText(R.string.update_from_nav);
        }
    }

    @Override
    public void showAddProjectDialog() {
        // The dialog is created on first use and the same instance is shown on later opens.
        if (addProjectDialog == null) {
            addProjectDialog = new AddProjectDialog();
        }
        addProjectDialog.show(getFragmentManager(), "JJJJ");
    }


    /**
     * Keeps pages in insertion order. getItem returns the stored instance, so a position must be
     * below getCount.
     */
    public class ProjectPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        ProjectPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.my_project);
                    break;
                case 1:
                    title = getString(R.string.share_project);
                    break;
            }
            return title;
        }
    }


    private void setToolbarTitle(String title) {
        // The title is set only when the host is MainActivity; otherwise nothing happens.
        if(getActivity() instanceof MainActivity) {
            getActivity().setTitle(title);
        }
    }

}
