/*
 * Shows the home-page education articles in a full-height list. The constructor splits each bean's
 * fields into parallel lists. createView inflates the container into the parent and binds an
 * adapter over the contents list, and addContents appends more beans to that same list and
 * refreshes it.
 */
package com.solsalor.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solsalor.common.data.bean.HomePageDataBean.EduContentStruct;
import com.solsalor.main.R;
import com.solsalor.main.adapter.EduContentAdapter;

import java.util.ArrayList;

public class HomeEduContentView {
    private Context context;
    private View parentView;
    private ArrayList<EduContentStruct.EduContentBean> contents;
    private EduContentAdapter adapter;
    private ExpendListView eduListView;

    public HomeEduContentView(Context context, View parentView, ArrayList<EduContentStruct.EduContentBean> contents) {
        this.context = context;
        this.parentView = parentView;
        this.contents = contents;
        fillLists(contents);
    }

    /**
     * Each list holds one field per bean, so index i in every list refers to the same bean; eduIds
     * and eduIdList both hold eduId.
     */
    private ArrayList<Integer> eduIds = new ArrayList<>();
    private ArrayList<Integer> eduIdList = new ArrayList<>();
    private ArrayList<String> headerNames = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<Integer> categoryIds = new ArrayList<>();
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<Integer> viewNums = new ArrayList<>();
    private ArrayList<String> links = new ArrayList<>();
    private ArrayList<String> shortUrls = new ArrayList<>();
    private ArrayList<Integer> resourceIds = new ArrayList<>();
    private ArrayList<Integer> questionIds = new ArrayList<>();
    /**
     * These lists are filled only here, at construction; beans appended later by addContents do
     * not reach them.
     */
    private void fillLists(ArrayList<EduContentStruct.EduContentBean> contents) {
        for (int i = 0; i < contents.size(); i++) {
            eduIds.add(contents.get(i).eduId);
            eduIdList.add(contents.get(i).eduId);
            headerNames.add(contents.get(i).headerName);
            imageUrls.add(contents.get(i).imageUrl);
            categoryIds.add(contents.get(i).categoryId);
            categoryNames.add(contents.get(i).categoryName);
            viewNums.add(contents.get(i).viewNum);
            links.add(contents.get(i).link);
            shortUrls.add(contents.get(i).shortUrl);
            resourceIds.add(contents.get(i).resourceId);
            questionIds.add(contents.get(i).questionId);
        }
    }
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.contain_home_edu_content, (LinearLayout)parentView, true);
        eduListView = view.findViewById(R.id.edu_content_list);
        // The adapter is given the same contents list that addContents later appends to.
        adapter = new EduContentAdapter(context, contents);
        eduListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }
    /**
     * Requires createView first, since adapter is null until then; the new beans are also added to
     * the list the constructor received from its caller.
     */
    public void addContents(ArrayList<EduContentStruct.EduContentBean> contents) {
        for (int i = 0; i < contents.size(); i++) {
            this.contents.add(contents.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}
