/*
 * Shows one category of videos as a pull-to-refresh, load-more list whose pages come from a JSON
 * endpoint chosen by the typeid argument. onCreateView builds the views and starts a first load.
 * Pulling down resets pageNo to 1 and reloads, and the bottom button, installed after a successful
 * refresh, loads the next page. Each GetDataTask only enqueues a Volley request; its success and
 * error listeners wrap the UI updates in a HandlerMission sent to a main-looper MessageHandler.
 * The fields pageNo, next, newsList and newsRaidersAdapter are shared across these callbacks and
 * decide whether a response replaces or extends the list.
 */
package cn.lorvaria.vrfunclient.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.adapter.VideoAdapter;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.AppManager;
import cn.lorvaria.vrfunclient.util.MessageHandler;
import cn.lorvaria.vrfunclient.util.NetAddress;
import cn.lorvaria.vrfunclient.util.ToastUtils;
import cn.lorvaria.vrfunclient.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class VideoListFragment extends Fragment {
    private View rootview;
    private DropDownListView listView;  //视频请求回来的的ListView
    private List<NewsRaiders> newsList;  //视频列表数据
    private int typeid; //视频的typeid
    private VideoAdapter newsRaidersAdapter;
    private RequestQueue mQueue;  //网络队列
    private int pageNo = 1;  //请求第一页
    /**
     * Set from the first element of each parsed response. When true, a non-empty page advances
     * pageNo and keeps bottom loading enabled; when false, load-more is switched off.
     */
    private boolean next = false;
    private RelativeLayout layoutNoresult;
    private ProgressBar proLoading;
    /**
     * Handler bound to the main looper; the HandlerMission objects that carry the list and view
     * updates are sent to it.
     */
    private Handler messageHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_news_list, null);
        messageHandler = new MessageHandler(Looper.getMainLooper());
        mQueue = MainApplication.queue;
        newsList = new ArrayList<>();
        // VideoMainFragment supplies 60, 62 or 64 here; if the key is absent, Bundle.getInt
        // returns 0.
        typeid = getArguments().getInt("typeid");
        // The views must be found before the drop-down listener is attached. The first load runs
        // as a drop-down so that page 1 creates the adapter and replaces the list.
        intView();
        intData();
        new GetDataTask(true).execute();
        return rootview;
    }

    /**
     * 初始化控件
     */
    private void intView() {
        listView = (DropDownListView) rootview.findViewById(R.id.listview);
        proLoading = (ProgressBar) rootview.findViewById(R.id.progress_list);
        layoutNoresult = (RelativeLayout) rootview.findViewById(R.id.news_none_result_layout);
    }

    private void intData() {
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {
                // A refresh always restarts from page 1, so its response replaces newsList instead
                // of appending to it.
                pageNo = 1;
                new GetDataTask(true).execute();
            }
        });
    }

    /**
     * 拼接列表接口地址
     */
    private String getUrl(int typeid) {
        // The page number comes from the field pageNo, not from a parameter. For example, typeid
        // 60 with pageNo 1 gives ...&pageSize=20&page=1&typeid=60.
        return "http://api.vrapp.example/index.php?m=home&c=article&a=lists&pageSize=20&page=" + pageNo + "&typeid="
                + typeid;
    }

    /**
     * isDropDown tells the response handlers whether to rebuild the list and finish the pull-down
     * header, or to append and finish the bottom loader.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
        private boolean isDropDown;

        public GetDataTask(boolean isDropDown) {
            this.isDropDown = isDropDown;
        }

        @Override
        protected List<NewsRaiders> doInBackground(Void... params) {
            // Runs on a worker thread but only builds and enqueues the request. The returned
            // newsList is the list as it stands, not the page being fetched, which arrives later
            // through the listeners.
            final String raidersURL = getUrl(typeid);
            JsonObjectRequest jrequest = new JsonObjectRequest(
                    Request.Method.GET,
                    raidersURL, null,
                    new Response.Listener<JSONObject>() {

                        public void onResponse(JSONObject response) {
                            // object[0] is cast to the more-pages flag, and object[1] to the list
                            // of items for this page.
                            final Object[] object = NetAddress.getNewsRaidersData(response);
                            next = (Boolean) object[0];
                            Message message = Message.obtain();
                            message.obj = new MessageHandler.HandlerMission() {

                                public void exec() {
                                    // 有结果时去掉之前的无结果
                                    layoutNoresult.setVisibility(View.GONE);
                                    // When more pages are reported, a non-empty page moves pageNo
                                    // on by one. A refresh that receives page 1 leaves pageNo at
                                    // 2, so the next bottom click requests page 2.
                                    if (next) {
                                        if (object[1] != null
                                                && ((List<NewsRaiders>) object[1]).size() > 0) {
                                            pageNo++;
                                            // A refresh replaces the list and adapter, re-enables
                                            // the header and bottom styles, and installs the
                                            // bottom click handler that starts append loads.
                                            if (isDropDown) {
                                                listView.setDropDownStyle(true);
                                                listView.setOnBottomStyle(true);
                                                listView.setOnBottomListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        new GetDataTask(false).execute();
                                                    }
                                                });
                                                newsList = (List<NewsRaiders>) object[1];
                                                newsRaidersAdapter = new VideoAdapter(
                                                        getActivity(), newsList, listView, 0, 0);
                                                listView.setAdapter(newsRaidersAdapter);
                                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                        "MM-dd HH:mm:ss");
                                                listView.onDropDownComplete("更新于"
                                                        + dateFormat
                                                        .format(new Date()));
                                            } else {
                                                // Appends to the list the adapter was created with,
                                                // then notifies it. This needs newsRaidersAdapter to
                                                // have been set up by an earlier refresh.
                                                newsList.addAll((List<NewsRaiders>) object[1]);
                                                newsRaidersAdapter.notifyDataSetChanged();
                                                listView.onBottomComplete();
                                            }
                                        } else {
                                            // More pages were reported but this one is empty, so
                                            // load-more stops and the empty layout is shown if
                                            // nothing is listed yet.
                                            if (isDropDown) listView.onDropDownComplete();
                                            listView.setHasMore(false);
                                            listView.onBottomComplete();
                                            if (newsList.isEmpty()) layoutNoresult.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // On the last page the choice depends on pageNo, not on
                                        // isDropDown. A value above 1 means earlier pages are
                                        // already shown and this page is appended; 1 means a
                                        // refresh or first load, so the list and adapter are
                                        // rebuilt.
                                        if (pageNo > 1) {
                                            newsList.addAll((List<NewsRaiders>) object[1]);
                                            newsRaidersAdapter.notifyDataSetChanged();
                                        } else {
                                            newsList = (List<NewsRaiders>) object[1];
                                            newsRaidersAdapter = new VideoAdapter(
                                                    getActivity(), newsList, listView, 0, 0);
                                            listView.setAdapter(newsRaidersAdapter);
                                            listView.onDropDownComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
                                            // 空页显示无结果
                                            if (newsList.isEmpty()) layoutNoresult.setVisibility(View.VISIBLE);
                                        }
                                        // In both cases no further pages are offered, and any
                                        // bottom loading is ended.
                                        listView.setHasMore(false);
                                        listView.onBottomComplete();
                                    }
                                    // The spinner is hidden after every parsed response, whichever
                                    // branch ran.
                                    proLoading.setVisibility(View.GONE);
                                }
                            };
                            messageHandler.sendMessage(message);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Message message = Message.obtain();
                            message.obj = new MessageHandler.HandlerMission() {

                                public void exec() {
                                    // pageNo is not changed on failure, so a retry asks for the
                                    // same page again.
                                    proLoading.setVisibility(View.GONE);
                                    layoutNoresult.setVisibility(View.VISIBLE);
                                    // 结束下拉或底部加载，可再试
                                    if (isDropDown) listView.onDropDownComplete(); else listView.onBottomComplete();
                                    ToastUtils.show(getActivity(), "请检查网络是否连接正常");
                                }
                            };
                            messageHandler.sendMessage(message);
                        }
                    }) {
                // 各次重试共用这一个策略，重试次数才会累加
                // The arguments are the initial timeout of 5000 ms, 1 retry and a backoff
                // multiplier of 1.0. The getter is overridden, so this policy is used for
                // every attempt of the request.
                RetryPolicy retryPolicy = new DefaultRetryPolicy(5000,
                        1, 1.0f);
                @Override
                public RetryPolicy getRetryPolicy() {
                    return retryPolicy;
                }
            };
            // Lets Volley keep this URL's response in its cache.
            jrequest.setShouldCache(true);
            // Adding the request starts the fetch asynchronously; one of the listeners above runs
            // when it completes.
            mQueue.add(jrequest);
            return newsList;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment also passes its host activity to AppManager's finishActivity.
        AppManager.getAppManager().finishActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views are reported to Umeng analytics under the name NewsListFragment, paired with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart("NewsListFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsListFragment");
        MobclickAgent.onPause(getActivity());
    }

}
