/*
 * Shows the entries of group 1 from a request-110 response in a one-column grid, set up the first
 * time the page becomes visible. onCreateView inflates or reuses the view cached in
 * setting.categorypersonView. setUserVisibleHint runs InitializGroup at once if that view exists,
 * or marks isVisited so that the next onCreateView runs it. InitializGroup reads group 1 from
 * setting.categoryallList, which CategoryAllFragment also fills, or sends request 110 and handles
 * the reply in requestFinished. setting.categorypersonListisVisited keeps the set-up from
 * repeating until onDestroy clears it.
 */
package Fragments;

import Connection.NetworkManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import syraVo.SyraVo;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.CategoryPersonAdapter;
import m.naeimabadi.wizlock.CustomProgressDialog;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.setting;

/**
 * Fragment whose view and flags are kept in static fields of setting, and cleared when this
 * instance is destroyed. It reads entry 1 of the response stored by CategoryAllFragment and loads
 * only when first shown.
 */
public class CategoryPersonFragment extends Fragment implements onHttpRequestAsync
{
    RecyclerView list_RecyclerView ;
    ProgressDialog dialog;
    CategoryPersonAdapter categoryPersonAdapter;
    WebServiceConnector ws = null;
    Context mcontext;
    View view = null;
    GridLayoutManager mGridLayoutManager;
    View Free_view;
    ImageView iv_sort_One;
    ImageView iv_sort_Two;
    Boolean isLoadMore = false;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    /**
     * One column; the same count is also passed to CategoryPersonAdapter.
     */
    int grid_count = 1;
    AnimationDrawable myAnimation;
    /**
     * True when the page became visible before a view was cached; the next onCreateView performs
     * the set-up and resets it.
     */
    boolean isVisited = false;
    private SharedPreferences sharedPreferences = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        this.view = inflater.inflate(R.layout.fragment_category_person, container, false);
        setting.mc = getActivity();
        mcontext=getActivity();
        sharedPreferences = getActivity().getSharedPreferences("MyData", getActivity().MODE_PRIVATE);
        // Reads visibleThreshold as a string from the "MyData" preferences with default "1"; a
        // non-integer value makes parseInt throw.
        setting.visibleThreshold = Integer.parseInt(sharedPreferences.getString("visibleThreshold", "1"));


        // Reuse the view created the first time this fragment was shown
        if (setting.categorypersonView != null)
        {
            // Returning the cached view keeps its configured RecyclerView and skips the deferred
            // set-up below.
            return setting.categorypersonView;
        }
        else
        {
            setting.categorypersonView = this.view;
            Free_view = this.view;
            // The page was shown while no view existed, so the set-up postponed by
            // setUserVisibleHint runs now.
            if (isVisited)
            {
                Free_view = setting.categorypersonView;
                InitializGroup(Free_view);
                setting.categorypersonListisVisited = true;
                isVisited =false;
            }
        }


