/*
 * Shows the entries of group 0 from a request-110 response in a one-column grid, and builds them
 * only once the page first becomes visible. onCreateView inflates a view or hands back the one
 * cached in setting.categoryallView. setUserVisibleHint then runs InitializGroup at once if a view
 * exists, or sets isVisited so that the next onCreateView runs it. InitializGroup reuses a
 * response already stored in setting.categoryallList or sends request 110, whose callbacks show a
 * progress dialog and store the reply. setting.categoryallListisVisited stops the set-up from
 * repeating until onDestroy resets it.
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

import m.naeimabadi.wizlock.Adapter.CategoryAllAdapter;
import m.naeimabadi.wizlock.CustomProgressDialog;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.setting;

/**
 * Fragment whose view, flags and loaded data are kept in static fields of setting. The view and the
 * visited flag are cleared when this instance is destroyed, while the data outlives it. Loading
 * waits until the page is first shown to the user.
 */
public class CategoryAllFragment extends Fragment implements onHttpRequestAsync
{
    RecyclerView list_RecyclerView ;
    ProgressDialog dialog;
    CategoryAllAdapter categoryAllAdapter;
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
     * A column count of 1 makes GridLayoutManager lay items out as a single vertical column.
     */
    int grid_count = 1;
    AnimationDrawable myAnimation;
    /**
     * Set when the page becomes visible before any view is cached; onCreateView then runs the
     * postponed set-up and clears it.
     */
    boolean isVisited = false;
    private SharedPreferences sharedPreferences = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        this.view = inflater.inflate(R.layout.fragment_category_all, container, false);
        setting.mc = getActivity();
        mcontext=getActivity();
        sharedPreferences = getActivity().getSharedPreferences("MyData", getActivity().MODE_PRIVATE);
        // The threshold is stored as a string with a default of "1"; a stored value that is not an
        // integer makes parseInt throw NumberFormatException.
        setting.visibleThreshold = Integer.parseInt(sharedPreferences.getString("visibleThreshold", "1"));

        // Emptying the shared response list means a set-up run right after this finds no stored
        // response and sends request 110 again. CategoryPersonFragment reads the same list.
        if (setting.categoryallList!=null && setting.categoryallList.size()>0)
        {
            setting.categoryallList.clear();
        }

        // Reuse the view created the first time this fragment was shown
        if (setting.categoryallView != null)
        {
            // The same View object comes back, so whatever InitializGroup set on its RecyclerView
            // stays, and the isVisited branch below is skipped.
            return setting.categoryallView;
        }
        else
        {
            setting.categoryallView = this.view;
            Free_view = this.view;
            // If the page was shown before a view existed, setUserVisibleHint only recorded
            // isVisited; the deferred set-up runs here on the newly cached view.
            if (isVisited)
            {
                Free_view = setting.categoryallView;
                InitializGroup(Free_view);
                setting.categoryallListisVisited = true;
                isVisited =false;
            }
        }


        return this.view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the static view and flag lets the next instance inflate a new view and set it
        // up on its first visible hint. setting.categoryallList is left untouched.
        setting.categoryallView = null;
        setting.categoryallListisVisited = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has cached a view, which is why the null check
        // below defers the work instead of touching a missing view.
        if (isVisibleToUser && setting.categoryallListisVisited == false )
        {
            setting.mc = getActivity();
            mcontext=getActivity();
            Free_view = setting.categoryallView;
            if (Free_view == null)
            {
                isVisited = true;
            }
            else
            {
                InitializGroup(Free_view);
                setting.categoryallListisVisited = true;
            }
        }
    }

    /**
     * Configures the RecyclerView and then either copies the stored response's group 0 into
     * categoryallSubgroupList or, when nothing is stored, sends request 110 and leaves filling to
     * requestFinished. Entries are appended, and that list is not cleared here.
     */
    private void InitializGroup(View view)
    {
        list_RecyclerView = (RecyclerView)view.findViewById(R.id.categoryall_List);
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mGridLayoutManager = new GridLayoutManager(mcontext,grid_count);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);

        if (setting.categoryallList != null && setting.categoryallList.size() > 0)
        {
            // Expects the stored response's DL to hold at least one group. A null group 0, or one
            // with no entries, leaves the adapter unset.
            if (setting.categoryallList.get(0).DL.get(0) != null && setting.categoryallList.get(0).DL.get(0).DL.size() > 0)
            {
                for (AndroidDataItems video : setting.categoryallList.get(0).DL.get(0).DL)
                {
                    setting.categoryallSubgroupList.add(video);
                }
                list_RecyclerView.setAdapter(categoryAllAdapter);
            }
        }
        else
        {
            ActionAllCatigoryInfoList();
        }
    }


    private void ActionAllCatigoryInfoList()
    {
        // Request id 110 carries no payload; beforeRequestSended and requestFinished both match on
        // this same id.
        AndroidDataItems reqItem = DBProvider.GetRequestObject(110, null);
        ws = new WebServiceConnector(reqItem, this);
        ws.execute(reqItem);
    }


    private void ActionLoadMore()
    {
        // The payload is DS ["free", ""], DI [0, page index] and DB [false], sent as request 121.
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

        // The shared page index goes up only after the request is built. For example, index 0
        // sends 0 and the next call sends 1.
        setting.advertizeLoadMorepageIndex++;
    }

    public void ActionAddToFavorite(String categoryId, boolean isFav)
    {
        // Sends a follow request with the category id in DS and the flag in DB. A RESULT_TRUE
        // reply shows its RS text as a toast.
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
        // The dialog is created only under this condition, and requestFinished dismisses it under
        // the identical one. Changing one check without the other would dismiss a null dialog or
        // leave one open.
        if (reqDta.Id == 110 && isLoadMore == false)
            dialog = CustomProgressDialog.Ready(getActivity(), ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqDta, AndroidDataItems resDta)
    {
        if (reqDta.Id == 110 && isLoadMore == false)
            dialog.dismiss();

        // A null reply shows nothing. A RESULT_FALSE reply falls to the else branch, where its
        // message is shown only while the network is connected.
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
                            // Storing the whole reply lets later set-ups reuse it without another
                            // request; CategoryPersonFragment reads group 1 from it.
                            setting.categoryallList.add(resDta);
                            if ( resDta.DL.get(0)!=null && resDta.DL.get(0).DL.size() > 0)
                            {
                                for (AndroidDataItems video : resDta.DL.get(0).DL)
                                {
                                    setting.categoryallSubgroupList.add(video);
                                }
                            }

                            list_RecyclerView.setAdapter(categoryAllAdapter);
                        }
                        else
                        {
                            if (resDta.DL != null && resDta.DL.size() > 0)
                            {
                                // The load-more branch adds the reply to the DL of the subgroup
                                // entry at index 2, so that list must hold at least three entries.
                                setting.categoryallSubgroupList.get(2).DL.add(resDta);
                            }
                        }
                    }
                    break;
            }
        }
        else if (resDta != null && NetworkManager.isConnected(getActivity()))
        {
            // Displays the server's RS text in a simple message box.
            SyraVo.simpleMessageBox(resDta.RS, getActivity());
        }
    }

}
