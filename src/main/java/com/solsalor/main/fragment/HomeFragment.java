/*
 * Builds the home page from one HomePageService response, then pages in more latest contents
 * whenever the scroll view reaches its bottom. onHomePageLoaded clears the container and adds the
 * banner, category and content views for whichever parts the response holds. It also records
 * whether that first page was already the last one. loadMoreContents and onContentsLoaded share
 * nextPage, loading and lastPage: loading blocks a second request while one is running, and
 * success, error and failure all clear it. Both requests use the hosting activity as their
 * BusinessCallBack, with progress turned off.
 */
package com.solsalor.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.common.data.bean.HomePageDataBean.EduContentStruct;
import com.solsalor.common.data.bean.HomePageDataBean.HomePageDataStruct;
import com.solsalor.common.data.http.BusinessCallBack;
import com.solsalor.main.R;
import com.solsalor.main.service.HomePageService;
import com.solsalor.main.service.LatestEduContentService;
import com.solsalor.main.view.HomeBannerView;
import com.solsalor.main.view.HomeCategoryView;
import com.solsalor.main.view.HomeEduContentView;

import java.util.ArrayList;

/**
 * 首页: banner, category grid and the latest contents, with further pages when scrolled to the end.
 */
@Route(path = "/module_main/home_fragment")
public class HomeFragment extends Fragment {
    /**
     * Items asked for per page; any page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    private LinearLayout homeContainer;
    private HomeEduContentView eduContentView;
    /**
     * homepage/init carries the first page of the latest contents, so paging goes on from page 2.
     */
    private int nextPage = 2;
    private boolean loading;
    private boolean lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        homeContainer = rootView.findViewById(R.id.home_container);
        rootView.findViewById(R.id.home_scroll).setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            // A false result for direction 1 means the view cannot move further down, so it is at
            // the bottom. The listener fires on every scroll step, which is why loadMoreContents
            // must ignore repeated calls.
            if (!v.canScrollVertically(1)) {
                loadMoreContents();
            }
        });
        new HomePageService().setCallBack((BusinessCallBack) getActivity()).setProgress(false)
                .setResponse(this::onHomePageLoaded).commit();
        return rootView;
    }

    private void onHomePageLoaded(HomePageDataStruct data) {
        // Removing the old views first means a repeated response rebuilds the page instead of
        // stacking a second copy below the first.
        homeContainer.removeAllViews();
        if (data.getBannerStruct() != null && data.getBannerStruct().getDataList() != null) {
            new HomeBannerView(getContext(), homeContainer, data.getBannerStruct().getDataList()).createView();
        }
        if (data.getCatergoryStruct() != null && data.getCatergoryStruct().getDataList() != null) {
            new HomeCategoryView(getContext(), homeContainer, data.getCatergoryStruct().getDataList()).createView();
        }
        if (data.getEduContentStruct() != null && data.getEduContentStruct().getDataList() != null) {
            ArrayList<EduContentStruct.EduContentBean> contents = data.getEduContentStruct().getDataList();
            eduContentView = new HomeEduContentView(getContext(), homeContainer, contents);
            eduContentView.createView();
            // For example, 10 items leave lastPage false and scrolling may ask for page 2, while 7
            // items mean there are no more pages.
            lastPage = contents.size() < PAGE_SIZE;
        }
    }

    private void loadMoreContents() {
        // With no content view the home page hasn't been rendered yet, so there is nothing to
        // append to.
        if (eduContentView == null || loading || lastPage) {
            return;
        }
        // Set before the request is committed, so scroll events that arrive meanwhile return
        // early.
        loading = true;
        new LatestEduContentService(nextPage, PAGE_SIZE).setCallBack((BusinessCallBack) getActivity()).setProgress(false)
                .setResponse(this::onContentsLoaded)
                .setError(t -> loading = false)
                .setFailure(t -> loading = false)
                .commit();
    }

    private void onContentsLoaded(ArrayList<EduContentStruct.EduContentBean> contents) {
        loading = false;
        nextPage++;
        // nextPage has already moved on, for example from 2 to 3 after the second page. A full
        // page of 10 keeps paging open.
        lastPage = contents.size() < PAGE_SIZE;
        eduContentView.addContents(contents);
    }
}