        return this.view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Resetting both statics makes a later instance inflate anew and run InitializGroup again
        // when shown.
        setting.categorypersonView = null;
        setting.categorypersonListisVisited = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint may come before onCreateView; with no cached view the work is deferred
        // through isVisited.
        if (isVisibleToUser && setting.categorypersonListisVisited == false )
        {
            setting.mc = getActivity();
            mcontext=getActivity();
            Free_view = setting.categorypersonView;
            if (Free_view == null)
            {
                isVisited = true;
            }
            else
            {
                InitializGroup(Free_view);
                setting.categorypersonListisVisited = true;
            }
        }
    }

    /**
     * Sets up a one-column RecyclerView and then fills categorypersonSubgroupList from group 1 of
     * the first stored response. If no response is stored, it requests one instead. Entries are
     * appended without clearing the list first.
     */
    private void InitializGroup(View view)
    {
        list_RecyclerView = (RecyclerView)view.findViewById(R.id.categoryperson_List);
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mGridLayoutManager = new GridLayoutManager(mcontext,grid_count);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);

        // The adapter is given the activity, the column count, the RecyclerView and this fragment.
        categoryPersonAdapter = new CategoryPersonAdapter(getActivity(), getActivity(), grid_count, list_RecyclerView, this);
        if (setting.categoryallList != null && setting.categoryallList.size() > 0)
        {
            // Expects the stored response's DL to have at least two groups. If group 1 is null or
            // empty, no adapter is attached.
            if (setting.categoryallList.get(0).DL.get(1) != null && setting.categoryallList.get(0).DL.get(1).DL.size() > 0)
            {
                for (AndroidDataItems video : setting.categoryallList.get(0).DL.get(1).DL)
                {
                    setting.categorypersonSubgroupList.add(video);
                }
                list_RecyclerView.setAdapter(categoryPersonAdapter);
            }
        }
        else
        {
            ActionVideoInfoList();
        }
    }


    private void ActionVideoInfoList()
    {
        // Sends request 110 with no payload; the reply fills the shared response list in
        // requestFinished.
        AndroidDataItems reqItem = DBProvider.GetRequestObject(110, null);
        ws = new WebServiceConnector(reqItem, this);
        ws.execute(reqItem);
    }

    private void ActionLoadMore()
    {
        // Builds the request-121 payload: DS ["free", ""], DI [0, current page index], DB [false].
        AndroidDataItems dta = new AndroidDataItems();
        dta.DS = new ArrayList<String>();
        dta.DS.add("free");
        dta.DS.add("");

        dta.DI = new ArrayList<Long>();
        dta.DI.add((long) 0);
        dta.DI.add((long) setting.advertizeLoadMorepageIndex);

        dta.DB = new ArrayList<Boolean>();
        dta.DB.add(false);
        AndroidDataItems reqItem = DBProvider.GetRequestObject(121, dta);

        ws = new WebServiceConnector(reqItem, this);
        ws.execute(reqItem);

        // The page index shared through setting increases after sending, so successive calls send
        // 0, 1, 2 and so on.
        setting.advertizeLoadMorepageIndex++;
    }

    public void ActionAddToFavorite(String categoryId, boolean isFav)
    {
        // The follow request carries the category id in DS and the follow flag in DB; a
        // RESULT_TRUE reply is shown as a toast.
        AndroidDataItems dta = new AndroidDataItems();
        dta.DS = new ArrayList<String>();
        dta.DS.add(categoryId);
        dta.DB = new ArrayList<Boolean>();
        dta.DB.add(isFav);
        AndroidDataItems reqItem = DBProvider.GetRequestObject(DBProvider.RequestType_CategoryFollow, dta);
        ws = new WebServiceConnector(reqItem, this);
        ws.execute(reqItem);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqDta)
    {
        // The conditions here and in requestFinished must match, because requestFinished dismisses
        // the dialog created here.
        if (reqDta.Id == 110 && isLoadMore == false)
            dialog = CustomProgressDialog.Ready(getActivity(), ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqDta, AndroidDataItems resDta)
    {
        if (reqDta.Id == 110 && isLoadMore == false)
            dialog.dismiss();

        // A null reply is ignored. A RESULT_FALSE reply reaches the else branch and is shown only
        // when the network is connected.
        if (resDta != null && resDta.R != AndroidDataItems.RESULT_FALSE)
        {
            switch ((int) reqDta.Id)
            {

                case DBProvider.RequestType_CategoryFollow:
                    if (resDta.R == AndroidDataItems.RESULT_TRUE)
                    {
                        Toast.makeText(mcontext, resDta.RS, Toast.LENGTH_LONG).show();
                    }
                    break;

                case 110:
                    if (resDta.R == AndroidDataItems.RESULT_TRUE)
                    {
                        if (!isLoadMore)
                        {
                            // Adding the reply to categoryallList lets CategoryAllFragment and
                            // later set-ups reuse it for group 0 and group 1 without a new
                            // request.
                            setting.categoryallList.add(resDta);

                            // resDta.DL must hold at least two groups, or get(1) throws
                            // IndexOutOfBoundsException.
                            if ( resDta.DL.get(1)!=null && resDta.DL.get(1).DL.size() > 0)
                            {
                                for (AndroidDataItems video : resDta.DL.get(1).DL)
                                {
                                    setting.categorypersonSubgroupList.add(video);
                                }
                            }

                            list_RecyclerView.setAdapter(categoryPersonAdapter);
                        }
                        else
                        {
                            if (resDta.DL != null && resDta.DL.size() > 0)
                            {
                                // In the load-more branch, the reply is nested under the subgroup
                                // entry at index 2, which must exist.
                                setting.categorypersonSubgroupList.get(2).DL.add(resDta);
                            }
                        }
                    }
                    break;
            }
        }
        else if (resDta != null && NetworkManager.isConnected(getActivity()))
        {
            // Shows the server's RS message in a simple message box.
            SyraVo.simpleMessageBox(resDta.RS, getActivity());
        }
    }

}
